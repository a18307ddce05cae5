/*
 * Shows a dialog that pages sideways through a list of locally saved pixel works, one item per
 * swipe. Each settled page is turned into a full PixelBean through CloudLocalModel, then
 * optionally sent to the device and its music previewed. The caller must use showPreview so that
 * pixelList and currentIndex are set before onCreateView builds the list. The disposable field
 * holds the latest page load and is dropped on page change, touch and destroy. Child clicks on an
 * item load that item and then route to the design, delete, rename, frame, publish, share, play or
 * profile actions, most of which close the dialog.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.localPreview;

import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.ToastUtil;

import com.dormetec.Dormetec.utils.listener.SnapScrollListener;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.SnapHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.enums.LedEnum;
import com.dormetec.Dormetec.event.expert.SomeOneUserIdEvent;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.activity.BaseActivity;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.utils.permission.PermissionRequester;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.Login.model.LoginModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.me.model.CloudLocalModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudLongOnClickModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudVoiceModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.photoFrame.CloudPhotoFrameFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.userDetails.CloudUserDetailsFragment;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.designNew.model.DesignModel;
import com.dormetec.Dormetec.view.fragment.gallery.model.GalleryModel;
import com.dormetec.Dormetec.view.fragment.publish.PublishFragment;
import com.dormetec.Dormetec.view.fragment.rating.model.RatingModel;

import java.util.List;

import io.reactivex.disposables.Disposable;

import com.dormetec.Dormetec.controller.LedModel;
import com.dormetec.Dormetec.event.GalleryEvent;
import com.dormetec.Dormetec.utils.PixelRepository;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import com.dormetec.Dormetec.utils.AccountManager;

/**
 * Acts as its own page listener, overlay click handler and background touch handler, so all three
 * kinds of callback share the fields below.
 */
public class LocalPreviewFragment extends DialogFragment implements SnapScrollListener.ListScrollListener, View.OnClickListener, View.OnTouchListener {
    /**
     * Turns each adapter item into a full PixelBean asynchronously; every page load and item
     * action goes through its loadPixelBean.
     */
    private CloudLocalModel localModel = new CloudLocalModel();
    /**
     * Raw list supplied by showPreview and handed straight to the adapter; it stays null if the
     * dialog is shown any other way.
     */
    private List pixelList;
    /**
     * Page shown first, then updated by onPageSelected; the first-layout load and the play action
     * both read it.
     */
    private int currentIndex;
    private String title = "";
    private View rootView;
    private LocalPreviewAdapter adapter;
    private Animation loadAnimation = null;
    private String logTag = "PreviewDialog";
    /**
     * Position last sent to the device; -1 means nothing has been sent yet. If the list settles on
     * position 3 twice in a row, the second playPreview call returns early.
     */
    private int lastPlayedPosition = -1;
    ImageView previewImage = null;
    /**
     * Latest load subscription from the first layout or from onPageSelected; it is disposed before
     * being replaced so a slower load for an old page cannot play after the user has moved on.
     */
    Disposable disposable;

    private RecyclerView recyclerView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_cloud_local_preview, container, false);
        // A fully transparent window background, so only the dialog's own layout and the dim set
        // in onStart are visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        initView();

        // Loaded after initView returns, so nothing inside initView can rely on loadAnimation yet.
        loadAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.design_playback_anim);
        LinearInterpolator lin = new LinearInterpolator();
        loadAnimation.setInterpolator(lin);
        return rootView;
    }

    /**
     * Sends the selected work to the device once per new position and marks that row as selected
     * in the adapter.
     */
    private void playPreview(PixelBean pixelBean, int currPos) {
        LogUtils.logDebug(logTag,"preView  playToDevice " + currPos);
        // Skips empty lists, negative positions and a repeat of the position already played, so
        // re-settling on the same page does not resend.
        if (pixelList.size() == 0 ||currPos < 0 || lastPlayedPosition == currPos) {
            return;
        }
        // Recorded before the bean is checked, so a position whose bean has no data still counts
        // as played and is not retried.
        lastPlayedPosition = currPos;
        adapter.setSelectedPosition(currPos);

        if (pixelBean != null && pixelBean.getData() != null) {
            // The bean is transformed and then pushed to the device; each value emitted by the
            // push adds one to the shared play counter.
            pixelBean.planetPixelTransform().playToDevice().subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) {
                    PreferenceUtil.playCount++;
                }
            });
        }
    }

    /**
     * Starts the phone-side music preview for a work; unlike playPreview it has no repeat guard,
     * so each call restarts the preview.
     */
    private void playMusic(PixelBean pixelBean, int currPos) {
        if (pixelList.size() == 0 ||currPos < 0) {
            return;
        }

        // When the device plays music itself and a Wi-Fi device is connected, the phone stays
        // silent.
        if (DeviceFunction.getInstance().musicOnDevice && AccountManager.getInstance().isWifiDeviceConnected()) {
            return;
        }

        // In-memory music bytes take precedence; the stored file id is used only when no bytes are
        // held.
        if (pixelBean.getMusicData() != null) {
            CloudVoiceModel.getInstance().playPreviewBytes(pixelBean.getMusicData(), false,true);
        } else {
            CloudVoiceModel.getInstance().playPreviewFile(pixelBean.getMusicFileId(), false,true);
        }
    }

    private void openPublish(PixelBean pixelBean) {
        // The hosting activity must implement FragmentHost, otherwise this cast throws.
        FragmentHost host = (FragmentHost) getActivity();
        PublishFragment publishFragment = BaseFragment.newInstance(host, PublishFragment.class);
        publishFragment.setPixel(pixelBean);
        host.addFragment(publishFragment);
    }

    /**
     * Shows or hides the five guide views together. Every call also clears the guide preference,
     * even when showing, so the guide appears on one opening only: initView shows it while the
     * stored flag is true and clears it at the same time.
     */
    private void setOverlayVisible(boolean visible) {
        View left = rootView.findViewById(R.id.left_arrow_left_iv);
        View right = rootView.findViewById(R.id.right_arrow_right_iv);
        View actionLayout = rootView.findViewById(R.id.action_layout);
        View closeIv = rootView.findViewById(R.id.close_iv);
        View pageIndicatorView = rootView.findViewById(R.id.indicator_view);
        left.setVisibility(visible ? View.VISIBLE : View.GONE);
        right.setVisibility(visible ? View.VISIBLE : View.GONE);
        actionLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        closeIv.setVisibility(visible ? View.VISIBLE : View.GONE);
        pageIndicatorView.setVisibility(visible ? View.VISIBLE : View.GONE);
        PreferenceUtil.setShowPreviewGuide(false);

    }

    /**
     * Depends on pixelList and currentIndex already being set by showPreview.
     */
    private void initView() {
        recyclerView = rootView.findViewById(R.id.cloud_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // set adapter
        adapter = new LocalPreviewAdapter(pixelList);
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);
        // Positions the list on the starting page without animation; the matching load and
        // playback are started by the global layout listener below.
        adapter.setSelectedPosition(currentIndex);
        recyclerView.scrollToPosition(currentIndex);

        // disable item change animations
        SimpleItemAnimator simpleItemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        // The cast relies on the default item animator being a SimpleItemAnimator; turning off
        // change animations stops rows from flashing on notifyItemChanged and selection updates.
        simpleItemAnimator.setSupportsChangeAnimations (false);

        // snap one page at a time
        SnapHelper snapHelper = new PagerSnapHelper();
        // PagerSnapHelper settles on exactly one item per swipe. SnapScrollListener turns each
        // settled item into an onPageSelected call.
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new SnapScrollListener(snapHelper, this));

        // releasing a touch here closes the dialog
        rootView.findViewById(R.id.bg_layout).setOnTouchListener(this);

        // Each child click first loads that row's full bean; the action runs only if the loaded
        // bean has data, and every action hides the guide overlay first.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
                FragmentHost host = (FragmentHost) getActivity();
                localModel.loadPixelBean(adapter.getItem(position)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PixelBean>() {
                    @Override
                    public void accept(PixelBean pixelBean) {
                        if (pixelBean != null && pixelBean.getData() != null) {
                            setOverlayVisible(false);
                            switch (view.getId()) {
                                // The cover only rebinds its own row.
                                case R.id.cover_iv:
                                    adapter.notifyItemChanged(position);
                                    break;
                                case R.id.design_iv:
                                case R.id.design_tv:
                                    // LED works are pushed to the device and the LED screen opens
                                    // once the push emits; other works open in the design editor.
                                    // The dialog is dismissed right away in both cases, without
                                    // waiting for the push.
                                    if (pixelBean.isLedType()) {
                                        pixelBean.playToDevice().subscribe(new Consumer<Integer>() {
                                            @Override
                                            public void accept(Integer integer) {
                                                JumpControl.create().setLedEnum(LedEnum.FROM_GALLERY).openLed(host);
                                            }
                                        });
                                    } else {
                                        JumpControl.create().setPixelBean(pixelBean).openDesign(host);
                                    }
                                    dismiss();
                                    break;
                                case R.id.help_tv:
                                    dismiss();
                                    break;
                                case R.id.delete_iv:
                                    // Asks for confirmation; on OK the record is removed from the
                                    // LED table or the gallery table by type, listeners are
                                    // notified, and the row is dropped from the adapter. Removing
                                    // the last row closes the dialog.
                                    TimeBoxDialog dialog = new TimeBoxDialog(getContext());
                                    dialog.builder()
                                            .setMsg(getString(R.string.al_are_you_sure_to_delete_the_work))
                                            .setNegativeButton("", null)
                                            .setPositiveButton("", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (pixelBean.isLedType()) {
                                                        LedModel.updateDbRecord(pixelBean.get_id()).subscribe();
                                                    } else {
                                                        GalleryModel.deleteBeanById(pixelBean.get_id()).subscribe();
                                                    }
                                                    GalleryEvent.post();
                                                    adapter.remove(position);
                                                    if (adapter.getData().size() == 0) {
                                                        dismiss();
                                                    }
                                                }
                                            }).show();
                                    break;
                                case R.id.info_iv:
                                    showRenameDialog(pixelBean, position);
                                    break;
                                case R.id.photo_frame_iv:
                                case R.id.photo_frame_tv:
                                    CloudPhotoFrameFragment frameFragment = BaseFragment.newInstance(host, CloudPhotoFrameFragment.class);
                                    frameFragment.setPixelBean(pixelBean);
                                    frameFragment.setPhotoType(CloudPhotoFrameFragment.PhotoType.LOCAL);
                                    host.addFragment(frameFragment);
                                    dismiss();
                                    break;
                                case R.id.publish_iv:
                                    openPublish(pixelBean);
                                    dismiss();
                                    break;
                                case R.id.share_iv:
                                case R.id.share_tv:
                                    // If login is needed the method returns here, so the dialog
                                    // stays open while the login screen is shown.
                                    if (LoginModel.goToLoginIfNeeded(host)) {
                                        return;
                                    }
                                    pixelBean.shareToSocial((BaseActivity)getActivity(), LocalPreviewFragment.this, new PermissionRequester(getActivity()));
                                    dismiss();
                                    break;
                                case R.id.play_iv:
                                case R.id.play_tv:
                                    // A play view that is still animating is ignored, so a second
                                    // tap during playback does not start it again.
                                    if (DeviceFunction.getInstance().isPlaySupported()) {
                                        if (view.getAnimation() == null) {
                                            PixelRepository.getInstance().play(pixelBean,true,0,0,getActivity());
                                            adapter.setSelectedPosition(currentIndex);
                                        }
                                    } else {
                                        ToastUtil.showToast(getString(R.string.notification_device_nosupport));
                                    }
                                    break;
                                // Opens the author's profile; this case has no break and falls
                                // into default, which only breaks.
                                case R.id.avatar_iv:
                                    CloudUserDetailsFragment fragment = BaseFragment.newInstance(host, CloudUserDetailsFragment.class);
                                    fragment.setEvent(new SomeOneUserIdEvent(pixelBean.getUserId()));
                                    host.addFragment(fragment);
                                    dismiss();
                                default:
                                    break;
                            }
                        }
                    }
                });
            }
        });
        // Long-press on a child loads the bean and shows the shared long-press menu; any edit
        // chosen in that menu closes this dialog.
        adapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter quickAdapter, View view, int position) {
                localModel.loadPixelBean(adapter.getItem(position)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PixelBean>() {
                    @Override
                    public void accept(PixelBean pixelBean) {
                        CloudLongOnClickModel longOnClickModel = new CloudLongOnClickModel();
                        longOnClickModel.setActivity(getActivity()).setFragment(LocalPreviewFragment.this).setProgressView((FragmentHost)getActivity()).setDialogFinish(new CloudLongOnClickModel.IDialogFinish() {
                            @Override
                            public void onEdit(CloudLongOnClickModel.EditEnum editEnum, int state) {
                                dismiss();
                            }

                            @Override
                            public void onResult(int error) {

                            }
                        }).showMenu(pixelBean);
                    }
                });
                // Returning true consumes the long press so no click is delivered after it.
                return true;
            }
        });


        // The *_iv1 arrows move between pages, while the *_iv arrows and the other guide views
        // only hide the overlay; see onClick.
        rootView.findViewById(R.id.left_arrow_left_iv1).setOnClickListener(this);
        rootView.findViewById(R.id.right_arrow_right_iv1).setOnClickListener(this);
        rootView.findViewById(R.id.left_arrow_left_iv).setOnClickListener(this);
        rootView.findViewById(R.id.right_arrow_right_iv).setOnClickListener(this);
        rootView.findViewById(R.id.action_layout).setOnClickListener(this);
        rootView.findViewById(R.id.close_iv).setOnClickListener(this);
        rootView.findViewById(R.id.indicator_view).setOnClickListener(this);

        // Runs on the first layout pass with a non-empty list, loads the starting page and then
        // removes itself so later layouts do not reload it. With an empty or null list it stays
        // attached and does nothing.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (pixelList != null && pixelList.size() > 0) {
                    // Stored in disposable so that a swipe, a background touch or onDestroy can
                    // cancel this first load.
                    disposable = localModel.loadPixelBean(adapter.getItem(currentIndex)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PixelBean>() {
                        @Override
                        public void accept(PixelBean pixelBean) {
                            if (PreferenceUtil.isAutoPlayToDevice()) {
                                playPreview(pixelBean, currentIndex);
                            }
                            playMusic(pixelBean, currentIndex);
                        }
                    });
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        // Registered after the menu listener above; on OK it copies the row's name field to the
        // clipboard as plain text.
        adapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter quickAdapter, View view, int position) {
                TimeBoxDialog dialog = new TimeBoxDialog(getContext());
                dialog.builder()
                        .setMsg(getString(R.string.lighting_long_click_rename))
                        .setCanceledOnTouchOutside(false)
                        .setCancelable(false)
                        .setNegativeButton("", null)
                        .setPositiveButton(getString(R.string.common_fontstyle_ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData mClipData = ClipData.newPlainText("Label", adapter.getData().get(position).name);
                                cm.setPrimaryClip(mClipData);
                            }
                        }).show();
                return true;
            }
        });
        // The guide overlay starts visible only while the stored preference says to show it.
        boolean overlayVisibility = PreferenceUtil.isShowPreviewGuide();
        setOverlayVisible(overlayVisibility);
    }

    /**
     * Renames a work from an input dialog. Empty input is ignored. The new name is set on the bean
     * before the check; a result of -1 from checkNameFromDb saves the bean, updates the row's name
     * and notifies listeners, and any other result restores the old name and shows a toast.
     */
    public void showRenameDialog(PixelBean bean, int position) {
        TimeBoxDialog dialog = new TimeBoxDialog(getActivity());
        dialog.builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setEdit(true).setMsg(getString(R.string.design_info_enter_the_name))
                .setPositiveButton(getString(R.string.common_fontstyle_ok), new View.OnClickListener() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onClick(View v) {
                        String editText = dialog.getEditText();
                        if (!TextUtils.isEmpty(editText)) {
                            final String oldName = bean.getName();
                            bean.setName(editText);
                            DesignModel.checkNameFromDb(bean).subscribe(new Consumer<Integer>() {
                                @Override
                                public void accept(final Integer integer) {
                                    if (integer == -1) {
                                        GalleryModel.saveBeanToDb(bean).subscribe(new Consumer<Boolean>() {
                                            @Override
                                            public void accept(Boolean aBoolean) {
                                                adapter.updateItemName(editText, position);
                                                GalleryEvent.post();
                                            }
                                        });
                                    } else {
                                        // Put back because the bean was changed before the check.
                                        bean.setName(oldName);
                                        ToastUtil.showToast(getString(R.string.design_info_enter_the_name_is_too_long));
                                    }
                                }
                            });
                            dialog.setCancelable(true);

                        }
                    }
                })
                .setNegativeButton(getString(R.string.common_fontstyle_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.setCancelable(true);
                    }
                })
                .show();
    }

    /**
     * Entry point for callers: it stores the list, title and starting index and then shows the
     * dialog, so these fields are ready before onCreateView.
     */
    public void showPreview(FragmentManager fragmentManager, List pixelList, String title, int currentIndex) {
        this.pixelList = pixelList;
        this.currentIndex = currentIndex;
        this.title = title;
        show(fragmentManager, null);
    }

    /**
     * Called once per settled page. Positions past the end of the list are ignored; otherwise a
     * rating event is counted, the page becomes current, and any pending load is cancelled before
     * the new one starts.
     */
    @Override
    public void onPageSelected(final int position) {
        LogUtils.logDebug(logTag,"onPageSelected " + position);
        if (pixelList != null) {
            if (position >= pixelList.size()) {
                return;
            }
            RatingModel.getInstance().countEvent(getChildFragmentManager());
            currentIndex = position;
            if (disposable != null) {
                disposable.dispose();
            }
            // If the user swipes from page 2 to 3 before page 2 finishes loading, page 2's load is
            // disposed and only page 3 plays.
            disposable = localModel.loadPixelBean(adapter.getItem(position)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PixelBean>() {
                @Override
                public void accept(PixelBean pixelBean) {
                    if (PreferenceUtil.isAutoPlayToDevice()) {
                        playPreview(pixelBean, position);
                    }
                    // Music and the device preview both use the position passed to this callback.
                    playMusic(pixelBean, position);
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists by onStart; dimAmount 0.8 darkens the screen behind it strongly
        // (0 is no dim, 1 is black).
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.8f;
        window.setAttributes(params);
    }

    /**
     * Part of ListScrollListener; only settled pages matter here, so this does nothing.
     */
    @Override
    public void onListScrollStateChanged(RecyclerView recyclerView, int newState) {

    }

    /**
     * Part of ListScrollListener; per-pixel scrolling is not used.
     */
    @Override
    public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    /**
     * Background handler: a touch that ends with ACTION_UP closes the dialog, and any touch event
     * cancels the pending load. Returning true consumes every event, so the background never
     * passes touches on.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_UP) {
            dismiss();
        }
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // The plain arrows, close icon, action bar and indicator all just hide the guide; the
        // *_iv1 arrows scroll one page from the adapter's selected row.
        switch (v.getId()) {
            case R.id.close_iv:
            case R.id.action_layout:
            case R.id.left_arrow_left_iv:
            case R.id.right_arrow_right_iv:
            case R.id.indicator_view:
                setOverlayVisible(false);
                break;
            case R.id.left_arrow_left_iv1:
                // Going left is skipped on the first page, so the target never goes below 0.
                if (adapter.getSelectedPosition() > 0) {
                    recyclerView.smoothScrollToPosition(adapter.getSelectedPosition()-1);
                }
                break;
            case R.id.right_arrow_right_iv1:
                recyclerView.smoothScrollToPosition(adapter.getSelectedPosition()+1);
                break;
            default:
                break;
        }

    }

    /**
     * Final cleanup: cancels any pending load, stops the music preview and lets the adapter
     * release what it holds.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        CloudVoiceModel.getInstance().stopPreview();
        if (adapter != null) {
            adapter.releaseAll();
        }
    }

    @Override
    public void onStop() {
        // Stops the music preview before super.onStop, so sound ends as soon as the dialog stops
        // being visible, not only when it is destroyed.
        CloudVoiceModel.getInstance().stopPreview();
        super.onStop();
    }
}
