/*
 * Shows a three-page guide to the fill game, taking the icon, title and description for each page
 * from three parallel arrays by index. standardLoad shows the first page immediately, and each
 * Next press advances one page. A Next press after the last page replaces the guide with a new
 * FillGameEntryFragment.
 */
package com.dormetec.Dormetec.view.fragment.fillGame;

import androidx.core.widget.TextViewCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;

import com.dormetec.Dormetec.bean.cloud.PixelBean;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_fill_game_guide)
public class FillGameGuideFragment extends BaseFragment {
    @ViewInject(R.id.title_view)
    TextView titleView;
    @ViewInject(R.id.desc_view)
    TextView descView;
    @ViewInject(R.id.icon_view)
    ImageView iconView;
    /**
     * The icon, title and description arrays are parallel, so the same index is the same page. The
     * bound in showNextStep uses titleIds.length, so the three arrays must keep equal lengths.
     */
    private int[] iconIds = new int[]{
            R.drawable.choice, R.drawable.scoreing, R.drawable.record,
    };

    private int[] titleIds = new int[]{
            R.string.half_success_text,
            R.string.half_move_text,
            R.string.half_mini_step
    };

    private int[] descIds = new int[]{
            R.string.half_choice_text,
            R.string.half_scoring_text,
            R.string.half_fill_text
    };

    /**
     * Index of the next page to show. It is 1 once standardLoad has shown the first page.
     */
    private int step = 0;

    private PixelBean pixelBean;

    public void setPixelBean(PixelBean pixelBean) {
        this.pixelBean = pixelBean;
    }
    @Event(R.id.next_btn)
    private void mClick(View view) {
        if (view.getId() == R.id.next_btn) {
            showNextStep();
        }
    }

    private void showNextStep() {
        // Trace: page 0 is shown at load, and the first two Next presses show pages 1 and 2,
        // leaving step at 3. The third press takes the else branch and leaves the guide.
        if (step < titleIds.length) {
            iconView.setImageDrawable(getResources().getDrawable(iconIds[step]));
            titleView.setText(getString(titleIds[step]));
            descView.setText(getString(descIds[step]));
            step++;
        } else {
            FillGameEntryFragment fragment = newInstance(itb, FillGameEntryFragment.class);
            // A new entry fragment replaces the guide, and the title bar it sets up on return
            // brings back the help button.
            itb.replaceFragment(fragment, this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void returnLoad(boolean isFirstLoad) {
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setBottomBarVisibility(View.GONE);
        // Only the title bar is set here. The help button set by the entry screen is left as it
        // was.
        itb.setTitle(this.getString(R.string.half_success_text));
    }

    @Override
    protected void standardLoad() {
        // Titles auto-size between 15 and 24 sp, and descriptions between 10 and 16 sp, in 1 sp
        // steps.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(titleView,
                15, 24, 1, TypedValue.COMPLEX_UNIT_SP);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(descView,
                10, 16, 1, TypedValue.COMPLEX_UNIT_SP);
        showNextStep();
    }
}
