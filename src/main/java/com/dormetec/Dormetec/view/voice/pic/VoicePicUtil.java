/*
 * Holds static helpers for the voice picture screen. createPicBean stores a picture record for the
 * connected device, and updateStatusViews switches the voice controls between their two looks.
 * When they are turned on, it sends voice mode 0 to the device and starts a randomly ordered,
 * looping animation. loadBitmapInto decodes pixel data off the main thread and shows the result on
 * it.
 */
package com.dormetec.Dormetec.view.voice.pic;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.voice.VoicePicBean;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.DeviceManager;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.utils.DbUtils;
import com.dormetec.Dormetec.utils.pixel.PixelBitmapFactory;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class VoicePicUtil {

    /**
     * Eight expression frames; updateStatusViews draws eight random picks from them, repeats
     * allowed.
     */
    private static int[] animationFrames = new int[]{
            R.drawable.drawable_voice_expression1,
            R.drawable.drawable_voice_expression2,
            R.drawable.drawable_voice_expression3,
            R.drawable.drawable_voice_expression4,
            R.drawable.drawable_voice_expression5,
            R.drawable.drawable_voice_expression6,
            R.drawable.drawable_voice_expression7,
            R.drawable.drawable_voice_expression8,
    };

    //创建图片实体
    public static VoicePicBean createPicBean(String picData,int currentSpeed){
        // With no current device the bean is returned unsaved and without an address. Otherwise
        // stored VoicePicBean records are cleared first, so the saved one replaces them.
        VoicePicBean voicePicBean = null;
        voicePicBean = new VoicePicBean();
        voicePicBean.setPicData(picData);
        voicePicBean.setSpeed(currentSpeed);
        if (DeviceManager.getInstance().getCurrentDevice() != null) {
            DbUtils.deleteAllOfClass("dibot_db", 20, VoicePicBean.class);
            voicePicBean.setBluetooth_address(DeviceManager.getInstance().getCurrentDevice().getAddress());
            DbUtils.saveRecord("dibot_db", 20, voicePicBean);
        }
        return voicePicBean;
    }

    //更新界面状态
    public static void updateStatusViews(TextView tvStatus, ImageView ivWave, ImageView ivStatus, ImageView ivSpeaker, TextView tvBefore, boolean isOpening) {
        if (isOpening) {
            // The voice mode command is sent only when turning on; the off branch sends nothing.
            SppService.getInstance().writeAsync(CmdManager.getVoiceModeCmd((byte) 0));
            ivStatus.setImageDrawable(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.before));
            ivSpeaker.setImageDrawable(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.drawable_voice_state));
            tvBefore.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.voice_start));
            tvStatus.setVisibility(View.INVISIBLE);
            ivWave.setBackground(null);
            ivWave.setImageDrawable(null);
            // A new drawable is built on each call, so every start gets a fresh random frame
            // order.
            AnimationDrawable animationDrawable = new AnimationDrawable();
            if (!animationDrawable.isRunning()) {
                animationDrawable.setOneShot(false);
                for (int i = 0; i < animationFrames.length; i++) {
                    // Math.random() is below 1, so index runs 0 to 7 and stays within the eight
                    // frames.
                    int index = (int) (Math.random() * 8);
                    Drawable frame = GlobalApplication.getInstance().getResources().getDrawable(animationFrames[index]);
                    // Eight frames at 500 ms each give a 4 s cycle, looped because one-shot is
                    // off.
                    animationDrawable.addFrame(frame, 500);
                }
                ivWave.setBackground(animationDrawable);
                animationDrawable.start();
            }
        } else {
            tvStatus.setVisibility(View.INVISIBLE);
            ivWave.setBackground(null);
            tvBefore.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.voice_stop));
            ivSpeaker.setImageDrawable(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.voice_speaker));
            // The off branch clears the animated background and shows a still image in the same
            // view.
            ivWave.setImageDrawable(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.gang));
        }
    }

    public static void loadBitmapInto(final StrokeImageView target, byte[] data){
        // Decoding runs in PixelBitmapFactory's async source; observeOn moves delivery to the main
        // thread, as setImageBitmap needs.
        PixelBitmapFactory.loadBitmapAsync(data).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bitmap>() {
            @Override
            public void accept(Bitmap bitmap) throws Exception {
                target.setImageBitmap(bitmap);
            }
        });
    }

}
