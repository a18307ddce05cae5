/*
 * Maps signed colour offsets onto SeekBar progress by a fixed shift: hue progress 0 to 360 minus
 * 180, and saturation and lightness progress 0 to 200 minus 100. While a finger drags, the
 * listener gets the current triple at most once per 100 ms, and lifting the finger always sends a
 * final triple with isFinished true. setHsl moves the bars the other way without reporting,
 * because those changes arrive with fromUser false. setInterface has to be called before any touch
 * reaches a bar or the confirm text, because listener is called directly.
 */
package com.dormetec.Dormetec.view.fragment.designNew.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dormetec.Dormetec.R;

/**
 * The panel that shifts the current layer's colours: hue (-180 to 180 degrees), saturation and
 * lightness (-100 to 100 percent), one slider each, and a confirm text that closes it.
 */
public class DesignHSLView extends LinearLayout {

    private final SeekBar hueBar, saturationBar, lightnessBar;
    private IDesignHSL listener;
    /**
     * Shared by all three bars, so the 100 ms limit applies to the panel as a whole, not to each
     * bar.
     */
    private long lastUpdateTime = 0;

    /** The values as the bars show them; isFinished is true only for the value reported when the finger lifts. */
    public interface IDesignHSL {
        void onHslChanged(int hue, int saturation, int lightness, boolean isFinished);
        void onConfirm();
    }

    public DesignHSLView(Context context) {
        this(context, null);
    }

    public DesignHSLView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        hueBar = addBar(context, 360);
        saturationBar = addBar(context, 200);
        lightnessBar = addBar(context, 200);
        TextView confirmText = new TextView(context);
        confirmText.setText(R.string.confirm);
        confirmText.setOnClickListener(v -> listener.onConfirm());
        addView(confirmText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private SeekBar addBar(Context context, int max) {
        SeekBar bar = new SeekBar(context);
        bar.setMax(max);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // 限制回调频率为100ms一次
                if (fromUser && System.currentTimeMillis() - lastUpdateTime > 100) {
                    // Example: moves 60 ms and 130 ms after the last report give one report, at
                    // 130 ms; the 60 ms move is dropped.
                    lastUpdateTime = System.currentTimeMillis();
                    report(false);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Resetting the time here means moves within 100 ms of the lift send no further
                // non-final report.
                lastUpdateTime = System.currentTimeMillis();
                report(true);
            }
        });
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return bar;
    }

    private void report(boolean isFinished) {
        // Example: hue progress 90 gives -90, saturation 150 gives 50, lightness 100 gives 0.
        listener.onHslChanged(hueBar.getProgress() - 180, saturationBar.getProgress() - 100, lightnessBar.getProgress() - 100, isFinished);
    }

    public void setHsl(int hue, int saturation, int lightness) {
        // SeekBar clamps progress to 0..max, so offsets outside -180..180 or -100..100 end up at
        // the nearest end.
        hueBar.setProgress(hue + 180);
        saturationBar.setProgress(saturation + 100);
        lightnessBar.setProgress(lightness + 100);
    }

    public void setInterface(IDesignHSL listener) {
        this.listener = listener;
    }
}
