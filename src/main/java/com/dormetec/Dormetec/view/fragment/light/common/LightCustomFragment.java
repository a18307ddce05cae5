/*
 * Shows one of three pages of a light device as a grid of 12 pixel-image slots, where the user
 * fills slots from a gallery, clears them, switches pages and sends the page to the device.
 * Per-page content lives in pageMap, keyed by page index, as a LightNewCustomBean whose data is a
 * JSON array of byte arrays with one entry per slot. loadPageData turns that JSON into the
 * adapter's PixelBean list, and syncCurrentBean writes the adapter list back after each edit.
 * standardLoad builds the grid and then either asks LightMakeNewModel for saved pixels, which
 * arrive in onLoadData, or rebuilds from a restored pageMap. EventBus events drive slot selection,
 * reloads after connection or device changes, and page switches.
 */
package com.dormetec.Dormetec.view.fragment.light.common;

import com.dormetec.Dormetec.event.settings.BlueChangeDeviceEvent;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;

import com.dormetec.Dormetec.event.ImageUpdateEvent;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.light.LightNewCustomBean;
import com.dormetec.Dormetec.bean.light.LightNewCustomBean_Table;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.DeviceManager;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.light.common.adapter.LightCustomAdapter;
import com.dormetec.Dormetec.view.fragment.light.common.view.ILightCustomView;
import com.dormetec.Dormetec.view.fragment.light.model.LightMakeNewModel;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.LightIndexEvent;
import com.dormetec.Dormetec.event.LightMakeSelectEvent;
import com.dormetec.Dormetec.event.settings.BlueConnectEvent;
import com.dormetec.Dormetec.utils.InstanceStateStore;

@ContentView(R.layout.fragment_light_custom)
public class LightCustomFragment extends BaseFragment implements ILightCustomView {
    /**
     * Raw map from Integer page index to LightNewCustomBean, read by getCurrentBean with a cast;
     * it is saved through InstanceStateStore and converted back by restorePageMap.
     */
    private HashMap pageMap;
    /**
     * Index of the page shown, 0 to 2, matching the three indicator images.
     */
    private int page;
    @ViewInject(R.id.rv_imager_list)
    RecyclerView rv_imager_list;
    @ViewInject(R.id.iv_page_1)
    ImageView iv_page_1;
    @ViewInject(R.id.iv_page_2)
    ImageView iv_page_2;
    @ViewInject(R.id.iv_page_3)
    ImageView iv_page_3;
    @ViewInject(R.id.iv_del)
    ImageView iv_del;
    /**
     * Slot that the next selection event writes into; set by an item tap and reset to 0 when
     * handleSelectEvent calls fillPlaceholders.
     */
    private int clickPos;
    /**
     * Set to false when a selection event edits the grid, which makes switchPage ask before
     * leaving; set back to true by deletes, long-press clears, ImageUpdateEvent and the switch
     * dialog's cancel button.
     */
    private boolean isAllMake = true;
    private LightCustomAdapter adapter;

    /**
     * 计算item之间的距离
     */
    private int calcItemSpacing(int column, int size, float width) {
        // Free width left after column items of size dp, split into two margins per column, so
        // each item gets this value on its left and right. Example: width 1000 px, 60 dp = 180 px,
        // 3 columns gives (1000 - 540) / 6 = 76 px.
        return (int) ((width - DensityUtil2.dp2px(getContext(), size) * (column)) / (column * 2));
    }

    /**
     * Values are read as fastjson JSONObject and converted to LightNewCustomBean so the cast in
     * getCurrentBean holds; null input gives an empty map.
     */
    private HashMap restorePageMap(HashMap pageMap) {
        HashMap result = new HashMap();
        if (pageMap != null) {
            Set<Map.Entry<Integer, JSONObject>> entrySet = pageMap.entrySet();
            for (Map.Entry<Integer, JSONObject> entry : entrySet) {
                LightNewCustomBean newCustomBean = entry.getValue().toJavaObject(LightNewCustomBean.class);
                result.put(entry.getKey(), newCustomBean);
            }
        }
        return result;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void standardLoad() {
        // On restore the map is rebuilt from the store; the null check below covers the
        // fresh-start case.
        if (isRestoreInstance) {
            pageMap = restorePageMap((HashMap) InstanceStateStore.getInstance().restore(this, "pageMap", HashMap.class));
        }
        if (pageMap == null) {
            pageMap = new HashMap();
        }
        // 创建具有为渐变的颜色数组
        int[] colors = new int[]{Color.parseColor("#BD97B2"), Color.parseColor("#BB94AF")};
        // 为了创建渐变的GradientDrawable，调用class的setColors()方法
        GradientDrawable gd = new GradientDrawable();
        // Radius is in pixels.
        gd.setCornerRadius(80);
        //GradientDrawable.Orientation.TL_BR;从左上角到右下角渐变
        gd.setOrientation(GradientDrawable.Orientation.TL_BR);
        gd.setColors(colors);
        rv_imager_list.setBackground(gd);
        // Twelve empty slots so a full page shows before data arrives; refreshAdapterData only
        // swaps in page data that also has exactly 12 entries.
        List<PixelBean> pixelBeanList = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            pixelBeanList.add(new PixelBean());
        }
        // 实例化适配器对象
        adapter = new LightCustomAdapter(pixelBeanList);
        // 实例化GridView的布局管理器
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), getColumnCount());
        // 设置recyclerview的布局管理器
        rv_imager_list.setLayoutManager(gridLayoutManager);
        updateSpacing();
        rv_imager_list.setHasFixedSize(true);
        rv_imager_list.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The chosen image comes back later as a sticky LightMakeSelectEvent, and
                // handleSelectEvent writes it into this position.
                clickPos = position;
                JumpControl.create().setGalleryEnum(GalleryEnum.LIGHT_MAKE_PIC_FRAME_GALLERY).openImportGallery(itb);
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                new TimeBoxDialog(getActivity())
                        .builder()
                        .setCanceledOnTouchOutside(true)
                        .setCancelable(true)
                        .setMsg(getActivity().getString(R.string.light_make_delete))
                        .setPositiveButton(getActivity().getString(R.string.public_ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                isAllMake = true;
                                // Clears only this slot in memory and in pageMap; no database row
                                // or device command is touched here.
                                LightCustomFragment.this.adapter.setData(position, new PixelBean());
                                syncCurrentBean();
                            }
                        }).setNegativeButton("", null)
                        .show();
                return true;
            }
        });
        adapter.bindToRecyclerView(rv_imager_list);
        // page may already hold a value restored in onCreate, so the indicator is set from it.
        updatePageIndicator(page);
        // 加载数据
        if (isNotRestoreInstance()) {
            requestLightData();
        } else {
            refreshAdapterData();
        }
        // Registering after the adapter exists matters because sticky events are delivered at
        // registration time and handleSelectEvent uses the adapter.
        EventBusUtils.registerIfNeeded(this);
    }

    @Override
    public void returnLoad(boolean netData) {

    }

    public void requestLightData() {
        // Without a current device nothing is requested and the grid keeps its placeholders.
        if (DeviceManager.getInstance().getCurrentDevice() == null) {
            return;
        }
        // This fragment is passed as the ILightCustomView that receives the loaded beans.
        LightMakeNewModel.getInstance().loadSavedPixels(this);
    }

    private int getColumnCount() {
        boolean isPad = CommonUtil.isTablet(getContext());
        // Six columns only for a tablet in landscape; the item decoration also calls this to find
        // the first row.
        if (isPad && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return 6;
        } else {
            return 3;
        }
    }

    private void addItemSpacing(int spacing) {
        rv_imager_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildLayoutPosition(view);
                int offset = spacing;
                // First-row items get half the spacing on top; later rows get no top offset, so
                // the vertical gap between rows equals the bottom offset, while neighbouring items
                // are 2 × spacing apart.
                if (position < getColumnCount()) {
                    outRect.left = offset;
                    outRect.right = offset;
                    outRect.top = offset / 2;
                    outRect.bottom = offset;
                } else {
                    outRect.left = offset;
                    outRect.right = offset;
                    outRect.bottom = offset;
                }
            }
        });
    }

    /**
     * A page whose parsed list is not exactly 12 long leaves the grid as it was.
     */
    private void refreshAdapterData() {
        List<PixelBean> dataInPage = loadPageData(page);
        if (dataInPage != null) {
            if (dataInPage.size() == 12) {
                adapter.setNewData(dataInPage);
            }
        }
    }

    private void switchPage(int index) {
        System.out.println("handlePage=============>  " + DeviceFunction.getInstance().isConnected() + "  " + DeviceFunction.getInstance().ready);
        if (DeviceFunction.getInstance().isConnected()) {
            // Connected but not ready: the not-ready dialog is shown and the page stays unchanged.
            if (!DeviceFunction.getInstance().ready) {
                DeviceFunction.getInstance().showNotReadyDialog(getActivity(), itb);
                return;
            }
            // Unsent edits: OK sends the current page without switching; Cancel switches anyway,
            // and the edits stay in pageMap because syncCurrentBean already stored them.
            if (!isAllMake) {
                new TimeBoxDialog(getContext())
                        .builder()
                        .setMsg(getString(R.string.light_make_tip_is_not_make_finish))
                        .setPositiveButton(getString(R.string.public_ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 开始发图片
                                makeCurrentPage();
                            }
                        })
                        .setNegativeButton(getString(R.string.public_cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Local page state only changes for a different index, but the
                                // device switch command is sent even when the index is unchanged.
                                if (page != index) {
                                    page = index;
                                    updatePageIndicator(index);
                                    LightMakeNewModel.getInstance().setIndex(index);
                                    refreshAdapterData();
                                }
                                CmdManager.switchLightPage(index);
                                isAllMake = true;
                            }
                        })
                        .show();
            } else {
                if (page != index) {
                    page = index;
                    updatePageIndicator(index);
                    LightMakeNewModel.getInstance().setIndex(index);
                    refreshAdapterData();
                }
                CmdManager.switchLightPage(index);
            }
        } else {
            ToastUtil.showToast(getString(R.string.device_not_connect));
        }
    }

    /**
     * The selected indicator is raised to elevation 10; any value other than 0 or 1 highlights the
     * third image.
     */
    private void updatePageIndicator(int page) {
        if (page == 0) {
            iv_page_1.setElevation(10);
            iv_page_2.setElevation(0);
            iv_page_3.setElevation(0);
        } else if (page == 1) {
            iv_page_1.setElevation(0);
            iv_page_2.setElevation(10);
            iv_page_3.setElevation(0);
        } else {
            iv_page_1.setElevation(0);
            iv_page_2.setElevation(0);
            iv_page_3.setElevation(10);
        }
    }

    @Event(value = {
            R.id.iv_do_it,
            R.id.iv_page_1,
            R.id.iv_page_2,
            R.id.iv_page_3,
            R.id.iv_del,
    })
    private void onClick(View view) {
        // Page taps map to indexes 0, 1 and 2 through switchPage; delete and send go through their
        // own checks.
        switch (view.getId()) {
            case R.id.iv_page_1:
                switchPage(0);
                break;
            case R.id.iv_page_2:
                switchPage(1);
                break;
            case R.id.iv_page_3:
                switchPage(2);
                break;
            case R.id.iv_del:
                showDeleteDialog();
                break;
            case R.id.iv_do_it:
                makeCurrentPage();
                break;
        }
    }

    /**
     * Same connected and ready checks as switchPage come before the confirm dialog.
     */
    private void showDeleteDialog() {
        if (DeviceFunction.getInstance().isConnected()) {
            if (!DeviceFunction.getInstance().ready) {
                DeviceFunction.getInstance().showNotReadyDialog(getActivity(), itb);
                return;
            }
            TimeBoxDialog timeBoxDialog = new TimeBoxDialog(getActivity()).builder();
            timeBoxDialog.setTitle(ResourceUtils.getStringRes(R.string.light_make_delete));
            timeBoxDialog.setNegativeButton(ResourceUtils.getStringRes(R.string.public_cancel), null);
            timeBoxDialog.setPositiveButton(ResourceUtils.getStringRes(R.string.delete), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isAllMake = true;
                    // Removes the database rows for this page and device address, then drops the
                    // bean so refreshAdapterData, through loadPageData, recreates 12 empty slots.
                    LightNewCustomBean currentBean = getCurrentBean();
                    LogUtil.e("dataInPage ==============   " + currentBean);
                    if (currentBean != null) {
                        // 直接删除
                        SQLite.delete().from(LightNewCustomBean.class).where(LightNewCustomBean_Table.index.eq(page))
                                .and(LightNewCustomBean_Table.bluetooth_address.eq(DeviceManager.getInstance().getDeviceAddress())).execute();
                        pageMap.remove(page);
                        refreshAdapterData();
                    }
                    // 清除像素点
                    CmdManager.clearLightPage(page);
                }
            });
            timeBoxDialog.show();
        } else {
            ToastUtil.showToast(getString(R.string.device_not_connect));
        }

    }


    /**
     * Sticky, so a selection posted before registration is still delivered; removing it afterwards
     * stops it being applied again on the next registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LightMakeSelectEvent event) {
        isAllMake = false;
        handleSelectEvent(event);
        EventBusUtils.removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(BlueConnectEvent event) {
        LogUtil.e("BlueConnectEvent =================   " + event);
        // Only the model's index is reset to 0; the fragment's page field keeps its value, and
        // onLoadData updates whichever page that is.
        LightMakeNewModel.getInstance().setIndex(0);
        requestLightData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(BlueChangeDeviceEvent event) {
        LogUtil.e("BlueChangeDeviceEvent =================   " + event);
        LightMakeNewModel.getInstance().setIndex(0);
        requestLightData();
    }

    /**
     * Multi-picture and multi-animation beans go into clickPos as is; a picture or animation bean
     * calls fillPlaceholders and goes to slot 0 only when the adapter hasSpecialType; any other
     * type always calls fillPlaceholders and goes to slot 0.
     */
    public void handleSelectEvent(LightMakeSelectEvent event) {
        LogUtil.e("选择的类型     " + event.getPixelBean().getType() + "           " + event.getPixelBean().getIsMulti() + "   " + adapter.hasSpecialType());
        if (event.getPixelBean().isPicOrAniType() || event.getPixelBean().isMultiAniType() || event.getPixelBean().isMultiPicType()) {
            if (event.getPixelBean().isPicOrAniType() && adapter.hasSpecialType()) {
                adapter.fillPlaceholders();
                clickPos = 0;
            }
        } else {
            adapter.fillPlaceholders();
            clickPos = 0;
        }
        adapter.setData(clickPos, event.getPixelBean());
        syncCurrentBean();
    }

    /**
     * 发送图片
     */
    private void makeCurrentPage() {
        if (!DeviceFunction.getInstance().isConnected()) {
            ToastUtil.showToast(getString(R.string.device_not_connect));
            return;
        }
        if (!DeviceFunction.getInstance().isConnected()) {
            ToastUtil.showToast(getString(R.string.device_not_connect));
            return;
        }
        // Nothing is sent when the adapter reports no valid items.
        if (adapter.countValidItems() <= 0)
            return;
        // Sends the full 12-slot list for the current page.
        LightMakeNewModel.getInstance().startSending(adapter.getData(), true, page);
    }


    private void setSpanCount9(int count) {
        // Only a GridLayoutManager is changed; spacing is rebuilt for the new column count and all
        // items are rebound.
        RecyclerView.LayoutManager layoutManager = rv_imager_list.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanCount(count);
            updateSpacing();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 切换横竖屏
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Phones keep three columns, so only tablets are changed here.
        boolean isPad = CommonUtil.isTablet(getContext());
        if (isPad) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setSpanCount9(6);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                setSpanCount9(3);
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    private List<PixelBean> loadPageData(int page) {
        // The lookup uses the page field through getCurrentBean; the parameter is only written
        // into a newly created bean, which is why callers pass the current page.
        LightNewCustomBean currentBean = getCurrentBean();
        List<PixelBean> pixelBeanList = new ArrayList<>();
        if (currentBean == null) {
            currentBean = new LightNewCustomBean();
            for (int i = 0; i < 12; i++) {
                pixelBeanList.add(new PixelBean());
            }
            // A missing page is created as 12 null entries and stored in pageMap, so the next call
            // finds a bean.
            currentBean.setData(JSON.toJSONString(toCloudDataList(pixelBeanList)));
            currentBean.setBluetooth_address(DeviceManager.getInstance().getDeviceAddress());
            currentBean.setIndex(page);
            pageMap.put(page, currentBean);
        } else {
            // Null entries become empty PixelBeans, so every slot keeps its position; a null parse
            // result returns an empty list, which refreshAdapterData ignores.
            List<byte[]> parseArray = JSON.parseArray(currentBean.getData(), byte[].class);
            if (parseArray != null) {
                for (byte[] bytes : parseArray) {
                    if (bytes == null) {
                        pixelBeanList.add(new PixelBean());
                    } else {
                        pixelBeanList.add(PixelBean.initWithCloudData(bytes));
                    }
                }
            }
        }
        return pixelBeanList;
    }

    /**
     * Serialises the adapter's list into the current page's bean in memory; database writes and
     * device commands are not made here.
     */
    private void syncCurrentBean() {
        LightNewCustomBean currentBean = getCurrentBean();
        LogUtil.e("updateList      " + currentBean + "    " + page + "     " + pageMap.size());
        if (currentBean == null) {
            currentBean = new LightNewCustomBean();
            currentBean.setData(JSON.toJSONString(toCloudDataList(adapter.getData())));
            currentBean.setBluetooth_address(DeviceManager.getInstance().getDeviceAddress());
            currentBean.setIndex(page);
            pageMap.put(page, currentBean);
        } else {
            currentBean.setData(JSON.toJSONString(toCloudDataList(adapter.getData())));
        }
    }

    private LightNewCustomBean getCurrentBean() {
        return (LightNewCustomBean) pageMap.get(page);
    }

    /**
     * Empty slots, with null data, are stored as null so that indexes survive the JSON round trip.
     */
    private List toCloudDataList(List<PixelBean> pixelBeans) {
        List<byte[]> bytesList = new ArrayList<>();
        for (PixelBean pixelBean : pixelBeans) {
            if (pixelBean.getData() == null) {
                bytesList.add(null);
            } else {
                bytesList.add(pixelBean.pixelToBytes());
            }
        }
        return bytesList;
    }

    @Override
    public void onLoadData(List list) {
        // Pages missing from pageMap take the loaded bean; the current page gets its data
        // overwritten; other pages already in memory keep their unsent edits. Example: with page 0
        // shown and page 1 edited, a loaded bean for page 1 is ignored.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                LightNewCustomBean loadedBean = (LightNewCustomBean) list.get(i);
                LightNewCustomBean currentBean = (LightNewCustomBean) pageMap.get(loadedBean.getIndex());
                if (currentBean == null) {
                    pageMap.put(loadedBean.getIndex(), loadedBean);
                } else if (loadedBean.getIndex() == page) {
                    currentBean.setData(loadedBean.getData());
                }
            }
            refreshAdapterData();
            updatePageIndicator(page);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Primitive fields go into the Bundle; pageMap is stored in InstanceStateStore under the
        // key that standardLoad reads back.
        outState.putInt("clickPos", clickPos);
        outState.putInt("page", page);
        outState.putBoolean("isAllMake", isAllMake);
        InstanceStateStore.getInstance().save(pageMap, "pageMap", this);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restores the fields saved in onSaveInstanceState and resets the light-making command
        // state when the fragment is recreated.
        if (savedInstanceState != null) {
            page = savedInstanceState.getInt("page");
            clickPos = savedInstanceState.getInt("clickPos");
            isAllMake = savedInstanceState.getBoolean("isAllMake");
            CmdManager.resetLightMake();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onTimeSelected(int timeID) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches registerIfNeeded in standardLoad.
        EventBusUtils.unregister(this);
        if (adapter != null) {
            adapter.stopAnimations();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ImageUpdateEvent event) {
        // Treats the page as finished and reloads saved pixels from the model.
        isAllMake = true;
        requestLightData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LightIndexEvent event) {
        // Page changes from outside go through the same connection, readiness and unsent-edit
        // checks as the indicator taps.
        switchPage(event.getIndex());
    }

    private void updateSpacing() {
        // Only one decoration is ever added by addItemSpacing, so removing index 0 stops offsets
        // stacking after each rotation.
        if (rv_imager_list.getItemDecorationCount() > 0) {
            rv_imager_list.removeItemDecorationAt(0);
        }
        boolean isTablet = CommonUtil.isTablet(getContext());
        if (isTablet) {
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Width available to the grid is the screen width minus 30 dp, with 60 dp per
                // item.
                int spacing = calcItemSpacing(6, 60, WindowUtil.getScreenWidth() - DensityUtil2.dp2px(getContext(), 30));
                addItemSpacing(spacing);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                int spacing = calcItemSpacing(3, 60, WindowUtil.getScreenWidth() - DensityUtil2.dp2px(getContext(), 30));
                addItemSpacing(spacing);
            }
        } else {
            int spacing = calcItemSpacing(3, 60, WindowUtil.getScreenWidth() - DensityUtil2.dp2px(getContext(), 30));
            addItemSpacing(spacing);
        }
    }

}
