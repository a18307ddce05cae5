/*
 * Bottom-sheet dialog for shaping a ten-band equalizer. Ten bars are tagged 1–10, and each one
 * feeds the lineData map under its tag, so EqualizerLineView redraws the curve while a bar moves.
 * Only a released bar writes its value into values (index = tag − 1). When the dialog is
 * destroyed, values goes to the parent ESportEqualizerFragment, which turns it into band gains.
 */
package com.dormetec.Dormetec.view.fragment.eSport;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.DensityUtil2;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.dialog_e_sport_equalizer)
public class ESportEqualizerDialog extends BottomSheetDialogFragment implements EqualizerProgressBar.OnEqualizerProgressBarListener {
    @ViewInject(R.id.equalizer_line)
    EqualizerLineView equalizer_line;

    @ViewInject(R.id.equalizer_bar_1)
    EqualizerProgressBar equalizer_bar_1;
    @ViewInject(R.id.equalizer_bar_2)
    EqualizerProgressBar equalizer_bar_2;
    @ViewInject(R.id.equalizer_bar_3)
    EqualizerProgressBar equalizer_bar_3;
    @ViewInject(R.id.equalizer_bar_4)
    EqualizerProgressBar equalizer_bar_4;
    @ViewInject(R.id.equalizer_bar_5)
    EqualizerProgressBar equalizer_bar_5;
    @ViewInject(R.id.equalizer_bar_6)
    EqualizerProgressBar equalizer_bar_6;
    @ViewInject(R.id.equalizer_bar_7)
    EqualizerProgressBar equalizer_bar_7;
    @ViewInject(R.id.equalizer_bar_8)
    EqualizerProgressBar equalizer_bar_8;
    @ViewInject(R.id.equalizer_bar_9)
    EqualizerProgressBar equalizer_bar_9;
    @ViewInject(R.id.equalizer_bar_10)
    EqualizerProgressBar equalizer_bar_10;

    @ViewInject(R.id.tv_reset)
    TextView tv_reset;

    /**
     * Tag-to-value map drawn by equalizer_line. The same map instance is reused on every update.
     */
    private Map lineData = new HashMap();
    private List bars = new ArrayList();

    /**
     * Ten bar positions, with 50 as the neutral midpoint. resetBars replaces the array each time
     * it runs.
     */
    int[] values;
    private ESportEqualizerFragment fragment;
    /**
     * The order of the adds fixes each bar's tag and its index in values. Listeners are attached
     * only after the first reset, so that initial reset does not go through the callbacks.
     */
    private void initView(){ setRoundedBackground(tv_reset,15,Color.WHITE);
        //add
        bars.add(equalizer_bar_1);
        bars.add(equalizer_bar_2);
        bars.add(equalizer_bar_3);
        bars.add(equalizer_bar_4);
        bars.add(equalizer_bar_5);
        bars.add(equalizer_bar_6);
        bars.add(equalizer_bar_7);
        bars.add(equalizer_bar_8);
        bars.add(equalizer_bar_9);
        bars.add(equalizer_bar_10);
        resetBars();
        //tag
        for (int i = 0; i < bars.size(); i++) {
            ((EqualizerProgressBar)bars.get(i)).setTag(i+1);
            ((EqualizerProgressBar)bars.get(i)).setOnEqualizerProgressBarListener(this);
        }
    }

    private void setRoundedBackground(View view, int cornerDp, int color) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        bg.setCornerRadius(DensityUtil2.dp2px(getContext(), cornerDp));
        view.setBackground(bg);
    }

    private void resetBars(){
        // A fresh array of 50s discards earlier edits. If the dialog closes right after a reset,
        // the parent gets all 50s, which become band gains of 0.
        values = new int[]{50,50,50,50,50,50,50,50,50,50};
        for (int i = 0; i < bars.size(); i++) {
            ((EqualizerProgressBar)bars.get(i)).setTag(i+1);
        }

        for (int i = 0; i < values.length; i++) {
            ((EqualizerProgressBar) bars.get(i)).setProcessValue(values[i]);
            // Keys start at 1 because EqualizerLineView reads its points from key 1 up to the
            // map's size.
            lineData.put(i + 1, (float) values[i]);
        }
        equalizer_line.setData(lineData);
    }

    @Event(R.id.tv_reset)
    private void mClick(View view){
        switch (view.getId()){
            case R.id.tv_reset:
                // Asks for confirmation first; only the positive button resets the bars.
                new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string.e_sport_equalizer_dialog_msg))
                        .setPositiveButton(getString(R.string.wifi_channel_subscribe_fragment_positive_button), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                resetBars();
                            }
                        }).setNegativeButton("",null).show();
                break;
            default:break;
        }
    }
    @Override
    public void onBarReleased(View view, float n) {
        int key = (int) view.getTag();
        lineData.put(key,n);
        equalizer_line.setData(lineData);
        // The tag must be 1–10; any other tag would be out of range for the ten-element array.
        values[key - 1] = (int) n;
    }

    @Override
    public void onBarProgressChanged(View view, float n) {
        int key = (int) view.getTag();
        lineData.put(key,n);
        equalizer_line.setData(lineData);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.ESportEqualizerDialog);
        // The values reach the device only when the dialog is shown as a child of
        // ESportEqualizerFragment. Otherwise fragment stays null and onDestroy sends nothing.
        if (getParentFragment() instanceof ESportEqualizerFragment) {
            fragment = (ESportEqualizerFragment) getParentFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = x.view().inject(this, inflater, container);
        // configure the bottom sheet behavior once the view is attached
        root.post(new Runnable() {
            @Override
            public void run() {
                View decorView = (View) root.getParent();
                CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams)decorView.getLayoutParams()).getBehavior();
                BottomSheetBehavior bs = (BottomSheetBehavior) behavior;
                bs.setHideable(false );
            }
        });
        // Runs after inject, because the bar fields are only set once xUtils has injected the
        // views.
        initView();
        return root;
    }

    @Override
    public void onDestroy() {
        //更新
        if(this.fragment!=null){
            // Closing the dialog is what applies the edits, so there is no separate confirm
            // button.
            fragment.applyEqualizerValues(values);
        }
        super.onDestroy();
    }
}
