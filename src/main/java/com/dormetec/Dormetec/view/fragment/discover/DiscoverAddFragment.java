/*
 * A screen for editing the set of discover programs. A 4-column preview grid holds the chosen
 * programs plus a trailing edit tile, and a list below holds the programs that can be added.
 * DiscoverModel fills both through the IDiscoverAddView callbacks showPreviewItems and
 * showDiscoverList. Outside edit mode, tapping any program opens its feature through
 * dispatchItemClick. Tapping the edit tile switches both adapters into edit mode. In edit mode, a
 * preview tap removes that program and a list tap inserts a copy before the edit tile. OK saves
 * the preview without the edit tile, while Cancel reloads both lists from the model.
 */
package com.dormetec.Dormetec.view.fragment.discover;

import com.dormetec.Dormetec.utils.permission.PermissionRequester;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.FragmentUtils;

import android.Manifest;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.discover.DiscoverItem;
import com.dormetec.Dormetec.enums.HomeBeanType;
import com.dormetec.Dormetec.enums.LedEnum;
import com.dormetec.Dormetec.imagepicker.model.ImagePickerLoadEnum;
import com.lzy.imagepicker.view.CropImageView;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.aiPixel.AiPixelFragment;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.discover.adapter.DiscoverListAdapter;
import com.dormetec.Dormetec.view.fragment.discover.adapter.DiscovertPreViewAdapter;
import com.dormetec.Dormetec.view.fragment.discover.model.DiscoverModel;
import com.dormetec.Dormetec.view.fragment.discover.view.IDiscoverAddView;
import com.dormetec.Dormetec.view.fragment.fillGame.model.FillGameModel;
import com.dormetec.Dormetec.view.fragment.lyric.model.LyricModel;
import com.dormetec.Dormetec.view.fragment.music.MusicMainFragment;

import java.util.ArrayList;
import java.util.List;

import com.dormetec.Dormetec.utils.PermissionHelper;
import com.dormetec.Dormetec.imagepicker.ImagePickerBuilder;
import com.dormetec.Dormetec.imagepicker.ImagePickerConfig;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_design_list_add) public class DiscoverAddFragment extends BaseFragment
    implements IDiscoverAddView {
    @ViewInject(R.id.tv_tips) TextView tv_tips;
    @ViewInject(R.id.tv_cancel) TextView tv_cancel;
    @ViewInject(R.id.iv_back) ImageView iv_back;
    @ViewInject(R.id.tv_ok) TextView tv_ok;
    @ViewInject(R.id.rv_discover_list) RecyclerView rv_discover_list;
    @ViewInject(R.id.rv_preview_list) RecyclerView rv_preview_list;
    private DiscoverListAdapter listAdapter;
    private DiscovertPreViewAdapter previewAdapter;

    @Override public void returnLoad(boolean isOnSave) {
        itb.setTitleBarVisibility(View.GONE);
        itb.setPlusVisibility(View.GONE);
    }

    @Override protected void standardLoad() {
        previewAdapter = new DiscovertPreViewAdapter();
        // The preview adapter must exist first, since the list adapter is built around that same
        // instance.
        listAdapter = new DiscoverListAdapter(previewAdapter);
        rv_discover_list.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_discover_list.setAdapter(listAdapter);
        rv_preview_list.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rv_preview_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override public void getItemOffsets(Rect outRect, View view,
                RecyclerView parent, RecyclerView.State state) {
                // Every grid cell gets a 30dp bottom gap and no side offsets.
                int space = DensityUtil2.dp2px(GlobalApplication.getInstance(), 30f);
                final int itemPosition = parent.getChildLayoutPosition(view);
                outRect.bottom = space;
            }
        });
        rv_preview_list.setAdapter(previewAdapter);
        DiscoverItemDragHelperCallback callback = new DiscoverItemDragHelperCallback();
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        // Lets preview items be dragged; the rules for dragging are in
        // DiscoverItemDragHelperCallback.
        itemTouchHelper.attachToRecyclerView(rv_preview_list);
        // The model answers through showPreviewItems and showDiscoverList, which use both
        // adapters. That is why these calls come after the adapters are created.
        DiscoverModel.getInstance().loadPreviewOrDefault(this);
        DiscoverModel.getInstance().loadAddableItems(this);
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(DensityUtil2.dp2pxFloat(GlobalApplication.getInstance(), 6f));
        gd.setColor(Color.parseColor("#181919"));
        rv_preview_list.setBackground(gd);
    }

    @Override protected void lazyLoad() {
        previewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DiscoverItem item = previewAdapter.getItem(position);
                LogUtil.e("打印 00000000 ================  "+item.isEdit());
                if (item.isEdit()) {
                    // Tapping the edit tile while already editing does nothing.
                    if (previewAdapter.isEditable()) {
                        return;
                    }
                    previewAdapter.setEditState(true, true);
                    listAdapter.setEditMode(true);
                    tv_cancel.setVisibility(View.VISIBLE);
                    tv_ok.setVisibility(View.VISIBLE);
                    iv_back.setVisibility(View.GONE);
                    tv_tips.setText(ResourceUtils.getStringRes(R.string.discover_program_edit_program));
                    return;
                }
                // Outside edit mode a preview tile behaves as a launcher, not as a remove button.
                if (!previewAdapter.isEditable()) {
                    dispatchItemClick(item);
                    return;
                }
                // The count includes the trailing edit tile, so refusing at 4 keeps at least three
                // programs. For example, [A,B,C,edit] cannot shrink further.
                if (previewAdapter.getData().size()==4){
                    ToastUtil.showToast(ResourceUtils.getStringRes(R.string.design_min_program_number));
                }else{
                    previewAdapter.remove(position);
                    // Refreshes the addable list so it redraws against the changed preview.
                    listAdapter.notifyDataSetChanged();
                }
            }
        });
        listAdapter.setAddDiscoverListener(new DiscoverListAdapter.OnAddDiscoverListener() {
            @Override public void onAddDiscover(DiscoverItem item) {
                // As in the preview, a tap outside edit mode opens the program instead of adding
                // it.
                if (!previewAdapter.isEditable()) {
                    dispatchItemClick(item);
                    return;
                }/*如果预览列表包含这个type ，不能添加，否则ok通知列表刷新*/
                if (previewAdapter.containsBeanType(previewAdapter, item.getBeanType())) {
                    return;
                }else if(previewAdapter.getData().size()==12){
                    ToastUtil.showToast(ResourceUtils.getStringRes(R.string.discover_too_many_items));
                }else {
                    // The JSON round trip makes a separate DiscoverItem. This keeps the preview
                    // entry from being the same object the list holds.
                    String itemString = JSON.toJSONString(item);
                    // Inserting at size-1 keeps the edit tile last. For example, [A,B,C,edit] with
                    // X added becomes [A,B,C,X,edit].
                    previewAdapter.addData(previewAdapter.getData().size()-1,JSON.parseObject(itemString, DiscoverItem.class));
                    listAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void dispatchItemClick(DiscoverItem item) {
        // Items not flagged isDisConnectCanUse need a connected device before anything opens.
        if (!item.isDisConnectCanUse && !DeviceFunction.getInstance().isConnected()) {
            ToastUtil.showToast(getString(R.string.global_connect_device));
            return;
        }
        HomeBeanType type = item.getBeanType();
        switch (type) {
            case HomeMusic:
                // Music also opens when only an audio connection exists. This check matters for
                // items that passed the first guard because they are usable while disconnected.
                if (!DeviceFunction.getInstance().isConnected() && !CommonUtil.isAudioConnected()) {
                    ToastUtil.showToast(getString(R.string.global_connect_device));
                    return;
                }
                itb.addFragment(BaseFragment.newInstance(itb, MusicMainFragment.class));
                break;
            case HomeFillGame:
                FillGameModel fillGameModel = new FillGameModel();
                itb.addFragment(fillGameModel.getStartFragment(itb));
                break;
            case HomeDesign:
                JumpControl.create().openDesign(itb);
                break;
            case HomeAni:
                JumpControl.create().openDesign(itb);
                break;
            case HomeLed:
                JumpControl.create().setLedEnum(LedEnum.FROM_GALLERY).openLed(itb);
                break;
            case HomeAlarm:
                JumpControl.create().openAlarm(itb);
                break;
            case HomeSleep:
                JumpControl.create().openSleep(itb);
                break;
            case HomeChat:
                JumpControl.create().openChat(itb, getActivity());
                break;
            case HomeMixer:
                JumpControl.create().openMixer(itb);
                break;
            case HomeVoice:
                PermissionHelper.getInstance();
                // The voice screen opens only from the callback, that is, once RECORD_AUDIO is
                // granted.
                PermissionHelper.getInstance()
                    .requestPermissions(new PermissionRequester.PermissionCallback() {
                        @Override public void superPermission() {
                            JumpControl.create().openVoice(itb);
                        }
                    }, this, new String[]{Manifest.permission.RECORD_AUDIO});
                break;
            case HomeGame:
                JumpControl.create().openGame(itb);
                break;
            case HomeTimePlanner:
                JumpControl.create().openPlanner(itb);
                break;
            case HomeStopWatch:
                JumpControl.create().openStopwatch(itb);
                break;
            case HomeCelebrations:
                JumpControl.create().openMemorial(itb);
                break;
            case HomeCountDown:
                JumpControl.create().openCountDown(itb);
                break;
            case HomeNoise:
                JumpControl.create().openNoise(itb);
                break;
            case HomeScoreBoard:
                JumpControl.create().openScoreboard(itb);
                break;
            case HomeNotification:
                JumpControl.create().openNotifications(itb);
                break;
            case HomeFmRadio:
                JumpControl.create().openFm(itb);
                break;
            case HomeWeather:
                JumpControl.create().openWeather(itb);
                break;
            case HomePowerOnOff:
                JumpControl.create().openPower(itb);
                break;
            case HomeTomato:
                JumpControl.create().openTomato(itb);
                break;
            case HomeAI:
                itb.addFragment(BaseFragment.newInstance(itb, AiPixelFragment.class));
                break;
            case SoundControl:
                JumpControl.create().openSoundControl(itb);
                break;
            case HomeWhiteNoise:
                JumpControl.create().openWhiteNoise(itb);
                break;
            case HomePhotoAddDevice:
                LyricModel lyricModel =
                    LyricModel.getInstance();
                // Photo mode is entered for every UI mode. The picker opens only in
                // BlueHighPixelArch mode, and only after the media permissions are granted.
                lyricModel.enterPhotoMode();
                if (DeviceFunction.UiArchEnum.getMode() ==
                    DeviceFunction.UiArchEnum.BlueHighPixelArch) {
                    // Sets up the shared picker configuration before the permission request, so it
                    // is ready when the callback opens the picker.
                    configureImagePicker();
                    PermissionHelper.getInstance().requestPermissions(new PermissionRequester.PermissionCallback() {
                        @Override public void superPermission() {
                            LyricModel lyricModel =
                                LyricModel.getInstance();
                            lyricModel.enterPhotoMode();
                            new ImagePickerBuilder()
                                .openPicker(itb, "BluePixelPictureType", 92, Constant.PICKER_OPTION,
                                    10, 8, ImagePickerLoadEnum.IMAGE);
                        }
                    }, this, new String[]{Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE});
                }
                break;
            case HomeLyric:
                JumpControl.create().openLyric(itb);
                break;
            case HomeDanmaku:
                JumpControl.create().openDanmaku(itb);
                break;
            case HomeGoogleCalendars:
                JumpControl.create().openGoogleCalendars(itb);
                break;
            case HomeOutlookCalendars:
                JumpControl.create().openOutlookCalendars(itb);
                break;
            case HomeAlbum:
                JumpControl.create().openClockStore(itb);
                break;
            case HomeAidSleep:
                JumpControl.create().openAidSleep(itb);
                break;
            case HomeDelayPwr:
                JumpControl.create().openDelayShutdown(itb);
                break;
        }
    }

    /**
     * Sets up the shared ImagePickerConfig singleton: multi-select of up to 20 images, with
     * camera, and rectangular crop. The focus area is 1000 by 1000, and compression is on.
     */
    protected void configureImagePicker() {
        ImagePickerConfig imagePicker = ImagePickerConfig.getInstance();
        imagePicker.setMultiMode(true);
        imagePicker.setCrop(true);
        imagePicker.setShowCamera(true);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(20);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(1000);
        imagePicker.setFocusHeight(1000);
        imagePicker.setCompressEnabled(true);
    }

    @Override public void showPreviewItems(List list) {
        // A null list from the model becomes an empty one, so the grid always holds at least the
        // edit tile.
        if (list==null){
            list=new ArrayList();
        }
        // Appends the edit tile to the list passed in, so the caller's list is changed too.
        // finishEditing relies on this tile being the last entry.
        list.add(new DiscoverItem(0,"discover_program_edit_3x","edit_text",true,true,null,null));
         previewAdapter.setNewData(list);
    }

    @Override public void showDiscoverList(List data) {
        // data must be non-null here, because size() is called before the adapter sees it.
        LogUtil.e("DiscoverAddFragment   getListData   "+data.size());
        listAdapter.setNewData(data);
    }

    /**
     * xUtils routes clicks on these three views to this method.
     */
    @Event(value = { R.id.iv_back, R.id.tv_cancel, R.id.tv_ok }) private void ButtonClick(
        View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                FragmentUtils.setBackEnabled(false);
                break;
            case R.id.tv_cancel:
                finishEditing(true);
                break;
            case R.id.tv_ok:
                finishEditing(false);
                break;
        }
    }

    /**
     * Both OK and Cancel first restore the normal header and take both adapters out of edit mode.
     */
    private void finishEditing(boolean isCancel) {
        tv_cancel.setVisibility(View.GONE);
        tv_ok.setVisibility(View.GONE);
        iv_back.setVisibility(View.VISIBLE);
        tv_tips.setText(ResourceUtils.getStringRes(R.string.discover_add_program));
        previewAdapter.setEditState(false, true);
        listAdapter.setEditMode(false);
        if (!isCancel) {
            // Saves every entry but the last one (the edit tile). For example, [A,B,C,edit] saves
            // [A,B,C].
            DiscoverModel.getInstance().savePreview(previewAdapter.getData().subList(0,previewAdapter.getData().size()-1));
            return;
        }
        // Cancel drops the unsaved edits by reloading both lists from the model, which repaints
        // them through the view callbacks.
        DiscoverModel.getInstance().loadPreviewOrDefault(this);
        DiscoverModel.getInstance().loadAddableItems(this);
    }
}
