package com.dormetec.Dormetec.view.fragment.ledMatrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.controller.LedTestController;
import com.dormetec.Dormetec.enums.HomeBeanType;
import com.dormetec.Dormetec.enums.LedEnum;
import com.dormetec.Dormetec.view.activity.HomeActivity;
import com.dormetec.Dormetec.view.fragment.cloudV2.me.CloudLocalFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.me.model.CloudLocalModel;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.ledMatrix.view.LedMatrixView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LedMainFragmentTest extends AppTestSupport {
    /** The LED editor's play starts the native movie encoder: its frames reach a Bluetooth device (6c, frame 0 whole:
     *  256 palette indices), and text typed in the editor follows them (86, length, "hi"). */
    @Test
    public void typedTextAndFramesReachTheDevice() throws Exception {
        HomeActivity home = startHome();
        connectDevice("Tivoo");
        JumpControl.create().setLedEnum(LedEnum.FROM_GALLERY).openLed(home);
        LedMainFragment led = top();
        led.getView().findViewById(R.id.led_play).performClick();
        LedTextFragment text = (LedTextFragment) led.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LedTextFragment).findFirst().get();
        text.editText.setText("hi");
        for (int i = 0; i < 20; i++) { // frames go out every 60 ms
            idle();
            Thread.sleep(50);
        }
        led.getView().findViewById(R.id.led_play).performClick(); // stop: the frames end
        List<String> commands = sent();
        assertTrue(commands.contains("86 02 68 69"));
        assertTrue(commands.stream().anyMatch(c -> c.startsWith("6c 00 00 00 00 01 ")));
    }

    /** The LED editor's speed bars show the stored speeds less one, as their listeners store the progress plus one. */
    @Test
    public void speedBarsShowTheStoredSpeeds() throws Exception {
        HomeActivity home = startHome();
        connectDevice("Tivoo");
        JumpControl.create().setLedEnum(LedEnum.FROM_GALLERY).openLed(home);
        LedMainFragment led = top();
        assertEquals(LedTestController.getInstance().getSpeed1() - 1, ((android.widget.SeekBar) led.getView().findViewById(R.id.led_speed_1)).getProgress());
        assertEquals(LedTestController.getInstance().getSpeed2() - 1, ((android.widget.SeekBar) led.getView().findViewById(R.id.led_speed_2)).getProgress());
    }

    /** J42: text typed in the LED editor is drawn in the app's 16-pixel font: with the second layer passing through, the preview shows the text's dots on the ground. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp")
    public void typedTextShowsInThePreview() throws Exception {
        HomeActivity home = startHome();
        connectDevice("Tivoo");
        JumpControl.create().setLedEnum(LedEnum.FROM_GALLERY).openLed(home);
        LedMainFragment led = top();
        LedGeneratorFragment layer2 = (LedGeneratorFragment) led.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LedGeneratorFragment).findFirst().get();
        androidx.recyclerview.widget.RecyclerView generators = layer2.getView().findViewById(R.id.led_generator_list);
        generators.measure(0, 0);
        generators.layout(0, 0, 1080, 1920);
        generators.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_txt).performClick(); // pass-through
        LedTextFragment text = (LedTextFragment) led.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LedTextFragment).findFirst().get();
        text.editText.setText("hi");
        led.getView().findViewById(R.id.led_play).performClick();
        LedMatrixView preview = led.getView().findViewById(R.id.led_view);
        boolean shown = waitFor(() -> preview.getData() != null && java.util.Arrays.stream(preview.getData()).distinct().count() == 2);
        led.getView().findViewById(R.id.led_play).performClick(); // stop
        sent(); // the frames played meanwhile leave the device's pipe
        assertTrue(shown);
        android.graphics.Rect seen = new android.graphics.Rect(); // the preview and the text's field stand whole on the window
        assertTrue(preview.getGlobalVisibleRect(seen) && seen.height() == preview.getHeight());
        assertTrue(text.editText.getGlobalVisibleRect(seen) && seen.height() == text.editText.getHeight() && seen.height() > 0);
    }

    /**
     * J70: an LED work saved from the Text/LED tile (the save button, its name typed) is a work of
     * the me page's local tab; its menu's edit plays it and opens the LED editor with the saved
     * text, though another work was saved after it.
     */
    @Test
    public void savedLedWorkOpensAgainWithItsText() throws Exception {
        apiserver.ApiServer server = apiserver.ApiServer.start(0);
        try {
            HomeActivity home = startLoggedIn(server);
            connectDevice("Tivoo");
            LedMainFragment led = openTile(HomeBeanType.HomeLed);
            saveLed(led, "lantern");
            saveLed(led, "comet");
            home.onBackPressed();
            ((BottomNavigationView) home.findViewById(R.id.home_bottomNavigationBar)).setSelectedItemId(4); // the me tab
            idle();
            ((androidx.viewpager.widget.ViewPager) home.findViewById(R.id.mViewPager)).setCurrentItem(0); // the local tab
            CloudLocalFragment local = find(home.getSupportFragmentManager().getFragments(), CloudLocalFragment.class);
            RecyclerView works = local.getView().findViewById(R.id.rv_pixel_bean);
            BaseQuickAdapter<CloudLocalModel.LocalBeanItem, ?> list = (BaseQuickAdapter) works.getAdapter();
            assertTrue(waitFor(() -> list.getData().stream().anyMatch(work -> "lantern".equals(work.name))));
            int lantern = list.getData().indexOf(list.getData().stream().filter(work -> "lantern".equals(work.name)).findFirst().get());
            list.getOnItemChildLongClickListener().onItemChildLongClick(list, null, lantern);
            BaseQuickAdapter menu = (BaseQuickAdapter) ((RecyclerView) dialogWith(R.id.dialog_recycleview).findViewById(R.id.dialog_recycleview)).getAdapter();
            menu.getOnItemChildClickListener().onItemChildClick(menu, null, 0); // edit
            assertTrue(waitFor(() -> top() instanceof LedMainFragment && top() != led));
            LedMainFragment opened = top();
            LedTextFragment field = (LedTextFragment) opened.getChildFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof LedTextFragment).findFirst().get();
            boolean shown = waitFor(() -> "lantern".equals(field.editText.getText().toString()));
            LedTestController.getInstance().stop(); // the work's frames end
            sent();
            assertTrue(shown);
            assertEquals("lantern", LedTestController.getInstance().getMatrixData().getTextString(1)); // what the frames draw
        } finally {
            server.stop();
        }
    }

    /** Cancel in the slider of an effect tapped on the effect page puts back the effect chosen before it. */
    @Test
    public void cancelledEffectSliderKeepsThePreviousEffect() throws Exception {
        HomeActivity home = startHome();
        JumpControl.create().setLedEnum(LedEnum.FROM_GALLERY).openLed(home);
        LedMainFragment led = top();
        ((androidx.viewpager.widget.ViewPager) led.getView().findViewById(R.id.ms_viewpager)).setCurrentItem(2); // effects
        idle();
        LedEffectFragment effects = find(led.getChildFragmentManager().getFragments(), LedEffectFragment.class);
        int before = LedTestController.getInstance().getMatrixData().indexOfEffect(2);
        int mirror = com.dormetec.Dormetec.led.effect.Effect.EffectName.MIRROR.getId(); // a slider effect
        effects.led_effect_list.findViewHolderForAdapterPosition(mirror).itemView.findViewById(R.id.item_icon).performClick();
        dialogWith(R.id.btn_neg).findViewById(R.id.btn_neg).performClick();
        assertEquals(before, LedTestController.getInstance().getMatrixData().indexOfEffect(2));
        assertTrue(before != mirror);
    }

    @SuppressWarnings("unchecked")
    private static <T> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            Object found = type.isInstance(f) ? f : f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
            if (found != null) {
                return (T) found;
            }
        }
        return null;
    }

    /** Types the text into the LED editor and saves the work under it, as the save button's dialog does. */
    private static void saveLed(LedMainFragment led, String text) {
        LedTextFragment field = (LedTextFragment) led.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LedTextFragment).findFirst().get();
        field.editText.setText(text);
        assertTrue(waitFor(() -> text.equals(LedTestController.getInstance().getMatrixData().getTextString(1)))); // drawn 200 ms after typing
        led.getView().findViewById(R.id.led_reset).performClick();
        android.app.Dialog dialog = dialogWith(R.id.txt_edit);
        ((android.widget.EditText) dialog.findViewById(R.id.txt_edit)).setText(text);
        dialog.findViewById(R.id.btn_pos).performClick();
        idle();
    }
}
