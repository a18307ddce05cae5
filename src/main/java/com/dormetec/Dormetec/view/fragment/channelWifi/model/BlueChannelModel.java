/*
 * A singleton that connects the Bluetooth channel screens to the pixel-send layer and the local
 * DBFlow database. Pixel data is sent through LightViewModel, and the outcome is reported to an
 * IBlueEq64View. Custom 64 beans and EQ lists are read and written per connected device address,
 * and custom beans are further keyed by the page index held in WifiChannelModel. Picked images are
 * turned into PixelBeans and handed back to BlueCustom64Fragment. Database, send and decode work
 * runs on the RxJava io scheduler and callbacks arrive on the Android main thread, so a method's
 * result is not ready when it returns.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.model;

import com.dormetec.Dormetec.utils.PreferenceUtil;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.design.CameraPictureInfo;
import com.dormetec.Dormetec.bean.light.LightCustom64Bean;
import com.dormetec.Dormetec.bean.light.LightCustom64Bean_Table;
import com.dormetec.Dormetec.bean.light.LightEqBean;
import com.dormetec.Dormetec.bean.light.LightEqBean_Table;
import com.dormetec.Dormetec.bluetooth.DeviceManager;
import com.dormetec.Dormetec.view.fragment.channelWifi.BlueCustom64Fragment;
import com.dormetec.Dormetec.view.fragment.channelWifi.adapter.BlueEqListItem;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IBlueEq64View;
import com.dormetec.Dormetec.view.fragment.light.common.view.ILightCustom64View;
import com.dormetec.Dormetec.view.fragment.light.model.LightMake64Model;
import com.dormetec.Dormetec.view.fragment.light.model.LightViewModel;

import com.dormetec.Dormetec.imagepicker.ImagePickerBuilder;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Single;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import com.dormetec.Dormetec.event.ImagePickEvent;

public class BlueChannelModel {


    /**
     * The constructor is private, so getInstance is the only way to obtain the shared instance.
     */
    private BlueChannelModel() {
    }

    public static BlueChannelModel getInstance() {
        return SingletonInstance.getInstance();
    }

    /**
     * A holder class: the JVM creates the instance the first time getInstance touches this class,
     * and class initialization is thread-safe, so no locking is needed.
     */
    private static class SingletonInstance {
        private static final BlueChannelModel instance = new BlueChannelModel();

        static BlueChannelModel getInstance() {
            return instance;
        }
    }

    public void saveEqPixel(IBlueEq64View view, PixelBean pixelBean) {
        // The stored selection is zero-based and the send call gets it plus one. For example, a
        // stored 0 is sent as 1.
        int index = PreferenceUtil.getSelectedIndex() + 1;
        LightViewModel.getInstance().sendPixelBean(pixelBean, index, null)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    // The emitted value is ignored. The view gets the caller's pixelBean with
                    // true, and the error path sends the same bean with false.
                    public void onSuccess(PixelBean jsonObject) {
                        view.setPixelData(pixelBean, true);
                    }

                    @Override
                    public void accept(Object o) {
                        // The raw Consumer receives an Object, which is cast to PixelBean before
                        // delegating.
                        onSuccess((PixelBean) o);
                    }
                }, new Consumer() {
                    public void onError(Throwable throwable) {
                        view.setPixelData(pixelBean, false);
                    }

                    @Override
                    public void accept(Object o) {
                        onError((Throwable) o);
                    }
                });
    }


    /**
     * Matches on three columns: the current custom page from WifiChannelModel, the given index and
     * the connected device's address. querySingle yields null when no row matches.
     */
    public LightCustom64Bean getCustom64Bean(int index) {
        LightCustom64Bean custom4gBean = SQLite.select().from(LightCustom64Bean.class).where(LightCustom64Bean_Table.page.eq(WifiChannelModel.getInstance().getCustomPageIndex()))
                .and(LightCustom64Bean_Table.index.eq(index))
                .and(LightCustom64Bean_Table.bluetooth_address.eq(DeviceManager.getInstance().getDeviceAddress())).querySingle();
        return custom4gBean;
    }

    public void loadLightList(ILightCustom64View view) {
        List<Integer> idList;
        // Page 0 picks list 0 and page 1 picks list 1. Any other value, including a negative one,
        // falls through to list 2.
        if (WifiChannelModel.getInstance().getCustomPageIndex() == 0) {
            idList = LightMake64Model.getInstance().getIdList0();
        } else if (WifiChannelModel.getInstance().getCustomPageIndex() == 1) {
            idList = LightMake64Model.getInstance().getIdList1();
        } else {
            idList = LightMake64Model.getInstance().getIdList2();
        }
        System.out.println("idList       " + idList.size());
        // The page index is read again here and passed with the chosen id list, so both must agree
        // on the same page.
        LightMake64Model.getInstance().loadData(view, WifiChannelModel.getInstance().getCustomPageIndex(), idList);
    }

    public void uploadPixelGif(ImagePickerBuilder imagePickerBuilder, ImagePickEvent imagePickEvent,
                               BlueCustom64Fragment blueCustom64Fragment) {

        // When the picker returns no Single, nothing is subscribed and the fragment is never
        // called back.
        Single observable = imagePickerBuilder.loadPixelPicture(imagePickEvent, false);
        if (observable != null) {
            // Because observeOn(io) comes before map, the CameraPictureInfo-to-PixelBean step runs
            // on the io scheduler. The later observeOn then moves delivery to the main thread.
            observable.observeOn(io.reactivex.schedulers.Schedulers.io())
                    .map(new Function() {
                        public PixelBean apply(CameraPictureInfo cameraPictureInfo) {
                            return cameraPictureInfo.getPixelBean();
                        }

                        @Override
                        public Object apply(Object o) {
                            return apply((CameraPictureInfo) o);
                        }
                    })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer() {

                        public void onSuccess(PixelBean pixelBean) {
                            System.out.println("handelPixelGif 上传完成");
                            blueCustom64Fragment.onPixelSaved(pixelBean);
                        }

                        @Override
                        public void accept(Object o) {
                            onSuccess((PixelBean) o);
                        }
                    }, new Consumer() {
                        public void onError(Throwable throwable) {
                            // Passing null tells the fragment the pick or conversion failed, since
                            // success always passes a bean.
                            blueCustom64Fragment.onPixelSaved(null);
                        }

                        @Override
                        public void accept(Object o) {
                            onError((Throwable) o);
                        }
                    });
        }
    }

    /**
     * The device address is read on the calling thread. The database query and JSON parse run on
     * io, and the view gets the list on the main thread along with the caller's index unchanged.
     */
    public void loadEqList(IBlueEq64View blueEq64View, int index) {
        Observable.just(DeviceManager.getInstance().getDeviceAddress())
                .map(new Function() {
                    public List<BlueEqListItem> apply(String s) {
                        List<BlueEqListItem> lists = new ArrayList<>();
                        LightEqBean lightEqBean = SQLite.select().from(LightEqBean.class).where
                                (LightEqBean_Table.address.eq(DeviceManager.getInstance().getDeviceAddress()))
                                .querySingle();
                        System.out.println("bean======================>  " + lightEqBean);
                        // With no saved row for this address, the view receives an empty list
                        // instead of nothing.
                        if (lightEqBean == null) {
                            return lists;
                        }
                        // The stored list is a JSON array string and is parsed back into
                        // BlueEqListItem objects.
                        lists = JSON.parseArray(lightEqBean.getList(), BlueEqListItem.class);
                        System.out.println("lists======================>  " + lists);
                        return lists;
                    }

                    @Override
                    public Object apply(Object o) {
                        return apply((String) o);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    public void onEqListLoaded(List<BlueEqListItem> list) {
                        blueEq64View.showList(list, index);
                    }

                    @Override
                    public void accept(Object o) {
                        onEqListLoaded((List) o);
                    }
                });
    }

    public void saveEqList(List<BlueEqListItem> eqList) {
        // With no current device there is no address to key the row on, so nothing is saved.
        if (DeviceManager.getInstance().getCurrentDevice() == null) {
            return;
        }
        Observable.just(DeviceManager.getInstance().getDeviceAddress())
                .map(new Function() {
                    // Deletes any stored bean for this address and returns a new empty bean, so
                    // the next step writes a fresh row rather than updating the old one.
                    public LightEqBean loadOrCreate(String address) {
                        LightEqBean lightEqBean = SQLite.select().from(LightEqBean.class).where(LightEqBean_Table.address.eq(address)).querySingle();
                        if (lightEqBean != null) {
                            lightEqBean.delete();
                        }
                        return new LightEqBean();
                    }

                    @Override
                    public Object apply(Object o) {
                        return loadOrCreate((String) o);
                    }
                })
                .map(new Function() {
                    public Boolean save(LightEqBean lightEq2Bean) {
                        lightEq2Bean.setAddress(DeviceManager.getInstance().getDeviceAddress());
                        // eqList is serialized only when this step runs on io, so edits the caller
                        // makes to the list before then are included.
                        lightEq2Bean.setList(JSON.toJSONString(eqList));
                        lightEq2Bean.save();
                        return true;
                    }

                    @Override
                    public Object apply(Object o) {
                        return save((LightEqBean) o);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe();
    }
}
