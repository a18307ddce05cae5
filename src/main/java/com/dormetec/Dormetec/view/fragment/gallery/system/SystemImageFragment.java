/*
 * Shows one built-in gallery category as a grid. standardLoad maps the assigned GallerySystemEnum
 * to a database type, builds the adapter, sizes the grid and loads the list. It then registers for
 * GalleryEvent, so later saves and renames in the same category reload the list. Span count and
 * spacing follow device kind and orientation: tablets use 8 columns in landscape and 4 in
 * portrait, and phones always use 4. The static accessors let the package's listener and consumer
 * classes reach the private adapter and enum.
 */
package com.dormetec.Dormetec.view.fragment.gallery.system;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.WindowUtil;

import com.dormetec.Dormetec.event.GalleryEvent;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.enums.GallerySystemEnum;
import com.dormetec.Dormetec.view.fragment.gallery.GalleryBaseFragment;
import com.dormetec.Dormetec.view.fragment.gallery.model.GalleryModel;
import com.dormetec.Dormetec.view.fragment.gallery.view.LocalGalleryAdapter;

import java.util.List;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_gallery_system)
public class SystemImageFragment extends GalleryBaseFragment {
	private LocalGalleryAdapter adapter;
	private GallerySystemEnum galleryEnum;
	private GalleryModel.GalleryDBType dbType;
	@ViewInject(R.id.gv_gallery_img)
	RecyclerView gridView;

	public SystemImageFragment() {
		super();
	}

	static GallerySystemEnum getGalleryEnum(SystemImageFragment fragment) {
		return fragment.galleryEnum;
	}

	static LocalGalleryAdapter getAdapter(SystemImageFragment fragment) {
		return fragment.adapter;
	}

	// Spacing on each side of an item so that num items of the given dp width fill maxW
	private int calcSpacing(int num, int pixes, float maxW) {
		// Example: with maxW 1080 px, num 4 and 80 dp converting to 220 px, 1080 - 880 leaves 200
		// px, split over 8 half-gaps, so each side gets 25 px; the int cast drops any fraction.
		return (int) ((maxW - DensityUtil2.dp2px(getContext(), pixes) * num) / (num * 2));
	}


    private int getSpanCount() {
        if (CommonUtil.isTablet(getContext())) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                return 8;
            return 4;
        }
        return 4;
    }

	/**
	 * Gives every cell left, right and top padding of spacing px; bottom stays 0, so the gap
	 * between rows comes only from the next row's top padding.
	 */
	private void addSpacingDecoration(int spacing) {
			gridView.addItemDecoration(new RecyclerView.ItemDecoration() {
				@Override
				public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
					int itemPosition = parent.getChildLayoutPosition(view);
					outRect.left = spacing;
					outRect.right = spacing;
					outRect.top = spacing;
				}
			});
	}

	private void updateItemDecoration() {
		// Only the decoration at index 0 is removed, which keeps the grid at a single spacing
		// decoration as long as this method is the only one adding them.
		if(gridView.getItemDecorationCount()>0){
			gridView.removeItemDecorationAt(0);
		}
		// A tablet in an orientation other than landscape or portrait ends up with no spacing
		// decoration.
		if (CommonUtil.isTablet(getContext())) {
			int orientation = getResources().getConfiguration().orientation;
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				addSpacingDecoration(calcSpacing(8, 80, WindowUtil.getScreenWidth()));
			} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				addSpacingDecoration(calcSpacing(4, 80, WindowUtil.getScreenWidth()));
			}
		} else {
			addSpacingDecoration(calcSpacing(4, 80, WindowUtil.getScreenWidth()));
		}
	}

	private void setSpanCount(int num) {
			// Does nothing until standardLoad has installed the GridLayoutManager.
			RecyclerView.LayoutManager layoutManager = gridView.getLayoutManager();
			if (layoutManager instanceof GridLayoutManager) {
				((GridLayoutManager) layoutManager).setSpanCount(num);
				updateItemDecoration();
				adapter.notifyDataSetChanged();
			}
	}

	public void setGalleryEnum(GallerySystemEnum galleryEnum) {
		this.galleryEnum = galleryEnum;
	}

	/**
	 * Runs on an EventBus background thread, and events for other categories are dropped by
	 * comparing ordinals. Registration happens only at the end of standardLoad, after galleryEnum,
	 * dbType and adapter have been set.
	 */
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void OnMessageEvent(GalleryEvent event) {
			if (event.galleryEnum.ordinal()==galleryEnum.ordinal()) {
				GalleryModel.loadGalleryList(dbType)
						.subscribe(new Consumer<List<PixelBean>>() {
							@Override
							public void accept(List<PixelBean> items) {
								adapter.updateData(items);
							}
						});
			}
		}


		@Override
	public void onConfigurationChanged(Configuration newConfig) {
			// Phones keep 4 columns in every orientation, so only tablets need a new span count
			// and spacing.
			if(CommonUtil.isTablet(getContext())) {
				int o = newConfig.orientation;
				if(o== Configuration.ORIENTATION_LANDSCAPE) {
					setSpanCount(8);
				}else if(o==Configuration.ORIENTATION_PORTRAIT) {
					setSpanCount(4);
				}
			}
	        super.onConfigurationChanged(newConfig);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			// Pairs with the register call at the end of standardLoad.
			EventBus.getDefault().unregister(this);
		}

		@Override
		public void onDestroyView() {
			super.onDestroyView();
		}

	@Override
	protected void lazyLoad() {

	}

	@Override
	protected void standardLoad() {
		// Without an assigned category nothing is built: no adapter, no layout manager and no
		// EventBus registration.
		if(null==this.galleryEnum) {
			return;
		}
		switch (this.galleryEnum) {
			case GALLERY_MOOD:
				dbType= GalleryModel.GalleryDBType.SYS_ANI;
				break;
			case GALLERY_FLAGS:
				dbType= GalleryModel.GalleryDBType.SYS_FLAG;
				break;
			case GALLERY_HOLIDAY:
				dbType= GalleryModel.GalleryDBType.SYS_HOLIDAY;
				break;
			case GALLERY_POPULAR:
				dbType= GalleryModel.GalleryDBType.SYS_FAVORITE;
				break;
			case GALLERY_NOLETTER:
				dbType= GalleryModel.GalleryDBType.SYS_NUMBER;
				break;
			case GALLERY_EXPRESSION:
				dbType= GalleryModel.GalleryDBType.SYS_EXPRESSION;
				break;
			// Any category not listed above falls back to the favourite list.
			default:
				dbType= GalleryModel.GalleryDBType.SYS_FAVORITE;
				break;
		}
		adapter = new LocalGalleryAdapter();
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				PixelBean item = SystemImageFragment.this.adapter.getItem(position);
				GalleryModel.dispatchGalleryClick(item, currentGalleryEnum, itb);
			}
		});

		// Returning true consumes long presses, so they trigger no further handling.
		adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
				return true;
			}
		});

		// Spacing is computed from the screen width and the span count from getSpanCount, so both
		// match the current orientation.
		updateItemDecoration();
		gridView.setLayoutManager(new GridLayoutManager(getContext(), getSpanCount()));
		gridView.setAdapter(adapter);

		GalleryModel.loadGalleryList(dbType)
				.subscribe(new Consumer<List<PixelBean>>() {
					@Override
					public void accept(List<PixelBean> items) {

						adapter.updateData(items);
					}
				});
		EventBus.getDefault().register(this);
	}
	@Override
	public void returnLoad(boolean isrefresh) {

	}

	
	
}
