/*
 * Lets the user fill a grid of image slots from the import gallery and send the combined pixel
 * animation to the connected light. Tapping a slot remembers its position and opens the gallery.
 * The gallery's choice comes back as a sticky PixelBeanSelectEvent, which is thinned toward 16
 * frames and written into the adapter starting at that position. The make button needs a connected
 * device and 16 loaded slots before fetchPixelData sends the adapter's bean and merged data
 * through LightViewModel. The grid's column count and spacing follow the tablet flag and the
 * orientation, and the tapped position and slot data are kept across instance-state restores.
 */
package com.dormetec.Dormetec.view.fragment.light.common;

import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.ToastUtil;

import com.dormetec.Dormetec.event.PixelBeanSelectEvent;
import com.dormetec.Dormetec.event.pixel.PixelDataEvent;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.light.common.adapter.LightMakeImageAdapter;
import com.dormetec.Dormetec.view.fragment.light.model.LightViewModel;

import com.dormetec.Dormetec.utils.pixel.ColorUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.utils.InstanceStateStore;

import io.reactivex.schedulers.Schedulers;

@ContentView(R.layout.f_light_pixel_equalizer_make)
public class LightPixEqualizerMakeFragment extends BaseFragment {
    @ViewInject(R.id.rv_imager_list)
    RecyclerView rv_imager_list;
    /**
     * Slot index tapped last; onMessageEvent starts replacing images here, so it is saved in the
     * bundle and read back in onCreate.
     */
    private int clickPosition;
    private LightMakeImageAdapter imageAdapter;

    /**
     * Kept so the asynchronous send can close the loading dialog it opened.
     */
    private TimeBoxDialog loadingDialog;

    @Override
    protected void standardLoad() {
        //基本UI
        GradientDrawable drawable = new GradientDrawable();
        // Rounded translucent background for the grid.
        drawable.setCornerRadius(80);
        drawable.setColor(Color.parseColor("#47FFFFFF"));
        rv_imager_list.setBackground(drawable);
        imageAdapter = new LightMakeImageAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),getSpanCount());
        rv_imager_list.setLayoutManager(layoutManager);
        // Must run after the layout manager is set, because the spacing depends on the same tablet
        // and orientation rules as the span count.
        updateItemDecoration();
        rv_imager_list.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Stored before the gallery opens, because the selection arrives later as an event
                // with no position of its own.
                clickPosition = position;
                JumpControl.create().setGalleryEnum(GalleryEnum.LIGHT_MAKE_EQ_GALLERY).openImportGallery(itb);
            }
        });

        // On a restore the slot images come from InstanceStateStore rather than the bundle; a null
        // result leaves the adapter empty.
        if(isRestoreInstance){
            List<byte[]> datas = InstanceStateStore.getInstance().restoreList(this,"data",byte[].class);
            if(datas != null){
                imageAdapter.setNewData(datas);
            }
        }


        // Registered last, after the adapter exists, because a pending sticky selection can be
        // delivered as soon as registration happens.
        EventBusUtils.registerIfNeeded(this);
    }

    /**
     * Splits the width left over by spanCount items of itemSize dp into 2*spanCount equal gaps,
     * one on each side of every item. For example, callers pass the screen width minus 30 dp: 1080
     * px minus 90 px gives 990 px. At density 3 with 4 spans that is (990 - 4*180) / 8 = 33 px
     * after truncation.
     */
    private int computeItemOffset(int spanCount,int itemSize,float screenHeight){
        //屏幕宽度 - (itemWidth*8) = 8*space
        return (int)((screenHeight - (DensityUtil2.dp2px(getContext(),itemSize)*spanCount)) / (2* spanCount) );
    }

    /**
     * Tablets get 8 columns in landscape, 4 in portrait and 3 otherwise; phones always get 4.
     */
    private int getSpanCount(){
        if(CommonUtil.isTablet(getContext())){
            int orientation = getResources().getConfiguration().orientation;
            if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                return 8;
            }else if(orientation == Configuration.ORIENTATION_PORTRAIT){
                return 4;
            }else{
                return 3;
            }
        }else{
            return 4;
        }
    }

    private void dismissDialog() {
        // Copies the field to a local before the null check, so the dismiss acts on the same
        // reference that was checked.
        TimeBoxDialog tmp = loadingDialog;
        if (tmp != null) {
            tmp.dismiss();
        }
    }

    private void addSpacingDecoration(int offset){
        rv_imager_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int itemPosition = parent.getChildLayoutPosition(view);
                // Offset is applied to top, left and right only, so no bottom gap is added.
                outRect.top = offset;
                outRect.left = offset;
                outRect.right = offset;
            }
        });
    }

    private void showNoPixelMessage() {
        new TimeBoxDialog(getActivity()).builder()
                .setMsg(getString(R.string.alert_dial_make_pix_msg))
                .setNegativeButton("", null).show();
    }

    /**
     * Non-cancellable loading dialog, saved in loadingDialog for dismissDialog.
     */
    private void showLoadingDialog() {
        loadingDialog = new TimeBoxDialog(getActivity()).builder(false)
                .setLoadingTimeoutTime(0).setLoading(getString(R.string.china_pixel_uploading))
                .show();
    }

    private void requestPixels() {
        String title = "";
        fetchPixelData(title);
    }

    @Override
    public void returnLoad(boolean isBackTag) {
        itb.setTitle(GlobalApplication.getInstance().getString(R.string.tab_system_2));
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setPlusVisibility(View.GONE);
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Removing only index 0 keeps at most one spacing decoration, so repeated calls on rotation do
     * not stack gaps. A tablet whose orientation is neither landscape nor portrait ends up with no
     * decoration at all.
     */
    private void updateItemDecoration(){
        if(rv_imager_list.getItemDecorationCount() > 0){
            rv_imager_list.removeItemDecorationAt(0);
        }
        if(CommonUtil.isTablet(getContext())){
            int orientation = getResources().getConfiguration().orientation;
            if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                addSpacingDecoration(computeItemOffset(8,60,WindowUtil.getScreenWidth() - DensityUtil2.dp2px(getContext(),30)));
            }else if(orientation == Configuration.ORIENTATION_PORTRAIT){
                addSpacingDecoration(computeItemOffset(4,60,WindowUtil.getScreenWidth() - DensityUtil2.dp2px(getContext(),30)));
            }
        }else{
            addSpacingDecoration(computeItemOffset(4,60,WindowUtil.getScreenWidth() - DensityUtil2.dp2px(getContext(),30)));
        }
    }
    /**
     * Does nothing unless the layout manager is a GridLayoutManager. Otherwise it changes the
     * columns, rebuilds the spacing, then rebinds every item so the new offsets are applied.
     */
    private void applySpanCount(int spanCount){
        RecyclerView.LayoutManager manager = rv_imager_list.getLayoutManager();
        if(manager instanceof GridLayoutManager){
            GridLayoutManager gridLayoutManager = (GridLayoutManager)manager;
            gridLayoutManager.setSpanCount(spanCount);
            updateItemDecoration();
            imageAdapter.notifyDataSetChanged();
        }
    }

    @Event(R.id.btn_make)
    private void onClick(View v) {
        if(!DeviceFunction.getInstance().isConnected()){
            ToastUtil.showToast(getString(R.string.alert_take_matching));
        }else{
            // Exactly 16 or more loaded slots are needed; fewer shows the "make pixel" message and
            // sends nothing.
            int loadedCount = imageAdapter.countLoaded();
            if(loadedCount<16){
                showNoPixelMessage();
                return;
            }
            requestPixels();
        }

    }

    public void fetchPixelData(String title) {
        showLoadingDialog();
        boolean isDeviceEnable = Constant.isDeviceEnable;
        // The target index is one more than the stored current index. The send runs on the IO
        // scheduler and both callbacks run on the main thread, so they can touch the dialog and
        // the adapter.
        LightViewModel.getInstance().sendPixelBean(imageAdapter.toPixelBean(), PreferenceUtil.getCurrentIndex() + 1, imageAdapter.mergeData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PixelBean>() {
                    @Override
                    public void accept(PixelBean pixelBean) {
                        dismissDialog();
                        ToastUtil.showToast(getString(R.string.alarm_create_success));
                        // The preview event is posted only when all 16 slots are loaded, using the
                        // first slot's bytes reshaped with the row and column counts the result
                        // bean reports.
                        if(imageAdapter.countLoaded() == 16){
                            byte[] bytes = imageAdapter.getData().get(0);
                            byte[] leds = ColorUtils.turnData(bytes, pixelBean.getRowCnt(), pixelBean.getColumnCnt());
                            EventBusUtils.post(new PixelDataEvent(leds));
                        }
                        FragmentUtils.setBackEnabled(false);
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        dismissDialog();
                        LogUtil.e("sendPixelBean", throwable);
                        // The error is always logged, but the toast appears only when the
                        // throwable has a message.
                        if(throwable.getMessage() != null){
                            ToastUtil.showToast(throwable.getMessage());
                        }
                    }
                });
    }
    /**
     * Only tablets change columns on rotation, because phones always use 4. Super is called after
     * the grid is adjusted.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        if(CommonUtil.isTablet(getContext())){
            int orientation = newConfig.orientation;
            if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                applySpanCount(8);
            }else if(orientation == Configuration.ORIENTATION_PORTRAIT){
                applySpanCount(4);
            }

        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Restored before super.onCreate so the position is set before any base-class setup that
        // follows.
        if(savedInstanceState != null){
            clickPosition = savedInstanceState.getInt("clickPos");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerIfNeeded in standardLoad.
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onMessageEvent(PixelBeanSelectEvent event) {
        List<byte[]> bytes = new ArrayList<>();
        //如果select数据很多，则进行分割
        List<byte[]> listDataS = event.pixelBean.getListDatas();
        int length = listDataS.size();
        List<byte[]> datas;
        // From 17 to 31 frames, every second frame is taken from the first 2*(n-16) frames and all
        // later frames are kept, which yields exactly 16. For 20 frames: indices 0, 2, 4 and 6,
        // then indices 8 to 19, giving 4 + 12 = 16.
        if(listDataS.size() > 16 && listDataS.size() < 32){
            int tmpDivide = length - 16;
            for(int i = 0; i < tmpDivide; i++){
                bytes.add(listDataS.get(i*2));
            }

            List<byte[]> temps = listDataS.subList(tmpDivide*2,listDataS.size());
            for(byte[] t : temps){
                bytes.add(t);
            }
            imageAdapter.replaceImages(this.clickPosition,bytes);
        }else if(listDataS.size() <= 16){
            datas = event.pixelBean.getListDatas();
            imageAdapter.replaceImages(this.clickPosition, datas);
        }else{

            // At 32 or more frames, every divide-th frame is taken, with divide = n / 16 in
            // integer division. 32 frames gives 16, but 40 frames gives divide 2 and 20 frames, so
            // the result can exceed 16.
            int divide = (int) Math.floor(listDataS.size() / 16);
            LogUtil.e("打印     "+divide+"       "+listDataS.size());
            for (int j = 0;j<listDataS.size();j+=divide){
                bytes.add(listDataS.get(j));
            }
            imageAdapter.replaceImages(this.clickPosition,bytes);

        }
        // Removing the sticky event stops the same selection from being applied again on a later
        // registration.
        EventBusUtils.removeStickyEvent(event);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt("clickPos",clickPosition);
        // Slot images go to InstanceStateStore under the same "data" key that standardLoad
        // restores from, not into the bundle.
        InstanceStateStore.getInstance().save(imageAdapter.getData(),"data",this);
        super.onSaveInstanceState(outState);
    }
}
