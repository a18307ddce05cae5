/*
 * Lists the user's lottery prize records in pages of 50, with pull-to-refresh and load-more,
 * fetched through LotteryApi.requestMyList with this fragment as the LotteryListCallback. The
 * fields startNum and endNum hold the last requested 1-based range: refresh resets them to 1..50,
 * and load-more compares endNum with totalNum from the first-page reply to pick the next range or
 * end loading. Tapping a record routes by prize type to the mall, to the discount list, or to a
 * status dialog that can lead to the address form.
 */
package com.dormetec.Dormetec.lottery.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.fragment.luck.view.LuckRecordAdapter;
import com.dormetec.Dormetec.http.response.lottery.LotteryMyListResponse;
import com.dormetec.Dormetec.cloud.chat.DiscountListFragment;
import com.dormetec.Dormetec.lottery.api.LotteryApi;
import com.dormetec.Dormetec.lottery.callback.LotteryListCallback;
import com.dormetec.Dormetec.mall.ui.MallFragment;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudModel;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_lottery_prize_record)
public class PrizeRecordFragment extends BaseFragment implements LotteryListCallback, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    private LuckRecordAdapter adapter;
    @ViewInject(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * startNum and endNum hold the range requested most recently; load-more advances them and
     * refresh resets them.
     */
    private int startNum;
    private int endNum;
    /**
     * The page size is a float so the remaining-pages division in onLoadMoreRequested is not
     * truncated; it is cast to int wherever it becomes a range bound.
     */
    private float pageSize = 50;

    @Override
    protected void lazyLoad() {

    }

    /**
     * Statuses 0, 1 and 2 pick the message, and any other status leaves it empty. Only status 0
     * gets a cancel button, and its confirm button opens LotteryAddressPage for this prize instead
     * of closing the dialog; for other statuses confirm just dismisses.
     */
    private void showPrizeDialog(LotteryMyListResponse.PrizeListBean prizeListBean) {
        String content = "";
        if (prizeListBean.getPrizeStatus() == 0) {
            content = ResourceUtils.getStringRes(R.string.lottery_address_success);
        } else if (prizeListBean.getPrizeStatus() == 1) {
            content = ResourceUtils.getStringRes(R.string.lottery_address_sended);
        } else if (prizeListBean.getPrizeStatus() == 2) {
            content = ResourceUtils.getStringRes(R.string.lottery_address_received);
        }

        final TimeBoxDialog timeBoxDialog = new TimeBoxDialog(getActivity());
        timeBoxDialog.builder();
        timeBoxDialog.setMsg(content);
        timeBoxDialog.setPositiveButton(getString(R.string.empty_button_text), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (prizeListBean.getPrizeStatus() == 0) {
                    LotteryAddressPage page = newInstance(itb, LotteryAddressPage.class);
                    page.setPrizeId(prizeListBean.getPrizeId());
                    itb.addFragment(page);
                } else {
                    timeBoxDialog.dismiss();
                }
            }
        });
        if (prizeListBean.getPrizeStatus() == 0) {
            timeBoxDialog.setNegativeButton(getString(R.string.cancel_button_text), null);
        }
        timeBoxDialog.show();
    }

    @Event({R.id.settingsButton, R.id.backButton})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.backButton:
                FragmentUtils.setBackEnabled(false);
                break;
            case R.id.settingsButton:
                CloudModel.loadUserProfile(itb);
                break;
        }
    }

    @Override
    public void onFirstPageLoaded(LotteryMyListResponse response) {
        // Only a first-page reply updates totalNum, and load-more relies on it to know when to
        // stop; re-enabling load-more undoes the disable in onRefresh.
        totalNum = response.getTotalListNum();
        adapter.setNewData(response.getPrizeList());
        swipeRefreshLayout.setRefreshing(false);
        adapter.setEnableLoadMore(true);
    }

    @Override
    public void onMoreLoaded(LotteryMyListResponse response) {
        adapter.addData(response.getPrizeList());
        adapter.loadMoreComplete();
        // Swipe refresh was disabled in onLoadMoreRequested so a refresh cannot start while a page
        // is being appended; it is enabled again once the page is in.
        swipeRefreshLayout.setEnabled(true);
    }

    @Override
    public void onRefresh() {
        startNum = 1;
        endNum = (int) pageSize;
        // Load-more stays off until onFirstPageLoaded, so no append can run while the list is
        // being replaced.
        adapter.setEnableLoadMore(false);
        LotteryApi.getInstance().requestMyList(this, startNum, endNum, true);
    }

    private int totalNum;
    @Override
    public void onLoadMoreRequested() {
        swipeRefreshLayout.setEnabled(false);
        int endNum = this.endNum;
        int totalNum = this.totalNum;
        // Every record up to totalNum has already been requested, for example endNum 120 with
        // totalNum 120, so loading ends and refresh is allowed again.
        if (endNum >= totalNum) {
            swipeRefreshLayout.setEnabled(true);
            adapter.loadMoreEnd();
        } else {
            // 剩余超过一页时取下一页，否则取到最后一条
            float num = (totalNum - endNum) / pageSize;
            // More than one page is left, so the window moves by 50: 1..50 with totalNum 120 gives
            // (120-50)/50 = 1.4 and a next range of 51..100.
            if (num > 1) {
                this.startNum = (int) (this.startNum + pageSize);
                this.endNum = (int) (endNum + pageSize);
            } else {
                // At most one page is left, so the rest is taken: 51..100 with totalNum 120 gives
                // 0.4 and a next range of 101..120; exactly one page left (1.0) also lands here.
                this.startNum = endNum + 1;
                this.endNum = totalNum;
            }
            LotteryApi.getInstance().requestMyList(this, startNum, this.endNum, false);
        }
    }

    @Override
    protected void standardLoad() {

        startNum = 1;
        endNum = (int) pageSize;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new LuckRecordAdapter();
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorlightblue,
                R.color.colorred);
        // standardLoad sends no request itself; it only shows the spinner, and returnLoad fetches
        // the records.
        swipeRefreshLayout.setRefreshing(true);
        adapter.setOnLoadMoreListener(this, recyclerView);
        // BaseQuickAdapter does not trigger load-more while the list does not fill the screen.
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // This reads the fragment's adapter field, not the callback parameter of the same
                // name; types other than 2, 3 and 4 do nothing on tap.
                LotteryMyListResponse.PrizeListBean prizeListBean= PrizeRecordFragment.this.adapter.getData().get(position);
                if(prizeListBean.getPrizeType()==2){
                    itb.addFragment(newInstance(itb,MallFragment.class));
                }else if(prizeListBean.getPrizeType()==3){
                    itb.addFragment(newInstance(itb, DiscountListFragment.class));
                }else if(prizeListBean.getPrizeType()==4){
                    showPrizeDialog(prizeListBean);
                }
            }
        });
    }

    @Override
    protected void returnLoad(boolean isHidden) {
        itb.setTitleBarVisibility(View.GONE);
        // Every record loaded so far, 1..endNum, is requested as a first page, so the adapter data
        // is replaced, not appended.
        LotteryApi.getInstance().requestMyList(this, 1, endNum, true);
    }
}
