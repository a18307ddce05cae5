/*
 * Shows albums from an album-list response in a grid and passes the tapped album to a registered
 * callback. standardLoad creates the adapter, a GridLayoutManager and the spacing decoration, then
 * hands this fragment to WifiChannelModel.loadAlbumList. showAlbumList is the method that fills
 * the adapter. The callback has to be set, through setCallback or setSubscribeFragment, before a
 * tap for the tap to reach anyone. listType should be set before showAlbumList, because it becomes
 * the adapter's selected album id.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.FragmentUtils;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.discover.DiscoverGetAlbumListResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.channelWifi.adapter.WifiChannelAlbumAdapter;
import com.dormetec.Dormetec.view.fragment.channelWifi.model.WifiChannelModel;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.layout_dormetec_recycler_view)
public class WifiChannelAlbumListFragment extends BaseFragment {
    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;
    private WifiChannelAlbumAdapter albumAdapter;
    private IWifiChannelSubscribeAlbumCallback callback;
    private int listType;

    /**
     * Six columns only for a tablet in landscape; phones keep three columns in every orientation.
     */
    private int getSpanCount() {
        boolean isPad = CommonUtil.isTablet(getContext());
        if (isPad && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            return 6;
        return 3;
    }

    /**
     * Does nothing unless the layout manager is a grid; after the span changes, every item is
     * rebound.
     */
    private void setSpanCount3(int spanCount) {
        RecyclerView.LayoutManager layoutManager = rv_list.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanCount(spanCount);
            albumAdapter.notifyDataSetChanged();
        }
    }

    public void setCallback(IWifiChannelSubscribeAlbumCallback callback) {
        this.callback = callback;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Phones are skipped, matching getSpanCount; an orientation that is neither landscape nor
        // portrait leaves the span unchanged.
        if (CommonUtil.isTablet(getContext())) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
                setSpanCount3(6);
            else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
                setSpanCount3(3);
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * albumAdapter is created in standardLoad, so this must not run before it.
     */
    public void showAlbumList(DiscoverGetAlbumListResponse response) {
        albumAdapter.setNewData(response.getAlbumList());
        albumAdapter.setSelectedAlbumId(listType);
    }

    /**
     * The subscribe fragment implements the callback interface and replaces any callback set
     * earlier.
     */
    public void setSubscribeFragment(WifiChannelSubscribeFragment playClockFragment) {
        this.callback = playClockFragment;
    }

    @Override
    public void returnLoad(boolean isRefresh) {
        // Hides the plus button, shows the title bar and sets its title from a string resource.
        itb.setPlusVisibility(View.GONE);
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.my_collect_empty));
    }

    @Override
    protected void standardLoad() {
        albumAdapter = new WifiChannelAlbumAdapter();
        rv_list.setLayoutManager(new GridLayoutManager(getContext(), getSpanCount()));
        // Every cell gets a 10dp gap on its right side only, converted with the application
        // context.
        rv_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.right = DensityUtil2.dp2px(GlobalApplication.getInstance(), 10.0F);
            }
        });

        albumAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Taps do nothing while no callback is set; after a selection is forwarded, back
                // navigation is turned off through FragmentUtils.
                if (callback != null) {
                    callback.onAlbumSelected(albumAdapter.getItem(i));
                    FragmentUtils.setBackEnabled(false);
                }
            }
        });
        rv_list.setAdapter(albumAdapter);
        // The adapter and layout manager are already attached at this point, ready for
        // showAlbumList.
        WifiChannelModel.getInstance().loadAlbumList(this);
    }

    @Override
    protected void lazyLoad() {
    }
}
