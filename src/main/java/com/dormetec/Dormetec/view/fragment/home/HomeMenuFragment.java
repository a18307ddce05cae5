/*
 * Builds a four-row settings menu in a RecyclerView and opens a fragment for a row chosen by its
 * position. The rows are built when lazyLoad runs. When the fragment is returned to, the title bar
 * is hidden, the bottom bar is shown, and on a reload the adapter redraws so the update indicator
 * follows UpdateController's current state.
 */
package com.dormetec.Dormetec.view.fragment.home;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.update.UpdateController;
import com.dormetec.Dormetec.view.fragment.more.about.AboutFragment;
import com.dormetec.Dormetec.view.fragment.more.Account.AccountFragment;
import com.dormetec.Dormetec.about.DeviceSettingsFragment;
import com.dormetec.Dormetec.about.MainTabFragment;
import com.dormetec.Dormetec.model.LogoutHelper;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 小mini界面
 */
@ContentView(R.layout.fragment_home_menu)
public class HomeMenuFragment extends BaseFragment {

    @ViewInject(R.id.menu_list)
    RecyclerView menuList;

    CommonAdapter menuAdapter;
    private String tag = HomeMenuFragment.class.getName();

    @Override
    protected void lazyLoad() {
        initView();
    }

    private void initView(){
        // The order of this list is what the click switch matches: positions 0 to 3 map to its
        // cases, so inserting or moving a row changes which fragment each row opens.
        final List<String> dataList = new ArrayList<>();
        dataList.add(getString(R.string.user_ableams));
        dataList.add(getString(R.string.user_register_title));
        dataList.add(getString(R.string.device_setting));

        dataList.add(getString(R.string.terms_use));

        menuList.setLayoutManager(new LinearLayoutManager(getActivity()));
        menuAdapter = new CommonAdapter<String>(getActivity(),R.layout.item_menu_list,dataList) {
            @Override
            protected void convert(final ViewHolder holder, final String s, final int position) {
                //text
                holder.setText(R.id.menu_item,s);
                //固件更新
                if (s.equals(getString(R.string.terms_use)) && UpdateController.getInstance().isUpdating()) {
                    // Only the row whose text equals the terms_use string shows the running
                    // indicator, and only while an update is in progress; every other row shows
                    // the static icon.
                    holder.getView(R.id.menu_update_icon).setVisibility(View.GONE);
                    holder.getView(R.id.menu_update_running).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.menu_update_running).setVisibility(View.GONE);
                    holder.getView(R.id.menu_update_icon).setVisibility(View.VISIBLE);
                }
                holder.setOnClickListener(R.id.menu_row, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (position){
                            case 0:
                                //检查是否已经登陆了.
                                if(GlobalApplication.getInstance().getTestAccountEnabled()){
                                    itb.addFragment(BaseFragment.newInstance(itb, AccountFragment.class));
                                }else {
                                    LogoutHelper.logout2(itb);
                                }

                                break;

                            case 1:
                                itb.addFragment(BaseFragment.newInstance(itb, DeviceSettingsFragment.class));
                                break;

                            case 2:
                                itb.addFragment(BaseFragment.newInstance(itb, MainTabFragment.class));

                                break;

                            case 3:
                                itb.addFragment(BaseFragment.newInstance(itb, AboutFragment.class));
                                break;
                            default:
                                break;

                        }
                    }
                });
            }
        };
        menuList.setAdapter(menuAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void returnLoad(boolean reLoad) {
        itb.setTitleBarVisibility(View.GONE);
        itb.setBottomBarVisibility(View.VISIBLE);
        // Redraws only on reload, and only after lazyLoad has built the adapter; before that,
        // menuAdapter is still null.
        if(reLoad) {
            if (menuAdapter!=null) {
                menuAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void standardLoad() {
    }
}
