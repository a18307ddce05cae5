/*
 * Keeps four on/off flags and a gravity, which defaults to top-left, and checks the controller's
 * translation against allowed limits on each axis. c() returns the shift that brings a translation
 * inside its limits. When overpan is requested and that axis's flag is on, the limits are widened
 * by the i() allowance. f() packs both axes' corrections into one shared object, and d() turns the
 * same limits into integer bounds in a nested a holder. b() gives the aligned position that a
 * gravity pins to.
 */
package com.otaliastudios.zoom.f.c

import android.annotation.SuppressLint
import android.view.Gravity

import com.otaliastudios.zoom.internal.matrix.MatrixController

internal class b(
    provider: () -> MatrixController
) : com.otaliastudios.zoom.f.c.a(provider) {

    private var b = true
    private var c = true
    private var d = true
    private var e = true
    private var f = Gravity.TOP or Gravity.LEFT

    fun e(): Int = f

    fun g(): Boolean = b

    fun h(): Boolean = d

    fun j(): Boolean = c

    fun k(): Boolean = e

    fun n(gravity: Int) {
        f = gravity
    }

    fun o(enabled: Boolean) {
        b = enabled
    }

    fun p(enabled: Boolean) {
        d = enabled
    }

    fun q(enabled: Boolean) {
        c = enabled
    }

    fun r(enabled: Boolean) {
        e = enabled
    }

    fun l(): Boolean = d || e

    fun m(): Boolean = b || c

    /**
     * The overpan allowance is a tenth of the smaller of the two zoomedSize values, so 800 and 600
     * give 60.
     */
    fun i(): Float = kotlin.math.min(this.a().k() * 0.1f, this.a().j() * 0.1f)

    private val g = com.otaliastudios.zoom.c()

    /**
     * Uses corrections without overpan and returns the same g instance on every call, so a result
     * someone holds is reused by the next call.
     */
    fun f(): com.otaliastudios.zoom.c {
        g.g(
            c(true, false),
            c(false, false)
        )
        return g
    }

    /**
     * Returns the clamped value minus the current value, so 0 means the value is already within
     * its limits and a nonzero result is the shift needed.
     */
    @SuppressLint("RtlHardcoded")
    fun c(horizontal: Boolean, withOverpan: Boolean): Float {
        val value = if (horizontal) this.a().u() else this.a().v()
        val zoomedSize = if (horizontal) this.a().k() else this.a().j()
        val fitsInHost = if (horizontal) this.a().n() else this.a().m()
        val isActive = if (horizontal) b else c
        val overpan = if (isActive && withOverpan) i() else 0f
        val gravityValue = if (horizontal) com.otaliastudios.zoom.b.a.d(f, 0)
        else com.otaliastudios.zoom.b.a.e(f, 0)

        val minValue: Float
        val maxValue: Float

        // When fitsInHost is not larger, allowed values run from 0 to the range between the two
        // sizes. Otherwise the limits are negative, from zoomedSize - fitsInHost up to 0.
        if (fitsInHost <= zoomedSize) {
            val range = zoomedSize - fitsInHost
            if (gravityValue != 0) {
                // A gravity pins both limits to the same aligned position.
                minValue = b(gravityValue, range, horizontal)
                maxValue = minValue
            } else {
                minValue = 0f
                maxValue = range
            }
        } else {
            maxValue = 0f
            minValue = zoomedSize - fitsInHost
        }

        // Example: value 120, limits 0..100 and overpan 10 clamp to 110 and return 110 - 120 =
        // -10.
        return value.coerceIn(minValue - overpan, maxValue + overpan) - value
    }

    /**
     * Output holder for d(). h()/c() carry the lower bound, g()/b() the upper bound, e()/a() the
     * truncated translation, and f()/d() whether a correction was needed.
     */
    class a {
        private var a = 0
        private var b = 0
        private var c = 0
        private var d = false

        fun a(): Int = b

        fun b(): Int = c

        fun c(): Int = a

        fun d(): Boolean = d

        fun e(value: Int) {
            b = value
        }

        fun f(value: Boolean) {
            d = value
        }

        fun g(value: Int) {
            c = value
        }

        fun h(value: Int) {
            a = value
        }
    }

    fun d(horizontal: Boolean, output: a) {
        val translation = (if (horizontal) this.a().u() else this.a().v()).toInt()
        val scaledSize = (if (horizontal) this.a().k() else this.a().j()).toInt()
        val containerSize = (if (horizontal) this.a().n() else this.a().m()).toInt()
        // This is the truncated correction without overpan, so translation + alignment below is
        // roughly the position clamped into the limits.
        val alignment = c(horizontal, false).toInt()
        val gravity = if (horizontal) com.otaliastudios.zoom.b.a.a(f)
        else com.otaliastudios.zoom.b.a.b(f)
        // Example: container 1000 and scaled 800 give bounds -200..0.
        if (containerSize > scaledSize) {
            output.h(-(containerSize - scaledSize))
            output.g(0)
        } else {
            if (com.otaliastudios.zoom.b.a.c(gravity)) {
                output.h(0)
                output.g(scaledSize - containerSize)
            } else {
                output.h(translation + alignment)
                output.g(translation + alignment)
            }
        }
        output.e(translation)
        output.f(alignment != 0)
    }

    /**
     * Maps this axis's part of the gravity to an offset within match. Center gives half, so 200
     * gives 100; top or left gives 0; bottom or right gives the full match; anything else gives 0.
     */
    @SuppressLint("RtlHardcoded")
    fun b(gravity: Int, match: Float, horizontal: Boolean): Float {
        val offsetFactor: Float
        val actualGravity = if (horizontal) gravity and Gravity.HORIZONTAL_GRAVITY_MASK
        else gravity and Gravity.VERTICAL_GRAVITY_MASK
        when (actualGravity) {
            Gravity.CENTER_HORIZONTAL, Gravity.CENTER_VERTICAL -> offsetFactor = 0.5f * match
            Gravity.TOP, Gravity.LEFT -> offsetFactor = 0f
            Gravity.BOTTOM, Gravity.RIGHT -> offsetFactor = match
            else -> offsetFactor = 0f
        }
        return offsetFactor
    }
}
