/*
 * Runs a free-fill pixel game board and can record and replay a timed match on it. loadGameData
 * decodes the PixelBean colors into the shared DesignFillGameModel on an IO thread, then on the
 * main thread sizes the board, shows saved progress, a finished picture or a gray start board, and
 * builds the palette. Palette taps, zoom and pan feed the model while recording, and playback
 * reads those steps back on one-shot timers. Progress is stored in preferences under the bean's
 * MD5, and the board is pushed to the device after loads, resets and sync events. setPixelBean and
 * setDrawInfo must be called before standardLoad.
 */
package com.dormetec.Dormetec.view.fragment.fillGameDesign;

import com.dormetec.Dormetec.event.DataSyncEvent;
import com.dormetec.Dormetec.event.GameFinishEvent;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.WindowUtil;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.http.normal.FillMatchJson;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.activity.BaseActivity;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.designNew.boardView.BaseGridView;
import com.dormetec.Dormetec.view.fragment.fillGame.FillGameFinishFragment;
import com.dormetec.Dormetec.view.fragment.fillGame.model.FillGameDrawInfo;
import com.dormetec.Dormetec.view.fragment.fillGame.model.FillGameModel;
import com.otaliastudios.zoom.ZoomLayout;

import com.dormetec.Dormetec.utils.pixel.ColorUtils;

import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.utils.InstanceStateStore;

import io.reactivex.schedulers.Schedulers;

import com.dormetec.Dormetec.utils.AccountManager;

@ContentView(R.layout.fragment_fill_game_design)
public class FillGameDesignFragment extends BaseFragment {
    @ViewInject(R.id.pixelMainView)
    FillGameDesignView pixelMainView;
    @ViewInject(R.id.color_list)
    public RecyclerView color_list;
    /**
     * Created only in setupColorList, so the record and playback paths depend on the palette
     * having been built first.
     */
    private DesignFillGameColorAdapter colorAdapter;
    @ViewInject(R.id.fill_game_play)
    public ImageView fill_game_play;
    @ViewInject(R.id.fill_game_record)
    public ImageView fill_game_record;
    @ViewInject(R.id.fill_game_share)
    public ImageView fill_game_share;
    @ViewInject(R.id.zoomLayout)
    ZoomLayout zoomLayout;

    private String logTag = getClass().getSimpleName();

    /**
     * Set only by resizeBoard when it gets a non-null bean, and then used for sizing, for decoding
     * fill indices during playback and for the device upload.
     */
    private int columnCount;
    private int rowCount;

    private PixelBean pixelBean;
    private FillGameDrawInfo drawInfo;

    /**
     * Passed unchanged to pixelMainView.configure.
     */
    private int gridSize = 16;

    /**
     * Shared state for every path here: the current mode, the decoded colors and labels, the
     * elapsed clock, and the match steps being recorded or replayed.
     */
    private DesignFillGameModel gameModel = new DesignFillGameModel();
    /**
     * Drives the title clock and is disposed by stopTimers.
     */
    private Disposable clockTimer;
    /**
     * Created only in record mode, where it polls zoom and pan.
     */
    private Disposable zoomWatcher;

    /**
     * Flipped on each record-button press, so presses alternate between starting and saving a
     * recording.
     */
    private boolean recording = false;

    @ViewInject(R.id.pixel_layout)
    FrameLayout pixel_layout;

    @ViewInject(R.id.fill_game_match_shield)
    public View fill_game_match_shield;
    @ViewInject(R.id.fill_game_layout)
    ConstraintLayout fill_game_layout;

    /**
     * The last known view transform. restoreBoardZoom resets it, the zoom watcher compares against
     * it so only changes are recorded, and each playback step replaces either the zoom or the pan
     * while reusing the other.
     */
    private float zoom;
    private float panX;
    private float panY;

    /**
     * True while the board holds in-progress work. It gates saveTempData, the finish handling and
     * the confirmation on close.
     */
    protected boolean modified = false;

    /**
     * pixel_layout is sized as baseWidth / boardRatio and the default zoom is 1 / boardRatio. With
     * a baseWidth of 800 the layout becomes 1000 px and the zoom 1.25.
     */
    private float boardRatio = 4.0f / 5;

    /**
     * Must be set before standardLoad, because loadGameData decodes this bean's data.
     */
    public void setPixelBean(PixelBean pixelBean) {
        this.pixelBean = pixelBean;
    }

    /**
     * Must be non-null before standardLoad runs, because setupColorList and loadBoardAsync read
     * drawInfo.isFinish.
     */
    public void setDrawInfo(FillGameDrawInfo drawInfo) {
        this.drawInfo = drawInfo;
    }

    @Override
    protected void lazyLoad() {
        itb.setPlusVisibility(View.GONE);
        itb.setMenuVisibility(View.GONE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (CommonUtil.isSplitScreen(getContext())) {
            resizeBoard(null, false);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtils.logDebug(logTag, "onCreate " + savedInstanceState);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            pixelBean = InstanceStateStore.getInstance().restore(this, "FillGameDesignFragment_editPixelBean", PixelBean.class);

            Serializable serializableInfo = savedInstanceState.getSerializable("fillGameDrawInfo");
            if (serializableInfo instanceof FillGameDrawInfo) {
                drawInfo = (FillGameDrawInfo) serializableInfo;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTimers();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(DataSyncEvent event) {
        saveTempData();
        syncToDevice();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(GameFinishEvent event) {
        if (modified) {
            clearTempData();
            modified = false;
            FillGameFinishFragment fragment = BaseFragment.newInstance(itb, FillGameFinishFragment.class);
            fragment.setPixelBean(pixelBean);
            fragment.setDrawInfo(drawInfo);
            itb.replaceFragment(fragment);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtils.logDebug(logTag, "onSaveInstanceState");
        if (pixelBean != null) {
            InstanceStateStore.getInstance().save(pixelBean, "FillGameDesignFragment_editPixelBean", this);
        }

        if (drawInfo != null) {
            outState.putSerializable("fillGameDrawInfo", drawInfo);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void returnLoad(boolean isPause) {
        if (itb != null) {
            itb.setPlusVisibility(View.GONE);
            itb.setMenuVisibility(View.GONE);
        }
    }

    @Override
    protected void standardLoad() {
        gameModel.mode = DesignFillGameModel.FillGameModeEnum.FillFreeMode;
        loadGameData();
        EventBusUtils.registerIfNeeded(this);
    }

    private void loadBoardAsync() {
        // Deferred to the main thread. It picks the board content: with nothing saved and a
        // finished game it shows the full colors and leaves modified false. With saved non-empty
        // bytes it shows those. In every other case, including an empty saved array, it shows the
        // gray board. The device is synced after each of the three paths.
        Observable.just(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer f) {
                        byte[] boardBytes = loadSavedBoard();
                        // Set before the branches so that both the saved and the gray paths count
                        // as in-progress work; only the finished path resets it.
                        modified = true;
                        if (boardBytes == null && drawInfo.isFinish) {
                            pixelMainView.applyBoardBytes(ColorUtils.pixelsToRgbBytes(gameModel.getColors()));
                            modified = false;
                        } else if (boardBytes != null && boardBytes.length > 0) {
                            pixelMainView.applyBoardBytes(boardBytes);
                        } else {
                            byte[] grayBytes = ColorUtils.pixelsToRgbBytes(gameModel.getGrayColors());
                            pixelMainView.applyBoardBytes(grayBytes);
                        }
                        syncToDevice();
                    }
                });
    }

    private void loadGameData() {
        // The loading indicator is hidden on both the success and the error path.
        itb.showLoading("");
        Observable.just(1)
                .observeOn(Schedulers.io())
                .map(new Function<Integer, Integer>() {
                    @Override
                    public Integer apply(Integer v) {
                        // Runs on the IO scheduler, so decoding a large bean stays off the UI
                        // thread. The following observeOn hands the filled model to the main
                        // thread.
                        if (pixelBean != null) {
                            gameModel.setColors(ColorUtils.bytesToPixels(pixelBean.getData()));
                        }
                        return v;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                               @Override
                               public void accept(Integer s) {
                                   if (pixelBean != null) {
                                       // reDraw is true here, so pixelMainView.configure gets the
                                       // new sizes, counts and model before the labels and board
                                       // bytes are applied.
                                       resizeBoard(pixelBean, true);
                                       pixelMainView.setDotTextList(gameModel.getColorLabels());
                                       //自由制作模式要加载像素做底
                                       if (gameModel.mode == DesignFillGameModel.FillGameModeEnum.FillFreeMode) {
                                           // load board

                                           loadBoardAsync();


                                       }

                                   }
                                   // Runs even when pixelBean is null, so it then works with
                                   // whatever colors the model already holds.
                                   setupColorList();
                                   itb.hideLoading();
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable tr) {
                                itb.hideLoading();
                            }
                        });
    }

    private void updateModeButtons() {
        // Free mode hides both match buttons, and both match modes show them. startMatchPlay and
        // toggleRecordMatch change the mode without calling this, so the buttons keep their
        // current visibility.
        if (gameModel.mode == DesignFillGameModel.FillGameModeEnum.FillFreeMode) {
            fill_game_play.setVisibility(View.GONE);
            fill_game_record.setVisibility(View.GONE);
        } else if (gameModel.mode == DesignFillGameModel.FillGameModeEnum.FillMatchRecordMode) {
            fill_game_play.setVisibility(View.VISIBLE);
            fill_game_record.setVisibility(View.VISIBLE);
        } else if (gameModel.mode == DesignFillGameModel.FillGameModeEnum.FillMatchPlayMode) {
            fill_game_play.setVisibility(View.VISIBLE);
            fill_game_record.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 播放挑战
     */
    private void startMatchPlay() {
        // Centers the view and shows the shield, then switches to play mode and reloads the bean's
        // colors into the model. It uploads the board, loads the stored match and schedules its
        // first step. The steps then run in a chain until scheduleMatchStep finds none left, and
        // there it hides the shield again.
        restoreBoardZoom();
        fill_game_match_shield.setVisibility(View.VISIBLE);
        gameModel.mode = DesignFillGameModel.FillGameModeEnum.FillMatchPlayMode;
        loadBeanToBoard(pixelBean);
        syncToDevice();
        gameModel.loadMatch();
        scheduleMatchStep();
        startTimers();

    }

    private void applyMatchStep() {
        // Each step is matched on its type's ordinal value, applied, and then the next step is
        // scheduled, so the steps chain one after another.
        FillMatchJson.FillMathInfo info = gameModel.getCurrentFillInfo();
        int type = info.getType();
        LogUtils.logDebug(logTag, "match Type " + type);
        if (type == DesignFillGameModel.FillInfoTypeEnum.InfoPenType.ordinal()) {// 画笔指令
            pixelMainView.applyDeviceColors(info.getIndex());
        } else if (type == DesignFillGameModel.FillInfoTypeEnum.InfoFillType.ordinal()) {// 填色指令
            final int bankIndex = info.getIndex()[0];
            // The fill step holds a single linear index with rows columnCount * 16 wide. With
            // columnCount 2 the row width is 32, so index 70 gives x = 70 % 32 = 6 and y = 70 / 32
            // = 2.
            final int xi = bankIndex % (columnCount * 16);
            final int yi = bankIndex / (columnCount * 16);
            pixelMainView.fillAt(xi, yi);
        } else if (type == DesignFillGameModel.FillInfoTypeEnum.InfoSelectColorType.ordinal()) {// 选择颜色
            colorAdapter.setSelectedPosition(info.getColorIndex());
        } else if (type == DesignFillGameModel.FillInfoTypeEnum.InfoSelectColorType.ordinal()) {
            colorAdapter.setAlternateIcon(true);
        } else if (type == DesignFillGameModel.FillInfoTypeEnum.InfoUnSelectFillType.ordinal()) {// 切回笔
            colorAdapter.setAlternateIcon(false);
        } else if (type == DesignFillGameModel.FillInfoTypeEnum.InfoContentOffset.ordinal()) {// 偏移
            // An offset step replaces only the pan and moves with the zoom from the last zoom
            // step.
            panX = info.getOffsetX();
            panY = info.getOffsetY();
            zoomLayout.moveTo(zoom, panX, panY, true);
        } else if (type == DesignFillGameModel.FillInfoTypeEnum.InfoZoomScale.ordinal()) {// 缩放比例
            // A zoom step replaces only the zoom and keeps the last recorded pan.
            zoom = info.getZoom();
            zoomLayout.moveTo(zoom, panX, panY, true);
        }
        // Advanced before scheduling, so that scheduleMatchStep reads the following record.
        gameModel.currentIndex++;
        scheduleMatchStep();
    }

    private void scheduleMatchStep() {
        // Each step fires when the clock reaches its recorded time. For a step at 1500 ms with
        // 1200 ms elapsed, the delay is 300 ms. A negative delay means the step is already late,
        // and it is clamped to 0 so it fires at once.
        FillMatchJson.FillMathInfo info = gameModel.getCurrentFillInfo();
        if (info != null) {
            LogUtils.logDebug(logTag, "info.time " + info.getTime());
            LogUtils.logDebug(logTag, "nowTime " + gameModel.getElapsedTime());
            long dt = info.getTime() - gameModel.getElapsedTime();
            if (dt < 0) {
                dt = 0;
            }
            // A one-shot timer whose Disposable is not kept. Its callback runs on the main thread
            // because applyMatchStep touches views.
            Observable.timer(dt, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) {
                            applyMatchStep();
                        }
                    });
            LogUtils.logDebug(logTag, "下一步 " + dt);
        } else {
            LogUtils.logDebug(logTag, "!!!!!!!!!!!!!!!!! OVer !!!!!!!!!!!");
            fill_game_match_shield.setVisibility(View.GONE);
            stopTimers();
            long ms = gameModel.fillMatch.getFinishTime();
            // Formats milliseconds as seconds and three digits, so 5007 shows as 5.007 and 12345
            // as 12.345. Locale.US keeps the digits in ASCII.
            itb.setTitle(ms / 1000 + "." + String.format(java.util.Locale.US, "%03d", ms % 1000));
        }
    }

    /**
     * 录制挑战
     */
    private void toggleRecordMatch() {
        // The first press resets the view, loads the bean in record mode, uploads it, starts a new
        // match and starts the timers, including the zoom watcher. The second press saves the
        // recording and stops the timers.
        LogUtils.logDebug(logTag, "recordMatchHandle " + recording);
        if (recording == false) {
            restoreBoardZoom();
            gameModel.mode = DesignFillGameModel.FillGameModeEnum.FillMatchRecordMode;
            loadBeanToBoard(pixelBean);
            syncToDevice();

            gameModel.startNewMatch();
            // Records the current tool and color as the opening steps, so playback starts from the
            // same palette state as the recording.
            gameModel.recordFillSelect(colorAdapter.isAlternateIcon());
            gameModel.recordColorSelect(colorAdapter.getSelectedPosition());
            startTimers();
        } else {
            gameModel.saveMatchRecord();
            stopTimers();
        }
        recording = !recording;
    }

    private void loadBeanToBoard(PixelBean b) {
        // Updates only the model colors and the labels, not the board pixels; callers that need a
        // visible reset apply the bytes themselves. The bean must be non-null.
        int[] colors = ColorUtils.bytesToPixels(b.getData());
        gameModel.setColors(colors);
        pixelMainView.setDotTextList(gameModel.getColorLabels());
    }

    private void startTimers() {
        // Calls stopTimers first so that repeated starts never leave two clocks running. The clock
        // redraws the title every 93 ms using the same seconds.millis format as the end of
        // playback.
        stopTimers();
        clockTimer = Observable.interval(31 * 3, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        long ms = gameModel.getElapsedTime();
                        itb.setTitle(ms / 1000 + "." + String.format(java.util.Locale.US, "%03d", ms % 1000));
                    }
                });
        if (gameModel.mode == DesignFillGameModel.FillGameModeEnum.FillMatchRecordMode) {
            zoomWatcher = Observable.interval(1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) {
                            LogUtils.logDebug(logTag, "zoom " + zoomLayout.getZoom());
                            LogUtils.logDebug(logTag, "panX " + zoomLayout.getPanX());
                            LogUtils.logDebug(logTag, "panY " + zoomLayout.getPanY());
                            // Each value is compared with the last one seen, so a step is written
                            // only when the user has actually zoomed or panned since the previous
                            // second. The fields are updated before recording so the next poll
                            // compares against the new value.
                            if (zoomLayout.getZoom() != zoom) {
                                zoom = zoomLayout.getZoom();
                                gameModel.recordZoom(zoom);
                            }
                            if (zoomLayout.getPanX() != panX
                                    || zoomLayout.getPanY() != panY) {
                                panX = zoomLayout.getPanX();
                                panY = zoomLayout.getPanY();
                                gameModel.recordContentOffset(panX, panY);
                            }

                        }
                    });
        }
    }

    private void stopTimers() {
        // Nulling each field after disposing it makes a second call do nothing.
        if (clockTimer != null) {
            clockTimer.dispose();
            clockTimer = null;
        }
        if (zoomWatcher != null) {
            zoomWatcher.dispose();
            zoomWatcher = null;
        }
    }

    @Event({R.id.fill_game_share, R.id.title_close, R.id.title_cancel, R.id.fill_game_record, R.id.fill_game_play})
    @SuppressLint("CheckResult")
    private void mClick(View v) {
        int id = v.getId();
        if (id == R.id.title_close) {
            if (modified) {
                new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string.izoomlayoutdesign_save)).setCanceledOnTouchOutside(false)
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.myalbumfavoritelistactivity_save), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                FragmentUtils.setBackEnabled(false);

                            }
                        })
                        .setNegativeButton(getString(R.string.alarm_cancel),null).show();
                return;
            }
            itb.goBack();
        } else if (id == R.id.title_cancel) {
            new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string.fill_game_force_show)).setPositiveButton(getString(R.string.myalbumfavoritelistactivity_save), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before saveTempData, because that method writes only while modified is
                    // true, so the gray reset replaces the saved progress.
                    modified = true;
                    // Reloads the bean colors into the model so the gray board is derived from the
                    // original picture and not from the edited one.
                    loadBeanToBoard(pixelBean);
                    byte[] grayBytes = ColorUtils.pixelsToRgbBytes(gameModel.getGrayColors());
                    pixelMainView.applyBoardBytes(grayBytes);
                    saveTempData();
                    syncToDevice();
                }
            }).setNegativeButton(getString(R.string.alarm_cancel), null).show();
        } else if (id == R.id.fill_game_record) {// 录制挑战
            toggleRecordMatch();
        } else if (id == R.id.fill_game_play) {// 播放挑战
            startMatchPlay();
        } else if (id == R.id.fill_game_share) {
            // Sharing needs a bean; without one the tap does nothing.
            if (pixelBean != null) {
                pixelBean.shareToSocial((BaseActivity) getActivity(), FillGameDesignFragment.this, fragmentPermission);
            }
        }
    }


    protected void clearTempData() {
        // Needs both drawInfo and the bean. The bean's MD5 is the key that saveTempData writes
        // under; the progress under that key is cleared and the game is recorded as finished.
        if (drawInfo != null && pixelBean != null) {
            LogUtils.logDebug(logTag, "clearFillGameTempData");
            String md5 = pixelBean.getMD5();
            PreferenceUtil.clearFillGameTempData(md5);
            new FillGameModel().saveFinishedGame(md5);
        }
    }

    protected byte[] loadSavedBoard() {
        // Reads the progress that saveTempData stored under the same MD5 key. With no bean it
        // returns null, which loadBoardAsync treats like having no saved progress.
        if (pixelBean != null) {
            return PreferenceUtil.getFillGameTempData(pixelBean.getMD5());
        }
        return null;
    }

    protected void setupColorList() {
        // drawInfo must be non-null here. Share is shown only for a finished game.
        if (drawInfo.isFinish) {
            fill_game_share.setVisibility(View.VISIBLE);
        }
        color_list.setVisibility(View.VISIBLE);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 7);
        color_list.setLayoutManager(gridLayoutManager);
        // Adds 10 dp of space to the right of and below each palette cell.
        color_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.right = DensityUtil2.dp2px(getContext(), 10);
                outRect.bottom = DensityUtil2.dp2px(getContext(), 10);
            }
        });
        colorAdapter = new DesignFillGameColorAdapter();
        colorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position 0 is the tool toggle, and every other position holds a hex color
                // string.
                if (position != 0) {
                    byte[] bytes = ResourceUtils.hexStringToBytes(colorAdapter.getData().get(position));
                    // Masking with 0xFF turns each signed byte into 0–255, so the byte 0xC8
                    // becomes 200 instead of -56.
                    int color = Color.rgb(bytes[0] & 0xFF, bytes[1] & 0xFF, bytes[2] & 0xFF);
                    pixelMainView.setCurrentColor(color);
                    colorAdapter.setSelectedPosition(position);
                    gameModel.recordColorSelect(position);
                } else {
                    // The toggle switches between pen and fill, and the alternate icon marks fill.
                    // The new state is recorded so that playback can repeat the switch.
                    if (pixelMainView.getCurToolType() == BaseGridView.PixelToolType.PixelToolTypePen) {
                        pixelMainView.setCurToolType(BaseGridView.PixelToolType.PixelToolTypeFill);
                        colorAdapter.setAlternateIcon(true);
                    } else {
                        pixelMainView.setCurToolType(BaseGridView.PixelToolType.PixelToolTypePen);
                        colorAdapter.setAlternateIcon(false);
                    }
                    colorAdapter.setSelectedPosition(0);
                    gameModel.recordFillSelect(colorAdapter.isAlternateIcon());

                }
            }
        });

        color_list.setAdapter(colorAdapter);
        List<String> colorLabels = gameModel.getSortedColors();
        // The empty entry takes position 0 for the tool slot, which shifts every color one place,
        // so the first sorted color sits at position 1.
        colorLabels.add(0, "");
        colorAdapter.setNewData(colorLabels);
        // 初始化绘制颜色
        byte[] bytes = ResourceUtils.hexStringToBytes(colorAdapter.getData().get(1));
        int color = Color.rgb(bytes[0] & 0xFF, bytes[1] & 0xFF, bytes[2] & 0xFF);
        pixelMainView.setCurrentColor(color);

        colorAdapter.setSelectedPosition(1);
        updateModeButtons();
    }

    /**
     * 根据屏幕尺寸和像素行列数设置画板大小
     */
    protected void resizeBoard(PixelBean bean, boolean reDraw) {
        // A null bean keeps the previous counts, as on configuration changes. The board width is
        // the screen width, three quarters of it on tablets, and in landscape split screen the
        // screen height minus the status bar and 48 dp. The tablet check comes first.
        if (bean != null) {
            columnCount = bean.getColumnCnt();
            rowCount = bean.getRowCnt();
        }
        int baseWidth = WindowUtil.getScreenWidth();
        if (CommonUtil.isTablet(getActivity())) {
            baseWidth = WindowUtil.getScreenWidth() * 3 / 4;
        } else if (CommonUtil.isSplitScreen(getActivity())) {
            // 分屏
            if (WindowUtil.isLandscape()) {
                baseWidth = WindowUtil.getScreenHeight() - WindowUtil.getStatusBarHeight(getActivity()) - DensityUtil2.dp2px(getActivity(), 48);
            }
        }
        // The zoom viewport is a baseWidth square, and the content layer inside it is larger by 1
        // / boardRatio, so there is room to pan around the drawing.
        ViewGroup.LayoutParams layoutParams = zoomLayout.getLayoutParams();
        layoutParams.width = baseWidth;
        layoutParams.height = baseWidth;
        zoomLayout.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams1 = pixel_layout.getLayoutParams();
        layoutParams1.width = (int) (baseWidth / boardRatio);
        layoutParams1.height = layoutParams1.width;
        pixel_layout.setLayoutParams(layoutParams1);

        ViewGroup.LayoutParams params = pixelMainView.getLayoutParams();
        int newW;
        int newH;
        // Fits the grid so that its longer side is baseWidth. With 32 columns, 16 rows and a
        // baseWidth of 800, the board is 800 × 400. The integer division truncates.
        if (columnCount > rowCount) {
            newW = baseWidth;
            newH = baseWidth * rowCount / columnCount;
        } else if (columnCount < rowCount) {
            newH = baseWidth;
            newW = baseWidth * columnCount / rowCount;
        } else {
            newW = baseWidth;
            newH = baseWidth;
        }
        params.width = newW;
        params.height = newH;
        pixelMainView.setLayoutParams(params);
        // The maximum zoom is twice the larger count, so 32 columns allow a zoom of 64.
        int zoomScale = Math.max(columnCount, rowCount);

        zoomLayout.setMaxZoom(zoomScale * 2, 1);
        zoomLayout.setZoomEnabled(true);

        // This listener only logs the new bounds.
        zoomLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                LogUtils.logDebug(logTag, "onLayoutChange " + left + " " + top + " " + right + " " + bottom);
            }
        });
        // Runs after the layout params are set, because restoreBoardZoom reads those params to
        // center the view.
        restoreBoardZoom();
        if (reDraw) {
            pixelMainView.configure(newW, newH, columnCount, rowCount, gridSize, gameModel);
        }

        // 是否使用分屏功能
        if (CommonUtil.isSplitScreen(getActivity())) {
            ConstraintSet set = new ConstraintSet();
            set.clone(fill_game_layout);
            // 手机分屏横屏、平板分屏
            if (WindowUtil.isLandscape()) {
                set.connect(R.id.color_list, ConstraintSet.TOP, R.id.fill_game_center_view, ConstraintSet.BOTTOM);
                set.connect(R.id.color_list, ConstraintSet.START, R.id.zoomLayout, ConstraintSet.END);
            } else {
                set.connect(R.id.color_list, ConstraintSet.TOP, R.id.zoomLayout, ConstraintSet.BOTTOM);
                set.connect(R.id.color_list, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            }
            set.applyTo(fill_game_layout);
        }
    }

    protected void restoreBoardZoom() {
        // Deferred to a later main-thread message and computed from the layout params, not from
        // measured sizes. With baseWidth 800, pixel_layout is 1000 px and drawSize 800, so both
        // pans are -(1000 - 800) / 2 = -100 at zoom 1.25.
        Observable.just(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) {
                        int drawSize = Math.max(pixelMainView.getLayoutParams().width, pixelMainView.getLayoutParams().height);
                        int centerPanPix = -(pixel_layout.getLayoutParams().width - drawSize) / 2;
                        LogUtils.logDebug(logTag, "restoreBoardZoom " + centerPanPix);
                        zoom = 1 / boardRatio;
                        panX = panY = centerPanPix;
                        zoomLayout.moveTo(zoom, panX, panY, true);
                    }
                });
    }

    protected void saveTempData() {
        // Writes only in-progress work for a known bean, reading the live board bytes and storing
        // them under the MD5 key that loadSavedBoard reads.
        if (modified && pixelBean != null) {
            LogUtils.logDebug(logTag, "saveFillGameTempData");
            byte[] bytes = pixelMainView.getBoardBytes();
            PreferenceUtil.saveFillGameTempData(pixelBean.getMD5(), bytes);
        }
    }

    protected void syncToDevice() {
        //如果是设备是WIFI版本并且已经登录了，或者是蓝牙版本，才去更新设备
        if ((DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode
                && AccountManager.getInstance().isLoggedIn())
                || DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.BlueArchMode) {
            PixelBean
                    .initWithMultiPixelData(pixelMainView.getBoardBytes(),
                            rowCount, columnCount, 0, false)
                    .playToDevice()
                    .subscribe();
        }
    }
}
