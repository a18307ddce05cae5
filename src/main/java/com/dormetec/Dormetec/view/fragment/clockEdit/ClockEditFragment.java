/*
 * Lets the user build a clock face from a background picture plus display items picked in a
 * classify dialog, each of which then has its font set. Three EventBus handlers change the shared
 * state: a gallery result sets fileId, a ClockEditItemEvent appends a new entry and turns on font
 * mode, and a ClockFontParams event fills that entry and turns font mode off. Each handler ends in
 * updateViews, which rebuilds the preview list and the item list from fileId and infoList.
 * updateViews dereferences the injected views and itemAdapter, so it must not run before
 * standardLoad.
 */
package com.dormetec.Dormetec.view.fragment.clockEdit;

import com.dormetec.Dormetec.event.ClockFontParams;
import com.dormetec.Dormetec.event.ClockEditItemEvent;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.fragment.clockEdit.model.ClockEditModel;
import com.dormetec.Dormetec.view.fragment.clockEdit.view.ClockEditClassifyDialog;
import com.dormetec.Dormetec.view.fragment.clockEdit.view.ClockEditFontView;
import com.dormetec.Dormetec.view.fragment.clockEdit.view.ClockEditImageView;
import com.dormetec.Dormetec.view.fragment.clockEdit.view.ClockEditItemAdapter;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.NetworkPixelBeanEvent;

@ContentView(R.layout.fragment_clock_edit)
public class ClockEditFragment extends BaseFragment {

    private String logTag = this.getClass().getSimpleName();

    private ClockEditItemAdapter itemAdapter;

    /**
     * The same singleton instance that ClockEditClassifyDialog reads its classify and item lists
     * from.
     */
    public ClockEditModel model = ClockEditModel.getInstance();

    @ViewInject(R.id.clock_edit_layout)
    ConstraintLayout clock_edit_layout;

    @ViewInject(R.id.clock_edit_dialog_background)
    StrokeImageView backgroundView;

    @ViewInject(R.id.clock_edit_dialog_current)
    ClockEditImageView imageView;

    @ViewInject(R.id.clock_edit_dialog_selected)
    ClockEditFontView fontView;

    /**
     * Points at the entry most recently added by a ClockEditItemEvent; the ClockFontParams handler
     * writes position, size, fileId and type into it.
     */
    public ClockEditImageView.ClockEditInfo currentInfo;

    @ViewInject(R.id.clock_edit_dialog_recycler_view)
    RecyclerView recyclerView;

    /**
     * Entries the user has added, in insertion order; they appear in both the preview and the item
     * list.
     */
    private List<ClockEditImageView.ClockEditInfo> infoList = new ArrayList<>();

    //图案
    private String fileId = "";
    //字体模式
    private boolean fontEditMode = false;

    @Event(value = R.id.clock_edit_dialog_background)
    public void onClick(View view) {
        LogUtils.logDebug(logTag, "onClick");
        switch (view.getId()) {
            case R.id.clock_edit_dialog_background:
                // The chosen picture comes back later as a sticky NetworkPixelBeanEvent, handled
                // at the end of this class.
                JumpControl.create().setGalleryEnum(GalleryEnum.NETWORK_GALLERY)
                        .openImportGallery(itb);
                break;
            default:
                break;
        }
    }

    @Override
    public void returnLoad(boolean isStartFragment) {

    }

    @Override
    protected void lazyLoad() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in standardLoad, so the @Subscribe handlers stop receiving
        // events once the fragment is destroyed.
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ClockEditItemEvent message) {
        // Font mode shows the font view instead of the item list until the font is confirmed or a
        // ClockFontParams event arrives.
        fontEditMode = true;
        ClockEditImageView.ClockEditInfo editInfo = new ClockEditImageView.ClockEditInfo();
        editInfo.item = message.item;
        infoList.add(editInfo);
        currentInfo = editInfo;
        updateViews();
    }

    @Override
    protected void standardLoad() {
        // Registration happens here, so events posted before standardLoad are not received, except
        // the sticky gallery event.
        EventBusUtils.registerIfNeeded(this);
        //RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        itemAdapter = new ClockEditItemAdapter();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(itemAdapter);
        itemAdapter.bindToRecyclerView(recyclerView);
        itemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ClockEditImageView.ClockEditInfo info = itemAdapter.getItem(position);
                // Only the trailing placeholder added by updateViews has a null item; tapping an
                // existing entry does nothing.
                if (info.item == null) {
                    ClockEditClassifyDialog dialog = new ClockEditClassifyDialog();
                    dialog.show(getChildFragmentManager(), "");
                }
            }
        });
        //fontView
        fontView.setClockEditFont(new ClockEditFontView.IClockEditFont() {
            @Override
            public void onFontConfirmed() {
                // Leaving font mode brings the item list back.
                fontEditMode = false;
                updateViews();
            }
        });
        updateViews();
    }

    /**
     * Rebuilds every view from fileId, infoList and fontEditMode rather than patching it. With a
     * background set and two entries, the preview gets three infos, background first, and the
     * adapter gets the two entries plus one placeholder.
     */
    private void updateViews() {
        List<ClockEditImageView.ClockEditInfo> dataList = new ArrayList<>();
        // A background entry is added only once a gallery result has set fileId.
        if (!TextUtils.isEmpty(fileId)) {
            ClockEditImageView.ClockEditInfo info = new ClockEditImageView.ClockEditInfo();
            info.fileId = fileId;
            dataList.add(info);
        }
        dataList.addAll(infoList);
        imageView.setDataList(dataList);
        LogUtils.logDebug(logTag, "fontEditMode " + fontEditMode);
        if (fontEditMode) {
            fontView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            fontView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        //itemAdapter
        List<ClockEditImageView.ClockEditInfo> dataSource = new ArrayList<>();
        dataSource.addAll(infoList);
        // The empty trailing info is the "add" row; its null item makes a click open the classify
        // dialog.
        dataSource.add(new ClockEditImageView.ClockEditInfo());
        itemAdapter.setNewData(dataSource);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ClockFontParams message) {
        fontEditMode = false;
        // currentInfo is the object stored in infoList, so these writes show up in the next
        // preview rebuild.
        currentInfo.x = message.x;
        currentInfo.y = message.y;
        currentInfo.width = message.width;
        currentInfo.height = message.height;
        currentInfo.fileId = message.fileId;
        currentInfo.type = message.type;
        updateViews();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessage(NetworkPixelBeanEvent message) {
        //图案
        fileId = message.pixelBean.getFileID();
        backgroundView.setImageViewWithFileId(fileId);
        updateViews();
        // Removing the consumed sticky event keeps it from being delivered again on a later
        // registration.
        EventBusUtils.removeStickyEvent(message);
    }
}
