/*
 * Handles the rename dialog's confirm click: the entered name goes onto the bean and is checked
 * against the database. Then the bean is either saved, with a GalleryEvent posted so the fragment
 * for its category reloads, or rolled back with a failure toast.
 */
package com.dormetec.Dormetec.view.fragment.gallery.system;

import com.dormetec.Dormetec.utils.ToastUtil;

import com.dormetec.Dormetec.event.GalleryEvent;

import android.text.TextUtils;
import android.view.View;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.designNew.model.DesignModel;
import com.dormetec.Dormetec.view.fragment.gallery.model.GalleryModel;

import io.reactivex.functions.Consumer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;

class RenameClickListener implements View.OnClickListener {
	TimeBoxDialog dialog;
	PixelBean pixel;
	SystemImageFragment fragment;

	@Override
	public void onClick(View v7) {
		String text = dialog.getEditText();
		if (TextUtils.isEmpty(text)) {
			return;
		}
		// The new name is put on the bean before the check because checkNameFromDb receives only
		// the bean; oldName keeps the value needed for the rollback when the result is not -1.
		final String oldName = pixel.getName();
		pixel.setName(text);
		DesignModel.checkNameFromDb(pixel)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Integer>() {
					@Override
					public void accept(Integer integer) {
						if (integer == -1) {
							GalleryModel.saveBeanToDb(pixel).subscribe();
							EventBus.getDefault().post(new GalleryEvent(SystemImageFragment.getGalleryEnum(fragment)));
						} else {
							pixel.setName(oldName);
							ToastUtil.showToast(fragment.getString(R.string.save_failed));
						}
					}
				});
		dialog.setCancelable(true);
	}
}
