/*
 * Models one pixel-art item as an xUtils database row: a flat RGB byte array of frames, plus its
 * frame size, tile grid, kind and source tag. setData infers the frame size from the byte length
 * and splits the bytes into a per-frame cache. setListDatas goes the other way and joins frames
 * back into the flat array, so both views stay in step. Static factories build each kind and must
 * set the kind before the data, because the planet handling in setData reads it. Sending to a
 * device runs through a planet transform, then dispatches on the device save mode and kind to
 * command or player helpers; storage, sharing and cloud conversion are delegated to helper
 * classes.
 */
package com.dormetec.Dormetec.bean;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.enums.PlanetType;
import com.dormetec.Dormetec.event.loading.LoadingEvent;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtil2;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ShareHelper.PhoneFileSaver;
import com.dormetec.Dormetec.utils.ShareHelper.SocialSharer;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.codec.CloudAnimationDecoder;
import com.dormetec.Dormetec.utils.codec.CloudAnimationEncoder;
import com.dormetec.Dormetec.utils.image.PixelCodec;
import com.dormetec.Dormetec.utils.image.PixelStorage;
import com.dormetec.Dormetec.utils.image.PlanetPixelTransformer;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudModelV2;
import com.dormetec.Dormetec.view.fragment.designNew.model.DesignModel;
import com.dormetec.Dormetec.view.fragment.light.LightController.LightPlayer;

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
     * Primary key generated by the database on insert; on a bean built in memory it stays 0 until
     * set.
     */
    @Column(autoGen = true, isId = true, name = "ID")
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
     * Tile counts of a multi-device grid; both default to 1 and the setters turn 0 into 1, so
     * these counts never zero the frame length product.
     */
    @Column(name = "MULTI_ROW_CNT")
    private int rowCnt = 1;
    @Column(name = "MULTI_COLUMN_CNT")
    private int columnCnt = 1;
    /**
     * All frames back to back; one frame is width * height * 3 * rowCnt * columnCnt bytes.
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
    @Column(name = "SAND_JSON")
    private String sandJson;
    @Column(name = "classify")
    private int classify;
    @Column(name = "musicData")
    private byte[] musicData;
    @Column(name = "scrollMode")
    private int scrollMode;
    @Column(name = "TIME")
    private int time;
    private String TAG = PixelBean.class.getSimpleName();
    /**
     * Cache of data cut into single frames, rebuilt by dataToList whenever its first entry no
     * longer matches the current frame length.
     */
    private List<byte[]> listDatas = new ArrayList<byte[]>();

    private LedMatrixBean ledBean; //光立方类型参数

    /**
     * Values kept in the TYPE column; they decide how the size is inferred and how the bean is
     * sent to a device.
     */
    public static final int TYPE_PIC = 0;
    public static final int TYPE_ANI = 1;
    public static final int TYPE_MULTI_PIC = 2;
    public static final int TYPE_MULTI_ANI = 3;
    public static final int TYPE_SAND = 4;
    public static final int TYPE_MULTI_SAND = 5;
    public static final int TYPE_SCROLL = 6;
    public static final int TYPE_PLANET_PIC = 7;//行星

    public static final int TYPE_PLANET_ANI = 8;//行星
    public static final int TYPE_LED = 9;//光立方


    /**
     * Values kept in the TAG column; the factories in this class that build beans directly mark
     * them TAG_LOCAL.
     */
    public static final int TAG_LOCAL = 0;
    public static final int TAG_SYS_FAVORITE = 1;
    public static final int TAG_SYS_FLAG = 2;
    public static final int TAG_SYS_NUMBER = 3;
    public static final int TAG_SYS_EXPRESS = 4;
    public static final int TAG_SYS_ANI = 5;
    public static final int TAG_SYS_HOLIDAY = 6;

    /**
     * Three bytes per pixel, so an 11x11 frame is 363 bytes, a 16x16 frame is 768 bytes and a 5x5
     * planet frame is 75 bytes.
     */
    private final int rgbByte = 3;
    private final int onePicSize11 = 11 * 11 * rgbByte;
    private final int onePicSize16 = 16 * 16 * rgbByte;
    private final int onePicSize25 = 5 * 5 * rgbByte;//行星

    /**
     * Not annotated, so this list position is held only in memory.
     */
    private int position = 0;

    public PixelBean() {
    }

    /**
     * Cuts data into data.length / onePicLen frames and drops any trailing partial frame. For
     * example, 16x16 with one tile and 2000 bytes gives 2 frames of 768 bytes, leaving 464 bytes
     * unused. A zero width or height leaves the cache empty.
     */
    private void dataToList() {
        listDatas = new ArrayList<>();
        int onePicLen = width * height * rgbByte * rowCnt * columnCnt;
        if (onePicLen == 0)
            return;
        int count = data.length / onePicLen;
        if (count == 0)
            return;
        int startPos = 0;

        for (int i = 0; i < count; i++) {
            byte[] bt = new byte[onePicLen];
            System.arraycopy(data, startPos, bt, 0, bt.length);
            listDatas.add(bt);
            startPos += onePicLen;
        }
    }

    public static PixelBean initWithCloudBean(CloudAnimationBean bean) {
        return CloudAnimationDecoder.toPixelBean(bean);
    }

    public static PixelBean initWithCloudData(byte[] data) {
        return initWithCloudBean(CloudAnimationBean.initWithCloudData(data));
    }

    /*多设备pixel初始化*/
    public static PixelBean initWithMultiPixelData(byte[] data, int rowCnt, int columnCnt, int speed, boolean isAni) {
        PixelBean pixelBean = new PixelBean();
        if (rowCnt * columnCnt == 1) {
            if (isAni)
                pixelBean.setType(TYPE_ANI);
            else
                pixelBean.setType(TYPE_PIC);

            pixelBean.setIsMulti(0);

        } else {
            if (isAni)
                pixelBean.setType(TYPE_MULTI_ANI);
            else
                pixelBean.setType(TYPE_MULTI_PIC);

            pixelBean.setIsMulti(1);
            // setData below keeps this size unless the length is a multiple of 363 bytes and at
            // most 21780, in which case it becomes 11x11.
            pixelBean.setWidth(16).setHeight(16);

        }
        pixelBean.setRowCnt(rowCnt).setColumnCnt(columnCnt);
        pixelBean.setData(data).setSpeed(speed);
        pixelBean.setTag(TAG_LOCAL);
        return pixelBean;
    }


    /**
     * Width and height are left for setData to infer from the byte length.
     */
    public static PixelBean initWithPixelData(byte[] data, int speed, boolean isAni) {
        PixelBean pixelBean = new PixelBean();
        if (isAni)
            pixelBean.setType(TYPE_ANI);
        else
            pixelBean.setType(TYPE_PIC);
        pixelBean.setData(data).setSpeed(speed);
        pixelBean.setTag(TAG_LOCAL);
        return pixelBean;
    }


    /**
     * The frame size comes from the first frame's length in setListDatas, which also builds the
     * flat data.
     */
    public static PixelBean initWithPixelData(List<byte[]> data, int speed, boolean isAni) {
        PixelBean pixelBean = new PixelBean();
        if (isAni)
            pixelBean.setType(TYPE_ANI);
        else
            pixelBean.setType(TYPE_PIC);
        pixelBean.setListDatas(data).setSpeed(speed);
        pixelBean.setTag(TAG_LOCAL);
        return pixelBean;
    }

    /*行星数据解析*/
    public static PixelBean initWithPlanetData(byte[] data, PlanetType planetType, int speed, boolean isAni) {
        PixelBean pixelBean = new PixelBean();
        pixelBean.setTag(TAG_LOCAL).setWidth(5).setHeight(5).setRowCnt(1).setColumnCnt(1);
        // Creation time in whole seconds since the epoch, narrowed to int.
        pixelBean.setTime((int) (System.currentTimeMillis() / 1000));

        if (isAni)
            pixelBean.setType(TYPE_PLANET_ANI);
        else
            pixelBean.setType(TYPE_PLANET_PIC);
        // scrollMode is reused to hold the planet type value.
        pixelBean.setData(data).setSpeed(speed).setScrollMode(planetType.getValue());
        return pixelBean;
    }

    /**
     * 将SQLITE的CURSOR数据转换成PixelBean
     */
    public PixelBean(Cursor cursor) {

        this._id = cursor.getInt(cursor.getColumnIndex("ID"));
        this.name = cursor.getString(cursor.getColumnIndex("NAME"));
        this.tag = cursor.getInt(cursor.getColumnIndex("TAG"));
        this.speed = cursor.getInt(cursor.getColumnIndex("SPEED"));
        this.height = cursor.getInt(cursor.getColumnIndex("HEIGHT"));
        this.width = cursor.getInt(cursor.getColumnIndex("WIDTH"));
        this.type = cursor.getInt(cursor.getColumnIndex("TYPE"));

        this.retainInt = cursor.getInt(cursor.getColumnIndex("RETAIN_INT"));
        this.retainString = cursor.getString(cursor.getColumnIndex("RETAIN_STRING"));
        this.retainBOLD = cursor.getBlob(cursor.getColumnIndex("RETAIN_BOLD"));
        this.isMulti = cursor.getInt(cursor.getColumnIndex("IS_MULTI"));
        this.rowCnt = cursor.getInt(cursor.getColumnIndex("MULTI_ROW_CNT"));
        if (this.rowCnt == 0) {
            this.rowCnt = 1;
        }
        this.columnCnt = cursor.getInt(cursor.getColumnIndex("MULTI_COLUMN_CNT"));
        if (this.columnCnt == 0) {
            this.columnCnt = 1;
        }
        // Loaded last because setData reads the type and tile counts set above. For non-planet
        // kinds it may also replace the stored width and height with ones inferred from the
        // length.
        this.setData(cursor.getBlob(cursor.getColumnIndex("DATA")));

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public int get_id() {
        return this._id;
    }


    public PixelBean set_id(int _id) {
        this._id = _id;
        return this;
    }


    public String getName() {
        return this.name;
    }


    /**
     * Slashes become hyphens, so "a/b" is stored as "a-b"; null is kept as null.
     */
    public PixelBean setName(String name) {
        if (name != null) {
            name = name.replace("/", "-");
        }
        this.name = name;
        return this;
    }


    public int getTag() {
        return this.tag;
    }


    public PixelBean setTag(int tag) {
        this.tag = tag;
        return this;
    }


    public int getSpeed() {
        return this.speed;
    }


    public PixelBean setSpeed(int speed) {
        this.speed = speed;
        return this;
    }

    public int getHeight() {
        return this.height;
    }


    public PixelBean setHeight(int height) {
        this.height = height;
        return this;
    }


    public int getWidth() {
        return this.width;
    }


    public PixelBean setWidth(int width) {
        this.width = width;
        return this;
    }

    public int getIsMulti() {
        return this.isMulti;
    }


    public void setIsMulti(int isMulti) {
        this.isMulti = isMulti;
    }


    public int getRowCnt() {
        return this.rowCnt;
    }


    public PixelBean setRowCnt(int rowCnt) {
        this.rowCnt = rowCnt == 0 ? 1 : rowCnt;
        return this;
    }


    public int getColumnCnt() {
        return this.columnCnt;
    }


    public PixelBean setColumnCnt(int columnCnt) {
        this.columnCnt = columnCnt == 0 ? 1 : columnCnt;
        return this;
    }


    public byte[] getData() {
        return this.data;
    }


    /**
     * Planet kinds are forced to 5x5. Otherwise, a length that is a multiple of 363 and at most
     * 21780 (60 frames of 11x11) means 11x11, and else a multiple of 768 means 16x16; for example,
     * 2304 leaves remainder 126 by 363 and gives 16x16. A length matching neither keeps the old
     * size, an empty array counts as 11x11, and the frame cache is then rebuilt.
     */
    public PixelBean setData(byte[] data) {
        this.data = data;
        if (type == TYPE_PLANET_PIC || type == TYPE_PLANET_ANI) {
            width = 5;
            height = 5;
        } else {
            if (data.length % onePicSize11 == 0 && data.length <= 21780) {
                width = 11;
                height = 11;
            } else if (data.length % onePicSize16 == 0) {
                width = 16;
                height = 16;
            }
        }
        dataToList();
        return this;
    }


    public int getType() {
        return this.type;
    }


    public PixelBean setType(int type) {
        this.type = type;
        return this;
    }


    public int getRetainInt() {
        return this.retainInt;
    }


    public PixelBean setRetainInt(int retainInt) {
        this.retainInt = retainInt;
        return this;
    }


    public String getRetainString() {
        return this.retainString;
    }


    public PixelBean setRetainString(String retainString) {
        this.retainString = retainString;
        return this;
    }

    public byte[] getRetainBOLD() {
        return retainBOLD;
    }

    public PixelBean setRetainBOLD(byte[] retainBOLD) {
        this.retainBOLD = retainBOLD;
        return this;
    }

    /**
     * Rebuilds from data when the cache is empty or its first frame length differs from the
     * current size, for example after rowCnt changes from 1 to 2.
     */
    public List<byte[]> getListDatas() {
        if (listDatas == null || listDatas.size() == 0 || listDatas.get(0).length != width * height * rowCnt * columnCnt * rgbByte) {
            dataToList();
        }
        return listDatas;
    }

    /**
     * Same check and rebuild as getListDatas.
     */
    public List<byte[]> getDbListDataS() {
        if (listDatas == null || listDatas.size() == 0 || listDatas.get(0).length != width * height * rowCnt * columnCnt * rgbByte) {
            dataToList();
        }
        return listDatas;
    }

    /*如果是拼图，获取多个picData*/
    public List<int[]> getDbListDataSMultiSingle() {
        List<int[]> list = new ArrayList<>();
        if (data != null) {
            int count = data.length / onePicSize16;
            int startPos = 0;
            for (int i = 0; i < count; i++) {
                byte[] b = new byte[onePicSize16];
                System.arraycopy(data, startPos, b, 0, onePicSize16);
                list.add(PixelCodec.decode(b));
                startPos += onePicSize16;
            }

        }
        return list;
    }

    /**
     * Keeps the given list as the cache and rebuilds data from it; a null or empty list leaves
     * data as it was.
     */
    public PixelBean setListDatas(List<byte[]> listDatas) {
        this.listDatas = listDatas;
        if (listDatas == null || listDatas.size() == 0)
            return this;
        LogUtil2.debug(TAG, "setListDatas " + listDatas.size());
        int count = listDatas.size();
        // Every frame is assumed to be as long as the first, since each copy takes len bytes.
        int len = listDatas.get(0).length;
        // Only a 363-byte first frame gives 11x11; any other length, including 75-byte planet
        // frames, sets 16x16.
        if (len == onePicSize11) {
            width = 11;
            height = 11;
        } else {
            width = 16;
            height = 16;
        }
        byte[] bt = new byte[count * len];
        int startPos = 0;
        for (byte[] tmp : listDatas) {
            System.arraycopy(tmp, 0, bt, startPos, len);
            startPos += len;
        }
        data = bt;
        return this;
    }


    public int getOnePicLen() {
        return width * height * rgbByte * rowCnt * columnCnt;
    }


    public int getScrollMode() {
        return scrollMode;
    }

    public void setScrollMode(int scrollMode) {
        this.scrollMode = scrollMode;
    }


    /**
     * Counts non-null, non-empty frames, then caps the count by width: 12 at 11, 60 at 16 and 120
     * at 5. The cache is rebuilt only when it is empty, not when it is stale.
     */
    public int getValidCnt() {
        if (listDatas.size() == 0)
            dataToList();
        int cnt = 0;
        for (byte[] tmp : listDatas) {
            if (tmp != null && tmp.length > 0)
                cnt++;
        }
        if (width == 11 && cnt > 12)
            cnt = 12;
        if (width == 16 && cnt > 60)
            cnt = 60;
        if (width == 5 && cnt > 120)//行星 120张
            cnt = 120;

        return cnt;
    }

    public PixelBean planetPixelTransform() {
        return new PlanetPixelTransformer().transform(this);
    }

    /**
     * Multi-tile and multi-sand kinds always give false. Every other kind needs a Bluetooth
     * connection, and sand also needs sand support.
     */
    public boolean canSaveToDevice() {
        if (getType() == TYPE_MULTI_PIC || getType() == TYPE_MULTI_ANI)
            return false;
        if (getType() == TYPE_MULTI_SAND)
            return false;
        if (!GlobalApplication.getInstance().isBluetoothConnected()) {
            return false;
        } else {
            if (getType() == TYPE_SAND && GlobalApplication.getInstance().isSandUnsupported()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Planet mode sends any kind through CmdManager and stops. Factory mode applies only to plain
     * pictures and animations. All other cases go to LightPlayer by kind, and kinds it cannot
     * handle show a not-supported toast.
     */
    public void saveToDeviceInside(boolean openNewWindow) {

        if (DeviceFunction.PixelSaveEnum.getMode() == DeviceFunction.PixelSaveEnum.PlanetPixelSave) {
            LogUtil2.debug(TAG, " 行星灯烧录");
            CmdManager.sendPlanetPixel(this);
            return;
        }
        if (DeviceFunction.PixelSaveEnum.getMode() == DeviceFunction.PixelSaveEnum.SaveToSelfWorkPixelSave && (isAniType() || isPicType())) {
            LogUtil2.debug(TAG, " 像素工厂烧录");
            savePixelFactory();
        } else {
            LogUtil2.debug(TAG, "其他烧录");
            if (isLedType()) {
                LightPlayer.getInstance().play(null, this.ledBean, true, openNewWindow);
            } else if (isSandType()) {
                if (GlobalApplication.getInstance().isSandUnsupported()) {
                    showNotSupport();
                } else {
                    LightPlayer.getInstance().playSand(getSandJson(), openNewWindow);
                }
            } else if (isScrollType()) {
                // Scroll frames come from the refreshed cache, together with the speed, the scroll
                // mode and a trailing 0.
                LightPlayer.getInstance().playScroll(new LightPicFrameDataItem(getDbListDataS(), getSpeed(), getScrollMode(), 0), openNewWindow);
            } else if (isAniType() || isPicType()) {
                List<PixelBean> list = new ArrayList<>();
                list.add(this);
                // play takes a list of beans, so this bean is wrapped alone and no LED bean is
                // passed.
                LightPlayer.getInstance().play(list, null, false, openNewWindow);
            } else {
                showNotSupport();
            }
        }

    }

    /*烧录到Pixel Factory*/
    @SuppressLint("CheckResult")
    private void savePixelFactory() {
        Observable.just(1).subscribeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                EventBusUtils.post(new LoadingEvent(true, ""));
                CmdManager.sendPixelFactory(PixelBean.this);
                EventBusUtils.post(new LoadingEvent(false, ""));
            }
        });
    }

    //烧录时 该种类型不支持
    private void showNotSupport() {
        ToastUtil.showToast(ResourceUtils.getStringRes(com.dormetec.Dormetec.R.string.ble_not_support));
    }

    /**
     * 上传到服务器
     */
    public void uploadToServer(Context context, String savePlace, int type) {
        new PixelStorage().upload(context, this, savePlace, type);
    }

    /**
     * 保存到本地
     */
    public boolean saveToLocal(Context context, String savePlace) {
        return new PixelStorage().save(context, this, savePlace);
    }

    /****
     * 保存到手机媒体文件中
     */
    public void saveToPhoneFile(Activity activity) {
        PhoneFileSaver.getInstance().save(activity, this);
    }

    /*分享到第三方*/
    public void shareToSocial(Activity activity) {
        new SocialSharer().share(activity, this);
    }


    /**
     * Round-trips through the cloud encoder and decoder, then copies the name, music data and id
     * onto the result.
     */
    public CloudAnimationBean changeToAniBean() {
        CloudAnimationBean bean = CloudAnimationDecoder.decode(CloudAnimationEncoder.encode(this));
        bean.setName(getName());
        bean.setMusicData(getMusicData());
        bean.set_id(get_id());
        return bean;
    }

    /**
     * The sand content lives only in the JSON; data stays null.
     */
    public static PixelBean initWithSandData(String json) {
        PixelBean bean = new PixelBean();
        bean.setType(TYPE_SAND);
        bean.setIsMulti(0);
        bean.setSandJson(json);
        bean.setTag(TAG_LOCAL);
        return bean;
    }

    /**
     * Built as a still picture from the base64 preview so the size is inferred first; the kind is
     * switched to LED afterwards.
     */
    public static PixelBean initWithLedaBean(LedMatrixBean ledb) {
        PixelBean pixelBean = initWithPixelData(ResourceUtils.base64Decode(ledb.getPreviewData()), 0, false);
        pixelBean.setType(TYPE_LED);
        pixelBean.setLedBean(ledb);
        pixelBean.setName(ledb.getName());
        return pixelBean;
    }

    //获得合适的长度
    public byte[] getSuitableDataBytes(int frame) {
        byte[] dataBytes = new byte[frame * getWidth() * getHeight() * 3];
        int length = Math.min(dataBytes.length, getData().length);
        System.arraycopy(getData(), 0, dataBytes, 0, length);
        return dataBytes;
    }

    /**
     * The kind and the 1x1 grid are set before setData so that its split uses single frames.
     */
    public static PixelBean initWithScrollData(byte[] data, int speed, int scrollMode) {
        PixelBean pixelBean = new PixelBean();
        pixelBean.setScrollMode(scrollMode);
        pixelBean.setType(TYPE_SCROLL);
        pixelBean.setIsMulti(0);
        pixelBean.setColumnCnt(1);
        pixelBean.setRowCnt(1);
        pixelBean.setData(data);
        pixelBean.setSpeed(speed);
        pixelBean.setTag(TAG_LOCAL);
        return pixelBean;
    }

    public boolean isPicType() {
        return type == TYPE_PIC;
    }

    public boolean isAniType() {
        return type == TYPE_ANI;
    }

    public boolean isMultiPicType() {
        return type == TYPE_MULTI_PIC;
    }

    public boolean isMultiAniType() {
        return type == TYPE_MULTI_ANI;
    }

    public boolean isSandType() {
        return type == TYPE_SAND;
    }

    public boolean isMultiSandType() {
        return type == TYPE_MULTI_SAND;
    }

    public boolean isScrollType() {
        return type == TYPE_SCROLL;
    }

    public boolean isPlanetPicType() {
        return type == TYPE_PLANET_PIC;
    }

    public boolean isPlanetAniType() {
        return type == TYPE_PLANET_ANI;
    }

    public boolean isLedType() {
        return type == TYPE_LED;
    }


    public boolean isAllPlanetType() {
        return isPlanetPicType() || isPlanetAniType();
    }


    public boolean isAllAniType() {
        return isAniType() || isMultiAniType() || isPlanetAniType();
    }

    public boolean isAllPicType() {
        return isPicType() || isMultiPicType() || isPlanetPicType();
    }

    /*上传时， 哪些种类的需要修正classify*/
    public boolean isUploadFixClassify() {
        return getIsMulti() == 1 || isLedType() || isAllPlanetType();

    }

    public boolean isAllSandType() {
        return isSandType() || isMultiSandType();
    }

    /**
     * 如果没有classify 字段自动添加。
     */
    public int getFixClassify() {
        if (getIsMulti() == 1)
            return CloudModelV2.CLASSIFY_MULTI;
        else if (isLedType())
            return CloudModelV2.CLASSIFY_LED;
        else if (isAllPlanetType())
            return CloudModelV2.CLASSIFY_PLANET;

        return 0;

    }

    public int getClassify() {
        return classify;
    }

    public void setClassify(int classify) {
        this.classify = classify;
    }

    public byte[] getMusicData() {
        return musicData;
    }

    public void setMusicData(byte[] musicData) {
        this.musicData = musicData;
    }


    public LedMatrixBean getLedBean() {
        return ledBean;
    }

    public void setLedBean(LedMatrixBean ledBean) {
        this.ledBean = ledBean;
    }

    @SuppressLint("CheckResult")
    public Observable<Integer> playToDevice() {
        return DesignModel.playToDevice(this);
    }

    public String getSandJson() {
        return sandJson;
    }

    public void setSandJson(String sandJson) {
        this.sandJson = sandJson;
    }

    public Observable<Integer> sendEqAni() {
        return DesignModel.sendEqAni(this);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * The stored int seconds, widened to long.
     */
    public long getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public byte[] pixelToBytes() {
        return CloudAnimationEncoder.encode(this);
    }

    @SuppressLint("CheckResult")
    public void playToDeviceShowLoading(int dialogType, Context context) {
        DesignModel.playToDeviceShowLoading(this, dialogType, context);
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
     * Sends whichever bean the planet transform returns, not necessarily this one.
     */
    public void saveToDevice(boolean openNewWindow) {
        /* 行星灯时， 先通过saveToDevice（），再转换成行星pixelBean.*/
        PixelBean pixelBean = planetPixelTransform();
        pixelBean.saveToDeviceInside(openNewWindow);
    }
}
