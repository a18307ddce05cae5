/*
 * Routes the app to its pages: a caller gets an instance from create(), stores the options a page
 * needs through the with* setters, then calls an open* method with a FragmentHost. Most open*
 * methods build the page with BaseFragment.newInstance and pass it to the host's addFragment.
 * openAnimation can replace a given fragment instead, openGallery shows a fragment the activity
 * already manages, and the get* methods return a page without showing it. Several methods choose
 * the page from the UI architecture or gallery mode that DeviceFunction reports at call time.
 * Options are read only by the call that needs them, so setters must run first.
 */
package com.dormetec.Dormetec.animation.editor;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import static com.dormetec.Dormetec.view.base.BaseFragment.newInstance;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.dormetec.Dormetec.utils.FragmentUtils;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.enums.LedEnum;
import com.dormetec.Dormetec.enums.ani.AnimationEnum;
import com.dormetec.Dormetec.enums.design.DesignFromEnum;
import com.dormetec.Dormetec.alarm.ui.SelectListFragment;
import com.dormetec.Dormetec.dida.alarm.AlarmListFragment;
import com.dormetec.Dormetec.view.fragment.alarm.pixoo.AlarmPixooMainFragment;
import com.dormetec.Dormetec.cloud.home.CloudHomeFragment;
import com.dormetec.Dormetec.view.fragment.designNew.DesignEditFragment;
import com.dormetec.Dormetec.game.mode.GameFragment;
import com.dormetec.Dormetec.game.mode.GameModeFragment;
import com.dormetec.Dormetec.view.fragment.game.horizontal.GameHorizontalMainFragment;
import com.dormetec.Dormetec.view.fragment.fm.FmFragment;
import com.dormetec.Dormetec.instrument.MixPage;
import com.dormetec.Dormetec.game.ui.LedPagerFragment;
import com.dormetec.Dormetec.view.fragment.memorialday.MemorialDayFragment;
import com.dormetec.Dormetec.palette.GalleryBaseFragment;
import com.dormetec.Dormetec.palette.MainGalleryFragment;
import com.dormetec.Dormetec.view.fragment.power.PowerMainFragment;
import com.dormetec.Dormetec.view.sleep.SleepAlarmFragment;
import com.dormetec.Dormetec.sleep.dida.ui.DidaSleepFragment;
import com.dormetec.Dormetec.sleep.dida.manager.DidaSleepManager;
import com.dormetec.Dormetec.sleep.view.SleepPixooFragment;
import com.dormetec.Dormetec.view.fragment.tool.NoiseFragment;
import com.dormetec.Dormetec.tool.ui.ScoreBoardFragment;
import com.dormetec.Dormetec.tool.ui.StopWatchFragment;
import com.dormetec.Dormetec.tool.ui.TimerFragment;
import com.dormetec.Dormetec.voice.play.VoiceEffectPage;
import com.dormetec.Dormetec.view.fragment.weather.WeatherFragment;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.base.BaseDialogView;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.animationNew.AnimationFragment;
import com.dormetec.Dormetec.view.fragment.chat.BuddyInfoFragment;
import com.dormetec.Dormetec.view.fragment.chat.ConversationFragment2;
import com.dormetec.Dormetec.view.fragment.cloudV2.base.CloudBaseFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudViewHelper;
import com.dormetec.Dormetec.view.fragment.designNew.DesignNewFragment;
import com.dormetec.Dormetec.view.fragment.home.NotifListFragment;
import com.dormetec.Dormetec.view.fragment.light.LightTabsFragment;
import com.dormetec.Dormetec.view.fragment.light.common.LightCommonMainFragment;
import com.dormetec.Dormetec.view.fragment.light.planet.PlanetColorFragment;
import com.dormetec.Dormetec.view.fragment.planner.MianPlannerFragment;

/**
 * Holds options for one navigation. Each setter returns this so calls can chain, and most open*
 * methods return this too; openLed returns nothing, so it ends a chain.
 */
public class PageNavigator {
    private String tag = PageNavigator.class.getSimpleName();
    /**
     * Read by openGallery and getGalleryFragment, which pass it to the gallery page that the
     * gallery mode selects.
     */
    private GalleryEnum galleryType;
    /**
     * Read only by openLed, which passes it to LedPagerFragment.setSource.
     */
    private LedEnum ledType;
    /**
     * Read only by openAnimation.
     */
    private AnimationEnum animationType;
    /**
     * Read only by openDesign; openDesignEdit sets FROM_EDIT_ANI whatever this holds.
     */
    private DesignFromEnum designFrom;
    /**
     * Bundle handed to setArguments by openAnimation and openDesign.
     */
    private Bundle arguments;

    /**
     * A fresh instance starts with every option null, so options from an earlier navigation do not
     * carry over.
     */
    public static PageNavigator create() {
        return new PageNavigator();
    }

    public PageNavigator withGalleryType(GalleryEnum galleryType) {
        this.galleryType = galleryType;
        return this;
    }

    public PageNavigator withLedType(LedEnum ledType) {
        this.ledType = ledType;
        return this;
    }

    /**
     * Picks the alarm page by UI architecture. Pixoo and Planet get AlarmPixooMainFragment,
     * WifiPixoo gets AlarmListFragment, and any other mode falls through to SelectListFragment.
     */
    public PageNavigator openMainPage(FragmentHost itb) {
        if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.PixooArch || DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.PlanetArch)
            itb.addFragment(newInstance((itb), AlarmPixooMainFragment.class));
        else if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.WifiPixooArch)
            itb.addFragment(newInstance((itb), AlarmListFragment.class));
        else
            itb.addFragment(newInstance((itb), SelectListFragment.class));
        return this;
    }

    /**
     * A non-null from is swapped out for the animation page through replaceFragment; with null,
     * the page is added on top instead. Call withAnimationType first, or the page gets a null
     * type.
     */
    public PageNavigator openAnimation(FragmentHost itb, Fragment from) {
        AnimationFragment fragment = newInstance(itb, AnimationFragment.class);
        fragment.setAnimationType(animationType);
        fragment.setArguments(arguments);
        if (from != null) {
            itb.replaceFragment(fragment, from);
        } else
            itb.addFragment(fragment);
        return this;
    }

    /**
     * The origin is fixed to FROM_EDIT_ANI. Planet architecture gets DesignEditFragment and every
     * other mode gets DesignNewFragment.
     */
    public PageNavigator openDesignEdit(FragmentHost itb, boolean withinAnimation) {
        if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.PlanetArch) {
            DesignEditFragment fragment = newInstance(itb, DesignEditFragment.class);
            fragment.setDesignFrom(DesignFromEnum.FROM_EDIT_ANI);
            itb.addFragment(fragment);
        } else {
            DesignNewFragment fragment = newInstance(itb, DesignNewFragment.class);
            fragment.setDesignFrom(DesignFromEnum.FROM_EDIT_ANI);
            itb.addFragment(fragment);
        }
        return this;
    }


    /**
     * Adds a MemorialDayFragment and reads none of this navigator's options.
     */
    public PageNavigator openSettings(FragmentHost itb) {
        itb.addFragment(newInstance(itb, MemorialDayFragment.class));
        return this;
    }

    /**
     * A page opens only when the test-account flag is on: BuddyInfoFragment for a user who is not
     * logged in, ConversationFragment2 for one who is. With the flag off, the login dialog is
     * shown on the given activity whatever the login state.
     */
    public PageNavigator openChat(FragmentHost itb, Activity activity) {
        if (GlobalApplication.getInstance().getTestAccountEnabled()) {
            if (!GlobalApplication.getInstance().isLoggedIn()) {
                itb.addFragment(newInstance(itb, BuddyInfoFragment.class));
            } else {
                itb.addFragment(newInstance(itb, ConversationFragment2.class));
            }
        }
        else
            CloudViewHelper.showLoginDialog(activity, itb);
        return this;
    }

    /**
     * Adds a TimerFragment and reads no options.
     */
    public PageNavigator openProfile(FragmentHost itb) {
        itb.addFragment(newInstance(itb, TimerFragment.class));
        return this;
    }

    /**
     * Makes the same fragment choice as openDesignEdit, but takes the origin from withDesignFrom
     * and attaches the arguments bundle. If withDesignFrom was not called, the page receives a
     * null origin.
     */
    public PageNavigator openDesign(FragmentHost itb) {
        if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.PlanetArch) {
            DesignEditFragment fragment = newInstance(itb, DesignEditFragment.class);
            fragment.setDesignFrom(designFrom);
            fragment.setArguments(arguments);
            itb.addFragment(fragment);
        } else {
            DesignNewFragment fragment = newInstance(itb, DesignNewFragment.class);
            fragment.setDesignFrom(designFrom);
            fragment.setArguments(arguments);
            itb.addFragment(fragment);
        }
        return this;
    }

    public PageNavigator openHelp(FragmentHost itb) {
        itb.addFragment(newInstance(itb, FmFragment.class));
        return this;
    }

    /**
     * Creates no page. It sets the gallery type through GalleryBaseFragment in Gallery11 mode, or
     * through CloudHomeFragment otherwise, then has FragmentUtils show the fragment managed under
     * the matching parent class. The host is cast to FragmentActivity, so a host that is not one
     * throws ClassCastException.
     */
    public PageNavigator openGallery(FragmentHost itb) {
        if (DeviceFunction.GalleryModeEnum.getGalleryMode() == DeviceFunction.GalleryModeEnum.Gallery11) {
            GalleryBaseFragment.setGalleryType(galleryType);
            FragmentUtils.showByParentClass(((FragmentActivity) itb).getSupportFragmentManager(), GalleryBaseFragment.class);
        } else {
            CloudHomeFragment.switchGallery(galleryType);
            FragmentUtils.showByParentClass(((FragmentActivity) itb).getSupportFragmentManager(), CloudBaseFragment.class);
        }
        return this;
    }

    /**
     * Mini UI gets GameFragment. Other architectures choose by multi-key support: GameModeFragment
     * without it and GameHorizontalMainFragment with it.
     */
    public PageNavigator openGame(FragmentHost itb) {
        if (DeviceFunction.UiArchEnum.getMode() != DeviceFunction.UiArchEnum.MiniUiArch) {
            if (DeviceFunction.GameMultiKeyEnum.getMode() == DeviceFunction.GameMultiKeyEnum.NoMultiGameKey)
                itb.addFragment(newInstance(itb, GameModeFragment.class));
            else
                itb.addFragment(newInstance(itb, GameHorizontalMainFragment.class));
        } else
            itb.addFragment(newInstance(itb, GameFragment.class));
        return this;
    }

    /**
     * The LED source set through withLedType is given to the page before the page is added.
     */
    public void openLed(FragmentHost itb) {
        LedPagerFragment fragment = newInstance(itb, LedPagerFragment.class);
        fragment.setSource(ledType);
        itb.addFragment(fragment);
    }

    /**
     * Adds a MixPage and reads no options.
     */
    public PageNavigator openMode(FragmentHost itb) {
        itb.addFragment(newInstance(itb, MixPage.class));
        return this;
    }

    public PageNavigator openSetup(FragmentHost itb) {
        itb.addFragment(newInstance(itb, NoiseFragment.class));
        return this;
    }

    public PageNavigator openHome(FragmentHost itb) {
        itb.addFragment(newInstance(itb, NotifListFragment.class));
        return this;
    }

    public PageNavigator openDiscover(FragmentHost itb) {
        itb.addFragment(newInstance(itb, PowerMainFragment.class));
        return this;
    }

    public PageNavigator openAccount(FragmentHost itb) {
        itb.addFragment(newInstance(itb, ScoreBoardFragment.class));
        return this;
    }

    /**
     * Uses the same architecture branches as openMainPage: Pixoo and Planet get
     * SleepPixooFragment, WifiPixoo gets DidaSleepFragment, and other modes get
     * SleepAlarmFragment.
     */
    public PageNavigator openDevice(FragmentHost itb) {
        if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.PixooArch || DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.PlanetArch)
            itb.addFragment(newInstance(itb, SleepPixooFragment.class));
        else if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.WifiPixooArch) {
            // Only the WifiPixoo branch calls fetchFromServer, and it does so before its page is
            // added.
            DidaSleepManager.getInstance().fetchFromServer();
            itb.addFragment(newInstance(itb, DidaSleepFragment.class));
        } else
            itb.addFragment(newInstance(itb, SleepAlarmFragment.class));
        return this;
    }

    public PageNavigator openNotice(FragmentHost itb) {
        itb.addFragment(newInstance(itb, StopWatchFragment.class));
        return this;
    }

    public PageNavigator openPlanner(FragmentHost itb) {
        itb.addFragment(newInstance(itb, MianPlannerFragment.class));
        return this;
    }

    public PageNavigator openFeed(FragmentHost itb) {
        itb.addFragment(newInstance(itb, VoiceEffectPage.class));
        return this;
    }

    public PageNavigator openTool(FragmentHost itb) {
        itb.addFragment(newInstance(itb, WeatherFragment.class));
        return this;
    }

    /**
     * Uses the same mode test as openGallery but builds a new page for the caller instead of
     * showing one: MainGalleryFragment in Gallery11 mode, otherwise CloudHomeFragment.
     */
    public BaseFragment getGalleryFragment(FragmentHost itb) {
        if (DeviceFunction.GalleryModeEnum.getGalleryMode() == DeviceFunction.GalleryModeEnum.Gallery11) {
            MainGalleryFragment fragment = newInstance(itb, MainGalleryFragment.class);
            // The type is set through a static method of GalleryBaseFragment, not on the new
            // instance.
            GalleryBaseFragment.setGalleryType(galleryType);
            return fragment;
        } else {
            CloudHomeFragment fragment = newInstance(itb, CloudHomeFragment.class);
            // As in openGallery, the non-Gallery11 branch sets the type through
            // CloudHomeFragment's static switchGallery.
            CloudHomeFragment.switchGallery(galleryType);
            return fragment;
        }
    }

    /**
     * Returns the page without adding it. MiniUiArch gets LightTabsFragment, Planet gets
     * PlanetColorFragment, and all others get the light page JumpControl opens (LightCommonMainFragment).
     */
    public BaseFragment getLightFragment(FragmentHost itb) {
        if (DeviceFunction.UiArchEnum.getMode() != DeviceFunction.UiArchEnum.MiniUiArch) {
            if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.PlanetArch)
                return newInstance(itb, PlanetColorFragment.class);
            else
                return newInstance(itb, LightCommonMainFragment.class);
        } else
            return newInstance(itb, LightTabsFragment.class);
    }

    /**
     * Stored for openAnimation.
     */
    public PageNavigator withAnimationType(AnimationEnum animationType) {
        this.animationType = animationType;
        return this;
    }

    /**
     * Stored for openDesign.
     */
    public PageNavigator withDesignFrom(DesignFromEnum fromEnum) {
        this.designFrom = fromEnum;
        return this;
    }
}
