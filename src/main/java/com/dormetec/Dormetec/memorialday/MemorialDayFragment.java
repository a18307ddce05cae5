/*
 * Lists the enabled memorial-day entries and opens the editor for a new or existing entry. The
 * device data is a MemorialGetInfo with ten slots, each with an on_off flag. The RecyclerView
 * shows only the count of enabled slots, so findSlotIndex turns a list position back into a slot
 * index. standardLoad registers for EventBus updates, requests fresh info and seeds the adapter
 * from the copy cached in GlobalApplication. Each later MemorialGetInfo event replaces that cache
 * and resets the adapter count.
 */
package com.dormetec.Dormetec.memorialday;

import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.fragment.memorialday.MemorialAdapter;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.memorialday.Model.MemorialAlarmSender;
import com.dormetec.Dormetec.view.fragment.memorialday.Model.MemorialGetInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_memorial_day_new)
public class MemorialDayFragment extends BaseFragment {
    MemorialGetInfo memorialInfo;
    private MemorialAdapter adapter;
    @ViewInject(R.id.recycler_all)
    private RecyclerView recyclerView;

    // Maps a position among the enabled entries to its slot index
    private int findSlotIndex(int targetSlot) {
        // j counts the enabled slots skipped so far. Example: with on_off [T, F, T, ...] and
        // targetSlot 1, slot 0 raises j to 1, slot 1 is off, and slot 2 is returned.
        int j = 0;
        for (int i = 0; i < 10; ++i) {
            if (j >= targetSlot && memorialInfo.on_off[i]) {
                return i;
            }
            if (memorialInfo.on_off[i]) {
                ++j;
            }
        }
        // A position past the last enabled slot falls back to slot 0.
        return 0;
    }

    /**
     * Walks the slots the same way findSlotIndex does, so targetSlot is a list position and not a
     * slot index.
     */
    public void sendMemorialData(int targetSlot) {
        int j = 0;
        for (int i = 0; i < 10; ++i) {
            if (j >= targetSlot && memorialInfo.on_off[i]) {
                LogUtils.logDebug("MemorialDayFragment", "sendMemorialData " + i);
                // The call passes fixed values and a null title for the matched slot, and only the
                // first match is sent because of the break.
                MemorialAlarmSender.sendDialySettings(i, 0, 1, 1, 12, 0, 0, null);
                // Asks the device for the full table again, so the reply arrives through
                // onMessageEvent and the list count is rebuilt.
                MemorialAlarmSender.sendInfoRequest();
                break;
            }
            if (memorialInfo.on_off[i]) {
                ++j;
            }
        }
    }

    public String getTitleName(int index) {
        LogUtils.logDebug("  " + memorialInfo.title_name.length);
        for (int i = 0; i < memorialInfo.title_name.length; ++i) {
            LogUtils.logDebug("       mMemorialGetInfo.title_name.length=" + memorialInfo.title_name.length);
        }
        // The list position becomes a slot index before the array lookup, because title_name is
        // indexed by slot.
        index = findSlotIndex(index);
        return memorialInfo.title_name[index];
    }

    void addMemorial() {
        // Until the device has replied, no free slot can be chosen, so this only requests the info
        // and the user has to tap again.
        if (memorialInfo == null) {
            MemorialAlarmSender.sendInfoRequest();
            return;
        }

        // Look for the first unused slot
        int slotFound = 0;
        int index = 0;
        // The new entry takes the lowest slot whose flag is off, so slots fill in order 0 to 9.
        for (int i = 0; i < 10; ++i) {
            if (!memorialInfo.on_off[i]) {
                slotFound = 1;
                index = i;
                break;
            }
        }
        if (slotFound != 0) {
            // The editor gets IS_NEW true and no PREV_* values, so it falls back to the current
            // date and 12:00.
            MemorialNewFragment memorialNewFragment = BaseFragment.newInstance(itb, MemorialNewFragment.class);
            Bundle args = new Bundle();
            args.putBoolean("MemorialNewFragment.IS_NEW", true);
            args.putInt("MemorialNewFragment.INDEX", index);
            memorialNewFragment.setArguments(args);
            itb.addFragment(memorialNewFragment);
        } else {
            // All ten flags are on, so the user is told the list is full.
            new TimeBoxDialog(getContext()).builder().setMsg(getString(R.string.memorial_full)).setCancelable(true).setCanceledOnTouchOutside(true).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the sticky copy stops a later instance of this screen from replaying it in
        // standardLoad.
        EventBus.getDefault().removeStickyEvent(MemorialGetInfo.class);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MemorialGetInfo mMemorialGetInfo) {
        // The event object replaces both the local reference and the application-wide cache, and
        // the editor's save writes into that cache.
        memorialInfo = mMemorialGetInfo;
        GlobalApplication.getInstance().setMemorialInfo(memorialInfo);
        LogUtils.logDebug("mMemorialGetInfo------------>" + memorialInfo.on_off.length);
        int count = 0;
        for (int i = 0; i < 10; ++i) {
            LogUtils.logDebug("  mMemorialGetInfo.on_off[i]=  " + memorialInfo.on_off[i] + "   " + memorialInfo.title_name[i]);
            if (memorialInfo.on_off[i]) {
                ++count;
            }
        }
        LogUtils.logDebug("count=" + count);
        // Only the number of enabled slots reaches the adapter, and positions map back to slots
        // through findSlotIndex.
        adapter.setCount(count);
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void returnLoad(boolean b) {
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.memorial_title));
        itb.setPlusDrawable(getResources().getDrawable(R.mipmap.ic_title_add_white));
        itb.setPlusVisibility(View.VISIBLE);
        itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addMemorial();
            }
        });
        itb.setBackVisibility(View.VISIBLE);
        itb.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentUtils.setBackEnabled(false);
            }
        });
    }


    @Override
    protected void standardLoad() {
        // Registration comes first so a reply to the request sent next is not missed.
        EventBus.getDefault().register(this);
        MemorialAlarmSender.sendInfoRequest();
        // The cache may be null before any reply, and the loop condition then leaves count at 0.
        this.memorialInfo = GlobalApplication.getInstance().getMemorialInfo();
        int count = 0;
        for (int i = 0; memorialInfo != null && i < 10; ++i) {
            if (memorialInfo.on_off[i]) {
                ++count;
            }
        }
        adapter = new MemorialAdapter(this, getActivity(), count, itb);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setAdapter(adapter);
        // Items exist only when count is above 0, which requires memorialInfo, so the click
        // handler reads its arrays directly.
        this.adapter.setOnItemClickListener(new MemorialAdapter.MemorialItemClickListener() {
            @Override
            public void onItemClick(View view, int index) {
                MemorialNewFragment memorialNewFragment = BaseFragment.newInstance(itb, MemorialNewFragment.class);
                // The tapped slot's stored date, time and title go to the editor as PREV_*
                // arguments, so it opens prefilled and updates this slot.
                int j = findSlotIndex(index);
                Bundle args = new Bundle();
                args.putBoolean("MemorialNewFragment.IS_NEW", false);
                args.putInt("MemorialNewFragment.INDEX", j);
                args.putInt("MemorialNewFragment.PREV_MONTH", memorialInfo.month[j]);
                args.putInt("MemorialNewFragment.PREV_DAY", memorialInfo.day[j]);
                args.putInt("MemorialNewFragment.PREV_HOUR", memorialInfo.hour[j]);
                args.putInt("MemorialNewFragment.PREV_MINUTE", memorialInfo.minuter[j]);
                args.putString("MemorialNewFragment.PREV_TITLE", memorialInfo.title_name[j]);
                memorialNewFragment.setArguments(args);
                itb.addFragment(memorialNewFragment);
            }
        });
        // The subscription is not declared sticky, so a sticky event already posted is fetched by
        // hand. This happens after the adapter exists because onMessageEvent calls it.
        MemorialGetInfo mMemorialGetInfo = EventBus.getDefault().getStickyEvent(MemorialGetInfo.class);
        if (mMemorialGetInfo != null) {
            onMessageEvent(mMemorialGetInfo);
        }
    }

    @Override
    protected void lazyLoad() {

    }
}
