package com.dormetec.Dormetec.view.fragment.memorialday.Model;

import java.io.Serializable;

/**
 * Holds one calendar entry; the byte fields wrap, so values over 127 read back negative.
 */
public class MemorialSetInfo implements Serializable {
    public byte idnex;//日历项目序号
    public boolean on_off;//该日历项是否打开
    public byte month;//日历月份
    public byte day;//日历日期
    public byte hour;//日历小时
    public byte minuter;//日历分钟
    public boolean gif_flag;//是否为克隆的指令
    public String title_name;//日历标题
}
