/*
 * Maintains one process-wide stack of fragments, held in static fields, whose last entry is the
 * page meant to be visible. Each mutating method edits the stack and mirrors the change in a
 * FragmentManager transaction committed with state loss allowed. Root fragments carry the shared
 * tag rootTag and act as tabs: popTopFragment and showRootFragment only hide or reorder them,
 * while other pages pushed by addFragment, showFragment or swapFragment are removed when dropped.
 * reorderStack keeps the order: the other roots, then primaryFragment, then non-root pages. The
 * last manager passed in is stored and reused by the methods that take none, so a method that
 * takes a manager must run first.
 */
package com.dormetec.Dormetec.utils;

import android.annotation.SuppressLint;
import com.dormetec.Dormetec.R;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.view.base.BaseFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class FragmentUtils {
    /**
     * The selected root. reorderStack places it just above the other roots, and popTopFragment
     * compares it with the top entry.
     */
    private static Fragment primaryFragment;
    private static FragmentManager fragmentManager;
    private static ArrayList<Fragment> backStack = new ArrayList<>();
    private static String TAG = "FragmentUtils";
    /**
     * Number of roots from the last setRootFragments or restoreRootFragments, reset to 0 by
     * clearAllFragments. popTopFragment and isAtRoot compare the stack size with it.
     */
    private static int rootCount;
    private static int rootIndex;
    private static String rootTag="RootTag";
    /**
     * Time in milliseconds of the first back press of a pending double-press exit.
     */
    static long lastBackTime = 0;
    /**
     * Set to false by onBackPressed and back to true by the push and show methods; setBackEnabled
     * sets it directly.
     */
    public static boolean resumeEnabled = true;

    /**
     * Matching is by class name. If an instance of the same class is already stacked, that
     * instance is shown, every entry above it is removed, and newFragment is never added. Example:
     * stack [A, B, C] plus a new B gives [A, B], with C removed. A class not yet stacked hides the
     * current top and is pushed.
     */
    public static synchronized void addFragment(FragmentManager fragmentManager, Fragment newFragment) {
        LogUtils.logDebug(TAG, "addFragment " + newFragment.getClass().getSimpleName());
        FragmentUtils.fragmentManager = fragmentManager;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        int index = findIndexByClass(newFragment);
        if (index == -1) {
            if (backStack.size() > 0) {
                Fragment last = backStack.get(backStack.size() - 1);
                if (!last.isHidden()) {
                    transaction.hide(last);
                }
            }
            transaction.add(R.id.container, newFragment);
            backStack.add(newFragment);
        } else {
            ArrayList<Fragment> newStack = new ArrayList<>();
            transaction.show(backStack.get(index));
            for (int i = 0; i < backStack.size(); i++) {
                if (i > index) {
                    transaction.remove(backStack.get(i));
                } else {
                    newStack.add(backStack.get(i));
                }
            }
            backStack = newStack;
        }
        resumeEnabled = true;
        transaction.commitAllowingStateLoss();
        logBackStack();
    }

    /**
     * Moves every fragment whose direct superclass is clz to the top, keeping their relative
     * order, and shows the new top after hiding the old one. Example: [A, B, C] where A and B
     * extend clz becomes [C, A, B], with B shown. With no match the old top stays on top and is
     * shown. An empty stack makes the final get throw.
     */
    public static void showByParentClass(FragmentManager fm, Class clz) {
        fragmentManager = fm;
        FragmentTransaction transaction = fm.beginTransaction();
        if (backStack.size() > 0) {
            Fragment last = backStack.get(backStack.size() - 1);
            if (!last.isHidden()) {
                transaction.hide(last);
            }
        }
        ArrayList<Fragment> newStack = new ArrayList<>();
        for (Iterator<Fragment> iterator = backStack.iterator(); iterator.hasNext(); ) {
            Fragment fragment = iterator.next();
            if (fragment.getClass().getSuperclass()==clz) {
                newStack.add(fragment);
                iterator.remove();
            }
        }
        backStack.addAll(newStack);
        transaction.show(backStack.get(backStack.size()-1));
        LogUtils.logDebug(TAG,"show "+backStack.get(backStack.size()-1));
        transaction.commitAllowingStateLoss();
        resumeEnabled = true;
    }

    /**
     * Replaces the whole stack. Every stacked fragment is removed, then each root is added under
     * rootTag, and all roots except defaultIndex are hidden.
     */
    public static synchronized void setRootFragments(FragmentManager fragmentManager, List<BaseFragment> fragments, int defaultIndex) {
        FragmentUtils.fragmentManager = fragmentManager;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < backStack.size(); i++) {
            LogUtils.logDebug(TAG,"remove "+backStack.get(i));
            transaction.remove(backStack.get(i));
        }
        backStack.clear();
        rootCount = fragments.size();
        rootIndex = defaultIndex;
        for (int i = 0; i < fragments.size(); i++) {
            BaseFragment fragment = fragments.get(i);
            transaction.add(R.id.container, fragment,rootTag);
            if (i != defaultIndex) {
                backStack.add(fragment);
                transaction.hide(fragment);
            } else {
                transaction.show(fragment);
                primaryFragment = fragment;
            }
        }
        // The default root is pushed last so it is the top. Example: three roots with default 1
        // give [r0, r2, r1], the order reorderStack also produces. defaultIndex must be a valid
        // index into fragments, or this get throws.
        backStack.add(fragments.get(defaultIndex));
        transaction.commitAllowingStateLoss();
        logBackStack();
    }

    public static synchronized void onBackPressed() {
        LogUtils.logDebug(TAG, "back");
        resumeEnabled = false;
        // When nothing can be popped, the toast is shown on each press. A press at least 2000 ms
        // after the previous one only records its time. Example: presses at 5000 and 6500 ms
        // differ by 1500, so the second press clears all fragments, finishes the top activity and
        // exits the process.
        if (!popTopFragment()) {
            ToastUtil.showToastText(ResourceUtils.getStringRes(R.string10.fragment_utils_toast_text));
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - lastBackTime >= 2000L) {
                lastBackTime = currentTimeMillis;
                return;
            }
            FragmentUtils.clearAllFragments(null, null);
            GlobalApplication.getInstance().getTopActivity().finish();
            System.exit(0);
        }
    }

    /**
     * Swaps one root for another at the same stack position. Every non-root page is cleared first
     * in a separately committed transaction, then oldFragment, matched by identity, is removed and
     * newFragment is added under rootTag.
     */
    public static void replaceFragment(FragmentManager fragmentM, Fragment oldFragment, Fragment newFragment, Fragment primary) {
        removeNonRootFragments(fragmentM);
        FragmentUtils.fragmentManager = fragmentM;
        int index = -1;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < backStack.size(); i++) {
            if (backStack.get(i) == oldFragment) {
                transaction.remove(oldFragment);
                transaction.add(R.id.container, newFragment, rootTag);
                index = i;
                backStack.set(index, newFragment);
                break;
            }
        }
        // primary defaults to the current top. newFragment is hidden unless it is primary, and
        // reorderStack then moves primary above the other roots.
        if (primary == null) {
            primary = backStack.get(backStack.size() - 1);
        }
        if (newFragment != primary) {
            transaction.hide(newFragment);
        }
        primaryFragment=primary;
        transaction.show(primary);
        transaction.commitAllowingStateLoss();
        reorderStack();
        logBackStack();
    }

    /**
     * Compares class names, not instances, and returns the lowest matching index or -1.
     */
    private static int findIndexByClass(Fragment fragment) {
        for (int i = 0; i < backStack.size(); i++) {
            if (backStack.get(i).getClass().getName().equals(fragment.getClass().getName())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Hides the top entry first. With removeAllData false, every fragment whose exact class is
     * listed in keep moves to the top in stack order. With removeAllData true, every non-root
     * fragment whose direct superclass is parent is removed. Either way, reorderStack restores the
     * roots beneath the non-root pages before the new top is shown.
     */
    public static synchronized void popBackStack( boolean removeAllData, Class[] keep,Class parent) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = backStack.get(backStack.size() - 1);
        transaction.hide(fragment);
        if(!removeAllData) {
            if (keep == null) {
                return;
            }
            ArrayList<Fragment> newStack = new ArrayList<>();

            for (Iterator<Fragment> iterator = backStack.iterator(); iterator.hasNext(); ) {
                Fragment f = iterator.next();
                for (int j = 0; j < keep.length; j++) {
                    if (f.getClass() == keep[j]) {
                        newStack.add(f);
                        iterator.remove();
                        break;
                    }
                }
            }
            backStack.addAll(newStack);
            reorderStack();
        }else{
            for (Iterator<Fragment> iterator = backStack.iterator(); iterator.hasNext(); ) {
                Fragment f = iterator.next();
                if (f.getClass().getSuperclass()==parent&&!isRootFragment(f)) {
                    iterator.remove();
                    transaction.remove(f);
                }
            }
            reorderStack();
        }
        transaction.show(backStack.get(backStack.size() - 1)).commitAllowingStateLoss();
        logBackStack();
    }

    /**
     * Pops one page through popTopFragment, whatever the value of enabled, and then stores
     * enabled.
     */
    public static void setBackEnabled(boolean enabled) {
        popTopFragment();
        resumeEnabled = enabled;
    }

    /**
     * Pops only if more than one entry exists and either pages sit above the roots or the top root
     * is not primaryFragment. A root on top is hidden rather than removed, after reorderStack
     * moves primaryFragment to the top. Example: [r0, r1, r2] with primary r1 becomes [r0, r2,
     * r1], with r1 shown. With rootCount 3 and [r0, r2, r1] where r1 is primary, it returns false.
     */
    private static synchronized boolean popTopFragment() {
        if (backStack.size() > 1&&(backStack.size()>rootCount||getCurrentFragment()!=backStack.get(backStack.size() - 1))) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment removeItem = backStack.get(backStack.size() - 1);
            if(isRootFragment(removeItem)){
                reorderStack();
                transaction.hide(removeItem);
                transaction.show(backStack.get(backStack.size() - 1));
            }else {
                transaction.remove(removeItem);
                backStack.remove(removeItem);
                transaction.show(backStack.get(backStack.size() - 1));
            }
            transaction.commitAllowingStateLoss();
            logBackStack();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Does nothing when neither the argument nor the stored manager is set. Every fragment the
     * manager holds is removed, not only stacked ones. The stack, primaryFragment and rootCount
     * are reset, and backupFragment, if given, becomes the only entry, untagged and so not a root.
     * The transaction is committed only when something was removed or added.
     */
    public static synchronized void clearAllFragments(FragmentManager fragmentManager, Fragment backupFragment) {
        LogUtils.logDebug(TAG, "emptyAll");
        if (fragmentManager == null && FragmentUtils.fragmentManager == null) {
            return;
        }
        if (fragmentManager != null) {
            FragmentUtils.fragmentManager = fragmentManager;
        }
        FragmentTransaction transaction = FragmentUtils.fragmentManager.beginTransaction();
        List<Fragment> list = FragmentUtils.fragmentManager.getFragments();
        boolean replace = false;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                LogUtils.logDebug(TAG, "remove " + list.get(i));
                transaction.remove(list.get(i));
                replace = true;
            }
        }
        LogUtils.logDebug(TAG, "backStack size" + backStack.size());
        backStack.clear();
        primaryFragment = null;
        rootCount = 0;
        if (backupFragment != null) {
            transaction.add(R.id.container, backupFragment);
            backStack.add(backupFragment);
            replace = true;
        }
        if (replace) {
            transaction.commitAllowingStateLoss();
            logBackStack();
        }
    }

    /**
     * Returns the fully qualified class name of the top entry.
     */
    public static String getTopClassName() {
        if (backStack.size() > 0) {
            return backStack.get(backStack.size()-1).getClass().getName();
        }
        return "";
    }
    public static Fragment getCurrentFragment() {
        return primaryFragment;
    }

    /**
     * True when the stack size equals rootCount, meaning no pages sit above the roots as long as
     * every root is still stacked. After clearAllFragments, rootCount is 0, so this holds only for
     * an empty stack.
     */
    public static boolean isAtRoot(){
        return backStack.size()==rootCount;
    }

    /**
     * Roots are recognised only by the tag given when they were added. Fragments added without
     * rootTag never count as roots.
     */
    private static boolean isRootFragment(Fragment fragment) {
        if(rootTag.equals(fragment.getTag())){
            return true;
        }
        return false;
    }

    /**
     * Stores the manager passed in, then drops every non-root entry from both the stack and the
     * manager in one committed transaction.
     */
    private static void removeNonRootFragments(FragmentManager newFragment) {
        fragmentManager = newFragment;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Iterator<Fragment> iterator = backStack.iterator(); iterator.hasNext(); ) {
            Fragment f = iterator.next();
            if (!isRootFragment(f)) {
                iterator.remove();
                transaction.remove(f);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Removes stacked entries whose class name matches, each in its own committed transaction.
     * Nothing is shown in their place.
     */
    @Deprecated
    public static synchronized void removeByClass(Fragment fragment) {
        for (int i = 0; i < backStack.size(); i++) {
            if (backStack.get(i).getClass().getName().equals(fragment.getClass().getName())) {
                fragmentManager.beginTransaction().remove(backStack.get(i)).commitAllowingStateLoss();
                backStack.remove(i);
            }
        }
    }

    /**
     * Unlike addFragment, an existing class is replaced: every instance of newFragment's exact
     * class is removed, the rest keep their order, and newFragment is added on top. Example: [A,
     * B, C] with a new B gives [A, C, B'], with C hidden and the old B removed. If the old top is
     * of that class, it is removed rather than hidden.
     */
    public static synchronized void showFragment(FragmentManager fragmentManager, Fragment newFragment) {
        FragmentUtils.fragmentManager = fragmentManager;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        int index = findIndexByClass(newFragment);
        if (index == -1) {
            if (backStack.size() > 0) {
                Fragment last = backStack.get(backStack.size() - 1);
                if (!last.isHidden()) {
                    transaction.hide(last);
                }
            }
            transaction.add(R.id.container, newFragment);
            backStack.add(newFragment);
        } else {
            ArrayList<Fragment> newStack = new ArrayList<>();
            for (int i = 0; i < backStack.size(); i++) {
                Fragment f = backStack.get(i);
                if (f.getClass() == newFragment.getClass()) {
                    transaction.remove(f);
                } else {
                    newStack.add(backStack.get(i));
                    if (i == backStack.size() - 1) {
                        transaction.hide(backStack.get(backStack.size() - 1));
                    }
                }
            }
            newStack.add(newFragment);
            transaction.add(R.id.container, newFragment);
            backStack = newStack;
        }
        transaction.show(backStack.get(backStack.size() - 1));
        resumeEnabled = true;
        transaction.commitAllowingStateLoss();
        logBackStack();
    }

    //普通页面切换
    public static synchronized void swapFragment(FragmentManager fragmentManager, Fragment newFragment, Fragment oldFragment) {
        // Removes oldFragment, matched by identity, from the stack and the manager. newFragment is
        // then handled like in addFragment: pushed if its class is new, otherwise the stacked
        // instance is shown and everything above it is removed.
        FragmentUtils.fragmentManager = fragmentManager;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Iterator<Fragment> iterator = backStack.iterator(); iterator.hasNext(); ) {
            Fragment f = iterator.next();
            if (f == oldFragment) {
                transaction.remove(f);
                iterator.remove();
                break;
            }
        }
        int index = findIndexByClass(newFragment);
        if (index == -1) {
            if (backStack.size() > 0) {
                Fragment last = backStack.get(backStack.size() - 1);
                if (!last.isHidden()) {
                    transaction.hide(last);
                }
            }
            transaction.add(R.id.container, newFragment);
            backStack.add(newFragment);
        } else {
            ArrayList<Fragment> newStack = new ArrayList<>();
            transaction.show(backStack.get(index));
            for (int i = 0; i < backStack.size(); i++) {
                if (i > index) {
                    transaction.remove(backStack.get(i));
                } else {
                    newStack.add(backStack.get(i));
                }
            }
            backStack = newStack;
        }
        resumeEnabled = true;
        transaction.commitAllowingStateLoss();
        logBackStack();
    }

    // Logs the stack on the main thread once the pending transaction has run
    @SuppressLint("CheckResult")
    private static void logBackStack() {
        // The zero-delay timer, observed on the main thread, defers the loop to a later
        // main-thread message. The stack is read at that moment, so the log reflects any changes
        // made in between.
        io.reactivex.Observable.timer(0L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long tick) throws Exception {
                for (Fragment fragment : backStack) {
                    LogUtils.logDebug(TAG, "now " + fragment.getClass().getSimpleName());
                }
            }
        });
    }

    /**
     * Makes root both the primary and the top entry. Non-root pages are removed, other visible
     * roots are hidden, and root is moved to the end while the other roots keep their order.
     * Example: [r0, r1, r2, P] with root r0 becomes [r1, r2, r0], with P removed. Uses the stored
     * manager.
     */
    public static synchronized void showRootFragment(Fragment root) {
        Iterator<Fragment> iterator = backStack.iterator();
        primaryFragment=root;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        while (iterator.hasNext()) {
            Fragment f = iterator.next();
            if (!isRootFragment(f)) {
                iterator.remove();
                transaction.remove(f);
            }else  if(f==root){
                transaction.show(f);
            }else{
                if(!f.isHidden()) {
                    transaction.hide(f);
                }
            }
        }
        ArrayList<Fragment> newList = new ArrayList<>();
        for (Fragment f : backStack) {
            if(f!=root){
                newList.add(f);
            }
        }
        newList.add(root);
        backStack = newList;
        transaction.commitAllowingStateLoss();
        logBackStack();
    }

    /**
     * Rebuilds the stack as the roots other than primaryFragment, then primaryFragment, then the
     * non-root pages, each group keeping its order. Example: [r0, r1, X, r2] with primary r1
     * becomes [r0, r2, r1, X].
     */
    private static void reorderStack(){
        ArrayList<Fragment> rootList=new ArrayList<>();
        ArrayList<Fragment> otherList=new ArrayList<>();
        for (Iterator<Fragment> iterator = backStack.iterator(); iterator.hasNext(); ) {
            Fragment f = iterator.next();
            if(isRootFragment(f)){
                if(f!=primaryFragment) {
                    rootList.add(f);
                }
            }else{
                otherList.add(f);
            }
        }
        backStack.clear();
        backStack.addAll(rootList);
        // primaryFragment, when set, is re-added here, even if it was not in the stack before.
        if (primaryFragment != null) {
            backStack.add(primaryFragment);
        }
        backStack.addAll(otherList);

    }

    /** The visible page: the last entry of the stack, or null when the stack is empty. */
    public static Fragment getTopFragment() {
        return backStack.isEmpty() ? null : backStack.get(backStack.size() - 1);
    }

    /**
     * Returns the first entry from the bottom whose class is exactly clz, or null.
     */
    public static Fragment findFragment(Class clz) {
        for (Fragment fragment : backStack) {
            if (fragment.getClass() == clz) {
                return fragment;
            }
        }
        return null;
    }

    /** Shows the root of the given tab index, as showRootFragment does, and remembers the index. */
    public static synchronized void switchRootFragment(Fragment root, int index) {
        // rootIndex is stored before the switch and is not checked against root.
        rootIndex = index;
        showRootFragment(root);
    }

    public static int getCurrentRootIndex() {
        return rootIndex;
    }

    /**
     * After the activity is recreated, takes the root fragments that the manager restored (tagged
     * rootTag, in the order they were added) back onto the stack, with the given index as primary.
     */
    public static synchronized List<Fragment> restoreRootFragments(FragmentManager manager, int index) {
        fragmentManager = manager;
        List<Fragment> roots = new ArrayList<>();
        for (Fragment fragment : manager.getFragments()) {
            if (isRootFragment(fragment)) {
                roots.add(fragment);
            }
        }
        backStack.clear();
        backStack.addAll(roots);
        rootCount = roots.size();
        // The stack then holds the roots in the manager's order. An out-of-range index leaves
        // rootIndex and primaryFragment unchanged and shows nothing, but the roots are still
        // stacked and returned.
        if (index >= 0 && index < roots.size()) {
            rootIndex = index;
            showRootFragment(roots.get(index));
        }
        return roots;
    }

    /**
     * Returns the same list object under an unchecked cast. A wrong T fails only later, when an
     * element is used as a T.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> castList(List<?> list) {
        return (List<T>) list;
    }
}
