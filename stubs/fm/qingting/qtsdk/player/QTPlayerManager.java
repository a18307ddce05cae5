// Stand-in for the QingTing SDK's QTPlayerManager: there is no QingTing service here, so no player can be obtained.
package fm.qingting.qtsdk.player;

import fm.qingting.qtsdk.QTException;

public class QTPlayerManager {

    public interface Connect2PlayerCallback {
        void onConnected(QTPlayer player);

        void onFair(QTException e);

        void onDisconnected();
    }

    public static void obtainPlayer(Connect2PlayerCallback callback) {
        callback.onFair(new QTException("QingTing is not available"));
    }
}
