/*
 * Keeps the button settings for the parts screen in sync between the DBFlow PartsSettingsBean
 * table, a bundled picture database and the Bluetooth link. saveKeyConfig takes a 12-byte key
 * config and works on an IO thread. When beans are stored for the current device address, it
 * updates them. When none are stored, it builds them from key_config_pic.db, which openDatabase
 * copies out of the assets on first use. A PartsRefreshEvent then goes out on the main thread.
 * replaceBeans overwrites the stored rows for the current address. sendPartsConfig pushes an
 * optional key picture and then the 12-byte config to the device.
 */
package com.dormetec.Dormetec.view.fragment.more.parts.model;

import com.dormetec.Dormetec.utils.EventBusUtils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteClosable;
import android.database.sqlite.SQLiteDatabase;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.parts.PartsSettingsBean;
import com.dormetec.Dormetec.bean.parts.PartsSettingsBean_Table;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.SppProc;
import com.dormetec.Dormetec.bluetooth.DeviceManager;
import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.view.fragment.more.parts.PartsSettingsFragment;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import com.dormetec.Dormetec.database.DbHelper;

import com.dormetec.Dormetec.event.PartsRefreshEvent;

import com.dormetec.Dormetec.utils.pixel.PixelEncoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.xutils.common.util.LogUtil;

public class PartsModel {

    private PartsModel() {
    }

    /**
     * Holder-class singleton: the JVM builds the instance once, when this nested class is first
     * loaded, so getInstance needs no locking.
     */
    private static class SingletonInstance {
        private static final PartsModel instance = new PartsModel();

        static PartsModel get() {
            return SingletonInstance.instance;
        }
    }

    public static PartsModel getInstance() {
        return SingletonInstance.get();
    }

    /**
     * openDatabase sets this to the app's database folder (the phone's data folder) and copies the
     * bundled key_config_pic.db asset into it on first use.
     */
    public static String databaseDir = "/data/data/com.dormetec.Dormetec" + "/databases/";
    /**
     * The same name is used for the asset to copy and for the file on disk.
     */
    private static String databaseFileName = "key_config_pic.db";

    /**
     * Reports whether the database file under databaseDir opens; it reads databaseDir as it
     * stands, so openDatabase updates that field before calling this.
     */
    public boolean checkDataBase() {
        //获取要打开的文件
        String databaseFilename = databaseDir + databaseFileName;
        SQLiteDatabase checkDB = null;

        try {
            // A read-only open is used only as a probe; a missing or unreadable file throws here
            // and leaves checkDB null.
            checkDB = SQLiteDatabase.openDatabase(databaseFilename, null, SQLiteDatabase.OPEN_READONLY);
        } catch (Exception e) {
            LogUtil.e("checkDataBase " + e.getMessage());
        }

        // The probe handle is closed straight away, so the result is just whether the open
        // succeeded.
        if (checkDB != null) {
            ((SQLiteClosable) checkDB).close();
        }
        return checkDB != null;
    }

    /**
     * Returns a writable handle on the picture database, or null when it can't be opened or
     * copied; the caller owns the handle and must close it.
     */
    public SQLiteDatabase openDatabase(Context context) {
        // Points databaseDir at the platform's database folder for this app before any check, so
        // both the probe and the copy use the real path.
        databaseDir = context.getDatabasePath(databaseFileName).getParent() + File.separator;
        SQLiteDatabase dataBase = null;
        if (checkDataBase()) {
            // The probe closed its handle, so the file is opened again here in read-write mode.
            dataBase = SQLiteDatabase.openOrCreateDatabase(new File(databaseDir + databaseFileName), null);
        } else {
            //如果不存在文件，就打开assets中资源文件生成db文件
            File dbFilePath = new File(databaseDir + databaseFileName);
            // There are three cases. A missing file is copied from the assets. A file that exists
            // but failed the probe returns null untouched. Only the missing case goes on to the
            // copy.
            if (!dbFilePath.exists()) {
                File dirPath = new File(databaseDir);
                // mkdir creates only the last folder level, so this relies on the parent folder
                // already existing.
                if (!dirPath.exists()) {
                    //创建目录
                    dirPath.mkdir();
                }
            } else {
                //文件存在但无法打开，直接返回
                return null;
            }
            try {
                //获取assets目录下的db文件流
                InputStream is = context.getAssets().open(databaseFileName);
                //把文件插入到固定的目录
                OutputStream os = new FileOutputStream(databaseDir + databaseFileName);
                // Copies in 1024-byte chunks; read returns -1 at end of stream, which ends the
                // loop.
                byte[] buffer = new byte[1024];
                int length;
                while ((length = is.read(buffer)) > 0) {
                    //把库copy到该目录
                    os.write(buffer, 0, length);
                }
                //清空缓冲区
                os.flush();
                //关闭相应的流
                os.close();
                is.close();
                dataBase = SQLiteDatabase.openOrCreateDatabase(new File(databaseDir + databaseFileName), null);

            } catch (Exception e) {
                e.printStackTrace();
                // Removes a partial copy, so the next call sees a missing file and copies again
                // instead of taking the exists-but-unreadable null path.
                new File(databaseDir + databaseFileName).delete();
            }
        }
        return dataBase;
    }

    /**
     * Inputs of null or under 12 bytes are dropped after logging, with no event posted.
     */
    public void saveKeyConfig(byte[] keyConfig) {
        LogUtil.e("saveKeyConfig       " + Arrays.toString(keyConfig));
        if (keyConfig == null || keyConfig.length < 12) {
            return;
        }

        // Both map steps and all database work run on an IO thread; only the final event is
        // delivered on the main thread.
        Observable.just(true)
                .map(new Function<Boolean, List<PartsSettingsBean>>() {
                    @Override
                    public List<PartsSettingsBean> apply(Boolean aBoolean) {
                        List<PartsSettingsBean> queryByAdd = SQLite.select().from(PartsSettingsBean.class)
                                .where(PartsSettingsBean_Table.bluetooth_address.eq(DeviceManager.getInstance().getDeviceAddress()))
                                .queryList();
                        // When nothing matches the current address, every stored row is loaded and
                        // passed through PartsSettingsFragment.assignMissingAddresses; whatever
                        // that returns decides between update and build.
                        if (queryByAdd == null || queryByAdd.size() == 0) {
                            List<PartsSettingsBean> all = SQLite.select().from(PartsSettingsBean.class).queryList();
                            all = PartsSettingsFragment.assignMissingAddresses(all);
                            return all;
                        }
                        return queryByAdd;
                    }
                })
                .map(new Function<List<PartsSettingsBean>, Boolean>() {
                    @Override
                    public Boolean apply(List<PartsSettingsBean> beans) {
                        LogUtil.e("beans ==============   " + beans);
                        // An empty table means the first run for any device, so the four beans are
                        // built with their default pictures from the asset database.
                        if (beans == null || beans.size() == 0) {
                            buildBeanSave(keyConfig);
                        } else {
                            updateBeans(keyConfig, beans);
                        }
                        return true;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean value) {
                        // Posted after the save finishes, so listeners can reload the stored
                        // beans.
                        EventBusUtils.post(new PartsRefreshEvent());
                    }
                });
    }

    /**
     * Deletes every row stored for the current device address and saves each given bean stamped
     * with that address. Both steps run on an IO thread, and no result or event reaches the
     * caller.
     */
    public void replaceBeans(List<PartsSettingsBean> beans) {
        Observable.just(true)
                .map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean aBoolean) {
                        SQLite.delete().from(PartsSettingsBean.class)
                                .where(PartsSettingsBean_Table.bluetooth_address.eq(DeviceManager.getInstance().getDeviceAddress()))
                                .execute();
                        for (PartsSettingsBean bean : beans) {
                            bean.setBluetooth_address(DeviceManager.getInstance().getDeviceAddress());
                            bean.save();
                        }
                        return true;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe();
    }

    /**
     * Unpacks the 12-byte layout into the first four beans: bytes 0-3 go to bean 0, bytes 4-7 to
     * bean 1, bytes 8-9 to bean 2 and bytes 10-11 to bean 3, as index then switch, single before
     * long. The list needs at least four entries. For example {3,1,5,2,...} gives bean 0 single
     * index 3 with its switch on, and long index 5 with its switch off, since only a byte equal to
     * 1 turns a switch on.
     */
    private void updateBeans(byte[] keyContent, List<PartsSettingsBean> beans) {
        PartsSettingsBean up1 = beans.get(0);
        up1.setSingleIndex(keyContent[0]);
        up1.setSingleSwitch(keyContent[1] == 1);
        up1.setLongIndex(keyContent[2]);
        up1.setLongSwitch(keyContent[3] == 1);
        up1.update();

        PartsSettingsBean up2 = beans.get(1);
        up2.setSingleIndex(keyContent[4]);
        up2.setSingleSwitch(keyContent[5] == 1);
        up2.setLongIndex(keyContent[6]);
        up2.setLongSwitch(keyContent[7] == 1);
        up2.update();

        // Beans 2 and 3 have no long-press fields, so they take only two bytes each.
        PartsSettingsBean up3 = beans.get(2);
        up3.setSingleIndex(keyContent[8]);
        up3.setSingleSwitch(keyContent[9] == 1);
        up3.update();

        PartsSettingsBean up4 = beans.get(3);
        up4.setSingleIndex(keyContent[10]);
        up4.setSingleSwitch(keyContent[11] == 1);
        up4.update();
    }


    /**
     * Creates and saves the four default beans for the current device address from the same
     * 12-byte layout, taking their pictures from the rows of the asset picture database.
     */
    private void buildBeanSave(byte[] swiftInfo) {
        SQLiteDatabase dataBase = openDatabase(GlobalApplication.getInstance());
        // If the asset database can't be opened, nothing is saved and the table stays empty.
        if (dataBase == null) {
            return;
        }
        Cursor c = null;
        try {
            // Each row becomes a PixelBean in cursor order; at least three rows are needed for the
            // picture lookups below.
            c = dataBase.rawQuery("select * from " + DbHelper.tableName, null);

            //从数据库得到picData数据
            List<PixelBean> pixelBeen = new ArrayList<>();
            while (c.moveToNext()) {
                pixelBeen.add(DbHelper.cursorToPixelBean(c));
            }

            //组装 数据
            PartsSettingsBean bean1 = new PartsSettingsBean();
            bean1.setSingleIndex(swiftInfo[0]);
            bean1.setSingleSwitch(swiftInfo[1] == 1);
            // Pictures 0, 1 and 2 go to beans 0, 1 and 3; bean 2 is saved without picture data.
            bean1.setSinglePicData(pixelBeen.get(0).pixelToBytes());
            bean1.setBluetooth_address(DeviceManager.getInstance().getDeviceAddress());
            bean1.setLongIndex(swiftInfo[2]);
            bean1.setLongSwitch(swiftInfo[3] == 1);
            bean1.save();

            PartsSettingsBean bean2 = new PartsSettingsBean();
            bean2.setSingleIndex(swiftInfo[4]);
            bean2.setSingleSwitch(swiftInfo[5] == 1);
            bean2.setBluetooth_address(DeviceManager.getInstance().getDeviceAddress());
            bean2.setSinglePicData(pixelBeen.get(1).pixelToBytes());
            bean2.setLongIndex(swiftInfo[6]);
            bean2.setLongSwitch(swiftInfo[7] == 1);
            bean2.save();

            PartsSettingsBean bean3 = new PartsSettingsBean();
            bean3.setSingleIndex(swiftInfo[8]);
            bean3.setBluetooth_address(DeviceManager.getInstance().getDeviceAddress());
            bean3.setSingleSwitch(swiftInfo[9] == 1);
            bean3.save();

            PartsSettingsBean bean4 = new PartsSettingsBean();
            bean4.setSingleIndex(swiftInfo[10]);
            bean4.setBluetooth_address(DeviceManager.getInstance().getDeviceAddress());
            bean4.setSinglePicData(pixelBeen.get(2).pixelToBytes());
            bean4.setSingleSwitch(swiftInfo[11] == 1);
            bean4.save();

            LogUtil.e("buildBeanSave =============== ");
        } finally {
            if (c != null) {
                c.close();
            }
            dataBase.close();
        }
    }

    /**
     * Runs on an IO thread. The picture packets, when isSendPic is set, go out before the config
     * command, so the device gets the picture ahead of the settings. The boolean from
     * setPartsConfig is not passed back to the caller.
     */
    public void sendPartsConfig(int localIndex, byte[] picData, byte[] swiftInfo, boolean isSendPic) {

        Observable.just(true).map(new Function<Boolean, Boolean>() {
            @Override
            public Boolean apply(Boolean aBoolean) {
                if (isSendPic) {
                    sendKeyPicture(localIndex, picData);
                }
                return true;
            }
        }).map(new Function<Boolean, Boolean>() {
            @Override
            public Boolean apply(Boolean aBoolean) {
                boolean result = CmdManager.setPartsConfig(swiftInfo);
                return result;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe();
    }


    /**
     * Turns cloud-format picture bytes into a PixelBean, encodes it and sends the result as split
     * packets of the extended command type.
     */
    private void sendKeyPicture(int localIndex, byte[] showDataBytes) {
        PixelBean pixelBean = PixelBean.initWithCloudData(showDataBytes);
        PixelEncoder builder = new PixelEncoder();
        // The two-byte header is the sub-command followed by the slot number, cast to a byte so
        // only its low 8 bits are kept.
        builder.setHeader(new byte[]{(byte) SppProc.EXT_CMD_TYPE.SPP_SECOND_SET_KEY_PIC.value(), (byte) localIndex});
        builder.setSplitPackets(true);
        List<byte[]> packets = builder.buildPackets(builder.encode(pixelBean), SppProc.CMD_TYPE.SPP_DORMETEC_EXTERN_CMD);

        // Packets are sent one by one in the order the encoder built them.
        for (byte[] bytes : packets) {
            BluetoothManager3.getInstance().sendNow(bytes, false);
        }

    }

}
