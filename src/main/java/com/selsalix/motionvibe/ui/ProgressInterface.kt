/*
 * Lets a fragment drive its host activity's progress indicator; MainActivity implements it.
 */
package com.selsalix.motionvibe.ui

interface ProgressInterface {
    fun show()
    fun hide()
}
