/*
 * Builds the editing screen for a planet design: a row of type buttons, a two-row color palette
 * read from the local database, and a strip of frame thumbnails. Pixel state lives in designBoard;
 * each action here changes the board first and then brings the frame strip, the frame counter, the
 * type row and the preview back in step with it. Thumbnails are made by rendering the board's
 * pixel beans to bitmaps with PlanetRenderer and handing them to planet_frame_view. Frame
 * long-press opens a menu whose copy, delete and move items all act on designBoard.currentFrame,
 * which showFrameMenu sets first.
 */
package com.dormetec.Dormetec.view.fragment.planetDesign;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.design.PaletteBeanV2;
import com.dormetec.Dormetec.bean.design.PaletteBeanV2_Table;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.response.draw.DrawGetPaletteV2Response;
import com.dormetec.Dormetec.http.response.draw.PaletteListBean;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.Login.model.LoginModel;
import com.dormetec.Dormetec.view.fragment.colorPicker.ColorPickerHSVFragment;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.designNew.DesignBase;
import com.dormetec.Dormetec.view.fragment.designNew.view.DesignColorAdapter;
import com.dormetec.Dormetec.view.fragment.designNew.view.DesignFrameAdapter;
import com.dormetec.Dormetec.view.fragment.designNew.view.DesignFrameView;
import com.dormetec.Dormetec.view.fragment.planetDesign.view.ColorButtonView;
import com.dormetec.Dormetec.view.fragment.planetDesign.view.SmartScrollView;
import com.dormetec.Dormetec.view.fragment.planetDesign.view.TypeButtonView;

import java.util.ArrayList;
import java.util.List;

import com.dormetec.Dormetec.utils.render.PlanetRenderer;


import com.dormetec.Dormetec.event.LedEditEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.Event;

public abstract class PlanetDesignViewS extends PlanetDesignData {
    /**
     * Unselected icon for each type button; the array index is the type number passed to
     * selectType.
     */
    int[] typeIconIds = {R.drawable.icon_scene_p_n, R.drawable.icon_scene_k_y, R.drawable.icon_scene_l_y, R.drawable.icon_set_w, R.drawable.icon_scene_h_y, R.drawable.icon_search_s_h3x, R.drawable.icon_set_w_s,
            R.drawable.icon_search_b, R.drawable.icon_search, R.drawable.icon_scene_m_y, R.drawable.icon_scene_j_y, R.drawable.icon_scene_g_y, R.drawable.icon_scene_n_y, R.drawable.icon_scene_o_y};
    /**
     * Selected icon for the type button at the same index. initTypeButtons loops over typeIconIds
     * and reads this array with the same index, so it must be at least as long.
     */
    int[] typeIconSelectedIds = {R.drawable.icon_scene_f_y, R.drawable.icon_scene_k_n, R.drawable.icon_scene_l_n, R.drawable.icon_set, R.drawable.icon_scene_h_n, R.drawable.icon_search_new,
            R.drawable.icon_set_w3x, R.drawable.icon_search_2, R.drawable.icon_scene_p_y, R.drawable.icon_scene_m_n, R.drawable.icon_scene_j_n, R.drawable.icon_scene_g_n, R.drawable.icon_scene_n_n, R.drawable.icon_scene_o_n};
    /**
     * Makes the frame tip show only on the first frame added during this fragment instance.
     */
    private boolean frameTipShown = false;

    /**
     * Inserts a frame after the selected one, then renders the frame at designBoard.currentFrame
     * as read after the insert and adds that thumbnail to the strip. Only the first rendered
     * bitmap is used.
     */
    private void addFrame() {
        // Inserting at currentFrame + 1 puts the new frame right after the selection, e.g. with
        // frame 2 selected it goes into slot 3.
        designBoard.insertFrameAt(designBoard.currentFrame + 1);
        List frchList = buildFrameDataList(false, designBoard.currentFrame);
        planet_frame_view.addFrame((DesignFrameAdapter.FrameData) frchList.get(0), designBoard.currentFrame);
        updateFrameIndexText();
        // A second frame makes the type row hide.
        updateTypeLayoutVisibility();
        if (!this.frameTipShown) {
            this.frameTipShown = true;
            TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.planet_design_view_s_ok_msg), null);
        }
    }

    /**
     * Clears the button state and the board's extract mode together so the two never disagree.
     */
    protected void disableExtractMode() {
        extractColor.setSelected(false);
        designBoard.setExtract(false);
    }

    /**
     * Duplicates a frame on the board and inserts the rendered copy into the strip at toIndex. The
     * type row is not updated here; addCopyFrameItem does that after calling this.
     */
    protected void copyFrame(int fromIndex, int toIndex) {
        designBoard.duplicateFrame(fromIndex, toIndex);
        List frchList = buildFrameDataList(false, toIndex);
        planet_frame_view.addFrame((DesignFrameAdapter.FrameData) frchList.get(0), toIndex);
        updateFrameIndexText();
    }

    private void initTypeButtons() {
        // All type buttons share this one LayoutParams: 41dp square, centred, with a 17dp gap on
        // the right.
        LinearLayout.LayoutParams paramsImg2 = new LinearLayout.LayoutParams(DensityUtil2.dp2px(getContext(), 41.0f), DensityUtil2.dp2px(getContext(), 41.0f));
        paramsImg2.gravity = Gravity.CENTER;
        paramsImg2.setMargins(0, 0, DensityUtil2.dp2px(getContext(), 17.0f), 0);
        // Buttons are added to frames in icon order, so a button's position in frames is its type
        // number; typeClickListener depends on this order.
        for (int i = 0; i < this.typeIconIds.length; i++) {
            TypeButtonView imageView = new TypeButtonView(GlobalApplication.getInstance(), this.typeIconIds[i], this.typeIconSelectedIds[i]);
            imageView.setLayoutParams(paramsImg2);
            this.typeLayout.addView(imageView);
            // Only button 0 starts selected.
            if (i == 0) {
                imageView.setSelected(true);
            } else {
                imageView.setSelected(false);
            }
            imageView.setOnClickListener(this.typeClickListener);
            this.frames.add(imageView);
        }
        // The triangle hint shows while more buttons lie past the right edge and hides once the
        // row is scrolled to its end.
        type_scrollview.setScanScrollChangedListener(new SmartScrollView.ISmartScrollChangedListener() {
            @Override
            public void onReachEnd() {
                PlanetDesignViewS.this.type_triangle.setVisibility(View.GONE);
            }

            @Override
            public void onLeaveEnd() {
                PlanetDesignViewS.this.type_triangle.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Removes the frame from the board and the strip, then redraws the preview because the board's
     * current frame may now be a different one. Dropping to one frame brings the type row back.
     */
    protected void deleteFrame(int index) {
        designBoard.removeFrameAt(index);
        planet_frame_view.removeFrame(index);
        updateFrameIndexText();
        playCurrentFrame();
        updateTypeLayoutVisibility();
    }

    /**
     * Finds the clicked button by identity in frames; its position is the type selected, after
     * which the current frame is redrawn with it.
     */
    View.OnClickListener typeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = 0;
            while (i < PlanetDesignViewS.this.frames.size()) {
                if (v == ((TypeButtonView) PlanetDesignViewS.this.frames.get(i))) {
                    PlanetDesignViewS.this.selectType(i);
                    PlanetDesignViewS.this.playCurrentFrame();
                    return;
                }
                i++;
            }
        }
    };

    /**
     * Radio-style selection over frameList: the clicked button is selected and its color made
     * current, and every other one is deselected. Picking a color always ends extract mode.
     */
    View.OnClickListener colorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            for (ColorButtonView item : (List<ColorButtonView>) PlanetDesignViewS.this.frameList) {
                if (v == item) {
                    item.setSelected(true);
                    PlanetDesignViewS.this.setCurrentColor(item.getCurColor());
                } else {
                    item.setSelected(false);
                }
            }
            PlanetDesignViewS.this.disableExtractMode();
        }
    };

    /**
     * The board's current frame is set first because playCurrentFrame and updateFrameIndexText
     * both read it.
     */
    public void selectFrame(int selFrame) {
        LogUtils.logDebug(this.tag, "selectFrameMethod " + selFrame);
        designBoard.setCurrentFrame(selFrame);
        planet_frame_view.selectFrame(selFrame);
        playCurrentFrame();
        updateFrameIndexText();
    }

    /**
     * Adds a copy item that duplicates the current frame into the next slot, e.g. frame 4 is
     * copied into 5, then updates the type row for the larger frame count.
     */
    private void addCopyFrameItem(TimeBoxDialog dialog, int value) {
        dialog.addItem(getString(R.string.planet_design_view_s_item), "000000", new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                PlanetDesignViewS.this.copyFrame(PlanetDesignViewS.this.designBoard.currentFrame, PlanetDesignViewS.this.designBoard.currentFrame + 1);
                PlanetDesignViewS.this.updateTypeLayoutVisibility();
            }
        });
    }

    /**
     * The fill button's selected state is the only record of fill mode read here.
     */
    protected boolean isFillMode() {
        return colorFill.isSelected();
    }

    private void initColorList() {
        // The palette is two rows that scroll sideways.
        this.rv_color_list.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.HORIZONTAL, false));
        // Gives every palette item a 9dp gap on the left and 8dp on top.
        this.rv_color_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = DensityUtil2.dp2px(GlobalApplication.getInstance(), 9.0f);
                outRect.top = DensityUtil2.dp2px(GlobalApplication.getInstance(), 8.0f);
            }
        });
        this.colorAdapter = new DesignColorAdapter();
        this.colorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Palette entries are hex strings of red, green and blue bytes
                byte[] byte1 = ResourceUtils.hexStringToBytes(PlanetDesignViewS.this.colorAdapter.getData().get(position));
                // Masking with 0xff turns the signed byte into 0–255, e.g. byte -1 becomes 255.
                int red = byte1[0] & 0xff;
                int green = byte1[1] & 0xff;
                int color = Color.rgb(red, green, byte1[2] & 0xff);
                PlanetDesignViewS.this.setCurrentColor(color);
                PlanetDesignViewS.this.colorAdapter.setSelectedPosition(position);
                LogUtil.e("");
                // Refreshes the current frame's thumbnail after the color change, which may have
                // filled the frame.
                PlanetDesignViewS.this.refreshCurrentFrameThumb();
            }
        });
        this.rv_color_list.setAdapter(this.colorAdapter);
        // With index 0 the first stored color becomes current whenever the palette has any colors;
        // an empty palette leaves the current color as it was.
        loadPaletteColors(0, getContext().getResources().getColor(R.color.publish_fragment_foreground_color_span_2));
    }

    /**
     * Stores the color in normalColor (later the picker's initial color), on the board and in the
     * swatch. In fill mode the whole frame is filled at once and fill mode is turned off, so each
     * fill uses one color pick.
     */
    protected void setCurrentColor(int color) {
        this.normalColor = color;
        designBoard.setCurColor(color);
        planet_cur_color.setBackgroundColor(color);
        if (isFillMode()) {
            designBoard.fillAll(this.normalColor);
            playCurrentFrame();
            disableFillMode();
        }
    }

    // The add-color button is shown only while the palette has fewer than 200 colors
    private void updateColorFooter() {
        // At 200 colors or more the footer is removed; previewView being null marks that no footer
        // is present, so it is never added twice or removed twice.
        if (this.colorAdapter.getData().size() >= 200) {
            if (this.previewView != null) {
                this.colorAdapter.removeAllFooterView();
                this.previewView = null;
            }
        } else if (this.previewView == null) {
            this.previewView = new ImageView(getContext());
            this.previewView.setImageResource(R.drawable.planet_design_view_s_image_resource);
            this.previewView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker opens only when goToLoginIfNeeded returns false.
                    if (!LoginModel.goToLoginIfNeeded(PlanetDesignViewS.this.itb)) {
                        // Opens the HSV picker in edit mode for the pen palette, starting from the
                        // current color, with withAddOnLoad(true) set.
                        PlanetDesignViewS.this.itb.addFragment(BaseFragment.newInstance(PlanetDesignViewS.this.itb, ColorPickerHSVFragment.class).withEditMode(true).withPaletteIndex(DesignBase.ColorPicketType.PenType.value()).withInitialColor(PlanetDesignViewS.this.normalColor).withAddOnLoad(true));
                    }
                }
            });
            this.colorAdapter.addFooterView(this.previewView);
            // Runs after addFooterView, so the image already has a parent; the layout params of
            // its root view are then set to 30dp square.
            View view = this.previewView.getRootView();
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = DensityUtil2.dp2px(getContext(), 30.0f);
            params.height = DensityUtil2.dp2px(getContext(), 30.0f);
            view.setLayoutParams(params);
        }
    }

    /**
     * xUtils binds this method to clicks on every listed id. planet_next and planet_pre call
     * applyHistory with true and false, then redraw and update the type row because history can
     * change the frame count.
     */
    @Event({R.id.planet_back, R.id.planet_new, R.id.planet_open, R.id.planet_play, R.id.planet_fill, R.id.planet_pre, R.id.planet_next, R.id.planet_save})
    private void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.planet_back /*{ENCODED_INT: R.id.planet_design_view_s_value}*/:
                // Opens the gallery in EDIT_DESIGN mode and then posts a LedEditEvent.
                JumpControl.create().setGalleryEnum(GalleryEnum.EDIT_DESIGN).openImportGallery(this.itb);
                EventBusUtils.post(new LedEditEvent());
                return;
            case R.id.planet_fill /*{ENCODED_INT: R.id.planet_design_view_s_value_4}*/:
                setFillMode(!isFillMode());
                return;
            case R.id.planet_new /*{ENCODED_INT: R.id.planet_design_view_s_value_6}*/:
                this.itb.addFragment(BaseFragment.newInstance(this.itb, ColorPickerHSVFragment.class).withEditMode(true).withInitialColor(this.normalColor).withSelectedIndex(this.colorAdapter.getSelectedPosition()));
                return;
            case R.id.planet_next /*{ENCODED_INT: R.id.planet_design_view_s_value_5}*/:
                LogUtils.logDebug(this.tag, "nextStepTouch");
                designBoard.applyHistory(true);
                updateTypeLayoutVisibility();
                playCurrentFrame();
                return;
            case R.id.planet_open /*{ENCODED_INT: R.id.planet_design_view_s_value_7}*/:
                // Shows the speed dialog and starts playing all frames.
                showSpeedDialog();
                playAllFrames();
                return;
            case R.id.planet_play /*{ENCODED_INT: R.id.planet_design_view_s_value_8}*/:
                publishWork();
                return;
            case R.id.planet_pre /*{ENCODED_INT: R.id.planet_design_view_s_value_2}*/:
                LogUtils.logDebug(this.tag, "preStepTouch");
                designBoard.applyHistory(false);
                updateTypeLayoutVisibility();
                playCurrentFrame();
                return;
            case R.id.planet_save /*{ENCODED_INT: R.id.planet_design_view_s_value_3}*/:
                // planet_save only turns off back navigation.
                FragmentUtils.setBackEnabled(false);
                return;
            default:
                return;
        }
    }

    /**
     * Adds a delete item that first asks for confirmation; the current frame is deleted only from
     * the positive button.
     */
    private void addDeleteFrameItem(TimeBoxDialog dialog, int value) {
        dialog.addItem(getString(R.string.wifi_channel_subscribe_fragment_value), "000000", new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                new TimeBoxDialog(PlanetDesignViewS.this.getActivity()).builder().setMsg(PlanetDesignViewS.this.getString(R.string.planet_design_view_s_msg)).setPositiveButton(PlanetDesignViewS.this.getString(R.string.wifi_channel_subscribe_fragment_positive_button), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PlanetDesignViewS.this.deleteFrame(PlanetDesignViewS.this.designBoard.currentFrame);
                    }
                }).setNegativeButton(PlanetDesignViewS.this.getString(R.string.voice_message_wifi_setting_fragment_negative_button), null).show();
            }
        });
    }

    /**
     * Clears the button state and the board's fill mode together.
     */
    private void disableFillMode() {
        colorFill.setSelected(false);
        designBoard.setFillModel(false);
    }

    /**
     * Loads the current user's palette: the database query and JSON parse run on the io scheduler,
     * and the colors are delivered on the main thread. The parsed response is kept in palette, and
     * the list at palette.getIndex() is shown. If index is a valid position its color becomes
     * current; otherwise color is used.
     */
    protected void loadPaletteColors(final int index, final int color) {
        LogUtils.logDebug(this.tag, "loadColorDataS " + index);
        io.reactivex.Observable.just(Boolean.valueOf(true)).map(new io.reactivex.functions.Function() {
            public PaletteBeanV2 queryPalette(Boolean aBoolean) {
                return com.raizlabs.android.dbflow.sql.language.SQLite.select().from(PaletteBeanV2.class).where(PaletteBeanV2_Table.UserID.eq(BaseRequestJson.staticGetUserId())).querySingle();
            }

            @Override
            public Object apply(Object o) {
                return queryPalette((Boolean) o);
            }
        }).map(new io.reactivex.functions.Function() {
            public List<String> parseColorList(PaletteBeanV2 paletteBeanV2) {
                // Side effect on the io thread: palette is replaced before the colors reach the
                // main thread.
                PlanetDesignViewS.this.palette = JSON.parseObject(paletteBeanV2.getJson(), DrawGetPaletteV2Response.class);
                return PlanetDesignViewS.this.palette.getPaletteList().get(PlanetDesignViewS.this.palette.getIndex()).getColorList();
            }

            @Override
            public Object apply(Object o) {
                return parseColorList((PaletteBeanV2) o);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            public void onColorsLoaded(List<String> strings) {
                PlanetDesignViewS.this.colorAdapter.setNewData(strings);
                if (strings != null && strings.size() > 0) {
                    // An index outside the list falls back to the given color, e.g. index 5 with 3
                    // colors uses color.
                    if (index < 0 || index >= strings.size()) {
                        PlanetDesignViewS.this.setCurrentColor(color);
                    } else {
                        PlanetDesignViewS.this.colorAdapter.setSelectedPosition(index);
                        byte[] byte1 = ResourceUtils.hexStringToBytes(strings.get(index));
                        int color = Color.rgb(byte1[0] & 0xff, byte1[1] & 0xff, byte1[2] & 0xff);
                        PlanetDesignViewS.this.setCurrentColor(color);
                    }
                }
                // Runs after setNewData so the 200-color footer check sees the new list.
                PlanetDesignViewS.this.updateColorFooter();
            }

            @Override
            public void accept(Object o) {
                onColorsLoaded((List<String>) o);
            }
        }, new Consumer() {
            public void onLoadFailed(Throwable throwable) {
                PlanetDesignViewS.this.updateColorFooter();
            }

            @Override
            public void accept(Object o) {
                onLoadFailed((Throwable) o);
            }
        });
    }

    /**
     * Swaps two frames on the board and in the strip. Only when isHistory is false are all
     * thumbnails re-rendered and the counter updated.
     */
    protected void moveFrame(int fromIndex, int toIndex, boolean isHistory) {
        designBoard.swapFrame(fromIndex, toIndex, isHistory);
        planet_frame_view.move(fromIndex, toIndex, isHistory);
        if (!isHistory) {
            planet_frame_view.refreshThumbs(false);
            updateFrameIndexText();
        }
    }

    public void updateFrameIndexText() {
        // The counter is 1-based, e.g. currentFrame 0 of 3 frames shows ":1/3".
        planet_frame_index_text.setText(getString(R.string.planet_design_view_s_text) + ":" + (this.designBoard.currentFrame + 1) + "/" + this.designBoard.getFrameCnt());
    }

    protected void initFrameList() {
        // 120 frames is the same limit at which showFrameMenu stops offering copy.
        planet_frame_view.setMaxCnt(120);
        // Passing true renders the initial frame list, which is set on the strip in one call
        // before the board's current frame is selected.
        List<DesignFrameAdapter.FrameData> frameDatas = buildFrameDataList(true, 0);
        planet_frame_view.setFrames(frameDatas, true);
        planet_frame_view.selectFrame(this.designBoard.currentFrame);
        planet_frame_view.refreshThumbs(false);
        updateFrameIndexText();
    }

    /**
     * Adds a move-left item that swaps the current frame with the one before it. showFrameMenu
     * adds it only when select > 0, so the target is never -1.
     */
    private void addMoveLeftItem(TimeBoxDialog dialog, int value) {
        dialog.addItem(getString(R.string.planet_design_view_s_item_3), "000000", new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                PlanetDesignViewS.this.moveFrame(PlanetDesignViewS.this.designBoard.currentFrame, PlanetDesignViewS.this.designBoard.currentFrame - 1, false);
            }
        });
    }

    /**
     * Deselects every color button without changing the current color.
     */
    private void deselectAllColors() {
        for (ColorButtonView item : (List<ColorButtonView>) this.frameList) {
            item.setSelected(false);
        }
    }

    /**
     * Adds a move-right item that swaps the current frame with the next one; showFrameMenu omits
     * it for the last frame.
     */
    private void addMoveRightItem(TimeBoxDialog dialog, int value) {
        dialog.addItem(getString(R.string.planet_design_view_s_item_2), "000000", new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                PlanetDesignViewS.this.moveFrame(PlanetDesignViewS.this.designBoard.currentFrame, PlanetDesignViewS.this.designBoard.currentFrame + 1, false);
            }
        });
    }

    /**
     * Re-renders the current frame and replaces only its thumbnail in the strip.
     */
    protected void refreshCurrentFrameThumb() {
        planet_frame_view.updateFrameThumb((DesignFrameAdapter.FrameData) buildFrameDataList(false, designBoard.currentFrame).get(0), designBoard.currentFrame);
    }

    /**
     * Renders the pixel beans from buildPixelBean to bitmaps and wraps each one in a FrameData, in
     * the same order. Callers passing false use only element 0.
     */
    public List buildFrameDataList(boolean isItem0, int select) {
        List<Bitmap> mImageBackatlist = new PlanetRenderer().renderBeans(buildPixelBean(isItem0, select));
        List frameDatas = new ArrayList();
        for (Bitmap data : mImageBackatlist) {
            DesignFrameAdapter.FrameData frameData = new DesignFrameAdapter.FrameData(data);
            frameDatas.add(frameData);
        }
        return frameDatas;
    }

    protected void initFrameView() {
        // Strip taps select a frame, long presses open the frame menu, and the add control inserts
        // a frame after the current one.
        planet_frame_view.setFrameInterface(new DesignFrameView.IFrameInterface() {
            @Override
            public void onFrameLongClick(int position) {
                PlanetDesignViewS.this.showFrameMenu(position);
            }

            @Override
            public void onFrameClick(int selectIndex) {
                PlanetDesignViewS.this.selectFrame(selectIndex);
            }

            @Override
            public void onAddFrame() {
                PlanetDesignViewS.this.addFrame();
            }
        });
    }

    private void showFrameMenu(int select) {
        // Selecting the pressed frame first makes every menu action, which acts on
        // designBoard.currentFrame, target it.
        selectFrame(select);
        LogUtils.logDebug(this.tag, "frameLongMethod");
        int frameCount = this.designBoard.getFrameCnt();
        TimeBoxDialog dialog = new TimeBoxDialog(getActivity()).builder();
        // Items depend on the count, e.g. 3 frames with frame 2 pressed gives copy, delete and
        // move left but not move right.
        if (frameCount < 120) {
            addCopyFrameItem(dialog, select);
        }
        if (frameCount > 1) {
            addDeleteFrameItem(dialog, select);
        }
        if (frameCount > 1 && select > 0) {
            addMoveLeftItem(dialog, select);
        }
        if (frameCount > 1 && select < frameCount - 1) {
            addMoveRightItem(dialog, select);
        }
        dialog.show();
    }

    /**
     * Sets the button state and the board's fill mode together.
     */
    protected void setFillMode(boolean isa) {
        colorFill.setSelected(isa);
        designBoard.setFillModel(isa);
    }

    protected void initViews() {
        // The palette is set up before the type buttons.
        initColorList();
        initTypeButtons();
        this.extractColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling extract also clears fill mode and every color button selection, so
                // extract and fill are never both on.
                boolean isSelect = !PlanetDesignViewS.this.extractColor.isSelected();
                PlanetDesignViewS.this.extractColor.setSelected(isSelect);
                PlanetDesignViewS.this.disableFillMode();
                PlanetDesignViewS.this.deselectAllColors();
                PlanetDesignViewS.this.designBoard.setExtract(isSelect);
            }
        });
    }

    /**
     * Applies the type, then moves the selection from the button at selectedIndex to the button at
     * type. selectedIndex must be a valid position in frames.
     */
    protected void selectType(int type) {
        setPlanetType(type);
        ((TypeButtonView) this.frames.get(this.selectedIndex)).setSelected(false);
        ((TypeButtonView) this.frames.get(type)).setSelected(true);
        this.selectedIndex = type;
    }

    // Type buttons are hidden once the design has more than one frame
    protected void updateTypeLayoutVisibility() {
        int i;
        LinearLayout linearLayout = this.typeLayout;
        if (this.designBoard.getFrameCnt() > 1) {
            // 4 is View.INVISIBLE, so the row keeps its space while hidden; 0 is View.VISIBLE.
            i = 4;
        } else {
            i = 0;
        }
        linearLayout.setVisibility(i);
    }
}
