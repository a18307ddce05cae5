/*
 * Shows a three-column grid of picture-frame slots for the current device. Slots are restored from
 * a disk cache keyed by the device address. The user fills a slot by picking from a gallery,
 * clears one by long-press, and uploads the filled slots. A tap records selectedIndex and opens
 * the gallery; the picked pixel arrives as a PixelBeanCarrier event and becomes a
 * LightPicFrameDataItem at that slot. A FrameReloadEvent reruns loadFrames. standardLoad must run
 * first, because it registers for events, creates the adapter and does the first load.
 */
package com.dormetec.Dormetec.view.fragment.light.make;

import android.graphics.Rect;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.timoo.LightPicFrameAdapter;
import com.dormetec.Dormetec.animation.editor.PageNavigator;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.light.LightPicFrameDataItem;
import com.dormetec.Dormetec.bluetooth.DeviceManager;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.event.payload.FrameReloadEvent;
import com.dormetec.Dormetec.event.payload.PixelBeanCarrier;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.cache.DiskCache;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.light.upload.PixelUploadManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_calendar)
public class LightPicFrameFragment extends BaseFragment {

    private LightPicFrameAdapter adapter;

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    private int selectedIndex;

    @Override
    protected void lazyLoad() {
    }

    /**
     * Each tap makes a fresh navigator set to the pic-frame gallery type. The recorded slot
     * decides where onPicSelected later puts the picked item.
     */
    private BaseQuickAdapter.OnItemClickListener createItemClickListener() {
        return new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectedIndex = position;
                PageNavigator navigator = PageNavigator.create();
                navigator.withGalleryType(GalleryEnum.LIGHT_MAKE_PIC_FRAME_GALLERY);
                navigator.openGallery(itb);
            }
        };
    }

    /**
     * After confirmation, the long-pressed slot is replaced with an empty LightPicFrameDataItem.
     * Returning true reports the long press as handled.
     */
    private BaseQuickAdapter.OnItemLongClickListener createItemLongClickListener() {
        return new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                new TimeBoxDialog(getActivity())
						.builder()
						.setCanceledOnTouchOutside(true)
						.setCancelable(true)
						.setMsg(getActivity().getString(R.string.dialog_delete_msg))
						.setPositiveButton("", new View
								.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The qualified this is needed because the listener parameter
								// named adapter hides the field.
								LightPicFrameFragment.this.adapter.setData(position, new LightPicFrameDataItem());
							}
						})
						.setNegativeButton("", null)
						.show();
                return true;
            }
        };
    }

    /**
     * The checks run in order. With no filled slot nothing happens, not even a toast. With no
     * connection the failure toast is shown. Otherwise only the filled items are passed to
     * PixelUploadManager.
     */
    @Event(R.id.submit)
    private void onClick(View view) {
        if(adapter.countItemsWithData()<=0){
            return;
        }
        if (!GlobalApplication.getInstance().isBluetoothConnected()) {
            ToastUtil.showToastText(getString(R.string.connect_failed_status));
            return ;
        }
        PixelUploadManager.getInstance().startUpload(null, adapter.getItemsWithData(), true);
    }

    /**
     * Returns early with no current device, because the cache key needs its address. Reading and
     * parsing run on an IO thread and the adapter is updated on the main thread.
     */
    public void loadFrames() {
        if (DeviceManager.getInstance().getCurrentDevice() == null) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<List<LightPicFrameDataItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<LightPicFrameDataItem>> emitter) throws Exception {

                // The key is built from the device address, so each device keeps its own saved
                // slots.
                String key = "frame_key" + DeviceManager.getInstance().getCurrentDevice().getAddress();
                String cacheInfo = DiskCache.getInstance().getString(getContext(), "disk_cache", key);
                // A missing cache entry and a null parse result both take the error path, which
                // highlights the first slot.
                if (cacheInfo != null) {
                    List<LightPicFrameDataItem> items = JSON.parseArray(cacheInfo,
                            LightPicFrameDataItem.class);
                    if (items != null) {
                        emitter.onNext(items);
                        emitter.onComplete();
                    } else {
                        emitter.onError(new Throwable());
                    }
                } else {
                    emitter.onError(new Throwable());
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                
                .subscribe(new Consumer<List<LightPicFrameDataItem>>() {
                    @Override
                    public void accept(List<LightPicFrameDataItem> list) throws Exception {
                    	// Every slot is cleared first, so slots missing from the cache end up
                    	// empty. Each cached item then goes back to the slot in its own getPos
                    	// value. For example, a cache holding only pos 4 leaves one filled slot,
                    	// at 4.
                    	adapter.clearAllFrames();
                    	for (int i = 0; i < list.size(); i++) {
		                    LogUtil.e("加载   "+list.get(i).getmPixelList()+"     "+list.get(i).getPos());

		                    adapter.setData(list.get(i).getPos(), list.get(i));
                        }
                        // An empty cached list is handled like a missing cache: the first slot is
                        // highlighted.
                        if (list == null || list.size() == 0) {
                            adapter.setFirstItemHighlighted(true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        adapter.setFirstItemHighlighted(true);
                    }
                });
    }

    @Subscribe
    public void onMessageEvent(PixelBeanCarrier pixel) {
        // The first-slot highlight is turned off before the picked pixel is stored.
        adapter.setFirstItemHighlighted(false);
        onPicSelected(pixel);
    }

    public void onPicSelected(PixelBeanCarrier pixelBeanCarrier) {

        PixelBean pixel = pixelBeanCarrier.getPixel();
        LogUtil.e("选择的类型     "+pixel.getType()+"           "+pixel.getIsMulti()+"   "+adapter.hasAnimatedItem());

        // The whole grid is cleared and slot 0 is used in two cases. The first is a pixel that is
        // none of the three accepted kinds. The second is a pic-or-animation pixel arriving while
        // an animated item is already in the grid. Multi-picture and multi-animation pixels just
        // fill the tapped slot. A rejected type therefore leaves the grid with a single item at 0.
        if (!(pixel.isPicOrAniType() || pixel.isMultiAniType() || pixel.isMultiPicType())
                || (pixel.isPicOrAniType() && adapter.hasAnimatedItem())) {
            adapter.clearAllFrames();
            selectedIndex = 0;
        }
        // The item keeps the pixel's bytes, the slot index and the type, so loadFrames can put it
        // back in the same slot.
        LightPicFrameDataItem item = new LightPicFrameDataItem(pixel.pixelToBytes(),
                selectedIndex, pixel.getType());
        adapter.setData(selectedIndex, item);
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        // The adapter exists only after standardLoad, so onDestroy checks it before stopping
        // animations.
        if (adapter != null) {
            adapter.stopAnimations();
        }
        super.onDestroy();
    }

    @Override
    protected void returnLoad(boolean refresh) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FrameReloadEvent stub) {
        loadFrames();
    }

    @Override
    protected void standardLoad() {
        EventBusUtils.registerIfNeeded(this);
        adapter = new LightPicFrameAdapter();

        // Three columns, so layout positions 0 to 2 form the first row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                // Cells get 20 dp on the left and right. Top spacing is skipped for positions 0, 1
                // and 2, so the first row sits flush at the top.
                int padding = DensityUtil2.dp2px(GlobalApplication.getInstance(), 20);

                outRect.left = padding;
                outRect.right = padding;
                if (parent.getChildLayoutPosition(view) != 0 && parent.getChildLayoutPosition
                        (view) != 1 && parent.getChildLayoutPosition(view) != 2) {
                    outRect.top = padding;
                }
            }
        });

        adapter.setOnItemClickListener(createItemClickListener());
        adapter.setOnItemLongClickListener(createItemLongClickListener());
        // The adapter is bound after its listeners are set, and the cached slots are loaded last,
        // once the grid exists.
        adapter.bindToRecyclerView(recyclerView);

        loadFrames();
    }
}
