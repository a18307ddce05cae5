/*
 * Screen for editing a text-overlay configuration: background card, text size, speed and color.
 * One config object is held in memory. Each control changes one field and then saves the whole
 * object through DanmakuModel.saveBlueConfig. standardLoad wires the cards, styles the views,
 * shows loading and asks the model for the stored config. The model's reply, showBlueConfig,
 * replaces the object, syncs the controls and hides loading. lazyLoad wires the seek bars, the
 * send button and the color dialog. The send button sends the typed text on press, not on release.
 */
package com.dormetec.Dormetec.view.fragment.danmaku;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.WindowUtil;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.danmaku.DanmakuGetBlueConfigResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.danmaku.model.DanmakuModel;
import com.dormetec.Dormetec.view.fragment.danmaku.view.IBlueDanmakuMainView;
import com.google.android.material.card.MaterialCardView;

import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_blue_danmaku_main)
public class BlueDanmakuMainFragment extends BaseFragment implements IBlueDanmakuMainView {
    /**
     * Built in standardLoad; a card's position in this list is the background index stored in the
     * config.
     */
    private List<MaterialCardView> cardList;
    @ViewInject(R.id.card_bg_1)
    MaterialCardView card_bg_1;
    @ViewInject(R.id.card_bg_2)
    MaterialCardView card_bg_2;
    @ViewInject(R.id.card_bg_3)
    MaterialCardView card_bg_3;
    @ViewInject(R.id.cl_play_layout)
    ConstraintLayout cl_play_layout;
    @ViewInject(R.id.cl_replace_bg)
    ConstraintLayout cl_replace_bg;
    /**
     * Shared state that every listener mutates and saves. showBlueConfig swaps in the loaded
     * object, so edits made before the load reach the default instance instead.
     */
    private DanmakuGetBlueConfigResponse config;
    @ViewInject(R.id.et_context)
    AppCompatEditText et_context;
    @ViewInject(R.id.sb_font_size)
    AppCompatSeekBar sb_font_size;
    @ViewInject(R.id.sb_speed)
    AppCompatSeekBar sb_speed;
    @ViewInject(R.id.tv_color)
    TextView tv_color;
    @ViewInject(R.id.tv_send)
    TextView tv_send;
    /**
     * Stroke colors for unselected and selected background cards.
     */
    private final int normalStrokeColor = Color.parseColor("#FF565961");
    private final int selectedStrokeColor = Color.parseColor("#FF5A64EA");

    /**
     * Starts with an empty config so getConfig is non-null before any load completes.
     */
    public BlueDanmakuMainFragment() {
        this.config = new DanmakuGetBlueConfigResponse();
    }

    @Override
    protected void standardLoad() {
        this.cardList = Arrays.asList(this.card_bg_1, this.card_bg_2, this.card_bg_3);
        for (int i = 0; i < this.cardList.size(); i++) {
            // Copies the loop index so each listener keeps its own card number.
            final int index = i;
            this.cardList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Highlights the tapped card, records its index, then saves the whole config.
                    selectBackgroundCard(index);
                    getConfig().setBackground(index);
                    DanmakuModel.getInstance().saveBlueConfig(getConfig());
                }
            });
        }
        // Idle style of the send button; the touch listener restores these same values on release
        // or cancel.
        applyStyleToView(this.tv_send, Color.parseColor("#2A303C"), 28, 2, Color.parseColor("#4C515B"));
        applyStyleToView(this.tv_color, -1, 28, 2, Color.parseColor("#4C515B"));
        applyStyleToView(this.cl_play_layout, Color.parseColor("#282D38"), 20, 0, 0);
        applyStyleToView(this.cl_replace_bg, Color.parseColor("#282D38"), 20, 0, 0);
        // The loading indicator stays up until showBlueConfig hides it.
        this.itb.showLoading("");
        DanmakuModel.getInstance().loadBlueConfig(this);
    }

    /**
     * Marks only the card at selectedIndex. An index outside 0 to 2, for example 3, leaves all
     * three cards with the normal stroke.
     */
    private void selectBackgroundCard(int selectedIndex) {
        for (int i = 0; i < this.cardList.size(); i++) {
            if (i == selectedIndex) {
                this.cardList.get(i).setStrokeColor(this.selectedStrokeColor);
            } else {
                this.cardList.get(i).setStrokeColor(this.normalStrokeColor);
            }
        }
    }

    @Override
    protected void lazyLoad() {
        this.sb_font_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saves only when the user lets go, not on every progress step during a drag.
                getConfig().setTextSize(seekBar.getProgress());
                DanmakuModel.getInstance().saveBlueConfig(getConfig());
            }
        });
        this.sb_speed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                getConfig().setSpeed(BlueDanmakuMainFragment.this.sb_speed.getProgress());
                DanmakuModel.getInstance().saveBlueConfig(getConfig());
            }
        });
        this.tv_send.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // sends on press, restores the normal style on release or cancel
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // With empty input, shows a toast and consumes the press without switching
                        // to the pressed style, so release just reapplies the idle style.
                        if (TextUtils.isEmpty(BlueDanmakuMainFragment.this.et_context.getText().toString())) {
                            ToastUtil.showToast(BlueDanmakuMainFragment.this.getString(R.string.blue_danmaku_main_fragment_show));
                            return true;
                        }
                        BlueDanmakuMainFragment.this.itb.showLoading("", 300);
                        WindowUtil.hideSoftInput(BlueDanmakuMainFragment.this.et_context, BlueDanmakuMainFragment.this.et_context.getContext());
                        // Reads the text before clearing the field. Clearing it means a second
                        // press with no new input hits the empty check instead of resending.
                        DanmakuModel.getInstance().sendText(BlueDanmakuMainFragment.this.et_context.getText().toString());
                        BlueDanmakuMainFragment.this.et_context.setText("");
                        // Pressed style, shown until ACTION_UP or ACTION_CANCEL.
                        BlueDanmakuMainFragment.this.applyStyleToView(BlueDanmakuMainFragment.this.tv_send, Color.parseColor("#7C85FF"), 28, 2, Color.parseColor("#9EA5FF"));
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        BlueDanmakuMainFragment.this.applyStyleToView(BlueDanmakuMainFragment.this.tv_send, Color.parseColor("#2A303C"), 28, 2, Color.parseColor("#4C515B"));
                        break;
                }
                // Returning true for every action keeps the following UP or CANCEL events coming
                // to this listener, so the idle style is restored.
                return true;
            }
        });
        this.tv_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DanmakuColorDialog dialog = new DanmakuColorDialog();
                dialog.setSelectColorListener(new DanmakuColorDialog.OnSelectColorListener() {
                    @Override
                    public void onColorSelected(int color) {
                        // Masks off the alpha byte and formats six uppercase hex digits. For
                        // example, 0xFF5A64EA becomes "#5A64EA", which Color.parseColor later
                        // reads back as fully opaque.
                        getConfig().setColor(String.format("#%06X", new Object[]{Integer.valueOf(16777215 & color)}));
                        DanmakuModel.getInstance().saveBlueConfig(getConfig());
                        BlueDanmakuMainFragment.this.applyStyleToView(BlueDanmakuMainFragment.this.tv_color, color, 28, 2, Color.parseColor("#4C515B"));
                    }
                }, Color.parseColor(getConfig().getColor()));
                dialog.show(BlueDanmakuMainFragment.this.getChildFragmentManager(), "");
            }
        });
    }

    @Override
    public void returnLoad(boolean connectState) {
        this.itb.setBackVisibility(View.VISIBLE);
        this.itb.setPlusVisibility(View.GONE);
        this.itb.setTitle(getString(R.string.blue_danmaku_main_fragment_title));
    }

    @Override
    public void showBlueConfig(DanmakuGetBlueConfigResponse response) {
        // A null response keeps the current config and controls but still hides loading.
        if (response != null) {
            // Later listener edits now modify and save this loaded object.
            this.config = response;
            this.sb_font_size.setProgress(response.getTextSize());
            this.sb_speed.setProgress(response.getSpeed());
            applyStyleToView(this.tv_color, Color.parseColor(response.getColor()), 28, 2, Color.parseColor("#4C515B"));
            selectBackgroundCard(response.getBackground());
        }
        this.itb.hideLoading();
    }

    /**
     * Builds a rounded rectangle with fill and stroke, converting the radius and stroke width from
     * dp to pixels. Callers that pass a width and color of 0 get a plain fill.
     */
    private void applyStyleToView(View view, int backgroundColor, int cornerRadiusDp, int strokeWidthDp, int strokeColor) {
        GradientDrawable mGroupDrawable = new GradientDrawable();
        mGroupDrawable.setCornerRadius((float) DensityUtil2.dp2px(getContext(), (float) cornerRadiusDp));
        mGroupDrawable.setColor(backgroundColor);
        mGroupDrawable.setStroke(DensityUtil2.dp2px(getContext(), (float) strokeWidthDp), strokeColor);
        view.setBackground(mGroupDrawable);
    }

    @Event({R.id.card_bg_1, R.id.card_bg_2, R.id.card_bg_3})
    private void onClick(View view) {
        view.getId();
    }

    /**
     * Listeners call this instead of holding a reference, so they see the object that
     * showBlueConfig swapped in.
     */
    private DanmakuGetBlueConfigResponse getConfig() {
        return this.config;
    }
}
