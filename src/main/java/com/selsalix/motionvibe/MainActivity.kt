/*
 * Hosts the sign-up flow. On a fresh start it adds SignUpFragment to mainContainer, passing on the
 * TEEN_CENTER intent extra (false when absent). It implements ProgressInterface by showing and
 * hiding the mainProgress bar.
 */
package com.selsalix.motionvibe

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.selsalix.motionvibe.ui.ProgressInterface
import com.selsalix.motionvibe.ui.fragment.SignUpFragment
import com.selsalix.motionvibe.views.ColoredProgressBar

class MainActivity : FragmentActivity(R.layout.activity_main), ProgressInterface {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a duplicate.
        if (savedInstanceState != null) return
        val fragment = SignUpFragment.getInstance(isTeenCenter = intent.getBooleanExtra(SignUpFragment.TEEN_CENTER, false))
        supportFragmentManager.beginTransaction().add(R.id.mainContainer, fragment).commit()
    }

    override fun show() = findViewById<ColoredProgressBar>(R.id.mainProgress).show()

    override fun hide() = findViewById<ColoredProgressBar>(R.id.mainProgress).hide()
}
