/*
 * Shared base for the LED matrix list fragments: onCreateView has xUtils inflate the @ContentView
 * layout and fill the @ViewInject fields, then calls setupList, so subclasses can already use
 * those fields there.
 */
package com.dormetec.Dormetec.view.fragment.ledMatrix;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import org.xutils.x;

public abstract class LedBaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = x.view().inject(this, inflater, container);
        setupList();
        return view;
    }

    public abstract void refreshList();

    public abstract void setupList();
}
