/*
 * Shows locally stored LED images in a three-column grid and reacts to taps according to the
 * shared static gallery mode. In chat or edit mode, a tap hands the chosen image back through a
 * sticky event and leaves the gallery, resetting the mode to the home gallery. In home mode, a tap
 * opens a read-only preview of all items and a long press opens an action menu. The grid and
 * adapter are created in standardLoad, filled in lazyLoad, and reloaded whenever a PositionHolder
 * event arrives, so standardLoad must run before the other two.
 */
package com.dormetec.Dormetec.cloud.chat;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.cloudV2.CloudLedAdapter;
import com.dormetec.Dormetec.bean.cloud.LedMatrixBean;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.controller.LedModel;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.enums.LedEnum;
import com.dormetec.Dormetec.event.gallery.PositionHolder;
import com.dormetec.Dormetec.event.ledframe.LedMatrixHolder;
import com.dormetec.Dormetec.cloud.home.PreviewDialog;
import com.dormetec.Dormetec.animation.editor.PageNavigator;
import com.dormetec.Dormetec.view.activity.BaseActivity;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.cloudV2.base.CloudBaseFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudViewHelper;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.GridSpacingDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_chat_gallery)
public class GalleryFragment  extends CloudBaseFragment {
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;

    private String tag = GalleryFragment.class.getSimpleName();
    private CloudLedAdapter adapter;
    /**
     * Handles taps on a child view inside a grid cell; the action depends on the static
     * galleryEnum shared through CloudBaseFragment.
     */
    BaseQuickAdapter.OnItemChildClickListener itemClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
            final LedMatrixBean bean = GalleryFragment.this.adapter.getItem(position);
            PreviewDialog dialog;
            switch (CloudBaseFragment.galleryEnum) {
                case CHAT_GALLERY:
                case EDIT_LED:
                    // Posted sticky so the fragment being returned to still receives the chosen
                    // image even if it subscribes only after this post.
                    EventBus.getDefault().postSticky(new LedMatrixHolder(bean));
                    // The current mode picks the destination, so it is read here before the reset
                    // below; calling these in the other order would pass HOME_GALLERY instead.
                    CloudViewHelper.returnToFragment(CloudBaseFragment.galleryEnum);
                    // Later taps then behave as in the home gallery until the mode is set to
                    // something else.
                    setGalleryEnum(GalleryEnum.HOME_GALLERY);
                    break;
                case HOME_GALLERY:
                    // The whole adapter list is converted, not only the tapped item, and the
                    // tapped position is passed alongside; toPixelBeans keeps list order, so that
                    // index still points at the same image.
                    dialog = new PreviewDialog();
                    dialog.showReadOnlyPreview(
                            getChildFragmentManager(),
                            toPixelBeans(GalleryFragment.this.adapter.getData()),
                            GalleryFragment.class.getName(),
                            position);
                    break;
                // Any other GalleryEnum value gets only the unsupported-feature dialog.
                default:
                    CloudViewHelper.showUnsupportedDialog(getActivity());
                    break;
            }
        }
    };

    /**
     * Builds a new list in the same order as the input, one PixelBean per LedMatrixBean, so
     * indexes line up with adapter positions; an empty input gives an empty list.
     */
    private List<PixelBean> toPixelBeans(final List<LedMatrixBean> ledMatrixBeans) {
        final List<PixelBean> pixelBeans = new ArrayList<>();
        for (LedMatrixBean eachBean : ledMatrixBeans) {
            pixelBeans.add(PixelBean.initWithLedaBean(eachBean));
        }
        return pixelBeans;
    }

    /**
     * A long press on a cell's child view opens an action menu, but only in home-gallery mode and
     * only for a non-null item.
     */
    BaseQuickAdapter.OnItemChildLongClickListener itemLongClickListener = new BaseQuickAdapter.OnItemChildLongClickListener() {
        @Override
        public boolean onItemChildLongClick(BaseQuickAdapter adapter, final View view, final int position) {
            final LedMatrixBean bean = GalleryFragment.this.adapter.getItem(position);
            final PixelBean itemData = PixelBean.initWithLedaBean(bean);
            if(CloudBaseFragment.galleryEnum == GalleryEnum.HOME_GALLERY) {
                if (bean != null) {
                    final TimeBoxDialog dialog = new TimeBoxDialog(getContext()).builder();
                    // The play-on-device entry is left out of the menu when the UI architecture
                    // mode is PlanetArch.
                    if(DeviceFunction.UiArchEnum.getMode() != DeviceFunction.UiArchEnum.PlanetArch) {
                        dialog.addItem(getString(R.string.userinfo_gallery_play_on_device), "", new TimeBoxDialog.OnItemClickListener() { // 播放到设备
                            @Override
                            public void onClick(int which) {
                                // Playback is started by subscribing, then the LED page is opened
                                // with FROM_GALLERY as its source.
                                itemData.playToDevice().subscribe();
                                PageNavigator agent = PageNavigator.create();
                                agent.withLedType(LedEnum.FROM_GALLERY);
                                agent.openLed(itb);
                            }
                        });
                    }
                    dialog.addItem(getString(R.string.userinfo_gallery_delete), "", new TimeBoxDialog.OnItemClickListener() {// 删除
                        @Override
                        public void onClick(int which) {
                            // Marks the stored record by its id and then drops the cell from the
                            // adapter; the position removed is the one captured when the menu was
                            // opened.
                            LedModel.updateDbRecord(bean.get_id()).subscribe();
                            GalleryFragment.this.adapter.remove(position);
                        }
                    });
                    dialog.addItem(getString(R.string.userinfo_gallery_share), "", new TimeBoxDialog.OnItemClickListener() {// 分享
                        @Override
                        public void onClick(int which) {
                            // Uploading is offered only when the application's test-account flag
                            // is on; otherwise a login prompt is shown instead.
                            if (GlobalApplication.getInstance().getTestAccountEnabled()) {
                                itemData.uploadToServer(getActivity(), bean.getName(), 2);
                            } else {
                                showLoginTip();
                            }
                        }
                    });
                    dialog.addItem(getString(R.string.userinfo_gallery_saveonphone), "", new TimeBoxDialog.OnItemClickListener() {// 保存到本地
                        @Override
                        public void onClick(int which) {
                            itemData.saveToPhoneFile(getActivity(), GalleryFragment.this, fragmentPermission);
                        }
                    });
                    // Bluetooth state is checked once, when the menu is built, so this entry stays
                    // even if the link drops before it is tapped.
                    if (GlobalApplication.getInstance().isBluetoothConnected()) {
                        dialog.addItem(getString(R.string.userinfo_gallery_saveondevice), "", new TimeBoxDialog.OnItemClickListener() {// 保存到设备
                            @Override
                            public void onClick(int which) {
                                itemData.saveToDevice(true);
                            }
                        });
                    }
                    dialog.addItem(getString(R.string.userprofile_share_to), "", new TimeBoxDialog.OnItemClickListener() {// 分享
                        @Override
                        public void onClick(int which) {
                            itemData.shareToSocial((BaseActivity)getActivity(), GalleryFragment.this, fragmentPermission);
                        }
                    });
                    dialog.show();
                }
            }
            // Returns true in every case, so the long press counts as handled even when no menu is
            // shown.
            return true;
        }
    };

    /**
     * Shows a message asking the user to log in; the OK button's listener adds no action of its
     * own.
     */
    private void showLoginTip() {
        final TimeBoxDialog dialog = new TimeBoxDialog(getContext()).builder();
        dialog.setMsg(getContext().getString(R.string.needlogin))
                .setPositiveButton(getContext().getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }

    @Override
    protected void standardLoad() {
        // Registers for the PositionHolder reloads; onDestroy unregisters, so each registration
        // here is paired with that call.
        EventBus.getDefault().register(this);
        adapter = new CloudLedAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.addItemDecoration(new GridSpacingDecoration());
        // Both listeners react to clicks on child views within a cell, not to clicks on the cell
        // itself.
        adapter.setOnItemChildClickListener(itemClickListener);
        adapter.setOnItemChildLongClickListener(itemLongClickListener);
    }

    @Override
    protected void returnLoad(boolean ref) {}

    @Override
    protected void lazyLoad() {
        // Fills the grid through the adapter's own loader; this fragment keeps no separate copy of
        // the list.
        adapter.loadLedMatrices();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * ASYNC delivery runs this on a background thread; the event's content is ignored, and any
     * PositionHolder triggers a full reload.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessage(PositionHolder positionHolder) {
        adapter.loadLedMatrices();
    }
}
