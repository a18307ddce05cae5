/*
 * Shows the SYS_ANI pixel gallery in a grid once a system gallery has been set through
 * setGalleryType. standardLoad loads the list only after that setter has run, and it builds the
 * adapter even from an empty list. Taps go to GalleryModel.dispatchGalleryClick. For managers, a
 * long press opens a TimeBoxDialog to move the item into one of four system galleries, rename it
 * or delete it. Each action finds the bean by grid position in the adapter's list.
 */
package com.dormetec.Dormetec.gallery.home.system;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.cloudOld.CloudGalleryGridAdapter;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.enums.GallerySystemEnum;
import com.dormetec.Dormetec.event.gallery.GallerySystemHolder;
import com.dormetec.Dormetec.palette.GalleryBaseFragment;
import com.dormetec.Dormetec.utils.DbUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.designNew.model.DesignModel;
import com.dormetec.Dormetec.view.fragment.gallery.model.GalleryModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.gallery_system_fragment)
public class SystemGalleryFragment extends GalleryBaseFragment {

  @ViewInject(R.id09.gridView)
  GridView gridView;
  private CloudGalleryGridAdapter adapter;

  /**
   * Set by setGalleryType. In this class its value is read only as a null guard in standardLoad.
   */
  private GallerySystemEnum galleryType2;


  /**
   * Passes the tapped bean, the inherited galleryType and itb to GalleryModel, which decides what
   * the click does.
   */
  AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      PixelBean item = adapter.getItem(position);
      GalleryModel.dispatchGalleryClick(item, galleryType, itb);
    }
  };

  private void moveToGallery(final int position,final GallerySystemEnum gallerySystemEnum){
    final PixelBean bean = adapter.getItem(position);
    // The retag, zeroed id, save and GallerySystemHolder post all run inside map, so they happen
    // only after deleteBeanById emits and on the thread it emits on. The row is then removed from
    // the adapter's list on the main thread.
    GalleryModel.deleteBeanById(bean.get_id()).map(new Function<Boolean, Boolean>() {
      @Override public Boolean apply(Boolean aBoolean) throws Exception {
        bean.setTag(gallerySystemEnum.ordinal());
        bean.set_id(0);
        DbUtils.saveRecord("dibot_db", 20, bean);
        EventBus.getDefault().post(new GallerySystemHolder(gallerySystemEnum));
        return true;
      }
    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
      @Override public void accept(Boolean aBoolean) throws Exception {
        adapter.getPixelList().remove(position);
        adapter.notifyDataSetChanged();
      }
    });
  }

  AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
    @Override public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
      // Non-managers get no dialog, but true is still returned, so every long press is consumed.
      if (GlobalApplication.getInstance().getUserInfo().getManagerFlag()) {
          TimeBoxDialog dialog = new TimeBoxDialog(getContext()).builder();

          // Four move targets: popular, flags, no-letter and expression, with no holiday entry.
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
        dialog.addItem(getString(R.string.gallery_op_rename), "", new TimeBoxDialog.OnItemClickListener() {
          @Override public void onClick(int index) {
            renamePixel(adapter.getPixelList(), position);
          }
        });
        dialog.addItem(getString(R.string.gallery_op_delete), "", new TimeBoxDialog.OnItemClickListener() {
          @Override public void onClick(int index) {
            // The id is taken before remove(position) shifts the list. The grid updates
            // immediately and the database delete's result is ignored.
            int id = adapter.getPixelList().get(position).get_id();
            adapter.getPixelList().remove(position);
            adapter.notifyDataSetChanged();
            GalleryModel.deleteBeanById(id).subscribe();
          }
        });
        dialog.show();


      }
      return true;
    }
  };

  /**
   * Empty input is ignored. The new name is set before the clash check and reverted, with a toast,
   * when checkNameFromDb returns anything but -1.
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
            // The name is set on the bean before the clash check and put back if the check
            // rejects it.
            final String oldName = pixelBean.getName();
            pixelBean.setName(edittext);
            DesignModel.checkNameFromDb(pixelBean).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
              @Override
              public void accept(Integer integer) throws Exception {
                if (integer == -1) {
                  GalleryModel.saveBeanToDb(pixelBean).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                      // After a successful save, the whole SYS_ANI list is reloaded and replaces
                      // the adapter's list instead of updating only the renamed entry.
                      GalleryModel.loadGalleryList(GalleryModel.GalleryDBType.SYS_ANI).subscribe(new Consumer<List<PixelBean>>() {
                        @Override
                        public void accept(List<PixelBean> pixelBeans) throws Exception {
                          adapter.setPixelList(pixelBeans);
                        }
                      });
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

  public void setGalleryType(GallerySystemEnum galleryType) {
    this.galleryType2 = galleryType;
  }

  /**
   * Only defers to the base class. This fragment never registers on EventBus, so there is nothing
   * to unregister.
   */
  @Override
  public void onDestroy() {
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
    // If setGalleryType was never called, nothing is loaded and the grid gets no adapter or
    // listeners.
    if (galleryType2 == null) {
      return;
    }
    GalleryModel.loadGalleryList(GalleryModel.GalleryDBType.SYS_ANI).subscribe(new io.reactivex.functions.Consumer<List<PixelBean>>() {
      @Override
      public void accept(List<PixelBean> list) throws Exception {

        // The adapter is created even for an empty list, so both listeners are attached whenever a
        // load finishes.
        adapter = new CloudGalleryGridAdapter(list);

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(itemClickListener);
        gridView.setOnItemLongClickListener(itemLongClickListener);
      }
    });
  }
}
