/*
 * Shows the sound items of one mix mode in a three-column grid. Tapping a child view inside an
 * item plays that item and passes the same mode and position to the recorder. Instances come from
 * newInstance, which builds the class reflectively, attaches the host and sets the mode. All of
 * this happens before the fragment loads, because standardLoad uses the host to show the title
 * bar.
 */
package com.dormetec.Dormetec.view.fragment.more.test;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudItemDecoration;
import com.dormetec.Dormetec.view.fragment.mix.model.MixRecordModel;
import com.dormetec.Dormetec.view.fragment.mix.view.MixTestAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_mix_test)
public class MixTestFragment extends BaseFragment {


    @ViewInject(R.id.recycleView)
    RecyclerView recycleView;
    MixTestAdapter adapter;

    /**
     * Defaults to 1; the mix test main screen passes 1 to 7, one per tab, so the third tab's page
     * uses mode 3.
     */
    private int mode = 1;
    private String logTag = getClass().getSimpleName();
    public static BaseFragment newInstance(FragmentHost itb, Class clazz, int mode) {
        BaseFragment fragment = null;
        try {
            fragment = (BaseFragment) clazz.newInstance();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        fragment.itb = itb;
        ((MixTestFragment) fragment).mode = mode;
        return fragment;
    }

    @Override
    protected void standardLoad() {
        itb.setTitleBarVisibility(View.VISIBLE);
        adapter = new MixTestAdapter();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                LogUtils.logDebug(logTag, "mode " + mode + " pos " + position);
                // Both calls take the mode rather than a page index, so mode 3 with position 0
                // names the first item of the third tab's instrument.
                MixRecordModel.getInstance().playModeItem(mode, position);
                MixRecordModel.getInstance().recordMode(mode, position);
            }
        });
        recycleView.setAdapter(adapter);
        recycleView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recycleView.addItemDecoration(new CloudItemDecoration());
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void returnLoad(boolean isReturn) {

    }
}
