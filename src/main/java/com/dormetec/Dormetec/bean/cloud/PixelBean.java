/*
 * Holds one pixel work (a picture, animation, scroll, sand, LED or planet design) as a row of the
 * LOACLSTORAGE table through its @Column fields, together with cloud details that live only in
 * memory. Its pixels sit in data as one flat RGB array, and listDatas holds the same bytes cut
 * into frames of rowCnt × columnCnt × width × height × 3. setData infers width and height from the
 * length and rebuilds that list, so type and tile counts must be set before setData is called.
 * Static factories build beans from each kind of source. Instance methods hand the bean to
 * CloudPixelEncoder and PixelDataDecoder for the cloud format, to DesignModel, CmdManager and
 * PixelUploadManager for the device, and to DbUtils, DiskCache and PixelStorage for local saving,
 * with the Rx methods doing that work on the io scheduler.
 */
package com.dormetec.Dormetec.bean.cloud;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.enums.PlanetType;
import com.dormetec.Dormetec.event.pixelcloud.LabeledFlag;
import com.dormetec.Dormetec.http.SandJson;
import com.dormetec.Dormetec.http.response.cloudV2.CloudListResponseV2;
import com.dormetec.Dormetec.http.response.cloudV2.UploadResponseJson;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.cache.PixelMemoryCache;
import com.dormetec.Dormetec.utils.codec.CloudPixelEncoder;
import com.dormetec.Dormetec.utils.codec.PixelDataDecoder;
import com.dormetec.Dormetec.utils.permission.PermissionRequester;
import com.dormetec.Dormetec.utils.pixel.ColorUtils;
import com.dormetec.Dormetec.utils.pixel.PixelBeanUtils;
import com.dormetec.Dormetec.utils.pixel.PlanetConverter;
import com.dormetec.Dormetec.utils.render.RenderParams;
import com.dormetec.Dormetec.utils.share2.ShareManager;
import com.dormetec.Dormetec.utils.share2.ShareManager2;
import com.dormetec.Dormetec.view.activity.BaseActivity;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudModel;
import com.dormetec.Dormetec.view.fragment.designNew.model.DesignModel;
import com.dormetec.Dormetec.view.fragment.gallery.model.GalleryModel;
import com.dormetec.Dormetec.view.fragment.light.upload.PixelUploadManager;

import com.dormetec.Dormetec.bean.PixelLayerDBBean;
import com.dormetec.Dormetec.bean.PixelLayerDBBean_Table;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.response.cloudV2.AtListItem;
import com.dormetec.Dormetec.http.response.cloudV2.GetGalleryInfoResponse;
import com.dormetec.Dormetec.utils.DbUtils;
import com.dormetec.Dormetec.utils.cache.DiskCache;
import com.dormetec.Dormetec.utils.cloudData.CloudDataDecodeModel;
import com.dormetec.Dormetec.utils.cloudData.CloudDataEncodeModel;
import com.dormetec.Dormetec.utils.image.PixelStorage;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import io.reactivex.functions.Function;
import java.util.concurrent.Callable;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "LOACLSTORAGE")
public class PixelBean implements Parcelable {

    /**
     * Bytes per pixel in data; every frame size computed in this class is a pixel count times
     * this.
     */
    private final int rgbByte = 3;

    /**
     * One 11×11 frame is 363 bytes and one 16×16 frame is 768; setData compares the data length
     * against these to infer the size.
     */
    private final int onePicSize11 = 11 * 11 * rgbByte;
    private final int onePicSize16 = 16 * 16 * rgbByte;
    /**
     * One planet frame is 7 × 4 = 28 pixels, so 84 bytes; checkPixelBean requires planet data to
     * be a whole number of these.
     */
    private final int onePicSize28 = 28 * 3;
    /**
     * Values of the TYPE column. They do not follow the order of kinds (TYPE_LED is 9 while the
     * planet types are 7 and 8), so tests compare against the named constants rather than ranges.
     */
    public static final int TYPE_PIC = 0;

    public static final int TYPE_ANI = 1;

    public static final int TYPE_MULTI_PIC = 2;

    public static final int TYPE_MULTI_ANI = 3;

    public static final int TYPE_SAND = 4;

    public static final int TYPE_MULTI_SAND = 5;

    public static final int TYPE_SCROLL = 6;
    public static final int TYPE_LED = 9;

    public static final int TYPE_PLANET_PIC = 7;
    public static final int TYPE_PLANET_ANI = 8;

    /**
     * Values of the TAG column; the scroll, multi-pixel, LED, planet and sand factories here mark
     * their bean TAG_LOCAL.
     */
    public static final int TAG_LOCAL = 0;
    public static final int TAG_SYS_FAVORITE = 1;
    public static final int TAG_SYS_FLAG = 2;
    public static final int TAG_SYS_NUMBER = 3;
    public static final int TAG_SYS_EXPRESS = 4;
    public static final int TAG_SYS_ANI = 5;
    public static final int TAG_SYS_HOLIDAY = 6;

    private String TAG = PixelBean.class.getSimpleName();
    /**
     * Row id given by the table; 0 means not stored yet, which saveToLocalById uses to choose
     * between inserting and updating.
     */
    @Column(name = "ID", isId = true, autoGen = true)
    private int _id;
    @Column(name = "NAME")
    private String name;
    @Column(name = "TAG")
    private int tag;
    @Column(name = "SPEED")
    private int speed;
    @Column(name = "HEIGHT")
    private int height;
    @Column(name = "WIDTH")
    private int width;
    @Column(name = "IS_MULTI")
    private int isMulti;
    /**
     * Tile counts start at 1; setRowCnt, setColumnCnt, getRowCnt and the Cursor constructor turn a
     * 0 into 1 so frame sizes computed from them are not 0.
     */
    @Column(name = "MULTI_ROW_CNT")
    private int rowCnt = 1;
    @Column(name = "MULTI_COLUMN_CNT")
    private int columnCnt = 1;
    /**
     * Every frame's RGB bytes back to back; for a multi-screen work one frame holds all its tiles,
     * so a 2×2 frame of 16×16 tiles is 4 × 768 = 3072 bytes.
     */
    @Column(name = "DATA")
    private byte[] data;
    @Column(name = "TYPE")
    private int type;
    @Column(name = "RETAIN_INT")
    private int retainInt;
    @Column(name = "RETAIN_STRING")
    private String retainString;
    @Column(name = "RETAIN_BOLD")
    private byte[] retainBOLD;
    @Column(name = "TIME")
    private int time;
    @Column(name = "photoFlag")
    private int photoFlag;
    /** 1 when the work was made by the AI pages (shown with an AI badge). */
    @Column(name = "aiFlag")
    private int aiFlag;
    @Column(name = "musicData")
    private byte[] musicData; // 音乐
    @Column(name = "SAND_JSON")
    private String sandJson;
    @Column(name = "originalGalleryId")
    private int originalGalleryId;
    @Column(name = "scrollMode")
    private int scrollMode;
    @Column(name = "classify")
    private int classify;
    /**
     * The LED matrix design behind a TYPE_LED bean; saveToLocalById stores this object, not the
     * bean, for that type.
     */
    private LedMatrixBean ledBean;

    // 额外
    private int userId;
    private int galleryId;

    /**
     * Cloud file id of the encoded work; cloneBeanAndSetData looks the bytes up in
     * PixelMemoryCache under it and downloads them by it when they are not cached.
     */
    private String fileID;

    public String getFileID() {
        return fileID;
    }

    public void setFileID(String fileID) {
        this.fileID = fileID;
    }

    public int getGalleryId() {
        return galleryId;
    }

    public void setGalleryId(int galleryId) {
        this.galleryId = galleryId;
    }

    private String tagName;
    private int WatchCnt; // 观看次数
    private int likeCnt; // 点赞次数
    private int GoodLevel;
    private int IsNewComment; // 是否有新的评论
    private int isLike;
    private int messageCnt; // 评论个数
    private long Date;
    private boolean IsAddNew;
    private boolean IsAddRecommend;
    private int fillGameIsFinish; // 填色游戏是否完成
    private int fillGameScore; // 填色分数

    public int getFillGameIsFinish() {
        return fillGameIsFinish;
    }

    public void setFillGameIsFinish(int fillGameIsFinish) {
        this.fillGameIsFinish = fillGameIsFinish;
    }

    public int getFillGameScore() {
        return fillGameScore;
    }

    public void setFillGameScore(int fillGameScore) {
        this.fillGameScore = fillGameScore;
    }

    public int getClassify() {
        return classify;
    }

    public void setClassify(int classify) {
        this.classify = classify;
    }

    public int getScrollMode() {
        return scrollMode;
    }

    public void setScrollMode(int scrollMode) {
        this.scrollMode = scrollMode;
    }

    public int getOriginalGalleryId() {
        return originalGalleryId;
    }

    public void setOriginalGalleryId(int originalGalleryId) {
        this.originalGalleryId = originalGalleryId;
    }

    public int getGoodLevel() {
        return GoodLevel;
    }

    public void setGoodLevel(int goodLevel) {
        GoodLevel = goodLevel;
    }

    public boolean isAddNew() {
        return IsAddNew;
    }

    public void setAddNew(boolean addNew) {
        IsAddNew = addNew;
    }

    public boolean isAddRecommend() {
        return IsAddRecommend;
    }

    public void setAddRecommend(boolean addRecommend) {
        IsAddRecommend = addRecommend;
    }

    public int getWatchCnt() {
        return WatchCnt;
    }

    public void setWatchCnt(int watchCnt) {
        WatchCnt = watchCnt;
    }

    public long getDate() {
        return Date;
    }

    public void setDate(long Date) {
        this.Date = Date;
    }

    public String getMusicFileId() {
        return MusicFileId;
    }

    public void setMusicFileId(String musicFileId) {
        MusicFileId = musicFileId;
    }

    private String MusicFileId;

    public int getLikeCnt() {
        return likeCnt;
    }

    public void setLikeCnt(int likeCnt) {
        this.likeCnt = likeCnt;
    }

    public int isNewComment() {
        return IsNewComment;
    }

    public void setNewComment(int newComment) {
        IsNewComment = newComment;
    }

    public int getMessageCnt() {
        return messageCnt;
    }

    public void setMessageCnt(int messageCnt) {
        this.messageCnt = messageCnt;
    }

    public int isLike() {
        return isLike;
    }

    public void setLike(int isLike) {
        this.isLike = isLike;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Frame list derived from data by dataToList; getListDatas rebuilds it when it is empty or its
     * first frame no longer matches the current size and tile counts.
     */
    private List<byte[]> listDatas = new ArrayList<>();


    public int getPhotoFlag() {
        return photoFlag;
    }

    public void setPhotoFlag(int photoFlag) {
        this.photoFlag = photoFlag;
    }

    public int getAiFlag() {
        return aiFlag;
    }

    public void setAiFlag(int aiFlag) {
        this.aiFlag = aiFlag;
    }

    /**
     * Music named by its file id but not held yet is fetched into musicData before the design is
     * shown; the host shows the wait. The answer is 0 either way.
     */
    public Observable<Integer> checkMusicData(final com.dormetec.Dormetec.view.base.FragmentHost host) {
        // Nothing to fetch when the music is already held or the work names no music file, so 0
        // comes at once and the host is not touched.
        if ((musicData != null && musicData.length > 0) || TextUtils.isEmpty(MusicFileId)) {
            return Observable.just(0);
        }
        // Loading is shown when this method is called, before anyone subscribes; doFinally hides
        // it after success, error or disposal.
        host.showLoading("");
        return Observable.fromCallable(() -> {
            java.io.File file = com.dormetec.Dormetec.view.fragment.cloudV2.model.AudioStreamManager.getInstance().downloadMusic(MusicFileId);
            // When the download gives no file, musicData is left as it was and the stream still
            // emits 0.
            if (file != null && file.exists()) {
                musicData = java.nio.file.Files.readAllBytes(file.toPath());
            }
            return 0;
        }).subscribeOn(Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doFinally(host::hideLoading);
    }

    /** The pixel, layer and music data are let go once they have been loaded elsewhere. */
    public void clearData() {
        // listDatas and encodeLocalData are kept here; releaseData drops those as well.
        data = null;
        layerDBData = null;
        musicData = null;
    }

    public byte[] getMusicData() {
        return musicData;
    }

    public void setMusicData(byte[] musicData) {
        this.musicData = musicData;
    }

    public int getRowCnt() {
        // A 0 count, as a stored row may hold, is written back as 1 before it is returned.
        if (rowCnt == 0) rowCnt = 1;
        return rowCnt;
    }

    public PixelBean setRowCnt(int rowCnt) {
        this.rowCnt = (rowCnt) == 0 ? 1 : rowCnt;
        return this;
    }

    public int getColumnCnt() {
        if (rowCnt == 0) rowCnt = 1;
        return columnCnt;
    }

    public PixelBean setColumnCnt(int columnCnt) {
        this.columnCnt = (columnCnt) == 0 ? 1 : columnCnt;
        return this;
    }

    public LedMatrixBean getLedBean() {
        return ledBean;
    }

    public void setLedBean(LedMatrixBean ledBean) {
        this.ledBean = ledBean;
    }

    public String getTextString() {
        return textString;
    }

    public PixelTextJson getTextJson() {
        return textJson;
    }

    public void setTextJson(PixelTextJson textJson) {
        this.textJson = textJson;

        // textString is kept as the JSON form of textJson, and textString is the stored column.
        textString = JSON.toJSONString(textJson);
    }

    private PixelTextJson textJson;

    @Column(name = "textString")
    private String textString;

    public void setTextString(String textString) {
        this.textString = textString;

        try {
            // A string that fails to parse leaves textJson as it was, while textString still takes
            // the new value.
            textJson = JSON.parseObject(textString, PixelTextJson.class);
        } catch (Exception e) {

        }
    }

    public String getSandJson() {
        return sandJson;
    }

    private String md5 = "";

    public String getMD5() {
        // Computed once from the bean by PixelBeanUtils and then kept; later changes to data leave
        // the cached value in place.
        if (TextUtils.isEmpty(md5)) {
            md5 = PixelBeanUtils.md5OfData(this);
        }
        return md5;
    }

    public void setSandJson(String sandJson) {
        this.sandJson = sandJson;
    }

    /**
     * Builds a bean from a LOACLSTORAGE cursor row by column name. Only the columns read here are
     * filled; text, music, sand, time and the flag columns stay at their defaults.
     */
    public PixelBean(Cursor cursor) {
        _id = cursor.getInt(cursor.getColumnIndex("ID"));
        name = cursor.getString(cursor.getColumnIndex("NAME"));
        tag = cursor.getInt(cursor.getColumnIndex("TAG"));
        speed = cursor.getInt(cursor.getColumnIndex("SPEED"));
        height = cursor.getInt(cursor.getColumnIndex("HEIGHT"));
        width = cursor.getInt(cursor.getColumnIndex("WIDTH"));
        type = cursor.getInt(cursor.getColumnIndex("TYPE"));
        retainInt = cursor.getInt(cursor.getColumnIndex("RETAIN_INT"));
        retainString = cursor.getString(cursor.getColumnIndex("RETAIN_STRING"));
        retainBOLD = cursor.getBlob(cursor.getColumnIndex("RETAIN_BOLD"));
        isMulti = cursor.getInt(cursor.getColumnIndex("IS_MULTI"));
        rowCnt = cursor.getInt(cursor.getColumnIndex("MULTI_ROW_CNT"));
        if (rowCnt == 0) rowCnt = 1;
        columnCnt = cursor.getInt(cursor.getColumnIndex("MULTI_COLUMN_CNT"));
        if (columnCnt == 0) columnCnt = 1;
        // setData runs last because it reads type (for the planet size) and the tile counts (for
        // frame slicing), which are already set above.
        setData(cursor.getBlob(cursor.getColumnIndex("DATA")));
    }

    public PixelBean() {

    }

    /**
     * Stores data, infers the frame size and re-slices listDatas. Planet types are fixed at 7×4.
     * Otherwise a length that is a multiple of 363 and at most 60 such frames (21780 bytes) means
     * 11×11, so 1089 bytes give three 11×11 frames. Else a multiple of 768 means 16×16, so 1536
     * bytes give two frames. Any other length keeps the width and height already set.
     */
    public PixelBean setData(byte[] data) {
        this.data = data;
        if (type == PixelBean.TYPE_PLANET_PIC || type == PixelBean.TYPE_PLANET_ANI) {
            width = 7;
            height = 4;
        } else if ((data.length % onePicSize11 == 0) && (data.length <= onePicSize11 * 60)) {
            width = 11;
            height = 11;
        } else if (data.length % onePicSize16 == 0) {
            width = 16;
            height = 16;
        }
        dataToList();
        return this;
    }


    /**
     * Cuts data into frames of picLen bytes; trailing bytes shorter than a frame are dropped. The
     * list stays empty when the size is unknown (picLen 0) or data holds less than one frame.
     * Example: 2×2 tiles of 16×16 give picLen 3072, so 7000 bytes make two frames and the last 856
     * bytes are left out.
     */
    private void dataToList() {
        listDatas = new ArrayList<>();
        byte[] tmpData;
        int picLen = getRowCnt() * getColumnCnt() * getWidth() * getHeight() * rgbByte;
        if (picLen == 0) return;
        int picCnt = data.length / picLen;
        if (picCnt == 0) return;
        int index = 0;
        for (int i = 0; i < picCnt; i++) {
            tmpData = new byte[picLen];
            System.arraycopy(data, index, tmpData, 0, tmpData.length);
            listDatas.add(tmpData);
            index += tmpData.length;
        }
    }

    public int get_id() {
        return _id;
    }

    public PixelBean set_id(int _id) {
        this._id = _id;
        return this;
    }

    public PixelBean setType(int type) {
        this.type = type;
        return this;
    }


    public long getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public PixelBean setName(String name) {
        if (name != null) {
            // Every '/' becomes '-', so "sun/moon" is stored as "sun-moon"; null passes through
            // unchanged.
            name = name.replace("/", "-");
        }
        this.name = name;
        return this;
    }

    public String getName() {
        return name;
    }

    public PixelBean setTag(int tag) {
        this.tag = tag;
        return this;
    }

    public int getTag() {
        return tag;
    }

    public PixelBean setSpeed(int speed) {
        // Speeds below 25 are replaced by 100: 10 becomes 100, while 25 is kept. The factories
        // here that set a speed all go through this rule.
        if (speed < 25)
            speed = 100;
        this.speed = speed;
        return this;
    }

    public int getSpeed() {
        return speed;
    }

    public PixelBean setHeight(int height) {
        this.height = height;
        return this;
    }

    public int getHeight() {
        return height;
    }

    public PixelBean setWidth(int width) {
        this.width = width;
        return this;
    }

    public int getWidth() {
        return width;
    }

    public void setIsMulti(int isMulti) {
        this.isMulti = isMulti;
    }

    public int getIsMulti() {
        return isMulti;
    }


    public byte[] getData() {
        return data;
    }

    public PixelBean setRetainInt(int retainInt) {
        this.retainInt = retainInt;
        return this;
    }

    public int getRetainInt() {
        return retainInt;
    }

    public PixelBean setRetainString(String retainString) {
        this.retainString = retainString;
        return this;
    }

    public String getRetainString() {
        return retainString;
    }

    public PixelBean setRetainBOLD(byte[] retainBOLD) {
        this.retainBOLD = retainBOLD;
        return this;
    }

    public byte[] getRetainBOLD() {
        return retainBOLD;
    }

    public boolean isPicOrAniType() {
        return type == PixelBean.TYPE_PIC || type == PixelBean.TYPE_ANI;
    }

    public boolean isAllSandType() {
        return type == PixelBean.TYPE_SAND || type == PixelBean.TYPE_MULTI_SAND;
    }

    public boolean isAllPlanetType() {
        return type == PixelBean.TYPE_PLANET_PIC || type == PixelBean.TYPE_PLANET_ANI;
    }

    public boolean isAniType() {
        return this.type == PixelBean.TYPE_ANI;
    }

    public boolean isMultiPicType() {
        return this.type == PixelBean.TYPE_MULTI_PIC;
    }

    public boolean isSandType() {
        return this.type == PixelBean.TYPE_SAND;
    }

    public boolean isLedType() {
        return this.type == PixelBean.TYPE_LED;
    }

    public boolean isMultiSandType() {
        return this.type == PixelBean.TYPE_MULTI_SAND;
    }

    public boolean isMultiAniType() {
        return this.type == PixelBean.TYPE_MULTI_ANI;
    }

    public boolean isPicType() {
        return this.type == PixelBean.TYPE_PIC;
    }

    public boolean isPlanetPicType() {
        return this.type == PixelBean.TYPE_PLANET_PIC;
    }

    public boolean isPlanetAniType() {
        return this.type == PixelBean.TYPE_PLANET_ANI;
    }

    private int position = 0;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean hasValidData() {
        // Picture, animation (planet forms included) and scroll types need non-empty data; sand
        // and LED beans count as valid without any.
        if ((isAllPicType() || isAllAniType() || isScrollType()) && (data == null || data.length == 0)) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isAllPicType() {
        return this.type == PixelBean.TYPE_PIC || this.type == PixelBean.TYPE_MULTI_PIC || type == PixelBean.TYPE_PLANET_PIC;
    }

    public boolean isAllAniType() {
        return this.type == PixelBean.TYPE_ANI || this.type == PixelBean.TYPE_MULTI_ANI || type == PixelBean.TYPE_PLANET_ANI;
    }


    public List<byte[]> getDbListDataS() {
        // Rebuilds the frame list when it is missing, empty, or its first frame's length differs
        // from the current layout, for example after setRowCnt turned a 1×1 bean into 2×2.
        if (listDatas == null || listDatas.size() == 0 || listDatas.get(0).length != getWidth() * getHeight() * getRowCnt() * getColumnCnt() * 3) {
            dataToList();
        }
        return listDatas;
    }

    /**
     * Cuts data into 16×16 frames regardless of the bean's own width and tile counts, and turns
     * each frame into pixel ints with ColorUtils. A partial last frame is dropped, and null data
     * gives an empty list.
     */
    public List<int[]> getDbListDataSMultiSingle() {
        List<int[]> dataList = new ArrayList<>();
        int width = 16;
        int height = 16;
        if (data != null) {

            int sum = data.length / (width * height * 3);
            int index = 0;
            for (int i = 0; i < sum; i++) {
                byte[] tmpData = new byte[width * height * 3];
                System.arraycopy(data, index, tmpData, 0, tmpData.length);
                dataList.add(ColorUtils.bytesToPixels(tmpData));
                index += tmpData.length;
            }
        }
        return dataList;
    }

    public List<byte[]> getListDatas() {
        if (listDatas == null || listDatas.size() == 0 || listDatas.get(0).length != getWidth() * getHeight() * getRowCnt() * getColumnCnt() * 3) {
            dataToList();
        }
        return listDatas;
    }

    /**
     * Replaces listDatas and rebuilds data by joining the frames. The size comes from the first
     * frame alone: 363 bytes means 11×11, and any other length means 16×16. Each frame must hold
     * at least as many bytes as the first, since that many are copied from each. A null or empty
     * list replaces listDatas but leaves data as it was.
     */
    public PixelBean setListDatas(List<byte[]> listDatas) {
        this.listDatas = listDatas;
        if (listDatas != null && listDatas.size() != 0) {
            LogUtils.logDebug(TAG, "setListDatas " + listDatas.size());
            int frameLenght = listDatas.get(0).length;
            if (frameLenght == 11 * 11 * rgbByte) {
                width = 11;
                height = 11;
            } else {
                width = 16;
                height = 16;
            }

            // convert list to a single data array
            byte[] aniData = new byte[listDatas.size() * frameLenght];

            int index = 0;

            for (byte[] bytes : listDatas) {
                System.arraycopy(bytes, 0, aniData, index, frameLenght);
                index += frameLenght;
            }

            data = aniData;
        }
        return this;
    }


    /**
     * Bytes in one frame including all tiles; 2×2 tiles of 16×16 give 4 × 768 = 3072.
     */
    public int getOnePicLen() {
        return width * height * 3 * this.getRowCnt() * this.getColumnCnt();
    }

    /**
     * A copy of data sized to frameCount frames of width × height × 3 bytes, ignoring the tile
     * counts. Longer data is cut and shorter data is padded with zero bytes. Example: 16×16 with
     * frameCount 3 gives 2304 bytes; 1536 bytes of data fill the first two frames and the third
     * stays zero.
     */
    public byte[] getSuitableDataBytes(int frameCount) {
        int finalLength = frameCount * this.getWidth() * this.getHeight() * 3;
        byte[] tmpData = new byte[finalLength];
        int len = getData().length;
        len = Math.min(len, finalLength);
        System.arraycopy(getData(), 0, tmpData, 0, len);
        return tmpData;
    }

    @Override
    public String toString() {
        return "PixelBean{" +
                "_id=" + _id +
                ", name='" + name + '\'' +
                ", tag=" + tag +
                ", speed=" + speed +
                ", height=" + height +
                ", width=" + width +
                ", isMulti=" + isMulti +
                ", rowCnt=" + rowCnt +
                ", columnCnt=" + columnCnt +
                ", data=" + Arrays.toString(data) +
                ", type=" + type +
                ", retainInt=" + retainInt +
                ", retainString='" + retainString + '\'' +
                ", retainBOLD=" + Arrays.toString(retainBOLD) +
                ", listDatas=" + listDatas +
                ", rgbByte=" + rgbByte +
                ", onePicSize11=" + onePicSize11 +
                ", onePicSize16=" + onePicSize16 +
                '}';
    }

    /**
     * Cloud-format bytes from CloudPixelEncoder; saveToLocalById and cloneBeanAndSetData rely on
     * this same encoding.
     */
    public byte[] pixelToBytes() {
        return CloudPixelEncoder.encode(this);
    }

    /**
     * Encodes this bean and decodes the bytes again, giving a separate bean built only from what
     * the encoding carries.
     */
    public static PixelBean initWithBean(PixelBean pixelBean) {
        byte[] data = pixelBean.pixelToBytes();
        return initWithCloudData(data);
    }

    public static PixelBean initWithCloudData(byte[] data) {
        return PixelDataDecoder.decode(data);
    }

    public boolean isScrollType() {
        return type == TYPE_SCROLL;
    }

    /**
     * The scroll type is set before setData, so the planet branch there is skipped and the size is
     * inferred from the data length; the layout is forced to one tile.
     */
    public static PixelBean initWithScrollData(byte[] data, int speed, int scrollMode) {
        PixelBean bean = new PixelBean();
        bean.setScrollMode(scrollMode);
        bean.setType(TYPE_SCROLL);
        bean.setIsMulti(0);
        bean.setColumnCnt(1);
        bean.setRowCnt(1);
        bean.setData(data);
        bean.setSpeed(speed);
        bean.setTag(TAG_LOCAL);
        return bean;
    }

    public static PixelBean initWithLedaBean(LedMatrixBean bean) {
        // The first pass, with speed 0 raised to Constant.limitF, only produces a bean. Its type,
        // speed, size and tile counts are then overwritten for LED, and setData runs again so
        // listDatas is sliced as one 16×16 tile.
        PixelBean pixelBean = initWithMultiPixelData(ResourceUtils.base64Decode(bean.getPreviewData()), 1, 1, 0,false);
        pixelBean.setType(PixelBean.TYPE_LED);
        pixelBean.setLedBean(bean);
        pixelBean.setName(bean.getName()).setSpeed(60).setColumnCnt(1).setRowCnt(1).setHeight(16).setWidth(16).setIsMulti(0);
        pixelBean.setData(ResourceUtils.base64Decode(bean.getPreviewData()));
        return pixelBean;
    }

    public static PixelBean initWithMultiPixelData(byte[] data, int rowCnt, int columnCnt, int speed,boolean sysAni) {
        // A speed below Constant.limitF is raised to it, and setSpeed then applies its own
        // below-25 rule to the result.
        if (speed < Constant.limitF) {
            speed = Constant.limitF;
        }
        PixelBean bean = new PixelBean();
        // One tile gives a single-screen type and lets setData infer 11×11 or 16×16. More tiles
        // give a multi type fixed at 16×16 per tile. In both cases sysAni chooses the animation
        // form.
        if (rowCnt*columnCnt==1) {
            if (sysAni) {
                bean.setType(PixelBean.TYPE_ANI);
            } else {
                bean.setType(PixelBean.TYPE_PIC);
            }
            bean.setIsMulti(0);
        } else {
            if (sysAni) {
                bean.setType(PixelBean.TYPE_MULTI_ANI);
            } else {
                bean.setType(PixelBean.TYPE_MULTI_PIC);
            }
            bean.setIsMulti(1);
            bean.setWidth(16);
            bean.setHeight(16);
        }
        bean.setRowCnt(rowCnt);
        bean.setColumnCnt(columnCnt);
        bean.setData(data);
        bean.setSpeed(speed);
        bean.setTag(PixelBean.TAG_LOCAL);
        return bean;
    }

    public static PixelBean initWithPlanetData(byte[] data, PlanetType planetType, int speed,boolean sysAni) {
        PixelBean bean = new PixelBean();
        bean.setTag(TAG_LOCAL);
        bean.setWidth(7);
        bean.setHeight(4);
        bean.setRowCnt(1);
        bean.setColumnCnt(1);
        // The type is set before setData, so setData keeps the 7×4 size. The time is the current
        // Unix time in seconds, and scrollMode holds the PlanetType value.
        bean.setTime((int) (System.currentTimeMillis() / 1000));
        if (sysAni) {
            bean.setType(PixelBean.TYPE_PLANET_ANI);
        } else {
            bean.setType(PixelBean.TYPE_PLANET_PIC);

        }
        bean.setData(data);
        bean.setSpeed(speed);
        bean.setScrollMode(planetType.getValue());
        return bean;
    }


    /**
     * Returns whatever PixelMemoryCache holds for the id; nothing is decoded or downloaded here.
     */
    public static PixelBean initWithFileId(String fileId) {
        return PixelMemoryCache.getInstance().getPixelBean(fileId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Deprecated
    public void saveToPhoneFile(final Activity activity, Fragment fragment, PermissionRequester permissionRequester) {
        permissionRequester.requestStoragePermissions(new PermissionRequester.PermissionCallback() {
            @Override
            public void superPermission() {
                LogUtils.logDebug(TAG, "saveToPhone superPermission");
                RenderParams info = new RenderParams();
                info.bean = PixelBean.this;
                new ShareManager().share(activity, info);

            }
        }, fragment);

    }

    public void saveToPhoneFile(final Activity activity, Fragment fragment, PermissionRequester permissionRequester, RenderParams info) {
        permissionRequester.requestStoragePermissions(new PermissionRequester.PermissionCallback() {
            @Override
            public void superPermission() {
                LogUtils.logDebug(TAG, "saveToPhone superPermission");
                new ShareManager().share(activity, info);

            }
        }, fragment);

    }

    public PixelBean planetPixelTransform() {
        return new PlanetConverter().convertToPlanet(this);
    }

    @SuppressLint("CheckResult")
    public Observable<Integer> playToDevice() {
        return DesignModel.playToDevice(this);
    }

    @SuppressLint("CheckResult")
    public void playToDeviceShowLoading(final int time,Context context) {
        DesignModel.playToDeviceShowLoading(this,time,context);
    }

    public Observable<Integer> sendEqAni() {
        // Devices flagged as lacking sand support get a plain play instead. Otherwise pending SPP
        // sends are cleared first; then the bean is fitted, given fade frames and sent in the
        // cloud encoding.
        if (GlobalApplication.getInstance().isSandUnsupported()) {
            return playToDevice();
        }
        SppService.getInstance().clearPending();
        PixelBean bean = smartToFitSize(false, true);
        return CmdManager.sendEqAnimation(new PixelBeanUtils().buildFadeFrames(bean).pixelToBytes());
    }


    public void shareToSocial(final BaseActivity activity, Fragment fragment, PermissionRequester permissionRequester) {
        permissionRequester.requestStoragePermissions(new PermissionRequester.PermissionCallback() {
            @Override
            public void superPermission() {
                LogUtils.logDebug(TAG, "shareToSocial superPermission");
                new ShareManager2().showShareDialog(activity, PixelBean.this);

            }
        }, fragment);

    }


    /**
     * Converts for planet devices and fits the size with tile tiling, then chooses the save path;
     * each step returns a bean, so the save acts on the bean the conversions return.
     */
    public void saveToDevice(boolean autoLoop) {
        planetPixelTransform()
                .smartToFitSize(true, true)
                .saveToDeviceInside(autoLoop);
    }

    public void saveToDeviceInside(boolean autoLoop) {
        // The device save mode decides the path. Planet mode sends through savePlanetPixel
        // whatever the type, and self-work mode sends single pictures and animations to the pixel
        // factory. Otherwise LED, single sand and normal types are uploaded, and anything else,
        // such as a multi sand work, gets the unsupported toast.
        if (DeviceFunction.PixelSaveEnum.getMode() == DeviceFunction.PixelSaveEnum.PlanetPixelSave) {
            LogUtils.logDebug(TAG, " 行星灯烧录");
            CmdManager.savePlanetPixel(this);
            return;
        }

        boolean result = DeviceFunction.PixelSaveEnum.getMode() == DeviceFunction.PixelSaveEnum.SaveToSelfWorkPixelSave && (isAniType() || isPicType());
        if (result) {
            LogUtils.logDebug(TAG, " 像素工厂烧录");
            savePixelFactory();
        } else {
            LogUtils.logDebug(TAG, "其他烧录" + isLedType());
            boolean can = isLedType() || isSandType() || isNormalDeviceType();
            if (can) {
                PixelUploadManager.getInstance().startUpload(this, null, autoLoop);
            } else {
                showNotSupport();
            }
        }
    }

    @SuppressLint("CheckResult")
    private void savePixelFactory() {
        // Runs on the io scheduler; a LabeledFlag true is posted before the send and a false one
        // after it.
        Observable.just(1).observeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                EventBusUtils.post(new LabeledFlag(true, ""));
                CmdManager.savePixelFactory(PixelBean.this);
                EventBusUtils.post(new LabeledFlag(false, ""));
            }
        });
    }

    public boolean canSaveToDevice() {
        // Sand works skip the sand-support check, and every other type is refused on devices
        // flagged isSandUnsupported. All types still need a Bluetooth connection.
        if (getType() != TYPE_SAND) {
            if (GlobalApplication.getInstance().isSandUnsupported()) {
                return false;
            }
        }

        if (!GlobalApplication.getInstance().isBluetoothConnected()) return false;
        return true;

    }

    /**
     * Planet and multi-tile pictures and animations count here, since isAllPicType and
     * isAllAniType include them; sand and LED do not.
     */
    public boolean isNormalDeviceType() {
        return isAllPicType() || isAllAniType() || isScrollType();
    }

    public PixelBean smartToFitSize(boolean isSmartTilesTiling, boolean needTransform) {
        return new PixelBeanUtils().convertIfNeeded(this, isSmartTilesTiling, needTransform);
    }

    public boolean saveToLocal(Context context, String fileName) {
        return new PixelBeanUtils().renameBean(context, this, fileName);
    }

    public void uploadToServer(Context context, String fileName, int galleryId) {
        new PixelBeanUtils().uploadWithDialog(context, this, fileName, galleryId);
    }


    public Observable<UploadResponseJson> uploadToServerRxJava(Context context, String fileName, int galleryId) {
        return new PixelBeanUtils().uploadAndReport(context, this, fileName, galleryId);
    }

    private void showNotSupport() {
        ToastUtil.showToast(ResourceUtils.getStringRes(R.string.save_to_device_hint));
    }

    public PixelBean forceToFitSize(boolean isUnion) {
        return new PixelBeanUtils().adaptToDevice(this, isUnion);
    }

    /**
     * Single sand is one 16×16 tile, while multi sand takes its tile counts from the JSON. The
     * type is set before setData, and data becomes one blank 768-byte frame. For a 2×2 layout a
     * frame needs 3072 bytes, so listDatas then stays empty.
     */
    private void setSandObject(SandJson sandObject) {
        if (sandObject.getIsMulti() == 0) {
            setType(PixelBean.TYPE_SAND);
            setIsMulti(0);
            setRowCnt(1);
            setColumnCnt(1);
        } else {
            setType(PixelBean.TYPE_MULTI_SAND);
            setIsMulti(1);
            setRowCnt(sandObject.getRowCnt());
            setColumnCnt(sandObject.getColumnCnt());
        }
        setSpeed(sandObject.getSpeed());
        setWidth(16);
        setHeight(16);
        setData(new byte[768]);
        setTag(TAG_LOCAL);

    }

    public boolean checkPixelBean() {
        if (isSandType()) {
            // A sand bean is rebuilt from its stored sandJson, which replaces its type, tile
            // counts, speed, size and data.
            setSandObject(JSON.parseObject(sandJson, SandJson.class));
        } else if (isScrollType()) {
            setIsMulti(0);
            setColumnCnt(1);
            setRowCnt(1);
        } else if (isAllPlanetType()) {
            // planet data must be a whole number of frames, otherwise the stored item is removed
            if (data != null && data.length % onePicSize28 != 0) {
                // Example: 168 bytes (two frames) pass, while 170 bytes delete the stored row by
                // _id and return false; null data passes.
                GalleryModel.deleteBeanById(get_id()).subscribe();
                return false;
            }
        }
        return true;
    }

    /**
     * The given string is kept as sandJson unchanged; the SandJson overload stores its own JSON
     * serialisation instead.
     */
    public static PixelBean initWithSandData(String sandData) {
        PixelBean sandPixelBean = new PixelBean();
        sandPixelBean.setSandObject(JSON.parseObject(sandData, SandJson.class));
        sandPixelBean.setSandJson(sandData);
        return sandPixelBean;
    }

    public static PixelBean initWithSandData(SandJson sandData) {
        PixelBean sandPixelBean = new PixelBean();
        sandPixelBean.setSandObject(sandData);
        sandPixelBean.setSandJson(JSON.toJSONString(sandData));
        return sandPixelBean;
    }

    /** The author's nickname and head picture file, shown with the work on the device. */
    private String userName;
    private String userHeaderId;
    /** Which screens of a multi-screen device show the work (1 = shown), or null for the saved choice. */
    private int[] lcdControlArray;
    /** File ids of the work and its sound on the device's own file server, once uploaded there. */
    private String localNetFileId;
    private String localNetMusicFileId;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserHeaderId() {
        return userHeaderId;
    }

    public void setUserHeaderId(String userHeaderId) {
        this.userHeaderId = userHeaderId;
    }

    public int[] getLcdControlArray() {
        return lcdControlArray;
    }

    public void setLcdControlArray(int[] lcdControlArray) {
        this.lcdControlArray = lcdControlArray;
    }

    public String getLocalNetFileId() {
        return localNetFileId;
    }

    public String getLocalNetMusicFileId() {
        return localNetMusicFileId;
    }

    public void setLocalNetFileId(String localNetFileId) {
        this.localNetFileId = localNetFileId;
    }

    public void setLocalNetMusicFileId(String localNetMusicFileId) {
        this.localNetMusicFileId = localNetMusicFileId;
    }

    /** The introduction the author gives the work when publishing it. */
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** 1 when the author keeps the copyright (no copying or reuse), as the cloud reports it. */
    private int copyrightFlag;

    public int getCopyrightFlag() {
        return copyrightFlag;
    }

    public void setCopyrightFlag(int copyrightFlag) {
        this.copyrightFlag = copyrightFlag;
    }

    /** This work as a cloud list entry, the reverse of setBeanInfoForCloudResponse. */
    public CloudListResponseV2.FileListBean getCloudResponseInfo() {
        CloudListResponseV2.FileListBean info = new CloudListResponseV2.FileListBean();
        // aiFlag, content, the hide and private flags, the @ list and the layer fields are not put
        // in the entry; cloneBeanAndSetData copies them itself.
        info.setIsLike(isLike());
        info.setLikeCnt(getLikeCnt());
        info.setIsNewComment(isNewComment());
        info.setCommentCnt(getMessageCnt());
        info.setUserId(getUserId());
        info.setGalleryId(getGalleryId());
        info.setFileName(getName());
        info.setFileId(getFileID());
        info.setWatchCnt(getWatchCnt());
        info.setMusicFileId(getMusicFileId());
        info.setDate(getDate());
        info.setIsAddNew(isAddNew() ? 1 : 0);
        info.setIsAddRecommend(isAddRecommend() ? 1 : 0);
        info.setClassify(getClassify());
        info.setGoodLevel(getGoodLevel());
        info.setOriginalGalleryId(getOriginalGalleryId());
        info.setFillGameIsFinish(getFillGameIsFinish());
        info.setFillGameScore(getFillGameScore());
        info.setCopyrightFlag(getCopyrightFlag());
        info.setUserName(getUserName());
        return info;
    }

    public void setBeanInfoForCloudResponse(CloudListResponseV2.FileListBean model) {
        // isLike arrives as a boolean and is stored as 1 or 0, isAddNew and isAddRecommend arrive
        // as 1 or 0 and become booleans, and setName replaces '/' in the file name.
        setLike(model.isIsLike() ? 1 : 0);
        setLikeCnt(model.getLikeCnt());
        setNewComment(model.getIsNewComment());
        setMessageCnt(model.getCommentCnt());
        setUserId(model.getUserId());
        setGalleryId(model.getGalleryId());
        setName(model.getFileName());
        setFileID(model.getFileId());
        setWatchCnt(model.getWatchCnt());
        setMusicFileId(model.getMusicFileId());
        setDate(model.getDate());
        setAddNew(model.getIsAddNew() == 1);
        setAddRecommend(model.getIsAddRecommend() == 1);
        setClassify(model.getClassify());
        setGoodLevel(model.getGoodLevel());
        setOriginalGalleryId(model.getOriginalGalleryId());
        setFillGameIsFinish(model.getFillGameIsFinish());
        setFillGameScore(model.getFillGameScore());
        setCopyrightFlag(model.getCopyrightFlag());
        setUserName(model.getUserName());
        // photoFlag is not in the entry but follows from classify: the photo classify gives 1, any
        // other gives 0.
        if (getClassify() == CloudModel.PhotoClassify.value) {
            this.setPhotoFlag(1);
        } else {
            this.setPhotoFlag(0);
        }
    }

    /**
     * Counts non-empty frames, rebuilding the list first when it is empty, then caps the count by
     * width: 12 for 11 wide, 60 for 16 wide and 120 for 5 wide. Example: a 16-wide bean with 75
     * frames reports 60.
     */
    public int getValidCnt() {
        if (listDatas.size() == 0) {
            dataToList();
        }
        int count = 0;
        for (byte[] bytes : listDatas) {
            if (bytes != null) {
                if (bytes.length > 0) {
                    count++;
                }
            }
        }
        if (width == 11 && count > 12) {
            count = 12;
        }
        if (width == 16 && count > 60) {
            count = 60;
        }
        if (width == 5 && count > 120) {
            count = 120;
        }
        return count;
    }

    /**
     * The checks run in this order, so an LED or planet work gets its own classify even when
     * photoFlag is 1; 0 means no fixed classify.
     */
    public int getFixClassify() {
        if (isLedType()) {
            return CloudModel.LedClassify.value;
        }
        if (isAllPlanetType()) {
            return CloudModel.PlanetClassify.value;
        }
        if (photoFlag == 1) {
            return CloudModel.PhotoClassify.value;
        }
        return 0;
    }

    public boolean isUploadFixClassify() {
        // Also true for any work 11 pixels high, for which getFixClassify still returns 0 unless
        // one of its own cases applies.
        return isLedType() || isAllPlanetType() || photoFlag == 1||height==11;
    }

    public byte[] getBigData() {
        // Single-tile beans return data itself, not a copy. Multi-tile data is turned into pixel
        // ints, split into rowCnt × columnCnt tiles over validCnt frames, regrouped by
        // ColorUtils.regroupTiles for the row and column counts, and turned back into RGB bytes
        // joined in order.
        if (getColumnCnt() == 1 && getRowCnt() == 1) {
            return getData();
        } else {
            int validCnt = getValidCnt();
            int rowCnt = getRowCnt();
            int columnCnt = getColumnCnt();
            int width = getWidth();
            int height = getHeight();

            int[] all = ColorUtils.bytesToPixels(this.getData());
            List<int[]> divide = ColorUtils.splitPixelsIntoTiles(all, rowCnt * columnCnt, validCnt, width, height);
            List<int[]> result = ColorUtils.regroupTiles(divide, rowCnt, columnCnt);
            List<byte[]> bytes = new ArrayList<>();
            for (int[] ints : result) {
                bytes.add(ColorUtils.pixelsToRgbBytes(ints));
            }

            return CommonUtil.concatAll(bytes);
        }

    }

    /** The cloud-encoded copy of a local drawing, as kept beside its row (PixelStorage). */
    private byte[] encodeLocalData;
    private boolean circle;
    private boolean dataError;
    private String layerFileID;
    /** Key under which saveToLocalById keeps the layers of a local drawing (DiskCache "layer_local"). */
    @Column(name = "layerDataLocalKey")
    private String layerDataLocalKey;
    private byte[] layerDBData;
    private List<LayerDataBean> layerDataBeans;
    private int hideFlag;
    private int passFlag;
    private int privateFlag;
    private List<AtListItem> atList;
    private String reportInfo;
    private int reportUser;

    public byte[] getEncodeLocalData() {
        return encodeLocalData;
    }

    public void setEncodeLocalData(byte[] encodeLocalData) {
        this.encodeLocalData = encodeLocalData;
    }

    /** A stored drawing can be shown when it holds either its encoded copy or its pixel data. */
    public boolean checkLocalPixelBean() {
        // Types other than TYPE_PIC and TYPE_ANI always pass, with or without data.
        return (encodeLocalData != null && encodeLocalData.length > 0) || (data != null && data.length > 0) || !isPicOrAniType();
    }

    public boolean isCircle() {
        return circle;
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
    }

    public void setDataError(boolean dataError) {
        this.dataError = dataError;
    }

    /** Decoded without error and holding what its type needs. */
    public boolean isValid() {
        return !dataError && hasValidData();
    }

    /**
     * With 16-pixel tiles, 4×4 tiles make 64×64, 8×8 make 128×128 and 16×16 make 256×256;
     * is160X128 tests 10 columns by 8 rows.
     */
    public boolean is64() {
        return rowCnt == 4 && columnCnt == 4;
    }

    public boolean is128() {
        return rowCnt == 8 && columnCnt == 8;
    }

    public boolean is256() {
        return rowCnt == 16 && columnCnt == 16;
    }

    public boolean is160X128() {
        return columnCnt == 10 && rowCnt == 8;
    }

    public List<byte[]> getListDataS() {
        return getListDatas();
    }

    /** The data cut into pieces of len bytes; a trailing shorter piece is dropped. */
    public List<byte[]> getListDataSByLen(int len) {
        List<byte[]> list = new ArrayList<>();
        // Example: 10 bytes with len 4 give [0,4) and [4,8); null data or a len of 0 or less gives
        // an empty list.
        for (int i = 0; data != null && len > 0 && i + len <= data.length; i += len) {
            list.add(Arrays.copyOfRange(data, i, i + len));
        }
        return list;
    }

    public String getLayerFileID() {
        return layerFileID;
    }

    public void setLayerFileID(String layerFileID) {
        this.layerFileID = layerFileID;
    }

    public String getLayerDataLocalKey() {
        return layerDataLocalKey;
    }

    public byte[] getLayerDBData() {
        return layerDBData;
    }

    public void setLayerDBData(byte[] layerDBData) {
        this.layerDBData = layerDBData;
    }

    public boolean hasLayerData() {
        return layerDataBeans != null && layerDataBeans.size() > 0;
    }

    public List<LayerDataBean> getLayerDataBeans() {
        return layerDataBeans;
    }

    public void setLayerDataBeans(List<LayerDataBean> layerDataBeans) {
        this.layerDataBeans = layerDataBeans;
    }

    public int getHideFlag() {
        return hideFlag;
    }

    public void setHideFlag(int hideFlag) {
        this.hideFlag = hideFlag;
    }

    public int getPassFlag() {
        return passFlag;
    }

    public void setPassFlag(int passFlag) {
        this.passFlag = passFlag;
    }

    public int getPrivateFlag() {
        return privateFlag;
    }

    public void setPrivateFlag(int privateFlag) {
        this.privateFlag = privateFlag;
    }

    public List<AtListItem> getAtList() {
        return atList;
    }

    public void setAtList(List<AtListItem> atList) {
        this.atList = atList;
    }

    public String getReportInfo() {
        return reportInfo;
    }

    public void setReportInfo(String reportInfo) {
        this.reportInfo = reportInfo;
    }

    public int getReportUser() {
        return reportUser;
    }

    public void setReportUser(int reportUser) {
        this.reportUser = reportUser;
    }

    /**
     * Unboxes a cloud field, reading an absent (null) value as 0.
     */
    private static int intOf(Integer value) {
        return value == null ? 0 : value;
    }

    /** The cloud details of one work, as Cloud/GalleryInfo answers them. */
    public void setBeanInfoForGalleryInfo(int galleryId, GetGalleryInfoResponse info) {
        setGalleryId(galleryId);
        setLike(intOf(info.getIsLike()));
        setLikeCnt(intOf(info.getLikeCnt()));
        setNewComment(intOf(info.getIsNewComment()));
        setMessageCnt(intOf(info.getCommentCnt()));
        setUserId(intOf(info.getUserId()));
        setName(info.getFileName());
        setFileID(info.getFileId());
        setWatchCnt(intOf(info.getWatchCnt()));
        setMusicFileId(info.getMusicFileId());
        setDate(intOf(info.getDate()));
        setOriginalGalleryId(intOf(info.getOriginalGalleryId()));
        setCopyrightFlag(info.getCopyrightFlag());
        setUserName(info.getUserName());
        setUserHeaderId(info.getUserHeaderId());
        setContent(info.getContent());
        setHideFlag(intOf(info.getHideFlag()));
        setPrivateFlag(info.getPrivateFlag());
        setAiFlag(info.getAIFlag());
        setAtList(info.getAtList());
        setLayerFileID(info.getLayerFileId());
    }

    /** A new bean decoded from this work's cloud data (fetched by its file id when not held), with its cloud details; it comes on the main thread. */
    public Observable<PixelBean> cloneBeanAndSetData() {
        final PixelBean source = this;
        return Observable.fromCallable(new Callable<PixelBean>() {
            @Override
            public PixelBean call() throws Exception {
                // The first source found is used: a re-encoding of data when it is held, then the
                // PixelMemoryCache entry for fileID, then a blocking download whose result is
                // cached for later calls.
                byte[] bytes = source.data != null ? source.pixelToBytes() : PixelMemoryCache.getInstance().getCacheData(source.fileID);
                if (bytes == null) {
                    try {
                        bytes = BaseParams.downloadFileSync(source.fileID);
                    } catch (Throwable throwable) {
                        // A failed download reaches subscribers as an onError wrapping the
                        // Throwable.
                        throw new Exception(throwable);
                    }
                    PixelMemoryCache.getInstance().putPixelData(source.fileID, bytes);
                }
                PixelBean bean = initWithCloudData(bytes);
                // The list entry carries the shared cloud details; the fields it has no slot for
                // are copied one by one below, and the layer list and @ list are the same objects
                // the source holds.
                bean.setBeanInfoForCloudResponse(source.getCloudResponseInfo());
                bean.setUserHeaderId(source.userHeaderId);
                bean.setContent(source.getContent());
                bean.setAiFlag(source.aiFlag);
                bean.setHideFlag(source.hideFlag);
                bean.setPrivateFlag(source.privateFlag);
                bean.setAtList(source.atList);
                bean.setLayerFileID(source.layerFileID);
                bean.setLayerDBData(source.layerDBData);
                bean.setLayerDataBeans(source.layerDataBeans);
                return bean;
            }
        }).subscribeOn(Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Reads the layers of a stored drawing (its layer cache, else the old layer table) and
     * unpacks them into getLayerDataBeans, unless keepPacked. Emits the number of frames with layers.
     */
    public Observable<Integer> getLayerDBUnPackLayer(final boolean keepPacked) {
        final PixelBean bean = this;
        return Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                // Layer bytes are looked for in order: those already held, then the DiskCache
                // layer_local entry under layerDataLocalKey, then the PixelLayerDBBean row whose
                // pixelBeanId is _id. An unsaved bean (_id 0) skips the table.
                if ((layerDBData == null || layerDBData.length == 0) && !TextUtils.isEmpty(layerDataLocalKey)) {
                    Object obj = DiskCache.getInstance().getObject(GlobalApplication.getInstance(), "layer_local", layerDataLocalKey);
                    if (obj instanceof byte[]) {
                        layerDBData = (byte[]) obj;
                    }
                }
                if ((layerDBData == null || layerDBData.length == 0) && _id != 0) {
                    PixelLayerDBBean row = SQLite.select().from(PixelLayerDBBean.class).where(PixelLayerDBBean_Table.pixelBeanId.eq(_id)).querySingle();
                    if (row != null) {
                        layerDBData = row.getLayerDBData();
                    }
                }
                // With keepPacked only the bytes are loaded, so layerDataBeans keeps what it held
                // and the count below reflects that. The stream is subscribed on io with no
                // observeOn, so it emits there.
                if (!keepPacked && layerDBData != null && layerDBData.length > 0) {
                    layerDataBeans = CloudDataDecodeModel.decodeLayers(layerDBData, bean);
                }
                return hasLayerData() ? layerDataBeans.size() : 0;
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Stores the drawing: a new row when _id is 0, else its row is updated; its cloud-encoded copy
     * goes to PixelStorage and its layers to the layer cache. An LED work is stored as its
     * LedMatrixBean's row, as PixelBeanUtils.saveBean stores it, _id standing for that row.
     */
    public Observable<PixelBean> saveToLocalById() {
        final PixelBean bean = this;
        return Observable.fromCallable(new Callable<PixelBean>() {
            @Override
            public PixelBean call() {
                // The save time is refreshed in seconds on every save, before either branch runs.
                setTime((int) (System.currentTimeMillis() / 1000));
                if (isLedType()) {
                    // The LED row takes this bean's id, name and time; for a new row the id is
                    // read back from ledBean into _id.
                    ledBean.set_id(_id);
                    ledBean.setName(name);
                    ledBean.setTime((int) getTime());
                    if (_id == 0) {
                        DbUtils.saveRecord("dibot_db", 20, ledBean);
                        _id = ledBean.get_id();
                    } else {
                        DbUtils.updateRecord("dibot_db", 20, ledBean);
                    }
                    return bean;
                }
                if (hasLayerData()) {
                    // Unpacked layers are encoded again, so edits made to layerDataBeans reach the
                    // cache.
                    layerDBData = CloudDataEncodeModel.encodeLayerFromDesignBoard(bean, CloudDataEncodeModel.BeforeZSTDDetect.NoDetect);
                }
                if (layerDBData != null && layerDBData.length > 0) {
                    // The key is made once, before the row is written, so the row's
                    // layerDataLocalKey column names it and later saves reuse it.
                    if (TextUtils.isEmpty(layerDataLocalKey)) {
                        layerDataLocalKey = "layer_" + System.currentTimeMillis();
                    }
                    DiskCache.getInstance().putObjectAsync(GlobalApplication.getInstance(), layerDataLocalKey, "layer_local", layerDBData);
                }
                if (_id == 0) {
                    DbUtils.saveRecord("dibot_db", 20, bean);
                } else {
                    DbUtils.updateRecord("dibot_db", 20, bean);
                }
                // The encoded copy is written after the row, keyed by _id as it stands then; when
                // encoding gives null, PixelStorage is not touched.
                byte[] encoded = pixelToBytes();
                if (encoded != null) {
                    PixelStorage.getInstance().savePixelData(_id, encoded);
                }
                return bean;
            }
        }).subscribeOn(Schedulers.io());
    }

    /** Saves under the given name; a stored drawing of that name is overwritten. */
    public Observable<PixelBean> saveToLocalCheckName(Context context, String fileName) {
        setName(fileName);
        if (isLedType()) {
            getLedBean().setName(fileName);
        }
        // setName runs first, so findExistingId sees the new name. A found id (anything but -1)
        // makes saveToLocalById update that row instead of inserting a new one.
        return new PixelBeanUtils().findExistingId(this).flatMap(new Function<Integer, Observable<PixelBean>>() {
            @Override
            public Observable<PixelBean> apply(Integer id) {
                if (id != -1) {
                    set_id(id);
                }
                return saveToLocalById();
            }
        });
    }

    /** Drops the pixel, layer and encoded data held in memory once a list no longer needs them. */
    public void releaseData() {
        // Unlike clearData, this also drops listDatas and the encoded copy; listDatas becomes
        // null, not an empty list.
        data = null;
        listDatas = null;
        encodeLocalData = null;
        layerDBData = null;
        layerDataBeans = null;
    }

    /** The drawing in the device's local HTTP format, all frames in one zstd block when needReZstd. */
    public byte[] pixelForLocalHttp(boolean needReZstd) {
        // With needReZstd, encodeBean is skipped and encodeAllZstd is used directly; otherwise
        // encodeAllZstd is the fallback when encodeBean gives null.
        byte[] encoded = needReZstd ? null : CloudDataEncodeModel.encodeBean(this);
        return encoded != null ? encoded : CloudDataEncodeModel.encodeAllZstd(this);
    }

    /** The drawing as a Wi-Fi device takes it over the local connection. */
    public byte[] pixelToWifiLocalBytes() {
        return pixelForLocalHttp(false);
    }
}
