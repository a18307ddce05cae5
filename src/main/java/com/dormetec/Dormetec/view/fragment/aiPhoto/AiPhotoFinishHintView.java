/*
 * Shows a small overlay in the activity's fragment_view container when an AI photo result arrives
 * while AiPhotoFragment is not open, displaying the result image with a close control. The overlay
 * hides itself after five seconds through an RxJava timer. The close control instead opens
 * AiPhotoFragment through the FragmentHost if none is present, removes the overlay and drops the
 * activity and host references. showHint is the entry point: it calls shouldShowHint, which also
 * stores the image bytes that createHintView later decodes.
 */
package com.dormetec.Dormetec.view.fragment.aiPhoto;

import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.FragmentHost;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import com.dormetec.Dormetec.event.AiPhotoResultEvent;

public class AiPhotoFinishHintView {
    private FragmentActivity activity;
    private Disposable autoHideTimer;
    private FragmentHost host;
    /**
     * Set by shouldShowHint and kept after the hint is removed; it is read only when the view is
     * built.
     */
    private byte[] imageBytes = null;
    private View hintView;

    public AiPhotoFinishHintView(FragmentActivity activity, FragmentHost host) {
        this.activity = activity;
        this.host = host;
    }

    /**
     * Only the close click calls this; afterwards activity is null, so showHint can no longer
     * build a view with this instance.
     */
    private void release() {
        this.host = null;
        this.activity = null;
    }

    private View createHintView() {
        // Inflated with no parent, so the layout root's size attributes are not applied, and
        // addView later gives it the container's default layout params.
        View hintView = this.activity.getLayoutInflater().inflate(R.layout.view_ai_photo_finish_hint, (ViewGroup) null);
        ImageView imageView = (ImageView) hintView.findViewById(R.id.imageView);
        byte[] bytes = this.imageBytes;
        if (bytes != null && bytes.length > 0) {
            // Bytes that cannot be decoded produce a null bitmap, leaving the image view with
            // whatever the layout defines.
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
        hintView.findViewById(R.id.item_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment curFragment = FragmentUtils.findFragment(AiPhotoFragment.class);
                // A fragment is added only if none is found, so repeated clicks do not stack
                // copies; host is null once release has run.
                if (AiPhotoFinishHintView.this.host != null && curFragment == null) {
                    AiPhotoFragment fragment = BaseFragment.newInstance(AiPhotoFinishHintView.this.host, AiPhotoFragment.class);
                    AiPhotoFinishHintView.this.host.addFragment(fragment);
                }
                AiPhotoFinishHintView.this.removeHintView();
                AiPhotoFinishHintView.this.release();
            }
        });
        return hintView;
    }

    /**
     * This can be called when nothing is shown, because each part checks for null first, and
     * hintView is cleared in finally even if removing it throws.
     */
    public void removeHintView() {
        View view = this.hintView;
        if (view != null) {
            try {
                view.setOnClickListener(null);
                if (this.hintView.getParent() != null) {
                    ((ViewGroup) this.hintView.getParent()).removeView(this.hintView);
                    LogUtils.logDebug("AiPhotoFinishHintView", "Hint view removed from parent");
                }
            } catch (Exception e) {
                LogUtils.logError("AiPhotoFinishHintView", "Error removing hint view: " + e.getMessage());
            } finally {
                this.hintView = null;
            }
        }
        Disposable disposable = this.autoHideTimer;
        if (disposable != null && !disposable.isDisposed()) {
            this.autoHideTimer.dispose();
            this.autoHideTimer = null;
            LogUtils.logDebug("AiPhotoFinishHintView", "Auto hide timer disposed");
        }
    }

    public boolean shouldShowHint(AiPhotoResultEvent result) {
        try {
            LogUtils.logDebug("AiPhotoFinishHintView", "shouldShowHint called");
            byte[] bytes = result.resultImage;
            if (bytes != null && bytes.length != 0) {
                this.imageBytes = bytes;
                // The image is stored even when this returns false because AiPhotoFragment is
                // already open.
                return FragmentUtils.findFragment(AiPhotoFragment.class) == null;
            }
            return false;
        } catch (Exception e) {
            LogUtils.logError("AiPhotoFinishHintView", "shouldShowHint error: " + e.getMessage());
            return false;
        }
    }

    public void showHint(AiPhotoResultEvent result) {
        if (shouldShowHint(result)) {
            LogUtils.logDebug("AiPhotoFinishHintView", "showHint called");
            // Any earlier hint and its timer are removed first, so a new result replaces the
            // overlay instead of stacking a second one, and the five-second countdown starts over.
            removeHintView();
            this.hintView = createHintView();
            LogUtils.logDebug("AiPhotoFinishHintView", "Hint view created: " + (this.hintView != null));
            ViewGroup rootLayout = (FrameLayout) this.activity.findViewById(R.id.fragment_view);
            // Without the container, the view is built but never attached and no timer starts;
            // hintView keeps referring to it until the next removeHintView.
            if (rootLayout != null) {
                rootLayout.addView(this.hintView);
                LogUtils.logDebug("AiPhotoFinishHintView", "Hint view added to root layout");
                this.autoHideTimer = Observable.timer(5L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long l) {
                        LogUtils.logDebug("AiPhotoFinishHintView", "Auto hiding hint after 5 seconds");
                        AiPhotoFinishHintView.this.removeHintView();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        LogUtils.logError("AiPhotoFinishHintView", "Auto hide timer error: " + e.getMessage());
                    }
                });
            }
        }
    }
}
