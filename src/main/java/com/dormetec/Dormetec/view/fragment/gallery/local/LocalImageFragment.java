/*
 * Shows the locally saved pixel images in a grid and offers per-item actions on them. standardLoad
 * registers on EventBus, builds the adapter, applies column spacing and a GridLayoutManager, then
 * loads the local picture table through GalleryModel into pixelList. The rename, delete and share
 * menu actions index into pixelList by position. On tablets, orientation changes switch between 8
 * and 4 columns and rebuild the spacing. Managers can also move an item into a system gallery,
 * which deletes and re-saves its record and posts GalleryEvent2; a received GalleryEvent clears
 * the list and reloads it.
 */
package com.dormetec.Dormetec.view.fragment.gallery.local;

import com.dormetec.Dormetec.utils.DbUtils;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.ToastUtil;

import com.dormetec.Dormetec.event.GalleryEvent2;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.enums.GallerySystemEnum;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.gallery.GalleryBaseFragment;
import com.dormetec.Dormetec.view.fragment.designNew.model.DesignModel;
import com.dormetec.Dormetec.view.fragment.gallery.model.GalleryModel;
import com.dormetec.Dormetec.view.fragment.gallery.view.LocalGalleryAdapter;

import com.dormetec.Dormetec.event.GalleryEvent;


import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_local_gallery)
public class LocalImageFragment extends GalleryBaseFragment {

    /**
     * Raw list from the last non-empty load; it stays null until such a load arrives. Rename,
     * delete and share read from it by adapter position, and delete removes from it directly.
     */
    private List pixelList;
    private LocalGalleryAdapter adapter;
    @ViewInject(R.id.gifView)
    RecyclerView gridView;
    /**
     * AdapterView-style long-press handler that offers only the standard menu, without the manager
     * move entries. It returns false outside the home gallery so the press is not consumed there.
     */
    AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            if (currentGalleryEnum != GalleryEnum.HOME_GALLERY) return false;
            TimeBoxDialog dialog = new TimeBoxDialog(getContext()).builder().setCancelable(true)
                    .setCanceledOnTouchOutside(true).setEdit(false);
            addItemMenu(position, dialog);
            dialog.show();
            return true;
        }
    };

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void standardLoad() {
        // Registration lets OnMessageEvent receive GalleryEvent posts on the main thread for as
        // long as this fragment stays registered.
        EventBus.getDefault().register(this);
        adapter = new LocalGalleryAdapter();
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // A tap passes the tapped bean, the current gallery kind and itb to GalleryModel,
            // which decides what happens next.
            GalleryModel.dispatchGalleryClick(adapter.getItem(position), currentGalleryEnum, itb);
        });
        adapter.setOnItemLongClickListener((adapter1, view, position) -> {
            if (currentGalleryEnum != GalleryEnum.HOME_GALLERY) return false;
            TimeBoxDialog dialog = new TimeBoxDialog(getContext()).builder().setCancelable(true)
                    .setCanceledOnTouchOutside(true).setEdit(false);
            // Move entries are added only for manager accounts, and they are added before the
            // standard edit, rename, delete and share entries.
            if (GlobalApplication.getInstance().getUserInfo().getManagerFlag()) {
                addMoveItems(position, dialog);
            }
            addItemMenu(position, dialog);
            dialog.show();
            return true;
        });
        // Spacing depends only on screen width and device kind, so it can be set before the layout
        // manager exists. getSpanCount uses the same tablet and orientation rule, so the column
        // count matches the spacing.
        updateGridSpacing();
        gridView.setLayoutManager(new GridLayoutManager(getContext(), getSpanCount()));
        gridView.setAdapter(adapter);
        // An empty result leaves pixelList and the adapter as they were. This subscription has no
        // observeOn, so the callback runs on whatever scheduler loadGalleryList uses.
        GalleryModel.loadGalleryList(GalleryModel.GalleryDBType.LOCAL_PIC)
                .subscribe(new Consumer<List>() {
                    @Override
                    public void accept(List pixelList) {
                        if (pixelList.size() > 0) {
                            LocalImageFragment.this.pixelList = pixelList;
                            adapter.updateData(LocalImageFragment.this.pixelList);
                        }
                    }
                });
    }

    /**
     * Index 0 holds the only decoration this class adds, so removing it first keeps repeated calls
     * from stacking spacing. On a tablet whose orientation is neither landscape nor portrait, no
     * decoration is added.
     */
    private void updateGridSpacing() {
        if (gridView.getItemDecorationCount() > 0) {
            gridView.removeItemDecorationAt(0);
        }
        int spacing;
        if (CommonUtil.isTablet(getContext())) {
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                spacing = calcItemSpacing(8, 80, WindowUtil.getScreenWidth());
                addSpacingDecoration(spacing);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                spacing = calcItemSpacing(4, 80, WindowUtil.getScreenWidth());
                addSpacingDecoration(spacing);
            }
        } else {
            spacing = calcItemSpacing(4, 80, WindowUtil.getScreenWidth());
            addSpacingDecoration(spacing);
        }
    }

    // Space left on each side of an item once spanCount items of itemWidthDp fill the screen width
    private int calcItemSpacing(int spanCount, int itemWidthDp, float screenWidth) {
        // Example: with a screen width of 1080px, if dp2px turns 80dp into 160px, four columns
        // take 640px, and (1080 - 640) / 8 = 55px per side. The int cast truncates the result, and
        // if the items are wider than the screen the result is negative.
        return (int) ((screenWidth - DensityUtil2.dp2px(getContext(), itemWidthDp) * spanCount) / (spanCount * 2));
    }

    /**
     * Landscape tablets get 8 columns and every other case gets 4, the same values
     * updateGridSpacing uses.
     */
    private int getSpanCount() {
        if (CommonUtil.isTablet(getContext())) {
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return 8;
            }
        }
        return 4;
    }

    /**
     * This does nothing unless the grid already has a GridLayoutManager. After the span changes,
     * the spacing is recomputed from the current configuration and the whole list is rebound.
     */
    private void setGridSpanCount(int spanCount) {
        RecyclerView.LayoutManager lm = gridView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) lm;
            layoutManager.setSpanCount(spanCount);
            updateGridSpacing();
            adapter.notifyDataSetChanged();
        }
    }

    private void addSpacingDecoration(int spacing) {
        // Each item gets the same spacing on its left, right and top edges and none at the bottom.
        // The value is captured when the decoration is created, so a new decoration is needed
        // whenever the spacing changes.
        gridView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildLayoutPosition(view);
                outRect.left = spacing;
                outRect.right = spacing;
                outRect.top = spacing;
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Phones keep their 4 columns on rotation; only tablets switch between 8 and 4.
        if (CommonUtil.isTablet(getContext())) {
            int orientation = newConfig.orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setGridSpanCount(8);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                setGridSpanCount(4);
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void returnLoad(boolean isLoad) {

    }

    /**
     * The bean is fetched before anything else, so it is the item at this position now. Its old id
     * is passed to deleteBeanById before set_id(0) clears it. The adapter row is removed on the
     * main thread once the delete emits, whatever Boolean it emits. Separately, the bean is tagged
     * with the target gallery's ordinal, saved through DbUtils and announced with GalleryEvent2.
     */
    private void moveToGallery(final int position, GallerySystemEnum galleryType) {
        final PixelBean pixelBean = adapter.getItem(position);
        GalleryModel.deleteBeanById(pixelBean.get_id()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        adapter.getData().remove(position);
                        adapter.notifyDataSetChanged();
                    }
                });
        pixelBean.setTag(galleryType.ordinal());
        pixelBean.set_id(0);
        DbUtils.saveRecord("dibot_db", 45, pixelBean);
        EventBus.getDefault().post(new GalleryEvent2(galleryType));
    }

    /**
     * Adds five entries, each of which moves the item at the captured position into a different
     * system gallery via moveToGallery.
     */
    private void addMoveItems(final int position, TimeBoxDialog dialog) {
        dialog.addItem("移到收藏", "", new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int pos) {
                moveToGallery(position, GallerySystemEnum.GALLERY_POPULAR);
            }
        });
        dialog.addItem("移到旗子", "", new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int pos) {
                moveToGallery(position, GallerySystemEnum.GALLERY_FLAGS);
            }
        });
        dialog.addItem("移到数字", "", new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int pos) {
                moveToGallery(position, GallerySystemEnum.GALLERY_NOLETTER);
            }
        });
        dialog.addItem("移到表情", "", new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int pos) {
                moveToGallery(position, GallerySystemEnum.GALLERY_EXPRESSION);
            }
        });
        dialog.addItem("移到节日", "", new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int pos) {
                moveToGallery(position, GallerySystemEnum.GALLERY_HOLIDAY);
            }
        });
    }


    /**
     * Adds four chained entries: edit, rename, delete and share. The position is captured when the
     * menu is built, not when an entry is clicked.
     */
    private void addItemMenu(final int position, TimeBoxDialog dialog) {
        dialog.addItem(getString(R.string.string_Edit), "", new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int pos) {
                PixelBean bean = adapter.getItem(position);
                // The bean comes from the adapter here, while rename, delete and share read it
                // from pixelList.
                JumpControl.create().setPixelBean(bean).openDesign(itb);
            }
        }).addItem(getString(R.string.string_Rename), "", new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int pos) {
                renameItem(pixelList, position);
            }
        }).addItem(getString(R.string.string_Delete), "", new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int pos) {
                // The id is read before the element is removed. The list change and redraw happen
                // first, and the database delete is fired without looking at its result.
                int _id = ((PixelBean) pixelList.get(position)).get_id();
                pixelList.remove(position);
                adapter.notifyDataSetChanged();
                GalleryModel.deleteBeanById(_id).subscribe();
            }
        }).addItem(getString(R.string.string_share), "", new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int pos) {
                // Only VIP users can share; the bean's type is set to 0 and it is uploaded under
                // its current name. Other users get an explanatory dialog.
                if (GlobalApplication.getInstance().isVip()) {
                    PixelBean bean = (PixelBean) pixelList.get(position);
                    bean.setType(0);
                    bean.uploadToServer(getActivity(), bean.getName(), 0);
                } else {
                    showMessageDialog();
                }
            }
        });
    }

    /**
     * Informational dialog; the OK listener runs no code of its own.
     */
    private void showMessageDialog() {
        new TimeBoxDialog(getContext()).builder().setMsg(getContext().getString(R.string.string_VIPShare))
                .setPositiveButton(getContext().getString(R.string.string_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();

    }

    /**
     * Empty input is ignored and the dialog's listener does nothing. A new name is put on the
     * bean, and checkNameFromDb's result decides the outcome: -1 leads to a save and a reload, and
     * any other value restores the old name and shows a failure toast.
     */
    public void renameItem(List imageList, int position) {
        final PixelBean pixelBean = (PixelBean) imageList.get(position);
        TimeBoxDialog dialog = new TimeBoxDialog(getActivity());
        dialog.builder().setCancelable(true).setCanceledOnTouchOutside(false).setEdit(true)
                .setMsg(getString(R.string.string_rename))
                .setPositiveButton(getString(R.string.string_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String dialogName = dialog.getEditText();
                        if (!TextUtils.isEmpty(dialogName)) {
                            // The name is set on the bean before checkName runs, and the previous
                            // name is put back when the check rejects it.
                            final String oldName = pixelBean.getName();
                            pixelBean.setName(dialogName);
                            DesignModel.checkNameFromDb(pixelBean)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<Integer>() {
                                        @Override
                                        public void accept(Integer integer) {
                                            if (integer == -1) {
                                                GalleryModel.saveBeanToDb(pixelBean)
                                                        .subscribe(new Consumer<Boolean>() {
                                                            @Override
                                                            public void accept(Boolean aBoolean) {
                                                                // After saving, the adapter reloads the whole local
                                                                // table instead of updating only this row.
                                                                adapter.loadFromDb(GalleryModel.GalleryDBType.LOCAL_PIC);
                                                            }
                                                        });

                                            } else {
                                                pixelBean.setName(oldName);
                                                ToastUtil.showToast(getString(R.string.rename_fail));
                                            }
                                        }
                                    });
                            dialog.setCancelable(true);
                        }
                    }
                }).setNegativeButton(getString(R.string.string_cancel), null).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs on the main thread. The current list is emptied and the grid redrawn before the reload
     * starts, so if the reload comes back empty, the grid stays empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMessageEvent(GalleryEvent event) {
        if (pixelList != null) {
            pixelList.clear();
            adapter.notifyDataSetChanged();
        }
        GalleryModel.loadGalleryList(GalleryModel.GalleryDBType.LOCAL_PIC)
                .subscribe(new Consumer<List>() {
                    @Override
                    public void accept(List pixelList) {
                        if (pixelList.size() > 0) {
                            LocalImageFragment.this.pixelList = pixelList;
                            adapter.updateData(LocalImageFragment.this.pixelList);
                        }
                    }
                });
    }

}
