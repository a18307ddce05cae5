/*
 * Collects image frames in a four-column grid and uploads them, together with a sound id, once at
 * least 16 slots are filled. A sticky IdNameHolder supplies the sound id and, when it has a name,
 * starts a cloud load whose payloads come back through onPayloads. Tapping a slot records its
 * position and opens the EQ gallery, whose pixel data arrives as a PixelBeanWrapper event and is
 * written from that slot. The upload result arrives through onMessage, which on success posts a
 * TextHolder so ChannelConfigFragment reloads.
 */
package com.dormetec.Dormetec.view.fragment.light.channel;

import android.graphics.Rect;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.timoo.LightMakeImageAdapter;
import com.dormetec.Dormetec.event.channel.IdNameHolder;
import com.dormetec.Dormetec.event.channel.TextHolder;
import com.dormetec.Dormetec.event.payload.PixelBeanWrapper;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.animation.editor.PageNavigator;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.light.channel.callback.PayloadListener;
import com.dormetec.Dormetec.view.fragment.light.channel.repo.ChannelSyncManager;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_light_make_image)
public class LightMakeImageFragment extends BaseFragment implements PayloadListener {

    @ViewInject(R.id.rv_image)
    RecyclerView recyclerView;
    private LightMakeImageAdapter imageAdapter;
    /**
     * Taken from the sticky IdNameHolder and sent with the upload; it is 0 if no holder arrived.
     */
    private int soundId;
    private TimeBoxDialog loadingDialog;
    /**
     * Start slot for the next gallery result.
     */
    private int clickedPosition;

    private void showTooFewImagesDialog() {
        new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string.text_at_least_four_frames)).setNegativeButton("", null).show();
    }

    private void hideoadingDialog() {
        if (loadingDialog!=null){
            loadingDialog.dismiss();
        }
    }

    @Event(R.id.tv_create)
    private void onClick(View view) {
        // The threshold is 16 filled frames: with 15 the dialog is shown and no upload starts.
        if (imageAdapter.countFilledFrames()<16) {
            showTooFewImagesDialog();
        } else {
            showLoadingDialog();
            ChannelSyncManager.getInstance().uploadFrameData(this,imageAdapter.getAllFrameData(),soundId);
        }
    }

    private void showLoadingDialog() {
        loadingDialog = new TimeBoxDialog(getActivity()).builder().setLoading(getString(R.string.sub_light_effect_editing)).show();
    }

    @Override
    public void onMessage(String str) {
        hideoadingDialog();
        // A null or empty result shows a no-data toast; a non-empty one is posted onward and back
        // navigation is turned off.
        if (!TextUtils.isEmpty(str)){
            EventBusUtils.post(new TextHolder(str));
            FragmentUtils.setBackEnabled(false);
        }else {
            ToastUtil.showToastText(getString(R.string.sub_no_data));
        }
    }

    @Override
    public void onPayloads(List<byte[]> payload) {
        if (payload!=null) {
            // Cloud payloads always fill the grid from slot 0 onward.
            imageAdapter.setFrames(0, payload);
        }
    }

    @Override
    protected void lazyLoad() {
        EventBusUtils.registerIfNeeded(this);
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onMessageEvent(PixelBeanWrapper pixelBeanCarrier){
        // Gallery pixel data is written starting at the slot that was tapped.
        imageAdapter.setFrames(clickedPosition, pixelBeanCarrier.pixel.getDbListDataS());
    }

    @Override
    protected void returnLoad(boolean isRefresh) {
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setPlusVisibility(View.GONE);
    }

    @Override
    protected void standardLoad() {
        imageAdapter = new LightMakeImageAdapter();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(imageAdapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // An equal 5dp gap on all four sides of every cell.
                int i = DensityUtil2.dp2px(GlobalApplication.getInstance(), 5.0f);
                outRect.top = i;
                outRect.bottom = i;
                outRect.left = i;
                outRect.right = i;
            }
        });
        imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                clickedPosition = position;
                PageNavigator navigator = PageNavigator.create();
                navigator.withGalleryType(GalleryEnum.LIGHT_MAKE_EQ_GALLERY);
                navigator.openGallery(itb);
            }
        });
    }

    @Subscribe(sticky = true)
    public void onMessageEvent(IdNameHolder idNameHolder) {
        soundId = idNameHolder.getId();
        // The cloud load only starts when a name is present; either way the sticky holder is
        // removed, so it is handled once.
        if (!TextUtils.isEmpty(idNameHolder.getName())) {
            ChannelSyncManager.getInstance().loadCloudFrame(this,idNameHolder.getName());
        }
        EventBusUtils.removeStickyEventOfClass(IdNameHolder.class);
    }
}
