/*
 * Shows the locally stored animations as a grid and lets the user act on each item. standardLoad
 * registers with EventBus and loads the LOCAL_ANI list through GalleryModel. It builds a
 * CloudGalleryGridAdapter from that list and keeps the same list object in pixelBeans; a
 * PositionHolder event with position 1 reloads it the same way. A tap hands the item to
 * GalleryModel.dispatchGalleryClick. A long press in the home gallery opens a TimeBoxDialog whose
 * entries edit, rename, delete, upload, move the item to a system group or add it to the hot list,
 * each indexing pixelBeans by the long-pressed position.
 */
package com.dormetec.Dormetec.gallery.home.local;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.cloudOld.CloudGalleryGridAdapter;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.enums.GallerySystemEnum;
import com.dormetec.Dormetec.enums.ani.AnimationEnum;
import com.dormetec.Dormetec.event.gallery.GallerySystemHolder;
import com.dormetec.Dormetec.event.gallery.GalleryNoOp;
import com.dormetec.Dormetec.event.gallery.PixelWrapper;
import com.dormetec.Dormetec.event.gallery.PositionHolder;
import com.dormetec.Dormetec.animation.editor.PageNavigator;
import com.dormetec.Dormetec.palette.GalleryBaseFragment;
import com.dormetec.Dormetec.utils.DbUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.HotModel;
import com.dormetec.Dormetec.view.fragment.designNew.model.DesignModel;
import com.dormetec.Dormetec.view.fragment.gallery.model.GalleryModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_local_animation)
public class LocalAnimationFragment extends GalleryBaseFragment {

    @ViewInject(R.id.cloud_gallery_gv)
    GridView gridView;
    /**
     * Created again on every successful load. It stays null until a non-empty list arrives in
     * standardLoad, and the item listeners are attached only alongside it.
     */
    private CloudGalleryGridAdapter adapter;
    /**
     * Holds the same list object that was passed to the adapter constructor; the menu actions read
     * and remove items here by grid position.
     */
    private List<PixelBean> pixelBeans;
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Passes the item, the gallery type held statically on GalleryBaseFragment and itb, so
            // GalleryModel decides what a tap does for the current gallery type.
            GalleryModel.dispatchGalleryClick(adapter.getItem(position), GalleryBaseFragment.galleryType, itb);
        }
    };
    AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long
                id) {
            // Returning false leaves the long press unconsumed, and no menu is built outside the
            // home gallery.
            if (galleryType != GalleryEnum.HOME_GALLERY) {
                return false;
            }
            TimeBoxDialog timeBoxDialog = new TimeBoxDialog(getContext());
            // Entries are added in a fixed order: the hot-list entry for vendor accounts, then the
            // group moves for manager accounts, then the edit, rename, delete and upload entries
            // for every account.
            if (GlobalApplication.getInstance().getUserInfo().isVendorFlag()) {
                addHotMenu(position, timeBoxDialog);
            }
            if (GlobalApplication.getInstance().getUserInfo().getManagerFlag()) {
                addMoveMenu(position, timeBoxDialog);
            }
            addItemMenu(position, timeBoxDialog);
            timeBoxDialog.show();
            return true;
        }
    };

    /**
     * Moves an item into a system gallery group. The stored row is deleted by id first, and the
     * bean is re-tagged and saved again only inside map, after the delete has emitted. The list
     * and grid are updated on the main thread afterwards.
     */
    private void moveToGroup(final int position, final GallerySystemEnum group) {
        final PixelBean pixelBean = adapter.getItem(position);
        GalleryModel.deleteBeanById(pixelBean.get_id()).map(new Function<Boolean, Boolean>() {
            @Override
            public Boolean apply(Boolean aBoolean) throws Exception {
                // The group is stored as the enum's ordinal, so reordering the GallerySystemEnum
                // constants would change which group already saved records belong to.
                pixelBean.setTag(group.ordinal());
                // The id is reset to 0 after its row has been deleted, before the bean is written
                // again.
                pixelBean.set_id(0);
                DbUtils.saveRecord("dibot_db", 20, pixelBean);
                // Posted inside map, before the switch to the main thread, so delivery to
                // subscribers depends on their ThreadMode rather than on this thread.
                EventBus.getDefault().post(new GallerySystemHolder(group));
                return Boolean.TRUE;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // position is still the index captured at long-press time, so this removal assumes
                // the list kept its order while the dialog was open.
                pixelBeans.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Adds five entries, one per target group, each calling moveToGroup with the long-pressed
     * position; this menu is added only for manager accounts.
     */
    private void addMoveMenu(final int position, TimeBoxDialog timeBoxDialog) {
        timeBoxDialog.addItem("移到收藏", "", new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int which) {
                moveToGroup(position, GallerySystemEnum.GALLERY_POPULAR);
            }
        });
        timeBoxDialog.addItem("移到旗子", "", new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int which) {
                moveToGroup(position, GallerySystemEnum.GALLERY_FLAGS);
            }
        });
        timeBoxDialog.addItem("移到数字", "", new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int which) {
                moveToGroup(position, GallerySystemEnum.GALLERY_NOLETTER);
            }
        });
        timeBoxDialog.addItem("移到表情", "", new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int which) {
                moveToGroup(position, GallerySystemEnum.GALLERY_EXPRESSION);
            }
        });
        timeBoxDialog.addItem("移到节日", "", new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int which) {
                moveToGroup(position, GallerySystemEnum.GALLERY_HOLIDAY);
            }
        });
    }

    private void addItemMenu(final int position, TimeBoxDialog timeBoxDialog) {
        // builder() makes the dialog cancellable by back or by an outside touch and turns off its
        // edit field before the four standard entries are added.
        timeBoxDialog.builder().setCancelable(true).setCanceledOnTouchOutside(true).setEdit(false).addItem
                (getString(R.string.edit), "", new TimeBoxDialog.OnItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        PixelBean pixelBean = pixelBeans.get(position);
                        // Copies the item's database list data into listDatas so the editor
                        // receives the stored frames.
                        pixelBean.setListDatas(pixelBean.getDbListDataS());
                        // Posted sticky before navigating, so the animation editor can still
                        // receive the wrapper when it subscribes after opening.
                        EventBus.getDefault().postSticky(new PixelWrapper(pixelBean));
                        PageNavigator navigator = PageNavigator.create();
                        navigator.withAnimationType(AnimationEnum.FROM_GALLERY_EDIT_ANI);
                        navigator.openAnimation(itb, null);
                    }
                }).addItem(getString(R.string.rename), "", new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int which) {
                renameItem(pixelBeans.get(position));
            }
        }).addItem(getString(R.string.delete), "", new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int which) {
                // The grid changes at once. The database delete runs afterwards and is subscribed
                // with no result or error handler.
                PixelBean pixelBean = pixelBeans.get(position);
                int pixelId = pixelBean.get_id();
                pixelBeans.remove(position);
                adapter.notifyDataSetChanged();
                GalleryModel.deleteBeanById(pixelId).subscribe();
            }
        }).addItem(getString(R.string.upload_to_sever), "", new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int which) {
                // Upload runs only when the test account flag is set; otherwise
                // showNoPermissionDialog is shown instead.
                if(GlobalApplication.getInstance().getTestAccountEnabled()) {
                    PixelBean pixelBean = pixelBeans.get(position);
                    pixelBean.uploadToServer(getActivity(), pixelBean.getName(), 0);
                }else{
                    showNoPermissionDialog();
                }
            }
        });

    }

    /**
     * Message dialog whose positive-button handler is empty; used when upload is refused.
     */
    private void showNoPermissionDialog() {
        TimeBoxDialog remindDialog = new TimeBoxDialog(getContext());
        remindDialog.builder().setMsg(getContext().getString(R.string.login_in_then_design_save)).setPositiveButton(getContext().getString(R.string.sure), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        }).show();
    }

    /**
     * Vendor-only entry. It adds the item at the long-pressed position to HotModel's hot list,
     * taking it from the adapter's pixel list rather than pixelBeans, and then posts a GalleryNoOp
     * event.
     */
    private void addHotMenu(final int position, TimeBoxDialog timeBoxDialog) {
        timeBoxDialog.addItem(getString(R.string.move_to_hot_list), "FE0000", new TimeBoxDialog
                .OnItemClickListener() {
            @Override
            public void onClick(int which) {
                PixelBean pixelBean = adapter.getPixelList().get(position);
                HotModel.getInstance().addPixel(pixelBean);
                EventBus.getDefault().post(new GalleryNoOp());
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMessageEvent(PositionHolder hold) {
        // Only a holder with position 1 triggers a reload; any other position is ignored. The old
        // list is cleared before the new one is loaded.
        if (hold.position == 1) {
            if (pixelBeans != null) {
                pixelBeans.clear();
            }
            GalleryModel.loadGalleryList(GalleryModel.GalleryDBType.LOCAL_ANI).subscribe(new Consumer<List<PixelBean>>() {
                @Override
                public void accept(List<PixelBean> listDatas) throws Exception {
                    // This size test passes for every list, so unlike standardLoad the grid is
                    // rebound even when the reload returns nothing.
                    if (listDatas.size() >= 0) {
                        adapter = new CloudGalleryGridAdapter(listDatas);
                        pixelBeans = listDatas;
                        gridView.setAdapter(adapter);
                        gridView.setOnItemClickListener(itemClickListener);
                        gridView.setOnItemLongClickListener(itemLongClickListener);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in standardLoad, so EventBus stops delivering PositionHolder
        // events to a destroyed fragment.
        EventBus.getDefault().unregister(LocalAnimationFragment.this);
        super.onDestroy();
    }

    @Override
    protected void standardLoad() {
        // EventBus throws when a subscriber registers twice, so this check lets standardLoad run
        // more than once.
        if(!EventBus.getDefault().isRegistered(LocalAnimationFragment.this)){
            EventBus.getDefault().register(LocalAnimationFragment.this);
        }
        // Gives the menu actions and the PositionHolder handler a non-null list before the
        // asynchronous load returns.
        pixelBeans = new ArrayList<>();
        GalleryModel.loadGalleryList(GalleryModel.GalleryDBType.LOCAL_ANI).subscribe(new Consumer<List<PixelBean>>() {
            @Override
            public void accept(List<PixelBean> listDatas) throws Exception {
                // An empty result leaves the grid with no adapter and no item listeners.
                if (listDatas.size() > 0) {
                    adapter = new CloudGalleryGridAdapter(listDatas);
                    pixelBeans = listDatas;
                    gridView.setAdapter(adapter);
                    gridView.setOnItemClickListener(itemClickListener);
                    gridView.setOnItemLongClickListener(itemLongClickListener);
                }

            }
        });
    }

    @Override
    protected void returnLoad(boolean isReturn) {
        if (galleryType == null) return;
        switch (galleryType) {
            case HOME_GALLERY:
                break;
        }
    }

    @Override
    protected void lazyLoad() {
    }

    /**
     * Renames an item after a name check in the database. The new name is set on the bean first so
     * checkNameFromDb sees it. A result of -1 saves the bean and reloads the adapter from
     * LOCAL_ANI; any other result restores oldName and shows a toast.
     */
    public void renameItem(final PixelBean style) {
        final TimeBoxDialog dialog = new TimeBoxDialog(getActivity());
        dialog.builder().setCancelable(true).setCanceledOnTouchOutside(false).setEdit(true).setMsg(getString(R
                .string
                .name_output)).setPositiveButton(getString(R.string.sure), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String name = dialog.getEditText();
                // Empty input returns early and leaves the bean's name unchanged.
                if (TextUtils.isEmpty(name)) {
                    return;
                }
                final String oldName = style.getName();
                style.setName(name);
                DesignModel.checkNameFromDb(style).subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        if (integer == -1) {
                            GalleryModel.saveBeanToDb(style).subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    adapter.loadFromDb(GalleryModel.GalleryDBType.LOCAL_ANI);
                                }
                            });
                        } else {
                            style.setName(oldName);
                            ToastUtil.showToastText(getString(R.string.name_exit));
                        }
                    }
                });
                dialog.setCancelable(true);
            }
        }).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.setCancelable(true);
            }
        })
                .show();
    }

}
