/*
 * Declares the login server's three form-encoded POST endpoints for Retrofit. Each argument
 * becomes a URL-encoded form field, and each JSON reply is parsed into a User that a Single emits
 * once.
 */
package com.selsalix.motionvibe.api

import com.selsalix.motionvibe.api.model.User
import io.reactivex.Single
import retrofit2.http.*

interface LoginService {
    @FormUrlEncoded @POST("signup/insert")
    fun signupInsert(
        @Field("type") type: String, @Field("firstName") firstName: String,
        @Field("lastName") lastName: String, @Field("email") email: String
    ): Single<User>

    @FormUrlEncoded @POST("signup/barcode")
    fun signupBarcode(@Field("company") company: String, @Field("lastName") lastName: String): Single<User>

    // appUserId goes out as a String, although User holds it as an Int.
    @FormUrlEncoded @POST("password")
    fun setPassword(@Field("appUserId") appUserId: String, @Field("password") password: String): Single<User>
}
