/*
 * Shows a two-wheel picker dialog, preloaded with values the caller hands in. On save it passes
 * the chosen pair to an IWifiChannelSettingView and then closes. The caller must set the start
 * values and the receiving view before the dialog builds its views, because initView reads them
 * only once in onCreateView. The cancel button only dismisses.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi;

import com.dormetec.Dormetec.utils.WindowUtil;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelSettingView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.dialog_wifi_channel_time)
public class WifiChannelTimeDialog extends DialogFragment {
    @ViewInject(R.id.qp_time_hour)
    NumberPicker qp_time_hour;
    @ViewInject(R.id.qp_time_min)
    NumberPicker qp_time_min;
    @ViewInject(R.id.btn_neg)
    TextView btn_neg;
    @ViewInject(R.id.btn_pos)
    TextView btn_pos;


    private IWifiChannelSettingView settingView;

    /**
     * Initial wheel positions, read only once by initView. setHour and setMinute must therefore
     * run before the view is created; later calls do not move the wheels.
     */
    private int hour;
    private int minute;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = x.view().inject(this, inflater, container);
        if (view != null) {
            WindowUtil.setLightStatusIcons(view);
        }
        // Runs after injection because initView dereferences the injected pickers and buttons.
        initView();
        return view;
    }

    private void initView() {
        btn_neg.setText(getResources().getString(R.string.public_cancel));
        btn_pos.setText(getResources().getString(R.string.tab3_save));
        qp_time_hour.setMinValue(0);
        qp_time_hour.setMaxValue(59);
        qp_time_hour.setValue(hour);
        // Blocking descendant focus keeps the NumberPicker's inner text field from taking focus,
        // so values change only by scrolling or flinging the wheel.
        qp_time_hour.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        qp_time_min.setMinValue(0);
        qp_time_min.setMaxValue(59);
        qp_time_min.setValue(minute);
        qp_time_min.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    @Event({R.id.btn_neg,R.id.btn_pos})
    private void Click(View view) {
        switch (view.getId()){
            case R.id.btn_neg:
                dismiss();
                break;
            case R.id.btn_pos:
                // Dismissal sits inside the null check, so without a receiver set through
                // setSettingView the selection is not delivered and the dialog stays open.
                if (settingView != null){
                    settingView.onTimeSelected(qp_time_hour.getValue(),qp_time_min.getValue());
                    dismiss();
                }
                break;
        }
    }

    public void setSettingView(IWifiChannelSettingView settingView) {
        this.settingView = settingView;
    }

    /**
     * Styles the dialog window each time the fragment starts: a translucent white background and
     * no dimming of the screen behind it.
     */
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white_transparent)));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is 80% of the screen width, truncated to int; for example 1080 px gives 864
        // px. The height follows the content.
        lp.width = (int) ((double) WindowUtil.getScreenWidth() * 0.8d);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = 0.0f;
        window.setAttributes(lp);
    }

    public void setHour(int hour) {
        this.hour = hour;
    }
    public void setMinute(int minute) {
        this.minute = minute;
    }
}
