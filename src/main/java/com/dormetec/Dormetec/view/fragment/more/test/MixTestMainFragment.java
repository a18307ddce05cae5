/*
 * Hosts a mix test screen: seven instrument tabs over a non-swiping pager, plus buttons to record
 * and to play back saved mixes. Each page is a MixTestFragment for modes 1 to 7. standardLoad
 * prepares the players, fills titles and fragments in matching order, builds custom tab views and
 * attaches the pager adapter last. Selecting a tab sends its mode through MixDeviceCmd, and
 * clicking a tab moves both the tab and the pager, since the two are not bound to each other.
 * onDestroy stops the mixer and releases the sound model.
 */
package com.dormetec.Dormetec.view.fragment.more.test;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.bean.mixrecord.MixRecordBean;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.viewpager.NoScrollViewPager;
import com.dormetec.Dormetec.view.fragment.mix.model.MixDeviceCmd;
import com.dormetec.Dormetec.view.fragment.mix.model.MixNewSoundModel;
import com.dormetec.Dormetec.view.fragment.mix.model.MixRecordModel;
import com.dormetec.Dormetec.view.fragment.mix.model.MixSoundModel;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_mix_main_test)
public class MixTestMainFragment extends BaseFragment {

    /**
     * Page fragments, where index i holds mode i + 1; their order must match titles, which the
     * pager adapter reads by the same index.
     */
    private ArrayList fragments = new ArrayList();
    final List titles = new ArrayList<>();
    @ViewInject(R.id.mix_record_time)
    TextView mix_record_time;
    @ViewInject(R.id.mix_record_button)
    Button mix_record_button;
    @ViewInject(R.id.mix_record_play_back)
    Button mix_record_play_back;
    @ViewInject(R.id.tab_layout)
    TabLayout mTabLayout;
    @ViewInject(R.id.view_pager)
    NoScrollViewPager mViewPager;

    private String logTag = this.getClass().getName();
    /**
     * True while recording. Starting a recording sets it and saving clears it, and the label
     * switches between record and save.
     */
    private boolean editing = false;

    @Event(value = {R.id.mix_record_button, R.id.mix_record_play_back})
    private void buttonClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.mix_record_button) {
            // While recording, the dialog's save button stops the recording. editing changes only
            // when recording starts or the save button is pressed.
            if (editing) {
                new TimeBoxDialog(getActivity()).builder().setEdit(true).setEditText("").setPositiveButton(getString(R.string.save), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MixRecordModel.getInstance().stopRecording();
                        // Label and flag go back to the record state together, so the next click
                        // starts a new recording.
                        mix_record_button.setText("录制");
                        editing = false;
                    }
                }).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
            } else {
                MixRecordModel.getInstance().startRecording();
                mix_record_button.setText("保存");
                editing = true;
            }
        } else if (viewId == R.id.mix_record_play_back) {
            final List<MixRecordBean> list = MixRecordModel.getInstance().loadRecords();
            // A null or empty record list opens no dialog, and the click has no effect.
            if (list != null && list.size() > 0) {
                final TimeBoxDialog dialog = new TimeBoxDialog(getActivity()).builder();
                for (final MixRecordBean record : list) {
                    // One item per record; the handler plays the record captured by this loop and
                    // ignores the pos it receives.
                    dialog.addItem(record.getName(), "", new TimeBoxDialog.OnItemClickListener() {
                        @Override
                        public void onClick(int pos) {
                            dialog.dismiss();
                            itb.showLoading("");
                            // The loading indicator stays up until playRecord emits its result,
                            // which is delivered on the main thread so that hideLoading can touch
                            // the UI.
                            MixRecordModel.getInstance().playRecord(record).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                                public void onResult(Integer result) {
                                    itb.hideLoading();
                                }

                                @Override
                                public void accept(Object o) {
                                    onResult((Integer) o);
                                }
                            });
                        }
                    });
                }
                dialog.show();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Playback is shut down when the screen goes away, after the base fragment's own teardown
        // has run.
        MixDeviceCmd.stopMixer();
        MixSoundModel.getInstance().release();
    }

    /**
     * Pager adapter whose tab labels are TextViews built once in the constructor, one per
     * fragment; titles must have at least as many entries as the list passed in, or titles.get(i)
     * throws.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        private List titleViews = new ArrayList<>();

        List fragments;

        public MyPagerAdapter(FragmentManager mFragmentManager, ArrayList fragments) {
            super(mFragmentManager);
            this.fragments = fragments;
            for (int i = 0; i < fragments.size(); i++) {
                TextView txt = new TextView(getActivity());
                txt.setText((CharSequence) titles.get(i));
                txt.setTextColor(getResources().getColor(R.color.switch_close_bg));
                txt.setGravity(Gravity.CENTER);
                titleViews.add(txt);
            }
        }

        @Override
        public int getCount() {
            // Counts the outer fragments field, which is the same list standardLoad passes to the
            // constructor, so both sizes agree.
            return MixTestMainFragment.this.fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return ((TextView) titleViews.get(position)).getText();
        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment) fragments.get(position);
        }

        public View getTabView(int i) {
            // Returns the same TextView on every call for an index; standardLoad calls it once per
            // tab, since a view can have only one parent.
            return (View) titleViews.get(i);
        }
    }

    @Override
    public void returnLoad(boolean isReturn) {
        itb.setTitle("混音测试");
    }

    /**
     * Installed on each tab's view, whose tag carries the tab index. It selects the tab and moves
     * the pager itself, because the pager is never bound to the tab layout.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int pos = (Integer) v.getTag();
            TabLayout.Tab tab = mTabLayout.getTabAt(pos);
            if (tab != null) {
                tab.select();
            }
            mViewPager.setCurrentItem(pos);
        }
    };

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void standardLoad() {
        MixNewSoundModel.getInstance().initPlayers();
        titles.add("木琴");
        titles.add("鼓");
        titles.add("钢琴");
        titles.add("铃铛");
        titles.add("弦乐器");
        titles.add("节拍器");
        titles.add("管乐器");

        // Modes start at 1: the page for the first title gets mode 1 and the page for the seventh
        // gets mode 7.
        for (int i = 1; i <= 7; i++) {
            fragments.add(MixTestFragment.newInstance(itb, MixTestFragment.class, i));
        }

        itb.setTitleBarVisibility(View.VISIBLE);
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // With pager scrolling turned off, pages change in this file only through
        // tabClickListener's setCurrentItem call.
        mViewPager.setScroll(false);
        final MyPagerAdapter adapter = new MyPagerAdapter(getChildFragmentManager(), fragments);
        // The listener is added before the tabs, so when addTab selects the first tab
        // automatically it already sends mode 1; selecting tab position 2 later sends mode 3.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LogUtils.logDebug(logTag, "onTabSelected " + tab.getPosition());
                MixDeviceCmd.sendMixMode(tab.getPosition() + 1);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // A limit equal to the page count keeps all seven pages alive once created, instead of
        // destroying them as the user moves between tabs.
        mViewPager.setOffscreenPageLimit(fragments.size());

        for (int i = 0; i < adapter.getCount(); i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            if (tab != null) {
                tab.setCustomView(adapter.getTabView(i));
                if (tab.getCustomView() != null) {
                    // The custom view's parent is the tab's own view, so the tag and the click
                    // listener cover the whole tab, not just the label.
                    View parent = (View) tab.getCustomView().getParent();
                    parent.setTag(i);
                    parent.setOnClickListener(tabClickListener);
                }
            }
            mTabLayout.addTab(tab, i);
        }
        // The adapter is set after the tabs exist; the pager then starts on page 0, which matches
        // the first tab that addTab selected.
        mViewPager.setAdapter(adapter);
    }
}
