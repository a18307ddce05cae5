/*
 * Carries only a view-type tag for a multi-type list adapter, and getItemType returns whatever int
 * the constructor received.
 */
package com.dormetec.Dormetec.bean.mixrecord;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MixSoundbean implements MultiItemEntity {
	/**
	 * Two named type values callers can pass in.
	 */
	public static final int RADIOBUTTON = 1;
	public static final int TXT = 2;
	private int itemType;

	public MixSoundbean(int itemType) {
		this.itemType = itemType;
	}
	@Override
	public int getItemType() {
		return itemType;
	}
}
