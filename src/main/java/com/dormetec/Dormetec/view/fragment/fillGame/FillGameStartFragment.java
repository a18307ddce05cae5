/*
 * Entry screen of the fill game, with two actions: picking a picture from the import gallery in
 * fill-game mode, or opening the task list. standardLoad registers the fragment on the event bus,
 * and onDestroy unregisters it. A sticky PixelBeanEvent is handled on the main thread and, after a
 * 500 ms timer, starts the game with the event's pixel bean through FillGameModel. returnLoad
 * shows a plus button that replaces this screen with the guide fragment.
 */
package com.dormetec.Dormetec.view.fragment.fillGame;

import com.dormetec.Dormetec.utils.EventBusUtils;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.fillGame.model.FillGameModel;

import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.PixelBeanEvent;

@ContentView(R.layout.fragment_fill_game_start)
public class FillGameStartFragment extends BaseFragment {
    @ViewInject(R.id.layout_fill_game_start_free_text)
    TextView fill_start_free_text;
    @ViewInject(R.id.layout_fill_game_start_task_text)
    TextView fill_start_task_text;

    /**
     * One handler serves both buttons and dispatches on the clicked view's id.
     */
    @Event(value = {R.id.layout_fill_game_start_begin, R.id.layout_fill_game_start_task_start})
    private void mClick(View view) {
        int id = view.getId();
        if (id == R.id.layout_fill_game_start_begin) {
            // The gallery enum tells JumpControl to open the import gallery for the fill game.
            JumpControl.create().setGalleryEnum(GalleryEnum.HEAD_FILLGAME_GALLERY).openImportGallery(this.itb);
        } else if (id == R.id.layout_fill_game_start_task_start) {
            // The task list is added on top of this fragment rather than replacing it.
            this.itb.addFragment(BaseFragment.newInstance(this.itb, FillGameTaskFragment.class));
        }
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in standardLoad so the bus holds no reference after
        // destruction.
        EventBusUtils.unregister(this);
    }

    /**
     * Because the subscription is sticky, an event posted before registration is still delivered
     * when standardLoad registers. CheckResult is suppressed because the timer's Disposable is
     * discarded.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    @SuppressLint({"CheckResult"})
    public void onMessageEvent(final PixelBeanEvent event) {
        // The game is started from the Consumer callback, not inline. The Long it receives is ignored.
        io.reactivex.Observable.timer(500L, TimeUnit.MILLISECONDS).subscribe(new Consumer() {
            @Override
            public void accept(Object l) {
                startGame((Long) l);
            }

            public void startGame(Long aLong) {
                // Observable.timer without a scheduler emits on RxJava's computation scheduler, so
                // this call runs on that thread, not on the main thread.
                new FillGameModel().startFillGame(FillGameStartFragment.this.itb, event.pixelBean);
            }
        });
        // The sticky event is consumed once handled
        EventBusUtils.clearStickyEvents();
    }

    @Override
    public void returnLoad(boolean load) {
        this.itb.setTitleBarVisibility(View.VISIBLE);
        this.itb.setPlusVisibility(View.GONE);
        this.itb.setTitle(getString(R.string.fill_game_title));
        // The plus button swaps this fragment for the guide fragment in place.
        this.itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FillGameStartFragment.this.itb.replaceFragment(BaseFragment.newInstance(FillGameStartFragment.this.itb, FillGameGuideFragment.class), FillGameStartFragment.this);
            }
        });
        this.itb.setPlusDrawable(getResources().getDrawable(R.drawable.fill_game_start_plus));
        this.itb.setPlusVisibility(View.VISIBLE);
    }

    @Override
    protected void standardLoad() {
        // Registration happens only once views are loaded, so a pending sticky event is handled
        // after the screen is ready.
        EventBusUtils.registerIfNeeded(this);
        // Text auto-sizes from 15 to 24 in steps of 1; unit 2 is TypedValue.COMPLEX_UNIT_SP.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this.fill_start_free_text, 15, 24, 1, 2);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this.fill_start_task_text, 15, 24, 1, 2);
    }
}
