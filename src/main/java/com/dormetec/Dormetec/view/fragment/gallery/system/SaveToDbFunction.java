/*
 * Rx mapping step that stores the bean with the category's ordinal as its tag and _id set to 0,
 * then posts a GalleryEvent so the fragment showing that category reloads; it returns true
 * whatever the input.
 */
package com.dormetec.Dormetec.view.fragment.gallery.system;

import com.dormetec.Dormetec.utils.DbUtils;

import com.dormetec.Dormetec.event.GalleryEvent;

import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.enums.GallerySystemEnum;

import io.reactivex.functions.Function;

import org.greenrobot.eventbus.EventBus;

class SaveToDbFunction implements Function<Boolean, Boolean> {
	PixelBean pixel;
	GallerySystemEnum type;

	@Override
	public Boolean apply(Boolean aBoolean) {
		return saveAndNotify(aBoolean);
	}
	public Boolean saveAndNotify(Boolean isok) {
		pixel.setTag(type.ordinal());
		pixel.set_id(0);
		DbUtils.saveRecord("dibot_db",45,pixel);
		EventBus.getDefault().post(new GalleryEvent(type));
		return true;
	}
}
