/*
 * Reports screen views to Firebase Analytics as a screen_view event whose screen_name and
 * screen_class parameters are the enum constant names, for example SIGNUP_BARCODE and LA.
 */
package com.selsalix.motionvibe.firebase

import android.content.Context
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics

class Analytics(context: Context) {
    private val firebaseAnalytics = FirebaseAnalytics.getInstance(context)

    fun trackEvent(event: AnalyticsEvent) = firebaseAnalytics.logEvent(
        "screen_view", bundleOf("screen_name" to event.screenName.name, "screen_class" to event.screenClass.name)
    )

    class AnalyticsEvent(val screenName: ScreenName, val screenClass: ScreenClass)

    enum class ScreenName { SIGNUP_BARCODE }

    enum class ScreenClass { LA }
}
