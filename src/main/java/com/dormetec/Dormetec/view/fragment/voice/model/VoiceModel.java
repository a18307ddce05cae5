/*
 * Static helpers for the voice screen. One switches the recording controls between an active and
 * an idle look; the active look also sends a voice-state command over Bluetooth and starts a
 * looping wave animation. One shows a square pixel image on the main thread, and one builds a
 * voice picture record and, when a device is connected, stores it in place of earlier ones.
 */
package com.dormetec.Dormetec.view.fragment.voice.model;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.voice.VoicePicBean;
import com.dormetec.Dormetec.bluetooth.DeviceManager;
import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;

import com.dormetec.Dormetec.utils.DbUtils;

import com.dormetec.Dormetec.utils.pixel.ColorUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.Observable;

public class VoiceModel {
    private static int[] frameResIds = new int[]{R.drawable.icon_voice_wave0_1, R.drawable.icon_voice_wave0_2, R.drawable.icon_voice_wave0_3, R.drawable.icon_voice_wave0_4, R.drawable.icon_voice_wave0_5, R.drawable.icon_voice_wave0_6, R.drawable.icon_voice_wave0_7, R.drawable.icon_voice_wave0_8};

    /**
     * With vaststate true it sends command byte 0 before switching to the active look; with false
     * it only restores the idle images and sends nothing. It changes views, so it belongs on the
     * main thread.
     */
    public static void applyVoiceState(TextView voice_content_view, ImageView voice_bg, ImageView icon_red_point, ImageView voice_share_img, TextView voice_start, boolean vaststate) {
        if (vaststate) {
            BluetoothManager3.getInstance().sendCommand(CmdManager.getVoiceStateCmd((byte) 0));
            icon_red_point.setImageDrawable(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.icon_voice_pause));
            voice_share_img.setImageDrawable(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.pencil_pen_icon_ok));
            voice_start.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.icon_down_btn));
            voice_content_view.setVisibility(View.INVISIBLE);
            voice_bg.setBackground(null);
            voice_bg.setImageDrawable(null);
            // A new drawable is built on each call and loops because one-shot is off; eight frames
            // of 500 ms give a 4 s cycle.
            AnimationDrawable mAnimationDrawable = new AnimationDrawable();
            if (!mAnimationDrawable.isRunning()) {
                mAnimationDrawable.setOneShot(false);
                for (int i = 0; i < frameResIds.length; i++) {
                    // The random index spans 0..7, so each slot gets one of the eight images, and
                    // an image may repeat or be missing.
                    mAnimationDrawable.addFrame(GlobalApplication.getInstance().getResources().getDrawable(frameResIds[(int) (Math.random() * 8.0d)]), 500);
                }
                voice_bg.setBackground(mAnimationDrawable);
                mAnimationDrawable.start();
                return;
            }
            return;
        }
        voice_content_view.setVisibility(View.INVISIBLE);
        voice_bg.setBackground(null);
        voice_start.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.icon_start_btn));
        voice_share_img.setImageDrawable(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.play));
        voice_bg.setImageDrawable(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.bg_1));
    }

    /**
     * The side length is read from the data, so the image is treated as square; the bean is built
     * on the caller's thread and only the view update is posted to the main thread.
     */
    public static void loadPixelPreview(StrokeImageView pixelView, byte[] pixel) {
        int pixelWidth = ColorUtils.getSideLength(pixel);
        PixelBean pixelBean = PixelBean.initWithMultiPixelData(pixel, pixelWidth, pixelWidth, 0, false);
        Observable.just(Integer.valueOf(1)).observeOn(AndroidSchedulers.mainThread()).subscribe(input -> pixelView.setImageWithPixelBean(pixelBean));
    }

    /**
     * Without a current device the bean is returned unsaved; with one, all stored VoicePicBean
     * rows in that database are deleted before the new one is saved with the device address.
     */
    public static VoicePicBean createVoicePic(String filename, int recordTime) {
        VoicePicBean voicePicBean = new VoicePicBean();
        voicePicBean.setPicData(filename);
        voicePicBean.setSpeed(recordTime);
        if (DeviceManager.getInstance().getCurrentDevice() != null) {
            DbUtils.deleteAllOfClass("dibot_db", 45, VoicePicBean.class);
            voicePicBean.setBluetooth_address(DeviceManager.getInstance().getDeviceAddress());
            DbUtils.saveRecord("dibot_db", 45, voicePicBean);
        }
        return voicePicBean;
    }
}
