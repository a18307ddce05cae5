/*
 * Lists mix recording entries as rows with a timestamp and a play/stop icon, and can load the
 * entries from the local database itself. loadRecords reads on an I/O thread and passes the list
 * to setNewData on the main thread. Selection lives in two fields that are read only while
 * binding: while selectable is true, the row at selectedPosition shows the stop icon and every
 * other row shows the play icon. The setters only store values, so callers must refresh the rows
 * afterwards.
 */
package com.dormetec.Dormetec.adapter.mix;

import android.annotation.SuppressLint;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.mixrecord.MixRecordBean;
import com.dormetec.Dormetec.utils.DbUtils;
import com.dormetec.Dormetec.utils.TimeUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

public class MixRecordAdapter extends BaseQuickAdapter<MixRecordBean, BaseViewHolder> {
    private String tag = MixRecordAdapter.class.getSimpleName();

    private boolean selectable = false;

    /**
     * Defaults to 0, so turning selection on without setting a position marks the first row.
     */
    private int selectedPosition = 0;

    public MixRecordAdapter() {
        super(R.layout0c.item_mix_record_2);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void convert(BaseViewHolder baseViewHolder, MixRecordBean mixRecordBean) {

        // Layout position is compared with selectedPosition, so both must use the same indexing.
        int position = baseViewHolder.getLayoutPosition();

        TextView tvTime = baseViewHolder.getView(R.id09.tvTime);
        RelativeLayout rlContainer = baseViewHolder.getView(R.id09.rlContainer);
        ImageView ivCheck = baseViewHolder.getView(R.id09.ivCheck);

        // The row container reports both click and long click to the adapter's child listeners.
        baseViewHolder.addOnClickListener(R.id09.rlContainer).addOnLongClickListener(R.id09.rlContainer);

        if (selectable && selectedPosition == position) {
            ivCheck.setImageResource(R.drawable.icon_records_stop_3x);
        } else {
            ivCheck.setImageResource(R.drawable.icon_records_play_3x);
        }

        tvTime.setText(TimeUtils.formatTimestamp(mixRecordBean.getDate() + "", "yyyy-MM-dd HH:mm:ss"));


    }

    @Override
    public MixRecordBean getItem(int position) {
       // A position at or above the list size returns null instead of throwing. A negative
       // position still reaches List.get and throws.
       if (position<mData.size()) {
           return mData.get(position);
       } else {
          return null;
       }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * Only stores the value; the icons change when rows are bound again.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @SuppressLint("CheckResult")
    public void loadRecords() {
        // Observable.just(1) serves only as a trigger. observeOn moves the map step onto the I/O
        // scheduler, so the database read runs off the main thread.
        Observable.just(1).observeOn(io.reactivex.schedulers.Schedulers.io()).map(new Function<Integer, List<MixRecordBean>>() {
            @Override
            public List<MixRecordBean> apply(Integer integer) throws Exception {
                return (List<MixRecordBean>) (List) DbUtils.findAllOrdered("dibot_db", 20, MixRecordBean.class, "date", true);

            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<List<MixRecordBean>>() {
            @Override
            public void accept(List<MixRecordBean> mixRecordBeans) throws Exception {
                // A null or empty result keeps the rows already shown instead of clearing them.
                if (mixRecordBeans != null && mixRecordBeans.size() > 0) {
                    setNewData(mixRecordBeans);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failed load leaves the current list as it is.
            }
        });
    }

}
