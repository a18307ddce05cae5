/*
 * Handles a test screen whose buttons, bound to mOnClick through xUtils @Event, each start a
 * one-off action: importing image folders as 16x16 designs, re-encoding and re-uploading cloud
 * images of types 5 and 6, exporting or deleting the database, switching the test-server flag,
 * firing notify requests, tallying outcomes of a user-list request, timed LED recording, and
 * sending typed feedback as a CrashReport exception. saveTimedLed shares two fields with
 * onDestroy. The running field is true while a recording waits, and disposable holds the pending
 * chain, so destroying the fragment stops the recorder and cancels the wait. maxSeconds is written
 * by the dialog on the main thread and read by the sleep on an io thread.
 */
package com.dormetec.Dormetec.view.fragment.more;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.CloudAnimationBean;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.data.cloud.CloudFileItem;
import com.dormetec.Dormetec.db.DbConfig;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.request.cloudV2.GetCategoryRequestV2;
import com.dormetec.Dormetec.http.request.cloudV2.ReplaceGalleryV2Request;
import com.dormetec.Dormetec.http.request.user.GetUserInfoRequest;
import com.dormetec.Dormetec.http.response.cloudOld.FileResponse;
import com.dormetec.Dormetec.led.LedRecorder;
import com.dormetec.Dormetec.utils.CacheUtil;
import com.dormetec.Dormetec.utils.DbExportUtil;
import com.dormetec.Dormetec.utils.FileUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.image.ImageEncoder;
import com.dormetec.Dormetec.utils.media.PlayHelper;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudModelV2;
import com.dormetec.Dormetec.view.fragment.designNew.model.DesignModel;
import com.dormetec.Dormetec.view.fragment.more.bean.TestNotifyRequest;
import com.dormetec.Dormetec.view.fragment.mqtt.MqttTestFragment;
import com.dormetec.Dormetec.view.fragment.multiscreen.model.MultiModel;
import com.google.zxing.client.android.CaptureActivity;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_about_test)
public class AboutTestFragment extends BaseFragment
{

    private String tag = getClass().getSimpleName();

    /**
     * The text of this view and of failText is parsed as an integer and rewritten one higher after
     * each user-list result, so each must start out as a number.
     */
    @ViewInject(R.id.about_succes_test)
    TextView successText;
    @ViewInject(R.id.about_fail_test)
    TextView failText;

    // life cycle
    
    @Override
    protected void standardLoad()
    {

    }

    @Override
    protected void lazyLoad()
    {

    }

    /**
     * Set to true only in saveTimedLed, once recording has started, and set back to false when the
     * timed stop runs or when onDestroy runs.
     */
    private boolean running = false;

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // A timed recording still waiting is stopped here, so what it holds so far is saved.
        if (running)
        {
            LedRecorder.getInstance().stopRecord();
        }
        // Disposing here stops the timed recording's wait, or the stream that the observer captured
        // in onSubscribe. Nulling the field means a second destroy does not dispose it again.
        running = false;
        if (disposable != null)
        {
            disposable.dispose();
        }
        disposable = null;
    }

    // helpers

    private byte[] bitmapToBytes(Bitmap bitmap)
    {
        // The buffer gets the bitmap's full pixel bytes. A 16x16 bitmap at 4 bytes per pixel gives
        // 1024 bytes, and importDormetecPics rejects anything larger.
        ByteBuffer byteBuffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(byteBuffer);
        byte[] byteArray = byteBuffer.array();
        // The output is fixed at 768 bytes (256 pixels times 3). A bitmap with fewer pixels leaves
        // the trailing bytes at zero.
        byte[] resource = new byte[256 * 3];
        int index = 0;
        // keeps three colour bytes per pixel and skips every fourth byte
        for (int i = 0; i < byteArray.length; i++)
        {
            // (i - 3) % 4 is zero for i = 3, 7, 11 and so on, so those bytes are dropped. For i =
            // 0, 1, 2 the remainders are -3, -2, -1, so those bytes are kept, as are 4, 5, 6. 1024
            // input bytes therefore yield exactly 768.
            if ((i - 3) % 4 != 0)
            {
                resource[index] = byteArray[i];
                index++;
            }
        }
        return resource;
    }

    @Override
    protected void returnLoad(boolean isRefresh) {
        
    }

    /**
     * Each subdirectory of dormetec_pic becomes one 16x16 design named after the directory. Each
     * image file inside it is one frame, and files at the top level are ignored.
     */
    private void importDormetecPics()
    {
        String path = Constant.rootPath + "/dormetec_pic";
        File pathFile = new File(path);
        // listFiles returns null when the path is not a directory or cannot be read, and the
        // import then does nothing.
        File[] files = pathFile.listFiles();
        if (files == null)
        {
            return;
        }
        for (int i = 0; i < files.length; i++)
        {
            if (files[i].isDirectory())
            {
                File[] fileImages = files[i].listFiles();
                PixelBean pixelBean = new PixelBean();
                pixelBean.setWidth(16);
                pixelBean.setHeight(16);
                pixelBean.setType(1);
                pixelBean.setTag(0);
                pixelBean.setName(files[i].getName());
                List<byte[]> resources = new ArrayList<>();
                for (int j = 0; j < fileImages.length; j++)
                {
                    File child = fileImages[j];
                    LogUtils.logInfo(tag, "name " + files[i]);
                    Bitmap bitmap = BitmapFactory.decodeFile(child.getAbsolutePath());
                    // Undecodable files are skipped, and so are bitmaps holding more than 1024
                    // bytes of pixels. This bound is what keeps bitmapToBytes inside its 768-byte
                    // array.
                    if (bitmap == null || bitmap.getByteCount() > 256 * 4)
                    {
                        continue;
                    }
                    resources.add(bitmapToBytes(bitmap));
                }
                // Frames are concatenated at 768 bytes each, with frame j starting at j*768. Three
                // usable images give 2304 bytes. A folder with no usable images still saves a
                // design with an empty data array.
                byte[] data = new byte[resources.size() * 256 * 3];
                for (int j = 0; j < resources.size(); j++)
                {
                    System.arraycopy(resources.get(j), 0, data, j * 256 * 3, 256 * 3);
                }
                pixelBean.setData(data);
                DesignModel.saveDataToDb(pixelBean);
            }
        }
    }

    // http

    @SuppressLint("CheckResult")
    private void loadCloudCategory()
    {
        GetCategoryRequestV2 request = new GetCategoryRequestV2();
        // Asks for entries 1 through 1000 in one request; the remaining fields are fixed filter
        // values sent as they are.
        request.setStartNum(1);
        request.setEndNum(1000);
        request.setFileType(5);
        request.setVersion(4);
        request.setClassify(13);

        CloudModelV2 cloudModel = new CloudModelV2();
        cloudModel.getCategoryFileList(request, "GetCategoryFileListV2", false).b(new Consumer<CloudFileItem>()
        {
            @Override
            public void accept(CloudFileItem item) throws Exception
            {
                // Items without an animation bean are skipped. Among the rest, only types 6 and 5
                // are replaced; every item is logged with its name and type first.
                if (item == null || item.animationBean == null){
                    return;
                }

                LogUtils.logInfo(tag, "name " + item.animationBean.getName() + " type " + item.animationBean.getType());
                if (item.animationBean.getType() == 6  || item.animationBean.getType() == 5)
                {
                    replaceCloudImage(item.animationBean);
                }
            }
        });
    }

    /**
     * Replaces one gallery image in four steps: fetch its bitmap, encode it, write it to a temp
     * file, upload that file, then post ReplaceGalleryV2 linking the gallery id to the new file
     * id. synchronized lets only one replacement run at a time on this fragment. The post's reply
     * is only logged, and a failure there is printed rather than rethrown.
     */
    private synchronized void replaceCloudImage(CloudAnimationBean cloudAnimationBean)
    {
        LogUtils.logInfo(tag, "找到一张旧图");
        Bitmap bitmap = CloudModelV2.getBitmap(cloudAnimationBean);
        byte[] data = ImageEncoder.encode(bitmap, true);
        Random random = new Random();
        // A random int suffix keeps temp files from sharing a name across calls; nextInt can be
        // negative, so the name may contain a minus sign.
        File file = FileUtils.writeBytesToFile(FileUtils.getFileDir(FileUtils.FileDirType.VideoPicTempType) + "/" + "tmp" + random.nextInt(), data);
        FileResponse fileResponse = BaseParams.uploadFile(file);
        LogUtils.logInfo(tag, "上传图片");
        ReplaceGalleryV2Request request = new ReplaceGalleryV2Request();
        request.setGalleryId(cloudAnimationBean.getGalleryId());
        request.setNewFileId(fileResponse.getFileId());

        try
        {
            String s = BaseParams.postSync("ReplaceGalleryV2", request);
            LogUtils.logInfo(tag, "s " + s);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    @Event(value = {R.id.btn_test, R.id.about_play, R.id.btn_multi,R.id.btn_clear_cache, R.id.btn_network2, R.id.btn_feedback, R.id.btn_record,
            R.id.btn_export, R.id.btn_delete,
            R.id.text_zxing, R.id.text_mqtt, R.id.btn_network, R.id.about_change_big, R.id.about_pohot, R.id.about_play1, R.id.about_play2},
            type = View.OnClickListener.class)
    private void mOnClick(View view)
    {
        switch (view.getId())
        {
            case R.id.about_change_big:
                {
                    loadCloudCategory();
                }break;
            case R.id.about_pohot:
                {
                    importDormetecPics();
                } break;
            case R.id.about_play:
            {
                clearTestState();
                PlayHelper helper = new PlayHelper();
            } break;

            case R.id.btn_multi:
            {
                // The four multi-screen settings are all set before applyLayout is called.
                MultiModel.setMultiEnabled(true);
                MultiModel.setScreenCount(4);
                MultiModel.setSyncing(true);
                MultiModel.setMode(MultiModel.multishowmode.Multi);
                MultiModel.applyLayout();
            } break;
            case R.id.btn_export:
                {
                    // The export runs on a computation thread; the toast is shown on the main
                    // thread only after exportDb returns.
                    Observable.just(1).map(new Function<Integer, Boolean>() {
                        @Override
                        public Boolean apply(Integer integer) throws Exception {
                            DbExportUtil.exportDb();
                            return true;
                        }
                    }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean exportResult) throws Exception {
                            ToastUtil.showToast("已经复制到Divoom目录下, 文件名dibot_db");
                        }
                    });
                } break;
            case R.id.btn_delete:
                {
                    // The database file path is the directory constant joined directly to the file
                    // name.
                    String path = DbConfig.dbPath + DbConfig.dbName;
                    File file = new File(path);
                    try {
                        SQLiteDatabase.deleteDatabase(file);
                    } catch (SQLiteException e) {
                        LogUtils.logError(tag, "删除数据库失败");
                    }
                    LogUtils.logInfo(tag, "删除数据库成功");
                }
                break;
            case R.id.btn_test:
                {

                    // Flips the test-server flag either way and shows the same reconnect-or-log-in
                    // dialog in both branches.
                    if (GlobalApplication.getInstance().isTestServer())
                    {
                        GlobalApplication.getInstance().setTestServer(false);

                        new TimeBoxDialog(getActivity()).builder()
                                .setMsg("转换成功，请重新连接设备或者重新登陆")
                                .setPositiveButton(getString(R.string.ok), null).show();
                    }
                    else
                    {
                        GlobalApplication.getInstance().setTestServer(true);

                        new TimeBoxDialog(getActivity()).builder()
                                .setMsg("转换成功，请重新连接设备或者重新登陆")
                                .setPositiveButton(getString(R.string.ok), null).show();
                    }
                }
                break;
            case R.id.text_mqtt:
                {
                    MqttTestFragment instance = MqttTestFragment.newInstance(itb, MqttTestFragment.class);
                    itb.addFragment(instance);

                }
                break;
            case R.id.text_zxing:
                {
                    // Opens the ZXing capture activity for barcode scanning.
                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                    getActivity().startActivity(intent);
                }
                break;

            case R.id.btn_clear_cache:
                {
                    // Clears only the cache named "disk_cache".
                    CacheUtil.getInstance().clearCache(GlobalApplication.getInstance(), "disk_cache");

                }
                break;
            case R.id.btn_network:
                {
                    sendNotifyBatch();
                }
                break;
            case R.id.btn_network2:
                {
                    requestUserListTest();
                }
                break;
            case R.id.btn_record:
                {
                    saveTimedLed();
                }
                break;
            case R.id.btn_feedback:
                {
                    showFeedbackPrompt();
                }
                break;
        }
    }

    private void requestUserListTest()
    {
        // Both consumers run on the main thread because they rewrite the counter views. A return
        // code of 0 counts as success; any other code, and any error, counts as a failure.
        BaseParams.postRx("App/GetOtherUserList", new GetUserInfoRequest(), BaseResponseJson.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponseJson>()
        {
            @Override
            public void accept(BaseResponseJson baseResponseJson) throws Exception
            {
                if (baseResponseJson.getReturnCode() == 0){
                    int count = Integer.parseInt(successText.getText().toString());
                    count++;
                    successText.setText("" + count);
                } else {
                    int count = Integer.parseInt(failText.getText().toString());
                    count++;
                    failText.setText("" + count);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable)throws Exception
            {
                int count = Integer.parseInt(failText.getText().toString());
                count++;
                failText.setText("" + count);
            }
        });
    }


    @SuppressLint("CheckResult")
    private void sendTestNotify(String text)
    {
        final TestNotifyRequest request = new TestNotifyRequest();
        request.setCommand("Notify");
        request.setMessage(text);
        request.setDeviceId("100000101");
        request.setMessageType(1);
        request.setUserId(400000006);
        // Whole seconds since the epoch: 1,700,000,000,123 ms becomes 1,700,000,000.
        request.setTime((int)(System.currentTimeMillis() / 1000));

        // just emits on subscribe, and observeOn moves the map onto an io thread, so the blocking
        // postSync stays off the main thread. The map returns an empty BaseResponseJson whatever
        // happens, so the subscriber sees nothing of the reply, which is only logged.
        Observable.just(1).observeOn(Schedulers.io()).map(new Function<Integer, BaseResponseJson>()
        {
            @Override
            public BaseResponseJson apply(Integer integer) throws Exception
            {
                final RequestParams params = new RequestParams(GlobalApplication.getInstance().getApiHttpUrl() + "/" + "Device/TestNotify");
                params.setBodyContent(JSON.toJSONString(request));
                // Connection attempts give up after 8000 ms.
                params.setConnectTimeout(8000);
                try {
                    String s = x.http().postSync(params, String.class);
                    LogUtils.logInfo(tag, "ret " + s);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                return new BaseResponseJson();
            }
        }).subscribe(new Consumer<BaseResponseJson>() {
            @Override
            public void accept(BaseResponseJson result) throws Exception {
            }
        });
    }

    private void sendNotifyBatch()
    {
        // Sends 100 independent requests, each on its own io hop. nextInt(5) yields 0 to 4, so
        // every message is one of "---0---" to "---4---".
        for (int i = 0 ; i< 100; i++)
        {
            Random random = new Random();
            int integer = random.nextInt(5);
            sendTestNotify("---" + integer + "---");
        }
    }

    /**
     * Starts at 120 and is overwritten by each OK press in the timed-recording dialog.
     */
    int maxSeconds = 120;

    /**
     * onSubscribe stores its Disposable in the shared disposable field, where onDestroy can
     * dispose it. Each string received is logged under the fragment's tag.
     */
    Observer<String> observer = new Observer<String>()
    {

        @Override
        public void onSubscribe(Disposable d) {
            disposable = d;
        }

        @Override
        public void onNext(String s){
            logText(s);
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }

        public void logText(String s){
            LogUtils.logInfo(tag, "s " + s);
        }
    };

    private void saveTimedLed()
    {
        // The returned Disposable replaces any earlier one in the field, so onDestroy can cancel
        // this chain while it sleeps. The chain runs in order: prompt for seconds, start recording
        // with a loading dialog, sleep on io, then stop on the main thread.
        disposable = Observable.create(new ObservableOnSubscribe<Integer>()
        {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception
            {
                final TimeBoxDialog dialog = new TimeBoxDialog(getActivity()).builder().setMsg("保存多少秒").setEdit(true);
                dialog.setPositiveButton(getString(R.string.ok), new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                        String editText = dialog.getEditText();
                        try
                        {
                            // Input that is not a number becomes 0, so recording starts and stops
                            // almost at once. A negative value is kept here and raised to 0 by
                            // Math.max before the sleep.
                            maxSeconds = Integer.parseInt(editText);
                        }
                        catch (Exception e)
                        {
                            maxSeconds = 0;
                        }

                        // A value such as 121 only shows a toast. Nothing is emitted, so no
                        // recording starts.
                        if (maxSeconds > 120)
                        {
                            ToastUtil.showToast("请不要大于120秒");
                        }
                        else
                        {
                            emitter.onNext(1);
                        }
                        // Completion follows every OK press, whether or not a value was emitted,
                        // so the chain always ends once the dialog is confirmed.
                        emitter.onComplete();
                    }
                }).show();
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).map(new Function<Integer, TimeBoxDialog>() {
            @Override
            public TimeBoxDialog apply(Integer integer) throws Exception {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日  HH:mm:ss");
                String date = formatter.format(new Date(System.currentTimeMillis()));

                // The recorder is reset, then started with "led_" followed by the local date and
                // time in the pattern above.
                LedRecorder.getInstance().reset();
                LedRecorder.getInstance().startRecord("led_" + date);
                // From here until the final step or onDestroy, running tells onDestroy that a
                // recording is still open.
                running = true;
                // The loading dialog can be closed neither by touch nor by back, and it is passed
                // downstream so the final step can dismiss it.
                return new TimeBoxDialog(getActivity()).builder().setLoading("保存中").setCanceledOnTouchOutside(false).setCancelable(false).show();
            }
        }).observeOn(Schedulers.io()).map(new Function<TimeBoxDialog, TimeBoxDialog>() {
            @Override
            public TimeBoxDialog apply(TimeBoxDialog dialog) throws Exception {
                // Blocks the io thread for the chosen time: 30 seconds sleeps 30,000 ms, and the
                // 120-second cap keeps the product at most 120,000.
                Thread.sleep(Math.max(0, maxSeconds) * 1000);
                return dialog;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<TimeBoxDialog>() {
            @Override
            public void accept(TimeBoxDialog dialog) throws Exception {
                // Runs back on the main thread: it dismisses the dialog, clears running, and stops
                // the recorder, ending the recording.
                dialog.dismiss();
                running = false;
                LedRecorder.getInstance().stopRecord();
            }
        });

    }

    /**
     * Shared between saveTimedLed and the observer's onSubscribe; whichever assigned it last is
     * the one onDestroy disposes.
     */
    Disposable disposable;
    
    private void showFeedbackPrompt()
    {
        // Takes two steps: this prompt, then, on OK, the text-entry dialog in submitFeedback.
        new TimeBoxDialog(getActivity()).builder()
                .setMsg(getString(R.string.more_feedback_step1))
                .setPositiveButton(getString(R.string.ok), new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        submitFeedback();
                    }
                }).setNegativeButton(getString(R.string.cancel), null)
                .show();
    }
    
    private void submitFeedback()
    {
        // Kept in a final local so the click handler can read the text typed into this same
        // dialog.
        final TimeBoxDialog dialog = new TimeBoxDialog(getActivity());
                dialog.builder()
                .setMsg(getString(R.string.more_feedback))
                .setEdit(true)
                .setPositiveButton(getString(R.string.ok), new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        String editText = dialog.getEditText();
                        // The typed text becomes the message of a BuglyThrowable and is posted as
                        // a caught exception, so it reaches crash reporting without any crash.
                        BuglyThrowable buglyThrowable = new BuglyThrowable(editText);
                        CrashReport.postCatchedException(buglyThrowable);
                        ToastUtil.showToast(getString(R.string.more_feedback_thank));
                    }
                }).setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    private void clearTestState() {
    }

    /**
     * Carries the feedback text only as its message, giving the report a type of its own.
     */
    private class BuglyThrowable extends Throwable
    {
        public BuglyThrowable(String editText)
        {
            super(editText);
        }
    }
}
