/*
 * A singleton model that backs the Wi-Fi channel and clock screens. Each public method fills a
 * request object, usually adds the clock id and parent ids from a JumpClockInfo, and posts it
 * through BaseParams.postRx. Results go to a view interface or an EventBus event on the main
 * thread, and a failure usually hands the view null. Shared state ties calls together:
 * customPageIndex picks the custom page, itemCount remembers how a fetched clock config was merged
 * so a save can split it back, and customClockIds comes from the clock store. Week arrays are
 * rotated when read and rotated back before writing, and some calls also mirror the request to the
 * device over Bluetooth.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.model;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.media.MimeTypeUtil;
import com.dormetec.Dormetec.event.ClockImageInfo;
import com.dormetec.Dormetec.event.ClockListRefreshEvent;
import com.dormetec.Dormetec.event.music.RefreshEvent;

import com.dormetec.Dormetec.utils.BitmapUtil;
import com.dormetec.Dormetec.utils.DateFormatUtil;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;

import com.dormetec.Dormetec.utils.cache.PixelMemoryCache;

import com.dormetec.Dormetec.utils.PixelRepository;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import com.dormetec.Dormetec.event.ImagePickEvent;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.design.CameraPictureInfo;
import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.bluetooth.PixelFileManager;
import com.dormetec.Dormetec.enums.WifiChannelClockSettingEnum;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.HttpCommand;
import com.dormetec.Dormetec.http.request.base.BaseLoadMoreRequest;
import com.dormetec.Dormetec.http.request.channel.ChannelAddEqDataRequest;
import com.dormetec.Dormetec.http.request.channel.wifi.BaseChannelRequest;
import com.dormetec.Dormetec.http.request.channel.wifi.ChannelOnOffScreenRequest;
import com.dormetec.Dormetec.http.request.channel.wifi.WifiChannelAddHistoryRequest;
import com.dormetec.Dormetec.http.request.channel.wifi.WifiChannelCleanCustomRequest;
import com.dormetec.Dormetec.http.request.channel.wifi.WifiChannelCommentListRequest;
import com.dormetec.Dormetec.http.request.channel.wifi.WifiChannelCoverPixelClockRequest;
import com.dormetec.Dormetec.http.request.channel.wifi.WifiChannelDeleteCustomRequest;
import com.dormetec.Dormetec.http.request.channel.wifi.WifiChannelGetClockComponentDisplayRequest;
import com.dormetec.Dormetec.http.request.channel.wifi.WifiChannelGetClockConfigRequest;
import com.dormetec.Dormetec.http.request.channel.wifi.WifiChannelGetClockInfoRequest;
import com.dormetec.Dormetec.http.request.channel.wifi.WifiChannelGetClockListRequest;
import com.dormetec.Dormetec.http.request.channel.wifi.WifiChannelGetConfigRequest;
import com.dormetec.Dormetec.http.request.channel.wifi.WifiChannelGetCustomGalleryTimeRequest;
import com.dormetec.Dormetec.http.request.channel.wifi.WifiChannelGetCustomListRequest;
import com.dormetec.Dormetec.http.request.channel.wifi.WifiChannelGetSubscribeRequest;
import com.dormetec.Dormetec.http.request.channel.wifi.WifiChannelItemSearchRequest;
import com.dormetec.Dormetec.http.request.channel.wifi.WifiChannelNewPixelClockRequest;
import com.dormetec.Dormetec.http.request.channel.wifi.WifiChannelRenamePixelClockRequest;
import com.dormetec.Dormetec.http.request.channel.wifi.WifiChannelResetClockRequest;
import com.dormetec.Dormetec.http.request.channel.wifi.WifiChannelSetAllCustomTimeRequest;
import com.dormetec.Dormetec.http.request.channel.wifi.WifiChannelSetBrightnessRequest;
import com.dormetec.Dormetec.http.request.channel.wifi.WifiChannelSetClockConfigRequest;
import com.dormetec.Dormetec.http.request.channel.wifi.WifiChannelSetClockSelectIdRequest;
import com.dormetec.Dormetec.http.request.channel.wifi.WifiChannelSetClockStyleRequest;
import com.dormetec.Dormetec.http.request.channel.wifi.WifiChannelSetConfigRequest;
import com.dormetec.Dormetec.http.request.channel.wifi.WifiChannelSetCustomGalleryTimeRequest;
import com.dormetec.Dormetec.http.request.channel.wifi.WifiChannelSetCustomRequest;
import com.dormetec.Dormetec.http.request.channel.wifi.WifiChannelSetEqPositionRequest;
import com.dormetec.Dormetec.http.request.channel.wifi.WifiChannelSetNotifyListRequest;
import com.dormetec.Dormetec.http.request.channel.wifi.WifiChannelSetProduceTimeRequest;
import com.dormetec.Dormetec.http.request.channel.wifi.WifiChannelSetSubscribeGalleryTimeRequest;
import com.dormetec.Dormetec.http.request.channel.wifi.WifiChannelSetSubscribeRequest;
import com.dormetec.Dormetec.http.request.channel.wifi.WifiChannelTimeItemRequest;
import com.dormetec.Dormetec.http.request.channel.wifi.WifiChannelUploadClockConfigRequest;
import com.dormetec.Dormetec.http.request.channel.wifi.WifiSetCustomPageIndexRequest;
import com.dormetec.Dormetec.http.request.cloudV2.CloudUploadPictureRequest;
import com.dormetec.Dormetec.http.request.cloudV2.CommentLikeV2Request;
import com.dormetec.Dormetec.http.request.cloudV2.SearchUserRequest;
import com.dormetec.Dormetec.http.request.discover.DiscoverGetAlbumListRequest;
import com.dormetec.Dormetec.http.request.myCLock.MyClockStoreClockGetListRequest;
import com.dormetec.Dormetec.http.response.channel.wifi.ClockListItem;
import com.dormetec.Dormetec.http.response.channel.wifi.SettingListItem;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelCustomTimeItem;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetAllCustomTimeResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetClockComponentDisplayResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetClockConfigResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetClockInfoResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetClockListResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetConfigResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetCustomGalleryTimeResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetCustomListResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetEqDataListResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetEqPositionResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetNotifyListResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetSubscribeGalleryTimeResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetSubscribeResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelItemSearchResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelNewPixelClockResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelSetCustomResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelTimeItemResponse;
import com.dormetec.Dormetec.http.response.cloudOld.FileResponse;
import com.dormetec.Dormetec.http.response.cloudV2.GetCommentListV3Response;
import com.dormetec.Dormetec.http.response.cloudV2.GetFansListV2Response;
import com.dormetec.Dormetec.http.response.cloudV2.SearchUserResponse;
import com.dormetec.Dormetec.http.response.discover.DiscoverGetAlbumListResponse;
import com.dormetec.Dormetec.http.response.myClock.MyClockStoreClockGetClassifyListItem;
import com.dormetec.Dormetec.http.response.myClock.MyClockStoreClockGetClassifyResponse;
import com.dormetec.Dormetec.http.response.myClock.MyClockStoreClockGetListResponse;
import com.dormetec.Dormetec.http.response.system.WifiChannelGetOnOffScreenResponse;
import com.dormetec.Dormetec.imagepicker.bean.ImageItem;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.utils.FileUtils;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.channelWifi.WifiChannelAlbumListFragment;
import com.dormetec.Dormetec.view.fragment.channelWifi.WifiChannelItemSearchFragment;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IBaseWifiChannelView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWIfiChannelClockView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelClockNotifyView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelCustomPageView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelCustomTimeEditView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelEqView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelLoadingView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelSearchView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelSettingView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelSubscribeView;
import com.dormetec.Dormetec.view.fragment.cloudV2.iview.ICloudDetailsView;
import com.dormetec.Dormetec.view.fragment.control.JumpClockInfo;
import com.dormetec.Dormetec.view.fragment.designNew.model.DesignSendModel;
import com.dormetec.Dormetec.view.fragment.discover.view.IDiscoverMainView;
import com.dormetec.Dormetec.view.fragment.photoWifi.view.IWifiPhotoMainView;
import com.dormetec.Dormetec.view.fragment.planner.model.BluePlannerModel;

import com.dormetec.Dormetec.imagepicker.ImagePickerBuilder;

import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.Single;

import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.xutils.common.util.LogUtil;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetCustomPageIndexResponse;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelCustomView;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetIndexResponse;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelMainView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelStarupView;

/**
 * One shared instance, reached through getInstance, holds the page index, split count and store
 * clock ids. All screens using the model therefore see each other's updates to that state.
 */
public class WifiChannelModel {
    /**
     * Created eagerly when the class loads. The private constructor keeps this the only instance.
     */
    private static final WifiChannelModel instance = new WifiChannelModel();
    /**
     * Holds the in-flight combined load started by loadClockSettingData. It is disposed before a
     * new load starts and set back to null when that load finishes either way.
     */
    private Disposable disposable;
    /**
     * Public and written by WifiChannelModel$44 from a get-index response's select index. Nothing
     * in this class reads it.
     */
    public int selectedCustomId;
    /**
     * The current custom page, set through setCustomPageIndex or sendCustomPageIndex.
     * deleteCustomPage, loadCustomList and cleanCustom send it as the page index, while
     * loadCustomGalleryTime and setCustomGalleryTime send it as the custom id. pickCustomTime uses
     * it as a list position.
     */
    private int customPageIndex;
    /**
     * itemList2 中的条目数
     */
    private int itemCount;

    /**
     * Three clock ids filled by loadClockStoreClassify from store clocks of types 3, 4 and 5, in
     * that slot order. A slot stays 0 until a matching clock is found, and getGalleryValue reads
     * these slots.
     */
    private int[] customClockIds = new int[3];

    /**
     * 设置等待弹出框
     */
    private TimeBoxDialog loadingDialog;
    /**
     * 显示或关闭等待弹出框
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 opens a fresh modal loading dialog and message 2 closes it. The handler is
            // bound to the main looper, so sendHandlerMessage may be called from any thread and
            // the dialog is still touched on the UI thread.
            switch (msg.what) {
                case 1:
                    // Any dialog still showing is dismissed before a new one is created, so
                    // repeated show requests never stack dialogs. The old reference is then
                    // overwritten.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }

                    // The dialog is attached to whatever activity GlobalApplication reports as on
                    // top at the moment the message is handled. It cannot be cancelled by touch or
                    // the back key, so only a later message 2 closes it.
                    loadingDialog = new TimeBoxDialog(GlobalApplication.getInstance().getTopActivity()).setBackgroundDark(false)
                            .builder();
                    loadingDialog.setLoading("").setCanceledOnTouchOutside(false)
                            .setCancelable(false).setLoadingTimeoutTime(0);
                    loadingDialog.show();
                    break;
                // Dismisses the current dialog if one exists but keeps the reference. A later
                // message 1 dismisses it again before replacing it.
                case 2:
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * Private so that the static instance is the only object of this class.
     */
    private WifiChannelModel() {
    }

    /**
     * Returns how many leading entries of a merged setting list came from the response's itemList,
     * taking the shared itemCount as the size of the appended itemList2 tail. For example, 8
     * entries with itemCount 3 give 5. With 2 entries and itemCount 3, the min caps the tail at 2
     * and the result is 0. A null or empty list gives 0.
     */
    private int getExtraItemCount(List list) {
        if (list == null || list.isEmpty()) {
            return 0;
        }
        // Capping at the list size keeps the result from going negative when the list is shorter
        // than the remembered tail.
        int count = Math.min(itemCount, list.size());
        return list.size() - count;
    }

    /**
     * Used inside the zip in loadClockSettingData. Throwing here sends the whole combined load to
     * its error path, so a null response or a non-zero return code reaches the view as two null
     * callbacks instead of a half-filled screen.
     */
    private void checkClockConfigResponse(WifiChannelGetClockConfigResponse response) {
        if (response == null || response.getReturnCode() != 0) {
            throw new IllegalStateException("GetClockConfig failed");
        }
    }

    /**
     * Every caller shares this object and the state it holds.
     */
    public static WifiChannelModel getInstance() {
        return instance;
    }

    /**
     * True when the whole string is an optional sign followed by one or more digits. "+12" and
     * "-5" match, while "1.5", "12a" and "" do not. The value must not be null, because
     * Pattern.matcher rejects null.
     */
    public static boolean isNumeric(String value) {
        // The pattern is compiled again on every call. The anchors make matches() test the whole
        // string, not a substring.
        Pattern patter = Pattern.compile("^[-\\+]?[\\d]+$");
        Matcher m = patter.matcher(value);
        return m.matches();
    }

    /**
     * Prepares a fetched clock config for the settings screen by folding itemList2 into itemList.
     * The first WEEK item in itemList2 gets its seven values rotated right, so the value at index
     * 6 moves to index 0. itemCount records the tail size so that getExtraItemCount and
     * splitItemLists can later separate the lists again. The response is changed in place and also
     * returned.
     */
    private WifiChannelGetClockConfigResponse mergeClockConfig(WifiChannelGetClockConfigResponse response) {
        // A null itemList is replaced with an empty list so the addAll below has a target. A
        // response with only itemList2 still ends up with all its items in itemList.
        if (response.getItemList() == null) {
            response.setItemList(new ArrayList<>());
        }
        List<SettingListItem> item2 = response.getItemList2();
        if (item2 != null) {
            for (SettingListItem item : item2) {
                if (item.getItemType() == WifiChannelClockSettingEnum.WEEK.get_value()) {
                    List<String> list = item.getItemValueS();
                    // Only a week list of exactly seven values is rotated, and any other length is
                    // left as it is. Values [a,b,c,d,e,f,g] become [g,a,b,c,d,e,f], which
                    // shiftWeekValuesLeft reverses before saving.
                    if (list != null && 7 == list.size()) {
                        String day = list.remove(6);
                        list.add(0, day);
                    }
                    // The loop stops at the first WEEK item whether or not it was rotated, so a
                    // second WEEK item is never touched.
                    break;
                }
            }
            // Must be set from the same response the user later edits. setClockConfig and
            // uploadClockConfig rely on this count, so another config load in between changes how
            // a save splits its list.
            itemCount = item2.size();
            response.getItemList().addAll(item2);
            return response;
        }
        // Without itemList2 the count is 0, so getExtraItemCount later returns the full list size
        // and a save puts every entry back into itemList.
        itemCount = 0;
        return response;
    }

    /**
     * Undoes the rotation from mergeClockConfig on the first WEEK item found in the list, moving
     * the value at index 0 to the end. For example, [g,a,b,c,d,e,f] becomes [a,b,c,d,e,f,g].
     * Callers pass a JSON copy, so the caller's list stays in the rotated order the UI shows.
     */
    private void shiftWeekValuesLeft(List list) {
        if (list == null) {
            return;
        }
        Iterator it = list.iterator();
        while (true) {
            if (!it.hasNext()) {
                return;
            }
            SettingListItem item = (SettingListItem) it.next();
            // Null entries and items of other types are skipped. The scan ends at the first WEEK
            // item, rotated or not.
            if (item != null && item.getItemType() == WifiChannelClockSettingEnum.WEEK.get_value()) {
                List<String> itemValueS = item.getItemValueS();
                // Only seven-value lists are rotated back, matching the condition used when they
                // were rotated on load.
                if (itemValueS != null && 7 == itemValueS.size()) {
                    String firstDay = itemValueS.remove(0);
                    itemValueS.add(firstDay);
                    return;
                }
                return;
            }
        }
    }

    /**
     * Posts 1 to show the loading dialog or 2 to close it. Message.obtain reuses pooled messages
     * instead of allocating a new one each time.
     */
    private void sendHandlerMessage(int what) {
        Message message = Message.obtain();
        message.what = what;
        handler.sendMessage(message);
    }

    /**
     * Sends Channel/SetCustom for one custom page after the image has a file id, and always closes
     * the loading dialog opened by setCustomPage. With a view the response goes to onCustomSet.
     * Without one a ClockListRefreshEvent is posted instead. In Bluetooth mode the same request,
     * now carrying the server's custom id, goes to the device together with the image file.
     */
    private void uploadCustomPage(PixelBean pixelBean, int customId, final IWifiChannelCustomPageView view, int pageIndex, JumpClockInfo jumpClockInfo) {
        final WifiChannelSetCustomRequest request = new WifiChannelSetCustomRequest();
        request.setCustomPageIndex(pageIndex);
        // The cloud file id wins over the local-network one. If both are empty the request carries
        // no file id at all.
        if (!TextUtils.isEmpty(pixelBean.getFileID())) {
            request.setFileId(pixelBean.getFileID());
        } else if (!TextUtils.isEmpty(pixelBean.getLocalNetFileId())) {
            request.setFileId(pixelBean.getLocalNetFileId());
        }
        request.setCustomId(customId);
        request.setCommand("Channel/SetCustom");
        // A sound file id is only sent when the device supports custom sound, and again the
        // local-network id is preferred over the music file id.
        if (DeviceFunction.getInstance().supportsCustomSound) {
            if (!TextUtils.isEmpty(pixelBean.getLocalNetMusicFileId())) {
                request.setSoundFileId(pixelBean.getLocalNetMusicFileId());
            } else {
                request.setSoundFileId(pixelBean.getMusicFileId());
            }
        }
        // With a jump target the clock and its parents are taken from it. Without one, the clock
        // id comes from the store slot for this page, so loadClockStoreClassify must have run
        // first or the id is 0.
        if (jumpClockInfo != null) {
            request.setClockId(jumpClockInfo.getItem().getClockId());
            request.setParentClockId(jumpClockInfo.parentClockId);
            request.setParentItemId(jumpClockInfo.parentItemId);
        } else {
            // An index outside 0 to 2 makes getGalleryValue return 0 as the clock id.
            request.setClockId(getGalleryValue(pageIndex));
        }
        // Author fields are copied only for devices that report support for them, so other devices
        // get a request without author data.
        if (DeviceFunction.getInstance().supportAuthorInfo) {
            request.setAuthorId(pixelBean.getUserId());
            request.setAuthorHeadId(pixelBean.getUserHeaderId());
            request.setAuthorNickName(pixelBean.getUserName());
            request.setImageName(pixelBean.getName());
        }
        // The post runs on the io scheduler and the callbacks run on the main thread, which is
        // where the view is touched.
        BaseParams.postRx("Channel/SetCustom", request, WifiChannelSetCustomResponse.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WifiChannelSetCustomResponse>() {
                    @Override
                    public void accept(WifiChannelSetCustomResponse response) {
                        LogUtil.e("SetCustom    " + JSON.toJSONString(response));
                        // The third argument is true only when the caller passed custom id 0.
                        if (view != null) {
                            view.onCustomSet(response, request.getFileId(), customId == 0);
                        } else {
                            EventBusUtils.post(new ClockListRefreshEvent());
                        }
                        // This block runs after the server has replied because the device request
                        // needs the custom id returned by the server. The animation cache is
                        // cleared before the new image is sent.
                        if (DeviceFunction.getInstance().bluetoothMode) {
                            DesignSendModel.clearAniCache();
                            // Overwrites the request's custom id with the server's value. The
                            // request object was final and captured, so this change is only seen
                            // by the Bluetooth send below.
                            request.setCustomId(response.getCustomId());
                            BluetoothManager3.getInstance()
                                    .sendRequest(request);
                            PixelFileManager.getInstance()
                                    .sendFile(request.getFileId());
                        }
                        // Reached on success even when the view or Bluetooth calls above return
                        // normally, and the error handler below does the same. The loading dialog
                        // therefore closes whatever the outcome.
                        sendHandlerMessage(2);
                    }

                }, new Consumer<Throwable>() {

                    @Override
                    public void accept(Throwable t) {
                        // A failed post leaves the view without a callback. Only the loading
                        // dialog is closed.
                        sendHandlerMessage(2);
                    }
                });
    }

    /**
     * Reverses mergeClockConfig for a save: the first getExtraItemCount entries go back to
     * itemList and the rest to itemList2. For example, 8 entries with itemCount 3 give itemList 0
     * to 5 and itemList2 5 to 8. The sublists are views of the given list, not copies.
     */
    private void splitItemLists(WifiChannelSetClockConfigRequest request, List list) {
        int itemCount = getExtraItemCount(list);
        // The local name itemCount shadows the field here. It holds the size of the leading
        // itemList part, not the tail size.
        request.setItemList(list.subList(0, itemCount));
        int itemCount2 = list.size() - itemCount;
        // itemList2 is set only when a tail exists. When the whole list went to itemList, the
        // request field is left unset.
        if (itemCount2 > 0) {
            request.setItemList2(list.subList(itemCount, list.size()));
        }
    }

    /**
     * Builds the component-display request for a clock. Any error from the post is turned into an
     * empty response with return code -1, so this stream never fails. That lets
     * loadClockSettingData still deliver the config when only the display call fails.
     */
    private Observable requestClockComponentDisplay(JumpClockInfo jumpClockInfo) {
        WifiChannelGetClockComponentDisplayRequest request = new WifiChannelGetClockComponentDisplayRequest();
        request.setClockId(jumpClockInfo.getItem().getClockId());
        request.setParentClockId(jumpClockInfo.parentClockId);
        request.setParentItemId(jumpClockInfo.parentItemId);
        request.setCommand("Channel/GetClockComponentDisplay");
        return BaseParams.postRx("Channel/GetClockComponentDisplay", request, WifiChannelGetClockComponentDisplayResponse.class)
                .onErrorReturn(new Function<Throwable, WifiChannelGetClockComponentDisplayResponse>() {

                    @Override
                    public WifiChannelGetClockComponentDisplayResponse apply(Throwable t) {
                        WifiChannelGetClockComponentDisplayResponse response = new WifiChannelGetClockComponentDisplayResponse();
                        response.setReturnCode(-1);
                        return response;
                    }
                });
    }

    /**
     * Builds the clock-config request in the app's language and merges the reply with
     * mergeClockConfig before anyone subscribes. Every path that loads the config this way
     * therefore updates the shared itemCount as a side effect.
     */
    private Observable requestClockConfig(JumpClockInfo jumpClockInfo) {
        WifiChannelGetClockConfigRequest request = new WifiChannelGetClockConfigRequest();
        request.setClockId(jumpClockInfo.getItem().getClockId());
        request.setParentClockId(jumpClockInfo.parentClockId);
        request.setParentItemId(jumpClockInfo.parentItemId);
        // The language code lets the server return setting labels in the user's language.
        request.setLanguage(CommonUtil.getLanguage2(GlobalApplication.getInstance()));
        request.setCommand("Channel/GetClockConfig");
        return BaseParams.postRx("Channel/GetClockConfig", request, WifiChannelGetClockConfigResponse.class)
                .map(new Function<WifiChannelGetClockConfigResponse, WifiChannelGetClockConfigResponse>() {

                    @Override
                    public WifiChannelGetClockConfigResponse apply(WifiChannelGetClockConfigResponse response) {
                        // Runs on the thread that delivers the response, before the main-thread
                        // observer, so the view only ever sees the merged itemList.
                        return mergeClockConfig(response);
                    }
                });
    }

    /**
     * Copies the five time fields of a single-time response into a list item. The read path can
     * then treat one-item commands and Channel/GetAllCustomTime the same way. The week array
     * reference is shared, not copied.
     */
    private WifiChannelCustomTimeItem toCustomTimeItem(WifiChannelTimeItemResponse response) {
        WifiChannelCustomTimeItem item = new WifiChannelCustomTimeItem();
        item.setEndTime(response.getEndTime());
        item.setStartTime(response.getStartTime());
        item.setVoiceEnable(response.getVoiceEnable());
        item.setIsEnable(response.getIsEnable());
        item.setWeekArray(response.getWeekArray());
        return item;
    }

    /**
     * Formats a seconds value for display. Non-numeric text is returned unchanged, 60 or less gets
     * an "s" suffix, and larger values become whole minutes rounded down. For example "45" gives
     * "45s", "60" gives "60s", "90" gives "1min" and "abc" gives "abc". A digit string outside the
     * int range passes isNumeric, but parseInt then throws NumberFormatException.
     */
    public static String formatDuration(String value) {
        if (!isNumeric(value)) {
            return value;
        }
        int seconds = Integer.parseInt(value);
        // Negative values also take this branch, so "-5" becomes "-5s".
        if (seconds <= 60) {
            return value + "s";
        }
        // Integer division drops the remainder, so "150" gives "2min", not 2.5.
        return (Integer.parseInt(value) / 60) + "min";
    }

    /**
     * Checks whether a picked time equals the item's other bound. Picking a start compares against
     * the end time and picking an end compares against the start. For example, with an end of
     * 28800 seconds, picking a start of 8:00 gives 8 × 3600 + 0 = 28800, a match, which the
     * pickers reject.
     */
    private boolean matchesTime(boolean checkEnd, int hourOfDay, int minute, WifiChannelCustomTimeItem item) {
        int current = hourOfDay * 3600 + minute * 60;
        // The first argument is the isStartTime flag of the caller, so true selects the end time
        // for the comparison.
        int current2 = checkEnd ? item.getEndTime() : item.getStartTime();
        return current2 == current;
    }

    /**
     * True when any setting item is an editable display list or its manage variant. setClockConfig
     * uses this to decide whether to send the special command. A null list, null entries and lists
     * without such items give false.
     */
    private boolean hasEditableDisplayItem(List list) {
        if (list == null) {
            return false;
        }
        int editableType = WifiChannelClockSettingEnum.EDITABLE_DISPLAY_LIST.get_value();
        int manageType = WifiChannelClockSettingEnum.EDITABLE_DISPLAY_LIST_MANAGE.get_value();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            SettingListItem item = (SettingListItem) it.next();
            if (item != null && (item.getItemType() == editableType || item.getItemType() == manageType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Deep-copies time items by a round trip through JSON. The week-array rotation in
     * setCustomTimeList then changes only the copies and not the list on screen. The argument must
     * not be null.
     */
    private List copyCustomTimeItems(List list) {
        List copyList = new ArrayList();
        for (WifiChannelCustomTimeItem item : (List<WifiChannelCustomTimeItem>) list) {
            // A JSON round trip gives new week arrays as well, which a shallow copy would not,
            // because the rotation changes the array in place.
            String json = JSON.toJSONString(item);
            WifiChannelCustomTimeItem timeItem = JSON.parseObject(json, WifiChannelCustomTimeItem.class);
            copyList.add(timeItem);
        }
        return copyList;
    }

    /**
     * Deep-copies setting items through JSON for the same reason. The save paths rotate week
     * values and fill in missing lists, and the caller's objects must stay untouched. A null or
     * empty input gives a fresh empty list.
     */
    private List copySettingItems(List list) {
        if (list == null || list.isEmpty()) {
            return new ArrayList();
        }
        // JSON.parseArray builds new SettingListItem objects and new nested lists from the
        // serialised text.
        return JSON.parseArray(JSON.toJSONString(list), SettingListItem.class);
    }

    /**
     * Deletes one custom entry on the page chosen by the shared customPageIndex. On success the
     * view is asked for its delayed storage state. Failures have no handler here, and
     * jumpClockInfo and its item must not be null.
     */
    public void deleteCustomPage(int customId, final IWifiChannelCustomPageView view, JumpClockInfo jumpClockInfo) {
        WifiChannelDeleteCustomRequest request = new WifiChannelDeleteCustomRequest();
        // The page comes from the field, so callers must set it with setCustomPageIndex or
        // sendCustomPageIndex before calling.
        request.setCustomPageIndex(customPageIndex);
        request.setCustomId(customId);
        request.setClockId(jumpClockInfo.getItem().getClockId());
        request.setParentClockId(jumpClockInfo.parentClockId);
        request.setParentItemId(jumpClockInfo.parentItemId);
        request.setCommand("Channel/DeleteCustom");
        BaseParams.postRx("Channel/DeleteCustom", request, WifiChannelSetCustomResponse.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<WifiChannelSetCustomResponse>() {
            @Override
            public void accept(WifiChannelSetCustomResponse response) {
                LogUtil.e("deleteCustom    " + JSON.toJSONString(response));
                // Only the success path reaches the view, so a failed delete gives the caller no
                // callback.
                view.getDelayStorageStatus();
            }
        });
    }

    /**
     * Sends the whole notify list and ignores both the response and any error. The UI learns
     * nothing back from this call.
     */
    public void setNotifyList(List list) {
        WifiChannelSetNotifyListRequest request = new WifiChannelSetNotifyListRequest();
        request.setNotifyList(list);
        BaseParams.postRx("Channel/SetNotifyList", request, WifiChannelGetNotifyListResponse.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WifiChannelGetNotifyListResponse>() {
                    @Override
                    public void accept(WifiChannelGetNotifyListResponse response) {
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
    }

    /**
     * Sends Channel/DeleteEq with the position in the position request type, scoped to the jump
     * clock. The reply is only logged.
     */
    public void deleteEq(int position, JumpClockInfo jumpClockInfo) {
        WifiChannelSetEqPositionRequest request = new WifiChannelSetEqPositionRequest();
        request.setEqPosition(position);
        request.setClockId(jumpClockInfo.getItem().getClockId());
        request.setParentClockId(jumpClockInfo.parentClockId);
        request.setParentItemId(jumpClockInfo.parentItemId);
        request.setCommand("Channel/DeleteEq");
        BaseParams.postRx("Channel/DeleteEq", request, BaseResponseJson.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponseJson>() {
            @Override
            public void accept(BaseResponseJson response) {
                LogUtil.e("DeleteEq    " + JSON.toJSONString(response));
            }
        });
    }

    /**
     * Switches the screen on or off with the given value and hides the view's loading indicator on
     * both success and failure.
     */
    public void setOnOffScreen(int onOff, final IDiscoverMainView view) {
        ChannelOnOffScreenRequest request = new ChannelOnOffScreenRequest();
        request.setCommand("Channel/OnOffScreen");
        request.setOnOff(onOff);
        // No subscribeOn is applied, so the subscription starts on the calling thread unless
        // postRx schedules the work itself. Callbacks still run on the main thread.
        BaseParams.postRx("Channel/OnOffScreen", request, BaseResponseJson.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseJson>() {
                    @Override
                    public void accept(BaseResponseJson response) {
                        LogUtil.e("setOnOffScreen    " + JSON.toJSONString(response));
                        // Hiding the loading indicator on both paths keeps the screen from staying
                        // in the loading state when the post fails.
                        view.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        view.hideLoading();
                    }
                });
    }

    /**
     * Loads the time windows for one command and hands them to the view as a list. The week array
     * of each entry is normalised and rotated right before display. A missing jump target returns
     * without calling the view at all.
     */
    public void loadCustomTime(final IWifiChannelCustomTimeEditView view, String command, JumpClockInfo jumpClockInfo) {
        // Both the jump info and its item are needed because the clock id is read from the item.
        if (jumpClockInfo == null || jumpClockInfo.getItem() == null) {
            return;
        }
        BaseChannelRequest request = new BaseChannelRequest();
        request.setClockId(jumpClockInfo.getItem().getClockId());
        request.setParentClockId(jumpClockInfo.parentClockId);
        request.setParentItemId(jumpClockInfo.parentItemId);
        Observable observable = null;
        // The all-times command returns a list of items, while the single-time commands below
        // return one item. Both cases end up as a list so the map that follows works on either.
        if ("Channel/GetAllCustomTime".equals(command)) {
            observable = BaseParams.postRx("Channel/GetAllCustomTime", request, WifiChannelGetAllCustomTimeResponse.class).flatMap(new Function<WifiChannelGetAllCustomTimeResponse, ObservableSource<?>>() {

                @Override
                public ObservableSource apply(final WifiChannelGetAllCustomTimeResponse response) {
                    // The time list is wrapped as it is. A null list from the server reaches the
                    // map below and fails there, which ends in showTimeList(null).
                    return Observable.just(response.getTimeList());
                }
            });
        } else if ("Channel/GetSubscribeTime".equals(command) || "Channel/GetEqTime".equals(command) || "Channel/GetAlbumTime".equals(command) || HttpCommand.VisionGetDisplayTime.equals(command)) {
            // The subscribe, EQ, album and vision display-time commands share one response type
            // holding a single time window.
            observable = BaseParams.postRx(command, request, WifiChannelTimeItemResponse.class).flatMap(new Function<WifiChannelTimeItemResponse, ObservableSource<?>>() {

                @Override
                public ObservableSource apply(WifiChannelTimeItemResponse response) {
                    List<WifiChannelCustomTimeItem> list = new ArrayList<>();
                    // One window becomes a one-item list so the view handles it like the all-times
                    // case.
                    list.add(toCustomTimeItem(response));
                    return Observable.just(list);
                }
            });
        }
        // Normalises every entry before display. A missing week array or one with fewer than seven
        // values becomes seven zeros, and a seven-value array is rotated right by one. For
        // example, [1,0,0,0,0,0,1] becomes [1,1,0,0,0,0,0]. setCustomTime and setCustomTimeList
        // undo this rotation before sending.
        observable.map(new Function<List<WifiChannelCustomTimeItem>, List<WifiChannelCustomTimeItem>>() {

            @Override
            public List<WifiChannelCustomTimeItem> apply(List<WifiChannelCustomTimeItem> list) {
                for (WifiChannelCustomTimeItem item : list) {
                    List<Integer> arrayList;
                    // A short array is replaced, not padded, so any partial values from the server
                    // are dropped.
                    if (item.getWeekArray() == null || item.getWeekArray()
                            .size() < 7) {
                        arrayList = new ArrayList<>();
                        for (int i = 0; i < 7; i++) {
                            arrayList.add(0);
                        }
                    } else {
                        arrayList = item.getWeekArray();
                    }
                    // Arrays longer than seven are left unrotated, and no later step trims them.
                    if (arrayList.size() == 7) {
                        Integer num = arrayList.remove(6);
                        arrayList.add(0, num);
                    }
                    item.setWeekArray(arrayList);
                }
                return list;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<WifiChannelCustomTimeItem>>() {
                    @Override
                    public void accept(List<WifiChannelCustomTimeItem> list) {
                        // Runs on the main thread. The error path below gives null, so the view
                        // must accept a null list.
                        view.showTimeList(list);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        view.showTimeList(null);
                    }
                });
    }

    /**
     * Sends the produce time value and only logs the reply. Errors have no handler here.
     */
    public void setProduceTime(int produceTime) {
        WifiChannelSetProduceTimeRequest request = new WifiChannelSetProduceTimeRequest();
        request.setProduceTime(produceTime);
        request.setCommand("Channel/SetProduceTime");
        BaseParams.postRx("Channel/SetProduceTime", request, BaseResponseJson.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponseJson>() {
            @Override
            public void accept(BaseResponseJson response) {
                LogUtil.e("setProduceTime    " + JSON.toJSONString(response));
            }
        });
    }

    /**
     * Fetches the album list in the app's language and country and hands it straight to the
     * fragment. Only success reaches the fragment, so a failed request leaves it waiting.
     */
    public void loadAlbumList(final WifiChannelAlbumListFragment fragment) {
        DiscoverGetAlbumListRequest request = new DiscoverGetAlbumListRequest();
        request.setLangue(CommonUtil.getLanguage2(GlobalApplication.getInstance()));
        request.setCountryISOCode(CommonUtil.getCountryCode(GlobalApplication.getInstance()));
        BaseParams.postRx("Discover/GetAlbumList", request, DiscoverGetAlbumListResponse.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<DiscoverGetAlbumListResponse>() {

            @Override
            public void accept(final DiscoverGetAlbumListResponse discoverGetAlbumListResponse) {
                LogUtil.e("getAlbumList  ===   " + JSON.toJSONString(discoverGetAlbumListResponse));
                fragment.showAlbumList(discoverGetAlbumListResponse);
            }
        });
    }

    /**
     * Uploads the edited clock config with a name and description. Only the leading entries that
     * came from the response's itemList are sent, and the itemList2 tail appended by
     * mergeClockConfig is left out. On success the view's time control is enabled, and on failure
     * it is disabled.
     */
    public void uploadClockConfig(JumpClockInfo jumpClockInfo, String name, String explain, List list, final IWifiChannelSettingView view) {
        WifiChannelUploadClockConfigRequest req = new WifiChannelUploadClockConfigRequest();
        // 使用副本，不改变调用方的列表
        List copySettingItems = copySettingItems(list);
        // The first WEEK item in the copy goes back to server order before sending. The UI list
        // keeps its rotated order.
        shiftWeekValuesLeft(copySettingItems);
        // Null controlOtherItemShow lists are replaced with empty ones in the copy before
        // serialising.
        for (SettingListItem item : (List<SettingListItem>) copySettingItems) {
            if (item.getControlOtherItemShow() == null) {
                item.setControlOtherItemShow(new ArrayList<>());
            }
        }
        req.setName(name);
        req.setExplain(explain);
        req.setClockId(jumpClockInfo.getItem().getClockId());
        req.setParentItemId(jumpClockInfo.parentItemId);
        req.setParentClockId(jumpClockInfo.parentClockId);
        // The sublist stops at getExtraItemCount, which depends on the itemCount from the most
        // recent config load. A different clock's config loaded in between changes where the cut
        // falls.
        req.setItemList(copySettingItems.subList(0, getExtraItemCount(copySettingItems)));
        req.setCommand("Channel/UploadClockConfig");

        BaseParams.postRx("Channel/UploadClockConfig", req, BaseResponseJson.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseJson>() {
                    @Override
                    public void accept(BaseResponseJson baseResponseJson) {
                        if (view != null) {
                            // The view may be null, and then the outcome is ignored on both paths.
                            view.setTimeEnabled(true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (view != null) {
                            view.setTimeEnabled(false);
                        }
                    }
                });
    }

    /**
     * 设置界面读取表盘显示详情
     */
    public void loadClockComponentDisplay(final IWifiChannelSettingView view, JumpClockInfo jumpClockInfo) {
        // The request already turns its own errors into a -1 response, so the error consumer here
        // mainly covers failures that happen outside the post.
        requestClockComponentDisplay(jumpClockInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WifiChannelGetClockComponentDisplayResponse>() {
                    @Override
                    public void accept(WifiChannelGetClockComponentDisplayResponse response) {
                        view.onComponentDisplayLoaded(response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        view.onComponentDisplayLoaded(null);
                    }
                });
    }

    /**
     * Completes a caller-built subscribe request with the jump clock ids and posts it. Both
     * outcomes call showLoading on the view, so the screen is notified whether or not the server
     * accepted the change.
     */
    public void setSubscribe(WifiChannelSetSubscribeRequest request, final IWifiChannelLoadingView view, JumpClockInfo jumpClockInfo) {
        request.setClockId(jumpClockInfo.getItem().getClockId());
        request.setParentClockId(jumpClockInfo.parentClockId);
        request.setParentItemId(jumpClockInfo.parentItemId);
        request.setCommand("Channel/SetSubscribe");
        BaseParams.postRx("Channel/SetSubscribe", request, BaseResponseJson.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponseJson>() {
            @Override
            public void accept(BaseResponseJson response) {
                // Called before the log line on success and also from the error handler, so the
                // view always gets exactly one showLoading call per request.
                view.showLoading();
                LogUtil.e("setSubscribe    " + JSON.toJSONString(response));
            }

        }, new Consumer<Throwable>() {

            @Override
            public void accept(Throwable throwable) {
                view.showLoading();
            }
        });
    }

    /**
     * Loads only the merged clock config. Unlike loadClockSettingData, it does not check the
     * return code, so a response with an error code reaches onClockConfigLoaded as it is. Null is
     * passed only when the stream errors.
     */
    public void loadClockConfig(final IWifiChannelSettingView view, JumpClockInfo jumpClockInfo) {
        requestClockConfig(jumpClockInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WifiChannelGetClockConfigResponse>() {
                    @Override
                    public void accept(WifiChannelGetClockConfigResponse response) {
                        view.onClockConfigLoaded(response);
                        System.out.println("整理后 getClockConfig     " + JSON.toJSONString(response));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        System.out.println("getClockConfig     throwable" + throwable.getMessage());
                        // The view receives null when the request or the merge fails.
                        view.onClockConfigLoaded(null);
                    }
                });
    }

    /**
     * Saves gallery timing for one subscribe page. Both results are ignored, and a missing jump
     * target makes it return without any request.
     */
    public void setSubscribeGalleryTime(int singleGalleryTime, int galleryShowTimeFlag, int pageIndex, JumpClockInfo jumpClockInfo) {
        if (jumpClockInfo == null || jumpClockInfo.getItem() == null) {
            return;
        }
        WifiChannelSetSubscribeGalleryTimeRequest request = new WifiChannelSetSubscribeGalleryTimeRequest();
        request.setClockId(jumpClockInfo.getItem().getClockId());
        request.setParentItemId(jumpClockInfo.parentItemId);
        request.setParentClockId(jumpClockInfo.parentClockId);
        request.setPageIndex(pageIndex);
        // The setter name SingleGalleyTime is used as it stands; it carries the per-image display
        // time passed in.
        request.setSingleGalleyTime(singleGalleryTime);
        request.setGalleryShowTimeFlag(galleryShowTimeFlag);
        BaseParams.postRx("Channel/SetSubscribeGalleryTime", request, BaseResponseJson.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseJson>() {

                    @Override
                    public void accept(BaseResponseJson response) {
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
    }

    /**
     * Loads the clock info and hands it to the view on the main thread. No subscribeOn is applied
     * here.
     */
    public void loadClockInfo(final IWIfiChannelClockView view) {
        BaseRequestJson baseChannelRequest = new WifiChannelGetClockInfoRequest();
        baseChannelRequest.setCommand("Channel/GetClockInfo");
        BaseParams.postRx("Channel/GetClockInfo", baseChannelRequest, WifiChannelGetClockInfoResponse.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WifiChannelGetClockInfoResponse>() {
                    @Override
                    public void accept(WifiChannelGetClockInfoResponse response) {
                        LogUtil.e("getClockInfo    " + JSON.toJSONString(response));
                        view.onClockInfoLoaded(response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // On error the view gets an empty response object, not null, so it must be
                        // ready for default field values.
                        view.onClockInfoLoaded(new WifiChannelGetClockInfoResponse());
                    }
                });
    }

    /**
     * Writes a time of day given in seconds since midnight to the two text views, in either
     * 24-hour or 12-hour style following the device setting. For example, 49500 seconds gives hour
     * 13 and minute 45, so the 24-hour style shows "13:45". The 12-hour style shows "PM" with
     * hour24To12(13) and ":45".
     */
    public void showTime(int seconds, TextView timeView, TextView amPmView) {
        // Hours come from integer division by 3600, and minutes from the remainder divided by 60.
        // Leftover seconds are dropped, so 3725 seconds shows as 01:02.
        int hour = seconds / 3600;
        int minute = (seconds % 3600) / 60;
        // In 24-hour mode the AM/PM view is hidden, and both fields are zero-padded to two digits.
        if (DateFormat.is24HourFormat(GlobalApplication.getInstance())) {
            amPmView.setVisibility(View.GONE);
            timeView.setText(String.format("%02d", hour) + ":" + String.format("%02d", minute));
            return;
        }
        amPmView.setVisibility(View.VISIBLE);
        // 12:00 and later are PM. Only the minute is zero-padded, and the hour text comes from
        // BluePlannerModel.hour24To12.
        if (hour >= 12) {
            amPmView.setText("PM");
            timeView.setText(BluePlannerModel.hour24To12(hour) + ":" + String.format("%02d", minute));
            return;
        }
        // Hours 0 to 11 get the AM label. The order of the two setText calls does not matter here.
        timeView.setText(BluePlannerModel.hour24To12(hour) + ":" + String.format("%02d", minute));
        amPmView.setText("AM");
    }

    /**
     * Only runs in Bluetooth mode. The clock info is fetched with a blocking call, and the JSON
     * reply is forwarded to the device as it is. Any failure is rethrown as an unchecked
     * exception, and its stack trace is printed.
     */
    public void getDeviceClockInfo(final int clockId) {
        // Outside Bluetooth mode there is no device to forward to, so the method does nothing.
        // That makes the call in setClockConfig harmless on Wi-Fi.
        if (!DeviceFunction.getInstance().bluetoothMode) {
            return;
        }
        // observeOn moves the consumer to an io thread, so the blocking postSync below does not
        // run on the caller's thread, which may be the main thread.
        Observable.just(1).observeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {

            @Override
            public void accept(Integer num) {
                WifiChannelResetClockRequest request = new WifiChannelResetClockRequest();
                request.setCommand("Device/GetClockInfo");
                request.setClockId(clockId);
                try {
                    // The raw JSON string is passed on to the device without being parsed.
                    String receiveString = BaseParams.postSync("Device/GetClockInfo", request);
                    LogUtils.logDebug("Clock", "getClockInfo " + receiveString);
                    BluetoothManager3.getInstance()
                            .sendJson(receiveString);
                } catch (Throwable e) {
                    // Wrapping the exception lets a checked failure leave the lambda. The
                    // printStackTrace error handler then receives it.
                    throw new RuntimeException(e);
                }
            }

        }, Throwable::printStackTrace);
    }

    /**
     * Opens a date picker at the given time in seconds, or at today when the value is 0. The
     * seconds are multiplied by 1000 because Calendar takes milliseconds.
     */
    public void showDatePicker(long defaultValue, Activity activity, DatePickerDialog.OnDateSetListener listener) {
        Calendar instance = Calendar.getInstance();
        if (defaultValue != 0) {
            instance.setTimeInMillis(defaultValue * 1000);
        }
        // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH. MONTH is zero-based, which
        // is the form DatePickerDialog expects.
        new DatePickerDialog(activity, listener, instance.get(1), instance.get(2), instance.get(5)).show();
    }

    /**
     * Fetches the clock list for the user's country and language and hands it to the view on the
     * main thread, or null on error. requestCode is sent as the request flag.
     */
    public void loadClockList(final IWIfiChannelClockView view, int requestCode) {
        WifiChannelGetClockListRequest request = new WifiChannelGetClockListRequest();
        request.setCountryISOCode(CommonUtil.getCountryCode(GlobalApplication.getInstance()));
        request.setLanguage(CommonUtil.getLanguage2(GlobalApplication.getInstance()));
        request.setFlag(requestCode);
        // The request always carries version 1.
        request.setVersion(1);
        BaseParams.postRx("Channel/GetClockList", request, WifiChannelGetClockListResponse.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WifiChannelGetClockListResponse>() {
                    @Override
                    public void accept(WifiChannelGetClockListResponse response) {
                        LogUtil.e("getClockList    " + JSON.toJSONString(response));
                        view.onClockListLoaded(response);
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        view.onClockListLoaded(null);
                    }
                });
    }

    /**
     * Same as showDatePicker but dates before today cannot be chosen. A default value in the past
     * still opens the dialog, and the picker limits the selection from there.
     */
    public void showDatePickerWithMinDate(long defaultValue, Activity activity, DatePickerDialog.OnDateSetListener listener) {
        Calendar calendar = Calendar.getInstance();
        if (defaultValue != 0) {
            calendar.setTimeInMillis(defaultValue * 1000);
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // DateFormatUtil.getTodayMillis sets the lower bound in milliseconds.
        datePickerDialog.getDatePicker().setMinDate(DateFormatUtil.getTodayMillis());
        datePickerDialog.show();
    }

    /**
     * Loads the clock config and its component display together and delivers both at once. The
     * config must succeed with return code 0, or both callbacks receive null. The display request
     * cannot fail the pair, because requestClockComponentDisplay replaces its errors with a -1
     * response. The merge step also refreshes itemCount for later saves.
     */
    public void loadClockSettingData(final IWifiChannelSettingView view, JumpClockInfo jumpClockInfo) {
        // A load already in flight is disposed first, so a slow earlier reply cannot overwrite the
        // screen after a newer request.
        disposeSubscription();
        // zip waits for one response from each request and pairs them. If either stream errors,
        // including the check below, the pair is never emitted and the error consumer runs.
        disposable = Observable.zip(requestClockConfig(jumpClockInfo), requestClockComponentDisplay(jumpClockInfo), new BiFunction<WifiChannelGetClockConfigResponse, WifiChannelGetClockComponentDisplayResponse, ClockSettingZipResult>() {
            @Override
            public ClockSettingZipResult apply(WifiChannelGetClockConfigResponse configResponse, WifiChannelGetClockComponentDisplayResponse displayResponse) {
                // A null config or a non-zero return code throws here inside the zip, which turns
                // it into the error path below.
                checkClockConfigResponse(configResponse);
                ClockSettingZipResult result = new ClockSettingZipResult();
                result.configResponse = configResponse;
                result.componentDisplayResponse = displayResponse;
                return result;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ClockSettingZipResult>() {
                    @Override
                    public void accept(ClockSettingZipResult t) {
                        // Cleared before the view callbacks, because a finished subscription no
                        // longer needs disposing.
                        disposable = null;
                        view.onClockConfigLoaded(t.configResponse);
                        view.onComponentDisplayLoaded(t.componentDisplayResponse);
                        System.out.println("getClockSettingData success");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        disposable = null;
                        System.out.println("getClockSettingData throwable " + e.getMessage());
                        // Both callbacks receive null so the view can leave its loading state for
                        // both parts.
                        view.onClockConfigLoaded(null);
                        view.onComponentDisplayLoaded(null);
                    }
                });
    }

    /**
     * Same as showDatePicker but dates after today cannot be chosen, for example a date in the
     * past such as a birth date.
     */
    public void showDatePickerWithMaxDate(long defaultValue, Activity activity, DatePickerDialog.OnDateSetListener listener) {
        Calendar calendar = Calendar.getInstance();
        if (defaultValue != 0) {
            calendar.setTimeInMillis(defaultValue * 1000);
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The upper bound is today in milliseconds from DateFormatUtil.getTodayMillis.
        datePickerDialog.getDatePicker().setMaxDate(DateFormatUtil.getTodayMillis());
        datePickerDialog.show();
    }

    /**
     * 获取评论列表
     */
    public void loadCommentList(final ICloudDetailsView view, int clockId, int startNum, int endNum, final boolean isV3, int messageId, int type) {
        // The start and end numbers pass through as a paging range. isV3 only decides which view
        // method receives the result.
        WifiChannelCommentListRequest req = new WifiChannelCommentListRequest();
        req.setStartNum(startNum);
        req.setEndNum(endNum);
        req.setClockId(clockId);
        req.setMessageId(messageId);
        req.setType(type);
        req.setLanguage(CommonUtil.getLanguage2(GlobalApplication.getInstance()));
        BaseParams.postRx("Channel/GetClockCommentList", req, GetCommentListV3Response.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<GetCommentListV3Response>() {

            @Override
            public void accept(GetCommentListV3Response getCommentListV3Response) {
                // The same response type goes to either showCommentListV3 or showMoreComments, and
                // errors send null to the same method.
                if (isV3) {
                    view.showCommentListV3(getCommentListV3Response);
                } else {
                    view.showMoreComments(getCommentListV3Response);
                }
            }
        }, new Consumer<Throwable>() {

            @Override
            public void accept(Throwable throwable) {
                if (isV3) {
                    view.showCommentListV3(null);
                } else {
                    view.showMoreComments(null);
                }
            }
        });
    }

    /**
     * Returns the store clock id for slot 0, 1 or 2, and 0 for any other index. For example, index
     * 3 or -1 gives 0. The values come from loadClockStoreClassify, so before it completes every
     * slot is 0.
     */
    public int getGalleryValue(int index) {
        if (index >= 0 && index < customClockIds.length) {
            return customClockIds[index];
        }
        return 0;
    }

    /**
     * Reads the channel config directly from the server and writes it back with rotation 0 and
     * both gallery time fields at -1. The write only happens when at least one of those three
     * values differs. No view is told the result.
     */
    public void loadConfig() {
        BaseRequestJson baseRequest = new WifiChannelGetConfigRequest();
        baseRequest.setCommand("Channel/GetConfig");
        // Forces the read to go to the server, matching the server-only write in setConfig.
        baseRequest.setForcePostServer(true);
        BaseParams.postRx("Channel/GetConfig", baseRequest, WifiChannelGetConfigResponse.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WifiChannelGetConfigResponse>() {

                    @Override
                    public void accept(WifiChannelGetConfigResponse response) {
                        // A null response, or one already holding 0, -1 and -1, needs no write, so
                        // the method returns. Otherwise a single stored value that differs is
                        // enough to send setConfig.
                        if (response == null || (response.getRotationFlag() == 0 && response.getSingleGalleyTime() == -1 && response.getGalleryShowTimeFlag() == -1)) {
                            return;
                        }
                        // These overwrite the response in memory only. setConfig sets the same
                        // three values on its own request anyway.
                        response.setRotationFlag(0);
                        response.setSingleGalleyTime(-1);
                        response.setGalleryShowTimeFlag(-1);
                        setConfig(response);
                    }
                });
    }

    /**
     * Loads gallery timing for the current custom page. customPageIndex is sent as the custom id,
     * so the page index must be set before calling.
     */
    public void loadCustomGalleryTime(final IWifiChannelCustomPageView view, JumpClockInfo jumpClockInfo) {
        WifiChannelGetCustomGalleryTimeRequest request = new WifiChannelGetCustomGalleryTimeRequest();
        request.setParentClockId(jumpClockInfo.parentClockId);
        request.setParentItemId(jumpClockInfo.parentItemId);
        // The shared page index is what identifies the page here, not a per-entry id.
        request.setCustomId(customPageIndex);
        request.setClockId(jumpClockInfo.getItem().getClockId());
        BaseParams.postRx("Channel/GetCustomGalleryTime", request, WifiChannelGetCustomGalleryTimeResponse.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WifiChannelGetCustomGalleryTimeResponse>() {
                    @Override
                    public void accept(WifiChannelGetCustomGalleryTimeResponse response) {
                        view.onGalleryTimeLoaded(response);
                    }

                }, new Consumer<Throwable>() {

                    @Override
                    public void accept(Throwable e) {
                        view.onGalleryTimeLoaded(null);
                    }
                });
    }

    /**
     * Loads the entries of the current custom page for the jump clock and hands them to the view,
     * or null on error.
     */
    public void loadCustomList(final IWifiChannelCustomPageView view, JumpClockInfo jumpClockInfo) {
        WifiChannelGetCustomListRequest request = new WifiChannelGetCustomListRequest();
        request.setCustomPageIndex(customPageIndex);
        request.setCommand("Channel/GetCustomList");
        request.setClockId(jumpClockInfo.getItem().getClockId());
        request.setParentClockId(jumpClockInfo.parentClockId);
        request.setParentItemId(jumpClockInfo.parentItemId);
        BaseParams.postRx("Channel/GetCustomList", request, WifiChannelGetCustomListResponse.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WifiChannelGetCustomListResponse>() {
                    @Override
                    public void accept(WifiChannelGetCustomListResponse response) {
                        view.onCustomListLoaded(response);
                        LogUtil.e("getCustomList    " + JSON.toJSONString(response));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        view.onCustomListLoaded(null);
                    }
                });
    }

    /**
     * Returns the page last set locally. It does not query the device.
     */
    public int getCustomPageIndex() {
        return customPageIndex;
    }

    /**
     * Loads the EQ data list of the jump clock and hands it to the view on the main thread, or
     * null on error.
     */
    public void loadEqDataList(final IWifiChannelEqView view, JumpClockInfo jumpClockInfo) {
        BaseChannelRequest request = new BaseChannelRequest();
        request.setCommand("Channel/GetEqDataList");
        request.setClockId(jumpClockInfo.getItem().getClockId());
        request.setParentClockId(jumpClockInfo.parentClockId);
        request.setParentItemId(jumpClockInfo.parentItemId);
        BaseParams.postRx("Channel/GetEqDataList", request, WifiChannelGetEqDataListResponse.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WifiChannelGetEqDataListResponse>() {
                    @Override
                    public void accept(WifiChannelGetEqDataListResponse response) {
                        LogUtil.e("getEqDataList    " + JSON.toJSONString(response));
                        view.onEqDataLoaded(response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        view.onEqDataLoaded(null);
                    }
                });
    }

    /**
     * Loads the selected EQ position. Every failure, whatever its type, reaches the view as null.
     */
    public void loadEqPosition(final IWifiChannelEqView view, JumpClockInfo jumpClockInfo) {
        BaseChannelRequest request = new BaseChannelRequest();
        request.setCommand("Channel/GetEqPosition");
        request.setClockId(jumpClockInfo.getItem().getClockId());
        request.setParentClockId(jumpClockInfo.parentClockId);
        request.setParentItemId(jumpClockInfo.parentItemId);
        BaseParams.postRx("Channel/GetEqPosition", request, WifiChannelGetEqPositionResponse.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WifiChannelGetEqPositionResponse>() {
                    @Override
                    public void accept(WifiChannelGetEqPositionResponse response) {
                        view.onEqPositionLoaded(response);
                        LogUtil.e("getEqPosition    " + JSON.toJSONString(response));
                    }


                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) {
                        // The error type is computed but does not change what the view receives.
                        boolean isMqttError = t instanceof BaseParams.MqttResponseThrowable;
                        view.onEqPositionLoaded(null);
                    }
                });
    }

    /**
     * Loads the notify list with an empty base request and hands the response, or null on error,
     * to the view.
     */
    public void loadNotifyList(final IWifiChannelClockNotifyView view) {
        BaseParams.postRx("Channel/GetNotifyList", new BaseRequestJson(), WifiChannelGetNotifyListResponse.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<WifiChannelGetNotifyListResponse>() {
            @Override
            public void accept(WifiChannelGetNotifyListResponse response) {
                view.onNotifyListLoaded(response);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                view.onNotifyListLoaded(null);
            }
        });
    }

    /**
     * Reads whether the screen is on or off. No subscribeOn is applied, so the work starts on the
     * calling thread unless postRx schedules it.
     */
    public void loadOnOffScreen(final IDiscoverMainView view) {
        BaseParams.postRx("Channel/GetOnOffScreen", new BaseRequestJson(), WifiChannelGetOnOffScreenResponse.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WifiChannelGetOnOffScreenResponse>() {
                    @Override
                    public void accept(WifiChannelGetOnOffScreenResponse response) {
                        LogUtil.e("setOnOffScreen    " + JSON.toJSONString(response));
                        view.onGetOnOffScreen(response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        view.onGetOnOffScreen(null);
                    }
                });
    }

    /**
     * Loads subscribe data for one page of the jump clock. A missing jump target returns without
     * any view callback, and an error shows the empty state instead of passing null.
     */
    public void loadSubscribe(final IWifiChannelSubscribeView view, int customId, JumpClockInfo jumpClockInfo) {
        if (jumpClockInfo == null || jumpClockInfo.getItem() == null) {
            return;
        }
        WifiChannelGetSubscribeRequest request = new WifiChannelGetSubscribeRequest();
        request.setClockId(jumpClockInfo.getItem().getClockId());
        request.setParentItemId(jumpClockInfo.parentItemId);
        request.setParentClockId(jumpClockInfo.parentClockId);
        // The argument named customId is sent as the page index.
        request.setPageIndex(customId);
        request.setCommand("Channel/GetSubscribe");
        request.setLanguage(CommonUtil.getLanguage2(GlobalApplication.getInstance()));
        BaseParams.postRx("Channel/GetSubscribe", request, WifiChannelGetSubscribeResponse.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WifiChannelGetSubscribeResponse>() {
                    @Override
                    public void accept(WifiChannelGetSubscribeResponse response) {
                        LogUtil.e("getSubscribe    " + JSON.toJSONString(response));
                        view.onSubscribeLoaded(response);
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Failures go to a separate empty-state method, unlike most loaders here,
                        // which pass null.
                        view.showSubscribeEmpty();
                    }
                });
    }

    /**
     * Loads gallery timing for one subscribe page and hands it to the view, or null on error. A
     * missing jump target returns without any call.
     */
    public void loadSubscribeGalleryTime(final IWifiChannelSubscribeView view, int customId, JumpClockInfo jumpClockInfo) {
        if (jumpClockInfo == null || jumpClockInfo.getItem() == null) {
            return;
        }
        BaseChannelRequest request = new BaseChannelRequest();
        request.setPageIndex(customId);
        request.setClockId(jumpClockInfo.getItem().getClockId());
        request.setParentItemId(jumpClockInfo.parentItemId);
        request.setParentClockId(jumpClockInfo.parentClockId);
        BaseParams.postRx("Channel/GetSubscribeGalleryTime", request, WifiChannelGetSubscribeGalleryTimeResponse.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WifiChannelGetSubscribeGalleryTimeResponse>() {
                    @Override
                    public void accept(WifiChannelGetSubscribeGalleryTimeResponse response) {
                        view.onSubscribeGalleryTimeLoaded(response);
                        LogUtil.e("setSubscribe    " + JSON.toJSONString(response));
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        view.onSubscribeGalleryTimeLoaded(null);
                    }
                });
    }

    /**
     * Turns a picked photo into a JPEG, uploads it, keeps its bytes in PixelMemoryCache under the
     * returned file id, and gives the view that id. When the builder returns no Single the method
     * does nothing, so the view gets no callback either.
     */
    public void uploadPhotoPicture(ImagePickerBuilder builder, ImagePickEvent event, int width, int height, final IBaseWifiChannelView view) {
        Single observable = builder.loadBitmap(event, width, height, false);
        // A null Single means the builder had nothing to load, and no upload takes place.
        if (observable != null) {
            observable.observeOn(Schedulers.io())
                    .map(new Function<Bitmap, String>() {
                        @Override
                        public String apply(Bitmap bitmap) {
                            List gifs = new ArrayList();
                            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                            // Quality 90 JPEG keeps the upload small. The bytes cached below are
                            // these compressed bytes, not the original file.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                            gifs.add(outputStream.toByteArray());
                            List strings = new ArrayList();
                            strings.add("upFile");
                            // A blocking upload, which is why this map runs after
                            // observeOn(Schedulers.io()). The form part name is "upFile".
                            FileResponse response = BaseParams.uploadFileRxSync("Cloud/UploadPicture", gifs, strings, new CloudUploadPictureRequest(), FileResponse.class);
                            // Caching by file id keeps the uploaded image in memory under that id,
                            // so it need not be fetched again for it.
                            PixelMemoryCache.getInstance().putPixelData(response.getFileId(), (byte[]) gifs.get(0));
                            return response.getFileId();
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {

                        @Override
                        public void accept(String fileId) {
                            System.out.println("handelPhoto_1280_800 上传完成");
                            view.showMessage(fileId, null);
                        }
                    }, new Consumer<Throwable>() {

                        @Override
                        public void accept(Throwable e) {
                            // Any failure while loading, compressing or uploading gives null ids.
                            view.showMessage(null, null);
                        }
                    });
        }
    }

    /**
     * Uploads a pixel picture and, if asked, its music, in two chained steps on io threads. The
     * view gets the image id and the music id from the pixel bean. A failure in either step gives
     * null ids, so the image id is not kept when only the music upload fails.
     */
    public void uploadPixelGif(ImagePickerBuilder builder, ImagePickEvent event, boolean showProgress, final boolean withMusic, final IBaseWifiChannelView view) {
        Single options = builder.loadPixelPicture(event, showProgress);
        if (options != null) {
            options.observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .map(new Function<CameraPictureInfo, CameraPictureInfo>() {
                        @Override
                        public CameraPictureInfo apply(CameraPictureInfo t) {
                            List gifs = new ArrayList();
                            // pixelToBytes serialises the pixel bean. Those same bytes are cached
                            // under the new id.
                            gifs.add(t.getPixelBean().pixelToBytes());
                            List strings = new ArrayList();
                            strings.add("upFile");
                            FileResponse response = BaseParams.uploadFileRxSync("Cloud/UploadPicture", gifs, strings, new CloudUploadPictureRequest(), FileResponse.class);
                            PixelMemoryCache.getInstance().putPixelData(response.getFileId(), (byte[]) gifs.get(0));
                            // The file id is stored on the bean itself, so the result the view
                            // reads comes from the bean, not the response.
                            t.getPixelBean().setFileID(response.getFileId());
                            return t;
                        }
                    })
                    .map(new Function<CameraPictureInfo, CameraPictureInfo>() {
                        @Override
                        public CameraPictureInfo apply(CameraPictureInfo t) {
                            // The music upload needs the flag and non-empty music data. Otherwise
                            // the music id stays whatever the bean already held, which may be
                            // null.
                            if (withMusic && t.getPixelBean().getMusicData() != null && t.getPixelBean().getMusicData().length > 0) {
                                LogUtils.logDebug("wifiChannel", "上传音乐数据");
                                List musics = new ArrayList();
                                musics.add(t.getPixelBean().getMusicData());
                                List strings = new ArrayList();
                                strings.add("upFile");
                                FileResponse musicResponse = BaseParams.uploadFileRxSync("Cloud/UploadPicture", musics, strings, new CloudUploadPictureRequest(), FileResponse.class);
                                t.getPixelBean().setMusicFileId(musicResponse.getFileId());
                            }
                            return t;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<CameraPictureInfo>() {
                        @Override
                        public void accept(CameraPictureInfo t) {
                            System.out.println("handelPixelGif 上传完成");
                            // Runs on the main thread after both maps have finished.
                            view.showMessage(t.getPixelBean().getFileID(), t.getPixelBean().getMusicFileId());
                        }
                    }, new Consumer<Throwable>() {

                        @Override
                        public void accept(Throwable e) {
                            view.showMessage(null, null);
                        }
                    });
        }
    }

    /**
     * Reads the first picked item fully into memory and uploads it, giving the view the file id,
     * or null ids on any failure. The event must hold at least one image.
     */
    public void uploadVideo(final ImagePickEvent event, final IBaseWifiChannelView view) {
        Observable.just(true).map(new Function<Boolean, String>() {

            @Override
            public String apply(Boolean aBoolean) throws IOException {
                System.out.println("handelVideo ======== " + ((ImageItem) event.getImages().get(0)).path);
                // The stored path is parsed as a URI and resolved to a real file path before
                // reading. The read takes place on the io scheduler set by subscribeOn below.
                byte[] bytes = FileUtils.readBytes(new File(MimeTypeUtil.getFilePath(GlobalApplication.getInstance(), Uri.parse(((ImageItem) event.getImages()
                        .get(0)).path))));
                List videos = new ArrayList();
                videos.add(bytes);
                List strings = new ArrayList();
                strings.add("upFile");
                // Unlike the photo and pixel uploads, the video bytes are not put into
                // PixelMemoryCache.
                return BaseParams.uploadFileRxSync("Cloud/UploadPicture", videos, strings, new CloudUploadPictureRequest(), FileResponse.class)
                        .getFileId();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {

                    @Override
                    public void accept(String fileId) {
                        System.out.println("handelVideo 上传完成");
                        view.showMessage(fileId, null);
                    }
                }, new Consumer<Throwable>() {

                    @Override
                    public void accept(Throwable e) {
                        view.showMessage(null, null);
                    }
                });
    }

    /**
     * Pairs the two responses that loadClockSettingData fetches with zip, so one emission carries
     * both to the main thread.
     */
    private static class ClockSettingZipResult {
        WifiChannelGetClockConfigResponse configResponse;
        WifiChannelGetClockComponentDisplayResponse componentDisplayResponse;
    }

    /**
     * Opens a time picker for one bound of a single time item and saves the change through
     * setCustomTime. A pick equal to the opposite bound is refused with a toast and nothing is
     * sent. The item is changed in place before sending.
     */
    public void pickStartOrEndTime(int seconds, boolean isStartTime, WifiChannelCustomTimeItem item, TextView timeView, TextView amPmView, Activity activity, String command, IWifiChannelLoadingView view, FragmentHost upLoadFragment, int clockId) {
        // The picker opens at the current value, for example 45000 seconds opens at 12:30.
        int startHour = seconds / 3600;
        int startMinute = (seconds % 3600) / 60;
        new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker picker, int hour, int minute) {
                // Compares against the other bound, so a window whose start equals its end is
                // refused.
                if (matchesTime(isStartTime, hour, minute, item)) {
                    ToastUtil.showToast(ResourceUtils.getStringRes(R.string.wifi_channel_model_show));
                    return;
                }
                if (isStartTime) {
                    // Hours and minutes are stored back as seconds since midnight, for example
                    // 7:15 becomes 26100, and the text views are refreshed at once.
                    item.setStartTime((hour * 3600) + (minute * 60));
                    showTime(item.getStartTime(), timeView, amPmView);
                } else {
                    item.setEndTime((hour * 3600) + (minute * 60));
                    showTime(item.getEndTime(), timeView, amPmView);
                }
                // The host shows its loading state before the request goes out. setCustomTime
                // later calls the view's showLoading on both outcomes.
                upLoadFragment.showLoading("");
                WifiChannelModel.getInstance()
                        .setCustomTime(item, command, view, clockId);
            }
        }, startHour, startMinute, DateFormat.is24HourFormat(GlobalApplication.getInstance())).show();
    }

    /**
     * Like pickStartOrEndTime, but the edited item is the list entry at the shared
     * customPageIndex, and the whole list is saved through setCustomTimeList. customPageIndex must
     * be a valid position in the list when the time is picked.
     */
    public void pickCustomTime(int seconds, boolean isStartTime, List list, TextView timeView, TextView amPmView, Activity activity, String command, IWifiChannelLoadingView view, FragmentHost upLoadFragment, JumpClockInfo jumpClockInfo) {
        int startHour = seconds / 3600;
        int startMinute = (seconds % 3600) / 60;
        new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker picker, int hour, int minute) {
                // The item is fetched when the time is set, not when the dialog opens, so the
                // index at that moment decides which entry changes.
                WifiChannelCustomTimeItem item = (WifiChannelCustomTimeItem) list.get(customPageIndex);
                if (matchesTime(isStartTime, hour, minute, item)) {
                    ToastUtil.showToast(ResourceUtils.getStringRes(R.string.wifi_channel_model_show));
                    return;
                }
                if (isStartTime) {
                    item.setStartTime((hour * 3600) + (minute * 60));
                    showTime(item.getStartTime(), timeView, amPmView);
                } else {
                    item.setEndTime((hour * 3600) + (minute * 60));
                    showTime(item.getEndTime(), timeView, amPmView);
                }
                upLoadFragment.showLoading("");
                // The full list is sent. setCustomTimeList works on a copy, so the rotated week
                // arrays on screen are left as they are.
                WifiChannelModel.getInstance()
                        .setCustomTimeList(list, command, view, jumpClockInfo);
            }
        }, startHour, startMinute, DateFormat.is24HourFormat(GlobalApplication.getInstance())).show();
    }

    /**
     * 获取基础分组
     */
    public void loadClockStoreClassify() {
        // Reads the store classes and then lists clocks 1 to 30 of the first class to fill
        // customClockIds. Neither request sets schedulers or error handlers, and an empty class
        // list leaves the slots untouched.
        BaseParams.postRx("Channel/StoreClockGetClassify", new BaseLoadMoreRequest(), MyClockStoreClockGetClassifyResponse.class).subscribe(new Consumer<MyClockStoreClockGetClassifyResponse>() {

            @Override
            public void accept(MyClockStoreClockGetClassifyResponse myClockStoreClockGetClassifyResponse) {
                // The second request is made only when at least one class exists. Only the first
                // class is used.
                if (myClockStoreClockGetClassifyResponse != null && myClockStoreClockGetClassifyResponse.getClassifyList() != null && myClockStoreClockGetClassifyResponse.getClassifyList()
                        .size() > 0) {
                    MyClockStoreClockGetListRequest request = new MyClockStoreClockGetListRequest();
                    // Flag 0 and the range 1 to 30 are fixed, so a matching clock beyond the 30th
                    // entry is never found.
                    request.setFlag(0);
                    request.setClassifyId(((MyClockStoreClockGetClassifyListItem) myClockStoreClockGetClassifyResponse.getClassifyList()
                            .get(0)).getClassifyId());
                    request.setStartNum(1);
                    request.setEndNum(30);
                    BaseParams.postRx("Channel/StoreClockGetList", request, MyClockStoreClockGetListResponse.class).subscribe(new Consumer<MyClockStoreClockGetListResponse>() {

                        @Override
                        public void accept(MyClockStoreClockGetListResponse myClockStoreClockGetListResponse) {
                            if (myClockStoreClockGetListResponse.getClockList() != null && myClockStoreClockGetListResponse.getClockList()
                                    .size() > 0) {
                                for (ClockListItem clockListItem : myClockStoreClockGetListResponse.getClockList()) {
                                    // Clock types 3, 4 and 5 fill slots 0, 1 and 2. When several
                                    // clocks share a type, the last one in the list wins, and
                                    // other types are ignored.
                                    if (clockListItem.getClockType() == 3) {
                                        customClockIds[0] = clockListItem.getClockId();
                                    } else if (clockListItem.getClockType() == 4) {
                                        customClockIds[1] = clockListItem.getClockId();
                                    } else if (clockListItem.getClockType() == 5) {
                                        customClockIds[2] = clockListItem.getClockId();
                                    }
                                }
                                // The log line runs only when the list had entries, after all
                                // three slots are considered.
                                LogUtils.logDebug("WifiChannelModel", "mCustomClockIds=" + customClockIds[0] + "," + customClockIds[1] + "," + customClockIds[2]);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Renames a clock on the server and, on success, posts a ClockImageInfo of type 3 carrying the
     * id and new name so other screens can update. A failure posts nothing.
     */
    public void renamePixelClock(final int clockId, final String clockName) {
        WifiChannelRenamePixelClockRequest request = new WifiChannelRenamePixelClockRequest();
        request.setClockId(clockId);
        request.setClockName(clockName);
        BaseParams.postRx("Channel/RenamePixelClock", request, BaseResponseJson.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponseJson>() {
            @Override
            public void accept(BaseResponseJson response) {
                ClockImageInfo info = new ClockImageInfo();
                // Type 3 is the rename kind of event here, and deletePixelClock and
                // coverPixelClock use 2 and 4 for their events.
                info.setType(3);
                info.setClockId(clockId);
                info.setClockName(clockName);
                EventBusUtils.post(info);
            }
        });
    }

    /**
     * Resets a clock and then reloads and merges its config, handing the result to
     * onClockConfigUpdated, or null if either step fails. The reload also refreshes itemCount.
     */
    public void resetClock(final IWifiChannelSettingView view, final int clockId) {
        final WifiChannelResetClockRequest resetClockRequest = new WifiChannelResetClockRequest();
        resetClockRequest.setCommand("Channel/ResetClock");
        resetClockRequest.setClockId(clockId);
        BaseParams.postRx("Channel/ResetClock", resetClockRequest, BaseResponseJson.class)
                .flatMap(new Function<BaseResponseJson, ObservableSource<?>>() {
                    @Override
                    public ObservableSource apply(BaseResponseJson t) {
                        // This reload takes only the clock id and language, without the parent
                        // clock or item ids used by requestClockConfig.
                        WifiChannelGetClockConfigRequest request = new WifiChannelGetClockConfigRequest();
                        request.setClockId(clockId);
                        request.setLanguage(CommonUtil.getLanguage2(GlobalApplication.getInstance()));
                        request.setCommand("Channel/GetClockConfig");
                        // The reset reply's content is not used. It only triggers the follow-up
                        // config request through flatMap.
                        return BaseParams.postRx("Channel/GetClockConfig", request, WifiChannelGetClockConfigResponse.class);
                    }
                })
                .map(response -> mergeClockConfig((WifiChannelGetClockConfigResponse) response))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WifiChannelGetClockConfigResponse>() {
                    @Override
                    public void accept(WifiChannelGetClockConfigResponse response) {
                        LogUtil.e("resetClock    " + JSON.toJSONString(response));
                        // The merge has already run by this point, so the view sees the combined
                        // itemList and the rotated week values, the same as after loadClockConfig.
                        view.onClockConfigUpdated(response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        view.onClockConfigUpdated(null);
                    }
                });
    }

    /**
     * Searches items of a clock by key within a paging range. replaceList decides whether results
     * replace or extend the fragment's list, and errors call onSearchError.
     */
    public void searchChannelItem(int startNum, int endNum, final boolean replaceList, int clockId, String key, String itemId, String itemFlag, final WifiChannelItemSearchFragment fragment) {
        WifiChannelItemSearchRequest request = new WifiChannelItemSearchRequest();
        request.setClockId(clockId);
        request.setEndNum(endNum);
        request.setStartNum(startNum);
        request.setItemId(itemId);
        request.setKey(key);
        request.setItemFlag(itemFlag);
        request.setLanguage(CommonUtil.getLanguage2(GlobalApplication.getInstance()));
        LogUtil.e("searchChannelItem  req     " + JSON.toJSONString(request));
        BaseParams.postRx("Channel/ItemSearch", request, WifiChannelItemSearchResponse.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WifiChannelItemSearchResponse>() {
                    @Override
                    public void accept(WifiChannelItemSearchResponse response) {
                        // true replaces the shown list, for a new search, and false appends, for
                        // the next page.
                        if (replaceList) {
                            fragment.showSearchResults(response);
                        } else {
                            fragment.appendSearchList(response);
                        }
                        LogUtil.e("searchChannelItem     " + JSON.toJSONString(response));
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        fragment.onSearchError();
                        LogUtil.e("searchChannelItem    throwable " + e.getMessage());
                    }
                });
    }

    /**
     * With empty keywords it lists the user's subscriptions and follows instead of searching. With
     * keywords it searches users. searchHistory only decides which view method receives the list,
     * and any error clears the search.
     */
    public void searchUser(final IWifiChannelSearchView view, String keywords, int startNum, int endNum, final boolean searchHistory
    ) {
        SearchUserRequest userRequest = new SearchUserRequest();
        userRequest.setKeywords(keywords);
        userRequest.setStartNum(startNum);
        userRequest.setEndNum(endNum);
        userRequest.setLanguage(CommonUtil.getLanguage2(GlobalApplication.getInstance()));
        userRequest.setCommand("Cloud/GetSubscribeAndFollow");
        // TextUtils.isEmpty also covers null, so the null check before it changes nothing.
        if (keywords == null || TextUtils.isEmpty(keywords)) {
            BaseParams.postRx("Cloud/GetSubscribeAndFollow", userRequest, GetFansListV2Response.class)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<GetFansListV2Response>() {
                        @Override
                        public void accept(GetFansListV2Response response) {
                            if (searchHistory) {
                                view.onSearchHistory(response.getFollowList());
                            } else {
                                view.onSearchResult(response.getFollowList());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            view.clearSearch();
                        }
                    });
            return;
        }
        // The request still carries the command set above, but the post itself uses "SearchUser".
        BaseParams.postRx("SearchUser", userRequest, SearchUserResponse.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SearchUserResponse>() {
                    @Override
                    public void accept(SearchUserResponse searchUserResponse) {
                        if (searchHistory) {
                            view.onSearchHistory(searchUserResponse.getUserList());
                        } else {
                            view.onSearchResult(searchUserResponse.getUserList());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        view.clearSearch();
                    }
                });
    }

    /**
     * Saves one time item for the given clock id. The item is copied through JSON, its week array
     * is rotated left to undo the read-side rotation, and it is posted either in a list for
     * SetAllCustomTime or as single fields for other commands. Both outcomes call the view's
     * showLoading.
     */
    public void setCustomTime(final WifiChannelCustomTimeItem customTimeItem, final String command, final IWifiChannelLoadingView view, final int clockId) {
        List<WifiChannelCustomTimeItem> itemList = new ArrayList<>();
        // The copy keeps the caller's item, shown on screen in rotated order, from being changed
        // by the rotation below.
        WifiChannelCustomTimeItem sentItem = (WifiChannelCustomTimeItem) JSON.parseObject(JSON.toJSONString(customTimeItem), WifiChannelCustomTimeItem.class);
        itemList.add(sentItem);
        for (WifiChannelCustomTimeItem item : itemList) {
            // The week array must be non-null and non-empty, as loadCustomTime makes sure, or
            // remove(0) fails. For example, [g,a,b,c,d,e,f] becomes [a,b,c,d,e,f,g].
            List<Integer> weekArray = item.getWeekArray();
            // 撤销读取时对星期数组做的旋转
            Integer remove = weekArray.remove(0);
            weekArray.add(remove);
            item.setWeekArray(weekArray);
        }
        Observable observable = null;
        // The all-times command takes a list even for one item. The other commands take the fields
        // of a single window.
        if ("Channel/SetAllCustomTime".equals(command)) {
            WifiChannelSetAllCustomTimeRequest request = new WifiChannelSetAllCustomTimeRequest();
            request.setTimeList(itemList);
            request.setClockId(clockId);
            observable = BaseParams.postRx(command, request, BaseResponseJson.class);
        } else {
            WifiChannelCustomTimeItem selectCustomTime;
            // itemList was filled with one item above, so the first entry is the copied item.
            if (itemList.size() > 0) {
                selectCustomTime = (WifiChannelCustomTimeItem) itemList.get(0);
            } else {
                selectCustomTime = new WifiChannelCustomTimeItem();
            }
            WifiChannelTimeItemRequest request = new WifiChannelTimeItemRequest();
            request.setClockId(clockId);
            request.setEndTime(selectCustomTime.getEndTime());
            request.setStartTime(selectCustomTime.getStartTime());
            request.setVoiceEnable(selectCustomTime.getVoiceEnable());
            request.setIsEnable(selectCustomTime.getIsEnable());
            request.setWeekArray(selectCustomTime.getWeekArray());
            observable = BaseParams.postRx(command, request, BaseResponseJson.class);
        }
        // The command string decides the endpoint in both branches.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponseJson>() {
            @Override
            public void accept(BaseResponseJson baseResponseJson) {
                LogUtil.e("setCustomTime    " + JSON.toJSONString(baseResponseJson));
                view.showLoading();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                view.showLoading();
            }
        });
    }

    /**
     * Saves the whole time list for the jump clock. It works on JSON copies whose week arrays are
     * rotated back to server order. For SetAllCustomTime every entry is sent, while other commands
     * send only the first entry, or a blank item when the list is empty. The view's showLoading
     * runs on both outcomes.
     */
    public void setCustomTimeList(List list, String command, IWifiChannelLoadingView iWifiChannelLoadingView, JumpClockInfo jumpClockInfo) {
        Observable observable = null;
        // The copy keeps the rotation away from the list the picker edited in place.
        List<WifiChannelCustomTimeItem> copyList = copyCustomTimeItems(list);
        for (WifiChannelCustomTimeItem item : copyList) {
            // Every copied week array must be non-null and non-empty because remove(0) runs on
            // each one.
            List<Integer> weekArray = item.getWeekArray();
            // 撤销读取时对星期数组做的旋转
            Integer remove = weekArray.remove(0);
            weekArray.add(remove);
            item.setWeekArray(weekArray);
        }
        // The jump target is read in both branches, so it must not be null here.
        if ("Channel/SetAllCustomTime".equals(command)) {
            WifiChannelSetAllCustomTimeRequest request = new WifiChannelSetAllCustomTimeRequest();
            request.setParentItemId(jumpClockInfo.parentItemId);
            request.setParentClockId(jumpClockInfo.parentClockId);
            request.setTimeList(copyList);
            request.setClockId(jumpClockInfo.getItem().getClockId());
            observable = BaseParams.postRx(command, request, BaseResponseJson.class);
        } else {
            // A single-window command sends only index 0, so edits to other entries are not sent
            // on this path.
            WifiChannelCustomTimeItem selectCustomTime = copyList.size() > 0 ? (WifiChannelCustomTimeItem) copyList.get(0) : new WifiChannelCustomTimeItem();
            WifiChannelTimeItemRequest request = new WifiChannelTimeItemRequest();
            request.setParentItemId(jumpClockInfo.parentItemId);
            request.setParentClockId(jumpClockInfo.parentClockId);
            request.setClockId(jumpClockInfo.getItem().getClockId());
            request.setEndTime(selectCustomTime.getEndTime());
            request.setStartTime(selectCustomTime.getStartTime());
            request.setVoiceEnable(selectCustomTime.getVoiceEnable());
            request.setIsEnable(selectCustomTime.getIsEnable());
            request.setWeekArray(selectCustomTime.getWeekArray());
            observable = BaseParams.postRx(command, request, BaseResponseJson.class);
        }
        // The loading callback runs on both paths so the host always gets a reply from this call.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponseJson>() {
            @Override
            public void accept(BaseResponseJson baseResponseJson) {
                LogUtil.e("setCustomTime    " + JSON.toJSONString(baseResponseJson));
                iWifiChannelLoadingView.showLoading();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                iWifiChannelLoadingView.showLoading();
            }
        });
    }

    /**
     * Sends the brightness to the server and, in Bluetooth mode, sends the same request object to
     * the device right away, without waiting for the server's reply.
     */
    public void setBrightness(final int brightness) {
        WifiChannelSetBrightnessRequest request = new WifiChannelSetBrightnessRequest();
        request.setBrightness(brightness);
        request.setCommand("Channel/SetBrightness");
        BaseParams.postRx("Channel/SetBrightness", request, BaseResponseJson.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponseJson>() {
            @Override
            public void accept(BaseResponseJson response) {
                LogUtil.e("setBrightness    " + JSON.toJSONString(response));
            }
        });
        // Runs at once after the post is started. The device gets the value even if the server
        // request later fails.
        if (DeviceFunction.getInstance().bluetoothMode) {
            BluetoothManager3.getInstance()
                    .sendRequest(request);
        }
    }

    /**
     * Uploads a pixel image as EQ data for the jump clock, caches its bytes under the returned
     * file id, forwards it to a connected Bluetooth device, and gives the view the file id. Any
     * failure calls onError.
     */
    public void addEqData(final IWifiChannelEqView view, final PixelBean pixelBean, JumpClockInfo jumpClockInfo) {
        List objects = new ArrayList();
        List<String> strings = new ArrayList<>();
        // The bytes are captured once so the upload and the cache entry are exactly the same data.
        final byte[] bytes = pixelBean.pixelToBytes();
        objects.add(bytes);
        strings.add("upFile");
        ChannelAddEqDataRequest request = new ChannelAddEqDataRequest();
        request.setClockId(jumpClockInfo.getItem().getClockId());
        request.setParentClockId(jumpClockInfo.parentClockId);
        request.setParentItemId(jumpClockInfo.parentItemId);
        // Author fields are added only for devices that support them.
        if (DeviceFunction.getInstance().supportAuthorInfo) {
            request.setAuthorId(pixelBean.getUserId());
            request.setImageName(pixelBean.getName());
            request.setAuthorHeadId(pixelBean.getUserHeaderId());
            request.setAuthorNickName(pixelBean.getUserName());
        }
        // No schedulers are set, so the map and both consumers run on the thread where
        // uploadFileRx emits, which may not be the main thread.
        BaseParams.uploadFileRx("Channel/AddEqData", objects, strings, request, FileResponse.class).map(new Function<FileResponse, String>() {
            @Override
            public String apply(FileResponse t) {
                // The cache entry is written before any device forwarding, so it exists once a
                // file id is known.
                PixelMemoryCache.getInstance().putPixelData(t.getFileId(), bytes);
                // Forwarding needs Bluetooth mode and an active connection. The device request is
                // a new object holding only the file id, because this local name shadows the
                // upload request.
                if (DeviceFunction.getInstance().bluetoothMode && DeviceFunction.getInstance().isConnected()) {
                    ChannelAddEqDataRequest request = new ChannelAddEqDataRequest();
                    request.setFileId(t.getFileId());
                    BluetoothManager3.getInstance()
                            .sendRequest(request);
                    PixelFileManager.getInstance()
                            .sendFile(request.getFileId());
                }
                System.out.println("ChannelAddEqData 返回====》 " + JSON.toJSONString(t));
                return t.getFileId();
            }
        }).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) {
                // The view receives the file id string, not the full response.
                view.onEqMessage(s);
            }
        }, new Consumer<Throwable>() {

            @Override
            public void accept(Throwable throwable) {
                view.onError();
            }
        });
    }

    /**
     * Saves an edited setting list for the jump clock. The list is copied, the first WEEK item is
     * rotated back, missing show lists are filled, and the copy is split into itemList and
     * itemList2 using the shared itemCount. One of two commands is then posted. On success the
     * switch state is updated and, in Bluetooth mode, the device's clock info is refreshed.
     */
    public void setClockConfig(JumpClockInfo jumpClockInfo, List list, final IWifiChannelSettingView view, final boolean isChange) {
        // A null list is treated as empty, so a save with nothing in it still posts a request with
        // an empty itemList.
        if (list == null) {
            list = new ArrayList();
        }
        boolean editDisplay;
        String command;
        WifiChannelSetClockConfigRequest request = new WifiChannelSetClockConfigRequest();
        // 为了不改变原始对象
        List<SettingListItem> copyList = copySettingItems(list);
        // Works on the copy, so the UI list keeps its display order.
        shiftWeekValuesLeft(copyList);
        for (SettingListItem item : copyList) {
            // Null controlOtherItemShow lists are replaced with empty ones in the copy before it
            // is sent.
            if (item.getControlOtherItemShow() == null) {
                item.setControlOtherItemShow(new ArrayList<>());
            }
        }
        request.setClockId(jumpClockInfo.getItem().getClockId());
        request.setParentItemId(jumpClockInfo.parentItemId);
        request.setParentClockId(jumpClockInfo.parentClockId);
        // The split depends on itemCount from the last config load. For example, a list of 8 after
        // a merge with a 3-item tail gives itemList 5 and itemList2 3.
        splitItemLists(request, copyList);
        // The special mode sticks. Once any save for this JumpClockInfo includes an editable
        // display item, the flag is set and every later save for it uses the special command, even
        // without such items.
        editDisplay = jumpClockInfo.useSpecialClockConfig || hasEditableDisplayItem(copyList);
        if (editDisplay) {
            jumpClockInfo.useSpecialClockConfig = true;
        }
        // Both commands send the same request object and differ only in the endpoint.
        command = editDisplay ? "Channel/SetClockConfigSpecial" : "Channel/SetClockConfig";
        request.setCommand(command);
        BaseParams.postRx(command, request, BaseResponseJson.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseJson>() {
                    @Override
                    public void accept(BaseResponseJson baseResponseJson) {
                        // 改变状态
                        if (view != null) {
                            view.setSwitchState(isChange);
                        }
                        // getDeviceClockInfo returns at once outside Bluetooth mode, so on Wi-Fi
                        // this call does nothing.
                        getDeviceClockInfo(jumpClockInfo.getItem().getClockId());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (view != null) {
                            // On failure only the loading state is dismissed. The switch state is
                            // left as it was.
                            view.dismissLoading();
                        }
                        LogUtil.e("SetClockConfig    throwable " + throwable.getMessage());
                    }
                });
    }

    /**
     * Records a clock in the history and only logs the reply.
     */
    public void addHistory(int clockId) {
        WifiChannelAddHistoryRequest request = new WifiChannelAddHistoryRequest();
        request.setClockId(clockId);
        request.setCommand("Channel/AddHistory");
        BaseParams.postRx("Channel/AddHistory", request, BaseResponseJson.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseJson>() {

                    @Override
                    public void accept(BaseResponseJson response) {
                        LogUtil.e("addHistory    " + JSON.toJSONString(response));
                    }
                });
    }

    /**
     * Selects a clock. The LCD model is updated at once, before and whatever the server replies,
     * so the local selection can differ from the server's if the post fails.
     */
    public void setClockSelectId(int clockId) {
        // The local update comes first so the UI reflects the choice without waiting for the
        // network.
        WifiChannelLcdModel.getInstance().setClockId(clockId);
        WifiChannelSetClockSelectIdRequest request = new WifiChannelSetClockSelectIdRequest();
        request.setCommand("Channel/SetClockSelectId");
        request.setClockId(clockId);
        BaseParams.postRx("Channel/SetClockSelectId", request, BaseResponseJson.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseJson>() {
                    @Override
                    public void accept(BaseResponseJson response) {

                    }

                });
    }

    /**
     * Sets the style of a clock and, on success, posts a RefreshEvent.
     */
    public void setClockStyle(int styleId, int clockId) {
        WifiChannelSetClockStyleRequest request = new WifiChannelSetClockStyleRequest();
        request.setStyleId(styleId);
        request.setClockId(clockId);
        // Both subscribeOn and observeOn use io, so the RefreshEvent is posted from a background
        // thread, not the main thread.
        BaseParams.postRx("Channel/SetClockStyle", request, BaseResponseJson.class).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Consumer<BaseResponseJson>() {
            @Override
            public void accept(BaseResponseJson response) {
                System.out.println("setClockStyle   " + JSON.toJSONString(response));
                EventBusUtils.post(new RefreshEvent());
            }
        });
    }

    /**
     * Likes or unlikes a comment, sending 1 for true and 0 for false.
     */
    public void likeComment(boolean flag, int commentId) {
        CommentLikeV2Request req = new CommentLikeV2Request();
        req.setIsLike(flag ? 1 : 0);
        req.setCommentId(commentId);
        // Subscribed with no consumers, so the reply is discarded.
        BaseParams.postRx("Channel/ClockCommentLike", req, BaseResponseJson.class).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe();
    }

    /**
     * Writes the channel config to the server only. Clock time, channel index, gallery time and
     * start-up clock fields are copied from the response, and the rotation and gallery flags are
     * always forced to 0, -1 and -1 whatever the response holds.
     */
    public void setConfig(WifiChannelGetConfigResponse response) {
        WifiChannelSetConfigRequest request = new WifiChannelSetConfigRequest();
        //直接发给服务器，不用给设备
        request.setForcePostServer(true);
        request.setClockTime(response.getClockTime());
        request.setChannelIndex(response.getChannelIndex());
        request.setGalleryTime(response.getGalleryTime());
        request.setCommand("Channel/SetConfig");
        // These three fixed values match the check in loadConfig, so a config written here does
        // not trigger another write the next time loadConfig runs.
        request.setGalleryShowTimeFlag(-1);
        request.setRotationFlag(0);
        request.setSingleGalleyTime(-1);
        // The start-up clock and its image file id are carried over so this write keeps them.
        request.setStartUpClockId(response.getStartUpClockId());
        request.setStartUpClockImageFileId(response.getStartUpClockImageFileId());
        BaseParams.postRx("Channel/SetConfig", request, BaseResponseJson.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponseJson>() {
            @Override
            public void accept(BaseResponseJson response) {
                LogUtil.e("setConfig     " + JSON.toJSONString(response));
            }
        });
    }

    /**
     * Sets the cover pixel file of a clock and, on success, posts a ClockImageInfo of type 4 with
     * the clock id and file id. A failure posts nothing.
     */
    public void coverPixelClock(int clockId, String coverPixelFileId) {
        WifiChannelCoverPixelClockRequest request = new WifiChannelCoverPixelClockRequest();
        request.setClockId(clockId);
        request.setCoverPixelFileId(coverPixelFileId);
        BaseParams.postRx("Channel/CoverPixelClock", request, BaseResponseJson.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponseJson>() {
            @Override
            public void accept(BaseResponseJson response) {
                ClockImageInfo info = new ClockImageInfo();
                info.setType(4);
                info.setClockId(clockId);
                info.setCoverPixelFileId(coverPixelFileId);
                EventBusUtils.post(info);
            }
        });
    }

    /**
     * 设置自定义页面
     */
    public void setCustomPage(PixelBean pixelBean, int customId, IWifiChannelCustomPageView view, int index, JumpClockInfo jumpClockInfo) {
        // Only scroll-type images, or images whose row count fits the device pixel model value,
        // are accepted. Anything else returns without showing the dialog or calling the view.
        if (pixelBean.isScrollType() || pixelBean.getRowCnt() <= DeviceFunction.DevicePixelModelEnum.getValue()) {
            // The loading dialog opens before any upload. uploadCustomPage, or the upload error
            // path, closes it.
            sendHandlerMessage(1);
            // The image is uploaded first only when it has neither a cloud nor a local-network
            // file id.
            if (TextUtils.isEmpty(pixelBean.getFileID()) && TextUtils.isEmpty(pixelBean.getLocalNetFileId())) {
                PixelRepository.getInstance()
                        .uploadPixelBean(pixelBean, false)
                        .subscribe(new Consumer<PixelBean>() {

                            @Override
                            public void accept(PixelBean uploadedBean) {
                                // The bean passed on is the captured pixelBean, and
                                // uploadCustomPage reads its file ids from that object.
                                uploadCustomPage(pixelBean, customId, view, index, jumpClockInfo);
                            }

                        }, new Consumer<Throwable>() {

                            @Override
                            public void accept(Throwable e) {
                                // A failed image upload closes the dialog without posting the page
                                // or calling the view.
                                sendHandlerMessage(2);
                            }
                        });
            } else {
                // A bean that already has a file id skips the upload and posts the page directly.
                uploadCustomPage(pixelBean, customId, view, index, jumpClockInfo);
            }
        }
    }

    /**
     * Cancels the combined load from loadClockSettingData if it is still running, so its callbacks
     * never reach a view that is going away. Calling it with nothing running does nothing.
     */
    public void disposeSubscription() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }
    /**
     * Saves gallery timing and the sound on/off flag for the current custom page. Results are
     * ignored.
     */
    public void setCustomGalleryTime(int galleryTime, int galleryShowTimeFlag, JumpClockInfo jumpClockInfo, int soundOnOff) {
        WifiChannelSetCustomGalleryTimeRequest request = new WifiChannelSetCustomGalleryTimeRequest();
        request.setClockId(jumpClockInfo.getItem().getClockId());
        request.setParentItemId(jumpClockInfo.parentItemId);
        request.setParentClockId(jumpClockInfo.parentClockId);
        request.setSingleGalleyTime(galleryTime);
        request.setGalleryShowTimeFlag(galleryShowTimeFlag);
        request.setSoundOnOff(soundOnOff);
        // As in loadCustomGalleryTime, the shared page index is sent as the custom id.
        request.setCustomId(customPageIndex);
        BaseParams.postRx("Channel/SetCustomGalleryTime", request, BaseResponseJson.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponseJson>() {
            @Override
            public void accept(BaseResponseJson baseResponseJson) {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
            }
        });
    }

    /**
     * Changes only local state. Use sendCustomPageIndex to also tell the device.
     */
    public void setCustomPageIndex(int index) {
        customPageIndex = index;
    }

    /** The Wi-Fi device shows custom page index (Channel/SetCustomPageIndex), which becomes the current one. */
    public void sendCustomPageIndex(int index) {
        // The local index changes before the post, so later page calls use it even if the server
        // rejects it.
        setCustomPageIndex(index);
        WifiSetCustomPageIndexRequest request = new WifiSetCustomPageIndexRequest();
        request.setCustomPageIndex(index);
        // No schedulers are set. SetCustomPageIndexConsumer only logs the reply and errors are
        // printed.
        BaseParams.postRx("Channel/SetCustomPageIndex", request, WifiChannelSetCustomResponse.class).subscribe(new SetCustomPageIndexConsumer(), Throwable::printStackTrace);
    }

    /**
     * Clears every entry on the current custom page for the jump clock and, on success, asks the
     * view for its delayed storage state. Failures have no handler.
     */
    public void cleanCustom(final IWifiChannelCustomPageView view, JumpClockInfo jumpClockInfo) {
        WifiChannelCleanCustomRequest request = new WifiChannelCleanCustomRequest();
        request.setCustomPageIndex(customPageIndex);
        request.setCommand("Channel/CleanCustom");
        request.setClockId(jumpClockInfo.getItem().getClockId());
        request.setParentClockId(jumpClockInfo.parentClockId);
        request.setParentItemId(jumpClockInfo.parentItemId);
        BaseParams.postRx("Channel/CleanCustom", request, WifiChannelSetCustomResponse.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WifiChannelSetCustomResponse>() {
                    @Override
                    public void accept(WifiChannelSetCustomResponse response) {
                        LogUtil.e("cleanCustom    " + JSON.toJSONString(response));
                        view.getDelayStorageStatus();
                    }

                });
    }

    /**
     * Deletes a clock and, on success, posts a ClockImageInfo of type 2 so other screens can
     * remove it. A failure posts nothing.
     */
    public void deletePixelClock(int clockId) {
        BaseChannelRequest request = new BaseChannelRequest();
        request.setClockId(clockId);
        BaseParams.postRx("Channel/DeletePixelClock", request, BaseResponseJson.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseJson>() {

                    @Override
                    public void accept(BaseResponseJson response) {
                        ClockImageInfo info = new ClockImageInfo();
                        info.setType(2);
                        info.setClockId(clockId);
                        EventBusUtils.post(info);
                    }
                });
    }

    /**
     * Selects an EQ position for the jump clock and only logs the reply. Failures have no handler.
     */
    public void setEqPosition(final int position, JumpClockInfo jumpClockInfo) {
        WifiChannelSetEqPositionRequest request = new WifiChannelSetEqPositionRequest();
        request.setEqPosition(position);
        request.setClockId(jumpClockInfo.getItem().getClockId());
        request.setParentClockId(jumpClockInfo.parentClockId);
        request.setParentItemId(jumpClockInfo.parentItemId);
        request.setCommand("Channel/SetEqPosition");
        BaseParams.postRx("Channel/SetEqPosition", request, BaseResponseJson.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponseJson>() {

            @Override
            public void accept(BaseResponseJson response) {
                LogUtil.e("setEqPosition    " + JSON.toJSONString(response));
            }


        });
    }

    /**
     * Revokes the user's consent on an external HTTPS service with the given bearer token, then
     * tells the app server to delete its stored token. The view's onSettingSaved runs only after
     * both steps succeed, and any failure is printed without notifying the view.
     */
    public void deleteHuaWeiToken(final IWifiChannelSettingView view, final String accessToken) {
        Observable.just(true).map(new Function<Boolean, String>() {

            @Override
            public String apply(Boolean aBoolean) throws IOException {
                // A new OkHttp client is built for this one call, apart from the app's BaseParams
                // transport.
                OkHttpClient client = new OkHttpClient.Builder().build();
                // The resource is keyed by the current user id taken from BaseRequestJson.
                String url = "https://health-api.cloud.huawei.com/healthkit/v2/consents/" + BaseRequestJson.staticGetUserId() + "?deleteData=false";
                Request.Builder builder = new Request.Builder().url(url);
                builder.addHeader("Content-Type", "application/json");
                builder.addHeader("Authorization", "Bearer " + accessToken);
                // execute blocks until the server replies, which is why the chain subscribes on
                // io. The response body is read to a string and only logged.
                return client.newCall(builder.delete().build()).execute().body().string();
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<String>() {

                    @Override
                    public void accept(String s) {
                        System.out.println("setHuaWeiDelete========= " + s);
                        // Starts only after the external call returned without throwing. A
                        // non-success HTTP status still counts as returning here, so the app
                        // server is told to delete its token in that case as well.
                        BaseParams.postRx("Iot/DeleteHuaWeiToken", new BaseRequestJson(), BaseResponseJson.class)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<BaseResponseJson>() {
                                    @Override
                                    public void accept(BaseResponseJson response) {
                                        view.onSettingSaved();
                                    }
                                }, Throwable::printStackTrace);
                    }
                }, Throwable::printStackTrace);
    }

    public void createPixelClock(final IWifiPhotoMainView iWifiPhotoMainView, int clockType) {
        WifiChannelNewPixelClockRequest request = new WifiChannelNewPixelClockRequest();
        request.setClockType(clockType);
        BaseParams.postRx("Channel/NewPixelClock", request, WifiChannelNewPixelClockResponse.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WifiChannelNewPixelClockResponse>() {

                    @Override
                    public void accept(WifiChannelNewPixelClockResponse response) {
                        // 再把clockSelectID设置成功
                        setClockSelectId(response.getClockId());
                        // setClockSelectId has only started its request here, so the view is
                        // notified before the server confirms the selection.
                        iWifiPhotoMainView.onPixelClockLoaded(response);
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        iWifiPhotoMainView.onPixelClockLoaded(null);
                    }
                });
    }


/**
 * A raw Consumer that logs a set-custom-id reply. It casts each value to BaseResponseJson, so
 * another type would throw ClassCastException.
 */
class WifiChannelModel$28 implements Consumer {

    public void onSetCustomId(BaseResponseJson obj) {
        LogUtil.e("setCustomId    " + JSON.toJSONString(obj));
    }

    @Override
    public void accept(Object o) {
        // The cast turns the untyped accept into the typed handler.
        onSetCustomId((BaseResponseJson) o);
    }
}

/**
 * Used by sendCustomPageIndex to log the set-page reply. Values are cast to
 * WifiChannelSetCustomResponse.
 */
class SetCustomPageIndexConsumer implements Consumer {

    public void onSetCustomPageIndex(WifiChannelSetCustomResponse wifiChannelSetCustomResponse) {
        LogUtil.e("setCustomPageIndex    " + JSON.toJSONString(wifiChannelSetCustomResponse));

    }

    @Override
    public void accept(Object o) {
        onSetCustomPageIndex((WifiChannelSetCustomResponse) o);
    }
}

/**
 * Handles a get-page-index reply. It stores the index in the shared model, posts the response on
 * the EventBus, and then tells the view if one was given.
 */
class WifiChannelModel$31 implements Consumer {
    IWifiChannelCustomView view;

    WifiChannelModel$31(IWifiChannelCustomView iWifiChannelCustomView) {
        this.view = iWifiChannelCustomView;
    }

    public void onGetCustomPageIndex(WifiChannelGetCustomPageIndexResponse obj) {
        LogUtil.e("getCustomPageIndex    " + JSON.toJSONString(obj));
        // Written through the singleton, so every later page call, such as loadCustomList or
        // cleanCustom, uses the device's page.
        WifiChannelModel.getInstance().setCustomPageIndex(obj.getCustomPageIndex());
        // Posted before the view callback, so EventBus subscribers see the new index at the same
        // time as this view.
        EventBusUtils.post(obj);
        if (this.view != null) {
            view.onPageIndexLoaded(obj);
        }
    }

    @Override
    public void accept(Object o) {
        onGetCustomPageIndex((WifiChannelGetCustomPageIndexResponse) o);
    }
}

/**
 * A raw Consumer that logs a set-index reply together with the index it was built with.
 */
class WifiChannelModel$43 implements Consumer {
    int index;

    WifiChannelModel$43(int i) {
        this.index = i;

    }

    public void onSetIndex(BaseResponseJson obj) {
        LogUtil.e("setIndex    " + JSON.toJSONString(obj) + "   " + index);
    }

    @Override
    public void accept(Object o) {
        onSetIndex((BaseResponseJson) o);
    }
}

/**
 * Handles a get-index reply by storing the selected index in the given model's public field, then
 * telling the view if one was given.
 */
class WifiChannelModel$44 implements Consumer {
    IWifiChannelMainView view;
    WifiChannelModel model;

    WifiChannelModel$44(IWifiChannelMainView iWifiChannelMainView, WifiChannelModel wifiChannelModel) {
        this.view = iWifiChannelMainView;
        this.model = wifiChannelModel;
    }

    public void onGetIndex(WifiChannelGetIndexResponse obj) {
        LogUtil.e("getIndex    " + JSON.toJSONString(obj));
        // The model is passed in rather than taken from getInstance, so the field is written on
        // the instance the caller supplied.
        model.selectedCustomId = obj.getSelectIndex();
        if (this.view != null) {
            view.onIndexLoaded(obj);
        }
    }

    @Override
    public void accept(Object o) {
        onGetIndex((WifiChannelGetIndexResponse) o);
    }
}

/**
 * Success handler for a config read, paired with WifiChannelModel$73 for errors. It hands the
 * config to the start-up view before logging it, and the view must not be null.
 */
class WifiChannelModel$72 implements Consumer {
    IWifiChannelStarupView view;

    WifiChannelModel$72(IWifiChannelStarupView iWifiChannelStarupView) {
        this.view = iWifiChannelStarupView;
    }

    public void onGetConfig(WifiChannelGetConfigResponse wifiChannelGetConfigResponse) {
        view.onConfigLoaded(wifiChannelGetConfigResponse);
        LogUtil.e("getConfig     " + JSON.toJSONString(wifiChannelGetConfigResponse));

    }

    @Override
    public void accept(Object o) {
        onGetConfig((WifiChannelGetConfigResponse) o);
    }
}

/**
 * Error half of the config read: the start-up view receives null, so it can leave its loading
 * state.
 */
class WifiChannelModel$73 implements Consumer {
    IWifiChannelStarupView view;

    WifiChannelModel$73(IWifiChannelStarupView iWifiChannelStarupView) {
        this.view = iWifiChannelStarupView;
    }

    public void onGetConfigError(Throwable throwable) {
        view.onConfigLoaded(null);
    }

    @Override
    public void accept(Object o) {
        onGetConfigError((Throwable) o);
    }
}
}
