/*
 * Lets the user pick a slideshow theme from a three-column grid and reports the choice through the
 * title bar's plus button. selectedIndex is the shared state: the caller seeds it, standardLoad
 * highlights it, taps move it, and the plus button passes that position and the theme at it to the
 * listener.
 */
package com.dormetec.Dormetec.view.fragment.photoWifi;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.FragmentUtils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.photoWifi.adapter.WifiPhotoSlideThemeAdapter;
import com.dormetec.Dormetec.view.fragment.photoWifi.model.WifiPhotoDataModel;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_wifi_photo_slide_theme)
public class WifiPhotoSlideThemeFragment extends BaseFragment {

    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;

    private WifiPhotoSlideThemeAdapter adapter;
    private OnSelectSlideThemeListener listener;
    /**
     * A grid position. The settings fragment seeds it from the stored slideshow theme and receives
     * it back as the new theme value, so theme values double as positions in the theme list.
     */
    private int selectedIndex = 0;

    @Override
    protected void standardLoad() {
        adapter = new WifiPhotoSlideThemeAdapter();
        rv_list.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rv_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each cell gets 10 dp on the right and 15 dp below, converted to pixels for the
                // current screen.
                outRect.right = DensityUtil2.dp2px(getActivity(), 10.0F);
                outRect.bottom = DensityUtil2.dp2px(getActivity(), 15.0F);
            }
        });
        rv_list.setAdapter(adapter);
        adapter.setNewData(WifiPhotoDataModel.getInstance().getThemeTypeList());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Kept in step with the adapter's highlight so the plus button reports the tapped
                // theme.
                selectedIndex = position;
                WifiPhotoSlideThemeFragment.this.adapter.setSelectedPosition(position);
            }
        });
        // Applied only once here, so setSelectedIndex must be called before standardLoad to
        // highlight the current theme; a later call changes only what the plus button reports.
        adapter.setSelectedPosition(selectedIndex);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setListener(OnSelectSlideThemeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void returnLoad(boolean success) {
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setMenuVisibility(View.GONE);
        itb.setPlusVisibility(View.VISIBLE);
        itb.setPlusDrawable(getResources().getDrawable(R.drawable.wifi_channel_eq_make_fragment_plus_image));
        itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    // Reports the theme at selectedIndex, with the index itself as the type. With
                    // no listener nothing is reported, but FragmentUtils.setBackEnabled(false) still runs.
                    listener.onSelect(adapter.getItem(selectedIndex), selectedIndex);
                }
                FragmentUtils.setBackEnabled(false);
            }
        });
    }
}
