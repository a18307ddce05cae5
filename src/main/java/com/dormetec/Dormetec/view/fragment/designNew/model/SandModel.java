/*
 * Plays a sand animation, described by a SandJson list of steps, and can upload it. Playback
 * replays the steps over and over on an io thread, sending full pictures, fills and small batches
 * of dots to the display through DesignModel. It mirrors the picture in the byte buffer mNowData
 * and posts a PixelDataEvent after each change. startSand owns the playback loop, which isSandPlay
 * and sandRunId guard; pauseSand and the EventBus handlers stop it. Dots pass through
 * saveDotAndNotify, which buffers them in mPosList/mDevList until sendAndNotifyDotCache flushes
 * them and sleeps in proportion to the batch. saveToDevice instead packs every step into byte
 * blocks and writes them as SPP packets.
 */
package com.dormetec.Dormetec.view.fragment.designNew.model;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.SppProc;
import com.dormetec.Dormetec.bluetooth.SppProtocol;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.event.draw.IntConfig;
import com.dormetec.Dormetec.event.config.DrawingPadStateEvent;
import com.dormetec.Dormetec.device.DeviceManager;
import com.dormetec.Dormetec.event.gallery.StopSandEvent;
import com.dormetec.Dormetec.event.pixel.PixelDataEvent;
import com.dormetec.Dormetec.http.SandJson;
import com.dormetec.Dormetec.event.packet.NumberHolder;
import com.dormetec.Dormetec.event.settings.SettingsStubD;
import com.dormetec.Dormetec.event.sized.MultiDeviceDisconnectEvent;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.pixel.ColorUtils;
import com.dormetec.Dormetec.view.fragment.multiscreen.model.MultiModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SandModel {
	private String TAG = SandModel.class.getSimpleName();
	/**
	 * Created on the first getInstance call and shared from then on.
	 */
	private static SandModel mInstance;
	/**
	 * The animation being played; startSand replaces it on the worker thread, and initSand and
	 * setSandJSon can also replace it.
	 */
	protected SandJson mSandJson = null;
	/**
	 * Local copy of the displayed pixels; initData sizes it, so it must run before any pixel
	 * update touches it.
	 */
	private byte[] mNowData = null;
	/**
	 * mPosList and mDevList are parallel: index i of both describes one buffered dot. They are
	 * appended with the same count and cleared together, so their lengths match.
	 */
	private ArrayList<Integer> mPosList = new ArrayList<>();
	private ArrayList<Integer> mDevList = new ArrayList<>();
	private final int SamePointS = 10;
	private final int limit = 50;
	private Disposable disposable;
	private boolean isSandPlay = false;
	/**
	 * Each startSand increments this counter and captures the new value; an older loop sees the
	 * mismatch at its next check and exits, so only the latest run keeps playing.
	 */
	private volatile int sandRunId = 0;
	/**
	 * One-based number of the step in progress; resumeSand restarts from it and the PixelDataEvent
	 * step numbers are taken from it.
	 */
	private int nowIndex = 0;
	private final int MINI_SLEEP_SPEED = 50;

	/**
	 * True in Bluetooth mode with more than one screen; dot batches are then split wherever the
	 * device changes.
	 */
	private boolean isMultiBlueConnect;

	/**
	 * Colour shared by every dot currently buffered, which is why a colour change between steps
	 * forces a flush.
	 */
	private int mCacheColor;
	/**
	 * Registration lets the pause events below reach this instance.
	 */
	public SandModel() {
		EventBus.getDefault().register(this);
	}

	public static SandModel getInstance() {
		if (mInstance == null) {
			mInstance = new SandModel();
		}
		return mInstance;
	}

	/**
	 * Adds as many candidate dots as still fit under canSend, then flushes if some did not fit,
	 * the buffer is full, or forceSend is set. Example: canSend 3, buffer 2, three candidates:
	 * sendCnt = min(1, 3) = 1, so one is added, 1 < 3 triggers a flush of three dots, and the
	 * other two become the new buffer.
	 */
	private void saveDotAndNotify(int canSend, List<Integer> tmpPosList,
			List<Integer> tmpDevIndexList, int cacheColor, boolean forceSend) {
		this.mCacheColor = cacheColor;
		int sendCnt = Math.min(canSend - mPosList.size(), tmpPosList.size());
		if (sendCnt < 0) {
			sendCnt = 0;
		}

		// A batch never starts on a different device from the last buffered dot: sendCnt 0 forces
		// the flush below, and all the candidates carry over into the next buffer.
		if (tmpDevIndexList.size() > 0
				&& mDevList.size() > 0
				&& tmpDevIndexList.get(0).intValue() != mDevList.get(mDevList.size() - 1).intValue()) {
			sendCnt = 0;
		}

		for (int i = 0; i < sendCnt; i++) {
			mPosList.add(tmpPosList.get(i));
		}
		for (int i = 0; i < sendCnt; i++) {
			mDevList.add(tmpDevIndexList.get(i));
		}
		if (forceSend) {
			LogUtils.logDebug(TAG, "canSend " + canSend + " 加入缓存 sendCnt "
					+ sendCnt + " mPosList " + mPosList.size() + " forceSend "
					+ forceSend + " tmpPosListSize " + tmpPosList.size());
		}

		if (sendCnt < tmpPosList.size() || mPosList.size() >= canSend
				|| forceSend) {

			sendAndNotifyDotCache(sendCnt, tmpPosList, tmpDevIndexList);
		}
	}

	/**
	 * Flushes the buffer. It paints the dots into mNowData and sends them when Bluetooth is
	 * connected. Then it refills the buffer with tmpPosList/tmpDevList from sendCnt onward and
	 * waits mSpeed per dot. Callers pass (0, null, null) just to empty the buffer.
	 */
	private void sendAndNotifyDotCache(int sendCnt, List<Integer> tmpPosList,
			List<Integer> tmpDevList) {

		if (mPosList == null) {
			return;
		}
		int size = mPosList.size();
		if (size == 0) {
			return;
		}

		int[] posArray = new int[size];
		for (int i = 0; i < size; i++) {
			posArray[i] = mPosList.get(i);
		}

		int[] devArray = new int[size];
		for (int i = 0; i < size; i++) {
			devArray[i] = mDevList.get(i);
		}

		// nowIndex - 1 is passed because updateNowData posts step + 1, so the event carries
		// nowIndex.
		updateNowData(devArray, posArray, mCacheColor, nowIndex - 1);

		LogUtils.logDebug(TAG, "发送缓存 " + size);

		if (GlobalApplication.getInstance().isBluetoothConnected()) {

			if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.BlueArchMode) {
				// The whole batch is sent to the first dot's device, which relies on the buffer
				// holding dots for one device only.
				int curDev = mDevList.get(0);

				IntConfig mIntConfig = new IntConfig(Color.red(mCacheColor),
						Color.green(mCacheColor), Color.blue(mCacheColor),
						posArray, size, curDev);
				// A multi-screen animation is only drawn when more than one screen is present.
				if (mSandJson.getIsMulti() == 1) {
					if (MultiModel.getScreenCount() > 1) {
						DesignModel.sendMultiDrawing(mIntConfig, true)
								.subscribe();
					}
				} else {
					DesignModel.sendDrawing(mIntConfig, true).subscribe();
				}
			} else {
				// Map each (device, position) pair onto one large canvas made of 16x16 screens
				int[] allPosList = new int[size];
				for (int i = 0; i < size; i++) {
					int devIndex = mDevList.get(i);
					int Xdev = devIndex % mSandJson.getColumnCnt();
					int Ydev = devIndex / mSandJson.getColumnCnt();

					int inDevLines = mPosList.get(i) / 16;
					int inDevOneLineIndex = mPosList.get(i) % 16;

					int bigLineOffset = Ydev * 16 * mSandJson.getColumnCnt()
							* 16 + Xdev * 16 + inDevLines
							* (mSandJson.getColumnCnt() * 16) + inDevOneLineIndex;

					LogUtils.logDebug(TAG, "devIndex " + devIndex + " Xdev "
							+ Xdev + " Ydev " + Ydev + " inDevLines "
							+ inDevLines + " bigLineOffset " + bigLineOffset);
					allPosList[i] = bigLineOffset;
				}

				IntConfig mIntConfig = new IntConfig(Color.red(mCacheColor),
						Color.green(mCacheColor), Color.blue(mCacheColor),
						allPosList, size);
				DesignModel.sendDrawing(mIntConfig, false).subscribe();
			}
		}

		// Only the dots that did not fit stay buffered after the send.
		mPosList.clear();
		mDevList.clear();
		if (tmpPosList != null && tmpDevList != null) {
			for (int i = sendCnt; i < tmpPosList.size(); i++) {
				mPosList.add(tmpPosList.get(i));
			}
			for (int i = sendCnt; i < tmpDevList.size(); i++) {
				mDevList.add(tmpDevList.get(i));
			}

		}

		// Paces playback by the dots just drawn, with a floor of MINI_SLEEP_SPEED; it runs even
		// when nothing was sent, and an interruption is swallowed so the loop reaches its own stop
		// check.
		try {
			sleep(mSpeed * size);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the header block of the upload: speed as 16 bits little-endian, the encoded picture
	 * length the same way, then the encoded first picture. Example: speed 300 becomes bytes 0x2C,
	 * 0x01. A missing or short first picture of step 0 is replaced by 768 zero bytes.
	 */
	private byte[] sendFirstData(SandJson mSandJson) {

		int speed = mSandJson.getSpeed();
		LogUtils.logDebug(TAG, "speed " + speed);

		byte[] nowPicData = mSandJson.getStepList().get(0).funGetFirstPic();
		if (nowPicData == null || nowPicData.length < 768) {
			nowPicData = new byte[768];
		}

		byte[] firstData = GlobalApplication.getInstance().getNdkMain()
				.PixelEncodeSixteen(nowPicData, 1, 0);
		byte[] readyData = new byte[firstData.length + 4];

		readyData[0] = (byte) (speed & 0xff);
		readyData[1] = (byte) (speed >> 8 & 0xff);
		readyData[2] = (byte) (firstData.length & 0xff);
		readyData[3] = (byte) (firstData.length >> 8 & 0xff);

		System.arraycopy(firstData, 0, readyData, 4, firstData.length);

		LogUtils.logDebug(TAG, "首张没有数据");

		return readyData;
	}

	/**
	 * Waits at least MINI_SLEEP_SPEED ms: 20 waits 50, 120 waits 120.
	 */
	private void sleep(int sleep) throws InterruptedException {
		if (sleep > MINI_SLEEP_SPEED) {
			Thread.sleep(sleep);
		} else {
			Thread.sleep(MINI_SLEEP_SPEED);
		}

	}


	/**
	 * Milliseconds per dot or step; startSand overwrites it from the SandJson, so setSandSpeed
	 * matters only during a run.
	 */
	int mSpeed = 0;
	public int getNowIndex() {
		return nowIndex;
	}

	public void setNowIndex(int nowIndex) {
		this.nowIndex = nowIndex;
	}

	public void setSandSpeed(int speed){
		this.mSpeed = speed;
	}

	public int getSandSpeed(){
		return mSpeed;
	}

	/**
	 * Stops any earlier subscription and starts a new run on an io thread; the method returns once
	 * the run is scheduled, not when playback ends. With isResume it keeps nowIndex to continue
	 * where playback stopped.
	 */
	private  synchronized  void startSand(final SandJson sandJson, final boolean isResume){
		if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.BlueArchMode
				&& MultiModel.getScreenCount() > 1) {
			isMultiBlueConnect = true;
		} else {
			isMultiBlueConnect = false;
		}
		if (disposable != null && !disposable.isDisposed()){
			disposable.dispose();
		}
		isSandPlay  = true;
		final int runId = ++sandRunId;
		// Reset so that the first full picture of this run sends the complete multi-screen data
		// again.
		hadSendFirstMultiData = false;
		disposable = Observable.just(1)
				.observeOn(io.reactivex.schedulers.Schedulers.io())
				.map(new Function<Integer, Boolean>() {
					@Override
					public Boolean apply(Integer integer) throws Exception {
						if (sandJson == null || sandJson.getStepList() == null){
							return false;
						}
						mSandJson = sandJson;
						mSandJson.initEveryStep();

						// Single-screen animations need one screen of pixels, multi-screen ones
						// rows × columns screens.
						initData(mSandJson.getIsMulti() == 0?1:(mSandJson.getRowCnt() * mSandJson.getColumnCnt()));


						if (!isResume){
							nowIndex = 0;
						}

						if (mSandJson == null || mSandJson.getStepList() == null){
							return false;
						}

						mSpeed = mSandJson.getSpeed();
						LogUtils.logDebug(TAG,"speed " + mSpeed);

						// Resumes at the step that was in progress. Example with 10 steps:
						// nowIndex 4 gives startIndex 3. nowIndex 10 gives 9, the last step, so it
						// restarts at 0, and nowIndex 0 gives -1, which becomes 0.
						int startIndex  =  Math.min(nowIndex - 1, mSandJson.getStepList().size() - 1);

						if (startIndex  == mSandJson.getStepList().size() - 1){
							startIndex = 0;
						}
						if (startIndex  < 0){
							startIndex = 0;
						}

						LogUtils.logDebug(TAG,"size "+ mSandJson.getStepList().size());
						LogUtils.logDebug(TAG,"startIndex "+ startIndex);

						// Before resuming mid-way, shows the preview state that precedes
						// startIndex as a full picture.
						if (startIndex != 0){
							LogUtils.logDebug(TAG,"被暂停，从中断的地方开始");
							byte[] nowPicData = mSandJson.funGetPreViewData(startIndex - 1);
							sendPixelDataAndUpdate(nowPicData, startIndex, true);
							sleep(mSpeed);
						}

						// Plays the steps over and over until playback is paused
						while (true) {
							for (int step = startIndex ; step < mSandJson.getStepList().size(); step++) {
								if (!isSandPlay || runId != sandRunId){
									break;
								}
								nowIndex = step + 1;

								SandJson.StepListBean preStep = mSandJson.getStepList().get(step);

								// A first step with a full picture (at least 768 bytes) is shown
								// as that picture and has no dots to draw.
								if (step == 0 && preStep.funGetFirstPic() != null && preStep.funGetFirstPic().length >= 768) {
									sendPixelDataAndUpdate(preStep.funGetFirstPic(), step, false);
									sleep(mSpeed);
									continue;
								}

								if (isSandPlay && runId == sandRunId) {

									// Without a first picture, the animation starts from a black
									// screen.
									if (step == 0 && (preStep.funGetFirstPic() == null || preStep.funGetFirstPic().length < 768)) {
										sleep(mSpeed);
										fillNowData(step, Color.BLACK);
									}

									// Pending dots are flushed before a fill so they are not drawn
									// on top of it afterwards.
									if (!TextUtils.isEmpty(preStep.getBackgroundColor())
											&& !preStep.isAreaFill()) { //导致全屏清空
										int curColor = preStep.funGetBackgroundColorInt();

										LogUtils.logDebug(TAG, "全屏填充");

										sendAndNotifyDotCache(0, null, null);
										fillNowData(step, curColor);
										sleep(mSpeed);
									} else if (preStep.isAreaFill()){
										LogUtils.logDebug(TAG, "区域填充 " + step);

										sendAndNotifyDotCache(0, null, null);
										byte[] nowPicData = mSandJson.funGetPreViewData(step);
										sendPixelDataAndUpdate(nowPicData, step, true);
										sleep(mSpeed);
									} else {

										if (step != 0) {

											// Flush on colour change, because the buffer can hold
											// only one colour.
											if (mSandJson.getStepList().get(step - 1).funGetColorInt() != preStep.funGetColorInt()) {
												LogUtils.logDebug(TAG, "清空cache");
												sendAndNotifyDotCache(0, null, null);
											}
										}

										int canSend = SamePointS;

										int cnt = 0;
										for (int j = 0; j < preStep.getPosList().size() && isSandPlay && runId == sandRunId; j += cnt) {

											// Picks the first i from 1 to 9 with mSpeed > 50 / i.
											// Examples: mSpeed 60 gives 1, mSpeed 20 gives 3 (20 >
											// 16), and mSpeed 5 or less never matches, keeping 10.
											// Slower speeds send smaller batches.
											for (int i = 1; i < SamePointS; i++) {
												if (mSpeed > limit / i) {
													canSend = i;
													break;
												}
											}

											List<Integer> tmpPosList = new ArrayList<>();
											List<Integer> tmpDevIndexList = new ArrayList<>();

											cnt = 0;
											boolean forceSend = false;
											// Collects up to canSend consecutive dots; in
											// multi-screen Bluetooth mode it stops at a device
											// change and forces a flush. cnt then advances j by
											// the number actually taken.
											for (int k = 0; k < canSend; k++) {
												if ((j + k) < preStep.getPosList().size()) {
													if (k != 0 && isMultiBlueConnect &&
															preStep.getPosList().get(j + k).getDev() != preStep.getPosList().get(j + k - 1).getDev()) {
														forceSend = true;
														break;
													}
													tmpPosList.add(preStep.getPosList().get(j + k).getPos());
													tmpDevIndexList.add(preStep.getPosList().get(j + k).getDev());
													cnt++;
												} else {
													break;
												}
											}

											saveDotAndNotify(canSend, tmpPosList, tmpDevIndexList, preStep.funGetColorInt(), forceSend);
										}
									}
								}
							}

							// End of one pass: remaining dots are sent, then playback either ends
							// or starts again from the first step.
							LogUtils.logDebug(TAG,"清空缓存");
							sendAndNotifyDotCache(0, null, null);
							if (!isSandPlay || runId != sandRunId){
								return true;
							}
							startIndex = 0;
						}
					}
				})
				.subscribe(new Consumer<Boolean>() {
					@Override
					public void accept(Boolean aBoolean) throws Exception {

					}
				});
	}

	/**
	 * Each of these event handlers stops playback; the first two run on a background thread, the
	 * rest on the posting thread.
	 */
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onMessageEvent(NumberHolder event) {
		pauseSand();
	}

	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onMessageEvent(MultiDeviceDisconnectEvent event) {
		pauseSand();
	}

	@Subscribe(threadMode = ThreadMode.POSTING)
	public void onMessageEvent(StopSandEvent event) {
		pauseSand();
	}

	@Subscribe(threadMode = ThreadMode.POSTING)
	public void onMessageEvent(SettingsStubD event) {
		pauseSand();
	}

	@Subscribe(threadMode = ThreadMode.POSTING)
	public void onMessageEvent(DrawingPadStateEvent event) {
		pauseSand();
	}


	/**
	 * Disposes the subscription and clears the flag that the loop checks between dots; nowIndex is
	 * kept, so resumeSand can continue from it.
	 */
	public synchronized void pauseSand(){
		LogUtils.logDebug(TAG, "pauseSand");

		if (disposable != null  && !disposable.isDisposed()){
			disposable.dispose();
			disposable = null;
		}

		isSandPlay = false;

	}

	/**
	 * Restarts playback with isResume true and emits 0 on the main thread once the run has been
	 * scheduled.
	 */
	public Observable<Integer> resumeSand(final SandJson sandJson){
		return Observable.just(1).subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.schedulers.Schedulers.io())
				.map(new Function<Integer, Integer>() {
					@Override
					public Integer apply(Integer integer) throws Exception {

						startSand(sandJson, true);

						return 0;
					}
				}).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}

	@SuppressLint("CheckResult")
	public Observable<Integer> sendSandData(final PixelBean pixelBean) {

		return Observable.just(1).subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.schedulers.Schedulers.io())
				.map(new Function<Integer, Integer>() {
					@Override
					public Integer apply(Integer integer) throws Exception {

						SandJson sandJson = JSON.parseObject(pixelBean.getSandJson(), SandJson.class);
						startSand(sandJson, false);
						return 0;
					}
				}).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

	}



	boolean hadSendFirstMultiData = false;
	/**
	 * For multi-screen animations, the first full picture sends the reset together with the data,
	 * and later ones send only the reset. With isTranslate (resume preview, area fill) the flag
	 * stays false, so the next real picture still sends its data. Single-screen pictures are sent
	 * only when the current mode's connection is up.
	 */
	private void sendPixelDataAndUpdate(byte[] nowPicData, int step, boolean isTranslate){
		LogUtils.logDebug(TAG, "sendPixelDataAndUpdate");
		PixelBean pixelBean = PixelBean.initWithMultiPixelData(nowPicData, mSandJson.getRowCnt(), mSandJson.getColumnCnt(), 0, false);

		if (mSandJson.getIsMulti() == 1){

			if (!hadSendFirstMultiData){   //首张才重置
				if (!isTranslate) {
					hadSendFirstMultiData = true;
				}
				DesignModel.sendMultiResetData(pixelBean);
			} else {
				LogUtils.logDebug(TAG, "发送重置 ");
				DesignModel.sendMultiReset();
			}
		} else {
			if ((DeviceFunction.WifiBlueArchEnum.getMode()
					== DeviceFunction.WifiBlueArchEnum.WifiArchMode && DeviceManager.getInstance().isSelectedDeviceConnected())
					|| (DeviceFunction.WifiBlueArchEnum.getMode()
					== DeviceFunction.WifiBlueArchEnum.BlueArchMode && GlobalApplication.getInstance().isBluetoothConnected())) {
				if (pixelBean.getIsMulti() == 1) {
					LogUtils.logDebug(TAG,"发送多屏图片");
					DesignModel.playMultiPic(pixelBean).subscribe();
				} else {
					LogUtils.logDebug(TAG, "发送单张图片");
					DesignModel.playPic(pixelBean).subscribe();
				}
			}
		}
		// nowPicData must be at least as long as mNowData.
		System.arraycopy(nowPicData, 0, mNowData, 0, mNowData.length);
		EventBus.getDefault().post(new PixelDataEvent(nowPicData, step + 1, mSandJson.getRowCnt(), mSandJson.getColumnCnt()));
	}



	private void updateNowData(int[] devArray, int[] posArray, int cacheColor, int step) {

		for (int i = 0; i < posArray.length; i++) {
			ColorUtils.setPixel(mNowData, cacheColor, devArray[i], posArray[i]);
		}

		EventBus.getDefault().post(new PixelDataEvent(mNowData, step + 1, mSandJson.getRowCnt(), mSandJson.getColumnCnt()));

	}

	/**
	 * Fills both the local copy and the device with one colour, so the two stay in step.
	 */
	private void fillNowData(int index, int color) {
		ColorUtils.fillColor(mNowData, color);
		EventBus.getDefault().post(new PixelDataEvent(mNowData, index + 1, mSandJson.getRowCnt(), mSandJson.getColumnCnt()));
		DesignModel.fillColor(color, false);
	}

	public SandModel initData(int size) {
		mNowData = new byte[GlobalApplication.getInstance().getPixelCount() * size];
		return this;
	}

	/**
	 * Counts one unit for a step with a picture, with no dots, or with an area fill, and otherwise
	 * one per dot. Example: a picture step plus a step of 5 dots gives 6.
	 */
	public int getTotalPic(SandJson sandJson){
		int total = 0;
		for (SandJson.StepListBean stepListBean : sandJson.getStepList()) {
			if ((stepListBean.funGetFirstPic() != null && stepListBean.funGetFirstPic().length > 0)
					|| stepListBean.getPosList() == null || stepListBean.getPosList().size() == 0 ||
					stepListBean.isAreaFill()) {
				total++;
				continue;
			}

			for (SandJson.StepListBean.PosListBean posListBean : stepListBean.getPosList()) {
				total++;
			}
		}
		return total;
	}

	public SandJson initSand() {
		mSandJson = new SandJson();
		return mSandJson;
	}

	public void setSandJSon(SandJson sandJSon) {
		this.mSandJson = sandJSon;
	}

	public SandJson getSandJson(){
		return mSandJson;
	}
	public boolean isSandPlay() {
		return isSandPlay;
	}

	/**
	 * Packs every step into blocks, joins them, splits the result into SPP packets and emits the
	 * progress percent before each packet completes. Invalid JSON ends in onError.
	 */
	public  Observable<Integer> saveToDevice(final String jsonStr){
		return Observable.create(new ObservableOnSubscribe<Integer>() {
			@Override
			public void subscribe(ObservableEmitter<Integer> e) throws Exception {
				SandJson sandJSon = JSON.parseObject(jsonStr,SandJson.class);
				if (sandJSon == null || sandJSon.getStepList() == null){
					e.onError(new Throwable("数据错误"));
					return;
				}
				List<byte[]> mListSendData = new ArrayList<>();
				for (int step = 0; step < sandJSon.getStepList().size(); step++) {
					LogUtils.logDebug(TAG,"步数 " + step);

					SandJson.StepListBean preStep = sandJSon.getStepList().get(step);

					// When step 0 has its own picture, the header block stands for that step and
					// no other block is added.
					if (step == 0 && preStep.funGetFirstPic() != null && preStep.funGetFirstPic().length >= 768) {

						byte[] firstData = sendFirstData(sandJSon);
						mListSendData.add(firstData);
                        LogUtils.logDebug(TAG,"首张有数据");
						continue;
					}

					// Otherwise step 0 gets a header holding a zero picture, followed by its own
					// block.
					if (step == 0) {

						byte[]  firstData = sendFirstData(sandJSon);
						mListSendData.add(firstData);
					}

					// A step without dots becomes a 5-byte block: count 0 and the background
					// colour.
					if ((preStep.getPosList() == null || preStep.getPosList().size() == 0)){

						int curColor = preStep.funGetBackgroundColorInt();
						LogUtils.logDebug(TAG,"backGround " + curColor);
						byte[] readyData = new byte[5];
						readyData[0] = 0;
						readyData[1] = 0;
						byte[] colorByte = ColorUtils.colorToRgbBytes(curColor);
						readyData[2] = colorByte[0];
						readyData[3] = colorByte[1];
						readyData[4] = colorByte[2];

						mListSendData.add(readyData);
					} else {
						int size = 0;

						for (SandJson.StepListBean.PosListBean data : preStep.getPosList()) {
							size++;
						}

						// Dot block: a 2-byte count, 3 colour bytes, then one byte per position
						// holding the low 8 bits.
						int index = 5;
						int color = preStep.funGetColorInt();

						byte[]  readyData = new byte[5 + size];

						byte[] colorByte = ColorUtils.colorToRgbBytes(color);

						// Area fill sets the top bit of the count: 3 dots become 32771 (0x8003).
						// The array was sized before this, so it stays 5 + dots long.
						if (preStep.isAreaFill()){
							size = size + 32768;
						}

						CommonUtil.writeInt16(size,readyData,0,false);
						readyData[2] = colorByte[0];
						readyData[3] = colorByte[1];
						readyData[4] = colorByte[2];

						for (SandJson.StepListBean.PosListBean data : preStep.getPosList()) {
							LogUtils.logDebug(TAG,"pos " + data.getPos());
							readyData[index] = (byte)  ( data.getPos() & 0xff);
							index++;
						}

						mListSendData.add(readyData);
					}
				}


				int total = 0;
				for (byte[] data : mListSendData) {
					total += data.length;
				}

				LogUtils.logDebug(TAG,"totalLen " + total);
				byte fildID = 1;
				byte[] totalData = new byte[total];
				int current = 0;
				for (byte[] data : mListSendData) {
					System.arraycopy(data,0,totalData,current,data.length);
					current += data.length;
				}

				// Payloads of 200 bytes: a total of 450 gives three packets of 200, 200 and 50.
				int packet_cnt = (int) Math.ceil(total / 200d);

				LogUtils.logDebug(TAG,"packet_cnt " + packet_cnt);

				int start = 0;
				for (int i = 0;i < packet_cnt;i++){
					int len ;
					if (i != packet_cnt - 1){
						len = 200;
					} else {
						len = total - i * 200;
					}


					// Packet header: file id 1, then the payload length as 16 bits little-endian.
					byte[] byteData = new byte[len + 3];
					byteData[0] = fildID;
					int lenData = len;
					byteData[1] = (byte) (lenData & 0xff);
					byteData[2] = (byte)  (lenData >> 8 & 0xff);

					System.arraycopy(totalData,start,byteData,3,lenData);
					start += lenData;
					byte[] sendData = SppProtocol.encodeCommand(SppProc.CMD_TYPE.SPP_SET_USER_GIF, byteData);

					SppService.getInstance().writeSync(sendData,true);
					// With three packets the progress emitted is 0, 33, 66; reaching 100 is
					// signalled only by onComplete.
					e.onNext(i * 100 / packet_cnt);
				}

				// After the last packet a live command is written to the device.
				byte[] liveData = CmdManager.getLiveCmd();
				SppService.getInstance().writeLedNow(liveData);
				e.onComplete();
			}
		});
	}

}
