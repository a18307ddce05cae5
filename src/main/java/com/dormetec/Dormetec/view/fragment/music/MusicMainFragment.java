/*
 * Hosts the music section as a row of custom tabs over a pager whose pages come from one shared
 * fragment list. lazyLoad builds the adapter, then adds each tab and its page fragment in matching
 * order, so a tab's position is also its page index; the country code decides whether the extra
 * QtMusicType tab comes first. Tab clicks go through one listener that gates the TfMusicType tab
 * on device checks, moves the pager, records currentTab and refreshes the add and import buttons.
 * A call-state listener pauses and resumes playback until onDestroy removes it.
 */
package com.dormetec.Dormetec.view.fragment.music;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.app.Service;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.core.widget.TextViewCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.SppProc;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.PlayerController;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.viewpager.NoScrollViewPager;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.music.playlist.LocalMusicFragment;
import com.dormetec.Dormetec.view.fragment.music.player2.MusicPlayerManager;
import com.dormetec.Dormetec.view.fragment.music.player2.MusicPlayerFragment;
import com.dormetec.Dormetec.view.fragment.music.qingting.QtRadioTabFragment;
import com.dormetec.Dormetec.view.fragment.music.qingting.QtCategoryListFragment;
import com.dormetec.Dormetec.view.fragment.music.radio.RadioMainFragment;
import com.dormetec.Dormetec.view.fragment.music.radio.RadioGenreFragment;
import com.dormetec.Dormetec.view.fragment.music.radio.RadioSearchInputFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout0c.fragment_music_main)
public class MusicMainFragment extends BaseFragment {
    /**
     * Page fragments in tab order; the adapter keeps this same list object, so fragments appended
     * in lazyLoad after the adapter is built are the ones it pages through.
     */
    ArrayList<BaseFragment> fragments = new ArrayList();
    private String tag = MusicMainFragment.class.getSimpleName();
    private List<String> titles = new ArrayList();
    enum musicType {
        QtMusicType, RadioMusicType, LocalMusicType, TfMusicType
    }
    @ViewInject(R.id.tabs)
    TabLayout tabLayout;
    @ViewInject(R.id.viewPager)
    NoScrollViewPager viewPager;
    @ViewInject(R.id.addButton)
    ImageView addButton;
    @ViewInject(R.id.importButton)
    ImageView importButton;
    private TabPagerAdapter pagerAdapter;
    private int tabCount = 0;
    /**
     * Maps each tab kind to its TabInfo; when a kind is absent, such as QtMusicType outside CN,
     * the position checks in showSwitchToBtDialog, updateActionButtons and buttonClick skip it.
     */
    private HashMap<musicType, TabInfo> tabInfos = new HashMap<>();
    private int nextTabPosition = 0;
    private PhoneStateListener phoneStateListener;

    /**
     * Stored as the tag of the tab cell, so the click listener can recover the kind and position
     * of the tapped tab.
     */
    class TabInfo {
        public TabInfo(musicType type, String title) {
            this.title = title;
            this.type = type;
        }
        String title;
        musicType type;
        int position;
    }

    /**
     * pagerAdapter must already exist, since the tab view is inflated through it; each call takes
     * the next position from 0 upward, so tabs and fragments must be added in the same order for a
     * tab to open its own page.
     */
    private void addTab(musicType type, String title) {
        TabInfo tabInfo = new TabInfo(type, title);
        tabInfos.put(type, tabInfo);
        TabLayout.Tab tab = tabLayout.newTab();
        tabInfo.position = nextTabPosition++;
        tab.setCustomView(pagerAdapter.createTabView(tabInfo.title));
        if (tab.getCustomView() != null) { // 为 tab 的面板绑定内容，点击触发时可以直接拿到
            // Tag and listener go on the custom view's parent, the whole tab cell, so a tap
            // anywhere on the tab reaches tabClickListener.
            View parent = (View) tab.getCustomView().getParent();
            parent.setTag(tabInfo);
            parent.setOnClickListener(tabClickListener);
        }
        tabLayout.addTab(tab);
        tabCount += 1;
    }

    /**
     * Offers the switch to Bluetooth mode only when the player manager is ready, a TfMusicType tab
     * exists and another tab is current; confirming sends the work-mode command asynchronously,
     * and cancelling does nothing.
     */
    private void showSwitchToBtDialog(){
        TabInfo tfTab = tabInfos.get(musicType.TfMusicType);
        if(MusicPlayerManager.getInstance().isReady() && tfTab != null && currentTab != tfTab.position){
            new TimeBoxDialog(getContext()).builder()
                    .setMsg(getString(R.string10.music_main_fragment_msg))
                    .setPositiveButton(getString(R.string10.planner_view_model_positive_button), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SppService.getInstance().writeAsync(CmdManager.getWorkModeCmd(SppProc.WORK_MODE.SPP_DEFINE_MODE_BT));
                        }
                    })
                    .setNegativeButton(getString(R.string10.update_controller_negative_button), null)
                    .show();
        }
    }

    /**
     * The last-tab check runs before the index checks: with 3 tabs, index 2 gets the right-end
     * background, while with 4 tabs indexes 1 and 2 get the middle ones and 3 the right end; a
     * later tab that is not last keeps its default.
     */
    private void applyTabBackgrounds() {
        for(int i = 0; i < tabLayout.getTabCount(); i += 1) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View parent = (View) tab.getCustomView().getParent();
            if (parent != null) {
                if (i == 0) {
                    parent.setBackground(getResources().getDrawable(R.drawable.tab_background_left));
                } else if (i == tabCount - 1) {
                    parent.setBackground(getResources().getDrawable(R.drawable.tab_background_right));
                } else if (i == 1) {
                    parent.setBackground(getResources().getDrawable(R.drawable.tab_background_1));
                } else if (i == 2) {
                    parent.setBackground(getResources().getDrawable(R.drawable.tab_background_2));
                }
            }
        }
    }

    @Override
    protected void standardLoad() {

    }
    @Override
    protected void returnLoad(boolean firstTime){
        if(firstTime){
            itb.setTitleBarVisibility(View.GONE);
            itb.setBottomBarVisibility(View.VISIBLE);
            showSwitchToBtDialog();
        }
    }

    private View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            TabInfo tabInfo = (TabInfo) v.getTag();
            // The TfMusicType tab requires, in this order, a mode other than SdEnum.NotSd, a
            // Bluetooth connection and a connected player manager; the first failing check shows
            // its error and returns before currentTab changes.
            if(tabInfo.type == musicType.TfMusicType) {
                if(DeviceFunction.SdEnum.getMode() == DeviceFunction.SdEnum.NotSd){
                    showErrorDialog(getString(R.string10.music_main_fragment_error_dialog_2) + " " + getString(R.string10.music_main_fragment_error_dialog) + " " + getString(R.string10.music_main_fragment_error_dialog_5));

                    return;
                }
                if (!GlobalApplication.getInstance().isBluetoothConnected()) {
                    showErrorDialog(getString(R.string10.music_main_fragment_error_dialog_4));
                    return;
                }
                if (!MusicPlayerManager.getInstance().isConnected()) {
                    showErrorDialog(getString(R.string10.music_main_fragment_error_dialog_3));
                    return;
                }
            }
            TabLayout.Tab tab = tabLayout.getTabAt(tabInfo.position);
            if(tab != null) {
                tab.select();
            }
            // The pager is moved to the same position explicitly, since a tab's position equals
            // its page index.
            viewPager.setCurrentItem(tabInfo.position); //切换内容到当前点击处 , 相反也一样
            // currentTab changes only after a click passes the checks, so it names the page
            // actually shown; the error dialog relies on this.
            currentTab = tabInfo.position; //获取当前的下标
            showSwitchToBtDialog();
            updateActionButtons(currentTab);
        }
    };

    public class TabPagerAdapter extends FragmentStatePagerAdapter {

        List<BaseFragment> fragments;
        private List<View> titleViews = new ArrayList<>();
        public TabPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments) {
            super(fm);
            this.fragments = fragments;
            // Makes one title view per fragment present at construction, with text from titles at
            // the same index; the views are not rebuilt when fragments are added later.
            for(int i = 0; i < fragments.size(); i += 1) {
                TextView tv = new TextView(getActivity());
                tv.setText(titles.get(i));
                tv.setTextColor(getResources().getColor(R.color.palette_color_fragment_stroke));
                tv.setGravity(Gravity.CENTER);
                titleViews.add(tv);
            }
        }

        /**
         * Inflated without a parent so the tab can host it; the title shrinks uniformly between 7
         * and 13 sp in 1 sp steps to fit long names.
         */
        public View createTabView(final String tabName) {
            View tabView = null;

            //根据名字自定义
            tabView = LayoutInflater.from(getActivity()).inflate(R.layout0c.fragment_music_main_tab_view, null);
            TextView txt_title = (TextView) tabView.findViewById(R.id.txt_title);

            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(txt_title,7,13,1, TypedValue.COMPLEX_UNIT_SP);
            txt_title.setText(tabName);

            return tabView;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return ((TextView)titleViews.get(position)).getText();
        }
        @Override
        public int getCount() {
            return fragments.size();
        }
        @Override
        public Fragment getItem(int position) { return fragments.get(position); }
    }
    private int currentTab = 0;
    /**
     * The confirm button reselects the tab at currentTab, so if the tapped tab was highlighted the
     * strip returns to the page still on screen.
     */
    private void showErrorDialog(String msg) {
        new TimeBoxDialog(getActivity()).builder()
                .setMsg(msg)
                .setPositiveButton(getString(R.string10.planner_view_model_positive_button), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TabLayout.Tab tab = tabLayout.getTabAt(currentTab);
                        if(tab != null) {
                            tab.select();
                        }
                    }
                })
                .show();
    }
    /**
     * Both buttons show on the radio tab, only add on the QtMusicType tab, neither elsewhere;
     * outside CN the radio tab is at 0, so the first call with currentTab 0 shows both, while in
     * CN only add shows.
     */
    private void updateActionButtons(int id) {
        TabInfo radioTab = tabInfos.get(musicType.RadioMusicType);
        TabInfo qtTab = tabInfos.get(musicType.QtMusicType);
        if(radioTab != null && id == radioTab.position) {
            addButton.setVisibility(View.VISIBLE);
            importButton.setVisibility(View.VISIBLE);
        } else if(qtTab != null && id == qtTab.position) {
            addButton.setVisibility(View.VISIBLE);
            importButton.setVisibility(View.GONE);
        } else {
            addButton.setVisibility(View.GONE);
            importButton.setVisibility(View.GONE);
        }
    }

    @Event({R.id.addButton, R.id.importButton})
    private void buttonClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.importButton:
                itb.addFragment(BaseFragment.newInstance(itb, RadioSearchInputFragment.class));
                break;
            case R.id.addButton:
                TabInfo radioTab = tabInfos.get(musicType.RadioMusicType);
                TabInfo qtTab = tabInfos.get(musicType.QtMusicType);
                // Uses the strip's selected position, not currentTab, to pick what the add button
                // opens.
                int currentPaqe = tabLayout.getSelectedTabPosition();
                if(radioTab != null && currentPaqe == radioTab.position) {
                    itb.addFragment(BaseFragment.newInstance(itb, RadioGenreFragment.class));
                } else if(qtTab != null && currentPaqe == qtTab.position) {
                    itb.addFragment(BaseFragment.newInstance(itb, QtCategoryListFragment.class));
                }
                break;
        }
    }
    @Override
    protected void lazyLoad() {
        LogUtils.logDebug(tag, "lazyLoad");

        String country = CommonUtil.getCountryCode(GlobalApplication.getInstance());
        LogUtils.logDebug(tag, "-------------- " + country + " ----------------------");

        // Created while fragments is still empty and before any addTab, because addTab inflates
        // tab views through it.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
        // 按照所属国家获取开放的频道（中国专用频道位置若发生变化则以下操作需要修改！)
        if(country.equals("CN")) {
            addTab(musicType.QtMusicType, getString(R.string10.music_main_fragment_tab_2)); //添加 tab
            fragments.add(BaseFragment.newInstance(itb, QtRadioTabFragment.class));
        }
        addTab(musicType.RadioMusicType, getString(R.string10.music_main_fragment_tab_3)); //添加 tab
        fragments.add(BaseFragment.newInstance(itb ,RadioMainFragment.class));
        addTab(musicType.LocalMusicType, getString(R.string10.music_main_fragment_tab)); //添加 tab
        fragments.add(BaseFragment.newInstance(itb, LocalMusicFragment.class));
        // Appended just before the TfMusicType tab is added, so it sits at that tab's position:
        // index 3 in CN, 2 elsewhere.
        fragments.add(BaseFragment.newInstance(itb, MusicPlayerFragment.class));
        addTab(musicType.TfMusicType, getString(R.string10.music_main_fragment_error_dialog_5)); //添加 tab

        // Runs after every tab exists so tabCount yields the true last index.
        applyTabBackgrounds();
        viewPager.setScroll(false);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(fragments.size()); //设置超出缓存页为全部
        tabLayout.setTabMode(TabLayout.MODE_FIXED); //为TabLayout设置的模式为 - 整个TabLayout固定在屏幕
        // Pauses PlayerController while a call rings or is active and resumes it when the line is
        // idle; registered only if the telephony service is available.
        phoneStateListener = new PhoneStateListener(){
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                switch (state){
                    case TelephonyManager.CALL_STATE_IDLE:
                        PlayerController.getInstance().resume();// 电话状态为 挂机状态(无活动、无任何事件)
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                    case TelephonyManager.CALL_STATE_RINGING:
                        PlayerController.getInstance().pause();// 电话状态为 响铃状态 或 摘机(拨号，通话)状态
                        break;

                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Service.TELEPHONY_SERVICE);
        if(telephonyManager != null)
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        updateActionButtons(currentTab);
    }

    @Override
    public void onDestroy() {
        // Removes the call-state listener with LISTEN_NONE; skipped when the fragment no longer
        // has an activity.
        if (phoneStateListener != null && getActivity() != null) {
            TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Service.TELEPHONY_SERVICE);
            if (tm != null)
                tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            phoneStateListener = null;
        }
        super.onDestroy();
    }
}
