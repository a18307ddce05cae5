/*
 * Shows the mall items in a two-column grid. They load once in standardLoad and again whenever a
 * MallListRefreshEvent arrives, such as after an order from MallAddressFragment. Column spacing is
 * derived from the screen width and is recomputed on tablets after configuration changes. The
 * fragment stays registered on the event bus from standardLoad until onDestroy, and opens
 * MallDialogFragment when an OpenScoreDetailEvent arrives.
 */
package com.dormetec.Dormetec.view.fragment.mall;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.WindowUtil;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.HTTP_CODE;
import com.dormetec.Dormetec.http.response.cloudV2.GetMallResponse;
import com.dormetec.Dormetec.view.activity.BaseImportActivity;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.mall.view.MallAdapter;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.MallListRefreshEvent;
import com.dormetec.Dormetec.event.OpenScoreDetailEvent;

@ContentView(R.layout.fragment_mall_list)
public class MallListFragment extends BaseFragment {
    MallModel mallModel = new MallModel();
    @ViewInject(R.id.mall_list_recycle)
    RecyclerView recycleView;
    private String tag = getClass().getSimpleName();
    private MallAdapter adapter;
    /**
     * This item size is passed to MallAdapter; the spacing below uses a separate width of 160.
     */
    final int itemWidth = 375;
    final int itemHeight = 228;
    @ViewInject(R.id.fragment_back)
    ImageView back;

    private void loadMalls() {
        mallModel.fetchMallList().subscribe(new Consumer<GetMallResponse>() {
            @Override
            public void accept(GetMallResponse getMallResponse) {
                // A non-success code, an empty list or a failed request keeps the current items.
                if (getMallResponse.getReturnCode() == HTTP_CODE.HTTP_SUCCESS.getCode()) {
                    if (getMallResponse.getMallList().size() > 0) {
                        adapter.setItems(getMallResponse.getMallList());
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
            }
        });
    }

    @Override
    protected void standardLoad() {
        adapter = new MallAdapter(itemWidth, itemHeight, itb);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recycleView.setLayoutManager(gridLayoutManager);

        // The decoration is in place before the adapter is attached, so the first layout of the
        // items already uses it.
        updateSpacing();
        recycleView.setNestedScrollingEnabled(false);
        recycleView.setAdapter(adapter);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside a BaseImportActivity the activity's own back handling runs; in any other
                // host only the back flag is changed.
                if (getActivity() instanceof BaseImportActivity) {
                    ((BaseImportActivity) getActivity()).onBackPressed();
                } else {
                    FragmentUtils.setBackEnabled(false);
                }
            }
        });
        loadMalls();
        EventBusUtils.registerIfNeeded(this);
    }


    @Override
    public void returnLoad(boolean isrefresh) {
        itb.setTitleBarVisibility(View.GONE);
        itb.setBottomBarVisibility(View.GONE);
        if (isrefresh) {
            // On refresh only position 0 is rebound, and the other items keep their bound views.
            adapter.notifyItemChanged(0);
        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(OpenScoreDetailEvent e) {
        MallDialogFragment.showDialog(getActivity());
    }

    /**
     * No threadMode is given, so this handler runs on the posting thread; the adapter update still
     * happens on the main thread because fetchMallList observes on it.
     */
    @Subscribe
    public void onMessage(MallListRefreshEvent e) {
        loadMalls();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Phones keep their spacing. On tablets the screen width can change with the new
        // configuration, so the offsets are rebuilt and every item is rebound.
        if (CommonUtil.isTablet(getContext())) {
            updateSpacing();
            adapter.notifyDataSetChanged();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Position 0 gets no offsets. Every other item gets the spacing on both sides and on top, with
     * only a quarter of it on top in landscape. Example: with a spacing of 30, the top is 30 in
     * portrait and 7 in landscape, by integer division.
     */
    private void addItemSpacing(final int spacing) {
        recycleView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildLayoutPosition(view);
                if (position == 0) {
                    return;
                }
                outRect.left = spacing;
                outRect.right = spacing;
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    outRect.top = spacing / 4;
                } else {
                    outRect.top = spacing;
                }
            }
        });

    }

    private void updateSpacing() {
        // Removes the single decoration added earlier, so repeated calls replace it instead of
        // stacking offsets; addItemSpacing is the only place here that adds decorations.
        if (recycleView.getItemDecorationCount() > 0) {
            recycleView.removeItemDecorationAt(0);
        }
        if (CommonUtil.isTablet(getContext())) {
            switch (getResources().getConfiguration().orientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                    addItemSpacing(calculateSpacing(2, 160, WindowUtil.getScreenWidth()));
                    break;
                case Configuration.ORIENTATION_PORTRAIT:
                    addItemSpacing(calculateSpacing(2, 160, WindowUtil.getScreenWidth()));
                    break;
            }
        } else {
            addItemSpacing(calculateSpacing(2, 160, WindowUtil.getScreenWidth()));
        }
    }

    /**
     * Splits the width left over after count items of the given dp width into count*2 equal side
     * gaps. Example: a screenWidth of 1080 with 160 dp converting to 480 px gives (1080 - 960) / 4
     * = 30.
     */
    private int calculateSpacing(int count, int width, float screenWidth) {
        return (int) ((screenWidth - DensityUtil2.dp2px(getContext(), width) * count) / (count * 2));
    }
}
