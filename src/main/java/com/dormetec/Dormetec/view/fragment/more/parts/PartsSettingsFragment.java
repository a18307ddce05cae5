/*
 * Lists the part configurations stored for the connected device and opens an editor for the slot
 * whose button is tapped. standardLoad shows four empty placeholder beans under a header, loads
 * the beans for the current Bluetooth address on an io thread, and asks the device for its parts
 * through CmdManager. When an edit button is tapped, the resolved slot index is kept in
 * selectedIndex and its data is handed to PartsSettingsEditFragment; each PartsUpdateEvent posted
 * back is applied to that slot, sent to the device through PartsModel and saved. A sticky
 * PartsRefreshEvent triggers a reload, and the restore action resets the device and rebuilds the
 * defaults.
 */
package com.dormetec.Dormetec.view.fragment.more.parts;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;

import android.database.Cursor;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.parts.PartsSettingsBean;
import com.dormetec.Dormetec.bean.parts.PartsSettingsBean_Table;
import com.dormetec.Dormetec.bluetooth.DeviceManager;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.more.parts.model.PartsModel;
import com.dormetec.Dormetec.view.fragment.more.parts.view.PartsSettingsAdapter;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import com.dormetec.Dormetec.event.PartsRefreshEvent;
import com.dormetec.Dormetec.event.PartsUpdateEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import io.reactivex.Observable;

import com.dormetec.Dormetec.database.DbHelper;

import io.reactivex.schedulers.Schedulers;

@ContentView(R.layout.fragment_parts_settings)
public class PartsSettingsFragment extends BaseFragment {
    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;
    private PartsSettingsAdapter partsAdapter;
    //通用的TAG，用于输出日志
    private String logTag = this.getClass().getSimpleName();

    /**
     * Slot index chosen in the list; it stays set after the editor opens because every later
     * PartsUpdateEvent is applied to it.
     */
    private int selectedIndex;

    /**
     * Returns null for null input. Otherwise each bean with a null or empty address gets the
     * current device address and is written back with update, and only those beans are returned.
     * Example: three beans where one has an empty address yields a list of that one bean, now
     * carrying the device's address.
     */
    public static List assignMissingAddresses(List list) {
        if (list == null) {
            return null;
        } else {
            List assigned = new ArrayList();
            for (Object partsSettingsBean : list) {
                PartsSettingsBean bean = (PartsSettingsBean) partsSettingsBean;
                LogUtil.e("getBluetooth_address ==========  " + bean.getBluetooth_address());
                if (TextUtils.isEmpty(bean.getBluetooth_address())) {
                    bean.setBluetooth_address(DeviceManager.getInstance().getDeviceAddress());
                    bean.update();
                    assigned.add(partsSettingsBean);
                }
            }
            return assigned;
        }
    }

    /**
     * Runs the query on the io scheduler and delivers on the main thread. If no bean matches the
     * current address, it falls back to the beans that had no address at all and claims them for
     * this device; beans under other addresses are never returned. The error consumer does
     * nothing, so on failure the list keeps its previous contents.
     */
    private void loadPartsByAddress() {
        Observable.just(true).map(new Function() {
            public List<PartsSettingsBean> query(Boolean aBoolean) {
                // Both anonymous classes use raw types, so apply and accept cast their arguments
                // and forward to the typed methods.
                List beans = SQLite.select().from(PartsSettingsBean.class).where(PartsSettingsBean_Table.bluetooth_address.eq(DeviceManager.getInstance().getDeviceAddress())).queryList();
                if (beans == null || beans.size() == 0) {
                    return assignMissingAddresses(SQLite.select().from(PartsSettingsBean.class).queryList());
                }
                return beans;
            }

            @Override
            public Object apply(Object o) {
                return query((Boolean) o);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            public void onLoaded(List<PartsSettingsBean> book2) {
                partsAdapter.setNewData(book2);
            }

            @Override
            public void accept(Object o) {
                onLoaded((List) o);
            }
        }, new Consumer() {
            public void onError(Throwable th) {
            }

            @Override
            public void accept(Object o) {
                onError((Throwable) o);
            }
        });
    }

    /**
     * Rebuilds defaults from the bundled key picture table: row 0 goes to item 0, row 1 to item 1 and row 2 to item
     * 3. With four or more items, fewer than three rows throws.
     */
    private void loadPartsFromDb() {
        // The list is copied on the calling thread, but the copy holds the same bean objects as
        // the adapter, and the background step changes them in place.
        final List<PartsSettingsBean> current = new ArrayList<>(partsAdapter.getData());
        Observable.just(true).map(new Function() {
            public List<PartsSettingsBean> query(Boolean aBoolean) {
                // Reads every row of DbHelper.tableName into PixelBeans in cursor order; that
                // order decides which picture each slot receives below.
                Cursor rawQuery = PartsModel.getInstance().openDatabase(GlobalApplication.getInstance()).rawQuery("select * from " + DbHelper.tableName, null);
                ArrayList arrayList = new ArrayList();
                while (rawQuery.moveToNext()) {
                    arrayList.add(DbHelper.cursorToPixelBean(rawQuery));
                }
                List<PartsSettingsBean> data = current;
                for (int i = 0; i < data.size(); i++) {
                    PartsSettingsBean partsSettingsBean = data.get(i);
                    if (i == 0) {
                        partsSettingsBean.setSinglePicData(((PixelBean) arrayList.get(0)).pixelToBytes());
                        partsSettingsBean.setLongPicData(((PixelBean) arrayList.get(0)).pixelToBytes());
                    } else if (i == 1) {
                        partsSettingsBean.setSinglePicData(((PixelBean) arrayList.get(1)).pixelToBytes());
                        partsSettingsBean.setLongPicData(((PixelBean) arrayList.get(1)).pixelToBytes());
                    } else if (i == 3) {
                        partsSettingsBean.setSinglePicData(((PixelBean) arrayList.get(2)).pixelToBytes());
                        partsSettingsBean.setLongPicData(((PixelBean) arrayList.get(2)).pixelToBytes());
                    } else {
                        partsSettingsBean.setSinglePicData(null);
                        partsSettingsBean.setLongPicData(null);
                    }
                }
                rawQuery.close();
                // Saves the defaults before returning, so the main thread only refreshes the list
                // and then queries the device.
                PartsModel.getInstance().replaceBeans(data);
                return data;
            }

            @Override
            public Object apply(Object o) {
                return query((Boolean) o);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            public void onLoaded(List<PartsSettingsBean> book2) {
                partsAdapter.setNewData(book2);
                CmdManager.sendPartsQuery();
            }

            @Override
            public void accept(Object o) {
                onLoaded((List) o);
            }
        }, throwable -> ((Throwable) throwable).printStackTrace());
    }

    private void addHeader() {
        // Inflated with a null parent and added as the adapter header, above the four slots.
        partsAdapter.addHeaderView(LayoutInflater.from(getContext()).inflate(R.layout.fragment_parts_settings_empty, null));
    }

    @Override
    protected void lazyLoad() {
        partsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The adapter maps the row and the tapped button id to a slot index; the editor
                // then receives the mapped position, picture data and switch state for that slot.
                // selectedIndex is set before the editor opens, so updates posted from it land on
                // this slot.
                PartsSettingsEditFragment partsSettingsEditFragment = BaseFragment.newInstance(itb, PartsSettingsEditFragment.class);
                selectedIndex = partsAdapter.resolveButtonIndex(i, view.getId());
                partsSettingsEditFragment.setSelectedIndex(partsAdapter.getIndexByIndex(selectedIndex));
                partsSettingsEditFragment.setCloudPixelData(partsAdapter.getPixelDataByIndex(selectedIndex));
                partsSettingsEditFragment.setModified(partsAdapter.getSwitchByIndex(selectedIndex));
                itb.addFragment(partsSettingsEditFragment);
                LogUtil.e("configIndex============            " + selectedIndex);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(PartsUpdateEvent partsUpdateEvent) {
        // updateConfig must run before getConfigBytes so that the bytes sent to the device include
        // this change; the whole list is saved afterwards.
        partsAdapter.updateConfig(selectedIndex, partsUpdateEvent.getPartIndex(), partsUpdateEvent.getPicData(), partsUpdateEvent.isSwitchOn());
        PartsModel.getInstance().sendPartsConfig(selectedIndex, partsUpdateEvent.getPicData(), partsAdapter.getConfigBytes(), partsUpdateEvent.isFromGallery());
        PartsModel.getInstance().replaceBeans(partsAdapter.getData());
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessage(PartsRefreshEvent partsRefreshEvent) {
        LogUtil.e("收到数据===================");
        loadPartsByAddress();
        EventBusUtils.removeStickyEvent(partsRefreshEvent);
    }

    @Override
    public void returnLoad(boolean show) {
        itb.setBottomBarVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.common_edit));
        itb.setPlusVisibility(View.GONE);
        itb.setPlusVisibility(View.VISIBLE);
        itb.setPlusDrawable(getResources().getDrawable(R.drawable.icon_parts_restore));
        // After confirmation it sends the reset command and then rebuilds the defaults from the
        // table; Cancel closes the dialog without any action.
        itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                (new TimeBoxDialog(getContext()))
                        .builder().setMsg(getString(R.string.parts_restore_tip))
                        .setPositiveButton(getString(R.string.common_ok), (v1) -> {
                            CmdManager.sendPartsReset();
                            loadPartsFromDb();
                        })
                        .setNegativeButton(getString(R.string.common_cancel), null)
                        .show();
            }
        });
    }

    @Override
    protected void standardLoad() {
        rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
        partsAdapter = new PartsSettingsAdapter();
        rv_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
                super.getItemOffsets(rect, view, recyclerView, state);
                // Puts a 10dp gap above every row.
                rect.top = DensityUtil2.dp2px(GlobalApplication.getInstance(), 10);
                recyclerView.getChildAdapterPosition(view);

            }
        });
        rv_list.setAdapter(partsAdapter);
        // Four placeholders are shown until the database load replaces them through setNewData.
        List<PartsSettingsBean> partsSettingsBeans = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            PartsSettingsBean partsSettingsBean = new PartsSettingsBean();
            partsSettingsBeans.add(partsSettingsBean);
        }
        addHeader();
        partsAdapter.setNewData(partsSettingsBeans);
        loadPartsByAddress();
        // Registration comes after the adapter exists, because a pending sticky PartsRefreshEvent
        // can be delivered here and its handler ends in partsAdapter.setNewData.
        EventBusUtils.registerIfNeeded(this);
        // Asks the device for its current parts configuration.
        CmdManager.sendPartsQuery();
    }
}
