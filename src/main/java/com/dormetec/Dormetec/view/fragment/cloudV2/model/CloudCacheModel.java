/*
 * Holds a list of items and a separate position index, with every accessor synchronized on the
 * instance. updateItems either appends to the list or replaces it, and the other methods read,
 * test or trim it. position is stored on its own and is never checked against the list size.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.model;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

import io.reactivex.functions.Consumer;

import io.reactivex.schedulers.Schedulers;

public class CloudCacheModel<T> {
    public static int LIMIT = 3;
    private String tag = getClass().getSimpleName();
    private List<T> items = new ArrayList<>();
    private int position = 0;

    public synchronized void updateItems(boolean clear, List<T> newItems) {
        // The clear and add run inside the chain, on the calling thread while holding this instance's
        // lock, not directly in this method body.
        Observable.just(1).observeOn(Schedulers.trampoline()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer ignore) {
                if (clear) {
                    items.clear();
                }
                // Null or empty newItems adds nothing, so updateItems(true, null) just empties the
                // list, while updateItems(false, [c]) on [a, b] gives [a, b, c]; duplicates are
                // kept.
                if (newItems != null && newItems.size() > 0) {
                    items.addAll(newItems);
                }
            }
        });
    }

    /**
     * Returns the live list, not a copy, so later updates show through and changes made by callers
     * land in the cache outside the lock.
     */
    public synchronized List<T> getItems() {
        return items;
    }

    public synchronized int getPosition() {
        return position;
    }

    public synchronized boolean hasItems() {
        return items.size() > 0;
    }

    public synchronized void removeItem(int pos) {
        // Indexes at or past the size are ignored; after a removal the later items shift down by
        // one.
        if (pos < items.size()) {
            items.remove(pos);
        }
    }

    public synchronized void setPosition(int position) {
        this.position = position;
    }
}
