/*
 * A custom snackbar content view that inflates its layout into itself and exposes the title,
 * subtitle, image and root views for callers to fill. As a ContentViewCallback, animateContentIn
 * pops the image from zero to full scale with an overshoot over 500 ms, ignoring the delay and
 * duration it receives. animateContentOut does nothing.
 */
package com.selsalix.motionvibe.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.OvershootInterpolator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.snackbar.ContentViewCallback
import com.selsalix.motionvibe.R

class MotionvibeSnackbarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ContentViewCallback {
    var title: TextView
    var subTitle: TextView
    var img: ImageView
    var layRoot: ConstraintLayout

    init {
        inflate(context, R.layout.snackbar_motionvibe_layout, this)
        // This lets children draw into the padding area, such as the image while the overshoot
        // scales it above 1.
        clipToPadding = false

        // These lookups must follow inflate because the fields are non-null and are assigned from
        // the inflated layout.
        title = findViewById(R.id.snackBarTitle)
        subTitle = findViewById(R.id.snackBarSubtitle)
        img = findViewById(R.id.snackbarImg)
        layRoot = findViewById(R.id.snackbarRoot)

    }

    override fun animateContentIn(delay: Int, duration: Int) {
        val scaleX = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.snackbarImg), View.SCALE_X, 0f, 1f)
        val scaleY = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.snackbarImg), View.SCALE_Y, 0f, 1f)
        val scale = AnimatorSet()
        scale.interpolator = OvershootInterpolator()
        scale.duration = 500L
        scale.playTogether(scaleX, scaleY)
        scale.start()
    }

    override fun animateContentOut(delay: Int, duration: Int) {

    }

}
