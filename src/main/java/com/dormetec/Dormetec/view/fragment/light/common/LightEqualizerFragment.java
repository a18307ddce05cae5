/*
 * Shows a grid of equalizer styles: 12 built-in items chosen by the device pixel model, followed
 * by the user's custom items. Custom items are kept per device address as one DBFlow LightEqBean
 * row holding a JSON list. Each add or delete rewrites that row and updates the custom count in
 * PreferenceUtil. Selecting an item checks it and passes its full-list index to
 * LightViewModel.updateBrightness. Loading is driven by a sticky LightModifyItemsEvent, which
 * gives the number of saved items. New items arrive as LightAddItemEvent, and the list is capped
 * at 32 items.
 */
package com.dormetec.Dormetec.view.fragment.light.common;

import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.WindowUtil;

import com.dormetec.Dormetec.event.LightAddItemEvent;
import com.dormetec.Dormetec.event.LightModifyItemsEvent;
import com.dormetec.Dormetec.event.ShowToastEvent;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.light.LightEqBean;
import com.dormetec.Dormetec.bean.light.LightEqBean_Table;
import com.dormetec.Dormetec.bean.light.LightEqualizerItem;
import com.dormetec.Dormetec.bluetooth.DeviceManager;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.light.common.adapter.LightEqualizerAdapter;
import com.dormetec.Dormetec.view.fragment.light.model.LightViewModel;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import io.reactivex.Observable;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import io.reactivex.schedulers.Schedulers;

@ContentView(R.layout.fragment_light_equalizer)
public class LightEqualizerFragment extends BaseFragment {


    /**
     * Its data holds the built-in items at indexes 0–11, with custom items from headerCount
     * onward. Deletion, saving and reloading all rely on that layout.
     */
    private LightEqualizerAdapter adapter;
    @ViewInject(R.id.rv_equalizer_list)
    RecyclerView rv_equalizer_list;
    @ViewInject(R.id.bt_make)
    Button bt_make;
    // built-in items come first, saved custom items follow them
    private int headerCount = 12;

    @Event(value = {R.id.bt_make})
    private void onClick(View view) {
        // Opens the editor for a new custom equalizer on the same host (itb). The result comes
        // back later as a LightAddItemEvent.
        this.itb.addFragment(newInstance(this.itb, LightPixEqualizerMakeFragment.class));
    }

    /**
     * First appends realCount placeholder items so the grid has slots. On an io thread it then
     * reads this device's row and parses its JSON list; with no row the list is empty. On the main
     * thread each loaded item replaces the slot at headerCount + i, unchecked. With no device
     * connected the placeholders stay and nothing is read.
     */
    public void loadSavedItems(int realCount) {
        for (int i = 0; i < realCount; i++) {
            this.adapter.addData(new LightEqualizerItem(R.drawable.icon_mixer_home_n, R.drawable.icon_mixer_lead_1));
        }


        if (DeviceManager.getInstance().getCurrentDevice() == null) {
            return;
        }
        Observable.just(DeviceManager.getInstance().getDeviceAddress()).map(new Function<String, List<LightEqualizerItem>>() {
            @Override
            public List<LightEqualizerItem> apply(String s) {
                List<LightEqualizerItem> lists = new ArrayList<>();
                LightEqBean bean = (LightEqBean) SQLite.select().from(LightEqBean.class).where(LightEqBean_Table.address.eq(DeviceManager.getInstance().getDeviceAddress())).querySingle();
                System.out.println("bean======================>  " + bean);
                if (bean == null) {
                    return lists;
                }
                lists = JSON.parseArray(bean.getList(), LightEqualizerItem.class);
                System.out.println("lists======================>  " + lists);
                return lists;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<LightEqualizerItem>>() {
            @Override
            public void accept(List<LightEqualizerItem> list) {
                for (int i = 0; i < list.size(); i++) {
                    LightEqualizerItem light = (LightEqualizerItem) list.get(i);
                    light.setCheck(false);
                    LightEqualizerFragment.this.adapter.setData(LightEqualizerFragment.this.headerCount + i, light);
                }
                System.out.println("getMusic_type============》 " + LightViewModel.getInstance().getDeviceLightInfo().getMusicMode());
                // The device's music mode is treated as an index into the full list. It is checked
                // only when that index is below the list size, so an out-of-range mode leaves
                // nothing checked.
                if (LightEqualizerFragment.this.adapter.getData().size() > LightViewModel.getInstance().getDeviceLightInfo().getMusicMode()) {
                    ((LightEqualizerItem) LightEqualizerFragment.this.adapter.getData().get(LightViewModel.getInstance().getDeviceLightInfo().getMusicMode())).setCheck(true);
                    LightEqualizerFragment.this.adapter.notifyDataSetChanged();
                }
                // After restoring, a pending sticky LightAddItemEvent is applied only once the
                // saved items are in place. This way the new item is appended after them.
                if (LightEqualizerFragment.this.isRestoreInstance) {
                    LightAddItemEvent event = (LightAddItemEvent) EventBusUtils.getStickyEvent(LightAddItemEvent.class);
                    if (event != null) {
                        LightEqualizerFragment.this.onMessageEvent(event);
                        EventBusUtils.removeStickyEvent(event);
                    }
                }
            }
        });
    }

    @Override
    public void returnLoad(boolean refresh) {
    }

    @Override
    protected void standardLoad() {
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setCornerRadius((float) 80);
        gradientDrawable2.setColor(Color.parseColor("#47FFFFFF"));
        this.rv_equalizer_list.setBackground(gradientDrawable2);


        // The make button is shown only when the UI architecture mode is PixooArch.
        if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.PixooArch) {
            this.bt_make.setVisibility(View.VISIBLE);
        }
        this.adapter = new LightEqualizerAdapter(buildDefaultItems());

        // Four columns, or six on a tablet in landscape. The spacing decoration is set before the
        // adapter is attached.
        GridLayoutManager glm = new GridLayoutManager(getActivity(), calcColumnCount());
        this.rv_equalizer_list.setLayoutManager(glm);
        updateSpacing();

        this.rv_equalizer_list.setAdapter(this.adapter);

        this.adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LightEqualizerFragment.this.selectItem(position);
            }
        });

        this.adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Indexes 0–11 are the built-in items and cannot be deleted; only custom items
                // open the delete dialog.
                if (position > 11) {
                    LightEqualizerFragment.this.showDelDialog(position);
                }
                return true;
            }
        });

        // EventBus registration comes last. The sticky LightModifyItemsEvent is delivered on
        // registering and calls loadSavedItems, which needs the adapter built above.
        LightViewModel.getInstance().sendQueryAllCmd();
        EventBusUtils.registerIfNeeded(this);
    }

    public void showDelDialog(final int position) {
        // Scrolls to the last item before asking. The position captured by the click is the one
        // removed.
        this.rv_equalizer_list.smoothScrollToPosition(this.adapter.getItemCount() - 1);
        new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string.blue_eq64_fragment_msg)).setPositiveButton("", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The device is given a 1-based custom index: position 12, the first custom item,
                // sends 1. The stored count then becomes the list size minus the 12 built-ins, and
                // the trimmed list is saved.
                LightViewModel.getInstance().deleteCustomEq(position - LightEqualizerFragment.this.headerCount  + 1);
                LightEqualizerFragment.this.adapter.removeItemAt(position);
                PreferenceUtil.setCustomEqCount(LightEqualizerFragment.this.adapter.getData().size() - LightEqualizerFragment.this.headerCount );

                LightEqualizerFragment.this.saveListToDb();
            }
        }).setNegativeButton("", null).show();
    }

    /**
     * This is a sticky subscription, so an event posted before registration is still delivered.
     * Removing it afterwards stops it from being replayed on the next registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LightModifyItemsEvent event) {
        System.out.println("LightModifyItemsEvent=========> " );
        loadSavedItems(event.getCount());
        EventBusUtils.removeStickyEvent(event);
    }

    /**
     * Both branches add exactly 12 items, matching headerCount. Pixel 64 and Pixel 128 devices use
     * the first set; every other model uses the second.
     */
    private List buildDefaultItems() {
        List items = new ArrayList();
        if (DeviceFunction.DevicePixelModelEnum.getMode() == DeviceFunction.DevicePixelModelEnum.DevicePixel64 || DeviceFunction.DevicePixelModelEnum.getMode() == DeviceFunction.DevicePixelModelEnum.DevicePixel128) {
            items.add(new LightEqualizerItem(R.drawable.gallery_icon_plus, R.drawable.gallery_icon_plus));
            items.add(new LightEqualizerItem(R.drawable.fragment_tv_game_down_ellipse, R.drawable.fragment_tv_game_down_ellipse));
            items.add(new LightEqualizerItem(R.drawable.game_bg_arcade, R.drawable.game_bg_arcade));
            items.add(new LightEqualizerItem(R.drawable.fragme_tv_light_time_type_bg, R.drawable.fragme_tv_light_time_type_bg));
            items.add(new LightEqualizerItem(R.drawable.game_bg_down_b, R.drawable.game_bg_down_b));
            items.add(new LightEqualizerItem(R.drawable.game_bg_smile, R.drawable.game_bg_smile));
            items.add(new LightEqualizerItem(R.drawable.game_bg_top_b, R.drawable.game_bg_top_b));
            items.add(new LightEqualizerItem(R.drawable.game_btn_box, R.drawable.game_btn_box));
            items.add(new LightEqualizerItem(R.drawable.game_icon_s1_h, R.drawable.game_icon_s1_h));
            items.add(new LightEqualizerItem(R.drawable.fm_tab_icon_ss, R.drawable.fm_tab_icon_ss));
            items.add(new LightEqualizerItem(R.drawable.fragme_tv_game_down_bg, R.drawable.fragme_tv_game_down_bg));
            items.add(new LightEqualizerItem(R.drawable.fragme_tv_game_top_bg, R.drawable.fragme_tv_game_top_bg));
        } else {
            items.add(new LightEqualizerItem(R.drawable.icon_mixer_dian_1, R.drawable.icon_mixer_dian_2));
            items.add(new LightEqualizerItem(R.drawable.icon_mixer_drum_y, R.drawable.icon_mixer_gong));
            items.add(new LightEqualizerItem(R.drawable.icon_mixer_dian_5, R.drawable.icon_mixer_domra));
            items.add(new LightEqualizerItem(R.drawable.icon_mixer_drum_n, R.drawable.icon_mixer_drum_w));
            items.add(new LightEqualizerItem(R.drawable.icon_message_send_y3x, R.drawable.icon_mixer_banjo));
            items.add(new LightEqualizerItem(R.drawable.icon_mixer_bell_1, R.drawable.icon_mixer_bell_n));
            items.add(new LightEqualizerItem(R.drawable.icon_mixer_drum_1, R.drawable.icon_mixer_drum_2));
            items.add(new LightEqualizerItem(R.drawable.icon_mixer_bell_y, R.drawable.icon_mixer_chimes));
            items.add(new LightEqualizerItem(R.drawable.icon_mixer_guitar, R.drawable.icon_mixer_harp));
            items.add(new LightEqualizerItem(R.drawable.icon_mixer_dian_3, R.drawable.icon_mixer_dian_4));
            items.add(new LightEqualizerItem(R.drawable.icon_mixer_bass_1, R.drawable.icon_mixer_bass_2));
            items.add(new LightEqualizerItem(R.drawable.icon_mixer_bass_w, R.drawable.icon_mixer_bell));
        }
        return items;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LightAddItemEvent event) {
        // Rejects an add that would make more than 32 items. With 12 built-ins, that allows at
        // most 20 custom items.
        if (this.adapter.getData().size() + 1 > 32) {
            new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string.light_equalizer_fragment_msg)).setPositiveButton("", null).show();
            return;
        }
        // The new item is created unchecked; selectItem below checks it and sends its index to the
        // device.
        LightEqualizerItem item = new LightEqualizerItem(false, event.getData());
        this.adapter.addData(item);
        // The stored count is incremented rather than recomputed from the adapter here, unlike the
        // delete path.
        PreferenceUtil.setCustomEqCount(PreferenceUtil.getCustomEqCount() + 1);
        this.rv_equalizer_list.smoothScrollToPosition(this.adapter.getItemCount() - 1);
        selectItem(this.adapter.getItemCount() - 1);
        saveListToDb();
        EventBusUtils.removeStickyEvent(event);
    }

    private void saveListToDb() {
        if (DeviceManager.getInstance().getCurrentDevice() == null) {
            return;
        }
        // Copies only the custom items, from index headerCount onward, on the calling thread. The
        // io work then serialises this copy instead of the live adapter list, which can keep
        // changing.
        final List<Object> snapshot = new ArrayList<Object>(this.adapter.getData().subList(this.headerCount, this.adapter.getData().size()));
        Observable.just(DeviceManager.getInstance().getDeviceAddress()).map(new Function<String, LightEqBean>() {
            @Override
            public LightEqBean apply(String s) {
                // Deletes any existing row for the address before saving a fresh bean, so one
                // device keeps one row.
                LightEqBean bean = (LightEqBean) SQLite.select().from(LightEqBean.class).where(LightEqBean_Table.address.eq(s)).querySingle();
              if (bean != null) {
                    bean.delete();
                }
                return new LightEqBean();
            }
        }).map(new Function<LightEqBean, Boolean>() {
            @Override
            public Boolean apply(LightEqBean bean) {
                bean.setAddress(DeviceManager.getInstance().getDeviceAddress());
                bean.setList(JSON.toJSONString(snapshot));
                bean.save();
                return Boolean.valueOf(true);
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShowToastEvent event) {
        // Only the visible fragment shows the toast, so a hidden instance ignores the event.
        if (getUserVisibleHint()) {
            this.itb.showToast(GlobalApplication.getInstance().getString(R.string.wifi_channel_eq_make_fragment_title));
        }
    }

    /**
     * Same split as the other grid: leftover width shared over two insets per column. Example:
     * with 990 px passed in, 4 columns and dp2px giving 180 px for 60 dp, (990 − 720) / 8 = 33.75,
     * truncated to 33 px.
     */
    private int calcItemSpacing(int columnCount, int itemSizeDp, float screenWidth) {

        return (int) (((screenWidth - ((float) DensityUtil2.dp2px(getContext(), (float) itemSizeDp)) * columnCount) * 1.0f) / ((float) (columnCount * 2)));
    }

    /**
     * Unchecks all items first so only one stays checked. The grid is then rebound and the
     * full-list position is passed to updateBrightness.
     */
    private void selectItem(int position) {
        this.adapter.uncheckAll();
        ((LightEqualizerItem) this.adapter.getData().get(position)).setCheck(true);
        this.adapter.notifyDataSetChanged();
        LightViewModel.getInstance().updateBrightness(position);
    }

    /**
     * Six columns only for a tablet in landscape; otherwise four.
     */
    private int calcColumnCount() {

        if (!CommonUtil.isTablet(getContext()) || getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            return 4;
        }
        return 6;
    }
    private void addSpacingDecoration(final int spacing) {
        this.rv_equalizer_list.addItemDecoration(new RecyclerView.ItemDecoration() {


            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                final int position = parent.getChildLayoutPosition(view);
                // Every item gets top, left and right insets of spacing; the bottom inset is left
                // at zero.
                outRect.top = spacing;
                outRect.left = spacing;

                outRect.right = spacing;
            }
        });
    }

    private void updateSpacing() {
        // Removes the earlier decoration first, so recalculating after a rotation replaces the
        // insets instead of adding to them.
        if (this.rv_equalizer_list.getItemDecorationCount() > 0) {
            this.rv_equalizer_list.removeItemDecorationAt(0);
        }
        if (CommonUtil.isTablet(getContext())) {
            int orientation = getResources().getConfiguration().orientation;
            int spacing;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                spacing = calcItemSpacing(6, 60, ((float) WindowUtil.getScreenWidth()) - DensityUtil2.dp2px(getContext(), 30.0f));
                addSpacingDecoration(spacing);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                spacing = calcItemSpacing(4, 60, ((float) WindowUtil.getScreenWidth()) - DensityUtil2.dp2px(getContext(), 30.0f));
                addSpacingDecoration(spacing);
            }
        } else {
            addSpacingDecoration(calcItemSpacing(4, 60, ((float) WindowUtil.getScreenWidth()) - DensityUtil2.dp2px(getContext(), 30.0f)));
        }
    }

    /**
     * Applies only to a GridLayoutManager. It changes the column count, recomputes the insets for
     * the new orientation, then rebinds every item.
     */
    private void updateSpanCount(int spanCount) {
        RecyclerView.LayoutManager lm = this.rv_equalizer_list.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            ((GridLayoutManager) lm).setSpanCount(spanCount);
            updateSpacing();
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only tablets switch between four and six columns; phones keep four.
        if (CommonUtil.isTablet(getContext())) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                updateSpanCount(6);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                updateSpanCount(4);
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus once the fragment is destroyed, so it stops receiving add,
        // modify and toast events.
        EventBusUtils.unregister(this);
    }
}
