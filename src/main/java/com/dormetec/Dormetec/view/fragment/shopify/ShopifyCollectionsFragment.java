/*
 * Lists store collections. standardLoad sets the title bar, attaches a ShopifyCollectionAdapter to
 * the RecyclerView and starts loadCollections. That asks ShopifyModel for collections, and its
 * callback switches between the loading, empty and list views. Tapping a collection pushes a
 * ShopifyStoreFragment built for it through itb.
 */
package com.dormetec.Dormetec.view.fragment.shopify;

import com.dormetec.Dormetec.utils.ToastUtil;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.f_shopify_collections)
public class ShopifyCollectionsFragment extends BaseFragment {
    private final ShopifyModel model = ShopifyModel.getInstance();
    private ShopifyCollectionAdapter adapter;

    @ViewInject(R.id.collections_list)
    RecyclerView collectionsListView;

    @ViewInject(R.id.empty_view)
    TextView emptyView;

    @ViewInject(R.id.loading_view)
    ProgressBar loadingView;

    /**
     * Left empty because all loading happens in standardLoad.
     */
    @Override
    protected void lazyLoad() {
    }

    /**
     * Sets the same title as standardLoad again each time the screen becomes visible, so the title
     * bar shows it after a return to this screen.
     */
    @Override
    public void returnLoad(boolean visible) {
        if (visible) {
            itb.setTitle("\u5546\u54c1\u5206\u7c7b");
        }
    }

    @Override
    protected void standardLoad() {
        itb.setTitle("\u5546\u54c1\u5206\u7c7b");
        itb.setTitleBarVisibility(View.VISIBLE);

        // The adapter must exist before loadCollections runs, because the success callback calls
        // adapter.replaceItems.
        adapter = new ShopifyCollectionAdapter();
        collectionsListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        collectionsListView.setAdapter(adapter);
        adapter.setOnCollectionClickListener(this::openCollection);
        loadCollections();
    }

    private void loadCollections() {
        // Only the spinner shows while the request runs; the callback then decides which of the
        // other two views to reveal.
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        collectionsListView.setVisibility(View.GONE);
        model.loadCollections(new ShopifyModel.CollectionsCallback() {
            @Override
            public void onSuccess(List<ShopifyCollection> collections) {
                loadingView.setVisibility(View.GONE);
                adapter.replaceItems(collections);
                // A null or empty result shows the empty view and keeps the list hidden; zero
                // collections gives emptyShown = true.
                boolean emptyShown = collections == null || collections.isEmpty();
                emptyView.setVisibility(emptyShown ? View.VISIBLE : View.GONE);
                collectionsListView.setVisibility(emptyShown ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFailure(String errorMessage) {
                // The list has stayed hidden since the start of loadCollections, so a failure
                // shows only the empty view plus a toast with the model's message.
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                ToastUtil.showToast(errorMessage);
            }
        });
    }

    private void openCollection(ShopifyCollection collection, int position) {
        // A collection with an empty id is ignored, and no store screen opens for it.
        if (collection == null || collection.getId().isEmpty()) {
            return;
        }
        itb.addFragment(ShopifyStoreFragment.createForCollection(itb, collection));
    }
}
