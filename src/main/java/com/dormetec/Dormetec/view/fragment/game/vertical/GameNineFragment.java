/*
 * Fills one game page from the shared item_game layout with a fixed picture and three labels taken
 * from its own string resources.
 */
package com.dormetec.Dormetec.view.fragment.game.vertical;

import android.widget.ImageView;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.item_game)
public class GameNineFragment  extends BaseFragment {

    @ViewInject(R.id.image_type)
    ImageView image_type;
    @ViewInject(R.id.txt_top)
    TextView txt_top;
    @ViewInject(R.id.txt_middle)
    TextView txt_middle;
    @ViewInject(R.id.txt_down)
    TextView txt_down;


    /**
     * Each label gets its own game_nine string: top, middle and bottom. The injected fields must
     * be set before this runs, and nothing changes afterwards because lazyLoad and returnLoad are
     * empty.
     */
    @Override
    protected void standardLoad() {
        image_type.setImageResource(R.drawable.mult_game_09);
        txt_top.setText(getString(R.string.game_nine_top));
        txt_down.setText(getString(R.string.game_nine_down));
        txt_middle.setText(getString(R.string.game_nine_middle));
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void returnLoad(boolean refresh) {

    }
}
