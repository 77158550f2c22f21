/*
 * Base class for screens. It inflates the layout named by layoutId without attaching it, reports
 * analytics through the overridable trackAnalytics on every onResume, and clears the shared
 * disposable when the view is destroyed, so Rx subscriptions that subclasses add stop with their
 * view.
 */
package com.selsalix.motionvibe

import android.os.Bundle
import android.view.*
import androidx.fragment.app.Fragment
import com.selsalix.motionvibe.firebase.Analytics
import com.selsalix.motionvibe.utils.NavigationSettings
import io.reactivex.disposables.CompositeDisposable

abstract class BaseFragment : Fragment() {
    abstract val layoutId: Int
    abstract val navigationSettings: NavigationSettings?
    val analytics by lazy { Analytics(requireContext()) }
    val disposable = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layoutId, container, false)

    override fun onResume() {
        super.onResume()
        trackAnalytics()
    }

    override fun onDestroyView() {
        // clear, unlike dispose, leaves the composite usable for subscriptions from the next view.
        disposable.clear()
        super.onDestroyView()
    }

    open fun trackAnalytics() {}
}
