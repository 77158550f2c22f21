/*
 * Builds one Retrofit LoginService on first use, from the api_url string resource, with Gson
 * turning JSON replies into objects and RxJava2 returning each call as a Single. Screens reach it
 * by casting their application to App.
 */
package com.selsalix.motionvibe

import android.app.Application
import com.selsalix.motionvibe.api.LoginService
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class App : Application() {
    val loginService by lazy {
        Retrofit.Builder().baseUrl(getString(R.string.api_url))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(LoginService::class.java)
    }
}
