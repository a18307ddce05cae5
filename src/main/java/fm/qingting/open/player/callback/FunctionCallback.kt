/*
 * Adapts a two-argument Kotlin lambda into a QTCallback by forwarding done() arguments to it
 * unchanged.
 */
package fm.qingting.open.player.callback

import fm.qingting.qtsdk.QTException
import fm.qingting.qtsdk.callbacks.QTCallback

private class FunctionCallback<T>(private val function: (rst:T?,exception:QTException?) -> Unit) : QTCallback<T> {
    override fun done(rst: T?, e: QTException?) {
        function(rst,e)
    }

}
