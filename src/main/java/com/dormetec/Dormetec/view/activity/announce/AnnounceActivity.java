/*
 * Leaves at once without setting any layout. With chat disabled it opens HomeActivity and closes.
 * With chat enabled it only closes, then a background thread posts a LabelConfig event.
 */
package com.dormetec.Dormetec.view.activity.announce;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.event.web.LabelConfig;
import com.dormetec.Dormetec.view.activity.HomeActivity;

import org.greenrobot.eventbus.EventBus;

public class AnnounceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!GlobalApplication.getInstance().getChatEnabled()) {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
            finish();
        } else {
            finish();
            // Post the event shortly after this activity has closed
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The sleep runs on the worker thread, so the main thread is not blocked.
                        // An interrupt skips the post, because the post comes after the sleep
                        // inside the try block.
                        Thread.sleep(500);
                        EventBus.getDefault().post(new LabelConfig());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }
}
