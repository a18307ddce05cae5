/*
 * Shows a horizontal list of photo frames loaded through CloudHttpModel, with a blank entry added
 * at index 0 that means "no frame". Tapping an entry loads that frame's large image with Glide,
 * then scales pixelFrameView and places it over the image at the frame's pixel start point.
 * Tapping the blank entry clears the preview and stretches the pixel view to a square as wide as
 * the screen. The save button builds RenderParams from pixelBean, plus the loaded frame bitmap and
 * offsets when a frame is selected, then saves to the phone or shares according to photoType.
 * Callers set pixelBean, and shareItemBean for SHAPE, before the load methods run.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.photoFrame;

import android.graphics.Bitmap;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.photoFrame.PhotoFrameAdapter;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.cloud.ShareItemBean;
import com.dormetec.Dormetec.http.response.photoFrame.PhotoFrameGetListResponse;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.render.RenderParams;
import com.dormetec.Dormetec.utils.share2.ShareManager2;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.fragment.cloudV2.base.CloudBaseFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.photoFrame.view.PhotoFrameListCallback;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.layout_photo_frame)
public class CloudPhotoFrameFragment extends CloudBaseFragment implements PhotoFrameListCallback {
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;

    @ViewInject(R.id.previewImage)
    ImageView previewImage;

    @ViewInject(R.id.pixelFrameView)
    StrokeImageView pixelFrameView;
    private PhotoFrameAdapter photoFrameAdapter;

    /**
     * Index into the adapter data of the last tapped entry. It starts at 0, the blank entry, so an
     * untouched screen saves the pixel art without a frame.
     */
    private int selectedPosition;

    private PixelBean pixelBean;
    private ShareItemBean shareItemBean;

    private Bitmap previewBitmap;

    /**
     * Chooses where a save goes: LOCAL (the default) writes a phone file and SHAPE hands off to
     * sharing.
     */
    private PhotoType photoType = PhotoType.LOCAL;

    /**
     * previewBitmap holds the selected frame's image once its load completes, and is null until then.
     */
    @Event(value = R.id.btn_save)
    private void mEvent(View v) {
        RenderParams renderParams = new RenderParams();
        renderParams.bean = pixelBean;
        // For a real frame the save waits for the frame bitmap and does nothing until it has
        // loaded, so a frame is never rendered without its image.
        if(selectedPosition != 0) {
            if(previewBitmap == null) {
                return;
            }
            renderParams.photoBitmap = previewBitmap;
            // The start offsets are in the frame image's own pixels, not the scaled screen pixels
            // used for the on-screen layout.
            renderParams.pictureX = photoFrameAdapter.getData().get(selectedPosition).getPixelStartX();
            renderParams.pictureY = photoFrameAdapter.getData().get(selectedPosition).getPixelStartY();
        }
        if(photoType == PhotoType.LOCAL) {
            pixelBean.saveToPhoneFile(getActivity(), this, fragmentPermission, renderParams);
        }else if(photoType == PhotoType.SHAPE) {
            ShareManager2 shareManager2 = new ShareManager2();
            shareManager2.prepareAndShare(getActivity(), renderParams, shareItemBean);
        }
    }

    public void setPixelBean(PixelBean pixelBean) {
        this.pixelBean = pixelBean;
    }

    public void setShareItemBean(ShareItemBean shareItemBean) {
        this.shareItemBean = shareItemBean;
    }

    public void setPhotoType(PhotoType photoType) {
        this.photoType = photoType;
    }

    @Override
    public void onPhotoListLoaded(PhotoFrameGetListResponse response) {
        if(response != null) {
            List<PhotoFrameGetListResponse.PhotoListBean> bean = response.getPhotoList();
            if(bean == null) {
                bean = new ArrayList<PhotoFrameGetListResponse.PhotoListBean>();
            }
            bean.add(0, new PhotoFrameGetListResponse.PhotoListBean());
            photoFrameAdapter.setPixelBean(pixelBean);
            photoFrameAdapter.setNewData(bean);
        }
    }

    @Override
    protected void lazyLoad() {
        photoFrameAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // Recorded before the asynchronous load starts, so a later tap marks earlier loads
                // as stale.
                selectedPosition = position;
                String id = photoFrameAdapter.getData().get(position).getBigImageId();
                if(!TextUtils.isEmpty(id)) {
                    // Cleared so that a save made while the new image is loading does nothing,
                    // rather than pairing the old bitmap with the new frame's offsets.
                    previewBitmap = null;
                    RequestBuilder<Bitmap> bitmapRequestBuilder = Glide.with(getContext()).asBitmap();
                    bitmapRequestBuilder.load(GlobalApplication.getInstance().getFileServerUrl() + "/" + id);
                    bitmapRequestBuilder.into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // Drops results from stale taps. For example, with taps on 2 and then
                            // 3, if image 2 arrives last then 2 != 3 and it is ignored.
                            if(position != selectedPosition) {
                                return;
                            }
                            LogUtil.e("加载完成 1111========   " + resource.getWidth() + "  " + resource.getHeight() + "  " + WindowUtil.getScreenWidth());
                            previewBitmap = resource;
                            previewImage.setImageBitmap(resource);

                            // Scale from image pixels to screen pixels, assuming the preview spans
                            // the screen width. For example, a 1080 screen and a 1500 image give
                            // 0.72.
                            float radio = 1f * WindowUtil.getScreenWidth() / resource.getWidth() * 1f;

                            //更新frameView
                            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) pixelFrameView.getLayoutParams();
                            PhotoFrameGetListResponse.PhotoListBean item = photoFrameAdapter.getData().get(position);
                            // The pixel area covers 320 image pixels square. At 0.72 that is
                            // 230.4, which rounds up to 231. A start x of 100 gives a left margin
                            // of 72, because margins are truncated.
                            double size = radio * 320;
                            lp.width = (int) Math.ceil(size);
                            lp.height = (int) Math.ceil(size);
                            int marginLeft = (int) (item.getPixelStartX() * radio);
                            int marginTop = (int) (item.getPixelStartY() * radio);
                            lp.setMargins(marginLeft, marginTop, 0, 0);
                            pixelFrameView.setLayoutParams(lp);
                        }
                    });
                } else {
                    // The blank entry has no image id, so the pixel view fills a screen-width
                    // square with no offset.
                    previewImage.setImageDrawable(null);
                    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) pixelFrameView.getLayoutParams();
                    PhotoFrameGetListResponse.PhotoListBean bean = photoFrameAdapter.getData().get(position);
                    lp.width = WindowUtil.getScreenWidth();
                    lp.height = WindowUtil.getScreenWidth();
                    lp.setMargins(0, 0, 0, 0);
                    pixelFrameView.setLayoutParams(lp);
                }
                // Runs for both branches, so the highlight moves at once, even before the image
                // has loaded.
                photoFrameAdapter.setSelectedPosition(position);
            }
        });
    }

    @Override
    protected void returnLoad(boolean isNetError) {
        itb.setBackVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.toolbar_picture_frame));
        itb.setPlusVisibility(View.GONE);
    }

    @Override
    protected void standardLoad() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        photoFrameAdapter = new PhotoFrameAdapter();
        recyclerView.setAdapter(photoFrameAdapter);
        CloudHttpModel.getInstance().loadPhotoFrames(this);

        pixelFrameView.setImageWithPixelBean(pixelBean);
    }

    /**
     * Values taken by photoType, which decides the save path.
     */
    public enum PhotoType{
        SHAPE,
        LOCAL
    }
}
