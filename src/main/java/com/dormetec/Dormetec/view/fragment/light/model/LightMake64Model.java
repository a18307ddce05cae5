/*
 * Keeps the list of picture ids held on the device for each of three pages, stores pictures in the
 * local database, and sends them over Bluetooth while a progress display tracks the upload.
 * saveAndSendPixel and sendEditedPixel record the id with addToIdList and hand the picture to
 * CmdManager; sendAllPackets encodes currentPixel into packets on an IO thread and reports
 * progress. Messages 1 to 4 on a main-thread Handler open, advance, finish or abort the progress
 * display and reset the shared send state. requestIdList starts a chained download in which
 * receiveIdPacket fills page 0, then asks for page 1 and page 2.
 */
package com.dormetec.Dormetec.view.fragment.light.model;

import com.dormetec.Dormetec.event.BlueArchModeEvent;

import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;

import com.dormetec.Dormetec.event.ImageUpdateEvent;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.light.LightCustom64Bean;
import com.dormetec.Dormetec.bean.light.LightCustom64Bean_Table;
import com.dormetec.Dormetec.bluetooth.DeviceManager;
import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.SppProc;
import com.dormetec.Dormetec.view.fragment.light.common.view.ILightCustom64View;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import com.dormetec.Dormetec.utils.pixel.PixelEncoder;

import com.dormetec.Dormetec.view.fragment.light.model.AlbumCache;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;

/**
 * Page numbers 0 and 1 each map to their own id list; any other page number maps to the third
 * list, in every method here.
 */
public class LightMake64Model {
    /**
     * The picture sendAllPackets encodes; messages 3 and 4 set it back to null, after which
     * sendAllPackets does nothing.
     */
    private PixelBean currentPixel;
    /**
     * Selects the path addToIdList takes: false after saveAndSendPixel, true after
     * sendEditedPixel.
     */
    private boolean isDirect;
    private boolean isForced;
    private int index;
    /**
     * The page that new saves and sends go to, set through setPage.
     */
    private int page;
    /**
     * True from message 1 until message 3 or 4 is handled.
     */
    private boolean isSending;
    private LightCustom64Bean currentBean;
    /**
     * True while requestIdList's chained page download runs; receiveIdPacket reads it to decide
     * whether to ask for the next page.
     */
    private boolean isReceiving = false;
    private AlbumCache timer = new AlbumCache();
    /**
     * Raw lists holding Integer picture ids; ids are appended without a duplicate check.
     */
    private List page0Ids = new ArrayList();
    private List page1Ids = new ArrayList();
    private List page2Ids = new ArrayList();
    /**
     * Holder class: the JVM creates the instance on the first getInstance call.
     */
    private static class SingletonInstance {
        private static final LightMake64Model instance = new LightMake64Model();

        static LightMake64Model getInstance() {
            return LightMake64Model.SingletonInstance.instance;
        }
    }
    /**
     * Packets last built by sendAllPackets, so sendPacket can resend one; guarded by the lock on
     * this model.
     */
    private List sendList;
    /**
     * Registers with the event bus so BlueArchModeEvent reaches this model; any instance made with
     * new registers as well.
     */
    public LightMake64Model(){
        EventBusUtils.registerIfNeeded(this);
    }
    /**
     * Posts to the main-looper handler so the progress display is touched only on the main thread;
     * arg1 carries the percentage.
     */
    private void postMessage(int what, int progress) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = progress;
        handler.sendMessage(msg);
    }

    /**
     * For a saved picture the id comes from currentBean, is filed under the bean's page, and an
     * ImageUpdateEvent is posted; with no currentBean nothing happens. For a direct send the id
     * and page come from the fields, and a forced send adds nothing.
     */
    private void addToIdList()
    {
        if (! isDirect)
        {
            if (currentBean == null)
            {
                return;
            }
            if (currentBean.getPage() == 0)
            {
                page0Ids.add(currentBean.getIndex());
            }
            else if (currentBean.getPage() == 1)
            {
                page1Ids.add(currentBean.getIndex());
            }
            else
            {
                page2Ids.add(currentBean.getIndex());
            }
            LogUtil.e("MakeEndEvent     " + page1Ids.size());
            ImageUpdateEvent makeEndEvent = new ImageUpdateEvent();
            EventBusUtils.post(makeEndEvent);
        }
        else
        {
            if (isForced)
            {
                return;
            }
            if (page == 0)
            {
                page0Ids.add(index);
            }
            else if (page == 1)
            {
                page1Ids.add(index);
            }
            else
            {
                page2Ids.add(index);
            }
        }


    }
    /**
     * Returns the stored row for this page, index and current device address, or an unsaved new
     * bean carrying those keys when no row exists.
     */
    private LightCustom64Bean loadOrCreateBean(Integer dataIndex, int page)
    {
        LightCustom64Bean bean =(LightCustom64Bean) SQLite.select()
                .from(LightCustom64Bean.class)
                .where(LightCustom64Bean_Table.page.eq(page))
                .and(LightCustom64Bean_Table.index.eq(dataIndex))
                .and(LightCustom64Bean_Table.bluetooth_address.eq(DeviceManager.getInstance().getDeviceAddress()))
                .querySingle();
        LightCustom64Bean newBean = new LightCustom64Bean();
        newBean.setIndex(dataIndex);
        newBean.setPage(page);
        newBean.setBluetooth_address(DeviceManager.getInstance().getDeviceAddress());
        if (bean!=null)
        {
            return bean;
        }
        else
        {
            return newBean;
        }
    }
    /**
     * Reads the page from the singleton rather than from a parameter, and returns null when no row
     * matches.
     */
    private LightCustom64Bean findBeanByIndex(int index)
    {
        LightCustom64Bean bean =(LightCustom64Bean) SQLite.select()
                .from(LightCustom64Bean.class)
                .where(LightCustom64Bean_Table.page.eq(getInstance().getPage()))
                .and(LightCustom64Bean_Table.index.eq(index))
                .and(LightCustom64Bean_Table.bluetooth_address.eq(DeviceManager.getInstance().getDeviceAddress()))
                .querySingle();

        return bean;
    }


    public static LightMake64Model getInstance() {
        return LightMake64Model.SingletonInstance.getInstance();
    }
    /**
     * Resends one packet from the last build; ignored when none has been built or idx is past the
     * end.
     */
    public void sendPacket(int idx){
        synchronized ((Object)this) {
            if (sendList != null && idx < sendList.size()) {
                BluetoothManager3.getInstance().sendCommand((byte[]) sendList.get(idx));
            }
        }
    }
    /**
     * Encodes currentPixel on an IO thread with a 256 byte chunk size and no multi-frame, clears
     * the Bluetooth send queue first, then queues each packet. Progress is observed on the main
     * thread and forwarded as message 2, or message 3 at 100 percent.
     */
    public void sendAllPackets(){
        if (currentPixel == null) return;
        BluetoothManager3.getInstance().clearSendList();

        Observable.create(new ObservableOnSubscribe<Float>() {
            @Override
            public void subscribe(ObservableEmitter<Float> emitter) {
                PixelEncoder packetBuilder=new PixelEncoder();
                SppProc.CMD_TYPE type = SppProc.CMD_TYPE.SPP_APP_NEW_USER_DEFINE2020;
                packetBuilder.setColorLimit(0);
                packetBuilder.setMultiFrame(false);
                byte[] gifDelay = {0x1};
                packetBuilder.chunkSize = 256;
                packetBuilder.setHeader(gifDelay);
                byte[] bytes = packetBuilder.encode(currentPixel);
                List list = packetBuilder.buildPackets(bytes, type);
                // Published under the same lock that sendPacket takes, so a resend sees either the
                // old or the new whole list.
                synchronized ((Object)(LightMake64Model.this))
                {
                    sendList = list;
                }
                int index=0,count=list.size();
                for (;index<count;index++){
                    byte[] packet=(byte[])list.get(index);
                    BluetoothManager3.getInstance().sendCommand(packet);
                    // Example with 4 packets: 25, 50, 75 and 100; the last packet gives
                    // count/count, exactly 100, so message 3 is posted once. An empty list posts
                    // no progress at all.
                    float percentage=(index+1)*1f/count*100;
                    LogUtil.e("percentage =========  "+ percentage  + "    " + index/count);
                    emitter.onNext(percentage);
                }

                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Float>() {
            @Override
            public void accept(Float value) {
                LogUtil.e("开始烧录 =============   " + value.intValue());
                if (value>=100){
                    postMessage(3,value.intValue());
                }else{
                    postMessage(2,value.intValue());
                }
            }
        });
    }
    /**
     * Refuses once the three lists hold 32 ids in total. Otherwise it opens the progress display,
     * takes the next free index, saves the picture bytes under that index and the current page,
     * records the id and sends the picture.
     */
    public void saveAndSendPixel(PixelBean pixelBean)
    {
        if (getTotalCount() >= 32)
        {
            ToastUtil.showToast(ResourceUtils.getStringRes(R.string.light_all_size_tip));
            return;
        }
        postMessage(1,0);
        this.currentPixel = pixelBean;
        isDirect = false;
        // Example: ids {3, 7} on page 0 and {5} on page 1 give 8; with all lists empty the first
        // index is 1.
        int dataIndex = getMaxIndex() + 1;
        // A stale row at this index is reused and overwritten instead of adding a second row.
        currentBean = findBeanByIndex(dataIndex);
        if (currentBean == null)
        {
            currentBean = new LightCustom64Bean();
            currentBean.setIndex(dataIndex);
            currentBean.setPage(page);
            currentBean.setData(pixelBean.pixelToBytes());
            currentBean.setBluetooth_address(DeviceManager.getInstance().getDeviceAddress());
            currentBean.save();
        }
        else
        {
            currentBean.setIndex(dataIndex);
            currentBean.setPage(page);
            currentBean.setData(pixelBean.pixelToBytes());
            currentBean.setBluetooth_address(DeviceManager.getInstance().getDeviceAddress());
            currentBean.update();
        }
        LogUtil.e("图库烧录 ========   " + dataIndex + "    " + page);
        // Must follow the assignment of currentBean, because addToIdList reads it.
        addToIdList();
        CmdManager.sendCustomLightPixel(page, pixelBean, dataIndex);
    }
    /**
     * Blocks once 32 ids are held and the send is not forced. The given index is
     * used as is, with no database write.
     */
    public void sendEditedPixel(PixelBean pixelBean, int dataIndex, boolean isForced)
    {
        if (getTotalCount() >= 32 && !isForced)
        {
            ToastUtil.showToast(ResourceUtils.getStringRes(R.string.light_all_size_tip));
            return;
        }
        postMessage(1,0);
        // These fields must be set before addToIdList, which reads isDirect, index, isForced and
        // page.
        isDirect = true;
        this.currentPixel = pixelBean;
        this.index = dataIndex;
        this.isForced = isForced;
        addToIdList();
        CmdManager.sendCustomLightPixel(page, pixelBean, dataIndex);
    }
    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Returns the largest id across all three pages, or 0 when every list is empty or holds no id
     * above 0.
     */
    public int getMaxIndex()
    {
        int dataIndex = 0;
        if (page0Ids != null)
        {
            for (int i : (List<Integer>)page0Ids)
            {
                LogUtil.e("dataIndex ==========  " + i);
                if (i > dataIndex)
                {
                    dataIndex = i;
                }
            }
        }
        if (page1Ids != null)
        {
            for (int i : (List<Integer>)page1Ids)
            {
                LogUtil.e("dataIndex ==========  " + i);
                if (i > dataIndex)
                {
                    dataIndex = i;
                }
            }
        }
        if (page2Ids != null)
        {
            for (int i : (List<Integer>)page2Ids)
            {
                LogUtil.e("dataIndex ==========  " + i);
                if (i > dataIndex)
                {
                    dataIndex = i;
                }
            }
        }
        return dataIndex;
    }
    /**
     * Sets isReceiving first, so the end-of-page replies chain on to pages 1 and 2; the download
     * starts at page 0.
     */
    public void requestIdList()
    {
        LogUtil.e("getAllReceiveList ========   ");
        isReceiving = true;
        CmdManager.requestCustomLightIdList(0);
    }

    /**
     * The total that both send methods compare with their limit of 32.
     */
    public int getTotalCount()
    {
        return page0Ids.size() + page1Ids.size() + page2Ids.size();
    }
    /**
     * Message 1 opens the display, 2 updates it with arg1, 3 finishes the upload, 4 aborts it.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    isSending = true;
                    // The display is attached to the activity of the fragment FragmentUtils
                    // reports as current.
                    timer.show(FragmentUtils.getCurrentFragment().getActivity());
                    timer.setProgress(0);
                    break;
                case 2:
                    timer.setProgress(msg.arg1);
                    break;
                case 3:
                    // Sends the end command, closes the display and clears the send state so a
                    // later sendAllPackets returns early.
                    CmdManager.sendCustomLightEnd();
                    timer.setProgress(100);
                    timer.dismiss();
                    ToastUtil.showToast(GlobalApplication.getInstance().getString(R.string.move_completed_new));
                    LogUtil.e("我是 3   =========  " + isDirect + "   " + currentBean);
                    currentPixel = null;
                    currentBean = null;
                    isSending = false;
                    break;
                case 4:
                    // Clears the same state as message 3, without the end command or the toast.
                    currentPixel = null;
                    currentBean = null;
                    timer.dismiss();
                    isSending = false;
                    break;
            }
        }
    };
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BlueArchModeEvent event) {
        if (timer != null && timer.isShowing()) {
            postMessage(4,0);
        }

    }
    public List getIdList0() {
        // Returns the live list, so changes made by a caller also change getTotalCount and
        // getMaxIndex.
        return page0Ids;
    }

    public List getIdList1() {
        return page1Ids;
    }

    public List getIdList2() {
        return page2Ids;
    }
    public int getPage() {
        return page;
    }

    public void requestIdPage(int page)
    {
        LogUtil.e("getReceiveList ========   " + page);
        // Asks for one page without touching isReceiving.
        CmdManager.requestCustomLightIdList(page);
    }
    public boolean isSending() {
        return isSending;
    }
    /**
     * On an IO thread builds one bean per id, in idList order, using a stored row or an unsaved
     * new bean, then hands the list to the view on the main thread.
     */
    public void loadData(ILightCustom64View view, int page, List idList)
    {
        LogUtil.e("开始加载==============  loadData  " + System.currentTimeMillis());
        Observable
                .just(true)
                .map(new Function<Boolean, List>() {
                    @Override
                    public List apply(Boolean objects) {
                        List newList = new ArrayList();
                        LogUtil.e("结束加载==============  queryList  " + System.currentTimeMillis());
                        for (int i = 0; i < idList.size(); i++)
                        {
                            LogUtil.e("idList  =======   " + idList.get(i));
                            newList.add(loadOrCreateBean((Integer) idList.get(i), page));
                        }
                        LogUtil.e("newList ============  " + newList.size());
                        return newList;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List>() {
                    @Override
                    public void accept(List list) {
                        LogUtil.e("结束加载==============  loadData  " + System.currentTimeMillis());
                        view.onLoadData(list);
                    }
                });
    }
    // command 1 carries a chunk of picture ids for one page, command 2 ends a page's list
    public void receiveIdPacket(byte[] payload, int index)
    {
        // Ignores a null payload and a start index outside it.
        if (payload == null || index < 0 || index >= payload.length)
        {
            return;
        }
        byte command = payload[index];
        index++;

        if (command == 0x1)
        {
            // A command 1 header after the command byte is 7 bytes: type, then total, current and
            // per-chunk counts of 2 bytes each.
            if (index + 7 > payload.length)
            {
                return;
            }
            byte type = payload[index];
            index++;

            int totalCnt = CommonUtil.readUnsignedShort(payload, index, false);
            index += 2;
            int curCnt = CommonUtil.readUnsignedShort(payload, index, false);
            index += 2;
            LogUtil.e("receiveIdList ==============   totalCnt  " + totalCnt + "  " + type);

            int eachCnt = CommonUtil.readUnsignedShort(payload, index, false);
            index += 2;

            LogUtil.e("receiveIdList ==============   curCnt  " + eachCnt);
            // A chunk with current count 0 clears its page's list before its ids are added, so a
            // fresh download replaces the old ids.
            if (curCnt == 0x0)
            {
                if (type == 0x0)
                {
                    page0Ids.clear();
                }
                else if (type == 0x1)
                {
                    page1Ids.clear();
                }
                else
                {
                    page2Ids.clear();
                }
            }
            // Each id takes 4 bytes, and the loop stops early at the payload end. Example: type 1,
            // current count 0 and per-chunk count 2 clear page1Ids and then add two ids, needing 1
            // + 7 + 8 = 16 bytes from the command byte.
            for (int i = 0; i < eachCnt && index + 4 <= payload.length; i++)
            {
                int picId = (int) CommonUtil.readLong(payload, index, false);
                index += 4;

                if (type == 0x0)
                {
                    page0Ids.add(picId);
                }
                else if (type == 0x1)
                {
                    page1Ids.add(picId);
                }
                else
                {
                    page2Ids.add(picId);
                }
                LogUtil.e("receiveIdList ==============  picId   " + picId + "   " + i + "  " + index);
            }
        }
        else if (command == 0x2)
        {
            if (index >= payload.length)
            {
                return;
            }
            byte type = payload[index];
            // While receiving, the end of page 0 asks for page 1 and the end of page 1 asks for
            // page 2.
            if (type == 0x0 && isReceiving)
            {
                requestIdPage(1);
            }
            else if (type == 0x1 && isReceiving)
            {
                requestIdPage(2);
            }
            else
            {
                // The end of page 2, or any page end outside a chained download, stops receiving
                // and tells the device the list is done; command values other than 1 and 2 are
                // ignored.
                isReceiving = false;
                CmdManager.finishCustomLightIdList();
            }
            LogUtil.e("receiveIdList ==============  结束   " + type);
        }
    }
    public void clearIdList(int page)
    {
        if (page == 0)
        {
            page0Ids.clear();
        }
        else if (page == 1)
        {
            page1Ids.clear();
        }
        else
        {
            page2Ids.clear();
        }
    }

    /**
     * Removes only the first entry equal to pictureIndex; the list is always one of the three
     * fields, never null.
     */
    public void removeId(int page, int pictureIndex)
    {
        List list = null;
        if (page == 0)
        {
            list = page0Ids;
        }
        else if (page == 1)
        {
            list = page1Ids;
        }
        else
        {
            list = page2Ids;
        }
        if (list == null)
        {
            return;
        }

        for (int i = 0; i < list.size(); i++)
        {
            if ((int)list.get(i) == pictureIndex)
            {
                // With an int argument this is remove-by-position, and the loop stops right after.
                list.remove(i);
                break;
            }
        }
    }
}
