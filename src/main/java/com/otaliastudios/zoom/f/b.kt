/*
 * Keeps ZoomEngine.a listeners without duplicates. On b() or c(), it calls each listener in
 * registration order with the engine, and c() also passes A().
 */
package com.otaliastudios.zoom.f

import com.otaliastudios.zoom.ZoomEngine

internal class b(engine: ZoomEngine) {

    private val b: ZoomEngine = engine

    private val a = mutableListOf<ZoomEngine.a>()

    fun a(listener: ZoomEngine.a) {
        if (a.contains(listener)) return
        a.add(listener)
    }

    fun b() {
        a.forEach {
            it.b(b)
        }
    }

    fun c() {
        a.forEach {
            it.a(b, b.A())
        }
    }
}
