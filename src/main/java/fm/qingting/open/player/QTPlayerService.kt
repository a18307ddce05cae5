/*
 * A bound service whose binder is a QTPlayerImpl built in onCreate. ForegroundHelper is told the
 * service is running while it exists, and the player is released and dropped on destroy.
 */
package fm.qingting.open.player

import android.app.Service
import android.content.Intent
import android.os.IBinder

class QTPlayerService : Service() {
    private var binder: QTPlayerImpl? = null

    override fun onBind(intent: Intent?): IBinder = binder!!

    override fun onCreate() {
        super.onCreate()
        ForegroundHelper.setServiceRunning(true)
        binder = QTPlayerImpl(applicationContext)
    }

    override fun onDestroy() {
        ForegroundHelper.setServiceRunning(false)
        binder?.release()
        binder = null
    }
}
