/*
 * Sends playlist edits to the server as one-shot HTTP posts and hands some results back to a
 * screen. Each call builds a request object and posts it through BaseParams.postRx with the
 * matching HttpCommand. The call runs on the Rx io scheduler and the result arrives on the Android
 * main thread, so view callbacks can touch widgets directly. Only deletion, creation and image
 * adding call back into a view; the other methods subscribe with no handlers and report nothing to
 * the caller. No state is kept between calls, so calls may be made in any order.
 */
package com.dormetec.Dormetec.view.fragment.playList.model;

import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.HttpCommand;
import com.dormetec.Dormetec.http.request.playList.PlayListAddImageToListRequest;
import com.dormetec.Dormetec.http.request.playList.PlaylistDeleteListRequest;
import com.dormetec.Dormetec.http.request.playList.PlaylistHideRequest;
import com.dormetec.Dormetec.http.request.playList.PlaylistNewListRequest;
import com.dormetec.Dormetec.http.request.playList.PlaylistRemoveImageRequest;
import com.dormetec.Dormetec.http.request.playList.PlaylistRenameRequest;
import com.dormetec.Dormetec.http.request.playList.PlaylistSetCoverRequest;
import com.dormetec.Dormetec.http.request.playList.PlaylistSetDescribeRequest;
import com.dormetec.Dormetec.http.response.playList.PlayListAddImageToListResponse;
import com.dormetec.Dormetec.http.response.playList.PlaylistNewListResponse;
import com.dormetec.Dormetec.view.fragment.playList.view.ICloudPlayListView;
import com.dormetec.Dormetec.view.fragment.playList.view.IPlayListInfoView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import io.reactivex.schedulers.Schedulers;

/**
 * Eagerly built singleton; the private constructor leaves getInstance as the only way for other
 * classes to reach it.
 */
public class PlayListModel {
    private static final PlayListModel ourInstance = new PlayListModel();

    private PlayListModel() {
    }

    public static PlayListModel getInstance() {
        return ourInstance;
    }

    /**
     * Posts the playlist id under the PlaylistSendDevice command; the success handler is empty, so
     * the caller gets no signal when the call ends.
     */
    public void sendPlayListToDevice(int id) {
        PlaylistDeleteListRequest request = new PlaylistDeleteListRequest();
        request.setPlayId(id);
        BaseParams.postRx(HttpCommand.PlaylistSendDevice, request, BaseResponseJson.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponseJson>() {

            @Override
            public void accept(BaseResponseJson response) {

            }
        });
    }

    /**
     * Calls view.onPlayListDeleted once any reply is parsed, without inspecting its body; only one
     * consumer is passed, so the view hears only of calls that return a reply.
     */
    public void deletePlayList(IPlayListInfoView view, int id) {
        PlaylistDeleteListRequest request = new PlaylistDeleteListRequest();
        request.setPlayId(id);
        BaseParams.postRx(HttpCommand.PlaylistDeleteList, request, BaseResponseJson.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponseJson>() {

            @Override
            public void accept(BaseResponseJson response) {
                view.onPlayListDeleted();
            }
        });
    }

    /**
     * Reports both outcomes through onPlayListCreated: the parsed response on success or null on
     * any error, with the requested name passed back in both cases.
     */
    public void createPlayList(ICloudPlayListView view, String name) {
        PlaylistNewListRequest request = new PlaylistNewListRequest();
        request.setName(name);
        BaseParams.postRx(HttpCommand.PlaylistNewList, request, PlaylistNewListResponse.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PlaylistNewListResponse>() {
            @Override
            public void accept(PlaylistNewListResponse response) {
                view.onPlayListCreated(response, name);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // A null response is the failure signal, so implementations of onPlayListCreated
                // must check for it before reading fields.
                view.onPlayListCreated(null, name);
            }
        });
    }

    /**
     * Only the playlist and gallery ids go to the server; fileId and isVideo stay in the closure
     * and are joined to the reply on the main thread.
     */
    public void addImageToPlayList(IPlayListInfoView view, int playId, int galleryId, String fileId, boolean isVideo) {
        PlayListAddImageToListRequest request = new PlayListAddImageToListRequest();
        request.setGalleryId(galleryId);
        request.setPlayId(playId);
        BaseParams.postRx(HttpCommand.PlaylistAddImageToList, request, PlayListAddImageToListResponse.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PlayListAddImageToListResponse>() {
            @Override
            public void accept(PlayListAddImageToListResponse response) {
                // The reply object is changed in place, so the view receives the file id together
                // with the server's answer.
                response.setFileId(fileId);
                view.onImageAdded(response, isVideo);
            }
        });
    }

    /**
     * This method and the four after it each post one change and subscribe with no consumers, so
     * neither the result nor an error is delivered to any caller.
     */
    public void setPlayListDescribe(String describe, int id) {
        PlaylistSetDescribeRequest request = new PlaylistSetDescribeRequest();
        request.setDescribe(describe);
        request.setPlayId(id);
        BaseParams.postRx(HttpCommand.PlaylistSetDescribe, request, BaseResponseJson.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    /**
     * isHidden is passed through unchanged to setHide; the values the server accepts are not
     * checked here.
     */
    public void setPlayListHidden(int id, int isHidden) {
        PlaylistHideRequest request = new PlaylistHideRequest();
        request.setHide(isHidden);
        request.setPlayId(id);
        BaseParams.postRx(HttpCommand.PlaylistHide, request, BaseResponseJson.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    /**
     * The index argument is sent as the request's gallery id.
     */
    public void removeImageFromPlayList(int playId, int index) {
        PlaylistRemoveImageRequest request = new PlaylistRemoveImageRequest();
        request.setGalleryId(index);
        request.setPlayId(playId);
        BaseParams.postRx(HttpCommand.PlaylistRemoveImage, request, BaseResponseJson.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    public void renamePlayList(String name, int playId) {
        PlaylistRenameRequest request = new PlaylistRenameRequest();
        request.setName(name);
        request.setPlayId(playId);
        BaseParams.postRx(HttpCommand.PlaylistRename, request, BaseResponseJson.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    /**
     * filekey goes into the request's cover file id field.
     */
    public void setPlayListCover(String filekey, int playId) {
        PlaylistSetCoverRequest request = new PlaylistSetCoverRequest();
        request.setCoverFileId(filekey);
        request.setPlayId(playId);
        BaseParams.postRx(HttpCommand.PlaylistSetCover, request, BaseResponseJson.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
    }
}
