// Stand-in for Firebase Crashlytics, not served here: writes each report to Android's log.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics {
    fun recordException(throwable: Throwable) = Log.e("FirebaseCrashlytics", throwable.message, throwable)

    companion object {
        // New object per call; Firebase shares one instance.
        fun getInstance() = FirebaseCrashlytics()
    }
}
