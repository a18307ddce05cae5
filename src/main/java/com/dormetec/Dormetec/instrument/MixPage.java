/*
 * Runs the landscape, full-screen mixer screen: a pager of eight instrument pages with icon tabs,
 * a record toggle, a button to the saved recordings page and an exit button. standardLoad prepares
 * both sound players, switches the window to full-screen landscape and builds the pager. Choosing
 * a tab sends the matching instrument to the device through CmdManager. onDestroy undoes this:
 * portrait and visible system UI come back, a running recording is stopped, both players are
 * released and mixer mode is switched off. isPlaying carries the recording state between toggle
 * presses and teardown.
 */
package com.dormetec.Dormetec.instrument;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import com.google.android.material.tabs.TabLayout;
import android.view.View;
import android.widget.ImageView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.audio.mix.MixPlayer;
import com.dormetec.Dormetec.view.fragment.mix.model.MixSoundModel;
import com.dormetec.Dormetec.audio.mix.SoundPlayer;
import com.dormetec.Dormetec.adapter.mix.MixFragmentAdapter;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.event.misc.MiscMarker;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.viewpager.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_mixer)
public class MixPage extends BaseFragment {
    private String tag= MixPage.class.getSimpleName();
    @ViewInject(R.id.mix_tabLayout)
    TabLayout tabLayout;
    @ViewInject(R.id.mixer_view_pager)
    NoScrollViewPager viewPager;
    @ViewInject(R.id.toggle_button)
    ImageView toggleButton;
    /**
     * True while a MixPlayer recording started by the toggle is running; onDestroy reads it to
     * stop a recording left on.
     */
    boolean isPlaying = false;
    /**
     * xUtils binds this method to clicks on the three listed ids.
     */
    @Event(value = {R.id.record_icon, R.id.toggle_button,R.id.exit_button})
    private void ButtonClick(View view) {
        switch (view.getId()) {
            // Exit undoes the full-screen landscape setup made in standardLoad.
            case R.id.exit_button:
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                FragmentUtils.setBackEnabled(false);
                break;
            case R.id.toggle_button:
                // The branch follows the state before the press. From false it posts MiscMarker,
                // starts recording and shows the stop subtitle and icon; the flip below then makes
                // isPlaying true.
                if (isPlaying) {
                    MixPlayer.getInstance().stopRecording();
                    itb.setSubtitle(getString(R.string.dormetec_start));
                    toggleButton.setImageResource(R.drawable.icon_dibot_play);
                } else {
                    EventBusUtils.post(new MiscMarker());
                    MixPlayer.getInstance().startRecording();
                    itb.setSubtitle(getString(R.string.dormetec_stop));
                    toggleButton.setImageResource(R.drawable.icon_dibot_stop);
                }
                isPlaying = !isPlaying;
                break;
            case R.id.record_icon:
                EventBusUtils.post(new MiscMarker());
                // Opens the recordings page through itb, after the same MiscMarker post the toggle
                // sends before recording.
                itb.addFragment(BaseFragment.newInstance(itb,MixRecordPage.class));
                break;
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void onDestroy() {
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The recording is stopped before the players are released on the next lines.
        if (isPlaying) {
            MixPlayer.getInstance().stopRecording();
            isPlaying = false;
        }
        MixSoundModel.getInstance().release();
        SoundPlayer.getInstance().release();
        // Mixer mode is switched off unconditionally, while standardLoad switches it on only
        // outside WifiArchMode.
        CmdManager.setMixerMode(0,0,false);
        DeviceFunction.WifiBlueArchEnum.getMode();
        super.onDestroy();

    }
    @Override
    protected void standardLoad() {
        // The players initialised here are released in onDestroy.
        MixSoundModel.getInstance().initPlayers();
        SoundPlayer.getInstance().initPlayers();
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        initView();
        itb.setTitleBarVisibility(View.GONE);
        // In WifiArchMode no mixer mode command is sent when the screen opens.
        if(DeviceFunction.WifiBlueArchEnum.getMode()!= DeviceFunction.WifiBlueArchEnum.WifiArchMode)
            CmdManager.setMixerMode(0,0,true);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void returnLoad(boolean visible) {
        // Hides both the title bar and the bottom bar again when returning to this page.
        itb.setTitleBarVisibility(View.GONE);
        itb.setBottomBarVisibility(View.GONE);
    }

    /**
     * Page order here must match the icon order in initView and the index table in onTabSelected;
     * position 3 is BractPage and position 7 is RotatePage.
     */
    private List<BaseFragment> createFragments() {
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(BaseFragment.newInstance(itb,MixBankFragment.class));
        fragments.add(BaseFragment.newInstance(itb,TouchSelectPage.class));
        fragments.add(BaseFragment.newInstance(itb,TouchSelectPage2.class));
        fragments.add(BaseFragment.newInstance(itb,BractPage.class));
        fragments.add(BaseFragment.newInstance(itb,WindChimeFragment.class));
        fragments.add(BaseFragment.newInstance(itb,HarpFragment.class));
        fragments.add(BaseFragment.newInstance(itb,RotateIconPage.class));
        fragments.add(BaseFragment.newInstance(itb,RotatePage.class));
        return fragments;
    }

    private void initView() {

        // Icon i becomes the custom view of tab i, so this list needs one entry per page; with
        // fewer than getCount entries the loop below throws IndexOutOfBoundsException.
        List<Integer> messages = new ArrayList<>();
        messages.add(R.drawable.ic_instrument_1_icon);
        messages.add(R.drawable.ic_instrument_6_icon);
        messages.add(R.drawable.ic_instrument_5_icon);
        messages.add(R.drawable.ic_instrument_4_icon);
        messages.add(R.drawable.ic_instrument_3_icon);
        messages.add(R.drawable.ic_instrument_8_icon);
        messages.add(R.drawable.ic_instrument_9_icon);
        messages.add(R.drawable.ic_instrument_7_icon);

        MixFragmentAdapter adapter = new MixFragmentAdapter(
                getChildFragmentManager(), createFragments());
        viewPager.setAdapter(adapter);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // setupWithViewPager creates one tab per adapter page, which makes getTabAt(i) non-null in
        // the loop below.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab position -> instrument index sent to the device
                int [] list={0,3,1,2,4,5,7,6};
                // Tab 0 (the mix bank) re-enables mixer mode instead of picking an instrument. For
                // the other tabs, the table maps each position to the same number its page passes
                // as playNote mode: position 1 (TouchSelectPage) sends 3, position 3 (BractPage)
                // sends 2, and position 7 (RotatePage) sends 6.
                if(tab.getPosition()==0)
                    CmdManager.setMixerMode(0,0,true);
                else CmdManager.setMixerInstrument(list[tab.getPosition()]);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                LogUtils.logDebug(tag,"onTabUnselected "+tab.getPosition());
                // Only leaving tab 0 posts a MiscMarker; the other tabs just log.
                if(tab.getPosition()==0)
                    EventBusUtils.post(new MiscMarker());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        for (int i = 0; i < adapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            ImageView imageView = new ImageView(getActivity());
            imageView.setImageResource(messages.get(i));
            imageView.setPadding(0, 0, 0, 0);
            tab.setCustomView(imageView);
        }
    }
}
