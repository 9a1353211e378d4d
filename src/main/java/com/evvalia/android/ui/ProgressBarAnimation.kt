/*
 * Animates a ProgressBar's progress along a straight line from from to to, writing the truncated
 * value on each animation frame.
 */
package com.evvalia.android.ui

import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ProgressBar

class ProgressBarAnimation : Animation {
    val progressBar: ProgressBar
    val from: Float
    val to: Float

    constructor(progressBar: ProgressBar, from: Float, to: Float) {
        this.progressBar = progressBar
        this.from = from
        this.to = to
    }

    override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
        super.applyTransformation(interpolatedTime, t)
        // For example, from 0 to 100 at interpolatedTime 0.25 gives 25.0; toInt() drops the
        // fraction, so 24.9 becomes 24.
        val value = from + (to - from) * interpolatedTime
        progressBar!!.progress = value.toInt()
    }
}
