/*
 * Shows a filter list in a dialog and turns the user's taps into a three-part selection held as
 * decimal strings: a size sum, a type choice and a power-on choice. The host sets the gallery
 * enum, an optional starting selection and the listener before the view is created. onCreateView
 * then builds the rows and checks them from that selection or from the stored preference string,
 * then binds CloudGalleriaFilterAdapter. Each tap updates both the rows' check flags and
 * sizeSelection, and the OK button hands the three numbers to the listener only when they differ
 * from the stored string.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.galleria;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.bean.cloud.CloudFilterSectionBean;
import com.dormetec.Dormetec.bean.cloud.CloudFilterSectionEntity;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.view.activity.ImportGalleryActivity;

import com.dormetec.Dormetec.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.common.util.LogUtil;

public class CloudGalleriaFilterDialog extends DialogFragment {
    /**
     * Holds three decimal strings: [0] is the sum of the checked size values (31 for the all-sizes
     * row), and [1] and [2] are 0 or 1 for the type and power-on sections. An array passed through
     * setSelection is the same array the taps update in place.
     */
    private String[] sizeSelection;
    private CloudGalleriaFilterAdapter filterAdapter;
    private GalleryEnum galleryEnum;
    private ICloudGalleriaFilterView filterView;

    public void setGalleryEnum(GalleryEnum galleryEnum) {
        this.galleryEnum = galleryEnum;
    }

    /**
     * Must be called before the view is created if this selection is to seed the checks, or
     * initCheck reads the stored preference instead. The array needs at least three numeric
     * entries.
     */
    public void setSelection(String[] sizeSelection) {
        this.sizeSelection = sizeSelection;
    }

    /**
     * Optional: without a listener the OK button only dismisses.
     */
    public void setFilterView(ICloudGalleriaFilterView filterView) {
        this.filterView = filterView;
    }

    /**
     * Counts every checked type 1 row, the all-sizes row (size type 31) included.
     */
    private int countCheckedSizes() {
        int count = 0;
        for (CloudFilterSectionEntity data : filterAdapter.getData()) {
            if (data.t != null && data.t.getType() == 1 && data.t.isCheck()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Flips the check of each type 1 row whose size type equals t; each size type appears once in
     * the built list, so this toggles just the tapped size.
     */
    private void toggleSizeType(int t) {
        for (CloudFilterSectionEntity filterSectionEntity : filterAdapter.getData()) {
            if (filterSectionEntity.t != null && filterSectionEntity.t.getType() == 1) {
                if (filterSectionEntity.t.getSizeType() == t) {
                    filterSectionEntity.t.setCheck(!filterSectionEntity.t.isCheck());
                }
            }
        }
    }

    /**
     * Clears every size row, so the all-sizes row can then be checked alone.
     */
    private void uncheckType1() {
        for (CloudFilterSectionEntity filterSectionEntity : filterAdapter.getData()) {
            if (filterSectionEntity.t != null && filterSectionEntity.t.getType() == 1) {
                filterSectionEntity.t.setCheck(false);
            }
        }
    }

    /**
     * Type 2 and type 3 sections are single choice: their tap handlers clear the whole section
     * through these helpers and then check the tapped row.
     */
    private void uncheckType2() {
        for (CloudFilterSectionEntity data : filterAdapter.getData()) {
            if (data.t != null && data.t.getType() == 2) {
                data.t.setCheck(false);
            }
        }
    }

    private void uncheckType3() {
        for (CloudFilterSectionEntity data : filterAdapter.getData()) {
            if (data.t != null && data.t.getType() == 3) {
                data.t.setCheck(false);
            }
        }
    }

    /**
     * Applies a tap on a size row and returns the new size sum. Tapping the all-sizes row makes it
     * the only checked size. Tapping a single size first clears the all-sizes row, then toggles
     * the tapped size if more than one size is checked and otherwise checks it, so the last
     * checked size can never be cleared. For example, with 1 and 4 checked, tapping 4 counts 2 and
     * unchecks it, while with only 4 checked, tapping 4 counts 1 and keeps it.
     */
    private String computeSizeValue(CloudFilterSectionEntity item, int position, int sizeValue) {
        CloudFilterSectionEntity cloudFilterSectionEntity = filterAdapter.getData().get(position);
        CloudFilterSectionBean t = cloudFilterSectionEntity.t;
        int templeSum = 0;
        if (t.getType() == 1) {
            if (t.getSizeType() == 31) {
                uncheckType1();
                t.setCheck(true);
            } else {
                CloudFilterSectionEntity entity = filterAdapter.getData().get(findEntityIndex(1, 31, filterAdapter.getData()));
                entity.t.setCheck(false);
                if (countCheckedSizes() > 1) {
                    toggleSizeType(t.getSizeType());
                } else {
                    t.setCheck(true);
                }
            }
        }

        // The all-sizes row returns 31 directly, and otherwise the checked single sizes are
        // summed, so 1, 2 and 16 give 19. A sum of single sizes is at most 1+2+4+16 = 23, so 31
        // always means the all-sizes row.
        if (t.getSizeType() == 31) {
            templeSum = 31;

        } else {
            for (CloudFilterSectionEntity data : filterAdapter.getData()) {
                if (data.t != null && data.t.getType() == 1) {
                    if (data.t.isCheck()) {
                        templeSum += data.t.getSizeType();
                    }
                }
            }
        }
        return templeSum + "";
    }

    private void handleClick(CloudFilterSectionEntity checkEntity, int position) {
        CloudFilterSectionEntity cloudFilterSectionEntity = filterAdapter.getData().get(position);
        CloudFilterSectionBean t = cloudFilterSectionEntity.t;
        // Each section writes only its own slot of sizeSelection, using the codes initCheck reads
        // back, and a full adapter refresh follows because one tap can change the checks of
        // several rows.
        if (sizeSelection != null) {
            if (checkEntity.t.getType() == 1) {
                sizeSelection[0] = computeSizeValue(checkEntity, position, Integer.parseInt(sizeSelection[0]));
            } else if (checkEntity.t.getType() == 2) {
                uncheckType2();
                checkEntity.t.setCheck(true);
                // Type 2 rows store 0 for size type 2 and 1 for any other, which is the reverse of
                // initCheck's switch on type.
                sizeSelection[1] = (t.getSizeType() == 2 ? 0 : 1) + "";
            } else if (checkEntity.t.getType() == 3) {
                uncheckType3();
                checkEntity.t.setCheck(true);
                // Power-on rows store 0 for size type 0 and 1 for any other, so the two built rows
                // map straight to their size types.
                sizeSelection[2] = (t.getSizeType() == 0 ? 0 : 1) + "";
            }
        }
        LogUtil.e("handleClick---------------> " + sizeSelection[0] + "  " + sizeSelection[1] + " " + sizeSelection[2] + "   position " + position);
        //更新选择
        filterAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the index of the first row with this section type and size type, skipping headers,
     * which have no bean; when no row matches it returns 1 and callers then act on the row at
     * index 1.
     */
    private int findEntityIndex(int tagType, int sizeType, List<CloudFilterSectionEntity> tempList) {
        for (int i = 0; i < tempList.size(); i++) {
            CloudFilterSectionEntity entity = tempList.get(i);
            if (entity.t != null && entity.t.getType() == tagType) {
                if (entity.t.getSizeType() == sizeType) {
                    return i;
                }
            }
        }
        return 1;
    }

    /**
     * Expects the form sum@type@powerOn. For example, with 19@0@1 the sum 19 has bits 16, 2 and 1
     * set, so those sizes are checked and 4 is not; type 0 checks the type 2 row with size type 2,
     * and power-on 1 checks the type 3 row with size type 1. A type or power-on value other than 0
     * or 1 leaves that section unchecked, and fewer than three parts or a non-number throws.
     */
    private void initCheck(List<CloudFilterSectionEntity> tempList) {
        System.out.println("initCheck  " + isImportGallery() + "  " + getActivity() + "  " + Arrays.toString(sizeSelection));
        if (sizeSelection == null) {
            sizeSelection = PreferenceUtil.getGalleryFilter(isImportGallery()).split("@");
        }
        System.out.println("读取到的   " + Arrays.toString(sizeSelection));
        int sumSize = Integer.parseInt(sizeSelection[0]);
        int type = Integer.parseInt(sizeSelection[1]);
        int powerOn = Integer.parseInt(sizeSelection[2]);
        // Only bits 16, 4, 2 and 1 are tested and any other bits in the sum are ignored, but an
        // exact sum of 31 takes priority and checks only the all-sizes row.
        boolean hasSixteen = (sumSize & 16) > 0;
        boolean hasFour = (sumSize & 4) > 0;
        boolean hasTwo = (sumSize & 2) > 0;
        boolean hasOne = (sumSize & 1) > 0;
        if (sumSize == 31) {
            int i = findEntityIndex(1, 31, tempList);
            tempList.get(i).t.setCheck(true);
        } else {
            int i = findEntityIndex(1, 1, tempList);
            tempList.get(i).t.setCheck(hasOne);
            i = findEntityIndex(1, 2, tempList);
            tempList.get(i).t.setCheck(hasTwo);
            i = findEntityIndex(1, 4, tempList);
            tempList.get(i).t.setCheck(hasFour);
            i = findEntityIndex(1, 16, tempList);
            tempList.get(i).t.setCheck(hasSixteen);
        }
        switch (type) {
            case 0:
                int i = findEntityIndex(2, 2, tempList);
                tempList.get(i).t.setCheck(true);
                break;
            case 1:
                i = findEntityIndex(2, 3, tempList);
                tempList.get(i).t.setCheck(true);
                break;
        }
        switch (powerOn) {
            case 0:
                int i = findEntityIndex(3, 0, tempList);
                tempList.get(i).t.setCheck(true);
                break;
            case 1:
                i = findEntityIndex(3, 1, tempList);
                tempList.get(i).t.setCheck(true);
                break;
        }
    }

    /**
     * The type of the host activity picks which stored filter is read and compared.
     */
    private boolean isImportGallery() {
        return getActivity() instanceof ImportGalleryActivity;
    }

    /**
     * The order of rows fixes the positions that clicks and findEntityIndex see: the section read
     * into powerOn (type 3, sizes 0 and 1), the size section (type 1, sizes 31, 1, 2, 4 and 16)
     * and the type section (type 2, sizes 2 and 3). In each bean the last two arguments are the
     * size type and the section type.
     */
    private void initView(View view) {
        RecyclerView rcList = view.findViewById(R.id.rc_list);
        List<CloudFilterSectionEntity> tempList = new ArrayList<>();
        tempList.add(new CloudFilterSectionEntity(true, getString(R.string11.cloud_galleria_filter_dialog_cloud_filter_section_entity_2)));
        tempList.add(new CloudFilterSectionEntity(new CloudFilterSectionBean(false, getString(R.string11.cloud_galleria_filter_dialog_cloud_filter_section_bean_6), 0, 3)));
        tempList.add(new CloudFilterSectionEntity(new CloudFilterSectionBean(false, getString(R.string11.cloud_galleria_filter_dialog_cloud_filter_section_bean_5), 1, 3)));
        tempList.add(new CloudFilterSectionEntity(true, getString(R.string11.cloud_galleria_filter_dialog_cloud_filter_section_entity)));
        tempList.add(new CloudFilterSectionEntity(new CloudFilterSectionBean(false, getString(R.string11.cloud_galleria_filter_dialog_cloud_filter_section_bean_4), 31, 1)));
        tempList.add(new CloudFilterSectionEntity(new CloudFilterSectionBean(false, getString(R.string11.cloud_galleria_filter_dialog_cloud_filter_section_bean), 1, 1)));
        tempList.add(new CloudFilterSectionEntity(new CloudFilterSectionBean(false, getString(R.string11.cloud_galleria_filter_dialog_cloud_filter_section_bean_2), 2, 1)));
        tempList.add(new CloudFilterSectionEntity(new CloudFilterSectionBean(false, getString(R.string11.cloud_galleria_filter_dialog_cloud_filter_section_bean_3), 4, 1)));
        tempList.add(new CloudFilterSectionEntity(new CloudFilterSectionBean(false, getString(R.string11.cloud_galleria_filter_adapter_value_2), 16, 1)));

        tempList.add(new CloudFilterSectionEntity(true, getString(R.string11.cloud_galleria_filter_adapter_value)));
        tempList.add(new CloudFilterSectionEntity(new CloudFilterSectionBean(false, getString(R.string11.cloud_galleria_filter_adapter_value_4), 2, 2)));
        tempList.add(new CloudFilterSectionEntity(new CloudFilterSectionBean(false, getString(R.string11.cloud_galleria_filter_adapter_value_3), 3, 2)));
        // The checks are set on the beans before the adapter wraps this same list, so the first
        // bind already shows them.
        initCheck(tempList);
        filterAdapter = new CloudGalleriaFilterAdapter(tempList, galleryEnum);
        rcList.setLayoutManager(new LinearLayoutManager(getContext()));
        rcList.setAdapter(filterAdapter);
        filterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CloudFilterSectionEntity checkEntity = filterAdapter.getData().get(position);
                // Headers have no bean to toggle, so taps on them are ignored.
                if (checkEntity.isHeader) {
                    return;
                }
                handleClick(checkEntity, position);
            }
        });
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is joined in the stored sum@type@powerOn form only to compare it
                // with the stored string; the dialog writes nothing back and dismisses whether or
                // not the listener was called.
                String shortUrl = sizeSelection[0] + "@" + sizeSelection[1] + "@" + sizeSelection[2];
                if (!shortUrl.equals(PreferenceUtil.getGalleryFilter(isImportGallery())) && filterView != null) {
                    filterView.applyFilter(Integer.parseInt(sizeSelection[0]), Integer.parseInt(sizeSelection[1]), Integer.parseInt(sizeSelection[2]));
                }
                dismiss();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.cloud_galleria_filter_dialog_background_drawable));
        View view = inflater.inflate(R.layout0c.dialog_cloud_galleria_filter, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        Window window = getDialog().getWindow();
        // Sets the dialog to 80 percent of the screen width, with a height that wraps the list,
        // once the dialog window exists on resume.
        window.setLayout((int) (WindowUtil.getScreenWidth() * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
        super.onResume();
    }

}
