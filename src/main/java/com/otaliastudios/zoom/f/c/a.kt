/*
 * Base class that keeps a controller provider and calls it again on every a() call instead of
 * caching the result.
 */
package com.otaliastudios.zoom.f.c

import com.otaliastudios.zoom.internal.matrix.MatrixController

internal abstract class a(
        controllerProvider: () -> MatrixController) {

    private val a = controllerProvider

    protected fun a(): MatrixController = a.invoke()
}
