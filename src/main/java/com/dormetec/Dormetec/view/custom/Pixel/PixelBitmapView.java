/*
 * Shows pixel artwork in a FrameLayout that stacks an image view under a grid overlay, and can add
 * a planet view and a text overlay on top. Content arrives by file id (cached bytes, or a blocking
 * download on a shared pool), by URL (cached copy first, refreshed when stale), or from a
 * PixelBean converted into frames. Animated frames collect in bitmapList under bitmapLock, and an
 * interval cycles them every speed milliseconds. Each loader first disposes the previous decode
 * pipeline and frame interval. The download pool, the registry of running intervals and the
 * planet/text playback disposable are static, so they are shared by every instance.
 */
package com.dormetec.Dormetec.view.custom.Pixel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.cloud.PixelTextJson;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.GlideApp;

import io.reactivex.disposables.Disposable;

import pixelconvert.ConvertRequest;
import pixelconvert.ScrollConverter;
import pixelconvert.AllSandConverter;
import com.dormetec.Dormetec.utils.pixel.ColorUtils;
import pixelconvert.PixelTextConverter;

import java.io.InterruptedIOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import com.dormetec.Dormetec.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.dormetec.Dormetec.utils.cache.PixelMemoryCache;

import settings.AppSettings;

import pixeldata.PixelBitmapDecoder;
import pixeldata.PixelDataUtil;
import pixeldata.PixelFrameInfo;

/**
 * Children stack in the order they are added: image view at the bottom, grid overlay above it,
 * then planet or text views added later.
 */
public class PixelBitmapView extends FrameLayout {


    private PixelGridView gridView;
    private AppCompatImageView imageView;

    private PixelTextImageView textView;
    private PixelPlanetView planetView;
    /**
     * Created by initMultiTextView and then read by setMultiTextActivityView, so text dot
     * positions can only be asked for after that setup has run.
     */
    private PixelTextConverter multiTextPixelToBitmap;
    /**
     * The current load pipeline; null means nothing is loading, which onAttachedToWindow checks
     * before it resumes a download.
     */
    private Disposable decodeDisposable;
    /**
     * The running frame-cycling interval; while it is non-null and live it is also registered in
     * StaticDisposable.
     */
    private Disposable bitmapDisposable;
    private String TAG = getClass().getSimpleName();
    private String name = "";
    private static int MaxThreads = 6;
    /**
     * One pool of six threads serves the file-id downloads of every instance, so further
     * concurrent downloads wait in its queue.
     */
    public static ExecutorService downloadExec = Executors.newFixedThreadPool(MaxThreads);

    /**
     * Registry of live frame intervals across all instances; it also serves as the lock that
     * guards StaticBitmapCnt.
     */
    private static List<Disposable> StaticDisposable = new ArrayList<>();
    private static int cnt = 0;
    private static int StaticBitmapCnt = 0;
    protected boolean transferFlag = false;
    public int forceSpeed = 0;
    private List<Bitmap> bitmapList = new ArrayList<>();
    private Object bitmapLock = new Object();
    /**
     * Grows by one on every tick and is reduced modulo the list size when a frame is picked, so it
     * is reset to 0 whenever the list is refilled.
     */
    private int bitmapIndex = 0;
    /**
     * Milliseconds between animation frames, read when the interval starts; a source value of 0 is
     * replaced by 1000.
     */
    private int speed = 100;
    /**
     * Id of the file this view should show; results for any other id are dropped, and null (URL or
     * bean content) prevents resuming on attach.
     */
    private String fileId = null;
    public boolean dynamicShowText = false;

    public PixelBitmapView(Context context) {
        super(context);
        initView(context, null);
    }

    public PixelBitmapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public PixelBitmapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Builds the image and grid children and applies an optional source resource; any exception is
     * swallowed, so the view can be left partly built.
     */
    private void initView(Context context, AttributeSet attrs) {
        try {
            setTag(0);
            imageView = new PixelImageView(context);
            addView(imageView);
            if (imageView == null) {
                return;
            }
            // After addView, FrameLayout has given the child default params; these are changed to
            // fill the parent.
            ViewGroup.LayoutParams viewParam = imageView.getLayoutParams();
            viewParam.width = LayoutParams.MATCH_PARENT;
            viewParam.height = LayoutParams.MATCH_PARENT;
            imageView.setLayoutParams(viewParam);

            gridView = new PixelGridView(context);
            addView(gridView);
            if (gridView == null) {
                return;
            }
            ViewGroup.LayoutParams girdLayoutParams = gridView.getLayoutParams();
            girdLayoutParams.width = LayoutParams.MATCH_PARENT;
            girdLayoutParams.height = LayoutParams.MATCH_PARENT;
            gridView.setLayoutParams(girdLayoutParams);

            // The first attribute of the StrokeImageView styleable is read as a resource id, and
            // -1 means the attribute was not set.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StrokeImageView);
            int resId = ta.getResourceId(0, -1);
            if (resId != -1) {
                imageView.setImageResource(resId);
            }
            ta.recycle();
        } catch (Exception ignored) {
        }

    }

    public Drawable getDrawable() {
        return imageView.getDrawable();
    }

    /**
     * Hides the grid and drops any text overlay so that only the plain resource image shows.
     */
    public void setImageResource(int resID) {
        setNormalView();
        gridView.setVisibility(GONE);
        removeImageMultiText();
        imageView.setImageResource(resID);
    }

    public void setImageURI(Uri uri) {
        imageView.setImageURI(uri);
    }

    public void setImageBitmap(Bitmap bitmap, int zoom) {
        // The zoom goes to the grid before the bitmap is applied to the image view.
        gridView.setImageZoom(zoom);
        setImageBitmap(bitmap);
    }

    public void setImageDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    /**
     * Makes the view a square of the given side; getLayoutParams is null until params exist, so
     * call this only once the view has params from a parent.
     */
    public void setSize(int width) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = width;
        layoutParams.width = width;
        this.setLayoutParams(layoutParams);
        invalidate();
    }

    /**
     * stopDynamicPlay is static, so this also stops planet or text playback started by any other
     * instance.
     */
    public synchronized void release() {
        stopDownloadDecode();
        stopBitmapInterval();
        stopDynamicPlay();
    }

    /**
     * Only acts on a live interval, which keeps StaticBitmapCnt balanced with the increment in
     * startBitmapInterval.
     */
    private void stopBitmapInterval() {
        if (bitmapDisposable != null && !bitmapDisposable.isDisposed()) {
            LogUtils.logDebug(TAG, "stopBitmapInterval " + name);
            synchronized (StaticDisposable) {
                StaticDisposable.remove(bitmapDisposable);
            }
            synchronized (bitmapLock) {
                // Emptying the list under the lock means a tick that is already queued finds no
                // frames and draws nothing.
                bitmapList.clear();
            }
            bitmapDisposable.dispose();
            synchronized (StaticDisposable) {
                StaticBitmapCnt--;
            }
        }
        bitmapDisposable = null;
    }

    public void setDrawLineOnlyFlag(boolean flag) {
        gridView.setDrawLineOnlyFlag(flag);
    }

    public void setDrawLine(boolean draw) {
        gridView.setDrawLine(draw);
    }

    public void setName(String name) {
        this.name = name;
    }

    private void stopDownloadDecode() {
        if (decodeDisposable != null && !decodeDisposable.isDisposed()) {
            decodeDisposable.dispose();
        }
        decodeDisposable = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void finalize() throws Throwable {
        LogUtils.logDebug(TAG, "finalize cnt " + (--cnt) + " bitmapCnt " + name);
        super.finalize();
    }

    public void setImageViewWithFileId(String fileId) {
        setImageViewWithFileId(fileId, "");
    }

    /**
     * Cancels earlier work, blanks the image, then gets the bytes from the memory cache or
     * downloads and caches them on the shared pool, and hands them to setImageViewWithData on an
     * io thread.
     */
    @SuppressLint("CheckResult")
    public synchronized void downloadAndSetView(final String fileId, String name) {
        stopDownloadDecode();
        stopBitmapInterval();
        // An empty id stops current work but returns before the blanking step, so the previous
        // bitmap stays.
        if (TextUtils.isEmpty(fileId)) {
            return;
        }
        setImageBitmap(null);
        decodeDisposable = Observable.create((ObservableOnSubscribe<byte[]>) emitter -> {
            byte[] content = PixelMemoryCache.getInstance().getCacheData(fileId);
            // A zero-length cache entry is treated as a miss.
            if (content == null || content.length == 0) {
                try {
                    LogUtils.logDebug(TAG, "下载 " + name);
                    content = BaseParams.downloadFileSync(fileId);
                    LogUtils.logDebug(TAG, "下载OK " + name);
                    PixelMemoryCache.getInstance().putPixelData(fileId, content);
                } catch (InterruptedIOException ignored) {
                    LogUtils.logError(TAG, "下载被中断 " + name);
                    emitter.onComplete();
                    return;
                } catch (Throwable t) {
                    LogUtils.logError(TAG, "图片不存在 " + name);
                    emitter.onError(t);
                    return;
                }
            }
            emitter.onNext(content);
            emitter.onComplete();

        })
                .subscribeOn(Schedulers.from(downloadExec))
                .observeOn(Schedulers.io())
                .flatMap(data -> {
                    // Drop data for a file that is no longer the one shown.
                    if (fileId != null && !fileId.equals(PixelBitmapView.this.fileId)) {
                        // For example, if the view moved from id A to id B while A was
                        // downloading, A's bytes arrive with this.fileId equal to B; this
                        // exception goes to the error handler, which logs it and clears the image.
                        throw new RuntimeException(new Throwable("fileId 不匹配 " + name));
                    }
                    // The returned observable emits once per decoded frame; flatMap merges those
                    // emissions and their values are ignored.
                    return setImageViewWithData(data, fileId);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ignored -> {
                }, t -> {
                    LogUtils.logError(TAG, "中断 " + name + " " + t.getMessage());
                    if (t instanceof InterruptedIOException) {
                        LogUtils.logError(TAG, "被中断不null");
                    } else {
                        setImageBitmap(null);
                    }
                });
    }

    /**
     * The id and name are stored before downloading, because the mismatch check and the resume in
     * onAttachedToWindow both read them.
     */
    public void setImageViewWithFileId(final String fileId, String name) {
        setNormalView();
        this.fileId = fileId;
        this.name = name;
        LogUtils.logDebug(TAG, "setImageViewWithFileId " + name);
        downloadAndSetView(fileId, name);
    }

    public void clearAlbumCoverCache(int albumId) {
        // For example, albumId 7 removes the cache entry "userdata/dormetec_thumb/album/7.webp".
        String key = "userdata/dormetec_thumb/album/" + albumId + ".webp";
        PixelMemoryCache.getInstance().remove(key);
    }

    public String getAlbumCoverImageUrl(int resId) {
        String host = AppSettings.getInstance().getHost();
        // For example, resId 7 gives ".../userdata/dormetec_thumb/album/7.webp" on port 9000 of
        // the host taken from the settings.
        return "http://" + host + ":9000/userdata/dormetec_thumb/album/" + resId + ".webp";
    }

    @SuppressLint("CheckResult")
    public synchronized void setImageViewWithUrl(int key, String url, int repeatTime, int defaultViewId) {
        // A null fileId keeps onAttachedToWindow from restarting a file download for this content.
        this.fileId = null;
        stopDownloadDecode();
        stopBitmapInterval();
        setNormalView();
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Show the cached copy first, then refresh it from the device when it is stale.
        decodeDisposable = Observable.create((ObservableOnSubscribe<byte[]>) emitter -> {
            // Bytes are cached under the URL's path, while the int key only tracks save time.
            URI uri = new URI(url);
            String stringKey = uri.getPath();
            byte[] content = PixelMemoryCache.getInstance().getCacheData(stringKey);
            if (PixelDataUtil.isNormalImage(content)) {
                emitter.onNext(content);
            } else {
                // An empty array still reaches the subscriber, which then shows the default
                // drawable straight away.
                emitter.onNext(new byte[0]);
                content = null;
            }
            // Downloads only when connected and the cached copy is missing or stale; for example,
            // saved at 1000 s, repeatTime 600, now 1700 s gives 700 > 600, so it downloads.
            if (AppSettings.getInstance().isConnected() && (content == null ||
                    System.currentTimeMillis() / 1000 - PixelMemoryCache.getInstance().getSaveTime(key) > repeatTime)) {
                try {
                    byte[] downloadData = BaseParams.downloadFileSync(url);
                    // Checked after the blocking download, so a disposed pipeline emits nothing
                    // more.
                    if (Thread.currentThread().isInterrupted()) {
                        emitter.onComplete();
                        return;
                    }
                    // Only valid image bytes are cached and shown; the save time is updated either
                    // way, so a bad download is retried only after repeatTime has passed again.
                    if (PixelDataUtil.isNormalImage(downloadData)) {
                        LogUtils.logDebug(TAG, "setImageViewWithUrl isNormal " + stringKey);
                        PixelMemoryCache.getInstance().putPixelData(stringKey, downloadData);
                        emitter.onNext(downloadData);
                    }
                    PixelMemoryCache.getInstance().updateSaveTime(key);
                    emitter.onComplete();
                } catch (Throwable e) {
                    LogUtils.logError(TAG, "setImageViewWithUrl error " + e.getMessage());
                    emitter.onComplete();
                }
            } else {
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    LogUtils.logDebug(TAG, "setImageViewWithUrl dataLen " + data.length);
                    if (PixelDataUtil.isNormalImage(data)) {
                        GlideApp.with(GlobalApplication.getInstance()).load(data).into(imageView);
                    } else {
                        imageView.setImageDrawable(getResources().getDrawable(defaultViewId));
                    }
                }, t -> LogUtils.logError(TAG, "setImageViewWithUrl " + t.getMessage()));
    }

    /**
     * Resets the frames, then either decodes a plain image directly or reads the frame speed and
     * grid size from pixel data and decodes its frames.
     */
    @SuppressLint("CheckResult")
    public Observable<Boolean> setImageViewWithData(byte[] data, String fileId) {
        // Uses the same monitor as the synchronized methods, so the reset cannot interleave with a
        // load or with startBitmapInterval.
        synchronized (this) {
            stopBitmapInterval();
            synchronized (bitmapLock) {
                bitmapIndex = 0;
                bitmapList.clear();
            }
        }

        if (PixelDataUtil.isNormalImage(data)) {
            return setImageNormal(data, fileId);
        }
        speed = PixelFrameInfo.getSpeed(data);
        if (speed == 0) {
            speed = 1000;
        }
        // setDrawLine touches the grid view, so it runs on the main thread; a grid count of 3
        // draws lines, and a count of 4 or more does not.
        Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(ignored -> {
            int lineCount = PixelFrameInfo.getGridCount(data);
            setDrawLine(lineCount < 4);
        });
        return PixelBitmapDecoder.decode(data, fileId)
                .map(bitmap -> {
                    if (Thread.currentThread().isInterrupted()) {
                        LogUtils.logError(TAG, "setImageViewRX 中断 " + name);
                        return true;
                    }
                    synchronized (bitmapLock) {
                        PixelBitmapView.this.bitmapList.add(bitmap);
                    }
                    // Only the first frame starts the interval; later frames join the list it
                    // reads on each tick, so playback extends while decoding continues.
                    if (PixelBitmapView.this.bitmapList.size() == 1) {
                        startBitmapInterval();
                    }
                    return true;
                });
    }

    /**
     * Decodes on an io thread and sets the bitmap on the main thread; if decoding fails,
     * BitmapFactory returns null, RxJava's map rejects it with an error, and the caller's error
     * handler runs.
     */
    private Observable<Boolean> setImageNormal(byte[] data, String fileId) {
        return Observable.just(1).observeOn(Schedulers.io())
                .map(ignored -> BitmapFactory.decodeByteArray(data, 0, data.length))
                .observeOn(AndroidSchedulers.mainThread())
                .map(bitmap -> {
                    if (Thread.currentThread().isInterrupted()) {
                        LogUtils.logDebug(TAG, "setImageViewRX 普通被中断");
                        return true;
                    }
                    imageView.setImageBitmap(bitmap);
                    return true;
                });
    }

    @SuppressLint("CheckResult")
    private synchronized void startBitmapInterval() {
        // Stopping a live interval also empties bitmapList, so callers stop the old interval
        // before they fill the list.
        stopBitmapInterval();
        if (bitmapList.isEmpty()) {
            LogUtils.logDebug(TAG, "没有数据，不要开始 " + name);
            return;
        }
        // The first tick fires immediately and later ticks fire every speed milliseconds; with 3
        // frames and bitmapIndex 4, frame 4 % 3 = 1 is shown.
        bitmapDisposable = Observable.interval(0, speed, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ignored -> {
                    if (Thread.currentThread().isInterrupted()) {
                        return;
                    }
                    synchronized (bitmapLock) {
                        if (!bitmapList.isEmpty()) {
                            // Logs once per full pass through the frames.
                            if (bitmapIndex % bitmapList.size() == 0) {
                                LogUtils.logDebug(TAG, "startBitmapInterval " + name + ", size " + StaticDisposable.size());
                            }
                            setImageBitmap(bitmapList.get(bitmapIndex % bitmapList.size()));
                            ++bitmapIndex;
                        }
                    }
                }, t -> LogUtils.logDebug(TAG, "startBitmapInterval 被中断 " + name + " " + t.getMessage()));
        // Registers the interval and counts it; stopBitmapInterval undoes both steps.
        synchronized (StaticDisposable) {
            StaticDisposable.add(bitmapDisposable);
            ++StaticBitmapCnt;
        }
    }

    /**
     * Restores the image and grid layers and discards any planet view.
     */
    public void setNormalView() {
        gridView.setVisibility(VISIBLE);
        imageView.setVisibility(VISIBLE);

        if (planetView != null) {
            removeView(planetView);
            planetView = null;
        }
    }

    /**
     * The planet view is sized from the measured width, which is 0 if layout has not run yet; the
     * image and grid are hidden and any text overlay is removed.
     */
    public void setPlanetView(Context context) {
        if (planetView == null) {
            planetView = new PixelPlanetView(context, getMeasuredWidth());
            addView(planetView);
            if (planetView == null) {
                return;
            }
            ViewGroup.LayoutParams planetViewParam = planetView.getLayoutParams();
            planetViewParam.width = LayoutParams.MATCH_PARENT;
            planetViewParam.height = LayoutParams.MATCH_PARENT;
            planetView.setLayoutParams(planetViewParam);
        }
        gridView.setVisibility(GONE);
        imageView.setVisibility(GONE);
        if (textView != null) {
            removeView(textView);
            textView = null;
        }
    }

    public void setPlanetViewData(byte[] data) {
        // Requires planetView, which setPlanetView creates.
        planetView.setByteData(data);
    }

    /**
     * Index of the next planet frame to show.
     */
    private int index = 0;

    private void setPlanetDynamicPlay(PixelBean pixelBean) {
        List<byte[]> list = pixelBean.getListDataS();
        // The single-argument interval waits one period before its first tick; with validCnt 3,
        // indices go 0, 1, 2, 0 and so on; the disposable is the static one shared by all
        // instances.
        dynamicDisp = Observable.interval(pixelBean.getSpeed(), TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((aLong) -> {
                    setPlanetViewData(list.get(index));
                    index++;
                    if (index >= pixelBean.getValidCnt()) {
                        index = 0;
                    }
                });
    }

    /**
     * Converts a valid bean into frames on an io thread and starts cycling them; an invalid bean
     * is ignored and leaves the current view as it is.
     */
    @SuppressLint("CheckResult")
    public synchronized void setImageWithPixelBean(PixelBean pixelBean) {
        if (!pixelBean.isValid()) {
            return;
        }
        setNormalView();
        stopBitmapInterval();
        stopDownloadDecode();
        // Grid lines are drawn when either dimension is under 4 cells.
        setDrawLine(pixelBean.getRowCnt() < 4 || pixelBean.getColumnCnt() < 4);
        speed = pixelBean.getSpeed();
        if (speed == 0) {
            speed = 1000;
        }
        this.fileId = null;
        synchronized (bitmapLock) {
            bitmapIndex = 0;
            bitmapList.clear();
        }
        decodeDisposable = Observable.create(new ObservableOnSubscribe<List<Bitmap>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Bitmap>> emitter) throws Exception {
                if (pixelBean.getData() == null) {
                    emitter.onError(new Throwable());
                    return;
                }
                List<Bitmap> bitmaps = new ArrayList<>();
                PixelDataConverter converter = null;
                if (pixelBean.isPicOrAniType() || pixelBean.isMultiAniType() || pixelBean.isMultiPicType() || Boolean.valueOf(pixelBean.isLedType())) {
                    converter = new PixelTextConverter();
                } else if (pixelBean.isAllSandType()) {
                    converter = new AllSandConverter();
                } else if (pixelBean.isScrollType()) {
                    converter = new ScrollConverter();
                }
                // Planet frames are shown by the planet view, not as bitmaps.
                if (Boolean.valueOf(pixelBean.isAllPlanetType())) {
                    emitter.onNext(bitmaps);
                } else {
                    converter.setTransferFlag(transferFlag);
                    ConvertRequest request = new ConvertRequest();
                    request.pixelBean = pixelBean;
                    converter.setRequest(request);
                    converter.setDynamicShowText(dynamicShowText);
                    // Produces all frames in one call.
                    bitmaps = converter.convert(true);
                    if (Thread.currentThread().isInterrupted()) {
                        LogUtils.logDebug(TAG, "setImageViewRX 中断");
                        emitter.onError(new Throwable("Thread is interrupted"));
                        return;
                    }
                    // Drops the references to the bean once conversion is done.
                    request.pixelBean = null;
                    converter.setRequest(null);
                    emitter.onNext(bitmaps);
                }
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(bitmaps -> {
                    synchronized (bitmapLock) {
                        bitmapList.addAll(bitmaps);
                    }
                    // Runs on an io thread; startBitmapInterval is synchronized on this view, so
                    // it cannot overlap other loads.
                    startBitmapInterval();
                    return true;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ignored -> {
                }, t -> {
                    LogUtils.logDebug(TAG, "setImageView " + t.getMessage());
                    if (t instanceof InterruptedIOException) {
                        LogUtils.logError(TAG, "被中断不null");
                    } else {
                        setImageBitmap(null);
                    }
                });
    }

    public void setDynamicShowText(boolean value) {
        dynamicShowText = value;
    }

    /**
     * Prepares a converter whose dot positions setMultiTextActivityView asks for by text index.
     */
    public void initMultiTextView(PixelBean pixelBean) {
        multiTextPixelToBitmap = new PixelTextConverter();
        ConvertRequest request = new ConvertRequest();
        request.pixelBean = pixelBean;
        multiTextPixelToBitmap.setRequest(request);
        multiTextPixelToBitmap.prepare();
    }

    /**
     * Creates the text overlay only once; its pixel width is columns times cell width, set beside
     * the view's width.
     */
    public void initImageMultiText(Context context, PixelBean pixelBean) {
        if (textView == null) {
            textView = new PixelTextImageView(context);
            addView(textView);
        }
        textView.setInfo(getWidth(), pixelBean.getColumnCnt() * pixelBean.getWidth(), pixelBean.getTextJson());
        initMultiTextView(pixelBean);
    }

    public void removeImageMultiText() {
        if (textView != null) {
            removeView(textView);
            textView = null;
        }
    }

    public void stopAni() {
    }

    @SuppressLint("CheckResult")
    public void setMultiTextActivityView(PixelTextImageView textImageView, final int textIndex) {
        Observable.just(1).observeOn(Schedulers.io())
                .map(integer -> multiTextPixelToBitmap.getDotPosList(textIndex))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integers -> {
                    if (textImageView != null) {
                        textImageView.setDotPosList(integers);
                    }
                });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        synchronized (this) {
            stopDownloadDecode();
            stopBitmapInterval();
        }
    }

    /**
     * Static and shared: only one planet or text playback runs at a time across every instance.
     */
    private static Disposable dynamicDisp = null;

    public static void stopDynamicPlay() {
        if (dynamicDisp != null && !dynamicDisp.isDisposed()) {
            dynamicDisp.dispose();
        }
        dynamicDisp = null;
    }

    /**
     * Stops any earlier playback, then prefers planet content, then text, and otherwise removes
     * the text overlay.
     */
    public void tryToDynamicPlay(Context context, PixelBean pixelBean) {
        LogUtils.logDebug(TAG, "tryToDynamicPlay");
        stopDynamicPlay();
        if (Boolean.valueOf(pixelBean.isAllPlanetType())) {
            startPlayPlanet(pixelBean);
        } else if (pixelBean.getTextJson() != null) {
            startTryMultiTextView(context, pixelBean);
        } else {
            removeImageMultiText();
        }
    }

    private int multiTextIndex = 0;

    private void startTryMultiTextView(Context context, PixelBean pixelBean) {
        multiTextIndex = 0;
        if (pixelBean.getTextJson() != null && !TextUtils.isEmpty(pixelBean.getTextJson().text)) {
            PixelTextJson textJson = pixelBean.getTextJson();
            initImageMultiText(context, pixelBean);
            // Ticks every text speed period on an io thread, and each tick advances multiTextIndex
            // by one.
            dynamicDisp = Observable.interval(textJson.getSpeed(), TimeUnit.MILLISECONDS).observeOn(Schedulers.io())
                    .subscribe((aLong) -> setImageMultiText(multiTextIndex++));
        } else {
            removeImageMultiText();
        }
    }

    public void setImageMultiText(int index) {
        setMultiTextActivityView(textView, index);
    }

    @SuppressLint("CheckResult")
    private void startPlayPlanet(PixelBean pixelBean) {
        index = 0;
        setPlanetView(GlobalApplication.getInstance());
        if (pixelBean.getType() == 8) {
            setPlanetDynamicPlay(pixelBean);
        } else {
            setPlanetViewData((byte[]) pixelBean.getListDataS().get(0));
        }
    }

    public void setTransferFlag(boolean value) {
        this.transferFlag = value;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.logDebug(TAG, "onAttachedToWindow " + name);
        if (!TextUtils.isEmpty(fileId) && decodeDisposable == null && bitmapDisposable == null) {
            LogUtils.logDebug(TAG, "继续下载播放 " + name);
            downloadAndSetView(fileId, name);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
}
