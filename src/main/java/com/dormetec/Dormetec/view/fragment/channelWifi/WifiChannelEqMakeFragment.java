/*
 * Lets the user fill an image grid for an EQ display and send it to a device. Tapping a slot
 * records its position and opens the import gallery. The sticky PixelBeanSelectEvent that carries
 * the chosen frames is then thinned toward 16 and written into that slot through the adapter, and
 * the sender's user fields are kept. The plus button posts a SendPixelBeanEvent built from the
 * adapter only once at least 16 images are loaded, the device is connected and the cached storage
 * status is not full. Grid columns and spacing follow the phone or tablet orientation, and the
 * adapter data and clicked slot survive instance-state restores.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.http.device.DeviceStorageStatusHelper;
import com.dormetec.Dormetec.http.response.device.DeviceGetStorageStatusResponse;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.light.common.adapter.LightMakeImageAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.utils.InstanceStateStore;

import com.dormetec.Dormetec.event.SendPixelBeanEvent;
import com.dormetec.Dormetec.event.PixelBeanSelectEvent;

@ContentView(R.layout.fragment_wifi_channel_eq_make)
public class WifiChannelEqMakeFragment extends BaseFragment {
    @ViewInject(R.id.rv_imager_list)
    RecyclerView rv_imager_list;

    /**
     * Holds the frames as byte arrays. It is the source for toPixelBean when sending and for the
     * data saved in onSaveInstanceState.
     */
    private LightMakeImageAdapter imageAdapter;
    /**
     * Index of the last tapped grid item. The PixelBeanSelectEvent handler replaces images
     * starting here, so it is saved as "clickPos" and read back in onCreate.
     */
    private int clickPosition;

    /**
     * Sender details copied from the last selected PixelBean and stamped onto the outgoing one.
     * They keep their defaults (null or 0) until a selection arrives.
     */
    private String name;
    private int userId;
    private String userHeaderId;
    private String userName;

    @Override
    public void returnLoad(boolean isSave) {
        itb.setTitle(GlobalApplication.getInstance().getString(R.string.wifi_channel_eq_make_fragment_title));
        itb.setBackVisibility(View.VISIBLE);
        itb.setMenuVisibility(View.GONE);
        itb.setPlusVisibility(View.VISIBLE);
        itb.setPlusDrawable(getResources().getDrawable(R.drawable.wifi_channel_eq_make_fragment_plus_image));
        itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With fewer than 16 loaded images only the info dialog appears and nothing is
                // sent.
                if (imageAdapter.countLoaded() < 16) {
                    showInfoDialog();
                } else {
                    // Checks run in order: no connection gives one toast, a cached full-storage
                    // flag gives another, and only when both pass is the bean built and posted.
                    if (!DeviceFunction.getInstance().isConnected()) {
                        ToastUtil.showToast(getString(R.string.wifi_channel_eq_make_fragment_show_2));
                    } else if (DeviceStorageStatusHelper.isStorageFullCached()) {
                        ToastUtil.showToast(getString(R.string.wifi_channel_eq_make_fragment_show));
                    } else {
                        PixelBean pixelBean = imageAdapter.toPixelBean();
                        pixelBean.setUserId(userId);
                        pixelBean.setName(name);
                        pixelBean.setUserHeaderId(userHeaderId);
                        pixelBean.setUserName(userName);
                        EventBusUtils.post(new SendPixelBeanEvent(pixelBean));
                        FragmentUtils.setBackEnabled(false);
                    }
                }
            }
        });
    }

    @Override
    protected void standardLoad() {
        imageAdapter = new LightMakeImageAdapter();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), getSpanCount());
        rv_imager_list.setLayoutManager(gridLayoutManager);
        updateSpacing();
        rv_imager_list.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Stored before the gallery opens because the result arrives later as an event
                // that carries no slot position of its own.
                clickPosition = position;
                JumpControl.create()
                        .setGalleryEnum(GalleryEnum.LIGHT_MAKE_EQ_GALLERY)
                        .openImportGallery(itb);
            }
        });
        // On restore the image list comes from InstanceStateStore under key "data", matching the
        // save in onSaveInstanceState. A null list leaves the new adapter's default data in place.
        if (isRestoreInstance) {
            List<byte[]> list = InstanceStateStore.getInstance().restoreList(this, "data", byte[].class);
            if (list != null) {
                imageAdapter.setNewData(list);
            }
        }

        // Registers only after imageAdapter exists, because EventBus delivers a pending sticky
        // PixelBeanSelectEvent at registration and that handler writes into the adapter.
        EventBusUtils.registerIfNeeded(this);
        DeviceStorageStatusHelper.request();
    }

    /**
     * Phones always get 4 columns. Tablets get 8 in landscape and 4 in portrait or in an undefined
     * orientation.
     */
    private int getSpanCount() {
        boolean isTablet = CommonUtil.isTablet(getContext());
        int spanCount = 4;
        if (isTablet) {
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                spanCount = 8;
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                spanCount = 4;
            }
        }
        return spanCount;
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Only tablets change columns on rotation; phones stay at 4, matching getSpanCount.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        boolean isTablet = CommonUtil.isTablet(getContext());
        if (isTablet) {
            int orientation = newConfig.orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setSpanCount4(8);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                setSpanCount4(4);
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    private void updateSpacing() {
        // Drops the previous decoration so that repeated calls, such as on rotation, don't stack
        // offsets. Each call adds at most one decoration, so index 0 is that one.
        if (rv_imager_list.getItemDecorationCount() > 0) {
            rv_imager_list.removeItemDecorationAt(0);
        }
        boolean isTablet = CommonUtil.isTablet(getContext());
        if (!isTablet) {
            // Usable width is the screen width minus 30 dp, with items taken as 60 dp wide. A
            // tablet whose orientation is neither landscape nor portrait gets no spacing
            // decoration.
            float screenWidth = WindowUtil.getScreenWidth() - DensityUtil2.dp2px(getContext(), 30);
            int spanCount = 4;
            addSpacingDecoration(calcItemSpacing(spanCount, 60, screenWidth));
        } else {
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                float screenWidth = WindowUtil.getScreenWidth() - DensityUtil2.dp2px(getContext(), 30);
                int spanCount = 8;
                addSpacingDecoration(calcItemSpacing(spanCount, 60, screenWidth));
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                float screenWidth = WindowUtil.getScreenWidth() - DensityUtil2.dp2px(getContext(), 30);
                int spanCount = 4;
                addSpacingDecoration(calcItemSpacing(spanCount, 60, screenWidth));
            }
        }
    }

    /**
     * Spreads the leftover width over both sides of every column. Example: gridWidth 1050 px, 60
     * dp = 180 px at density 3, 4 columns: (1050 − 720) / 8 = 41.25, cast to 41 px per side.
     * Neighbours are therefore 82 px apart. The result goes negative when the items are wider than
     * gridWidth.
     */
    private int calcItemSpacing(int spanCount, int itemWidth, float gridWidth) {
        return (int) ((gridWidth - DensityUtil2.dp2px(getContext(), itemWidth) * spanCount) / (spanCount * 2));
    }

    private void addSpacingDecoration(int spacing) {
        int mSpace = spacing;
        rv_imager_list.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                parent.getChildLayoutPosition(view);
                {
                    // Every item gets the same top, left and right offset whatever its position;
                    // bottom stays 0.
                    outRect.top = mSpace;
                    outRect.left = mSpace;
                    outRect.right = mSpace;
                }
            }
        });
    }

    /**
     * After the span changes, spacing is recomputed and every item is rebound so the new column
     * count takes effect on items already shown.
     */
    private void setSpanCount4(int spanCount) {
        RecyclerView.LayoutManager lm = rv_imager_list.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            ((GridLayoutManager) lm).setSpanCount(spanCount);
            updateSpacing();
            imageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only clickPosition is restored here; the image data is restored separately in
        // standardLoad.
        if (savedInstanceState != null) {
            clickPosition = savedInstanceState.getInt("clickPos");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Pairs with registerIfNeeded in standardLoad.
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DeviceGetStorageStatusResponse response) {
        // Reacts only to getFull() == 1. A null activity means the fragment is detached, so no
        // dialog is built.
        if (response.getFull() == 1) {
            if (getActivity() == null) {
                return;
            }
            new TimeBoxDialog(getActivity()).builder()
                    .setMsg(getString(R.string.wifi_channel_eq_make_fragment_show))
                    .setPositiveButton("", (v) -> {
                    }).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(PixelBeanSelectEvent pixelBeanSelectEvent) {
        // A null bean is still removed so the sticky event is not delivered again.
        if (pixelBeanSelectEvent.pixelBean == null) {
            EventBusUtils.removeStickyEvent(pixelBeanSelectEvent);
            return;
        }
        userId = pixelBeanSelectEvent.pixelBean.getUserId();
        name = pixelBeanSelectEvent.pixelBean.getName();
        userHeaderId = pixelBeanSelectEvent.pixelBean.getUserHeaderId();
        userName = pixelBeanSelectEvent.pixelBean.getUserName();
        List<byte[]> newData = new ArrayList<>();
        List<byte[]> listDataS = pixelBeanSelectEvent.pixelBean.getListDatas();
        // Thin the selected frames down toward 16 images
        if (listDataS.size() > 16 && listDataS.size() < 32) {
            // For 17 to 31 frames: take every second frame for the first gap picks, then all
            // frames from index 2·gap on. Example with 20 frames: gap 4, indices 0,2,4,6, then
            // subList(8,20) adds 12, giving 16. In general gap + (size − 2·gap) = size − gap = 16.
            int gap = listDataS.size() - 16;
            for (int i = 0; i < gap; i++) {
                newData.add(listDataS.get(i * 2));
            }
            for (byte[] bytes : listDataS.subList(gap * 2, listDataS.size())) {
                newData.add(bytes);
            }
            imageAdapter.replaceImages(clickPosition, newData);
        } else if (listDataS.size() <= 16) {
            // Between 0 and 16 frames, the list is passed unchanged.
            imageAdapter.replaceImages(clickPosition, pixelBeanSelectEvent.pixelBean.getListDatas());
        } else {
            // From 32 frames up, every gap-th frame is kept, using integer division. 32 frames
            // give gap 2 and 16 images; 40 frames give gap 2, indices 0 to 38, and 20 images.
            int gap = (int) Math.floor(listDataS.size() / 16);
            LogUtil.e("打印     " + gap + "       " + listDataS.size());
            for (int i = 0; i < listDataS.size(); i += gap) {
                newData.add(listDataS.get(i));
            }
            imageAdapter.replaceImages(clickPosition, newData);
        }
        // Removed after handling so a later registration does not replay this selection.
        EventBusUtils.removeStickyEvent(pixelBeanSelectEvent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // The key "data" must match the restoreList call in standardLoad.
        outState.putInt("clickPos", clickPosition);
        InstanceStateStore.getInstance().save(imageAdapter.getData(), "data", this);
        super.onSaveInstanceState(outState);
    }

    /**
     * Shown when the plus button is pressed with fewer than 16 images loaded.
     */
    private void showInfoDialog() {
        new TimeBoxDialog(getActivity())
                .builder().setMsg(getString(R.string.wifi_channel_eq_make_fragment_msg)).setNegativeButton("", null).show();
    }

}
