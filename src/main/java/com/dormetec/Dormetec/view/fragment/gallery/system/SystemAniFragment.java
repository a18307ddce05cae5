/*
 * Shows the system animation gallery, the SYS_ANI records, in a RecyclerView grid. standardLoad
 * sets this up only when a gallery enum has already been given through setGalleryEnum. A tap hands
 * the item to GalleryModel.dispatchGalleryClick. A long press, for manager users only, opens a
 * menu that moves the item into another system gallery, renames it or deletes it. The column count
 * and the spacing on each side depend on device and orientation: 8 columns for a tablet in
 * landscape and 4 otherwise, and onConfigurationChanged reapplies both on tablets. Item changes
 * update the database through GalleryModel and then update the adapter's list directly or reload
 * it.
 */
package com.dormetec.Dormetec.view.fragment.gallery.system;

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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.enums.GallerySystemEnum;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.gallery.GalleryBaseFragment;
import com.dormetec.Dormetec.view.fragment.designNew.model.DesignModel;
import com.dormetec.Dormetec.view.fragment.gallery.model.GalleryModel;
import com.dormetec.Dormetec.view.fragment.gallery.view.LocalGridViewAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.layout_native_menu)
public class SystemAniFragment extends GalleryBaseFragment {
    /**
     * Bound from the layout by the xUtils ViewInject annotation.
     */
    @ViewInject(R.id.grid_view)
    RecyclerView gridView;
    private LocalGridViewAdapter adapter;
    /**
     * standardLoad builds nothing while this is null; setGalleryEnum must be called before
     * loading.
     */
    private GallerySystemEnum galleryEnum;
    /**
     * Consumes every long click by returning true.
     */
    AdapterView.OnItemLongClickListener noOpLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
            return true;
        }
    };

    /**
     * Gap per side for the given columns, each columnWidthDp wide, across width:
     * (width - columns * px(columnWidthDp)) / (2 * columns). With width = 1080, columns = 4 and
     * 80 dp = 240 px, the result is (1080 - 960) / 8 = 15 px. It goes negative when the columns
     * are wider than width.
     */
    private int computeItemSpacing(int columns, int columnWidthDp, float width) {
        return (int) ((width - columns * DensityUtil2.dp2px(getContext(), columnWidthDp)) / (columns * 2));
    }

    private int getSpanCount() {
        // Tablets in landscape get 8 columns; everything else gets 4.
        return (CommonUtil.isTablet(getContext()) && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? 8 : 4;
    }

    /**
     * Deletes the database row first; only after that does the map tag the bean with the target
     * gallery, save it again and post GalleryEvent2. Then the row at the captured position is
     * removed from the adapter on the main thread.
     */
    private void moveToSystemGallery(int position, GallerySystemEnum gallerySystemEnum) {
        PixelBean item = adapter.getItem(position);
        GalleryModel.deleteBeanById(item.get_id()).map(new Function<Boolean, Boolean>() {
            @Override
            public Boolean apply(Boolean bool) {
                // The stored tag is the enum's ordinal, so reordering GallerySystemEnum would
                // change which gallery saved rows belong to.
                item.setTag(gallerySystemEnum.ordinal());
                item.set_id(0);
                DbUtils.saveRecord("dibot_db", 45, item);
                // Posted from inside the map, so listeners get it after the save and on whatever
                // thread deleteBeanById emits on.
                EventBus.getDefault().post(new GalleryEvent2(gallerySystemEnum));
                return true;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            public void onMoved(Boolean bool) {
                // Removes by the position captured at long-press time, not by looking up the item.
                adapter.getDataList().remove(position);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void accept(Boolean aBoolean) {
                onMoved(aBoolean);
            }
        });
    }

    /**
     * Pads each cell by the same amount on left, right and top; the bottom offset stays 0.
     */
    private void addSpacingDecoration(final int spacing) {
        this.gridView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView,
                    RecyclerView.State state) {
                recyclerView.getChildLayoutPosition(view);
                rect.left = spacing;
                rect.right = spacing;
                rect.top = spacing;
            }
        });
    }

    /**
     * Drops the decoration at index 0 before adding a new one, so repeated calls do not stack
     * spacing; this relies on the spacing decoration being the only one. A tablet whose
     * orientation is neither landscape nor portrait is left with no spacing. A phone always gets 4
     * columns' spacing, whatever its orientation.
     */
    private void updateGridSpacing() {
        if (this.gridView.getItemDecorationCount() > 0) {
            this.gridView.removeItemDecorationAt(0);
        }
        if (CommonUtil.isTablet(getContext())) {
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // The 8 and 4 columns here match what getSpanCount gives for the same device and
                // orientation, so the computed gaps fit the grid.
                addSpacingDecoration(computeItemSpacing(8, 80, WindowUtil.getScreenWidth()));
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                addSpacingDecoration(computeItemSpacing(4, 80, WindowUtil.getScreenWidth()));
            }
        } else {
            addSpacingDecoration(computeItemSpacing(4, 80, WindowUtil.getScreenWidth()));
        }
    }

    /**
     * Does nothing until standardLoad has installed the GridLayoutManager; otherwise it changes
     * the columns, recomputes the spacing and redraws.
     */
    private void updateSpanCount(int spanCount) {
        RecyclerView.LayoutManager layoutManager = this.gridView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanCount(spanCount);
            updateGridSpacing();
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        if (CommonUtil.isTablet(getContext())) {
            int i = configuration.orientation;
            // 2 and 1 are Configuration.ORIENTATION_LANDSCAPE and ORIENTATION_PORTRAIT; phones
            // keep their column count on rotation.
            if (i == 2) {
                updateSpanCount(8);
            } else if (i == 1) {
                updateSpanCount(4);
            }
        }
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void returnLoad(boolean isReturn) {
    }

    public void setGalleryEnum(GallerySystemEnum gallerySystemEnum) {
        this.galleryEnum = gallerySystemEnum;
    }

    /**
     * Builds the adapter and its listeners, sets the spacing, layout manager and adapter, and then
     * fills the grid asynchronously once the SYS_ANI list loads.
     */
    @Override
    protected void standardLoad() {
        if (this.galleryEnum != null) {
            LogUtil.e("SystemAniFragment============  " + this.galleryEnum);
            LocalGridViewAdapter localGridViewAdapter = new LocalGridViewAdapter();
            this.adapter = localGridViewAdapter;
            localGridViewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    // Dispatches with the base class's static currentGalleryEnum, not this
                    // fragment's galleryEnum.
                    GalleryModel.dispatchGalleryClick(adapter.getItem(position),
                            GalleryBaseFragment.currentGalleryEnum, itb);

                }
            });

            this.adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    // Users without the manager flag get no menu, but the press is still consumed
                    // by the return below.
                    if (GlobalApplication.getInstance().getUserInfo().getManagerFlag()) {
                        TimeBoxDialog builder = new TimeBoxDialog(getContext()).builder();
                        // Each of the four hard-coded move entries calls moveToSystemGallery with
                        // the GallerySystemEnum written beside it.
                        builder.addItem("移到收藏", "", new TimeBoxDialog.OnItemClickListener() {

                            @Override
                            public void onClick(int which) {
                                moveToSystemGallery(position, GallerySystemEnum.GALLERY_POPULAR);
                            }
                        });
                        builder.addItem("移到旗子", "", new TimeBoxDialog.OnItemClickListener() {

                            @Override
                            public void onClick(int which) {
                                moveToSystemGallery(position, GallerySystemEnum.GALLERY_FLAGS);
                            }
                        });
                        builder.addItem("移到数字", "", new TimeBoxDialog.OnItemClickListener() {

                            @Override
                            public void onClick(int which) {
                                moveToSystemGallery(position, GallerySystemEnum.GALLERY_NOLETTER);
                            }
                        });
                        builder.addItem("移到表情", "", new TimeBoxDialog.OnItemClickListener() {

                            @Override
                            public void onClick(int which) {
                                moveToSystemGallery(position, GallerySystemEnum.GALLERY_EXPRESSION);
                            }
                        });
                        builder.addItem(getString(R.string.str_rename), "",
                                new TimeBoxDialog.OnItemClickListener() {

                            @Override
                            public void onClick(int which) {
                                showRenameDialog(adapter.getDataList(), position);
                            }
                        });
                        builder.addItem(getString(R.string.delete), "",
                                new TimeBoxDialog.OnItemClickListener() {

                            @Override
                            public void onClick(int which) {
                                // The id is read before the row is removed; the list and display
                                // update at once, and the database delete is fired with its result
                                // ignored.
                                int id = adapter.getDataList().get(position).get_id();
                                adapter.getDataList().remove(position);
                                adapter.notifyDataSetChanged();
                                GalleryModel.deleteBeanById(id).subscribe();
                            }
                        });
                        builder.show();
                    }
                    return true;
                }
            });
            // Spacing comes from the screen width and the same column rule as getSpanCount, and it
            // is set before the layout manager.
            updateGridSpacing();
            this.gridView.setLayoutManager(new GridLayoutManager(getContext(), getSpanCount()));
            this.gridView.setAdapter(this.adapter);
            // Once the loaded list arrives, it replaces all of the adapter's data.
            GalleryModel.loadGalleryList(
                    GalleryModel.GalleryDBType.SYS_ANI)
                    .subscribe(new Consumer<List<PixelBean>>() {
                        @Override
                        public void accept(List<PixelBean> itemList) {
                            onLoaded(itemList);
                        }

                        public void onLoaded(List<PixelBean> list) {
                            adapter.updateData(list);
                        }
                    });
        }
    }

    /**
     * Empty input returns without doing anything else. Otherwise the new name is put on the bean
     * before checkNameFromDb runs. A result of -1 saves the bean and reloads the whole SYS_ANI
     * list into the adapter; any other result restores the old name and shows a toast.
     */
    public void showRenameDialog(final List list, final int position) {
        final PixelBean pixelBean = (PixelBean) list.get(position);
        final TimeBoxDialog timeBoxDialog = new TimeBoxDialog(getActivity());
        timeBoxDialog.builder().setCancelable(true).setCanceledOnTouchOutside(false).setEdit(true)
                .setMsg(getString(R.string.str_input_name)).setPositiveButton(
                getString(R.string.str_determine), new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        String editText = timeBoxDialog.getEditText();
                        if (TextUtils.isEmpty(editText)) {
                            return;
                        }
                        // The previous name is kept so the bean can be rolled back when the name
                        // check rejects the new one.
                        final String oldName = pixelBean.getName();
                        pixelBean.setName(editText);
                        DesignModel.checkNameFromDb(
                                pixelBean)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Integer>() {
                                    @Override
                                    public void accept(Integer integer) {
                                        onRenamed(integer);
                                    }

                                    public void onRenamed(Integer num) {
                                        // Only -1 lets the rename go through.
                                        if (num == -1) {
                                            GalleryModel.saveBeanToDb(pixelBean)
                                                    .subscribe(new Consumer<Boolean>() {
                                                        @Override
                                                        public void accept(Boolean aBoolean) {
                                                            onSaved(aBoolean);
                                                        }

                                                        public void onSaved(Boolean bool) {

                                                            GalleryModel.loadGalleryList(
                                                                    GalleryModel.GalleryDBType.SYS_ANI)
                                                                    .subscribe(new Consumer<List<PixelBean>>() {
                                                                        @Override
                                                                        public void accept(List<PixelBean> itemList) {
                                                                            onLoaded(itemList);
                                                                        }

                                                                        public void onLoaded(List<PixelBean> list) {
                                                                            adapter.updateData(list);
                                                                        }
                                                                    });
                                                        }
                                                    });
                                        } else {
                                            pixelBean.setName(oldName);
                                            ToastUtil.showToast(getString(R.string.same_file));
                                        }
                                    }

                                });
                        timeBoxDialog.setCancelable(true);
                    }
                }).setNegativeButton(getString(R.string.str_cancel), null).show();
    }
}
