/*
 * Shows a list of pixel works as a full-screen dialog that pages sideways, playing the current
 * page on the connected device and its music as it settles. Callers fill `pixelBeans`, `position`
 * and `title` through `showPreview` or `showReadOnlyPreview`, which must run before
 * `onCreateView`, since `initView` builds the adapter from them. A one-time layout listener plays
 * the starting page. After that, `PagerSnapHelper` plus `SnapScrollListener` call `onPageSelected`
 * for each page the user settles on. Taps on an item's child views are routed to like, edit,
 * delete, share, upload, photo-frame, profile and comment actions. Most of these navigate through
 * the host activity's `FragmentHost` and then dismiss the dialog.
 */
package com.dormetec.Dormetec.cloud.home;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.SnapHelper;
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
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.cloudV2.CloudPreviewAdapter;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.event.gallery.IdNameEntry;
import com.dormetec.Dormetec.event.gallery.PixelEntry;
import com.dormetec.Dormetec.event.gallery.PixelLabel;
import com.dormetec.Dormetec.event.gallery.PixelWrapper;
import com.dormetec.Dormetec.event.gallery.PositionHolder;
import com.dormetec.Dormetec.event.ids.CodeHolder;
import com.dormetec.Dormetec.enums.LedEnum;
import com.dormetec.Dormetec.enums.ani.AnimationEnum;
import com.dormetec.Dormetec.enums.design.DesignFromEnum;
import com.dormetec.Dormetec.cloud.explore.UserProfileFragment;
import com.dormetec.Dormetec.animation.editor.PageNavigator;
import com.dormetec.Dormetec.view.rating.prompt.RatingPromptManager;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.AppPrefs;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.permission.PermissionRequester;
import com.dormetec.Dormetec.utils.listener.SnapScrollListener;
import com.dormetec.Dormetec.view.activity.BaseActivity;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.cloudV2.comment.CloudCommentFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudLongOnClickModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.AudioStreamManager;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudViewHelper;
import com.dormetec.Dormetec.view.fragment.cloudV2.photoFrame.CloudPhotoFrameFragment;
import com.dormetec.Dormetec.view.fragment.gallery.model.GalleryModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the scroll callbacks for `SnapScrollListener`, clicks for the navigation and hint
 * views, and touches for the outer layout that closes the dialog.
 */
public class PreviewDialog extends DialogFragment implements SnapScrollListener.ListScrollListener, View.OnClickListener, View.OnTouchListener {
  private View rootView;
  private RecyclerView recyclerView;
  /**
   * Index of the page on screen. Set by the show methods, updated in `onPageSelected`, and used
   * for playback, watch counting and the posted like and comment events.
   */
  private int position;
  /**
   * Comes from the caller and is handed straight to the adapter, so it must be set before the view
   * is created.
   */
  private List<PixelBean> pixelBeans;
  private CloudPreviewAdapter adapter;
  private String title = "";
  private PermissionRequester permissionHelper; //分享Helper
  /**
   * Pending timer that restores the play icon after a device playback. It is disposed when a new
   * playback starts or the outer layout is touched.
   */
  io.reactivex.disposables.Disposable disposable;//当前需要更新的IMAGE
  /**
   * Becomes the adapter's search mode, which selects the play-icon ids and turns off watch
   * recording.
   */
  private boolean readOnly;
  /**
   * Spinner animation, loaded in `onCreateView` after `initView`.
   */
  private Animation rotateAnimation = null;
  private String TAG = "PreviewDialog";
  /**
   * Play icon of the page that last started playback. It is shared by the restore timer and the
   * FTMM action.
   */
  ImageView animatingImage = null;

  /**
   * Marks the page in the adapter, shows a spinning loader on that page's play icon, and sends the
   * transformed bean to the device. `playToDevice` emits a duration in milliseconds; after that
   * delay the icon goes back to the play image. For example, an emission of 1500 restores it 1.5 s
   * later.
   */
  @SuppressLint("CheckResult") private void playPixelAt(int position) {
    // An empty list or a negative index does nothing.
    if (pixelBeans.size() == 0 || position < 0) return;
    adapter.setPosition(position);
    PixelBean bean = pixelBeans.get(position);
    // Items without data are skipped after the adapter position has already moved to them.
    if (bean == null || bean.getData() == null) return;
    // Only the transformed copy returned here is sent; the list entry itself is what the adapter
    // shows.
    PixelBean playBean = bean.planetPixelTransform();
    // Read-only and forum layouts use different ids for the play icon, so the lookup must match
    // the adapter's mode.
    if (adapter.getSearchMode()) {
      animatingImage = recyclerView.getLayoutManager()
          .findViewByPosition(position)
          .findViewById(R.id.play_mExactIV);
    } else {
      animatingImage = recyclerView.getLayoutManager()
          .findViewByPosition(position)
          .findViewById(R.id.forum_play_mExactIV);
    }

    if (animatingImage == null) return;
    animatingImage.setImageResource(R.drawable.common_btn_loading);
    animatingImage.startAnimation(rotateAnimation);
    // Stops an earlier restore timer. Both timers act on `animatingImage`, so the old one would
    // otherwise clear the new spinner early.
    if (disposable != null) disposable.dispose();
    //连接下发
    playBean.playToDevice()
        .subscribe(new Consumer<Integer>() {
          @Override public void accept(Integer integer) throws Exception {
          // Waits for the emitted play duration before restoring the icon.
          disposable = Observable.just(0)
              .delay(integer, TimeUnit.MILLISECONDS)
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) throws Exception {
                  // Runs on the main thread because of `observeOn`, which the view calls need.
                  animatingImage.clearAnimation();
                  animatingImage.setImageResource(R.drawable.forum_btn_play_seletor);
                }
              });
        }
      });
  }

  /**
   * Plays in-memory music bytes when the bean has them, and otherwise falls back to the music file
   * id.
   */
  private void playMusicAt(int position) {
    if (pixelBeans.size() == 0 || position < 0) return;
    PixelBean bean = pixelBeans.get(position);
    if (bean.getMusicData() != null) {
      AudioStreamManager.getInstance().playMusicData(bean.getMusicData(), false, true);
    } else {
      AudioStreamManager.getInstance().playMusicUrl(bean.getMusicFileId(), false, true);
    }
  }

  /**
   * Hands the chosen name and category to the bean's own upload.
   */
  @SuppressLint("CheckResult") private void uploadPixel(String name, PixelBean bean, int classify) {
    bean.uploadToServer(getActivity(), name, classify);
  }

  //固定分类的作品不提供分类选择
  private void showUploadDialog(final String editText, final PixelBean bean) {
    // Category names and `CloudModel.getCategoryIds()` are read as parallel arrays: the selected
    // name index picks the id at the same index.
    final String[] items = CloudModel.getCategoryNames();
    final TimeBoxDialog dialog = new TimeBoxDialog(getActivity());
    dialog.builder();
    if (!bean.isUploadFixClassify()) {
      dialog.setUploadItems(items);
    }
    dialog.setCancelable(true)
        .setCanceledOnTouchOutside(false)
        .setEdit(true)
        .setEditText(editText)
        .setEditTextHint(getString(R.string.setting_dormetec_name_hint))
        .setMsg(getString(R.string.get_photo_large_size))
        .setSaveLayoutVisibility(View.VISIBLE)
        .setOnlyUploadVisibility()
        .setOnCheckedChangeListener()
        .setPositiveButtonHandDismiss(getString(R.string.btn_confirm), new View.OnClickListener() {
          @Override public void onClick(View v) {
            // Confirm acts only when the dialog's tag is 1. Each validation failure returns
            // without dismissing, so the user can correct the input; the dialog closes only after
            // the upload starts.
            if (dialog.getTag() == 1) {
              String name = dialog.getEditText();
              // The tag text is stored on the bean before validation, so it stays set even when
              // the name or category is rejected.
              bean.setTagName(dialog.getEditTagText());
              if (ResourceUtils.isBlank(name)) {
                ToastUtil.showToastText(getString(R.string.name_can_not_empty));
                return;
              }
              // Names of up to 30 characters pass; a 31-character name shows the length toast.
              if (name.length() > 30) {
                ToastUtil.showToastText(getString(R.string.cloud_dormetec_name_length));
                return;
              }

              if (!bean.isUploadFixClassify() && dialog.getLastUploadSelect() == -1) {
                ToastUtil.showToastText(getString(R.string.cloud_select_classify));
                return;
              }
              // Starts from the bean's fixed category. For a freely chosen category, selection
              // index 2 becomes `getCategoryIds()[2]`; an index past the array keeps the fixed
              // value.
              int classify = bean.getFixClassify();
              if (!bean.isUploadFixClassify()) {
                int lastUploadSelect = dialog.getLastUploadSelect();
                if (lastUploadSelect < CloudModel.getCategoryIds().length) {
                  classify = CloudModel.getCategoryIds()[lastUploadSelect];
                }
              }
              uploadPixel(name, bean, classify);
              dialog.dismiss();
            }
          }
        })
        .setNegativeButton(getString(R.string.btn_cancel), null)
        .show();
  }

  /**
   * Shows or hides the five overlay hint controls. Every call also clears the explain preference,
   * so hints seen once stay hidden on later opens.
   */
  private void setControlsVisible(boolean visible) {
    rootView.findViewById(R.id.play_mTopSPV).setVisibility(visible ? View.VISIBLE : View.GONE);
    rootView.findViewById(R.id.play_mCommentIV).setVisibility(visible ? View.VISIBLE : View.GONE);
    rootView.findViewById(R.id.play_mDeleteIV).setVisibility(visible ? View.VISIBLE : View.GONE);
    rootView.findViewById(R.id.forum_play_mCommentIV).setVisibility(visible ? View.VISIBLE : View.GONE);
    rootView.findViewById(R.id.play_mUploadIV).setVisibility(visible ? View.VISIBLE : View.GONE);
    AppPrefs.setShowExplain(false);
  }

  /**
   * Needs `rootView`, `pixelBeans`, `position` and `readOnly` already set.
   */
  private void initView() {
    recyclerView = rootView.findViewById(R.id.play_mRecycleView);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    recyclerView.setHasFixedSize(true);
    adapter = new CloudPreviewAdapter(pixelBeans);
    adapter.setSearchMode(readOnly);
    recyclerView.setAdapter(adapter);
    adapter.bindToRecyclerView(recyclerView);
    // The starting page is marked and scrolled to before the first layout, so the dialog opens on
    // the requested item.
    adapter.setPosition(position);
    recyclerView.scrollToPosition(position);
    ((SimpleItemAnimator)
        recyclerView.getItemAnimator()).setSupportsChangeAnimations(
        false);

    // Pager snapping settles one item per fling, and `SnapScrollListener` reports the settled page
    // to `onPageSelected`.
    SnapHelper helper = new PagerSnapHelper();
    helper.attachToRecyclerView(recyclerView);
    recyclerView.addOnScrollListener(new SnapScrollListener(helper, this));
    // Touches on the outer layout go to `onTouch`, which closes the dialog.
    rootView.findViewById(R.id.play_mLayoutRV).setOnTouchListener(this);

    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

      @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The host activity must implement FragmentHost for navigation from these actions.
        FragmentHost activityCallback = (FragmentHost) getActivity();
        PixelBean pixelBean = PreviewDialog.this.adapter.getItem(position);
        // Items without data ignore every child click. Each handled click first hides the hint
        // controls.
        if (pixelBean == null || pixelBean.getData() == null) return;
        setControlsVisible(false);
        switch (view.getId()) {
          case R.id.play_mLikeIV:
            likePixel(pixelBean);
            // Redraws only the clicked item so its like state updates.
            PreviewDialog.this.adapter.notifyItemChanged(position);
            break;
          //下载
          case R.id.forum_play_mDownloadIV:
          case R.id.play_mDownloadIV:
            // LED works are sent to the device, and the LED editor opens once `playToDevice`
            // emits. The dismiss below runs right away, before that emission.
            if (pixelBean.isLedType()) {
              pixelBean.playToDevice().subscribe(new Consumer<Integer>() {
                @Override public void accept(Integer integer) throws Exception {
                  PageNavigator pageNavigator = PageNavigator.create();
                  pageNavigator.withLedType(LedEnum.FROM_GALLERY);
                  pageNavigator.openLed(activityCallback);
                }
              });
            } else if (CloudModel.canDownload(pixelBean.getRowCnt(), pixelBean.getColumnCnt())) {
              if (pixelBean.isAllAniType()) {
                // Posted sticky so the editor opened next can read the bean after it registers.
                EventBus.getDefault().postSticky(new PixelWrapper(pixelBean));
                PageNavigator pageNavigator = PageNavigator.create();
                pageNavigator.withAnimationType(AnimationEnum.FROM_GALLERY_EDIT_ANI);
                pageNavigator.openAnimation(activityCallback, null);
              } else {
                EventBus.getDefault().postSticky(new PixelWrapper(pixelBean));
                PageNavigator pageNavigator = PageNavigator.create();
                pageNavigator.withDesignFrom(DesignFromEnum.FROM_GALLERY_EDIT);
                pageNavigator.openDesign(activityCallback);
              }

            }
            // Runs for every download branch, including when no editor was opened.
            dismiss();
            break;
          //编辑
          case R.id.play_mEditRV:
            showRenameDialog(pixelBean, position);
            break;
          //删除
          case R.id.play_mDeleteRV:
            //提示是否删除像素图
            final TimeBoxDialog gitDialog = new TimeBoxDialog(getContext());
            gitDialog.builder()
                .setMsg(getString(R.string.delete_dormetec_tips))
                .setNegativeButton("", null)
                .setPositiveButton("", new View.OnClickListener() {
                  @Override public void onClick(View v) {
                  // The delete is started without waiting for its result. The list is then updated
                  // and the dialog closes once no items remain.
                  GalleryModel.deleteBeanById(pixelBean.get_id()).subscribe();
                  EventBusUtils.post(new PositionHolder(1));
                  PreviewDialog.this.adapter.remove(position);
                  if (PreviewDialog.this.adapter.getData().size() == 0) {
                    dismiss();
                  }
                }
              }).show();
            break;
          //分享
          case R.id.play_mSharedRV:
          case R.id.forum_play_mSharedRV:
            // Sharing happens only when the application's test-account flag is set; otherwise a
            // login dialog opens with the top activity as host.
            if (GlobalApplication.getInstance().getTestAccountEnabled()) {
              BaseActivity originActivity = (BaseActivity) getActivity();
              pixelBean.shareToSocial(originActivity, PreviewDialog.this, permissionHelper);
              dismiss();
            } else {
              CloudViewHelper.showLoginDialog(getActivity(),
                  (FragmentHost) GlobalApplication.getInstance().getTopActivity());
            }
            break;
          //上传
          case R.id.play_mUploadRV:
            showUploadDialog(pixelBean.getName(), pixelBean);
            break;
          //照片墙
          case R.id.play_mPhotoRV:
          case R.id.forum_play_mPhotoFrameIV:
            // Opens the photo frame for this bean in local mode.
            CloudPhotoFrameFragment cloudPhotoFrameFragment = BaseFragment.newInstance(activityCallback,
                CloudPhotoFrameFragment.class);
            cloudPhotoFrameFragment.setPixelBean(pixelBean);
            cloudPhotoFrameFragment.setPhotoType(CloudPhotoFrameFragment.PhotoType.LOCAL);
            activityCallback.addFragment(cloudPhotoFrameFragment);
            dismiss();
            break;
          //保存到设备
          case R.id.play_mExactIV:
          case R.id.forum_play_mExactIV:
            //如果没有连接设备的话就不让用户点击预览
            GlobalApplication instance = GlobalApplication.getInstance();
            // Saves only while Bluetooth is connected and the tapped icon has no running
            // animation, so a tap during the spinner is ignored.
            if (instance.isBluetoothConnected()) {
              if (view.getAnimation() == null) {
                pixelBean.saveToDevice(true);
                // Resets the adapter marker to the dialog's current page rather than the tapped
                // position.
                PreviewDialog.this.adapter.setPosition(PreviewDialog.this.position);
              }
            } else {
              ToastUtil.showToastText(getString(R.string.cloud_please_connect_device));
            }
            break;
          case R.id.play_mFTMMV:
            if (GlobalApplication.getInstance().isBluetoothConnected()) {
              // Stops the spinner on the last played icon, which may belong to another page,
              // before starting the EQ animation.
              animatingImage.clearAnimation();
              animatingImage.setImageResource(R.drawable.forum_btn_play_seletor);
              CloudModel.playEqAnimation(pixelBean, getContext());
            } else {
              ToastUtil.showToastText(getString(R.string.cloud_please_connect_device));
            }
            break;
          //userprofile
          case R.id.iv_head:
            // The user id is posted sticky before the profile fragment is added, so that fragment
            // can read it.
            EventBusUtils.postSticky(new CodeHolder(pixelBean.getUserId()));
            activityCallback.addFragment(BaseFragment.newInstance(activityCallback, UserProfileFragment.class));
            PreviewDialog.this.dismiss();
            break;
          //评论
          case R.id.play_mCommentPublishRV:
            // Carries the dialog's current page index, not the clicked position, along with the
            // title.
            EventBusUtils.postSticky(new PixelLabel(pixelBean, title, PreviewDialog.this.position));
            activityCallback.addFragment(BaseFragment.newInstance(activityCallback, CloudCommentFragment.class));
            PreviewDialog.this.dismiss();
            break;
        }
      }
    });
    // Long press opens the action menu, and any edit reported by it closes the dialog.
    adapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
      @Override public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        CloudLongOnClickModel cloudEditModel = new CloudLongOnClickModel();
        cloudEditModel.setActivity(getActivity());
        cloudEditModel.setFragment(PreviewDialog.this);
        cloudEditModel.setProgressView((FragmentHost) getActivity());
        cloudEditModel.setShareHelper(permissionHelper);
        cloudEditModel.setEditListener(new CloudLongOnClickModel.EditCallback() {
          @Override public void onEdit(CloudLongOnClickModel.EditEnum isSave) {
            dismiss();
          }
        });
        cloudEditModel.showMenu(PreviewDialog.this.adapter.getItem(position));
        return true;
      }
    });
    // Previous and next buttons page the list; the other four views only hide the hints.
    rootView.findViewById(R.id.play_mPreRV).setOnClickListener(this);
    rootView.findViewById(R.id.play_mNextRV).setOnClickListener(this);
    rootView.findViewById(R.id.play_mTopSPV).setOnClickListener(this);
    rootView.findViewById(R.id.play_mCommentIV).setOnClickListener(this);
    rootView.findViewById(R.id.play_mDeleteIV).setOnClickListener(this);
    rootView.findViewById(R.id.forum_play_mCommentIV).setOnClickListener(this);
    rootView.findViewById(R.id.play_mUploadIV).setOnClickListener(this);

    //布局完成后加载数据
    recyclerView.getViewTreeObserver()
        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
          // Waits for the first layout so `findViewByPosition` in `playPixelAt` can find the page
          // view. The listener removes itself after the first run with a non-empty list, so it
          // plays only once.
          @Override public void onGlobalLayout() {
          if (pixelBeans != null && pixelBeans.size() > 0) {
            playPixelAt(position);//播放像素图
            playMusicAt(position);
            if (!adapter.getSearchMode()) {
              // Views are recorded only outside read-only mode and when the test-account flag is
              // set.
              if (GlobalApplication.getInstance().getTestAccountEnabled())
                CloudHttpModel.getInstance()
                    .addWatch(pixelBeans.get(position)
                        .getGalleryId());
            }
            recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            // Starts the adapter's item animation for the opening page.
            adapter.playDynamicAt(position);
          }
        }
      });
    // Long press asks for confirmation and then copies the item's name to the clipboard as plain
    // text.
    adapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
      @Override public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, final int position) {
        final TimeBoxDialog timeBoxDialog = new TimeBoxDialog(getContext());
        timeBoxDialog.builder()
            .setMsg(getString(R.string.big_data_copy_desc))
            .setCanceledOnTouchOutside(false)
            .setCancelable(false)
            .setNegativeButton("", null)
            .setPositiveButton(getString(R.string.btn_confirm), new View.OnClickListener() {
              @Override public void onClick(View v) {
              ClipboardManager manager = (ClipboardManager) getContext().getSystemService(
                  Context.CLIPBOARD_SERVICE);
              manager.setPrimaryClip(ClipData.newPlainText("Label",
                  PreviewDialog.this.adapter.getData()
                      .get(position).getName()));
            }
          })
          .show();
        return true;
      }
    });
    // Initial hint visibility comes from the stored preference.
    setControlsVisible(AppPrefs.isShowExplain());
  }



  /**
   * 设置GIF的名称
   * @param bean PixelBean
   */
  public void showRenameDialog(final PixelBean bean, final int position){
    // Renames a work. Empty input is ignored. When `queryLocalId` emits -1, the bean is saved and
    // the adapter item is updated; any other value shows the already-renamed toast.
    final TimeBoxDialog dialog = new TimeBoxDialog(getActivity());
    dialog.builder()
        .setCancelable(true)
        .setCanceledOnTouchOutside(false)
        .setEdit(true)
        .setMsg(getString(R.string.play_gif_rename_updata_desc))
        .setPositiveButton(getString(R.string.btn_confirm), new View.OnClickListener() {
          @SuppressLint("CheckResult") @Override public void onClick(View v) {
            final String editText = dialog.getEditText();
            if (TextUtils.isEmpty(editText)) return;
            // The new name is set on the bean before the lookup, so it changes even when the toast
            // branch runs.
            bean.setName(editText);
            CloudModel.queryLocalId(bean).subscribe(new Consumer<Integer>() {
              @Override public void accept(Integer integer) throws Exception {
              if (integer == -1){
                GalleryModel.saveBeanToDb(bean).subscribe(new Consumer<Boolean>() {
                  @Override public void accept(Boolean aBoolean) throws Exception {
                    // Updates the item at the clicked position through `setData` so the page
                    // redraws, then posts `PositionHolder`.
                    PixelBean pixelBean = adapter.getData()
                        .get(position);
                    pixelBean.setName(editText);
                    adapter.setData(position,pixelBean);
                    EventBusUtils.post(new PositionHolder(1));
                  }
                });
              }else{
                ToastUtil.showToastText(getString(R.string.play_gif_renamed_desc));
              }
            }
          });
          dialog.setCancelable(true);
        }
      })
      .setNegativeButton(getString(R.string.btn_cancel), new View.OnClickListener() {
        @Override public void onClick(View v) {
          dialog.setCancelable(true);
        }
      })
      .show();
  }


  /**
   * Toggles the like through `CloudModel`, then posts `PixelEntry` with the dialog title and its
   * current page index.
   */
  public void likePixel(PixelBean bean) {
    bean.setGalleryId(bean.getGalleryId());
    CloudModel.toggleLike(bean);
    EventBusUtils.post(new PixelEntry(title, bean, position));
  }

  /**
   * Stores the list, start index and title that `onCreateView` reads, then shows the dialog
   * without a tag.
   */
  public void showPreview(FragmentManager manager, List<PixelBean> list, String title,
                          int position) {
    LogUtils.logDebug(TAG, "showDialog title " + title);
    this.pixelBeans = list;
    this.position = position;
    this.title = title;
    this.show(manager, null);
  }

  /**
   * Same as `showPreview`, but sets read-only mode, which switches the adapter to search mode and
   * skips watch recording.
   */
  public void showReadOnlyPreview(FragmentManager manager, List<PixelBean> list, String title,
                                  int position) {
    this.pixelBeans = list;
    this.position = position;
    this.title = title;
    this.readOnly = true;
    this.show(manager, null);
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Lets the permission helper retry the request tied to this result code.
    permissionHelper.retryPermissions(this, requestCode);
  }

  /**
   * Previous stops at the first item. Next scrolls to the following index, and the snap then calls
   * `onPageSelected`, which ignores indexes past the list.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.play_mPreRV://前一个gif
        if (adapter.getPosition() > 0)
          recyclerView.smoothScrollToPosition(adapter.getPosition() - 1);
        break;
      case R.id.play_mNextRV://下一个gif
        recyclerView.smoothScrollToPosition(adapter.getPosition() + 1);
        break;
      case R.id.play_mTopSPV://隐藏操作图标
        setControlsVisible(false);
        break;
      case R.id.play_mCommentIV://隐藏操作图标
      case R.id.forum_play_mCommentIV://隐藏操作图标
        setControlsVisible(false);
        break;
      case R.id.play_mDeleteIV://隐藏操作图标
        setControlsVisible(false);
        break;
      case R.id.play_mUploadIV://隐藏操作图标
        setControlsVisible(false);
        break;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Created before `initView` so share and menu actions find a helper.
    permissionHelper = new PermissionRequester(getActivity());
    rootView = inflater.inflate(R.layout.cloud_dialog_preview, container, false);
    // A transparent window background leaves only the layout visible.
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    initView();//初始化
    //gif加载等待动画
    rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_animator);
    LinearInterpolator lin = new LinearInterpolator();
    rotateAnimation.setInterpolator(lin);
    return rootView;
  }

  /**
   * Releases music, the permission helper and adapter animations when the dialog is destroyed.
   */
  @Override public void onDestroy() {
    AudioStreamManager.getInstance().releaseMusicTrack();
    if (permissionHelper != null) permissionHelper.release();
    permissionHelper = null;
    if (adapter != null) adapter.stopAllAnimations();
    super.onDestroy();
  }

  @Override public void onPageSelected(int position) {
    // Returns early when the list is missing or the index is past its end.
    if (pixelBeans == null || position >= pixelBeans.size()) return;
    // Each settled page counts toward the rating prompt.
    RatingPromptManager.getInstance().countAndPrompt(getChildFragmentManager());
    // Stored before playback, so `playPixelAt` and the posted event use the new page.
    this.position = position;
    TextView textView = (TextView) adapter.getViewByPosition(position,R.id.forum_play_mTitleTV);
    // A repeat limit of -1 scrolls the title marquee forever, and the focus request lets it start
    // scrolling.
    textView.setMarqueeRepeatLimit(-1);
    textView.requestFocus();
    playPixelAt(this.position);//播放像素图
    playMusicAt(position);
    if (!adapter.getSearchMode()) {
      if (GlobalApplication.getInstance().getTestAccountEnabled())
        CloudHttpModel.getInstance()
            .addWatch(adapter.getData()
                .get(position).getGalleryId());
    }
    // Sticky event carrying the new index and the list title.
    EventBusUtils.postSticky(new IdNameEntry(this.position, title));
    adapter.playDynamicAt(position);//播放play动画
  }

  /**
   * Not used; required by the listener interface.
   */
  @Override public void onListScrolled(RecyclerView recyclerView, int diffX, int diffY) {
  }

  /**
   * Not used; required by the listener interface.
   */
  @Override public void onListScrollStateChanged(RecyclerView recyclerView, int diffX) {
  }

  @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                   @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Passes the grant results to the helper so it can continue the pending action.
    permissionHelper.onRequestPermissionsResult(grantResults, this);
  }

  @Override public void onStart() {
    super.onStart();
    // Window attributes are set once the dialog starts; 0.8 darkens the screen behind it.
    Window window = getDialog().getWindow();
    WindowManager.LayoutParams lp = window.getAttributes();
    lp.dimAmount = 0.8F;
    window.setAttributes(lp);
  }

  @Override public void onStop() {
    // Stops music as soon as the dialog is no longer visible; `onDestroy` releases it again.
    AudioStreamManager.getInstance().releaseMusicTrack();
    super.onStop();
  }

  /**
   * Any touch on the outer layout cancels the pending icon restore, and a finger lift closes the
   * dialog. Returning true consumes the event so the lift still arrives here.
   */
  @Override public boolean onTouch(View v, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_UP) {
      dismiss();
    }
    if (disposable != null) {
      disposable.dispose();
      disposable = null;
    }
    return true;
  }
}
