package com.dormetec.Dormetec.view.fragment.channelWifi.adapter;

import android.widget.ImageView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.http.GlideApp;

import io.reactivex.functions.Consumer;

class WifiChannelClockSettingAdapter$13 implements Consumer {
    ImageView imageView;
    String fileId;

    /**
     * A null or empty array means nothing was cached, so the image loads from the files directory
     * under fileId. Otherwise the cached bytes are decoded directly.
     */
    public void showImage(byte[] bytes) {
        if (bytes == null || bytes.length <= 0) {
            String filePath = GlobalApplication.getInstance().getFilesPath() + "/" + fileId;
            GlideApp.with(imageView.getContext()).load(filePath).into(imageView);
            return;
        }
        System.out.println("找到缓存");
        GlideApp.with(imageView.getContext()).load(bytes).into(imageView);
    }

    @Override
    public void accept(Object o) {
        // The value received must be a byte array. Any other type throws ClassCastException.
        showImage((byte[]) o);
    }
}
