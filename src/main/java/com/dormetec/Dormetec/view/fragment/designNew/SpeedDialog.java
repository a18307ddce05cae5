/*
 * Lets the user choose the per-frame delay of a pixel animation in milliseconds, previewing each
 * change live on a StrokeImageView and reporting values through IOkButtonCallback. showSpeedDialog
 * stores the bean, the allowed range, the starting delay, optional sound bytes and the text flag,
 * then shows the fragment; initView reads those fields later, so showSpeedDialog must come first.
 * The slider, plus/minus taps, held plus/minus repeats and a typed value all end in setSpeed,
 * which updates the labels, pushes the delay to the preview and calls the callback. Confirming or
 * cancelling releases the preview and stops the sound preview.
 */
package com.dormetec.Dormetec.view.fragment.designNew;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;

import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.view.base.BaseDialogFragment;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudVoiceModel;
import com.dormetec.Dormetec.view.fragment.designNew.model.DesignModel;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.dialog_speed)
public class SpeedDialog extends BaseDialogFragment {
   @ViewInject(R.id.pixelView)
   private StrokeImageView pixelView;
   /**
    * Frames to preview; when it is null, initView dismisses the dialog instead of drawing
    * anything.
    */
   private PixelBean pixelBean;
   @ViewInject(R.id.speedView)
   SeekBar speedView;
   @ViewInject(R.id.okTextView)
   TextView okTextView;
   @ViewInject(R.id.speed_text)
   TextView speed_text;
   @ViewInject(R.id.time_text)
   TextView time_text;
   @ViewInject(R.id.speed_text_hint)
   TextView speed_text_hint;
   /**
    * Repeat timers started by a long press on minus or plus; onTouch disposes them and sets the
    * field back to null when the finger lifts.
    */
   private Disposable subDisposable;
   private Disposable addDisposable;
   private com.dormetec.Dormetec.view.fragment.designNew.SpeedDialog.IOkButtonCallback callback;
   /**
    * Frame count taken from the bean; the total-time label multiplies the delay by validCount - 1,
    * so a single frame shows 0.000s.
    */
   private int validCount;
   private String logTag = this.getClass().getSimpleName();
   /**
    * Timestamps that setSpeed uses to throttle drag-driven updates: the preview refreshes at most
    * every 50 ms and the callback fires at most every 200 ms.
    */
   private long lastRefreshTime = 0L;
   private long lastCallbackTime = 0L;
   private int minSpeed;
   private int maxSpeed;
   /**
    * Current delay in milliseconds; increase and decrease stop at the bounds, typed values are
    * clamped, and slider values come from DesignModel.getSpeed.
    */
   private int speed;
   private boolean textMode;
   private byte[] voiceData;

   /**
    * These defaults apply only until showSpeedDialog overwrites them.
    */
   public SpeedDialog() {
      this.validCount = 1;
      this.minSpeed = Constant.SPEED_MIN;
      this.maxSpeed = Constant.SPEED_MAX;
      this.speed = 100;
      this.textMode = false;
      this.voiceData = null;
   }

   /**
    * Copies every argument into fields before show(), because initView runs later and reads them;
    * with a null bean nothing is stored and nothing is shown.
    */
   public void showSpeedDialog(AppCompatActivity appCompatActivity, PixelBean pixelBean, int min, int max, int speed, byte[] data, boolean isText, com.dormetec.Dormetec.view.fragment.designNew.SpeedDialog.IOkButtonCallback callback) {
      if (pixelBean != null) {
         this.pixelBean = pixelBean;
         this.validCount = pixelBean.getValidCnt();
         this.callback = callback;
         this.minSpeed = min;
         this.maxSpeed = max;
         this.speed = speed;
         this.voiceData = data;
         this.textMode = isText;
         this.show(appCompatActivity.getSupportFragmentManager(), "SpeedDialog");
      }
   }

   @Override
   protected void initView() {
      if (this.pixelBean == null) {
         this.dismissAllowingStateLoss();
      } else {
         // The bar runs from 0 to max - min (for example, min 20 and max 1000 give 980 steps), and
         // DesignModel converts between delay and bar position in both directions.
         this.speedView.setMax(this.maxSpeed - this.minSpeed);
         this.speedView.setProgress(DesignModel.getInstance().getUIProgress(this.speed, this.minSpeed, this.maxSpeed));
         LogUtils.logDebug(this.logTag, "speedView " + this.speedView.getMax() + " " + this.speedView.getProgress());
         this.speedView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
               // fromUser is ignored, so programmatic setProgress calls also land here whenever
               // the position changes; slide mode throttles these updates.
               SpeedDialog.this.setSpeed(true, DesignModel.getInstance().getSpeed(SpeedDialog.this.speedView, SpeedDialog.this.minSpeed, SpeedDialog.this.maxSpeed));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
               // On release the final value is applied without throttling, so a value the 50/200
               // ms throttle skipped during the drag still reaches the preview and the callback.
               SpeedDialog.this.setSpeed(false, DesignModel.getInstance().getSpeed(SpeedDialog.this.speedView, SpeedDialog.this.minSpeed, SpeedDialog.this.maxSpeed));
            }
         });
         this.okTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The preview is released and the sound stopped before the speed is reported, so
               // nothing keeps playing once the callback runs.
               SpeedDialog.this.releasePixelView();
               CloudVoiceModel.getInstance().stopPreview();
               SpeedDialog.this.callback.onSpeedConfirmed(SpeedDialog.this.speed);
               // Any error from dismissing is swallowed; the speed has already been reported by
               // this point.
               try {
                  SpeedDialog.this.dismissAllowingStateLoss();
               } catch (Exception e) {
                  // ignored
               }
            }
         });
         // The sound preview plays only when bytes were supplied; OK and cancel both stop it.
         if (this.voiceData != null) {
            CloudVoiceModel.getInstance().playPreviewBytes(this.voiceData, true, true);
         }

         this.updateSpeedTexts();
         this.pixelView.setDynamicShowText(true);
         this.pixelView.setImageWithPixelBean(this.pixelBean);
         // In text mode the hint uses the text wording and the total-time label is hidden, though
         // updateSpeedTexts still fills it.
         if (this.textMode) {
            this.speed_text_hint.setText(this.getString(R.string.speed_dialog_text));
            this.time_text.setVisibility(View.INVISIBLE);
         }

      }
   }

   private void updateSpeedTexts() {
      // Example: a speed of 125 shows 0.125s, and with validCount 9 the total is 125 * 8 / 1000 =
      // 1.000s; the product is computed in integers before the float division.
      String speedStr = String.format("%.3fs", (float)this.speed / 1000.0F);
      this.speed_text.setText(speedStr);
      String aniTimeStr = this.getString(R.string.speed_dialog_ani_time_str) + ":" + String.format("%.3fs", this.speed * (this.validCount - 1) / 1000.0F);
      this.time_text.setText(aniTimeStr);
   }

   /**
    * Synchronized on the dialog instance, so the OK path and the cancel path never run release at
    * the same time.
    */
   private synchronized void releasePixelView() {
      this.pixelView.release();
   }

   @Override
   public void onCancel(DialogInterface dialog) {
      super.onCancel(dialog);
      // Closing with back or an outside tap also releases the preview and stops the sound.
      if (this.pixelView != null) {
         this.releasePixelView();
      }
      CloudVoiceModel.getInstance().stopPreview();
   }

   @Event(value = {R.id.speed_dialog_decrease_speed, R.id.speed_dialog_increase_speed, R.id.speed_text})
   private void onClick(View view) {
      switch (view.getId()) {
         case R.id.speed_dialog_increase_speed:
            this.increaseSpeed();
            break;
         case R.id.speed_text:
            // Opens an edit box prefilled with the current delay in seconds, for example 0.125.
            String textSpeed = String.format("%.3f", (float)this.speed / 1000.0F);
            TimeBoxDialog timeBoxDialog = (new TimeBoxDialog(this.getActivity())).builder();
            TimeBoxDialog dialog = timeBoxDialog.setEdit(true).setEditText(textSpeed).setEditInputType(8194).setPositiveButton(this.getString(R.string.wifi_channel_subscribe_fragment_positive_button), new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                  // The value is entered in seconds and truncated to whole milliseconds, so
                  // "0.2507" gives 250; out-of-range input is clamped to the nearest bound with a
                  // toast that names it.
                  int newSpeed = (int)(ResourceUtils.parseFloat(timeBoxDialog.getEditText()) * 1000.0F);
                  if (newSpeed < SpeedDialog.this.minSpeed) {
                     newSpeed = SpeedDialog.this.minSpeed;
                     ToastUtil.showToast(SpeedDialog.this.getString(R.string.speed_dialog_show) + ":" + String.format("%.3fs", (float)SpeedDialog.this.minSpeed / 1000.0F));
                  } else if (newSpeed > SpeedDialog.this.maxSpeed) {
                     newSpeed = SpeedDialog.this.maxSpeed;
                     ToastUtil.showToast(SpeedDialog.this.getString(R.string.speed_dialog_show_2) + ":" + String.format("%.3fs", (float)SpeedDialog.this.maxSpeed / 1000.0F));
                  }

                  // The value is applied without throttling first, then the bar is moved to match;
                  // that setProgress can run onProgressChanged again.
                  SpeedDialog.this.setSpeed(false, newSpeed);
                  int progress = DesignModel.getInstance().getUIProgress(SpeedDialog.this.speed, SpeedDialog.this.minSpeed, SpeedDialog.this.maxSpeed);
                  SpeedDialog.this.speedView.setProgress(progress);
               }
            });
            dialog.show();
            break;
         case R.id.speed_dialog_decrease_speed:
            this.decreaseSpeed();
      }

   }

   @Event(
      type = View.OnLongClickListener.class,
      value = {R.id.speed_dialog_decrease_speed, R.id.speed_dialog_increase_speed}
   )
   private boolean onLongClick(View view) {
      boolean result = false;
      switch (view.getId()) {
         case R.id.speed_dialog_increase_speed:
            LogUtils.logDebug(this.logTag, "speed_dialog_add long");
            result = false;
            // Calls increaseSpeed every 100 ms on the main thread until onTouch sees the finger
            // lift; holding for one second shortens the delay by about 10 ms.
            this.addDisposable = Observable.interval(100L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
               @Override
               public void accept(Object tick) {
                  SpeedDialog.this.increaseSpeed();
               }
            });
            break;
         case R.id.speed_dialog_decrease_speed:
            LogUtils.logDebug(this.logTag, "speed_dialog_sub long");
            result = false;
            // Mirror of the plus repeat: decreaseSpeed runs every 100 ms until the minus button is
            // released.
            this.subDisposable = Observable.interval(100L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
               @Override
               public void accept(Object tick) {
                  SpeedDialog.this.decreaseSpeed();
               }
            });
      }

      return result;
   }

   // Shortens the frame delay by one step, so the animation plays faster.
   private void increaseSpeed() {
      LogUtils.logDebug(this.logTag, "addAction");
      if (this.speed > this.minSpeed) {
         --this.speed;
         this.setSpeed(true, this.speed);
         int progress = DesignModel.getInstance().getUIProgress(this.speed, this.minSpeed, this.maxSpeed);
         this.speedView.setProgress(progress);
      }

   }

   // Lengthens the frame delay by one step, so the animation plays slower.
   private void decreaseSpeed() {
      LogUtils.logDebug(this.logTag, "subAction");
      if (this.speed < this.maxSpeed) {
         ++this.speed;
         this.setSpeed(true, this.speed);
         int progress = DesignModel.getInstance().getUIProgress(this.speed, this.minSpeed, this.maxSpeed);
         this.speedView.setProgress(progress);
      }

   }

   @Event(
      type = View.OnTouchListener.class,
      value = {R.id.speed_dialog_decrease_speed, R.id.speed_dialog_increase_speed}
   )
   private boolean onTouch(View view, MotionEvent motionEvent) {
      // ACTION_UP, ACTION_CANCEL and ACTION_OUTSIDE each end the held repeat. Returning false lets
      // click and long-click handling continue.
      switch (view.getId()) {
         case R.id.speed_dialog_increase_speed:
            int action = motionEvent.getAction();
            switch (action) {
               case MotionEvent.ACTION_UP:
               case MotionEvent.ACTION_CANCEL:
               case MotionEvent.ACTION_OUTSIDE:
                  LogUtils.logDebug(this.logTag, "加号提起");
                  // The check skips lifts that had no long press before them, and nulling the
                  // field lets the next long press start a fresh timer.
                  if (this.addDisposable != null && !this.addDisposable.isDisposed()) {
                     this.addDisposable.dispose();
                     this.addDisposable = null;
                  }
                  break;
            }
            break;
         case R.id.speed_dialog_decrease_speed:
            switch (motionEvent.getAction()) {
               case MotionEvent.ACTION_UP:
               case MotionEvent.ACTION_CANCEL:
               case MotionEvent.ACTION_OUTSIDE:
                  LogUtils.logDebug(this.logTag, "减号提起");
                  if (this.subDisposable != null && !this.subDisposable.isDisposed()) {
                     this.subDisposable.dispose();
                     this.subDisposable = null;
                  }
            }
      }

      return false;
   }

   /**
    * isSlideMode true is used for frequent changes (dragging, held buttons, single steps) and
    * throttles the preview and callback; false applies both immediately. The field and labels are
    * updated either way, so the text never lags.
    */
   private void setSpeed(boolean isSlideMode, int newSpeed) {
      this.speed = newSpeed;
      this.updateSpeedTexts();
      LogUtils.logDebug(this.logTag, "changeModelSpeed " + this.speed);
      if (isSlideMode) {
         // Both timestamps are taken from the moment of the last refresh; calls inside the window
         // update only the labels and the stored speed.
         if (System.currentTimeMillis() - this.lastRefreshTime >= 50L) {
            if (this.textMode) {
               this.pixelView.updateTextSpeed(this.speed);
            } else {
               this.pixelView.updateBitmapSpeed(this.speed);
            }

            this.lastRefreshTime = System.currentTimeMillis();
         }

         if (System.currentTimeMillis() - this.lastCallbackTime >= 200L) {
            this.callback.onSpeedConfirmed(this.speed);
            this.lastCallbackTime = System.currentTimeMillis();
         }
      } else {
         if (this.textMode) {
            this.pixelView.updateTextSpeed(this.speed);
         } else {
            this.pixelView.updateBitmapSpeed(this.speed);
         }

         // Without slide mode the callback always fires, even when the value is unchanged.
         this.callback.onSpeedConfirmed(this.speed);
      }

   }

   /**
    * Receives the delay in milliseconds, both while it changes and once more when OK is pressed.
    */
   public interface IOkButtonCallback {
      void onSpeedConfirmed(int speed);
   }
}
