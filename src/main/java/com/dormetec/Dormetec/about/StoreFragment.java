/*
 * Store page that hides the app bars, shows a grid of store entries fetched through CloudSync, and
 * opens one of eleven store targets or feedback from buttons. standardLoad creates cloudSync and
 * the adapter and starts the fetch. On success with at least one entry, it reveals the header and
 * store sections and sets the RecyclerView's height to cover every row, since nested scrolling is
 * off. returnLoad hides the bars and turns the status bar white after a short delay, and onDestroy
 * restores the bars and the theme status bar colour.
 */
package com.dormetec.Dormetec.about;

import android.annotation.SuppressLint;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.cloudV2.StoreAdapter;
import com.dormetec.Dormetec.utils.CloudSync;
import com.dormetec.Dormetec.model.GridItemDecoration;
import com.dormetec.Dormetec.http.HTTP_CODE;
import com.dormetec.Dormetec.http.response.cloudV2.GetStoreResponse;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.view.base.BaseFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_store) public class StoreFragment extends BaseFragment {

  @ViewInject(R.id.store_recycler_view) RecyclerView recyclerView;
  @ViewInject(R.id.back_button) ImageView backButton;
  @ViewInject(R.id.store_layout) RelativeLayout storeLayout;
  @ViewInject(R.id.header_layout) RelativeLayout headerLayout;


  private StoreAdapter storeAdapter;


  /**
   * Each bound id maps to its own CloudSync method; cloudSync is created in standardLoad, so these
   * clicks depend on it having run.
   */
  @Event({ R.id.store_0, R.id.store_1, R.id.store_2, R.id.store_3, R.id.store_4, R.id.store_5,
      R.id.store_6, R.id.store_7, R.id.store_8, R.id.store_9, R.id.store_10,  R.id.feedback }) private void mOnClick(View v) {
    switch (v.getId()) {
      case R.id.store_0:
        cloudSync.openStore0(getActivity());
        break;
      case R.id.store_1:
        cloudSync.openStore1(getActivity());
        break;
      case R.id.store_2:
        cloudSync.openStore2(getActivity());
        break;
      case R.id.store_3:
        cloudSync.openStore3(getActivity());
        break;
      case R.id.store_4:
        cloudSync.openStore4(getActivity());
        break;
      case R.id.store_5:
        cloudSync.openStore5(getActivity());
        break;
      case R.id.store_6:
        cloudSync.openStore6(getActivity());
        break;
      case R.id.store_7:
        cloudSync.openStore7(getActivity());
        break;
      case R.id.store_8:
        cloudSync.openStore8(getActivity());
        break;
      case R.id.store_9:
        cloudSync.openStore9(getActivity());
        break;
      case R.id.store_10:
        cloudSync.openStore10(getActivity());
        break;
      case R.id.feedback:
        cloudSync.openFeedback(getActivity());
        break;
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Skipped when itb is null; otherwise the title and bottom bars and the theme status bar
    // colour are restored for the screen underneath.
    if (itb != null) {
      WindowUtil.setStatusBarColor(getActivity(),R.color.theme_bg);
      itb.setTitleBarVisibility(View.VISIBLE);
      itb.setBottomBarVisibility(View.VISIBLE);
    }
  }

  private CloudSync cloudSync;

  @SuppressLint("CheckResult") @Override protected void returnLoad(boolean saveStatus) {
    itb.setTitleBarVisibility(View.GONE);
    itb.setBottomBarVisibility(View.GONE);
    // The white status bar is applied 100 ms later on the main thread, after the bar changes
    // above.
    io.reactivex.Observable.timer(100L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
      @Override public void accept(Long aLong) throws Exception {
        WindowUtil.setStatusBarColor(getActivity(),R.color.white);
      }
    });
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The back button only triggers the back step; the bars are put back in onDestroy.
        FragmentUtils.setBackEnabled(false);
      }
    });
  }

  private String tag = StoreFragment.class.getSimpleName();

  @SuppressLint("CheckResult") @Override protected void standardLoad() {
    // The country code is only logged.
    String countryCode = CommonUtil.getCountryCode(GlobalApplication.getInstance());
    LogUtils.logDebug(tag, "-------------- " + countryCode + " ----------------------");

    storeAdapter = new StoreAdapter();
    // Two columns; the height sum below counts the entries after the first as pairs.
    recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
    recyclerView.addItemDecoration(new GridItemDecoration());
    // With nested scrolling off the list scrolls with its parent, which is why its full height is
    // set explicitly below.
    recyclerView.setNestedScrollingEnabled(false);
    recyclerView.setAdapter(storeAdapter);
    cloudSync = new CloudSync();
    cloudSync.getStore().observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<GetStoreResponse>() {
          @Override public void accept(GetStoreResponse getStoreResponse) throws Exception {
            // A non-success code or an empty list leaves both sections with their layout
            // visibility.
            if (getStoreResponse.getReturnCode() == HTTP_CODE.HTTP_SUCCESS.getCode()) {
              if (getStoreResponse.getStoreList().size() > 0) {
                headerLayout.setVisibility(View.VISIBLE);
                storeLayout.setVisibility(View.VISIBLE);
                storeAdapter.setStoreList(getStoreResponse.getStoreList());
                ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                // The base height is a 224:375 share of the screen width; for example, a 750 px
                // wide screen gives 448 px.
                layoutParams.height = WindowUtil.getScreenWidth() * 224 / 375;
                // the first entry spans the full row, the rest fill two columns
                int size = getStoreResponse.getStoreList().size() - 1;
                // The remaining entries are rounded up to whole rows: 6 entries leave 5, giving 2
                // plus 1 for the odd entry, so 3 rows of 225 dp are added.
                int item = size / 2;
                if (size % 2 != 0) item += 1;
                layoutParams.height += item * DensityUtil2.dp2px(getContext(), 225.0f);
                recyclerView.setLayoutParams(layoutParams);
              }
            }
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(Throwable throwable) throws Exception {
            // Failures are only logged, and the sections keep their layout visibility.
            LogUtils.logDebug(tag, "getStore failed: " + throwable);
          }
        });
  }

  @Override protected void lazyLoad() {

  }
}
