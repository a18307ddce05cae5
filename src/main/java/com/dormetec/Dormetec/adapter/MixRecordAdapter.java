/*
 * Lists saved mix records, which are read from the database on an IO thread and handed to the
 * adapter on the main thread. In edit mode, the row at selectedPosition shows a second check icon.
 * Taps and long taps on a row are forwarded as child clicks. Neither setEditMode nor
 * setSelectedPosition notifies, so the caller has to refresh the rows to show the change.
 */
package com.dormetec.Dormetec.adapter;

import android.annotation.SuppressLint;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.mixrecord.MixRecordBean;
import com.dormetec.Dormetec.utils.DbUtils;
import com.dormetec.Dormetec.utils.DateFormatUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

public class MixRecordAdapter extends BaseQuickAdapter<MixRecordBean, BaseViewHolder> {
    private boolean editMode = false;
    private int selectedPosition = 0;

    public MixRecordAdapter() {
        super(R.layout0c.item_mix_record);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isEditMode() {
        return editMode;
    }

    @SuppressLint("CheckResult") public void loadRecords() {
        // just(1) only starts the chain. The first observeOn moves the database read in map onto
        // an IO scheduler, and the second brings the result back to the main thread. On error the
        // trace is printed and the list is left unchanged.
        io.reactivex.Observable.just(1).observeOn(io.reactivex.schedulers.Schedulers.io()).map(new Function<Integer, List<MixRecordBean>>() {
            @Override public List<MixRecordBean> apply(Integer integer) throws Exception {
                return (List<MixRecordBean>) (List) DbUtils.findWhere("dibot_db", 13,
                    MixRecordBean.class, "date", true);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<MixRecordBean>>() {
            @Override public void accept(List<MixRecordBean> mixRecordBeans) throws Exception {
                // A null result keeps the current list; an empty result clears it.
                if (mixRecordBeans != null) {
                    setNewData(mixRecordBeans);
                }
            }
        }, new Consumer<Throwable>() {
            @Override public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Returns null for a position at or past the end instead of indexing out of range. For
     * example, with 3 records getItem(3) is null.
     */
    @Override public MixRecordBean getItem(int position) {
        if (position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @SuppressLint("CheckResult") @Override
    protected void convert(BaseViewHolder helper, MixRecordBean item) {
        final int currentPosition = helper.getLayoutPosition();
        TextView dateView = helper.getView(R.id09.dateView);
        RelativeLayout item_view = helper.getView(R.id09.item_view);
        ImageView checkedView = helper.getView(R.id09.checkedView);
        helper.addOnClickListener(R.id09.item_view).addOnLongClickListener(R.id09.item_view);
        // The selected icon needs both edit mode and a matching layout position. Outside edit mode
        // every row shows the plain icon.
        if (editMode && selectedPosition == currentPosition) {
            checkedView.setImageResource(R.drawable.mix_record_adapter_image_resource_2);
        } else {
            checkedView.setImageResource(R.drawable.mix_record_adapter_image_resource);
        }
        // The numeric date is turned into a string and formatted with the given pattern.
        dateView.setText(DateFormatUtil.formatDate(item.getDate() + "", "yyyy-MM-dd HH:mm:ss"));
    }
}
