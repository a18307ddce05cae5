/*
 * Fills one page of the vertical game pager: the shared item_game layout gets a game picture and
 * three control labels, all from fixed resources.
 */
package com.dormetec.Dormetec.view.fragment.game.vertical;

import android.widget.ImageView;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.item_game)
public class GameEnghtFragment  extends BaseFragment {

    @ViewInject(R.id.image_type)
    ImageView image_type;
    @ViewInject(R.id.txt_top)
    TextView txt_top;
    @ViewInject(R.id.txt_middle)
    TextView txt_middle;
    @ViewInject(R.id.txt_down)
    TextView txt_down;


    /**
     * Puts left, right and down on the top, middle and bottom labels. The page appears at position
     * 7 of the V2 pager list, with a wrapped copy at position 0.
     */
    @Override
    protected void standardLoad() {
        image_type.setImageResource(R.drawable.mult_game_04);
        txt_top.setText(getString(R.string.left));
        txt_down.setText(getString(R.string.down));
        txt_middle.setText(getString(R.string.right));
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void returnLoad(boolean refresh) {

    }
}
