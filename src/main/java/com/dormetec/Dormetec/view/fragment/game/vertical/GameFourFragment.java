/*
 * Fills one game page in the vertical pager by setting the item_game picture and three control
 * labels from resources.
 */
package com.dormetec.Dormetec.view.fragment.game.vertical;

import android.widget.ImageView;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.item_game)
public class GameFourFragment  extends BaseFragment {

    @ViewInject(R.id.image_type)
    ImageView image_type;
    @ViewInject(R.id.txt_top)
    TextView txt_top;
    @ViewInject(R.id.txt_middle)
    TextView txt_middle;
    @ViewInject(R.id.txt_down)
    TextView txt_down;

    /**
     * The accelerate string on the top label matches this page's tab title. The page is at
     * position 3 in V1 and V2, and at positions 3 and 0 (its wrapped copy) in V4.
     */
    @Override
    protected void standardLoad() {

        txt_top.setText(getString(R.string.accelerate));
        txt_down.setText(getString(R.string.move_right));
        txt_middle.setText(getString(R.string.game_four_middle));
        image_type.setImageResource(R.drawable.mult_game_03);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void returnLoad(boolean refresh) {

    }
}
