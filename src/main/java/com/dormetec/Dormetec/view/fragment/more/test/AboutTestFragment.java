/*
 * A developer test screen where each button handled by mOnClick starts one diagnostic. The
 * diagnostics include a five-part CPU benchmark that is timed, scored and graded, large Zstd
 * compression runs, database save and delete loops, an MQTT restart and a publish flood, and
 * switches between test and production servers. Some buttons push other fragments onto the host.
 * Long work runs on RxJava io or computation threads and returns to the main thread only where a
 * dialog, toast or loading indicator changes. The tag and dataList fields are also used by the
 * helper classes in this package through their fragment reference, and EventBus registration in
 * lazyLoad and removal in onDestroy bound the time onMessage can receive image-pick events.
 */
package com.dormetec.Dormetec.view.fragment.more.test;

import com.dormetec.Dormetec.utils.permission.PermissionRequester;
import com.dormetec.Dormetec.utils.CompressUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;

import android.Manifest;
import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.mqtt.MqttRequest;
import com.dormetec.Dormetec.http.request.cloudV2.GetCategoryRequestV2;
import com.dormetec.Dormetec.http.request.cloudV2.GetCloudBaseRequestV2;
import com.dormetec.Dormetec.http.request.device.DeviceSetLogRequest;
import com.dormetec.Dormetec.imagepicker.bean.CropInfo;
import com.dormetec.Dormetec.utils.FileUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.bluePhoto.BluePhotoModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.base.CloudRefreshFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.base.CloudRefreshUIEnum;
import com.dormetec.Dormetec.view.fragment.cloudV2.base.GalleryUIEnum;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudClassifyModel;
import com.dormetec.Dormetec.view.fragment.gallery.model.GalleryModel;
import com.dormetec.Dormetec.view.fragment.more.about.ImageStyleFragment;
import com.dormetec.Dormetec.view.fragment.shopify.ShopifyStoreFragment;

import com.dormetec.Dormetec.database.DbHelper;

import com.dormetec.Dormetec.event.ImagePickEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.dormetec.Dormetec.utils.PermissionHelper;

import com.dormetec.Dormetec.imagepicker.ImagePickerBuilder;

import com.dormetec.Dormetec.utils.PixelRepository;

import com.dormetec.Dormetec.utils.AppPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.fragment_about_dormetec999)
public class AboutTestFragment extends BaseFragment {

    private AppPrefs settingsStore = new AppPrefs();

    /**
     * Simple class name used as the log tag here, and read as fragment.tag by BeanCompressor,
     * GroupMessageSender, RoundTripVerifier, TagLogger and ZstdRoundTripRunner.
     */
    String tag = getClass().getSimpleName();
    TestGetAiPhotoModel aiPhotoModel = new TestGetAiPhotoModel();
    protected ImagePickerBuilder imagePickerBuilder = new ImagePickerBuilder();
    BluePhotoModel bluePhotoModel = new BluePhotoModel();

    /**
     * Turns the total benchmark time into a score that falls as time rises: 5,000,000 divided by
     * the milliseconds, capped at 9999. For example, 2500 ms gives 2000, and 400 ms would give
     * 12500, which is capped to 9999. Non-positive times return 0 rather than dividing by zero.
     */
    private int timeToScore(long costMillis) {
        if (costMillis <= 0) return 0;
        // 总耗时越短，分数越高
        int score = (int) (5_000_000 / costMillis);
        return Math.min(score, 9999);
    }

    // Test save beans to Database
    List dataList = null;

    /**
     * Takes up to the first three beans of page 0; a shorter page gives fewer beans.
     * It re-inserts them, then runs 100 rounds that rename each bean, change one random byte and
     * save it. All sleeps block the io worker thread.
     */
    private void saveTestPixelBeans() {
        // observeOn moves accept onto an io thread, which is why the Thread.sleep calls below do
        // not freeze the UI.
        PixelRepository.getInstance().loadPixelBeans(0, 10).observeOn(Schedulers.io()).subscribe(new Consumer<List>() {
            @Override
            public void accept(List o) throws InterruptedException {
                List<PixelBean> beans = new ArrayList<>();
                for (int i = 0; i < Math.min(3, o.size()); i++) {
                    beans.add((PixelBean) o.get(i));
                }
                Random random = new Random();
                for (PixelBean bean : beans) {
                    // insert
                    bean.set_id(0);
                    bean.checkLocalPixelBean();
                    bean.getLayerDBUnPackLayer(false).subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer o) {
                        }
                    });
                }
                // The unpack subscriptions above are not awaited, so this two-second pause is the
                // only gap before the edit loop starts touching the same beans.
                Thread.sleep(2000);
                // With three beans this makes 300 edit-and-save rounds at one per second, about
                // five minutes in all; the names come from counter and continue from wherever the
                // previous run stopped.
                for (int i = 0; i < 100; i++) {
                    for (PixelBean bean : beans) {
                        bean.setName(counter + "");
                        bean.getData()[random.nextInt(bean.getData().length - 1)] = (byte) random.nextInt(255);
                        counter++;
                        // Each save is posted to the main thread while this loop continues on the
                        // io thread; the one-second sleep spaces the saves apart.
                        Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer o) {
                                bean.saveToLocalById().subscribe();
                            }
                        });
                        Thread.sleep(1000);
                    }
                }
            }
        });
    }

    /**
     * Loads every local gallery bean and deletes them one by one by id on an io thread, pausing
     * 100 ms between deletes, so 50 items take about five seconds. The delete results are not
     * awaited.
     */
    private void deleteAllGalleryItems() {
        GalleryModel.loadGalleryList(GalleryModel.GalleryDBType.LOCAL_ALL).observeOn(Schedulers.io()).subscribe(new Consumer<List>() {
            @Override
            public void accept(List beans) throws InterruptedException {
                for (Object obj : beans) {
                    GalleryModel.deleteBeanById(((PixelBean) obj).get_id()).subscribe();
                    Thread.sleep(100);
                }
            }
        });
    }

    /**
     * Shared by every saveTestPixelBeans run and never reset, so bean names keep increasing across
     * clicks.
     */
    private int counter = 0;

    /**
     * Checks the thresholds from highest to lowest and returns the first match: 3000 and above is
     * S, 2000 is A, 1500 is B, 1000 is C, 500 is D, and anything lower is E. For example, a score
     * of 1600 returns the B grade.
     */
    private String gradeForScore(int score) {
        if (score >= 3000) {
            return "S级 (旗舰级)";
        }
        if (score >= 2000) {
            return "A级 (高端)";
        }
        if (score >= 1500) {
            return "B级 (中高端)";
        }
        if (score >= 1000) {
            return "C级 (中端)";
        }
        if (score >= 500) {
            return "D级 (入门)";
        }
        return "E级 (低端)";
    }

    /**
     * Trial division up to the square root of n. For 49 the loop stops at i = 7 and returns false;
     * for 47 every i from 2 to 6 leaves a remainder, so it returns true. Values below 2 are not
     * prime.
     */
    private boolean isPrime(int n) {
        if (n < 2) return false;
        for (int i = 2; i * i <= n; i++) {
            if (n % i == 0) return false;
        }
        return true;
    }

    /**
     * Builds a category file-list request with sort 1, page size 16 and classify 0, and wraps it
     * in an auto-refreshing CloudRefreshFragment set to the home gallery and the Galleria UI. It
     * then pushes that fragment onto the host. Every setting is applied before addFragment hands
     * the fragment over.
     */
    private CloudRefreshFragment openCategoryFragment() {
        GetCloudBaseRequestV2 requestV2 = new GetCategoryRequestV2();
        requestV2.setFileSort(1);
        requestV2.setFileSize(16);
        requestV2.setClassify(0);
        CloudRefreshFragment categoryFragment = CloudRefreshFragment.create(this.itb, CloudRefreshFragment.class, requestV2, "GetCategoryFileListV2", "New", false);
        categoryFragment.BaseRestoreIndex = 0;
        categoryFragment.setAutoRefresh(true);
        categoryFragment.setGalleryUiMode(GalleryUIEnum.Default);
        categoryFragment.classifyInfo = CloudClassifyModel.findByValue(0);
        categoryFragment.setGalleryEnum(GalleryEnum.HOME_GALLERY);
        categoryFragment.setUIEnum(CloudRefreshUIEnum.Galleria);
        this.itb.addFragment(categoryFragment);
        return categoryFragment;
    }

    /**
     * Shows a loading indicator, then restarts the MQTT server synchronously on an io thread and
     * waits three more seconds. After that it runs the self-test and hides the indicator on the
     * main thread.
     */
    private void restartMqttServer() {
        this.itb.showLoading("");
        Observable.just(1).observeOn(Schedulers.io()).map(new Function<Integer, Integer>() {
            @Override
            public Integer apply(Integer o) {
                MqttRequest.getInstance().restartServerSync();
                return o;
            }
        }).delay(3000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer o) {
                MqttRequest.getInstance().mqttTestSelf(false);
                AboutTestFragment.this.itb.hideLoading();
            }
        });
    }

    /**
     * Publishes an all-zero 76,800-byte payload (240 × 320) 100,000 times from an io thread, one
     * every 100 ms, so a full run lasts about 10,000 seconds, close to three hours.
     */
    private void publishMqttStressTest() {
        Observable.just(1).observeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer o) throws InterruptedException {
                byte[] data = new byte[240 * 320];
                for (int i = 0; i < 100000; i++) {
                    MqttRequest.getInstance().publishMsg(data, 5, false);
                    Thread.sleep(100);
                }
            }
        });
    }

    /**
     * Posts the flag to the Device/SetLog endpoint; the two log buttons send 0 and 1. The response
     * is subscribed to but not inspected.
     */
    private void setDeviceLogFlag(int flag) {
        DeviceSetLogRequest deviceSetLogRequest = new DeviceSetLogRequest();
        deviceSetLogRequest.setFlag(flag);
        BaseParams.postRx("Device/SetLog", deviceSetLogRequest, BaseResponseJson.class).subscribe();
    }

    /**
     * 显示测试结果对话框
     */
    private void showResultDialog(String report) {
        new TimeBoxDialog(getActivity())
                .builder()
                .setTitle("CPU性能测试结果")
                .setMsg(report)
                .setPositiveButton("确定", null)
                .show();
    }

    /**
     * Fills a 100 MiB buffer with the repeating byte pattern 0 to 255, because the cast wraps i.
     * It Zstd-compresses the buffer, decompresses it back to the original length, and logs the
     * compressed byte count and the restored size in MiB, which reads 100M. The input and both
     * outputs are held in memory at the same time.
     */
    private void testLargeCompression() {
        Observable.just(1).observeOn(Schedulers.io()).subscribe(new Consumer<Integer>(){
            @Override
            public void accept(Integer o) {
                byte[] data=new byte[100*1024*1024];
                for (int i = 0; i < data.length; i++) {
                    data[i]=(byte) i;
                }

                byte[] destData = CompressUtil.compressZstd(data);
                byte[] originData = CompressUtil.decompressZstd(destData, data.length);
                LogUtils.logDebug(tag, "destData " +destData.length+" "+originData.length/1024/1024+"M");
            }
        });

    }

    /**
     * 运行CPU性能测试
     */
    private void runCpuBenchmark() {
        // The toast appears before any work starts. The five tests then run in sequence inside map
        // on a computation thread, and the finished report reaches the main thread for logging and
        // the dialog.
        LogUtils.logDebug(tag, "开始CPU性能测试...");
        ToastUtil.showToast("开始CPU性能测试，请稍候...");
        Observable.just(1).observeOn(Schedulers.computation()).map(new Function<Integer, String>() {
            @Override
            public String apply(Integer o) {
                StringBuilder report = new StringBuilder();
                report.append("=== CPU性能测试报告 ===\n\n");
                // totalTime sums only the five measured test durations; building the report text
                // is not counted.
                long totalTime = 0;
                long startTime, endTime, duration;

                // 1. 整数运算测试
                startTime = System.currentTimeMillis();
                long intResult = integerBenchmark();
                endTime = System.currentTimeMillis();
                duration = endTime - startTime;
                totalTime += duration;
                report.append("1. 整数运算测试: ").append(duration).append("ms\n");
                report.append("   计算结果: ").append(intResult).append("\n\n");

                // 2. 浮点运算测试
                startTime = System.currentTimeMillis();
                double floatResult = floatBenchmark();
                endTime = System.currentTimeMillis();
                duration = endTime - startTime;
                totalTime += duration;
                // The float result is printed with six decimals; its trailing digits differ
                // between runs because floatBenchmark adds Math.random noise.
                String strFloatResult = String.format("%.6f", floatResult);
                report.append("2. 浮点运算测试: ").append(duration).append("ms\n");
                report.append("   计算结果: ").append(strFloatResult).append("\n\n");

                // 3. 递归计算测试 (Fibonacci)
                startTime = System.currentTimeMillis();
                // fib(35) is 9227465. The plain double recursion makes tens of millions of calls,
                // and that call overhead is what is timed.
                long fibResult = fibonacci(35);
                endTime = System.currentTimeMillis();
                duration = endTime - startTime;
                totalTime += duration;
                report.append("3. 递归计算测试(Fib35): ").append(duration).append("ms\n");
                report.append("   计算结果: ").append(fibResult).append("\n\n");

                // 4. 素数计算测试
                startTime = System.currentTimeMillis();
                int primeCount = countPrimes(50000);
                endTime = System.currentTimeMillis();
                duration = endTime - startTime;
                totalTime += duration;
                report.append("4. 素数计算测试(1-50000): ").append(duration).append("ms\n");
                report.append("   素数个数: ").append(primeCount).append("\n\n");

                // 5. 矩阵乘法测试
                startTime = System.currentTimeMillis();
                matrixBenchmark();
                endTime = System.currentTimeMillis();
                duration = endTime - startTime;
                totalTime += duration;
                report.append("5. 矩阵乘法测试(200x200): ").append(duration).append("ms\n\n");

                // 总结
                report.append("总耗时: ").append(totalTime).append("ms\n");
                // For example, if the five tests take 4000 ms in total, the score is 1250 and the
                // grade is C.
                int score = timeToScore(totalTime);
                report.append("CPU评分: ").append(score).append("分\n");
                report.append("评级: ").append(gradeForScore(score));

                return report.toString();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String report) {
                LogUtils.logDebug(tag, report);
                showResultDialog(report);
            }
        }, new Consumer<Throwable>() {
            // An exception thrown by any benchmark step ends up here rather than crashing the app;
            // its message is logged and shown as a toast.
            @Override
            public void accept(Throwable e) {
                LogUtils.logError(tag, "CPU测试失败: " + e.getMessage());
                ToastUtil.showToast("CPU测试失败: " + e.getMessage());
            }
        });
    }


    /**
     * 整数运算基准测试 - 1000万次迭代，使用多种整数运算
     */
    private long integerBenchmark() {
        // Each iteration reduces modulo 1000000007, so the running value stays below that modulus
        // in magnitude and the multiply by at most 7 stays well inside a long. The value can be
        // negative because Java's % keeps the sign of the dividend.
        long result = 0;
        for (int i = 0; i < 10_000_000; i++) {
            // 混合使用多种整数运算：乘法、除法、取模、加减
            result = (result + (i * i) % 997 - i / 3) * (i % 7 + 1) % 1000000007L;
        }
        return result;
    }

    /**
     * 浮点运算基准测试 - 100万次迭代，使用数学函数
     */
    private double floatBenchmark() {
        // Starting i at 1 keeps Math.log(i + 1) at least log 2, so the division never divides by
        // zero. The 0.9999 factor damps the running sum on every step.
        double result = 0.0;
        for (int i = 1; i <= 1_000_000; i++) {
            // 使用各种浮点运算和数学函数
            double angle = i * 0.001;
            result = (result + Math.sin(angle) * Math.cos(angle) + Math.sqrt(i) / Math.log(i + 1)) * 0.9999;
            result = result + Math.random() * 0.0001;
        }
        return result;
    }

    /**
     * Fibonacci递归基准测试 - 计算fib(35)，典型的递归开销测试
     */
    private long fibonacci(int n) {
        // Recursion with no memo: n of 0 or 1 returns n, so fib(2) = fib(1) + fib(0) = 1, and the
        // number of calls grows as fast as the Fibonacci numbers themselves.
        if (n <= 1) {
            return n;
        }
        return fibonacci(n - 1) + fibonacci(n - 2);
    }

    /**
     * 素数计算基准测试 - 使用朴素试除法
     */
    private int countPrimes(int max) {
        // Tests every integer from 2 to max with isPrime; countPrimes(10) counts 2, 3, 5 and 7 and
        // returns 4. A max below 2 returns 0.
        int count = 0;

        for (int i = 2; i <= max; i++) {
            if (isPrime(i)) {
                count++;
            }
        }

        return count;
    }

    /**
     * 矩阵乘法基准测试
     */
    private void matrixBenchmark() {
        // Multiplies two 200 × 200 random matrices with the triple loop, which is 8,000,000
        // multiply-adds. The product is discarded because only the elapsed time is reported.
        int size = 200;
        double[][] matrixA = new double[size][size];
        double[][] matrixB = new double[size][size];
        double[][] result = new double[size][size];

        // 初始化随机矩阵
        Random rand = new Random();
        for (int i = 0; i < size; i++) {
            for (int j = 0; j < size; j++) {
                matrixA[i][j] = rand.nextDouble();
                matrixB[i][j] = rand.nextDouble();
            }
        }

        // 标准矩阵乘法 O(n^3)
        for (int i = 0; i < size; i++) {
            for (int j = 0; j < size; j++) {
                result[i][j] = 0;
                for (int k = 0; k < size; k++) {
                    result[i][j] += matrixA[i][k] * matrixB[k][j];
                }
            }
        }
    }

    // ============ CPU性能测试代码结束 ============

    class DataClass {
        /**
         * Inner non-static class, so ZstdRoundTripRunner must create entries with fragment.new
         * DataClass(). raw holds the input bytes and compressed holds their Zstd output.
         */
        public byte[] raw;
        public byte[] compressed;
    }

    @Event({R.id.testPicker, R.id.clearDB, R.id.about_test_fragment_publish_mqtt_stress_test, R.id.about_test_fragment_delete_all_gallery_items, R.id.rongyunServer, R.id.test_category,
            R.id.streamGifFrameTest, R.id.about_test_fragment_time_box_dialog, R.id.about_test_fragment_device_log_flag, R.id.about_test_fragment_device_log_flag_2, R.id.about_test_fragment_value_3, R.id.about_test_fragment_save_test_pixel_beans, R.id.about_test_fragment_test_server,
            R.id.about_test_fragment_restart_mqtt_server, R.id.about_test_fragment_value_2, R.id.about_test_fragment_value, R.id.about_test_fragment_add_fragment, R.id.compressTest, R.id.about_test_fragment_value_4, R.id.test_shopify})
    private void mOnClick(View view) {
        switch (view.getId()) {
            case R.id.compressTest:
                runCpuBenchmark();
                break;
            case R.id.streamGifFrameTest:
                testLargeCompression();
                break;
            case R.id.about_test_fragment_save_test_pixel_beans:
                saveTestPixelBeans();
                break;
            case R.id.about_test_fragment_delete_all_gallery_items:
                deleteAllGalleryItems();
                break;
            case R.id.about_test_fragment_restart_mqtt_server:
                restartMqttServer();
                break;
            case R.id.about_test_fragment_device_log_flag:
                setDeviceLogFlag(0);
                break;
            case R.id.about_test_fragment_device_log_flag_2:
                setDeviceLogFlag(1);
                break;
            case R.id.about_test_fragment_publish_mqtt_stress_test:
                publishMqttStressTest();
                break;
            case R.id.testPicker:
                // Asks for storage write permission. In the superPermission callback, the database
                // export runs on a computation thread and a toast on the main thread names the
                // target folder and file.
                PermissionHelper permissionHelper = PermissionHelper.getInstance();
                permissionHelper.requestPermissions(new PermissionRequester.PermissionCallback() {
                    @Override
                    public void superPermission() {
                        Observable.just(1).map(new Function<Integer, Boolean>() {
                            @Override
                            public Boolean apply(Integer o) {
                                FileUtils.exportDatabase();
                                return true;
                            }
                        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean hasDemo) {
                                ToastUtil.showToast("在/DCIM/Brightframe/目录下，文件名 " + "brightframe_db.gif. " + "请自己改后缀");
                            }
                        });
                    }
                }, this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});

                break;
            case R.id.about_test_fragment_add_fragment: {
                FragmentHost host = this.itb;
                host.addFragment(BaseFragment.newInstance(host, ImageStyleFragment.class));
                break;
            }
            case R.id.test_category:
                openCategoryFragment();
                break;
            case R.id.about_test_fragment_test_server:
                // Flips the test-server preference. The dialog states which server is now active
                // and asks the user to log in again.
                if (PreferenceUtil.isTestServer()) {
                    PreferenceUtil.setTestServer(false);
                    new TimeBoxDialog(getActivity())
                            .builder()
                            .setMsg("现在为正式服务器，请重新登录")
                            .setPositiveButton(getString(R.string.ok), null)
                            .show();
                } else {
                    PreferenceUtil.setTestServer(true);
                    new TimeBoxDialog(getActivity())
                            .builder()
                            .setMsg("现在为测试服务器，请重新登录")
                            .setPositiveButton(getString(R.string.ok), null)
                            .show();
                }
                break;
            case R.id.test_shopify:
                FragmentHost fragmentHost = this.itb;
                fragmentHost.addFragment(BaseFragment.newInstance(fragmentHost, ShopifyStoreFragment.class));

                break;
            case R.id.about_test_fragment_time_box_dialog:
                // The edit box starts with the current mqttBinTime. On OK, the text is parsed with
                // ResourceUtils.parseInt and written straight back into the MqttRequest singleton.
                TimeBoxDialog timeBoxDialog = new TimeBoxDialog(getActivity()).builder();
                timeBoxDialog.setMsg("设置mqtt延时时间")
                        .setEdit(true)
                        .setEditText("" + MqttRequest.getInstance().mqttBinTime)
                        .setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int speed = ResourceUtils.parseInt(timeBoxDialog.getEditText());
                                LogUtils.logDebug(tag, "Speed" + speed);
                                MqttRequest.getInstance().mqttBinTime = speed;
                            }
                        })
                        .setNegativeButton(getString(R.string.voice_message_wifi_setting_fragment_negative_button), null)
                        .show();
                break;
            case R.id.clearDB:
                // The path is a plain concatenation, so dbDirPath must end with a separator.
                // SQLiteDatabase.deleteDatabase also removes the journal and other side files and
                // returns false when nothing was deleted.
                String dbDirPath = DbHelper.dbDirPath;
                String dbFileName = DbHelper.dbName;
                String dbFullPath = dbDirPath + dbFileName;
                try {
                    if (SQLiteDatabase.deleteDatabase(new File(dbFullPath))) {
                        LogUtils.logDebug(tag, "删除数据库成功");
                    } else {
                        LogUtils.logError(tag, "删除数据库失败");
                    }
                } catch (SQLiteException e) {
                    LogUtils.logError(tag, "删除数据库失败");
                }
                break;
            case R.id.rongyunServer:
                // Toggles the Rong server switch, and both branches show the same message. With no
                // break, control then falls into the default case, which does nothing.
                if(PreferenceUtil.isRongServerSwitched()){
                    PreferenceUtil.setRongServerSwitched(false);
                    new TimeBoxDialog(AboutTestFragment.this.getActivity())
                            .builder()
                            .setMsg("转换成功，请重新连接设备或者重新登陆")
                            .setPositiveButton(getString(R.string.ok), null)
                            .show();

                }else{
                    PreferenceUtil.setRongServerSwitched(true);
                    new TimeBoxDialog(AboutTestFragment.this.getActivity())
                            .builder()
                            .setMsg("转换成功，请重新连接设备或者重新登陆")
                            .setPositiveButton(getString(R.string.ok), null)
                            .show();
                }
            default:
                break;
        }
    }

    @Override
    protected void lazyLoad() {
        // Pairs with the unregister in onDestroy; between the two, onMessage receives
        // ImagePickEvent on the main thread.
        EventBusUtils.registerIfNeeded(this);

    }

    @Override
    protected void standardLoad() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void returnLoad(boolean first) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onMessage(ImagePickEvent event) {
        // Prints every crop as JSON, then sets a 0 to 10000 start and end time on the first
        // CropInfo in the event's list.
        List<CropInfo> list = event.getList();
        for (CropInfo cropInfo : list) {
            System.out.println("剪裁好了"+ JSON.toJSONString(cropInfo));
        }
        CropInfo cropInfo = list.get(0);
        cropInfo.setStartTime(0);
        cropInfo.setEndTime(10000);


    }




}
