/*
 * An activity whose onCreate only runs the base AppCompatActivity setup and adds no content view
 * or behaviour of its own.
 */
package com.dormetec.Dormetec.view.activity.chat;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public class ChatNotifyActivity extends AppCompatActivity {

    private String tag  = ChatNotifyActivity.class.getSimpleName();

    @Override
    protected void onCreate (@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
