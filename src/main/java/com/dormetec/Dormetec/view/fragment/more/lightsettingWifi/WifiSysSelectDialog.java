/*
 * Shows a list of strings in a dialog 80% of the screen wide, reports the tapped row to an
 * IWifiSysSelectView and then closes. setData must be called before show, because onCreateView
 * injects the views and builds the list from the stored items straight away. When items are set,
 * the cancel/save button row and its divider are hidden, so tapping a row is the way to pick.
 */
package com.dormetec.Dormetec.view.fragment.more.lightsettingWifi;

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
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.view.IWifiSysSelectView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.dialog_setting_range)
public class WifiSysSelectDialog extends DialogFragment {
    @ViewInject(R.id.btn_neg)
    TextView btn_neg;
    @ViewInject(R.id.btn_pos)
    TextView btn_pos;
    @ViewInject(R.id.cl_bg_layout)
    ConstraintLayout cl_bg_layout;
    @ViewInject(R.id.ll_bnt_layout)
    LinearLayout ll_bnt_layout;
    @ViewInject(R.id.tv_line)
    TextView tv_line;
    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;

    private WifiChannelSelectAdapter adapter;
    // 子布局数据集
    private List items;
    /**
     * Not used to highlight a row; it is only echoed back as the index argument of onSelectResult.
     */
    private int selectedPosition;
    private IWifiSysSelectView listener;


    public WifiSysSelectDialog() {
    }

    /**
     * Stores references; the list and the listener are read when the view is created.
     */
    public void setData(List items, int selectedPosition, IWifiSysSelectView listener) {
        this.items = items;
        this.selectedPosition = selectedPosition;
        this.listener = listener;
    }

    //初始化view
    public void initView() {
        btn_neg.setText(getResources().getString(R.string.CANCEL));
        btn_pos.setText(getResources().getString(R.string.SAVE));
        GradientDrawable drawable = new GradientDrawable();
        // The radius is in pixels; the transparent window background set in onStart lets these
        // rounded corners show.
        drawable.setCornerRadius(15);
        drawable.setColor(Color.WHITE);
        cl_bg_layout.setBackground(drawable);
        if (items != null) {
            adapter = new WifiChannelSelectAdapter(items);
            rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
            rv_list.setAdapter(adapter);
            ll_bnt_layout.setVisibility(View.GONE);
            tv_line.setVisibility(View.GONE);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (listener != null) {
                        // WifiSysSelectDialog.this reaches the field, because the click parameter
                        // named adapter hides it. Reports the row text, the stored
                        // selectedPosition and the tapped position, in that order.
                        listener.onSelectResult(WifiSysSelectDialog.this.adapter.getItem(position), selectedPosition, position);
                    }
                    WifiSysSelectDialog.this.dismiss();
                }
            });
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // xUtils inflates the @ContentView layout and fills the @ViewInject fields, which initView
        // uses, so injection must come first.
        View view = x.view().inject(this, inflater, container);
        if (view != null) {
            WindowUtil.setLightStatusIcons(view);
        }
        initView();
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // Transparent window so that only the rounded white background drawn by initView shows.
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams wl = window.getAttributes();
        // Example: a 1080px wide screen gives a dialog 864px wide.
        wl.width = (int) (WindowUtil.getScreenWidth() * 0.8);
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The screen behind the dialog is not dimmed.
        wl.dimAmount = 0.0f;
        window.setAttributes(wl);

    }

}
