/*
 * A singleton that sends device-management requests (rename, set place, share, unbind) to the
 * server as Rx observables and turns each reply into a success flag. Each method builds a request
 * bean and posts it with BaseParams.postRx to an endpoint path. The reply is mapped on an io
 * thread to true when the return code is 0, then handed to subscribers on the Android main thread.
 * The instance registers with the default EventBus when it is built and clears itself on a
 * LogoutEvent, so the next getInstance after a logout builds and registers a new one.
 */
package com.dormetec.Dormetec.model;

import android.annotation.SuppressLint;

import com.dormetec.Dormetec.device.DeviceManager;
import com.dormetec.Dormetec.event.login.LogoutEvent;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.request.device.DeviceSetNameRequest;
import com.dormetec.Dormetec.http.request.device.DeviceSetPlaceRequest;
import com.dormetec.Dormetec.http.request.device.DeviceShareDeviceRequest;
import com.dormetec.Dormetec.http.request.device.DeviceUnbindRequest;
import com.dormetec.Dormetec.http.response.device.DeviceGetListResponse;
import com.dormetec.Dormetec.view.base.FragmentHost;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DeviceModel {
	/**
	 * Registering here lets onMessage drop this instance when a LogoutEvent is posted.
	 */
	private DeviceModel() {
		EventBus.getDefault().register(this);
	}

	private static DeviceModel instance;

	/**
	 * Builds the instance on the first call and again after each logout has set it back to null.
	 */
	public static DeviceModel getInstance() {
		if (instance == null) {
			synchronized (DeviceModel.class) {
				instance = new DeviceModel();
			}
		}
		return instance;
	}

	public io.reactivex.Observable<Boolean> setDeviceName(final String name, FragmentHost
			activityCallback) {
		activityCallback.setTitle("");
		DeviceSetNameRequest request = new DeviceSetNameRequest();
		request.setDeviceName(name);
		io.reactivex.Observable<BaseResponseJson> observable = BaseParams.postRx("Device/SetName", request,
				BaseResponseJson.class);
		return observable.observeOn(Schedulers.io())
				.map(new Function<BaseResponseJson, Boolean>() {
					@Override
					public Boolean apply(BaseResponseJson baseResponseJson) throws Exception {
						// Any non-zero return code gives false rather than an error, so
						// subscribers must check the flag.
						return baseResponseJson.getReturnCode()==0;
					}
				})
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * index must be a valid position in DeviceManager's cached device list; an out-of-range index
	 * throws inside map and the observable ends with an error instead of a flag.
	 */
	public io.reactivex.Observable<Boolean> setDevicePlace2(final int place, final int index) {
		DeviceSetPlaceRequest request = new DeviceSetPlaceRequest();
		request.setDevicePlace(place);
		io.reactivex.Observable<BaseResponseJson> observable = BaseParams.postRx("Device/SetPlace",
				request, BaseResponseJson.class);
		return observable.observeOn(Schedulers.io())
				.map(new Function<BaseResponseJson, Boolean>() {
					@Override
					public Boolean apply(BaseResponseJson baseResponseJson) throws Exception {
						// Only on success is the cached device entry changed, so the local list
						// keeps the place the server accepted.
						if (baseResponseJson.getReturnCode() == 0) {
							DeviceGetListResponse.DeviceListBean deviceListBean =
									DeviceManager.getInstance().getDeviceListResponse().getDeviceList().get(index);
							deviceListBean.setDevicePlace(place);
						}
						return baseResponseJson.getReturnCode()==0;
					}
				}).observeOn(AndroidSchedulers.mainThread());
	}

	@SuppressLint("CheckResult")
	public io.reactivex.Observable<Boolean> shareDevice(final int userId, FragmentHost
			activityCallback) {
		activityCallback.setTitle("");
		DeviceShareDeviceRequest request = new DeviceShareDeviceRequest();
		request.setShareUserId(userId);
		io.reactivex.Observable<BaseResponseJson> observable =
				BaseParams.postRx("Device/ShareDevice", request, BaseResponseJson.class);
		return observable.observeOn(Schedulers.io())
				.map(new Function<BaseResponseJson, Boolean>() {
					@Override
					public Boolean apply(BaseResponseJson baseResponseJson) throws Exception {
						return baseResponseJson.getReturnCode()==0;
					}
				})
				.observeOn(AndroidSchedulers.mainThread());
	}

	@SuppressLint("CheckResult")
	public io.reactivex.Observable<Boolean> unbindDevice(final String deviceId, FragmentHost
			activityCallback) {
		activityCallback.setTitle("");
		DeviceUnbindRequest request = new DeviceUnbindRequest();
		request.setUnBindDeviceId(deviceId);
		io.reactivex.Observable<BaseResponseJson> observable =
				BaseParams.postRx("Device/Unbind", request, BaseResponseJson.class);
		return observable.observeOn(Schedulers.io())
				.map(new Function<BaseResponseJson, Boolean>() {
					@Override
					public Boolean apply(BaseResponseJson baseResponseJson) {
						return baseResponseJson.getReturnCode()==0;
					}
				})
				.observeOn(AndroidSchedulers.mainThread());
	}

	@Subscribe
	public void onMessage(LogoutEvent message) {
		// After this, the next getInstance call builds a fresh instance, which registers with the
		// EventBus again.
		instance = null;
		EventBus.getDefault().unregister(this);
	}
}
