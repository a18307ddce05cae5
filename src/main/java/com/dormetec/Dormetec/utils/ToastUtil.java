/*
 * Shows short toasts by posting their text to a static Handler, which reuses one static Toast
 * field. showToast and showToastText send codes 2 and 1, and both codes lead to the same short
 * toast. Before each toast, the previous one is cancelled and replaced by a fresh one, so new text
 * does not queue behind old text.
 */
package com.dormetec.Dormetec.utils;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dormetec.Dormetec.GlobalApplication;

public class ToastUtil {
    static Toast toast = Toast.makeText(GlobalApplication.getInstance(), "", Toast.LENGTH_SHORT);

    public static void showToast(String text) {
        Message message = handler.obtainMessage(2);
        message.obj = text;

        handler.sendMessage(message);
    }

    public static void showToastText(String text) {
        Message message = handler.obtainMessage(1);
        message.obj = text;

        handler.sendMessage(message);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that runs this class's static
     * initializer, so the class should first be loaded on the main thread.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (toast != null) {
                toast.cancel();
                toast = Toast.makeText(GlobalApplication.getInstance(), "", Toast.LENGTH_SHORT);
            }
            switch (msg.what) {
                case 1:
                    toast.setText((String) msg.obj);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.show();
                    break;
                case 2:
                    toast.setText((String) msg.obj);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.show();
                    break;
            }
        }
    };
}
