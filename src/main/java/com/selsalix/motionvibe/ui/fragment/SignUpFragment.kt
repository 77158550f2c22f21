/*
 * Shows a sign-up form that runs one of two registration requests, chosen by a flag in the
 * fragment arguments, and then opens a follow-up dialog with the returned user id and the entered
 * fields. getInstance packs the flag into arguments. onViewCreated reads it, toggles which input
 * is visible and wires the button to signupWithInsert or signupWithBarcode. Both requests drive
 * the host activity's progress display and are added to the inherited disposable, so the host
 * activity must implement ProgressInterface. A failure is logged, shown as a toast and recorded in
 * Crashlytics.
 */
package com.selsalix.motionvibe.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.selsalix.motionvibe.App
import com.selsalix.motionvibe.BaseFragment
import com.selsalix.motionvibe.R
import com.selsalix.motionvibe.api.LoginService
import com.selsalix.motionvibe.api.model.User
import com.selsalix.motionvibe.firebase.Analytics
import com.selsalix.motionvibe.ui.ProgressInterface
import com.selsalix.motionvibe.utils.NavigationSettings
import com.selsalix.motionvibe.utils.attachProgressInterface
import com.selsalix.motionvibe.utils.logError
import com.selsalix.motionvibe.utils.showDialogFragment
import com.selsalix.motionvibe.views.FloatingLabelEditText
import io.reactivex.rxkotlin.addTo

class SignUpFragment : BaseFragment() {
    override val layoutId: Int = R.layout.fragment_sign_up
    override val navigationSettings: NavigationSettings? = null


    /**
     * Set only in onViewCreated. It picks the request the button runs and whether the email or the
     * company field is shown.
     */
    private var isTeenCenter: Boolean = false

    /**
     * Lazy, so the activity is looked up only on first use after attach. The cast assumes the
     * application class is App.
     */
    private val loginService: LoginService by lazy {
        (requireActivity().application as App).loginService
    }

    override fun trackAnalytics() {
        analytics.trackEvent(
            Analytics.AnalyticsEvent(
                Analytics.ScreenName.SIGNUP_BARCODE,
                Analytics.ScreenClass.LA
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments, or no TEEN_CENTER key, getBoolean leaves the flag false, so the
        // barcode path and the company field apply.
        arguments?.let {
            isTeenCenter = it.getBoolean(
                TEEN_CENTER
            )
        }
        requireView().findViewById<ImageView>(R.id.signUpBack).setOnClickListener {
            requireActivity().onBackPressed()
        }
        requireView().findViewById<Button>(R.id.signUpButton).setOnClickListener {
            if (isTeenCenter) signupWithInsert() else signupWithBarcode()
        }
        // Exactly one of email and company is visible. The hidden field's text is still read and
        // forwarded in showChangePassword.
        requireView().findViewById<View>(R.id.signupEmail).isVisible = isTeenCenter
        requireView().findViewById<View>(R.id.signupCompany).isVisible = !isTeenCenter

    }

    /**
     * Passes the id from a successful request, the current text of all four fields (including the
     * hidden one) and the flag to SignUp2Fragment, shown as a dialog.
     */
    private fun showChangePassword(userId: String) {
        showDialogFragment(
            SignUp2Fragment.getInstance(
                userId,
                requireView().findViewById<FloatingLabelEditText>(R.id.signupEmail).text,
                requireView().findViewById<FloatingLabelEditText>(R.id.signupLastName).text,
                requireView().findViewById<FloatingLabelEditText>(R.id.signupFirstName).text,
                requireView().findViewById<FloatingLabelEditText>(R.id.signupCompany).text,
                isTeenCenter
            )
        )
    }

    /**
     * Sends first name, last name and email with the fixed "TeenCenter" value. On failure the
     * toast shows a fixed string, while the barcode path shows the exception message.
     */
    private fun signupWithInsert() {
        User.signupInsert(
            loginService,
            "TeenCenter",
            requireContext(),
            requireView().findViewById<FloatingLabelEditText>(R.id.signupFirstName).text,
            requireView().findViewById<FloatingLabelEditText>(R.id.signupLastName).text,
            requireView().findViewById<FloatingLabelEditText>(R.id.signupEmail).text
        )
            .attachProgressInterface(
                activity as ProgressInterface
            )
            .subscribe({
                showChangePassword(it.appUserId.toString())
            }, {
                logError(it)
                Toast.makeText(context, R.string.error_failedToVerifyUser, Toast.LENGTH_SHORT)
                    .show()
                FirebaseCrashlytics.getInstance().recordException(it)
            }).addTo(disposable)
    }

    /**
     * Sends only the company and last name fields. Each success hands appUserId as a string to
     * showChangePassword.
     */
    private fun signupWithBarcode() {
        User.signupBarcode(
            loginService,
            requireContext(),
            requireView().findViewById<FloatingLabelEditText>(R.id.signupCompany).text,
            requireView().findViewById<FloatingLabelEditText>(R.id.signupLastName).text
        )
            .attachProgressInterface(
                activity as ProgressInterface
            )
            .subscribe({
                showChangePassword(it.appUserId.toString())
            }, {
                logError(it)
                Toast.makeText(context, it.message, Toast.LENGTH_SHORT).show()

                FirebaseCrashlytics.getInstance().recordException(it)
            }).addTo(disposable)
    }

    companion object {

        /**
         * Argument keys written by getInstance. Only TEEN_CENTER is read in this class.
         */
        const val PASSWORD_RESET: String = "passwordReset"
        const val TEEN_CENTER: String = "teenCenter"

        fun getInstance(isPasswordReset: Boolean = false, isTeenCenter: Boolean = false) =
            SignUpFragment().apply {
                arguments = bundleOf(
                    PASSWORD_RESET to isPasswordReset,
                    TEEN_CENTER to isTeenCenter
                )
            }
    }
}
