/*
 * Runs a prize-wheel screen. On load it asks LuckModel for the prize set, the winners announcement
 * and the number of tries left, and LuckModel answers through the ILuckView callbacks that fill
 * the wheel, the three announcement rows and the start button. A start press spends one try, spins
 * the wheel with rotateAnimator and asks LuckModel for a draw. showStartResult then stops the spin
 * and turns the wheel with bounceAnimator to the won sector, and the end of that turn shows the
 * result dialog. The spinning flag blocks further starts and back navigation until a
 * LuckStateEvent arrives over EventBus or the draw returns null, and onDestroy stops the
 * row-scrolling timer and both animators.
 */
package com.dormetec.Dormetec.view.fragment.luck;

import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.NetworkUtils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.response.lottery.LotteryAnnounceResponse;
import com.dormetec.Dormetec.http.response.lottery.LotteryGetLotteryCntResponse;
import com.dormetec.Dormetec.http.response.lottery.LotteryGetPrizeInfoResponse;
import com.dormetec.Dormetec.http.response.lottery.LotteryStartResponse;
import com.dormetec.Dormetec.view.activity.BaseImportActivity;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.luck.model.LuckModel;
import com.dormetec.Dormetec.view.fragment.luck.view.ILuckView;
import com.dormetec.Dormetec.view.fragment.luck.view.LuckAutoScrollView;
import com.dormetec.Dormetec.view.fragment.luck.view.LuckView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

import com.dormetec.Dormetec.event.LuckStateEvent;
import com.dormetec.Dormetec.view.base.TitleBarListener;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_luck_v3)
public class LuckFragment
  extends BaseFragment
  implements ILuckView
{
  /**
   * Second stage of a draw: it turns the wheel from 0 by the remaining offset to the won sector,
   * and its end listener, added in standardLoad, refreshes the button and shows the result.
   */
  private ObjectAnimator bounceAnimator;
  @ViewInject(R.id.view)
  ConstraintLayout cl_bg_layout;
  @ViewInject(R.id.cl_luck_layout)
  ConstraintLayout cl_luck_layout;
  @ViewInject(R.id.iv_start)
  ImageView iv_start;
  /**
   * Tries left as last reported by LuckModel. A start press spends one before the server answers,
   * and updateStartButton stores any value of 0 or below as 0.
   */
  private int lotteryCount = 0;
  @ViewInject(R.id.lv_luck)
  LuckView lv_luck;
  @ViewInject(R.id.lv_switcher_down)
  LuckAutoScrollView lv_switcher_down;
  @ViewInject(R.id.lv_switcher_middle)
  LuckAutoScrollView lv_switcher_middle;
  @ViewInject(R.id.lv_switcher_top)
  LuckAutoScrollView lv_switcher_top;
  /**
   * Winners from the announcement, holding LotteryAnnounceResponse.PrizeListBean items; null until
   * showAnnounce runs, which is why updateSwitchers checks it.
   */
  private List prizeList;
  private ObjectAnimator rotateAnimator;
  /**
   * True from a start press until a LuckStateEvent arrives or the draw returns null, so it can
   * outlast both animations and keep start and back blocked.
   */
  private boolean spinning;
  private LotteryStartResponse startResponse;
  /**
   * Index in prizeList of the top announcement row; it starts at 0, so the first timer tick shows
   * items 1, 2 and 3.
   */
  private int switchIndex;
  /**
   * Angle of the won sector in degrees; -999 until the first draw result sets it.
   */
  private int targetAngle = -999;
  /**
   * Handle of the announcement timer, stored in onSubscribe so cancelTimer can stop the ticks.
   */
  private Disposable timerDisposable;
  @ViewInject(R.id.tv_second_title)
  TextView tv_second_title;
  @ViewInject(R.id.tv_start)
  TextView tv_start;
  @ViewInject(R.id.tv_sub_title)
  TextView tv_sub_title;
  @ViewInject(R.id.tv_title_2)
  TextView tv_title;
  
  /**
   * An animator counts as idle only when it exists and is not running, so presses that come before
   * standardLoad builds the animators are ignored.
   */
  private boolean isIdle(ObjectAnimator animator)
  {
    boolean bool;
    if ((animator != null) && (!animator.isRunning())) {
      bool = true;
    } else {
      bool = false;
    }
    return bool;
  }
  
  /**
   * Remaining turn needed to reach angle. For example, 135 gives 225, and 0 gives a full
   * 360-degree turn.
   */
  private int getAngleOffset(int angle)
  {
    return Math.abs(360 - angle);
  }
  
  /**
   * Fills one row per winner when there are one to three. More than three start the scrolling
   * timer, and an empty list changes nothing.
   */
  private void updateSwitchers()
  {
    if (prizeList != null) {
      switch (prizeList.size())
      {
      default: 
        if (prizeList.size() > 3) {
          startAutoScroll();
        }
        break;
      case 3: 
        lv_switcher_top.setPrize((LotteryAnnounceResponse.PrizeListBean)prizeList.get(0));
        lv_switcher_middle.setPrize((LotteryAnnounceResponse.PrizeListBean)prizeList.get(1));
        lv_switcher_down.setPrize((LotteryAnnounceResponse.PrizeListBean)prizeList.get(2));
        break;
      case 2: 
        lv_switcher_top.setPrize((LotteryAnnounceResponse.PrizeListBean)prizeList.get(0));
        lv_switcher_middle.setPrize((LotteryAnnounceResponse.PrizeListBean)prizeList.get(1));
        break;
      case 1: 
        lv_switcher_top.setPrize((LotteryAnnounceResponse.PrizeListBean)prizeList.get(0));
      }
    }
  }
  
  /**
   * Enables and colors the start button from lotteryCount; at 0 or below the button is greyed and
   * disabled.
   */
  private void updateStartButton()
  {
    LogUtil.e("setBntState   getLotteryCnt===========   " + lotteryCount);
    if (lotteryCount > 0)
    {
      iv_start.setEnabled(true);
      tv_start.setTextColor(Color.WHITE);
      tv_start.setText("GO");
      iv_start.setImageResource(R.drawable.btn_luck);
    }
    else
    {
      lotteryCount = 0;
      tv_start.setText("GO");
      iv_start.setImageResource(R.drawable.btn_luck2);
      tv_start.setTextColor(Color.parseColor("#CECECE"));
      iv_start.setEnabled(false);
    }
  }
  
  /**
   * Shows the last draw in a LuckDialogFragment; if showing throws,
   * FragmentUtils.setBackEnabled(false) is called instead.
   */
  private void displayResultDialog()
  {
    LuckDialogFragment dialog = new LuckDialogFragment();
    dialog.setPrize(startResponse);
    try
    {
      dialog.show(getChildFragmentManager(), "");
      return;
    }
    catch (Exception e)
    {
      FragmentUtils.setBackEnabled(false);
    }
  }
  
  private void startBounceAnimation()
  {
    // Animates from 0 to the remaining offset, then bounces to rest over one second. For example,
    // prize position 3 gives target 135 and a 225-degree turn.
    bounceAnimator.setFloatValues(new float[] { 0.0F, getAngleOffset(targetAngle) });
    bounceAnimator.setInterpolator(new BounceInterpolator());
    bounceAnimator.setDuration(1000L);
    bounceAnimator.start();
  }
  
  private void startSpin()
  {
    rotateAnimator.start();
  }
  
  /**
   * Runs a draw only when the network is up, both animators are idle, no draw is in flight and a
   * try is left. The try is spent and spinning set before the request, so a second tap is refused
   * at once.
   */
  private void onStartClicked()
  {
    if (NetworkUtils.isNetworkAvailable(getContext()))
    {
      if (!isIdle(rotateAnimator)) {
        return;
      }
      if (!isIdle(bounceAnimator)) {
        return;
      }
      if (spinning) {
        return;
      }
      if (lotteryCount <= 0) {
        return;
      }
      lotteryCount -= 1;
      spinning = true;
      startSpin();
      // LuckModel answers through showStartResult, which ends the spin.
      LuckModel.getInstance().startLottery(this);
    }
  }
  
  /**
   * Landscape and portrait give the wheel layout (id R.id.cl_luck_layout, the same view as
   * cl_luck_layout) the width percents 0.3 and 0.8. Any other value skips that step.
   */
  private void applyOrientationLayout(int orientation)
  {
    // Cloned from the current root constraints, so applying it back changes only the wheel's width
    // percent.
    ConstraintSet constraintSet = new ConstraintSet();
    constraintSet.clone(cl_bg_layout);
    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
      constraintSet.constrainPercentWidth(R.id.cl_luck_layout, 0.3F);
    } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
      constraintSet.constrainPercentWidth(R.id.cl_luck_layout, 0.8F);
    }
    constraintSet.applyTo(cl_bg_layout);
    // Rotate the wheel around its center once it has been laid out
    cl_luck_layout.post(new Runnable()
    {
      @Override
      public void run()
      {
        cl_luck_layout.setPivotX(cl_luck_layout.getWidth() / 2);
        cl_luck_layout.setPivotY(cl_luck_layout.getHeight() / 2);
      }
    });
  }
  
  /**
   * Id R.id.iv_start is iv_start, the start image.
   */
  @Event({R.id.luck_fragment_luck_rule_fragment, R.id.luck_fragment_add_fragment, R.id.iv_start, R.id.luck_record_fragment_get_activity})
  private void onClick(View view)
  {
    switch (view.getId())
    {
    default: 
      break;
    case R.id.iv_start: 
      onStartClicked();
      break;
    case R.id.luck_record_fragment_get_activity: 
      // Back is refused while either animator runs or a draw is in flight.
      if ((!isIdle(rotateAnimator)) || (!isIdle(bounceAnimator)) || (spinning)) {
        break;
      }
      // A BaseImportActivity host handles the back itself; any other host gets
      // FragmentUtils.setBackEnabled(false).
      if ((getActivity() instanceof BaseImportActivity)) {
        ((BaseImportActivity)getActivity()).onBackPressed();
      } else {
        FragmentUtils.setBackEnabled(false);
      }
      break;
    case R.id.luck_fragment_luck_rule_fragment: 
      new LuckRuleFragment().show(getChildFragmentManager(), "");
      break;
    case R.id.luck_fragment_add_fragment: 
      // Pushes the prize record list through the host itb.
      itb.addFragment(BaseFragment.newInstance(itb, LuckRecordFragment.class));
    }
  }
  
  /**
   * Decodes one prize icon from downloaded bytes and logs its width against the wheel's width and
   * the decode time; showPrizeInfo calls it inside each download chain.
   */
  public Bitmap decodeBitmap(byte[] bytes)
  {
    long l = System.currentTimeMillis();
    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, null);
    LogUtil.e("宽度   " + bitmap.getWidth() + "     " + lv_luck.getWidth());
    LogUtil.e("加载   时间  " + (System.currentTimeMillis() - l));
    return bitmap;
  }
  
  @Override
  public void showPrizeInfo(LotteryGetPrizeInfoResponse response)
  {
    // Start time, read by the log lines to time the loop and the whole icon load.
    final long l = System.currentTimeMillis();
    tv_title.setText(response.getTitle1());
    tv_sub_title.setText(response.getTitle2());
    tv_second_title.setText(response.getTitle3());
    LogUtil.e("getPrizeInfo       =     " + JSON.toJSONString(response));
    List prizes = response.getPrizeList();
    // One download-and-decode Observable and one name per prize, at the same index, so the icons
    // and names handed to lv_luck line up.
    Observable[] downloads = new Observable[prizes.size()];
    final String[] prizeNames = new String[prizes.size()];
    for (int i = 0; i < prizes.size(); i++)
    {
      prizeNames[i] = ((LotteryGetPrizeInfoResponse.PrizeListBean)prizes.get(i)).getPrizeName();
      downloads[i] = BaseParams.downloadFileRx(((LotteryGetPrizeInfoResponse.PrizeListBean)prizes.get(i)).getPrizeSmallImageId(), true).flatMap(new Function()
      {
        public ObservableSource decode(byte[] bytes)
        {
          return Observable.just(decodeBitmap(bytes));
        }
        
        @Override
        public Object apply(Object bytes)
        {
          return decode((byte[])bytes);
        }
      });
    }
    LogUtil.e("循环结束" + (System.currentTimeMillis() - l));
    // concatArray runs the downloads one after another in array order, and toList waits for all of
    // them, so lv_luck gets a single list on the main thread only after every icon has loaded. An
    // empty prize list yields an empty list, and any failing download ends the chain with only a
    // log.
    Observable.concatArray(downloads).toList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer()
    {
      public void onBitmapsReady(List<Bitmap> bitmaps)
      {
        lv_luck.setData(bitmaps, prizeNames);
        LogUtil.e("List<Bitmap>           " + bitmaps.size() + "      " + (System.currentTimeMillis() - l));
      }
      
      @Override
      public void accept(Object bitmaps)
      {
        onBitmapsReady((List)bitmaps);
      }
    }, new Consumer<Throwable>()
    {
      @Override
      public void accept(Throwable throwable)
      {
        LogUtil.e("prize icons load failed", throwable);
      }
    });
  }
  
  /**
   * Does nothing when there is no timer or the timer is already disposed.
   */
  public void cancelTimer()
  {
    if ((timerDisposable != null) && (!timerDisposable.isDisposed()))
    {
      timerDisposable.dispose();
      LogUtil.e("====定时器取消======");
    }
  }
  
  @Override
  public void showStartResult(LotteryStartResponse response)
  {
    // end() jumps the spin to its final 360 degrees, the same position as 0, so the bounce can
    // start from 0.
    rotateAnimator.end();
    if (response != null)
    {
      startResponse = response;
      // The wheel has 8 equal sectors
      targetAngle = (response.getPrizePosition() * 360 / 8);
      // Integer math keeps the angle exact, for example 3 * 360 / 8 = 135. spinning stays true
      // after this until a LuckStateEvent arrives.
      startBounceAnimation();
      LogUtil.e("startLuck===========   " + targetAngle + "      " + JSON.toJSONString(response));
    }
    else
    {
      // A null result starts no bounce, so the flag is cleared here to free the start button.
      spinning = false;
    }
  }
  
  /**
   * Any LuckStateEvent ends the busy state of a draw; start and back then work again once both
   * animators are idle.
   */
  @Subscribe
  public void OnMessageEvent(LuckStateEvent event)
  {
    spinning = false;
  }
  
  @Override
  public void showAnnounce(LotteryAnnounceResponse response)
  {
    // Stores the winners for updateSwitchers and the scrolling timer.
    prizeList = response.getPrizeList();
    updateSwitchers();
  }
  
  @Override
  public void showLotteryCount(LotteryGetLotteryCntResponse response)
  {
    // The server count replaces the local value, including a try already spent by a press.
    lotteryCount = response.getLotteryCnt();
    updateStartButton();
    LogUtil.e("getLotteryCnt===========   " + JSON.toJSONString(response));
  }
  
  /**
   * Shows the first three winners, then every 3 seconds on the main thread shifts the rows one
   * place along the list.
   */
  public void startAutoScroll()
  {
    if (prizeList.size() > 3)
    {
      lv_switcher_top.setPrize((LotteryAnnounceResponse.PrizeListBean)prizeList.get(0));
      lv_switcher_middle.setPrize((LotteryAnnounceResponse.PrizeListBean)prizeList.get(1));
      lv_switcher_down.setPrize((LotteryAnnounceResponse.PrizeListBean)prizeList.get(2));
      Observable.interval(3000L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer()
      {
        @Override
        public void onComplete()
        {
          cancelTimer();
        }
        
        @Override
        public void onError(Throwable throwable)
        {
          cancelTimer();
        }
        
        @Override
        public void onSubscribe(Disposable disposable)
        {
          timerDisposable = disposable;
        }
        
        @Override
        public void onNext(Object tick)
        {
          onTick((Long)tick);
        }
        
        // Shift the three visible rows by one, wrapping around the list
        public void onTick(Long tick)
        {
          switchIndex += 1;
          switchIndex %= prizeList.size();
          // Worked example with 5 winners: switchIndex 3 gives rows 3, 4 and 0, and the next tick
          // gives 4, 0 and 1.
          int k = switchIndex + 1;
          if (k > prizeList.size() - 1) {
            k = 0;
          }
          int i = k + 1;
          int j = i;
          if (i > prizeList.size() - 1) {
            j = 0;
          }
          lv_switcher_top.setPrize((LotteryAnnounceResponse.PrizeListBean)prizeList.get(switchIndex));
          lv_switcher_middle.setPrize((LotteryAnnounceResponse.PrizeListBean)prizeList.get(k));
          lv_switcher_down.setPrize((LotteryAnnounceResponse.PrizeListBean)prizeList.get(j));
        }
      });
    }
  }
  
  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    // Only tablets change the wheel width on rotation; other devices keep the width set in
    // standardLoad.
    if (CommonUtil.isTablet(getContext())) {
      applyOrientationLayout(newConfig.orientation);
    }
    super.onConfigurationChanged(newConfig);
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // Stops the timer and both animators, then removes the back listener set in returnLoad and the
    // EventBus registration made in standardLoad.
    cancelTimer();
    if (rotateAnimator != null) {
      rotateAnimator.cancel();
    }
    if (bounceAnimator != null) {
      bounceAnimator.cancel();
    }
    if (itb != null) {
      itb.setTitleBarListener(null);
    }
    EventBusUtils.unregister(this);
  }
  
  @Override
  public void returnLoad(boolean isReturn)
  {
    // Both host bars are hidden on this screen.
    itb.setTitleBarVisibility(View.GONE);
    itb.setBottomBarVisibility(View.GONE);
    // A host back press is acted on only when the wheel is at rest and no draw is in flight;
    // otherwise it is ignored.
    itb.setTitleBarListener(new TitleBarListener()
    {
      @Override
      public void onBack()
      {
        if (!isIdle(rotateAnimator)) {
          return;
        }
        if (!isIdle(bounceAnimator)) {
          return;
        }
        if (spinning) {
          return;
        }
        FragmentUtils.setBackEnabled(false);
      }
    });
  }
  
  @Override
  protected void standardLoad()
  {
    // Registration is needed to receive the LuckStateEvent that ends a draw.
    EventBusUtils.registerIfNeeded(this);
    applyOrientationLayout(GlobalApplication.getInstance().getResources().getConfiguration().orientation);
    // Each request answers through its own ILuckView callback: showPrizeInfo, showAnnounce or
    // showLotteryCount.
    LuckModel.getInstance().loadPrizeInfo(this);
    LuckModel.getInstance().loadAnnounce(this);
    LuckModel.getInstance().loadLotteryCount(this);
    // One spin pass turns from 0 to 360 degrees in 500 ms.
    rotateAnimator = ObjectAnimator.ofFloat(cl_luck_layout, "rotation", new float[] { 0.0F, 360.0F }).setDuration(500L);
    rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
    // Its values are set again for each draw in startBounceAnimation.
    bounceAnimator = ObjectAnimator.ofFloat(cl_luck_layout, "rotation", new float[] { 0.0F });
    rotateAnimator.setInterpolator(new LinearInterpolator());
    // This repeat count replaces the INFINITE set above, so a spin runs three passes, 1.5 s,
    // unless showStartResult ends it first.
    rotateAnimator.setRepeatCount(2);
    bounceAnimator.addListener(new AnimatorListenerAdapter()
    {
      @Override
      public void onAnimationEnd(Animator animation)
      {
        // A result with prize type 1 gives the spent try back before the button is refreshed.
        if ((startResponse != null) && (startResponse.getPrizeType() == 1)) {
          lotteryCount += 1;
        }
        updateStartButton();
        displayResultDialog();
      }
    });
  }
  
  @Override
  protected void lazyLoad() {}
}
