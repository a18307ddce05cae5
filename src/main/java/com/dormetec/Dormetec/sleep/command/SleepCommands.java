package com.dormetec.Dormetec.sleep.command;

import com.dormetec.Dormetec.bean.device.SleepBean;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.bluetooth.alarm.AlarmConfig;
import com.dormetec.Dormetec.utils.DbUtils;

import java.util.List;

/**
 * Builds and sends sleep commands over SppService and keeps sleep settings in "dibot_db" under id
 * 20, the same id the fragment writes back to.
 */
public class SleepCommands {

  /**
   * The request is written asynchronously, so nothing is returned here.
   */
  public static void requestSleepStatus() {
    byte[] command = CmdManager.getSleepStatusCommand();
    SppService.getInstance().writeAsync(command);
  }

  /**
   * Saves sleep settings to database
   *
   * @param config Alarm configuration containing sleep settings
   * @return Updated or new SleepBean
   */
  public static SleepBean saveSleepSettings(AlarmConfig config) {
    // Only the first stored row is used; any further rows are left untouched.
    List<Object> list = DbUtils.findAll2("dibot_db", 20, SleepBean.class);
    SleepBean bean;

    // An existing row is updated in place, so repeated saves do not add a second row.
    if (list != null && list.size() > 0) {
      bean = (SleepBean) list.get(0);
      updateBeanFromConfig(bean, config);
      DbUtils.updateRecord("dibot_db", 20, bean);
    } else {
      bean = new SleepBean();
      updateBeanFromConfig(bean, config);
      DbUtils.saveRecord("dibot_db", 20, bean);
    }
    return bean;
  }


  /**
   * Updates SleepBean from AlarmConfig
   */
  private static void updateBeanFromConfig(SleepBean bean, AlarmConfig config) {
    bean.setOn(config.enabled);
    bean.setTime(config.hour);
    bean.setMode(config.minute);
    bean.setFm_freq(config.fmFreq);
    bean.setVolume(config.volume);
    bean.setColor_r(config.mode);
    bean.setColor_g(config.speed);
    bean.setColor_b(config.color);
    bean.setLight(config.duration);
  }

  /**
   * Sends the sleep settings without the duration.
   * The FM frequency is sent in tenths, split into the value modulo 100 and the value divided by 100.
   *
   * @param bean Sleep settings
   * @param isSleep Whether sleep is switched on
   */
  public static void sendSleepCommand(SleepBean bean, boolean isSleep) {
    // Byte order here is the payload layout. For example, fm_freq 101 gives 1010, sent as 10 (the
    // value modulo 100) and then 10 (the value divided by 100). The isSleep flag goes out as 0xFF
    // or 0x00.
    byte[] byteArray =
        new byte[] {
            (byte) (bean.mode & 0xFF),
            isSleep ? (byte) 0xFF : 0x00,
            (byte) (bean.fm_freq * 10 % 100),
            (byte) (bean.fm_freq * 10 / 100),
            (byte) ((bean.volume) & 0xFF),
            (byte) (bean.color_r & 0xFF),
            (byte) (bean.color_g & 0xFF),
            (byte) (bean.color_b & 0xFF),
            (byte) (bean.light & 0xFF)
        };

    byte[] byteArray2 = CmdManager.getSleepCommand(byteArray);
    SppService.getInstance().writeAsync(byteArray2);
  }

  /**
   * Sends the sleep settings including the duration.
   *
   * @param bean Sleep settings, ignored when null
   * @param isSleep Whether sleep is switched on
   */
  public static void sendSleepTimeCommand(SleepBean bean, boolean isSleep) {
    if (bean == null) {
      return;
    }
    // This is the same layout as sendSleepCommand with bean.time as the leading byte. The & 0xFF
    // keeps only the low eight bits, so a value above 255 wraps.
    byte[] byteArray =
        new byte[] {
            (byte) (bean.time & 0xFF),
            (byte) (bean.mode & 0xFF),
            isSleep ? (byte) 0xFF : 0x00,
            (byte) (bean.fm_freq * 10 % 100),
            (byte) (bean.fm_freq * 10 / 100),
            (byte) ((bean.volume) & 0xFF),
            (byte) (bean.color_r & 0xFF),
            (byte) (bean.color_g & 0xFF),
            (byte) (bean.color_b & 0xFF),
            (byte) (bean.light & 0xFF)
        };

    byte[] byteArray2 = CmdManager.getSleepTimeCommand(byteArray);

    SppService.getInstance().writeAsync(byteArray2);
  }

  /**
   * Maps sleep duration index to minutes value
   *
   * @param index List position (0-5)
   * @return Duration in minutes (10, 15, 30, 45, 60, or 90), 0 otherwise
   */
  public static int indexToMinutes(int index) {
    // This must stay the inverse of minutesToIndex and match the order of the six items built in
    // SleepPixooFragment.initView.
    switch (index) {
      case 0: return 10;
      case 1: return 15;
      case 2: return 30;
      case 3: return 45;
      case 4: return 60;
      case 5: return 90;
      default: return 0;
    }
  }

  /**
   * Maps minutes value to list index
   *
   * @param minutes Duration in minutes
   * @return List position (0-5)
   */
  public static int minutesToIndex(int minutes) {
    switch (minutes) {
      case 10: return 0;
      case 15: return 1;
      case 30: return 2;
      case 45: return 3;
      case 60: return 4;
      case 90: return 5;
      // Unknown minutes, including 0, fall back to the first item, which shows as 10 minutes.
      default: return 0;
    }
  }
}
