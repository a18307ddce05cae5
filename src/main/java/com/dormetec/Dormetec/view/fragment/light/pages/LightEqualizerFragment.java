/*
 * Shows the light equalizer entries in a four-column grid. The first presetCount entries are
 * fixed, and the entries after them are user-added patterns that are kept per device address in
 * the LightEqBean table as one JSON list. loadFromDatabase fills the list: it adds blank slots for
 * the saved custom count, then reads the list on an IO thread and writes it into those slots on
 * the main thread. Adding an entry (from a ByteArrayHolder event) and deleting one (after a
 * long-press) each update the count stored in DevicePrefs and rewrite the saved row. Selecting an
 * entry checks it in the adapter and sends its position through LightModeController.
 */
package com.dormetec.Dormetec.view.fragment.light.pages;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.graphics.Rect;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.light.LightEqualizerAdapter;
import com.dormetec.Dormetec.bluetooth.DeviceManager;
import com.dormetec.Dormetec.bean.light.LightEqBean;
import com.dormetec.Dormetec.bean.light.LightEqBean_Table;
import com.dormetec.Dormetec.bean.light.LightEqualizerItem;
import com.dormetec.Dormetec.event.payload.ByteArrayHolder;
import com.dormetec.Dormetec.event.payload.ReloadEqualizerEvent;
import com.dormetec.Dormetec.event.payload.ShowTipEvent;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.DevicePrefs;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.light.channel.LightMakeImageFragment;
import com.dormetec.Dormetec.view.fragment.light.upload.LightModeController;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout0c.fragment_light_equalizer)
public class LightEqualizerFragment extends BaseFragment {
  @ViewInject(R.id.equalizer_recycler_view) RecyclerView recyclerView;
  @ViewInject(R.id.open_button) Button openButton;

  private LightEqualizerAdapter adapter;
  /**
   * Count of fixed leading entries. Long-press ignores positions below this, saved data starts at
   * this index, and serialization skips this many. confirmDelete uses a literal 12 that must stay
   * equal to it.
   */
  private int presetCount = 12;

  @Override protected void standardLoad() {
    EventBusUtils.registerIfNeeded(this);
    // The button that opens the image maker is shown only in the PixooArch UI mode. Otherwise it
    // stays as the layout defines it.
    if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.PixooArch) {
      openButton.setVisibility(View.VISIBLE);
    }
    adapter = new LightEqualizerAdapter();
    GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
    setupItemDecoration();
    recyclerView.setLayoutManager(gridLayoutManager);
    recyclerView.setAdapter(adapter);
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectItem(position);
      }
    });
    adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
      @Override public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Only custom entries can be deleted. With 12 presets, a long-press on position 11 is
        // consumed and does nothing, while position 12 opens the delete prompt. Returning true in
        // both cases stops a plain click from also firing.
        if (position > presetCount - 1) {
          confirmDelete(position);
        }
        return true;
      }
    });
    loadFromDatabase();
    // The blank slots are added synchronously in loadFromDatabase, so they count here even though
    // their contents arrive later. Example: 12 presets plus 3 saved slots give a size of 15, so a
    // stored index of 14 is checked and an index of 15 is skipped.
    if (adapter.getData().size() >
        LightModeController.getInstance().getEffectSetting().getEqualizerIndex()) {
      adapter.getData()
          .get(LightModeController.getInstance().getEffectSetting().getEqualizerIndex())
          .setCheck(true);
    }
  }

  private void selectItem(int position) {
    // Clears every check first so that only one entry is shown selected. notifyDataSetChanged
    // redraws the whole grid, because both the old and the new checked cells change.
    adapter.uncheckAll();
    adapter.getData().get(position).setCheck(true);
    adapter.notifyDataSetChanged();
    // The adapter position itself is the value sent, so preset and custom entries share one index
    // space.
    LightModeController.getInstance().updateEffectAndSend(position);
  }

  @Event(R.id.open_button) private void onClick(View view) {
    itb.addFragment(newInstance(itb, LightMakeImageFragment.class));
  }

  public void setupItemDecoration() {
    //判断是否需要添加
    if (recyclerView.getItemDecorationCount() > 0) {//已添加过则不再添加
      return;
    }
    //开始添加
    RecyclerView.ItemDecoration dividerItemDecoration = new RecyclerView.ItemDecoration() {
      // Sets horizontal insets by column (p % 4): column 0 gets 30dp left and 0 right, column 1
      // gets 20/10, column 2 gets 10/20, column 3 gets 0/30. Each cell loses 30dp in total, so the
      // four columns keep equal widths. Every cell also gets 10dp above and below.
      @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
          RecyclerView.State state) {
        int p = parent.getChildLayoutPosition(view);
        int extraHPadding = DensityUtil2.dp2px(GlobalApplication.getInstance(), 30.0f);
        int extraWPadding = DensityUtil2.dp2px(GlobalApplication.getInstance(), 10.0f);
        int lWPadding = DensityUtil2.dp2px(GlobalApplication.getInstance(), 20.0f);
        if (p % 4 == 0) {
          outRect.left = extraHPadding;
          outRect.right = 0;
        } else if ((p + 1) % 4 == 0) {
          outRect.right = extraHPadding;
          outRect.left = 0;
        } else if ((p - 1) % 4 == 0) {
          outRect.left = lWPadding;
          outRect.right = extraWPadding;
        } else if ((p + 2) % 4 == 0) {
          outRect.left = extraWPadding;
          outRect.right = lWPadding;
        }
        outRect.top = extraWPadding;
        outRect.bottom = extraWPadding;
      }
    };
    recyclerView.addItemDecoration(dividerItemDecoration);
  }

  public void loadFromDatabase() {
    // The preference holds the number of custom entries, not the total. Blanks are added first so
    // that setData below has positions to overwrite.
    int count = DevicePrefs.getSettingInt();
    for (int i = 0; i < count; i++) {
      adapter.addData(new LightEqualizerItem());
    }
    if (DeviceManager.getInstance().getCurrentDevice() == null) {
      return;
    }
    // If no row exists for the address, the filter ends the stream empty and the blanks stay as
    // they are. A parse or query error reaches the empty error consumer, so it is dropped
    // silently.
    io.reactivex.Observable.just(DeviceManager.getInstance().getCurrentDevice().getAddress())
        .filter(new Predicate<String>() {
          @Override public boolean test(String s) throws Exception {
            LightEqBean bean = SQLite.select()
                .from(LightEqBean.class)
                .where(LightEqBean_Table.address.eq(DeviceManager.getInstance().getCurrentDevice().getAddress()))
                .querySingle();
            return bean != null;
          }
        })
        .map(new Function<String, List<LightEqualizerItem>>() {
          @Override public List<LightEqualizerItem> apply(String s) throws Exception {
            List<LightEqualizerItem> list = new ArrayList<>();
            LightEqBean bean = SQLite.select()
                .from(LightEqBean.class)
                .where(LightEqBean_Table.address.eq(DeviceManager.getInstance().getCurrentDevice().getAddress()))
                .querySingle();
            list = JSON.parseArray(bean.getList(), LightEqualizerItem.class);
            return list;
          }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<List<LightEqualizerItem>>() {
          @Override public void accept(List<LightEqualizerItem> list) throws Exception {
            for (int i = 0; i < list.size(); i++) {
              // Saved entry i goes to position i + presetCount. For example, the first saved item
              // lands at 12, after the fixed entries.
              adapter.setData(i + presetCount, list.get(i));
            }
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(Throwable throwable) throws Exception {
          }
        });
  }

  public void confirmDelete(int position) {
    // Scrolls to the last item before asking. The entry removed on confirm is still the
    // long-pressed position.
    recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
    new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string10.light_equalizer_fragment_msg))
        .setPositiveButton("", new View.OnClickListener() {
          public void onClick(View v) {
            // Sends the entry's 1-based place among the custom entries. For example, position 12
            // sends 1 and position 14 sends 3.
            LightModeController.getInstance().sendBrightness(position - presetCount + 1);
            adapter.remove(position);
            // Stores the new custom count (total minus the 12 fixed entries), matching what
            // loadFromDatabase expects.
            DevicePrefs.saveSettingInt(adapter.getData().size() - 12);
            saveToDatabase();
          }
        }).setNegativeButton("", null).show();
  }

  @Override public void onDestroy() {
    // Unregisters before saving, so no event can change the list while the final save is taken.
    // The JSON is built synchronously inside saveToDatabase.
    EventBusUtils.unregister(this);
    saveToDatabase();
    super.onDestroy();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(ByteArrayHolder holder) {
    // Caps the grid at 32 entries in total. With 12 presets, 20 custom entries fit, and the 21st
    // only shows the message dialog.
    if (adapter.getData().size() + 1 > 32) {
      final TimeBoxDialog dialog = new TimeBoxDialog(getActivity());
      dialog.builder().setMsg(getString(R.string10.light_equalizer_fragment_msg_2)).setPositiveButton("", null).show();
    }
    else {
      adapter.addData(new LightEqualizerItem(false, holder.getBytes()));
      // Increments the stored custom count so the next loadFromDatabase adds one more blank slot.
      DevicePrefs.saveSettingInt(DevicePrefs.getSettingInt() + 1);
      recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
      // The new entry becomes the selection, and its position is sent to the device straight away.
      selectItem(adapter.getItemCount() - 1);
      saveToDatabase();
    }
  }

  private void saveToDatabase() {
    if (DeviceManager.getInstance().getCurrentDevice() == null) {
      return;
    }
    // The custom part of the list is serialized on the calling thread before going async. Later
    // edits to the adapter therefore do not change what this call writes.
    final String json = JSON.toJSONString(
        adapter.getData().subList(presetCount, adapter.getData().size()));
    io.reactivex.Observable.just(DeviceManager.getInstance().getCurrentDevice().getAddress())
        .map(new Function<String, LightEqBean>() {
          @Override public LightEqBean apply(String s) throws Exception {
            // Any existing row for the address is deleted and a fresh bean is saved. This leaves
            // at most one row per device from this method. Failures go to the empty error
            // consumer.
            LightEqBean bean = SQLite.select()
                .from(LightEqBean.class)
                .where(LightEqBean_Table.address.eq(s))
                .querySingle();
            if (bean != null) {
              bean.delete();
            }
            return new LightEqBean();
          }
        })
        .map(new Function<LightEqBean, Boolean>() {
          @Override public Boolean apply(LightEqBean bean) throws Exception {
            bean.setAddress(DeviceManager.getInstance().getCurrentDevice().getAddress());
            bean.setList(json);
            bean.save();
            return true;
          }
        })
        .subscribeOn(Schedulers.io())
        .subscribe(new Consumer<Boolean>() {
          @Override public void accept(Boolean saved) throws Exception {
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(Throwable throwable) throws Exception {
          }
        });
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(ShowTipEvent event) {
    // Sets the title only while this page is the visible one, so a hidden page does not overwrite
    // another page's title.
    if (getUserVisibleHint()) {
      itb.setTitle(GlobalApplication.getInstance().getString(R.string10.light_equalizer_fragment_message));
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(ReloadEqualizerEvent event) {
    // Clears the adapter before reloading, since loadFromDatabase only appends blanks and does not
    // remove items.
    adapter.resetItems();
    loadFromDatabase();
  }

  @Override protected void lazyLoad() {
  }

  @Override protected void returnLoad(boolean isFirstLoad) {
  }
}
