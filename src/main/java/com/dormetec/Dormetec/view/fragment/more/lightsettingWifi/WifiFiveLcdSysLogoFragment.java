/*
 * Edits the list of LCD image file IDs held in the system config of the activity-wide
 * WifiLightSettingsModel. standardLoad binds that list to a RecyclerView and registers for events.
 * Tapping a row stores its position in selectedIndex and opens the network gallery. The gallery
 * result arrives as a sticky NetworkPixelBeanEvent on the main thread. Its file ID replaces the
 * entry at selectedIndex, and the whole list is then written back to the config and sent with
 * setSysConf. selectedIndex is kept across recreation through the saved instance state, so a
 * rebuilt fragment still knows which row the result belongs to.
 */
package com.dormetec.Dormetec.view.fragment.more.lightsettingWifi;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.adapter.BaseFiveLcdDisplayScreenPixelAdapter;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.model.WifiLightSettingsModel;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.NetworkPixelBeanEvent;

@ContentView(R.layout.fragment_wifi_five_lcd_sys_logo)
public class WifiFiveLcdSysLogoFragment extends BaseFragment {

    private BaseFiveLcdDisplayScreenPixelAdapter adapter;
    /**
     * Row position that the next gallery result replaces; it stays 0 until a row is tapped or a
     * saved value is restored.
     */
    public int selectedIndex;
    private WifiLightSettingsModel settingsModel;

    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Reads the key written in onSaveInstanceState; on a first creation the bundle is null
            // and the index stays 0.
            selectedIndex = savedInstanceState.getInt("clickScreenIndex");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessage(NetworkPixelBeanEvent event) {
        //传递过来的图片
        System.out.println("WifiFiveLcdSysLogoFragment =========> event " + this.selectedIndex);
        // Overwrites the adapter's list in place at the remembered row, then redraws only that
        // row.
        adapter.getData().set(this.selectedIndex, event.pixelBean.getFileID());
        adapter.notifyItemChanged(this.selectedIndex);
        // The edited list goes back into the config before setSysConf, so the saved config carries
        // the new file ID.
        settingsModel.getSysConf().setLcdImageArray(adapter.getData());
        settingsModel.setSysConf();
        // Removing the sticky event keeps it from being delivered again on the next registration
        // and overwriting a row a second time.
        EventBusUtils.removeStickyEvent(event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("clickScreenIndex", this.selectedIndex);
        super.onSaveInstanceState(outState);

    }

    @Override
    public void returnLoad(boolean show) {
        itb.setBackVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.wifi_five_lcd_sys_logo_fragment_title));
    }

    @Override
    protected void standardLoad() {
        settingsModel = new ViewModelProvider(requireActivity()).get(WifiLightSettingsModel.class);
        rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BaseFiveLcdDisplayScreenPixelAdapter(settingsModel.getSysConf().getLcdImageArray());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                WifiFiveLcdSysLogoFragment.this.selectedIndex = position;
                JumpControl.create().setGalleryEnum(GalleryEnum.NETWORK_GALLERY).openImportGallery(itb);
            }
        });
        rv_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Leaves a 1 dp gap under each row, converted to pixels with the application
                // context.
                outRect.bottom = DensityUtil2.dp2px(GlobalApplication.getInstance(), 1.0f);
            }
        });
        rv_list.setAdapter(adapter);
        // Registration comes last because EventBus hands over a pending sticky event as soon as a
        // subscriber registers, and onMessage needs adapter and settingsModel to be set already.
        EventBusUtils.registerIfNeeded(this);
    }
}
