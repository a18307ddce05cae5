/*
 * Serves as the base for app pages: newInstance creates the page and records its host, and
 * onCreateView injects the view, creates a PermissionRequester, falls back to the activity as
 * host, sets up the host's buttons, and runs standardLoad followed by returnLoad(false). Showing a
 * hidden page again runs returnLoad(true). lazyLoad runs once, the first time the page is visible
 * after onActivityCreated has set isPrepared. Tracking starts in onCreateView and ends in
 * onDetach, in both cases only when a login token exists.
 */
package com.dormetec.Dormetec.view.base;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.permission.PermissionRequester;
import com.dormetec.Dormetec.view.fragment.home.TtackModel;

import org.xutils.common.util.LogUtil;
import org.xutils.x;

public abstract class BaseFragment extends Fragment {
    protected static String TAG = "BaseFragment";
    public FragmentHost itb;
    /** Set by a fragment that draws under the status bar; BaseActivity then leaves out the top inset. */
    public boolean enableImmersiveStatusBar;
    /** Tab a restored root fragment comes back on. */
    public int BaseRestoreIndex;
    /**
     * Guards lazyLoad so it runs once. Calling setFirst(true) allows it to run again on the next
     * visible hint.
     */
    public boolean isFirst=true;
    protected PermissionRequester fragmentPermission;
    /**
     * Set in onActivityCreated; lazyLoad waits for it.
     */
    public boolean isPrepared;
    /** True when the fragment was recreated from saved state rather than opened anew. */
    public boolean isRestoreInstance;
    /**
     * View injection happens in onCreateView; onViewCreated injects again only when this is false.
     */
    private boolean injected = true;

    protected abstract void lazyLoad();

    /**
     * Uses the no-arg constructor, so subclasses need one. itb is set only on this instance, so a
     * system-recreated fragment falls back to getActivity() in onCreateView.
     */
    public static <T extends BaseFragment> T newInstance(final FragmentHost activity, Class<T> cls) {
        T result = null;
        try {
            result = cls.newInstance();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        result.itb = activity;
        return result;
    }

    /**
     * True for a page opened anew and false for one the system recreated from saved state.
     */
    public boolean isNotRestoreInstance() {
        return !isRestoreInstance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isRestoreInstance = savedInstanceState != null;
    }

    /** As above, for a root page that comes back on tab restoreIndex. */
    public static <T extends BaseFragment> T newInstance(final FragmentHost activity, Class<T> cls, int restoreIndex) {
        T result = newInstance(activity, cls);
        result.BaseRestoreIndex = restoreIndex;
        return result;
    }

    public void checkPermission(PermissionRequester.PermissionCallback callback, String[] requests) {
        // Requires fragmentPermission, which exists only between onCreateView and onDestroy.
        fragmentPermission.requestPermissions(callback, this, requests);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the requester retry its request when the user comes back from another screen, such
        // as a settings page.
        fragmentPermission.retryPermissions(this, requestCode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentPermission = new PermissionRequester(getActivity());
        View root = x.view().inject(this, inflater, container);

        if (itb == null) {
            itb = (FragmentHost) getActivity();
        }
        // Hides the switch and plus buttons and shows the close button.
        itb.setSwitchVisibility(View.GONE);
        itb.setBackVisibility(View.VISIBLE);
        itb.setPlusVisibility(View.GONE);
        standardLoad();
        returnLoad(false);
        // Tracking runs only when a login token is present; onDetach applies the same check before
        // ending it.
        if (!TextUtils.isEmpty(GlobalApplication.getInstance().getToken())) {
            TtackModel.getInstance().startTrack(this.getClass().getName());
        }
        if (root != null) {
            WindowUtil.setLightStatusIcons(root);
        }
        return root;
    }
    /**
     * 标准的加载
     */
    protected abstract void standardLoad();

    /**
     * 界面返回加载
     */
    protected abstract void returnLoad(boolean isReturn);

    @Override
    public void onDestroy() {
        if (fragmentPermission != null) {
            fragmentPermission.release();
        }
        fragmentPermission = null;
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        if (!TextUtils.isEmpty(GlobalApplication.getInstance().getToken())) {
            TtackModel.getInstance().endTrack(this.getClass().getName());
        }
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // Runs when a hidden page is shown again, passing true so the subclass can tell a
            // return apart from the first load in onCreateView.
            returnLoad(true);
            WindowUtil.setLightStatusIcons(getView());
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        fragmentPermission.onRequestPermissionsResult(grantResults, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean visibleHint = getUserVisibleHint();
        // Re-applies a visible hint on resume. A page that became visible before onActivityCreated
        // therefore gets its lazyLoad here.
        if (visibleHint) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        if (!injected)
            x.view().inject(this, this.getView());
    }

    public void setFirst(boolean first) {
        this.isFirst = first;
    }

    public void setPrepared(boolean prepared) {
        this.isPrepared = prepared;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        boolean visibleHint = getUserVisibleHint();
        // Example: a hint of true with isPrepared true and isFirst true runs lazyLoad and sets
        // isFirst to false. A later true hint then does nothing, as does any hint arriving while
        // isPrepared is still false.
        if (visibleHint) {
            LogUtil.e("setUserVisibleHint打印         " + isPrepared + "      " + isFirst);
            if (isPrepared && isFirst) {
                lazyLoad();
                isFirst = false;
            }

        }
    }
}
