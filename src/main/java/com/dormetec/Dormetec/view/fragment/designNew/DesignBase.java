/*
 * Abstract base for design editor fragments. It holds the board view, the speed seek bar and the
 * design state (draw mode, scroll mode, grid size, photo flag) and turns them into a PixelBean.
 * The kind of data used, sand, scroll or multi-frame, follows the draw mode. Speed is converted
 * between seek bar position and animation speed through DesignModel, with sand using its own
 * default and maximum. sendToDevice2 plays the built bean on the device. sendTextToDevice encodes
 * text into packets and writes them on an io thread, and a new text send cancels the one still
 * running. exitWithConfirm asks before leaving in fill-game or modified-board cases.
 */
package com.dormetec.Dormetec.view.fragment.designNew;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.cloud.PixelTextJson;
import com.dormetec.Dormetec.bluetooth.SppProc;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.event.pixel.PixelAnimation;
import com.dormetec.Dormetec.device.DeviceManager;
import com.dormetec.Dormetec.enums.DrawModeEnum;
import com.dormetec.Dormetec.enums.ScrollModeEnum;
import com.dormetec.Dormetec.enums.design.DesignFromEnum;
import com.dormetec.Dormetec.http.SandJson;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.pixel.PixelEncoder;
import com.dormetec.Dormetec.utils.photoPixel.CameraPhotoHelper;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.designNew.boardView.PixelMainView;
import com.dormetec.Dormetec.view.fragment.designNew.model.DesignModel;
import com.dormetec.Dormetec.view.fragment.fillGame.e.FillGameState;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.layout_design)
public abstract class DesignBase extends BaseFragment {

    /** A design handed in to be edited (JumpControl.openDesign); its frames load when the screen starts. */
    protected PixelBean initialBean;

    public void setPixelBean(PixelBean pixelBean) {
        this.initialBean = pixelBean;
    }
    /**
     * Log tag for the text-send messages; it is the concrete subclass's simple name.
     */
    private String className = this.getClass().getSimpleName();
    @ViewInject(R.id.pixelMainView)
    public PixelMainView pixelMainView;
    // The drawing editor (DesignFragment) names the same board grid_view
    @ViewInject(R.id.pixelMainView)
    public PixelMainView grid_view;

    @ViewInject(R.id.speedSeekBar)
    public SeekBar speedSeekBar;

    public String textContent = "";

    /**
     * Written into every built bean as 1 or 0.
     */
    protected boolean photoFlag = false;

    protected int originalGalleryId = 0;

    /**
     * Only read when designFrom is FROM_FILL_GAME; it decides whether leaving needs a confirmation
     * dialog.
     */
    protected boolean confirmExit = false;
    protected DesignFromEnum designFrom;
    protected PixelBean pixelBean;

    protected PixelAnimation dataHelper;

    /**
     * Its ordinal is used as the scroll mode value, both in scroll beans and as the key for saved
     * speeds, so reordering the enum changes those values.
     */
    protected ScrollModeEnum scrollMode = ScrollModeEnum.ONE_ONE;

    /**
     * Private so that changes go through setDrawMode, which also updates the board view.
     */
    private DrawModeEnum drawMode = DrawModeEnum.DrawNormal;

    protected CameraPhotoHelper photoPixelHelper = new CameraPhotoHelper();

    /**
     * The text send in progress, or null. It is read and written under lock and cleared by its own
     * completion handler only if no newer send has replaced it.
     */
    private Disposable sendDisposable;

    protected FillGameState fillGameState;

    protected DeviceFunction.GalleryModeEnum galleryMode = DeviceFunction.GalleryModeEnum.getGalleryMode();

    public DesignBase(){
        GlobalApplication.getInstance().getUserInfo().getScore();
        lock = new Object();
    }

    private final int defaultSpeed = Constant.defaultSpeed;
    protected final int maxSpeed = Constant.maxSpeed;

    /**
     * Read from the application once, when the fragment is created.
     */
    protected int userGalleryId = GlobalApplication.getInstance().getGalleryColumns();

    /**
     * Grid size of a multi-screen design, 1 x 1 for a single screen. Text JSON needs both values
     * above 1, and sand type 2 needs their product above 1.
     */
    protected int columnCount = 1;
    protected int rowCount = 1;

    private final Object lock;

    /**
     * Writes each packet synchronously on the io scheduler with a 40 ms pause between them, so
     * five packets take about 200 ms. Any exception, including the interruption caused by dispose,
     * ends the loop quietly. current[0] remembers the disposable this call created. Callers hold
     * lock, so the completion handler waits until both sendDisposable and current[0] have been
     * assigned.
     */
    private void sendTextPackets(List<byte[]> packets) {
        final Disposable[] current = new Disposable[1];

        sendDisposable = Observable.just(packets)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<List<byte[]>, Integer>() {
                    @Override
                    public Integer apply(List<byte[]> lists) throws Exception {
                        // A null packet list completes without writing anything.
                        if (lists == null) {
                            return 0;
                        }
                        try {
                            // packets are written one by one with a short pause in between
                            for (int i = 0; i < lists.size(); i++) {
                                byte[] bytes = lists.get(i);
                                LogUtils.logDebug(className, "文字发送一次 " + i);
                                SppService.getInstance().writeSync(bytes, false);
                                Thread.sleep(40);
                            }
                        } catch (Exception e) {

                        }
                        return 0;
                    }

                })
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        synchronized (lock) {
                            // Clears the field only if it still refers to this send, so a
                            // finishing old send cannot erase a newer one.
                            if (sendDisposable == current[0]) {
                                sendDisposable = null;
                            }
                        }
                    }
                });
        current[0] = sendDisposable;
    }

    /**
     * In FROM_FILL_GAME it asks only when confirmExit is set. Otherwise it asks when the board was
     * modified, unless the design came from chat. Every path that goes ahead calls
     * FragmentUtils.setBackEnabled(false), and Cancel just closes the dialog.
     */
    protected void exitWithConfirm() {
        if (this.designFrom == DesignFromEnum.FROM_FILL_GAME) {
            if (this.confirmExit) {
                new TimeBoxDialog(getActivity()).builder()
                        .setMsg(getString(R.string.cancel_to_quit_tip))
                        .setCanceledOnTouchOutside(false)
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.sure), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                FragmentUtils.setBackEnabled(false);
                            }
                        }).setNegativeButton(getString(R.string.cancel), null).show();
            } else {
                FragmentUtils.setBackEnabled(false);
            }
            return;
        } else if (this.pixelMainView.isModify() && this.designFrom != DesignFromEnum.FROM_CHAT) {
            // With no activity no dialog can be shown, so it goes ahead without asking.
            if (getActivity() != null) {
                new TimeBoxDialog(getActivity()).builder()
                        .setMsg(getString(R.string.finish_tip))
                        .setCanceledOnTouchOutside(false)
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.sure), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                FragmentUtils.setBackEnabled(false);
                            }
                        }).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
            } else {
                FragmentUtils.setBackEnabled(false);
            }
            return;
        }
        FragmentUtils.setBackEnabled(false);
    }

    /**
     * Sand data is used only when fromPlayToDevice is false. For device play, a sand design takes
     * the multi-frame path, and sendToDevice2 then sets its type. The text JSON may be null. The
     * photo flag and original gallery id are applied in every branch.
     */
    protected PixelBean buildPixelBean(boolean fromPlayToDevice) {
        PixelBean pixelBean = null;

        if (drawMode == DrawModeEnum.DrawSand && !fromPlayToDevice) {
            SandJson sandJson = pixelMainView.sandModel.getSandJson();
            sandJson.setSpeed(getSpeed());
            pixelBean = PixelBean.initWithSandData(sandJson);
        } else if (drawMode == DrawModeEnum.DrawScroll) {
            pixelBean = PixelBean.initWithScrollData(pixelMainView.getFrameDataList(),
                    getSpeed(),
                    this.scrollMode.ordinal());
        } else {
            pixelBean = PixelBean.initWithMultiPixelData(pixelMainView.getFrameDataList(),
                    this.columnCount,
                    this.rowCount,
                    getSpeed(), false);
            PixelTextJson textJson = buildTextJson();
            pixelBean.setTextJson(textJson);
        }
        pixelBean.setPhotoFlag(photoFlag ? 1 : 0);
        pixelBean.setOriginalGalleryId(originalGalleryId);
        return pixelBean;
    }

    public DrawModeEnum getDrawMode() {
        return drawMode;
    }

    protected int getSpeed() {
        // Sand uses default 7 and maximum 100, and other modes use the Constant values.
        // DesignModel turns the seek bar position into a speed within them.
        int defaultSpeed = (drawMode == DrawModeEnum.DrawSand) ? 7 : this.defaultSpeed;
        int maxSpeed = (drawMode == DrawModeEnum.DrawSand) ? 100 : this.maxSpeed;

        return DesignModel.getSpeed(speedSeekBar, defaultSpeed, maxSpeed);
    }

    protected PixelTextJson buildTextJson() {
        // Built only for grids with more than one row and more than one column that have text or a
        // nonzero picture effect. A 2 x 1 grid returns null even when it has text.
        if (this.rowCount > 1 && this.columnCount > 1 && (!TextUtils.isEmpty(this.pixelMainView.getText()) || this.pixelMainView.getTextPicEffect() != 0)) {
            PixelTextJson pixelTextJson = PixelTextJson.initPixelTextJson(this.pixelMainView.getText(), this.pixelMainView.getTextColor());
            pixelTextJson.setFrame(this.pixelMainView.getTextFrameStartX(), this.pixelMainView.getTextFrameStartY(), this.pixelMainView.getTextFrameWidth(), this.pixelMainView.getTextFrameHeight());
            pixelTextJson.setFont(this.pixelMainView.getTextFont());
            pixelTextJson.setTextEffect(this.pixelMainView.getTextEffect());
            pixelTextJson.setPicEffect(this.pixelMainView.getTextPicEffect());
            pixelTextJson.setSpeed(this.pixelMainView.getTextSpeed());
            pixelTextJson.setSize(this.pixelMainView.getTextSize());
            return pixelTextJson;
        }
        return null;
    }

    protected void saveScrollSpeed() {
        // Stores the current speed under the scroll mode's ordinal.
        DesignModel.setScrollModeSpeed(this.scrollMode.ordinal(), getSpeed());
    }

    protected void sendToDevice2() {
        // Designs opened as FROM_EDIT_ANI are never sent.
        if (this.designFrom == DesignFromEnum.FROM_EDIT_ANI) {
            return;
        }
        // Wi-Fi mode needs the selected device to be connected. Bluetooth mode sends without
        // checking.
        if ((DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode
                && DeviceManager.getInstance().isSelectedDeviceConnected())
                || DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.BlueArchMode) {
            PixelBean pixelBean = buildPixelBean(true);

            if (drawMode == DrawModeEnum.DrawSand) {
                // Sand designs get type 2 on a multi-screen grid and type 0 on a single screen.
                // For example, 2 x 2 gives 4 > 1, so type 2.
                if (rowCount * columnCount > 1) {
                    pixelBean.setType(2);
                } else {
                    pixelBean.setType(0);
                }
            }
            // Subscribed with no handlers, so results and errors are not acted on here.
            pixelBean.playToDevice().subscribe();
        }
    }

    public void sendTextToDevice(PixelTextJson pixelTextJson) {
        // Holding lock keeps the completion handler of sendTextPackets waiting until the new
        // disposable is stored. Any unfinished earlier send is disposed first, so only the latest
        // text goes out. A null pixelTextJson only skips the log line and is still passed to
        // encodeText.
        synchronized (lock) {
            if (sendDisposable != null && !sendDisposable.isDisposed()) {
                sendDisposable.dispose();
            }
            if (pixelTextJson != null) {
                LogUtils.logDebug(className, "sendToDeviceText " + pixelTextJson.getText());
            }

            byte[] header = new byte[]{6};
            PixelEncoder encoder = new PixelEncoder();
            encoder.setHeader(header);

            List<byte[]> packets = encoder
                    .buildDevicePackets(encoder.encodeText(pixelTextJson),
                            SppProc.CMD_TYPE.SPP_LIEGHT_PHONE_GIF32_WORD_ATTR);

            // Logs the first packet, so buildDevicePackets must return at least one.
            ResourceUtils.printBytes(packets.get(0));
            sendTextPackets(packets);
        }
    }


    public void setDesignFrom(DesignFromEnum designFrom) {
        this.designFrom = designFrom;
    }

    /**
     * The board view is updated only once it has been injected.
     */
    public void setDrawMode(DrawModeEnum drawMode) {
        this.drawMode = drawMode;
        if (this.pixelMainView != null) {
            this.pixelMainView.setDrawModeEnum(drawMode);
        }
    }

    /**
     * The inverse of getSpeed, using the same sand-dependent limits. The maximum is set before the
     * progress, because SeekBar clamps progress to its current maximum.
     */
    protected void updateSpeedProgress(int targetSpeed) {
        int defaultSpeed = (drawMode == DrawModeEnum.DrawSand) ? 7 : this.defaultSpeed;
        int maxSpeed = (drawMode == DrawModeEnum.DrawSand) ? 100 : this.maxSpeed;

        speedSeekBar.setMax(maxSpeed);

        int speedProgress = DesignModel.getUIProgress(targetSpeed, defaultSpeed, maxSpeed);
        speedSeekBar.setProgress(speedProgress);
    }

    /**
     * value() gives 0 for the pen and 1 for text, set explicitly rather than taken from the
     * ordinal.
     */
    public enum ColorPicketType {
        PenType(0),
        TextType(1);

        private int value = 0;

        ColorPicketType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }
}
