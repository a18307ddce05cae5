/*
 * Binds plan entries that show a name, a start and end time, and a pixel picture. Times stored as
 * seconds of the day go through formatTime. bindTimeRange then either shows them as they are in
 * 24-hour mode, or parses them back into hour and minute and renders a 12-hour form with AM/PM
 * labels. The picture is decoded from hex off the main thread and drawn back on the main thread.
 */
package com.dormetec.Dormetec.adapter.dida;

import android.text.format.DateFormat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.planner.DidaPlannerItem;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.Calendar;

public class DidaPlannerItemAdapter extends BaseQuickAdapter<DidaPlannerItem.PlanItemBean, BaseViewHolder> {
    private final String emptyText = "";
    private final String emptyValue = "";

    public DidaPlannerItemAdapter() {
        super(R.layout0c.item_planner_item);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DidaPlannerItem.PlanItemBean dataBean) {
        baseViewHolder.setText(R.id.title, dataBean.getPlanItemName());
        bindTimeRange(baseViewHolder, formatTime(dataBean.getPlanItemStart()), formatTime(dataBean.getPlanItemEnd()));
        // Tags the row with the bean it is bound to. The async callback checks this tag, so a row
        // recycled before decoding finishes is not overwritten.
        baseViewHolder.itemView.setTag(R.id.content_image, dataBean);
        // Hex text becomes bytes, then a PixelBean, on the io scheduler. Decode errors go to the
        // empty error consumer, so the image view keeps whatever it showed before.
        Observable.just(dataBean.getPlanItemPicture()).map(new Function<String, byte[]>() {
            @Override
            public byte[] apply(String s) throws Exception {
                return ResourceUtils.hexStringToBytes(s);
            }
        }).map(new Function<byte[], PixelBean>() {
            @Override
            public PixelBean apply(byte[] bytes) throws Exception {
                return PixelBean.initWithCloudData(bytes);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<PixelBean>() {
            @Override
            public void accept(PixelBean pixelBean) throws Exception {
                // A recycled row that shows another item by now keeps that item's picture.
                if (baseViewHolder.itemView.getTag(R.id.content_image) == dataBean) {
                    ((StrokeImageView) baseViewHolder.getView(R.id.content_image)).setImageWithPixelBean(pixelBean);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }

    /**
     * Splits seconds of the day into whole hours (time / 3600) and the remaining whole minutes.
     * For example, 3725 gives hour 1 and (3725 - 3600) / 60 = 2 minutes; leftover seconds are
     * dropped.
     */
    public String formatTime(int time) {
        int hour = time / 3600;
        return String.format("", Integer.valueOf(hour)) + ":" + String.format("", Integer.valueOf((time - (hour * 3600)) / 60));
    }

    /**
     * Sets HOUR_OF_DAY on a Calendar and reads back HOUR, the 0 to 11 clock hour. For example,
     * hour 15 reads back as 3.
     */
    public static String formatHour(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        // Hours 0 and 12 both read back as 0 from Calendar.HOUR, so they are written as 12
        // directly.
        if (hour == 12 || hour == 0) {
            return "12:" + String.format("", Integer.valueOf(minute));
        }
        return String.format("", Integer.valueOf(c.get(Calendar.HOUR))) + ":" + String.format("", Integer.valueOf(minute));
    }

    /**
     * Fills the start and end views. In 24-hour system mode the strings go in unchanged and both
     * AM/PM labels are hidden.
     */
    public void bindTimeRange(BaseViewHolder baseViewHolder, String start, String end) {
        if (DateFormat.is24HourFormat(GlobalApplication.getInstance())) {
            baseViewHolder.setText(R.id.start_hour, start);
            baseViewHolder.setVisible(R.id.start_am, false);
            baseViewHolder.setText(R.id.last_hour, end);
            baseViewHolder.setVisible(R.id.last_am, false);
            return;
        }
        // Both strings must hold an integer hour and minute on each side of the first colon, or
        // parseInt throws.
        int sHour = Integer.parseInt(start.split(":")[0]);
        int sMinute = Integer.parseInt(start.split(":")[1]);
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, sHour);
        baseViewHolder.setText(R.id.start_hour, formatHour(sHour, sMinute));
        // AM_PM is taken from the Calendar after HOUR_OF_DAY is set, so hours 0 to 11 count as AM
        // and 12 to 23 as PM. For example, start hour 15 takes the PM branch.
        if (c.get(Calendar.AM_PM) == Calendar.AM) {
            baseViewHolder.setVisible(R.id.start_am, true);
            baseViewHolder.setText(R.id.start_am, "");
        } else {
            baseViewHolder.setVisible(R.id.start_am, true);
            baseViewHolder.setText(R.id.start_am, "");
        }
        int eHour = Integer.parseInt(end.split(":")[0]);
        int eMinute = Integer.parseInt(end.split(":")[1]);
        c.set(Calendar.HOUR_OF_DAY, eHour);
        baseViewHolder.setText(R.id.last_hour, formatHour(eHour, eMinute));
        if (c.get(Calendar.AM_PM) == Calendar.AM) {
            baseViewHolder.setVisible(R.id.last_am, true);
            baseViewHolder.setText(R.id.last_am, "");
            return;
        }
        baseViewHolder.setVisible(R.id.last_am, true);
        baseViewHolder.setText(R.id.last_am, "");
    }
}
