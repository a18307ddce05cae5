/*
 * Draws the HSV edit toolbar as icon rows whose backgrounds swap between pressed and normal
 * drawables. A long press on position 3 or 5 becomes repeated left or right moves on
 * ColorPickerHSVFragment. The long click starts a 100 ms RxJava interval, stored in leftDisposable
 * or rightDisposable. The matching touch listener disposes it when the finger lifts, the gesture
 * is cancelled or the touch goes outside. The touch listeners return false, so the view still
 * detects the long click that starts the timer.
 */
package com.dormetec.Dormetec.view.fragment.colorPicker.adapter;

import com.dormetec.Dormetec.utils.LogUtils;

import android.graphics.drawable.StateListDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.fragment.colorPicker.ColorPickerHSVFragment;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

public class ColorPickerHSVEditAdapter extends BaseQuickAdapter<ColorPickerHSVEditItem, BaseViewHolder> {
  /**
   * One repeat subscription per direction; each is set back to null after its release handler
   * disposes it.
   */
  private Disposable leftDisposable,rightDisposable;
  private ColorPickerHSVFragment fragment;
  public ColorPickerHSVEditAdapter(List<ColorPickerHSVEditItem> data,ColorPickerHSVFragment fragment) {
    super(R.layout.item_color_picker_ry, data);
    this.fragment = fragment;
  }

  @Override
  protected void convert(BaseViewHolder helper, ColorPickerHSVEditItem item) {
    ImageView iv_icon = helper.getView(R.id.color_editor_iv_icon);
    StateListDrawable sld = new StateListDrawable();
    // The pressed state is added first, so a pressed view matches it before the not-pressed entry.
    sld.addState(new int[]{android.R.attr.state_pressed}, helper.itemView.getResources().getDrawable(item.getPressedRes()));
    sld.addState(new int[]{-android.R.attr.state_pressed}, helper.itemView.getResources().getDrawable(item.getNormalRes()));
    iv_icon.setBackground(sld);
    // Layout position 3 is the left-repeat button and position 5 the right-repeat button; other
    // positions get no repeat behavior.
    if(helper.getLayoutPosition() == 3){
      iv_icon.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          leftTouchEvent(event);
          return false;
        }
      });
      iv_icon.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          leftLongEvent();
          return false;
        }
      });
    }else if(helper.getLayoutPosition() == 5){
      iv_icon.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          System.out.println("rightTouchEvent =========》  "+event.getAction());
          rightTouchEvent(event);
          return false;
        }
      });
      iv_icon.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          rightLongEvent();
          return false;
        }
      });
    }else{
      // Recycled holders may still carry listeners from position 3 or 5, so every other row clears
      // them.
      iv_icon.setOnLongClickListener(null);
      iv_icon.setOnTouchListener(null);
    }
  }

  /**
   * Calls fragment.moveLeft on each emission of the 100 ms timer stream. The subscription is
   * kept so the release handler can stop it.
   */
  private void leftLongEvent() {
    // The interval first emits after 100 ms, so holding for 350 ms after the long click fires
    // moveLeft three times; observeOn delivers each emission on the main thread.
    leftDisposable = Observable.interval(100,TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Long>() {
              @Override
              public void accept(Long aLong) {
                // With no fragment the move is skipped, but the timer keeps running until release.
                if(fragment != null)
                fragment.moveLeft();
              }
            });
  }

  private void leftTouchEvent(MotionEvent event) {
    int eventAction = event.getAction();
    switch (eventAction) {

      // UP, CANCEL and OUTSIDE all end the press; DOWN and MOVE pass through the switch unhandled.
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_OUTSIDE:
        LogUtils.logDebug(BaseQuickAdapter.TAG,"leftTouchEvent提起");
        if(leftDisposable != null && !leftDisposable.isDisposed()){
          // Setting the field to null afterwards makes the null check treat the next release as
          // having nothing to stop.
          leftDisposable.dispose();
          leftDisposable = null;
        }
        break;
    }
  }
  /*
   * 长按开启定时器，每100毫秒右移一次，直到抬起或取消时销毁定时器
   * */
  private void rightLongEvent() {
    // Mirror of leftLongEvent, stored in rightDisposable and calling moveRight.
    rightDisposable = Observable.interval(100,TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Long>() {
              @Override
              public void accept(Long aLong) {
                if(fragment != null) {
                  fragment.moveRight();
                }
              }
            });
  }

  private void rightTouchEvent(MotionEvent event) {
    int eventAction = event.getAction();
    switch (eventAction) {
      // Same release actions as the left button; the right timer stops independently of the left
      // one.
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_OUTSIDE:
        LogUtils.logDebug(BaseQuickAdapter.TAG,"rightTouchEvent提起");
        if(rightDisposable != null && !rightDisposable.isDisposed()){
          rightDisposable.dispose();
          rightDisposable = null;
        }
        break;
    }
  }

}
