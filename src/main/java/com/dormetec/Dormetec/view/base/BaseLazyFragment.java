/*
 * Fragment base that reports visibility changes to subclasses only once its view exists, for
 * fragments held in pagers that use user-visible hints. create() builds an instance reflectively
 * and attaches a FragmentHost. onCreateView inflates the view through xUtils and falls back to the
 * activity as host. After the view is created, standardLoad always runs first, then any visibility
 * already in effect is reported. setUserVisibleHint reports later changes.
 */
package com.dormetec.Dormetec.view.base;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.x;

public abstract class BaseLazyFragment extends Fragment {
    /**
     * Set once a visibility hint arrives while the view exists; tells onViewCreated the current
     * visibility has already been reported.
     */
    private boolean visibilityChanged;
    /**
     * True while the last report was "visible", so a "hidden" report only ever follows a "visible"
     * one.
     */
    private boolean lazyLoaded;
    protected View rootView;
    public FragmentHost callback;

    private void resetState() {
        visibilityChanged = false;
        lazyLoaded = false;
    }

    /**
     * 创建Fragment
     */
    public static <T extends BaseLazyFragment> T create(FragmentHost callback, Class<T> clazz) {
        T fragment = null;
        try {
            fragment = clazz.newInstance();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears both flags each time the fragment is created, so a recreated instance starts with
        // no reported visibility.
        resetState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // xUtils builds this fragment's view from the class's layout annotations and binds its
        // annotated fields.
        rootView = x.view().inject(this, inflater, container);
        // A callback given to create() wins; otherwise the host activity must implement
        // FragmentHost or this cast throws.
        if (callback == null) {
            callback = (FragmentHost) getActivity();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, before any visibility callback.
        standardLoad();
        // Catches a fragment that is already visible when its view appears, e.g. hint true arrives
        // first, returns early at the null-view check, then this branch reports visible.
        if (!visibilityChanged) {
            boolean visible = getUserVisibleHint();
            if (visible) {
                onVisibilityChanged(true);
                lazyLoaded = true;
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Without a view the hint is only stored by the superclass; onViewCreated reads it back
        // later.
        if (rootView == null) {
            return;
        }
        visibilityChanged = true;
        if (isVisibleToUser) {
            onVisibilityChanged(true);
            lazyLoaded = true;
        } else {
            // Skips the "hidden" report when nothing was shown, such as an initial false hint.
            if (lazyLoaded) {
                onVisibilityChanged(false);
                lazyLoaded = false;
            }
        }
    }

    protected abstract void onVisibilityChanged(boolean visible);

    /**
     * 加载完毕
     */
    protected abstract void standardLoad();
}
