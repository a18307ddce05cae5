// Stand-in for zxing's CaptureActivity: no camera scanner here; it says so, posts a ScanFailedEvent and closes.
package com.google.zxing.client.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "Code scanning is not available", Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new ScanFailedEvent());
        finish();
    }
}
