/*
 * Shows the option list of a SettingListItem in a dialog, in single-select or multi-select mode.
 * setData and setListener must be called before the view is created, because initView reads
 * settingItem and singleSelect during onCreateView. If settingItem is null, no adapter is built
 * and confirm does nothing. In single mode a row tap reports its position through setSelectedIndex
 * and closes the dialog. In multi mode rows toggle, and confirm passes adapter.getSelectedItems()
 * to onItemsSelected; onStart sizes the window to 80% of screen width with no dimming.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi;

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
import com.dormetec.Dormetec.http.response.channel.wifi.SettingListItem;
import com.dormetec.Dormetec.view.fragment.channelWifi.adapter.WifiChannelSelectAdapter;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelSettingView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.channel_wifi_dial_select)
public class WifiChannelSelectDialog extends DialogFragment {
    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;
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


    /**
     * Supplies the row labels (getSelectionName), the option ids (getSelectionId) and the current
     * value or values (getItemValue, getItemValueS), which are mapped to row indexes.
     */
    private SettingListItem settingItem;
    private WifiChannelSelectAdapter adapter;
    private IWifiChannelSettingView listener;
    /**
     * Decides both what a row tap does and whether the button row is shown.
     */
    private boolean singleSelect;

    public void setData( SettingListItem itb, boolean singleSelect) {
        this.settingItem = itb;
        this.singleSelect=singleSelect;
    }

    public void setListener(IWifiChannelSettingView listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // xUtils inflates the @ContentView layout and fills the @ViewInject fields here, so
        // initView has to run after this call.
        View view = x.view().inject(this, inflater, container);
        if (view != null) {
            WindowUtil.setLightStatusIcons(view);
        }
        initView();
        return view;
    }

    @Event(value = {R.id.btn_neg, R.id.btn_pos})
    private void Click(View view) {
        switch (view.getId()) {
            case R.id.btn_neg:
                dismiss();
                break;
            case R.id.btn_pos:
                // Confirm dismisses only when both a listener and an adapter exist; otherwise the
                // dialog stays open.
                if (listener != null && adapter != null) {
                    listener.onItemsSelected(adapter.getSelectedItems());
                    dismiss();
                }
                break;
        }
    }


    private void initView() {
        btn_neg.setText(getResources().getString(R.string.Cancel));
        btn_pos.setText(getResources().getString(R.string.Confirm));
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(15f);
        gradientDrawable.setColor(Color.WHITE);
        cl_bg_layout.setBackground(gradientDrawable);
        if (settingItem != null) {
            // Rows are built from the display names, and each row position is taken to match the
            // same index in getSelectionId; that is how values are mapped to rows below.
            adapter = new WifiChannelSelectAdapter(settingItem.getSelectionName());
            rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
            rv_list.setAdapter(adapter);
            // Single mode hides the buttons and the separator line, since a tap both selects and
            // closes.
            if(singleSelect){
                ll_bnt_layout.setVisibility(View.GONE);
                tv_line.setVisibility(View.GONE);
                if(settingItem.getSelectionId()!=null) {
                    // indexOf gives the row of the current value, for example ids ["a","b","c"]
                    // with value "b" give 1. A value not in the ids gives -1, which is passed on
                    // as is.
                    adapter.setSingleSelectIndex(settingItem.getSelectionId().indexOf(settingItem.getItemValue()));
                }
            }else{
                // Selected rows are kept as position strings, the same form toggleItem uses. For
                // example values ["c","a"] with ids ["a","b","c"] give ["2","0"]; values not found
                // among the ids are skipped.
                List<String> selectIndex = new ArrayList<>();
                for (String s :  settingItem.getItemValueS()) {
                    int index;
                    if (settingItem.getSelectionId() != null && (index = settingItem.getSelectionId().indexOf(s)) != -1) {
                        LogUtil.e("打印初始化 ===========   "+index);
                        selectIndex.add(index+"");
                    }
                }
                adapter.setSelectedItems(selectIndex);
            }
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The parameter named adapter shadows the field, which is why the field is
                    // reached through WifiChannelSelectDialog.this below.
                    if(singleSelect){
                        if(listener!=null){
                            // The listener gets the raw row position, not the option id.
                            listener.setSelectedIndex(position);
                        }
                        dismiss();
                    }else{
                        WifiChannelSelectDialog.this.adapter.toggleItem(position + "");
                    }
                }
            });
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // The dialog window is reached here, after super.onStart, to restyle and resize it.
        Window dialogWindow = getDialog().getWindow();// 获取窗体
        // A transparent window background lets the rounded white GradientDrawable corners show.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.Transparent)));
        DisplayMetrics dm = new DisplayMetrics(); // 获取屏幕信息
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (WindowUtil.getScreenWidth() * 0.8);
        // A dim amount of 0 leaves the screen behind the dialog undimmed.
        lp.dimAmount = 0f;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }
}
