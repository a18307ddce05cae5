/*
 * Builds the rows for the personal-data screens and runs their network calls through one shared
 * instance. requestCollectInfo and requestExportInfo post to the server, turn each response into
 * rows with buildCollectItems or buildExportItems, and hand the rows to the view on the main
 * thread. The fragments also call the build methods directly with empty responses to get
 * placeholder rows. sendExportEmail renders a pixel file to an animated GIF in memory with
 * renderFileToGif, uploads it with the address and reports success or failure to the view. The
 * class keeps no mutable fields, so the shared instance carries nothing from one call to the next.
 */
package com.dormetec.Dormetec.view.fragment.more.personal.mode;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.ResourceUtils;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.request.user.GetPersonalInfoCntRequest;
import com.dormetec.Dormetec.http.request.user.PersonalInfoExportRequest;
import com.dormetec.Dormetec.http.response.user.GetPersonalInfoCntResponse;
import com.dormetec.Dormetec.http.response.user.GetPersonalInfoResponse;
import com.dormetec.Dormetec.view.fragment.more.personal.adapter.PersonalCollectItem;
import com.dormetec.Dormetec.view.fragment.more.personal.adapter.PersonalExportItem;
import com.dormetec.Dormetec.view.fragment.more.personal.view.IPersonalCollectView;
import com.dormetec.Dormetec.view.fragment.more.personal.view.IPersonalExportEmailView;
import com.dormetec.Dormetec.view.fragment.more.personal.view.IPersonalExportView;

import com.dormetec.Dormetec.utils.share.frame.PictureFrameSource;
import com.dormetec.Dormetec.utils.share.frame.FrameSource;
import com.dormetec.Dormetec.utils.share.frame.LedFrameSource;
import com.dormetec.Dormetec.utils.share.frame.PixelFrameSource;
import com.dormetec.Dormetec.utils.share.frame.SandFrameSource;
import com.dormetec.Dormetec.utils.share.frame.ClipFrameSource;

import com.dormetec.Dormetec.utils.photoPixel.gif.GifEncoder;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import com.dormetec.Dormetec.utils.render.RenderParams;

import io.reactivex.Observable;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.xutils.common.util.LogUtil;

public class PersonalMode {
    /**
     * Holder-class singleton: the JVM creates the instance once, when SingletonInstance is first
     * initialized by the first getInstance call.
     */
    private static class SingletonInstance {
        private final static PersonalMode instance = new PersonalMode();

        static PersonalMode getInstance() {
            return instance;
        }
    }
    public static PersonalMode getInstance() {
        return PersonalMode.SingletonInstance.getInstance();
    }

    /**
     * The constructor is private, so getInstance is the only way to get an object.
     */
    private PersonalMode() {

    }

    // Picks the frame decoder that matches the pixel file's type
    protected FrameSource createFrameDecoder(RenderParams pixelDecodeInput) {
        PixelBean la = pixelDecodeInput.bean ;
        // The checks run in order and the first match wins: LED, then all-sand, then type 6, then
        // all-planet, and otherwise the picture decoder. A bean that is both LED and sand
        // therefore gets the LED decoder.
        FrameSource p = la.isLedType() ? new LedFrameSource() : (la.isAllSandType() ? new SandFrameSource() : (la.getType() == 6 ? new ClipFrameSource() : (la.isAllPlanetType() ? new PixelFrameSource() : new PictureFrameSource())));
        // The decoder receives the whole settings object, so scale, margin and canvas size must be
        // set before this method is called, as renderFileToGif does.
        p.setConfig(pixelDecodeInput);
        return p;
    }

    /**
     * Renders the file's frames into a GIF and returns its bytes. It blocks until every frame is
     * encoded; sendExportEmail calls it inside a chain subscribed on the io scheduler.
     */
    public byte[] renderFileToGif(String fileId){
        RenderParams pixelDecodeInput = new RenderParams();
        // The bean loaded from this file id decides both the scale below and the decoder type.
        pixelDecodeInput.bean = PixelBean.initWithFileId (fileId);

        // larger canvases are drawn with a smaller scale
        if (pixelDecodeInput.bean.getRowCnt() >= 4
                && pixelDecodeInput.bean.getColumnCnt() >= 4) {
            // Reached only when both counts are at least 4, so a 4x4 grid gets scale 5 but an 8x3
            // grid falls through.
            pixelDecodeInput.scale = 5;
            pixelDecodeInput.smallCanvas = false;
        } else if (pixelDecodeInput.bean.getRowCnt() >= 2
                && pixelDecodeInput.bean.getColumnCnt() >= 2) {
            // Both counts are at least 2 here, so a 3x2 or 8x3 grid gets scale 10.
            pixelDecodeInput.scale = 10;
            pixelDecodeInput.smallCanvas = false;
        } else {
            // Any grid with fewer than 2 rows or fewer than 2 columns, such as 1x5, gets scale 20
            // and the smallCanvas flag.
            pixelDecodeInput.scale = 20;
            pixelDecodeInput.smallCanvas = true;
        }
        // The margin is the same for all three sizes.
        pixelDecodeInput.margin = 10;
        FrameSource frameDecoder = createFrameDecoder(pixelDecodeInput);
        // The decoder's speed becomes the GIF frame delay. A zero or negative speed falls back to
        // 50, so a decoder that reports none still gets a fixed delay.
        int tmpQuality = frameDecoder.getSpeed();
        if (tmpQuality <= 0) {
            tmpQuality = 50;
        }
        // The encoder writes into this in-memory stream, which start attaches before any frame is
        // added.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GifEncoder encoder = new GifEncoder();
        encoder.setDelay(tmpQuality);
        encoder.start(out);
        // The loop body runs at least once, so frame 0 is requested even when getFrameCount
        // reports zero. A null frame ends the loop early, so the GIF holds only the frames before
        // the first null.
        int waitingItems = frameDecoder.getFrameCount();
        int i = 0;
        do {
            Bitmap bitmap = frameDecoder.getFrame(i);
            if (bitmap == null) {
                break;
            }
            encoder.addFrame(bitmap);
            i++;
        } while (i < waitingItems);
        // finish runs before toByteArray, so anything the encoder writes when finishing is part of
        // the returned bytes.
        encoder.finish();

        return out.toByteArray();
    }
    /**
     * Returns 17 rows, one per counted kind of data, each built from three string resources and
     * one count from the response. A null response gives an empty list. With a freshly built
     * response, as the fragments pass, the rows show whatever counts that object starts with.
     */
    public List buildCollectItems(GetPersonalInfoCntResponse response){
        List collectItems = new ArrayList();
        if(response !=null){
            // The order of these adds is the order in which the rows appear on screen.
            collectItems.add(new PersonalCollectItem(ResourceUtils.getStringRes(R.string.personal_mode_personal_collect_item_45),ResourceUtils.getStringRes(R.string.personal_mode_personal_collect_item_28),ResourceUtils.getStringRes(R.string.personal_mode_personal_collect_item_29),response.getPhoneCnt()));
            collectItems.add(new PersonalCollectItem(ResourceUtils.getStringRes(R.string.personal_mode_personal_collect_item_2),ResourceUtils.getStringRes(R.string.personal_mode_personal_collect_item_28),ResourceUtils.getStringRes(R.string.personal_mode_personal_collect_item_29),response.getEmailCnt()));
            collectItems.add(new PersonalCollectItem(ResourceUtils.getStringRes(R.string.personal_mode_personal_collect_item_39),ResourceUtils.getStringRes(R.string.personal_mode_personal_collect_item_20),ResourceUtils.getStringRes(R.string.personal_mode_personal_collect_item_21),response.getHeadCnt()));
            collectItems.add(new PersonalCollectItem(ResourceUtils.getStringRes(R.string.personal_mode_personal_collect_item_4),ResourceUtils.getStringRes(R.string.personal_mode_personal_collect_item_20),ResourceUtils.getStringRes(R.string.personal_mode_personal_collect_item_21),response.getNickNameCnt()));
            collectItems.add(new PersonalCollectItem(ResourceUtils.getStringRes(R.string.personal_mode_personal_collect_item),ResourceUtils.getStringRes(R.string.personal_mode_personal_collect_item_20),ResourceUtils.getStringRes(R.string.personal_mode_personal_collect_item_21),response.getPhoneCnt()));
            collectItems.add(new PersonalCollectItem(ResourceUtils.getStringRes(R.string.personal_mode_personal_collect_item_3),ResourceUtils.getStringRes(R.string.personal_mode_personal_collect_item_43),ResourceUtils.getStringRes(R.string.personal_mode_personal_collect_item_44),response.getUploadCnt()));
            collectItems.add(new PersonalCollectItem(ResourceUtils.getStringRes(R.string.personal_mode_personal_collect_item_35),ResourceUtils.getStringRes(R.string.personal_mode_personal_collect_item_33),ResourceUtils.getStringRes(R.string.personal_mode_personal_collect_item_34),response.getUploadPhotoCnt()));
            collectItems.add(new PersonalCollectItem(ResourceUtils.getStringRes(R.string.personal_mode_personal_collect_item_19),ResourceUtils.getStringRes(R.string.personal_mode_personal_collect_item_17),ResourceUtils.getStringRes(R.string.personal_mode_personal_collect_item_18),response.getDeviceCnt()));
            collectItems.add(new PersonalCollectItem(ResourceUtils.getStringRes(R.string.personal_mode_personal_collect_item_13),ResourceUtils.getStringRes(R.string.personal_mode_personal_collect_item_11),ResourceUtils.getStringRes(R.string.personal_mode_personal_collect_item_12),response.getCommentCnt()));
            collectItems.add(new PersonalCollectItem(ResourceUtils.getStringRes(R.string.personal_mode_personal_collect_item_38),ResourceUtils.getStringRes(R.string.personal_mode_personal_collect_item_36),ResourceUtils.getStringRes(R.string.personal_mode_personal_collect_item_37),response.getRecrodCnt()));
            collectItems.add(new PersonalCollectItem(ResourceUtils.getStringRes(R.string.personal_mode_personal_collect_item_7),ResourceUtils.getStringRes(R.string.personal_mode_personal_collect_item_5),ResourceUtils.getStringRes(R.string.personal_mode_personal_collect_item_6),response.getBackgroundCnt()));
            collectItems.add(new PersonalCollectItem(ResourceUtils.getStringRes(R.string.personal_mode_personal_collect_item_10),ResourceUtils.getStringRes(R.string.personal_mode_personal_collect_item_8),ResourceUtils.getStringRes(R.string.personal_mode_personal_collect_item_9),response.getBlueProductFlagCnt()));
            collectItems.add(new PersonalCollectItem(ResourceUtils.getStringRes(R.string.personal_mode_personal_collect_item_42),ResourceUtils.getStringRes(R.string.personal_mode_personal_collect_item_40),ResourceUtils.getStringRes(R.string.personal_mode_personal_collect_item_41),response.getWiFiCnt()));
            collectItems.add(new PersonalCollectItem(ResourceUtils.getStringRes(R.string.personal_mode_personal_collect_item_27),ResourceUtils.getStringRes(R.string.personal_mode_personal_collect_item_25),ResourceUtils.getStringRes(R.string.personal_mode_personal_collect_item_26),response.getLogCnt()));
            collectItems.add(new PersonalCollectItem(ResourceUtils.getStringRes(R.string.personal_mode_personal_collect_item_24),ResourceUtils.getStringRes(R.string.personal_mode_personal_collect_item_22),ResourceUtils.getStringRes(R.string.personal_mode_personal_collect_item_23),response.getLocationCnt()));
            collectItems.add(new PersonalCollectItem(ResourceUtils.getStringRes(R.string.personal_mode_personal_collect_item_32),ResourceUtils.getStringRes(R.string.personal_mode_personal_collect_item_30),ResourceUtils.getStringRes(R.string.personal_mode_personal_collect_item_31),response.getMusicCnt()));
            collectItems.add(new PersonalCollectItem(ResourceUtils.getStringRes(R.string.personal_mode_personal_collect_item_16),ResourceUtils.getStringRes(R.string.personal_mode_personal_collect_item_14),ResourceUtils.getStringRes(R.string.personal_mode_personal_collect_item_15),response.getCountryCnt()));

        }
        return collectItems;
    }
    /**
     * Returns 22 rows, pairing each title in the array with one response value matched by index in
     * the switch. Index 0 is the head image (type 1), index 1 is the background image (type 2),
     * and every other row keeps the default type 0, plain text. A null response gives an empty
     * list.
     */
    public List buildExportItems(GetPersonalInfoResponse response){
        List exportItems = new ArrayList();
        if(response !=null){
            // The array order must match the switch cases below. The loop reads exactly 22
            // entries, so a new title needs both a matching case and a new loop bound.
            String title[]={
                    ResourceUtils.getStringRes(R.string.personal_mode_personal_collect_item_39),ResourceUtils.getStringRes(R.string.personal_mode_value_8),
                    ResourceUtils.getStringRes(R.string.personal_mode_value_10),ResourceUtils.getStringRes(R.string.personal_mode_personal_collect_item_45),
                    ResourceUtils.getStringRes(R.string.personal_mode_value_3),ResourceUtils.getStringRes(R.string.personal_mode_value_11),
                    ResourceUtils.getStringRes(R.string.personal_mode_value_2),ResourceUtils.getStringRes(R.string.personal_mode_value_12),
                    ResourceUtils.getStringRes(R.string.personal_mode_value_7),ResourceUtils.getStringRes(R.string.personal_mode_value_4),
                    ResourceUtils.getStringRes(R.string.personal_mode_value),ResourceUtils.getStringRes(R.string.personal_mode_value_14),
                    ResourceUtils.getStringRes(R.string.personal_mode_value_13),ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_text_24),
                    ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_text_22),ResourceUtils.getStringRes(R.string.personal_mode_value_5),
                    ResourceUtils.getStringRes(R.string.personal_mode_value_15),ResourceUtils.getStringRes(R.string.personal_mode_personal_collect_item_38),
                    ResourceUtils.getStringRes(R.string.personal_mode_personal_collect_item_32),"AndroidID","IMEI",ResourceUtils.getStringRes(R.string.personal_mode_personal_collect_item_27)
            };

            for(int i=0;i<22;i++){
                PersonalExportItem exportItem = new PersonalExportItem();
                exportItem.setTitle(title[i]);
                switch (i){
                    case 0:
                        // PersonalExportFragment takes this first row's value as the file id it
                        // exports.
                        exportItem.setItemType(1);
                        exportItem.setValue(response.getHeadId());
                        break;
                    case 1:
                        exportItem.setItemType(2);
                        exportItem.setValue(response.getBackgroundId());
                        break;
                    case 2:
                        exportItem.setValue(response.getUserSign());
                        break;
                    case 3:
                        exportItem.setValue(response.getPhone());
                        break;
                    case 4:
                        exportItem.setValue(response.getEmail());
                        break;
                    case 5:
                        // The platform name is fixed, not taken from the response.
                        exportItem.setValue("Android");
                        break;
                    case 6:
                        // Appending an empty string turns the value into its string form.
                        exportItem.setValue(response.getAppVersion()+"");
                        break;
                    case 7:
                        exportItem.setValue(response.getAppSysVersion());
                        break;
                    case 8:
                        exportItem.setValue(response.getAppPhoneType());
                        break;
                    case 9:
                        exportItem.setValue(response.getIpAddress());
                        break;
                    case 10:
                        exportItem.setValue(response.getBlueProductFlag() + "");
                        break;
                    case 11:
                        exportItem.setValue(response.getWiFIVersion() + "");
                        break;
                    case 12:
                        exportItem.setValue(response.getWiFiSSID());
                        break;
                    case 13:
                        exportItem.setValue(response.getLongitude());
                        break;
                    case 14:
                        exportItem.setValue(response.getLatitude());
                        break;
                    case 15:
                        // An ISO code of CN in any letter case is replaced by a fixed country-name
                        // string; every other code is shown as received.
                        if("CN".equalsIgnoreCase(response.getCountryISOCode())){
                            exportItem.setValue("中国");
                        }else{
                            exportItem.setValue(response.getCountryISOCode());
                        }

                        break;
                    case 16:
                        // Rows 16 to 18 show fixed resource text rather than response data.
                        exportItem.setValue(ResourceUtils.getStringRes(R.string.personal_mode_value_16));
                        break;
                    case 17:
                        exportItem.setValue(ResourceUtils.getStringRes(R.string.personal_mode_value_9));
                        break;
                    case 18:
                        exportItem.setValue(ResourceUtils.getStringRes(R.string.personal_mode_value_6));
                        break;
                    case 19:
                        // Rows 19 to 21 have empty values.
                        exportItem.setValue("");
                        break;
                    case 20:
                        exportItem.setValue("");
                        break;
                    case 21:
                        exportItem.setValue("");
                        break;
                    default:
                        break;
                }
                exportItems.add(exportItem);
            }
        }
        return exportItems;
    }

    public void requestExportInfo(final IPersonalExportView view){

            // Posts an empty base request. The map step turns the response into rows before
            // observeOn, so only the view callback is moved to the main thread.
            BaseParams.postRx("User/GetPersonalInfo", new BaseRequestJson(), GetPersonalInfoResponse.class)
                    .map(new Function() {
                        @Override
                        public Object apply(Object res) {
                            GetPersonalInfoResponse response = (GetPersonalInfoResponse) res;
                            // The whole response is serialized to the log with fastjson.
                            LogUtil.e("getPersonalInfo  res   "+ JSON.toJSONString(response));
                            return buildExportItems(response);
                        }
                    })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object t) {
                            List list = (List) t;
                            view.showExportItems(list);
                            LogUtil.e("getPersonalInfo   accept  "+ JSON.toJSONString(list) );
                        }
                    }, new Consumer() {
                        @Override
                        public void accept(Object t) {
                            // Errors are only logged and the view is not called, so the
                            // placeholder rows stay on screen.
                            Throwable throwable = (Throwable) t;
                            LogUtil.e("getPersonalInfo   throwable  "+throwable.toString());
                        }
                    });

    }
    public void requestCollectInfo(final IPersonalCollectView view){
        // Same shape as requestExportInfo, with its own request type and the collect rows.
        BaseParams.postRx("User/GetPersonalInfoCnt", new GetPersonalInfoCntRequest(), GetPersonalInfoCntResponse.class)
                .map(new Function() {
                    @Override
                    public Object apply(Object res) {
                        return buildCollectItems((GetPersonalInfoCntResponse) res);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object t) {
                        List list = (List) t;
                        view.showCollectList(list);
                        LogUtil.e("getPersonalInfoCnt     "+list.size());
                    }
                }, new Consumer() {
                    // Failures are dropped with no log and no view call, so the rows built in
                    // standardLoad remain.
                    @Override
                    public void accept(Object t) {
                    }
                });
    }

    /**
     * Nothing runs until subscribe. Because subscribeOn applies to the whole chain, the GIF
     * rendering and the upload both start on the io scheduler, and only the callbacks return to
     * the main thread.
     */
    public void sendExportEmail(final IPersonalExportEmailView view,String fileId,final String email){
        Observable.just(fileId)
                .map(new Function() {
                    @Override
                    public Object apply(Object res) {
                        String fileId = (String) res;
                        return renderFileToGif(fileId);
                    }
                })
                .flatMap(new Function() {
                    @Override
                    public Object apply(Object o2) {
                        // The GIF bytes become the single upload part, named headFile, sent with a
                        // request that has the export address set.
                        byte[] data = (byte[]) o2;
                        List dataList = new ArrayList<>();
                        dataList.add(data);

                        List<String> fileNameList = new ArrayList<>();
                        fileNameList.add("headFile");

                        PersonalInfoExportRequest request = new PersonalInfoExportRequest();
                        request.setExportEmail(email);
                        return BaseParams.uploadFileRx("User/PersonalInfoExport", dataList, fileNameList, request, BaseResponseJson.class);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    // Any successful emission reports true; the response body is not inspected.
                    @Override
                    public void accept(Object t) {
                        view.showExportEmailState(true);
                    }
                }, new Consumer() {
                    // Any error, from rendering or from the upload, reports false.
                    @Override
                    public void accept(Object t) {
                        view.showExportEmailState(false);
                    }
                });
    }
}
