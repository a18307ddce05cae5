/*
 * Lists four key configurations under a header and opens an editor for one action of one key. Data
 * arrives in layers: four blank beans, then any rows saved in the local database, then a settings
 * request through CmdManager, with a sticky KeyConfigSavedEvent reloading from the database. The
 * editor posts PacketHolder events, and each is applied to the entry picked earlier, sent through
 * KeyConfigManager and written back to storage. A reset action in the title bar resets the parts
 * and rebuilds their pictures from the raw database table off the main thread.
 */
package com.dormetec.Dormetec.about;

import android.database.Cursor;
import android.graphics.Rect;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.parts.PartsSettingsAdapter;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.parts.PartsSettingsBean;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.database.DbHelper;
import com.dormetec.Dormetec.event.parts.PacketHolder;
import com.dormetec.Dormetec.event.parts.KeyConfigSavedEvent;
import com.dormetec.Dormetec.model.KeyConfigManager;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 四个按键单击双击长长按松开动作
 */
@ContentView(R.layout.fragment_part_settings) public class PartsSettingsFragment
    extends BaseFragment {

  @ViewInject(R.id.recyclerView) RecyclerView recyclerView;
  /**
   * Holds one PartsSettingsBean per key; action lookups, config bytes and saves all read from it.
   */
  private PartsSettingsAdapter settingsAdapter;

  @Override protected void standardLoad() {

    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    settingsAdapter = new PartsSettingsAdapter();
    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item, header included, gets a 10 dp top gap.
        int dimensionPixelOffset = DensityUtil2.dp2px(GlobalApplication.getInstance(), 10.0f);
        int itemPosition = parent.getChildAdapterPosition(view);
        int top = dimensionPixelOffset;
        outRect.top = top;
      }
    });

    recyclerView.setAdapter(settingsAdapter);
    // Four empty beans fill the list so four rows show before any saved data is read.
    ArrayList<PartsSettingsBean> objects = new ArrayList<>();
    for (int i = 0; i < 4; i++) {
      objects.add(new PartsSettingsBean());
    }
    // The header view sits above the four key rows.
    addSettingsHeader();
    settingsAdapter.setNewData(objects);
    // Saved rows, if any, replace the placeholders at once; registering afterwards lets a sticky
    // saved event posted earlier be delivered immediately, and the settings request is sent after
    // both.
    loadSavedSettings();
    EventBusUtils.registerIfNeeded(this);
    CmdManager.requestPartsSettings();
  }

  private void loadSavedSettings() {
    // Reads every stored PartsSettingsBean; a null or empty result leaves the current list as it
    // is rather than clearing it.
    List<PartsSettingsBean> list = SQLite.select().from(PartsSettingsBean.class).queryList();
    if (list != null && list.size()>0){
      settingsAdapter.setNewData(list);
    }
  }

  /**
   * Action code of the last item tapped; PacketHolder events from the editor are applied to this
   * entry, so it must be set before the editor posts.
   */
  private int selectedIndex;

  @Override protected void lazyLoad() {
    settingsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int viewId = view.getId();
        PartsSettingsEditFragment partsSettingsEditFragment =
            BaseFragment.newInstance(itb, PartsSettingsEditFragment.class);
        // The adapter maps the tapped row and child view to one action code, which then serves as
        // the index for the position, picture and switch lookups passed to the editor.
        int actionCode = settingsAdapter.getActionCode(position,viewId);
        selectedIndex = actionCode;
        partsSettingsEditFragment.setPosition(settingsAdapter.getIndexByPosition(selectedIndex));
        partsSettingsEditFragment.setPixelData(settingsAdapter.getPicDataByIndex(selectedIndex));
        partsSettingsEditFragment.setAllChecked(settingsAdapter.getSwitchByIndex(selectedIndex));
        // All three setters run before addFragment because the editor reads them in its
        // standardLoad.
        itb.addFragment(partsSettingsEditFragment);
        LogUtil.e("configIndex============            " + selectedIndex);
      }
    });
  }

  @Override protected void returnLoad(boolean saveStatus) {
    itb.setTitleBarVisibility(View.VISIBLE);
    itb.setTitle(getString(R.string.title_free_part));
    itb.setBottomBarVisibility(View.GONE);
    itb.setPlusVisibility(View.VISIBLE);
    itb.setPlusDrawable(getResources().getDrawable(R.drawable.icon_part_reset));
    itb.setPlusListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Resetting needs confirmation in a dialog; cancel does nothing.
        TimeBoxDialog timeBoxDialog = new TimeBoxDialog(getContext());
        timeBoxDialog.builder().setMsg(getString(R.string.sppc_reset_parts))
            .setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
              @Override public void onClick(View v) {
                // The reset command goes out first, then the list is rebuilt from the database.
                CmdManager.resetPartsSettings();
                refreshPartsFromDb();
              }
            }).setNegativeButton(getString(R.string.cancel), null).show();
      }
    });
  }

  private void refreshPartsFromDb() {
    // Observable.just gives a single emission, so the database read and save run once on the io
    // scheduler and the result is delivered on the main thread.
    io.reactivex.Observable.just(true).map(new Function<Boolean, List<PartsSettingsBean>>() {
      @Override public List<PartsSettingsBean> apply(Boolean value) throws Exception {
        Cursor cursor = KeyConfigManager.getInstance().prepareDatabase(GlobalApplication.getInstance())
            .rawQuery("select * from " + DbHelper.tableName, null);
        List<PixelBean> pixelBeanList = new ArrayList<>();
        // Every row of the raw table becomes a PixelBean, in cursor order.
        while (cursor.moveToNext()) {
          PixelBean pixelBean = DbHelper.cursorToPixelBean(cursor);
          pixelBeanList.add(pixelBean);
        }
        List<PartsSettingsBean> data = settingsAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
          PartsSettingsBean partsSettingsBean = data.get(i);
          // Entries 0 and 1 take the first and second stored pictures for both single and long
          // press, and entries 2 and 3 have both cleared; for example entry 1 gets the picture at
          // list index 1 twice.
          if (i ==0){
            partsSettingsBean.setSinglePicData(pixelBeanList.get(0).pixelToBytes());
            partsSettingsBean.setLongPicData(pixelBeanList.get(0).pixelToBytes());
          }else if (i ==1){
            partsSettingsBean.setSinglePicData(pixelBeanList.get(1).pixelToBytes());
            partsSettingsBean.setLongPicData(pixelBeanList.get(1).pixelToBytes());
          }else {
            partsSettingsBean.setSinglePicData(null);
            partsSettingsBean.setLongPicData(null);
          }
        }
        // The cursor is closed after the loop, and the updated beans are saved before being
        // returned.
        cursor.close();
        KeyConfigManager.getInstance().saveAllSettings(data);
        return data;
      }
    }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<List<PartsSettingsBean>>() {
          @Override public void accept(List<PartsSettingsBean> partsSettingsBeanList)
              throws Exception {
            // The list is replaced on the main thread, then the settings are requested again.
            settingsAdapter.setNewData(partsSettingsBeanList);
            CmdManager.requestPartsSettings();
          }
        });
  }

  private void addSettingsHeader() {
    View headerView =
        LayoutInflater.from(getContext()).inflate(R.layout.item_parts_settings_header, null);
    settingsAdapter.addHeaderView(headerView);
  }

  @Override public void onDestroy() {
    EventBusUtils.unregister(this);
    super.onDestroy();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessage(PacketHolder packetHolder) {
    // Applies the packet's size, payload and compression flag to the entry at selectedIndex; the
    // config bytes are then read back from the adapter, so the send uses the updated state.
    settingsAdapter.updateConfig(selectedIndex, packetHolder.getSize(), packetHolder.getPayload(),
        packetHolder.isCompressed());

    KeyConfigManager.getInstance()
        .sendKeyConfig(selectedIndex, packetHolder.getPayload(), settingsAdapter.getConfigBytes(), packetHolder.isLast());
    List<PartsSettingsBean> data = settingsAdapter.getData();
    // Every packet saves the whole list, not only the changed entry.
    KeyConfigManager.getInstance().saveAllSettings(data);
  }

  @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
  public void onMessage(KeyConfigSavedEvent marker) {
    LogUtil.e("收到数据===================");
    loadSavedSettings();
  }

}
