/*
 * Lists the stored alarms and opens the editor for the tapped one. The click posts the
 * AlarmBeanEntry as a sticky event before pushing AlarmEditFragment. That order matters, since the
 * editor reads the entry when it loads. On returning to this page, the list reloads only if
 * FragmentUtils.resumeEnabled is set.
 */
package com.dormetec.Dormetec.alarm.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.alarm.adapter.AlarmAdapter;
import com.dormetec.Dormetec.event.alarm.AlarmBeanEntry;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout0c.fragment_select_list)
public class SelectListFragment extends BaseFragment {
    @ViewInject(R.id.list)
    RecyclerView listView;
    private AlarmAdapter listAdapter;

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void returnLoad(boolean isReturn) {
        itb.setPlusVisibility(View.GONE);
        itb.setPlusVisibility(View.GONE);
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setTitle(ResourceUtils.getStringRes(R.string10.select_list_fragment_message));
        // The first show passes isReturn false and skips the reload; on returns listAdapter
        // already exists because standardLoad created it.
        if (isReturn && FragmentUtils.resumeEnabled) {
            listAdapter.reload();
        }
    }

    @Override
    protected void standardLoad() {
        listAdapter = new AlarmAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        listView.setHasFixedSize(true);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(listAdapter);
        listAdapter.setOnItemClickListener(new AlarmAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, AlarmBeanEntry data) {
                EventBus.getDefault().postSticky(data);
                itb.addFragment(BaseFragment.newInstance(itb, AlarmEditFragment.class));
            }
        });
    }
}
