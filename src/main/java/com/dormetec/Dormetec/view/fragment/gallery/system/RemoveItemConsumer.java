/*
 * On any emitted Boolean, deletes the row at position from the fragment's adapter data and redraws
 * the list; fragment and position must be set first.
 */
package com.dormetec.Dormetec.view.fragment.gallery.system;

import io.reactivex.functions.Consumer;

class RemoveItemConsumer implements Consumer<Boolean> {
	SystemImageFragment fragment;
	int position;

	@Override
	public void accept(Boolean aBoolean) {
		removeItem(aBoolean);
	}

	public void removeItem(Boolean isok) {
		SystemImageFragment.getAdapter(fragment).getData().remove(position);
		SystemImageFragment.getAdapter(fragment).notifyDataSetChanged();
	}
}
