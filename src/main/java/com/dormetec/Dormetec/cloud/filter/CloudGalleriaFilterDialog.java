/*
 * Builds and runs a filter dialog for the cloud gallery. The dialog is a sectioned list: the first
 * section picks file sizes as a bit mask and the second picks a sort order, and the saved
 * "size@sort" preference is pre-checked when it opens. Row taps edit the check marks and the two
 * strings held in the adapter's filter values, index 0 for size and index 1 for sort. The apply
 * button joins those strings and passes them to the listener fragment's reloadWithFilter only when
 * they differ from the saved preference, then closes the dialog. Rows are addressed by fixed list
 * positions, so the row order in initView and the indices used elsewhere must stay in step.
 */
package com.dormetec.Dormetec.cloud.filter;

import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.cloudV2.CloudGalleriaFilterAdapter;
import com.dormetec.Dormetec.bean.cloud.CloudFilterSectionBean;
import com.dormetec.Dormetec.bean.cloud.CloudFilterSectionEntity;
import com.dormetec.Dormetec.utils.AppPrefs;
import com.dormetec.Dormetec.utils.WindowUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;

public class CloudGalleriaFilterDialog extends DialogFragment {

    /**
     * Created in initView; every helper that reads or unchecks rows goes through its data list, so
     * none of them may run before initView.
     */
    private CloudGalleriaFilterAdapter adapter;
    /**
     * Set by setListener before the dialog is shown; if it stays null, the apply button only
     * closes the dialog.
     */
    private CloudGalleriaFragment listener;

    // The size filter is a bit mask (1, 2, 4 per size); 15 means "all sizes".
    private String computeFilterValue(CloudFilterSectionEntity item, int position ,  int filterValue) {
        // Tapping "all" (position 1) clears rows 1 to 4, checks only that row and sets the mask to
        // 15.
        if (position == 1) {
            uncheckRange(1, 4);
            item.t.setCheck(true);
            filterValue = 15;
        } else {
            // Leaving the "all" state unchecks its row and restarts the mask at 0, so the tapped
            // size becomes the only one; e.g. from 15, a tap on position 3 gives 0 + 2 = 2.
            if (filterValue == 15) {
                uncheckRange(1, 1);
                filterValue = 0;
            }
            if (item.t.isCheck()) {
                // keep at least one size selected
                if (countCheckedOthers(position) > 0) {
                    filterValue -= sizeForType(position);
                    item.t.setCheck(false);
                }
            } else {
                filterValue += sizeForType(position);
                item.t.setCheck(true);
            }
        }
        // Returned as a decimal string because it is stored back into the string array of filter
        // values.
        return  filterValue+"";
    }

    /**
     * Counts checked rows among positions 1 to 4 other than the given one, so the "all" row is
     * included in the count.
     */
    private int countCheckedOthers(int position) {
        int count = 0;
        for (int index = 1; index <= 4; index++) {
            if (adapter.getData().get(index).t.isCheck() && index != position) {
                count++;
            }
        }
        return count;
    }

    private void handleItemClick(CloudFilterSectionEntity item, int position) {
        // The computed values are written back into this array, which the apply button reads again
        // through getFilterValues.
        String[] split = adapter.getFilterValues();
        LogUtil.e("handleClick------------------------------------------> " );
        if (split != null) {
            if (item.t.getType() == 1) {
                // Expects index 0 to hold a decimal number, since parseInt throws otherwise.
                int filterValue = Integer.parseInt(split[0] );

                split[0] = computeFilterValue(item, position,filterValue );

            } else if (item.t.getType() == 2) {
                // Sort rows act like radio buttons: rows 6 and 7 are cleared before the tapped one
                // is checked; position 6 stores sort 0 and position 7 stores sort 1.
                uncheckRange(6, 7);
                item.t.setCheck(true);
                if (position == 6) {
                    split[1] = 0 + "";
                } else {
                    if (position == 7) {
                        split[1] = 1 + "";
                    } else {
                        split[1] = 2 + "";
                    }
                }
            }
        }
        // Redraws every row so the changed check marks show.
        adapter.notifyDataSetChanged();
    }

    // The saved filter has the form "size@sort".
    private void applySavedFilter(List<CloudFilterSectionEntity> data) {
        // Runs before the adapter exists, so it sets check marks directly on the list instead of
        // using uncheckRange; both parts must be decimal numbers.
        String[] split = AppPrefs.getCloudFilter().split("@");
        LogUtil.e("读取到的   "+AppPrefs.getCloudFilter());
        int filterCount = Integer.parseInt(split[0]);
        int filterType = Integer.parseInt(split[1]);
        if (filterCount == 15) {
            data.get(1).t.setCheck(true);
        } else {
            // Each mask bit maps to one row: 1 to row 2, 2 to row 3, 4 to row 4; e.g. 5 = 1 + 4
            // checks rows 2 and 4. Any other value, such as 0, checks no size row.
            switch (filterCount) {
                case 1:
                    data.get(2).t.setCheck(true);
                    break;
                case 2:
                    data.get(3).t.setCheck(true);
                    break;
                case 3:
                    data.get(2).t.setCheck(true);
                    data.get(3).t.setCheck(true);
                    break;
                case 4:
                    data.get(4).t.setCheck(true);
                    break;
                case 5:
                    data.get(2).t.setCheck(true);
                    data.get(4).t.setCheck(true);
                    break;
                case 6:
                    data.get(3).t.setCheck(true);
                    data.get(4).t.setCheck(true);
                    break;
                case 7:
                    data.get(2).t.setCheck(true);
                    data.get(3).t.setCheck(true);
                    data.get(4).t.setCheck(true);
                    break;
            }
        }
        // Sort 0 checks row 6 and sort 1 checks row 7.
        if (filterType == 0) {
            data.get(6).t.setCheck(true);
        } else {
            if (filterType == 1) {
                data.get(7).t.setCheck(true);
            } else {
                if (filterType == 2) {
                    data.get(8).t.setCheck(true);
                }
            }
        }
    }

    /**
     * Clears rows start to end, both inclusive; it goes through the adapter, so it is only usable
     * after initView.
     */
    private void uncheckRange(int start, int end) {
        while (start <= end) {
            adapter.getData().get(start).t.setCheck(false);
            start++;
        }
    }

    private void initView(View view) {
        RecyclerView rcy = view.findViewById(R.id.rcy);
        // Row order fixes the positions the other methods use: 0 is the size header, 1 is all, 2
        // to 4 are single sizes, 5 is the sort header, and 6 and 7 are the sort choices.
        List<CloudFilterSectionEntity> data = new ArrayList<>();
        data.add(new CloudFilterSectionEntity(true, getString(R.string.cloudgalleria_sizefilter_title)));
        data.add(new CloudFilterSectionEntity(new CloudFilterSectionBean(false, getString(R.string.cloudgalleria_sizefilter_all), 0, 1)));
        data.add(new CloudFilterSectionEntity(new CloudFilterSectionBean(false, getString(R.string.cloudgalleria_sizefilter_16), 1, 1)));
        data.add(new CloudFilterSectionEntity(new CloudFilterSectionBean(false, getString(R.string.cloudgalleria_sizefilter_32), 2, 1)));
        data.add(new CloudFilterSectionEntity(new CloudFilterSectionBean(false, getString(R.string.cloudgalleria_sizefilter_64), 2, 1)));
        data.add(new CloudFilterSectionEntity(true, getString(R.string.cloudgalleria_sortfilter_title)));
        data.add(new CloudFilterSectionEntity(new CloudFilterSectionBean(false, getString(R.string.cloudgalleria_sortfilter_likes_most), 3, 2)));
        data.add(new CloudFilterSectionEntity(new CloudFilterSectionBean(false, getString(R.string.cloudgalleria_sortfilter_updated), 4, 2)));
        // Check marks are set before the adapter is built, so the first draw already shows the
        // saved filter.
        applySavedFilter(data);
        adapter = new CloudGalleriaFilterAdapter(data);
        rcy.setLayoutManager(new LinearLayoutManager(getContext()));
        rcy.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter , View view , int position) {
                CloudFilterSectionEntity item = (CloudFilterSectionEntity) CloudGalleriaFilterDialog.this.adapter.getData().get(position);
                // Header rows ignore taps.
                if (!item.isHeader) {
                    handleItemClick(item, position);
                }
            }
        });
        view.findViewById(R.id.tv_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] filterValues = adapter.getFilterValues();
                // Uses the same "size@sort" form as the saved preference, so an unchanged
                // selection skips the reload.
                String s = filterValues[0] + "@" + filterValues[1];
                if (listener != null && !s.equals(AppPrefs.getCloudFilter())) {
                    listener.reloadWithFilter(Integer.parseInt(filterValues[0]),Integer.parseInt(filterValues[1]));
                }
                dismiss();
            }
        });
    }

    public void setListener(CloudGalleriaFragment fragment) {
        this.listener = fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Gives the dialog window a transparent background drawable before the layout is inflated.
        getDialog().getWindow().setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.transparent));
        View view = inflater.inflate(R.layout.cloudgalleria_filterdialog, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Width is 80% of the screen width, e.g. 1080 px gives 864 px; -2 is WRAP_CONTENT for the
        // height.
        getDialog().getWindow().setLayout((int) (((double) WindowUtil.getScreenWidth()) * 0.8d), -2);
        super.onResume();
    }

    /**
     * Maps a size row to its mask bit: 2 to 1, 3 to 2, 4 to 4; any other position gives 0.
     */
    private int sizeForType(int position) {
        switch (position ) {
            case 2 :
            return 1;
            case 3 :
                return  2 ;
            case 4 :
                return  4;
        }
        return 0 ;
    }
}
