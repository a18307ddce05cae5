/*
 * Bottom-sheet filter dialog that lets the user pick a sort order, popular or latest upload, and a
 * set of six size options. The caller passes the current state through setFilterState,
 * setHideSortOptions and setShowLocalFilter before the view is built. onCreateView injects the
 * views with xUtils, and initView draws that state. Taps go through onButListener into
 * updateSortSelection or updateSizeSelection. When the fragment is destroyed, the chosen sort and
 * a size bit mask rebuilt from the checked views are posted as a FilterChangedEvent.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.me;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.WindowUtil;

import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import com.dormetec.Dormetec.event.FilterChangedEvent;

/**
 * 筛选弹框
 */
@ContentView(R.layout.cloud_me_filter_dialog_layout)
public class MeFilterDialogFragment extends BottomSheetDialogFragment {

    @ViewInject(R.id.cl_root_layout)
    ConstraintLayout cl_root_layout;
    @ViewInject(R.id.cl_latest_upload_layout)
    ConstraintLayout cl_latest_upload_layout;
    @ViewInject(R.id.cl_popular_layout)
    ConstraintLayout cl_popular_layout;
    @ViewInject(R.id.cl_immersion_model_layout)
    ConstraintLayout cl_immersion_model_layout;
    @ViewInject(R.id.cl_classics_model_layout)
    ConstraintLayout cl_classics_model_layout;
    @ViewInject(R.id.cl_size_16_layout)
    ConstraintLayout cl_size_16_layout;
    @ViewInject(R.id.cl_size_32_layout)
    ConstraintLayout cl_size_32_layout;
    @ViewInject(R.id.cl_size_64_layout)
    ConstraintLayout cl_size_64_layout;
    @ViewInject(R.id.cl_size_128_layout)
    ConstraintLayout cl_size_128_layout;
    @ViewInject(R.id.cl_size_256_layout)
    ConstraintLayout cl_size_256_layout;
    @ViewInject(R.id.cl_size_256_circle_layout)
    ConstraintLayout cl_size_256_circle_layout;
    @ViewInject(R.id.tv_size_16)
    CheckedTextView tv_size_16;
    @ViewInject(R.id.tv_size_32)
    CheckedTextView tv_size_32;
    @ViewInject(R.id.tv_size_64)
    CheckedTextView tv_size_64;
    @ViewInject(R.id.tv_size_128)
    CheckedTextView tv_size_128;
    @ViewInject(R.id.tv_size_256)
    CheckedTextView tv_size_256;
    @ViewInject(R.id.tv_size_256_circle)
    CheckedTextView tv_size_256_circle;
    @ViewInject(R.id.iv_size_16_icon)
    ImageView iv_size_16_icon;
    @ViewInject(R.id.iv_size_32_icon)
    ImageView iv_size_32_icon;
    @ViewInject(R.id.iv_size_64_icon)
    ImageView iv_size_64_icon;
    @ViewInject(R.id.iv_size_128_icon)
    ImageView iv_size_128_icon;
    @ViewInject(R.id.iv_size_256_icon)
    ImageView iv_size_256_icon;
    @ViewInject(R.id.iv_size_256_circle_icon)
    ImageView iv_size_256_circle_icon;
    @ViewInject(R.id.iv_popular_check_icon)
    ImageView iv_popular_check_icon;
    @ViewInject(R.id.iv_latest_upload_check_icon)
    ImageView iv_latest_upload_check_icon;
    @ViewInject(R.id.tv_popular)
    TextView tv_popular;
    @ViewInject(R.id.tv_latest_upload)
    TextView tv_latest_upload;
    @ViewInject(R.id.tv_immersion)
    TextView tv_immersion;
    @ViewInject(R.id.tv_classics)
    TextView tv_classics;
    @ViewInject(R.id.iv_immersion_check_icon)
    ImageView iv_immersion_check_icon;
    @ViewInject(R.id.iv_classics_check_icon)
    ImageView iv_classics_check_icon;
    @ViewInject(R.id.tv_filter_local)
    TextView tv_filter_local;
    @ViewInject(R.id.tv_show_mode_type)
    TextView tv_show_mode_type;
    @ViewInject(R.id.tv_sort_type)
    TextView tv_sort_type;

    /**
     * Incoming size selection, one bit per option: 1, 2, 4, 16, 32 and 64 for the six sizes in
     * order, with 8 unused here. The default 0 has none of these bits, which initView treats as
     * all six selected.
     */
    private int  sizeMask  = 0;
    /**
     * 1 means popular. After initView any other value is drawn and reported as latest upload (0).
     */
    private int  sortType;
    /**
     * Only hides the sort heading and its two rows; sortType is still posted on close.
     */
    private boolean hideSortOptions;
    /**
     * Decides in initView whether the tv_filter_local label is shown.
     */
    private boolean showLocalFilter  = false;

    /**
     * 统计已选中的尺寸选项个数
     * @return 选中数量
     */
    private int countCheckedSizes() {
        // Read before each toggle, so toggleSizeOption can tell whether the tapped size is the
        // last one checked.
        int count = 0;
        if (tv_size_16.isChecked()) count++;
        if (tv_size_32.isChecked()) count++;
        if (tv_size_64.isChecked()) count++;
        if (tv_size_128.isChecked()) count++;
        if (tv_size_256.isChecked()) count++;
        if (tv_size_256_circle.isChecked()) count++;
        return count;
    }

    /**
     * 根据尺寸选中状态构建过滤掩码
     * @return 尺寸掩码
     */
    private int getSizeMask() {
        // Built from the views, not from sizeMask, so it reflects every tap. For example, checking
        // the 16 and 128 options gives 1 | 16 = 17.
        int mask = 0;
        if (tv_size_16.isChecked()) mask |= 1;
        if (tv_size_32.isChecked()) mask |= 2;
        if (tv_size_64.isChecked()) mask |= 4;
        if (tv_size_128.isChecked()) mask |= 16;
        if (tv_size_256.isChecked()) mask |= 32;
        if (tv_size_256_circle.isChecked()) mask |= 64;
        return mask;
    }

    /**
     * 切换指定尺寸选项并更新其选中图标
     * @param option 尺寸选项对应的掩码位
     */
    private void updateSizeSelection(int option) {
        // Each branch toggles once, so calling this twice with the same option restores the state,
        // and option values other than the six bits do nothing. The check icon follows the
        // resulting checked state, which stays the same when the toggle is refused.
        int visibility = View.GONE;
        if (option == 1) {
            toggleSizeOption(tv_size_16, cl_size_16_layout);
            visibility = tv_size_16.isChecked() ? View.VISIBLE : View.GONE;
            iv_size_16_icon.setVisibility(visibility);
        } else if (option == 2) {
            toggleSizeOption(tv_size_32, cl_size_32_layout);
            visibility = tv_size_32.isChecked() ? View.VISIBLE : View.GONE;
            iv_size_32_icon.setVisibility(visibility);
        } else if (option == 4) {
            toggleSizeOption(tv_size_64, cl_size_64_layout);
            visibility = tv_size_64.isChecked() ? View.VISIBLE : View.GONE;
            iv_size_64_icon.setVisibility(visibility);
        } else if (option == 16) {
            toggleSizeOption(tv_size_128, cl_size_128_layout);
            visibility = tv_size_128.isChecked() ? View.VISIBLE : View.GONE;
            iv_size_128_icon.setVisibility(visibility);
        } else if (option == 32) {
            toggleSizeOption(tv_size_256, cl_size_256_layout);
            visibility = tv_size_256.isChecked() ? View.VISIBLE : View.GONE;
            iv_size_256_icon.setVisibility(visibility);
        } else if (option == 64) {
            toggleSizeOption(tv_size_256_circle, cl_size_256_circle_layout);
            visibility = tv_size_256_circle.isChecked() ? View.VISIBLE : View.GONE;
            iv_size_256_circle_icon.setVisibility(visibility);
        }
    }

    /**
     * 更新“按热度/最新上传”排序选项
     * @param byPopularity 是否按热度排序
     */
    private void updateSortSelection(boolean byPopularity) {
        if (byPopularity) {
            // sortType is set here together with the highlight, so the drawn choice and the value
            // posted on close agree.
            sortType = 1;
            tv_popular.setTextColor(Color.WHITE);
            tv_latest_upload.setTextColor(Color.parseColor("#C4C4C6"));
            setRoundedBackground(cl_popular_layout, 10, "#5A64EA");
            setRoundedBackground(cl_latest_upload_layout, 10, "#3C4046");
            iv_popular_check_icon.setVisibility(View.VISIBLE);
            iv_latest_upload_check_icon.setVisibility(View.GONE);
        } else {
            sortType = 0;
            tv_latest_upload.setTextColor(Color.WHITE);
            tv_popular.setTextColor(Color.parseColor("#C4C4C6"));
            iv_popular_check_icon.setVisibility(View.GONE);
            iv_latest_upload_check_icon.setVisibility(View.VISIBLE);
            setRoundedBackground(cl_latest_upload_layout, 10, "#5A64EA");
            setRoundedBackground(cl_popular_layout, 10, "#3C4046");
        }
    }

    /**
     * 通用的圆角背景设置方法
     * @param layout     要设置背景的视图
     * @param radiusDp   圆角半径，单位 dp
     * @param colorStr   背景颜色，格式如 "#RRGGBB"
     */
    private void setRoundedBackground(View layout, int radiusDp, String colorStr) {
        // 1. 创建纯色背景
        GradientDrawable drawable = new GradientDrawable();
        // colorStr must be a string Color.parseColor accepts, or it throws. The drawable itself
        // gets no corner radius; the rounding comes from the outline clip applied afterwards.
        drawable.setColor(Color.parseColor(colorStr));  // 解析颜色字符串

        // 2. 设置背景
        layout.setBackground(drawable);

        // 3. 裁剪背景为圆角
        clipToRoundedCorners(layout, radiusDp);
    }

    /**
     * 通用化尺寸选项点击切换逻辑：当选中数量大于1或未选中时才执行切换
     * @param radioButton 对应尺寸的 CheckedTextView
     * @param layout      对应尺寸的布局容器
     */
    private void toggleSizeOption(CheckedTextView radioButton, ConstraintLayout layout) {
        // Counted before the toggle, so a count of 1 with the tapped view checked means it is the
        // only selected size.
        int checkedCount = countCheckedSizes();
        boolean isChecked = radioButton.isChecked();

        // 仅在「未选中」或「已选中且总数>1」时执行
        if (!isChecked || checkedCount > 1) {
            // For example, with only the 16 option checked, tapping it gives isChecked true and
            // count 1, so nothing changes. Tapping 32 turns it on, after which either one can be
            // cleared.
            radioButton.toggle();
            if (radioButton.isChecked()) {
                radioButton.setTextColor(Color.WHITE);
                setRoundedBackground(layout, 10, "#5A64EA");
            } else {
                radioButton.setTextColor(Color.parseColor("#C4C4C6"));
                setRoundedBackground(layout, 10, "#3C4046");
            }
        }
        // 当已选中且总选中数==1时，直接忽略点击，防止取消
    }

    /**
     * Draws the stored state once. Every size row starts grey with its icon hidden, the view-mode
     * rows are hidden, and the sort rows are highlighted from sortType. It must run after
     * injection, since it touches the bound views.
     */
    private void initView() {
        tv_filter_local.setVisibility(showLocalFilter ? View.VISIBLE : View.GONE);
        setRoundedBackground(cl_size_16_layout, 10, "#3C4046");
        setRoundedBackground(cl_size_32_layout, 10, "#3C4046");
        setRoundedBackground(cl_size_64_layout, 10, "#3C4046");
        setRoundedBackground(cl_size_128_layout, 10, "#3C4046");
        setRoundedBackground(cl_size_256_layout, 10, "#3C4046");
        setRoundedBackground(cl_size_256_circle_layout, 10, "#3C4046");
        iv_size_16_icon.setVisibility(View.GONE);
        iv_size_32_icon.setVisibility(View.GONE);
        iv_size_64_icon.setVisibility(View.GONE);
        iv_size_128_icon.setVisibility(View.GONE);
        iv_size_256_icon.setVisibility(View.GONE);
        iv_size_256_circle_icon.setVisibility(View.GONE);
        tv_show_mode_type.setVisibility(View.GONE);
        cl_immersion_model_layout.setVisibility(View.GONE);
        cl_classics_model_layout.setVisibility(View.GONE);
        // 初始化排序选项
        updateSortSelection(sortType == 1);  // 根据 sortType 高亮对应选项

        // Each updateSizeSelection call toggles, so every selected size is toggled exactly once
        // from its layout state. A mask of 127 selects all six; otherwise only the set bits are
        // toggled, so sizeMask 5 toggles the 16 and 64 options.
        if (sizeMask == 127) {
            updateSizeSelection(1);
            updateSizeSelection(2);
            updateSizeSelection(4);
            updateSizeSelection(16);
            updateSizeSelection(32);
            updateSizeSelection(64);
        } else {
            boolean sizeNone16Select = (sizeMask & 1) > 0;
            boolean sizeNone32Select = (sizeMask & 2) > 0;
            boolean sizeNone64Select = (sizeMask & 4) > 0;
            boolean sizeNone128Select = (sizeMask & 16) > 0;
            boolean sizeNone256Select = (sizeMask & 32) > 0;
            boolean sizeNoneHue256Select = (sizeMask & 64) > 0;

            if (sizeNone16Select) {
                updateSizeSelection(1);
            }
            if (sizeNone32Select) {
                updateSizeSelection(2);
            }
            if (sizeNone64Select) {
                updateSizeSelection(4);
            }
            if (sizeNone128Select) {
                updateSizeSelection(16);
            }
            if (sizeNone256Select) {
                updateSizeSelection(32);
            }
            if (sizeNoneHue256Select) {
                updateSizeSelection(64);
            }
            // Reached only when none of the six bits is set, such as a mask of 0 or 8, so such a
            // mask toggles all six instead of none.
            if (!sizeNone16Select
                    && !sizeNone32Select
                    && !sizeNone64Select
                    && !sizeNone128Select
                    && !sizeNone256Select
                    && !sizeNoneHue256Select) {
                updateSizeSelection(1);
                updateSizeSelection(2);
                updateSizeSelection(4);
                updateSizeSelection(16);
                updateSizeSelection(32);
                updateSizeSelection(64);
            }
        }
        // Hiding happens after the sort highlight is drawn, so sortType keeps its value even
        // though the rows are invisible.
        if (hideSortOptions){
            tv_sort_type.setVisibility(View.GONE);
            cl_popular_layout.setVisibility(View.GONE);
            cl_latest_upload_layout.setVisibility(View.GONE);
        }
    }

    @Event({R.id.cl_immersion_model_layout,R.id.cl_classics_model_layout,
            R.id.cl_popular_layout,R.id.cl_latest_upload_layout,
            R.id.tv_size_16,R.id.tv_size_32,R.id.tv_size_64
            ,R.id.tv_size_128,R.id.tv_size_256,R.id.tv_size_256_circle})
    private void onButListener(View view) {
        // The immersion and classics rows are hidden in initView, and their cases change no state.
        switch (view.getId()){
            case R.id.cl_latest_upload_layout:
                updateSortSelection(false);
                break;
            case R.id.cl_popular_layout:
                updateSortSelection(true);
                break;
            case R.id.cl_immersion_model_layout:
                break;
            case R.id.cl_classics_model_layout:

                break;
            case R.id.tv_size_16:
                updateSizeSelection(1);
                break;
            case R.id.tv_size_32:
                updateSizeSelection(2);
                break;
            case R.id.tv_size_64:
                updateSizeSelection(4);
                break;
            case R.id.tv_size_128:
                updateSizeSelection(16);
                break;
            case R.id.tv_size_256:
                updateSizeSelection(32);
                break;
            case R.id.tv_size_256_circle:
                updateSizeSelection(64);
                break;


        }
    }

    /**
     * 将视图裁剪为圆角形状
     */
    public void clipToRoundedCorners(View layout, int radiusDp) {
        // 设置 OutlineProvider
        layout.setOutlineProvider(new ViewOutlineProvider() {
            // The outline is computed from the view's size whenever it is asked for, so the
            // rounding follows later size changes. radiusDp is turned into pixels with
            // DensityUtil2.dp2px on each request.
            @Override
            public void getOutline(View view, Outline outline) {
                // 填充整个视图区域
                outline.setRoundRect(
                        0,
                        0,
                        view.getWidth(),
                        view.getHeight(),
                        DensityUtil2.dp2px(GlobalApplication.getInstance(), radiusDp)
                );
            }
        });

        // 启动裁剪
        layout.setClipToOutline(true);
    }

    /**
     * Must be called before onCreateView, since initView reads both values only once; later calls
     * do not redraw the dialog.
     */
    public void setFilterState(int sizeMask, int sortType) {
        this.sizeMask = sizeMask;
        this.sortType = sortType;
    }

    public void setHideSortOptions(boolean hideSortOptions) {
        this.hideSortOptions = hideSortOptions;
    }

    public void setShowLocalFilter(boolean showLocalFilter) {
        this.showLocalFilter = showLocalFilter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the BottomDialog style is in place when the dialog is created.
        setStyle(STYLE_NORMAL, R.style.BottomDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // xUtils inflates the @ContentView layout, fills the @ViewInject fields and binds
        // onButListener through @Event, so none of the bound fields can be used before this line.
        View view = x.view().inject(this, inflater, container);
        if (view != null) {
            WindowUtil.setLightStatusIcons(view);
        }

        // The root panel gets its own rounded fill before initView styles the rows inside it.
        setRoundedBackground(cl_root_layout, 10, "#282A2E");

        initView();
        return view;
    }

    @Override
    public void onDestroy() {
        // Posted on every destroy, whatever closed the dialog, and before super.onDestroy. The
        // mask is rebuilt from the checked views rather than taken from the sizeMask passed in.
        EventBusUtils.post(new FilterChangedEvent(sortType,getSizeMask()));
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // A transparent window background lets the rounded corners of the root panel show through.
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager()
                .getDefaultDisplay()
                .getMetrics(dm);

        WindowManager.LayoutParams lp = window.getAttributes();
        // The sheet spans the full window width and is only as tall as its content.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        window.setAttributes(lp);
    }
}
