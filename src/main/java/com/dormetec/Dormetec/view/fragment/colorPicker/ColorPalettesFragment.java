/*
 * Lists the saved color palettes and lets the user select, create, import, copy, rename and delete
 * them. Each action updates ColorPalettesAdapter locally and passes the change to the
 * ColorPalettesModel singleton, which answers through the IColorPalettesView callbacks on this
 * fragment. When the user selects, deletes or adds a palette, the selected index is set both in
 * the adapter, for the highlight, and in the model. Creating, copying and importing show the
 * loading indicator, which in this fragment only onPaletteListLoaded and onPaletteListUpdated
 * hide. Registering on EventBus in standardLoad lets imports arrive as ColorPalettesImportEvent,
 * and onDestroy unregisters.
 */
package com.dormetec.Dormetec.view.fragment.colorPicker;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.http.response.draw.DrawGetPaletteV2Response;
import com.dormetec.Dormetec.http.response.draw.PaletteListBean;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.colorPicker.model.ColorPalettesModel;
import com.dormetec.Dormetec.view.fragment.colorPicker.view.IColorPalettesView;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;

import com.dormetec.Dormetec.event.PaletteCheckEvent;

import com.dormetec.Dormetec.event.ColorPalettesImportEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_color_palettes)
public class ColorPalettesFragment extends BaseFragment implements IColorPalettesView {
    /**
     * Passed as the last argument of importColorsFromPixels.
     */
    private final int maxPaletteCount = 200;

    @ViewInject(R.id.rv_list)
    private RecyclerView rv_list;
    @ViewInject(R.id.cl_new_layout)
    private ConstraintLayout cl_new_layout;
    @ViewInject(R.id.cl_import_layout)
    private ConstraintLayout cl_import_layout;
    private ColorPalettesAdapter paletteAdapter;
    /**
     * Kept in a field so that the rename confirm handler can read the text typed into this same
     * dialog.
     */
    private TimeBoxDialog editDialog;

    /**
     * Registers for events so onMessageEvent gets ColorPalettesImportEvent; onDestroy unregisters.
     * initView runs before loading so the adapter exists when callbacks arrive.
     */
    @Override
    protected void standardLoad() {
        EventBusUtils.registerIfNeeded(this);
        itb.setTitleBarListener(null);
        initView();
        ColorPalettesModel.getInstance().loadLocalPalettes(this);
    }

    private void initPaletteList() {
        paletteAdapter = new ColorPalettesAdapter();
        rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 1dp gap below every row.
                outRect.bottom = DensityUtil2.dp2px(GlobalApplication.getInstance(), 1.0F);
            }
        });
        rv_list.setAdapter(paletteAdapter);
        paletteAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                paletteAdapter.setSelectedPosition(position);
                // The model is told the index too, so the adapter highlight and the model's
                // selection move together.
                ColorPalettesModel.getInstance().selectPaletteIndex(position);
            }
        });
        paletteAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                showItemMenu(position);
                // Returning true consumes the long press, so the item click does not also fire.
                return true;
            }
        });
    }

    private void initView() {
        initPaletteList();
        setRoundedBackground(cl_new_layout);
        setRoundedBackground(cl_import_layout);
    }

    private void setRoundedBackground(ConstraintLayout constraintLayout) {
        GradientDrawable gd = new GradientDrawable();
        // Both action buttons get their own drawable with the same fill and 6dp rounded corners.
        gd.setColor(Color.parseColor("#FFCB00"));
        gd.setCornerRadius(DensityUtil2.dp2px(getContext(), 6.0F));
        constraintLayout.setBackground(gd);
    }

    private void showItemMenu(final int position) {
        // Every menu entry acts on the position that was long-pressed when the menu opened.
        TimeBoxDialog timeBoxDialog = new TimeBoxDialog(getContext()).builder();
        timeBoxDialog.addItem(getString(R.string.Common_Text_Edit), "", new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int index) {
                showRenameDialog(position);
            }
        });
        timeBoxDialog.addItem(getString(R.string.Common_Text_Copy), "", new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int index) {
                itb.showLoading("");
                // The copy takes this palette's colors and id and gets a new name built from the
                // copy label plus the current time.
                final PaletteListBean paletteListBean = paletteAdapter.getItem(position);
                final String paletteName = formatNameWithTime(getString(R.string.Common_Text_Copy));
                ColorPalettesModel.getInstance().copyPalette(ColorPalettesFragment.this, paletteListBean.getColorList(), paletteListBean.getPaletteId(), paletteName);
            }
        });
        timeBoxDialog.addItem(getString(R.string.Common_Text_Delete), "", new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int index) {
                showDelDialog(position);
            }
        });
        timeBoxDialog.show();
    }

    private void showDelDialog(final int position) {
        new TimeBoxDialog(getContext())
                .builder()
                .setTitle(ResourceUtils.getStringRes(R.string.Linkull_Prompt))
                .setNegativeButton(getString(R.string.Common_Text_Cancel),
                        null)
                .setPositiveButton(ResourceUtils.getStringRes(R.string.Common_Text_Ok),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Works out the selection after the row is gone. Deleting the
                                // selected row moves the selection up one, floored at 0 (3 → 2, 0
                                // → 0). Deleting a row with a lower index shifts it down by one
                                // (selected 5, delete 2 → 4). Deleting a higher row leaves it
                                // unchanged.
                                int currentSelectedPos = paletteAdapter.getSelectedPosition();
                                if (currentSelectedPos == position) {
                                    currentSelectedPos = Math.max(0, currentSelectedPos - 1);
                                } else if (currentSelectedPos > position) {
                                    currentSelectedPos -= 1;
                                }
                                List<Integer> deleteIds = new ArrayList<>();
                                // The id must be read before remove, which shifts every later row
                                // up by one.
                                deleteIds.add(paletteAdapter.getItem(position).getPaletteId());
                                ColorPalettesModel.getInstance().deletePalettes(deleteIds, currentSelectedPos);

                                // The adapter and the model receive the same new index, so their
                                // selections agree.
                                paletteAdapter.remove(position);
                                paletteAdapter.setSelectedPosition(currentSelectedPos);
                                ColorPalettesModel.getInstance().setPaletteIndex(currentSelectedPos);
                            }
                        })
                .show();
    }

    private void showRenameDialog(final int position) {
        editDialog = new TimeBoxDialog(getContext()).builder()
                .setEdit(true)
                .setEditText(paletteAdapter.getData().get(position).getName())
                .setTitle(ResourceUtils.getStringRes(R.string.Linkull_Heading_Rename))
                .setPositiveButton(ResourceUtils.getStringRes(R.string.Common_Text_Ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String newName = editDialog.getEditText();
                        // Updates the bean in place and redraws only that row, then sends the
                        // palette id and the new name to the model.
                        paletteAdapter.getData().get(position).setName(newName);
                        paletteAdapter.notifyItemChanged(position);
                        ColorPalettesModel.getInstance().renamePalette(paletteAdapter.getData().get(position).getPaletteId(), paletteAdapter.getData().get(position).getName());
                        // Also posted after every onPaletteListLoaded call.
                        EventBusUtils.post(new PaletteCheckEvent(0));
                    }
                })
                .show();
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void returnLoad(boolean isReturn) {
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.Color_Palette));
        itb.setStatusBarColor(R.color.itemBackground);
        itb.setTitleBarColor(R.color.itemBackground);
    }

    @Override
    public void onPaletteListLoaded(PaletteListBean paletteListBean) {
        if (paletteListBean != null) {
            // A new palette is appended and becomes the selection; with 4 existing palettes it
            // lands at index 4, and the highlight, the scroll and the model all get that index.
            paletteAdapter.addData(paletteListBean);
            paletteAdapter.setSelectedPosition(paletteAdapter.getItemCount() - 1);
            rv_list.scrollToPosition(paletteAdapter.getItemCount() - 1);
            ColorPalettesModel.getInstance().setPaletteIndex(paletteAdapter.getItemCount() - 1);
        }
        // The event is posted and loading is hidden even when the bean is null.
        EventBusUtils.post(new PaletteCheckEvent(0));
        itb.hideLoading();
    }

    @Override
    public void onPaletteListUpdated(PaletteListBean paletteListBean) {
        // A non-null palette is handled as a newly added one; null only hides loading and, unlike
        // onPaletteListLoaded(null), posts no PaletteCheckEvent.
        if (paletteListBean != null) onPaletteListLoaded(paletteListBean);
        else itb.hideLoading();
    }

    @Override
    public void onPaletteV2Loaded(DrawGetPaletteV2Response paletteList) {
        // The index is set before the data; setNewData redraws every row, so the highlight appears
        // even when setSelectedPosition skips its own refresh.
        paletteAdapter.setSelectedPosition(paletteList.getIndex());
        paletteAdapter.setNewData(paletteList.getPaletteList());
        rv_list.scrollToPosition(paletteAdapter.getSelectedPosition());
    }

    /**
     * xUtils binds this handler to clicks on both layouts through the annotation.
     */
    @Event({R.id.cl_new_layout, R.id.cl_import_layout})
    private void mOnClick(View view) {
        switch (view.getId()) {
            case R.id.cl_new_layout:
                String paletteName = formatNameWithTime(getString(R.string.New_Color_Palette));
                savePalette(paletteName);
                break;
            case R.id.cl_import_layout:
                // Nothing here waits for the gallery; ColorPalettesImportEvent is handled in
                // onMessageEvent.
                JumpControl.create().setGalleryEnum(GalleryEnum.COLOR_PALETTES_IMPORT).openImportGallery(itb);
                break;
        }
    }

    private void savePalette(String paletteName) {
        itb.showLoading("");
        // A new palette starts with one hex color string, in the form toColorGroups decodes.
        List<String> colors = new ArrayList<>();
        colors.add("ffffff");
        ColorPalettesModel.getInstance().createPalette(this, paletteName, colors);
    }

    @SuppressLint("CheckResult")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final ColorPalettesImportEvent event) {
        // Events that carry no pixels are ignored.
        if (event.pixelBean == null) return;
        itb.showLoading("");
        ColorPalettesModel.getInstance().importColorsFromPixels(this, event.pixelBean,
                formatNameWithTime(getString(R.string.Imported_Palette)),
                maxPaletteCount);
        // Removing the sticky event after the import starts keeps EventBus from delivering it
        // again on a later registration.
        EventBusUtils.removeStickyEvent(event);
    }

    private String formatNameWithTime(String name) {
        // Appends a space and the local time as yyyy-MM-dd HH:mm:ss, so names made within the same
        // second are identical.
        return name + " " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so that no further event reaches this fragment.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }
}
