/*
 * Shows and edits the voice display settings: text color, background color and speed, plus a
 * confirmed clear of all voice data. Stored values come from VoiceSettingUtils when the view
 * loads, and each change is written back straight away. Picking a color takes two steps: a swatch
 * click records the target in voiceSetType and opens ColorPickerFragment, and a later
 * ColorSelectEvent on the main thread is applied to that target. The EventBus registration made in
 * standardLoad lasts until onDestroy.
 */
package com.dormetec.Dormetec.view.fragment.wifiVoice;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.color.ColorSelectEvent;
import com.dormetec.Dormetec.event.voice.VoiceClearEvent;
import com.dormetec.Dormetec.utils.VoiceSettingUtils;
import com.dormetec.Dormetec.utils.VoiceUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.gallery.ColorPickerFragment;
import com.dormetec.Dormetec.view.fragment.wifiVoice.model.VoiceWifiModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_voice_wifi_setting)
public class VoiceWifiSettingFragment extends BaseFragment {

    private String logTag = "VoiceSettingFragment";
    @ViewInject(R.id.voice_setting_text_color)
    ImageView textColorView;
    @ViewInject(R.id.voice_setting_background_color)
    ImageView backgroundColorView;
    @ViewInject(R.id.voice_speed_process)
    SeekBar speedSeekBar;
    /**
     * Defaults to TEXT_TYPE, so a color event that arrives before any swatch click changes the
     * text color.
     */
    private VOICE_SET_TYPE voiceSetType = VOICE_SET_TYPE.TEXT_TYPE;

    /**
     * Says which swatch and stored setting the next picked color is applied to.
     */
    enum VOICE_SET_TYPE {
        TEXT_TYPE,
        BACKGROUND_TYPE
    }

    /**
     * Each call builds a new oval drawable filled with one solid color, so the two swatches never
     * share a drawable.
     */
    private GradientDrawable createCircleDrawable(int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }

    @Override
    protected void standardLoad() {
        // This must come before any ColorSelectEvent can reach onMessageEvent; the matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);
        int textColor = VoiceSettingUtils.getVoiceTextColor();
        textColorView.setBackground(createCircleDrawable(textColor));
        int bgColor = VoiceSettingUtils.getVoiceBackgroundColor();
        backgroundColorView.setBackground(createCircleDrawable(bgColor));
        // Closing through itb's close listener marks the voice setting as no longer open.
        itb.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoiceUtils.setVoiceSettingOpen(false);
            }
        });
        // The bar starts at the stored speed, so it shows the current value before the user
        // touches it.
        speedSeekBar.setProgress(VoiceSettingUtils.getVoiceSpeed());
        speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The speed is saved only when the drag ends, not on each progress step, so one
                // drag causes one write.
                VoiceSettingUtils.setVoiceSpeed(seekBar.getProgress());
            }
        });
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // Applies the picked color (without alpha) to whichever target was chosen last
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ColorSelectEvent event) {
        // The color is rebuilt from its red, green and blue parts, which forces it to be fully
        // opaque; for example, 0x80FF0000 becomes 0xFFFF0000.
        int r = Color.red(event.color);
        int g = Color.green(event.color);
        int b = Color.blue(event.color);
        int color = Color.rgb(r, g, b);
        if (voiceSetType == VOICE_SET_TYPE.TEXT_TYPE) {
            textColorView.setBackground(createCircleDrawable(color));
            VoiceSettingUtils.setVoiceTextColor(color);
        } else {
            backgroundColorView.setBackground(createCircleDrawable(color));
            VoiceSettingUtils.setVoiceBackgroundColor(color);
        }
    }

    @Override
    protected void returnLoad(boolean b) {

    }

    @Event({R.id.voice_setting_text_color, R.id.voice_setting_clear, R.id.voice_setting_background_color})
    private void buttonClick(View v) {
        switch (v.getId()) {
            case R.id.voice_setting_text_color:
                // The target is set before the picker opens, so the color event that follows
                // updates this swatch.
                voiceSetType = VOICE_SET_TYPE.TEXT_TYPE;
                itb.addFragment(ColorPickerFragment.newInstance(itb, ColorPickerFragment.class));
                break;
            case R.id.voice_setting_background_color:
                voiceSetType = VOICE_SET_TYPE.BACKGROUND_TYPE;
                itb.addFragment(ColorPickerFragment.newInstance(itb, ColorPickerFragment.class));
                break;
            case R.id.voice_setting_clear:
                // Clearing happens only after confirmation; the cancel button has no action of its
                // own.
                new TimeBoxDialog(getActivity())
                        .builder()
                        .setMsg(getString(R.string.voice_confirm_clean))
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .setPositiveButton(getString(R.string.dialog_ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                VoiceWifiModel.clearAll();
                                // The event is posted after clearAll, so subscribers that react to
                                // it see the model already empty.
                                EventBus.getDefault().post(new VoiceClearEvent());
                            }
                        })
                        .setNegativeButton(getString(R.string.dialog_cancel), null)
                        .show();
                break;
        }
    }

}
