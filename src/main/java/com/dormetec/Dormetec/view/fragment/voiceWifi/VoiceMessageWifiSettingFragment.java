package com.dormetec.Dormetec.view.fragment.voiceWifi;

import com.dormetec.Dormetec.event.ColorChangeEvent;

import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.PreferenceUtil;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.colorPicker.ColorPickerHSVFragment;
import com.dormetec.Dormetec.view.fragment.voiceWifi.model.VoiceWifiDataModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.VoiceClearedEvent;

/**
 * Text color, background color and speed are written to PreferenceUtil. The chat fragment reads
 * the two colors in returnLoad.
 */
@ContentView(R.layout.fragment_voice_message_wifi_setting)
public class VoiceMessageWifiSettingFragment extends BaseFragment {
    private String logTag = "VoiceSettingFragment";
    @ViewInject(R.id.voice_text_color)
    ImageView mVoiceTextColorView;
    @ViewInject(R.id.voice_bg_color)
    ImageView mVoiceBackgroundColorView;
    @ViewInject(R.id.seek_seekBar)
    SeekBar mSpeedSeekBar;
    @ViewInject(R.id.voice_clear)
    ImageView mVoiceClearView;
    /**
     * Records which button opened the color picker, so the ColorChangeEvent that comes back
     * updates the matching swatch and preference. Defaults to text.
     */
    private VOICE_SET_TYPE setType = VOICE_SET_TYPE.TEXT_TYPE;

    @Event(value = {R.id.voice_clear,
            R.id.voice_bg_color,
            R.id.voice_text_color})
    private void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.voice_bg_color:
                setType = VOICE_SET_TYPE.BACKGROUND_TYPE;
                itb.addFragment(BaseFragment.newInstance(itb, ColorPickerHSVFragment.class));
                break;
            case R.id.voice_text_color:
                setType = VOICE_SET_TYPE.TEXT_TYPE;
                itb.addFragment(BaseFragment.newInstance(itb, ColorPickerHSVFragment.class));
                break;
            case R.id.voice_clear:
                new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string.voice_message_wifi_setting_fragment_msg))
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .setPositiveButton(getString(R.string.voice_message_wifi_setting_fragment_positive_button), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Stored voices are cleared first, then VoiceClearedEvent makes
                                // the chat fragment reload its list on the main thread.
                                VoiceWifiDataModel.deleteOwnVoices();
                                EventBus.getDefault().post(new VoiceClearedEvent());
                            }
                        }).setNegativeButton(getString(R.string.voice_message_wifi_setting_fragment_negative_button), null).show();
                break;

            default:
                break;
        }
    }

    /**
     * Round swatch filled with the given color, used for both color previews.
     */
    private GradientDrawable createColorDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ColorChangeEvent event) {
        // Rebuilding with Color.rgb drops the alpha channel. 0x80FF0000 is stored as 0xFFFF0000,
        // fully opaque.
        int color = Color.rgb(Color.red(event.color), Color.green(event.color), Color.blue(event.color));
        if (setType == VOICE_SET_TYPE.TEXT_TYPE) {
            mVoiceTextColorView.setBackground(createColorDrawable(color));
            PreferenceUtil.setVoiceTextColor(color);
        } else {
            mVoiceBackgroundColorView.setBackground(createColorDrawable(color));
            PreferenceUtil.setVoiceBackgroundColor(color);
        }

    }

    @Override
    protected void standardLoad() {
        // ColorChangeEvent is received only between this registration and the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        int textColor = PreferenceUtil.getVoiceTextColor();
        this.mVoiceTextColorView.setBackground(createColorDrawable(textColor));
        int bgColor = PreferenceUtil.getVoiceBackgroundColor();
        this.mVoiceBackgroundColorView.setBackground(createColorDrawable(bgColor));
        this.itb.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentUtils.setBackEnabled(false);
            }
        });

        mSpeedSeekBar.setProgress(PreferenceUtil.getVoiceSpeed());
        mSpeedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saved only when a drag ends, so the setProgress call above never writes the
                // preference back.
                PreferenceUtil.setVoiceSpeed(seekBar.getProgress());
            }
        });
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void returnLoad(boolean isReturn) {

    }

    enum VOICE_SET_TYPE {
        TEXT_TYPE,
        BACKGROUND_TYPE,
    }
}
