/*
 * Lists memorial days stored in ten device slots held in a MemorialGetInfo, where on_off marks
 * which slots are in use; only those slots appear as rows. List positions are turned into slot
 * numbers by counting enabled slots, and that mapping serves titles, editing and deleting. Fresh
 * slot data arrives as a MemorialGetInfo, either a sticky one already posted or one received while
 * registered. Each one replaces the info shared through SendModel and refreshes the adapter.
 * Adding picks the first free slot and opens MemorialNewFragment, and deleting sends a cleared
 * entry for the slot and then calls SendModel.sendInit.
 */
package com.dormetec.Dormetec.view.fragment.memorialday;

import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.memorialday.Model.MemorialGetInfo;
import com.dormetec.Dormetec.view.fragment.memorialday.Model.SendModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.memorial_day_frag)
public class MemorialDayFragment extends BaseFragment {
    @ViewInject(R.id.alarm_recycle_lv)
    private RecyclerView lv;
    MemorialGetInfo info;
    private MemorialAdapter adapter;

    @Override
    public void returnLoad(boolean fromLeft) {
        itb.setPlusVisibility(View.GONE);
        itb.setBackVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.piocil_memorial_day));
        itb.setPlusDrawable(getResources().getDrawable(R.mipmap.memorial_memorial_add));
        itb.setPlusVisibility(View.VISIBLE);
        itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addMemorial();
            }
        });
        itb.setBackEnabled(true);
        itb.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FragmentUtils.setBackEnabled(false);
            }
        });
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void standardLoad() {
        // Starts from the info SendModel already holds, so the list can be filled before any new
        // event arrives.
        info = SendModel.getInfo();
        int c=0;
        // Counts enabled slots to size the list; for example, on_off true at slots 1, 3 and 7
        // gives three rows.
        for (int i = 0; i < 10; i++) {
            if(info.on_off[i])
            c++;
        }
        adapter = new MemorialAdapter(this, getActivity(), c, itb);
        final LinearLayoutManager mMemorialManager = new LinearLayoutManager(getActivity());
        mMemorialManager.setOrientation(RecyclerView.VERTICAL);
        lv.setItemAnimator(new DefaultItemAnimator());
        lv.setLayoutManager(mMemorialManager);
        lv.setHasFixedSize(true);
        lv.setAdapter(adapter);
        // A row tap edits the slot behind it: its month, day, hour, minute and title go in as
        // PREV_ arguments with IS_NEW false, so the editor opens on the stored values.
        adapter.setOnItemClickListener(new MemorialAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MemorialNewFragment fragment = MemorialNewFragment.newInstance(itb, MemorialNewFragment.class);
                int index=findOnSlot(position) ;
                Bundle args = new Bundle();
                args.putBoolean(MemorialNewFragment.IS_NEW, false);
                args.putInt(MemorialNewFragment.INDEX,index);
                args.putInt(MemorialNewFragment.PREV_MONTH,info.month[index]);
                args.putInt(MemorialNewFragment.PREV_DAY,info.day[index]);
                args.putInt(MemorialNewFragment.PREV_HOUR,info.hour[index]);
                args.putInt(MemorialNewFragment.PREV_MINUTE,info.minuter[index]);
                args.putString(MemorialNewFragment.PREV_TITLE,info.title_name[index]);
                fragment.setArguments(args);
                itb.addFragment(fragment);
            }
        });
        // onMessageEvent is not marked sticky, so register would not replay a sticky
        // MemorialGetInfo; it is fetched and applied by hand here. The adapter must already exist,
        // because onMessageEvent updates it.
        MemorialGetInfo stickyInfo = EventBus.getDefault().getStickyEvent(MemorialGetInfo.class);
        if (stickyInfo != null) {
            onMessageEvent(stickyInfo);
        }
        EventBus.getDefault().register(this);
        // Called after register, so this fragment is already subscribed if a MemorialGetInfo
        // follows.
        SendModel.sendInit();
    }



    /**
     * 根据在列表中的位置获取定时槽中的位置
     * @param time_index 列表中的位置
     * @return 定时槽中的位置（0~9）
     */
    private int findOnSlot(int time_index) {
        // j counts the enabled slots before slot i, so the first enabled slot reached once j
        // equals time_index is returned. For on_off true at 1 and 3 and time_index 1: slot 1
        // raises j to 1, slot 2 is off, and slot 3 is returned. With too few enabled slots, it
        // falls back to slot 0.
        for(int i=0,j=0;i<10;i++){
            if(j>=time_index&&info.on_off[i])
                return i;
            if(info.on_off[i])
            j++;
        }
        return 0;
    }

    /**
     *根据列表中的位置返回标题
     * @param i  列表中的位置
     * @return 对应定时槽的标题
     */
    public String getMemorialTitle(int i) {
        LogUtils.logDebug("  "+info.title_name.length);

        // This loop only logs; the title comes from the slot found by findOnSlot.
        for (int k = 0; k < info.title_name.length; k++) {
            LogUtils.logDebug("       mMemorialGetInfo.title_name.length="+info.title_name.length);
        }
        return info.title_name[findOnSlot(i)];
    }

    void addMemorial() {
        // With no slot data there is nothing to choose from, so it asks SendModel for the data and
        // opens no editor on this tap.
        if (info == null) {
            SendModel.sendInit();
        } else {
            boolean isHaveMemorial = false;
            int i;
            // After the loop, i is the first free slot; for example, slots 0 and 1 in use gives 2.
            // When all ten are in use, i ends at 10 and the dialog path runs instead.
            for (i = 0; i < 10; i++) {
                if (info.on_off[i] == false) {
                    isHaveMemorial = true;
                    break;
                }
            }
            if (isHaveMemorial) {
                MemorialNewFragment fragment = MemorialNewFragment.newInstance(itb, MemorialNewFragment.class);
                Bundle args = new Bundle();
                args.putBoolean(MemorialNewFragment.IS_NEW, true);
                args.putInt(MemorialNewFragment.INDEX, i);
                fragment.setArguments(args);
                itb.addFragment(fragment);
            } else {
                new TimeBoxDialog(getContext())
                        .builder()
                        .setMsg(getString(R.string.alarm_msg_3))
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .show();

            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the sticky info keeps a later instance from applying this instance's last data
        // again in standardLoad.
        EventBus.getDefault().removeStickyEvent(MemorialGetInfo.class);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MemorialGetInfo s) {
        info = s;
        // Also stores it in SendModel, where standardLoad and the editor's save read it back.
        SendModel.setInfo(info);
        LogUtils.logDebug("mMemorialGetInfo------------>" + info.on_off.length);
        int count=0;
        // Mirrors the count in standardLoad; both loops need on_off and title_name to hold at
        // least ten entries.
        for (int i = 0; i < 10; i++) {
            LogUtils.logDebug("  mMemorialGetInfo.on_off[i]=  " + info.on_off[i] + "   " + info.title_name[i]);
            if(info.on_off[i])
                count++;
        }
        LogUtils.logDebug("count="+count);
        adapter.setItemCount(count);
        adapter.notifyDataSetChanged();

    }
/**
 * Walks positions to slots the same way as findOnSlot, then sends the slot with second argument 0
 * and default month 1, day 1, 12:00 and no title, where saveMemorial passes 1 for an entry it has
 * switched on. It then calls SendModel.sendInit, and the local info is left unchanged here. If no
 * slot matches, nothing is sent.
 */
public void sendMemorialData(int i){
    for(int k=0,p=0;k<10;k++){
        if(p>=i&&info.on_off[k]) {
            LogUtils.logDebug("MemorialDayFragment", "sendMemorialData " + k);
            SendModel.sendMemorialInfo(k,0, 1, 1, 12, 0,0,null);
            SendModel.sendInit();
            return;
        }
        if(info.on_off[k])
            p++;
     }
    }
}
