/*
 * Hosts the cloud gallery as one tab per visible category, each page a CloudRefreshFragment whose
 * request takes file size and sort from the saved "size@sort" filter. Categories marked sendable
 * ignore the size filter and always request size 15. The tabs are built in lazyLoad. A filter icon
 * click or a ShowCloudFilterEvent opens CloudGalleriaFilterDialog, whose apply button calls
 * reloadWithFilter to save the new filter, rewrite every page's request and rebuild the pager. A
 * device pixel mode change can also force the size filter, and several events move the pager back
 * to its starting tab.
 */
package com.dormetec.Dormetec.cloud.filter;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.annotation.SuppressLint;
import androidx.annotation.NonNull;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.event.cloud.CloudEmptyEvent;
import com.dormetec.Dormetec.event.cloud.ShowCloudFilterEvent;
import com.dormetec.Dormetec.event.settings.DevicePixelModelEvent;
import com.dormetec.Dormetec.http.request.cloudV2.GetCategoryRequestV2;
import com.dormetec.Dormetec.utils.AppPrefs;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.view.fragment.cloudV2.base.CloudBaseFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.base.CloudRefreshFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.cloud_pager_root)
public class CloudGalleriaFragment extends CloudBaseFragment
{

	@ViewInject(R.id.tabLayout)
	TabLayout tabLayout;

	@ViewInject(R.id.viewPager)
	ViewPager viewPager;
	/**
	 * Pages are kept in tab order, so index i matches ids[i] from getVisibleIds, which
	 * reloadWithFilter relies on.
	 */
	private ArrayList<CloudRefreshFragment> fragments = new ArrayList();
	private String tag = CloudGalleriaFragment.class.getSimpleName();

	private CloudModel model = new CloudModel();


	/**
	 * Field initializers run in textual order, so model must be declared above this line or it
	 * would be null here.
	 */
	final String[] titles = model.getVisibleNames();

	/**
	 * Returns the tab index of a category among the visible ids, or 0 (the first tab) when the
	 * category is not shown.
	 */
	private int indexOfCategory(CloudModel.Category2 category2)
	{
		int[] ids = model.getVisibleIds();
		for (int i = 0; i < ids.length; i++)
			if (ids[i]==category2.id)
				return i;

		return 0;
	}

	/**
	 * True only for a known category marked sendable; unknown ids count as not fixed.
	 */
	private boolean isFixedSize(int classify) {
		CloudModel.Category2 categoryById = CloudModel.getCategoryById(classify);
		return categoryById!=null && categoryById.sendable;
	}

	private void setupTabs()
	{


		int[] ids = model.getVisibleIds();

		// Expects the saved filter as "size@sort" with two decimal parts: split[0] is the size and
		// split[1] is the sort.
		String spfFilter = AppPrefs.getCloudFilter();
		String[] split = spfFilter.split("@");
		LogUtil.e("split-------------->  "+AppPrefs.getCloudFilter()+"     "+split[0]+"       "+ split[1]);
		for (int i = 0; i < ids.length; i++)
		{


			GetCategoryRequestV2 request = new GetCategoryRequestV2();
			request.setFileSort(Integer.parseInt(split[1]));
			// Sendable categories always ask for 15, the all-sizes mask, whatever size is saved.
			if (isFixedSize(ids[i]))
				request.setFileSize(15);
			else
				request.setFileSize(Integer.parseInt(split[0]));

			request.setClassify(ids[i]);

			CloudRefreshFragment f = CloudRefreshFragment.create(itb, CloudRefreshFragment.class, request, "GetCategoryFileListV2", titles[i], false);
			f.setAutoRefresh(true);
			f.category = CloudModel.getCategoryById(ids[i]);
			fragments.add(f);
		}

		tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
		{
			@Override
			public void onTabSelected(TabLayout.Tab tab)
			{
				int position = tab.getPosition();
				// Each newly selected tab reloads its page.
				fragments.get(position).refreshData();
				LogUtils.logDebug(tag, "onTabSelected "+position);
			}
			@Override
			public void onTabUnselected(TabLayout.Tab tab)
			{
			}
			@Override
			public void onTabReselected(TabLayout.Tab tab)
			{
			}
		});

		// The offscreen limit equals the page count, so switching tabs never destroys a page.
		viewPager.setOffscreenPageLimit(fragments.size());
		viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager())
		{
			@Override
			public int getCount()
			{
				return fragments.size();
			}

			@Override
			public Fragment getItem(int position)
			{
				Fragment f = fragments.get(position);
				LogUtils.logDebug(tag, ""+f.getClass());
				return f;
			}

			@Override
			public CharSequence getPageTitle(int position)
			{
				// Wraps the index into the titles array.
				return titles[position % titles.length];
			}

			@Override
			public int getItemPosition(@NonNull Object object)
			{
				// Reporting every page as changed makes notifyDataSetChanged re-create all pages,
				// which reloadWithFilter needs after rewriting the requests.
				return POSITION_NONE;
			}
		});


		selectCurrentTab();
	}

	private void selectCurrentTab() {
		int tabIndex ;
		// LED editing opens on the LED category, planet UI mode opens on the planet category, and
		// anything else opens on featured; a hidden category falls back to the first tab.
		if (galleryEnum== GalleryEnum.EDIT_LED)
			tabIndex = indexOfCategory(CloudModel.LedClassify);
		else if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.PlanetArch)
			tabIndex = indexOfCategory(CloudModel.PlanetClassify);
		else
			tabIndex = indexOfCategory(CloudModel.featured);

		viewPager.setCurrentItem(tabIndex);
	}

	private void showFilterDialog() {
		final CloudGalleriaFilterDialog filterDialog = new CloudGalleriaFilterDialog();
		filterDialog.setListener(this);
		// Passing this fragment lets the dialog's apply button call reloadWithFilter.
		filterDialog.show(getFragmentManager(),"");
	}
	@Event(value = R.id.iv_filter)
	private  void  onClick(View view ){

		showFilterDialog();
	}


	/**
	 * Opens the same dialog as the filter icon; the event is delivered on the main thread.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void OnMessageEvent(ShowCloudFilterEvent event) {
			showFilterDialog();
	}


	@SuppressLint("CheckResult")
	public void reloadWithFilter(final int fliterCount,final  int filterType) {
		LogUtil.e("updateUI   "+fliterCount+"    "+  filterType);

		// Saves the filter on an io thread, then updates the pages on the main thread.
		Observable.just(true)
				.map(new Function<Boolean, Boolean>() {
					@Override
					public Boolean apply(Boolean aBoolean) throws Exception {

						return AppPrefs.setCloudFilter(filterType,fliterCount);
					}
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Boolean>() {
					@Override
					public void accept(Boolean aBoolean) throws Exception {
						int[] ids = model.getVisibleIds();

						for (int i = 0; i < fragments.size(); i++)
						{
							CloudRefreshFragment f = fragments.get(i);

							// Resets each page's first and prepared flags and turns on auto
							// refresh before its request is changed.
							f.setFirst(true);
							f.setPrepared(false);
							f.setAutoRefresh(true);
							// Follows the same rule as setupTabs: sendable categories keep 15 and
							// the rest take the new size.
							if (isFixedSize(ids[i]))
								f.getRequest().setFileSize(15);
							else
								f.getRequest().setFileSize(fliterCount);
							f.getRequest().setFileSort(filterType);
						}
						viewPager.getAdapter().notifyDataSetChanged();

						// After 100 ms, once the pager has rebuilt its pages, the currently
						// selected tab is selected again.
						tabLayout.postDelayed(new Runnable() {
							@Override
							public void run() {
								LogUtil.e("选中的   "+tabLayout.getSelectedTabPosition());
								tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).select();
							}
						},100);
					}
				});

	}

	@Override
	protected void lazyLoad()
	{
		setupTabs();
	}

	@Override
	protected void returnLoad(boolean hasImmerse)
	{
		LogUtils.logDebug(tag, "returnLoad "+hasImmerse);

	}

	@Override
	protected void standardLoad()
	{
		// Registers the event handlers below; onDestroy unregisters them.
		EventBusUtils.registerIfNeeded(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBusUtils.unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	@SuppressLint("CheckResult")
	public void onMessage(CloudEmptyEvent event) {
		// An empty-cloud event moves the pager back to the starting tab.
		selectCurrentTab();
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(DevicePixelModelEvent event) {
		selectCurrentTab();
		String spfFilter = AppPrefs.getCloudFilter();
		String[] split = spfFilter.split("@");
		// Nothing changes when the saved size already matches the mode: 1 for 16-pixel devices, 15
		// for 32-pixel ones.
		if (DeviceFunction.DevicePixelModelEnum.getMode() == DeviceFunction.DevicePixelModelEnum.DevicePixel16 &&
				Integer.parseInt(split[0]) == 1) {
			return;
		} else if (DeviceFunction.DevicePixelModelEnum.getMode() == DeviceFunction.DevicePixelModelEnum.DevicePixel32 &&
				Integer.parseInt(split[0]) == 15) {
			return;
		}
		// Otherwise the size is forced and the sort kept; e.g. saved "15@0" on a 16-pixel device
		// reloads with size 1 and sort 0 and shows a toast naming the 16 size. Other modes trigger
		// no reload.
		if (DeviceFunction.DevicePixelModelEnum.getMode() == DeviceFunction.DevicePixelModelEnum.DevicePixel16) {
			reloadWithFilter(1, Integer.parseInt(split[1]));

			ToastUtil.showToastText(getString(R.string.cloud_filter_referred)+getString(R.string.cloudgalleria_sizefilter_16));
		} else if (DeviceFunction.DevicePixelModelEnum.getMode() == DeviceFunction.DevicePixelModelEnum.DevicePixel32) {
			reloadWithFilter(15, Integer.parseInt(split[1]));
			ToastUtil.showToastText(getString(R.string.cloud_filter_referred)+getString(R.string.cloudgalleria_sizefilter_all));
		}

	}
}
