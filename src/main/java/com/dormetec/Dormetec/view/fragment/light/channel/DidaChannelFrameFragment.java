/*
 * Edits the frames of one channel page in a three-column grid. Registering in standardLoad
 * delivers the sticky IdTitleHolder first, so pageIndex and mask are set before ChannelSyncManager
 * is asked to restore cached frames, which come back through onFramesLoaded. Tapping a slot opens
 * the picture-frame gallery, whose result arrives as a PixelBeanCarrier event. The create button
 * sends one category of adapter items for syncing; onFrameSet then closes the loading dialog and,
 * on success, posts a StringHolder that makes ChannelConfigFragment reload.
 */
package com.dormetec.Dormetec.view.fragment.light.channel;

import android.graphics.Rect;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.dida.DidaChannelFrameAdapter;
import com.dormetec.Dormetec.bean.light.DidaChanneFrameItem;
import com.dormetec.Dormetec.event.channel.IdTitleHolder;
import com.dormetec.Dormetec.event.channel.StringHolder;
import com.dormetec.Dormetec.event.payload.PixelBeanCarrier;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.http.response.channel.ChannelSetFrameResponse;
import com.dormetec.Dormetec.animation.editor.PageNavigator;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.light.channel.callback.FrameListener;
import com.dormetec.Dormetec.view.fragment.light.channel.repo.ChannelSyncManager;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_dida_channel_editor)
public class DidaChannelFrameFragment extends BaseFragment implements FrameListener {

    @ViewInject(R.id.rv_frame)
    RecyclerView recyclerView;
    private DidaChannelFrameAdapter frameAdapter;
    private int clickedPosition;
    private TimeBoxDialog loadingDialog;
    /**
     * Page identifiers taken from the sticky IdTitleHolder; without one they stay at null and 0
     * when passed to the sync manager.
     */
    private String mask;
    private int pageIndex;

    private void hideoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Event(R.id.tv_create)
    private void onClick(View view) {
        // With no active frames, no dialog is shown and nothing is sent.
        if (frameAdapter.countActive()<=0){
            return;
        }
        showLoadingDialog();
        // Only one category is sent, in priority order LED, sand, then picture items when the
        // first item is not scrolling; for example, two LED items and one sand item sends only the
        // LED items. If none apply, the dialog is closed without a request.
        if (frameAdapter.countLed()>0) {
            ChannelSyncManager.getInstance().syncFrameItems(this,frameAdapter.getLedItems(),pageIndex,mask);
        } else if (frameAdapter.countSand() > 0) {
            ChannelSyncManager.getInstance().syncFrameItems(this,frameAdapter.getSandItems(), pageIndex, mask);
        } else if (!frameAdapter.getData().get(0).isScroll()) {
            ChannelSyncManager.getInstance().syncFrameItems(this,frameAdapter.getPictureItems(), pageIndex, mask);
        } else {
            hideoadingDialog();
        }
    }

    private void showLoadingDialog() {
        loadingDialog = new TimeBoxDialog(getActivity()).builder().setLoading(getString(R.string.sub_light_effect_editing)).show();
    }

    @Override
    public void onFramesLoaded(List<DidaChanneFrameItem> frames){
        // Each frame goes to the slot named by its own pos, so the order of the list does not
        // matter; a null list leaves the adapter unchanged.
        if (frames!=null) {
            for (DidaChanneFrameItem frameItem : frames) {
                frameAdapter.setData(frameItem.getPos(), frameItem);
            }
        }
    }

    @Override
    public void onFrameSet(ChannelSetFrameResponse response){
        // The dialog is closed on every response; only an OK response posts the file id and turns
        // off back navigation.
        hideoadingDialog();
        if (response.isOk()){
            EventBusUtils.post(new StringHolder(response.getFileId()));
            FragmentUtils.setBackEnabled(false);
        }
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onMessageEvent(PixelBeanCarrier wrapper) {
        // A gallery result resets the adapter's first item before the update hook runs.
        frameAdapter.refreshFirst(false);
        onFrameUpdated(wrapper);
    }

    public void onFrameUpdated(PixelBeanCarrier carrier){
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void returnLoad(boolean isRefresh) {
        itb.setTitleBarVisibility(View.VISIBLE);
    }

    @Override
    protected void standardLoad() {
        EventBusUtils.registerIfNeeded(this);
        frameAdapter = new DidaChannelFrameAdapter();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(frameAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every cell gets 20dp on the left and right; the top gap is skipped for positions
                // 0 to 2, the first row of the three-column grid, so the grid starts flush.
                int i = DensityUtil2.dp2px(GlobalApplication.getInstance(), 20);
                outRect.left = i;
                outRect.right = i;
                if (parent.getChildLayoutPosition(view) != 0 && parent.getChildLayoutPosition(view) != 1 && parent.getChildLayoutPosition(view) != 2) {
                    outRect.top = i;
                }
            }
        });
        frameAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                clickedPosition = position;
                PageNavigator navigator = PageNavigator.create();
                navigator.withGalleryType(GalleryEnum.LIGHT_MAKE_PIC_FRAME_GALLERY);
                navigator.openGallery(itb);
            }
        });
        ChannelSyncManager.getInstance().restoreCachedFrames(this,pageIndex,mask);
    }

    @Subscribe(sticky = true)
    public void onMessageEvent(IdTitleHolder idNameHolder) {
        // Consumed once: the values are kept and the sticky event removed, so a later screen does
        // not reuse them.
        pageIndex = idNameHolder.getId();
        mask = idNameHolder.getTitle();
        EventBusUtils.removeStickyEventOfClass(IdTitleHolder.class);
    }
}
