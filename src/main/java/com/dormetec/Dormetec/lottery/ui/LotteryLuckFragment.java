/*
 * Runs a prize wheel, loading the prize list, the winner announcements and the remaining draw
 * count through LotteryApi, with this fragment as the callback for all three. A draw runs
 * drawLottery, which starts the spin and calls startLottery, then onStartLoaded, which stops the
 * spin and bounces the wheel to the prize sector. The reset's end listener updates the count and
 * opens LotteryPrizeDialog. spinning stays true until that dialog posts PrizeShownEvent, and GO
 * and back both wait until spinning is false and neither animator runs. With more than three
 * announcements, a 3-second timer rotates them through the three scrollers.
 */
package com.dormetec.Dormetec.lottery.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.lottery.PrizeShownEvent;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.response.lottery.LotteryAnnounceResponse;
import com.dormetec.Dormetec.http.response.lottery.LotteryGetLotteryCntResponse;
import com.dormetec.Dormetec.http.response.lottery.LotteryGetPrizeInfoResponse;
import com.dormetec.Dormetec.http.response.lottery.LotteryStartResponse;
import com.dormetec.Dormetec.lottery.api.LotteryApi;
import com.dormetec.Dormetec.lottery.callback.LotteryCallback;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.NetworkUtils;
import com.dormetec.Dormetec.utils.listener.Refreshable;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.luck.view.LuckAutoScrollView;
import com.dormetec.Dormetec.view.fragment.luck.view.LuckView;
import com.dormetec.Dormetec.view.fragment.luck.LuckRuleFragment;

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
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.layout_lottery_luck_fragment)
public class LotteryLuckFragment extends BaseFragment implements LotteryCallback {

  @ViewInject(R.id.scroll_left)
  LuckAutoScrollView scrollLeft;

  @ViewInject(R.id.scroll_center)
  LuckAutoScrollView scrollCenter;

  @ViewInject(R.id.scroll_right)
  LuckAutoScrollView scrollRight;

  @ViewInject(R.id.luck_wheel)
  LuckView luckWheel;

  @ViewInject(R.id.tv_title)
  TextView titleView;

  @ViewInject(R.id.tv_title1)
  TextView subtitle1View;

  @ViewInject(R.id.tv_title2)
  TextView subtitle2View;

  @ViewInject(R.id.btn_go_text)
  TextView goButtonText;

  @ViewInject(R.id.iv_go)
  ImageView goButton;

  @ViewInject(R.id.cl_layout)
  ConstraintLayout wheelLayout;
  //开奖次数
  private int lotteryCount = 0;
  //滚动动画
  private ObjectAnimator spinAnimator;
  //重置动画
  private ObjectAnimator resetAnimator;
  //是否正在转动
  private boolean spinning;
  //目标角度
  private int targetAngle = -999;
  //开奖返回信息
  private LotteryStartResponse startResponse;
  //最新开奖信息，计时器
  private int currentIndex;
  /**
   * Set from the announcement timer's onSubscribe and disposed through cancelTimer, which
   * onDestroy calls.
   */
  private Disposable timerDisposable;
  /**
   * Filled by onAnnounceLoaded and null until that callback arrives, which updateAnnouncements
   * checks before reading it.
   */
  private List<LotteryAnnounceResponse.PrizeListBean> prizeList;

  /**
   * A null animator counts as busy, so a draw or back tap made before standardLoad creates the
   * animators does nothing.
   */
  private boolean isAnimatorIdle(ObjectAnimator animator) {
    return animator != null && !animator.isRunning();
  }

  /**
   * Gives the rotation the reset animation runs through. For targetAngle 135 it returns 225, and
   * for 0 it returns 360, a full turn.
   */
  private int angleDistance(int angle) {
    return Math.abs(360 - angle);
  }

  @Event(value = {R.id.btn_record, R.id.btn_rule, R.id.iv_go, R.id.iv_back})
  private void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_rule:
        LuckRuleFragment dialog = new LuckRuleFragment();
        dialog.show(getChildFragmentManager(), "");
        break;
      case R.id.btn_record:
        PrizeRecordFragment fragment = newInstance(itb,PrizeRecordFragment.class);
        itb.addFragment(fragment);
        break;
      case R.id.iv_go:
        drawLottery();
        break;
      // Back reaches FragmentUtils.setBackEnabled(false) only when the wheel is fully at rest;
      // during a draw, or before the prize dialog has resumed, the tap is ignored.
      case R.id.iv_back:
        if (isAnimatorIdle(spinAnimator) && isAnimatorIdle(resetAnimator) && !spinning) {
          FragmentUtils.setBackEnabled(false);
        }
        break;
    }
  }

  private void updateAnnouncements() {
    if (null == prizeList) {
      return;
    }
    // One to three announcements fill that many scrollers from the left and stay fixed. Any other
    // size goes to scheduleAnnouncementRotation, which returns at once for an empty list and
    // starts the timer for four or more.
    switch (prizeList.size()) {
      case 1: {
        scrollLeft.setPrize(prizeList.get(0));
        break;
      }
      case 2: {
        scrollLeft.setPrize(prizeList.get(0));
        scrollCenter.setPrize(prizeList.get(1));
        break;
      }
      case 3: {
        scrollLeft.setPrize(prizeList.get(0));
        scrollCenter.setPrize(prizeList.get(1));
        scrollRight.setPrize(prizeList.get(2));
        break;
      }
      default: {
        scheduleAnnouncementRotation();
      }
    }
  }

  private void updateGoButton() {
    LogUtil.e("setBntState   getLotteryCnt===========   " + lotteryCount);
    // Any count of zero or below is stored as 0, and the button is greyed and disabled; the label
    // reads GO in both states.
    if (lotteryCount > 0) {
      goButton.setEnabled(true);
      goButtonText.setTextColor(Color.WHITE);
      goButtonText.setText("GO");
      goButton.setImageResource(R.drawable.bg_shap_red_50);
    } else {
      lotteryCount = 0;
      goButtonText.setText("GO");
      goButton.setImageResource(R.drawable.bg_shap_gray_50);
      goButtonText.setTextColor(Color.parseColor("#CECECE"));
      goButton.setEnabled(false);
    }
  }

  private void showPrizeDialog() {
    LotteryPrizeDialog dialog = new LotteryPrizeDialog();
    dialog.setResponse(startResponse);
    dialog.show(getChildFragmentManager(), "");
  }

  /**
   * Animates the wheel layout from 0 to angleDistance(targetAngle) with a bounce over 1 s. For
   * example, prize position 3 gives targetAngle 135 and an animation from 0 to 225 degrees.
   */
  private void startResetAnimation() {
    resetAnimator.setFloatValues(0, angleDistance(targetAngle));
    resetAnimator.setInterpolator(new BounceInterpolator());
    resetAnimator.setDuration(1000);
    resetAnimator.start();
  }

  private void startSpinAnimation() {
    spinAnimator.start();
  }

  /**
   * Returns without effect when offline, while either animator runs, while spinning is still set,
   * or with no draws left. Otherwise it takes a draw and sets spinning before the server answers,
   * so a second tap is rejected.
   */
  private void drawLottery() {
    if (!NetworkUtils.isNetworkAvailable(getContext())) {
      return;
    }
    if (isAnimatorIdle(spinAnimator) && isAnimatorIdle(resetAnimator)) {
      if (spinning || lotteryCount <= 0) {
        return;
      }
      lotteryCount--;
      spinning = true;
      startSpinAnimation();
      LotteryApi.getInstance().startLottery(this);
    }
  }

  /**
   * The server's count replaces the local one, including any decrement made by a draw.
   */
  @Override
  public void onLotteryCountLoaded(LotteryGetLotteryCntResponse response) {
    lotteryCount = response.getLotteryCnt();
    updateGoButton();
    LogUtil.e("getLotteryCnt===========   " + JSON.toJSONString(response));
  }

  /**
   * Until this event arrives after a draw, drawLottery returns early and back is ignored.
   */
  @Subscribe
  public void OnMessageEvent(PrizeShownEvent marker) {
    spinning = false;
  }

  /**
   * Scales a prize icon to a square one ninth of the wheel's width, stretching it if the source is
   * not square. For a wheel 900 px wide and a 200×50 image, the scales are 0.5 and 2, giving a
   * 100×100 bitmap. The wheel must already be laid out. Bytes that BitmapFactory cannot decode
   * yield null, whose getWidth throws and fails the whole icon load.
   */
  public Bitmap decodeImage(byte[] array){
    long start = System.currentTimeMillis();
    Bitmap tempImage = BitmapFactory.decodeByteArray(array, 0, array.length, null);
    int luckSiz = luckWheel.getWidth()/9;
    int w = tempImage.getWidth();
    int h = tempImage.getHeight();
    float scaleW = ((float) luckSiz / w);
    float scaleH = ((float) luckSiz / h);
    Matrix matrix = new Matrix();
    matrix.postScale(scaleW, scaleH);
    Bitmap bitmap = Bitmap.createBitmap(tempImage, 0, 0, w, h, matrix, true);
    LogUtil.e("加载   时间  "+(System.currentTimeMillis() -start));
    return bitmap;
  }

  /**
   * Does nothing when no timer was started or it is already disposed, so onDestroy and the timer's
   * own end callbacks can both call it.
   */
  public void cancelTimer() {
    if (null != timerDisposable && !timerDisposable.isDisposed()) {
      timerDisposable.dispose();
      LogUtil.e("====定时器取消======");
    }
  }


  /**
   * Sets the three titles, then builds one download-and-decode observable per prize, indexed like
   * names.
   */
  @Override
  public void onPrizeInfoLoaded(LotteryGetPrizeInfoResponse response) {
    long start = System.currentTimeMillis();
    titleView.setText(response.getTitle1());
    subtitle1View.setText(response.getTitle2());
    subtitle2View.setText(response.getTitle3());
    LogUtil.e("getPrizeInfo       =     " + JSON.toJSONString(response));
    List<LotteryGetPrizeInfoResponse.PrizeListBean> prizeListBeans = response.getPrizeList();
    Observable[] groups = new Observable[prizeListBeans.size()];
    final String[] names = new String[prizeListBeans.size()];
    for (int i = 0; i < prizeListBeans.size(); i++) {
      names[i] = prizeListBeans.get(i).getPrizeName();
      groups[i] =BaseParams.downloadFileRx(prizeListBeans.get(i).getPrizeSmallImageId(), true).flatMap(new Function<byte[], ObservableSource<Bitmap>>() {
        @Override
        public ObservableSource<Bitmap> apply(@NonNull byte[] bytes) throws Exception {
          Bitmap decodeImage = decodeImage(bytes);
          return Observable.just(decodeImage);
        }
      });
    }
    LogUtil.e("循环结束"+(System.currentTimeMillis() - start));

    // concatArray subscribes to the downloads one after another, so the bitmap list keeps the
    // order of names. Because toList waits for all of them, one failed download or decode drops
    // every icon and only the error is logged. An empty prize list completes at once and passes
    // empty data to the wheel.
    Observable.concatArray(groups).toList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<Bitmap>>() {
      @Override
      public void accept(List<Bitmap> list) throws Exception {
        luckWheel.setData(list, names);
        LogUtil.e("List<Bitmap>           "+ list.size()+"      "+(System.currentTimeMillis() - start));
      }
    }, new Consumer<Throwable>() {
      @Override
      public void accept(Throwable e) throws Exception {
        LogUtil.e("prize icons load failed", e);
      }
    });
  }

  @Override
  public void onAnnounceLoaded(LotteryAnnounceResponse response) {
    prizeList = response.getPrizeList();
    updateAnnouncements();
  }

  /**
   * Returns early for three items or fewer. Otherwise it shows items 0, 1 and 2 at once, and the
   * first tick follows 3 seconds later.
   */
  public void scheduleAnnouncementRotation() {
    if (prizeList.size() <= 3) {
      return;
    }
    scrollLeft.setPrize(prizeList.get(0));
    scrollCenter.setPrize(prizeList.get(1));
    scrollRight.setPrize(prizeList.get(2));
    Observable.interval(3000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
      @Override
      public void onSubscribe(@NonNull Disposable d) {
        timerDisposable = d;
      }

      @Override
      public void onNext(@NonNull Long x) {
        // 三个滚动条依次显示相邻的三条，到末尾后从头开始
        currentIndex = ++currentIndex % prizeList.size();
        // Each tick moves the window one step and wraps the neighbours to 0 past the end. With 5
        // items, currentIndex 3 shows 3, 4, 0, and the next tick shows 4, 0, 1.
        int centerIndex = currentIndex + 1;
        int rightIndex;
        if (centerIndex > prizeList.size() - 1) {
          centerIndex = 0;
        }
        rightIndex = centerIndex + 1;
        if (rightIndex > prizeList.size() - 1) {
          rightIndex = 0;
        }
        scrollLeft.setPrize(prizeList.get(currentIndex));
        scrollCenter.setPrize(prizeList.get(centerIndex));
        scrollRight.setPrize(prizeList.get(rightIndex));
      }

      // An error or completion releases the subscription through cancelTimer, and the scrollers
      // keep their last window.
      @Override
      public void onError(@NonNull Throwable e) {
        cancelTimer();
      }

      @Override
      public void onComplete() {
        cancelTimer();
      }
    });
  }

  @Override
  protected void lazyLoad() {

  }

  /**
   * Stops the announcement timer and both animators, drops the Refreshable set in returnLoad, and
   * unregisters from EventBus before the base class tears down.
   */
  @Override
  public void onDestroy() {
    cancelTimer();
    if (spinAnimator != null) {
      spinAnimator.cancel();
    }
    if (resetAnimator != null) {
      resetAnimator.cancel();
    }
    if (itb != null) {
      itb.setStatus(null);
    }
    EventBusUtils.unregister(this);
    super.onDestroy();
  }

  /**
   * Each time the page is shown it hides both bars and installs a Refreshable that applies the
   * same at-rest check as the back button.
   */
  @Override
  protected void returnLoad(boolean firstLoad) {
    itb.setTitleBarVisibility(View.GONE);
    itb.setBottomBarVisibility(View.GONE);
    itb.setStatus(new Refreshable() {
      @Override
      public void refresh() {
        if (isAnimatorIdle(spinAnimator) && isAnimatorIdle(resetAnimator) && !spinning) {
          FragmentUtils.setBackEnabled(false);
        }
      }
    });
  }

  @Override
  protected void standardLoad() {
    // Registers before any draw can happen so that PrizeShownEvent from the result dialog is
    // received.
    EventBusUtils.registerIfNeeded(this);
    LotteryApi.getInstance().requestPrizeInfo(this);
    LotteryApi.getInstance().requestAnnounce(this);
    LotteryApi.getInstance().requestLotteryCount(this);
    // 500 ms per full turn. The setRepeatCount(2) below replaces INFINITE, so an unanswered spin
    // lasts three turns.
    spinAnimator = ObjectAnimator.ofFloat(wheelLayout, "rotation", 0, 360).setDuration(500);
    spinAnimator.setRepeatCount(ObjectAnimator.INFINITE);
    // startResetAnimation replaces its values before each start, so only the target view and
    // property set here matter.
    resetAnimator = ObjectAnimator.ofFloat(wheelLayout, "rotation", 0);
    spinAnimator.setInterpolator(new LinearInterpolator());
    spinAnimator.setRepeatCount(2);
    // Runs when the reset ends. A prize of type 1 gives back the draw taken in drawLottery, then
    // the button is refreshed and the result dialog opens; spinning stays true until that dialog
    // resumes.
    resetAnimator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(final Animator animation) {
        if (null != startResponse && startResponse.getPrizeType() == 1) {
          lotteryCount++;
        }
        updateGoButton();
        showPrizeDialog();
      }
    });
  }

  /**
   * end() jumps the spin to its final 360 degrees, which looks the same as 0, before the reset
   * runs from 0. For example, prize position 5 gives 5 * 360 / 8 = 225 and a reset of 135 degrees.
   * A null response only clears spinning: no reset runs and no dialog appears.
   */
  @Override
  public void onStartLoaded(final LotteryStartResponse response) {
    spinAnimator.end();
    if (null != response) {
      startResponse = response;
      // 8个扇区
      targetAngle = response.getPrizePosition() * 360 / 8;
      startResetAnimation();
      LogUtil.e("startLuck===========   " + targetAngle + "      " + JSON.toJSONString(response));
    } else {
      spinning = false;
    }
  }
}
