/*
 * Shows the colour palettes held in a GetPaletteColorListResponse, which must be supplied through
 * setResponse before loading. standardLoad builds one row bean per palette on the io scheduler and
 * hands the list to ColorPalettesAdapter on the main thread, then scrolls to the current palette.
 * A tap selects a palette, or adds a new one when the tapped row reports isLast. A long press
 * opens a menu to rename, copy or delete. Each action changes the adapter list and the shared
 * response together before calling PaletteManager. Flat list positions put all system palettes
 * first, while the response stores the current index relative to its own kind.
 */
package com.dormetec.Dormetec.palette;

import android.graphics.Color;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.cloudV2.ColorPalettesAdapter;
import com.dormetec.Dormetec.bean.cloud.ColorGroupBean;
import com.dormetec.Dormetec.bean.design.PalettesItemBean;
import com.dormetec.Dormetec.event.config.ValueProvider;
import com.dormetec.Dormetec.event.text.TextHolder;
import com.dormetec.Dormetec.event.text.PaletteChangedEvent;
import com.dormetec.Dormetec.http.request.palette.SetPaletteColorRequest;
import com.dormetec.Dormetec.http.response.palette.GetPaletteColorListResponse;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.gallery.model.PaletteManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_palette)
public class PaletteFragment extends BaseFragment {
    private ColorPalettesAdapter adapter;
    /**
     * Kept in a field so the rename button's listener can read the text typed into this dialog.
     */
    private TimeBoxDialog dialog;
    @ViewInject(R.id.recycler_palettes)
    private RecyclerView recyclerView;
    /**
     * Shared with PaletteManager and changed in place by select, copy, rename and delete. Its
     * palette list is expected to line up with adapter positions.
     */
    private GetPaletteColorListResponse response;

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void standardLoad() {
        // The adapter must exist before the asynchronous consumer below calls setPalettes on it.
        initRecycler();
        // The list is built on the io scheduler and delivered on the main thread, because the
        // adapter and RecyclerView may only be touched there.
        Observable.just(Boolean.TRUE).map(new Function<Boolean, List<PalettesItemBean>>() {
            @Override
            public List<PalettesItemBean> apply(Boolean bool) throws Exception {
                return PaletteFragment.this.buildPaletteList();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<PalettesItemBean>>() {
            @Override
            public void accept(List<PalettesItemBean> list) throws Exception {
                PaletteFragment.this.adapter.setPalettes(list);
                PaletteFragment.this.recyclerView.scrollToPosition(PaletteFragment.this.getCurrentIndex(PaletteFragment.this.response));
            }
        });
    }

    public PaletteFragment setResponse(GetPaletteColorListResponse getPaletteColorListResponse) {
        this.response = getPaletteColorListResponse;
        return this;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessage(ValueProvider valueProvider) {
        this.adapter.getData();
        valueProvider.getValue();
        throw null;
    }

    @Override
    protected void returnLoad(boolean z) {
        this.itb.setTitleBarVisibility(View.VISIBLE);
        this.itb.setTitle(getString(R.string.load_with_error));
    }

    @Override
    public void onDestroy() {
        // This call pairs with the toggleRegister call made at the end of initRecycler.
        EventBusUtils.toggleRegister(this);
        super.onDestroy();
    }

    private void initRecycler() {
        this.adapter = new ColorPalettesAdapter();
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                LogUtil.e("点击了=============================");
                // A row whose isLast is true creates a palette instead of being selected.
                if (PaletteFragment.this.adapter.getData().get(position).isLast()) {
                    PaletteFragment.this.savePalette(position);
                    return;
                }
                LogUtil.e("checkByPos=================================");
                PaletteFragment.this.adapter.selectPalette(position);
                // 0 marks a system palette and 1 a user palette. The stored index is relative to
                // that group: with 3 system palettes, tapping position 4 stores user index 1.
                PaletteFragment.this.response.setCurUserPalette(PaletteFragment.this.adapter.getData().get(position).isSystem() ? 0 : 1);
                if (PaletteFragment.this.response.getCurUserPalette() == 0) {
                    PaletteFragment.this.response.setCurPaletteIndex(position);
                } else {
                    PaletteFragment.this.response.setCurPaletteIndex(position - PaletteFragment.this.response.getSystemPaletteCount());
                }
                // PaletteManager gets the updated response first, then listeners are told through
                // PaletteChangedEvent.
                PaletteManager.selectPalette(PaletteFragment.this.response);
                EventBusUtils.post(new PaletteChangedEvent());
            }
        });
        this.adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                PaletteFragment.this.showItemDialog(position);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        EventBusUtils.toggleRegister(this);
    }

    /**
     * Turns the response's per-group index into a flat list position. With 3 system palettes and
     * user index 1, the result is 3 + 1 = 4.
     */
    private int getCurrentIndex(GetPaletteColorListResponse getPaletteColorListResponse) {
        if (getPaletteColorListResponse.getCurUserPalette() == 0) {
            return getPaletteColorListResponse.getCurPaletteIndex();
        }
        return getPaletteColorListResponse.getCurPaletteIndex() + getPaletteColorListResponse.getSystemPaletteCount();
    }

    private List<PalettesItemBean> buildPaletteList() {
        GetPaletteColorListResponse getPaletteColorListResponse = this.response;
        if (getPaletteColorListResponse == null) {
            // Without a response there is nothing to show, so null is handed to the adapter.
            return null;
        }
        ArrayList arrayList = new ArrayList();
        List<SetPaletteColorRequest.PaletteListBean> paletteList = getPaletteColorListResponse.getPaletteList();
        if (paletteList != null) {
            for (int i = 0; i < paletteList.size(); i++) {
                // The first getSystemPaletteCount entries become system rows. The row whose
                // position equals the flat current index is marked as chosen.
                PalettesItemBean palettesItemBean = i < this.response.getSystemPaletteCount() ? new PalettesItemBean(true, paletteList.get(i).getName(), getCurrentIndex(this.response) == i) : new PalettesItemBean(false, paletteList.get(i).getName(), getCurrentIndex(this.response) == i);
                List<String> colorList = paletteList.get(i).getColorList();
                ArrayList groups = new ArrayList();
                for (String hex : colorList) {
                    // Only the first three bytes of each hex string are used, as red, green and
                    // blue. Masking with 255 turns signed bytes back into 0 to 255, so byte -1
                    // becomes 255.
                    byte[] rgb = ResourceUtils.hexStringToBytes(hex);
                    groups.add(new ColorGroupBean(Color.rgb(rgb[0] & 255, rgb[1] & 255, rgb[2] & 255)));
                }
                palettesItemBean.setGroupBeanList(groups);
                arrayList.add(palettesItemBean);
            }
        }
        LogUtil.e("色组数量        " + arrayList.size());
        return arrayList;
    }

    private void showItemDialog(final int position) {
        TimeBoxDialog builder = new TimeBoxDialog(getContext()).builder();
        // Rename and delete are offered only for user palettes, while copy is offered for every
        // row, system ones included.
        if (!this.adapter.getData().get(position).isSystem()) {
            builder.addItem(getString(R.string.common_rename), "", new TimeBoxDialog.OnItemClickListener() {
                @Override
                public void onClick(int which) {
                    if (!PaletteManager.isColorAccount() && PaletteFragment.this.adapter.getData().get(position).isSystem()) {
                        ToastUtil.showToastText(PaletteFragment.this.getString(R.string.common_color_sign_neccessary));
                    } else {
                        PaletteFragment.this.showRenameDialog(position);
                    }
                }
            });
        }
        builder.addItem(getString(R.string.copy), "", new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int which) {
                // The copy gets the next free title, built from the design_new string and the
                // titles already in the list.
                String nextPaletteTitle = PaletteManager.nextPaletteTitle(PaletteFragment.this.adapter.getData(), PaletteFragment.this.getString(R.string.design_new));
                int[] colorsAt = PaletteFragment.this.adapter.getColorsAt(position);
                PalettesItemBean palettesItemBean = new PalettesItemBean(nextPaletteTitle, false);
                ArrayList arrayList = new ArrayList();
                // When getColorsAt returns null, the copy starts with no colours and
                // PaletteManager.addPalette receives null.
                if (colorsAt != null) {
                    for (int color : colorsAt) {
                        arrayList.add(new ColorGroupBean(color));
                    }
                }
                palettesItemBean.setGroupBeanList(arrayList);
                // Inserting at size - 1 keeps the copy just before the final row. With 6 rows it
                // goes in at 5, the list grows to 7, and the copy sits at 7 - 2 = 5, the position
                // then selected and passed on.
                PaletteFragment.this.adapter.addData(PaletteFragment.this.adapter.getData().size() - 1, palettesItemBean);
                PaletteFragment.this.adapter.selectPalette(PaletteFragment.this.adapter.getData().size() - 2);
                PaletteManager.addPalette(nextPaletteTitle, colorsAt, PaletteFragment.this.response, PaletteFragment.this.adapter.getData().size() - 2);
            }
        });
        if (!this.adapter.getData().get(position).isSystem()) {
            builder.addItem(getString(R.string.delete), "", new TimeBoxDialog.OnItemClickListener() {
                @Override
                public void onClick(int which) {
                    if (PaletteFragment.this.adapter.getData().get(position).isSystem()) {
                        ToastUtil.showToastText(PaletteFragment.this.getString(R.string.common_system_color_no_delete));
                    } else {
                        PaletteFragment.this.showDeleteDialog(position);
                    }
                }
            });
        }
        builder.show();
    }

    private void showRenameDialog(final int position) {
        this.dialog = new TimeBoxDialog(getContext()).builder().setEdit(true).setEditText(this.adapter.getData().get(position).getTitle()).setTitle(ResourceUtils.getStringRes(R.string.rename)).setPositiveButton(ResourceUtils.getStringRes(R.string.sure), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String editText = PaletteFragment.this.dialog.getEditText();
                // The title is changed in the row bean and redrawn. PaletteManager.editPalette
                // gets the flat position together with the row's current colours.
                PaletteFragment.this.adapter.getData().get(position).setTitle(editText);
                PaletteFragment.this.adapter.notifyItemChanged(position);
                PaletteManager.editPalette(PaletteFragment.this.response, position, editText, PaletteFragment.this.adapter.getColorsAt(position));
                ToastUtil.showToastText(PaletteFragment.this.getString(R.string.rename_success));
            }
        }).show();
    }

    private void showDeleteDialog(final int position) {
        new TimeBoxDialog(getContext()).builder().setTitle(ResourceUtils.getStringRes(R.string.want_delete)).setNegativeButton(getString(R.string.cancel), null).setPositiveButton(ResourceUtils.getStringRes(R.string.sure), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The palette is removed at the same position from both the adapter and the
                // response, so the two lists stay aligned.
                PaletteFragment.this.adapter.removePalette(position);
                PaletteFragment.this.response.getPaletteList().remove(position);
                // A current palette at or after the deleted position moves back by one. If the
                // user index drops below 0, the selection falls back to the last system palette.
                // For example, with 3 system palettes, current user index 0 (flat 3) and position
                // 3 deleted, the index becomes -1, so the selection becomes system index 2.
                if (PaletteFragment.this.getCurrentIndex(PaletteFragment.this.response) >= position) {
                    PaletteFragment.this.response.setCurPaletteIndex(PaletteFragment.this.response.getCurPaletteIndex() - 1);
                    if (PaletteFragment.this.response.getCurUserPalette() != 0 && PaletteFragment.this.response.getCurPaletteIndex() < 0) {
                        PaletteFragment.this.response.setCurUserPalette(0);
                        PaletteFragment.this.response.setCurPaletteIndex(PaletteFragment.this.response.getSystemPaletteCount() - 1);
                    }
                }
                // The whole changed response is uploaded, then listeners are told the palettes
                // changed.
                PaletteManager.uploadPalettes(PaletteFragment.this.response);
                EventBusUtils.post(new PaletteChangedEvent());
            }
        }).show();
    }

    private void savePalette(int position) {
        String string = getString(R.string.design_new);
        // The new palette is named from the design_new string and the titles already in the list.
        String nextPaletteTitle = PaletteManager.nextPaletteTitle(this.adapter.getData(), string);
        this.adapter.addNewPalette(nextPaletteTitle);
        LogUtil.e("i==========   " + position);
        // The tapped row's position is passed along with null colours. The title is posted as a
        // sticky TextHolder so that subscribers registered later still receive it.
        PaletteManager.addPalette(nextPaletteTitle, null, this.response, position);
        EventBusUtils.postSticky(new TextHolder(nextPaletteTitle));
    }
}
