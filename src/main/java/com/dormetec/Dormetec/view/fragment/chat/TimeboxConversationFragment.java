/*
 * Extends the messaging library's conversation screen to change what its emoticon toggle button
 * does. Tapping it posts an OpenChatGalleryEvent on EventBus for other subscribers to handle, but
 * only while a device is connected. The remaining overrides pass straight through to the
 * superclass.
 */
package com.dormetec.Dormetec.view.fragment.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.misc.OpenChatGalleryEvent;
import com.dormetec.Dormetec.utils.LogUtils;

import io.rong.imkit.fragment.ConversationFragment;

import org.greenrobot.eventbus.EventBus;

public class TimeboxConversationFragment extends ConversationFragment {

    private static String logTag = "TimeboxConversationFragment";
    private ImageView emoticonToggle;
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The button is looked up by id in the layout the superclass inflated. If it is missing,
        // the null check skips the hook and the default view is returned unchanged.
        emoticonToggle = (ImageView) view.findViewById(R.id.emoticon_toggle);
        LogUtils.logDebug(logTag, "mEmoticonToggle " + emoticonToggle);
        if (emoticonToggle != null) {
            emoticonToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // OpenChatGalleryEvent is posted only while a device is connected. Otherwise the tap
                    // does nothing.
                    if(GlobalApplication.getInstance().getCurrentDevice()!=null) {
                        EventBus.getDefault().post(new OpenChatGalleryEvent());
                    }
                }
            });
        }
        return view;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        super.beforeTextChanged(s, start, count, after);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
    }

    @Override
    public void onEditTextClick(EditText text) {
        super.onEditTextClick(text);
    }

    @Override
    public void onPluginToggleClick(View v, ViewGroup pluginBoard) {
        super.onPluginToggleClick(v, pluginBoard);
    }
}
