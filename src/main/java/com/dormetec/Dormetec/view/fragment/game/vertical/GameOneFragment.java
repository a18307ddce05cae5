/*
 * Fills one game page of the shared item_game layout with a picture and three labels describing
 * its controls.
 */
package com.dormetec.Dormetec.view.fragment.game.vertical;

import android.widget.ImageView;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.item_game)
public class GameOneFragment  extends BaseFragment {
    @ViewInject(R.id.image_type)
    ImageView image_type;
    @ViewInject(R.id.txt_top)
    TextView txt_top;
    @ViewInject(R.id.txt_middle)
    TextView txt_middle;
    @ViewInject(R.id.txt_down)
    TextView txt_down;

    /**
     * The middle label is confirm, the top is auto_shoot and the bottom is return_back. The labels
     * are set once here, since the empty lazyLoad and returnLoad never refresh them when the page
     * is shown again.
     */
    @Override
    protected void standardLoad() {
        image_type.setImageResource(R.drawable.mult_game_12);
        txt_middle.setText(getString(R.string.confirm));
        txt_top.setText(getString(R.string.auto_shoot));
        txt_down.setText(getString(R.string.return_back));
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void returnLoad(boolean refresh) {

    }
}
