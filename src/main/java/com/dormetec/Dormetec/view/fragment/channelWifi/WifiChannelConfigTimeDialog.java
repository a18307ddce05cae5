/*
 * Dialog that lists time values as formatted durations, reports the tapped index and a request
 * code back to a caller-supplied view, then closes. setupData must be called before the dialog
 * builds its view, because initView reads the items only once, from onCreateView. With no items
 * the list is not built and the cancel and OK buttons stay visible. onStart makes the window
 * transparent, undimmed and 80 percent of the screen wide.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.WindowUtil;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.fragment.channelWifi.adapter.WifiChannelSelectAdapter;
import com.dormetec.Dormetec.view.fragment.channelWifi.model.WifiChannelModel;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelConfigTimeView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.wifi_channel_config_time_view)
public class WifiChannelConfigTimeDialog
        extends DialogFragment {

    @ViewInject(R.id.cl_bg_layout)
    ConstraintLayout cl_bg_layout;

    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;

    @ViewInject(R.id.ll_bnt_layout)
    LinearLayout ll_bnt_layout;

    @ViewInject(R.id.btn_neg)
    TextView btn_neg;

    @ViewInject(R.id.btn_pos)
    TextView btn_pos;

    @ViewInject(R.id.tv_line)
    TextView tv_line;

    private WifiChannelSelectAdapter adapter;
    /**
     * Raw time strings; every element must be a String because initView casts each one.
     */
    private List items;
    private int requestCode;
    private IWifiChannelConfigTimeView callback;

    private void initView() {
        btn_neg.setText(getResources().getString(R.string.dialog_cancel));
        btn_pos.setText(getResources().getString(R.string.ok));

        // 设置圆角背景
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(DensityUtil2.dp2px(getContext(), 15));
        background.setColor(Color.WHITE); // 背景色
        cl_bg_layout.setBackground(background);

        if (items != null) {
            // This local list shadows the field. The loop reads the field through this.items and
            // collects the display names here in the same order, so a tapped position also indexes
            // the raw list.
            List items = new ArrayList();
            for (Object o : this.items) {
                String time = (String) o;
                String name = WifiChannelModel.formatDuration(time);
                items.add(name);
            }

            adapter = new WifiChannelSelectAdapter(items);
            rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
            rv_list.setAdapter(adapter);
            // With a list shown, picking a row is the confirmation, so the buttons and their
            // divider are hidden.
            ll_bnt_layout.setVisibility(View.GONE);
            tv_line.setVisibility(View.GONE);

            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    if (callback != null) {
                        // The request code lets the receiver tell which setting this choice
                        // belongs to.
                        callback.showTimeSetting(position, requestCode);
                    }
                    dismiss();
                }
            });
        }
    }

    public void setupData(List items, int requestCode, IWifiChannelConfigTimeView callback) {
        this.items = items;
        this.requestCode = requestCode;
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = x.view().inject(this, inflater, container);
        if (view != null) {
            WindowUtil.setLightStatusIcons(view);
        }

        // Runs after injection because it uses the injected views.
        initView();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        ColorDrawable drawable = new ColorDrawable(getResources().getColor(R.color.translate));
        window.setBackgroundDrawable(drawable);
        // 获取屏幕信息
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 设置对话框的宽度
        WindowManager.LayoutParams params = window.getAttributes();
        // For example, a screen 1080 pixels wide gives a dialog 864 pixels wide.
        params.width = (int) (WindowUtil.getScreenWidth() * 0.8);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // A dim amount of zero leaves the content behind the dialog undarkened.
        params.dimAmount = 0.0f;
        window.setAttributes(params);
    }
}
