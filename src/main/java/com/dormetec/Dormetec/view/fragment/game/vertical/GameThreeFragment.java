/*
 * Fills one game page of the vertical pager by setting a picture and three labels in the shared
 * item_game layout.
 */
package com.dormetec.Dormetec.view.fragment.game.vertical;

import android.widget.ImageView;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.item_game)
public class GameThreeFragment  extends BaseFragment {
    @ViewInject(R.id.image_type)
    ImageView image_type;
    @ViewInject(R.id.txt_top)
    TextView txt_top;
    @ViewInject(R.id.txt_middle)
    TextView txt_middle;
    @ViewInject(R.id.txt_down)
    TextView txt_down;


    /**
     * Top gets sub (the tab title for this page), middle gets plus and bottom gets description.
     * The page is at position 2 in all three game-type lists.
     */
    @Override
    protected void standardLoad() {

        txt_top.setText(getString(R.string.sub));
        txt_middle.setText(getString(R.string.plus));
        txt_down.setText(getString(R.string.description));
        image_type.setImageResource(R.drawable.mult_game_05);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void returnLoad(boolean refresh) {

    }
}
