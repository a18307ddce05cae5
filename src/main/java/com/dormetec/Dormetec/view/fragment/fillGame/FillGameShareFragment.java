/*
 * Shows the result screen for a fill-game pixel, with its image, a status line and a share icon.
 * setPixelBean and setResult must be called before standardLoad, which uses both without null
 * checks. If the state is selected and not yet loaded, the screen shows the score, marks the game
 * finished through FillGameRepository and posts FillGameFinishedEvent. FillGameTaskDataFragment
 * uses that event to flag the tapped row as finished. A PermissionRequester is created at load for
 * sharing and released in onDestroy.
 */
package com.dormetec.Dormetec.view.fragment.fillGame;

import android.view.View;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.event.fillgame.FillGameFinishedEvent;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.permission.PermissionRequester;
import com.dormetec.Dormetec.view.activity.BaseActivity;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.fragment.fillGame.e.FillGameRepository;
import com.dormetec.Dormetec.view.fragment.fillGame.e.FillGameState;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_fill_game_share)
public class FillGameShareFragment extends BaseFragment {
    @ViewInject(R.id.pixel_view)
    StrokeImageView pixelView;
    @ViewInject(R.id.status_view)
    TextView statusText;
    private PixelBean pixelBean;
    private FillGameState result;
    private PermissionRequester shareHelper;
    @Event(R.id.share_icon)
    private void mClick(View view) {
        if (view.getId() == R.id.share_icon) {
            // Sharing uses the PermissionRequester created in standardLoad.
            pixelBean.shareToSocial((BaseActivity) getActivity(), this, shareHelper);
        }
    }

    public void setResult(FillGameState result) {
        this.result = result;
    }

    public void setPixelBean(PixelBean pixelBean) {
        this.pixelBean = pixelBean;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The requester may still be null if standardLoad never ran.
        if (null != this.shareHelper) {
            this.shareHelper.release();
        }

        this.shareHelper = null;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void returnLoad(boolean isFirstLoad) {
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setBottomBarVisibility(View.GONE);
        itb.setTitle(this.getString(R.string.half_success_text));
        itb.setPlusVisibility(View.GONE);
    }

    @Override
    protected void standardLoad() {
        pixelView.setImageWithPixelBean(pixelBean);
        // Setting loaded on the shared state object makes a second load with the same object show
        // the dress text instead of reporting again. Tasks the server already marks finished
        // arrive with loaded true, so they are never reported again.
        if (result.selected && !result.loaded) {
            result.loaded = true;
            // The score is appended to the label. For example, index 85 shows the score text
            // followed by "85".
            statusText.setText(getString(R.string.half_score_text) + result.index);
            new FillGameRepository().finishGame(pixelBean.getGalleryId());
            // Posted after the repository call, so the task list flags its remembered row as
            // finished.
            EventBusUtils.post(new FillGameFinishedEvent());
        } else {
            statusText.setText(getString(R.string.half_dress_text));
        }
        // Created on every load, and the instance is released in onDestroy.
        shareHelper = new PermissionRequester(getActivity());
    }
}
