/*
 * Lists the user's lottery prizes in pages of 50 rows, asking LuckModel for the row range
 * pageStart..pageEnd, counted from 1. Pull-to-refresh and a return to this screen reload from row
 * 1 and answer into showMyList, which replaces the list. Scrolling to the end asks for the next
 * range and answers into appendMyList, which adds to it; refresh and load-more are each switched
 * off while the other runs. Tapping a row opens the mall, the voucher list or a status dialog,
 * depending on the prize type.
 */
package com.dormetec.Dormetec.view.fragment.luck;

import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.lottery.LotteryMyListResponse;
import com.dormetec.Dormetec.view.activity.BaseImportActivity;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudModelV2;
import com.dormetec.Dormetec.view.fragment.cloudV2.voucher.CloudVoucherFragment;
import com.dormetec.Dormetec.view.fragment.luck.model.LuckModel;
import com.dormetec.Dormetec.view.fragment.luck.view.ILuckRecordView;
import com.dormetec.Dormetec.view.fragment.luck.view.LuckRecordAdapter;
import com.dormetec.Dormetec.view.fragment.mall.MallListFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_luckrecord_v3)
public class LuckRecordFragment
  extends BaseFragment
  implements ILuckRecordView, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener
{
  private LuckRecordAdapter adapter;
  @ViewInject(R.id.mRefreshLayout)
  SwipeRefreshLayout mRefreshLayout;
  /**
   * pageStart and pageEnd form the inclusive row range of the last request, counted from 1. Both
   * move by pageSize on each load-more, for example 1..50 and then 51..100.
   */
  private int pageEnd;
  /**
   * Rows per page; a reply shorter than this means the last page has been reached.
   */
  private float pageSize = 50.0F;
  private int pageStart;
  @ViewInject(R.id.recyclerView_2)
  RecyclerView rv_list;
  
  /**
   * The message depends on prize status: 0, 1 and 2 each have a string, and any other status gets
   * an empty message. Only status 0 gets a cancel button, and its positive button opens
   * LuckAddressFragment for this prize without closing the dialog. For any other status the
   * positive button just closes the dialog.
   */
  private void showPrizeStatusDialog(final LotteryMyListResponse.PrizeListBean prize)
  {
    String str;
    if (prize.getPrizeStatus() == 0) {
      str = ResourceUtils.getStringRes(R.string.dialog_prize_expired);
    } else if (prize.getPrizeStatus() == 1) {
      str = ResourceUtils.getStringRes(R.string.dialog_prize_pending);
    } else if (prize.getPrizeStatus() == 2) {
      str = ResourceUtils.getStringRes(R.string.dialog_prize_shipped);
    } else {
      str = "";
    }
    final TimeBoxDialog dialog = new TimeBoxDialog(getActivity());
    dialog.builder();
    dialog.setMsg(str);
    dialog.setPositiveButton(getString(R.string.dialog_prize_got), new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        if (prize.getPrizeStatus() == 0)
        {
          LuckAddressFragment addressFragment = BaseFragment.newInstance(itb, LuckAddressFragment.class);
          addressFragment.setPrizeId(prize.getPrizeId());
          itb.addFragment(addressFragment);
        }
        else
        {
          dialog.dismiss();
        }
      }
    });
    if (prize.getPrizeStatus() == 0) {
      dialog.setNegativeButton(getString(R.string.global_cancel), null);
    }
    dialog.show();
  }
  
  @Event({R.id.luck_record_fragment_value, R.id.luck_record_fragment_get_activity})
  private void onClick(View view)
  {
    switch (view.getId())
    {
    default: 
      break;
    case R.id.luck_record_fragment_get_activity: 
      // A BaseImportActivity host handles the back itself; any other host gets
      // FragmentUtils.setBackEnabled(false).
      if ((getActivity() instanceof BaseImportActivity)) {
        ((BaseImportActivity)getActivity()).onBackPressed();
      } else {
        FragmentUtils.setBackEnabled(false);
      }
      break;
    case R.id.luck_record_fragment_value: 
      // Id R.id.luck_record_fragment_value opens a private chat through the host.
      CloudModelV2.getInstance().openPrivateChat(itb);
    }
  }
  
  @Override
  public void showMyList(LotteryMyListResponse response)
  {
    // Replaces all rows. A first page shorter than 50 marks the end and turns load-more off, while
    // a full page turns it back on after onRefresh disabled it.
    adapter.setNewData(response.getPrizeList());
    mRefreshLayout.setRefreshing(false);
    if (response.getPrizeList().size() < pageSize)
    {
      adapter.loadMoreEnd();
      adapter.setEnableLoadMore(false);
    }
    else
    {
      adapter.setEnableLoadMore(true);
    }
  }
  
  @Override
  public void onLoadMoreRequested()
  {
    // Pull-to-refresh is off during a load-more so the two requests do not overlap; appendMyList
    // or loadMyListFailed turn it back on.
    mRefreshLayout.setEnabled(false);
    pageStart = ((int)(pageStart + pageSize));
    pageEnd = ((int)(pageEnd + pageSize));
    // true marks this request as a load-more; onRefresh and returnLoad pass false.
    LuckModel.getInstance().loadMyList(this, pageStart, pageEnd, true);
  }
  
  @Override
  public void onRefresh()
  {
    pageStart = 1;
    pageEnd = ((int)pageSize);
    // Load-more stays off until showMyList decides from the size of the reply.
    adapter.setEnableLoadMore(false);
    LuckModel.getInstance().loadMyList(this, pageStart, pageEnd, false);
  }
  
  @Override
  public void returnLoad(boolean isReturn)
  {
    itb.setTitleBarVisibility(View.GONE);
    // Reloads every record loaded so far, 1..pageEnd, in place of the list, as onRefresh does.
    LuckModel.getInstance().loadMyList(this, 1, pageEnd, false);
  }
  
  @Override
  protected void standardLoad()
  {
    // The initial range 1..pageSize is the first page.
    pageStart = 1;
    pageEnd = ((int)pageSize);
    rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
    adapter = new LuckRecordAdapter();
    rv_list.setAdapter(adapter);
    mRefreshLayout.setOnRefreshListener(this);
    mRefreshLayout.setColorSchemeResources(new int[] { R.color.wifi_channel_five_lcd_store_fragment_color_scheme_resources, R.color.wifi_channel_five_lcd_store_fragment_color_scheme_resources_2, R.color.wifi_channel_five_lcd_store_fragment_color_scheme_resources_3 });
    // The spinner shows until the first reply or failure stops it.
    mRefreshLayout.setRefreshing(true);
    adapter.setOnLoadMoreListener(this, rv_list);
    adapter.disableLoadMoreIfNotFullPage();
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
    {
      @Override
      public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position)
      {
        // Prize type 2 opens MallListFragment, 3 opens CloudVoucherFragment and 4 shows the status
        // dialog; other types do nothing.
        LotteryMyListResponse.PrizeListBean prize = adapter.getData().get(position);
        if (prize.getPrizeType() == 2)
        {
          itb.addFragment(BaseFragment.newInstance(itb, MallListFragment.class));
        }
        else if (prize.getPrizeType() == 3)
        {
          itb.addFragment(BaseFragment.newInstance(itb, CloudVoucherFragment.class));
        }
        else if (prize.getPrizeType() == 4)
        {
          showPrizeStatusDialog(prize);
        }
      }
    });
  }
  
  @Override
  public void appendMyList(LotteryMyListResponse response)
  {
    adapter.addData(response.getPrizeList());
    // A short page, for example 12 rows of 50, ends paging; a full page lets the next load-more
    // run.
    if (response.getPrizeList().size() < pageSize) {
      adapter.loadMoreEnd();
    } else {
      adapter.loadMoreComplete();
    }
    mRefreshLayout.setEnabled(true);
  }

  @Override
  public void loadMyListFailed()
  {
    // The spinner stops and a pull can ask again; the shown list stays.
    mRefreshLayout.setRefreshing(false);
    mRefreshLayout.setEnabled(true);
  }
  
  @Override
  protected void lazyLoad() {}
}
