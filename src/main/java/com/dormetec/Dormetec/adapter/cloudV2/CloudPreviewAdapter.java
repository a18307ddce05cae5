/*
 * Shows a list of PixelBean artworks. Each row gets a pixel image, then either a search header (in
 * search mode) or counts, date, size label and uploader details fetched by request. The adapter
 * registers on the event bus when it is built. Live sand-pixel and LED frame events are turned
 * into bitmaps off the main thread and drawn into the row picked by the `position` field, which
 * callers set through setPosition. Attach and detach resume or pause each row's animator.
 * stopAllAnimations unregisters from the bus and stops every visible row, so it belongs at list
 * teardown.
 */
package com.dormetec.Dormetec.adapter.cloudV2;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.event.ledframe.IntArrayHolder;
import com.dormetec.Dormetec.event.pixel.PixelDataEvent;
import com.dormetec.Dormetec.http.response.cloudV2.GetSomeoneInfoResponseV2;
import com.dormetec.Dormetec.utils.CountryFlagUtils;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.pixel.PixelBitmapFactory;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudViewHelper;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Holds two pieces of state that change how rows behave: searchMode, read on every bind, and
 * position, read by both event handlers.
 */
public class CloudPreviewAdapter extends BaseQuickAdapter<PixelBean, BaseViewHolder> {
    /**
     * When true, bindItemViews shows only the search header and pixel name and never requests
     * uploader info.
     */
    private boolean searchMode;
    private String logTag = CloudPreviewAdapter.class.getSimpleName();
    public CloudPreviewAdapter(List<PixelBean> data) {
        super(R.layout.item_preview_cloud_v2, data);
        EventBusUtils.registerIfNeeded(this);
    }
    /**
     * Row index that receives live frame events. It starts at 0 and changes only through
     * setPosition.
     */
    int position = 0;
    /**
     * Returns null when the row has no laid-out view, for example when it is scrolled off screen.
     * Needs the adapter to be attached to a RecyclerView so getRecyclerView() is non-null.
     */
    private StrokeImageView findStrokeImageView(int position) {
        StrokeImageView imageView = null;
        View view = getRecyclerView().getLayoutManager().findViewByPosition(position);
        if (view != null) {
            imageView = view.findViewById(R.id.iv_pixel);
        }
        return imageView;
    }

    /**
     * 封装每个item的界面处理效果
     */
    private void bindItemViews(BaseViewHolder help, PixelBean item) {
        // The mic button is hidden only when the device mic mode is NotMic.
        ImageView ivMic = help.getView(R.id.iv_pixel_bt);
        //关闭的时候不需要显示语音模块
        if (DeviceFunction.MicEnum.getMode() == DeviceFunction.MicEnum.NotMic) {
            ivMic.setVisibility(View.GONE);
        }
        // Stores the layout position at bind time. loadUserInfo's callback compares it with the
        // position at reply time and drops replies meant for a row that has since been rebound.
        help.setTag(R.id.tv_nick_name, help.getLayoutPosition());
        // Registered child views send their clicks to the item-child click and long-click
        // listeners that the owner of the adapter sets on BaseQuickAdapter.
        help.addOnClickListener(R.id09.cloud_preview_adapter_on_click_listener);
        help.addOnLongClickListener(R.id.iv_pixel);
        help.addOnClickListener(R.id09.cloud_preview_adapter_on_click_listener_11);
        help.addOnClickListener(R.id09.fl_message_container);
        help.addOnClickListener(R.id.iv_level);
        help.addOnClickListener(R.id.iv_head);
        help.addOnClickListener(R.id.iv_play);
        help.addOnClickListener(R.id09.cloud_preview_adapter_on_click_listener_12);
        help.addOnClickListener(R.id09.cloud_preview_adapter_on_click_listener_3);
        help.addOnClickListener(R.id09.cloud_preview_adapter_on_click_listener_9);
        help.addOnClickListener(R.id09.cloud_preview_adapter_on_click_listener_5);
        help.addOnClickListener(R.id09.cloud_preview_adapter_on_click_listener_7);
        help.addOnClickListener(R.id09.cloud_preview_adapter_on_click_listener_10);
        help.addOnClickListener(R.id09.cloud_preview_adapter_on_click_listener_8);
        help.addOnClickListener(R.id09.cloud_preview_adapter_on_click_listener_4);
        help.addOnClickListener(R.id09.cloud_preview_adapter_on_click_listener_6);
        help.addOnClickListener(R.id.iv_pixel_bt);
        help.addOnClickListener(R.id.play_mExactIV, R.id.forum_play_mExactIV);
        help.addOnClickListener(R.id.play_mLikeIV, R.id.play_mDownloadIV, R.id.forum_play_mDownloadIV, R.id.play_mEditRV, R.id.play_mDeleteRV,
                R.id.play_mSharedRV, R.id.forum_play_mSharedRV, R.id.play_mUploadRV, R.id.play_mPhotoRV, R.id.forum_play_mPhotoFrameIV,
                R.id.play_mFTMMV, R.id.play_mCommentPublishRV);
        help.addOnLongClickListener(R.id.tv_name);
        // Resets the play icon and clears any running animation, so a recycled row does not keep
        // the previous item's play state.
        help.setImageResource(R.id.iv_play,R.drawable.anim_preview_play_v2);
        ((ImageView) help.getView(R.id.iv_play)).clearAnimation();
        if (searchMode) {
            help.getView(R.id.ll_button_search).setVisibility(View.GONE);
            help.getView(R.id.ll_search_top).setVisibility(View.VISIBLE);
            TextView tvSearchName = help.getView(R.id.tv_pixel_name);
            tvSearchName.setText(item.getName() + "");
        }
        else {
            ((TextView) help.getView(R.id.tv_watch_cnt)).setText(CloudViewHelper.formatCount(item.getWatchCnt()) + "");
            ((TextView) help.getView(R.id.tv_comment_cnt)).setText(CloudViewHelper.formatCount(item.getLikeCnt()) + "");
            ((TextView) help.getView(R.id.tv_message_cnt)).setText(CloudViewHelper.formatCount(item.getMessageCnt()) + "");
            ((TextView) help.getView(R.id.tv_date)).setText(formatDate(item.getDate()));
            ((TextView) help.getView(R.id.tv_name)).setText(item.getName());
            // isLike is an int flag: 1 selects the blue icon, and any other value selects the
            // plain icon.
            if (item.isLike() == 1) {
                ((ImageView) help.getView(R.id.iv_flower)).setImageResource(R.drawable.icon_rise_blue_near_child);
            }
            else {
                ((ImageView) help.getView(R.id.iv_flower)).setImageResource(R.drawable.icon_rise_near_child);
            }
            // The music marker is shown only when the item has a music file id.
            if (!TextUtils.isEmpty(item.getMusicFileId())) {
                help.setVisible(R.id.iv_music, true);
            }
            else {
                help.setVisible(R.id.iv_music, false);
            }
            // Row and column counts are in 16-pixel units. For example, rowCnt 2 and columnCnt 1
            // give the label "#32X16".
            help.setText(R.id.tv_type, "#" + item.getRowCnt() * 16 + "X" + item.getColumnCnt() * 16);
            loadUserInfo(help, item.getUserId());
        }




    }

    /**
     * timeStamp is in seconds, so it is multiplied by 1000 to get the milliseconds that Date
     * expects. A new SimpleDateFormat is built on each call and uses the default locale and time
     * zone.
     */
    public String formatDate(long timeStamp) {
        Date date = new Date(timeStamp*1000);
        Format format = new SimpleDateFormat("yyyy/MM/dd");
        return format.format(date);
    }

    public int getPosition() {
        return position;
    }

    /**
     * Starts one request per bind. Replies are written into the row only after the stale check
     * below.
     */
    @SuppressLint("CheckResult")
    public void loadUserInfo(BaseViewHolder help, int userId) {
        // A userId of 0 means the item has no uploader, so no request is made and the header views
        // keep their current contents.
        if (userId==0){
            return;
        }
        CloudModel.getSomeoneInfo(userId).subscribe(new Consumer<GetSomeoneInfoResponseV2>() {
            @Override
            public void accept(GetSomeoneInfoResponseV2 objectBaseResponse) throws Exception {
                // Writes head, nick, level and flag only if the tag from bindItemViews still equals
                // the current position and the item there still belongs to this user. This stops a
                // late response from overwriting a row that now shows another item.
                PixelBean current = getItem(help.getLayoutPosition());
                if (((Integer) help.getView(R.id.tv_nick_name).getTag()) == help.getLayoutPosition()
                        && current != null && current.getUserId() == userId) {
                    ((StrokeImageView)help.getView(R.id.iv_head)).setImageViewWithFileId(objectBaseResponse.getHeadId());
                    ((TextView)help.getView(R.id.tv_nick_name)).setText(objectBaseResponse.getNickName());
                    ((TextView) help.getView(R.id.iv_level)).setText("Lv. "+objectBaseResponse.getLevel());
                    // parseInt throws on a non-numeric regionId. RxJava passes that exception from
                    // this consumer to the error consumer below, which only logs it.
                    CountryFlagUtils.setCountryFlag((ImageView) help.getView(R.id.iv_flag), objectBaseResponse.getCountryISOCode(), Integer.parseInt(objectBaseResponse.getRegionId()));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failed lookup is only logged, and the row's header views stay as they were.
                LogUtils.logInfo(logTag, "" + throwable.getMessage());
            }
        });
    }

    public boolean getSearchMode() {
        return searchMode;
    }

    /**
     * The layout position can be -1 for a row being removed, so the animator is paused only when
     * the position indexes real data.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        StrokeImageView imageView = holder.getView(R.id.iv_pixel);
        int adapterPos = holder.getLayoutPosition();
        if (imageView != null
                && adapterPos >= 0
                && adapterPos < getData().size()) {
            imageView.pauseAnimator();
        }
        super.onViewDetachedFromWindow(holder);
    }
    /**
     * Unregisters from the event bus first, so no new frames are drawn while rows stop. The loop
     * walks every data index, but only rows that currently have a view are touched.
     */
    public void stopAllAnimations() {
        EventBusUtils.unregister(this);
        stopAllDynamicPlay();
        RecyclerView.LayoutManager layoutManager = getRecyclerView().getLayoutManager();
        for (int i = 0; i < getData().size(); i++) {
            View view = layoutManager.findViewByPosition(i);
            if (view != null) {
                StrokeImageView imageView = view.findViewById(R.id.iv_pixel);
                if (imageView != null) {
                    imageView.stopAni();
                    LogUtils.logDebug(logTag, "StopAni " + i);
                }
                StrokeImageView headView = view.findViewById(R.id.iv_head);
                if (headView != null) {
                    headView.stopAni();
                    LogUtils.logDebug(logTag, "StopHead " + i);
                }
            }
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
    }

    /**
     * stopDynamicPlay is static on StrokeImageView, so any playback is stopped before it starts at
     * this row. Nothing starts when the item or its view is missing.
     */
    public void playDynamicAt(int position){
        stopAllDynamicPlay();
        PixelBean pixelBean = getItem(position);
        StrokeImageView imageView = findStrokeImageView(position);
        if (pixelBean!=null&&imageView!=null) {
            imageView.tryToDynamicPlay(mContext,pixelBean);
        }
    }

    public void stopAllDynamicPlay() {
        StrokeImageView.stopDynamicPlay();
    }

    /**
     * Sets the pixel image before binding the other views. setDynamicShowText(true) is applied on
     * each bind because row views are recycled.
     */
    @Override
    protected void convert(BaseViewHolder holder, PixelBean pixelBean) {
        StrokeImageView imageView = holder.getView(R.id.iv_pixel);
        imageView.setDynamicShowText(true);
        imageView.setImageWithPixelBean(pixelBean);
        bindItemViews(holder, pixelBean);
    }
    /**
     * Uses the same range check as onViewDetachedFromWindow, and passes the layout position to
     * resumeAnimator.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        int layoutPosition = holder.getLayoutPosition();
        StrokeImageView imageView = holder.getView(R.id.iv_pixel);

        if (imageView != null
                && layoutPosition >= 0
                && layoutPosition < getData().size()) {
            imageView.resumeAnimator(layoutPosition);
        }
        super.onViewAttachedToWindow(holder);
    }

    /**
     * 收到沙画数据时刷新当前选中项的画面
     */
    @Subscribe
    @SuppressLint("CheckResult")
    public void onMessageEvent(PixelDataEvent dataEvent) {

        // The target row comes from the position field, not from the event. The event is ignored
        // when that index has no item.
        PixelBean item = getItem(position);
        if (item == null) {
            return;
        }
        LogUtils.logDebug(logTag,"Sand "+" name "+item.getName()+" type "+item.getType());
        StrokeImageView view = findStrokeImageView(position);
        // The bitmap is drawn only when the row is on screen and the item is an all-sand type. The
        // grid bitmap is built asynchronously and set on the main thread.
        if (view !=null && item.isAllSandType()  ) {
            PixelBitmapFactory.loadGridBitmapAsync(dataEvent.data, dataEvent.width, dataEvent.height,1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Bitmap>() {
                        @Override
                        public void accept(Bitmap bitmap) throws Exception {
                            view.setImageBitmap(bitmap,1);

                        }
                    });
        }
    }

    /**
     * 收到LED帧数据时刷新当前选中项的画面
     */
    @Subscribe
    @SuppressLint("CheckResult")
    public void onMessageEvent(IntArrayHolder intArrayHolder) {

        // As with sand data, the row is chosen by the position field. The frame is applied only to
        // LED-type items.
        PixelBean item = getItem(position);
        if (item == null) {
            return;
        }
        LogUtils.logDebug(logTag,"name "+item.getName()+" type "+item.getType()+"       "+position+"        ");
        StrokeImageView view = findStrokeImageView(position);
        if ( item.isLedType()){

            // 每16x16为一帧，4帧数据对应32x32
            int scale = 1;
            // The frame size comes from the value count divided by 256, using integer division.
            // 256 values give 1, so a 16x16 bitmap; 1024 values give 4, so scale 2 and a 32x32
            // bitmap. Any other count keeps scale 1.
            if (intArrayHolder.values.length / (16 * 16) == 1) {
                scale = 1;
            } else if (intArrayHolder.values.length / (16 * 16) == 4) {
                scale = 2;
            }

            if (view !=null){
                // scale is assigned more than once, so it is copied into a local that the
                // anonymous Function can capture.
                int size = scale;
                // Builds the bitmap on the computation scheduler and sets it on the main thread.
                // If createBitmap throws, for example because there are fewer values than width
                // times height, the error consumer logs it.
                Observable.just(intArrayHolder.values)
                        .observeOn(Schedulers.computation())
                        .map(new Function<int[], Bitmap>() {
                            @Override
                            public Bitmap apply(int[] ints) throws Exception {
                                return  Bitmap.createBitmap(ints, 16 * size, 16 * size, Bitmap.Config.ARGB_8888);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Bitmap>() {
                            @Override
                            public void accept(Bitmap bitmap) throws Exception {

                                view.setImageBitmap(bitmap,1);

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LogUtils.logInfo(logTag,""+throwable.getMessage());
                            }
                        });
            }



        }

    }
}
