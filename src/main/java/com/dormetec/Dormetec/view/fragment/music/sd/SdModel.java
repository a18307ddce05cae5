/*
 * Holds the SD-card state of a Bluetooth device as a lazily created singleton: the track list, the
 * last status snapshot and a one-second polling timer. Requests go out as command bytes through
 * BluetoothManager3. Replies come back through parseSdInfo, parsePlaying and parseItem, which
 * decode little-endian fields into info and fill items by track id. Callers bump a small countdown
 * with nextMode before a command so the timer skips up to two playback requests. A
 * BlueArchModeEvent clears the list and discards the instance, so the next getInstance builds a
 * fresh, newly registered model.
 */
package com.dormetec.Dormetec.view.fragment.music.sd;

import com.dormetec.Dormetec.event.BlueArchModeEvent;

import com.dormetec.Dormetec.utils.DelayedTrigger;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;

import com.dormetec.Dormetec.event.MusicPlayEvent;
import com.dormetec.Dormetec.event.PlayListChangeEvent;

import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.SppProc.WORK_MODE;
import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.view.fragment.music.MusicMainFragment;
import com.dormetec.Dormetec.view.fragment.music.base.MusicBaseFragment;
import com.dormetec.Dormetec.view.fragment.music.base.MusicBaseItem;

import io.reactivex.disposables.Disposable;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.functions.Consumer;

import io.reactivex.schedulers.Schedulers;

public class SdModel {
    /**
     * Track slots indexed by the id inside each received item; a slot stays null until its item
     * arrives.
     */
    private MusicBaseItem[] items= new MusicBaseItem[0];

    /**
     * Highest id seen by parseItem, set to -1 by initItems; setConnected uses it to tell whether
     * the list is complete.
     */
    private int maxIndex=0;
    private String tag=getClass().getSimpleName();
    private SdInfo info=new SdInfo();
    private Disposable timer=null;
    /**
     * Number of upcoming poll ticks to skip, kept between 0 and 2 by nextMode and takeCountdown.
     */
    private int countdown=0;
    private boolean enabled=false;
    private boolean connected=false;
    private int itemCount=0;
    private DelayedTrigger preListTask=null;
    private DelayedTrigger  listTask=null;
    private static SdModel instance=null;

    public SdModel(){
        // This registration is undone only by release, which runs on BlueArchModeEvent.
        EventBus.getDefault().register(this);
    }

    private void release(){
        EventBus.getDefault().unregister(this);
        cancelTimer();
        // Clearing the static reference makes the next getInstance construct and register a new
        // model.
        instance=null;
    }

    public static SdModel getInstance(){
        if(instance==null)
            instance=new SdModel();
        return instance;
     }

    public void setPlayMode(MusicBaseFragment.MusicBaseMode mode){
        BluetoothManager3.getInstance().sendCommand(CmdManager.getPlayModeCmd(mode.value()));
    }

    public void seekToSecond(int second){
        BluetoothManager3.getInstance().sendCommand(CmdManager.getSeekCmd(second));
    }

   public synchronized void setConnected(boolean isConnected){
        // Example: with 10 slots and maxIndex 9 the list counts as complete and no request is
        // sent; with maxIndex 6 or an empty array, requestPreList runs again. MusicPlayEvent is
        // posted in every case.
        connected=isConnected;
        // reload the list unless it is complete
        if(isConnected && (items==null || items.length==0 || maxIndex!=items.length-1))
            requestPreList();
        EventBus.getDefault().post(new MusicPlayEvent(isConnected));
    }

    public synchronized void initItems(int itemCount) {
        this.itemCount=itemCount;
         items=new MusicBaseItem[itemCount];
        // -1 means no item has arrived yet; for example, itemCount 5 requests the range 0 to 4,
        // and once ids 0 to 4 arrive maxIndex is 4.
        maxIndex=-1;
        byte[] data= CmdManager.getSdListRangeCmd(0,itemCount-1);
        BluetoothManager3.getInstance().sendCommand(data);
    }

    public void setPlayOrder(int index){
          BluetoothManager3.getInstance().sendCommand(CmdManager.getPlayOrderCmd(index));
    }

    public void setSdMode() {
        BluetoothManager3.getInstance().sendCommand(CmdManager.getWorkModeCmd(WORK_MODE.SPP_DEFINE_MODE_SD));
    }

    public void cancelTimer() {
        if(timer!=null) {
            timer.dispose();
            timer=null;
        }
    }

    public synchronized MusicBaseItem[] getItemList(){
        return items;
    }

    public void requestPreList(){
        LogUtils.logDebug(tag,"进入 getPreSdList");
        // The trigger and its subscriber are created on the first call only; each later call just
        // emits into the same trigger, and the subscriber sends the pre-count command after the
        // delay(1000) stage.
        if(preListTask==null){
            preListTask=new DelayedTrigger();
            preListTask.delay(1000).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) {
                    LogUtils.logDebug(tag,"准备开始获取SD卡数量");
                    byte[] data=CmdManager.getPreSdCountCmd();
                    BluetoothManager3.getInstance().sendCommand(data);
                }
            });
        }
        preListTask.emitOne();
    }

    public SdInfo getInfo(){ return info;}

    public void requestList(){
        LogUtils.logDebug(tag,"进入 getSdList");
        // Same pattern as requestPreList, with its own trigger, but the subscriber sends the SD
        // count command.
        if(listTask==null) {
            listTask=new DelayedTrigger();
            listTask.delay(1000).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) {
                    LogUtils.logDebug(tag,"获取SD卡数量");
                    byte[] data=CmdManager.getSdCountCmd();
                    BluetoothManager3.getInstance().sendCommand(data);
                }
            });
        }
        listTask.emitOne();
    }
    public void requestStatus(){
        byte[] data= CmdManager.getSdStatusCmd();
        BluetoothManager3.getInstance().sendCommand(data);
    }

    public synchronized String getTitle(int index){
        // Returns an empty string for a null array, an index past the end, or a slot whose item
        // has not arrived.
        if(items!=null && items.length>index && items[index]!=null)
            return items[index].title;
        return "";
    }

    public void parsePlaying(byte[] buffer,int pos){
        // Only a byte of exactly 0x01 counts as playing.
        info.playing= buffer[pos]==0x01;
    }

    @Subscribe
    public synchronized  void onMessage(BlueArchModeEvent e){
        items=new MusicBaseItem[0];
        release();
    }

    public void parseSdInfo(byte[] buffer,int pos){
        // little-endian 16-bit values
        info.current =(buffer[pos]&0xff)|((buffer[pos+1]&0xff)<<8);
        // Example: bytes 0x2C and 0x01 at pos+2 and pos+3 give total 0x012C, which is 300.
        info.total =(buffer[pos+2]&0xff)|((buffer[pos+3]&0xff)<<8);
        info.playIndex =(buffer[pos+4]&0xff)|((buffer[pos+5]&0xff)<<8);
        // Byte pos+6 is the playing flag, pos+7 the progress and pos+8 the play-mode type.
        info.playing= buffer[pos+6]==0x01;
        info.progress= CommonUtil.toUnsignedInt(buffer[pos+7]);
        // A mode byte that matches none of the three modes leaves info.mode at its previous value.
        int type=buffer[pos+8];
        if(type==MusicBaseFragment.MusicBaseMode.Circle.value())
            info.mode=MusicBaseFragment.MusicBaseMode.Circle;
        else if(type==MusicBaseFragment.MusicBaseMode.RepeatOne.value())
            info.mode=MusicBaseFragment.MusicBaseMode.RepeatOne;
        else if(type==MusicBaseFragment.MusicBaseMode.Random.value())
            info.mode=MusicBaseFragment.MusicBaseMode.Random;
        LogUtils.logDebug(tag,"当前SD卡状态 "+ info.toString());
        // Listeners are told to refresh after every status reply.
        EventBus.getDefault().post(new PlayListChangeEvent());
    }

    public synchronized void parseItem(byte[] buffer,int pos) {
        // Layout: a 2-byte little-endian id, a 2-byte little-endian length, then that many bytes
        // of UTF-16BE title; this check requires the 4-byte header to fit.
        if (buffer == null || pos < 0 || pos > buffer.length - 4)
            return;
        MusicBaseItem item = new MusicBaseItem();
        item.id =(buffer[pos]&0xff)|((buffer[pos+1]&0xff)<<8);
        int len =(buffer[pos+2]&0xff)|((buffer[pos+3]&0xff)<<8);
        // A declared length longer than the bytes left drops the whole item.
        if (len > buffer.length - pos - 4)
            return;
        byte[] body = new byte[len];
        System.arraycopy(buffer, pos+4, body, 0, len);
        try {
            // Example: a length of 6 gives a 3-character title; if decoding throws, the title is
            // left unassigned.
            item.title = new String(body,"UTF-16BE");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        LogUtils.logDebug(tag, "id " + item.id + " title " + item.title);
        int id=item.id;
        // An id past the array is not stored, but it still raises maxIndex below.
        if(id<items.length)
            items[id] = item;
         if(maxIndex<id)
            maxIndex=id;
    }
    public synchronized void startTimer(){
        // Only one timer runs at a time; calls made while it exists do nothing. It ticks at once
        // and then every second on an io thread.
        if(timer==null){
            timer = Observable.interval(0L,1000L,TimeUnit.MILLISECONDS,Schedulers.io())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) {
                            // skip ticks right after a user command
                            if(!takeCountdown()) {
                                // Playback is requested only while the music screen is current and
                                // the list is non-empty; a pending countdown consumes the tick
                                // instead.
                                if(FragmentUtils.getCurrentFragment().getClass().getName().equals(MusicMainFragment.class.getName())) {
                                     if (items.length != 0)
                                         SdModel.getInstance().requestPlayback();
                                }
                            }
                        }
                    });
        }
    }

    public boolean isEnabled() { return enabled;}
    public boolean isConnected() { return connected;}

    public synchronized void nextMode(){
        // Capped at 2, so any burst of commands skips at most the next two ticks.
        if(countdown<2)
            ++countdown;
    }

    private synchronized boolean takeCountdown(){
        if(countdown>0){
            --countdown;
            return true;
        }
        return false;
    }

    public void setLoop(boolean enabled) {
        BluetoothManager3.getInstance().sendCommand(CmdManager.getLoopCmd(enabled));
    }

    public synchronized void playItem(int index){
        if(index<items.length && items[index]!=null) {
             // Sends the item's own id, not its list position.
             byte[] data= CmdManager.getPlayItemCmd(items[index].id);
             BluetoothManager3.getInstance().sendCommand(data);
        }
    }

    public void setShuffle(boolean enabled) {
        BluetoothManager3.getInstance().sendCommand(CmdManager.getShuffleCmd(enabled));
     }

    public void requestPlayback(){
        byte[] data= CmdManager.getPlaybackCmd();
        BluetoothManager3.getInstance().sendCommand(data);
    }

    public synchronized void setEnabled(boolean isEnabled) {
        enabled=isEnabled;
        if(isEnabled) {
             requestPreList();
        }else{
            // An empty array fails the completeness check in setConnected, so a later connect
            // reloads the list.
            items=new MusicBaseItem[0];
            maxIndex=0;
         }
    }
}
