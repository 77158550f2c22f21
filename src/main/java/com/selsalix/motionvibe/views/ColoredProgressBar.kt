/*
 * A ProgressBar whose indeterminate drawable is tinted with a color taken from the progressColor
 * attribute or set at runtime. It offers two ways to toggle visibility. show and hide, from
 * ProgressInterface, just post a visibility change. delayedShow and delayedHide share mIsShown and
 * mStartTime, so the bar appears only after MIN_DELAY and, once visible, stays up for at least
 * MIN_SHOW_TIME. Pending show and hide runnables are cancelled on detach.
 */
package com.selsalix.motionvibe.views

import android.content.Context
import android.graphics.PorterDuff
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import com.selsalix.motionvibe.R
import com.selsalix.motionvibe.ui.ProgressInterface

class ColoredProgressBar : ProgressBar, ProgressInterface {
    private val MIN_SHOW_TIME = 500L // ms
    private val MIN_DELAY = 500L // ms

    private var mIsAttachedToWindow = false
    /**
     * -1 means the bar is not visible through mDelayedShow. Otherwise it holds the uptime at which
     * mDelayedShow made it visible.
     */
    var mStartTime = -1L

    /**
     * Taken from the visibility at construction. It tracks the requested state, not the actual
     * visibility.
     */
    private var mIsShown: Boolean = visibility == VISIBLE

    private val mDelayedHide: Runnable = Runnable {
        visibility = View.GONE
        mStartTime = -1L
    }
    private val mDelayedShow: Runnable = Runnable {
        mStartTime = SystemClock.uptimeMillis()
        visibility = View.VISIBLE
    }

    private var progressColor: Int = 0

    /**
     * post queues the change on the UI thread, so callers such as Rx callbacks may call from any
     * thread. It bypasses the delay and minimum-time logic.
     */
    override fun show(){
        post { visibility = VISIBLE }
    }

    override fun hide(){
        post { visibility = GONE }
    }
    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init(context, attrs)
    }

    /**
     * Every constructor calls this after super. SRC_IN replaces the drawable's colors with
     * progressColor while keeping its alpha.
     */
    internal fun init(context: Context, attrs: AttributeSet?) {
        // If progressColor is unset, the color falls back to colorPrimary.
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.ColoredProgressBar, 0, 0)

        try {
            progressColor =
                a.getColor(R.styleable.ColoredProgressBar_progressColor, ContextCompat.getColor(context, R.color.colorPrimary))

        } finally {
            a.recycle()
        }

        indeterminateDrawable.setColorFilter(progressColor, PorterDuff.Mode.SRC_IN)
    }

    fun setProgressColor(color: Int){
        this.progressColor = color
        this.indeterminateDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mIsAttachedToWindow = true
        // A show requested while detached only set mIsShown, so it is scheduled here once
        // attached.
        if (mIsShown && visibility != VISIBLE) {
            postDelayed(mDelayedShow, MIN_DELAY)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mIsAttachedToWindow = false
        removeCallbacks(mDelayedHide)
        removeCallbacks(mDelayedShow)
        // mDelayedHide was just cancelled, so a hide that was still waiting on the minimum time is
        // applied immediately.
        if (!mIsShown && mStartTime != -1L) {
            visibility = View.GONE
        }
        mStartTime = -1L
    }

    fun delayedHide() {
        if (mIsShown) {
            mIsShown = false
            if (mIsAttachedToWindow) {
                removeCallbacks(mDelayedShow)
            }

            // Keep the bar visible for at least MIN_SHOW_TIME once it has been shown
            val diff = SystemClock.uptimeMillis() - mStartTime
            // Example: shown at 1000 ms and hidden at 1200 gives diff 200, so mDelayedHide runs
            // 300 ms later. Hidden at 1600, it goes immediately. A start of -1 means the bar never
            // became visible, so it hides at once.
            if (diff >= MIN_SHOW_TIME || mStartTime == -1L) {
                visibility = View.GONE
                mStartTime = -1L
            } else {
                postDelayed(mDelayedHide, MIN_SHOW_TIME - diff)
            }
        }
    }

    /**
     * When detached, only the flag is set and onAttachedToWindow posts the show. Repeated calls
     * while already shown do nothing.
     */
    fun delayedShow() {
        if (!mIsShown) {
            mIsShown = true
            if (mIsAttachedToWindow) {
                removeCallbacks(mDelayedHide)
                if (mStartTime == -1L) { // No show call in progress
                    postDelayed(mDelayedShow, MIN_DELAY)
                }
            }
        }
    }
}
