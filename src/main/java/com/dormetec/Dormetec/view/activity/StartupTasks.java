/*
 * Static startup and sync helpers; HomeActivity calls most of them. initDeviceState,
 * syncMissionProgress and initBackgroundData each queue one Runnable on the GlobalApplication
 * executor and return at once. Their steps then run in the written order off the calling thread.
 * refreshMissionProgress runs on the caller's thread. fetchDiscoverBanner returns an Observable
 * whose results are observed on the Android main thread.
 */
package com.dormetec.Dormetec.view.activity;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.annotation.SuppressLint;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.controller.LedTestController;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.request.DiscoverBannerRequest;
import com.dormetec.Dormetec.http.response.DiscoverBannerResponse;
import com.dormetec.Dormetec.view.fragment.alarm.model.AlarmViewModel;
import com.dormetec.Dormetec.power.helper.PowerHelper;
import com.dormetec.Dormetec.sleep.command.SleepCommands;
import com.dormetec.Dormetec.model.AppPasswordSender;
import com.dormetec.Dormetec.utils.CloudSync;
import com.dormetec.Dormetec.model.SystemSettingsManager;
import com.dormetec.Dormetec.model.UserManager;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;
import com.dormetec.Dormetec.view.fragment.home.TtackModel;
import com.dormetec.Dormetec.view.fragment.home.model.HomeDataLoader;
import com.dormetec.Dormetec.view.fragment.light.upload.LightModeController;
import com.dormetec.Dormetec.view.fragment.multiscreen.model.MultiModel;
import com.dormetec.Dormetec.view.fragment.music.api.MusicServiceConnector;
import com.dormetec.Dormetec.view.fragment.music.api.QingTingRepository;
import com.dormetec.Dormetec.view.fragment.music.model.ShoutCastServer;
import com.dormetec.Dormetec.view.fragment.music.player2.MusicPlayerManager;
import com.dormetec.Dormetec.view.fragment.planner.model.PlannerViewModel;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class StartupTasks {

    /**
     * Touches MultiModel, music status and home data, then sends the status, settings and info
     * queries as async SppService writes. The multi mode query goes out only when multi support is
     * on. All steps run in sequence inside one executor task, so an exception thrown by any step
     * skips the rest.
     */
    public static void initDeviceState() {
        GlobalApplication.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                MultiModel.getInstance();
                MusicPlayerManager.getInstance().queryStatus();
                HomeDataLoader.load();
                SppService.getInstance().writeAsync(CmdManager.buildStatusQuery());
                SppService.getInstance().writeAsync(CmdManager.buildSettingsQuery());
                SppService.getInstance().writeAsync(CmdManager.buildInfoQuery());
                if (DeviceFunction.MultiSupportEnum.getMode() == DeviceFunction.MultiSupportEnum.SupportMulti) {
                    MultiModel.sendModeQuery();
                }
                PlannerViewModel.initDefault(GlobalApplication.getInstance());
                AlarmViewModel.requestAlarmList();
                PowerHelper.syncPowerState();
                SleepCommands.requestSleepStatus();
                PlannerViewModel.getSwitchState();
                CmdManager.sendSelection((byte)-1);
                LightModeController.getInstance().sendBlank();
                LightModeController.getInstance().sendStatusRequest();
                AppPasswordSender.sendAppPassword();
            }

        });
    }

    /**
     * Builds the banner request with the current region id and posts it. Subscribers receive the
     * response on the main thread.
     */
    public static Observable<DiscoverBannerResponse> fetchDiscoverBanner() {
        DiscoverBannerRequest request = new DiscoverBannerRequest();
        request.setRegionId(CommonUtil.getRegionId());
        return BaseParams.postRx("DiscoverBanner", request, DiscoverBannerResponse.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Fetches the spirit image and then the config on the executor. HomeActivity calls it from
     * refreshContent in Wi-Fi mode and whenever a ViewSelectedHolder arrives checked.
     */
    public static void syncMissionProgress() {
        GlobalApplication.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                SystemSettingsManager.getInstance().fetchSpiritImage();
                SystemSettingsManager.getInstance().fetchConf();
            }
        });
    }

    /**
     * Runs on the caller's thread, which is the main thread when HomeActivity's ViewVisibleHolder
     * handler calls it.
     */
    public static void refreshMissionProgress() {
        SystemSettingsManager.getInstance().queryBrightness();
    }

    /**
     * The letters load is deferred two seconds on a timer, so it runs on another thread, possibly
     * after the rest of this task has finished. The two favorites subscriptions only trigger
     * loading, and their emitted values are discarded.
     */
    public static void initBackgroundData() {
        GlobalApplication.getInstance().getExecutor().execute(new Runnable() {
            @Override
            @SuppressLint("CheckResult")
            public void run() {
                LedTestController.getInstance();
                TtackModel.getInstance().uploadTracks();
                Observable.timer(2000L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        CloudHttpModel.getInstance().loadNewLetters(null, -1);
                    }
                });
                CloudSync.sync();
                UserManager.getInstance().fetchOtherUsers();
                MusicServiceConnector.getInstance();
                ShoutCastServer.getInstance().getFavoritesOrLoad().subscribe();
                QingTingRepository.getInstance().getFavorites().subscribe();
            }
        });
    }
}
