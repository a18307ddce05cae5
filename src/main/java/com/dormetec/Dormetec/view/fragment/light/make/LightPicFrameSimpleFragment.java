/*
 * Shows the same three-column picture-frame grid as LightPicFrameFragment and restores it from the
 * same per-device disk cache. It attaches no click, long-press or submit handlers, so the grid can
 * only be viewed. standardLoad registers for events, builds and binds the adapter, then loads the
 * cached slots. onDestroy unregisters and stops the adapter's animations.
 */
package com.dormetec.Dormetec.view.fragment.light.make;

import android.graphics.Rect;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.timoo.LightPicFrameAdapter;
import com.dormetec.Dormetec.bean.light.LightPicFrameDataItem;
import com.dormetec.Dormetec.bluetooth.DeviceManager;
import com.dormetec.Dormetec.event.payload.BooleanStub;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.cache.DiskCache;
import com.dormetec.Dormetec.view.base.BaseFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_calendar)
public class LightPicFrameSimpleFragment extends BaseFragment {

    private LightPicFrameAdapter adapter;

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    protected void lazyLoad() {
    }

    /**
     * Returns early when no device is selected. Otherwise the cache is read and parsed on an IO
     * thread and applied on the main thread. Unlike the full fragment, slots are not cleared
     * first, so a slot missing from the cache keeps whatever it held before.
     */
    public void loadFrames() {
        if (DeviceManager.getInstance().getCurrentDevice() == null) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<List<LightPicFrameDataItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<LightPicFrameDataItem>> emitter) throws Exception {

                // Uses the same key and cache name as LightPicFrameFragment, so both fragments
                // show the same saved slots for a device.
                String key = "frame_key" + DeviceManager.getInstance().getCurrentDevice().getAddress();
                String cacheInfo = DiskCache.getInstance().getString(getContext(), "disk_cache", key);

                // A missing entry or a null parse result goes to the error path, where the first
                // slot is highlighted.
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
                        for (int i = 0; i < list.size(); i++) {
                            // Each item returns to the slot stored in its pos field, so the list
                            // order does not matter. An item with pos 2 fills the third cell
                            // whatever its list index.
                            adapter.setData(list.get(i).getPos(), list.get(i));
                        }
                        // An empty cached list is handled like a missing one and highlights the
                        // first slot.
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
    public void onMessageEvent(BooleanStub stub) {
        adapter.setFirstItemHighlighted(false);
        onPicSelected(stub);
        throw null;
    }

    public void onPicSelected(BooleanStub pixelBeanCarrier) {
        pixelBeanCarrier.isReady();
        throw null;
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        // The adapter is created only in standardLoad, so it can still be null here.
        if (adapter != null) {
            adapter.stopAnimations();
        }
        super.onDestroy();
    }

    @Override
    protected void returnLoad(boolean refresh) {
    }

    @Override
    protected void standardLoad() {
        EventBusUtils.registerIfNeeded(this);
        adapter = new LightPicFrameAdapter();

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                // Cells get 20 dp on the left and right. Top spacing is left off the three cells
                // of the first row.
                int padding = DensityUtil2.dp2px(GlobalApplication.getInstance(), 20);

                outRect.left = padding;
                outRect.right = padding;
                if (parent.getChildLayoutPosition(view) != 0 && parent.getChildLayoutPosition
                        (view) != 1 && parent.getChildLayoutPosition(view) != 2) {
                    outRect.top = padding;
                }
            }
        });

        // Binding happens before loadFrames, so the cached items fill a grid that is already
        // attached.
        adapter.bindToRecyclerView(recyclerView);

        loadFrames();
    }
}
