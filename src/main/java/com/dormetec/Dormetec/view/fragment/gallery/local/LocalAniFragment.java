/*
 * Shows the user's locally saved animations as a grid of cards and offers per-item actions from a
 * long-press menu. standardLoad wires the adapter, sets the spacing decoration and layout manager,
 * then fills the grid from the LOCAL_ANI database list. It also registers for GalleryEvent, which
 * triggers a full reload. The column count and spacing depend on whether the device is a tablet
 * and on its orientation, and onConfigurationChanged keeps them in step. Rename, delete and move
 * actions change the database and then update the adapter's list.
 */
package com.dormetec.Dormetec.view.fragment.gallery.local;

import com.dormetec.Dormetec.utils.DbUtils;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.ToastUtil;

import com.dormetec.Dormetec.event.GalleryEvent;
import com.dormetec.Dormetec.event.GalleryEvent2;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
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
import com.dormetec.Dormetec.view.fragment.gallery.view.LocalGridViewAdapter;


import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_gallery_tab_local_animation)
public class LocalAniFragment extends GalleryBaseFragment {
    /**
     * Created in standardLoad; every menu action and the event handler read its data list, so none
     * of them can run before standardLoad.
     */
    private LocalGridViewAdapter adapter;
    @ViewInject(R.id.gridView)
    RecyclerView gridView;

    /**
     * Tablets get 8 columns in landscape and 4 in portrait; any other device always gets 4. These
     * values must match the ones used in updateGridSpacing and onConfigurationChanged.
     */
    private int getSpanCount() {
        if (CommonUtil.isTablet(getContext())) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return 8;// 横向
            } else {
                return 4;// 竖向
            }
        }
        return 4;
    }

    /**
     * Splits the width left over after the items into two equal side margins per column, matching
     * the left and right offsets in addSpacingDecoration. Example: a 1080 px screen at 3x density
     * makes 80 dp equal 240 px, so 4 columns give (1080 - 960) / 8 = 15 px. The cast truncates,
     * and the result is negative when the items are wider than the screen.
     */
    private int calcItemSpacing(int column, int itemWidthDP, float screenWidth) {
        int spacing = (int) ((screenWidth - DensityUtil2.dp2px(getContext(), itemWidthDP) * column) / (column * 2));
        return spacing;
    }

    /**
     * Does nothing unless the grid already has a GridLayoutManager, which standardLoad installs.
     * The spacing is rebuilt before the refresh so the new column count is laid out with matching
     * margins.
     */
    private void setSpanCount6(int spanCount) {
        RecyclerView.LayoutManager lm = gridView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            ((GridLayoutManager) lm).setSpanCount(spanCount);
            updateGridSpacing();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The new name is set on the bean before the uniqueness check so that DesignModel checks the
     * candidate name. Only a result of -1 saves the bean and reloads the grid from LOCAL_ANI. Any
     * other result puts the old name back and shows a failure toast.
     */
    public void showRenameDialog(final PixelBean pb) {
        TimeBoxDialog dialog = new TimeBoxDialog(getActivity());
        dialog.builder().setCancelable(true).setCanceledOnTouchOutside(false).setEdit(true)
                .setMsg(getString(R.string.set_name))
                .setPositiveButton(getString(R.string.set_list_ok),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String rename = dialog.getEditText();
                                // An empty entry leaves the bean unchanged.
                                if (TextUtils.isEmpty(rename))
                                    return;

                                final String oldName = pb.getName();
                                pb.setName(rename);
                                DesignModel.checkNameFromDb(pb).subscribe(new Consumer<Integer>() {
                                    @Override
                                    public void accept(Integer rest) {
                                        if (rest == -1) {
                                            GalleryModel.saveBeanToDb(pb).subscribe(new Consumer<Boolean>() {
                                                @Override
                                                public void accept(Boolean aBoolean) {
                                                    adapter.loadFromDb(GalleryModel.GalleryDBType.LOCAL_ANI);
                                                }
                                            });
                                        } else {
                                            pb.setName(oldName);
                                            ToastUtil.showToast(getString(R.string.rename_fail));
                                        }
                                    }
                                });

                                dialog.setCancelable(true);
                            }
                        })
                .setNegativeButton(getString(R.string.cancel),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.setCancelable(true);
                            }
                        }).show();
    }

    /**
     * These static helpers only forward to the private instance methods. The anonymous listeners
     * call them with LocalAniFragment.this.
     */
    static void showItemMenu(LocalAniFragment fragment, int position, TimeBoxDialog dialog) {
        fragment.addItemMenuItems(position, dialog);
    }

    static void showMoveMenu(LocalAniFragment fragment, int position, TimeBoxDialog dialog) {
        fragment.addMoveItems(position, dialog);
    }

    static void promptLogin(LocalAniFragment fragment) {
        fragment.showLoginDialog();
    }

    static void moveItemToGallery(LocalAniFragment fragment, int position, GallerySystemEnum gse) {
        fragment.moveItemToSystemGallery(position, gse);
    }

    /**
     * The position refers to the adapter list as it was when the menu was built.
     */
    private void moveItemToSystemGallery(int itemPos, GallerySystemEnum gallerySystemEnum) {
        PixelBean bean = adapter.getItem(itemPos);
        // 删除原记录后以新记录的形式存入所选的系统图库
        GalleryModel.deleteBeanById(bean.get_id()).map((Function<Boolean, Boolean>) isExist -> {
            // The tag stores the target system gallery's ordinal. Setting the id to 0 makes the
            // save write a new record instead of updating the one just deleted.
            bean.setTag(gallerySystemEnum.ordinal());
            bean.set_id(0);
            DbUtils.saveRecord("dibot_db", 45, bean);
            // Tells the chosen system gallery that it has a new item.
            EventBus.getDefault().post(new GalleryEvent2(gallerySystemEnum));
            return true;
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(answer -> {
            adapter.getDataList().remove(itemPos);
            adapter.notifyDataSetChanged();
        });
    }

    /**
     * Adds one menu entry for each of five system galleries. Each entry ignores the index it is
     * given and moves the item at the long-pressed position.
     */
    private void addMoveItems(int position, TimeBoxDialog dialog) {
        dialog.addItem("移到收藏", "", new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int index) {
                moveItemToGallery(LocalAniFragment.this, position, GallerySystemEnum.GALLERY_POPULAR);
            }
        });
        dialog.addItem("移到旗子", "", new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int index) {
                moveItemToGallery(LocalAniFragment.this, position, GallerySystemEnum.GALLERY_FLAGS);
            }
        });
        dialog.addItem("移到数字", "", new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int index) {
                moveItemToGallery(LocalAniFragment.this, position, GallerySystemEnum.GALLERY_NOLETTER);
            }
        });
        dialog.addItem("移到表情", "", new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int index) {
                moveItemToGallery(LocalAniFragment.this, position, GallerySystemEnum.GALLERY_EXPRESSION);
            }
        });
        dialog.addItem("移到节日", "", new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int index) {
                moveItemToGallery(LocalAniFragment.this, position, GallerySystemEnum.GALLERY_HOLIDAY);
            }
        });
    }

    /**
     * Builds the play, rename, delete and upload entries. Each entry looks up the bean at the
     * captured position when it is tapped, not when the menu is built.
     */
    private void addItemMenuItems(int position, TimeBoxDialog dialog) {
        dialog.builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setEdit(false)
                .addItem(getString(R.string.gallery_item_edit_menu_item_play), "", new TimeBoxDialog.OnItemClickListener() {
                    @Override
                    public void onClick(int index) {
                        PixelBean d = adapter.getDataList().get(position);
                        JumpControl.create()
                                .setPixelBean(d)
                                .openDesign(itb);
                    }
                })
                .addItem(getString(R.string.gallery_item_edit_menu_item_rename), "", new TimeBoxDialog.OnItemClickListener() {
                    @Override
                    public void onClick(int index) {
                        PixelBean d = adapter.getDataList().get(position);
                        showRenameDialog(d);
                    }
                })
                .addItem(getString(R.string.gallery_item_edit_menu_item_delete), "", new TimeBoxDialog.OnItemClickListener() {
                    @Override
                    public void onClick(int index) {
                        // The id is read before the item leaves the list. The grid updates at
                        // once, and the database delete runs afterwards with no result handling.
                        PixelBean d = adapter.getDataList().get(position);
                        int _id = d.get_id();
                        adapter.getDataList().remove(position);
                        adapter.notifyDataSetChanged();
                        GalleryModel.deleteBeanById(_id).subscribe();
                    }
                })
                .addItem(getString(R.string.gallery_item_edit_menu_item_upload_to_cloud), "", new TimeBoxDialog.OnItemClickListener() {
                    @Override
                    public void onClick(int index) {
                        // Uploading requires a logged-in user; otherwise only the login prompt
                        // appears.
                        if (GlobalApplication.getInstance().isLoggedIn()){
                            PixelBean pixelBean=adapter.getDataList().get(position);
                            pixelBean.uploadToServer(getActivity(), pixelBean.getName(), 0);
                        }else {
                            promptLogin(LocalAniFragment.this);
                            return;
                        }
                    }
                });
    }

    /**
     * 展示登录提示框
     */
    private void showLoginDialog() {
        // The OK listener is empty, so the dialog only informs the user that an upload needs a
        // login.
        TimeBoxDialog dialog = new TimeBoxDialog(getContext());
        dialog.builder()
                .setMsg(getContext().getString(R.string.cloud_upload_no_login))
                .setPositiveButton(getContext().getString(R.string.set_list_ok),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
    }

    AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Item menus are offered only when the gallery is opened as the home gallery.
            if (currentGalleryEnum != GalleryEnum.HOME_GALLERY)
                return false;
            TimeBoxDialog dialog = new TimeBoxDialog(getContext());
            showItemMenu(LocalAniFragment.this, position, dialog);
            dialog.show();
            return true;
        }
    };

    /**
     * Removes the decoration at index 0 before adding a new one. This works because
     * addSpacingDecoration is the only place that adds a decoration, so at most one is present. On
     * a tablet whose orientation is neither landscape nor portrait, no spacing is added.
     */
    private void updateGridSpacing() {
        if (gridView.getItemDecorationCount() > 0) {
            gridView.removeItemDecorationAt(0);
        }
        if (CommonUtil.isTablet(getContext())) {
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 横屏
                addSpacingDecoration(calcItemSpacing(8, 80, WindowUtil.getScreenWidth()));
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // 竖屏
                addSpacingDecoration(calcItemSpacing(4, 80, WindowUtil.getScreenWidth()));
            }
        } else {
            addSpacingDecoration(calcItemSpacing(4, 80, WindowUtil.getScreenWidth()));
        }
    }

    @Override
    protected void standardLoad() {
        // EventBus throws if a subscriber registers twice, so the check keeps a repeated
        // standardLoad from failing.
        if (!(EventBus.getDefault().isRegistered(this))) {
            EventBus.getDefault().register(this);
        }
        adapter = new LocalGridViewAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // GalleryModel decides what a tap does from the current gallery mode and itb.
                GalleryModel.dispatchGalleryClick(LocalAniFragment.this.adapter.getItem(position), currentGalleryEnum, itb);
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                if (currentGalleryEnum != GalleryEnum.HOME_GALLERY)
                    return false;
                TimeBoxDialog dialog = new TimeBoxDialog(getContext());
                // Manager accounts get the move entries added before the regular item entries in
                // the same dialog.
                if (GlobalApplication.getInstance().getUserInfo().getManagerFlag())
                    showMoveMenu(LocalAniFragment.this, position, dialog);
                showItemMenu(LocalAniFragment.this, position, dialog);
                dialog.show();
                return true;
            }
        });
        // The spacing is computed before the layout manager is set, from the same tablet and
        // orientation rules that getSpanCount uses.
        updateGridSpacing();
        gridView.setLayoutManager(new GridLayoutManager(getContext(), getSpanCount()));
        gridView.setAdapter(adapter);
        GalleryModel.loadGalleryList(GalleryModel.GalleryDBType.LOCAL_ANI).subscribe(new Consumer<List<PixelBean>>() {
            @Override
            public void accept(List<PixelBean> beanList) {
                LogUtil.e("本地动画数量============  " + beanList.size());
                // An empty result leaves the adapter as it was on first load.
                if (beanList.size() > 0) {
                    adapter.updateData(beanList);
                }
            }
        });
    }

    @Override
    protected void lazyLoad() {
    }

    /**
     * Runs on the main thread and replaces the adapter data with a fresh LOCAL_ANI query each time
     * any GalleryEvent is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMessageEvent(GalleryEvent model) {
        GalleryModel.loadGalleryList(GalleryModel.GalleryDBType.LOCAL_ANI).subscribe(new Consumer<List<PixelBean>>() {
            @Override
            public void accept(List<PixelBean> beanList) {
                if (beanList.size() >= 0) {
                    adapter.updateData(beanList);
                }
            }
        });
    }

    @Override
    public void returnLoad(boolean isVisible) {
    }

    /**
     * Each item gets the spacing on its left, right and top, and none on the bottom. With equal
     * left and right margins, adjacent items are separated by twice the value.
     */
    private void addSpacingDecoration(int space) {
        gridView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                parent.getChildLayoutPosition(view);
                outRect.right = space;
                outRect.left = space;
                outRect.top = space;
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only tablets change the column count, using the same 8 and 4 values as getSpanCount. On
        // phones the grid stays at 4 columns.
        if (CommonUtil.isTablet(getContext())) {
            int orientation = newConfig.orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 横屏
                setSpanCount6(8);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // 竖屏
                setSpanCount6(4);
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
