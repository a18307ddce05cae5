/*
 * Screen for the sleep settings: a duration grid, a scene grid, a color bar, brightness and volume
 * seek bars, a mode radio group and the title-bar switch. standardLoad builds the adapters and an
 * empty sleepResponse, asks the manager for the cached settings and registers for EventBus; data
 * then arrives through onSleepGet from the cache or onMessage from a sticky event, and both go
 * through applyResponse. lazyLoad attaches the listeners, and every user change edits the shared
 * sleepResponse and resends it with syncSettings, where the switch state picks Sleep/Set over
 * Sleep/Test. lazyLoad uses the adapters created in standardLoad, so standardLoad must run first.
 */
package com.dormetec.Dormetec.sleep.dida.ui;

import android.graphics.Color;
import android.graphics.Rect;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.dida.DidaSleepSceneAdapter;
import com.dormetec.Dormetec.adapter.dida.DidaSleepTimeAdapter;
import com.dormetec.Dormetec.bean.light.ChannelBean_Table;
import com.dormetec.Dormetec.bean.light.ChannelConfigBean;
import com.dormetec.Dormetec.bean.sleep.PixooSleepDataItem;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.response.channel.ChannelGetConfigResponse;
import com.dormetec.Dormetec.http.response.sleep.DIdaSleepGetResponse;
import com.dormetec.Dormetec.sleep.callback.SleepGetCallback;
import com.dormetec.Dormetec.sleep.dida.manager.DidaSleepManager;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.SpaceItemDecoration;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.ColorBar;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.frg_sleep_dida)
public class DidaSleepFragment extends BaseFragment implements SleepGetCallback {
    @ViewInject(R.id.sleep_scene_recyclerview)
    RecyclerView sceneRecyclerView;
    @ViewInject(R.id.sleep_time_recyclerview)
    RecyclerView timeRecyclerView;
    @ViewInject(R.id.color_bar_view)
    ColorBar colorBar;
    @ViewInject(R.id.brightness_seekbar)
    SeekBar brightnessSeekBar;
    @ViewInject(R.id.volume_seekbar)
    SeekBar volumeSeekBar;
    @ViewInject(R.id.sleep_mode_group)
    RadioGroup modeRadioGroup;
    private DidaSleepTimeAdapter timeAdapter;
    private DidaSleepSceneAdapter sceneAdapter;
    /**
     * Single mutable model shared by all handlers; each change edits one field and the whole
     * object is sent again.
     */
    private DIdaSleepGetResponse sleepResponse;
    /**
     * Set once a response has come from the sticky event, after which cached responses passed to
     * onSleepGet are ignored.
     */
    private boolean sleepLoaded;

    /**
     * getItemOffsets leaves outRect untouched, so this decoration adds no spacing between duration
     * cells.
     */
    private RecyclerView.ItemDecoration createSpaceDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            }
        };
    }

    /**
     * Six fixed durations in a three-column grid give two rows, with 10min selected by default.
     * The list order must match the minute-to-index switch in applyResponse, and each label must
     * keep the "<number>min" form parsed in the click handler.
     */
    private void initTimeList() {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        List<PixooSleepDataItem> data = new ArrayList<>();
        data.add(new PixooSleepDataItem(true, "10min"));
        data.add(new PixooSleepDataItem(false, "15min"));
        data.add(new PixooSleepDataItem(false, "30min"));
        data.add(new PixooSleepDataItem(false, "45min"));
        data.add(new PixooSleepDataItem(false, "60min"));
        data.add(new PixooSleepDataItem(false, "90min"));
        timeRecyclerView.setLayoutManager(layoutManager);
        timeRecyclerView.addItemDecoration(createSpaceDecoration());
        timeAdapter = new DidaSleepTimeAdapter();
        timeRecyclerView.setAdapter(timeAdapter);
        timeAdapter.setNewData(data);
    }

    /**
     * Reads the cached channel config for the current user on an IO thread and turns it into an
     * array of channel names in list order, so a dialog selection index is also the channel index.
     */
    private void loadChannelNames() {
        Observable.just(1).map(new Function<Integer, ChannelConfigBean>() {
            @Override
            public ChannelConfigBean apply(Integer integer) throws Exception {
                return SQLite.select().from(ChannelConfigBean.class).where(ChannelBean_Table.userId.eq(BaseRequestJson.staticGetUserId())).querySingle();
            }
        }).map(new Function<ChannelConfigBean, String[]>() {
            @Override
            public String[] apply(ChannelConfigBean bean) throws Exception {
                ChannelGetConfigResponse configResponse = JSON.parseObject(bean.getChannelConfigJson(), ChannelGetConfigResponse.class);
                List<ChannelGetConfigResponse.ChanneConfiglItem> channelList = configResponse.getChannelList();
                String[] array = new String[channelList.size()];
                for (int i = 0; i < channelList.size(); i++) {
                    array[i] = channelList.get(i).getChannelName();
                }
                return array;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String[]>() {
            @Override
            public void accept(String[] strings) throws Exception {
                showChannelDialog(strings);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A missing config row (null from querySingle) or a parse failure still opens the
                // dialog, just with no entries.
                showChannelDialog(new String[0]);
            }
        });
    }

    /**
     * A null response or one arriving after sleepLoaded is set is dropped, so the cache cannot
     * overwrite settings already taken from the event.
     */
    @Override
    public void onSleepGet(DIdaSleepGetResponse response) {
        if (null != response && !sleepLoaded) {
            applyResponse(response);
        }
    }

    /**
     * Replaces the model created in standardLoad with the given response, then mirrors each field
     * onto the widgets.
     */
    public void applyResponse(DIdaSleepGetResponse response) {
        this.sleepResponse = response;
        int minute = response.getMinute();
        // Maps minutes to grid positions 10, 15, 30, 45, 60, 90 to 0 through 5; for example 45
        // selects index 3, and any other value leaves the current selection as it was.
        switch (minute) {
            case 10:
                timeAdapter.selectTime(0);
                break;
            case 15:
                timeAdapter.selectTime(1);
                break;
            case 30:
                timeAdapter.selectTime(2);
                break;
            case 45:
                timeAdapter.selectTime(3);
                break;
            case 60:
                timeAdapter.selectTime(4);
                break;
            case 90:
                timeAdapter.selectTime(5);
                break;
        }
        sceneAdapter.selectScene(response.getScene());
        // Status 1 means on; any other value leaves the switch off.
        itb.getSwitchButton().setChecked(response.getStatus() == 1);
        brightnessSeekBar.setProgress(response.getBrightness());
        volumeSeekBar.setProgress(response.getVolume());
        // Mode 0 checks auto and 1 checks same; other values leave the group unchanged.
        switch (response.getMode()) {
            case 0:
                modeRadioGroup.check(R.id.mode_radio_auto);
                break;
            case 1:
                modeRadioGroup.check(R.id.mode_radio_same);
        }
        // The color string is base64 of at least three bytes in red, green, blue order.
        byte[] base64Decode = ResourceUtils.base64Decode(response.getColor());
        // Color components are stored as signed bytes
        colorBar.setProgress((int) colorBar.matchingColor(Color.rgb(base64Decode[0] & 0xFF, base64Decode[1] & 0xFF, base64Decode[2] & 0xFF)));
    }

    /**
     * Clicking OK with nothing selected (-1) shows a toast and keeps the dialog open, because this
     * positive button only closes through the explicit dismiss below.
     */
    public void showChannelDialog(String[] channelNames) {
        TimeBoxDialog timeBoxShowType = new TimeBoxDialog(getActivity()).builder();
        timeBoxShowType.setUploadItems(channelNames);
        final TimeBoxDialog finalTimeBoxShowType = timeBoxShowType;
        timeBoxShowType.setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButtonHandDismiss(getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int lastUploadSelect = finalTimeBoxShowType.getLastUploadSelect();
                        if (lastUploadSelect == -1) {
                            ToastUtil.showToastText(getString(R.string.alert_select_channel));
                        } else {
                            // Scene 0 is the channel scene, the same grid position whose click
                            // opened this dialog, so choosing a channel also selects it.
                            sleepResponse.setScene(0);
                            sleepResponse.setChannelIndex(lastUploadSelect);
                            sceneAdapter.selectScene(0);
                            DidaSleepManager.getInstance().syncSettings(sleepResponse, false, itb.isSwitchOn());
                            finalTimeBoxShowType.dismiss();
                        }
                    }
                }).show();
    }

    @Override
    protected void lazyLoad() {
        timeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                timeAdapter.selectTime(position);
                // For example "30min".split("min")[0] gives "30", parsed to 30; only this handler
                // passes isChangeDuration true, so other changes send a null minute in Sleep/Set.
                sleepResponse.setMinute(Integer.parseInt(timeAdapter.getData().get(position).getTimeTxt().split("min")[0]));
                DidaSleepManager.getInstance().syncSettings(sleepResponse, true, itb.isSwitchOn());
            }
        });

        sceneAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position 0 opens the channel picker, and the scene is only selected and sent
                // once a channel is confirmed there.
                if (position == 0) {
                    loadChannelNames();
                    return;
                }
                sceneAdapter.selectScene(position);
                sleepResponse.setScene(position);
                DidaSleepManager.getInstance().syncSettings(sleepResponse, false, itb.isSwitchOn());
            }
        });
        colorBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Sends only when the touch ends, so dragging along the bar does not post a request
            // per step.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int color = colorBar.getColor(seekBar.getProgress());
                byte[] bytes = new byte[3];
                // Components above 127 wrap to negative bytes, for example 200 is stored as -56,
                // which applyResponse masks back.
                bytes[0] = (byte) Color.red(color);
                bytes[1] = (byte) Color.green(color);
                bytes[2] = (byte) Color.blue(color);
                sleepResponse.setColor(ResourceUtils.base64Encode(bytes));
                DidaSleepManager.getInstance().syncSettings(sleepResponse, false, itb.isSwitchOn());
            }
        });
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Like the color bar, brightness and volume are sent once on release.
                sleepResponse.setBrightness(seekBar.getProgress());
                DidaSleepManager.getInstance().syncSettings(sleepResponse, false, itb.isSwitchOn());
            }
        });
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                sleepResponse.setVolume(seekBar.getProgress());
                DidaSleepManager.getInstance().syncSettings(sleepResponse, false, itb.isSwitchOn());
            }
        });
        modeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button is not pressed when applyResponse calls check(), so loading a
                // response does not send anything back.
                View checkedButton = group.findViewById(checkedId);
                if (checkedButton == null || !checkedButton.isPressed()) return;

                // Same mode numbering as applyResponse: auto is 0 and same is 1.
                switch (checkedId) {
                    case R.id.mode_radio_auto:
                        sleepResponse.setMode(0);
                        break;
                    case R.id.mode_radio_same:
                        sleepResponse.setMode(1);
                        break;
                }

                DidaSleepManager.getInstance().syncSettings(sleepResponse, false, itb.isSwitchOn());
            }
        });
    }

    /**
     * Unregisters first so no late event touches this fragment, then always sends Sleep/ExitTest,
     * whether or not a Sleep/Test went out.
     */
    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        DidaSleepManager.getInstance().exitTest();
        super.onDestroy();
    }

    /**
     * Being sticky, an event posted before registration is still delivered when the fragment
     * registers. Removing it stops redelivery to later registrations, and setting sleepLoaded
     * afterwards blocks the cache result from overwriting these values.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessage(DIdaSleepGetResponse response) {
        applyResponse(response);
        EventBusUtils.removeStickyEventOfClass(DIdaSleepGetResponse.class);
        sleepLoaded = true;
    }

    /**
     * Shows the title bar with its switch and hides the plus button.
     */
    @Override
    protected void returnLoad(boolean fromIntent) {
        itb.setSwitchVisibility(View.VISIBLE);
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.clock_sleep));
        itb.getSwitchButton().setEnabled(true);
        itb.setPlusVisibility(View.GONE);
        itb.setButListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggling always sends Sleep/Set with the minute included, even when switching
                // off, since both flags are true here.
                sleepResponse.setStatus(isChecked ? 1 : 0);
                DidaSleepManager.getInstance().syncSettings(sleepResponse, true, true);
            }
        });
    }

    @Override
    protected void standardLoad() {
        // An empty model exists before any data arrives, so handlers fired early still have an
        // object to edit.
        sleepResponse = new DIdaSleepGetResponse();
        initTimeList();
        sceneAdapter = new DidaSleepSceneAdapter();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        sceneRecyclerView.setLayoutManager(gridLayoutManager);
        sceneRecyclerView.addItemDecoration(new SpaceItemDecoration(new int[]{5, 5, 5, 5}, new int[]{1, 2, 3, 4}));
        sceneRecyclerView.setAdapter(sceneAdapter);
        // The cache result arrives asynchronously, while a sticky event already posted is handed
        // over at the registration below; sleepLoaded decides which one wins.
        DidaSleepManager.getInstance().loadCache(this);
        EventBusUtils.registerIfNeeded(this);
    }
}
