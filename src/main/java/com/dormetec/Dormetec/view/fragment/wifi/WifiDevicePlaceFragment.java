/*
 * Lets the user choose a room for a device from a fixed list of eight Place values. standardLoad
 * hides the bars, takes and removes the sticky ViewCountHolder, and builds a PlaceListAdapter from
 * the places and that holder's count. Finishing sends the selected index and the same count to
 * DeviceModel.setDevicePlace2, then posts ViewStubT on success or shows a failure toast, and
 * returns to the previous screen in every outcome, including errors.
 */
package com.dormetec.Dormetec.view.fragment.wifi;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.dida.PlaceListAdapter;
import com.dormetec.Dormetec.event.view.ViewCountHolder;
import com.dormetec.Dormetec.event.view.ViewStubT;
import com.dormetec.Dormetec.model.DeviceModel;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.view.base.BaseFragment;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_wifi_device_places)
public class WifiDevicePlaceFragment extends BaseFragment {
    List<Place> places = new ArrayList<>();
    @ViewInject(R.id.place_list)
    RecyclerView placeRecycler;
    /**
     * Taken from the sticky ViewCountHolder in standardLoad; its count is used both to build the
     * adapter and for the save call.
     */
    ViewCountHolder placeApi;
    PlaceListAdapter placeAdapter;
    @Event(value = {R.id.cancelButton, R.id.finishText})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancelButton:
                FragmentUtils.onBackPressed();
                break;
            case R.id.finishText:
                // Both the result and the error path call onBackPressed, so the screen closes
                // whether or not the save worked.
                DeviceModel.getInstance().setDevicePlace2(placeAdapter.getSelectedIndex(),placeApi.getCount()).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean)
                            throws Exception {
                        if(aBoolean){
                                EventBusUtils.post(new ViewStubT());
                        }else{
                            ToastUtil.showToastText(ResourceUtils
                                .getStringRes(R.string.set_failed));
                        }
                        FragmentUtils.onBackPressed();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable)
                            throws Exception {
                        ToastUtil.showToastText(ResourceUtils.getStringRes(R.string.set_failed));
                        FragmentUtils.onBackPressed();
                    }
                });
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void standardLoad() {
        itb.setBottomBarVisibility(View.GONE);
        itb.setTitleBarVisibility(View.GONE);
        placeApi = EventBusUtils.getStickyEvent(ViewCountHolder.class);
        // The sticky event is removed right after reading, so a later reader does not pick up this
        // value again.
        EventBusUtils.removeStickyEventOfClass(ViewCountHolder.class);
        // Cleared first so reloading does not duplicate entries; places are added in index order 0
        // to 7, so a list position equals that Place's index.
        places.clear();
        places.add(Place.parlor);
        places.add(Place.bedroom);
        places.add(Place.study);
        places.add(Place.kitchen);
        places.add(Place.restaurant);
        places.add(Place.children_room);
        places.add(Place.office);
        places.add(Place.other);
        placeRecycler.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        placeAdapter = new PlaceListAdapter(places,
                placeApi.getCount());
        placeRecycler.setAdapter(placeAdapter);

    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Each constant pairs a display name, read from string resources once when the enum is first
     * used, with an index from 0 to 7.
     */
    public enum Place {
        parlor(ResourceUtils.getStringRes(R.string.living_room), 0),

        bedroom(ResourceUtils.getStringRes(R.string.bed_room), 1),

        study(ResourceUtils.getStringRes(R.string.study), 2),

        kitchen(ResourceUtils.getStringRes(R.string.kitchen), 3),

        restaurant(ResourceUtils.getStringRes(R.string.restaurant), 4),

        children_room(ResourceUtils.getStringRes(R.string.children_room), 5),

        office(ResourceUtils.getStringRes(R.string.office), 6),

        other(ResourceUtils.getStringRes(R.string.other), 7);
        private String name;

        private int index;

        Place(String name, int index) {
            this.name = name;
            this.index = index;
        }

        public int getIndex() {
            return this.index;
        }

        public String getName() {
            return this.name;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Linear search over all constants; an index outside 0 to 7, such as 8, returns null.
         */
        public static Place getPlaceByIndex(int index) {
            for (Place p : Place.values()) {
                if (p.getIndex() == index) {
                    return p;
                }
            }
            return null;
        }
    }

    @Override
    protected void returnLoad(boolean flag) {

    }
}
