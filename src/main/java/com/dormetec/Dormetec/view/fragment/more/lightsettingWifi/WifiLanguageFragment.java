/*
 * Lets the user pick one language from the list in the SysConfigModel singleton and hands the
 * chosen position to an owning WifiSysSettingsFragment. The owner calls bindParent first, passing
 * itself and the current position. standardLoad highlights that position, and each tap moves both
 * selectedIndex and the adapter highlight. The title bar's plus button then reports the result.
 */
package com.dormetec.Dormetec.view.fragment.more.lightsettingWifi;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.FragmentUtils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.adapter.WifiLanguageAdapter;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.model.SysConfigModel;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_wifi_language)
public class WifiLanguageFragment extends BaseFragment {
    private WifiLanguageAdapter adapter;
    private int selectedIndex;
    private WifiSysSettingsFragment parentFragment;

    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;


    @Override
    protected void lazyLoad() {

    }

    /**
     * Must run before standardLoad for the initial highlight to apply; without it the parent stays
     * null and position 0 is highlighted.
     */
    public void bindParent(WifiSysSettingsFragment wifiSysSettingsFragment, int selectedIndex) {
        this.parentFragment = wifiSysSettingsFragment;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void returnLoad(boolean show) {
        itb.setBackVisibility(View.VISIBLE);
        itb.setPlusVisibility(View.VISIBLE);
        itb.setMenuVisibility(View.GONE);
        itb.setTitle(getString(R.string.wifi_language_fragment_title));
        itb.setPlusDrawable(getResources().getDrawable(R.drawable.wifi_channel_eq_make_fragment_plus_image));
        this.itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The parent gets the last tapped index, or the bound index if nothing was tapped.
                // FragmentUtils.setBackEnabled(false) runs in both cases.
                if (WifiLanguageFragment.this.parentFragment != null) {
                    WifiLanguageFragment.this.parentFragment.onLanguageSelected(WifiLanguageFragment.this.selectedIndex);
                }
                FragmentUtils.setBackEnabled(false);
            }
        });
    }

    @Override
    protected void standardLoad() {
        // The adapter's rows are the singleton's language list, so selectedIndex is a position in
        // that list.
        adapter = new WifiLanguageAdapter(SysConfigModel.getInstance().getLanguages());
        rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Leaves a 1.5 dp gap under each row, converted to pixels.
                outRect.bottom = DensityUtil2.dp2px(GlobalApplication.getInstance(), 1.5f);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the local index changes here; nothing reaches the parent until the plus
                // button is pressed.
                WifiLanguageFragment.this.selectedIndex = position;
                WifiLanguageFragment.this.adapter.setSelectedPosition(WifiLanguageFragment.this.selectedIndex);
            }
        });
        rv_list.setAdapter(adapter);
        // Applies the bound index after the adapter is attached, so the current language shows as
        // selected on first display.
        adapter.setSelectedPosition(selectedIndex);
    }

}
