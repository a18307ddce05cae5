/*
 * Fragment listing the two equalizer presets and sending the chosen one to the device. It keeps
 * one EqualizerInfo that carries both the preset and ten band gains. A sticky EqualizerInfo event
 * replaces it and moves the list selection. applyEqualizerValues receives the bar positions from
 * ESportEqualizerDialog when it closes, converts them to gains, and sends the same object, so each
 * send includes both the last preset and the last band values.
 */
package com.dormetec.Dormetec.view.fragment.eSport;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.fragment.eSport.model.EqualizerInfo;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.eSport.adapter.ESportEqualizerAdapter;
import com.dormetec.Dormetec.view.fragment.eSport.adapter.ESportEqualizerItem;
import com.dormetec.Dormetec.view.fragment.eSport.view.IESportEqualizerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_e_sport_equalizer)
public class ESportEqualizerFragment extends BaseFragment {

    @ViewInject(R.id.recyclerView_2)
    RecyclerView rv_list;
    private ESportEqualizerAdapter adapter;

    private IESportEqualizerView equalizerView;


    @Override
    protected void lazyLoad() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onMessageEvent(EqualizerInfo info){
        this.equalizerData = info;
        // The preset number is used directly as the list position.
        adapter.setSelectedPosition(equalizerData.preset);
    }

    @Override
    public void returnLoad(boolean isReConnect) {
        itb.setMenuVisibility(View.GONE);
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.e_sport_equalizer_fragment_title));
        itb.setTitleBarVisibility(View.GONE);
    }

    @Override
    protected void standardLoad() {
        EventBusUtils.registerIfNeeded(this);
        adapter = new ESportEqualizerAdapter();
        rv_list.setAdapter(adapter);
        rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.setNewData(createEqualizerItems());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ESportEqualizerFragment.this.adapter.setSelectedPosition(position);
                if (equalizerView != null) {
                    // The position doubles as the preset number. Item 0 and item 1 match
                    // effectNames in ESportConfigFragment.
                    equalizerView.showEqualizerItem(position,ResourceUtils.getStringRes(ESportEqualizerFragment.this.adapter.getItem(position).getNameRes()));
                }
                equalizerData.preset = position;
                CmdManager.sendEqualizerInfo(equalizerData);
                FragmentUtils.setBackEnabled(false);
            }
        });
        // Requests the device's equalizer state only after the list and the click handling are set
        // up.
        CmdManager.requestEqualizerInfo();
    }

    private List createEqualizerItems(){
        List<ESportEqualizerItem> items = new ArrayList<>();
        items.add(new ESportEqualizerItem(R.drawable.game_key_down_shape, R.string.discover_main_fragment_value_2));
        items.add(new ESportEqualizerItem(R.drawable.game_icon_s3_h, R.string.discover_main_fragment_value));
        return items;
    }

    /**
     * Shared by the click handler, the sticky event and applyEqualizerValues. The event replaces
     * it with the posted object itself.
     */
    private EqualizerInfo equalizerData = new EqualizerInfo();

    /**
     * Maps each bar position to a signed gain centered on 50. For example, 0 → −100, 50 → 0, 75 →
     * 50 and 100 → 100. The loop runs over bands.length, so values must have at least that many
     * entries; the dialog supplies ten.
     */
    public void applyEqualizerValues(int[] values)
    {
        for (int i = 0; i < equalizerData.bands.length; i++) {
            equalizerData.bands[i] = (values[i] - 50) * 2;
        }
        CmdManager.sendEqualizerInfo(equalizerData);
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }
}
