/*
 * Shows a temporary overlay with a newly generated AI image and, on tap, opens AiPixelFragment
 * with that image. showHint first calls shouldShowHint, which stores the event's bytes in
 * imageBytes and uses the fragment stack to decide whether to show. showHint then removes any
 * existing hint, inflates a new one into the activity's rootLayout and starts a five-second timer
 * that calls hideHint. hideHint detaches the view and disposes the timer; a tap also drops the
 * activity and host references.
 */
package com.dormetec.Dormetec.view.fragment.aiPixel;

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
import com.dormetec.Dormetec.view.fragment.designNew.DesignFragment;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import io.reactivex.functions.Consumer;

import com.dormetec.Dormetec.event.AiImageEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * AI生成完成提示视图管理类
 */
public class AiFinishHintView {
    private FragmentActivity activity;
    private FragmentHost host;
    private View hintView;
    private Disposable hideTimer;
    /**
     * Written by shouldShowHint and read both when the hint is inflated and when it is tapped, so
     * both use the latest stored event's bytes.
     */
    private byte[] imageBytes = null;

    public AiFinishHintView(FragmentActivity activity, FragmentHost host) {
        this.activity = activity;
        this.host = host;
    }

    /**
     * 清除引用
     */
    private void clearReferences() {
        this.host = null;
        this.activity = null;
    }

    /**
     * 创建提示视图
     */
    private View createHintView() {
        View view = activity.getLayoutInflater().inflate(R.layout.layout_ai_finish_hint, null);
        ImageView ivGeneratedImage = view.findViewById(R.id.iv_generated_image);

        // 使用保存的 imageBytes 显示图片
        if (imageBytes != null && imageBytes.length > 0) {
            // decodeByteArray returns null for bytes it cannot decode, and the image view is then
            // left as the layout defines it.
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            if (bitmap != null) {
                ivGeneratedImage.setImageBitmap(bitmap);
            }
        }

        // 设置点击跳转事件
        View rootView = view.findViewById(R.id.iv_root);
        rootView.setOnClickListener(v -> {
            // A new AiPixelFragment is added only when a host is set and none is already present;
            // otherwise the tap just hides the hint.
            Fragment f = FragmentUtils.findFragment(AiPixelFragment.class);
            if (host != null && f == null) {
                AiPixelFragment aiPixelFragment = BaseFragment.newInstance(host, AiPixelFragment.class);
                aiPixelFragment.setImageData(imageBytes);
                host.addFragment(aiPixelFragment);
            }

            hideHint();
            clearReferences();
        });

        return view;
    }

    /**
     * 隐藏提示视图
     */
    public void hideHint() {
        if (hintView != null) {
            try {
                hintView.setOnClickListener(null);
                // The view is detached only if it still has a parent, so a repeated hideHint
                // leaves the view untouched.
                if (hintView.getParent() != null) {
                    ((ViewGroup) hintView.getParent()).removeView(hintView);
                    LogUtils.logDebug("AiFinishHintView", "Hint view removed from parent");
                }
            } catch (Exception e) {
                LogUtils.logError("AiFinishHintView", "Error removing hint view: " + e.getMessage());
            } finally {
                // Cleared in finally, so even after a failed removal, showHint starts with no hint
                // held.
                hintView = null;
            }
        }

        // 取消自动隐藏定时器
        if (hideTimer != null && !hideTimer.isDisposed()) {
            // Runs whether the timer itself fired hideHint or a tap or a new showHint hid the hint
            // early, so an old timer cannot later remove a newer view.
            hideTimer.dispose();
            hideTimer = null;
            LogUtils.logDebug("AiFinishHintView", "Auto hide timer disposed");
        }
    }

    /**
     * 检查是否应该显示提示
     */
    public boolean shouldShowHint(AiImageEvent event) {
        // A non-empty event image replaces imageBytes even when the method then returns false.
        // Null or empty data, an existing AiPixelFragment, or any exception all yield false.
        try {
            LogUtils.logDebug("AiFinishHintView", "shouldShowHint called");

            // 检查是否有图片数据
            if (event.imageData != null && event.imageData.length != 0) {
                // 保存图片数据
                this.imageBytes = event.imageData;
                // 已经在展示界面。我还要弹出框吗？
                Fragment aiPixelFragment = FragmentUtils.findFragment(AiPixelFragment.class);
                if (aiPixelFragment != null) {
                    return false;
                }

                // 检查当前显示的Fragment栈
                Fragment visibleFragment = FragmentUtils.getTopFragment();
                // With no fragment manager the stack cannot be inspected, so the hint is shown.
                if (activity.getSupportFragmentManager() == null) {
                    return true;
                }

                // 获取Fragment栈并调试
                List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
                for (Fragment fragment : fragments) {
                    LogUtils.logDebug("AiFinishHintView", "Fragment in stack: " + fragment.getClass().getSimpleName());

                    // 检查是否是画板Fragment
                    if (fragment instanceof DesignFragment && fragment != visibleFragment) {
                        // Any DesignFragment in the list that is not the top fragment suppresses
                        // the hint. Example: with a DesignFragment under another fragment on top,
                        // this returns false. A list with no DesignFragment, or with one on top,
                        // reaches true.
                        LogUtils.logDebug("AiFinishHintView", "画板不在栈顶，不显示提示");
                        // 不显示提示
                        return false;
                    }
                }
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            LogUtils.logError("AiFinishHintView", "shouldShowHint error: " + e.getMessage());
            return false;
        }
    }

    /**
     * 显示提示视图
     */
    public void showHint(AiImageEvent event) {
        if (shouldShowHint(event)) {
            LogUtils.logDebug("AiFinishHintView", "showHint called");
            // Removing any current hint first keeps at most one overlay and one timer alive.
            hideHint();
            hintView = createHintView();
            LogUtils.logDebug("AiFinishHintView", "Hint view created: " + (hintView != null));

            // 将提示视图添加到根布局
            FrameLayout rootLayout = activity.findViewById(R.id.rootLayout);
            // Without a rootLayout, the new view stays unattached and no timer starts; hintView
            // still holds it until the next hideHint.
            if (rootLayout != null) {
                rootLayout.addView(hintView);
                LogUtils.logDebug("AiFinishHintView", "Hint view added to root layout");

                // 设置自动隐藏定时器
                hideTimer = Observable.timer(5, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(v -> {
                            // Observable.timer emits on RxJava's computation scheduler, so
                            // observeOn moves this callback to the main thread before it touches
                            // views.
                            LogUtils.logDebug("AiFinishHintView", "Auto hiding hint after 5 seconds");
                            hideHint();
                        }, throwable -> LogUtils.logError("AiFinishHintView", "Auto hide timer error: " + throwable.getMessage()));
            }
        }
    }

}
