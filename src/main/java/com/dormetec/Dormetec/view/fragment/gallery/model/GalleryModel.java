/*
 * Reads and writes locally stored pixel drawings and LED matrix designs through DbUtils on the
 * dibot_db database, and routes a picked gallery item to the screen that asked for it. Loads run
 * as Flowables that query on an io thread and deliver on the main thread. A GalleryDBType picks
 * which query and column values are used, and all types but LOCAL_ALL filter by the height of the
 * current gallery mode. Delete and save emit true once the database call returns.
 */
package com.dormetec.Dormetec.view.fragment.gallery.model;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.cloud.LedMatrixBean;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.event.design.PixelHolder;
import com.dormetec.Dormetec.event.pixel.PixelBeanHolder;
import com.dormetec.Dormetec.event.head.CloudHeadPixelHolder;
import com.dormetec.Dormetec.event.pixel.AnimationPixelHolder;
import com.dormetec.Dormetec.view.fragment.gallery.GalleryBaseFragment;
import com.dormetec.Dormetec.utils.DbUtils;
import com.dormetec.Dormetec.utils.SchedulerTransformers;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudViewHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GalleryModel {

  /**
   * Each value selects one query in loadGalleryList. LOCAL_* and DESIGN_* filter on TAG 0, and
   * SYS_FAVORITE through SYS_HOLIDAY filter on TAG 1 to 6 in declared order.
   */
  public enum GalleryDBType {
    LOCAL_ALL, LOCAL_PIC, LOCAL_ANI, SYS_FAVORITE, SYS_FLAG, SYS_NUMBER, SYS_EXPRESSION, SYS_ANI, SYS_HOLIDAY, DESIGN_ANI, DESIGN_ANI_MULTI, DESIGN_ANI_SAND
  }

  public static Flowable<List<PixelBean>> loadGalleryList(GalleryDBType galleryDBType) {
    return Flowable.just(galleryDBType).map(new Function<GalleryModel.GalleryDBType, List<PixelBean>>() {
      @Override
      public List<PixelBean> apply(GalleryModel.GalleryDBType o) throws Exception {
        // Rows are stored per screen height: 11 in Gallery11 mode, 16 otherwise.
        int height = DeviceFunction.GalleryModeEnum.getGalleryMode() == DeviceFunction.GalleryModeEnum.Gallery11 ? 11 : 16;
        List<PixelBean> beans = null;
        switch (o) {
          case LOCAL_ALL:
            // LOCAL_ALL queries the height opposite to the current gallery mode
            int screenSizeMode = DeviceFunction.GalleryModeEnum.getGalleryMode() == DeviceFunction.GalleryModeEnum.Gallery11 ? 16 : 11;
            beans = DbUtils.findWhereNotEqualOrdered("dibot_db", 20, PixelBean.class, "TIME", true,
                "TAG", 0, "HEIGHT", screenSizeMode);
            break;
          case LOCAL_PIC:
            // TYPE is passed as the string "0" for LOCAL_PIC and "1" for LOCAL_ANI, unlike the
            // integer TAG and HEIGHT values.
            beans = DbUtils.queryPixelBeans3Ordered("dibot_db", 20, PixelBean.class, "NAME",
                "TAG", 0, "TYPE", "0", "HEIGHT", height);
            break;
          case LOCAL_ANI:
            beans = DbUtils.queryPixelBeans3Ordered("dibot_db", 20, PixelBean.class, "NAME",
                "TAG", 0, "TYPE", "1", "HEIGHT", height);
            break;
          case SYS_FAVORITE:
            beans = DbUtils.queryPixelBeansOrdered("dibot_db", 20, PixelBean.class, "NAME",
                "TAG", 1, "HEIGHT", height);
            break;
          case SYS_FLAG:
            beans = DbUtils.queryPixelBeansOrdered("dibot_db", 20, PixelBean.class, "NAME",
                "TAG", 2, "HEIGHT", height);
            break;
          case SYS_NUMBER:
            beans = DbUtils.queryPixelBeansOrdered("dibot_db", 20, PixelBean.class, "NAME",
                "TAG", 3, "HEIGHT", height);
            break;
          case SYS_EXPRESSION:
            beans = DbUtils.queryPixelBeansOrdered("dibot_db", 20, PixelBean.class, "NAME",
                "TAG", 4, "HEIGHT", height);
            break;
          case SYS_ANI:
            beans = DbUtils.queryPixelBeansOrdered("dibot_db", 20, PixelBean.class, "NAME",
                "TAG", 5, "HEIGHT", height);
            break;
          case SYS_HOLIDAY:
            beans = DbUtils.queryPixelBeansOrdered("dibot_db", 20, PixelBean.class, "NAME",
                "TAG", 6, "HEIGHT", height);
            break;
          case DESIGN_ANI:
            // DESIGN_ANI adds IS_MULTI 0 and a null SAND_JSON as conditions; DESIGN_ANI_MULTI and
            // DESIGN_ANI_SAND each drop one of these two.
            beans = DbUtils
                .findWhereAnd4Ordered("dibot_db", 20, PixelBean.class, "TIME",
                    true, "TAG", 0, "HEIGHT", height, "IS_MULTI", 0, "SAND_JSON", null);
            break;
          case DESIGN_ANI_MULTI:
            beans = DbUtils
                .findWhereAnd3Ordered("dibot_db", 20, PixelBean.class, "TIME",
                    true, "TAG", 0, "HEIGHT", height, "SAND_JSON", null);
            break;
          case DESIGN_ANI_SAND:
            beans = DbUtils
                .findWhereAnd3Ordered("dibot_db", 20, PixelBean.class, "TIME",
                    true, "TAG", 0, "HEIGHT", height, "IS_MULTI", 0);
            break;
        }
        // A null or empty result becomes a new empty list, because an RxJava 2 map may not return
        // null; observers always receive a list.
        if (beans != null && beans.size() > 0) {
          return beans;
        }
        return new ArrayList<>();
      }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }

  public static Flowable<List<LedMatrixBean>> loadLedMatrixList() {

    // The value 1 only triggers the map; the query takes no input.
    return Flowable.just(1).map(new Function<Integer, List<LedMatrixBean>>() {
      @Override
      public List<LedMatrixBean> apply(Integer integer) throws Exception {
        List<LedMatrixBean> ledDesignList = DbUtils
            .findAllOrdered("dibot_db", 20, LedMatrixBean.class, "TIME", true);
        if (ledDesignList != null && ledDesignList.size() > 0) {
          return ledDesignList;
        }
        return new ArrayList<>();
      }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * HOME_GALLERY plays the bean on the device, passing 500 and the application. Every other
   * handled type posts the bean on EventBus in the holder class the receiving screen expects, then
   * returns to that screen through CloudViewHelper.
   */
  public static void dispatchGalleryClick(PixelBean model, GalleryEnum galleryType, FragmentHost mActivityCallback) {
    switch (galleryType) {
      case HOME_GALLERY: {
        model.playToDeviceShowLoading(500, GlobalApplication.getInstance());
      }
      break;
      case DESIGN_GALLERY:
      case EDIT_DESIGN:
        EventBus.getDefault().post(new PixelHolder(model));
        CloudViewHelper.returnToFragment(galleryType);
        break;
      case EDIT_ANI:
        EventBus.getDefault().post(new AnimationPixelHolder(model));
        CloudViewHelper.returnToFragment(galleryType);
        break;
      case HEAD_FILLGAME_GALLERY:
      case CHAT_GALLERY:
      case OTHER_NORMAL_GALLERY:
        EventBus.getDefault().post(new PixelBeanHolder(model));
        CloudViewHelper.returnToFragment(galleryType);
        break;
      case CLOUD_HEAD_GALLERY:
        EventBus.getDefault().post(new CloudHeadPixelHolder(model));
        CloudViewHelper.returnToFragment(galleryType);
        break;
      case TIME_GALLEY:
        // Trims the data to three bytes per pixel; for example, 16 × 16 gives 768 bytes. arraycopy
        // throws if the stored data is shorter. The bean itself is modified before it is posted.
        byte[] picData = new byte[model.getWidth() * model.getHeight() * 3];
        System.arraycopy(model.getData(), 0, picData, 0, picData.length);
        model.setData(picData);
        EventBus.getDefault().post(new PixelBeanHolder(model));
        CloudViewHelper.returnToFragment(galleryType);
        break;
    }
    // Runs after every case, including types the switch does not handle, so the shared gallery
    // mode is back to HOME_GALLERY after any click.
    GalleryBaseFragment.setGalleryEnum(GalleryEnum.HOME_GALLERY);
  }

  public static Observable<Boolean> deleteBeanById(final int id) {
    // Emits true once deleteWhere on ID returns; a thrown exception becomes an error instead.
    // compose applies the shared io-to-main scheduling.
    return Observable.just(id).map(new Function<Integer, Boolean>() {

      @Override
      public Boolean apply(Integer integer) throws Exception {
        DbUtils.deleteWhere("dibot_db", 20, PixelBean.class, "ID", id);
        return true;
      }
    }).compose(SchedulerTransformers.ioToMainTransformer());

  }

  public static Observable<Boolean> saveBeanToDb(PixelBean pixelBean) {

    // Calls updateRecord on an io thread, emits true when it returns and delivers on the main
    // thread.
    return Observable.just(pixelBean).map(new Function<PixelBean, Boolean>() {
      @Override
      public Boolean apply(PixelBean pixelBean) throws Exception {
        DbUtils.updateRecord("dibot_db", 20, pixelBean);
        return true;
      }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }

}
