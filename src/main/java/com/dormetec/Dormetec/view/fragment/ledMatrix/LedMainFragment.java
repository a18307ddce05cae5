/*
 * Runs the LED editing screen: standardLoad wires this fragment to the shared LedTestController
 * and its MatrixController2. It sizes the matrix views from the data's scale and copies both
 * speeds into the seek bars. It then builds the page list, which holds four pages normally and
 * three pages (two generators and a mixer) when ledMixerMode is set. After that, bus events drive
 * the screen: a LedSpeedEvent loads a list and refreshes every page, an IntArrayHolder repaints
 * the preview, and a LoadEvent resets the play icon. The buttons toggle playback, save the current
 * matrix under a typed name, or open the import gallery.
 */
package com.dormetec.Dormetec.view.fragment.ledMatrix;

import com.dormetec.Dormetec.event.BlueArchModeEvent;

import com.dormetec.Dormetec.controller.LedTestController;
import com.dormetec.Dormetec.controller.MatrixController2;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import com.dormetec.Dormetec.event.GalleryEvent;

import com.dormetec.Dormetec.event.LedImportEvent;

import com.dormetec.Dormetec.event.ledframe.IntArrayHolder;
import com.dormetec.Dormetec.event.LedSpeedEvent;
import com.dormetec.Dormetec.event.LoadEvent;
import com.dormetec.Dormetec.event.view.ViewEvent;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.enums.LedEnum;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.ledMatrix.view.LedMatrixView;
import com.dormetec.Dormetec.view.fragment.ledMatrix.view.LedTabFrameView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Hosts the LED editor: tabbed pages in a ViewPager, the preview matrix, a play button and two
 * speed bars. Pages are built once in standardLoad and refreshed from LedTestController's shared data.
 */
@ContentView(R.layout.led_main_blank)
public class LedMainFragment extends BaseFragment {

    @ViewInject(R.id.ms_viewpager)
    ViewPager mViewPager;

    @ViewInject(R.id.ms_tab)
    TabLayout mTabLayout;

    @ViewInject(R.id.led_play)
    ImageView led_play;

    @ViewInject(R.id.led_title)
    LedTabFrameView ledTabFrameView;

    @ViewInject(R.id.led_view)
    LedMatrixView ledMatrixView;

    @ViewInject(R.id.led_speed_1)
    SeekBar led_speed_1;

    @ViewInject(R.id.led_speed_2)
    SeekBar led_speed_2;

    @ViewInject(R.id.led_multi_view_1)
    LedMatrixView led_multi_view_1;

    @ViewInject(R.id.led_multi_view_2)
    LedMatrixView led_multi_view_2;

    @ViewInject(R.id.led_view_layout_2)
    LinearLayout led_view_layout_2;

    /**
     * Shared matrix state taken from ledManager in standardLoad; null until then.
     */
    private MatrixController2 ledData;

    private LedTestController ledManager;
    private String tag = this.getClass().getName();
    /**
     * Raw list of page fragments, filled in standardLoad; its order is the tab order, and
     * returnLoad and the LedSpeedEvent handler cast every entry to LedBaseFragment, so only such
     * pages may be added.
     */
    private ArrayList fragments = new ArrayList();
    private String[] sizeLabels = {"1 X 1", "2 X 2", "3 X 3", "4 X 4"};
    /**
     * Static, so a value set through setSource is shared by every instance of this class and
     * outlives any one of them.
     */
    public static LedEnum source = LedEnum.FROM_HOME;

    public void setSource(LedEnum source) {
        this.source = source;
    }

    @Override
    protected void lazyLoad() {
    }

    /**
     * On success every page re-reads the shared data through refreshList; in either case the title
     * bar is shown with this screen's title, the plus and menu buttons are hidden, and the plus
     * button gets an empty click handler.
     */
    @Override
    public void returnLoad(boolean success) {
        if (success) {
            for (LedBaseFragment fragment : (ArrayList<LedBaseFragment>) fragments) {
                fragment.refreshList();
            }
        }
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.title100000019));
        itb.setPlusVisibility(View.GONE);
        itb.setMenuVisibility(View.GONE);
        itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @SuppressLint("CheckResult")
    @Subscribe
    public void mSubscribe(LedSpeedEvent event) {
        // Loads the event's list into LedTestController. The seek bars and pages update only when the
        // result arrives.
        ledManager.startMatrix(event.ledBean).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer bean) {
                        // Playback is restarted before the bars are set.
                        LedTestController.getInstance().start();
                        // Progress is speed minus one: a stored speed of 5 shows as progress 4,
                        // the reverse of the +1 applied when a bar is released.
                        led_speed_1.setProgress(event.ledBean.getSpeed1() - 1);
                        led_speed_2.setProgress(event.ledBean.getSpeed2() - 1);
                        for (LedBaseFragment ledBaseFragment : (ArrayList<LedBaseFragment>) fragments) {
                            ledBaseFragment.refreshList();
                        }
                    }
                });
        // This runs as soon as the load is started, not when it finishes; the callback still holds
        // its own reference to event.ledBean.
        EventBusUtils.removeStickyEvent(event);
    }

    /**
     * One-time setup; ledManager, ledData and the pages are assigned only here, so the click and
     * LedSpeedEvent handlers rely on it having run.
     */
    @Override
    protected void standardLoad() {
        // Pan the window instead of resizing it when the soft keyboard opens.
        this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        itb.setTitleBarVisibility(View.VISIBLE);
        // Only the single preview matrix is shown; the layout holding the second multi view is
        // hidden.
        led_view_layout_2.setVisibility(View.GONE);
        ledMatrixView.setVisibility(View.VISIBLE);
        EventBusUtils.registerIfNeeded(this);
        ledManager = LedTestController.getInstance();
        ledData = ledManager.getMatrixData();
        // All three matrix views take their column count from the same scale.
        ledMatrixView.setColumnMax(ledData.getScale());
        led_multi_view_1.setColumnMax(ledData.getScale());
        led_multi_view_2.setColumnMax(ledData.getScale());
        led_speed_1.setProgress(ledManager.getSpeed1() - 1);
        led_speed_2.setProgress(ledManager.getSpeed2() - 1);
        // Icon k8 marks running and k9 stopped; togglePlay and onMessage use the same pairing.
        if (ledManager.isRunning()) {
            led_play.setImageResource(R.mipmap.k8);
        } else {
            led_play.setImageResource(R.mipmap.k9);
        }
        final List<String> titles = new ArrayList<>();
        // The mixer flag picks the page set; titles is filled in the same order as fragments, so
        // index i of each names and holds the same page.
        if (!GlobalApplication.getInstance().ledMixerMode) {
            fragments.add(LedTextFragment.newInstance(itb, ledData.getTextString(1)));
            fragments.add(LedGeneratorFragment.newInstance(2, itb, getResources().getColor(R.color.led_color_1)));
            fragments.add(LedEffectFragment.newInstance(2, getResources().getColor(R.color.led_color_1)));
            fragments.add(LedColorFragment.newInstance());
            titles.add(getString(R.string.ledGroup_Text));
            titles.add(getString(R.string.led_Generator));
            titles.add(getString(R.string.led_effect));
            titles.add(getString(R.string.tab____100000311));
        } else {
            // In mixer mode the tab frame strip is hidden, though the tab listener below still
            // updates it.
            ledTabFrameView.setVisibility(View.GONE);
            fragments.add(LedGeneratorFragment.newInstance(1, itb, getResources().getColor(R.color.led_color_4)));
            fragments.add(LedGeneratorFragment.newInstance(2, itb, getResources().getColor(R.color.led_color_1)));
            fragments.add(LedMixerFragment.newInstance());
            titles.add(getString(R.string.led_Generator));
            titles.add(getString(R.string.led_Generator));
            titles.add(getString(R.string.led_Mixer));
        }
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int color;
                // Tab 0 gets led_color_2, tabs 1 and 2 get led_color_1, and any later tab (index 3
                // in the four-page set) gets the mixer colour.
                switch (tab.getPosition()) {
                    case 0:
                        color = R.color.led_color_2;
                        break;
                    case 1:
                    case 2:
                        color = R.color.led_color_1;
                        break;
                    default:
                        color = R.color.led_mixer_fragment_value;
                        break;
                }
                ledTabFrameView.setSelectedTab(tab.getPosition(), getResources().getColor(color));
                LogUtils.logDebug(tag, "onTabSelected " + tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The limit equals the page count, so the pager keeps every page alive instead of
        // destroying distant ones.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // titles and fragments have the same length, so the modulo leaves position
                // unchanged and this returns titles.get(position).
                return titles.get(position % titles.size());
            }

            @Override
            public Fragment getItem(int position) {

                // Returns the prebuilt instance rather than a new one, so the pager shows the same
                // objects that the refresh loops update.
                Fragment fragment = (Fragment) fragments.get(position);
                LogUtils.logDebug(tag, "" + String.valueOf(fragment.getClass()));
                return fragment;
            }
        });
        led_speed_1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Speed is written only when the finger lifts, not on each progress step; progress 0
            // becomes speed 1.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int value = seekBar.getProgress();
                LogUtils.logDebug(tag, "value1 " + value);
                ledManager.setSpeed1(value + 1);
            }
        });
        led_speed_2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Same mapping as the first bar: progress 3 is stored as speed 4.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int value = seekBar.getProgress();
                LogUtils.logDebug(tag, "value2 " + value);
                ledManager.setSpeed2(value + 1);
            }
        });
    }


    /**
     * Stops playback unless DeviceFunction asks to keep the LED playing, then unregisters from the
     * bus; an exception from either step is caught and dropped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (DeviceFunction.getInstance().isKeepLedPlaying()) {
                //do nothing
            } else {
                if (null != ledManager) {
                    ledManager.stop();
                }
            }
            EventBusUtils.unregister(this);
        } catch (Exception e) {
        }
    }

    /**
     * Flips playback and swaps the icon to match the new state.
     */
    private void togglePlay() {
        if (ledManager.isRunning()) {
            ledManager.stop();
            led_play.setImageResource(R.mipmap.k9);
        } else {
            LedTestController.getInstance().start();
            led_play.setImageResource(R.mipmap.k8);
        }
    }

    /**
     * Repaints the preview on the main thread with each frame array posted on the bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mSubscribe(IntArrayHolder event) {
        ledMatrixView.setData(event.values);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mSubscribe(ViewEvent event) {
    }

    /**
     * Shows the stopped icon; ledManager is not called here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(LoadEvent message) {
        led_play.setImageResource(R.mipmap.k9);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BlueArchModeEvent event) {
        itb.setMenuVisibility(View.GONE);
    }

    /**
     * xUtils binds the three buttons to this handler by their ids.
     */
    @Event(value = {
            R.id.led_play,
            R.id.led_reset,
            R.id.led_import
    })
    private void mOnClick(View view) {
        switch (view.getId()) {
            case R.id.led_play:
                togglePlay();
                break;
            case R.id.led_reset:
                // The bean is built from the current matrix and both speeds when the button is
                // tapped, with an empty name that is filled in from the dialog on save.
                PixelBean pixelBean = PixelBean.initWithLedaBean(ledManager.getMatrixData().createBean("", ledManager.getSpeed1(), ledManager.getSpeed2()));
                final TimeBoxDialog dialog = new TimeBoxDialog(getActivity()).builder();
                dialog.setTitle(getString(R.string.led___8_1_22)).setEdit(true).
                        setPositiveButton(getString(R.string.save), new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The typed name is both set on the bean and passed to
                                // saveToLocalCheckName; once that save emits, a GalleryEvent is
                                // posted.
                                pixelBean.setName(dialog.getEditText());
                                pixelBean.saveToLocalCheckName(getActivity(), dialog.getEditText()).subscribe(new Consumer<PixelBean>() {
                                    @Override
                                    public void accept(PixelBean s) {
                                        GalleryEvent.post();
                                    }
                                });
                            }
                        }).
                        setNegativeButton(getString(R.string.cancel), null).show();
                break;
            case R.id.led_import:
                // 导入图片
                JumpControl.create().setGalleryEnum(GalleryEnum.EDIT_LED)
                        .openImportGallery(itb);
                // Besides opening the gallery in EDIT_LED mode, a LedImportEvent is posted on the
                // bus.
                EventBusUtils.post(new LedImportEvent());
                break;
        }
    }
}
