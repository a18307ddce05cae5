/*
 * Shows a preview of the user's custom pixel picture for the current LED device and sends frames
 * to the device over Bluetooth. standardLoad registers for EventBus and restores the last saved
 * picture from the database. A PixelBeanEvent previews and saves a new picture, sends it in
 * OldMode, and keeps it in pixelBean. A later UserGifEvent either replays that picture as speed
 * commands followed by a set-user-GIF command, or, for the LED gallery type, starts a matrix
 * transfer with a progress dialog. Both handlers run off the main thread, so view and dialog
 * updates are switched back to it.
 */
package com.dormetec.Dormetec.view.fragment.light.mini;

import com.dormetec.Dormetec.utils.pixel.PixelBitmapFactory;
import com.dormetec.Dormetec.controller.LedTestController;

import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.DbUtils;

import com.dormetec.Dormetec.event.LedSpeedEvent;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.light.LightCustomPicBean;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.SppProc;
import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.bluetooth.SppProtocol;
import com.dormetec.Dormetec.bluetooth.DeviceManager;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.light.model.LightViewModel;

import java.util.List;

import io.reactivex.disposables.Disposable;

import io.reactivex.Observer;
import io.reactivex.Observable;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.functions.Function;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.payload.UserGifEvent;

import com.dormetec.Dormetec.utils.pixel.ColorUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import com.dormetec.Dormetec.event.PixelBeanEvent;

@ContentView(R.layout.fragment_mini_makeframe)
public class MiniMakeFrame extends BaseFragment {
	/**
	 * Debug log tag taken from the runtime class name, so subclasses log under their own name.
	 */
	private String logTag=getClass().getName();
	@ViewInject(R.id.show_View)
	ImageView show_View;
	/**
	 * Last picture received through PixelBeanEvent; the pixel path of the UserGifEvent handler
	 * sends nothing while this is null.
	 */
	private PixelBean pixelBean;
	private ProgressDialog progressDialog;
	private LedSpeedEvent ledData;
	/**
	 * Chooses which branch the UserGifEvent handler takes.
	 */
	private GalleryType galleryType=GalleryType.PixelType;
	private enum GalleryType{
		PixelType(0),
        LedType(1);
		private int value;
		private GalleryType(int value){
			this.value=value;
		}
		
	}
	/**
	 * 显示进度条
	 */
	private void resetProgressDialog() {
		// Any dialog still showing is dismissed before a new one is built, so repeated transfers
		// do not stack dialogs; this touches views and must run on the main thread, which the
		// caller arranges with observeOn.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMax(100);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle(ResourceUtils.getStringRes(R.string.led_sending));
		progressDialog.show();
	}

	/**
	 * 监听进度
	 */
	private void subscribeProgress() {
		// Needs progressDialog already built by resetProgressDialog; each emitted value is cast to
		// Integer and shown as progress on the 0 to 100 scale, and either completion or an error
		// closes the dialog.
		LedTestController.getInstance().sendMovie().observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer() {

					public void updateProgress(Integer val) {
						progressDialog.setProgress(val);
					}

					@Override
					public void onError(Throwable e) {
						progressDialog.dismiss();
					}

					@Override
					public void onComplete() {
						progressDialog.dismiss();
					}

					@Override
					public void onSubscribe(Disposable d) {
					}

					@Override
					public void onNext(Object value) {
						updateProgress((Integer) value);

					}
				});
	}


	@Event(R.id.mini_make_gallery)
	private void clickListener(View view){
		JumpControl.create().setGalleryEnum(GalleryEnum.OTHER_NORMAL_GALLERY).openImportGallery(itb);
	}

	public void showPreview(final byte[] bytes) {
		// The bitmap is decoded asynchronously and only set on the main thread, because both
		// callers run on background threads.
		PixelBitmapFactory.loadBitmapAsync(bytes).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bitmap>() {

			@Override
			public void accept(final Bitmap bitmap) {
				show_View.setImageBitmap(bitmap);
			}

		});

	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in standardLoad so events stop arriving once the fragment is
		// destroyed.
		EventBusUtils.unregister(this);
	}
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onMessageEvent(UserGifEvent event) {
		  // EventBus already delivers this on a background thread; the work is still handed to the
		  // application's executor, where the Bluetooth writes run.
		  GlobalApplication.getInstance().getExecutor().execute(new Runnable(){

			@Override
			public void run() {
				LogUtils.logDebug(logTag, "UserGifEvent");
				if (galleryType==GalleryType.PixelType&&pixelBean != null) {// 单图

					// Frame commands are built from the remembered picture using its valid count
					// and are written in list order.
					List<byte[]> buildSpeedCmd = CmdManager.buildSpeedCmds((byte) (pixelBean.getValidCnt()),
							pixelBean.getSpeed(), pixelBean.getListDatas());
					for (byte[] c : buildSpeedCmd) {
						 BluetoothManager3.getInstance().sendCommand(c);
					}

					// The set-user-GIF command, with a single 0x02 payload byte, is sent only
					// after every frame command.
					byte[] temp = { 0x02 };
					byte[] result = SppProtocol.encodeCommand(SppProc.CMD_TYPE.SPP_SET_USER_GIF, temp);
					 BluetoothManager3.getInstance().sendCommand(result);
				} else if (galleryType==GalleryType.LedType&&ledData != null
						&& ledData.data != null) {// 发送LED数据

					LogUtils.logDebug(logTag, "开始发送数据");
					// startMatrix runs on a computation thread; each value it emits first resets
					// the dialog on the main thread, then moves back to a computation thread to
					// subscribe to sendMovie progress.
					LedTestController.getInstance().startMatrix(ledData.ledBean).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
							.map(new Function<Integer, Integer>() {

								@Override
								public Integer apply(Integer val) {
									resetProgressDialog();
									return val;
								}

							}).observeOn(Schedulers.computation()).subscribe(new Consumer<Integer>() {

								@Override
								public void accept(Integer val) {
									subscribeProgress();// 监听进度
								}

							});
				}
				
			}
			  
		  });
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){
			itb.setTitle(GlobalApplication.getInstance().getString(R.string.miniLEDPage));
		}
	}
	
	@Override
	protected void lazyLoad() {
		
	}

	@Override
	protected void standardLoad() {
		EventBusUtils.registerIfNeeded(this);
		// 最近显示图片（已发送）

		if (DeviceManager.getInstance().getCurrentDevice() != null) {
			// Looks up saved custom pictures by the current device's Bluetooth address; only the
			// first match is used, and its hex string is turned back into bytes for the preview.
			List<LightCustomPicBean> custom_list = DbUtils.findWhere("dibot_db",
					45, LightCustomPicBean.class, "bluetooth_address",
					DeviceManager.getInstance().getDeviceAddress());
			if (custom_list != null && custom_list.size() > 0) {
				LightCustomPicBean bean = custom_list.get(0);
				if (DeviceManager.getInstance().getDeviceAddress().equals((bean.getBluetooth_address()))) {
					byte[] custom_bytes =ResourceUtils.hexStringToBytes(bean.getCustom_pic_data());
					showPreview(custom_bytes);// 定制图片
				}
			}
		}

	}
	
	@Override
	public void returnLoad(boolean isVisibleToUser) {
		
	}
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onMessageEvent(PixelBeanEvent event) {
		// Only the first frame of the incoming picture is previewed and passed to saveCustomPic.
		showPreview(event.pixelBean.getListDatas().get(0));
		LightViewModel.getInstance().saveCustomPic(event.pixelBean.getListDatas().get(0));// 保存数据库
		// A one-shot Observable moves the send onto an io thread; nothing is sent unless the mode
		// is OldMode, and here the frame count is the list size rather than getValidCnt as in the
		// UserGifEvent path.
		Observable.just(true).map(new Function<Boolean,Boolean>()
		{

			@Override
			public Boolean apply(Boolean t1) {
				if(DeviceFunction.BlueModeEnum.getMode()==DeviceFunction.BlueModeEnum.OldMode)
				{
					LogUtils.logDebug(" ------------------->OldMode  "+event.pixelBean.getListDatas().size());
					List<byte[]> sendBuff =
		                    CmdManager.buildSpeedCmds((byte) (event.pixelBean.getListDatas().size()), event.pixelBean.getSpeed(), event.pixelBean.getListDatas());
					for (byte[] c : sendBuff) {
						 BluetoothManager3.getInstance().sendCommand(c);
					}
				}
				return true;
			}
			
		}).subscribeOn(Schedulers.io()).subscribe(new Consumer<Boolean>(){

			@Override
			public void accept(Boolean t) 
			{
			}
			
		});
		// Stored last, so a later UserGifEvent replays this picture.
		pixelBean = event.pixelBean;
	}
}
