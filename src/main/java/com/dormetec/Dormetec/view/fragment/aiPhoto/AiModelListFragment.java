/*
 * Shows a grid of AI models loaded through AiPhotoModel, with the entry matching
 * preselectedModelId highlighted and scrolled into view. Picking a model posts a
 * ModelSelectedEvent on the default EventBus and navigates back, so the choice reaches subscribers
 * of that event rather than being returned directly. preselectedModelId has to be set before
 * standardLoad runs, because the adapter reads it when it is constructed.
 */
package com.dormetec.Dormetec.view.fragment.aiPhoto;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.WindowUtil;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.AiModelListResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.functions.Consumer;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_ai_model_list)
public class AiModelListFragment extends BaseFragment {
    private AiModelAdapter adapter;
    @ViewInject(R.id.ai_model_recyclerView)
    private RecyclerView aiModelRecyclerView;
    private AiPhotoModel aiPhotoModel = AiPhotoModel.getInstance();
    /**
     * Read only once, when standardLoad creates the adapter; later changes do not affect the
     * current adapter.
     */
    public int preselectedModelId;

    /**
     * Carries the chosen model's modelId, not its grid position, to EventBus subscribers.
     */
    public static class ModelSelectedEvent {
        private int modelId;

        public ModelSelectedEvent(int modelId) {
            this.modelId = modelId;
        }

        public int getModelId() {
            return this.modelId;
        }
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void standardLoad() {
        // The column count is the screen width divided by a 120dp cell, with integer division
        // dropping the remainder: for example, 1080 px at 3x density gives 1080 / 360 = 3 columns.
        int count = WindowUtil.getScreenWidth() / DensityUtil2.dp2px(getActivity(), 120.0f);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), count);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        this.aiModelRecyclerView.setLayoutManager(layoutManager);
        this.aiModelRecyclerView.addItemDecoration(new GridSpacingItemDecoration());
        this.adapter = new AiModelAdapter(this.preselectedModelId);
        this.adapter.setOnModelSelectedListener(new AiModelAdapter.OnModelSelectedListener() {
            @Override
            public void onModelSelected(AiModelListResponse.AiModelJson model, int position) {
                int modelId = model.getModelId();
                EventBus.getDefault().post(new ModelSelectedEvent(modelId));
                // Navigation back happens right after the event is posted, so the list closes as
                // soon as one model is picked.
                AiModelListFragment.this.itb.goBack();
            }
        });
        this.aiModelRecyclerView.setAdapter(this.adapter);
        this.aiPhotoModel.loadModelList(getActivity()).subscribe(new Consumer<List<AiModelListResponse.AiModelJson>>() {
            @Override
            public void accept(final List<AiModelListResponse.AiModelJson> models) {
                // A null or empty result leaves the adapter untouched, keeping whatever it showed
                // before.
                if (models != null && !models.isEmpty()) {
                    AiModelListFragment.this.adapter.setNewData(models);
                    // setNewData has already applied the preselection, so this is the index of the
                    // preselected model, or 0 if it was not found.
                    final int selectedPosition = AiModelListFragment.this.adapter.getSelectedPosition();
                    // Position 0 is already visible at the top, so only later positions are
                    // scrolled to; the 100 ms delay gives the RecyclerView time to lay out the new
                    // items first.
                    if (selectedPosition > 0) {
                        AiModelListFragment.this.aiModelRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AiModelListFragment.this.aiModelRecyclerView.smoothScrollToPosition(selectedPosition);
                            }
                        }, 100L);
                    }
                }
            }
        });
    }

    @Override
    public void returnLoad(boolean cacheData) {
        itb.setTitle(getString(R.string.SocialNetworkingActivity_Save_device2));
    }

    /**
     * Adds 20dp above and to the left of every cell, with no right or bottom offset.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        public GridSpacingItemDecoration() {
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = DensityUtil2.dp2px(AiModelListFragment.this.getActivity(), 20.0f);
            outRect.left = DensityUtil2.dp2px(AiModelListFragment.this.getActivity(), 20.0f);
        }
    }
}
