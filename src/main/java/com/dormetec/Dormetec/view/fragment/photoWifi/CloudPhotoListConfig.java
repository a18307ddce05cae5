/*
 * Supplies the settings the base list fragment needs for the cloud photo grid: the response type
 * and request path, a grid layout whose column count the fragment computes, the fragment's own
 * recycler and refresh views, and how each photo cell is drawn. The getters read the fragment's
 * injected view fields when they are called, so they return null until injection has run. getItems
 * picks the photo list out of each response for the adapter.
 */
package com.dormetec.Dormetec.view.fragment.photoWifi;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.GlideApp;
import com.dormetec.Dormetec.http.response.photoWifi.CloudPhotoGetPhotoListResponse;
import com.dormetec.Dormetec.http.response.photoWifi.CloudPhotoItem;
import com.dormetec.Dormetec.view.base.BaseListFragment;

import java.util.List;

/**
 * ListConfig is an inner class of BaseListFragment, so each instance is tied to one fragment.
 */
class CloudPhotoListConfig extends BaseListFragment<CloudPhotoItem, CloudPhotoGetPhotoListResponse>.ListConfig {
    final CloudPhotoListFragment fragment;

    CloudPhotoListConfig(CloudPhotoListFragment cloudPhotoListFragment) {
        // The qualified super call makes the passed fragment the enclosing instance that
        // ListConfig requires.
        cloudPhotoListFragment.super();
        this.fragment = cloudPhotoListFragment;
    }

    @Override
    public Class getResponseClass() {
        return CloudPhotoGetPhotoListResponse.class;
    }

    @Override
    public String getUrl() {
        return "CloudPhoto/GetPhotoList";
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Columns come from the fragment: 4 on phones, or a count based on screen width on
        // tablets.
        return new GridLayoutManager(this.fragment.getContext(), CloudPhotoListFragment.getSpanCount(this.fragment));
    }

    @Override
    public RecyclerView getRecyclerView() {
        return this.fragment.rv_list;
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return this.fragment.sl_refresh_layout;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_photo_wifi;
    }

    @Override
    public void convert(BaseViewHolder helper, CloudPhotoItem item, List payloads) {
        // The thumbnail address joins the file server base and the small file id with a slash.
        String url = GlobalApplication.getInstance().getFileServerUrl() + "/" + item.getSmallFileId();
        ImageView iv_image = (ImageView) helper.getView(R.id.iv_image);
        ImageView iv_check_select = (ImageView) helper.getView(R.id.iv_check_select);
        GlideApp.with(helper.itemView.getContext()).load(url).centerCrop().into(iv_image);
        // The check marker shows only for selected items; GONE also takes it out of the layout.
        iv_check_select.setVisibility(item.isSelect() ? View.VISIBLE : View.GONE);
    }

    @Override
    public List getItems(CloudPhotoGetPhotoListResponse response) {
        return response.getPhotoList();
    }
}
