/*
 * Holds the device's ten memorial-day entries as parallel arrays indexed by slot, and fills them
 * from info reply packets, one packet per slot. Each HandleGetInfo call decodes one packet into
 * its slot and overwrites whatever that slot held. When the packet for slot 9 is parsed, the
 * shared instance itself is posted on the EventBus. Listeners are therefore told about the table
 * only by that last slot, whatever order the earlier packets came in.
 */
package com.dormetec.Dormetec.view.fragment.memorialday.Model;

import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

import org.greenrobot.eventbus.EventBus;

public class MemorialGetInfo implements Serializable {
    public static final String TAG = "MemorialGetInfo";
    /**
     * Created lazily without locking; the arrays are public and shared by every reader of the
     * instance.
     */
    private static MemorialGetInfo instance;
    public boolean[] on_off = new boolean[10];   //开启开关
    public byte[] month = new byte[10];   //月份
    public byte[] day = new byte[10]; //日期
    public byte[] hour = new byte[10];    //小时
    public byte[] minuter = new byte[10]; //分钟
    public boolean gif_flag[] = new boolean[10]; //Gif图片判断
    public String title_name[] = new String[10];   //纪念日标签

    public static MemorialGetInfo getInstance() {

        if (instance == null) {
            instance = new MemorialGetInfo();
        }
        return instance;
    }

    /**
     * Packet layout is slot index, enabled flag, one-based month, day, hour, minute, GIF flag,
     * then up to 32 bytes of title. Packets shorter than 7 bytes, or with a slot outside 0 to 9,
     * are ignored.
     */
    public void HandleGetInfo(byte[] data) {
        if (data == null || data.length < 7)
            return;
        int i = data[0];
        if (i < 0 || i >= 10)
            return;
        if (data[1] == 1) {
            on_off[i] = true;
        } else {
            on_off[i] = false;
        }
        month[i] = data[2];
        // Stored zero-based to match the date picker; a month byte of 0 is kept as 0 rather than
        // going negative.
        if (month[i] > 0) {
            month[i]--;
        }
        day[i] = data[3];
        hour[i] = data[4];
        minuter[i] = data[5];
        if (data[6] == 1) {
            gif_flag[i] = true;
        } else {
            gif_flag[i] = false;
        }
        int j = 7;
        byte[] unicode_tmp = new byte[32];
        int l = 0;
        // the read position only advances past non-zero byte pairs
        for(int  k = 0; k < 32 && j + 1 < data.length; k=k+2) {
            // Because k keeps rising while j stays put, the first 00 00 pair ends the title: bytes
            // 00 41 00 42 00 00 00 43 give l = 4 and the title AB. The title also stops at the
            // packet's end or after 16 characters.
            if(data[j] != 0 || data[j+1] != 0) {
                unicode_tmp[k] = data[j];
                unicode_tmp[k+1] = data[j+1];
                l = l+2;
                j = j+2;
            }
        }
        byte[] unicode = new byte[l];
        for(j=0; j<l; j++) {
            unicode[j] = unicode_tmp[j];
        }
        LogUtils.logDebug(TAG, "unicode_tmp" + ResourceUtils.toHexString(unicode));
        try {
            // UnicodeBigUnmarked is Java's name for UTF-16 big-endian without a byte-order mark,
            // so each byte pair becomes one character; if decoding throws, the slot keeps its
            // previous title.
            title_name[i] = new String(unicode, "UnicodeBigUnmarked");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        LogUtils.logDebug(TAG, "this.title_name[i] " + title_name[i]);
        if(i==9){
        EventBus.getDefault().post(this);}
    }
}
