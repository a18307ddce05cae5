/*
 * Shows the mall as a two-column grid, fetches the item list through MallRepository, and reloads
 * it whenever a MallRefreshEvent is posted. standardLoad builds the adapter, layout and
 * decoration, starts the first load and registers for events. returnLoad hides the host bars and
 * retints the status bar each time the page is shown. onDestroy restores the bar colour and title
 * bar and unregisters from events. A MallDialogEvent opens the mall dialog on the main thread.
 */
package com.dormetec.Dormetec.mall.ui;

import android.annotation.SuppressLint;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.cloudV2.MallAdapter;
import com.dormetec.Dormetec.event.cloud.MallDialogEvent;
import com.dormetec.Dormetec.view.fragment.mall.MallDialogFragment;
import com.dormetec.Dormetec.event.cloud.MallRefreshEvent;
import com.dormetec.Dormetec.http.HTTP_CODE;
import com.dormetec.Dormetec.http.response.cloudV2.GetMallResponse;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.view.base.BaseFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_mall)
public class MallFragment extends BaseFragment {
    private String tag = MallFragment.class.getSimpleName();
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    private MallAdapter adapter;
    MallRepository repository = new MallRepository();

    @Override
    protected void lazyLoad() {

    }

    @ViewInject(R.id.btnBackLeft)
    ImageView backButton;

    @SuppressLint("CheckResult")
    private void loadMall() {
        repository.getMallList().subscribe(new Consumer<GetMallResponse>() {
            @Override
            public void accept(GetMallResponse getMallResponse) throws Exception {
                // The adapter gets a new list only on a success code with a non-empty list. An
                // empty or failed response leaves the items already shown.
                if (getMallResponse.getReturnCode() == HTTP_CODE.HTTP_SUCCESS.getCode()) {
                    if (getMallResponse.getMallList().size() > 0) {
                        adapter.setMallList(getMallResponse.getMallList());
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failed request keeps the current list.
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // On leaving, the status bar colour and the title bar that returnLoad changed are put
        // back.
        WindowUtil.setStatusBarColor(getActivity(), R.color.title_bg);
        if (null != itb) {
            itb.setTitleBarVisibility(View.VISIBLE);
        }
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MallDialogEvent event) {
        MallDialogFragment.showDialog(getActivity());
    }

    /**
     * No thread mode is given, so EventBus calls this on the posting thread. The response still
     * arrives on the main thread because the repository observes there.
     */
    @Subscribe
    public void onMessage(MallRefreshEvent event) {
        loadMall();
    }

    @SuppressLint("CheckResult")
    @Override
    protected void returnLoad(boolean isReturn) {
        itb.setTitleBarVisibility(View.GONE);
        itb.setBottomBarVisibility(View.GONE);
        // The retint waits 100 ms and then runs on the main thread, where window calls must be
        // made.
        Observable.timer(100L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                WindowUtil.setStatusBarColor(getActivity(), R.color.color_F7F7F7);
            }
        });
        // Only a return to the page refreshes the first adapter item; the rest of the grid is left
        // as it was.
        if (isReturn) {
            adapter.notifyItemChanged(0);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    protected void standardLoad() {
        adapter = new MallAdapter(375, 228, itb);

        // Two spans match GridSpacingDecoration, which treats even grid positions as the left
        // column and odd ones as the right.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.addItemDecoration(new GridSpacingDecoration());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentUtils.setBackEnabled(false);
            }
        });
        loadMall();
        // This registration pairs with the unregister in onDestroy, so refresh events reach the
        // fragment only while it is alive.
        EventBusUtils.registerIfNeeded(this);
    }
}
