/*
 * Fills one game page in the vertical pager by putting a picture and three move labels into the
 * shared item_game layout.
 */
package com.dormetec.Dormetec.view.fragment.game.vertical;

import android.widget.ImageView;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.item_game)
public class GameFiveFragment  extends BaseFragment {
    @ViewInject(R.id.image_type)
    ImageView image_type;
    @ViewInject(R.id.txt_top)
    TextView txt_top;
    @ViewInject(R.id.txt_middle)
    TextView txt_middle;
    @ViewInject(R.id.txt_down)
    TextView txt_down;

    /**
     * The top label is rotate_90, which is also the tab title for this page. The page sits at
     * positions 0 and 4 in the V1 list and at position 4 in V2; lazyLoad and returnLoad do nothing
     * afterwards.
     */
    @Override
    protected void standardLoad() {

        txt_top.setText(getString(R.string.rotate_90));
        txt_down.setText(getString(R.string.move_down));
        txt_middle.setText(getString(R.string.move_left));
        image_type.setImageResource(R.drawable.mult_game_01);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void returnLoad(boolean refresh) {

    }
}
