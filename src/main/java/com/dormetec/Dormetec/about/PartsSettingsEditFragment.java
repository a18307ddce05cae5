/*
 * Edits one key action as a list whose first row is a picture entry, followed by nine click-type
 * rows, with a switch and a selected row. The parent screen sets the pixel data, switch state and
 * starting position before the fragment loads, and standardLoad builds the adapter from them. Each
 * row click, switch change or incoming cloud picture becomes a PacketHolder with the switch state,
 * selected position, picture bytes and a boolean that is false for list events and true for a
 * cloud picture, posted on EventBus. The close button and the status callback refuse to leave
 * while row 0 is selected and no picture is set.
 */
package com.dormetec.Dormetec.about;

import android.graphics.Rect;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.parts.PartsEditItem;
import com.dormetec.Dormetec.adapter.parts.PartsSettingsEditAdapter;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.event.cloud.CloudPixelHolder;
import com.dormetec.Dormetec.event.parts.PacketHolder;
import com.dormetec.Dormetec.animation.editor.PageNavigator;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.listener.Refreshable;
import com.dormetec.Dormetec.view.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_parts_settings_edit)
public class PartsSettingsEditFragment extends BaseFragment {
   @ViewInject(R.id.recyclerView) RecyclerView recyclerView;

  private PartsSettingsEditAdapter settingsAdapter;

  /**
   * Raw picture bytes from the parent; standardLoad turns them into a PixelBean for the adapter,
   * or passes null when none were set.
   */
  private byte[] pixelData;

  public void setAllChecked(boolean allChecked) {
    this.allChecked = allChecked;
  }

  /**
   * Switch state, seeded by setAllChecked before load and overwritten whenever the adapter reports
   * a switch change.
   */
  private boolean allChecked;

  /**
   * Becomes true when setPixelData gets non-null bytes or a cloud picture event arrives; a later
   * setPixelData(null) does not clear it.
   */
  private boolean hasPixelData;

  public void setPixelData(byte[] pixelData) {
    this.pixelData = pixelData;
    if (this.pixelData != null){
      hasPixelData = true;
    }
  }

  /**
   * Must be called before standardLoad, which selects and scrolls to this position; row clicks
   * update it afterwards.
   */
  public void setPosition(int position) {
    this.position = position;
  }

  /**
   * Adapter position of the selected row; with the picture entry at index 0, the click-type rows
   * occupy positions 1 to 9.
   */
  private int position;

  @Override protected void standardLoad() {
    EventBusUtils.registerIfNeeded(this);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

    // Nine click types, one row each, in this order; each row's final position is its index here
    // plus one.
    int[] titleIds =
       new int[] { R.string.parts_singleclick, R.string.parts_doubleclick, R.string.parts_lclk,
                   R.string.parts_llclk, R.string.parts_lonclk, R.string.parts_lffclk,
                   R.string.parts_rclk, R.string.parts_rrclk, R.string.parts_ronclk };
    List<PartsEditItem> itemList = new ArrayList<>();

    for (int i = 0; i < titleIds.length; i++) {
      PartsEditItem partsEditItem = new PartsEditItem();
      int titleId = titleIds[i];
      partsEditItem.setTitle(getString(titleId));
      itemList.add(partsEditItem);
    }

    // picture entry at the top of the list
    PartsEditItem partsEditItem = new PartsEditItem();
    partsEditItem.setItemType(1);
    // Inserting at index 0 after the loop puts the picture entry (item type 1) first, so the
    // titled rows shift down; for example the double-click row ends up at position 2.
    itemList.add(0, partsEditItem);
    LogUtil.e("standardLoad  aaaa ====   "+ pixelData);
    settingsAdapter = new PartsSettingsEditAdapter(itemList,
        pixelData == null?null: PixelBean.initWithCloudData(pixelData));

    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
          @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int itemPosition = parent.getChildAdapterPosition(view);
        // Every row, the first included, gets the same 1 dp top gap converted to pixels.
        int top = DensityUtil2.dp2px(GlobalApplication.getInstance(), 1);
        outRect.top = top;
      }
    });
    // Switch state and selection are pushed to the adapter around setAdapter, and scrollToPosition
    // then brings the selected row into view.
    settingsAdapter.setSwitchChecked(allChecked);
    recyclerView.setAdapter(settingsAdapter);
    settingsAdapter.setSelectedPosition(position);

    recyclerView.scrollToPosition(position);
  }

  /**
   * settingsAdapter must already exist here, so attaching listeners depends on standardLoad having
   * run first.
   */
  @Override protected void lazyLoad() {
    settingsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the add-picture child view opens the gallery; taps on other child views do nothing.
        if (view.getId() == R.id.iv_add) {
          PageNavigator create = PageNavigator.create();
          create.withGalleryType(GalleryEnum.OTHER_NORMAL_GALLERY);
          create.openGallery(itb);
        }
      }
    });

    settingsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        settingsAdapter.setSelectedPosition(position);
        // The qualified this is needed because the callback parameter shadows the field; the close
        // checks in returnLoad read this field.
        PartsSettingsEditFragment.this.position = position;
        EventBusUtils.post(
            new PacketHolder(allChecked, position, settingsAdapter.getPixelBytes(), false));
      }
    });

    settingsAdapter.setListener(new PartsSettingsEditAdapter.OnSwitchChangeListener() {
      @Override public void onSwitchChanged(int position, boolean checked) {
        allChecked = checked;
        // A switch change posts the adapter's current selection, not the position of the row that
        // holds the switch.
        EventBusUtils.post(
            new PacketHolder(allChecked, settingsAdapter.getSelectedPosition(), settingsAdapter.getPixelBytes(),false));
      }
    });
  }

  @Override protected void returnLoad(boolean saveStatus) {
    itb.setTitleBarVisibility(View.VISIBLE);
    itb.setTitle(getString(R.string.title_free_part));
    itb.setBottomBarVisibility(View.GONE);
    itb.setCloseListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Leaving is refused with a toast only when the picture row (position 0) is selected and
        // no picture is known; any other state runs the back step.
        if (!hasPixelData && position == 0){
          ToastUtil.showToastText(getString(R.string.new_gallery_set_pic));
        }else {
          FragmentUtils.setBackEnabled(false);
        }
      }
    });
    itb.setStatus(new Refreshable() {
      @Override public void refresh() {
        // Same rule as the close button, so both exits apply one check.
        if (!hasPixelData && position == 0){
          ToastUtil.showToastText(getString(R.string.new_gallery_set_pic));
        }else {
          FragmentUtils.setBackEnabled(false);
        }
      }
    });
  }

  @Override public void onDestroy() {
    EventBusUtils.unregister(this);
    // Clearing the status callback stops the host from calling into this destroyed fragment.
    itb.setStatus(null);
    super.onDestroy();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessage(CloudPixelHolder cloudPixelHolder) {
    PixelBean data = cloudPixelHolder.pixelBean;
    // A holder without a PixelBean is ignored; otherwise the picture row is selected and the new
    // bytes are posted with the final flag set to true.
    if (data != null) {
      hasPixelData = true;
      settingsAdapter.setPixelBean(data);
      settingsAdapter.setSelectedPosition(0);
      EventBusUtils.post(new PacketHolder(allChecked,0, cloudPixelHolder.pixelBean.pixelToBytes(),true));
    }
  }
}
