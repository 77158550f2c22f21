/*
 * Dialog for the password step after sign-up. getInstance packs the user id and a summary line
 * into the arguments. onViewCreated shows the summary and, on a button click, posts the password
 * through the app's LoginService while the activity's progress bar is shown. Success dismisses the
 * dialog; failure toasts the error message and leaves the dialog open for another try.
 */
package com.selsalix.motionvibe.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.*
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.selsalix.motionvibe.*
import com.selsalix.motionvibe.ui.ProgressInterface
import com.selsalix.motionvibe.utils.*
import com.selsalix.motionvibe.views.FloatingLabelEditText
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

class SignUp2Fragment : DialogFragment(R.layout.fragment_sign_up2) {
    /**
     * Cleared in onDestroyView, so a reply that arrives after the view is gone neither dismisses
     * nor toasts.
     */
    private val disposable = CompositeDisposable()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.signUp2For).text = requireArguments().getString("who")
        view.findViewById<Button>(R.id.signUp2Button).setOnClickListener {
            (requireActivity().application as App).loginService.setPassword(
                requireArguments().getString("userId")!!,
                view.findViewById<FloatingLabelEditText>(R.id.signUp2Password).text
            )
                .fromServer(requireContext())
                .attachProgressInterface(activity as ProgressInterface)
                .subscribe({
                    dismiss()
                }, {
                    Toast.makeText(context, it.message, Toast.LENGTH_SHORT).show()
                }).addTo(disposable)
        }
    }

    override fun onDestroyView() {
        disposable.clear()
        super.onDestroyView()
    }

    companion object {
        fun getInstance(
            userId: String, email: String, lastName: String, firstName: String, company: String, isTeenCenter: Boolean
        ) = SignUp2Fragment().apply {
            val who = if (isTeenCenter) "$firstName $lastName, $email" else "$lastName, $company"
            arguments = bundleOf("userId" to userId, "who" to who)
        }
    }
}
