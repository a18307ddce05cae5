/*
 * Lets the user send a typed text danmaku in a saved colour, or a face picked from a two-page face
 * pager, through the DanmakuModel singleton. A face pick arrives over EventBus as a page and index
 * pair, which is stored as a flat index that the emote button sends on touch down. The colour is
 * kept in preferences as a "#RRGGBB" string. It is read at setup, on send and when the colour
 * dialog opens, and selectColor writes it back. standardLoad registers with the bus and wires up
 * the listeners, and onDestroy unregisters. A text send shows loading, and onSendFinished hides it
 * when the result comes back.
 */
package com.dormetec.Dormetec.view.fragment.danmaku;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;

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
import com.dormetec.Dormetec.view.fragment.danmaku.model.view.IDanmakuMainView;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import org.greenrobot.eventbus.Subscribe;

@ContentView(R.layout0c.fragment_danmaku_main)
public class DanmakuMainFragment extends BaseFragment implements IDanmakuMainView {
    /**
     * Preference key for the chosen colour string; Color.parseColor reads the value back, so it
     * must hold a colour string that parseColor accepts.
     */
    private final String colorKey = "DanmakuMainFragment_ColorKey";
    /**
     * Flat index of the last picked face; it stays 0 until the first DanmakuFaceIndexEvent
     * arrives.
     */
    private int faceIndex;
    @ViewInject(R.id.vp_face)
    ViewPager2 vp_face;
    @ViewInject(R.id.iv_emote)
    ImageView iv_emote;
    @ViewInject(R.id.et_context)
    AppCompatEditText et_context;
    @ViewInject(R.id.tv_send)
    TextView tv_send;
    @ViewInject(R.id.tv_color)
    TextView tv_color;
    @ViewInject(R.id.cl_root_layout)
    ConstraintLayout cl_root_layout;
    @ViewInject(R.id.tv_indicator_start)
    TextView tv_indicator_start;
    @ViewInject(R.id.tv_indicator_end)
    TextView tv_indicator_end;
    @ViewInject(R.id.cl_indicator_layout)
    ConstraintLayout cl_indicator_layout;

    /**
     * Builds a new GradientDrawable on each call and converts the radius and stroke width from dp
     * to px; the indicators pass 0 for both stroke width and stroke colour.
     */
    private void applyRoundedBackground(TextView view, int colorBg, int radiusDp, int strokeWidthDp, int strokeColor) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(DensityUtil2.dp2px(getContext(), radiusDp));
        shape.setColor(colorBg);
        shape.setStroke(DensityUtil2.dp2px(getContext(), strokeWidthDp), strokeColor);
        view.setBackground(shape);
    }

    @Override
    protected void lazyLoad() {
    }

    public void selectColor(int color) {
        // Masking with 0xFFFFFF drops alpha so the stored string always has six hex digits, e.g.
        // 0xFF7C85FF is stored as "#7C85FF".
        PreferenceUtil.putString(this.colorKey, String.format("#%06X", new Object[]{Integer.valueOf(color & 16777215)}));
        // The button shows the full colour passed in, including alpha, while the stored value is
        // opaque.
        applyRoundedBackground(tv_color, color, 28, 2, Color.parseColor("#4C515B"));
    }

    @Override
    public void onDestroy() {
        // Pairs with the registerIfNeeded call in standardLoad.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread, the same thread as the touch listener that reads faceIndex; e.g.
     * page 1, index 4 gives 1 * 18 + 4 = 22.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(DanmakuFaceIndexEvent danmakuFaceIndexEvent) {
        // 18 faces per page
        this.faceIndex = danmakuFaceIndexEvent.page * 18 + danmakuFaceIndexEvent.index;
    }

    @Override  // com.dormetec.Dormetec.view.fragment.danmaku.model.view.IDanmakuMainView
    public void onSendFinished(boolean success) {
        // Shown and text cleared only when the send succeeded.
        if (success) {
            ToastUtil.showToast(getString(R.string12.danmaku_main_fragment_show_2));
            this.et_context.setText("");
        }
        // Runs for both outcomes and closes the loading shown by the send button on ACTION_DOWN.
        itb.hideLoading();
    }

    @Override
    public void returnLoad(boolean loaded) {
        // The loaded flag is ignored; this only sets up the title bar.
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setPlusVisibility(View.GONE);
        itb.setTitle(getString(R.string12.danmaku_main_fragment_title));
    }

    @Override
    protected void standardLoad() {
        // Registers before the listeners are wired so face events reach onMessage.
        EventBusUtils.registerIfNeeded(this);
        applyRoundedBackground(tv_send, Color.parseColor("#2A303C"), 28, 2, Color.parseColor("#4C515B"));
        applyRoundedBackground(tv_color, Color.parseColor(PreferenceUtil.getString(colorKey)), 28, 2, Color.parseColor("#4C515B"));
        iv_emote.setOnTouchListener(new View.OnTouchListener() {
            @Override  // android.view.View.OnTouchListener
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                // 0, 1 and 3 are ACTION_DOWN, ACTION_UP and ACTION_CANCEL. The face is sent on
                // press and the icon swaps to its pressed image, which is restored on release or
                // cancel.
                if (action != 0) {
                    if (action == 1 || action == 3) {
                        iv_emote.setImageResource(R.drawable.dx_ld_icon_m_2_h);
                    }
                } else {
                    DanmakuModel.getInstance().sendFace(faceIndex);
                    iv_emote.setImageResource(R.drawable.dx_ld_icon_m_2_w);
                }
                // Consuming every event keeps the up and cancel events coming to this listener.
                return true;
            }
        });

        tv_send.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    // Empty text only raises a toast: nothing is sent and the button keeps its
                    // idle look.
                    if(TextUtils.isEmpty(et_context.getText().toString())){
                        ToastUtil.showToast(getString(R.string12.danmaku_main_fragment_show));
                        return true;
                    }
                    itb.showLoading("");
                    WindowUtil.hideSoftInput(et_context, et_context.getContext());
                    // Passes this fragment as the IDanmakuMainView that receives onSendFinished,
                    // along with the stored colour string.
                    DanmakuModel.getInstance().sendText(DanmakuMainFragment.this, et_context.getText().toString(), PreferenceUtil.getString(colorKey));
                    // Pressed look; the ACTION_UP or ACTION_CANCEL branch restores the idle
                    // colours.
                    applyRoundedBackground(tv_send, Color.parseColor("#7C85FF"), 28, 2, Color.parseColor("#9EA5FF"));
                }
                else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    applyRoundedBackground(tv_send, Color.parseColor("#2A303C"), 28, 2, Color.parseColor("#4C515B"));
                }
                return true;
            }
        });
        tv_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DanmakuColorDialog danmakuColorDialog = new DanmakuColorDialog();
                String colorStr = PreferenceUtil.getString(colorKey);
                // The dialog opens on the current stored colour and reports picks through
                // selectColor.
                danmakuColorDialog.setSelectColorListener(DanmakuMainFragment.this::selectColor, Color.parseColor(colorStr));
                danmakuColorDialog.show(getChildFragmentManager(), "");
            }
        });

        // setFilters replaces any filters the field already has.
        et_context.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dStart, int dEnd) {
                StringBuilder sb = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    // Drops line breaks, surrogate halves (characters outside the Basic
                    // Multilingual Plane, such as most emoji) and OTHER_SYMBOL characters.
                    if (c != '\n' && c != '\r' && !Character.isSurrogate(c) && Character.getType(c) != Character.OTHER_SYMBOL) {
                        sb.append(c);
                    }
                }
                // Returning null accepts the input unchanged. Otherwise the cleaned text replaces
                // it, e.g. pasting "a\nb" inserts "ab".
                if (sb.length() == end - start) {
                    return null;
                }
                return sb.toString();
            }
        }});

        // A tap on the background closes the keyboard.
        cl_root_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WindowUtil.hideSoftInput(et_context, et_context.getContext());
            }
        });

        // With two pages, this limit keeps both face pages alive.
        vp_face.setOffscreenPageLimit(2);
        vp_face.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public Fragment createFragment(int position) {
                // Each page fragment is told its pager position through setPageIndex.
                DanmakuFaceFragment danmakuFaceFragment = newInstance(itb, DanmakuFaceFragment.class);
                danmakuFaceFragment.setPageIndex(position);
                return danmakuFaceFragment;
            }

            @Override
            public int getItemCount() {
                // Two pages, matching the two indicator views.
                return 2;
            }
        });

        vp_face.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The selected page's indicator gets the lighter colour and the other gets the
                // darker one.
                if(position == 0) {
                    applyRoundedBackground(tv_indicator_start, Color.parseColor("#B0B0B3"), 2, 0, 0);
                    applyRoundedBackground(tv_indicator_end, Color.parseColor("#4E5158"), 2, 0, 0);
                }else{
                    applyRoundedBackground(tv_indicator_start, Color.parseColor("#4E5158"), 2, 0, 0);
                    applyRoundedBackground(tv_indicator_end, Color.parseColor("#B0B0B3"), 2, 0, 0);
                }
            }
        });
    }
}
