package com.dormetec.Dormetec.game.mode;

import android.widget.ImageView;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Card fragment on the shared view_game_card layout. It shows the str_game_9 strings with icon
 * dormetec_icon_10. lazyLoad and returnLoad are empty, so standardLoad alone fills the views.
 */
@ContentView(R.layout.view_game_card)
public class GameCardNineView extends BaseFragment {
    @ViewInject(R.id.view_game_card_icon)
    ImageView icon;
    @ViewInject(R.id.view_game_card_title_text)
    TextView titleText;
    @ViewInject(R.id.view_game_card_sub_title_text)
    TextView subtitleText;
    @ViewInject(R.id.view_game_card_detail_text)
    TextView detailText;

    @Override
    protected void standardLoad() {
        icon.setImageResource(R.mipmap.dormetec_icon_10);
        titleText.setText(getString(R.string.str_game_9_title));
        detailText.setText(getString(R.string.str_game_9_detail));
        subtitleText.setText(getString(R.string.str_game_9_subtitle));
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void returnLoad(boolean showAnim) {

    }
}
