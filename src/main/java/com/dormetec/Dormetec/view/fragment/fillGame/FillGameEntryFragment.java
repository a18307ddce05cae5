/*
 * Shows the fill-game entry screen, which has two tiles. One opens the gallery filtered to
 * fill-game content, and the other pushes FillGameTabFragment. Whenever the screen returns, it
 * sets up the title bar and a help button that swaps this screen for FillGameGuideFragment. The
 * fragment is on the event bus from standardLoad until onDestroy. Each CloudPixelHolder received
 * in that window leads to publishPixel, either directly or after the user picks one entry in
 * SelectPixelDialog. publishPixel posts a fresh FillGameState and the pixel as sticky events, then
 * opens the design screen marked as coming from the fill game.
 */
package com.dormetec.Dormetec.view.fragment.fillGame;

import androidx.core.widget.TextViewCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.animation.editor.PageNavigator;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.enums.design.DesignFromEnum;
import com.dormetec.Dormetec.event.cloud.CloudPixelHolder;
import com.dormetec.Dormetec.event.gallery.PixelWrapper;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.view.activity.BaseActivity;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.Pixel.SelectPixelDialog;
import com.dormetec.Dormetec.view.fragment.fillGame.e.FillGameState;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_fill_game_entry)
public class FillGameEntryFragment extends BaseFragment{
    @ViewInject(R.id.mine_label)
    TextView leftLabel;
    @ViewInject(R.id.favor_label)
    TextView rightLabel;

    /**
     * Builds a state with selected false, index 0 and loaded false. FillGameShareFragment treats a
     * state with selected false as having no score to report, so it shows the dress text.
     */
    private void publishPixel(PixelBean pixelBean) {
        FillGameState result = new FillGameState();
        result.loaded = false;
        result.index = 0;
        result.selected = false;
        // Both events are posted sticky before the design screen opens, so a subscriber that
        // registers later still receives them.
        EventBusUtils.postSticky(result);
        EventBusUtils.postSticky(new PixelWrapper(pixelBean));
        PageNavigator navigator = PageNavigator.create();
        navigator.withDesignFrom(DesignFromEnum.FROM_FILL_GAME);
        // The navigation target is flagged FROM_FILL_GAME, so the design screen knows the pixel
        // belongs to the fill game.
        navigator.openDesign(itb);
    }
    @Event({R.id.mine_layout, R.id.favor_layout})
    private void mClick(View view) {
        // Clicks are wired through xUtils @Event for the two tile layouts.
        switch (view.getId()) {
            case R.id.mine_layout:{

                PageNavigator navigator = PageNavigator.create();
                navigator.withGalleryType(GalleryEnum.HEAD_FILLGAME_GALLERY);
                navigator.openGallery(itb);
            }
            break;
            case R.id.favor_layout:
                // The tab screen is added on top, so this entry screen stays beneath it.
                itb.addFragment(newInstance(itb, FillGameTabFragment.class));
            break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerIfNeeded in standardLoad.
        EventBusUtils.unregister(this);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void returnLoad(boolean isFirstLoad) {
        // Runs on every return, so the title bar, the hidden bottom bar and the help button are
        // restored each time the screen comes back.
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setBottomBarVisibility(View.GONE);
        itb.setTitle(this.getString(R.string.half_success_text));
        itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The guide replaces this fragment rather than stacking on top of it. The guide
                // later replaces itself with a new entry fragment.
                itb.replaceFragment(newInstance(itb, FillGameGuideFragment.class), FillGameEntryFragment.this);
            }
        });
        itb.setPlusDrawable(getResources().getDrawable(R.drawable.help_icon));
        itb.setPlusVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CloudPixelHolder pixel) {
        // A pixel with several animation types goes through a dialog first, and the single bean
        // chosen there is the one that gets published.
        if (pixel.pixelBean.isAllAniType()) {
            SelectPixelDialog.showDialog((BaseActivity) getActivity(), pixel.pixelBean, new SelectPixelDialog.ISelectCallBack() {
                @Override
                public void selectCallBack(PixelBean pixelBean) {
                    publishPixel(pixelBean);
                }
            });
        } else {
            publishPixel(pixel.pixelBean);
        }
    }

    @Override
    protected void standardLoad() {
        // Events arrive only after this registration, and both auto-size calls below size the
        // labels between 15 and 24 sp in 1 sp steps.
        EventBusUtils.registerIfNeeded(this);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(leftLabel,
                15, 24, 1, TypedValue.COMPLEX_UNIT_SP);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(rightLabel,
                15, 24, 1, TypedValue.COMPLEX_UNIT_SP);
    }
}
