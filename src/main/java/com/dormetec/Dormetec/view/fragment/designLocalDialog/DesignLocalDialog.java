/*
 * Shows a dialog fragment that lists locally stored pixel items in a paged grid and lets the user
 * pick one, start a new one, or rename, copy or delete one. Every list update goes through
 * loadPixels. A first load, a refresh or a finished copy replaces the adapter data, and a
 * load-more request appends a page. A tap loads the full PixelBean, transforms it, reports it
 * through the IDesignTempDialog callback and dismisses the dialog. A long press loads the bean and
 * opens a menu whose choice goes to the rename, copy or delete helpers. The adapter and all list
 * listeners are registered only in initView, so they run only after the adapter exists.
 */
package com.dormetec.Dormetec.view.fragment.designLocalDialog;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.ToastUtil;

import com.dormetec.Dormetec.event.GalleryEvent;

import com.dormetec.Dormetec.event.loading.LoadingEvent;

import com.dormetec.Dormetec.controller.LedModel;

import com.dormetec.Dormetec.utils.PixelRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.view.base.BaseDialogFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.dialog.MultiDialog;
import com.dormetec.Dormetec.view.fragment.cloudV2.me.model.CloudLocalModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudItemDecoration;
import com.dormetec.Dormetec.view.fragment.designNew.model.DesignModel;
import com.dormetec.Dormetec.view.fragment.gallery.model.GalleryModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The xUtils ContentView annotation names the layout, and each ViewInject field below is matched
 * to a view of that layout by its id.
 */
@ContentView(R.layout.dialog_design_local)
public class DesignLocalDialog extends BaseDialogFragment {

  /**
   * Host-side hooks: onAddClicked comes from the add button and onPixelSelected from a tapped
   * item, and in both cases the dialog dismisses itself right after the call.
   */
  public interface IDesignTempDialog {
    void onAddClicked();

    void onPixelSelected(PixelBean pixelBean);
  }

  /**
   * Optional, because every use is null-checked; a dialog shown without setTempDialogCallback
   * still dismisses on tap or add, but reports nothing.
   */
  private IDesignTempDialog tempDialogCallback;
  private DesignLocalDialogAdapter adapter;
  @ViewInject(R.id.design_local_layout)
  ConstraintLayout design_local_layout;
  @ViewInject(R.id.design_temp_add)
  ImageView design_temp_add;
  @ViewInject(R.id.recycleView)
  RecyclerView recycleView;
  @ViewInject(R.id.mRefreshLayout)
  SwipeRefreshLayout mRefreshLayout;
  @ViewInject(R.id.root_view)
  ConstraintLayout root_view;
  private GridLayoutManager layoutManager;
  private String tag = this.getClass().getSimpleName();
  /**
   * Supplies both the paged list of local items and the full PixelBean behind a list item.
   */
  private CloudLocalModel model = new CloudLocalModel();
  /**
   * The adapter fires this when the user scrolls to the end; clear=false makes loadPixels append
   * the next page instead of replacing the list.
   */
  BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
    @Override
    public void onLoadMoreRequested() {
      LogUtils.logDebug(tag, "onLoadMoreRequested");
      loadPixels(false);
    }
  };

  /**
   * Deletes from the LED store or the gallery store, depending on the item type. The row is removed
   * from the adapter straight away, using the position captured at long-press time.
   */
  private void showDeleteDialog(final PixelBean item, final int position) {
    new TimeBoxDialog(getContext())
        .builder()
        .setMsg(getString(R.string.gallery_detail_delete_tips))
        .setNegativeButton("", null)
        .setPositiveButton("", new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (item.isLedType()) {
              // subscribe() with no consumer starts the store delete and ignores its result.
              LedModel.updateDbRecord(item.get_id()).subscribe();
            } else {
              GalleryModel.deleteBeanById(item.get_id()).subscribe();
            }

            adapter.remove(position);
          }
        })
        .show();
  }

  /**
   * Duplicates an item as a new local record. A loading event shows the spinner, the layers are
   * unpacked, the bean gets a copy name and its id is reset to 0 before saveToLocalById, and then
   * the spinner is hidden, a GalleryEvent is posted and the list reloads from the start.
   */
  private void copyPixelToLocal(final PixelBean item) {
    EventBusUtils.post(new LoadingEvent(true, ""));
    item
        .getLayerDBUnPackLayer(false)
        .flatMap(new Function() {
          @Override
          public Object apply(Object o) {
            item.setName(new PixelRepository().getCopyName(item.getName()));
            item.set_id(0);
            return item.saveToLocalById();
          }
        })
        .subscribe(new Consumer() {
          @Override
          public void accept(Object o) {
            PixelBean bean = (PixelBean) o;
            EventBusUtils.post(new LoadingEvent(false, ""));
            GalleryEvent.post();
            // The saved bean's data is released once the events are posted, and loadPixels(true)
            // then replaces the whole adapter list.
            bean.releaseData();
            loadPixels(true);
          }
        });
  }

  /**
   * Pull-to-refresh reloads from the first page; loadPixels(true) also stops the refresh spinner
   * once the data arrives.
   */
  SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
    @Override
    public void onRefresh() {
      loadPixels(true);
    }
  };

  /**
   * Custom footer for the adapter's load-more row; the three ids pick the child views shown while
   * loading, after a failed load, and once no more pages remain.
   */
  LoadMoreView loadMoreView  = new LoadMoreView() {
    @Override
    public int getLayoutId() {
      return R.layout.adapter_cloud_load_more;
    }

    @Override
    protected int getLoadingViewId() {
      return R.id.item_cloud_load_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
      return R.id.item_cloud_load_more_loading_fail;
    }

    @Override
    protected int getLoadEndViewId() {
      return R.id.item_cloud_load_more_loading_all_load;
    }
  };
  /**
   * A tap on an item's image or name, the child views registered in the adapter's convert, loads
   * the full bean, switches to the main thread, converts the bean with planetPixelTransform,
   * reports it and closes the dialog. The field is reached as DesignLocalDialog.this.adapter
   * because the callback parameter has the same name.
   */
  BaseQuickAdapter.OnItemChildClickListener itemChildClickListener  = new BaseQuickAdapter.OnItemChildClickListener() {
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
      model.loadPixelBean(DesignLocalDialog.this.adapter.getItem(position))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer() {
          @Override
          public void accept(Object o) {
            PixelBean pixelBean = (PixelBean) o;
            PixelBean pixel = pixelBean.planetPixelTransform();
            if (tempDialogCallback != null) {
              tempDialogCallback.onPixelSelected(pixel);
            }
            dismissAllowingStateLoss();
          }
        });
    }
  };

  /**
   * Loads the full bean and then builds a three-entry menu of rename, copy and delete. Returning
   * true marks the long press as consumed, so no plain click is handled for it.
   */
  BaseQuickAdapter.OnItemChildLongClickListener itemChildLongClickListener = new BaseQuickAdapter.OnItemChildLongClickListener() {
    @Override
    public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, final int position) {
      model.loadPixelBean(DesignLocalDialog.this.adapter.getItem(position))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer() {
          @Override
          public void accept(Object o) {
            final PixelBean pixelBean = (PixelBean) o;
            ArrayList options = new ArrayList();
            // The value given to setInfo is read back as info.info in the click handler below, so
            // the codes 0, 1 and 2 must stay in step with its if chain.
            options.add(new MultiDialog.MultiSelectInfo(0, getString(R.string.common_rename), false).setInfo(0));
            options.add(new MultiDialog.MultiSelectInfo(0, getString(R.string.cloud_common_copy), false).setInfo(1));
            options.add(new MultiDialog.MultiSelectInfo(0, getString(R.string.common_delete), false).setInfo(2));

            MultiDialog.Builder builder = new MultiDialog.Builder(getActivity()).setShow5Lcd(false);
            Iterator   iterator = options.iterator();
              while (iterator.hasNext()) {
                MultiDialog.MultiSelectInfo info = (MultiDialog.MultiSelectInfo) iterator.next();
                // Each entry's listener captures its own info, so the tapped entry's code picks
                // the action; a code other than 0, 1 or 2 does nothing.
                builder.addItem(new MultiDialog.Builder.Item(info.icon, info.str, info.color, new MultiDialog.Builder.Item.itemClickListener() {
                  @Override
                  public void onClick() {
                    int   code = info.info;
                    if (code == 0) {
                      showRenameDialog(pixelBean, position);
                    } else if (code == 1) {
                      copyPixelToLocal(pixelBean);
                    } else if (code == 2) {
                      showDeleteDialog(pixelBean, position);
                    }


                  }
                }));
            }
              builder.build().show();
          }

        });
      return true;
    }
  };

  /**
   * clear=true replaces the data and stops the refresh spinner, and clear=false appends a page.
   */
  private void loadPixels(final boolean clear) {
    model.loadLocalItems(clear, false)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new Consumer() {
        @Override
        public void accept(Object o) {
          List items = (List) o;
          if (clear) {
            adapter.setNewData(items);
            mRefreshLayout.setRefreshing(false);
          } else {
            adapter.addData(items);
          }

          // An empty page ends paging through loadMoreEnd(true), which hides the end footer, while
          // any non-empty page re-arms paging through loadMoreComplete. For example, a 12-item
          // page followed by a 0-item page leaves 12 rows and no further load-more requests.
          if (items.size() == 0) {
            adapter.loadMoreEnd(true);
          } else {
            adapter.loadMoreComplete();
          }


        }
      });
  }


  /**
   * Handles the rename confirm button; an empty edit text does nothing.
   */
  class RenameConfirmListener implements View.OnClickListener {
    final TimeBoxDialog   dialog;
    final PixelBean item;
    final int position;

    RenameConfirmListener(TimeBoxDialog timeBoxDialog, PixelBean pixelBean, int position) {
      this.dialog = timeBoxDialog;
      this.item = pixelBean;
      this.position = position;
    }

    @Override
    @SuppressLint("CheckResult")
    public void onClick(View view) {
      String   editText = this.dialog.getEditText();
      if (!TextUtils.isEmpty(editText)) {
        final String oldName = this.item.getName();
        // The new name is set first because checkNameFromDb receives the bean itself; oldName
        // keeps the previous value so it can be restored on a clash.
        this.item.setName(editText);
        DesignModel.checkNameFromDb(this.item).subscribe(new Consumer() {
          @Override
          public void accept(Object o) {
            Integer t = (Integer) o;
            // Only -1 counts as a free name: the bean is saved and the captured adapter row shows
            // the new name. Any other result restores oldName and shows the already-exists toast.
            if (t.intValue() == -1) {
              GalleryModel.saveBeanToDb(RenameConfirmListener.this.item)
                .subscribe(new Consumer() {
                  @Override
                  public void accept(Object or) {
                    DesignLocalDialog.this.adapter.setItemName(RenameConfirmListener.this.item.getName(), RenameConfirmListener.this.position);
                  }
                });
              return;
            }
            RenameConfirmListener.this.item.setName(oldName);
            ToastUtil.showToast(DesignLocalDialog.this.getString(R.string.tips_temp_already));
          }
        });
        // Runs as soon as the name check is subscribed, without waiting for its result.
        RenameConfirmListener.this.dialog.setCancelable(true);
      }
    }
  }

  /**
   * Cancel leaves the bean and the list unchanged and only calls setCancelable(true) on the
   * dialog.
   */
  class RenameCancelListener implements View.OnClickListener {
    final TimeBoxDialog dialog;

    RenameCancelListener(TimeBoxDialog timeBoxDialog) {
      this.dialog = timeBoxDialog;
    }

    @Override
    public void onClick(View v) {
      this.dialog.setCancelable(true);
    }
  }
  /**
   * The dialog object is created before the builder chain so both button listeners can hold it,
   * and the confirm listener can read the edited text. It is prefilled with the current name, and
   * a touch outside does not close it.
   */
  public void showRenameDialog(final PixelBean item, final int position) {
    TimeBoxDialog dialog = new TimeBoxDialog(getActivity());
    dialog.builder()
      .setCancelable(true)
      .setCanceledOnTouchOutside(false)
      .setEditText(item.getName())
      .setEdit(true)
      .setMsg(getString(R.string.dialog_modify_name))
      .setPositiveButton(getString(R.string.sync_dialog_ok), new RenameConfirmListener(dialog, item, position))
      .setNegativeButton(getString(R.string.cloud_art_show_dialog_cancel), new RenameCancelListener(dialog))
      .show();
  }

  /**
   * The callback is read only when the user taps, so it can be set at any point before then.
   */
  public void setTempDialogCallback(IDesignTempDialog l) {
    tempDialogCallback = l;
  }

  /**
   * Must run before any list listener fires, since every listener works on the adapter and the
   * layoutManager created here.
   */
  @Override
  protected void initView() {
    if (CommonUtil.isTablet(getActivity())) {
      ConstraintLayout.LayoutParams layoutParams =
        (ConstraintLayout.LayoutParams) design_local_layout.getLayoutParams();
      // Tablets get a fixed panel width of 555dp in landscape or 445dp in portrait, converted to
      // pixels; phones keep the width from the layout.
      layoutParams.width = DensityUtil2.dp2px(getActivity(), WindowUtil.isLandscape() ? 555.0f : 445.0f);
      design_local_layout.setLayoutParams(layoutParams);
    }

    adapter = new DesignLocalDialogAdapter();
    recycleView.setAdapter(adapter);
    // Column count: 3 on phones, and on tablets 4 in portrait and 5 in landscape.
    int   size=3;
    if (CommonUtil.isTablet(getActivity())) {
      size = WindowUtil.isLandscape() ?5:4;
    }

    layoutManager = new GridLayoutManager(getActivity(), size);
    recycleView.setLayoutManager(layoutManager);
    recycleView.addItemDecoration(new CloudItemDecoration());
    mRefreshLayout.setOnRefreshListener(refreshListener);
    mRefreshLayout.setEnabled(true);
    mRefreshLayout.setColorSchemeResources(
      R.color.wifi_channel_five_lcd_store_fragment_color_scheme_resources,
      R.color.wifi_channel_five_lcd_store_fragment_color_scheme_resources_2,
      R.color.wifi_channel_five_lcd_store_fragment_color_scheme_resources_3);
    adapter.bindToRecyclerView(recycleView);
    adapter.setOnLoadMoreListener(loadMoreListener, recycleView);
    // Asks the adapter not to request more pages while the loaded rows do not fill the list.
    adapter.disableLoadMoreIfNotFullPage();
    adapter.setLoadMoreView(loadMoreView);
    adapter.setOnItemChildClickListener(itemChildClickListener);
    adapter.setOnItemChildLongClickListener(itemChildLongClickListener);
    // The add button hands control back to the host and closes the dialog without touching the
    // list.
    design_temp_add.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (tempDialogCallback != null) {
          tempDialogCallback.onAddClicked();
        }

        dismissAllowingStateLoss();
      }
    });
    // The first load uses clear=true, which sets the data and the paging state from scratch.
    loadPixels(true);
  }

  /**
   * Only on tablets, applies the same width and column rules as initView after a configuration
   * change; phones keep 3 columns. It uses layoutManager, so initView must have run first.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    if (CommonUtil.isTablet(getContext())) {
      ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) design_local_layout.getLayoutParams();
      layoutParams.width =  DensityUtil2.dp2px(getActivity(), WindowUtil.isLandscape() ? 555.0f : 445.0f);
      design_local_layout.setLayoutParams(layoutParams);
      layoutManager.setSpanCount(WindowUtil.isLandscape()?5:4);
    }
    super.onConfigurationChanged(newConfig);
  }

  /**
   * Releases every tracked image view and empties the data; clearData goes through setNewData,
   * whose releaseViews then finds the set already empty. Clearing the recycled view pool drops the
   * cached holders of this view tree.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    LogUtils.logDebug(tag, "onDestroyView ");
    if (this.adapter != null) {
      this.adapter.releaseViews();
      this.adapter.clearData();
      this.recycleView.getRecycledViewPool().clear();
    }
  }
}
