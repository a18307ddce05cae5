/*
 * Binds store list items: each row's image is loaded from the file server by the item's image id,
 * and tapping the image opens the item's link URL. convert takes the holder and item the base
 * adapter passes in and hands them, cast, to bindStoreItem.
 */
package com.dormetec.Dormetec.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.cloudV2.GetStoreResponse;
import com.dormetec.Dormetec.utils.web.WebUtils;

import org.xutils.common.Callback;

public class StoreAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder holder, Object bean) {
        // Both casts throw ClassCastException unless the holder is a StoreHolder and the item a
        // StoreListBean.
        this.bindStoreItem((StoreHolder) holder, (GetStoreResponse.StoreListBean) bean);
    }

    protected void bindStoreItem(StoreHolder holder, GetStoreResponse.StoreListBean item) {

        final ImageView image = holder.getView(R.id.item_store_image);
        // The image address is the file server base, a slash, then the image id: a base "F" and id
        // "42" give "F/42".
        String url = GlobalApplication.getInstance().getFileServerUrl() + "/" + item.getImageId();
        // All four load callbacks are empty, so whether the load succeeds, fails or is cancelled
        // has no further effect here.
        org.xutils.x.image().bind(image, url, new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable drawable) {
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page opens against whichever activity is on top when the tap happens, not
                // the one that bound the row.
                WebUtils.openWebUrl(GlobalApplication.getInstance().getTopActivity(), item.getLinkUrl());
            }
        });
    }

    protected StoreAdapter() {
        // The base adapter gets 0 as its layout resource id.
        super(0);
    }

    public class StoreHolder extends BaseViewHolder {
        public StoreHolder(View itemView) {
            super(itemView);
        }
    }
}
