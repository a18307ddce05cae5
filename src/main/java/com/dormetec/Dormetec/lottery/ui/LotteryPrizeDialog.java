/*
 * Shows the outcome of one draw as a full-screen dialog with a transparent background. The caller
 * passes the response with setResponse before showing; it is kept across recreation through the
 * saved state and read in initView to choose the image, title and button text. The confirm button
 * opens LotteryAddressPage for prize type 4 and then dismisses, and each resume posts
 * PrizeShownEvent for LotteryLuckFragment.
 */
package com.dormetec.Dormetec.lottery.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.lottery.PrizeShownEvent;
import com.dormetec.Dormetec.http.response.lottery.LotteryStartResponse;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.view.activity.HomeActivity;
import com.dormetec.Dormetec.view.activity.BaseActivity;
import com.dormetec.Dormetec.view.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.layout_lottery_prize_dialog)
public class LotteryPrizeDialog extends DialogFragment {

  @ViewInject(R.id.iv_prize)
  ImageView prizeImageView;
  @ViewInject(R.id.tv_confirm)
  TextView confirmButton;
  @ViewInject(R.id.tv_title)
  TextView titleView;
  @ViewInject(R.id.tv_title1)
  TextView prizeNameView;

  /**
   * Null if setResponse was never called and nothing was restored; the views then keep their
   * layout defaults and confirm does nothing.
   */
  private LotteryStartResponse response;

  private void initView() {
    confirmButton.setOnClickListener(v -> {
      if (null == response) {
        return;
      }
      // Type 4 routes to the address page. The host is cast to HomeActivity, so the dialog must be
      // shown from that activity, and the prize id is set before the page is added.
      if (response.getPrizeType() == 4) {
        BaseActivity homeActivity = (HomeActivity) getActivity();
        LotteryAddressPage page = BaseFragment.newInstance(homeActivity, LotteryAddressPage.class);
        page.setPrizeId(response.getPrizeId());
        homeActivity.addFragment(page);
      }
      dismiss();
    });
    if (response != null) {
      // The big image URL is the file server base, a slash and the prize's image id.
      Glide.with(this).load(GlobalApplication.getInstance().getFileServerUrl() + "/" + response.getPrizeBigImageId())
          .into(prizeImageView);
      if (response.getPrizeType() == 4) {
        confirmButton.setText(getString(R.string.enter_addr));
      } else {
        confirmButton.setText(getString(R.string.sure));
      }
      // Type 0 gets the prize_down title and leaves the prize name unset; every other type shows
      // the congratulation title and the prize name.
      if (response.getPrizeType() == 0) {
        titleView.setText(getString(R.string.prize_down));
      } else {
        titleView.setText(getString(R.string.congratulationsftw));
        prizeNameView.setText(response.getPrizeName());
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A dialog rebuilt after rotation or process restore gets its response back from the saved state.
    if (savedInstanceState != null) {
      response = (LotteryStartResponse) savedInstanceState.getSerializable("response");
    }
    // xUtils inflates the @ContentView layout and fills the @ViewInject fields, so initView must
    // run after this line.
    View view = x.view().inject(this, inflater, container);
    if (null != view) {
      WindowUtil.setLightStatusIcons(view);
    }
    initView();
    return view;
  }

  public void setResponse(LotteryStartResponse response) {
    this.response = response;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Stores the response under the same key that onCreateView reads back.
    outState.putSerializable("response", response);
  }

  /**
   * The dialog's window exists by onStart. Its background is made transparent and the window is
   * stretched to fill the screen.
   */
  @Override
  public void onStart() {
    super.onStart();
    Window window = getDialog().getWindow();
    window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.trans)));
    DisplayMetrics dm = new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
    WindowManager.LayoutParams docParams = window.getAttributes();
    docParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    docParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
    docParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
    window.setAttributes(docParams);
  }

  /**
   * Runs on every resume, so returning to the app while the dialog is open posts the event again;
   * the handler only clears a flag, so repeats change nothing.
   */
  @Override
  public void onResume() {
    super.onResume();
    // Posting PrizeShownEvent clears LotteryLuckFragment.spinning once the result is visible, which
    // re-enables GO and back.
    EventBusUtils.post(new PrizeShownEvent());
  }
}
