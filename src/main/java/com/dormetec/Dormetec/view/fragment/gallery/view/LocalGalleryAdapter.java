/*
 * Lists locally stored PixelBeans with their image, name, a marker for beans of type 1 and a
 * selection icon. Beside the adapter data it keeps items, one Integer flag per row. updateData and
 * loadFromDb rebuild those flags with 8 for every row when they replace the data, and convert
 * shows the selection icon only for a flag of 0.
 */
package com.dormetec.Dormetec.view.fragment.gallery.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.fragment.gallery.model.GalleryModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

public class LocalGalleryAdapter extends BaseQuickAdapter<PixelBean, BaseViewHolder> {

	/**
	 * Must be filled by updateData or loadFromDb before rows are bound, since convert indexes it
	 * by layout position.
	 */
	private List items;

	public LocalGalleryAdapter() {
		super(R.layout.item_gallery_pixel);
	}


	public void updateData(List<PixelBean> list) {
		setNewData(list);
		items = new ArrayList();
		for (int item = 0; item < list.size(); item++) {
			this.items.add(item, Integer.valueOf(8));
		}
	}

	public void loadFromDb(GalleryModel.GalleryDBType dbType) {
		GalleryModel.loadGalleryList(dbType).subscribe(new Consumer<List<PixelBean>>() {
			@Override
			public void accept(List<PixelBean> list) {
				// An empty result leaves the current data and flags untouched.
				if (list.size() > 0) {
					setNewData(list);
					if (items != null) {
						items.clear();
					} else {
						items = new ArrayList();
					}
					// Sized from getData() after setNewData, so the flags match the new rows one
					// for one.
					for (int item = 0; item < getData().size(); item++) {
						items.add(item, Integer.valueOf(8));
					}
					notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	protected void convert(BaseViewHolder helper, PixelBean item) {
		StrokeImageView imageView = helper.getView(R.id.iv_gallery_local_img);
		ImageView selectImage = helper.getView(R.id.iv_gallery_select);
		TextView tvName = (TextView) helper.getView(R.id.tv_gallery_item_name);
		ImageView dynamic = helper.getView(R.id.iv_dynamic_tag);
		if (item.getType() == 1) {
			dynamic.setVisibility(View.VISIBLE);

		} else {
			dynamic.setVisibility(View.GONE);
		}
		tvName.setText(item.getName());
		if((Integer)items.get(helper.getLayoutPosition())==0) {
			selectImage.setVisibility(View.VISIBLE);
		}else {
			selectImage.setVisibility(View.GONE);
		}
		imageView.setImageWithPixelBean(item);
	}

}
