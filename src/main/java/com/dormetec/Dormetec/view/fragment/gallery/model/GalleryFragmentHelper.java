/*
 * Switches which fragment is visible in a single container. showFragment first hides every
 * fragment this helper has added, then shows the fragment with the given tag, or creates it by
 * reflection and adds it under that tag. The remembered tags let hideOthers and removeAll find
 * those fragments again, and currentFragment holds the last one shown so that showCurrent can show
 * it again. Call setContainerId before the first new fragment is added. hideOthers, removeAll and
 * showCurrent use the stored fragmentManager, so a showFragment call with a non-null manager must
 * come first.
 */
package com.dormetec.Dormetec.view.fragment.gallery.model;

import com.dormetec.Dormetec.utils.LogUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class GalleryFragmentHelper {


    private FragmentManager fragmentManager;
    private int containerId;
    /**
     * Tags of the fragments this helper created; a tag is added only when its fragment was not
     * found, so showing an existing fragment again adds no duplicate. removeAll clears it.
     */
    private List tags = new ArrayList();
    private Fragment currentFragment = null;
    private String logTag = getClass().getSimpleName();

    public Fragment showFragment(FragmentManager fragmentManager, Class clazz, String tag) {
        if (fragmentManager != null) {
            // Only the first non-null manager is stored; hideOthers uses that stored one, while
            // the show below uses the manager passed in this call.
            if (this.fragmentManager == null) {
                this.fragmentManager = fragmentManager;
            }
            // Hiding is committed as its own transaction before the show transaction begins.
            hideOthers();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();


            Fragment fragment = fragmentManager.findFragmentByTag(tag);

            if (null == fragment) {
                // Created through its no-argument constructor; the new fragment goes into
                // containerId under the given tag.
                fragment = (Fragment) ObjectUtil.newInstance(clazz);
                fragmentTransaction.add(containerId, fragment, tag);
                tags.add(tag);
                currentFragment = fragment;
            } else {
                fragmentTransaction.show(fragment);
                currentFragment = fragment;
            }
            fragmentTransaction.commit();
            return fragment;
        } else {
            return null;
        }
    }

    public void hideOthers() {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        for (String tag : (List<String>) tags) {
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment != null && !fragment.isHidden()) {
                fragmentTransaction.hide(fragment);
            }
        }
        fragmentTransaction.commit();
    }

    /**
     * Removes each remembered fragment in a separate transaction, then forgets all tags; an empty
     * tag list does nothing.
     */
    public void removeAll() {
        LogUtils.logDebug("     tags.size()=     " + tags.size());


        if (tags.size() > 0) {
            for (String o : (List<String>) tags) {
                Fragment fragment = fragmentManager.findFragmentByTag(o);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (fragment != null) {
                    transaction.remove(fragment);
                    transaction.commit();
                }
            }
            tags.clear();
        }
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    /**
     * Re-shows the fragment recorded by the last showFragment call, which must already have run.
     */
    public void showCurrent() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.show(currentFragment);
        LogUtils.logDebug(logTag, "show " + currentFragment.getClass().getName() + "  " + currentFragment);
        transaction.commit();
    }
}
