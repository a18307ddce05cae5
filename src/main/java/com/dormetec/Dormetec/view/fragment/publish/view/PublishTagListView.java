/*
 * List view of tag suggestions that runs a search through PublishModel and fills its adapter with
 * the results. It hands a tapped tag's name to an outside listener. One Disposable tracks the
 * pending search. Each new search cancels the previous one, and detaching from the window cancels
 * it too, so stale results are not shown.
 */
package com.dormetec.Dormetec.view.fragment.publish.view;

import com.dormetec.Dormetec.utils.DensityUtil2;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.cloudV2.TagSearchTagSimpleResponse;
import com.dormetec.Dormetec.view.fragment.publish.model.PublishModel;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

public class PublishTagListView extends ConstraintLayout {
    RecyclerView recyclerView;
    private PublishTagAdapter tagAdapter;
    /**
     * Public and optional; a tap while it is null is ignored.
     */
    public IPublishTagOnclick onTagClickListener;
    private PublishModel model = new PublishModel();
    /**
     * Non-null only while a search is still pending. Both callbacks clear it once the search
     * finishes.
     */
    private Disposable disposable = null;

    public PublishTagListView(Context context) {
        super(context);
        initView(context);
    }

    public PublishTagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_publish_tag_list, this, true);
        recyclerView = findViewById(R.id.publish_tag_list_recyclerview);
        tagAdapter = new PublishTagAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // This gives a 1 dp gap under every row. The value is converted again on each
                // offset query.
                outRect.bottom = DensityUtil2.dp2px(GlobalApplication.getInstance(), 1f);
            }
        });
        recyclerView.setAdapter(tagAdapter);
        tagAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(tagAdapter.getItem(position).getTagName());
                }
            }
        });
    }

    public void searchTag(String key) {
        // Dropping an unfinished earlier search keeps a slower, older response from overwriting
        // the newer one.
        if (disposable != null  && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = model.searchTags(key).subscribe(new Consumer<TagSearchTagSimpleResponse>() {
            @Override
            public void accept(TagSearchTagSimpleResponse o) throws Exception {
                // Results arrive on the main thread, as PublishModel arranges, so updating the
                // adapter here needs no extra thread switch.
                tagAdapter.setNewData(o.getTagList());
                disposable = null;
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                // Errors are swallowed, and the list keeps whatever it showed before.
                disposable = null;
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here stops a response that arrives later from updating a view that is no
        // longer attached.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = null;
    }

    public interface IPublishTagOnclick {
        void onTagClick(String tag);
    }
}
