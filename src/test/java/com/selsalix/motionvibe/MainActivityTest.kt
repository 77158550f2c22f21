/*
 * Robolectric tests of the sign-up flow against LoginServer, started on the port of the api_url
 * resource so Retrofit's real HTTP calls reach it. JUnit builds a new instance per test, so each
 * test gets a fresh server with ids from 1, stopped in @After. click fills fields, presses a
 * button, pumps the main looper until the progress bar has come and gone, then returns any open
 * password dialog. Other tests check ColoredProgressBar's tint and show and hide delays, and the
 * snackbar image animation.
 */
package com.selsalix.motionvibe

import android.content.Intent
import android.graphics.*
import android.os.*
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.selsalix.motionvibe.ui.fragment.SignUpFragment
import com.selsalix.motionvibe.views.*
import loginserver.LoginServer
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.net.URI
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The port must match api_url's port, or the app's calls miss the server.
     */
    private val server = LoginServer(URI(app.getString(R.string.api_url)).port).apply { start() }
    private val looper = shadowOf(Looper.getMainLooper())

    @After
    fun stopServer() = server.stop()

    private fun launch(teenCenter: Boolean = false) = Robolectric
        .buildActivity(MainActivity::class.java, Intent().putExtra(SignUpFragment.TEEN_CENTER, teenCenter)).setup().get()

    private fun MainActivity.shown(id: Int) = findViewById<View>(id).isShown

    private fun MainActivity.dialog() = supportFragmentManager.findFragmentByTag("SignUp2Fragment") as DialogFragment?

    private fun MainActivity.click(button: Int, vararg fields: Pair<Int, String>): DialogFragment? {
        // Fields and the button are looked up in the open dialog first, else in the activity
        // window.
        val view = dialog()?.view ?: window.decorView
        fields.forEach { (id, text) -> view.findViewById<FloatingLabelEditText>(id).text = text }
        view.findViewById<View>(button).performClick()
        // Runs main-thread tasks one by one until the bar appears or nothing is left.
        while (!shown(R.id.mainProgress) && !looper.isIdle) looper.runOneTask()
        // Up to 201 rounds: while the bar shows, drain the looper and sleep 25 ms so the IO thread
        // can answer, about 5 s at most.
        for (i in 0..200) if (shown(R.id.mainProgress)) looper.idle().also { Thread.sleep(25) }
        // Fails if the reply took longer than that wait.
        assertFalse(shown(R.id.mainProgress))
        return dialog()
    }

    private fun MainActivity.signUp(vararg fields: Pair<Int, String>) =
        click(R.id.signUpButton, *fields)?.apply { dismissNow() }?.requireArguments()?.getString("userId")

    @Test
    fun startShowsBarcodeModeLogsTheScreenAndGoesBack() {
        val activity = launch()
        assertTrue(activity.shown(R.id.signupCompany) && !activity.shown(R.id.signupEmail))
        // The analytics event is checked through its line in the log under the FirebaseAnalytics
        // tag.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { "SIGNUP_BARCODE" in it.msg })
        activity.findViewById<View>(R.id.signUpBack).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun barcodeSignUpsGetTheServersIdsAndThePasswordStepSetsThePassword() {
        val activity = launch()
        assertEquals("1", activity.signUp(R.id.signupCompany to "Acme", R.id.signupLastName to "Doe"))
        // Company still holds "Acme", and the server compares case-insensitively, so Doe versus
        // doe collides and yields 409.
        assertNull(activity.signUp(R.id.signupLastName to "doe"))
        assertEquals("Already signed up.", ShadowToast.getTextOfLatestToast())
        val dialog = activity.click(R.id.signUpButton, R.id.signupLastName to "Roe")!!
        assertEquals("2", dialog.requireArguments().getString("userId"))
        assertTrue("Roe, Acme" in dialog.requireView().findViewById<TextView>(R.id.signUp2For).text)
        // An empty password gets 400, and the dialog stays open.
        assertNotNull(activity.click(R.id.signUp2Button))
        assertEquals("The password is missing.", ShadowToast.getTextOfLatestToast())
        assertNull(activity.click(R.id.signUp2Button, R.id.signUp2Password to "s3cret"))
        assertEquals("s3cret", server.password(2))
    }

    @Test
    fun teenCenterSignUpOpensThePasswordStepOrShowsItsError() {
        val activity = launch(teenCenter = true)
        assertTrue(activity.shown(R.id.signupEmail) && !activity.shown(R.id.signupCompany))
        assertNull(activity.signUp(R.id.signupLastName to "Lee"))
        // A teen-center sign-up without first name and email shows the app's own failure string,
        // not the server's text.
        assertEquals(app.getString(R.string.error_failedToVerifyUser), ShadowToast.getTextOfLatestToast())
        // Last name still holds "Lee"; the id is 1 because this test's server is new.
        assertEquals("1", activity.signUp(R.id.signupFirstName to "Ann", R.id.signupEmail to "a@b.org"))
    }

    private fun idle(ms: Long) = looper.idleFor(Duration.ofMillis(ms))

    @Test
    fun progressBarIsTintedAndDelaysItsShowAndHide() {
        val red = ColoredProgressBar(app, Robolectric.buildAttributeSet().addAttribute(R.attr.progressColor, "#ff0000").build())
        for ((bar, color) in mapOf(red to Color.RED, ColoredProgressBar(app) to app.getColor(R.color.colorPrimary)))
            assertEquals(color, (bar.indeterminateDrawable.current.colorFilter as PorterDuffColorFilter).color)
        // delayedHide on a bar never shown leaves it GONE at once.
        assertEquals(View.GONE, red.apply { delayedHide() }.visibility)
        val bar = launch().findViewById<ColoredProgressBar>(R.id.mainProgress)
        bar.delayedShow()
        // Shown only 500 ms after delayedShow: hidden at 499 ms, shown by 700 ms.
        idle(499)
        assertFalse(bar.isShown)
        idle(201)
        bar.delayedHide()
        // Hide waits until 500 ms after mStartTime: still visible at 499 ms past it and gone 1 ms
        // later.
        idle(bar.mStartTime + 499 - SystemClock.uptimeMillis())
        assertTrue(bar.isShown)
        idle(1)
        assertFalse(bar.isShown)
    }

    @Test
    fun snackbarViewScalesItsImageIn() {
        val image = MotionvibeSnackbarView(app).apply { animateContentIn(0, 0) }.img
        assertEquals(0f, image.scaleX, 0f)
        // The scale starts at 0 and reaches 1 within 600 ms.
        idle(600)
        assertEquals(1f, image.scaleY, 0f)
    }
}
