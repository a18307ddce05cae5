/*
 * A developer tools screen sends every tap on its buttons through mOnClick, which picks an action
 * by view id: clearing the disk cache, deleting or exporting the database, listing missing
 * translations, sending test letters, flooding the device with EQ GIF packets, opening other
 * fragments, and toggling test update or the test server. Slow work runs on RxJava schedulers, and
 * results that touch the UI come back on the main thread. sendEqGifs keeps its subscription in the
 * disposable field so that onDestroy can cancel it. It also shares loadingDialog with its
 * completion callback. generateMissingTranslations reads cn.text line by line and calls
 * containsKey for each key, which rescans en.text from its first line every time.
 */
package com.dormetec.Dormetec.debug.tools;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.view.View;

import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.SppProc;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.database.DbHelper;
import com.dormetec.Dormetec.view.fragment.designNew.DesignEditFragment;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.request.cloudV2.SendLetterV2Request;
import com.dormetec.Dormetec.utils.FileUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.AppPrefs;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.cache.DiskCache;
import com.dormetec.Dormetec.utils.permission.PermissionRequester.PermissionCallback;
import com.dormetec.Dormetec.utils.pixel.PixelEncoder;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.fillGame.FillGameEntryFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.fragment_design_debug_tools)
public class DebugToolsFragment extends BaseFragment {
    /**
     * Holds the running EQ GIF send. Each sendEqGifs call overwrites it, and onDestroy disposes it
     * and then sets it to null.
     */
    Disposable disposable;
    /**
     * Assigned by sendEqGifs after it subscribes, and dismissed by that subscription's main-thread
     * consumer when sending ends.
     */
    TimeBoxDialog loadingDialog;
    private String tag = DebugToolsFragment.class.getSimpleName();

    // Writes every quoted key of cn.text that is missing in en.text to new.text as "key=key".
    private void generateMissingTranslations() {
        // All three files live in Constant.dormetecDirPath. FileWriter recreates new.text, so each
        // run replaces the previous output.
        File enFile = new File(Constant.dormetecDirPath + "/en.text");
        File cnFile = new File(Constant.dormetecDirPath + "/cn.text");
        File newFile = new File(Constant.dormetecDirPath + "/new.text");
        newFile.deleteOnExit();
        // Both input files are needed; if either is missing, the method only writes a debug log
        // and returns.
        if (!cnFile.exists() || !enFile.exists()) {
            LogUtils.logDebug(this.tag, "文件不存在");
            return;
        }
        String tempString;
        BufferedReader reader = null;
        BufferedWriter bw = null;
        try {
            System.out.println("以行为单位读取文件内容，一次读一行");
            reader = new BufferedReader(new FileReader(cnFile));
            bw = new BufferedWriter(new FileWriter(newFile));
            while (true) {
                if ((tempString = reader.readLine()) == null) {
                    break;
                }
                String key;
                // Lines that do not start with a quote, and a line that is only a quote, are
                // skipped and never copied.
                if (tempString.startsWith("\"") && tempString.length() > 1) {
                    // A line that is only a single quote would make subSequence(1, 0) throw, so
                    // such a line is skipped above.
                    String str = tempString;
                    // Dropping the first and last character lets indexOf find the key's closing
                    // quote. For the line "hello"="Hi" this gives hello"="Hi; the quote is at
                    // index 5, keyEndIndex is 7, and key is "hello" with both of its quotes. If no
                    // inner quote exists, indexOf returns -1, keyEndIndex is 1 and the key is the
                    // opening quote alone.
                    tempString = tempString.subSequence(1, tempString.length() - 1).toString();
                    LogUtils.logDebug(this.tag, "tempString " + tempString);
                    // key runs up to and including the closing quote of the original line
                    int keyEndIndex = tempString.indexOf(34) + 2;
                    key = str.subSequence(0, keyEndIndex).toString();
                    LogUtils.logDebug(this.tag, "keyEndIndex " + keyEndIndex);
                    LogUtils.logDebug(this.tag, "key " + key);
                    // containsKey checks only a prefix, so any en.text line that begins with the
                    // quoted key counts as present, whatever value follows it.
                    if (containsKey(enFile, key)) {
                        continue;
                    }
                    // A missing key gets itself as its value, so "hello" becomes "hello"="hello".
                    // Each written line ends with a tab before the newline.
                    String s = key + "=" + key;
                    LogUtils.logDebug(this.tag, "缺了, 加入 " + s);
                    bw.write(s + "\t\n");
                }
            }
            // Closing the writer here flushes the buffered output on the normal path. The finally
            // block closes both again through closeQuietly, which also covers the exception path.
            reader.close();
            bw.close();
        } catch (Exception e) {
            // Any exception ends the scan. Lines written before it still reach new.text, because
            // the finally block closes the writer.
            LogUtils.logInfo(this.tag, "读取文件失败 " + e);
        } finally {
            closeQuietly(reader);
            closeQuietly(bw);
        }
    }

    /**
     * Accepts null and swallows IOException, so cleanup in a finally block never throws.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Opens a new reader on every call, so the total work grows with the number of cn keys times
     * the number of en lines. Returns false both when no line matches and when reading fails.
     */
    private boolean containsKey(File enFile, String key) {
        String tempString;
        try {
            BufferedReader reader = new BufferedReader(new FileReader(enFile));
            while (true) {
                tempString = reader.readLine();
                if (tempString != null) {
                    if (tempString.startsWith(key)) {
                        reader.close();
                        return true;
                    }
                } else {
                    reader.close();
                    return false;
                }
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Sends ten SendLetterV2 requests to one fixed target user id, with the letters "0" through
     * "9", from the io scheduler. Neither the outer nor the inner subscription is kept, so these
     * sends cannot be cancelled and their responses are ignored.
     */
    private static void sendTestLetters() {
        Observable.just(Integer.valueOf(1)).observeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                for (int i = 0; i < 10; i++) {
                    SendLetterV2Request request = new SendLetterV2Request();
                    request.setTargetUserId(300000003);
                    request.setLetter("" + i);
                    BaseParams.postRx("SendLetterV2", request, BaseResponseJson.class).subscribe();
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    private void sendEqGifs() {
        // Splits a 10 MB buffer into EQ GIF packets and writes them to the device one by one.
        final Disposable task = Observable.just(Integer.valueOf(1)).observeOn(Schedulers.io()).map(new Function<Integer, Integer>() {
            @Override
            public Integer apply(Integer integer) throws Exception {
                // buildPackets splits the buffer into packets for the EQ GIF command type. The
                // loop writes them in list order on the io thread.
                List<byte[]> eqGifDatas = new PixelEncoder().buildPackets(new byte[10485760], SppProc.CMD_TYPE.SPP_APP_EQ_GIF);
                int i = 0;
                while (i < eqGifDatas.size()) {
                    byte[] data = eqGifDatas.get(i);
                    SppService.getInstance().writeSync(data, true);
                    // Logs progress only at packets 0, 30, 60 and so on, which keeps the log short
                    // during the long loop.
                    if (i % 30 == 0) {
                        LogUtils.logDebug(DebugToolsFragment.this.tag, "发送 " + i);
                    }
                    i++;
                }
                return integer;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                // Runs on the main thread because of the second observeOn, which this needs since
                // it touches the dialog and the title.
                DebugToolsFragment.this.loadingDialog.dismiss();
                DebugToolsFragment.this.itb.setTitle("发送完毕");
            }
        });
        this.disposable = task;
        // The dialog is built after subscribing so that its Cancel button can dispose the captured
        // local task. A later call can replace the disposable field, but the local still points to
        // this send.
        this.loadingDialog = new TimeBoxDialog(getActivity()).builder().setMsg("发送中").setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (task != null) {
                    task.dispose();
                }
            }
        });
        this.loadingDialog.show();
    }

    @Event({R.id09.generateDbTextView, R.id09.deleteDb, R.id09.debug_tools_fragment_value_2, R.id09.testUpdateButton, R.id09.debug_tools_fragment_value, R.id09.clearCacheTextView, R.id09.mCustomDesignEditTxt, R.id09.debug_tools_fragment_generate_missing_translations, R.id09.debug_tools_fragment_value_3, R.id09.testsendeqgif, R.id09.generateTranslationTextView, R.id09.sendLettersTextView, R.id09.testserverbutton})
    private void mOnClick(View view) {
        // Each case returns at once; an id with no case falls to default and does nothing.
        switch (view.getId()) {
            case R.id.clearCacheTextView:
                DiskCache.getInstance().deleteCache(GlobalApplication.getInstance(), "disk_cache");
                return;
            case R.id09.debug_tools_fragment_generate_missing_translations:
                generateMissingTranslations();
                return;
            case R.id.deleteDb:
                // The path is a plain concatenation, so DbHelper.dbDirPath must end with a
                // separator. SQLiteDatabase.deleteDatabase also removes the journal files next to
                // the database.
                String dbFileName = DbHelper.dbDirPath + DbHelper.dbName;
                try {
                    SQLiteDatabase.deleteDatabase(new File(dbFileName));
                } catch (SQLiteException e) {
                    LogUtils.logInfo(this.tag, "删除数据库失败");
                }
                LogUtils.logDebug(this.tag, "删除数据库成功");
                return;
            case R.id.generateDbTextView:
                // The backup runs only after both storage permissions are granted. The toast then
                // tells the user the copy is in the Dormetec directory.
                checkPermission(new PermissionCallback() {
                    @Override
                    public void superPermission() {
                        // The export runs on the computation scheduler, and the toast is shown on
                        // the main thread after it finishes.
                        Observable.just(Integer.valueOf(1)).map(new Function<Integer, Boolean>() {
                            @Override
                            public Boolean apply(Integer integer) throws Exception {
                                FileUtils.exportDatabase();
                                return Boolean.valueOf(true);
                            }
                        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                ToastUtil.showToast("已经复制到Divoom目录下, 文件名dibot_db");
                            }
                        });
                    }
                }, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"});
                return;
            case R.id.generateTranslationTextView:
                // The translation entry replaces the current fragment, while the design editor is
                // added on top of it.
                this.itb.replaceFragment(BaseFragment.newInstance(this.itb, FillGameEntryFragment.class));
                return;
            case R.id.mCustomDesignEditTxt:
                this.itb.addFragment(BaseFragment.newInstance(this.itb, DesignEditFragment.class));
                return;
            case R.id.sendLettersTextView:
                sendTestLetters();
                return;
            case R.id.testUpdateButton:
                // Both branches flip the test update flag and show the same message, which tells
                // the user to reconnect the device or log in again.
                if (GlobalApplication.getInstance().isTestUpdate()) {
                    GlobalApplication.getInstance().setTestUpdateEnabled(false);
                    new TimeBoxDialog(getActivity()).builder().setMsg("转换成功，请重新连接设备或者重新登陆").setPositiveButton(getString(R.string.dialog_ok), null).show();
                    return;
                }
                GlobalApplication.getInstance().setTestUpdateEnabled(true);
                new TimeBoxDialog(getActivity()).builder().setMsg("转换成功，请重新连接设备或者重新登陆").setPositiveButton(getString(R.string.dialog_ok), null).show();
                return;
            case R.id.testsendeqgif:
                sendEqGifs();
                return;
            case R.id.testserverbutton:
                // Toggles the stored test server flag. The dialog text names whichever server is
                // now active and asks for a new login.
                if (AppPrefs.isTestServer()) {
                    AppPrefs.setTestServer(false);
                    new TimeBoxDialog(getActivity()).builder().setMsg("现在为正式服务器，请重新登录").setPositiveButton(getString(R.string.dialog_ok), null).show();
                    return;
                }
                AppPrefs.setTestServer(true);
                new TimeBoxDialog(getActivity()).builder().setMsg("现在为测试服务器，请重新登录").setPositiveButton(getString(R.string.dialog_ok), null).show();
                return;
            default:
                return;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing here stops an unfinished EQ GIF send when the fragment goes away. The null
        // check covers the case where sendEqGifs was never started.
        if (this.disposable != null) {
            this.disposable.dispose();
        }
        this.disposable = null;
    }

    @Override
    protected void standardLoad() {
        // Only standardLoad does anything, and it just logs; returnLoad and lazyLoad are left
        // empty.
        LogUtils.logDebug(this.tag, "standardLoad");
    }

    @Override
    protected void returnLoad(boolean isHidden) {
    }

    @Override
    protected void lazyLoad() {
    }
}
