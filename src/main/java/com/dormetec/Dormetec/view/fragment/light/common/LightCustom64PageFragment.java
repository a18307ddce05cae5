/*
 * Shows one page of stored custom light images as a grid whose last cell is a placeholder that
 * opens the image gallery. Content comes through the shared LightMake64Model. A PageChangeEvent
 * for this page makes reloadPixels ask the model to load that page's id list, and the model
 * answers through onLoadData. Tapping an image offers show, replace or delete. A gallery result
 * arrives as LightMakeSelectEvent and is either stored as a new image at the next index or written
 * over the selected one, then saved to the database and sent to the device. Rows are keyed by
 * page, index and the device's Bluetooth address.
 */
package com.dormetec.Dormetec.view.fragment.light.common;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;

import com.dormetec.Dormetec.event.PageChangeEvent;
import com.dormetec.Dormetec.event.LightMakeSelectEvent;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.light.LightCustom64Bean;
import com.dormetec.Dormetec.bean.light.LightCustom64Bean_Table;
import com.dormetec.Dormetec.bluetooth.DeviceManager;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.light.common.adapter.LightCustom64Adapter;
import com.dormetec.Dormetec.view.fragment.light.common.view.ILightCustom64View;
import com.dormetec.Dormetec.view.fragment.light.model.LightMake64Model;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_img)
public class LightCustom64PageFragment extends BaseFragment implements ILightCustom64View {

    @ViewInject(R.id.rv_imager_list)
    RecyclerView rv_imager_list;
    private LightCustom64Adapter adapter;
    /**
     * Fixed page number 0..2 set by the host at creation; event handlers compare it with the
     * model's current page to decide whether this instance should act.
     */
    private int pageIndex;

    /**
     * Looks up the stored row for the model's current page, the given index and the connected
     * device's address; querySingle gives null when no row matches.
     */
    private LightCustom64Bean findBean(int maxIndex) {
        LightCustom64Bean lightCustomBean = SQLite.select().from(LightCustom64Bean.class)
                .where(LightCustom64Bean_Table.page.eq(LightMake64Model.getInstance().getPage()))
                .and(LightCustom64Bean_Table.index.eq(maxIndex))
                .and(LightCustom64Bean_Table.bluetooth_address.eq(DeviceManager.getInstance().getDeviceAddress()))
                .querySingle();

        return lightCustomBean;
    }

    /**
     * Adapter position of the last tapped cell, read when the gallery result arrives; it defaults
     * to 0, so with only the placeholder present (size 1) the default already counts as the
     * placeholder.
     */
    private int selectedPosition;

    @Override
    protected void lazyLoad() {


    }

    @Override
    protected void standardLoad() {
        // Subscribes as soon as the view is built, so a sticky PageChangeEvent already waiting for
        // this page is delivered on registration.
        EventBusUtils.registerIfNeeded(this);

        // the trailing "last" item is the placeholder that opens the gallery
        List<LightCustom64Bean> list = new ArrayList<LightCustom64Bean>();
        LightCustom64Bean bean = new LightCustom64Bean();
        bean.setLast(true);
        list.add(bean);
        adapter = new LightCustom64Adapter(list);
        adapter.setHasStableIds(true);
        // The column count depends on device form and orientation; see getSpanCount.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), getSpanCount());
        rv_imager_list.setLayoutManager(gridLayoutManager);
        rv_imager_list.setHasFixedSize(true);
        rv_imager_list.setAdapter(adapter);
        rv_imager_list.setHasFixedSize(true);
        // Every cell gets the same spacing whatever its position: 40 dp in pixels on the right and
        // half that on top, e.g. 120 px and 60 px at density 3.
        rv_imager_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int px10 = DensityUtil2.dp2px(GlobalApplication.getInstance(), 40);
                int spanIndex = parent.getChildLayoutPosition(view);
                outRect.top = px10 / 2;
                outRect.right = px10;
            }
        });
        adapter.setOnItemClickListener(createItemClickListener());
        adapter.bindToRecyclerView(rv_imager_list);
    }

    @Override
    public void returnLoad(boolean isLoadMore) {

    }

    /**
     * Runs on the posting thread; only the page whose index matches reloads and clears the sticky
     * event, while pages with other indexes leave it in place.
     */
    @Subscribe(sticky = true)
    public void onMessageEvent(PageChangeEvent pageChangeEvent) {
        if (pageChangeEvent.getPage() == pageIndex) {
            reloadPixels(pageChangeEvent.isShowLoading());
            EventBusUtils.removeStickyEvent(pageChangeEvent);
        }
    }

    /**
     * Shows the loading indicator only when asked and no send is running. It picks the id list by
     * the model's current page (0 gives list 0, 1 gives list 1, anything else list 2), and the
     * model replies through onLoadData.
     */
    public void reloadPixels(boolean showLoading) {
        if (showLoading&&!LightMake64Model.getInstance().isSending())
            itb.showLoading("");
        List<Integer> idList;
        if (LightMake64Model.getInstance().getPage() == 0) {
            idList = LightMake64Model.getInstance().getIdList0();
        } else if (LightMake64Model.getInstance().getPage() == 1) {
            idList = LightMake64Model.getInstance().getIdList1();
        } else
            idList = LightMake64Model.getInstance().getIdList2();
        System.out.println("idList       " + idList.size());
        LightMake64Model.getInstance().loadData(this, LightMake64Model.getInstance().getPage(), idList);

    }

    /**
     * Unsupported devices get a toast and nothing changes. The placeholder opens the import
     * gallery directly, while a real image opens a three-choice dialog. selectedPosition is
     * recorded first so the later LightMakeSelectEvent knows which cell it targets.
     */
    private BaseQuickAdapter.OnItemClickListener createItemClickListener() {
        return new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!DeviceFunction.getInstance().isSupported()) {
                    ToastUtil.showToast(getString(R.string.text_not_supoort_function));
                    return;
                }
                selectedPosition = position;
                LightCustom64Bean item = (LightCustom64Bean) adapter.getItem(position);
                if (item.isLast()) {
                    JumpControl.create().setGalleryEnum(GalleryEnum.LIGHT_MAKE_PIC_FRAME_GALLERY_64).openImportGallery(itb);
                } else {
                    final TimeBoxDialog dialog = new TimeBoxDialog(getActivity()).builder().setCanceledOnTouchOutside(true).setCancelable(true);
                    dialog.addItem(getString(R.string.text_page_new_file_rules_go_see), "", new TimeBoxDialog.OnItemClickListener() {
                        @Override
                        public void onClick(int position) {
                            LogUtil.e("f查看 =========   " + item.getIndex());
                            // Asks the device to show this stored image, addressed by current page
                            // and image index.
                            CmdManager.showLightCustomImage(LightMake64Model.getInstance().getPage(), item.getIndex());
                        }
                    });
                    dialog.addItem(getString(R.string.text_lightcustom_button_replace), "", new TimeBoxDialog.OnItemClickListener() {
                        @Override
                        public void onClick(int position2) {
                            // Records this cell again so the gallery result replaces it instead of
                            // adding a new image.
                            selectedPosition = position;
                            JumpControl.create().setGalleryEnum(GalleryEnum.LIGHT_MAKE_PIC_FRAME_GALLERY_64).openImportGallery(itb);
                        }
                    });
                    dialog.addItem(getString(R.string.text_page_administration_delete), "", new TimeBoxDialog.OnItemClickListener() {
                        @Override
                        public void onClick(int position3) {
                            showDeleteDialog(position);
                        }
                    });
                    dialog.show();
                }
            }
        };
    }

    /**
     * On confirm, the placeholder position is refused. Otherwise the steps run in order: the
     * device is told to delete, the index leaves the model's id list, the database row is deleted
     * and the cell is removed.
     */
    private void showDeleteDialog(int position) {
        new TimeBoxDialog(getActivity()).builder().setCanceledOnTouchOutside(true).setCancelable(true).setMsg(getActivity().getString(R.string.text_are_you_sure_to_delete))
                .setPositiveButton(getActivity().getString(R.string.text_page_administration_delete), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (position != adapter.getData().size() - 1) {
                            LightCustom64Bean item = (LightCustom64Bean) adapter.getItem(position);
                            CmdManager.deleteLightCustomImage(LightMake64Model.getInstance().getPage(), item.getIndex());
                            LightMake64Model.getInstance().removeId(LightMake64Model.getInstance().getPage(), item.getIndex());
                            item.delete();
                            adapter.remove(position);
                        }
                    }
                }).setNegativeButton("", null)
                .show();
    }

    /**
     * Tablets in landscape get 6 columns; tablets in portrait and all phones get 3.
     */
    private int getSpanCount() {
        if (CommonUtil.isTablet(getContext())) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                return 6;
            else
                return 3;
        }
        return 3;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only tablets re-layout here; phones keep their starting span, and orientations other
        // than landscape or portrait leave it unchanged.
        if (CommonUtil.isTablet(getContext()))
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

                setSpanCount8(6);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

                setSpanCount8(3);
            }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Applies the new column count and redraws every cell, doing nothing when the layout manager
     * is not a grid.
     */
    private void setSpanCount8(int spanCount) {
        RecyclerView.LayoutManager manager = rv_imager_list.getLayoutManager();

        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanCount(spanCount);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Unsupported devices get a toast. A confirmed clear deletes every row for the model's current
     * page and this device address, empties that page's id list and tells the device to clear the
     * page. It then resets the grid to just the placeholder.
     */
    public void clearAll() {
        if (!DeviceFunction.getInstance().isSupported()) {
            ToastUtil.showToast(getString(R.string.text_not_supoort_function));
            return;
        }
        TimeBoxDialog timeBoxDialog = new TimeBoxDialog(getActivity()).builder();
        timeBoxDialog.setTitle(ResourceUtils.getStringRes(R.string.text_are_you_sure_to_delete)).setNegativeButton(ResourceUtils.getStringRes(R.string.text_operate_dialog_cancel), null)
                .setPositiveButton(ResourceUtils.getStringRes(R.string.text_operate_dialog_sure), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SQLite.delete().from(LightCustom64Bean.class)
                                .where(LightCustom64Bean_Table.page.eq(LightMake64Model.getInstance().getPage()))
                                .and(LightCustom64Bean_Table.bluetooth_address.eq(DeviceManager.getInstance().getDeviceAddress()))
                                .execute();
                        LightMake64Model.getInstance().clearIdList(LightMake64Model.getInstance().getPage());
                        CmdManager.clearLightCustomPage(LightMake64Model.getInstance().getPage());
                        List<LightCustom64Bean> list = new ArrayList<LightCustom64Bean>();
                        LightCustom64Bean bean = new LightCustom64Bean();
                        bean.setLast(true);
                        list.add(bean);
                        adapter.setNewData(list);
                    }
                });
        timeBoxDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LightMakeSelectEvent event) {
        // Every page instance receives the gallery result, so all but the one matching the model's
        // current page return early.
        if (LightMake64Model.getInstance().getPage() != pageIndex)
            return;
        // the placeholder was selected: store as a new image, otherwise replace the selected one
        if (selectedPosition == adapter.getData().size() - 1) {
            // The limit of 32 is checked against the model's total count before anything is
            // stored.
            if (LightMake64Model.getInstance().getTotalCount() >= 32) {
                ToastUtil.showToast(ResourceUtils.getStringRes(R.string.text_light_make_file_save_count_limit_tip));
                return;
            }
            // A new image takes one past the model's max index, e.g. max 4 gives 5; a leftover row
            // at that index for this page and device is updated instead of inserting another.
            int maxIndex = LightMake64Model.getInstance().getMaxIndex() + 1;
            LightCustom64Bean b = findBean(maxIndex);
            if (b != null) {
                b.setBluetooth_address(DeviceManager.getInstance().getDeviceAddress());
                b.setPage(LightMake64Model.getInstance().getPage());
                b.setIndex(maxIndex);
                b.setData(event.getPixelBean().pixelToBytes());
                b.update();
            } else {
                b = new LightCustom64Bean();
                b.setBluetooth_address(DeviceManager.getInstance().getDeviceAddress());
                b.setPage(LightMake64Model.getInstance().getPage());
                b.setIndex(maxIndex);
                b.setData(event.getPixelBean().pixelToBytes());
                b.save();
            }
            // Inserted just before the placeholder so the placeholder stays last.
            adapter.addData(adapter.getData().size() - 1, b);
            // The last argument is false for a new image here and true for a replacement below.
            LightMake64Model.getInstance().sendEditedPixel(event.getPixelBean(), maxIndex, false);
        } else {
            LightCustom64Bean item = (LightCustom64Bean) adapter.getItem(selectedPosition);
            item.setData(event.getPixelBean().pixelToBytes());
            // An id of 0 is treated as a row never saved, so it is inserted rather than updated.
            if (item.get_id() == 0)
                item.save();
            else item.update();
            adapter.notifyItemChanged(selectedPosition);
            LightMake64Model.getInstance().sendEditedPixel(event.getPixelBean(), item.getIndex(), true);
        }
        // Removes the event from the sticky store so a later registration does not receive it
        // again.
        EventBusUtils.removeStickyEvent(event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        // The adapter is null if the view was never built, hence the check before stopping its
        // animations.
        if (adapter != null)
            adapter.stopAnimations();

    }

    @Override
    public void onLoadData(List<LightCustom64Bean> beans) {
        // A null result becomes an empty list; the placeholder is appended to the passed list in
        // place so it is always the last cell.
        if (beans == null)
            beans = new ArrayList<>();
        LightCustom64Bean bean = new LightCustom64Bean();
        bean.setLast(true);
        beans.add(bean);
        adapter.setNewData(beans);
        // The loading indicator stays up while the model is still sending.
        if(!LightMake64Model.getInstance().isSending())
            itb.hideLoading();
    }

    /**
     * Returns this so the host can chain it onto newInstance.
     */
    public LightCustom64PageFragment setPageIndex(int index) {
        this.pageIndex = index;
        return this;
    }
}
