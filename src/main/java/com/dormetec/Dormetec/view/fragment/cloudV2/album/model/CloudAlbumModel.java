/*
 * Singleton that fetches one page of the album list and hands it to an ICloudAlbumView.
 * loadAlbumList puts the start and end numbers, sort and file type into a request and posts it to
 * Discover/GetAlbumListV3. The work runs on the io scheduler, and results come back on the Android
 * main thread. isBegin chooses between replacing and appending the shown list, and any error goes
 * to onAlbumListFailed.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.album.model;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.request.cloudV2.CloudGetAlbumListV2Request;
import com.dormetec.Dormetec.http.response.cloudV2.CloudGetAlbumListV2Response;
import com.dormetec.Dormetec.view.fragment.cloudV2.album.view.ICloudAlbumView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import org.xutils.common.util.LogUtil;

public class CloudAlbumModel {

  /**
   * Created eagerly at class load; the private constructor keeps this the only instance.
   */
  private static final CloudAlbumModel instance = new CloudAlbumModel();

  public static CloudAlbumModel getInstance() {
    return instance;
  }

  private CloudAlbumModel() {
  }

  public void loadAlbumList(ICloudAlbumView view, int fileType, int sortType, int startId, int endId, boolean isBegin) {
    CloudGetAlbumListV2Request request = new CloudGetAlbumListV2Request();
    request.setStartNum(startId);
    request.setEndNum(endId);
    request.setFileSort(sortType);
    request.setFileSize(fileType);
    BaseParams.postRx("Discover/GetAlbumListV3", request, CloudGetAlbumListV2Response.class)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<CloudGetAlbumListV2Response>() {
          @Override public void accept(CloudGetAlbumListV2Response response) {
            // True for the first page, so the view replaces its list; later pages are appended.
            if (isBegin) {
              view.onAlbumListLoaded(response);
            } else {
              view.onAlbumListAppended(response);
            }
            // Logs the whole response as JSON after the view has been updated.
            LogUtil.e("getAlbumListV2     " + JSON.toJSONString(response));
          }
        }, new Consumer<Throwable>() {
          // On failure the view is told, so it stops its spinners.
          @Override public void accept(Throwable throwable) {
            view.onAlbumListFailed();
          }
        });
  }
}
