/*
 * Shows the alarm list in a vertical RecyclerView backed by AlarmAdapter. standardLoad builds the
 * adapter, registers for events and asks AlarmViewModel for the list. Tapping an item posts that
 * entry as a sticky event and pushes an AlarmAddFragment. AlarmRefreshEvent and returnLoad both
 * call adapter.reload, so adapter must already exist when either runs.
 */
package com.dormetec.Dormetec.view.fragment.alarm;

import com.dormetec.Dormetec.event.alarm.AlarmBeanEntry;
import com.dormetec.Dormetec.event.alarm.AlarmRefreshEvent;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.alarm.model.AlarmViewModel;
import com.dormetec.Dormetec.alarm.adapter.AlarmAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Lists the alarms and reloads the list on refresh events or when returning with
 * FragmentUtils.resumeEnabled set.
 */
@ContentView(R.layout.alarm_main_view_layout)
public class AlarmMainFragment extends BaseFragment {
    @ViewInject(R.id.alarm_main_list)
    RecyclerView alarm_main_list;
    private AlarmAdapter adapter;

    /**
     * Runs on the main thread because reload works on the adapter that backs the RecyclerView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMessageEvent(AlarmRefreshEvent alarmRefreshEvent) {
        adapter.reload();
    }

    @Override
    public void onDestroy() {
        // Pairs with registerIfNeeded in standardLoad.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public void returnLoad(boolean isReturn) {
        // itb can be null here. The list is reloaded only when isReturn is true and a refresh was
        // flagged.
        if (itb != null) {
            itb.setPlusVisibility(View.GONE);
            itb.setPlusVisibility(View.GONE);
            itb.setTitleBarVisibility(View.VISIBLE);
            itb.setTitle(ResourceUtils.getStringRes(R.string.alarms_setting));
            if (isReturn && FragmentUtils.resumeEnabled) {
                adapter.reload();
            }
        }
    }

    @Override
    protected void standardLoad() {
        EventBusUtils.registerIfNeeded(this);
        adapter = new AlarmAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Tells the RecyclerView that adapter changes do not change its own size, so it need not
        // lay itself out again when the list changes.
        alarm_main_list.setHasFixedSize(true);
        alarm_main_list.setLayoutManager(linearLayoutManager);
        alarm_main_list.setAdapter(adapter);
        adapter.setOnItemClickListener(new AlarmAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, AlarmBeanEntry itemEvent) {
                // Posted as sticky so the AlarmAddFragment added on the next line can still
                // receive the entry after it has been created.
                EventBus.getDefault().postSticky(itemEvent);
                itb.addFragment(newInstance(itb, AlarmAddFragment.class));
            }
        });
        // Starts the list request once the adapter and click listener are in place.
        AlarmViewModel.requestAlarmList();
    }

    @Override
    protected void lazyLoad() {

    }
}
