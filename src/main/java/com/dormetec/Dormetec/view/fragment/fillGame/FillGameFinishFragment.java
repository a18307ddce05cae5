package com.dormetec.Dormetec.view.fragment.fillGame;

import com.dormetec.Dormetec.event.FillGameFinishEvent;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import com.dormetec.Dormetec.utils.InstanceStateStore;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.http.response.fillgame.FinishGameResponse;
import com.dormetec.Dormetec.view.activity.BaseActivity;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.fragment.fillGame.model.FillGameDrawInfo;
import com.dormetec.Dormetec.view.fragment.fillGame.model.FillGameModel;

import io.reactivex.functions.Consumer;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_fill_game_finish)
public class FillGameFinishFragment extends BaseFragment {
    /**
     * Log tag taken from the runtime class, so a subclass logs under its own name.
     */
    private String className = getClass().getSimpleName();
    /**
     * Carries galleryId, score and the isFinish flag that standardLoad reads and updates.
     */
    private FillGameDrawInfo drawInfo;
    private PixelBean pixelBean;
    @ViewInject(R.id.layout_fill_game_finish_image)
    StrokeImageView imageView;
    @ViewInject(R.id.layout_fill_game_finish_score)
    TextView textView;
    @ViewInject(R.id.layout_fill_game_finish_share_icon)
    TextView shareTextView;

    @Event(value = {R.id.layout_fill_game_finish_share_icon})
    private void mClick(View view) {
        // Only the share view is bound to this handler; the id check keeps any other view from
        // starting a share.
        if (view.getId() != R.id.layout_fill_game_finish_share_icon) {
            return;
        }
        // The share flow receives the host activity cast to BaseActivity, so this fragment must be
        // hosted by a BaseActivity.
        this.pixelBean.shareToSocial((BaseActivity) getActivity(), this, fragmentPermission);
    }

    /**
     * lazyLoad and returnLoad leave the title bar in the same state: visible, titled with the fill
     * game title, plus button hidden.
     */
    @Override
    protected void lazyLoad() {
        this.itb.setTitleBarVisibility(View.VISIBLE);
        this.itb.setPlusVisibility(View.GONE);
        this.itb.setTitle(getString(R.string.fill_game_title));
        this.itb.setPlusVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtils.logDebug(this.className, "onCreate " + savedInstanceState);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The key must match the one written in onSaveInstanceState; restoring here lets a
            // recreated fragment redraw without its setters being called again.
            this.drawInfo = (FillGameDrawInfo) savedInstanceState.getSerializable("FillGameDrawInfo");
            // Read back with the same key and owner that onSaveInstanceState used to store it.
            this.pixelBean = InstanceStateStore.getInstance().restore(this, "FillGameFinishFragmentPixelBean", PixelBean.class);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtils.logDebug(this.className, "onSaveInstanceState");
        // putSerializable requires FillGameDrawInfo to be Serializable.
        outState.putSerializable("FillGameDrawInfo", this.drawInfo);
        // PixelBean is kept in memory rather than in the bundle
        InstanceStateStore.getInstance().save(this.pixelBean, "FillGameFinishFragmentPixelBean", this);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void returnLoad(boolean load) {
        this.itb.setTitleBarVisibility(View.VISIBLE);
        this.itb.setPlusVisibility(View.GONE);
        this.itb.setTitle(getString(R.string.fill_game_title));
        this.itb.setPlusVisibility(View.GONE);
    }

    @Override
    protected void standardLoad() {
        // The image is drawn only when a pixel bean was supplied or restored.
        if (this.pixelBean != null) {
            this.imageView.setImageWithPixelBean(this.pixelBean);
        }
        // No submission happens for a game already marked finished or a score of zero or less; a
        // score of 0, for example, shows the top text.
        if (this.drawInfo.isFinish || this.drawInfo.score <= 0) {
            this.textView.setText(getString(R.string.fill_finish_top_text));
        } else {
            // The flag is set before submitting, and drawInfo is saved with the instance state, so
            // a later standardLoad takes the first branch instead of submitting the same score
            // again.
            this.drawInfo.isFinish = true;
            // The error consumer does nothing, so on failure the text view keeps whatever it
            // showed before.
            new FillGameModel().submitFinishGame(this.drawInfo.galleryId, this.drawInfo.score).subscribe(new Consumer() {
                @Override
                public void accept(Object obj) {
                    showScore((FinishGameResponse) obj);
                }

                public void showScore(FinishGameResponse finishGameResponse) {
                    // A server score of 12 shows the fill_finish_score text followed by "12"; 0 or
                    // less shows the no-score text.
                    if (finishGameResponse.getFillGameScore() > 0) {
                        FillGameFinishFragment.this.textView.setText(FillGameFinishFragment.this.getString(R.string.fill_finish_score) + finishGameResponse.getFillGameScore());
                    } else {
                        FillGameFinishFragment.this.textView.setText(FillGameFinishFragment.this.getString(R.string.fill_finish_no_score));
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                }
            });
            // Posted right after subscribing, without waiting for the server response.
            EventBusUtils.post(new FillGameFinishEvent());
        }
        if (this.pixelBean == null || this.pixelBean.getCopyrightFlag() == 1) {
            this.shareTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Must be called before the first standardLoad, which reads drawInfo's fields directly.
     */
    public void setDrawInfo(FillGameDrawInfo drawInfo) {
        this.drawInfo = drawInfo;
    }

    public void setPixelBean(PixelBean pixelBean) {
        this.pixelBean = pixelBean;
    }
}
