package com.dormetec.Dormetec.bluetooth;

/**
 * Protocol constants only; the class holds no state.
 */
public class SppProc {
    /**
     * The declaration order matches the payload bytes 0x00 to 0x05, so `ordinal()` and the payload
     * agree here, unlike in `WORK_MODE`.
     */
    public enum LIGHT_MODE {
        CLOCK(new byte[]{0x00}), TEMPRETURE(new byte[]{0x01}), COLOR_LIGHT(new byte[]{0x02}), SPECIAL_LIGHT(new byte[]{0x03}), SOUND_LIGHT(new byte[]{0x04}),SOUND_USER(new byte[]{0x05}), MUSIC(new byte[]{0x06});
        private byte[] cmd_data;

        LIGHT_MODE(byte[] cmd_data) {
            this.cmd_data = cmd_data;
        }

        /**
         * Returns the array held by the constant, not a copy. A caller that writes into it changes
         * the payload for every later use of that mode.
         */
        public byte[] getCmd_data() {
            return cmd_data;
        }
    }

    public enum WORK_MODE {
        SPP_DEFINE_MODE_BT((byte) 0x00),//0x00:回到蓝牙模式
        SPP_DEFINE_MODE_FM((byte) 0x01),//0x01:进入FM模式
        /**
         * SD is 0x03, not 0x02, so its ordinal (2) differs from its byte. Always send `value()`,
         * never `ordinal()`.
         */
        SPP_DEFINE_MODE_SD((byte) 0x03),
        SPP_DEFINE_MODE_LINEIN((byte) 0x04),
        SPP_DEFINE_MODE_UAC((byte) 0x05);
        private byte _value;

        WORK_MODE(byte value) {
            this._value = value;
        }

        public byte value() {
            return _value;
        }

        /** The mode the device reports by its byte; null for a byte no mode has. */
        public static WORK_MODE fromValue(int value) {
            for (WORK_MODE mode : values()) {
                if (mode._value == value) {
                    return mode;
                }
            }
            return null;
        }
    }

    /**
     * Command codes. The constants are not declared in code order, so `ordinal()` and
     * `compareTo()` tell nothing about `value()`. For example, `SPP_SET_VOL` (0x08) is declared
     * after `SPP_SET_SD_MUSIC_PLAY_MODE` (0xB9).
     */
    public enum CMD_TYPE {
        SPP_COMMAND_CHECK(0x04), //用于检测数据有效性
        SPP_CHANGE_MODE(0x05),//切换至某个模式

        SPP_GET_SD_MUSIC_LIST(0x07), //获取手机音乐列表
        SPP_SET_SD_PLAY_MUSIC_ID(0x11), //0x11:点击某首歌
        SPP_SET_LAST_NEXT(0x12), //下一首歌/上一首歌
        SPP_SEND_SD_LIST_OVER(0x14), //手机同步音乐列表数据完毕
        SPP_SEND_SD_TF_STATUS(0x15), //数据回应
        SPP_APP_EQ_GIF(0x1B),       //发送EQ涂鸦数据
        SPP_GET_SD_MUSIC_LIST_TOTAL_NUM(0x7D), //获取手机端要传给设备的歌曲总数
        SPP_GET_SD_MUSIC_INFO(0xB4), //实时获取FM/SD卡/线控/AUX 歌曲名、专辑名、当前播放进度、时长度、
        SPP_SET_SD_MUSIC_POSITION(0xB8), //设置FM/SD卡/AUX 播放进度
        SPP_SET_SD_MUSIC_PLAY_MODE(0xB9), //设置FM/SD卡/AUX 等模式下 顺序播放、单曲循环、随机播放


        SPP_SET_VOL(0x08), //设置音量
        SPP_GET_VOL(0x09), //获取音量
        SPP_SET_PLAY_STATUS(0x0A), //设置播放状态
        SPP_GET_PLAY_STATUS(0x0B), //获取播放状态
        SPP_GET_STDB_MODE(0x13), //获取设备模式
        SPP_SET_POWERON_VOICE_CTRL(0x1C),//静音开机
        SPP_SET_GIF_SPEED_CMD(0x16), //设置图片速度
        SPP_SET_SYSTEM_TIME(0x18), //手机与设备同步时间
        SPP_STOP_SEND_GIF(0x1A), //停止发送图片
        SPP_SET_TEMP_TYPE(0x2B), //摄氏度或华氏度
        SPP_SET_HPUR_TYPE(0x2D), //24小时制或12小时制
        SPP_LIGHT_CURRENT_LEVEL(0x31), //氛围灯设置亮度
        SPP_LIGHT_ADJUST_LEVEL(0x32), //调节灯光亮度
        SPP_SAND_PAINT_CTRL(0x34), //沙画控制
        SPP_SCROLL(0x35), //发送滚动速度


        SPP_DRAWING_MUL_PAD_CTRL(0x3A),//发送涂鸦板特定cmd(备注：动画播放)

        SPP_SET_ANCS_NOTICE_PIC(0x3C), //设置ancs显示图片


        SPP_MOVE_RESET_IFRAME(0x3E), //直接发送move reset
        SPP_SET_SLEEP_TIME(0x40), //设置睡眠时间
        SPP_SET_SLEEP_SCENE(0x41), //选择渐亮场景
        SPP_GET_ALARM_TIME_SCENE(0x42), //获取闹钟定时设置
        SPP_SET_ALARM_TIME_SCENE(0x43), //设置闹钟定时设置
        SPP_SET_BOX_MODE(0x45), //选择盒子要显示的模式
        SPP_GET_BOX_MODE(0x46), //获取盒子模式
        SPP_SET_BOX_COLOR(0x44), //盒子模式:设置显示颜色
        SPP_APP_NEED_GET_MUSIC_LIST(0x47),//APP向设备请求FM，SD，EQ等列表

        SPP_SET_MUL_BOX_COLOR(0x49),  //发送多选颜色

        SPP_SET_ANDROID_ANCS(0x50),    //发送安卓信息到ANCS


        SPP_SET_ALARM_TIME_GIF(0x51),   //设置定时gif数据

        SPP_SET_BOOT_GIF(0x52),         //设置开关机第一帧图片

        SPP_GET_DIALY_TIME_EXT2(0x53),//定时显示时钟、温度
        SPP_SET_DIALY_TIME_EXT2(0x54),//定时显示时钟、温度
        SPP_SET_DIALY_TIME_GIF(0x55),//定时显示时钟、温度
        SPP_SET_TIME_MANAGE_INFO(0x56),
        SPP_GET_TIME_MANAGE_CTRL(0x57),//0x57 获取定时任务信息

        SPP_DRAWING_PAD_CTRL(0x58),   //发送涂鸦板指令 (备注：静态涂鸦板)

        SPP_DRAWING_PAD_EXIT(0x5A),  //退出涂鸦板


        SPP_DRAWING_ENCODE_PIC(0x5B), //发送编码图片

        SPP_DRAWING_ENCODE_PLAY(0x5C), //播放编码图片

        SPP_SEND_NET_TEMP_INFO(0x5D), //设置联网天气

        SPP_SEND_NET_TEMP_DISP_INFO(0x5E),//设置该appid下各温度

        SPP_SEND_CUR_NET_TEMP(0x5F),//设置当前天气

        SPP_GET_DEVICE_TEMP_INFO(0x59),//获取设备(设置的)温度向手机

        SPP_SET_MIX_MUISE_MODE(0x6A),   //设置混合模式
        SPP_SET_NEW_MIX_MUSIC_MODE(0xBC), //设置混合模式，新协议

        SPP_GET_FM_CURRENT_FREQ(0x60),  //获取FM当前频点频率
        SPP_SET_FM_CURRENT_FREQ(0x61),//设置FM当前频点频率

        SPP_SET_FM_AUTOMATIC_SEARCH(0x63),//设置FM自动搜索
        SPP_GET_FM_COUNT_OR_FREQ(0x64),//获取FM的可用频点的索引和频率值

        SPP_SET_FM_FAVOURITE(0x67),//设置FM喜欢频点的频率

        SPP_GET_FM_AUTOMATIC_SEARCH_STATUS(0x68),//获取FM自动搜索进度

        SPP_DRAWING_MUL_ENCODE_GIF_PLAY(0x6B),//发送多选编码动图
        SPP_DRAWING_MUL_PAD_ENTER(0x6F),//进入多选界面
        SPP_DRAWING_ENCODE_MOVIE_PLAY(0x6C),//发送编码动图数据
        SPP_DRAWING_MUL_ENCODE_MOVIE_PLAY(0x6D),//发送多选动图指令
        SPP_DRAWING_CTRL_MOVIE_PLAY(0x6E),//发送控制指令
        SPP_SET_FM_REGION(0x69),//设置FM频点台
        SPP_GET_FM_REGION(0x70),//获取当前FM频点台
        SPP_GET_TOOL_INFO(0x71),//获取TOOL整点报时等信息报文
        SPP_SET_TOOL_INFO(0x72),//0x72发送TOOL整点报时等信息报文
        SPP_GET_NET_TEMP_DISP_INFO(0x73),//0x73 获取设备当前各个气象在线数据显示
        SPP_SET_SYSTEM_BRIGHT(0x74), //当前系统亮度设置
        SPP_SET_DEVICE_NAME(0x75),//设置设备名字
        SPP_SET_MUL_DEVICE_CTRL(0x77), //上传多个设备的控制信息
        SPP_LED_UPDATE_FONT_INFO(0x7C),  //设置WordId切换到设备获取字库
        SPP_SET_DORMETEC_LEAVE_MSG_GIF(0x7E), //设置云公告数据
        SPP_SET_ALARM_VOICE_CTRL(0x82), //设置闹钟声音的控制(闹钟声音切换/闹钟声音软件启停)
        SPP_SET_SONG_DIS_CTRL(0x83), //设置AUX歌词显示控制
        SPP_RESET_NOTIFICATIONS(0x84), //设置通知服务不显示消息
        SPP_SEND_HOTCTRL(0x85), //添加串口命令控制设备
        SPP_SEND_LED_WORD_CMD(0x86),//设置APP临时字库信息到手表
        SPP_SEND_GAME_SHARK(0x88), //内购跳转游戏界面指令
        SPP_GET_FILE_VERSION(0x97), //获取设备该文件版本文件
        SPP_APP_UPDATE_FILE_INFO(0x98), //更新文件
        SPP_APP_SEND_FILE_DATA(0x99), // 更新文件数据
        SPP_PAUSE_SYS_UPDATE_DATA(0x48), //暂停系统更新
        SPP_SEND_HOT_FILE_LIST(0x9B),  //(热更协议)
        SPP_REQUEST_FILE_INFO(0x9C),  //(热更协议)
        SPP_HOT_UPDATE_FILE_INFO(0x9D),  //(热更协议)
        SPP_HOT_SEND_FILE_DATA(0x9E),  //(热更协议)
        SPP_HOT_PAUSE_FILE_SEND(0x9F), //(热更协议)
        SPP_SYS_DEVICE_UPDATE(0x93),    //设备更新操作

        SPP_SYS_UPDATE_DATA(0x94),      //发送系统更新的数据
        SPP_SYS_CONTINUE_UPDATE_DATA(0x95), //设备同步续传地址
        SPP_SYS_GET_UPDATE_ADDR(0x96),     //获取地址重新升级
        SPP_SET_GAME(0xA0), //进入游戏
        SPP_SET_TALK(0xA1), //进入对讲

        SPP_GET_SCENE(0xA2),  //获取场景列表
        SPP_SET_SCENE_LISTEN(0xA3),  //设置当前场景
        SPP_SET_SCENE_LISTEN_VOLUME(0xA4),  //设置当前场景音量
        SPP_SET_ALARM_LISTEN(0xA5),  //设置当前闹钟场景
        SPP_SET_ALARM_LISTEN_VOLUME(0xA6),  //设置当前闹钟场景音量

        SPP_SET_SOUND_CTRL(0xA7),    // 控制闹钟播放的进入和退出
        SPP_GET_SOUND_CTRL(0xA8),    // 获取正在控制闹铃播放的请求
        SPP_SET_PLAY_STOP_VOICE(0xA9),   // 强制控镜播放数据
        SPP_GET_PLAY_VOICE_STATUS(0xAA),  // 实时回应
        SPP_SET_AUTO_POWER_OFF(0xAB), // 设置开关机时间并且打开定时开关机
        SPP_GET_AUTO_POWER_OFF(0xAC), // 获取开关机时间设置并且返回状态

        SPP_SET_SLEEP_COLOR(0xAD),  // 设置睡眠颜色

        SPP_SET_SLEEP_LIGHT(0xAE),  // 设置渐亮场景列表

        SPP_SET_CONNECTED_FLAG(0xAF),   // 设置已经连接过

        SPP_GET_CONNECTED_FLAG(0xB0),   // 是否已经连接过

        SPP_SET_USER_GIF(0xB1),   // 设置用户自定义Gif图

        SPP_SET_ENERGY_CTRL(0xB2),

        SPP_GET_ENERGY_CTRL(0xB3),

        SPP_MODIFY_RHYTHM_ITEMS(0xB6),

        SPP_SET_RHYTHM_GIF(0xB7),  // 设置律动gif

        SPP_DEL_LEAVE_MSG_GIF(0x7F), //删除云公告
        SPP_SET_SLEEP_CTRL_MODE(0x79), //设置beside睡眠模式切换与开启
        // Commands that the app names without a code in this list; each takes a code no other
        // command uses.
        SPP_SET_POWERON_VOICE_VOL(0x1D),
        SPP_SET_POWER_CHANNEL(0x1E),
        SPP_SET_PERIPHERALS_DEVICE_CTRL(0x1F),
        SPP_SPP_POWER_ON_OFF_INFO(0x20),
        SPP_EYE_GUARD_INFO(0x21),
        SPP_SPP_SET_MIC_SWITCH(0x22),
        SPP_SEND_APP_NEW_PIC_INFO(0x23),
        SPP_LIEGHT_SET_25DOTS_PIC(0x24),
        SPP_DEVICE_UPDATE_GIF(0x25),
        SPP_DEVICE_TO_APP_GIF(0x26),
        SPP_SEND_APP_NEWEST_TIME(0x27),
        SPP_SET_APP_BR_PASSWORD(0x28),
        SPP_LOCAL_PICTURE(0x8A),
        SPP_LIEGHT_PHONE_GIF32_WORD_ATTR(0x8B),
        SPP_APP_NEW_USER_DEFINE2020(0x8C),
        SPP_REQUEST_NEW_FILE_INFO(0x9A),
        SPP_DORMETEC_EXTERN_CMD(0xBD),
        SPP_WIFI_SERVER_TYPE_COMMAND(0xF4),
        SPP_JSON_COMMAND(0xBE), // one JSON request (UTF-8), the command a Wi-Fi device gets over HTTP
        /**
         * Same code 0x04 as `SPP_COMMAND_CHECK`, the only code used twice. A search from code to
         * constant in declaration order always returns `SPP_COMMAND_CHECK`.
         */
        COMMAND_CHECK(0x04),
        START_BOND_BLE_COMMAND(0xF0),
        EXIT_BOND_BLE_COMMAND(0xF1),
        WIFI_CONFIG_BLE_COMMAND(0xF2),
        WIFI_STATUS_BLE_COMMAND(0xF3);

        /**
         * Kept as an int so that codes up to 0xF3 stay positive. As a Java byte, 0xB4 is -76, so a
         * received byte equals `value()` only after `& 0xFF`.
         */
        private int _value;

        CMD_TYPE(int value) {
            this._value = value;
        }

        public int value() {
            return _value;
        }


    }

    /**
     * Sub-commands of SPP_DORMETEC_EXTERN_CMD, sent and read back in payload byte 0 (frame byte 6).
     */
    public enum EXT_CMD_TYPE {
        SppExtCarMode(0x01),
        SPP_SECOND_SET_KEY_FUNC(0x02),
        SPP_MIRROR(0x03),
        SPP_ROTATE(0x04),
        SPP_LOOP_TIME(0x05),
        SPP_PREFERENCE_TIME(0x06),
        SPP_STARTUP(0x07),
        SPP_RESET(0x08),
        SPP_WIFI_OFF(0x09),
        SPP_EQUALIZER(0x0A),
        SPP_EQUALIZER_SETTINGS(0x0B),
        SPP_SECOND_SET_KEY_PIC(0x0C);

        private final int _value;

        EXT_CMD_TYPE(int value) {
            this._value = value;
        }

        public int value() {
            return _value;
        }
    }

}
