/*
 * Shows the stored alarms in a list and hands each edit to AlarmSetFragment through sticky events.
 * The plus button posts an empty AlarmSetRequest. Tapping a row posts that row's request and
 * remembers its position. In both cases AlarmSetFragment is then opened and receives the sticky
 * request when it registers. The rows are filled through AlarmCloudManager.removeExpiredAlarms,
 * which calls onAlarmListLoaded. Saved edits come back as AlarmSetEvent and either append a row or
 * replace the remembered one.
 */
package com.dormetec.Dormetec.dida.alarm;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.dida.DidaAlarmMainAdapter;
import com.dormetec.Dormetec.bean.alarm.DidaAlarmCacheBean;
import com.dormetec.Dormetec.event.alarm.AlarmClearEvent;
import com.dormetec.Dormetec.event.alarm.AlarmRefreshEvent;
import com.dormetec.Dormetec.event.alarm.AlarmSetEvent;
import com.dormetec.Dormetec.dida.alarm.callback.AlarmListListener;
import com.dormetec.Dormetec.dida.alarm.cloud.AlarmCloudManager;
import com.dormetec.Dormetec.view.fragment.alarmWifi.model.WifiAlarmModel;
import com.dormetec.Dormetec.http.request.alarm.AlarmSetRequest;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.dida_alarm_list_fragment)
public class AlarmListFragment extends BaseFragment implements AlarmListListener {
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    private DidaAlarmMainAdapter adapter;
    /**
     * Index of the last tapped row, used to replace that row when a saved edit returns. It is not
     * updated when rows are removed.
     */
    private int clickedPosition;

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void returnLoad(boolean from) {
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setPlusVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.word_tips_dida_desc));
        itb.setPlusDrawable(getResources().getDrawable(R.drawable.dida_title_bar_plus));
        itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posted sticky because AlarmSetFragment registers only after this post, and
                // sticky delivery still reaches it.
                EventBusUtils.postSticky(new AlarmSetRequest());
                itb.addFragment(newInstance(itb, AlarmSetFragment.class));
            }
        });
    }

    @Override
    protected void standardLoad() {
        EventBusUtils.registerIfNeeded(this);
        adapter = new DidaAlarmMainAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                clickedPosition = position;
                // The adapter's own object is posted, so any changes AlarmSetFragment makes to the
                // request land on this row's item.
                EventBusUtils.postSticky(AlarmListFragment.this.adapter.getData().get(position));
                itb.addFragment(newInstance(itb, AlarmSetFragment.class));
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                confirmDelete(position, AlarmListFragment.this.adapter.getData().get(position).getAlarmId());
                return true;
            }
        });
        // Initial load. This fragment is the listener that receives the loaded list.
        AlarmCloudManager.getInstance().removeExpiredAlarms(this);

    }

    /**
     * Runs on the posting thread. The sticky event is removed after handling so that later
     * registrations do not replay the refresh.
     */
    @Subscribe(sticky = true)
    public void onMessage(AlarmRefreshEvent event) {
        AlarmCloudManager.getInstance().removeExpiredAlarms(this);
        EventBusUtils.removeStickyEventOfClass(AlarmRefreshEvent.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(AlarmClearEvent event) {
        // Empties the visible list and deletes every cached alarm row. The delete runs
        // asynchronously.
        adapter.setNewData(null);
        SQLite.delete().from(DidaAlarmCacheBean.class).async().execute();
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onAlarmListLoaded(List<AlarmSetRequest> alarms) {
        adapter.setNewData(alarms);
    }

    @Subscribe
    public void onMessage(AlarmSetEvent event) {
        // AlarmSetFragment builds this event from response.isAdd(), so true means a newly created
        // alarm to append. Otherwise the alarm at clickedPosition is replaced.
        if (event.isSuccess()) {
            adapter.addData(event.getRequest());
        } else {
            adapter.setData(clickedPosition, event.getRequest());
        }
    }

    /**
     * On confirmation the row is removed locally at once, and deletion by alarmId is then
     * requested from WifiAlarmModel.
     */
    public void confirmDelete(int pos, int alarmId) {
        new TimeBoxDialog(getActivity()).builder()
                .setTitle(ResourceUtils.getStringRes(R.string.delete_alarm_title))
                .setNegativeButton(ResourceUtils.getStringRes(R.string.word_cancel), null)
                .setPositiveButton(ResourceUtils.getStringRes(R.string.delete), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adapter.remove(pos);
                        WifiAlarmModel.getInstance().deleteAlarm(alarmId);
                    }
                }).show();
    }
}
