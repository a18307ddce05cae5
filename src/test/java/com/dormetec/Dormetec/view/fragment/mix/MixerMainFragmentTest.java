package com.dormetec.Dormetec.view.fragment.mix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.activity.HomeActivity;
import com.dormetec.Dormetec.view.fragment.mix.view.MixRecordAdapter;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The sound pages of a Bluetooth device (mixer, voice, danmaku), opened as the discover page opens them. */
@RunWith(RobolectricTestRunner.class)
public class MixerMainFragmentTest extends AppTestSupport {
    private HomeActivity home;

    private View open(String page) throws Exception {
        home = startHome();
        connectDevice("Tivoo");
        JumpControl.class.getMethod("open" + page, com.dormetec.Dormetec.view.base.FragmentHost.class).invoke(JumpControl.create(), home);
        return AppTestSupport.<androidx.fragment.app.Fragment>top().getView();
    }

    private List<String> leave() throws Exception {
        home.onBackPressed();
        return sent();
    }

    /** J106: the mixer turns the device's mixer on, a pad of the first bank plays on the device, leaving turns it off. */
    @Test
    public void mixerPadPlaysOnTheDevice() throws Exception {
        View page = open("Mixer");
        assertEquals(Arrays.asList("bc 00 00 01"), sent());
        ViewGroup lead = (ViewGroup) ((ViewGroup) page.findViewById(R.id.xg_lead_layout)).getChildAt(0);
        lead.getChildAt(2).performClick();
        assertEquals(Arrays.asList("bc 06 02 01"), sent()); // the lead bank is the device's sound type 6, looping
        assertEquals(Arrays.asList("bc 00 00 00"), leave());
    }

    /** J106: a take still recording when the user leaves the mixer is kept: it is in the mixer's records, and is deleted from them. */
    @Test
    public void leavingTheMixerKeepsTheTake() throws Exception {
        View page = open("Mixer");
        tapOnWindow(page.findViewById(R.id.iv_mixer_rec));
        ViewGroup lead = (ViewGroup) ((ViewGroup) page.findViewById(R.id.xg_lead_layout)).getChildAt(0);
        lead.getChildAt(2).performClick();
        leave();
        JumpControl.create().openMixer(home);
        tapOnWindow(top().getView().findViewById(R.id.iv_mixer_records));
        androidx.recyclerview.widget.RecyclerView records = top().getView().findViewById(R.id.recycleView);
        assertTrue(waitFor(() -> records.getAdapter().getItemCount() == 1));
        // a long press on the take asks to delete it and does not also play it; OK deletes it
        View take = records.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.itemLayout);
        pressOnWindow(take, take.getWidth() / 2f, take.getHeight() / 2f, 1000);
        assertFalse(((MixRecordAdapter) records.getAdapter()).isSelectMode());
        tapOnWindow(dialogWith(R.id.btn_pos).findViewById(R.id.btn_pos));
        assertEquals(0, records.getAdapter().getItemCount());
    }

    /** J107: the voice page turns the voice changer on, an effect goes to the device, leaving turns it off. */
    @Test
    public void voiceEffectReachesTheDevice() throws Exception {
        View page = open("Voice");
        assertEquals(Arrays.asList("a9 01 00"), sent());
        page.findViewById(R.id.eq_3).performClick();
        assertEquals(Arrays.asList("a9 01 02"), sent());
        assertEquals(Arrays.asList("a9 00 00"), leave());
    }

    /** J113: a danmaku text typed and sent goes to the device as its JSON command. */
    @Test
    public void danmakuTextReachesTheDevice() throws Exception {
        View page = open("Danmaku");
        sent();
        long now = SystemClock.uptimeMillis();
        page.findViewById(R.id.tv_send).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(Arrays.asList(), sent()); // no text, nothing sent
        ((EditText) page.findViewById(R.id.et_context)).setText("hello");
        page.findViewById(R.id.tv_send).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(Arrays.asList("be {\"Command\":\"Danmaku/SendBlueText\",\"Text\":\"hello\",\"Token\":0,\"UserId\":0}"), sent());
    }
}
