/*
 * Shows an editable list of part types for one slot: a header row followed by nine named types.
 * The parent calls the setters before the fragment loads, because standardLoad builds the adapter
 * from the cloud data, selected index and switch state they store. Tapping a row, changing the
 * switch or receiving a gallery pick through PixelBeanEvent posts a PartsUpdateEvent with the
 * switch state, position and pixel bytes, which PartsSettingsFragment applies to its current slot.
 * Close and back are refused with a toast while no picture has arrived and the header row is
 * selected.
 */
package com.dormetec.Dormetec.view.fragment.more.parts;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ToastUtil;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.more.parts.view.PartsSettingsEditAdapter;
import com.dormetec.Dormetec.view.fragment.more.parts.view.PartsTypeItem;

import com.dormetec.Dormetec.event.PartsUpdateEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.PixelBeanEvent;

import com.dormetec.Dormetec.view.base.TitleBarListener;

@ContentView(R.layout.fragment_parts_settings_edit)
public class PartsSettingsEditFragment extends BaseFragment {
    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;

    private PartsSettingsEditAdapter partsAdapter;

    /**
     * Raw picture bytes for the slot, turned into a PixelBean in standardLoad; null means the slot
     * has no picture yet.
     */
    private byte[] cloudPixelData;
    /**
     * Adapter position of the chosen row; 0 is the header item inserted at the front of the list,
     * not one of the named types.
     */
    private int selectedIndex;
    /**
     * Becomes true once non-null data arrives through the setter or a gallery event, and nothing
     * here sets it back to false.
     */
    private boolean hasPixelData;
    /**
     * Switch state passed to the adapter at load and carried in every PartsUpdateEvent this
     * fragment posts.
     */
    private boolean isModified;

    public void setModified(boolean isModified) {
        this.isModified = isModified;
    }

    public void setCloudPixelData(byte[] cloudPixelData) {
        this.cloudPixelData = cloudPixelData;
        // A null argument leaves hasPixelData unchanged, so data seen earlier still counts for the
        // back check.
        if (cloudPixelData != null) {
            hasPixelData = true;
        }
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    protected void lazyLoad() {
        // Tapping the preview image opens the import gallery; the picked picture comes back as a
        // PixelBeanEvent handled in onMessage.
        partsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_show:
                        JumpControl.create().setGalleryEnum(GalleryEnum.OTHER_NORMAL_GALLERY).openImportGallery(itb);
                        break;
                    default:
                        break;

                }
            }
        });
        partsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Moves the highlight and records the position for the back check, then posts the
                // adapter's current bytes with isFromGallery set to false.
                partsAdapter.setSelectedPosition(position);
                selectedIndex = position;
                EventBusUtils.post(new PartsUpdateEvent(isModified, position, partsAdapter.getPixelBytes(), false));
            }
        });
        partsAdapter.setListener(new PartsSettingsEditAdapter.OnButChangeListener() {
            @Override
            public void onButtonChanged(int i, boolean isModify) {
                isModified = isModify;
                EventBusUtils.post(new PartsUpdateEvent(isModified, partsAdapter.getSelectedPosition(), partsAdapter.getPixelBytes(), false));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerIfNeeded in standardLoad; clearing the title bar listener drops the
        // back handler set in returnLoad, which refers to this fragment.
        EventBusUtils.unregister(this);
        itb.setTitleBarListener(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(PixelBeanEvent event) {
        PixelBean bean = event.pixelBean;
        if (bean != null) {
            hasPixelData = true;
            partsAdapter.setPixelBean(bean);
            partsAdapter.setSelectedPosition(0);
            EventBusUtils.post(new PartsUpdateEvent(this.isModified, 0, event.pixelBean.pixelToBytes(), true));
        }
        EventBusUtils.removeStickyEvent(event);
    }

    @Override
    public void returnLoad(boolean show) {
        itb.setBottomBarVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.common_edit));
        itb.setPlusVisibility(View.GONE);
        // Close and back apply the same rule: show a toast only when no picture data has arrived
        // and row 0 is selected; otherwise call FragmentUtils.setBackEnabled(false).
        itb.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!hasPixelData && selectedIndex == 0) {
                    ToastUtil.showToast(getString(R.string.parts_edit_cannot_empty));
                }else{
                    FragmentUtils.setBackEnabled(false);
                }

            }
        });
        itb.setTitleBarListener(new TitleBarListener() {
            @Override
            public void onBack() {
                if (!hasPixelData && selectedIndex == 0) {
                    ToastUtil.showToast(getString(R.string.parts_edit_cannot_empty));
                }else{
                    FragmentUtils.setBackEnabled(false);
                }

            }
        });
    }

    @Override
    protected void standardLoad() {
        EventBusUtils.registerIfNeeded(this);
        rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
        // Nine names in display order; once the header is inserted at 0, name k sits at adapter
        // position k + 1, so battery (k = 3) is at position 4.
        int[] nameIds = {
                R.string.parts_edit_date_and_time,
                R.string.parts_edit_bluetooth_point,
                R.string.parts_edit_text,
                R.string.parts_edit_battery,
                R.string.parts_edit_temperature,
                R.string.parts_edit_setiment_index,
                R.string.parts_edit_weather,
                R.string.parts_edit_humidity,
                R.string.parts_edit_storage_capacity,
        };
        List<PartsTypeItem> partsNames = new ArrayList<>();
        for (int i = 0; i < nameIds.length; i++) {
            int nameId = nameIds[i];
            PartsTypeItem partsTypeItem = new PartsTypeItem();
            partsTypeItem.setTitle(getString(nameId));
            partsNames.add(partsTypeItem);

        }
        PartsTypeItem partsTypeItem = new PartsTypeItem();
        // Item type 1 marks the header row; adding it at index 0 shifts every named item down by
        // one.
        partsTypeItem.setItemType(1);
        partsNames.add(0, partsTypeItem);
        PixelBean bean = null;
        // Without cloud data the adapter receives a null bean.
        if (cloudPixelData == null) {
            bean = null;
        } else {
            bean = PixelBean.initWithCloudData(cloudPixelData);
        }
        partsAdapter = new PartsSettingsEditAdapter(partsNames, bean);
        rv_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Puts a 1dp gap above every row.
                outRect.top = DensityUtil2.dp2px(GlobalApplication.getInstance(), 1);
                parent.getChildAdapterPosition(view);

            }
        });
        // Uses the switch state and index set by the parent before load; scrolling brings the
        // preselected row into view.
        partsAdapter.setSwitchEnabled(this.isModified);
        rv_list.setAdapter(partsAdapter);
        partsAdapter.setSelectedPosition(selectedIndex);
        rv_list.scrollToPosition(selectedIndex);
    }

}
