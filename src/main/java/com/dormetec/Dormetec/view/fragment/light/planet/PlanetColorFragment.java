/*
 * Controls a light's color and brightness. A row of preset colors and a color disk both go through
 * applyColor, which writes the color into LightModeController's effect setting and sends that
 * setting. The brightness bar, two mode buttons and a toggle send their own commands through
 * SppService or CmdManager. Event bus messages update the effect setting, the bar and the toggle
 * icon without sending anything back. standardLoad creates the adapter that lazyLoad uses, so
 * standardLoad must run first, and each time the view is shown again the stored effect setting is
 * resent.
 */
package com.dormetec.Dormetec.view.fragment.light.planet;

import android.graphics.Color;
import android.graphics.Rect;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.light.PlanetColorAdapter;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.DeviceState;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.event.light.ByteHolder;
import com.dormetec.Dormetec.event.payload.LevelHolder;
import com.dormetec.Dormetec.event.payload.PayloadIntHolder;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.view.base.BaseDialogView;
import com.dormetec.Dormetec.view.custom.color.ColorSelectDisk;
import com.dormetec.Dormetec.view.fragment.light.upload.LightModeController;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.layout_light_frgment_planet_color)
public class PlanetColorFragment extends BaseDialogView implements ColorSelectDisk.onColorCallback, ColorSelectDisk.onSwitchrCallback {

    @ViewInject(R.id.colorList)
    RecyclerView colorList;
    @ViewInject(R.id.brightnessBar)
    AppCompatSeekBar brightnessBar;
    @ViewInject(R.id.colorPicker)
    ColorSelectDisk colorPicker;
    @ViewInject(R.id.iv_toggle)
    ImageView ivToggle;
    PlanetColorAdapter adapter;
    /**
     * Mirrors the toggle; it is set both by taps on iv_toggle and by ByteHolder events.
     */
    private boolean isOpen;

    @Override
    protected void lazyLoad() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PlanetColorFragment.this.adapter.setSelectedPosition(position);
                // List items are boxed Integer color values, unboxed here for applyColor.
                applyColor((Integer) PlanetColorFragment.this.adapter.getData().get(position));
            }
        });
        brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The position is stored before sending, so the controller matches what the device
                // was told.
                LightModeController.getInstance().getEffectSetting().setPosition(seekBar.getProgress());
                // The cast keeps the low 8 bits, so progress 200 goes out as byte -56, with the
                // same bit pattern 0xC8.
                byte brightness = (byte) seekBar.getProgress();
                SppService.getInstance().writeAsync(CmdManager.getBrightnessCmd(brightness));
            }


        });
        // The disk switch and the bar are restored from the stored effect setting.
        colorPicker.setOpenSwitch(LightModeController.getInstance().getEffectSetting().isEnabled());
        brightnessBar.setProgress(LightModeController.getInstance().getEffectSetting().getPosition());
    }

    @Override
    protected void standardLoad() {
        EventBusUtils.registerIfNeeded(this);
        List<Integer> planetColors = new ArrayList<Integer>();
        planetColors.add(Color.parseColor("#ffffffff"));
        planetColors.add(Color.parseColor("#ffff0000"));
        planetColors.add(Color.parseColor("#ffff5500"));
        planetColors.add(Color.parseColor("#ff00AAFF"));
        planetColors.add(Color.parseColor("#ff01FFFF"));
        planetColors.add(Color.parseColor("#ffFFFF02"));
        planetColors.add(Color.parseColor("#ff00FF00"));
        planetColors.add(Color.parseColor("#ffAA01FF"));
        adapter = new PlanetColorAdapter(planetColors);
        // Span count equals the number of colors, so all eight presets sit in one row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), planetColors.size(), GridLayoutManager.VERTICAL, false);
        colorList.setLayoutManager(gridLayoutManager);
        colorList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Items keep their default offsets.
                parent.getChildLayoutPosition(view);
                planetColors.size();
            }
        });
        colorList.setAdapter(adapter);
        // The disk reports switch changes to onSwitch and picked colors to onColor.
        colorPicker.setSwitchCallback(this);
        colorPicker.setCallback(this);

    }

    public void applyColor(int color) {
        // The masks drop the alpha byte. For example, 0xFF123456 gives r 0x12 = 18, g 0x34 = 52
        // and b 0x56 = 86.
        int r = (color & 0xff0000) >> 16;
        int g = (color & 0x00ff00) >> 8;
        int b = (color & 0x0000ff);
        // The three channels go into limit, step and index, with length set to 0 and enabled
        // forced on. The whole setting is then sent at once, and the disk switch is shown as on to
        // match.
        LightModeController.getInstance().getEffectSetting().setLength(0);
        LightModeController.getInstance().getEffectSetting().setLimit((byte) r);
        LightModeController.getInstance().getEffectSetting().setStep((byte) g);
        LightModeController.getInstance().getEffectSetting().setIndex((byte) b);
        LightModeController.getInstance().getEffectSetting().setEnabled(true);
        LightModeController.getInstance().sendEffectSettings();
        colorPicker.setOpenSwitch(true);
        LogUtil.e("setColorData====================== " + r + "   " + g + "   " + b);
    }

    /**
     * xUtils binds this handler by id to clicks on the three views.
     */
    @Event({R.id.vp_next_one, R.id.vp_next_music, R.id.iv_toggle})
    private void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.vp_next_one:
                // The mode buttons send switch-mode 0 or 1 directly and leave the effect setting
                // alone.
                SppService.getInstance().writeAsync(CmdManager.getSwitchModeCmd((byte)0));
                break;
            case R.id.vp_next_music:
                SppService.getInstance().writeAsync(CmdManager.getSwitchModeCmd((byte) 1));

                break;
            case R.id.iv_toggle:
                // Flips isOpen and the icon together and sends 0 for off or 1 for on, so the
                // toggle state, the image and the device change in one step.
                if (isOpen) {
                    isOpen = false;
                    ivToggle.setImageResource(R.mipmap.pic_music__switchclose_nor);
                    CmdManager.sendSwitchCmd((byte) 0);
                } else {
                    isOpen = true;
                    ivToggle.setImageResource(R.mipmap.pic_music_switchopen_nor);
                    CmdManager.sendSwitchCmd((byte) 1);
                }
                break;
        }
    }

    @Override
    protected void returnLoad(boolean isSuccess) {
        // Hides the title bar supplied by the base class.
        itb.setTitleBarVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Checks the effectSetting field directly so nothing is resent before a setting exists.
        if (!hidden && LightModeController.getInstance().effectSetting != null) {
            LightModeController.getInstance().sendEffectSettings();
        }
        super.onHiddenChanged(hidden);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DeviceState event) {
        // Replaces the controller's effect setting with the reported device state; nothing is
        // sent.
        LightModeController.getInstance().setEffectSetting(event);
    }

    @Override
    public void onColor(int x, int y, int color) {
        LogUtil.e("颜色选择" + color);
        applyColor(color);
    }

    @Override
    public void onSwitch(boolean isOpen) {
        LightModeController.getInstance().getEffectSetting().setEnabled(isOpen);
        LightModeController.getInstance().sendEffectSettings();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LevelHolder levelHolder) {
        // Moves the bar without sending a brightness command, since only onStopTrackingTouch
        // writes one.
        brightnessBar.setProgress(levelHolder.getLevel());
        LightModeController.getInstance().getEffectSetting().setPosition(levelHolder.getLevel());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PayloadIntHolder payloadIntHolder) {
        if (payloadIntHolder != null) {
            brightnessBar.setProgress(payloadIntHolder.value);
            LightModeController.getInstance().getEffectSetting().setPosition(payloadIntHolder.value);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ByteHolder byteHolder) {
        if (byteHolder != null) {
            // 0 shows the closed icon and any other value the open one. This mirrors the tap
            // branch but sends no command.
            if (byteHolder.value == 0) {
                isOpen = false;
                ivToggle.setImageResource(R.mipmap.pic_music__switchclose_nor);
            } else {
                isOpen = true;
                ivToggle.setImageResource(R.mipmap.pic_music_switchopen_nor);
            }
        }
    }
}
