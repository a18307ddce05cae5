/*
 * Host screen of the mixer. standardLoad prepares both sound models, forces full-screen landscape,
 * hides the title bar, builds eight instrument pages behind an icon tab strip and starts the mixer
 * on the device. About 600 ms later it may show MixerBlueAudioHintDialog. Selecting a tab sends
 * that page's mode number to the device, while the first tab sends an item state instead. The
 * record button toggles recording in MixRecordModel, and onDestroy undoes the screen settings,
 * stops any unfinished recording, releases both sound models and stops the mixer.
 */
package com.dormetec.Dormetec.view.fragment.mix;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.WindowUtil;

import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.mix.model.MixConnectModel;
import com.dormetec.Dormetec.view.fragment.mix.model.MixDeviceCmd;
import com.dormetec.Dormetec.view.fragment.mix.model.MixNewSoundModel;
import com.dormetec.Dormetec.view.fragment.mix.model.MixRecordModel;
import com.dormetec.Dormetec.view.fragment.mix.model.MixSoundModel;
import com.dormetec.Dormetec.view.fragment.mix.view.MixSoundNewTabAdapter;
import com.dormetec.Dormetec.view.custom.viewpager.NoScrollViewPager;
import com.dormetec.Dormetec.event.MixBankHideEvent;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.utils.AccountManager;

@ContentView(R.layout.fragment_mixer_main)
public class MixerMainFragment extends BaseFragment {
    @ViewInject(R.id.iv_mixer_rec)
    ImageView iv_mixer_rec;

    @ViewInject(R.id.iv_mixer_records)
    ImageView iv_mixer_records;

    @ViewInject(R.id.tab_title)
    TabLayout tab_title;

    @ViewInject(R.id.vp_pager_content)
    NoScrollViewPager vp_pager_content;
    private String logTag = getClass().getSimpleName();

    @Override
    protected void standardLoad() {
        LogUtils.logDebug(logTag, "standardLoad");
        // Players are created here and released in onDestroy; both models are reached through
        // getInstance, so every setup must be matched by a release.
        MixSoundModel.getInstance().initPlayers();
        MixNewSoundModel.getInstance().initPlayers();
        WindowUtil.setFullScreen(getActivity(), true);
        // Landscape is forced while the mixer is open; onDestroy sets the orientation back to
        // portrait.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        initView();
        itb.setTitleBarVisibility(View.GONE);
        MixDeviceCmd.startMixer();
        // The hint check runs 600 ms later on the main thread; by then the fragment may be gone,
        // so triggerBlueAudioHint checks attachment and saved state itself.
        io.reactivex.Observable.timer(600L, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long t) {
                        triggerBlueAudioHint();
                    }
                });
    }

    @Override
    protected void lazyLoad() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logDebug(logTag, "onDestroy");
        WindowUtil.setFullScreen(getActivity(), false);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // A recording still running when the screen closes is stopped here, because the record
        // button can no longer be pressed.
        if (recording) {
            MixRecordModel.getInstance().stopRecording();
        }
        MixSoundModel.getInstance().release();
        MixNewSoundModel.getInstance().release();
        MixDeviceCmd.stopMixer();
    }

    @Override
    public void returnLoad(boolean isFromTitle) {
        itb.setTitleBarVisibility(View.GONE);
        itb.setBottomBarVisibility(View.GONE);
    }

    /**
     * Page order defines tab positions, so the icons list in initView and the mode table in
     * onTabSelected must follow this order.
     */
    private List createPageFragments() {
        List<BaseFragment> fragmentList = new ArrayList<>();
        fragmentList.add(BaseFragment.newInstance(itb, MixerBankFragment.class));
        fragmentList.add(BaseFragment.newInstance(itb, MixerPianoFragment.class));
        fragmentList.add(BaseFragment.newInstance(itb, MixerXyFragment.class));
        fragmentList.add(BaseFragment.newInstance(itb, MixerDurmFragment.class));
        fragmentList.add(BaseFragment.newInstance(itb, MixerBellFragment.class));
        fragmentList.add(BaseFragment.newInstance(itb, MixeOrrchestralFragment.class));
        fragmentList.add(BaseFragment.newInstance(itb, MixerWindFragment.class));
        fragmentList.add(BaseFragment.newInstance(itb, MixerOrffFragment.class));
        return fragmentList;
    }


    /**
     * Set to true by a start tap and to false by a stop tap on the record button; onDestroy reads
     * it.
     */
    boolean recording = false;

    private void triggerBlueAudioHint() {
        // The hint is shown only in WifiArchMode with SupportMusic, with the fragment able to
        // commit a dialog, and with no Bluetooth audio connected; each early return logs its
        // reason.
        if (DeviceFunction.WifiBlueArchEnum.getMode() != DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
            LogUtils.logDebug(logTag, "wifiBlueAudioHint skip not wifi");
            return;
        }
        if (DeviceFunction.MusicEnum.getMode() != DeviceFunction.MusicEnum.SupportMusic) {
            LogUtils.logDebug(logTag, "wifiBlueAudioHint skip no music");
            return;
        }
        // Showing a dialog after the activity saved its state would make the fragment transaction
        // throw, so the hint is skipped instead.
        if (!isAdded() || getActivity() == null || getActivity().getSupportFragmentManager().isStateSaved()) {
            LogUtils.logDebug(logTag, "wifiBlueAudioHint skip state");
            return;
        }
        if (MixConnectModel.getInstance().isBluetoothAudioConnected()) {
            LogUtils.logDebug(logTag, "wifiBlueAudioHint skip a2dp connected");
            return;
        }

        MixerBlueAudioHintDialog dialog = new MixerBlueAudioHintDialog();
        String name = AccountManager.getInstance().getDeviceName();
        // An empty name leaves deviceName null, so the dialog falls back to its own default text.
        if (!TextUtils.isEmpty(name)) {
            dialog.deviceName = name;
        }
        LogUtils.logDebug(logTag, "wifiBlueAudioHint show dialog name=" + dialog.deviceName);
        dialog.show(getActivity().getSupportFragmentManager(), "MixerBlueAudioHint");
    }

    @Event(value = {R.id.iv_mixer_records, R.id.iv_mixer_rec, R.id.iv_mixer_close}, type = View.OnClickListener.class)
    private void ButtonClick(View view) {
        switch (view.getId()) {
            case R.id.iv_mixer_close:
                FragmentUtils.setBackEnabled(false);
                break;
            case R.id.iv_mixer_rec:
                if (recording) {
                    MixRecordModel.getInstance().stopRecording();
                    itb.setTitle(getString(R.string.mixer_record_stop));
                    iv_mixer_rec.setImageResource(R.drawable.mixer_record);
                } else {
                    // MixBankHideEvent is posted before recording starts, just as it is before
                    // opening the records page and when leaving the first tab.
                    EventBusUtils.post(new MixBankHideEvent());
                    MixRecordModel.getInstance().startRecording();
                    itb.setTitle(getString(R.string.mixer_record_start));
                    iv_mixer_rec.setImageResource(R.drawable.mixer_record_play);
                }
                // Flipped after either branch, so the next tap takes the other branch.
                recording = !recording;
                break;
            case R.id.iv_mixer_records:
                EventBusUtils.post(new MixBankHideEvent());
                itb.addFragment(BaseFragment.newInstance(itb, MixerRecordFragment.class));
                break;
        }
    }

    private void initView() {
        // Entry i is the tab icon for page i of createPageFragments.
        List<Integer> icons = new ArrayList();
        icons.add(R.drawable.selector_mixer_mode_0);
        icons.add(R.drawable.selector_mixer_mode_3);
        icons.add(R.drawable.selector_mixer_mode_7);
        icons.add(R.drawable.selector_mixer_mode_2);
        icons.add(R.drawable.selector_mixer_mode_1);
        icons.add(R.drawable.selector_mixer_mode_5);
        icons.add(R.drawable.selector_mixer_mode_6);
        icons.add(R.drawable.selector_mixer_mode_4);


        MixSoundNewTabAdapter fragmentPagerAdapter = new MixSoundNewTabAdapter(getChildFragmentManager(), createPageFragments());
        vp_pager_content.setAdapter(fragmentPagerAdapter);
        //TabLayout 关联 Viewpager
        tab_title.setTabMode(TabLayout.MODE_SCROLLABLE);
        // setupWithViewPager creates one tab for each adapter page, which is why the custom icon
        // views can be attached after it in the loop below.
        tab_title.setupWithViewPager(vp_pager_content);
        tab_title.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Maps tab position to the device mode. For example, tab 3 (MixerDurmFragment)
                // sends 2 and tab 4 (MixerBellFragment) sends 4, which match the sound group
                // numbers those pages use.
                int[] mode = new int[]{0, 3, 1, 2, 4, 5, 7, 6};
                if (tab.getPosition() == 0) {
                    MixDeviceCmd.sendItemState(0, 0, true);
                } else {
                    MixDeviceCmd.sendMixMode(mode[tab.getPosition()]);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                LogUtils.logDebug(logTag, "onTabUnselected " + tab.getPosition());
                // Leaving the first tab posts MixBankHideEvent.
                if (tab.getPosition() == 0) {
                    EventBusUtils.post(new MixBankHideEvent());
                }
            }
        });
        // getTabAt(i) returns a tab for every page here because setupWithViewPager created one tab
        // per adapter page.
        for (int i = 0; i < fragmentPagerAdapter.getCount(); i++) {
            TabLayout.Tab tabAt = tab_title.getTabAt(i);
            ImageView tabView = new ImageView(getActivity());
            tabView.setImageResource(icons.get(i));
            tabView.setPadding(0, 0, 0, 0);
            tabAt.setCustomView(tabView);
        }
    }
}
