/*
 * Hosts the LED matrix editor screen: a live preview, two speed seek bars, a play/pause toggle, a
 * save/upload dialog, and a tabbed ViewPager of editor pages. standardLoad must run first. It
 * fetches the LedTestController singleton and its matrix data, registers for bus events, builds
 * the page list and wires the tabs, pager and seek bars. Bus events then drive the screen. Pixel
 * arrays go to the visible preview view, stop events reset the play icon, progress events update
 * the open dialog, and a new matrix restarts playback and makes every page reload its data.
 */
package com.dormetec.Dormetec.game.ui;

import android.annotation.SuppressLint;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.controller.LedModel;
import com.dormetec.Dormetec.controller.LedTestController;
import com.dormetec.Dormetec.controller.MatrixController2;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.enums.LedEnum;
import com.dormetec.Dormetec.event.cloud.CloudEmptyEvent;
import com.dormetec.Dormetec.event.ledframe.IntArrayCarrier;
import com.dormetec.Dormetec.event.ledframe.IntArrayHolder;
import com.dormetec.Dormetec.event.ledframe.LedMatrixHolder;
import com.dormetec.Dormetec.event.ledframe.LedStoppedEvent;
import com.dormetec.Dormetec.event.payload.IntBoolHolder;
import com.dormetec.Dormetec.event.settings.SettingsEvent;
import com.dormetec.Dormetec.animation.editor.PageNavigator;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.ledMatrix.view.LedMatrixView;
import com.dormetec.Dormetec.view.fragment.ledMatrix.view.LedTabFrameView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudViewHelper;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_led_pager)
public class LedPagerFragment extends BaseFragment {

    /**
     * Static, so a value passed to setSource is shared by every instance and outlives any single
     * fragment; it starts as FROM_HOME.
     */
    public static LedEnum source = LedEnum.FROM_HOME;

    @ViewInject(R.id.watermask_layout)
    LinearLayout placeholderLayout;
    @ViewInject(R.id.matrixView)
    LedMatrixView matrixView;
    @ViewInject(R.id.viewPager)
    ViewPager viewPager;
    @ViewInject(R.id.tabLayout)
    TabLayout tabLayout;
    @ViewInject(R.id.seekBarSpeed1)
    SeekBar speedSeekBar1;
    @ViewInject(R.id.seekBarSpeed2)
    SeekBar speedSeekBar2;
    @ViewInject(R.id.led_tab_frame_view)
    LedTabFrameView tabFrameView;
    @ViewInject(R.id.imgViewPlayPause)
    ImageView playPauseIcon;
    @ViewInject(R.id.pixelMatrixView)
    LedMatrixView pixelMatrixView;
    @ViewInject(R.id.gridMatrixView)
    LedMatrixView gridMatrixView;

    /**
     * The controller singleton, assigned in standardLoad; it is still null before then, which is
     * why onDestroy checks it.
     */
    private LedTestController deviceManager;
    private String logTag = LedPagerFragment.class.getName();
    private MatrixController2 ledConfig;
    /**
     * Filled in standardLoad in the same order as the tab titles, so a tab position indexes both
     * this list and the titles list.
     */
    private ArrayList<InjectedFragment> pages = new ArrayList<>();
    /**
     * Kept as a field so the IntBoolHolder handler can drive its progress bar after a
     * send-to-device starts.
     */
    private TimeBoxDialog timeBoxDialog;
    private String[] sizeLabels = new String[]{"1 X 1", "2 X 2", "3 X 3", "4 X 4"};

    @Event(value = {R.id.imgViewPlayPause, R.id.imgViewUpload, R.id.imgViewClose},
            type = View.OnClickListener.class)
    private void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.imgViewClose:
                // Closing opens the gallery in EDIT_LED mode and posts CloudEmptyEvent.
                PageNavigator pageNavigator = PageNavigator.create();
                pageNavigator.withGalleryType(GalleryEnum.EDIT_LED);
                pageNavigator.openGallery(itb);
                EventBusUtils.post(new CloudEmptyEvent());
                break;
            case R.id.imgViewPlayPause:
                toggleLedPlayback();
                break;
            case R.id.imgViewUpload:
                // Without the test-account flag, only a login prompt is shown and no dialog is
                // built.
                if (!GlobalApplication.getInstance().getTestAccountEnabled()) {
                    CloudViewHelper.showLoginDialog(getActivity(), itb);
                    return;
                }
                timeBoxDialog = new TimeBoxDialog(getActivity());
                // Built once when the dialog opens and shared by all three dialog actions below.
                final PixelBean pixelBean = PixelBean.initWithLedaBean(deviceManager.loadMatrix(""));
                timeBoxDialog.builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(false)
                        .setEdit(true)
                        .setEditText(deviceManager.getName())
                        .setMsg(getString(R.string.cloud_gallery_piexlbean_save_hint))
                        .setSaveLayoutVisibility(View.VISIBLE)
                        .setOnCheckedChangeListener()
                        .setPositiveButtonHandDismiss(getString(R.string.cloud_gallery_ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog's tag chooses the action; any tag other than 0, 1 or
                                // 2 does nothing.
                                switch (timeBoxDialog.getTag()) {
                                    case 0: // save locally
                                        // The dialog is dismissed before saving; the controller is
                                        // renamed only if the local save reports success.
                                        timeBoxDialog.dismiss();
                                        final String fileName = timeBoxDialog.getEditText().toString();
                                        if (pixelBean.saveToLocal(getActivity(), fileName)) {
                                            deviceManager.setName(fileName);
                                            return;
                                        }

                                        break;
                                    case 1: // upload to the server
                                        final String name = timeBoxDialog.getEditText().toString();
                                        pixelBean.uploadToServer(getActivity(), name, 2);
                                        timeBoxDialog.dismiss();
                                        deviceManager.setName(name);
                                        break;
                                    case 2: // send to the device
                                        // The dialog stays open here: its progress bar is shown
                                        // and onMessage(IntBoolHolder) fills it, then dismisses
                                        // the dialog once the event's flag is set.
                                        pixelBean.saveToDevice(false);
                                        timeBoxDialog.setPBCustomerVisibility(View.VISIBLE);
                                        timeBoxDialog.setCustomerTextVisibility(View.GONE);
                                        timeBoxDialog.setButtonIncorrect();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only makes the dialog cancelable; it does not dismiss it.
                                timeBoxDialog.setCancelable(true);
                            }
                        });
                // The send-to-device option is offered only while Bluetooth is connected.
                if (GlobalApplication.getInstance().isBluetoothConnected()) {
                    timeBoxDialog.setUploadDevice(true);
                } else {
                    timeBoxDialog.setUploadDevice(false);
                }
                timeBoxDialog.show();
                break;
        }

    }

    public void setSource(LedEnum source) {
        LedPagerFragment.source = source;
    }


    /**
     * Has no threadMode, so it runs on the posting thread, and observeOn moves the UI work to the
     * main thread. After startMatrix emits, the matrix is sent, both seek bars are synced (speed
     * minus one, so speed 1 becomes progress 0), and each page reloads.
     */
    @SuppressLint("CheckResult")
    @Subscribe
    public void mSubscribe(LedMatrixHolder holder) {
        deviceManager.startMatrix(holder.matrix)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        LedModel.sendMatrix(null, true);
                        speedSeekBar1.setProgress(holder.matrix.getSpeed1() - 1);
                        speedSeekBar2.setProgress(holder.matrix.getSpeed2() - 1);
                        for (InjectedFragment lf : pages) {
                            lf.loadData();
                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void toggleLedPlayback() {
        if (deviceManager.isRunning()) {
            deviceManager.stop();
            playPauseIcon.setImageResource(R.drawable.heisenberg_icon);
        } else {
            LedModel.sendMatrix(null, true);
            playPauseIcon.setImageResource(R.drawable.edit_img_pause);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // Playback is stopped on teardown only when Bluetooth is disconnected; with a
            // connection it is left running.
            if (!GlobalApplication.getInstance().isBluetoothConnected() && deviceManager != null) {
                deviceManager.stop();
            }

            // Any exception from unregistering or restoring the menu is caught and ignored, so
            // onDestroy always returns.
            EventBusUtils.unregister(this);
            if (itb != null)
                itb.setMenuVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(LedStoppedEvent event) {
        playPauseIcon.setImageResource(R.drawable.heisenberg_icon);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SettingsEvent event) {
        itb.setPlusVisibility(View.GONE);
    }

    @Override
    protected void returnLoad(boolean firstLoad) {
        if (firstLoad) {
            for (InjectedFragment lf : pages) {
                lf.loadData();
            }
        }
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.game_editor_title));
        itb.setMenuVisibility(View.GONE);
        itb.setPlusVisibility(View.GONE);
        // Registers a listener that does nothing, and the plus button is hidden anyway.
        itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Must run before the bus handlers, because they use the controller, views and pages set up
     * here.
     */
    @Override
    protected void standardLoad() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        itb.setTitleBarVisibility(View.VISIBLE);
        // The resumed flag decides which preview is visible; mSubscribe(IntArrayHolder) uses the
        // same flag to pick which view gets the data.
        if (GlobalApplication.getInstance().getResumed()) {
            placeholderLayout.setVisibility(View.VISIBLE);
            matrixView.setVisibility(View.GONE);
        } else {
            placeholderLayout.setVisibility(View.GONE);
            matrixView.setVisibility(View.VISIBLE);
        }
        // Registers before the controller is read, so events can arrive as soon as setup finishes.
        EventBusUtils.registerIfNeeded(this);

        deviceManager = LedTestController.getInstance();
        ledConfig = deviceManager.getMatrixData();

        // All three matrix views get the same column count from the matrix scale.
        matrixView.setColumnMax(ledConfig.getScale());

        pixelMatrixView.setColumnMax(ledConfig.getScale());
        gridMatrixView.setColumnMax(ledConfig.getScale());

        // Seek bars are zero-based and speeds are one-based: speed 3 shows as progress 2.
        speedSeekBar1.setProgress(deviceManager.getSpeed1() - 1);
        speedSeekBar2.setProgress(deviceManager.getSpeed2() - 1);
        if (deviceManager.isRunning()) {
            playPauseIcon.setImageResource(R.drawable.edit_img_pause);
        } else {
            playPauseIcon.setImageResource(R.drawable.heisenberg_icon);
        }

        final List<String> titles = new ArrayList<>();
        // In normal mode there are four pages with the tab frame shown; in debug mode there are
        // three pages and the tab frame is hidden.
        if (!GlobalApplication.getInstance().debugMode) {
            pages.add(NameInputFragment.newInstance(itb, ledConfig.getTextString(1)));
            pages.add(GeneratorImageFragment.newInstance(2, itb, getResources().getColor(R.color.bright_sky_blue)));
            pages.add(EffectParamFragment.newInstance(2, getResources().getColor(R.color.bright_sky_blue)));
            pages.add(ColorGridFragment.newInstance());
            titles.add(getString(R.string.name));
            titles.add(getString(R.string.image));
            titles.add(getString(R.string.effect));
            titles.add(getString(R.string.pixel_grid));
        } else {
            tabFrameView.setVisibility(View.GONE);
            pages.add(GeneratorImageFragment.newInstance(1, itb, getResources().getColor(R.color.generator_tab_color)));
            pages.add(GeneratorImageFragment.newInstance(2, itb, getResources().getColor(R.color.bright_sky_blue)));
            pages.add(PixelGridFragment.create());
            titles.add(getString(R.string.image));
            titles.add(getString(R.string.image));
            titles.add(getString(R.string.pageTitle_mode));
        }

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                int color = 0;
                // Tab colors: position 0 is white, positions 1 and 2 are sky blue, and every later
                // position uses seven_two_nine. For example, the pixel-grid tab at position 3 gets
                // seven_two_nine.
                switch (position) {
                    case 0:
                        color = R.color.white;
                        break;
                    case 1:
                    case 2:
                        color = R.color.bright_sky_blue;
                        break;
                    default:
                        color = R.color.seven_two_nine;
                        break;
                }
                tabFrameView.setSelectedTab(position, getResources().getColor(color));
                LogUtils.logDebug(logTag, "onTabSelected " + tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // A limit equal to the page count keeps every page attached, so loadData calls reach pages
        // that are not on screen.
        viewPager.setOffscreenPageLimit(pages.size());
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public Fragment getItem(int position) {
                InjectedFragment page = pages.get(position);
                LogUtils.logDebug(logTag, "" + page.getClass());
                return page;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // The titles and pages lists are the same size, so the modulo leaves the index
                // unchanged, e.g. position 2 of 3 gives 2.
                return titles.get(position % titles.size());
            }
        });

        speedSeekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sent only when the drag ends, not on every change; progress 4 becomes speed 5.
                int value1 = seekBar.getProgress();
                LogUtils.logDebug(logTag, "value1 " + value1);
                deviceManager.setSpeed1(value1 + 1);
            }
        });
        speedSeekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Same mapping as the first bar: progress plus one is written as speed2.
                int value2 = seekBar.getProgress();
                LogUtils.logDebug(logTag, "value2 " + value2);
                deviceManager.setSpeed2(value2 + 1);
            }
        });
    }

    @Override
    protected void lazyLoad() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(IntBoolHolder event) {
        // Sets the dialog's progress bar to the event's count and closes the dialog once the flag
        // is true.
        LogUtils.logDebug(logTag, "event " + event.getCount());
        if (timeBoxDialog != null) {
            ProgressBar pb_customer = timeBoxDialog.getPb_customer();
            if (pb_customer != null) {
                pb_customer.setProgress(event.getCount());
            }
        }
        if (event.isFlag()) {
            timeBoxDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mSubscribe(IntArrayHolder holder) {
        // When resumed, pixel data goes to pixelMatrixView, which matches the placeholder layout
        // shown in standardLoad; otherwise it goes to matrixView.
        if (GlobalApplication.getInstance().getResumed()) {
            pixelMatrixView.setData(holder.values);
        } else {
            matrixView.setData(holder.values);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mSubscribe(IntArrayCarrier carrier) {
        // Grid samples are shown only in the resumed state; otherwise they are dropped.
        if (GlobalApplication.getInstance().getResumed()) {
            gridMatrixView.setData(carrier.samples);
        }
    }

}
