/*
 * Shows a rounded dialog that lists horizontal and vertical text-direction choices above cancel
 * and confirm buttons. xUtils injects the layout and views in onCreateView, and initView then
 * fills the labels, the background and the list. Tapping a row only moves the highlight through
 * the adapter. onStart makes the window transparent and sizes it to 80% of the screen width.
 */
package com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.view;

import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.WindowUtil;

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

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.dialog_wifi_setting_text_direction)
public class WifiSettingTextDirectionDialog extends DialogFragment {
    private WifiSettingTextDirectionAdapter adapter;
    @ViewInject(R.id.btn_neg)
    TextView btn_neg;
    @ViewInject(R.id.btn_pos)
    TextView btn_pos;
    @ViewInject(R.id.cl_bg_layout)
    ConstraintLayout cl_bg_layout;
    /**
     * Row highlighted when the list is built; at its default of 0 that is the horizontal entry.
     */
    private int initialPosition;
    private IWifiSysSettingsView listener;
    @ViewInject(R.id.ll_bnt_layout)
    LinearLayout ll_bnt_layout;
    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;
    @ViewInject(R.id.tv_line)
    TextView tv_line;

    @Event({R.id.btn_neg, R.id.btn_pos})
    private void Click(View view) {
        int id = view.getId();
        if (id == R.id.btn_neg) {
            dismiss();
        } else if (id == R.id.btn_pos) {
            // Confirm dismisses only when listener is non-null; otherwise the tap leaves the
            // dialog open.
            IWifiSysSettingsView iWifiSysSettingsView = this.listener;
            if (iWifiSysSettingsView != null) {
                dismiss();
            }
        }
    }

    private void initView() {
        this.btn_neg.setText(getResources().getString(R.string.avs_core_cancel));
        this.btn_pos.setText(getResources().getString(R.string.avs_core_sure));
        // 12 px corners with a solid white fill (-1 is opaque white as an ARGB int). The corners
        // show as rounded only because onStart makes the window background transparent.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(12.0f);
        gradientDrawable.setColor(-1);
        this.cl_bg_layout.setBackground(gradientDrawable);
        // Insertion order fixes the adapter positions: 0 is horizontal and 1 is vertical.
        ArrayList arrayList = new ArrayList();
        arrayList.add(ResourceUtils.getStringRes(R.string.dormetec_wifi_setting_text_direction_horizontal));
        arrayList.add(ResourceUtils.getStringRes(R.string.dormetec_wifi_setting_text_direction_vertical));
        this.adapter = new WifiSettingTextDirectionAdapter(arrayList);
        this.rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
        this.rv_list.setAdapter(this.adapter);
        this.adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Only moves the highlight; the tapped position is not stored anywhere else in
                // this dialog.
                WifiSettingTextDirectionDialog.this.adapter.setSelectedPosition(i);
            }
        });
        // Runs after the adapter is attached, so marking the starting row also rebinds the visible
        // list.
        this.adapter.setSelectedPosition(this.initialPosition);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Injection inflates the view and fills the @ViewInject fields, so initView must run after
        // it or those fields would still be null.
        View inject = x.view().inject(this, layoutInflater, viewGroup);
        if (inject != null) {
            WindowUtil.setLightStatusIcons(inject);
        }
        initView();
        return inject;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window changes are made here because the dialog and its window exist once super.onStart
        // has run.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // 80% of screen width, so 1080 px gives 864. The height of -2 is WRAP_CONTENT, so the
        // window fits the list and buttons.
        attributes.width = (int) (WindowUtil.getScreenWidth() * 0.8d);
        attributes.height = -2;
        window.setAttributes(attributes);
    }
}
