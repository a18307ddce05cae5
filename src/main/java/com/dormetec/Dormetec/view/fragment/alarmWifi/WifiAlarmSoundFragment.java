/*
 * Lets the user pick an alarm sound from a fixed list of fourteen rows. Row 0 opens a radio genre
 * list, row 1 asks for microphone permission and opens CloudVoiceFragment, and any later row is
 * selected and previewed through WifiAlarmModel. A RadioReturnEvent stores the station name as
 * currentTitle and selects row 0. On destroy the fragment posts the final row and title as a
 * WifiSoundSelectedEvent, then calls previewAlarmSound with all zeros.
 */
package com.dormetec.Dormetec.view.fragment.alarmWifi;

import com.dormetec.Dormetec.utils.permission.PermissionRequester;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.EventBusUtils;

import com.dormetec.Dormetec.event.AudioDataEvent;

import com.dormetec.Dormetec.event.WifiSoundSelectedEvent;

import com.dormetec.Dormetec.event.RadioReturnEvent;

import com.dormetec.Dormetec.utils.PermissionHelper;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.alarmWifi.model.WifiAlarmModel;
import com.dormetec.Dormetec.view.fragment.alarmWifi.view.WifiAlarmSoundAdapter;
import com.dormetec.Dormetec.view.fragment.designNew.CloudVoiceFragment;
import com.dormetec.Dormetec.view.fragment.music.radio.ShoutCastGenreListFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_wifi_alarm_sound)
public class WifiAlarmSoundFragment extends BaseFragment {
    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;
    private WifiAlarmSoundAdapter adapter;

    private int selectedIndex;
    private String currentTitle;

    @Override
    protected void lazyLoad() {
        // adapter is assigned only in standardLoad, so this must run after it.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (position == 0) { // 选择电台
                    itb.addFragment(newInstance(itb, ShoutCastGenreListFragment.class));
                } else if (position == 1) { // 自定义铃声
                    // The callback runs once RECORD_AUDIO is granted; the host activity is cast to
                    // AppCompatActivity to reach its support fragment manager, so any other host
                    // type fails the cast.
                    PermissionHelper.getInstance().requestPermissions(new PermissionRequester.PermissionCallback() {
                        @Override
                        public void superPermission() {
                            AppCompatActivity activity = (AppCompatActivity) getActivity();
                            new CloudVoiceFragment().show(activity.getSupportFragmentManager(), null);
                        }
                    }, WifiAlarmSoundFragment.this, new String[]{"android.permission.RECORD_AUDIO"});
                } else {
                    // Rows from 2 upward map to sound indexes from 0, so row 5 previews index 3
                    // and the last row, 13, previews index 11; the other two arguments are always
                    // 1 and 50.
                    WifiAlarmSoundFragment.this.adapter.setSelectedPosition(position);
                    WifiAlarmModel.getInstance().previewAlarmSound(position - 2, 1, 50);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);

        // The choice is reported only when this screen is destroyed, and currentTitle stays null
        // unless a radio station was returned.
        EventBusUtils.post(new WifiSoundSelectedEvent(adapter.getSelectedPosition(), currentTitle));
        WifiAlarmModel.getInstance().previewAlarmSound(0, 0, 0);

    }

    private void handleRecordData(byte[] data) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AudioDataEvent event) {
        // Null or empty audio payloads are dropped before reaching the handler.
        if (event.getData() != null && event.getData().length > 0) {
            handleRecordData(event.getData());
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(RadioReturnEvent messageEvent) {
        LogUtil.e("电台返回 ============  " + messageEvent.name + "   " + messageEvent.detail );
       currentTitle = messageEvent.name;
        // Choosing a station marks row 0 as selected, so leaving the screen reports position 0
        // together with this name.
        adapter.setSelectedPosition(0);
    }

    @Override
    public void returnLoad(boolean isAdd) {
        this.itb.setPlusVisibility(View.GONE);
    }

    @Override
    protected void standardLoad() {
        EventBusUtils.registerIfNeeded(this);
       // The order is fixed: positions 0 and 1 are the special rows handled in lazyLoad, and each
       // later position p stands for sound index p − 2.
       List<String> list = new ArrayList<>();
        list.add(ResourceUtils.getStringRes(R.string.alarm_recorded));
        list.add(ResourceUtils.getStringRes(R.string.gizwits_staetName_4));
        list.add(ResourceUtils.getStringRes(R.string.alarm_sound_ztts));
        list.add(ResourceUtils.getStringRes(R.string.alarm_sound_pzsd));
        list.add(ResourceUtils.getStringRes(R.string.alarm_sound_b00));
        list.add(ResourceUtils.getStringRes(R.string.alarm_sound_rqys));
        list.add(ResourceUtils.getStringRes(R.string.alarm_sound_zts2));
        list.add(ResourceUtils.getStringRes(R.string.alarm_sound_rnst));
        list.add(ResourceUtils.getStringRes(R.string.alarm_sound_fdzz));
        list.add(ResourceUtils.getStringRes(R.string.alarm_sound_ab6));
        list.add(ResourceUtils.getStringRes(R.string.alarm_sound_a2));
        list.add(ResourceUtils.getStringRes(R.string.alarm_sound_znky));
        list.add(ResourceUtils.getStringRes(R.string.alarm_sound_a3));
        list.add(ResourceUtils.getStringRes(R.string.alarm_sound_a6));
        adapter = new WifiAlarmSoundAdapter(list);
        rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_list.setAdapter(adapter);
        adapter.setSelectedPosition(selectedIndex);
    }
}
