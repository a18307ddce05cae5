/*
 * Keeps one visible fragment among a set of tagged fragments that share one container.
 * showOrAddFragment first hides every fragment it has added so far. It then shows the fragment
 * already registered under the requested tag, or creates and adds a new one and remembers its tag.
 * The first non-null FragmentManager passed in is kept and reused by hideAllFragments,
 * removeAllFragments and showCurrentFragment, so showOrAddFragment must run before those.
 * setContainerId must be called before any fragment is added.
 */
package com.dormetec.Dormetec.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class FragmentSwitcher {
	/**
	 * Tags added by showOrAddFragment, in insertion order. Only fragments under these tags are
	 * hidden or removed by this class.
	 */
	private List<String> fragmentTags = new ArrayList<String>();
	private Fragment currentFragment = null;
	private int containerId;
	private FragmentManager fragmentManager;
	private String tag =FragmentSwitcher.class.getSimpleName();

	/**
	 * Returns null and changes nothing when fragmentManager is null. The hiding step commits its
	 * own transaction through the stored manager before this transaction starts.
	 */
	public Fragment showOrAddFragment(FragmentManager fragmentManager, Class fragmentClz, String fragmentTag) {
		if( fragmentManager != null) {
			if(this.fragmentManager == null){
				this.fragmentManager = fragmentManager;
			}
			this.hideAllFragments();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);
			if(fragment == null) {
				// The created object is cast to Fragment, so fragmentClz must be a Fragment
				// subclass or the cast throws.
				fragment = (Fragment) CommonUtil.newInstance(fragmentClz);
                fragmentTransaction.add(containerId, fragment, fragmentTag);
                fragmentTags.add(fragmentTag);
                this.currentFragment = fragment;
            } else {
                fragmentTransaction.show(fragment);
                this.currentFragment = fragment;
            }
            // commitAllowingStateLoss commits even after the host has saved its state; the change
            // can then be lost on restore instead of throwing.
            fragmentTransaction.commitAllowingStateLoss();
            return fragment;
        }
		return null;
	}

	public void hideAllFragments(){
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		Fragment fragment;
		for(String tag : fragmentTags) {
			fragment = fragmentManager.findFragmentByTag(tag);
			if ( fragment != null && !fragment.isHidden()){
				fragmentTransaction.hide(fragment);
			}
		}
		fragmentTransaction.commitAllowingStateLoss();
	}
	public void removeAllFragments(){
		LogUtils.logDebug("     tags.size()=     " + fragmentTags.size());
		// Each fragment still present is removed in its own committed transaction. Tags whose
		// fragment is gone are skipped, and the tag list is cleared afterwards.
		if(fragmentTags.size()>0){
			for(String tag : fragmentTags){
				Fragment fragment = fragmentManager.findFragmentByTag(tag);
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				if ( fragment != null ){
					fragmentTransaction.remove(fragment);
					fragmentTransaction.commitAllowingStateLoss();
				}
			}
			fragmentTags.clear();
		}
	}
	public void setContainerId(int containerId) {
		this.containerId = containerId;
	}
	/**
	 * currentFragment is the last fragment shown or added by showOrAddFragment. It must be
	 * non-null here, since it is shown and its class is logged.
	 */
	public void showCurrentFragment() {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.show(currentFragment);
        LogUtils.logDebug(tag,"show "+currentFragment.getClass().getName()+"  "+currentFragment);
		transaction.commitAllowingStateLoss();
	}
}
