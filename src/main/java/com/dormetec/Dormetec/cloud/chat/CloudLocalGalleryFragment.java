/*
 * Shows pixel artworks stored on the device in a three-column grid and offers actions on them.
 * standardLoad must run before anything else. It registers the fragment on the EventBus, creates
 * and binds the adapter, wires the tap and long-press listeners, and picks which local store to
 * read: DESIGN_ANI for the DESIGN_HEAD_DEVICE file type and LOCAL_ALL otherwise. Every reload
 * calls adapter.loadGallery with that stored type, whether it comes from lazyLoad, the refresh
 * button, a PositionHolder event or a successful rename. Taps and long presses branch on
 * galleryEnum: in HOME_GALLERY a tap opens a read-only preview and a long press opens an action
 * menu, while elsewhere taps go to GalleryClickHandler.
 */
package com.dormetec.Dormetec.cloud.chat;

import android.annotation.SuppressLint;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.cloudV2.CloudLocalGalleryAdapterV2;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.cloud.home.PreviewDialog;
import com.dormetec.Dormetec.animation.editor.PageNavigator;
import com.dormetec.Dormetec.event.gallery.GalleryNoOp;
import com.dormetec.Dormetec.event.gallery.PixelWrapper;
import com.dormetec.Dormetec.event.gallery.PositionHolder;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.enums.GalleryFileTypeEnum;
import com.dormetec.Dormetec.enums.ani.AnimationEnum;
import com.dormetec.Dormetec.enums.design.DesignFromEnum;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.view.activity.BaseActivity;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.cloudV2.base.CloudBaseFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.GalleryClickHandler;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.GridSpacingDecoration;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.HotModel;
import com.dormetec.Dormetec.view.fragment.gallery.model.GalleryModel;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_cloud_gallery)
public class CloudLocalGalleryFragment extends CloudBaseFragment {
    @ViewInject(R.id.recyclerView) RecyclerView recyclerView;
    /**
     * Log tag used when the upload dialog reports an unexpected tag.
     */
    private String tag = CloudLocalGalleryFragment.class.getSimpleName();
    private CloudLocalGalleryAdapterV2 adapter;
    @ViewInject(R.id.refresh_button) Button refreshButton;
    /**
     * Overwritten in standardLoad from fileType, and read by every loadGallery call.
     */
    private GalleryModel.GalleryDBType galleryDbType = GalleryModel.GalleryDBType.LOCAL_ALL;
    /**
     * Long press returns false outside HOME_GALLERY, where no dialog is built at all.
     */
    BaseQuickAdapter.OnItemChildLongClickListener itemChildLongClickListener = (adapter, view, position) -> {
        if (galleryEnum != GalleryEnum.HOME_GALLERY) {
            return false;
        }
        TimeBoxDialog t = new TimeBoxDialog(getContext());
        // Vendor accounts get the add-to-hot entry in the same dialog as the item menu.
        if (GlobalApplication.getInstance().getUserInfo().isVendorFlag()) {
            addHotOption(position, t);
        }
        showItemMenu(position, t);
        t.show();
        return true;
    };
    BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @SuppressLint("CheckResult")
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            switch (galleryEnum) {
                case HOME_GALLERY:
                    // The preview receives the adapter's full data list plus the tapped index, not
                    // just the one item.
                    new PreviewDialog().showReadOnlyPreview(getChildFragmentManager(), CloudLocalGalleryFragment.this.adapter.getData(), CloudLocalGalleryFragment.class.getName(), position);
                    break;
                default:
                    // Outside the home gallery, the tapped item, the current gallery mode, the
                    // activity and the host are handed to GalleryClickHandler, which decides what
                    // the tap does.
                    PixelBean item = CloudLocalGalleryFragment.this.adapter.getItem(position);
                    new GalleryClickHandler().handleClick(item, galleryEnum, getActivity(), itb);
                    break;
            }
        }
    };

    private void showItemMenu(int position, final TimeBoxDialog dialog) {
        final PixelBean item = adapter.getItem(position);
        // Items with no pixel data get no menu entries.
        if (item == null || item.getData() == null) {
            return;
        }
        dialog.builder().setCancelable(true).setCanceledOnTouchOutside(true).setEdit(false)
                .addItem(getString(R.string.retry), "", new TimeBoxDialog.OnItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Editing is refused without feedback when CloudModel.canDownload rejects
                        // the item's row and column counts.
                        boolean canEdit = CloudModel.canDownload(item.getRowCnt(), item.getColumnCnt());
                        if (!canEdit) {
                            return;
                        }
                        // Both branches put the item on the bus as a sticky PixelWrapper before
                        // navigating, so it stays available to a subscriber that registers later;
                        // animated items open the animation editor and all others open the design
                        // editor.
                        if (item.isAllAniType()) {
                            EventBus.getDefault().postSticky(new PixelWrapper(item));
                            PageNavigator p = PageNavigator.create();
                            p.withAnimationType(AnimationEnum.FROM_GALLERY_EDIT_ANI);
                            p.openAnimation(itb, null);
                        } else {
                            EventBus.getDefault().postSticky(new PixelWrapper(item));
                            PageNavigator p = PageNavigator.create();
                            p.withDesignFrom(DesignFromEnum.FROM_GALLERY_EDIT);
                            p.openDesign(itb);
                        }
                    }
                }).addItem(getString(R.string.rename), "", new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int which) {
                showRenameDialog(item);
            }
        });
        // Planet-type items offer neither saving to the phone nor sharing.
        if (!item.isAllPlanetType()) {
            dialog.addItem(getString(R.string.save_to_phone), "", new TimeBoxDialog.OnItemClickListener() {
                @Override
                public void onClick(int which) {
                    saveToPhone(item);
                }
            });
        }
        // Saving to the device is offered only when the item itself reports that it can be saved
        // there.
        if (item.canSaveToDevice()) {
            dialog.addItem(getString(R.string.save_to_device), "", new TimeBoxDialog.OnItemClickListener() {
                @Override
                public void onClick(int which) {
                    item.saveToDevice(true);
                }
            });
    }
        dialog.addItem(getString(R.string.delete), "", new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int which) {
                // The id comes from the captured item, so it stays correct after the row is
                // removed; the database delete is started after the list is updated.
                int id = item.get_id();
                adapter.remove(position);
                GalleryModel.deleteBeanById(id).subscribe();
            }
        }).addItem(getString(R.string.upload), "", new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int which) {
                // The menu dialog is dismissed before the upload dialog opens, with the item's
                // name as the default title.
                dialog.dismiss();
                showUploadDialog(item.getName(), item);
            }
        });
        if (!item.isAllPlanetType()) {
            dialog.addItem(getString(R.string.share), "", new TimeBoxDialog.OnItemClickListener() {
                @Override
                public void onClick(int which) {
                    item.shareToSocial((BaseActivity) getActivity(), CloudLocalGalleryFragment.this, fragmentPermission);
                }
            });
        }
    }

    private void saveToPhone(PixelBean item) {
        item.saveToPhoneFile(getActivity(), this, fragmentPermission);
    }

    @SuppressLint("CheckResult")
    private void uploadToServer(String title, PixelBean pixelBean, int classify) {
        // A loading indicator is shown, and then the bean performs the upload with the given title
        // and classification.
        itb.showLoading("");
        pixelBean.uploadToServer(getActivity(), title, classify);
    }

    private void showUploadDialog(String pre, final PixelBean pixelBean) {
        String[] mCategoryNames = CloudModel.getCategoryNames();
        final TimeBoxDialog dialog = new TimeBoxDialog(getActivity());
        dialog.builder();
        // The category picker is added only for items without a fixed classification.
        if (!pixelBean.isUploadFixClassify()) {
            dialog.setUploadItems(mCategoryNames);
        }
        dialog.setCancelable(true).setCanceledOnTouchOutside(false).setEdit(true).setEditText(pre)
                .setEditTextHint(getString(R.string.hint_title)).setMsg(getString(R.string.upload_info)).setSaveLayoutVisibility(View.VISIBLE)
                .setOnlyUploadVisibility().setOnCheckedChangeListener().setPositiveButtonHandDismiss(getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Only tag 1 submits; any other tag is just logged, and the dialog closes only
              // through the explicit dismiss call below.
              switch (dialog.getTag()) {
                    case 1:
                        String s = dialog.getEditText();
                        // Checks run in this order: a blank title, then a title over 30 characters
                        // (31 is rejected, 30 passes), then a missing category when one must be
                        // chosen; each failure shows a toast and leaves the dialog open.
                        if (ResourceUtils.isBlank(s)) {
                            ToastUtil.showToastText(getString(R.string.input_no_empty));
                            return;
                        }
                        if (s.length() > 30) {
                            ToastUtil.showToastText(getString(R.string.empty_space));
                            return;
                        }
                        if (!pixelBean.isUploadFixClassify()) {
                            if (dialog.getLastUploadSelect() == -1) {
                                ToastUtil.showToastText(getString(R.string.tips_category));
                                return;
                            }
                        }

                        // The classification starts as the item's fixed one. For a chosen
                        // category, the selected index is mapped through getCategoryIds, so
                        // selection 2 with five ids sends ids[2], while an index past the end
                        // leaves the fixed value in place.
                        int classify = pixelBean.getFixClassify();
                        if (!pixelBean.isUploadFixClassify()) {
                            int mSelect = dialog.getLastUploadSelect();
                            if (mSelect < CloudModel.getCategoryIds().length)
                                classify = CloudModel.getCategoryIds()[mSelect];
                        }
                        uploadToServer(s, pixelBean, classify);
                        dialog.dismiss();
                        break;
                    default:
                       LogUtils.logDebug(tag, " " + dialog.getTag());
                        break;
                }
            }
        }).setNegativeButton(getString(R.string.cancel), null).show();
    }

    private void addHotOption(final int position, TimeBoxDialog t) {
        // The bean is looked up by position when the entry is clicked, not when the menu is built,
        // and a GalleryNoOp event is posted after it is added to the hot model.
        t.addItem(getString(R.string.add_to_hot), "FE0000", new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int which) {
                final PixelBean bean = adapter.getItem(position);
                HotModel.getInstance().addPixel(bean);
                EventBus.getDefault().post(new GalleryNoOp());
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMessageEvent(PositionHolder chartPixelBeanEvent) {
        adapter.loadGallery(galleryDbType);
    }

    public void showRenameDialog(final PixelBean bean) {
        final TimeBoxDialog dialog = new TimeBoxDialog(getActivity());
        dialog.builder().setCancelable(true).setCanceledOnTouchOutside(false).setEdit(true)
                .setMsg(getString(R.string.rename_hint)).setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(View v) {
                String s = dialog.getEditText();
                // An empty name is ignored.
                if (TextUtils.isEmpty(s))
                    return;
                // The new name is set on the bean before the lookup, so both the lookup and the
                // save work on the renamed bean.
                bean.setName(s);
                CloudModel.queryLocalId(bean).subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer id) throws Exception {
                        // A result of -1 counts as no existing local entry, so the bean is saved
                        // and the grid reloads once the save reports back; any other id shows the
                        // name-exists toast.
                        if (id == -1) {
                            GalleryModel.saveBeanToDb(bean).subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    adapter.loadGallery(galleryDbType);
                                }
                            });
                        } else {
                            ToastUtil.showToastText(getString(R.string.name_exist));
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
        }).show();
    }


    @Override
    protected void lazyLoad() {
        // Relies on the adapter and store type set up in standardLoad.
        adapter.loadGallery(galleryDbType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The adapter is created only in standardLoad, so the null check covers the case where the
        // fragment is destroyed before that runs.
        if (adapter != null) {
            adapter.clearItems();
        }
    }

    @Override
    protected void returnLoad(boolean b) {
        if (galleryEnum == null) {
        }
    }

    @Override
    protected void standardLoad() {
        // The isRegistered check prevents a second registration, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        adapter = new CloudLocalGalleryAdapterV2();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.addItemDecoration(new GridSpacingDecoration());
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemChildClickListener(itemChildClickListener);
        adapter.setOnItemChildLongClickListener(itemChildLongClickListener);
        if (fileType == GalleryFileTypeEnum.DESIGN_HEAD_DEVICE) {
            galleryDbType = GalleryModel.GalleryDBType.DESIGN_ANI;
        } else {
            galleryDbType = GalleryModel.GalleryDBType.LOCAL_ALL;
        }
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refresh button reloads from the same store that lazyLoad uses.
                adapter.loadGallery(galleryDbType);
            }
        });
    }
}
