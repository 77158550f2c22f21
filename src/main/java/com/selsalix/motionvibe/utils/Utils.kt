/*
 * Rx helpers for server calls that move work off the main thread, turn failures into readable
 * messages and tie a progress indicator to a call, plus small helpers for logging and showing
 * dialogs.
 */
package com.selsalix.motionvibe.utils

import android.content.Context
import android.util.Log
import androidx.fragment.app.*
import com.selsalix.motionvibe.R
import com.selsalix.motionvibe.ui.ProgressInterface
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException

class NavigationSettings

/**
 * show runs on subscribe and hide on success, error or dispose, so an abandoned call still hides
 * the bar.
 */
fun <T> Single<T>.attachProgressInterface(progress: ProgressInterface): Single<T> =
    doOnSubscribe { progress.show() }.doFinally { progress.hide() }

/**
 * The error becomes an Exception whose message is the HTTP error body, for example "Already signed
 * up." for a 409. When there is no HTTP response, the message is the no-connection string. The
 * original error is kept as the cause.
 */
fun <T> Single<T>.fromServer(context: Context): Single<T> = subscribeOn(Schedulers.io()).onErrorResumeNext { e: Throwable ->
    val text = (e as? HttpException)?.response()?.errorBody()?.string()
    Single.error(Exception(text ?: context.getString(R.string.error_noConnection), e))
}.observeOn(AndroidSchedulers.mainThread())

fun logError(error: Throwable) = Log.e("Motionvibe", error.message, error)

/**
 * The tag is the dialog's simple class name, which is how callers find it again, for example
 * "SignUp2Fragment".
 */
fun Fragment.showDialogFragment(dialog: DialogFragment) = dialog.show(parentFragmentManager, dialog.javaClass.simpleName)
