/*
 * Stores and sends key settings for device parts, keeping four PartsSettingsBean rows through
 * DBFlow. saveKeyConfig reads the stored rows on an io thread and either inserts four new rows or
 * updates the existing ones from a 12-byte packet, then posts KeyConfigSavedEvent on the main
 * thread. New rows take their single-press pictures from a SQLite database that prepareDatabase
 * copies out of the app assets into DATABASE_DIR the first time. sendKeyConfig, when asked to,
 * writes an encoded key picture over SppService and then sends a command through CmdManager.
 * saveAllSettings replaces every stored row with a given list.
 */
package com.dormetec.Dormetec.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.parts.PartsSettingsBean;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.SppProc;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.database.DbHelper;
import com.dormetec.Dormetec.event.parts.KeyConfigSavedEvent;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.pixel.PixelEncoder;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import org.xutils.common.util.LogUtil;

public class KeyConfigManager {
  public static String DATABASE_DIR = "/data/data/com.dormetec.Dormetec/databases/";
  private static String DATABASE_NAME = "key_config_pic.db";

  /**
   * Holder idiom: the JVM builds INSTANCE lazily and thread-safely when getInstance first touches
   * this class.
   */
  private static class InstanceHolder {
    private static final KeyConfigManager INSTANCE = new KeyConfigManager();
  }

  public static KeyConfigManager getInstance() {
    return InstanceHolder.INSTANCE;
  }

  private KeyConfigManager() {
  }

  /**
   * Runs on an io thread; the delete comes before the saves, so the table ends up holding the
   * given beans instead of adding to the old rows.
   */
  public void saveAllSettings(final List<PartsSettingsBean> beans) {
    io.reactivex.Observable.just(true)
        .map(new Function<Boolean, Boolean>() {
          @Override public Boolean apply(Boolean aBoolean) throws Exception {
            SQLite.delete().from(PartsSettingsBean.class)
                .execute();
            for (PartsSettingsBean bean : beans) {
              bean.save();
            }
            return true;
          }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .subscribe();
  }

  /**
   * Needs at least four beans in query order. Beans 0 and 1 use four bytes each (single index,
   * single switch, long index, long switch) and beans 2 and 3 use two (single index, single
   * switch). A switch is on only when its byte equals 1, so {3, 1, 0, 0} at data[4..7] gives bean
   * 1 single index 3 on and long index 0 off. Stored pictures are left as they are.
   */
  private void updateSettings(byte[] data, List<PartsSettingsBean> beans) {
    PartsSettingsBean partsSettingsBean = beans.get(0);
    partsSettingsBean.setSingleIndex(data[0]);
    partsSettingsBean.setSingleSwitch(data[1] == 1);
    partsSettingsBean.setLongIndex(data[2]);
    partsSettingsBean.setLongSwitch(data[3] == 1);
    partsSettingsBean.update();

    partsSettingsBean = beans.get(1);
    partsSettingsBean.setSingleIndex(data[4]);
    partsSettingsBean.setSingleSwitch(data[5] == 1);
    partsSettingsBean.setLongIndex(data[6]);
    partsSettingsBean.setLongSwitch(data[7] == 1);
    partsSettingsBean.update();

    partsSettingsBean = beans.get(2);
    partsSettingsBean.setSingleIndex(data[8]);
    partsSettingsBean.setSingleSwitch(data[9] == 1);
    partsSettingsBean.update();

    partsSettingsBean = beans.get(3);
    partsSettingsBean.setSingleIndex(data[10]);
    partsSettingsBean.setSingleSwitch(data[11] == 1);
    partsSettingsBean.update();
  }

  /**
   * Reads every row of DbHelper.tableName from the asset-backed database; rows 0 and 1 supply the
   * single-press pictures of the first two beans, so that table needs at least two rows. The byte
   * layout is the same as in updateSettings.
   */
  private void insertSettings(byte[] data) {
    SQLiteDatabase db = prepareDatabase(GlobalApplication.getInstance());
    Cursor query = db.rawQuery("select * from " + DbHelper.tableName, null);
    try {
    List<PixelBean> pixelBeans = new ArrayList<>();
    while (query.moveToNext()) {
      PixelBean pixelBean = DbHelper.cursorToPixelBean(query);
      pixelBeans.add(pixelBean);
    }
    PartsSettingsBean partsSettingsBean = new PartsSettingsBean();
    partsSettingsBean.setSingleIndex(data[0]);
    partsSettingsBean.setSingleSwitch(data[1] == 1);
    partsSettingsBean.setSinglePicData(pixelBeans.get(0).pixelToBytes());
    partsSettingsBean.setLongIndex(data[2]);
    partsSettingsBean.setLongSwitch(data[3] == 1);
    partsSettingsBean.save();

    partsSettingsBean = new PartsSettingsBean();
    partsSettingsBean.setSingleIndex(data[4]);
    partsSettingsBean.setSingleSwitch(data[5] == 1);
    partsSettingsBean.setSinglePicData(pixelBeans.get(1).pixelToBytes());
    partsSettingsBean.setLongIndex(data[6]);
    partsSettingsBean.setLongSwitch(data[7] == 1);
    partsSettingsBean.save();

    partsSettingsBean = new PartsSettingsBean();
    partsSettingsBean.setSingleIndex(data[8]);
    partsSettingsBean.setSingleSwitch(data[9] == 1);
    partsSettingsBean.save();

    partsSettingsBean = new PartsSettingsBean();
    partsSettingsBean.setSingleIndex(data[10]);
    partsSettingsBean.setSingleSwitch(data[11] == 1);
    partsSettingsBean.save();
    } finally {
      // The cursor and database are closed once the rows are saved or a step throws.
      query.close();
      db.close();
    }
  }

  /**
   * Stores a key-config packet from the device. Null or fewer than 12 bytes is ignored; bytes past
   * index 11 are not read. With no stored rows, four are inserted; otherwise the existing rows are
   * updated in place. KeyConfigSavedEvent is posted once that finishes.
   */
  public void saveKeyConfig(final byte[] data) {
    LogUtil.e("saveKeyConfig       " + Arrays.toString(data));
    if (data == null || data.length < 12) {
      return;
    }
    io.reactivex.Observable.just(true)
        .map(new Function<Boolean, List<PartsSettingsBean>>() {
          @Override public List<PartsSettingsBean> apply(Boolean aBoolean) throws Exception {
            return SQLite.select()
                .from(PartsSettingsBean.class)
                .queryList();
          }
        })
        .map(new Function<List<PartsSettingsBean>, Boolean>() {
          @Override public Boolean apply(List<PartsSettingsBean> beans) throws Exception {
            LogUtil.e("beans ==============   " + beans);
            if (beans == null || beans.size() == 0) {
              insertSettings(data);
            } else {
              updateSettings(data, beans);
            }
            return true;
          }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Boolean>() {
          @Override public void accept(Boolean aBoolean) throws Exception {
            EventBusUtils.post(new KeyConfigSavedEvent());
          }
        }, new Consumer<Throwable>() {
          // On failure only the message is logged and no KeyConfigSavedEvent is posted.
          @Override public void accept(Throwable throwable) throws Exception {
            LogUtil.e("saveKeyConfig " + throwable.getMessage());
          }
        });
  }


  /**
   * Both maps run in order on one io thread, so when send is true the picture packets are written
   * before cmd is sent.
   */
  public void sendKeyConfig(final int index, final byte[] pic, final byte[] cmd, final boolean send) {
    io.reactivex.Observable.just(true)
        .map(new Function<Boolean, Boolean>() {
          @Override public Boolean apply(Boolean aBoolean) throws Exception {
            if (send) {
              sendKeyPic(index, pic);
            }
            return true;
          }
        })
        .map(new Function<Boolean, Boolean>() {
          @Override public Boolean apply(Boolean aBoolean) throws Exception {
            CmdManager.send(cmd);
            return true;
          }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe();
  }

  private void sendKeyPic(int index, byte[] pic) {
    PixelBean pixelBean = PixelBean.initWithCloudData(pic);
    // 编码像素数据并分包发送
    PixelEncoder encoder = new PixelEncoder();
    // The header is the extended command type for key pictures followed by the key index as one
    // byte.
    encoder.setHeader(new byte[] { (byte) SppProc.EXT_CMD_TYPE.SPP_SECOND_SET_KEY_PIC.value(),
        (byte) index });
    encoder.setColorLimit(1);
    byte[] result = encoder.encode(pixelBean);
    // The encoded bytes are split into extended-command packets and written one after another with
    // blocking writes.
    List<byte[]> packets = encoder.buildPackets(result, SppProc.CMD_TYPE.SPP_DORMETEC_EXTERN_CMD);
    for (byte[] packet : packets) {
      SppService.getInstance().writeSync(packet, false);
    }
  }

  /**
   * Tries a read-only open; a missing or unreadable file makes the open throw, and that counts as
   * absent. The handle is closed right away, because only whether it opened matters.
   */
  public boolean databaseExists() {
    String myPath = DATABASE_DIR + DATABASE_NAME;
    SQLiteDatabase checkDB = null;
    try {
      checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
    } catch (Exception e) {
      LogUtil.e("checkDataBase " + e.getMessage());
    }
    if (checkDB != null) {
      checkDB.close();
    }
    return checkDB != null;
  }

  /**
   * Opens the database when it can already be read. Returns null when the file exists but could
   * not be opened, or when copying the asset fails. Otherwise copies the asset of the same name
   * into DATABASE_DIR in 1024-byte chunks and opens the copy. The caller owns the returned handle
   * and must close it.
   */
  public SQLiteDatabase prepareDatabase(Context context) {
    if (databaseExists()) {
      return SQLiteDatabase.openOrCreateDatabase(new File(DATABASE_DIR + DATABASE_NAME), null);
    }
    File file = new File(DATABASE_DIR + DATABASE_NAME);
    if (file.exists()) {
      return null;
    }
    File file1 = new File(DATABASE_DIR);
    if (!file1.exists()) {
      // mkdir creates only the last directory and needs its parent to exist.
      file1.mkdir();
    }
    try {
      InputStream is = context.getAssets().open(DATABASE_NAME);
      OutputStream os = new FileOutputStream(DATABASE_DIR + DATABASE_NAME);
      byte data[] = new byte[1024];
      int len;
      // read returns -1 at the end of the stream, which stops the loop.
      while ((len = is.read(data)) > 0) {
        os.write(data, 0, len);
      }
      os.flush();
      os.close();
      is.close();
      return SQLiteDatabase.openOrCreateDatabase(new File(DATABASE_DIR + DATABASE_NAME), null);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }
}
