/*
 * A panel with a seek bar, a percentage label and a confirm text, used to pick an alpha value.
 * While the user drags, changes go to the listener at most once per 100 ms with isFinished false.
 * On release, the final value goes out with isFinished true. setAlphaFromDraw updates the bar and
 * label from outside, and the confirm text reports through onConfirm.
 */
package com.dormetec.Dormetec.view.fragment.designNew.view;

import com.dormetec.Dormetec.utils.ResourceUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dormetec.Dormetec.R;

/**
 * 设计页面透明度自定义View
 */
public class DesignAlphaView extends ConstraintLayout {

    private AppCompatSeekBar seekBar;
    private TextView confirmText;
    private TextView alphaText;
    /**
     * This must be set before the user touches the bar or the confirm text, because the handlers
     * call it directly.
     */
    private IDesignAlpha listener;
    /**
     * Starts at 0, so the first change always gets past the throttle. onStopTrackingTouch also
     * resets it.
     */
    private long lastUpdateTime = 0;
    private String logTag = getClass().getSimpleName();

    public interface IDesignAlpha {
        void onAlphaChanged(int alpha,boolean isFinished);
        void onConfirm();
    }

    public DesignAlphaView(Context context) {
        super(context);
        initView(context);
    }

    public DesignAlphaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DesignAlphaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.view_design_alpha,this);
        seekBar = findViewById(R.id.seekbar_alpha);
        confirmText = findViewById(R.id.tv_alpha_confirm);
        alphaText = findViewById(R.id.tv_alpha_alpha);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int alpha = seekBar.getProgress();
                // 限制回调频率为100ms一次
                if(System.currentTimeMillis()-lastUpdateTime>100) {
                    lastUpdateTime = System.currentTimeMillis();
                    listener.onAlphaChanged(alpha, false);
                    // Shows alpha as a whole percent of 255 using integer division, so 128 gives
                    // 12800 / 255 = 50 and 255 gives 100.
                    alphaText.setText(ResourceUtils.getStringRes(R.string.design_onclick_item_12) + alpha * 100 / 255);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int alpha = seekBar.getProgress();
                lastUpdateTime = System.currentTimeMillis();
                listener.onAlphaChanged(alpha,true);
                alphaText.setText(ResourceUtils.getStringRes(R.string.design_onclick_item_12) + alpha*100 / 255);
            }
        });
        confirmText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
            }
        });
    }

    /**
     * Syncs the bar with an alpha set elsewhere. setProgress can fire onProgressChanged, which
     * does not check fromUser, so the listener may also receive this value if the throttle allows
     * it.
     */
    public void setAlphaFromDraw(int alpha){
        alphaText.setText(ResourceUtils.getStringRes(R.string.design_onclick_item_12)+alpha*100/255);
        seekBar.setProgress(alpha);
    }
    public void setInterface(IDesignAlpha listener){
        this.listener = listener;
    }
}
