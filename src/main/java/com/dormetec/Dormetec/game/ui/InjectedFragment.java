/*
 * Base for xUtils fragments: onCreateView lets x.view().inject inflate the layout named by the
 * subclass's @ContentView and fill its @ViewInject fields, then calls initView, so injected views
 * are ready there. loadData is never called here; the owner must call it after the view exists.
 */
package com.dormetec.Dormetec.game.ui;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.x;

public abstract class InjectedFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View view = x.view().inject(this, inflater, container);
        initView();
        return view;
    }

    public abstract void loadData();

    public abstract void initView();
}
