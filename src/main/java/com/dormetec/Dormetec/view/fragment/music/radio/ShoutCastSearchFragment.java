/*
 * Hosts the ShoutCast search screen: a text box, a start button and a cancel button above a child
 * list fragment. lazyLoad puts ShoutCastSearchListFragment into the frame layout, using the same
 * toolbar itb. The start button does not call the list; it posts a SearchRequestEvent with the
 * typed text on the event bus.
 */
package com.dormetec.Dormetec.view.fragment.music.radio;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import com.dormetec.Dormetec.event.SearchRequestEvent;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_shoutcast_search)
public class ShoutCastSearchFragment extends BaseFragment {
    @ViewInject(R.id.et_search)
    EditText et_search;
    @ViewInject(R.id.framelayout)
    FrameLayout frameLayout;

    @Override
    protected void standardLoad() {
        // Hides both toolbar buttons while the search screen is shown.
        itb.setBackVisibility(View.GONE);
        itb.setPlusVisibility(View.GONE);
    }

    @Override
    protected void lazyLoad() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The result list is added only once, in lazyLoad, and commit() runs it asynchronously.
        transaction.add(R.id.framelayout, BaseFragment.newInstance(itb, ShoutCastSearchListFragment.class));
        transaction.commit();
    }

    @Event(value = {R.id.btn_cancel, R.id.text_start})
    private void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                // Cancel leaves the search screen: setBackEnabled(false) pops the top page.
                FragmentUtils.setBackEnabled(false);
                break;
            case R.id.text_start:
                // Posts the text as typed, even when empty; any listener for SearchRequestEvent
                // receives it.
                EventBusUtils.post(new SearchRequestEvent(et_search.getText().toString()));
                break;
            default:
                break;
        }
    }

    @Override
    public void returnLoad(boolean isReturn) {

    }
}
