package com.dormetec.Dormetec.game.mode;

import android.widget.ImageView;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * One of nine card fragments sharing view_game_card. This one shows the str_game_1 strings with
 * icon dormetec_icon_3_3. lazyLoad and returnLoad do nothing, so content is set only in
 * standardLoad.
 */
@ContentView(R.layout.view_game_card)
public class GameCardOneView extends BaseFragment {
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
        icon.setImageResource(R.mipmap.dormetec_icon_3_3);
        titleText.setText(getString(R.string.str_game_1_title));
        detailText.setText(getString(R.string.str_game_1_detail));
        subtitleText.setText(getString(R.string.str_game_1_subtitle));
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void returnLoad(boolean showAnim) {

    }
}
