/*
 * Drives the device's sound-light and mix modes, and plays a matching sound clip on each mix tap.
 * A mode icon writes a sound-light mode from 0 to 6 into the LightModeController setting and sends
 * it, highlighting just that icon and showing the mix settings layout only for mode 0. Each mix
 * button starts or restarts its own MediaPlayer and sends a mix code; completion listeners clear a
 * per-clip playing flag, and once all nine flags are clear the fragment sends 0xFF. Top and down
 * colours arrive as EventBus events carrying a packed RGB int; they are stored in the setting,
 * painted on their labels and re-sent. standardLoad registers for events, restores the UI and
 * creates the players, while onDestroy unregisters and releases them.
 */
package com.dormetec.Dormetec.view.fragment.light;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.enums.ColorViewTypeEnum;
import com.dormetec.Dormetec.event.light.LengthHolder;
import com.dormetec.Dormetec.event.light.OffsetHolder;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.miniColorPicker.ColorPicketFragment;
import com.dormetec.Dormetec.view.fragment.light.upload.LightModeController;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_light_mixset)
public class LightMixFragment extends BaseFragment {

    @ViewInject(R.id.tv_top_color)
    TextView tvTopColor;
    @ViewInject(R.id.tv_down_color)
    TextView tvDownColor;


    @ViewInject(R.id.iv_mode_0)
    ImageView ivMode0;
    @ViewInject(R.id.iv_mode_1)
    ImageView ivMode1;
    @ViewInject(R.id.iv_mode_2)
    ImageView ivMode2;
    @ViewInject(R.id.iv_mode_3)
    ImageView ivMode3;
    @ViewInject(R.id.iv_mode_4)
    ImageView ivMode4;
    @ViewInject(R.id.iv_mode_5)
    ImageView ivMode5;
    @ViewInject(R.id.iv_mode_6)
    ImageView ivMode6;

    @ViewInject(R.id.layout_mix_settings)
    LinearLayout layoutMixSettings;

    /**
     * Routes taps from the seven mode icons, the two colour labels and the nine mix buttons.
     */
    @Event({R.id.iv_mode_0,
            R.id.iv_mode_1,
            R.id.iv_mode_2,
            R.id.iv_mode_3,
            R.id.iv_mode_4,
            R.id.iv_mode_5,
            R.id.iv_mode_6,
            R.id.tv_top_color,
            R.id.tv_down_color,
            R.id.tv_collision_one,
            R.id.tv_collision_two,
            R.id.tv_two_spark,
            R.id.tv_three_spark,
            R.id.tv_laser,
            R.id.tv_three_laser,
            R.id.tv_dual_laser,
            R.id.tv_meteor,
            R.id.tv_meteor_two

    }) //指定单击事件方法
    private void mClick(View view) {
        switch (view.getId()) {
            // Each mode case gives its own icon the highlighted drawable and every other icon the
            // plain one, so exactly one stays highlighted. It then stores the mode and sends it.
            // Only mode 0 shows the mix settings layout.
            case R.id.iv_mode_0:
                setLayoutVisibility(View.VISIBLE);
                ivMode0.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_light_spectrum_s));
                ivMode1.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_light_wind));
                ivMode2.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_light_mode_2));
                ivMode3.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_light_mode_3));
                ivMode4.setImageDrawable(getResources().getDrawable(R.drawable.ic_light_mode_4));
                ivMode5.setImageDrawable(getResources().getDrawable(R.drawable.ic_light_mode_5));
                ivMode6.setImageDrawable(getResources().getDrawable(R.drawable.ic_light_mode_6));
                LightModeController.getInstance().getLightSetting().setSoundLightMode((byte) 0x00);
                LightModeController.getInstance().sendSoundLightMode();
                break;
            case R.id.iv_mode_1:
                setLayoutVisibility(View.GONE);
                ivMode0.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_light_spectrum));
                ivMode1.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_light_wind_s));
                ivMode2.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_light_mode_2));
                ivMode3.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_light_mode_3));
                ivMode4.setImageDrawable(getResources().getDrawable(R.drawable.ic_light_mode_4));
                ivMode5.setImageDrawable(getResources().getDrawable(R.drawable.ic_light_mode_5));
                ivMode6.setImageDrawable(getResources().getDrawable(R.drawable.ic_light_mode_6));
                LightModeController.getInstance().getLightSetting().setSoundLightMode((byte) 0x01);
                LightModeController.getInstance().sendSoundLightMode();
                break;
            case R.id.iv_mode_2:
                setLayoutVisibility(View.GONE);
                ivMode0.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_light_spectrum));
                ivMode1.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_light_wind));
                ivMode2.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_light_mode_2_s));
                ivMode3.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_light_mode_3));
                ivMode4.setImageDrawable(getResources().getDrawable(R.drawable.ic_light_mode_4));
                ivMode5.setImageDrawable(getResources().getDrawable(R.drawable.ic_light_mode_5));
                ivMode6.setImageDrawable(getResources().getDrawable(R.drawable.ic_light_mode_6));
                LightModeController.getInstance().getLightSetting().setSoundLightMode((byte) 0x02);
                LightModeController.getInstance().sendSoundLightMode();
                break;
            case R.id.iv_mode_3:
                setLayoutVisibility(View.GONE);
                ivMode0.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_light_spectrum));
                ivMode1.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_light_wind));
                ivMode2.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_light_mode_2));
                ivMode3.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_light_mode_3_s));
                ivMode4.setImageDrawable(getResources().getDrawable(R.drawable.ic_light_mode_4));
                ivMode5.setImageDrawable(getResources().getDrawable(R.drawable.ic_light_mode_5));
                ivMode6.setImageDrawable(getResources().getDrawable(R.drawable.ic_light_mode_6));
                LightModeController.getInstance().getLightSetting().setSoundLightMode((byte) 0x03);
                LightModeController.getInstance().sendSoundLightMode();
                break;
            case R.id.iv_mode_4:
                setLayoutVisibility(View.GONE);
                ivMode0.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_light_spectrum));
                ivMode1.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_light_wind));
                ivMode2.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_light_mode_2));
                ivMode3.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_light_mode_3));
                ivMode4.setImageDrawable(getResources().getDrawable(R.drawable.ic_light_mode_4_s));
                ivMode5.setImageDrawable(getResources().getDrawable(R.drawable.ic_light_mode_5));
                ivMode6.setImageDrawable(getResources().getDrawable(R.drawable.ic_light_mode_6));
                LightModeController.getInstance().getLightSetting().setSoundLightMode((byte) 0x04);
                LightModeController.getInstance().sendSoundLightMode();
                break;
            case R.id.iv_mode_5:
                setLayoutVisibility(View.GONE);
                ivMode0.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_light_spectrum));
                ivMode1.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_light_wind));
                ivMode2.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_light_mode_2));
                ivMode3.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_light_mode_3));
                ivMode4.setImageDrawable(getResources().getDrawable(R.drawable.ic_light_mode_4));
                ivMode5.setImageDrawable(getResources().getDrawable(R.drawable.ic_light_mode_5_s));
                ivMode6.setImageDrawable(getResources().getDrawable(R.drawable.ic_light_mode_6));
                LightModeController.getInstance().getLightSetting().setSoundLightMode((byte) 0x05);
                LightModeController.getInstance().sendSoundLightMode();
                break;
            case R.id.iv_mode_6:
                setLayoutVisibility(View.GONE);
                ivMode0.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_light_spectrum));
                ivMode1.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_light_wind));
                ivMode2.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_light_mode_2));
                ivMode3.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_light_mode_3));
                ivMode4.setImageDrawable(getResources().getDrawable(R.drawable.ic_light_mode_4));
                ivMode5.setImageDrawable(getResources().getDrawable(R.drawable.ic_light_mode_5));
                ivMode6.setImageDrawable(getResources().getDrawable(R.drawable.ic_light_mode_6_s));
                LightModeController.getInstance().getLightSetting().setSoundLightMode((byte) 0x06);
                LightModeController.getInstance().sendSoundLightMode();
                break;
            case R.id.tv_top_color:
                // Opens the colour picker dialog for the top or down colour; the colour is applied
                // later in the onMessageEvent handlers, not here.
                ColorPicketFragment.showDialog(ColorViewTypeEnum.LIGHT_THREE_TOP, getFragmentManager());
                break;
            case R.id.tv_down_color:
                ColorPicketFragment.showDialog(ColorViewTypeEnum.LIGHT_THREE_DOWN, getFragmentManager());
                break;
            case R.id.tv_collision_one:
                // A clip that is already playing is rewound to its start and keeps playing;
                // otherwise it starts. The mix code is sent on every tap either way. The flag ends
                // true in both branches and marks the clip as active until its completion listener
                // runs.
                if (mediaPlayer1.isPlaying()) {
                    mediaPlayer1.seekTo(0);
                    playing1 = false;
                } else {
                    mediaPlayer1.start();
                }
                // Mix codes run from 0x00 for this button to 0x08 for tv_meteor_two, one per clip
                // and player.
                sendMixMode((byte) 0x00);
                playing1 = true;
                break;
            case R.id.tv_collision_two:
                if (mediaPlayer2.isPlaying()) {
                    mediaPlayer2.seekTo(0);
                    playing2 = false;
                } else {
                    mediaPlayer2.start();
                }
                sendMixMode((byte) 0x01);
                playing2 = true;
                break;
            case R.id.tv_two_spark:
                if (mediaPlayer3.isPlaying()) {
                    mediaPlayer3.seekTo(0);
                    playing3 = false;
                } else {
                    mediaPlayer3.start();
                }
                sendMixMode((byte) 0x02);
                playing3 = true;
                break;
            case R.id.tv_three_spark:
                if (mediaPlayer4.isPlaying()) {
                    mediaPlayer4.seekTo(0);
                    playing4 = false;
                } else {
                    mediaPlayer4.start();
                }
                sendMixMode((byte) 0x03);
                playing4 = true;
                break;
            case R.id.tv_laser:
                if (mediaPlayer5.isPlaying()) {
                    mediaPlayer5.seekTo(0);
                    playing5 = false;
                } else {
                    mediaPlayer5.start();
                }
                sendMixMode((byte) 0x04);
                playing5 = true;
                break;
            case R.id.tv_three_laser:
                if (mediaPlayer6.isPlaying()) {
                    mediaPlayer6.seekTo(0);
                    playing6 = false;
                } else {
                    mediaPlayer6.start();
                }
                sendMixMode((byte) 0x05);
                playing6 = true;
                break;
            case R.id.tv_dual_laser:
                if (mediaPlayer7.isPlaying()) {
                    mediaPlayer7.seekTo(0);
                    playing7 = false;
                } else {
                    mediaPlayer7.start();
                }
                sendMixMode((byte) 0x06);
                playing7 = true;
                break;
            case R.id.tv_meteor:
                if (mediaPlayer8.isPlaying()) {
                    mediaPlayer8.seekTo(0);
                    playing8 = false;
                } else {
                    mediaPlayer8.start();
                }
                sendMixMode((byte) 0x07);
                playing8 = true;
                break;
            case R.id.tv_meteor_two:
                if (mediaPlayer9.isPlaying()) {
                    playing9 = false;
                    mediaPlayer9.seekTo(0);
                } else {
                    mediaPlayer9.start();
                }
                sendMixMode((byte) 0x08);
                playing9 = true;
                break;
        }

    }

    /**
     * One flag per player, numbered alike; a flag is true from a tap until that clip completes or
     * the players are released. isAllStopped reads them to decide when to send the stop code.
     */
    private boolean playing1 = false;
    private boolean playing2 = false;
    private boolean playing3 = false;
    private boolean playing4 = false;
    private boolean playing5 = false;
    private boolean playing6 = false;
    private boolean playing7 = false;
    private boolean playing8 = false;
    private boolean playing9 = false;

    /**
     * Returns true only when all nine flags are false. The non-short-circuit & evaluates every
     * flag, which gives the same result as && because the operands have no side effects.
     */
    public boolean isAllStopped() {
        if (!playing1 & !playing2 & !playing3 & !playing4 & !playing5 & !playing6 & !playing7 & !playing8 & !playing9) {
            return true;
        }
        return false;
    }

    /**
     * Created in standardLoad and released in releasePlayers; each player belongs to one mix
     * button and to the playing flag with the same number.
     */
    MediaPlayer mediaPlayer1;
    MediaPlayer mediaPlayer2;
    MediaPlayer mediaPlayer3;
    MediaPlayer mediaPlayer4;
    MediaPlayer mediaPlayer5;
    MediaPlayer mediaPlayer6;
    MediaPlayer mediaPlayer7;
    MediaPlayer mediaPlayer8;
    MediaPlayer mediaPlayer9;

    /**
     * Logs and forwards one mix byte through CmdManager; it is used both for taps (0x00 to 0x08)
     * and for 0xFF once every clip has finished.
     */
    public void sendMixMode(byte data) {
        LogUtils.logDebug("------------->发送混音模式给设备=" + data);
        CmdManager.sendMixMode(data);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void returnLoad(boolean isReturn) {

    }

    /**
     * Shows or hides the mix settings layout; only mode 0 makes it visible.
     */
    public void setLayoutVisibility(int visibility) {
        layoutMixSettings.setVisibility(visibility);
    }

    @Override
    protected void standardLoad() {
        // Runs on each standardLoad through registerIfNeeded; the matching unregister is in
        // onDestroy.
        EventBusUtils.registerIfNeeded(this);
        // Highlights only the icon of the stored mode; the others keep whatever drawable they
        // already had. A stored value outside 0x00 to 0x06 changes neither an icon nor the layout
        // visibility.
        switch (LightModeController.getInstance().getLightSetting().getSoundLightMode()) {
            case 0x00:
                setLayoutVisibility(View.VISIBLE);
                ivMode0.setImageDrawable(getResources().getDrawable(R.drawable.ic_light_spectrum_s));
                break;
            case 0x01:
                setLayoutVisibility(View.GONE);
                ivMode1.setImageDrawable(getResources().getDrawable(R.drawable.ic_light_wind_s));
                break;
            case 0x02:
                setLayoutVisibility(View.GONE);
                ivMode2.setImageDrawable(getResources().getDrawable(R.drawable.ic_light_mode_2_s));
                break;
            case 0x03:
                setLayoutVisibility(View.GONE);
                ivMode3.setImageDrawable(getResources().getDrawable(R.drawable.ic_light_mode_3_s));
                break;
            case 0x04:
                setLayoutVisibility(View.GONE);
                ivMode4.setImageDrawable(getResources().getDrawable(R.drawable.ic_light_mode_4_s));
                break;
            case 0x05:
                setLayoutVisibility(View.GONE);
                ivMode5.setImageDrawable(getResources().getDrawable(R.drawable.ic_light_mode_5_s));
                break;
            case 0x06:
                setLayoutVisibility(View.GONE);
                ivMode6.setImageDrawable(getResources().getDrawable(R.drawable.ic_light_mode_6_s));
                break;
        }
        // Paints the labels from the stored top and down channels, which are kept as bytes and
        // pass through CommonUtil.toUnsignedInt before Color.rgb.
        tvTopColor.setBackgroundColor(Color.rgb(CommonUtil.toUnsignedInt(LightModeController.getInstance().getLightSetting().topRed)
                , CommonUtil.toUnsignedInt(LightModeController.getInstance().getLightSetting().topGreen)
                , CommonUtil.toUnsignedInt(LightModeController.getInstance().getLightSetting().topBlue)));

        tvDownColor.setBackgroundColor(Color.rgb(CommonUtil.toUnsignedInt(LightModeController.getInstance().getLightSetting().downRed)
                , CommonUtil.toUnsignedInt(LightModeController.getInstance().getLightSetting().downGreen)
                , CommonUtil.toUnsignedInt(LightModeController.getInstance().getLightSetting().downBlue)));

        // Releasing first means a repeated standardLoad leaves no earlier players alive. It also
        // clears every playing flag, so the new players begin in the all-stopped state.
        releasePlayers();
        mediaPlayer1 = MediaPlayer.create(getActivity(), R.raw.mix1);
        mediaPlayer2 = MediaPlayer.create(getActivity(), R.raw.mix2);
        mediaPlayer3 = MediaPlayer.create(getActivity(), R.raw.mix3);
        mediaPlayer4 = MediaPlayer.create(getActivity(), R.raw.mixfour);
        mediaPlayer5 = MediaPlayer.create(getActivity(), R.raw.mixfive);
        mediaPlayer6 = MediaPlayer.create(getActivity(), R.raw.mixsix);
        mediaPlayer7 = MediaPlayer.create(getActivity(), R.raw.mixseven);
        mediaPlayer8 = MediaPlayer.create(getActivity(), R.raw.mixeight);
        mediaPlayer9 = MediaPlayer.create(getActivity(), R.raw.mixnine);

        // Each completion listener clears its own flag and sends 0xFF only when no other clip is
        // still marked as playing. If two clips overlap, the first to finish sends nothing and the
        // second sends 0xFF.
        mediaPlayer1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playing1 = false;
                LogUtils.logDebug("-----------mediaTag1------------>" + isAllStopped());
                if (isAllStopped()) {
                    sendMixMode((byte) 0xFF);
                }

            }
        });
        mediaPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playing2 = false;
                LogUtils.logDebug("-----------mediaTag2------------>" + isAllStopped());
                if (isAllStopped()) {
                    sendMixMode((byte) 0xFF);
                }
            }
        });

        mediaPlayer3.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playing3 = false;
                LogUtils.logDebug("-----------mediaTag3------------>" + isAllStopped());
                if (isAllStopped()) {
                    sendMixMode((byte) 0xFF);
                }

            }
        });

        mediaPlayer4.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playing4 = false;
                LogUtils.logDebug("-----------mediaTag4------------>" + isAllStopped());
                if (isAllStopped()) {
                    sendMixMode((byte) 0xFF);
                }

            }
        });


        mediaPlayer5.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playing5 = false;
                LogUtils.logDebug("-----------mediaTag5------------>" + isAllStopped());
                if (isAllStopped()) {
                    sendMixMode((byte) 0xFF);
                }

            }
        });

        mediaPlayer6.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playing6 = false;
                LogUtils.logDebug("-----------mediaTag6------------>" + isAllStopped());
                if (isAllStopped()) {
                    sendMixMode((byte) 0xFF);
                }

            }
        });

        mediaPlayer7.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playing7 = false;
                LogUtils.logDebug("-----------mediaTag7------------>" + isAllStopped());
                if (isAllStopped()) {
                    sendMixMode((byte) 0xFF);
                }

            }
        });

        mediaPlayer8.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playing8 = false;
                LogUtils.logDebug("-----------mediaTag8------------>" + isAllStopped());
                if (isAllStopped()) {
                    sendMixMode((byte) 0xFF);
                }

            }
        });

        mediaPlayer9.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playing9 = false;
                LogUtils.logDebug("-----------mediaTag9------------>" + isAllStopped());
                if (isAllStopped()) {
                    sendMixMode((byte) 0xFF);
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        // Players are released before the fragment is destroyed. A released player gives no
        // completion callback, so releasePlayers resets the flags itself instead of leaving that
        // to the listeners.
        releasePlayers();
        super.onDestroy();
    }

    /**
     * Releases each non-null player. The fields still point at the released objects until
     * standardLoad assigns new ones, so they must not be used in between.
     */
    private void releasePlayers() {
        MediaPlayer[] players = {mediaPlayer1, mediaPlayer2, mediaPlayer3, mediaPlayer4, mediaPlayer5,
                mediaPlayer6, mediaPlayer7, mediaPlayer8, mediaPlayer9};
        for (MediaPlayer player : players) {
            if (player != null) {
                player.release();
            }
        }
        // The chained assignment clears all nine flags at once.
        playing1 = playing2 = playing3 = playing4 = playing5 = playing6 = playing7 = playing8 = playing9 = false;
    }

    /**
     * Receives a top colour on the main thread, as the annotation requests, so the label can be
     * updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) //在ui线程执行
    public void onMessageEvent(LengthHolder holder) {
        if (holder != null) {
            int i = holder.length;
            // Unpacks a packed int colour, and the masks drop alpha. Example: 0xFF12AB34 gives r
            // 0x12 = 18, g 0xAB = 171 and b 0x34 = 52. The label uses these ints, while the
            // setting stores them narrowed to bytes, so 171 is kept as -85.
            int r = (i & 0x00FF0000) >> 16;
            int g = (i & 0x0000FF00) >> 8;
            int b = (i & 0x000000FF);
            LightModeController.getInstance().getLightSetting().setTopRed((byte) r);
            LightModeController.getInstance().getLightSetting().setTopGreen((byte) g);
            LightModeController.getInstance().getLightSetting().setTopBlue((byte) b);

            tvTopColor.setBackgroundColor(Color.rgb(r, g, b));
            // The new top colour is sent through sendSoundLightMode rather than a separate colour
            // command.
            LightModeController.getInstance().sendSoundLightMode();
        }
    }

    /**
     * Mirrors the top handler for the down colour, reading the packed int from OffsetHolder.offset
     * and storing it in the down channels.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) //在ui线程执行
    public void onMessageEvent(OffsetHolder holder) {
        if (holder != null) {
            int i = holder.offset;
            int r = (i & 0x00FF0000) >> 16;
            int g = (i & 0x0000FF00) >> 8;
            int b = (i & 0x000000FF);
            LightModeController.getInstance().getLightSetting().setDownRed((byte) r);
            LightModeController.getInstance().getLightSetting().setDownGreen((byte) g);
            LightModeController.getInstance().getLightSetting().setDownBlue((byte) b);
            tvDownColor.setBackgroundColor(Color.rgb(r, g, b));
            LightModeController.getInstance().sendSoundLightMode();
        }
    }


}
