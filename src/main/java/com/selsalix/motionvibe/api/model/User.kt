/*
 * Holds the id the server assigns and wraps the two sign-up calls in fromServer. Callers get a
 * Single that runs on the IO scheduler, delivers on the main thread and carries the server's error
 * text.
 */
package com.selsalix.motionvibe.api.model

import android.content.Context
import com.selsalix.motionvibe.api.LoginService
import com.selsalix.motionvibe.utils.fromServer

class User(val appUserId: Int) {
    companion object {
        fun signupInsert(
            loginService: LoginService, type: String, context: Context,
            firstName: String, lastName: String, email: String
        ) = loginService.signupInsert(type, firstName, lastName, email).fromServer(context)

        fun signupBarcode(loginService: LoginService, context: Context, company: String, lastName: String) =
            loginService.signupBarcode(company, lastName).fromServer(context)
    }
}
