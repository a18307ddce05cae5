/*
 * Search input screen: it holds one StationListFragment in its container and, when OK is pressed,
 * sends the typed text out as a NameEvent on the EventBus. The back button only calls
 * FragmentUtils.setBackEnabled(false). standardLoad hides the toolbar's back and plus buttons.
 */
package com.dormetec.Dormetec.view.fragment.music.radio;

import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.EditText;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.music.NameEvent;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_radio_search_input_page)
public class RadioSearchInputFragment extends BaseFragment
{
    @ViewInject(R.id.search_input)
    EditText searchInput;

    @Event({R.id.button_back, R.id.button_ok})
    private void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.button_back:
                FragmentUtils.setBackEnabled(false);
                break;
            case R.id.button_ok:
                // The text is posted exactly as typed, even when empty; whatever receives
                // NameEvent decides what to do with it.
                EventBusUtils.post(new NameEvent(searchInput.getText().toString()));
                break;
        }
    }

    @Override
    protected void lazyLoad() {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // The child list is added on the lazy load with the shared toolbar itb, and nothing here
        // removes it.
        fragmentTransaction.add(R.id.main_fragment_parent, BaseFragment.newInstance(itb, StationListFragment.class));
        fragmentTransaction.commit();
    }

    @Override
    protected void standardLoad() {
        itb.setBackVisibility(View.GONE);
        itb.setPlusVisibility(View.GONE);
    }

    @Override
    protected void returnLoad(boolean isFirst) {

    }
}
