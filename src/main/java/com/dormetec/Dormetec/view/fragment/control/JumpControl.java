/*
 * Routes navigation for the app by choosing which page to show for each feature, based on the
 * device modes reported by DeviceFunction. These modes include the UI architecture, the Wi-Fi or
 * Bluetooth architecture, the gallery mode, the clock tab mode and the LCD channel mode. Each open
 * method builds its fragment through BaseFragment.newInstance, configures it with setters, and
 * then either hands it to the FragmentHost or, for the tab roots, returns it with BaseRestoreIndex
 * set. Values stored by setPixelBean, setGalleryEnum and setLedEnum are read only by openDesign,
 * the gallery methods and openLed, so those setters must run before the matching open call. Chat
 * entry points check the connection and kids-mode limits first and show a toast instead of
 * navigating.
 */
package com.dormetec.Dormetec.view.fragment.control;

import static com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction.GalleryModeEnum.Gallery11;
import static com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction.UiArchEnum.BlueHighPixelArch;
import static com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction.WifiBlueArchEnum.WifiArchMode;

import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.enums.LedEnum;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.response.message.MessageGetGroupListResponse;
import com.dormetec.Dormetec.imagepicker.model.ImagePickerLoadEnum;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction.GameMultiKeyEnum;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction.UiArchEnum;
import com.dormetec.Dormetec.view.activity.ImportGalleryActivity;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.fragment.Login.model.LoginModel;
import com.dormetec.Dormetec.view.fragment.aidSleep.AidSleepMainFragment;
import com.dormetec.Dormetec.view.fragment.alarm.AlarmMainFragment;
import com.dormetec.Dormetec.view.fragment.alarm.pixoo.AlarmPixooMainFragment;
import com.dormetec.Dormetec.view.fragment.alarmWifi.WifiAlarmMainFragment;
import com.dormetec.Dormetec.view.fragment.bluePhoto.BluePhotoFragment;
import com.dormetec.Dormetec.view.fragment.channelWifi.BlueCustom64Fragment;
import com.dormetec.Dormetec.view.fragment.channelWifi.BlueEq64Fragment;
import com.dormetec.Dormetec.view.fragment.channelWifi.BlueHotFragment;
import com.dormetec.Dormetec.view.fragment.channelWifi.WifiChannelClockSettingFragment;
import com.dormetec.Dormetec.view.fragment.channelWifi.WifiChannelCustomFragment;
import com.dormetec.Dormetec.view.fragment.channelWifi.WifiChannelEqFragment;
import com.dormetec.Dormetec.view.fragment.channelWifi.WifiChannelFiveLcdMyClockFragment;
import com.dormetec.Dormetec.view.fragment.channelWifi.WifiChannelFiveLcdTabMainFragment;
import com.dormetec.Dormetec.view.fragment.channelWifi.WifiChannelMainFragment;
import com.dormetec.Dormetec.view.fragment.channelWifi.WifiChannelSubscribeFragment;
import com.dormetec.Dormetec.view.fragment.channelWifi.model.WifiChannelModel;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.WifiClockSettingListener;
import com.dormetec.Dormetec.view.fragment.chat.ChatEnterFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.CloudMainFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.me.CloudMeFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudClassifyModel;
import com.dormetec.Dormetec.view.fragment.danmaku.BlueDanmakuMainFragment;
import com.dormetec.Dormetec.view.fragment.danmaku.WifiDanmakuMainFragment;
import com.dormetec.Dormetec.view.fragment.designNew.DesignBase;
import com.dormetec.Dormetec.view.fragment.designNew.DesignFragment;
import com.dormetec.Dormetec.view.fragment.discover.DelayShutdownFragment;
import com.dormetec.Dormetec.view.fragment.discover.DiscoverMainFragment;
import com.dormetec.Dormetec.view.fragment.eSport.ESportConfigFragment;
import com.dormetec.Dormetec.view.fragment.fm.FmFragment;
import com.dormetec.Dormetec.view.fragment.gallery.GalleryBaseFragment;
import com.dormetec.Dormetec.view.fragment.gallery.OldGalleryFragment;
import com.dormetec.Dormetec.view.fragment.game.horizontal.GameHorizontalMainFragment;
import com.dormetec.Dormetec.view.fragment.game.mini.GameMiniMainFragment;
import com.dormetec.Dormetec.view.fragment.game.vertical.GameVerticalMainFragment;
import com.dormetec.Dormetec.view.fragment.googleCalendars.GoogleCalendarsFragment;
import com.dormetec.Dormetec.view.fragment.home.MoreFragment;
import com.dormetec.Dormetec.view.fragment.ledMatrix.LedMainFragment;
import com.dormetec.Dormetec.view.fragment.light.common.LightCommonMainFragment;
import com.dormetec.Dormetec.view.fragment.light.mini.LightMiniMainFragment;
import com.dormetec.Dormetec.view.fragment.light.planet.LightPlanetMainFragment;
import com.dormetec.Dormetec.view.fragment.lyric.LyricMainFragment;
import com.dormetec.Dormetec.view.fragment.memorialWifi.WifiMemorialFragment;
import com.dormetec.Dormetec.view.fragment.memorialday.MemorialDayFragment;
import com.dormetec.Dormetec.view.fragment.message.MessageConversationFragment;
import com.dormetec.Dormetec.view.fragment.message.MessageMainFragment;
import com.dormetec.Dormetec.view.fragment.message.model.MessageModel;
import com.dormetec.Dormetec.view.fragment.message.model.RongIMInit;
import com.dormetec.Dormetec.view.fragment.messageGroup.MessageGroupConFragment;
import com.dormetec.Dormetec.view.fragment.mix.MixerMainFragment;
import com.dormetec.Dormetec.view.fragment.music.MusicMainFragment;
import com.dormetec.Dormetec.view.fragment.myClock.MyClockMainFragment;
import com.dormetec.Dormetec.view.fragment.myClock.MyClockStoreClassifyFragment;
import com.dormetec.Dormetec.view.fragment.myClock.MyClockStoreTabFragment;
import com.dormetec.Dormetec.view.fragment.myClock.MyClockTabMainFragment;
import com.dormetec.Dormetec.view.fragment.myClock.view.ClockSelectListener;
import com.dormetec.Dormetec.view.fragment.notification.NotificationsMainFragment;
import com.dormetec.Dormetec.view.fragment.outlookCalendars.OutlookCalendarsFragment;
import com.dormetec.Dormetec.view.fragment.parent.model.KidsModel;
import com.dormetec.Dormetec.view.fragment.channelWifi.WifiChannelPhotoAlbumFragment;
import com.dormetec.Dormetec.view.fragment.photoWifi.WifiPhotoPartFragment;
import com.dormetec.Dormetec.view.fragment.planetDesign.PlanetDesignBase;
import com.dormetec.Dormetec.view.fragment.planetDesign.PlanetDesignFragment;
import com.dormetec.Dormetec.view.fragment.planner.PlannerMainFragment;
import com.dormetec.Dormetec.view.fragment.planner.wifi.WIfiPlannerMainFragment;
import com.dormetec.Dormetec.view.fragment.power.PowerMainFragment;
import com.dormetec.Dormetec.view.fragment.power.wifi.WifiPowerMainFragment;
import com.dormetec.Dormetec.view.fragment.sleep.normal.SleepMainFragment;
import com.dormetec.Dormetec.view.fragment.sleep.pixoo.SleepPixooMainFragment;
import com.dormetec.Dormetec.view.fragment.sleep.wifi.WifiSleepMainFragment;
import com.dormetec.Dormetec.view.fragment.sleep.wifi.presenter.DidaSleepPresenter;
import com.dormetec.Dormetec.view.fragment.soundControl.SoundControlFragment;
import com.dormetec.Dormetec.view.fragment.tomato.TomatoMainFragment;
import com.dormetec.Dormetec.view.fragment.tool.CountDownFragment;
import com.dormetec.Dormetec.view.fragment.tool.NoiseFragment;
import com.dormetec.Dormetec.view.fragment.tool.ScoreboardFragment;
import com.dormetec.Dormetec.view.fragment.tool.StopwatchFragment;
import com.dormetec.Dormetec.view.fragment.visionLab.WifiPhotoVisionLabFragment;
import com.dormetec.Dormetec.view.fragment.voice.VoiceFragment;
import com.dormetec.Dormetec.view.fragment.voice.WifiVoiceFragment;
import com.dormetec.Dormetec.view.fragment.weather.WeatherFragment;
import com.dormetec.Dormetec.view.fragment.whiteNoise.WhiteNoiseMainFragment;

import io.rong.imlib.model.Conversation;

/**
 * Fluent helper, so most open methods return this and can be chained after create() or a setter.
 * Its own state is the three optional values below, and each starts as null on a new instance.
 * Every other decision is read on the spot from singletons such as DeviceFunction, MessageModel
 * and KidsModel, so the same call can open different pages as the device mode changes.
 */
public class JumpControl {

    /**
     * Read only by openDesign. It stays null unless setPixelBean was called, and openDesign may
     * overwrite it with a transformed bean.
     */
    private PixelBean pixelBean;

    /**
     * Read by openGallery and openImportGallery. In the non-Gallery11 branch of openImportGallery,
     * ordinal() is called on it, so it must be set before that call.
     */
    private GalleryEnum galleryEnum;

    /**
     * Passed as the source to LedMainFragment in openLed. It is null there if setLedEnum was not
     * called first.
     */
    private LedEnum ledEnum;

    private String className = getClass().getSimpleName();

    /**
     * Returns a fresh instance each time, so values set on one chain never leak into another.
     * Singleton state read by the open methods is still shared.
     */
    public static JumpControl create() {
        return new JumpControl();
    }

    /**
     * Opens the page unconditionally, with no mode check, and returns this so further calls can be
     * chained.
     */
    public JumpControl openScoreboard(FragmentHost context) {
        context.addFragment(BaseFragment.newInstance(context, ScoreboardFragment.class));
        return this;
    }

    /**
     * Picks the clock list by LCD channel mode. In that mode, WifiChannelMainFragment is opened in
     * pure selection mode: select is on, edit is off, and flag becomes its list type. Otherwise,
     * MyClockMainFragment receives flag as its clock flag. Both variants get the same listener, so
     * the caller's selection callback works in either mode.
     */
    public JumpControl openMyClock(FragmentHost context, int flag, ClockSelectListener clockSelectListener) {
        if (DeviceFunction.getInstance().lcdChannelMode) {
            WifiChannelMainFragment wifiChannelMainFragment = BaseFragment.newInstance(context, WifiChannelMainFragment.class);
            wifiChannelMainFragment.setListType(flag);
            wifiChannelMainFragment.setSelectMode(true);
            wifiChannelMainFragment.setEditMode(false);
            wifiChannelMainFragment.setClockSelectListener(clockSelectListener);
            context.addFragment(wifiChannelMainFragment);
            // Early return so the MyClockMainFragment path below is not also pushed on top of the
            // channel page.
            return this;
        }
        MyClockMainFragment myClockMainFragment = BaseFragment
                .newInstance(context, MyClockMainFragment.class);
        myClockMainFragment.setClockFlag(flag);
        myClockMainFragment.setClockSelectListener(clockSelectListener);
        context.addFragment(myClockMainFragment);
        return this;
    }

    /**
     * Checks the UI architecture before the Wi-Fi/Bluetooth architecture, so the order decides
     * ties. For example, a device that is both PixooArch and WifiArchMode gets
     * SleepPixooMainFragment, not the Wi-Fi sleep page.
     */
    public JumpControl openSleep(FragmentHost context) {
        if (DeviceFunction.UiArchEnum.getMode() == UiArchEnum.PixooArch
                || DeviceFunction.UiArchEnum.getMode() == UiArchEnum.PlanetArch) {
            SleepPixooMainFragment sleepPixooMainFragment = BaseFragment
                    .newInstance(context, SleepPixooMainFragment.class);
            context.addFragment(sleepPixooMainFragment);
        } else if (DeviceFunction.WifiBlueArchEnum.getMode() == WifiArchMode) {
            // Starts the sleep data request on the presenter singleton before the page is created
            // and added. Only the Wi-Fi branch does this.
            DidaSleepPresenter.getInstance().requestSleepData();
            WifiSleepMainFragment sleepMainFragment = BaseFragment.newInstance(context, WifiSleepMainFragment.class);
            context.addFragment(sleepMainFragment);
        } else {
            SleepMainFragment sleepMainFragment = BaseFragment.newInstance(context, SleepMainFragment.class);
            context.addFragment(sleepMainFragment);
        }
        return this;
    }

    public JumpControl openSoundControl(FragmentHost context) {
        context.addFragment(BaseFragment.newInstance(context, SoundControlFragment.class));
        return this;
    }

    public JumpControl openStopwatch(FragmentHost context) {
        context.addFragment(BaseFragment.newInstance(context, StopwatchFragment.class));
        return this;
    }

    /**
     * Uses the Wi-Fi planner either for WifiArchMode or for the BlueHighPixelArch UI, so a
     * Bluetooth device with that UI is treated like a Wi-Fi one. openVoice and openMemorial apply
     * the same two-part test.
     */
    public JumpControl openPlanner(FragmentHost context) {
        if (DeviceFunction.WifiBlueArchEnum.getMode() == WifiArchMode ||
                DeviceFunction.UiArchEnum.getMode() == BlueHighPixelArch) {
            WIfiPlannerMainFragment wIfiPlannerMainFragment = BaseFragment
                    .newInstance(context, WIfiPlannerMainFragment.class);
            context.addFragment(wIfiPlannerMainFragment);
        } else {
            PlannerMainFragment plannerMainFragment = BaseFragment
                    .newInstance(context, PlannerMainFragment.class);
            context.addFragment(plannerMainFragment);
        }
        return this;
    }

    public JumpControl openTomato(FragmentHost context) {
        context.addFragment(BaseFragment.newInstance(context, TomatoMainFragment.class));
        return this;
    }

    /**
     * Same split as openPlanner: WifiArchMode or BlueHighPixelArch get WifiVoiceFragment, and
     * every other combination gets VoiceFragment.
     */
    public JumpControl openVoice(FragmentHost context) {
        if (DeviceFunction.WifiBlueArchEnum.getMode() == WifiArchMode ||
                DeviceFunction.UiArchEnum.getMode() == BlueHighPixelArch) {
            WifiVoiceFragment wifiVoiceFragment = BaseFragment.newInstance(context, WifiVoiceFragment.class);
            context.addFragment(wifiVoiceFragment);
        } else {
            VoiceFragment voiceFragment = BaseFragment
                    .newInstance(context, VoiceFragment.class);
            context.addFragment(voiceFragment);
        }
        return this;
    }

    public JumpControl openWeather(FragmentHost context) {
        context.addFragment(BaseFragment.newInstance(context, WeatherFragment.class));
        return this;
    }

    public JumpControl openWhiteNoise(FragmentHost context) {
        context.addFragment(BaseFragment.newInstance(context, WhiteNoiseMainFragment.class));
        return this;
    }

    /**
     * Unlike the chained methods, this returns the fragment without adding it, so the caller
     * decides where it goes. curIndex is stored in BaseRestoreIndex for that caller to use when
     * restoring the tab.
     */
    public BaseFragment openDiscover(FragmentHost context, int curIndex) {
        BaseFragment discoverMainFragment = BaseFragment.newInstance(context, DiscoverMainFragment.class);
        discoverMainFragment.BaseRestoreIndex = curIndex;
        return discoverMainFragment;
    }

    /**
     * Returns the gallery tab root without adding it. In Gallery11 mode, the old gallery is used
     * and galleryEnum is pushed through a static setter on GalleryBaseFragment. In every other
     * mode, CloudMainFragment is used and galleryEnum is ignored.
     */
    public BaseFragment openGallery(FragmentHost context, int curIndex) {
        if (DeviceFunction.GalleryModeEnum.getGalleryMode() == Gallery11) {
            OldGalleryFragment oldGalleryFragment = BaseFragment.newInstance(context, OldGalleryFragment.class);
            // The enum goes through a static setter rather than onto this instance, so it becomes
            // shared state that other gallery pages also read. If setGalleryEnum was never called,
            // null is stored.
            GalleryBaseFragment.setGalleryEnum(galleryEnum);
            oldGalleryFragment.BaseRestoreIndex = curIndex;
            return oldGalleryFragment;
        } else {
            CloudMainFragment cloudMainFragment = BaseFragment.newInstance(context, CloudMainFragment.class);
            cloudMainFragment.BaseRestoreIndex = curIndex;
            return cloudMainFragment;
        }
    }

    /**
     * Walks the UI architecture checks in order and uses the first match. Pixoo64Arch,
     * BlueHighPixelArch and ChargerPixelArch all get a clock page, whose tab or list variant
     * depends on clockTabMode. Any architecture not listed, for example PixooArch, falls through
     * to LightCommonMainFragment.
     */
    public BaseFragment openLight(FragmentHost context, int curIndex) {
        BaseFragment baseFragment;
        if (DeviceFunction.UiArchEnum.getMode() == UiArchEnum.MiniUiArch) {
            baseFragment = BaseFragment.newInstance(context, LightMiniMainFragment.class);
        } else if (DeviceFunction.UiArchEnum.getMode() == UiArchEnum.PlanetArch) {
            baseFragment = BaseFragment.newInstance(context, LightPlanetMainFragment.class);
        } else if (DeviceFunction.UiArchEnum.getMode() == UiArchEnum.Pixoo64Arch
                || DeviceFunction.UiArchEnum.getMode() == UiArchEnum.BlueHighPixelArch
                || DeviceFunction.UiArchEnum.getMode() == UiArchEnum.ChargerPixelArch) {
            if (DeviceFunction.getInstance().clockTabMode) {
                baseFragment = BaseFragment.newInstance(context, MyClockTabMainFragment.class);
            } else {
                baseFragment = BaseFragment.newInstance(context, MyClockMainFragment.class);
            }
        } else if (DeviceFunction.UiArchEnum.getMode() == UiArchEnum.Lcd5WifiArch) {
            baseFragment = BaseFragment.newInstance(context, WifiChannelFiveLcdTabMainFragment.class);
        } else if (DeviceFunction.UiArchEnum.getMode() == UiArchEnum.ESportArch) {
            baseFragment = BaseFragment.newInstance(context, ESportConfigFragment.class);
        } else {
            baseFragment = BaseFragment.newInstance(context, LightCommonMainFragment.class);
        }
        // Set after the branch chain so that every chosen fragment gets the restore index,
        // whatever its class.
        baseFragment.BaseRestoreIndex = curIndex;
        return baseFragment;
    }

    /**
     * Fills the same tab slot with different pages: MoreFragment for MiniUiArch, CloudMeFragment
     * for all others. The fragment is returned without being added.
     */
    public BaseFragment openMore(FragmentHost context, int curIndex) {
        BaseFragment baseFragment;
        if (DeviceFunction.UiArchEnum.getMode() == UiArchEnum.MiniUiArch) {
            baseFragment = BaseFragment.newInstance(context, MoreFragment.class);
        } else {
            baseFragment = BaseFragment.newInstance(context, CloudMeFragment.class);
        }
        baseFragment.BaseRestoreIndex = curIndex;
        return baseFragment;
    }

    /**
     * The same tab position shows music on MiniUiArch and messages on every other architecture. As
     * with the other tab roots, the caller places the returned fragment.
     */
    public BaseFragment openMessageOrMusic(FragmentHost context, int curIndex) {
        BaseFragment baseFragment;
        if (DeviceFunction.UiArchEnum.getMode() == UiArchEnum.MiniUiArch) {
            baseFragment = BaseFragment.newInstance(context, MusicMainFragment.class);
        } else {
            baseFragment = BaseFragment.newInstance(context, MessageMainFragment.class);
        }
        baseFragment.BaseRestoreIndex = curIndex;
        return baseFragment;
    }

    /**
     * Only stores the bean for a later openDesign call on this instance. It returns this so it can
     * be chained directly before that call.
     */
    public JumpControl setPixelBean(PixelBean pixelBean) {
        this.pixelBean = pixelBean;
        return this;
    }

    /**
     * Stores the gallery type read by openGallery and openImportGallery, so call it before either
     * of those.
     */
    public JumpControl setGalleryEnum(GalleryEnum galleryEnum) {
        this.galleryEnum = galleryEnum;
        return this;
    }

    /**
     * Stores the source passed on by openLed. openLed returns void, so it must be the last call in
     * the chain.
     */
    public JumpControl setLedEnum(LedEnum ledEnum) {
        this.ledEnum = ledEnum;
        return this;
    }

    /**
     * Applies two guards in order, the chat connection and then the kids-mode group restriction.
     * Each guard shows its own toast and returns without building any page, so a disconnected kid
     * account sees only the connection toast.
     */
    public JumpControl openGroupConversation(FragmentHost context, MessageGetGroupListResponse.ClassifyListBean.GroupListBean groupListBean) {
        if (!RongIMInit.getInstance().isConnected()) {
            context.showToast(ResourceUtils.getStringRes(R.string.chat_connect_try));
            return this;
        }
        if (KidsModel.getInstance().isGroupChatForbidden()) {
            context.showToast(ResourceUtils.getStringRes(R.string.kid_tip_no_message));
            return this;
        }

        MessageGroupConFragment messageGroupConFragment = BaseFragment.newInstance(context, MessageGroupConFragment.class);
        // The group is assigned as a plain field before the fragment is either added or swapped
        // in, so the page has it from the start.
        messageGroupConFragment.groupBean = groupListBean;
        // reuse an already open conversation page instead of stacking a new one
        Fragment cachFragment = FragmentUtils.findFragment(messageGroupConFragment.getClass());
        if (cachFragment != null) {
            // replaceFragment receives the new page first and the existing one second, which swaps
            // in the new group's page where the old one was.
            context.replaceFragment(messageGroupConFragment, cachFragment);
        } else {
            context.addFragment(messageGroupConFragment);
        }
        return this;
    }


    /**
     * Opens a one-to-one or other typed conversation by target id. After the connection guard, it
     * writes two flags into MessageModel, then reads the chat-enabled and list-visible values back
     * from it into the page. That makes the order of the setFlags call and the setAddOptions call
     * binding.
     */
    public JumpControl openPrivateConversation(FragmentHost context, String id, Conversation.ConversationType conversationType) {

        if (!RongIMInit.getInstance().isConnected()) {
            context.showToast(ResourceUtils.getStringRes(R.string.chat_connect_try));
            return this;
        }

        // setFlags(false, true) is used when the device limits chat, or when neither the peer nor
        // the signed-in user is limited. setFlags(true, true) is used only when the device does
        // not limit chat and at least one of the two users is limited. The id string is turned
        // into an int with ResourceUtils.toInt before the lookup.
        if (DeviceFunction.getInstance().isRestrictedDevice() || (!MessageModel.getInstance().isLimitedUser(ResourceUtils.parseInt(id))
                && !MessageModel.getInstance().isLimitedUser(BaseRequestJson.staticGetUserId()))) {
            // isRestrictedDevice is tested first and short-circuits, so on such a device neither
            // user's limit is looked up. Otherwise the id is parsed with ResourceUtils.parseInt
            // and checked along with the signed-in user from BaseRequestJson.staticGetUserId. For
            // example, if the peer is limited, the second operand is false, the whole test is
            // false, and setFlags(true, true) runs.
            MessageModel.getInstance().setFlags(false, true);
        } else {
            MessageModel.getInstance().setFlags(true, true);
        }

        MessageConversationFragment messageConversationFragment = BaseFragment.newInstance(context, MessageConversationFragment.class);
        messageConversationFragment.setTargetId(id);
        messageConversationFragment.setConversationType(conversationType);
        // These two getters read the flags just written by setFlags above. Moving this call before
        // that branch would hand the page values left over from an earlier conversation.
        messageConversationFragment.setAddOptions(
                MessageModel.getInstance().isChatEnabled(),
                MessageModel.getInstance().isListVisible()
        );
        // Looks up an existing fragment by class only, not by target id. An open conversation with
        // another person is therefore replaced rather than kept under the new one.
        Fragment cachFragment = FragmentUtils.findFragment(messageConversationFragment.getClass());
        if (cachFragment != null) {
            context.replaceFragment(messageConversationFragment, cachFragment);
        } else {
            context.addFragment(messageConversationFragment);
        }
        return this;
    }

    public JumpControl openAidSleep(FragmentHost context) {
        AidSleepMainFragment aidSleepMainFragment = BaseFragment.newInstance(context, AidSleepMainFragment.class);
        context.addFragment(aidSleepMainFragment);
        return this;
    }

    /**
     * Three-way choice with the UI architecture first. PixooArch and PlanetArch get the Pixoo
     * alarm, WifiArchMode or BlueHighPixelArch get the Wi-Fi alarm, and everything else gets
     * AlarmMainFragment.
     */
    public JumpControl openAlarm(FragmentHost context) {
        if (DeviceFunction.UiArchEnum.getMode() == UiArchEnum.PixooArch
                || DeviceFunction.UiArchEnum.getMode() == UiArchEnum.PlanetArch) {
            AlarmPixooMainFragment alarmPixooMainFragment = BaseFragment.newInstance(context, AlarmPixooMainFragment.class);
            context.addFragment(alarmPixooMainFragment);
        } else if (DeviceFunction.WifiBlueArchEnum.getMode() == WifiArchMode ||
                DeviceFunction.UiArchEnum.getMode() == BlueHighPixelArch) {
            WifiAlarmMainFragment wifiAlarmMainFragment = BaseFragment.newInstance(context, WifiAlarmMainFragment.class);
            context.addFragment(wifiAlarmMainFragment);
        } else {
            AlarmMainFragment alarmMainFragment = BaseFragment.newInstance(context, AlarmMainFragment.class);
            context.addFragment(alarmMainFragment);
        }
        return this;
    }

    /**
     * Always opens the same category, because both the classify id and the topic title are fixed
     * here rather than taken from the caller.
     */
    public JumpControl openClockStore(FragmentHost context) {
        MyClockStoreClassifyFragment myClockStoreClassifyFragment = BaseFragment.newInstance(context, MyClockStoreClassifyFragment.class);
        myClockStoreClassifyFragment.setClassifyId(100);
        myClockStoreClassifyFragment.setTopicTitle(ResourceUtils.getStringRes(R.string.music_nice_choice));
        context.addFragment(myClockStoreClassifyFragment);
        return this;
    }

    /**
     * Same rule as openPlanner: WifiArchMode or BlueHighPixelArch choose WifiMemorialFragment, and
     * every other case gets MemorialDayFragment.
     */
    public JumpControl openMemorial(FragmentHost context) {
        if (DeviceFunction.WifiBlueArchEnum.getMode() == WifiArchMode ||
                DeviceFunction.UiArchEnum.getMode() == BlueHighPixelArch) {
            WifiMemorialFragment wifiMemorialFragment = BaseFragment.newInstance(context, WifiMemorialFragment.class);
            context.addFragment(wifiMemorialFragment);
        } else {
            MemorialDayFragment memorialDayMainFragment = BaseFragment
                    .newInstance(context, MemorialDayFragment.class);
            context.addFragment(memorialDayMainFragment);
        }
        return this;
    }

    /**
     * Opens the settings page for one channel clock, chosen by jumpClockInfo.item's clock type.
     * When jump is true, the new page replaces replaceFragment; otherwise it is added, and
     * replaceFragment is not used. isEdit reaches the pages under different setters, and the photo
     * album inverts it. Types matching no branch, such as 22 or 40, open nothing and still return
     * this.
     */
    public JumpControl openChannelClock(FragmentHost context, JumpClockInfo jumpClockInfo
            , boolean jump, BaseFragment replaceFragment, boolean isEdit, WifiClockSettingListener wifiClockSettingListener) {
        // When the item's add flag is 1 or LCD channel mode is on, and the call is not for
        // editing, the clock id is recorded as selected in WifiChannelModel before any page opens.
        // An edit leaves the current selection untouched.
        if (jumpClockInfo.item.getAddFlag() == 1 || DeviceFunction.getInstance().lcdChannelMode) {
            if (!isEdit) {
                WifiChannelModel.getInstance().setClockSelectId(jumpClockInfo.item.getClockId());
            }
        }
        System.out.println("jumpToChannelClock  type   " + jumpClockInfo.getItem().getClockType() + "  " + jumpClockInfo.parentItemId + "  " + jumpClockInfo.parentClockId);
        // the clock type decides which settings page is opened
        if (jumpClockInfo.item.getClockType() == 0
                || jumpClockInfo.item.getClockType() == 37
                || jumpClockInfo.item.getClockType() == 39) {
            // Types 0, 37 and 39 share one generic settings page. isEdit goes to
            // setSettingChanged, and the page keeps the whole JumpClockInfo.
            WifiChannelClockSettingFragment wifiChannelClockSettingFragment = BaseFragment
                    .newInstance(context, WifiChannelClockSettingFragment.class);
            wifiChannelClockSettingFragment.setJumpClockInfo(jumpClockInfo);
            wifiChannelClockSettingFragment.setClockSettingListener(wifiClockSettingListener);
            wifiChannelClockSettingFragment.setSettingChanged(isEdit);
            if (jump) {
                context.replaceFragment(wifiChannelClockSettingFragment, replaceFragment);
            } else {
                context.addFragment(wifiChannelClockSettingFragment);
            }
        } else if (jumpClockInfo.item.getClockType() == 1 ||
                (jumpClockInfo.item.getClockType() >= 13 && jumpClockInfo.item.getClockType() <= 21)) {
            // Within the subscribe group, BlueHighPixelArch and ChargerPixelArch get
            // BlueHotFragment instead. That page takes no page index, so the tab mapping below
            // applies only to the other architectures.
            if (UiArchEnum.getMode() == BlueHighPixelArch || UiArchEnum.getMode() == UiArchEnum.ChargerPixelArch) {
                BlueHotFragment blueHotFragment = BaseFragment
                        .newInstance(context, BlueHotFragment.class);
                blueHotFragment.setClockInfo(jumpClockInfo);
                blueHotFragment.setCanDelete(isEdit);
                blueHotFragment.setClockSettingListener(wifiClockSettingListener);
                if (jump) {
                    context.replaceFragment(blueHotFragment, replaceFragment);
                } else {
                    context.addFragment(blueHotFragment);
                }
            } else {
                WifiChannelSubscribeFragment wifiChannelSubscribeFragment = BaseFragment
                        .newInstance(context, WifiChannelSubscribeFragment.class);
                wifiChannelSubscribeFragment.setClockInfo(jumpClockInfo);
                wifiChannelSubscribeFragment.setCanEdit(isEdit);
                wifiChannelSubscribeFragment.setClockSettingListener(wifiClockSettingListener);
                // type 1 is the first tab, types 13..21 follow it
                if (jumpClockInfo.item.getClockType() == 1) {
                    wifiChannelSubscribeFragment.setPageIndex(0);
                } else {
                    // Maps types 13..21 onto tabs 1..9. For example, type 13 gives 13 - 12 = 1 and
                    // type 21 gives 9, right after type 1's tab 0.
                    wifiChannelSubscribeFragment.setPageIndex(jumpClockInfo.item.getClockType() - 12);
                }
                if (jump) {
                    context.replaceFragment(wifiChannelSubscribeFragment, replaceFragment);
                } else {
                    context.addFragment(wifiChannelSubscribeFragment);
                }
            }
        } else if (jumpClockInfo.item.getClockType() == 2) {
            // Type 2 is the EQ page. Only ChargerPixelArch gets the 64 variant; BlueHighPixelArch
            // is not special-cased here, unlike in the subscribe branch.
            if (UiArchEnum.getMode() == UiArchEnum.ChargerPixelArch) {
                BlueEq64Fragment blueEqFragment = BaseFragment.newInstance(context, BlueEq64Fragment.class);
                blueEqFragment.setClockInfo(jumpClockInfo);
                blueEqFragment.setCanDelete(isEdit);
                blueEqFragment.setSettingListener(wifiClockSettingListener);
                if (jump) {
                    context.replaceFragment(blueEqFragment, replaceFragment);
                } else {
                    context.addFragment(blueEqFragment);
                }
            } else {
                WifiChannelEqFragment wifiChannelEqFragment = BaseFragment.newInstance(context, WifiChannelEqFragment.class);
                wifiChannelEqFragment.setClockInfo(jumpClockInfo);
                wifiChannelEqFragment.setCanDelete(isEdit);
                wifiChannelEqFragment.setSettingListener(wifiClockSettingListener);
                if (jump) {
                    context.replaceFragment(wifiChannelEqFragment, replaceFragment);
                } else {
                    context.addFragment(wifiChannelEqFragment);
                }
            }
        } else if (jumpClockInfo.item.getClockType() >= 3 && jumpClockInfo.item.getClockType() <= 12) {
            // types 3..12 are the custom pages 0..9
            WifiChannelModel.getInstance().setCustomPageIndex(jumpClockInfo.item.getClockType() - 3);
            // The custom page index is written to the WifiChannelModel singleton just above,
            // before either page exists, so both variants read the same index. For example, type 7
            // sets index 4.
            if (UiArchEnum.getMode() == UiArchEnum.ChargerPixelArch) {
                BlueCustom64Fragment blueCustom64Fragment = BaseFragment.newInstance(context, BlueCustom64Fragment.class);
                blueCustom64Fragment.setClockInfo(jumpClockInfo);
                blueCustom64Fragment.setCanDelete(isEdit);
                blueCustom64Fragment.setClockSettingListener(wifiClockSettingListener);
                if (jump) {
                    context.replaceFragment(blueCustom64Fragment, replaceFragment);
                } else {
                    context.addFragment(blueCustom64Fragment);
                }
            } else {
                WifiChannelCustomFragment wifiChannelCustomFragment = BaseFragment.newInstance(context, WifiChannelCustomFragment.class);
                wifiChannelCustomFragment.setClockInfo(jumpClockInfo);
                wifiChannelCustomFragment.setCanDelete(isEdit);
                wifiChannelCustomFragment.setSettingListener(wifiClockSettingListener);
                if (jump) {
                    context.replaceFragment(wifiChannelCustomFragment, replaceFragment);
                } else {
                    context.addFragment(wifiChannelCustomFragment);
                }
            }
        } else if (jumpClockInfo.item.getClockType() == 33 || jumpClockInfo.item.getClockType() == 34) {
            // Types 33 and 34 split on the Wi-Fi/Bluetooth architecture alone. A BlueHighPixelArch
            // UI on a Bluetooth device therefore gets BluePhotoFragment here, unlike in the
            // planner-style checks.
            if (DeviceFunction.WifiBlueArchEnum.getMode() == WifiArchMode) {
                WifiChannelPhotoAlbumFragment wifiPhotoAlbumFragment = BaseFragment.newInstance(context, WifiChannelPhotoAlbumFragment.class);
                wifiPhotoAlbumFragment.setJumpClockInfo(jumpClockInfo);
                // The album page takes a read-only flag, so isEdit is negated. A non-edit call
                // opens it read-only.
                wifiPhotoAlbumFragment.setReadOnly(!isEdit);
                wifiPhotoAlbumFragment.setSettingListener(wifiClockSettingListener);
                if (jump) {
                    context.replaceFragment(wifiPhotoAlbumFragment, replaceFragment);
                } else {
                    context.addFragment(wifiPhotoAlbumFragment);
                }
            } else {
                BluePhotoFragment bluePhotoFragment = BaseFragment.newInstance(context, BluePhotoFragment.class);
                bluePhotoFragment.setClockInfo(jumpClockInfo);
                bluePhotoFragment.setDeletable(isEdit);
                bluePhotoFragment.setSettingListener(wifiClockSettingListener);
                if (jump) {
                    context.replaceFragment(bluePhotoFragment, replaceFragment);
                } else {
                    context.addFragment(bluePhotoFragment);
                }
            }
        } else if (jumpClockInfo.item.getClockType() == 35 || jumpClockInfo.item.getClockType() == 36) {
            // Types 35 and 36 always add the page, ignoring jump and replaceFragment. The item and
            // its parent clock, parent item and album shape ids are passed separately rather than
            // as the JumpClockInfo.
            WifiPhotoPartFragment _wifiPhotoPartFragment = BaseFragment.newInstance(context, WifiPhotoPartFragment.class);
            _wifiPhotoPartFragment.setClockInfo(jumpClockInfo.getItem(),
                    jumpClockInfo.parentClockId,
                    jumpClockInfo.parentItemId,
                    jumpClockInfo.albumShapePicId);
            // The width and height ratios are both fixed at 1, giving a square crop whatever the
            // clock type.
            _wifiPhotoPartFragment.setRatioWidth(1);
            _wifiPhotoPartFragment.setRatioHeight(1);
            _wifiPhotoPartFragment.setClockSettingListener(wifiClockSettingListener);
            // Type 36 limits the picker to ImagePickerLoadEnum.IMAGE, while type 35 uses ALL.
            if (jumpClockInfo.item.getClockType() == 36) {
                _wifiPhotoPartFragment.setImageLoadType(ImagePickerLoadEnum.IMAGE);
            } else {
                _wifiPhotoPartFragment.setImageLoadType(ImagePickerLoadEnum.ALL);
            }
            context.addFragment(_wifiPhotoPartFragment);
        } else if (jumpClockInfo.item.getClockType() == 38) {
            // Type 38 also always adds its page, ignoring jump, and does not receive isEdit.
            WifiPhotoVisionLabFragment wifiPhotoVisionLabFragment = BaseFragment.newInstance(context, WifiPhotoVisionLabFragment.class);
            wifiPhotoVisionLabFragment.setClockInfo(jumpClockInfo);
            wifiPhotoVisionLabFragment.setClockSettingListener(wifiClockSettingListener);
            context.addFragment(wifiPhotoVisionLabFragment);
        }
        // Unmatched clock types also reach this return without any page being opened.
        return this;
    }

    /**
     * Checks in a fixed order: the kids private-chat limit first (toast and stop), then the login
     * redirect (stop when it returns true). Only after both does it open the buddy conversation,
     * or ChatEnterFragment when there is no buddy. The activity argument is not read here.
     */
    public JumpControl openChat(FragmentHost context, Activity activity) {
        if (KidsModel.getInstance().isPrivateChatForbidden()) {
            context.showToast(ResourceUtils.getStringRes(R.string.kid_tip_no_message));
            return this;
        }
        if (LoginModel.goToLoginIfNeeded(context)) {
            return this;
        }

        if (GlobalApplication.getInstance().hasBuddy()) {
            // The buddy's user id is turned into a String by concatenation, because
            // openPrivateConversation takes the id as text. That method repeats the connection
            // check and may show its own toast instead.
            openPrivateConversation(
                    context, GlobalApplication.getInstance().getBuddyInfo().getUserId() + "", Conversation.ConversationType.PRIVATE
            );
        } else {
            context.addFragment(BaseFragment.newInstance(context, ChatEnterFragment.class));

        }

        return this;
    }

    /**
     * clockTabMode is checked before lcdChannelMode, so a device with both flags gets the store
     * tab page. start and end are used only by the LCD branch, and flag only by the tab branch and
     * the fallback.
     */
    public JumpControl openClockTab(FragmentHost context, int flag, int start, int end, ClockSelectListener clockSelectListener) {
        if (DeviceFunction.getInstance().clockTabMode) {
            MyClockStoreTabFragment myClockStoreTabFragment = BaseFragment.newInstance(context, MyClockStoreTabFragment.class);
            myClockStoreTabFragment.setTabType(flag);
            myClockStoreTabFragment.setShowSubTabs(true);
            myClockStoreTabFragment.setSelectListener(clockSelectListener);
            context.addFragment(myClockStoreTabFragment);
        } else if (DeviceFunction.getInstance().lcdChannelMode) {
            WifiChannelFiveLcdMyClockFragment wifiChannelFiveLcdMyClockFragment = BaseFragment.newInstance(context, WifiChannelFiveLcdMyClockFragment.class);
            wifiChannelFiveLcdMyClockFragment.setSelectMode(true);
            wifiChannelFiveLcdMyClockFragment.setClockSelectListener(clockSelectListener);
            wifiChannelFiveLcdMyClockFragment.setSelection(start, end);
            context.addFragment(wifiChannelFiveLcdMyClockFragment);
        } else {
            // This branch is reached only when lcdChannelMode is false, so openMyClock always
            // takes its MyClockMainFragment path here.
            openMyClock(context, flag, clockSelectListener);
        }
        return this;
    }

    public JumpControl openCountDown(FragmentHost context) {
        CountDownFragment countDownFragment = BaseFragment.newInstance(context, CountDownFragment.class);
        context.addFragment(countDownFragment);
        return this;
    }

    public JumpControl openDanmaku(FragmentHost context) {
        // Only WifiArchMode gets the Wi-Fi danmaku page. Every Bluetooth architecture, including
        // BlueHighPixelArch, gets the Bluetooth page.
        if (DeviceFunction.WifiBlueArchEnum.getMode() == WifiArchMode) {
            WifiDanmakuMainFragment wifiDanmakuMainFragment = BaseFragment
                    .newInstance(context, WifiDanmakuMainFragment.class);
            context.addFragment(wifiDanmakuMainFragment);
        } else {
            BlueDanmakuMainFragment blueDanmakuMainFragment = BaseFragment
                    .newInstance(context, BlueDanmakuMainFragment.class);
            context.addFragment(blueDanmakuMainFragment);
        }
        return this;
    }

    public JumpControl openDelayShutdown(FragmentHost context) {
        DelayShutdownFragment delayShutdownFragment = BaseFragment.newInstance(context, DelayShutdownFragment.class);
        context.addFragment(delayShutdownFragment);
        return this;
    }

    /**
     * PlanetArch gets pixelBean unchanged. Every other architecture first gets the bean converted
     * with planetPixelTransform when it is non-null, and null is passed through as is.
     */
    public JumpControl openDesign(FragmentHost context) {
        if (DeviceFunction.UiArchEnum.getMode() == UiArchEnum.PlanetArch) {
            PlanetDesignBase base = BaseFragment.newInstance(context, PlanetDesignFragment.class);
            base.setPixelBean(this.pixelBean);
            context.addFragment(base);
        } else {
            DesignBase base = BaseFragment.newInstance(context, DesignFragment.class);
            if (this.pixelBean != null) {
                // The transformed bean is stored back into the field. A second openDesign on the
                // same instance therefore starts from the already transformed value, not from the
                // one given to setPixelBean.
                this.pixelBean = this.pixelBean.planetPixelTransform();
            }
            base.setPixelBean(this.pixelBean);
            context.addFragment(base);
        }
        return this;
    }

    public JumpControl openFm(FragmentHost context) {
        FmFragment fmFragment = BaseFragment.newInstance(context, FmFragment.class);
        context.addFragment(fmFragment);
        return this;
    }

    /**
     * In Gallery11 mode, the static gallery type is set before the old gallery page is created and
     * added. Otherwise a separate activity is started, but only when the host is an Activity; for
     * any other host, including null, nothing happens and this is still returned.
     */
    public JumpControl openImportGallery(FragmentHost context) {
        if (DeviceFunction.GalleryModeEnum.getGalleryMode() == Gallery11) {
            GalleryBaseFragment.setGalleryEnum(galleryEnum);
            OldGalleryFragment oldGalleryFragment = BaseFragment.newInstance(context, OldGalleryFragment.class);
            context.addFragment(oldGalleryFragment);
        } else {
            if (context != null && context instanceof Activity) {
                Intent intent = new Intent((Activity) context, ImportGalleryActivity.class);
                Bundle bundle = new Bundle();
                // The receiving activity gets the session as plain extras: the user id, the token,
                // and the language and user info serialized to JSON with fastjson.
                bundle.putInt(Constant.WIFI_VERSION_ID_KEY, BaseRequestJson.staticGetUserId());
                bundle.putInt(Constant.WIFI_VERSION_TOKEN_KEY, new BaseRequestJson().getToken());
                bundle.putString(Constant.WIFI_VERSION_LANGUAGE_KEY, JSON.toJSONString(GlobalApplication.getInstance().getLanguageInfo()));
                bundle.putString(Constant.WIFI_VERSION_USER_INFO_KEY, JSON.toJSONString(GlobalApplication.getInstance().getUserInfo()));
                // Gallery and device types are sent as enum ordinals, so the receiver must read
                // them against the same enum order. galleryEnum must be non-null here.
                bundle.putInt(Constant.WIFI_VERSION_GALLERY_TYPE, galleryEnum.ordinal());
                bundle.putInt(Constant.WIFI_VERSION_DEVICE_TYPE, DeviceFunction.DeviceTypeEnum.getDeviceType().ordinal());
                // The classify text is added only while CloudClassifyModel.extraEnabled is true;
                // otherwise that key is absent from the bundle.
                if (CloudClassifyModel.extraEnabled) {
                    bundle.putString(Constant.WIFI_VERSION_CLASSIFY_KEY, CloudClassifyModel.pixelMatch.text);
                }
                intent.putExtras(bundle);
                ((Activity) context).startActivity(intent);
            }
        }
        return this;
    }

    public JumpControl openGame(FragmentHost context) {
        // MiniUiArch gets the mini game page. Otherwise the multi-key mode picks the layout:
        // NoMultiGameKey gives the vertical page, and any other key mode gives the horizontal
        // page.
        if (DeviceFunction.UiArchEnum.getMode() == UiArchEnum.MiniUiArch) {
            GameMiniMainFragment gameMiniMainFragment = BaseFragment.newInstance(context, GameMiniMainFragment.class);
            context.addFragment(gameMiniMainFragment);
        } else {
            if (GameMultiKeyEnum.getMode() == GameMultiKeyEnum.NoMultiGameKey) {
                GameVerticalMainFragment gameMainFragment = BaseFragment.newInstance(context, GameVerticalMainFragment.class);
                context.addFragment(gameMainFragment);
            } else {
                GameHorizontalMainFragment gameHorizontalMainFragment = BaseFragment.newInstance(context, GameHorizontalMainFragment.class);
                context.addFragment(gameHorizontalMainFragment);
            }
        }
        return this;
    }

    public JumpControl openGoogleCalendars(FragmentHost context) {
        GoogleCalendarsFragment googleCalendarsFragment = BaseFragment.newInstance(context, GoogleCalendarsFragment.class);
        context.addFragment(googleCalendarsFragment);
        return this;
    }

    /**
     * Returns void, unlike the other open methods, so it cannot be chained and must come last
     * after setLedEnum.
     */
    public void openLed(FragmentHost context) {
        LedMainFragment ledMainFragment = BaseFragment.newInstance(context, LedMainFragment.class);
        ledMainFragment.setSource(ledEnum);
        context.addFragment(ledMainFragment);
    }

    public JumpControl openLyric(FragmentHost context) {
        LyricMainFragment lyricMainFragment = BaseFragment.newInstance(context, LyricMainFragment.class);
        context.addFragment(lyricMainFragment);
        return this;
    }

    public JumpControl openMixer(FragmentHost context) {
        MixerMainFragment mixerMainFragment = BaseFragment.newInstance(context, MixerMainFragment.class);
        context.addFragment(mixerMainFragment);
        return this;
    }

    public JumpControl openMusic(FragmentHost context) {
        MusicMainFragment musicMainFragment = BaseFragment.newInstance(context, MusicMainFragment.class);
        context.addFragment(musicMainFragment);
        return this;
    }

    public JumpControl openNoise(FragmentHost context) {
        NoiseFragment noiseFragment = BaseFragment.newInstance(context, NoiseFragment.class);
        context.addFragment(noiseFragment);
        return this;
    }

    public JumpControl openNotifications(FragmentHost context) {
        NotificationsMainFragment notificationsMainFragment = BaseFragment
                .newInstance(context, NotificationsMainFragment.class);
        context.addFragment(notificationsMainFragment);
        return this;
    }

    public JumpControl openOutlookCalendars(FragmentHost context) {
        OutlookCalendarsFragment outlookCalendarsFragment = BaseFragment
                .newInstance(context, OutlookCalendarsFragment.class);
        context.addFragment(outlookCalendarsFragment);
        return this;
    }

    public JumpControl openPower(FragmentHost context) {
        // Only WifiArchMode gets WifiPowerMainFragment. Every other mode, including
        // BlueHighPixelArch, gets PowerMainFragment.
        if (DeviceFunction.WifiBlueArchEnum.getMode() == WifiArchMode) {
            WifiPowerMainFragment powerMainFragment = BaseFragment.newInstance(context, WifiPowerMainFragment.class);
            context.addFragment(powerMainFragment);
        } else {
            PowerMainFragment powerMainFragment = BaseFragment.newInstance(context, PowerMainFragment.class);
            context.addFragment(powerMainFragment);
        }
        return this;
    }
}
