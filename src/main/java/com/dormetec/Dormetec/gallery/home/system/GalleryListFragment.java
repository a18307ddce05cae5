/*
 * Shows one system gallery category as a grid of pixel images and lets manager accounts move,
 * rename or delete entries. The owner must call setGalleryType before standardLoad runs.
 * standardLoad maps that category to a database table, loads the list into a new adapter and
 * registers on the EventBus. Moves and accepted renames post a GallerySystemHolder for the
 * affected category, and the fragment showing that category reloads its list in OnMessageEvent.
 * The EventBus registration lasts until onDestroy.
 */
package com.dormetec.Dormetec.gallery.home.system;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.cloudOld.CloudGalleryListAdapter;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.event.gallery.GallerySystemHolder;
import com.dormetec.Dormetec.enums.GallerySystemEnum;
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout0c.fragment_gallery_list)
public class GalleryListFragment extends GalleryBaseFragment {
    /**
     * Created fresh on each standardLoad once the list arrives, so it is null until the first load
     * emits; all listeners below read it.
     */
    private CloudGalleryListAdapter adapter;
    @ViewInject(R.id09.gridView)
    GridView gridView;
    /**
     * Table the list is read from, derived from systemType in standardLoad and reused by
     * OnMessageEvent for reloads.
     */
    private GalleryModel.GalleryDBType dbType;
    /**
     * Category this instance shows; also the filter that decides which GallerySystemHolder events
     * trigger a reload.
     */
    private GallerySystemEnum systemType;

    /**
     * Moves the item at position into another category by deleting its row, then re-saving it
     * tagged with the target category's ordinal. The target's list is then told to refresh, and
     * the item is dropped from this adapter.
     */
    private void moveToGallery(final int position, final GallerySystemEnum system) {
        final PixelBean item = this.adapter.getItem(position);
        // The map step runs only after the delete emits, so the re-save cannot race the delete; it
        // runs on whatever thread deleteBeanById emits on.
        GalleryModel.deleteBeanById(item.get_id()).map(new Function<Boolean, Boolean>() {
            @Override
            public Boolean apply(Boolean bool) throws Exception {
                // The tag stores the target enum's ordinal, so reordering GallerySystemEnum would
                // change which category existing records belong to.
                item.setTag(system.ordinal());
                // The id is zeroed before the bean is saved again under the new tag.
                item.set_id(0);
                DbUtils.saveRecord("dibot_db", 20, item);
                // Only the fragment whose systemType has the same ordinal reloads, so the list
                // receiving the item refreshes while this one is updated locally below.
                EventBus.getDefault().post(new GallerySystemHolder(system));
                return Boolean.TRUE;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean bool) throws Exception {
                // Runs on the main thread after the save; position is the index captured when the
                // long-press menu opened.
                GalleryListFragment.this.adapter.getPixelList().remove(position);
                GalleryListFragment.this.adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void standardLoad() {
        // Without a category there is nothing to load, and returning here also skips the EventBus
        // registration below.
        if (this.systemType == null) {
            return;
        }
        // Example: GALLERY_MOOD reads the SYS_ANI table, and GALLERY_NOLETTER reads SYS_NUMBER.
        switch (this.systemType) {
            case GALLERY_POPULAR:
                this.dbType = GalleryModel.GalleryDBType.SYS_FAVORITE;
                break;
            case GALLERY_NOLETTER:
                this.dbType = GalleryModel.GalleryDBType.SYS_NUMBER;
                break;
            case GALLERY_FLAGS:
                this.dbType = GalleryModel.GalleryDBType.SYS_FLAG;
                break;
            case GALLERY_EXPRESSION:
                this.dbType = GalleryModel.GalleryDBType.SYS_EXPRESSION;
                break;
            case GALLERY_MOOD:
                this.dbType = GalleryModel.GalleryDBType.SYS_ANI;
                break;
            case GALLERY_HOLIDAY:
                this.dbType = GalleryModel.GalleryDBType.SYS_HOLIDAY;
                break;
            // Any category without its own case reads the same table as GALLERY_POPULAR.
            default:
                this.dbType = GalleryModel.GalleryDBType.SYS_FAVORITE;
                break;
        }
        GalleryModel.loadGalleryList(this.dbType).subscribe(new Consumer<List<PixelBean>>() {
            @Override
            public void accept(List<PixelBean> list) throws Exception {
                // Each emitted list replaces the adapter, and both listeners are attached only now
                // that there is an adapter for them to read.
                GalleryListFragment.this.adapter = new CloudGalleryListAdapter(list);
                GalleryListFragment.this.gridView.setAdapter(GalleryListFragment.this.adapter);
                GalleryListFragment.this.gridView.setOnItemClickListener(GalleryListFragment.this.itemClickListener);
                GalleryListFragment.this.gridView.setOnItemLongClickListener(GalleryListFragment.this.itemLongClickListener);
                if (GalleryBaseFragment.galleryType == null) {
                }
            }
        });
        // Registration comes after the load is started, so a reload event can reach this fragment
        // even while the first list is still pending.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void returnLoad(boolean z) {
        if (galleryType == null) {
        }
    }

    public void setGalleryType(GallerySystemEnum galleryType2) {
        this.systemType = galleryType2;
    }

    /**
     * A plain tap hands the tapped bean, the shared static galleryType and the title bar to
     * GalleryModel.dispatchGalleryClick, which decides what the tap does.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long j) {
            GalleryModel.dispatchGalleryClick(GalleryListFragment.this.adapter.getItem(position), GalleryBaseFragment.galleryType, GalleryListFragment.this.itb);
        }
    };

    /**
     * Long press opens a menu of five move targets plus rename and delete; every entry acts on the
     * position captured here.
     */
    AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long j) {
            // Returning true for non-manager users consumes the long press, so no menu appears and
            // no item click follows.
            if (!GlobalApplication.getInstance().getUserInfo().getManagerFlag()) {
                return true;
            }
            TimeBoxDialog builder = new TimeBoxDialog(GalleryListFragment.this.getContext()).builder();
            builder.addItem("移到收藏", "", new TimeBoxDialog.OnItemClickListener() {
                @Override
                public void onClick(int i) {
                    GalleryListFragment.this.moveToGallery(position, GallerySystemEnum.GALLERY_POPULAR);
                }
            });
            builder.addItem("移到旗子", "", new TimeBoxDialog.OnItemClickListener() {
                @Override
                public void onClick(int i) {
                    GalleryListFragment.this.moveToGallery(position, GallerySystemEnum.GALLERY_FLAGS);
                }
            });
            builder.addItem("移到数字", "", new TimeBoxDialog.OnItemClickListener() {
                @Override
                public void onClick(int i) {
                    GalleryListFragment.this.moveToGallery(position, GallerySystemEnum.GALLERY_NOLETTER);
                }
            });
            builder.addItem("移到表情", "", new TimeBoxDialog.OnItemClickListener() {
                @Override
                public void onClick(int i) {
                    GalleryListFragment.this.moveToGallery(position, GallerySystemEnum.GALLERY_EXPRESSION);
                }
            });
            builder.addItem("移到节日", "", new TimeBoxDialog.OnItemClickListener() {
                @Override
                public void onClick(int i) {
                    GalleryListFragment.this.moveToGallery(position, GallerySystemEnum.GALLERY_HOLIDAY);
                }
            });
            builder.addItem(GalleryListFragment.this.getString(R.string10.gallery_list_fragment_item_2), "", new TimeBoxDialog.OnItemClickListener() {
                @Override
                public void onClick(int i) {
                    GalleryListFragment.this.showRenameDialog(GalleryListFragment.this.adapter.getPixelList(), position);
                }
            });
            // Delete updates the grid first and then removes the row in the background; the
            // database result is not awaited.
            builder.addItem(GalleryListFragment.this.getString(R.string10.gallery_list_fragment_item), "", new TimeBoxDialog.OnItemClickListener() {
                @Override
                public void onClick(int i) {
                    PixelBean pixelBean = GalleryListFragment.this.adapter.getPixelList().get(position);
                    GalleryListFragment.this.adapter.getPixelList().remove(position);
                    GalleryListFragment.this.adapter.notifyDataSetChanged();
                    GalleryModel.deleteBeanById(pixelBean.get_id()).subscribe();
                }
            });
            builder.show();
            return true;
        }
    };

    /**
     * ASYNC mode delivers the event on a background thread, so the reload does not block the
     * poster.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void OnMessageEvent(GallerySystemHolder systemHolder) {
        // Categories are compared by ordinal; an event for any other category is ignored.
        if (systemHolder.system.ordinal() == this.systemType.ordinal()) {
            GalleryModel.loadGalleryList(this.dbType).subscribe(new Consumer<List<PixelBean>>() {
                @Override
                public void accept(List<PixelBean> list) throws Exception {
                    GalleryListFragment.this.adapter.setPixelList(list);
                }
            });
        }
    }

    /**
     * Opens an edit dialog to rename the bean at position in list; an empty entry leaves the name
     * unchanged.
     */
    public void showRenameDialog(List<PixelBean> list, int position) {
        final PixelBean pixelBean = list.get(position);
        final TimeBoxDialog timeBoxDialog = new TimeBoxDialog(getActivity());
        timeBoxDialog.builder().setCancelable(true).setCanceledOnTouchOutside(false).setEdit(true).setMsg(getString(R.string10.gallery_list_fragment_msg)).setPositiveButton(getString(R.string10.update_controller_positive_button), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String editText = timeBoxDialog.getEditText();
                if (!TextUtils.isEmpty(editText)) {
                    // The new name is set on the bean before the check, so checkNameFromDb sees
                    // it, and the old name is kept to roll back.
                    final String oldName = pixelBean.getName();
                    pixelBean.setName(editText);
                    DesignModel.checkNameFromDb(pixelBean).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer num) throws Exception {
                            // Only -1 leads to saving; the posted event for this fragment's own
                            // category reloads its list from the table. Any other value restores
                            // the old name and shows a toast.
                            if (num.intValue() == -1) {
                                GalleryModel.saveBeanToDb(pixelBean).subscribe();
                                EventBus.getDefault().post(new GallerySystemHolder(GalleryListFragment.this.systemType));
                            } else {
                                pixelBean.setName(oldName);
                                GalleryListFragment.this.adapter.notifyDataSetChanged();
                                ToastUtil.showToastText(GalleryListFragment.this.getString(R.string10.gallery_list_fragment_toast_text));
                            }
                        }
                    });
                    timeBoxDialog.setCancelable(true);
                }
            }
        }).setNegativeButton(getString(R.string10.update_controller_negative_button), null).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in standardLoad so the destroyed fragment stops receiving
        // reload events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // adapter is null if no list ever arrived, for example when systemType was never set.
        if (this.adapter != null) {
            this.adapter.clearPixelList();
        }
        super.onDestroyView();
    }
}
