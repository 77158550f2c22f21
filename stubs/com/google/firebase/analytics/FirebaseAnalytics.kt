// Stand-in for Firebase Analytics, not served here: writes each event to Android's log.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics {
    fun logEvent(name: String, params: Bundle?) = Log.i("FirebaseAnalytics", "$name $params")

    companion object {
        // New object per call; Firebase shares one instance.
        fun getInstance(context: Context) = FirebaseAnalytics()
    }
}
