/*
 * Shows a grid of custom light cells for the connected device, three columns or six in landscape
 * on a tablet. Saved cells come from LightMakeNewModel into beanMap, keyed by page index, through
 * onLoadData. Each saved page's data is a JSON array of byte arrays, which buildPixelList turns
 * into PixelBean cells. A tap records the cell and opens the import gallery; the picked PixelBean
 * comes back as a LightMakeSelectEvent and is written into that cell. A long press offers to clear
 * the cell.
 */
package com.dormetec.Dormetec.view.fragment.light.common;

import com.dormetec.Dormetec.event.settings.BlueChangeDeviceEvent;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.WindowUtil;

import com.dormetec.Dormetec.event.ImageUpdateEvent;
import com.dormetec.Dormetec.event.LightMakeSelectEvent;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.light.LightNewCustomBean;
import com.dormetec.Dormetec.bluetooth.DeviceManager;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.light.common.adapter.LightCustomAdapter;
import com.dormetec.Dormetec.view.fragment.light.common.view.ILightCustomView;
import com.dormetec.Dormetec.view.fragment.light.model.LightMakeNewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_light_custom_temp)
public class LightCustomTempFragment extends BaseFragment implements ILightCustomView {
    /**
     * Created in standardLoad, so onDestroy checks it for null before stopping its animations.
     */
    private LightCustomAdapter adapter;
    @ViewInject(R.id.rv_imager_list)
    RecyclerView rv_imager_list;
    /**
     * Cell that was tapped before the gallery opened; onSelectedTypeChanged writes the chosen bean
     * here unless it resets this to 0.
     */
    private int selectedPosition;
    @ViewInject(R.id.iv_del)
    ImageView iv_del;
    /**
     * Raw map from page index (autoboxed Integer) to LightNewCustomBean; getCurrentBean casts the
     * value back.
     */
    private HashMap beanMap;
    /**
     * Key into beanMap and the argument to highlightPage.
     */
    private int currentPage;
    @ViewInject(R.id.iv_page_1)
    ImageView iv_page_1;

    @ViewInject(R.id.iv_page_2)
    ImageView iv_page_2;

    @ViewInject(R.id.iv_page_3)
    ImageView iv_page_3;

    /**
     * Returns 6 only for a tablet in landscape; phones, and tablets in any other orientation, get
     * 3.
     */
    private int calcColumnCount() {
        if (!CommonUtil.isTablet(getContext()) || getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            return 3;
        }
        return 6;
    }

    private LightNewCustomBean getCurrentBean() {
        return (LightNewCustomBean) this.beanMap.get(this.currentPage);
    }

    /**
     * With no bean for the current page, it returns 12 empty cells. Otherwise it returns one cell
     * per entry of the bean's JSON byte-array list. A null entry becomes an empty PixelBean, so
     * empty slots keep their position.
     */
    private List<PixelBean> buildPixelList(int pageIndex) {
        LightNewCustomBean bean = getCurrentBean();
        ArrayList<PixelBean> pixelList = new ArrayList();
        if (bean == null) {
            // The bean built here is not stored; only the 12 empty cells are returned.
            LightNewCustomBean bean2 = new LightNewCustomBean();
            for (int i = 0; i < 12; i++) {
                pixelList.add(new PixelBean());
            }
            bean2.setData(JSON.toJSONString(pixelsToBytes(pixelList)));
            bean2.setBluetooth_address(DeviceManager.getInstance().getDeviceAddress());
            bean2.setIndex(pageIndex);
            return pixelList;
        }
        for (byte[] b : JSON.parseArray(bean.getData(), byte[].class)) {
            if (b == null) {
                pixelList.add(new PixelBean());
            } else {
                pixelList.add(PixelBean.initWithCloudData(b));
            }
        }
        return pixelList;
    }


    /**
     * Writes null for a cell with no data instead of skipping it, so the byte list stays the same
     * length and order as the cells.
     */
    private List pixelsToBytes(List<PixelBean> beans) {
        List bytes = new ArrayList();
        for (PixelBean bean : beans) {
            if (bean.getData() == null) {
                bytes.add(null);
            } else {
                bytes.add(bean.pixelToBytes());
            }
        }
        return bytes;
    }

    /**
     * Splits the width left after the items into columnCount * 2 parts, one for each item's left
     * and right inset. Example: with 990 px passed in, 3 columns and dp2px giving 180 px for 60
     * dp, (990 − 540) / 6 = 75 px.
     */
    private int calcItemSpacing(int columnCount, int itemSizeDp, float screenWidth) {
        return (int) (((screenWidth - ((float) DensityUtil2.dp2px(getContext(), (float) itemSizeDp)) * columnCount) * 1.0f) / ((float) (columnCount * 2)));
    }


    /**
     * Raises the indicator for the given page to elevation 10 and lowers the others. Any value
     * other than 0 or 1 selects the third indicator.
     */
    private void highlightPage(int page) {
        if (page == 0) {
            this.iv_page_1.setElevation(10);
            this.iv_page_2.setElevation(0);
            this.iv_page_3.setElevation(0);
        } else if (page == 1) {
            this.iv_page_1.setElevation(0);
            this.iv_page_2.setElevation(10);
            this.iv_page_3.setElevation(0);
        } else {
            this.iv_page_1.setElevation(0);
            this.iv_page_2.setElevation(0);
            this.iv_page_3.setElevation(10);
        }
    }

    private BaseQuickAdapter.OnItemClickListener createItemClickListener() {
        return new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Stored before the gallery opens because the chosen image arrives later as a
                // LightMakeSelectEvent.
                LightCustomTempFragment.this.selectedPosition = position;
                JumpControl.create().setGalleryEnum(GalleryEnum.LIGHT_MAKE_PIC_FRAME_GALLERY).openImportGallery(LightCustomTempFragment.this.itb);
            }
        };
    }

    private BaseQuickAdapter.OnItemLongClickListener createItemLongClickListener() {
        return new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                new TimeBoxDialog(LightCustomTempFragment.this.getActivity()).builder().setCanceledOnTouchOutside(true).setCancelable(true).setMsg(LightCustomTempFragment.this.getActivity().getString(R.string.wifi_channel_subscribe_fragment_title_2)).setPositiveButton(LightCustomTempFragment.this.getActivity().getString(R.string.wifi_channel_subscribe_fragment_positive_button), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Resets only the long-pressed cell to an empty PixelBean; beanMap is left
                        // unchanged.
                        LightCustomTempFragment.this.adapter.setData(position, new PixelBean());
                    }
                }).setNegativeButton("", null).show();

                // Returning true consumes the long press, so the normal click listener does not
                // also open the gallery.
                return true;
            }
        };
    }

    private void addSpacingDecoration(final int spacing) {
        this.rv_imager_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Layout position is used because the inset depends on whether the item is in the
                // first row.
                final int position = parent.getChildLayoutPosition(view);
                // first row gets only half the top spacing
                if (position < LightCustomTempFragment.this.calcColumnCount()) {
                    outRect.left = spacing;
                    outRect.right = spacing;
                    outRect.top = spacing / 2;
                    outRect.bottom = spacing;
                    return;
                }
                // Other rows get no top inset; each item's bottom inset separates the rows.
                outRect.left = spacing;
                outRect.right = spacing;
                outRect.bottom = spacing;
            }
        });
    }

    private void updateSpacing() {
        // Only this fragment's own decoration is expected at index 0. Removing it first keeps
        // repeated calls, such as after a rotation, from stacking insets.
        if (this.rv_imager_list.getItemDecorationCount() > 0) {
            this.rv_imager_list.removeItemDecorationAt(0);
        }
        // The spacing uses the screen width minus 30 dp, with 60 dp items. A tablet in neither
        // landscape nor portrait gets no decoration.
        if (CommonUtil.isTablet(getContext())) {
            int orientation = getResources().getConfiguration().orientation;
            int spacing;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                spacing = calcItemSpacing(6, 60, ((float) WindowUtil.getScreenWidth()) - DensityUtil2.dp2px(getContext(), 30.0f));
                addSpacingDecoration(spacing);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                spacing = calcItemSpacing(3, 60, ((float) WindowUtil.getScreenWidth()) - DensityUtil2.dp2px(getContext(), 30.0f));
                addSpacingDecoration(spacing);
            }
        } else {
            addSpacingDecoration(calcItemSpacing(3, 60, ((float) WindowUtil.getScreenWidth()) - DensityUtil2.dp2px(getContext(), 30.0f)));
        }
    }

    /**
     * Does nothing unless the grid uses a GridLayoutManager. After the span count changes, the
     * insets are recalculated and every cell is rebound.
     */
    private void updateSpanCount(int spanCount) {
        RecyclerView.LayoutManager lm = this.rv_imager_list.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            ((GridLayoutManager) lm).setSpanCount(spanCount);
            updateSpacing();
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void returnLoad(boolean refresh) {
    }

    /**
     * The order matters: the map and adapter must exist before loadModelIfConnected can deliver
     * data into them.
     */
    @Override
    protected void standardLoad() {
        LogUtil.e("LightCustomTempFragment ===============  standardLoad ");
        EventBusUtils.registerIfNeeded(this);
        this.beanMap = new HashMap();

        int[] ints = {Color.parseColor("#BD97B2"), Color.parseColor("#BB94AF")};
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setCornerRadius(80.0f);
        gradientDrawable2.setOrientation(GradientDrawable.Orientation.TL_BR);
        gradientDrawable2.setColors(ints);
        rv_imager_list.setBackground(gradientDrawable2);
        List<PixelBean> itemList = new ArrayList();
        // Twelve empty cells, the same count buildPixelList uses when a page has no saved bean.
        for (int i = 0; i < 12; i++) {
            itemList.add(new PixelBean());
        }
        this.adapter = new LightCustomAdapter(itemList);
        GridLayoutManager glm = new GridLayoutManager(getActivity(), calcColumnCount());
        this.rv_imager_list.setLayoutManager(glm);
        this.rv_imager_list.setAdapter(this.adapter);
        this.rv_imager_list.setHasFixedSize(true);
        updateSpacing();

        LogUtil.e("iv_del.getHeight()           " + iv_del.getMeasuredHeight());
        this.adapter.setOnItemClickListener(createItemClickListener());
        this.adapter.setOnItemLongClickListener(createItemLongClickListener());
        this.adapter.bindToRecyclerView(this.rv_imager_list);
        loadModelIfConnected();
    }

    @Override
    public void onTimeSelected(int seconds) {
        // Sends the chosen number of seconds to the device through CmdManager.
        CmdManager.sendLightCustomTime(seconds);
    }

    /**
     * Without a current device nothing is loaded and the grid keeps what it already shows. This
     * fragment is passed to the model as the ILightCustomView.
     */
    public void loadModelIfConnected() {
        if (DeviceManager.getInstance().getCurrentDevice() == null) {
            return;
        }
        LightMakeNewModel.getInstance().loadSavedPixels(this);
    }

    @Override
    public void onLoadData(List<LightNewCustomBean> beans) {

        // Beans are keyed by their list index, which buildPixelList reads as the page number. A
        // null list leaves earlier entries in place.
        if (beans != null) {
            for (int i = 0; i < beans.size(); i++) {
                this.beanMap.put(i, beans.get(i));
            }
        }
        // Always shows page 0's cells, while the highlight follows currentPage.
        this.adapter.setNewData(buildPixelList(0));
        highlightPage(this.currentPage);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(BlueChangeDeviceEvent event) {
        loadModelIfConnected();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ImageUpdateEvent event) {
        loadModelIfConnected();
    }

    /**
     * No thread mode is set, so this runs on the thread that posted the event. The sticky copy is
     * removed after handling so it is not handled again.
     */
    @Subscribe
    public void onMessageEvent(LightMakeSelectEvent event) {
        onSelectedTypeChanged(event);
        EventBusUtils.removeStickyEvent(event);
    }


    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only tablets change column count on rotation; phones stay at 3.
        if (CommonUtil.isTablet(getContext())) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                updateSpanCount(6);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                updateSpanCount(3);
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    public void onSelectedTypeChanged(LightMakeSelectEvent event) {

        LogUtil.e("选择的类型     " + event.getPixelBean().getType() + "           " + event.getPixelBean().getIsMulti() + "   " + this.adapter.hasSpecialType());
        // A type that is none of single pic/animation, multi-animation or multi-pic resets the
        // grid and goes into cell 0. A single pic/animation does the same when the adapter already
        // holds a special type. In every other case the bean goes into the tapped cell.
        if (!event.getPixelBean().isPicOrAniType() && !event.getPixelBean().isMultiAniType() && !event.getPixelBean().isMultiPicType()) {
            this.adapter.fillPlaceholders();
            this.selectedPosition = 0;
        } else if (event.getPixelBean().isPicOrAniType() && this.adapter.hasSpecialType()) {
            this.adapter.fillPlaceholders();
            this.selectedPosition = 0;
        }
        this.adapter.setData(this.selectedPosition, event.getPixelBean());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery, then stops any cell animations if the adapter was created.
        EventBusUtils.unregister(this);
        LightCustomAdapter lightCustomAdapter = adapter;

        if (lightCustomAdapter != null) {
            lightCustomAdapter.stopAnimations();
        }
    }
}
