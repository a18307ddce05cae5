/*
 * Shows the LED channel settings as a list of typed rows: 0 brightness, 1 clock, 2 aura, 3 EQ, 4
 * VJ and 5 frame, each dispatched from convert by view type. Most rows build one or more
 * horizontal option strips through setupRecycler, each backed by a fresh DidaChannelLedTypeAdapter
 * whose item clicks come back here and go on to viewListener. Switch changes go to buttonListener
 * with a type code, aura colour drags go to colorListener as hex, and long presses on one option
 * of the EQ and frame strips go to modeListener. Brightness is written straight to
 * SystemSettingsManager. All four listeners are optional and checked for null before each call.
 */
package com.dormetec.Dormetec.adapter.dida;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.light.DidaChannelLedBean;
import com.dormetec.Dormetec.model.SystemSettingsManager;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.view.custom.ColorBar;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;
import com.dormetec.Dormetec.view.fragment.light.channel.ChannelLedMultipleItem;

import java.util.ArrayList;
import java.util.List;

public class DidaChannelLedMainAdapter extends BaseMultiItemQuickAdapter<ChannelLedMultipleItem, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener {
    /**
     * The listener fields are set only through the setters below and are read at the moment of
     * each event, so a listener set after binding still receives later events.
     */
    private ButtonListener buttonListener;
    private ColorListener colorListener;
    private ModeListener modeListener;
    private ViewListener viewListener;

    /**
     * The type argument names the row that changed: 1 clock, 2 aura, 3 EQ, 4 VJ, 5 frame.
     */
    public interface ButtonListener {
        void onSwitchChanged(CompoundButton compoundButton, boolean isChecked, int type);
    }

    public interface ColorListener {
        /**
         * Receives the three colour bytes in red, green, blue order, turned into text by
         * ResourceUtils.bytesToHex.
         */
        void onColorChanged(String hex);
    }

    public interface ModeListener {
        /**
         * Called with 3 after a long press on the first EQ option, and with 5 after a long press
         * on the second frame option.
         */
        void onModeChanged(int mode);
    }

    public interface ViewListener {
        /**
         * Receives the nested strip adapter that was clicked, so the receiver can tell which row's
         * options the position refers to.
         */
        void onItemClicked(DidaChannelLedTypeAdapter didaChannelLedTypeAdapter, View view, int position);
    }

    public DidaChannelLedMainAdapter(List<ChannelLedMultipleItem> list) {
        super(list);
        new RecyclerView.RecycledViewPool();
        // Types 3, 4 and 5 share one layout, which is why the EQ, VJ and frame binders use the
        // same view ids.
        addItemType(0, R.layout0c.item_dida_channel_led_main_0);
        addItemType(1, R.layout0c.item_dida_channel_led_main_1);
        addItemType(2, R.layout0c.item_dida_channel_led_main_2);
        addItemType(3, R.layout0c.item_dida_channel_led_main_3);
        addItemType(4, R.layout0c.item_dida_channel_led_main_3);
        addItemType(5, R.layout0c.item_dida_channel_led_main_3);
    }

    /**
     * Looks a drawable up by name at runtime; getIdentifier returns 0 when no resource has that
     * name.
     */
    public static int getDrawableId(String name) {
        return getResourceId(GlobalApplication.getInstance(), name, "drawable");
    }

    public static int getResourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    private void bindBrightnessItem(BaseViewHolder baseViewHolder, ChannelLedMultipleItem channelLedMultipleItem) {
        AppCompatSeekBar appCompatSeekBar = (AppCompatSeekBar) baseViewHolder.getView(R.id.item_vo_seekBar);
        // The seek bar shows the item's aura level as brightness, and only the value at release is
        // sent, not each step of a drag.
        appCompatSeekBar.setProgress(channelLedMultipleItem.getAuraLevel());
        appCompatSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                SystemSettingsManager.getInstance().setBrightness(seekBar.getProgress());
            }
        });
    }

    /**
     * The switch listener is attached after setChecked, so the bound state does not reach
     * buttonListener during binding; user changes report type 3.
     */
    private void bindEqItem(BaseViewHolder baseViewHolder, ChannelLedMultipleItem channelLedMultipleItem) {
        baseViewHolder.setText(R.id.tv_title, R.string10.dida_channel_led_main_adapter_text);
        // Clicks on the switch also reach the outer adapter's child click listener, apart from the
        // checked-change callback below.
        baseViewHolder.addOnClickListener(R.id.item_onOffButton);
        RecyclerView recyclerView = (RecyclerView) baseViewHolder.getView(R.id.item_type_recyclerview);
        UISwitchButton uISwitchButton = (UISwitchButton) baseViewHolder.getView(R.id.item_onOffButton);
        // On a recycled holder the old listener would otherwise see setChecked and report the new
        // row's state as a user change.
        uISwitchButton.setOnCheckedChangeListener(null);
        uISwitchButton.setChecked(channelLedMultipleItem.getEqSwitch() == 1);
        uISwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (DidaChannelLedMainAdapter.this.buttonListener != null) {
                    DidaChannelLedMainAdapter.this.buttonListener.onSwitchChanged(compoundButton, isChecked, 3);
                }
            }
        });
        ArrayList arrayList = new ArrayList();
        // There are 13 EQ options, from dida_channel_config_eq_0_selector to
        // dida_channel_config_eq_12_selector, and only option 0 gets a text label. getEqId must be
        // 0 to 12, or the selection step throws IndexOutOfBoundsException.
        for (int i = 0; i < 13; i++) {
            DidaChannelLedBean didaChannelLedBean = new DidaChannelLedBean();
            didaChannelLedBean.setBackgroundRes(getDrawableId("dida_channel_config_eq_" + i + "_selector"));
            didaChannelLedBean.setType(3);
            if (i == 0) {
                didaChannelLedBean.setTxt(ResourceUtils.getStringRes(R.string10.dida_channel_led_main_adapter_txt));
            }
            arrayList.add(didaChannelLedBean);
        }
        ((DidaChannelLedBean) arrayList.get(channelLedMultipleItem.getEqId())).setSelected(true);
        // A new strip adapter is made on every bind, and setupRecycler puts it in place of the one
        // from the previous bind.
        DidaChannelLedTypeAdapter didaChannelLedTypeAdapter = new DidaChannelLedTypeAdapter(60);
        didaChannelLedTypeAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Every long press is consumed by returning true, but only position 0 reports a
                // mode change.
                if (DidaChannelLedMainAdapter.this.modeListener != null && position == 0) {
                    DidaChannelLedMainAdapter.this.modeListener.onModeChanged(3);
                }
                return true;
            }
        });
        setupRecycler(didaChannelLedTypeAdapter, recyclerView, arrayList);
    }

    /**
     * Frame row: the listener is attached after setChecked, the same as for EQ, and reports type
     * 5.
     */
    private void bindFrameItem(BaseViewHolder baseViewHolder, ChannelLedMultipleItem channelLedMultipleItem) {
        baseViewHolder.setText(R.id.tv_title, R.string10.dida_channel_led_main_adapter_text_2);
        RecyclerView recyclerView = (RecyclerView) baseViewHolder.getView(R.id.item_type_recyclerview);
        baseViewHolder.addOnLongClickListener(R.id.item_onOffButton_editText);
        UISwitchButton uISwitchButton = (UISwitchButton) baseViewHolder.getView(R.id.item_onOffButton);
        uISwitchButton.setOnCheckedChangeListener(null);
        uISwitchButton.setChecked(channelLedMultipleItem.getFrameSwitch() == 1);
        uISwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (DidaChannelLedMainAdapter.this.buttonListener != null) {
                    DidaChannelLedMainAdapter.this.buttonListener.onSwitchChanged(compoundButton, isChecked, 5);
                }
            }
        });
        ArrayList arrayList = new ArrayList();
        // The two frame options share one drawable and differ only in text, so getFrameId must be
        // 0 or 1.
        arrayList.add(new DidaChannelLedBean(false, R.drawable.dida_channel_led_main_adapter_dida_channel_led_bean, ResourceUtils.getStringRes(R.string10.dida_channel_led_main_adapter_dida_channel_led_bean_2), 5));
        arrayList.add(new DidaChannelLedBean(false, R.drawable.dida_channel_led_main_adapter_dida_channel_led_bean, ResourceUtils.getStringRes(R.string10.dida_channel_led_main_adapter_dida_channel_led_bean), 5));
        ((DidaChannelLedBean) arrayList.get(channelLedMultipleItem.getFrameId())).setSelected(true);
        DidaChannelLedTypeAdapter didaChannelLedTypeAdapter = new DidaChannelLedTypeAdapter(60);
        didaChannelLedTypeAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Here only position 1 reports, with mode 5.
                if (DidaChannelLedMainAdapter.this.modeListener != null && position == 1) {
                    DidaChannelLedMainAdapter.this.modeListener.onModeChanged(5);
                }
                return true;
            }
        });
        setupRecycler(didaChannelLedTypeAdapter, recyclerView, arrayList);
    }

    /**
     * Here the listener from an earlier bind is removed before setChecked and the new one is
     * attached after it, so the bound state reaches no listener.
     */
    private void bindAuraItem(BaseViewHolder baseViewHolder, ChannelLedMultipleItem channelLedMultipleItem) {
        baseViewHolder.setText(R.id.tv_title_right, R.string10.dida_channel_led_main_adapter_text_3);
        baseViewHolder.addOnClickListener(R.id.no_backlight_item_switch_button);
        UISwitchButton uISwitchButton = (UISwitchButton) baseViewHolder.getView(R.id.no_backlight_item_switch_button);
        uISwitchButton.setOnCheckedChangeListener(null);
        uISwitchButton.setChecked(channelLedMultipleItem.getAuraSwitch() == 1);
        uISwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (DidaChannelLedMainAdapter.this.buttonListener != null) {
                    DidaChannelLedMainAdapter.this.buttonListener.onSwitchChanged(compoundButton, isChecked, 2);
                }
            }
        });
        final ColorBar colorSelectBar = (ColorBar) baseViewHolder.getView(R.id.backlight_color_seek_bar);
        // Java bytes are signed, so each byte is masked with 255 before Color.rgb; a byte of -128
        // becomes 128. The aura colour must decode to at least three bytes.
        byte[] colorBytes = toColorBytes(channelLedMultipleItem.getAuraColor());
        // The bar's position is set from the value matchingColor returns for the stored colour,
        // truncated to int.
        colorSelectBar.setProgress((int) colorSelectBar.matchingColor(Color.rgb(colorBytes[0] & 255, colorBytes[1] & 255, colorBytes[2] & 255)));
        colorSelectBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The colour is read only when the drag ends. Casting each channel to byte keeps
                // its low eight bits, so 200 is stored as -56 and passed on unchanged to
                // bytesToHex.
                int color = colorSelectBar.getColor();
                byte[] rgb = {(byte) Color.red(color), (byte) Color.green(color), (byte) Color.blue(color)};
                if (DidaChannelLedMainAdapter.this.colorListener != null) {
                    DidaChannelLedMainAdapter.this.colorListener.onColorChanged(ResourceUtils.bytesToHex(rgb));
                }
            }
        });
        RecyclerView recyclerView = (RecyclerView) baseViewHolder.getView(R.id.aura_color_recyclerview);
        // Eight colour swatches of type 2; none is marked selected here.
        ArrayList arrayList = new ArrayList();
        arrayList.add(new DidaChannelLedBean(false, R.drawable.dida_channel_led_main_adapter_dida_channel_led_bean_5, 2));
        arrayList.add(new DidaChannelLedBean(false, R.drawable.dida_channel_led_main_adapter_dida_channel_led_bean_3, 2));
        arrayList.add(new DidaChannelLedBean(false, R.drawable.dida_channel_led_main_adapter_dida_channel_led_bean_2, 2));
        arrayList.add(new DidaChannelLedBean(false, R.drawable.dida_channel_led_main_adapter_dida_channel_led_bean_9, 2));
        arrayList.add(new DidaChannelLedBean(false, R.drawable.dida_channel_led_main_adapter_dida_channel_led_bean_7, 2));
        arrayList.add(new DidaChannelLedBean(false, R.drawable.dida_channel_led_main_adapter_dida_channel_led_bean_6, 2));
        arrayList.add(new DidaChannelLedBean(false, R.drawable.dida_channel_led_main_adapter_dida_channel_led_bean_4, 2));
        arrayList.add(new DidaChannelLedBean(false, R.drawable.dida_channel_led_main_adapter_dida_channel_led_bean_8, 2));
        setupRecycler(new DidaChannelLedTypeAdapter(25), recyclerView, arrayList);
    }

    /**
     * Clock row: the switch listener is attached after setChecked and reports type 1.
     */
    private void bindClockItem(BaseViewHolder baseViewHolder, ChannelLedMultipleItem channelLedMultipleItem) {
        RecyclerView recyclerView = (RecyclerView) baseViewHolder.getView(R.id.clock_style_recyclerview);
        baseViewHolder.addOnClickListener(R.id.on_off_button);
        UISwitchButton uISwitchButton = (UISwitchButton) baseViewHolder.getView(R.id.on_off_button);
        uISwitchButton.setOnCheckedChangeListener(null);
        uISwitchButton.setChecked(channelLedMultipleItem.getClockSwitch() == 1);
        uISwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (DidaChannelLedMainAdapter.this.buttonListener != null) {
                    DidaChannelLedMainAdapter.this.buttonListener.onSwitchChanged(compoundButton, isChecked, 1);
                }
            }
        });
        ArrayList arrayList = new ArrayList();
        // Five clock styles, from dida_channel_time_1_selector to dida_channel_time_5_selector;
        // getClockStyle must be 0 to 4.
        for (int i = 0; i < 5; i++) {
            DidaChannelLedBean didaChannelLedBean = new DidaChannelLedBean();
            didaChannelLedBean.setBackgroundRes(getDrawableId("dida_channel_time_" + (i + 1) + "_selector"));
            didaChannelLedBean.setType(1);
            arrayList.add(didaChannelLedBean);
        }
        ((DidaChannelLedBean) arrayList.get(channelLedMultipleItem.getClockStyle())).setSelected(true);
        setupRecycler(new DidaChannelLedTypeAdapter(60), recyclerView, arrayList);
        RecyclerView recyclerView2 = (RecyclerView) baseViewHolder.getView(R.id.clock_more_style_recyclerview);
        ArrayList displayOptions = new ArrayList();
        // Each of the three display options takes one of two forms. When the item has a clock
        // attribute, the option carries that attribute and the colour style, is marked multiple
        // and is selected when getClockSwitch equals its index. Otherwise it is a plain bean built
        // by the four-argument constructor.
        for (int i = 0; i < 3; i++) {
            if (channelLedMultipleItem.getClockAttribute() != null) {
                DidaChannelLedBean didaChannelLedBean = new DidaChannelLedBean();
                didaChannelLedBean.setBackgroundRes(getDrawableId("dida_channel_more_show_" + (i + 1) + "_selector"));
                didaChannelLedBean.setSelected(channelLedMultipleItem.getClockSwitch() == i);
                didaChannelLedBean.setType(1);
                didaChannelLedBean.setMultiple(true);
                didaChannelLedBean.setClockAttribute(channelLedMultipleItem.getClockAttribute());
                didaChannelLedBean.setClockColorStyle(channelLedMultipleItem.getClockColorStyle());
                displayOptions.add(didaChannelLedBean);
            } else {
                displayOptions.add(new DidaChannelLedBean(false, getDrawableId("dida_channel_more_show_" + (i + 1) + "_selector"), 1, true));
            }
        }
        setupRecycler(new DidaChannelLedTypeAdapter(60), recyclerView2, displayOptions);
        RecyclerView recyclerView3 = (RecyclerView) baseViewHolder.getView(R.id.clock_color_recyclerview);
        // These eight swatches use the constructor with an extra leading flag; getClockColorStyle
        // must be 0 to 7.
        List colors = new ArrayList();
        colors.add(new DidaChannelLedBean(true, false, R.drawable.dida_channel_led_main_adapter_dida_channel_led_bean_5, 1));
        colors.add(new DidaChannelLedBean(true, false, R.drawable.dida_channel_led_main_adapter_dida_channel_led_bean_3, 1));
        colors.add(new DidaChannelLedBean(true, false, R.drawable.dida_channel_led_main_adapter_dida_channel_led_bean_2, 1));
        colors.add(new DidaChannelLedBean(true, false, R.drawable.dida_channel_led_main_adapter_dida_channel_led_bean_9, 1));
        colors.add(new DidaChannelLedBean(true, false, R.drawable.dida_channel_led_main_adapter_dida_channel_led_bean_7, 1));
        colors.add(new DidaChannelLedBean(true, false, R.drawable.dida_channel_led_main_adapter_dida_channel_led_bean_6, 1));
        colors.add(new DidaChannelLedBean(true, false, R.drawable.dida_channel_led_main_adapter_dida_channel_led_bean_4, 1));
        colors.add(new DidaChannelLedBean(true, false, R.drawable.dida_channel_led_main_adapter_dida_channel_led_bean_8, 1));
        ((DidaChannelLedBean) colors.get(channelLedMultipleItem.getClockColorStyle())).setSelected(true);
        setupRecycler(new DidaChannelLedTypeAdapter(25), recyclerView3, (List<DidaChannelLedBean>) colors);
    }

    /**
     * VJ row: the switch listener is attached after setChecked and reports type 4.
     */
    private void bindVjItem(BaseViewHolder baseViewHolder, ChannelLedMultipleItem channelLedMultipleItem) {
        baseViewHolder.setText(R.id.tv_title, R.string10.dida_channel_led_main_adapter_text_4);
        RecyclerView recyclerView = (RecyclerView) baseViewHolder.getView(R.id.item_type_recyclerview);
        UISwitchButton uISwitchButton = (UISwitchButton) baseViewHolder.getView(R.id.item_onOffButton);
        uISwitchButton.setOnCheckedChangeListener(null);
        uISwitchButton.setChecked(channelLedMultipleItem.getVJSwitch() == 1);
        uISwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (DidaChannelLedMainAdapter.this.buttonListener != null) {
                    DidaChannelLedMainAdapter.this.buttonListener.onSwitchChanged(compoundButton, isChecked, 4);
                }
            }
        });
        ArrayList arrayList = new ArrayList();
        // Sixteen VJ options, from dida_channel_config_vj_1_selector to
        // dida_channel_config_vj_16_selector; getVJId must be 0 to 15.
        for (int i = 0; i < 16; i++) {
            arrayList.add(new DidaChannelLedBean(false, getDrawableId("dida_channel_config_vj_" + (i + 1) + "_selector"), 4));
        }
        ((DidaChannelLedBean) arrayList.get(channelLedMultipleItem.getVJId())).setSelected(true);
        setupRecycler(new DidaChannelLedTypeAdapter(60), recyclerView, arrayList);
    }

    private void setupRecycler(final DidaChannelLedTypeAdapter didaChannelLedTypeAdapter, RecyclerView recyclerView, List<DidaChannelLedBean> list) {
        recyclerView.setLayoutManager(new LinearLayoutManager(GlobalApplication.getInstance(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(didaChannelLedTypeAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        // Holders and their inner RecyclerViews are reused across binds, so without this check
        // each rebind would stack another 20dp left offset.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
                    super.getItemOffsets(rect, view, recyclerView, state);
                    rect.left = DensityUtil2.dp2px(GlobalApplication.getInstance(), 20.0f);
                }
            });
        }
        // Every strip sends its item clicks to this adapter, which passes them on through
        // onItemClick.
        didaChannelLedTypeAdapter.setNewData(list);
        didaChannelLedTypeAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ChannelLedMultipleItem channelLedMultipleItem) {
        // A view type outside 0 to 5 binds nothing, leaving the inflated layout as it is.
        switch (baseViewHolder.getItemViewType()) {
            case 0:
                bindBrightnessItem(baseViewHolder, channelLedMultipleItem);
                return;
            case 1:
                bindClockItem(baseViewHolder, channelLedMultipleItem);
                return;
            case 2:
                bindAuraItem(baseViewHolder, channelLedMultipleItem);
                return;
            case 3:
                bindEqItem(baseViewHolder, channelLedMultipleItem);
                return;
            case 4:
                bindVjItem(baseViewHolder, channelLedMultipleItem);
                return;
            case 5:
                bindFrameItem(baseViewHolder, channelLedMultipleItem);
                return;
            default:
                return;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // The cast holds for the strip adapters that setupRecycler registers this listener on.
        ViewListener listener = this.viewListener;
        if (listener != null) {
            listener.onItemClicked((DidaChannelLedTypeAdapter) baseQuickAdapter, view, position);
        }
    }

    public void setButListener(ButtonListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    public void setColorListener(ColorListener colorListener) {
        this.colorListener = colorListener;
    }

    public void setModeListener(ModeListener modeListener) {
        this.modeListener = modeListener;
    }

    public void setViewListener(ViewListener viewListener) {
        this.viewListener = viewListener;
    }

    /**
     * Used by the aura row to turn the stored hex colour into the bytes read by Color.rgb.
     */
    public byte[] toColorBytes(String hex) {
        return ResourceUtils.hexStringToBytes(hex);
    }
}
