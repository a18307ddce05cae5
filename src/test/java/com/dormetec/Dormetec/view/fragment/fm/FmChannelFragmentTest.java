package com.dormetec.Dormetec.view.fragment.fm;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.view.activity.HomeActivity;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FmChannelFragmentTest {
    /** J105: the FM page's plus button opens the channel page, which binds its list of all channels and of favourites. */
    @Test
    public void plusOpensTheChannelLists() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        JumpControl.create().openFm(home);
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.image_base_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(FragmentUtils.getTopFragment() instanceof FmChannelFragment);
        View page = FragmentUtils.getTopFragment().getView();
        assertNotNull(((RecyclerView) page.findViewById(R.id.all_showdata)).getAdapter());
        assertNotNull(((RecyclerView) page.findViewById(R.id.fav_showdata)).getAdapter());
        // the two list tabs stand in their bar, a finger's height, white on the code's blue
        android.widget.TextView all = page.findViewById(R.id.tv_all);
        assertTrue(all.getParent() == page.findViewById(R.id.ll_bar) && all.getHeight() >= 48 * all.getResources().getDisplayMetrics().density);
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(all.getCurrentTextColor(), android.graphics.Color.parseColor("#5A64EA")) >= 4.5);
    }
}
