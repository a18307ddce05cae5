/*
 * Dialog for choosing the weekdays an alarm repeats on. In onCreateView, xUtils injects the layout
 * and views, then initView pairs seven localized day names with the caller's 0/1 list in a
 * WifiAlarmWeekAdapter, and tapping a row toggles its entry. onStart sizes the window to 80% of
 * screen width with no dimming. The positive button hands the edited list to the edit view, so
 * setCheckedDays must be called before the view is created and setEditView before confirming.
 */
package com.dormetec.Dormetec.view.fragment.alarmWifi.view;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.ResourceUtils;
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

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.dialog_wifi_alarm_week)
public class WifiAlarmWeekDialog extends DialogFragment {

    @ViewInject(R.id.btn_neg)
    TextView btn_neg;
    @ViewInject(R.id.btn_pos)
    TextView btn_pos;
    @ViewInject(R.id.recyclerView_2)
    RecyclerView rv_list;
    @ViewInject(R.id.ll_bnt_layout)
    LinearLayout ll_bnt_layout;
    @ViewInject(R.id.tv_line)
    TextView tv_line;
    @ViewInject(R.id.view)
    ConstraintLayout cl_bg_layout;

    private IAlarmEditView editView;
    /**
     * Per-day 0/1 flags, shared by reference with the adapter, so every toggle edits this same
     * list and the list handed back on confirm is the caller's own.
     */
    private List checkedDays;
    private WifiAlarmWeekAdapter adapter;

    public WifiAlarmWeekDialog() {}

    /**
     * Takes effect only if called before onCreateView, because initView reads this list once.
     */
    public void setCheckedDays(List days) {
        this.checkedDays = days;
    }

    /**
     * Depends on the injected view fields, so it runs only after the injection in onCreateView.
     */
    public void initView() {
        btn_neg.setText(getResources().getString(R.string.voice_message_wifi_setting_fragment_negative_button));
        btn_pos.setText(getResources().getString(R.string.wifi_channel_subscribe_fragment_positive_button));
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(12.0f);
        drawable.setColor(Color.WHITE);
        cl_bg_layout.setBackground(drawable);
        // Without checked days, no adapter is created and the list stays empty.
        if (checkedDays != null) {
            // The label order must match the entry order in checkedDays, because rows and flags
            // are paired only by position.
            List days = new ArrayList();
            days.add(ResourceUtils.getStringRes(R.string.wifi_alarm_edit_fragment_value));
            days.add(ResourceUtils.getStringRes(R.string.wifi_alarm_edit_fragment_value_2));
            days.add(ResourceUtils.getStringRes(R.string.wifi_alarm_edit_fragment_value_3));
            days.add(ResourceUtils.getStringRes(R.string.wifi_alarm_edit_fragment_value_4));
            days.add(ResourceUtils.getStringRes(R.string.wifi_alarm_edit_fragment_value_5));
            days.add(ResourceUtils.getStringRes(R.string.wifi_alarm_edit_fragment_value_6));
            days.add(ResourceUtils.getStringRes(R.string.wifi_alarm_edit_fragment_value_7));
            adapter = new WifiAlarmWeekAdapter(days, checkedDays);
            rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
            rv_list.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Uses the dialog's adapter field; the callback parameter refers to the same
                    // adapter.
                    WifiAlarmWeekDialog.this.adapter.toggleItem(position);
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout named by the ContentView annotation and fills the ViewInject fields
        // and Event handlers; initView below needs those fields.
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
        // Window sizing happens here rather than in onCreateView, once the dialog's window is
        // available to resize.
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.danmaku_color_dialog_color_drawable)));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Example: on a 1080-pixel-wide screen, the dialog is (int)(1080 * 0.8) = 864 pixels wide.
        layoutParams.width = (int) (WindowUtil.getScreenWidth() * 0.8);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // A dim amount of zero leaves the content behind the dialog undarkened.
        layoutParams.dimAmount = 0.0f;
        window.setAttributes(layoutParams);
    }

    /**
     * Wired to both buttons by the Event annotation during injection, not by setOnClickListener.
     */
    @Event(value = {
            R.id.btn_neg,
            R.id.btn_pos})
    private void Click(View view) {
        switch (view.getId()) {
            case R.id.btn_neg:
                dismiss();
                break;
            case R.id.btn_pos:
                // With no edit view set, the positive button neither reports nor closes the
                // dialog.
                if (editView != null) {
                    editView.onWeekSelected(adapter.getCheckedStates());
                    dismiss();
                }
                break;
        }
    }

    public void setEditView(IAlarmEditView editView) {
        this.editView = editView;
    }
}
