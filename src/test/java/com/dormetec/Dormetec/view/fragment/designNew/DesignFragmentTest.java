package com.dormetec.Dormetec.view.fragment.designNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.view.activity.HomeActivity;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.gallery.model.GalleryModel;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DesignFragmentTest {
    /** H: the editor opened as the program opens it shows its drawing board. */
    @Test
    public void openDesignShowsTheBoard() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        JumpControl.create().openDesign(home);
        shadowOf(Looper.getMainLooper()).idle();
        DesignFragment design = (DesignFragment) FragmentUtils.getTopFragment();
        assertTrue(design.pixelMainView.isShown());
    }

    /** H: a design saved through the editor's own save path is found again in the local gallery. */
    @Test
    public void savedDesignIsFoundInTheLocalGallery() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        JumpControl.create().openDesign(home);
        shadowOf(Looper.getMainLooper()).idle();
        DesignFragment design = (DesignFragment) FragmentUtils.getTopFragment();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        try {
            PixelBean drawn = design.buildPixelBean(false);
            assertTrue(drawn.saveToLocal(home, "my art"));
            List<PixelBean> local = GalleryModel.loadGalleryList(GalleryModel.GalleryDBType.LOCAL_PIC).blockingFirst();
            assertEquals(1, local.size());
            assertEquals("my art", local.get(0).getName());
        } finally {
            RxJavaPlugins.reset();
            RxAndroidPlugins.reset();
        }
    }
}
