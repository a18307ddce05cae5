/*
 * Runs the screen for sending Wi-Fi danmaku: typed text in a saved color, or a face picked from a
 * two-page pager. standardLoad does all setup: it registers for face-selection events and wires
 * every touch and click handler, and onDestroy unregisters. The chosen color is kept in
 * preferences under colorKey and is read both to paint tv_color and at send time. Text goes out
 * through DanmakuModel.sendColoredText, which reports back through showLoading. A face goes out
 * through sendFace using faceIndex, which onMessage keeps updated from events.
 */
package com.dormetec.Dormetec.view.fragment.danmaku;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.ToastUtil;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.danmaku.event.DanmakuFaceIndexEvent;
import com.dormetec.Dormetec.view.fragment.danmaku.model.DanmakuModel;
import com.dormetec.Dormetec.view.fragment.danmaku.view.IWifiDanmakuMainView;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_wifi_danmaku_main)
public class WifiDanmakuMainFragment extends BaseFragment implements IWifiDanmakuMainView {
    /**
     * Preference key holding the chosen color as a "#RRGGBB" string. The color dialog writes it,
     * and it is read when painting tv_color and when sending text.
     */
    final private String colorKey = "DanmakuMainFragment_ColorKey";
    @ViewInject(R.id.iv_emote)
    ImageView iv_emote;
    @ViewInject(R.id.tv_send)
    TextView tv_send;
    @ViewInject(R.id.et_context)
    AppCompatEditText et_context;
    @ViewInject(R.id.tv_color)
    TextView tv_color;
    @ViewInject(R.id.vp_face)
    ViewPager2 vp_face;
    @ViewInject(R.id.cl_indicator_layout)
    ConstraintLayout cl_indicator_layout;
    @ViewInject(R.id.tv_indicator_start)
    TextView tv_indicator_start;
    @ViewInject(R.id.tv_indicator_end)
    TextView tv_indicator_end;
    @ViewInject(R.id.cl_root_layout)
    ConstraintLayout cl_root_layout;
    /**
     * Absolute face number across pages. onMessage sets it, and pressing iv_emote sends it. It
     * stays 0 until the first event arrives.
     */
    private int faceIndex;

    /**
     * Replaces the view's background with a new rounded rectangle. Radius and border width are
     * given in dp and converted to pixels for the current context. Passing 0 for borderWidthDp
     * draws no border, as the page indicators do.
     */
    private void applyRoundBackground(TextView textView, int bgColor, int radiusDp, int borderWidthDp, int borderColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(DensityUtil2.dp2px(getContext(), radiusDp));
        gradientDrawable.setColor(bgColor);
        gradientDrawable.setStroke(DensityUtil2.dp2px(getContext(), borderWidthDp), borderColor);
        textView.setBackground(gradientDrawable);
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * DanmakuModel.sendColoredText calls this on the main thread, with true on success and false
     * on error. The input is cleared only on success, so a failed message stays in the box for
     * another try. hideLoading runs in both cases, ending the loading started when sending began.
     */
    @Override
    public void showLoading(boolean b) {
        if (b) {
            ToastUtil.showToast(getString(R.string.danmaku_main_activity_send_success));
            et_context.setText("");
        }
        itb.hideLoading();
    }

    /**
     * Pairs with the registration in standardLoad, so the event bus keeps no reference to this
     * fragment after it is destroyed.
     */
    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * Turns a page-relative face position into one absolute index. For example, page 1, index 3
     * gives 3 + 1 * 18 = 21. It runs on the main thread, the same thread as the touch handler that
     * reads faceIndex.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(DanmakuFaceIndexEvent event) {
        // 18 faces per page
        faceIndex = event.index + event.page * 18;
    }

    @Override
    public void returnLoad(boolean b) {
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setPlusVisibility(View.GONE);
        itb.setTitle(getString(R.string.alarm_activity_wifi_danmaku));
    }

    @Override
    protected void standardLoad() {
        // This registration is what lets onMessage receive face events, and onDestroy undoes it.
        EventBusUtils.registerIfNeeded(this);

        applyRoundBackground(tv_send, Color.parseColor("#2A303C"), 28, 2, Color.parseColor("#4C515B"));
        // Paints tv_color with the saved color, so the button shows the current choice as soon as
        // the screen opens.
        applyRoundBackground(tv_color, Color.parseColor(PreferenceUtil.getString(colorKey)), 28, 2, Color.parseColor("#4C515B"));

        iv_emote.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The face is sent on press, not on release, using whatever faceIndex holds at
                // that moment. The pressed icon stays until the finger lifts or the gesture is
                // cancelled.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DanmakuModel.getInstance().sendFace(faceIndex);
                        iv_emote.setImageResource(R.mipmap.danmaku_wifi_ic_facesel_dark);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        iv_emote.setImageResource(R.mipmap.danmaku_wifi_ic_face_dark);
                        break;
                }
                // Consuming ACTION_DOWN is what keeps ACTION_UP and ACTION_CANCEL coming to this
                // listener, so the normal icon is restored.
                return true;
            }
        });
        tv_send.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Empty input only shows a toast: nothing is sent and the button keeps its
                        // idle look. True is still returned, so the release events arrive and
                        // reset the button.
                        if (TextUtils.isEmpty(et_context.getText().toString())) {
                            ToastUtil.showToast(getString(R.string.danmaku_main_activity_no_context));
                            return true;
                        }
                        // Loading is shown before the request starts, and showLoading ends it when
                        // the result comes back.
                        itb.showLoading("");
                        WindowUtil.hideSoftInput(et_context, et_context.getContext());
                        // The color is read from preferences at send time, so a choice made in the
                        // dialog applies to the next message sent.
                        DanmakuModel.getInstance().sendColoredText(WifiDanmakuMainFragment.this, et_context.getText().toString(), PreferenceUtil.getString(colorKey));
                        applyRoundBackground(tv_send, Color.parseColor("#7C85FF"), 28, 2, Color.parseColor("#9EA5FF"));
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Restores the idle look on release or cancel, whether or not a message
                        // was sent.
                        applyRoundBackground(tv_send, Color.parseColor("#2A303C"), 28, 2, Color.parseColor("#4C515B"));

                        break;
                }
                return true;
            }
        });
        tv_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new dialog is built on each click, with the stored color passed in as its
                // starting selection.
                DanmakuColorDialog dialog = new DanmakuColorDialog();
                String savedColor = PreferenceUtil.getString(colorKey);

                dialog.setSelectColorListener(new DanmakuColorDialog.OnSelectColorListener() {
                    @Override
                    public void onColorSelected(int color) {
                        // Masking with 0xFFFFFF drops the alpha byte, so the stored string always
                        // has six hex digits. For example, 0xFF7C85FF becomes "#7C85FF".
                        PreferenceUtil.putString(colorKey, String.format("#%06X", 0xFFFFFF & color));
                        applyRoundBackground(tv_color, color, 28, 2, Color.parseColor("#4C515B"));
                    }
                }, Color.parseColor(savedColor));
                dialog.show(getChildFragmentManager(), "");
            }
        });
        // Drops line breaks, surrogate characters and other symbols (type 28)
        et_context.setFilters(new InputFilter[]{
                new InputFilter() {
                    // Keeps only the accepted characters of the inserted range, so pasting "ab", a
                    // newline and "cd" yields "abcd". The surrogate check removes characters
                    // outside the Basic Multilingual Plane, such as most emoji.
                    public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend) {
                        StringBuilder filteredText = new StringBuilder();
                        for (int i = start; i < end; i++) {
                            char char_current = src.charAt(i);
                            if (char_current != '\n'
                                    && char_current != '\r'
                                    && !Character.isSurrogate(char_current)
                                    && Character.getType(char_current) != 28) {

                                filteredText.append(char_current);
                            }
                        }
                        // Returning null tells Android to accept the input unchanged when nothing
                        // was removed. Otherwise the filtered text replaces the inserted range.
                        return (filteredText.length() == end - start) ? null : filteredText.toString();
                    }
                }
        });
        // Tapping empty space in the root layout dismisses the soft keyboard.
        cl_root_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WindowUtil.hideSoftInput(et_context, et_context.getContext());
            }
        });
        // With only two pages, a limit of 2 keeps both face pages alive instead of recreating them
        // on each swipe.
        vp_face.setOffscreenPageLimit(2);
        // Passing this fragment ties the page fragments to its child fragment manager and
        // lifecycle.
        vp_face.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public Fragment createFragment(int position) {
                DanmakuFaceFragment number = newInstance(itb, DanmakuFaceFragment.class);
                number.setPageIndex(position);
                return number;
            }

            @Override
            public int getItemCount() {
                // The fixed count of 2 matches the two indicator views, which onPageSelected
                // treats as page 0 and every other page.
                return 2;
            }
        });
        vp_face.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Highlights the indicator for the visible page and dims the other. Any position
                // other than 0 counts as the second page.
                if (position == 0) {
                    applyRoundBackground(tv_indicator_start, Color.parseColor("#B0B0B3"), 2, 0, 0);
                    applyRoundBackground(tv_indicator_end, Color.parseColor("#4E5158"), 2, 0, 0);
                } else {
                    applyRoundBackground(tv_indicator_start, Color.parseColor("#4E5158"), 2, 0, 0);
                    applyRoundBackground(tv_indicator_end, Color.parseColor("#B0B0B3"), 2, 0, 0);
                }
            }
        });
    }
}
