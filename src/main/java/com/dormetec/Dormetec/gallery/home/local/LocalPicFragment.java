/*
 * Shows the locally saved pixel pictures in a grid and lets the user open, edit, rename, delete,
 * upload or re-file them. standardLoad registers the fragment on EventBus and fills the grid from
 * the LOCAL_PIC store, and a PositionHolder event with position 0 repeats that load. Taps go to
 * GalleryModel.dispatchGalleryClick. A long press in the home gallery builds a TimeBoxDialog whose
 * entries depend on the user's vendor and manager flags. Rename, delete and upload find items by
 * grid position in pixelList, the list the adapter was built from, and onDestroy undoes the
 * EventBus registration.
 */
package com.dormetec.Dormetec.gallery.home.local;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.cloudOld.CloudGalleryListAdapter;
import com.dormetec.Dormetec.animation.editor.PageNavigator;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.enums.GallerySystemEnum;
import com.dormetec.Dormetec.enums.design.DesignFromEnum;
import com.dormetec.Dormetec.event.gallery.GalleryNoOp;
import com.dormetec.Dormetec.event.gallery.GallerySystemHolder;
import com.dormetec.Dormetec.event.gallery.PixelWrapper;
import com.dormetec.Dormetec.event.gallery.PositionHolder;
import com.dormetec.Dormetec.palette.GalleryBaseFragment;
import com.dormetec.Dormetec.utils.DbUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.HotModel;
import com.dormetec.Dormetec.view.fragment.designNew.model.DesignModel;
import com.dormetec.Dormetec.view.fragment.gallery.model.GalleryModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.gallery_fragment)
public class LocalPicFragment extends GalleryBaseFragment {

  @ViewInject(R.id.gridView)
  GridView gridView;
  private CloudGalleryListAdapter adapter;
  /**
   * Same list instance that is passed to the adapter's constructor. Rename, delete and upload
   * index into it with the grid position, so it has to match what the grid shows.
   */
  private List<PixelBean> pixelList;

  /**
   * Tap handler that passes the tapped bean, this fragment's galleryType and itb to GalleryModel,
   * which decides what a click does.
   */
  AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      PixelBean item = adapter.getItem(position);
      GalleryModel.dispatchGalleryClick(item, galleryType, itb);
    }
  };

  // Removes the item from the local list and stores it again under the given system gallery.
  private void moveToGallery(final int position, GallerySystemEnum gallerySystemEnum) {
    PixelBean item = adapter.getItem(position);
    // The row leaves the adapter's list only when the delete stream emits, on the main thread,
    // using the position captured at long-press time.
    GalleryModel.deleteBeanById(item.get_id()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
      @Override
      public void accept(Boolean aBoolean) throws Exception {
        adapter.getPixelList().remove(position);
        adapter.notifyDataSetChanged();
      }
    });
    // The same bean object is retagged with the target gallery's enum ordinal and its id is zeroed
    // before saveRecord, so it no longer carries the id of the row being deleted.
    item.setTag(gallerySystemEnum.ordinal());
    item.set_id(0);
    DbUtils.saveRecord("dibot_db", 20, item);
    // Tells EventBus subscribers which system gallery received the item.
    EventBus.getDefault().post(new GallerySystemHolder(gallerySystemEnum));
  }

  /**
   * Adds five entries that each call moveToGallery for the same position with a different system
   * gallery. The long-press handler adds them only for managers.
   */
  private void addMoveOptions(final int position, TimeBoxDialog dialog) {
    dialog.addItem("移到收藏", "", new TimeBoxDialog.OnItemClickListener() {
      @Override public void onClick(int index) {
        moveToGallery(position, GallerySystemEnum.GALLERY_POPULAR);
      }
    });
    dialog.addItem("移到旗子", "", new TimeBoxDialog.OnItemClickListener() {
      @Override public void onClick(int index) {
        moveToGallery(position, GallerySystemEnum.GALLERY_FLAGS);
      }
    });
    dialog.addItem("移到数字", "", new TimeBoxDialog.OnItemClickListener() {
      @Override public void onClick(int index) {
        moveToGallery(position, GallerySystemEnum.GALLERY_NOLETTER);
      }
    });
    dialog.addItem("移到表情", "", new TimeBoxDialog.OnItemClickListener() {
      @Override public void onClick(int index) {
        moveToGallery(position, GallerySystemEnum.GALLERY_EXPRESSION);
      }
    });
    dialog.addItem("移到节日", "", new TimeBoxDialog.OnItemClickListener() {
      @Override public void onClick(int index) {
        moveToGallery(position, GallerySystemEnum.GALLERY_HOLIDAY);
      }
    });

  }

  /**
   * Adds the edit, rename, delete and upload entries that every home-gallery long press gets, in
   * that order, all bound to the pressed position.
   */
  private void addPixelOptions(final int position, TimeBoxDialog dialog) {
    dialog.addItem(getString(R.string.gallery_op_edit),
        "", new TimeBoxDialog.OnItemClickListener() {
          @Override public void onClick(int index) {
            PixelBean pixelBean = adapter.getItem(position);
            // The sticky post keeps the wrapped bean stored on EventBus, so the design page opened
            // next still receives it when it registers later.
            EventBus.getDefault().postSticky(new PixelWrapper(pixelBean));
            PageNavigator navigator = PageNavigator.create();
            navigator.withDesignFrom(DesignFromEnum.FROM_GALLERY_EDIT);
            navigator.openDesign(itb);
          }
        }).addItem(getString(R.string.gallery_op_rename),
        "", new TimeBoxDialog.OnItemClickListener() {
          @Override public void onClick(int index) {
            renamePixel(pixelList, position);
          }
        }).addItem(getString(R.string.gallery_op_delete),
        "", new TimeBoxDialog.OnItemClickListener() {
          @Override public void onClick(int index) {
            // The id is read before remove(position), because after removal that index points at
            // the next item. The grid refreshes at once and the database delete runs with its
            // result ignored.
            int id = pixelList.get(position).get_id();
            pixelList.remove(position);
            adapter.notifyDataSetChanged();
            GalleryModel.deleteBeanById(id).subscribe();
          }
        }).addItem(getString(R.string.gallery_op_upload),
        "", new TimeBoxDialog.OnItemClickListener() {
          @Override public void onClick(int index) {
            // Upload runs only when the app's test-account flag is on, and the bean's type is set
            // to 0 before it is uploaded under its current name. Otherwise the not_test_user
            // message is shown.
            if (GlobalApplication.getInstance().getTestAccountEnabled()) {
              PixelBean pixelBean = pixelList.get(position);
              pixelBean.setType(0);
              pixelBean.uploadToServer(getActivity(), pixelBean.getName(), 0);
            }else {
              showMessageDialog();
            }
          }
        });
  }

  /**
   * One-button notice with the not_test_user text. The OK handler is empty.
   */
  private void showMessageDialog() {
    new TimeBoxDialog(getContext()).builder()
        .setMsg(getContext().getString(R.string.not_test_user))
        .setPositiveButton(getContext().getString(R.string.ok), new View.OnClickListener() {
          @Override
          public void onClick(View v) {

          }
        }).show();
  }

  /**
   * Vendor-only entry that gives the pressed bean to the HotModel singleton and then posts
   * GalleryNoOp.
   */
  private void addHotOption(final int position, TimeBoxDialog dialog) {
    dialog.addItem(getString(R.string10.local_pic_fragment_item), "FE0000", new TimeBoxDialog.OnItemClickListener() {
      @Override public void onClick(int index) {
        PixelBean bean = adapter.getPixelList().get(position);
        HotModel.getInstance().addPixel(bean);
        EventBus.getDefault().post(new GalleryNoOp());
      }
    });
  }

  AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
    @Override public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
      // Outside the home gallery the press is not consumed (false is returned) and no menu is
      // built.
      if (galleryType != GalleryEnum.HOME_GALLERY){
        return false;
      }
      TimeBoxDialog dialog = new TimeBoxDialog(getContext()).builder().setCancelable(true)
          .setCanceledOnTouchOutside(true).setEdit(false);

      // Entries appear in call order: the hot entry for vendors, the five move entries for
      // managers, then the four pixel operations for everyone. A user with both flags sees ten
      // entries.
      if (GlobalApplication.getInstance().getUserInfo().isVendorFlag()) {
        addHotOption(position, dialog);
      }
      if (GlobalApplication.getInstance().getUserInfo().getManagerFlag()){
        addMoveOptions(position, dialog);
      }
      addPixelOptions(position, dialog);
      dialog.show();
      return true;
    }
  };


  @Subscribe(threadMode = ThreadMode.MAIN)
  public void OnMessageEvent(final PositionHolder event) {
    LogUtils.logDebug("          RefreshEvent  " + event.position);
    // Only position 0 triggers a reload, and pixelList is cleared first. If the reload returns an
    // empty list, no new adapter is set and the grid keeps its previous one.
    if (event.position == 0) {
      if (pixelList != null){
        pixelList.clear();
      }
      GalleryModel.loadGalleryList(GalleryModel.GalleryDBType.LOCAL_PIC).subscribe(new io.reactivex.functions.Consumer<List<PixelBean>>() {
        @Override
        public void accept(List<PixelBean> list) throws Exception {
          if (list.size() > 0) {
            pixelList = list;
            adapter = new CloudGalleryListAdapter(list);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(itemClickListener);
            gridView.setOnItemLongClickListener(itemLongClickListener);
          }
        }
      });
    }
  }

  /**
   * Prompts for a new name in an editable dialog. Empty input returns early, so the name is
   * unchanged and nothing is saved.
   */
  public void renamePixel(final List<PixelBean> list, final int position) {
    final PixelBean pixelBean = list.get(position);
    final TimeBoxDialog dialog = new TimeBoxDialog(getActivity());
    dialog
        .builder()
        .setCancelable(true)
        .setCanceledOnTouchOutside(false)
        .setEdit(true)
        .setMsg(getString(R.string.plan_dialog_name))
        .setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            final String edittext = dialog.getEditText();
            if (TextUtils.isEmpty(edittext)) {
              return;
            }
            // The name is set on the in-memory bean before the clash check, and the previous
            // name is restored when the check rejects it.
            final String oldName = pixelBean.getName();
            pixelBean.setName(edittext);
            // A result of -1 counts as no clash: the bean is saved and the adapter reloads the
            // LOCAL_PIC store. Any other value restores the old name and shows the
            // cloud_exist_name toast.
            DesignModel.checkNameFromDb(pixelBean).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
              @Override
              public void accept(Integer integer) throws Exception {
                if (integer == -1) {
                  GalleryModel.saveBeanToDb(pixelBean).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                      adapter.loadFromDb(GalleryModel.GalleryDBType.LOCAL_PIC);
                    }
                  });
                } else {
                  pixelBean.setName(oldName);
                  ToastUtil.showToastText(getString(R.string.cloud_exist_name));
                }
              }
            });
            dialog.setCancelable(true);
          }
        })
        .setNegativeButton(getString(R.string.cancel), null)
        .show();
  }

  @Override
  public void onDestroy() {
    // Undoes the registration made in standardLoad, and empties the adapter's list if a load ever
    // created an adapter.
    EventBus.getDefault().unregister(this);
    if (adapter != null){
      adapter.clearPixelList();
    }
    super.onDestroy();
  }

  @Override
  protected void lazyLoad() {
  }

  @Override
  protected void returnLoad(boolean isHidden) {
    if (galleryType == null) {
      return;
    }
  }

  @Override
  protected void standardLoad() {
    // This registration is what lets PositionHolder events reach OnMessageEvent. The adapter and
    // both grid listeners are attached only when the loaded list has at least one item.
    EventBus.getDefault().register(this);
    GalleryModel.loadGalleryList(GalleryModel.GalleryDBType.LOCAL_PIC).subscribe(new io.reactivex.functions.Consumer<List<PixelBean>>() {
      @Override
      public void accept(List<PixelBean> list) throws Exception {
        if (list.size() > 0) {
          pixelList = list;
          adapter = new CloudGalleryListAdapter(list);
          gridView.setAdapter(adapter);
          gridView.setOnItemClickListener(itemClickListener);
          gridView.setOnItemLongClickListener(itemLongClickListener);
        }
      }
    });
  }
}
