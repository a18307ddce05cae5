/*
 * Keeps a single QTPlayer, obtained by binding to QTPlayerService, and hands it to callers through
 * Connect2PlayerCallback. obtainPlayer returns the cached player at once; otherwise it stores the
 * callback and starts a bind. serviceConnection then caches the binder, reports success or
 * failure, and clears the stored callback. A disconnect drops the cache, and release unbinds and
 * clears both fields.
 */
package fm.qingting.qtsdk.player

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import fm.qingting.open.player.ForegroundHelper
import fm.qingting.open.player.QTPlayerImpl
import fm.qingting.open.player.QTPlayerService
import fm.qingting.qtsdk.QTException
import fm.qingting.qtsdk.QTSDK

object QTPlayerManager{
    private var player:QTPlayer?=null
    /**
     * Only the latest caller's callback is kept, so a second obtainPlayer call before the
     * connection arrives replaces the first.
     */
    private var connect2PlayerCallback:Connect2PlayerCallback?=null
    @JvmStatic
    fun obtainPlayer(callback:Connect2PlayerCallback?){
        if(player==null){
            val context=QTSDK.context
            if(context == null){//未在QTSDK初始化前调用
                callback?.onFair(QTException("QTSDK未初始化",30002))
            }else{
                connect2PlayerCallback=callback
                context.bindService(Intent(context,QTPlayerService::class.java),serviceConnection,Context.BIND_AUTO_CREATE)
            }
        }else{
            callback?.onConnected(player!!)
        }
    }
    private val serviceConnection by lazy {
        object : ServiceConnection{
            override fun onServiceConnected(name:ComponentName?,binder:IBinder?){
                // Connections that report a different component class name are ignored, and the
                // pending callback is kept.
                if(name?.className.equals(QTPlayerService::class.java.name)){
                    // A binder that is not a QTPlayerImpl leaves player null and is reported as a
                    // failure with code 30003.
                    player=binder as? QTPlayerImpl
                    if(player==null){
                        connect2PlayerCallback?.onFair(QTException("QTPlayer异常失效",30003))
                    }else{
                        connect2PlayerCallback?.onConnected(player!!)
                    }
                    connect2PlayerCallback=null
                }
            }
            override fun onServiceDisconnected(name:ComponentName?){
                player=null
                connect2PlayerCallback?.onDisconnected()
                connect2PlayerCallback=null
            }
        }
    }
    @JvmStatic
    fun release(){
        if(!ForegroundHelper.isLive){
            return
        }
        QTSDK.context.unbindService(serviceConnection)
        player=null
        connect2PlayerCallback=null
    }
    interface Connect2PlayerCallback{
        fun onConnected(player:QTPlayer)
        fun onFair(exception:QTException)
        fun onDisconnected()
    }
}
