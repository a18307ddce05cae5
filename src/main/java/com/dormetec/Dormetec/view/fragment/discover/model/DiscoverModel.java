/*
 * Builds the per-device list of discover feature tiles, stores the user's chosen subset of them,
 * and relays several device and server requests to view callbacks. getItemsForMode picks tiles
 * from a freshly built HomeBeanType map, based on DiscoverFunEnum.getMode() and the parental
 * switches in KidsModel; getTopItems, groupByCategory and decodeItems all start from that list. A
 * saved selection is one DiscoverPreViewBean row per mode ordinal, written by savePreview as one
 * byte per tile ordinal and read back by loadMainData and loadPreviewOrDefault. Those two loaders
 * fall back to the first eleven tiles when no row exists. Database and list work runs on the
 * RxJava io scheduler and results reach the views on the Android main thread, while the remaining
 * methods wrap BaseParams.postRx calls. Small Consumer and Function classes at the end forward
 * typed replies to view callbacks, and one of them interleaves the two halves of a store list.
 */
package com.dormetec.Dormetec.view.fragment.discover.model;

import com.dormetec.Dormetec.event.DeviceStateEvent;

import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.discover.DiscoverItem;
import com.dormetec.Dormetec.bean.discover.DiscoverPreViewBean;
import com.dormetec.Dormetec.bean.discover.DiscoverPreViewBean_Table;
import com.dormetec.Dormetec.enums.DiscoverTypeEnum;
import com.dormetec.Dormetec.enums.HomeBeanType;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.request.channel.wifi.WifiChannelGetClockInfoRequest;
import com.dormetec.Dormetec.http.request.channel.wifi.WifiChannelSetAmbientLightRequest;
import com.dormetec.Dormetec.http.request.discover.DiscoverGetAlbumInfoRequest;
import com.dormetec.Dormetec.http.request.user.UserClickAdvertRequest;
import com.dormetec.Dormetec.http.response.DiscoverBannerResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetAmbientLightResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetClockInfoResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetRGBInfoResponse;
import com.dormetec.Dormetec.http.response.discover.DiscoverGetAlbumInfoResponse;
import com.dormetec.Dormetec.http.response.discover.StoreListItem;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction.DiscoverFunEnum;
import com.dormetec.Dormetec.view.activity.StartupTasks;
import com.dormetec.Dormetec.view.fragment.discover.view.IDiscoverAddView;
import com.dormetec.Dormetec.view.fragment.discover.view.IDiscoverAlbumInfoView;
import com.dormetec.Dormetec.view.fragment.discover.view.IDiscoverMainView;
import com.dormetec.Dormetec.view.fragment.parent.model.KidsModel;
import com.dormetec.Dormetec.view.fragment.photoWifi.view.IWifiPhotoAlbumRGBView;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.xutils.common.util.LogUtil;
import com.dormetec.Dormetec.view.fragment.discover.DiscoverMainFragment;
import com.dormetec.Dormetec.http.response.discover.DiscoverGetRadioListResponse;
import com.dormetec.Dormetec.http.response.discover.DiscoverGetThemeResponse;
import com.dormetec.Dormetec.http.response.discover.DiscoverGetStoreListResponse;
import com.dormetec.Dormetec.http.response.discover.DiscoverGetAlbumListResponse;
import com.dormetec.Dormetec.http.response.cloudV2.CloudGetHotExpertResponse;
import com.dormetec.Dormetec.http.response.cloudV2.GetForumUrlResponse;

/**
 * Holds no fields of its own. Every call rebuilds its lists and DiscoverItem objects, so callers
 * never share item instances between calls.
 */
public class DiscoverModel {
  /**
   * Holder idiom: the JVM creates instance only when getInstance first touches this class, and
   * class initialisation runs that creation once even with concurrent callers.
   */
  private static class SingletonInstance {
    private static final DiscoverModel instance = new DiscoverModel();
  }

  /**
   * Private, so getInstance is the only way to reach a DiscoverModel.
   */
  private DiscoverModel() {
  }

  /**
   * Every caller gets the same instance. Since the model keeps no per-caller fields, sharing it
   * carries no state between screens.
   */
  public static DiscoverModel getInstance() {
    return SingletonInstance.instance;
  }

  // region private helpers

  private HashMap buildItemMap() {
    // Creates a new map on every call, so each DiscoverItem handed out is a fresh object that a
    // caller may change without affecting later lists. Each key equals the HomeBeanType passed as
    // that entry's last constructor argument. The DiscoverTypeEnum argument decides which section
    // groupByCategory files the tile under. Every key that getItemsForMode looks up is present
    // here, so its get calls return a tile. A new tile needs an entry here before any mode can
    // list it.
    HashMap result = new HashMap<>();

    result.put(HomeBeanType.HomeMusic, new DiscoverItem(0, "discover_program_radio_3x", "music", false, true, DiscoverTypeEnum.Music, HomeBeanType.HomeMusic));
    result.put(HomeBeanType.HomeFillGame, new DiscoverItem(0, "discover_program_pixel_coloring3x", "fill_game", false, true, DiscoverTypeEnum.Draw, HomeBeanType.HomeFillGame));
    result.put(HomeBeanType.HomeDesign, new DiscoverItem(0, "discover_program_design_3x", "design_titile", false, true, DiscoverTypeEnum.Draw, HomeBeanType.HomeDesign));
    result.put(HomeBeanType.HomeAni, new DiscoverItem(0, "discover_program_animation_3x", "design", false, true, DiscoverTypeEnum.Draw, HomeBeanType.HomeAni));
    result.put(HomeBeanType.HomeAlbum, new DiscoverItem(0, "discover_photo_album", "discover_photo_album", false, false, DiscoverTypeEnum.Skill, HomeBeanType.HomeAlbum));
    result.put(HomeBeanType.HomeLed, new DiscoverItem(0, "discover_program_leditor_3x", "leditor", false, true, DiscoverTypeEnum.Draw, HomeBeanType.HomeLed));
    result.put(HomeBeanType.HomeMixer, new DiscoverItem(0, "discover_program_mixer_3x", "mixer_title", false, true, DiscoverTypeEnum.Music, HomeBeanType.HomeMixer));
    result.put(HomeBeanType.HomeVoice, new DiscoverItem(0, "discover_program_voice_message_3x", "leave_message", false, false, DiscoverTypeEnum.Music, HomeBeanType.HomeVoice));

    // HomeChat and HomeAI are the only entries that getItemsForMode adds conditionally. Chat sits
    // behind a private-chat or restricted-device check, and AI behind KidsModel.isAiForbidden.
    result.put(HomeBeanType.HomeChat, new DiscoverItem(0, "discover_program_chat_3x", "bottom_chat", false, true, DiscoverTypeEnum.Skill, HomeBeanType.HomeChat));
    result.put(HomeBeanType.HomeAlarm, new DiscoverItem(0, "discover_program_alarm_3x", "smart_alarm", false, false, DiscoverTypeEnum.Time, HomeBeanType.HomeAlarm));
    result.put(HomeBeanType.HomeSleep, new DiscoverItem(0, "discover_program_sleep_3x", "family_sleep", false, false, DiscoverTypeEnum.Time, HomeBeanType.HomeSleep));
    result.put(HomeBeanType.HomeTimePlanner, new DiscoverItem(0, "discover_program_planner_3x", "planner", false, false, DiscoverTypeEnum.Time, HomeBeanType.HomeTimePlanner));
    result.put(HomeBeanType.HomeGame, new DiscoverItem(0, "discover_program_game_3x", "game", false, false, DiscoverTypeEnum.Skill, HomeBeanType.HomeGame));
    result.put(HomeBeanType.HomeStopWatch, new DiscoverItem(0, "discover_program_stopwatch_3x", "tools_stopwatch", false, false, DiscoverTypeEnum.Skill, HomeBeanType.HomeStopWatch));
    result.put(HomeBeanType.HomeCelebrations, new DiscoverItem(0, "discover_program_celebrations_3x", "celebrations", false, false, DiscoverTypeEnum.Time, HomeBeanType.HomeCelebrations));
    result.put(HomeBeanType.HomeCountDown, new DiscoverItem(0, "discover_program_countdown_meter_3x", "tools_count_down", false, false, DiscoverTypeEnum.Skill, HomeBeanType.HomeCountDown));
    result.put(HomeBeanType.HomeNoise, new DiscoverItem(0, "discover_program_noise_meter_3x", "noise_meter_title", false, false, DiscoverTypeEnum.Skill, HomeBeanType.HomeNoise));
    result.put(HomeBeanType.HomeScoreBoard, new DiscoverItem(0, "discover_program_scoreboard_3x", "tools_scoreboard", false, false, DiscoverTypeEnum.Skill, HomeBeanType.HomeScoreBoard));
    result.put(HomeBeanType.HomeNotification, new DiscoverItem(0, "discover_program_notification_3x", "more_notifications", false, false, DiscoverTypeEnum.Skill, HomeBeanType.HomeNotification));
    result.put(HomeBeanType.HomeWeather, new DiscoverItem(0, "discover_program_3x", "wheather", false, true, DiscoverTypeEnum.Skill, HomeBeanType.HomeWeather));


    result.put(HomeBeanType.HomePowerOnOff, new DiscoverItem(0, "discover_progr_timer_switch_3x", "timer_switch", false, false, DiscoverTypeEnum.Time, HomeBeanType.HomePowerOnOff));
    result.put(HomeBeanType.SoundControl, new DiscoverItem(0, "discover_sound_control", "sound_control_title_1", false, false, DiscoverTypeEnum.Skill, HomeBeanType.SoundControl));
    result.put(HomeBeanType.HomeFmRadio, new DiscoverItem(0, "discover_fm3x", "fm_title", false, false, DiscoverTypeEnum.Music, HomeBeanType.HomeFmRadio));
    result.put(HomeBeanType.HomeTomato, new DiscoverItem(0, "discover_tomato3x", "tomato_main_title", false, false, DiscoverTypeEnum.Time, HomeBeanType.HomeTomato));

    result.put(HomeBeanType.HomeWhiteNoise, new DiscoverItem(0, "discover_program_white_noise_3x", "discover_white_noise", false, false, DiscoverTypeEnum.Time, HomeBeanType.HomeWhiteNoise));
    // Shares its title string with HomeAlbum. The photo-frame, AstroToo and badge branches list
    // HomeAlbum, while the TivooLcd and MiniToo branches list this entry instead.
    result.put(HomeBeanType.HomePhotoAddDevice, new DiscoverItem(0, "discover_photo_album_3x", "discover_photo_album", false, false, DiscoverTypeEnum.Skill, HomeBeanType.HomePhotoAddDevice));
    result.put(HomeBeanType.HomeLyric, new DiscoverItem(0, "discover_lyrics_3x", "light_lyric_title", false, false, DiscoverTypeEnum.Skill, HomeBeanType.HomeLyric));
    result.put(HomeBeanType.HomeAI, new DiscoverItem(0, "discover_ai_3x", "discover_ai", false, false, DiscoverTypeEnum.Draw, HomeBeanType.HomeAI));

    result.put(HomeBeanType.HomeDanmaku, new DiscoverItem(0, "discover_danmaku_3x", "discover_danmaku", false, false, DiscoverTypeEnum.Skill, HomeBeanType.HomeDanmaku));
    result.put(HomeBeanType.HomeGoogleCalendars, new DiscoverItem(0, "discover_google_calendars_3x", "discover_google_calendars", false, false, DiscoverTypeEnum.Skill, HomeBeanType.HomeGoogleCalendars));
    result.put(HomeBeanType.HomeOutlookCalendars, new DiscoverItem(0, "discover_microsoft_calendars_3x", "discover_outlook_calendars", false, false, DiscoverTypeEnum.Skill, HomeBeanType.HomeOutlookCalendars));

    result.put(HomeBeanType.HomeAidSleep, new DiscoverItem(0, "aid_sleep_title3x", "aid_sleep_title", false, false, DiscoverTypeEnum.Music, HomeBeanType.HomeAidSleep));
    result.put(HomeBeanType.HomeDelayPwr, new DiscoverItem(0, "discover_delay_pwr", "discover_delay_pwr_title", false, false, DiscoverTypeEnum.Time, HomeBeanType.HomeDelayPwr));

    return result;
  }

  /**
   * Turns the stored byte array back into tiles by matching each byte against the ordinal of every
   * tile the current mode offers, keeping the byte order as the display order. A byte whose type
   * the mode no longer lists is dropped silently; for example, a chat tile saved before private
   * chat became forbidden is dropped. A repeated byte yields the same tile twice. An empty array
   * gives an empty list, and the loaders pass that to the view as is, without falling back to
   * getTopItems.
   */
  private List decodeItems(byte[] encoded) {
    List result = new ArrayList();
    // Fetched once, outside the loop, so every byte is matched against the same freshly built
    // list.
    List allItems = getItemsForMode();

    for (byte typeByte : encoded) {
      for (Object item : allItems) {
        DiscoverItem discoverItem = (DiscoverItem) item;
        // Compares the signed byte with the int ordinal. encodeItemTypes writes ordinals with a
        // plain cast, so a type round-trips only while its ordinal stays within 0 to 127. Example:
        // stored bytes {5, 2} return the tile whose ordinal is 5 first, then the one whose ordinal
        // is 2.
        if (discoverItem.getBeanType().ordinal() == typeByte) {
          result.add(discoverItem);
          // Stops at the first matching tile, so each byte adds at most one item.
          break;
        }
      }
    }
    return result;
  }

  /**
   * Keeps the items of one category in their source order. groupByCategory relies on this, so the
   * tiles inside each section appear in the order getItemsForMode lists them. Enum values are
   * compared by identity.
   */
  private List filterByType(List source, DiscoverTypeEnum typeEnum) {
    List result = new ArrayList();
    for (Object item : source) {
      DiscoverItem discoverItem = (DiscoverItem) item;
      if (discoverItem.getTypeEnum() == typeEnum) {
        result.add(discoverItem);
      }
    }
    return result;
  }

  /**
   * Copies the items through a fastjson serialise-and-parse, producing new StoreListItem objects
   * in a new list. splitStoreList passes in subList views of the response's own list and then
   * inserts into the result. The copy keeps those insertions away from the list the views are
   * backed by.
   */
  private List toStoreListItems(List source) {
    return JSON.parseArray(JSON.toJSONString(source), StoreListItem.class);
  }

  // Lets DiscoverModel$15 reach the private converter.
  static List convertStoreListItems(DiscoverModel model, List source) {
    return model.toStoreListItems(source);
  }

  /**
   * Default selection when no saved row exists: the first eleven tiles of the mode list, or the
   * whole list when it has eleven or fewer. Example: Tivoo mode with chat allowed lists 19 tiles,
   * so Design through TimePlanner come back. With chat forbidden the 18-tile list shifts up and
   * Game becomes the eleventh. Planet mode has 9 tiles and is returned whole.
   */
  private List getTopItems() {
    List allItems = getItemsForMode();
    if (allItems.size() <= 11) {
      return allItems;
    }
    // subList is a view of a list built just for this call, so no other code holds or changes the
    // backing list.
    return allItems.subList(0, 11);
  }

  /**
   * Inverse of decodeItems: one byte per item holding its HomeBeanType ordinal, in list order, so
   * the saved array also records how the user ordered the tiles. An empty list gives an empty
   * array. Every element must be a DiscoverItem, or the cast fails.
   */
  private byte[] encodeItemTypes(List items) {
    byte[] result = new byte[items.size()];
    for (int i = 0; i < items.size(); i++) {
      DiscoverItem item = (DiscoverItem) items.get(i);
      result[i] = (byte) item.getBeanType().ordinal();
    }
    return result;
  }

  /**
   * Wraps the flat tile list into section headers in a fixed order: Draw, Music, Time, Skill. Each
   * header holds that category's tiles as its child list, and a category with no tiles gets no
   * header. Example: Karaoke mode with chat allowed yields Design, Ani, FillGame, Chat, Music,
   * Mixer. That groups into Draw [Design, Ani, FillGame], Music [Music, Mixer] and Skill [Chat],
   * with no Time header at all.
   */
  private List groupByCategory(List items) {
    List result = new ArrayList();

    List drawItems = filterByType(items, DiscoverTypeEnum.Draw);
    if (drawItems.size() > 0) {
      // Headers pass 1 as the first argument, an empty second string, a section title and null for
      // both category and bean type. Tiles from buildItemMap pass 0 and real types.
      DiscoverItem header = new DiscoverItem(1, "", "discover_draw_title", false, true, null, null);
      header.setChildList(drawItems);
      result.add(header);
    }

    List musicItems = filterByType(items, DiscoverTypeEnum.Music);
    if (musicItems.size() > 0) {
      DiscoverItem header = new DiscoverItem(1, "", "discover_music_title", false, true, null, null);
      header.setChildList(musicItems);
      result.add(header);
    }

    List timeItems = filterByType(items, DiscoverTypeEnum.Time);
    if (timeItems.size() > 0) {
      DiscoverItem header = new DiscoverItem(1, "", "discover_time_title", false, true, null, null);
      header.setChildList(timeItems);
      result.add(header);
    }

    List skillItems = filterByType(items, DiscoverTypeEnum.Skill);
    if (skillItems.size() > 0) {
      DiscoverItem header = new DiscoverItem(1, "", "discover_skill_title", false, true, null, null);
      header.setChildList(skillItems);
      result.add(header);
    }

    return result;
  }

  /**
   * Assembles the tiles that the current device mode supports, in display order. getTopItems
   * truncates that order, groupByCategory keeps it within each section, and decodeItems searches
   * it. A mode with no branch here returns an empty list, which leaves loadAddableItems with no
   * sections and getTopItems with nothing. The lookups go to a fresh buildItemMap result on each
   * call.
   */
  private List getItemsForMode() {
    // Read once, so every branch below tests the same value even if the mode changes during the
    // call.
    DiscoverFunEnum modeType = DiscoverFunEnum.getMode();
    List arrayList = new ArrayList();
    HashMap itemMap = buildItemMap();

    // Tivoo has 19 tiles with chat allowed and 18 without. The PixooAlarmMic branch lists exactly
    // the same tiles in the same order.
    if (modeType == DiscoverFunEnum.TivooDiscover) {
      arrayList.add(itemMap.get(HomeBeanType.HomeDesign));
      arrayList.add(itemMap.get(HomeBeanType.HomeAni));
      arrayList.add(itemMap.get(HomeBeanType.HomeLed));

      arrayList.add(itemMap.get(HomeBeanType.HomeFillGame));

      arrayList.add(itemMap.get(HomeBeanType.HomeMusic));
      arrayList.add(itemMap.get(HomeBeanType.HomeMixer));
      arrayList.add(itemMap.get(HomeBeanType.HomeVoice));


      // Private-chat gate, repeated in most branches. When KidsModel forbids private chat the tile
      // is left out, and every later tile moves up one place, which changes what getTopItems
      // keeps.
      if (!KidsModel.getInstance().isPrivateChatForbidden()) {
        arrayList.add(itemMap.get(HomeBeanType.HomeChat));
      }

      arrayList.add(itemMap.get(HomeBeanType.HomeAlarm));
      arrayList.add(itemMap.get(HomeBeanType.HomeSleep));
      arrayList.add(itemMap.get(HomeBeanType.HomeTimePlanner));

      arrayList.add(itemMap.get(HomeBeanType.HomeGame));
      arrayList.add(itemMap.get(HomeBeanType.HomeStopWatch));
      arrayList.add(itemMap.get(HomeBeanType.HomeCelebrations));
      arrayList.add(itemMap.get(HomeBeanType.HomeCountDown));
      arrayList.add(itemMap.get(HomeBeanType.HomeNoise));
      arrayList.add(itemMap.get(HomeBeanType.HomeScoreBoard));
      arrayList.add(itemMap.get(HomeBeanType.HomeNotification));
      arrayList.add(itemMap.get(HomeBeanType.HomeWeather));
    }

    // The Tivoo list with HomePowerOnOff inserted after HomeSleep: 20 tiles with chat allowed.
    if (modeType == DiscoverFunEnum.TimeBoxEvoDiscover) {
      arrayList.add(itemMap.get(HomeBeanType.HomeDesign));
      arrayList.add(itemMap.get(HomeBeanType.HomeAni));
      arrayList.add(itemMap.get(HomeBeanType.HomeLed));

      arrayList.add(itemMap.get(HomeBeanType.HomeFillGame));

      arrayList.add(itemMap.get(HomeBeanType.HomeMusic));
      arrayList.add(itemMap.get(HomeBeanType.HomeMixer));
      arrayList.add(itemMap.get(HomeBeanType.HomeVoice));


      if (!KidsModel.getInstance().isPrivateChatForbidden()) {
        arrayList.add(itemMap.get(HomeBeanType.HomeChat));
      }
      arrayList.add(itemMap.get(HomeBeanType.HomeAlarm));
      arrayList.add(itemMap.get(HomeBeanType.HomeSleep));

      arrayList.add(itemMap.get(HomeBeanType.HomePowerOnOff));

      arrayList.add(itemMap.get(HomeBeanType.HomeTimePlanner));
      arrayList.add(itemMap.get(HomeBeanType.HomeGame));
      arrayList.add(itemMap.get(HomeBeanType.HomeStopWatch));
      arrayList.add(itemMap.get(HomeBeanType.HomeCelebrations));
      arrayList.add(itemMap.get(HomeBeanType.HomeCountDown));
      arrayList.add(itemMap.get(HomeBeanType.HomeNoise));
      arrayList.add(itemMap.get(HomeBeanType.HomeScoreBoard));
      arrayList.add(itemMap.get(HomeBeanType.HomeNotification));
      arrayList.add(itemMap.get(HomeBeanType.HomeWeather));
    }

    // Leaves out the alarm, sleep, planner, celebration and noise tiles: 14 tiles with chat
    // allowed, 13 without.
    if (modeType == DiscoverFunEnum.PixooNoAlarmNoMicDiscover) {
      arrayList.add(itemMap.get(HomeBeanType.HomeDesign));
      arrayList.add(itemMap.get(HomeBeanType.HomeAni));
      arrayList.add(itemMap.get(HomeBeanType.HomeLed));

      arrayList.add(itemMap.get(HomeBeanType.HomeFillGame));

      arrayList.add(itemMap.get(HomeBeanType.HomeMusic));
      arrayList.add(itemMap.get(HomeBeanType.HomeMixer));
      arrayList.add(itemMap.get(HomeBeanType.HomeVoice));


      if (!KidsModel.getInstance().isPrivateChatForbidden()) {
        arrayList.add(itemMap.get(HomeBeanType.HomeChat));
      }
      arrayList.add(itemMap.get(HomeBeanType.HomeGame));
      arrayList.add(itemMap.get(HomeBeanType.HomeStopWatch));
      arrayList.add(itemMap.get(HomeBeanType.HomeCountDown));
      arrayList.add(itemMap.get(HomeBeanType.HomeScoreBoard));
      arrayList.add(itemMap.get(HomeBeanType.HomeNotification));
      arrayList.add(itemMap.get(HomeBeanType.HomeWeather));

    }
    // This if starts the else-if chain that covers every remaining mode. modeType holds one value,
    // so at most one branch in the whole method adds tiles. Bag64 has neither the LED editor nor
    // the voice tile: 12 tiles with chat.
    if (modeType == DiscoverFunEnum.Bag64Discover) {
      arrayList.add(itemMap.get(HomeBeanType.HomeDesign));
      arrayList.add(itemMap.get(HomeBeanType.HomeAni));

      arrayList.add(itemMap.get(HomeBeanType.HomeFillGame));

      arrayList.add(itemMap.get(HomeBeanType.HomeMusic));
      arrayList.add(itemMap.get(HomeBeanType.HomeMixer));


      if (!KidsModel.getInstance().isPrivateChatForbidden()) {
        arrayList.add(itemMap.get(HomeBeanType.HomeChat));
      }
      arrayList.add(itemMap.get(HomeBeanType.HomeGame));
      arrayList.add(itemMap.get(HomeBeanType.HomeStopWatch));
      arrayList.add(itemMap.get(HomeBeanType.HomeCountDown));
      arrayList.add(itemMap.get(HomeBeanType.HomeScoreBoard));
      arrayList.add(itemMap.get(HomeBeanType.HomeNotification));
      arrayList.add(itemMap.get(HomeBeanType.HomeWeather));

    } else if (modeType == DiscoverFunEnum.PixooAlarmNoMicDiscover) {
      arrayList.add(itemMap.get(HomeBeanType.HomeDesign));
      arrayList.add(itemMap.get(HomeBeanType.HomeAni));
      arrayList.add(itemMap.get(HomeBeanType.HomeLed));

      arrayList.add(itemMap.get(HomeBeanType.HomeFillGame));

      arrayList.add(itemMap.get(HomeBeanType.HomeMusic));
      arrayList.add(itemMap.get(HomeBeanType.HomeMixer));
      arrayList.add(itemMap.get(HomeBeanType.HomeVoice));


      if (!KidsModel.getInstance().isPrivateChatForbidden()) {
        arrayList.add(itemMap.get(HomeBeanType.HomeChat));
      }
      arrayList.add(itemMap.get(HomeBeanType.HomeAlarm));
      arrayList.add(itemMap.get(HomeBeanType.HomeSleep));
      arrayList.add(itemMap.get(HomeBeanType.HomeTimePlanner));
      arrayList.add(itemMap.get(HomeBeanType.HomeGame));
      arrayList.add(itemMap.get(HomeBeanType.HomeStopWatch));
      arrayList.add(itemMap.get(HomeBeanType.HomeCelebrations));
      arrayList.add(itemMap.get(HomeBeanType.HomeCountDown));
      arrayList.add(itemMap.get(HomeBeanType.HomeScoreBoard));
      arrayList.add(itemMap.get(HomeBeanType.HomeNotification));
      arrayList.add(itemMap.get(HomeBeanType.HomeWeather));

    } else if (modeType == DiscoverFunEnum.PixooAlarmMicDiscover) {
      arrayList.add(itemMap.get(HomeBeanType.HomeDesign));
      arrayList.add(itemMap.get(HomeBeanType.HomeAni));
      arrayList.add(itemMap.get(HomeBeanType.HomeLed));

      arrayList.add(itemMap.get(HomeBeanType.HomeFillGame));

      arrayList.add(itemMap.get(HomeBeanType.HomeMusic));
      arrayList.add(itemMap.get(HomeBeanType.HomeMixer));
      arrayList.add(itemMap.get(HomeBeanType.HomeVoice));


      if (!KidsModel.getInstance().isPrivateChatForbidden()) {
        arrayList.add(itemMap.get(HomeBeanType.HomeChat));
      }
      arrayList.add(itemMap.get(HomeBeanType.HomeAlarm));
      arrayList.add(itemMap.get(HomeBeanType.HomeSleep));
      arrayList.add(itemMap.get(HomeBeanType.HomeTimePlanner));
      arrayList.add(itemMap.get(HomeBeanType.HomeGame));
      arrayList.add(itemMap.get(HomeBeanType.HomeStopWatch));
      arrayList.add(itemMap.get(HomeBeanType.HomeCelebrations));
      arrayList.add(itemMap.get(HomeBeanType.HomeCountDown));
      arrayList.add(itemMap.get(HomeBeanType.HomeNoise));
      arrayList.add(itemMap.get(HomeBeanType.HomeScoreBoard));
      arrayList.add(itemMap.get(HomeBeanType.HomeNotification));
      arrayList.add(itemMap.get(HomeBeanType.HomeWeather));

    } else if (modeType == DiscoverFunEnum.PixooWifiDiscover) {
      arrayList.add(itemMap.get(HomeBeanType.HomeDesign));
      arrayList.add(itemMap.get(HomeBeanType.HomeAni));

      arrayList.add(itemMap.get(HomeBeanType.HomeFillGame));

      arrayList.add(itemMap.get(HomeBeanType.HomeMusic));


      if (!KidsModel.getInstance().isPrivateChatForbidden()) {
        arrayList.add(itemMap.get(HomeBeanType.HomeChat));
      }

      arrayList.add(itemMap.get(HomeBeanType.HomeAlarm));
      arrayList.add(itemMap.get(HomeBeanType.HomeCelebrations));

      arrayList.add(itemMap.get(HomeBeanType.HomeTimePlanner));

      arrayList.add(itemMap.get(HomeBeanType.HomeStopWatch));
      arrayList.add(itemMap.get(HomeBeanType.HomeCountDown));
      arrayList.add(itemMap.get(HomeBeanType.HomeNoise));
      arrayList.add(itemMap.get(HomeBeanType.HomeScoreBoard));
    } else if (modeType == DiscoverFunEnum.PhotoFrameDiscover) {
      arrayList.add(itemMap.get(HomeBeanType.HomeAlbum));
      arrayList.add(itemMap.get(HomeBeanType.HomeDesign));
      // AI gate: the AI tile is left out whenever KidsModel.isAiForbidden() returns true.
      if (!KidsModel.getInstance().isAiForbidden()) {
        arrayList.add(itemMap.get(HomeBeanType.HomeAI));
      }
      arrayList.add(itemMap.get(HomeBeanType.HomeDanmaku));
      arrayList.add(itemMap.get(HomeBeanType.HomeTomato));
      arrayList.add(itemMap.get(HomeBeanType.HomeGoogleCalendars));
      arrayList.add(itemMap.get(HomeBeanType.HomeOutlookCalendars));

      arrayList.add(itemMap.get(HomeBeanType.HomePowerOnOff));
      arrayList.add(itemMap.get(HomeBeanType.HomeTimePlanner));

      arrayList.add(itemMap.get(HomeBeanType.HomeScoreBoard));

      arrayList.add(itemMap.get(HomeBeanType.HomeAlarm));
      arrayList.add(itemMap.get(HomeBeanType.HomeFillGame));
      arrayList.add(itemMap.get(HomeBeanType.HomeStopWatch));
      arrayList.add(itemMap.get(HomeBeanType.HomeCountDown));
      arrayList.add(itemMap.get(HomeBeanType.HomeNoise));
      if (!KidsModel.getInstance().isPrivateChatForbidden()) {
        arrayList.add(itemMap.get(HomeBeanType.HomeChat));
      }
    } else if (modeType == DeviceFunction.DiscoverFunEnum.AstroTooDiscover) {
      arrayList.add(itemMap.get(HomeBeanType.HomeAlbum));
      arrayList.add(itemMap.get(HomeBeanType.HomeDesign));
      if (!KidsModel.getInstance().isAiForbidden()) {
        arrayList.add(itemMap.get(HomeBeanType.HomeAI));
      }
      arrayList.add(itemMap.get(HomeBeanType.HomeVoice));
      arrayList.add(itemMap.get(HomeBeanType.HomeAidSleep));
      arrayList.add(itemMap.get(HomeBeanType.HomeDanmaku));
      arrayList.add(itemMap.get(HomeBeanType.HomeTomato));
      arrayList.add(itemMap.get(HomeBeanType.HomeGoogleCalendars));
      arrayList.add(itemMap.get(HomeBeanType.HomeOutlookCalendars));

      arrayList.add(itemMap.get(HomeBeanType.HomePowerOnOff));
      arrayList.add(itemMap.get(HomeBeanType.HomeAlarm));
      arrayList.add(itemMap.get(HomeBeanType.HomeMusic));
      arrayList.add(itemMap.get(HomeBeanType.HomeMixer));
      arrayList.add(itemMap.get(HomeBeanType.HomeTimePlanner));

      arrayList.add(itemMap.get(HomeBeanType.HomeScoreBoard));


      arrayList.add(itemMap.get(HomeBeanType.HomeFillGame));
      arrayList.add(itemMap.get(HomeBeanType.HomeStopWatch));
      arrayList.add(itemMap.get(HomeBeanType.HomeCountDown));
      arrayList.add(itemMap.get(HomeBeanType.HomeNoise));
      if (!KidsModel.getInstance().isPrivateChatForbidden()) {
        arrayList.add(itemMap.get(HomeBeanType.HomeChat));
      }
    } else if (modeType == DiscoverFunEnum.Lcd5WifiDiscover) {
      arrayList.add(itemMap.get(HomeBeanType.HomeDesign));
      if (!KidsModel.getInstance().isAiForbidden()) {
        arrayList.add(itemMap.get(HomeBeanType.HomeAI));
      }

      arrayList.add(itemMap.get(HomeBeanType.HomeFillGame));
      arrayList.add(itemMap.get(HomeBeanType.HomeMusic));

      if (!KidsModel.getInstance().isPrivateChatForbidden()) {
        arrayList.add(itemMap.get(HomeBeanType.HomeChat));
      }

      arrayList.add(itemMap.get(HomeBeanType.HomeAlarm));
      arrayList.add(itemMap.get(HomeBeanType.HomeCelebrations));
      arrayList.add(itemMap.get(HomeBeanType.HomeStopWatch));
      arrayList.add(itemMap.get(HomeBeanType.HomeCountDown));
      arrayList.add(itemMap.get(HomeBeanType.HomeNoise));
      arrayList.add(itemMap.get(HomeBeanType.HomeScoreBoard));
    } else if (modeType == DiscoverFunEnum.PlanetDiscover) {
      arrayList.add(itemMap.get(HomeBeanType.HomeDesign));
      arrayList.add(itemMap.get(HomeBeanType.HomeAni));
      arrayList.add(itemMap.get(HomeBeanType.HomeMusic));
      arrayList.add(itemMap.get(HomeBeanType.HomeMixer));
      arrayList.add(itemMap.get(HomeBeanType.HomeAlarm));
      arrayList.add(itemMap.get(HomeBeanType.HomeSleep));
      arrayList.add(itemMap.get(HomeBeanType.HomePowerOnOff));
      arrayList.add(itemMap.get(HomeBeanType.HomeNotification));
      arrayList.add(itemMap.get(HomeBeanType.HomeNoise));
    } else if (modeType == DiscoverFunEnum.DitooSoundConsole) {
      arrayList.add(itemMap.get(HomeBeanType.HomeDesign));
      arrayList.add(itemMap.get(HomeBeanType.HomeAni));
      arrayList.add(itemMap.get(HomeBeanType.HomeLed));

      arrayList.add(itemMap.get(HomeBeanType.HomeFillGame));

      arrayList.add(itemMap.get(HomeBeanType.SoundControl));
      arrayList.add(itemMap.get(HomeBeanType.HomeMusic));
      arrayList.add(itemMap.get(HomeBeanType.HomeMixer));
      arrayList.add(itemMap.get(HomeBeanType.HomeVoice));


      if (!KidsModel.getInstance().isPrivateChatForbidden()) {
        arrayList.add(itemMap.get(HomeBeanType.HomeChat));
      }
      arrayList.add(itemMap.get(HomeBeanType.HomeAlarm));
      arrayList.add(itemMap.get(HomeBeanType.HomeSleep));
      arrayList.add(itemMap.get(HomeBeanType.HomeTimePlanner));
      arrayList.add(itemMap.get(HomeBeanType.HomeGame));
      arrayList.add(itemMap.get(HomeBeanType.HomeStopWatch));
      arrayList.add(itemMap.get(HomeBeanType.HomeCelebrations));

      arrayList.add(itemMap.get(HomeBeanType.HomePowerOnOff));

      arrayList.add(itemMap.get(HomeBeanType.HomeCountDown));
      arrayList.add(itemMap.get(HomeBeanType.HomeNoise));
      arrayList.add(itemMap.get(HomeBeanType.HomeScoreBoard));
      arrayList.add(itemMap.get(HomeBeanType.HomeNotification));
      arrayList.add(itemMap.get(HomeBeanType.HomeWeather));
    } else if (modeType == DiscoverFunEnum.MiniDiscover) {
      arrayList.add(itemMap.get(HomeBeanType.HomeDesign));
      arrayList.add(itemMap.get(HomeBeanType.HomeAni));

      arrayList.add(itemMap.get(HomeBeanType.HomeVoice));


      if (!KidsModel.getInstance().isPrivateChatForbidden()) {
        arrayList.add(itemMap.get(HomeBeanType.HomeChat));
      }

      arrayList.add(itemMap.get(HomeBeanType.HomeAlarm));
      arrayList.add(itemMap.get(HomeBeanType.HomeSleep));
      arrayList.add(itemMap.get(HomeBeanType.HomeTimePlanner));
      arrayList.add(itemMap.get(HomeBeanType.HomeGame));
      arrayList.add(itemMap.get(HomeBeanType.HomeStopWatch));
      arrayList.add(itemMap.get(HomeBeanType.HomeCelebrations));
      arrayList.add(itemMap.get(HomeBeanType.HomeScoreBoard));
      arrayList.add(itemMap.get(HomeBeanType.HomeNotification));
      arrayList.add(itemMap.get(HomeBeanType.HomeWeather));
    } else if (modeType == DiscoverFunEnum.TimeBoxDiscover) {
      arrayList.add(itemMap.get(HomeBeanType.HomeFmRadio));
      arrayList.add(itemMap.get(HomeBeanType.HomeDesign));
      arrayList.add(itemMap.get(HomeBeanType.HomeAni));


      arrayList.add(itemMap.get(HomeBeanType.HomeVoice));


      if (!KidsModel.getInstance().isPrivateChatForbidden()) {
        arrayList.add(itemMap.get(HomeBeanType.HomeChat));
      }

      arrayList.add(itemMap.get(HomeBeanType.HomeAlarm));
      arrayList.add(itemMap.get(HomeBeanType.HomeSleep));
      arrayList.add(itemMap.get(HomeBeanType.HomeTimePlanner));
      arrayList.add(itemMap.get(HomeBeanType.HomeGame));
      arrayList.add(itemMap.get(HomeBeanType.HomeStopWatch));
      arrayList.add(itemMap.get(HomeBeanType.HomeCelebrations));
      arrayList.add(itemMap.get(HomeBeanType.HomeScoreBoard));
      arrayList.add(itemMap.get(HomeBeanType.HomeNotification));
      arrayList.add(itemMap.get(HomeBeanType.HomeWeather));
    } else if (modeType == DiscoverFunEnum.KaraokeDiscover) {
      arrayList.add(itemMap.get(HomeBeanType.HomeDesign));
      arrayList.add(itemMap.get(HomeBeanType.HomeAni));

      arrayList.add(itemMap.get(HomeBeanType.HomeFillGame));


      if (!KidsModel.getInstance().isPrivateChatForbidden()) {
        arrayList.add(itemMap.get(HomeBeanType.HomeChat));
      }
      arrayList.add(itemMap.get(HomeBeanType.HomeMusic));
      arrayList.add(itemMap.get(HomeBeanType.HomeMixer));
    } else if (modeType == DiscoverFunEnum.DitooProConsole) {
      arrayList.add(itemMap.get(HomeBeanType.HomeDesign));
      arrayList.add(itemMap.get(HomeBeanType.HomeAni));
      arrayList.add(itemMap.get(HomeBeanType.HomeLed));

      arrayList.add(itemMap.get(HomeBeanType.HomeFillGame));

      arrayList.add(itemMap.get(HomeBeanType.HomeMusic));
      arrayList.add(itemMap.get(HomeBeanType.HomeMixer));
      arrayList.add(itemMap.get(HomeBeanType.HomeVoice));


      if (!KidsModel.getInstance().isPrivateChatForbidden()) {
        arrayList.add(itemMap.get(HomeBeanType.HomeChat));
      }
      arrayList.add(itemMap.get(HomeBeanType.HomeAlarm));
      arrayList.add(itemMap.get(HomeBeanType.HomeSleep));
      arrayList.add(itemMap.get(HomeBeanType.HomeTimePlanner));
      arrayList.add(itemMap.get(HomeBeanType.HomeGame));
      arrayList.add(itemMap.get(HomeBeanType.HomeStopWatch));

      arrayList.add(itemMap.get(HomeBeanType.HomeCelebrations));

      arrayList.add(itemMap.get(HomeBeanType.HomePowerOnOff));

      arrayList.add(itemMap.get(HomeBeanType.HomeCountDown));
      arrayList.add(itemMap.get(HomeBeanType.HomeNoise));
      arrayList.add(itemMap.get(HomeBeanType.HomeScoreBoard));
      arrayList.add(itemMap.get(HomeBeanType.HomeNotification));
      arrayList.add(itemMap.get(HomeBeanType.HomeWeather));
    } else if (modeType == DiscoverFunEnum.TivooLcdDiscover) {
      arrayList.add(itemMap.get(HomeBeanType.HomeDesign));

      if (!KidsModel.getInstance().isAiForbidden()) {
        arrayList.add(itemMap.get(HomeBeanType.HomeAI));
      }


      arrayList.add(itemMap.get(HomeBeanType.HomeTomato));
      arrayList.add(itemMap.get(HomeBeanType.HomePhotoAddDevice));
      arrayList.add(itemMap.get(HomeBeanType.HomeLyric));
      arrayList.add(itemMap.get(HomeBeanType.HomeFmRadio));
      arrayList.add(itemMap.get(HomeBeanType.HomeAlarm));
      arrayList.add(itemMap.get(HomeBeanType.HomeMusic));
      arrayList.add(itemMap.get(HomeBeanType.HomeWhiteNoise));
      arrayList.add(itemMap.get(HomeBeanType.HomePowerOnOff));
      arrayList.add(itemMap.get(HomeBeanType.HomeGame));
      arrayList.add(itemMap.get(HomeBeanType.HomeFillGame));
      arrayList.add(itemMap.get(HomeBeanType.HomeStopWatch));
      arrayList.add(itemMap.get(HomeBeanType.HomeTimePlanner));
      arrayList.add(itemMap.get(HomeBeanType.HomeMixer));
      arrayList.add(itemMap.get(HomeBeanType.HomeVoice));
      arrayList.add(itemMap.get(HomeBeanType.HomeCelebrations));
      arrayList.add(itemMap.get(HomeBeanType.HomeCountDown));
      arrayList.add(itemMap.get(HomeBeanType.HomeNoise));
      arrayList.add(itemMap.get(HomeBeanType.HomeScoreBoard));
      arrayList.add(itemMap.get(HomeBeanType.HomeNotification));
      arrayList.add(itemMap.get(HomeBeanType.HomeWeather));
      // In this branch and the next two, the chat tile depends on
      // DeviceFunction.isRestrictedDevice() instead of the KidsModel private-chat switch.
      if (!DeviceFunction.getInstance().isRestrictedDevice()) {
        arrayList.add(itemMap.get(HomeBeanType.HomeChat));
      }
    } else if (modeType == DiscoverFunEnum.MiniTooDiscover) {
      arrayList.add(itemMap.get(HomeBeanType.HomeDesign));

      if (!KidsModel.getInstance().isAiForbidden()) {
        arrayList.add(itemMap.get(HomeBeanType.HomeAI));
      }

      arrayList.add(itemMap.get(HomeBeanType.HomeTomato));
      arrayList.add(itemMap.get(HomeBeanType.HomePhotoAddDevice));
      arrayList.add(itemMap.get(HomeBeanType.HomeLyric));

      arrayList.add(itemMap.get(HomeBeanType.HomeAlarm));
      arrayList.add(itemMap.get(HomeBeanType.HomeMusic));
      arrayList.add(itemMap.get(HomeBeanType.HomeWhiteNoise));
      arrayList.add(itemMap.get(HomeBeanType.HomePowerOnOff));
      arrayList.add(itemMap.get(HomeBeanType.HomeGame));
      arrayList.add(itemMap.get(HomeBeanType.HomeFillGame));
      arrayList.add(itemMap.get(HomeBeanType.HomeStopWatch));
      arrayList.add(itemMap.get(HomeBeanType.HomeTimePlanner));
      arrayList.add(itemMap.get(HomeBeanType.HomeMixer));
      arrayList.add(itemMap.get(HomeBeanType.HomeVoice));
      arrayList.add(itemMap.get(HomeBeanType.HomeCelebrations));
      arrayList.add(itemMap.get(HomeBeanType.HomeCountDown));
      arrayList.add(itemMap.get(HomeBeanType.HomeNoise));
      arrayList.add(itemMap.get(HomeBeanType.HomeScoreBoard));
      arrayList.add(itemMap.get(HomeBeanType.HomeNotification));
      arrayList.add(itemMap.get(HomeBeanType.HomeWeather));
      if (!DeviceFunction.getInstance().isRestrictedDevice()) {
        arrayList.add(itemMap.get(HomeBeanType.HomeChat));
      }
    } else if (modeType == DiscoverFunEnum.DigitalBadgeDiscover) {
      arrayList.add(itemMap.get(HomeBeanType.HomeAlbum));
      arrayList.add(itemMap.get(HomeBeanType.HomeDesign));
      if (!KidsModel.getInstance().isAiForbidden()) {
        arrayList.add(itemMap.get(HomeBeanType.HomeAI));
      }

      arrayList.add(itemMap.get(HomeBeanType.HomeDanmaku));

      arrayList.add(itemMap.get(HomeBeanType.HomeFillGame));
      arrayList.add(itemMap.get(HomeBeanType.HomePowerOnOff));
      arrayList.add(itemMap.get(HomeBeanType.HomeStopWatch));
      arrayList.add(itemMap.get(HomeBeanType.HomeCountDown));
      arrayList.add(itemMap.get(HomeBeanType.HomeNoise));
      arrayList.add(itemMap.get(HomeBeanType.HomeScoreBoard));
      arrayList.add(itemMap.get(HomeBeanType.HomeNotification));
      arrayList.add(itemMap.get(HomeBeanType.HomeWeather));
      if (!DeviceFunction.getInstance().isRestrictedDevice()) {
        arrayList.add(itemMap.get(HomeBeanType.HomeChat));
      }
    } else if (modeType == DiscoverFunEnum.DormetecFlowToo) {
      arrayList.add(itemMap.get(HomeBeanType.HomeDelayPwr));
      arrayList.add(itemMap.get(HomeBeanType.HomeAidSleep));
      arrayList.add(itemMap.get(HomeBeanType.HomeDesign));
      if (!KidsModel.getInstance().isAiForbidden()) {
        arrayList.add(itemMap.get(HomeBeanType.HomeAI));
      }


      arrayList.add(itemMap.get(HomeBeanType.HomeAlarm));
      arrayList.add(itemMap.get(HomeBeanType.HomeTomato));

      arrayList.add(itemMap.get(HomeBeanType.HomeStopWatch));
      arrayList.add(itemMap.get(HomeBeanType.HomeCountDown));
      arrayList.add(itemMap.get(HomeBeanType.HomeScoreBoard));
      arrayList.add(itemMap.get(HomeBeanType.HomeVoice));
      arrayList.add(itemMap.get(HomeBeanType.HomePowerOnOff));

      arrayList.add(itemMap.get(HomeBeanType.HomeNoise));
      arrayList.add(itemMap.get(HomeBeanType.HomeFillGame));
      arrayList.add(itemMap.get(HomeBeanType.HomeMixer));
      arrayList.add(itemMap.get(HomeBeanType.HomeMusic));


      arrayList.add(itemMap.get(HomeBeanType.HomeWeather));
    }


    return arrayList;
  }

  // endregion

  // region public methods

  public synchronized void loadMainData(final IDiscoverMainView iDiscoverMainView) {
    // synchronized holds the singleton's lock only while the Rx chain is assembled and subscribed.
    // The query and decoding run later on an io thread, outside the lock. The chosen list reaches
    // onGetListData on the main thread. Any exception from the query or decoding reaches it as
    // null instead, so the view must accept null.
    LogUtil.e("当前设备类型============   " + DiscoverFunEnum.getMode());
    // Observable.just(true) only supplies a single trigger value. The boolean is ignored, and the
    // map body does the real work on the io scheduler chosen by subscribeOn.
    Observable.just(true).map(new Function() {
      @Override
      public Object apply(Object o) {
        // Looks up the row saved for this mode's ordinal. savePreview deletes older rows for the
        // mode before saving, so querySingle meets the row it last wrote.
        DiscoverPreViewBean discoverPreViewBean = SQLite.select().from(DiscoverPreViewBean.class).
                where(DiscoverPreViewBean_Table.deviceType.eq(DiscoverFunEnum.getMode().ordinal())).querySingle();//查询
        if (discoverPreViewBean != null) {
          // A saved row wins even if it decodes to an empty list. getTopItems is used only when no
          // row exists at all.
          return DiscoverModel.this.decodeItems(discoverPreViewBean.getData());
        }
        return DiscoverModel.this.getTopItems();
      }
    }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer() {
      @Override
      public void accept(Object o) {
        iDiscoverMainView.onGetListData((List) o);
      }
    }, new Consumer() {
      @Override
      public void accept(Object o) {
        // The error value is not inspected; null alone tells the view that loading failed.
        iDiscoverMainView.onGetListData(null);
      }
    });
  }

  /**
   * Passes the banner response from StartupTasks.fetchDiscoverBanner straight to the view.
   */
  public void loadBanner(final IDiscoverMainView iDiscoverMainView) {
    // No scheduler is chosen here, so the view callback runs on whatever thread the observable
    // from fetchDiscoverBanner emits on. A failure is only logged, and the view receives no
    // callback.
    StartupTasks.fetchDiscoverBanner().subscribe(new Consumer() {
      @Override
      public void accept(Object o) {
        iDiscoverMainView.onGetBannerList((DiscoverBannerResponse) o);
      }
    }, new Consumer() {
      @Override
      public void accept(Object o) {
        LogUtil.e("loadBanner failed " + o);
      }
    });
  }

  /**
   * Gives the add screen every tile the mode supports, grouped under section headers. By contrast,
   * loadPreviewOrDefault supplies the saved or default subset. Only a success consumer is passed,
   * so unlike loadPreviewOrDefault the view gets no null callback if building the list throws.
   */
  public void loadAddableItems(final IDiscoverAddView iDiscoverAddView) {
    Observable.just(true).map(new Function() {
      @Override
      public Object apply(Object o) {
        return DiscoverModel.this.groupByCategory(DiscoverModel.this.getItemsForMode());
      }
    }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer() {
      @Override
      public void accept(Object o) {
        iDiscoverAddView.showDiscoverList((List) o);
      }
    });
  }

  /**
   * Same lookup as loadMainData, saved row first and getTopItems otherwise, but delivered to
   * showPreviewItems with extra logging. On failure the throwable is logged and the view gets
   * null. Both copies of the lookup must change together, or the two screens will show different
   * selections.
   */
  public void loadPreviewOrDefault(final IDiscoverAddView iDiscoverAddView) {
    LogUtil.e("当前设备类型============   " + DiscoverFunEnum.getMode());
    Observable.just(true).map(new Function() {
      @Override
      public Object apply(Object o) {
        DiscoverPreViewBean discoverPreViewBean = SQLite.select().from(DiscoverPreViewBean.class).
                where(DiscoverPreViewBean_Table.deviceType.eq(DiscoverFunEnum.getMode().ordinal())).querySingle();//查询
        if (discoverPreViewBean != null) {
          return DiscoverModel.this.decodeItems(discoverPreViewBean.getData());
        }
        return DiscoverModel.this.getTopItems();
      }
    }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer() {
      @Override
      public void accept(Object o) {
        List list = (List) o;
        LogUtil.e("loadData ==================  " + list);
        iDiscoverAddView.showPreviewItems(list);
      }
    }, new Consumer() {
      @Override
      public void accept(Object o) {
        Throwable th = (Throwable) o;
        LogUtil.e("loadData ==================  " + th);
        iDiscoverAddView.showPreviewItems(null);
      }
    });
  }

  /**
   * Replaces the saved selection for the current mode with the types and order of the given list,
   * then posts a DeviceStateEvent. The list is read later on an io thread, so the caller should
   * not modify it after this call.
   */
  public void savePreview(final List list) {
    Observable.just(true).map(new Function() {
      @Override
      public Object apply(Object o) {
        // Deletes by the same mode ordinal the loaders query, before saving, so this path leaves a
        // single row per mode for querySingle.
        SQLite.delete().from(DiscoverPreViewBean.class).
                where(DiscoverPreViewBean_Table.deviceType.eq(DiscoverFunEnum.getMode().ordinal())).execute();
        DiscoverPreViewBean discoverPreViewBean = new DiscoverPreViewBean();
        discoverPreViewBean.setData(DiscoverModel.this.encodeItemTypes(list));
        discoverPreViewBean.setDeviceType(DiscoverFunEnum.getMode().ordinal());
        // save() returns a result that the consumer ignores, so the event is posted even when the
        // save reports failure. The consumer runs on the io thread because no observeOn is
        // applied. If the delete or save throws, there is no error consumer and no event is
        // posted.
        return discoverPreViewBean.save();
      }
    }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Consumer() {
      @Override
      public void accept(Object o) {
        EventBusUtils.post(new DeviceStateEvent());
      }
    });
  }

  /**
   * Asks the device channel for clock info through BaseParams.postRx, using the same path string
   * both as the request's command and as the endpoint. No subscribeOn is set here, so the request
   * runs on whatever scheduler postRx uses; only the callbacks move to the main thread.
   */
  public void loadClockInfo(final IDiscoverMainView iDiscoverMainView) {
    BaseRequestJson wifiChannelGetClockInfoRequest = new WifiChannelGetClockInfoRequest();
    wifiChannelGetClockInfoRequest.setCommand("Channel/GetClockInfo");
    BaseParams.postRx("Channel/GetClockInfo", wifiChannelGetClockInfoRequest, WifiChannelGetClockInfoResponse.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer() {
      @Override
      public void accept(Object o) {
        WifiChannelGetClockInfoResponse wifiChannelGetClockInfoResponse = (WifiChannelGetClockInfoResponse) o;
        LogUtil.e("getClockInfo    " + JSON.toJSONString(wifiChannelGetClockInfoResponse));
        // A reply with a non-zero return code stops here, after being logged, without any callback
        // to the view. Only a failed call produces onGetClockInfo(null).
        if (wifiChannelGetClockInfoResponse.getReturnCode() == 0) {
          iDiscoverMainView.onGetClockInfo(wifiChannelGetClockInfoResponse);
        }
      }
    }, new Consumer() {
      @Override
      public void accept(Object o) {
        iDiscoverMainView.onGetClockInfo(null);
      }
    });
  }

  /**
   * Sends an empty BaseRequestJson to Channel/GetAmbientLight and hands the parsed reply, or null
   * on failure, to onAmbientLightLoaded on the main thread. Unlike loadClockInfo, no return code
   * is checked before delivery.
   */
  public void loadAmbientLight(final IWifiPhotoAlbumRGBView iWifiPhotoAlbumRGBView) {
    BaseParams.postRx("Channel/GetAmbientLight", new BaseRequestJson(), WifiChannelGetAmbientLightResponse.class).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer() {
      @Override
      public void accept(Object o) {
        iWifiPhotoAlbumRGBView.onAmbientLightLoaded((WifiChannelGetAmbientLightResponse) o);
      }
    }, new Consumer() {
      @Override
      public void accept(Object o) {
        iWifiPhotoAlbumRGBView.onAmbientLightLoaded(null);
      }
    });
  }

  /**
   * Copies brightness, color, color cycle, EQ switch and selected effect from a response-shaped
   * object into the set request. A reply loaded by loadAmbientLight can therefore be edited and
   * passed straight back. The argument must be non-null, since its getters are called at once.
   */
  public void setAmbientLight(WifiChannelGetAmbientLightResponse wifiChannelGetAmbientLightResponse) {
    WifiChannelSetAmbientLightRequest wifiChannelSetAmbientLightRequest = new WifiChannelSetAmbientLightRequest();
    wifiChannelSetAmbientLightRequest.setBrightness(wifiChannelGetAmbientLightResponse.getBrightness());
    wifiChannelSetAmbientLightRequest.setColor(wifiChannelGetAmbientLightResponse.getColor());
    wifiChannelSetAmbientLightRequest.setColorCycle(wifiChannelGetAmbientLightResponse.getColorCycle());
    wifiChannelSetAmbientLightRequest.setEqOnOff(wifiChannelGetAmbientLightResponse.getEqOnOff());
    wifiChannelSetAmbientLightRequest.setSelectEffect(wifiChannelGetAmbientLightResponse.getSelectEffect());
    // The reply is parsed as WifiChannelGetRGBInfoResponse and dropped. Both consumers are empty,
    // so the caller learns of neither success nor failure.
    BaseParams.postRx("Channel/SetAmbientLight", wifiChannelSetAmbientLightRequest, WifiChannelGetRGBInfoResponse.class).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer() {
      @Override
      public void accept(Object o) {
      }
    }, new Consumer() {
      @Override
      public void accept(Object o) {
      }
    });
  }

  /**
   * Fetches one album by albumId, sending the phone's language and country code with it. The response
   * goes to the view whatever its contents.
   */
  public void loadAlbumInfo(final IDiscoverAlbumInfoView iDiscoverAlbumInfoView, int albumId) {
    // The request runs on an io thread and the view is called on the main thread. Only a success
    // consumer is given, so a failed request produces no callback to the view.
    DiscoverGetAlbumInfoRequest discoverGetAlbumInfoRequest = new DiscoverGetAlbumInfoRequest();
    // Language and country are read from the application context on every call, so a locale change
    // applies to the next request.
    discoverGetAlbumInfoRequest.setLangue(CommonUtil.getLanguage2(GlobalApplication.getInstance()));
    discoverGetAlbumInfoRequest.setCountryISOCode(CommonUtil.getCountryCode(GlobalApplication.getInstance()));
    discoverGetAlbumInfoRequest.setAlbumId(albumId);
    BaseParams.postRx("Discover/GetAlbumInfo", discoverGetAlbumInfoRequest, DiscoverGetAlbumInfoResponse.class).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer() {
      @Override
      public void accept(Object o) {
        DiscoverGetAlbumInfoResponse discoverGetAlbumInfoResponse = (DiscoverGetAlbumInfoResponse) o;
        LogUtil.e("getAlbumInfo  ===   " + JSON.toJSONString(discoverGetAlbumInfoResponse));
        iDiscoverAlbumInfoView.updateAlbumInfo(discoverGetAlbumInfoResponse);
      }
    });
  }

  /**
   * Reports a click on the advert named advertName. Nothing handles the reply or any error.
   */
  public void clickAdvert(String advertName) {
    // Sends the advert name with the phone's country code, but not the language that loadAlbumInfo
    // also sends. DiscoverGetAlbumInfoResponse is only the type postRx parses the reply into.
    UserClickAdvertRequest userClickAdvertRequest = new UserClickAdvertRequest();
    userClickAdvertRequest.setAdvertName(advertName);
    userClickAdvertRequest.setCountryISOCode(CommonUtil.getCountryCode(GlobalApplication.getInstance()));
    BaseParams.postRx("User/ClickAdvert", userClickAdvertRequest, DiscoverGetAlbumInfoResponse.class).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe();
  }

  // endregion

class DiscoverModel$10 implements Consumer {
  /**
   * Fragment that receives onGetForumUrl(null) when the forum-URL request fails. It must be
   * assigned before accept runs.
   */
  DiscoverMainFragment fragment;

  /**
   * Failure is signalled only by the null argument; the throwable itself is discarded.
   */
  public void onError(Throwable th) {
    fragment.onGetForumUrl(null);
  }

  @Override
  public void accept(Object o) {
    // Casts its input to Throwable, so this consumer fits only an error slot. Any other value
    // fails the cast.
    onError((Throwable) o);
  }
}

/**
 * Success consumer for a radio-list reply: it logs the reply as JSON and forwards it unchanged to
 * onGetRadioList. It is a non-static inner class, so each instance needs an enclosing
 * DiscoverModel, and view must be set before accept runs.
 */
class DiscoverModel$12 implements Consumer {
  IDiscoverMainView view;

  public void onRadioList(DiscoverGetRadioListResponse response) {
    LogUtil.e("getRadioList  ===   " + JSON.toJSONString(response));
    view.onGetRadioList(response);
  }

  @Override
  public void accept(Object o) {
    onRadioList((DiscoverGetRadioListResponse) o);
  }
}

/**
 * Same pattern for themes: logs the reply as JSON and forwards it unchanged to onGetTheme.
 */
class DiscoverModel$13 implements Consumer {
   IDiscoverMainView view;

   public void onThemeList(DiscoverGetThemeResponse response) {
      LogUtil.e("getThemeList  ===   " + JSON.toJSONString(response));
      view.onGetTheme(response);
   }

   @Override
   public void accept(Object o) {
      onThemeList((DiscoverGetThemeResponse) o);
   }
}

/**
 * Forwards a store-list reply to onGetStoreList. Unlike the radio, theme and album consumers, it
 * does no logging.
 */
class DiscoverModel$14 implements Consumer {
   IDiscoverMainView view;

   public void onStoreList(DiscoverGetStoreListResponse response) {
      view.onGetStoreList(response);
   }

   @Override
   public void accept(Object o) {
      onStoreList((DiscoverGetStoreListResponse) o);
   }
}

/**
 * Function for a store-list chain. It reorders the store list held by the reply and returns the
 * same response object. model must be set, because the copying goes through
 * DiscoverModel.convertStoreListItems.
 */
class DiscoverModel$15 implements Function {

  DiscoverModel model;

  /**
   * Splits the list at size / 2 and weaves the second half into the first, so items from the two
   * halves alternate. Example with A B C D E: middle is 2, the first half is A B and the second
   * half is C D E. Inserting at indexes 1, 3 and then min(5, 4) = 4 gives A C B D E. With A B C D
   * the result is A C B D.
   */
  public DiscoverGetStoreListResponse splitStoreList(DiscoverGetStoreListResponse response) {
    List<StoreListItem> storeItems = response.getStoreList();

    // A null list or one with fewer than two items has nothing to interleave, so the response
    // keeps its list as it came.
    if (storeItems != null && storeItems.size() > 1) {
      // Integer division puts the extra item of an odd-length list into the second half. For
      // example, 5 / 2 = 2 leaves three items for the second half.
      int middle = response.getStoreList().size() / 2;
      List firstList = DiscoverModel.convertStoreListItems(model, storeItems.subList(0, middle));
      List secondList = DiscoverModel.convertStoreListItems(model, storeItems.subList(middle, storeItems.size()));
      for (int i = 0; i < secondList.size(); i++) {
        // Each insertion shifts the later first-half items right by one, so index 2i + 1 places
        // the i-th second-half item just after the (i+1)-th first-half item. min clamps the index
        // to the current size when the second half is longer. The leftover item is then appended
        // at the end instead of raising IndexOutOfBoundsException.
        firstList.add(Math.min((i * 2) + 1, firstList.size()), secondList.get(i));
      }
      // Puts the woven copy on the response. The list the response held before is not modified,
      // because both halves were copied.
      response.setStoreList(firstList);
    }

    return response;
  }

  @Override
  public Object apply(Object o) {
    return splitStoreList((DiscoverGetStoreListResponse) o);
  }
}

/**
 * Logs the album-list reply as JSON and forwards it unchanged to onGetAlbumList. view must be
 * assigned before accept runs.
 */
class DiscoverModel$16 implements Consumer {
   IDiscoverMainView view;

   public void onAlbumList(DiscoverGetAlbumListResponse response) {
      LogUtil.e("getAlbumList  ===   " + JSON.toJSONString(response));
      view.onGetAlbumList(response);
   }

   @Override
   public void accept(Object o) {
      onAlbumList((DiscoverGetAlbumListResponse) o);
   }
}

/**
 * Logs the hot-expert reply as JSON and forwards it unchanged to onGetHotExpert. view must be
 * assigned before accept runs.
 */
class DiscoverModel$8 implements Consumer {
   IDiscoverMainView view;

   public void onHotExpert(CloudGetHotExpertResponse response) {
      LogUtil.e("getHotExpert  ===   " + JSON.toJSONString(response));
      view.onGetHotExpert(response);
   }

   @Override
   public void accept(Object o) {
      onHotExpert((CloudGetHotExpertResponse) o);
   }
}

/**
 * Success counterpart of DiscoverModel$10. It passes the forum-URL reply to the fragment's
 * onGetForumUrl, whereas DiscoverModel$10 passes null there on failure.
 */
class DiscoverModel$9 implements Consumer {
   DiscoverMainFragment fragment;

   public void onForumUrl(GetForumUrlResponse response) {
      fragment.onGetForumUrl(response);
   }

   @Override
   public void accept(Object o) {
      onForumUrl((GetForumUrlResponse) o);
   }
}
}
