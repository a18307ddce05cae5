/*
 * Shows stored mix records as a list of formatted dates, each row with a check icon that marks the
 * one selected row while select mode is on. loadRecords reads every MixRecordBean from the
 * database on an io thread and hands the list to the adapter on the main thread. The selection is
 * held in two plain fields set from outside, and convert reads them each time a row is bound.
 */
package com.dormetec.Dormetec.view.fragment.mix.view;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.DateFormatUtil;
import com.dormetec.Dormetec.utils.DbUtils;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.bean.mixrecord.MixRecordBean;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class MixRecordAdapter extends BaseQuickAdapter<MixRecordBean, BaseViewHolder> {
   private int maxItems = 118;
   private String tag = this.getClass().getSimpleName();
   /**
    * selectMode and selectedPosition together decide which row gets the checked icon; the setters
    * only store the value, so rows change only when convert next runs for them.
    */
   private boolean selectMode = false;
   private int selectedPosition = 0;

   public MixRecordAdapter() {
      super(R.layout.item_mix_record);
   }

   @Override
   protected void convert(BaseViewHolder holder, MixRecordBean bean) {
      int layoutPosition = holder.getLayoutPosition();
      TextView dateText = (TextView)holder.getView(R.id.dateText);
      RelativeLayout itemLayout = (RelativeLayout)holder.getView(R.id.itemLayout);
      ImageView checkIcon = (ImageView)holder.getView(R.id.checkIcon);
      // Click and long click on the whole row go to the adapter's child listeners, so the owner
      // can tell a tap from a long press.
      holder.addOnClickListener(R.id.itemLayout).addOnLongClickListener(R.id.itemLayout);
      // Both conditions must hold, e.g. selectMode true and selectedPosition 2 gives the checked
      // icon to row 2 only, while with selectMode false every row gets the unchecked icon whatever
      // selectedPosition holds.
      if(this.selectMode && this.selectedPosition == layoutPosition) {
         checkIcon.setImageResource(R.drawable.mix_record_adapter_image_resource_4);
      } else {
         checkIcon.setImageResource(R.drawable.mix_record_adapter_image_resource_3);
      }

      dateText.setText(DateFormatUtil.formatDate(bean.getDate()));
   }

   @Override
   public MixRecordBean getItem(int position) {
      // A position at or past the end returns null instead of throwing, so callers must check the
      // result.
      return position < this.mData.size()?this.mData.get(position):null;
   }

   public int getSelectedPosition() {
      return this.selectedPosition;
   }

   public boolean isSelectMode() {
      return this.selectMode;
   }

   public void loadRecords() {
      // The emitted 1 only starts the chain; the first observeOn moves the map, and so the
      // database query, onto an io thread, and the second brings the result back to the main
      // thread, where setNewData must run.
      io.reactivex.Observable.just(1).observeOn(io.reactivex.schedulers.Schedulers.io()).map(new Function() {
         public List queryRecords(Integer integer) {
            // Loads all MixRecordBean rows from the named database, ordered on the date column
            // with the flag set to true.
            return DbUtils.findAllOrdered("dibot_db", 45, MixRecordBean.class, "date", true);
         }

         @Override
         public Object apply(Object o) {
            return queryRecords((Integer) o);
         }
      }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
         public void onRecordsLoaded(List list) {
            // A null result leaves the current list as it is; an empty result clears the rows
            // already shown.
            if (list != null) {
               MixRecordAdapter.this.setNewData(list);
            }
         }

         @Override
         public void accept(Object o) {
            onRecordsLoaded((List) o);
         }
      }, new Consumer<Throwable>() {
         @Override
         public void accept(Throwable throwable) {
            // A failed load leaves the current list as it is.
         }
      });
   }

   public void setSelectMode(boolean selectMode) {
      this.selectMode = selectMode;
   }

   public void setSelectedPosition(int selectedPosition) {
      this.selectedPosition = selectedPosition;
   }
}
