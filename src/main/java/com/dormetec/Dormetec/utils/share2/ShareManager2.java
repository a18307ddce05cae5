/*
 * Builds and drives the share menus for a gallery item, choosing which social targets to offer
 * from the device country code and from which apps are installed, and routing a tapped entry to
 * one of the inner IShareHandle implementations. showShareDialog offers media sharing: a tap opens
 * a CloudPhotoFrameFragment that holds the chosen item, and prepareAndShare renders the media
 * through ShareManager and passes the resulting ShareInfo to that item's shareHandle.
 * showWebShareDialog offers link sharing: it fills webShareInfo, and a tap calls shareWebHandle,
 * which reads that same instance's webShareInfo. Most targets then call reportMissionShare with
 * the static galleryId. The Weibo handler and auth info are static, created once by initWeibo, and
 * onNewIntent feeds Weibo's result back to that handler.
 */
package com.dormetec.Dormetec.utils.share2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.core.content.FileProvider;
import android.text.TextUtils;
import android.view.View;

import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.cloud.ShareInfo;
import com.dormetec.Dormetec.bean.cloud.ShareItemBean;
import com.dormetec.Dormetec.bean.cloud.WebShareInfo;
import com.dormetec.Dormetec.event.share.IntHolder;
import com.dormetec.Dormetec.event.share.ShareData;
import com.dormetec.Dormetec.event.share.ShareTag;
import com.dormetec.Dormetec.event.share.ShareTrigger;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.request.cloudV2.MissionShareRequest;
import com.dormetec.Dormetec.http.response.cloudV2.GetSomeoneInfoResponseV2;
import com.dormetec.Dormetec.http.response.cloudV2.MissionShareResponse;
import com.dormetec.Dormetec.utils.AppPrefs;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FileUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.TimeUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.pixel.PixelBeanUtils;
import com.dormetec.Dormetec.utils.render.RenderParams;
import com.dormetec.Dormetec.utils.share.LoadingDialogHelper;
import com.dormetec.Dormetec.utils.share.ShareManager;
import com.dormetec.Dormetec.view.activity.BaseActivity;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.ShareDialog;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.dialog.ShareHintDialogFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.photoFrame.CloudPhotoFrameFragment;
import com.dormetec.Dormetec.wxapi.WxHelper;
import com.dormetec.Dormetec.R;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.utils.Utility;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShareManager2 {
  private String TAG = ShareManager2.class.getSimpleName();
  /**
   * Static and null until initWeibo first runs, so it is shared by every instance; onNewIntent and
   * both Weibo share paths depend on it having been created.
   */
  private static WbShareHandler shareHandler;
  private  static AuthInfo authInfo;
  /**
   * Static so that the throwaway instances made with new ShareManager2() inside the handlers still
   * report the gallery last set by showShareDialog or showWebShareDialog; 0 means no gallery.
   */
  public static int galleryId = 0;
  /**
   * Used as the chooser title by the Twitter and Instagram handlers; showShareDialog sets it from
   * the item name or a timestamp, and showWebShareDialog sets it from its argument or the app
   * name.
   */
  private String title = "";
  /**
   * Used as the tweet text for image tweets; only showWebShareDialog assigns it, so after
   * showShareDialog alone it stays empty.
   */
  private String description = "";
  private String url = "";
  private ShareDialog shareDialog = null;
  /**
   * Preview for link sharing; falls back to the app logo when no preview can be made, and keeps an
   * earlier preview when a later call has no pixelBean.
   */
  private Bitmap bitmap;
  /**
   * One loading dialog per instance, shown while the user info or the rendered media is awaited;
   * onMessage pushes render progress into it.
   */
  private LoadingDialogHelper progressDialog = new LoadingDialogHelper();
  /**
   * Payload read by every shareWebHandle; only showWebShareDialog fills it, so the web handlers
   * must run on the instance that showed the link dialog.
   */
  private WebShareInfo webShareInfo = new WebShareInfo();

  private Uri getShareUri(Context context, File file) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      return FileProvider.getUriForFile(context, "com.dormetec.Dormetec.FileProvider", file);
    }
    return Uri.fromFile(file);
  }

  /**
   * Weibo target: a PNG is sent through the Weibo SDK directly, while any other file type only
   * gets a dialog whose OK button launches the Weibo app.
   */
  class WeiboShareHandle implements ShareItemBean.IShareHandle {
    @Override
    public void shareHandle(ShareInfo shareInfo,Activity activity) {
      if (shareInfo.type == Constant.eFileExternalType.eFileTypePng) {
        // A ShareTag event is posted before the SDK share starts.
        EventBusUtils.post(new ShareTag());
        // Must come before shareHandler is used, because the static handler is null until the
        // first initWeibo call.
        initWeibo(activity);
     WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
      ImageObject imageObject = new ImageObject();
      imageObject.setImageObject(shareInfo.bitmap);
      weiboMultiMessage.imageObject = imageObject;
      shareHandler.shareMessage(weiboMultiMessage,false);
      // A fresh instance is enough for reporting, since galleryId is static and reportMissionShare
      // uses no other state.
      new ShareManager2().reportMissionShare(MissionShareRequest.WeiBoShareType);
      } else {
        new TimeBoxDialog(activity).builder().setMsg(ResourceUtils.getStringRes(R.string.share_weibo_gif_put)).setPositiveButton(ResourceUtils.getStringRes(R.string.dialog_ok), new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            openWeibo(activity);
            // In this branch the share is reported only after the user confirms the dialog.
            reportMissionShare(MissionShareRequest.WeiBoShareType);
          }
        }).show();
      }
    }

    /**
     * Link share to Weibo as a webpage object built entirely from webShareInfo.
     */
    @Override
    public void shareWebHandle(Activity activity) {
      EventBusUtils.post(new ShareTag());
      initWeibo(activity);
      WebpageObject webpageObject = new WebpageObject();
      // Each webpage object gets a newly generated GUID as its identifier.
      webpageObject.identify = Utility.generateGUID();
      webpageObject.title = webShareInfo.title;
      webpageObject.description = webShareInfo.description;
      webpageObject.setThumbImage(webShareInfo.bitmap);
      webpageObject.actionUrl = webShareInfo.url;
      webpageObject.defaultText = webShareInfo.description;
      WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
      weiboMultiMessage.mediaObject = webpageObject;
      shareHandler.shareMessage(weiboMultiMessage,false);
      reportMissionShare(MissionShareRequest.WeiBoShareType);
    }
  }

  /**
   * QQ target; the media path goes through shareToQq with the QZone flag off.
   */
  class QqShareHandle implements ShareItemBean.IShareHandle {
    @Override
    public void shareHandle(ShareInfo shareInfo,Activity activity) {
     shareToQq(activity,shareInfo,false);
    }

    @Override
    public void shareWebHandle(Activity activity) {
      // QQ's link share takes a local image path rather than a bitmap, so the preview is first
      // written to the temp directory under the title as its name, and shareWebToQq reads
      // bitmapFile.
      String webDir = FileUtils.getFileDir(FileUtils.FileDirType.VideoPicTempType);
      webShareInfo.bitmapFile = FileUtils.saveBitmap(webDir, webShareInfo.title, webShareInfo.bitmap);
      shareWebToQq(activity ,webShareInfo,false);
      new ShareManager2().reportMissionShare(MissionShareRequest.QQShareType);
    }
  }

  /**
   * Same flow as QqShareHandle but with isShareToQZone true, which makes the bundle carry cflag 1
   * and reports the QZone share type.
   */
  class QzoneShareHandle implements ShareItemBean.IShareHandle {
    @Override
    public void shareHandle(ShareInfo shareInfo,Activity activity) {
      shareToQq(activity,shareInfo,true);
    }

    @Override
    public void shareWebHandle(Activity activity) {
      String webDir = FileUtils.getFileDir(FileUtils.FileDirType.VideoPicTempType);
      webShareInfo.bitmapFile = FileUtils.saveBitmap(webDir, webShareInfo.title, webShareInfo.bitmap);
      shareWebToQq(activity ,webShareInfo,true);
      new ShareManager2().reportMissionShare(MissionShareRequest.QQZoneShareType);
    }
  }

  /**
   * Shares nothing itself; it posts a ShareData event for whatever subscriber handles generic
   * sharing. A PNG sends only the bitmap; other types also send the file URI, and a link sends the
   * whole webShareInfo.
   */
  class ImageShareHandle implements ShareItemBean.IShareHandle {
    @Override
    public void shareHandle(ShareInfo shareInfo,Activity activity) {
      if (shareInfo.type == Constant.eFileExternalType.eFileTypePng) {
        EventBusUtils.post(new ShareData(shareInfo.bitmap));
      } else {
        EventBusUtils.post(new ShareData(shareInfo.bitmap, shareInfo.uri));
      }
    }

    @Override
    public void shareWebHandle(Activity activity) {
      EventBusUtils.post(new ShareData(webShareInfo));
    }
  }

  /**
   * Only the link path does anything, sending the URL as plain text through the system chooser.
   */
  class SystemShareHandle implements ShareItemBean.IShareHandle{
    @Override
    public void shareHandle(ShareInfo shareInfo, Activity activity) {
    }

    @Override
    public void shareWebHandle(Activity activity) {
      shareText(activity,webShareInfo.url);
    }
  }

  /**
   * Only the link path does anything: it copies the URL as a plain-text clip and shows a toast,
   * and makes no mission report.
   */
  class ClipboardShareHandle implements ShareItemBean.IShareHandle{

    @Override
    public void shareHandle(ShareInfo shareInfo, Activity activity) {

    }

    @Override
    public void shareWebHandle(Activity activity) {
      ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
      ClipData clip = ClipData.newPlainText("Label",webShareInfo.url);
      clipboard.setPrimaryClip(clip);
      ToastUtil.showToastText(ResourceUtils.getStringRes(R.string.copy_link_successfully));
    }
  }

  /**
   * WeChat chat target; true selects the chat report type in shareWeChat and the chat scene in
   * WxHelper.shareWebpage.
   */
  class WeChatShareHandle implements ShareItemBean.IShareHandle{
    @Override
    public void shareHandle(ShareInfo shareInfo,Activity activity) {
      shareWeChat(activity,shareInfo,true);
    }

    @Override
    public void shareWebHandle(Activity activity) {
      new WxHelper().shareWebpage(activity,webShareInfo,true);
      reportMissionShare(MissionShareRequest.WeChatShareType);
    }
  }

  /**
   * WeChat Moments target; the same calls as WeChatShareHandle with false, which reports the
   * Moments type.
   */
  class WeChatMomentsShareHandle implements ShareItemBean.IShareHandle{
    @Override
    public void shareHandle(ShareInfo shareInfo,Activity activity) {
      shareWeChat(activity,shareInfo,false);
    }

    @Override
    public void shareWebHandle(Activity activity) {
      new WxHelper().shareWebpage(activity,webShareInfo,false);
      reportMissionShare(MissionShareRequest.MomentShareType);
    }
  }

  /**
   * Twitter target. The report is sent before anything is shown, so it goes out even if the user
   * backs out; a PNG goes through TweetComposer with the description as text, and other files go
   * out as a video send aimed at the Twitter app.
   */
  class TwitterShareHandle implements ShareItemBean.IShareHandle{
    @Override
    public void shareHandle(ShareInfo shareInfo,Activity activity) {
      LogUtils.logDebug(TAG, "shareToTwitter");
      reportMissionShare(MissionShareRequest.TwitterShareType);
      if (shareInfo.type == Constant.eFileExternalType.eFileTypePng) {
        TweetComposer.Builder builder = new TweetComposer.Builder(activity);
        builder.image(shareInfo.uri);
        builder.text(description);
        builder.show();
      } else {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, shareInfo.uri);
        // setPackage narrows the chooser to the Twitter app's activities only.
        intent.setPackage("com.twitter.android");
        activity.startActivity(Intent.createChooser(intent, title));
      }
    }

    @Override
    public void shareWebHandle(Activity activity) {
      try {
        TweetComposer.Builder builder = new TweetComposer.Builder(activity);
        // new URL throws MalformedURLException for a bad link, which skips the composer and the
        // report and only prints the stack trace.
        builder.url(new URL(webShareInfo.url));
        String webDir = FileUtils.getFileDir(FileUtils.FileDirType.VideoPicTempType);
        // The preview is saved to a file so it can be attached through a shareable URI from
        // getShareUri.
        webShareInfo.bitmapFile= FileUtils.saveBitmap(webDir, webShareInfo.title, webShareInfo.bitmap);
        builder.image(getShareUri(activity,webShareInfo.bitmapFile));
        builder.text(webShareInfo.title + " " + webShareInfo.description);
        builder.show();
        reportMissionShare(MissionShareRequest.TwitterShareType);
      } catch (MalformedURLException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Instagram target: sends the file URI with an image or video MIME type chosen from the file
   * type, narrowed to the Instagram package; the report is sent before the chooser opens.
   */
  class InstagramShareHandle implements ShareItemBean.IShareHandle{
    @Override
    public void shareHandle(ShareInfo shareInfo,Activity activity) {
      LogUtils.logDebug(TAG, "shareToTwitter");
      reportMissionShare(MissionShareRequest.InsShareType);
      Intent intent = new Intent(Intent.ACTION_SEND);
      if (shareInfo.type == Constant.eFileExternalType.eFileTypePng) {
        intent.setType("image/*");
      } else {
        intent.setType("video/*");
      }
      intent.setPackage("com.instagram.android");
      intent.putExtra(Intent.EXTRA_STREAM, shareInfo.uri);
      activity.startActivity(Intent.createChooser(intent, title));
    }

    @Override
    public void shareWebHandle(Activity activity) {

    }
  }

  /**
   * Reports right away, chat or Moments by the flag, and then shows a dialog whose OK button only
   * launches WeChat; unlike the Weibo and QQ dialogs, the report does not wait for the confirm.
   */
  private void shareWeChat(Activity activity,ShareInfo shareInfo,boolean isShareWeChat) {
    if(isShareWeChat) {
      reportMissionShare(MissionShareRequest.WeChatShareType);
    }else {
      reportMissionShare(MissionShareRequest.MomentShareType);
    }
    new TimeBoxDialog(activity).builder().setMsg(ResourceUtils.getStringRes(R.string.share_wechat_gif)).setPositiveButton(ResourceUtils.getStringRes(R.string.dialog_ok), new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openWeChat(activity);
      }
    }).show();
  }

  /**
   * getLaunchIntentForPackage returns null when QQ is not installed, so setFlags throws a
   * NullPointerException that the generic catch logs; ActivityNotFoundException shows a toast
   * instead.
   */
  private void openQq(Activity activity) {
    try {
      PackageManager packageManager = activity.getPackageManager();
      Intent intent = packageManager.getLaunchIntentForPackage("com.tencent.mobileqq");
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      activity.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      ToastUtil.showToast(ResourceUtils.getStringRes(R.string.string_310_wechat_not_install));
    } catch (Exception e) {
      LogUtils.logInfo(TAG, e.getMessage());
    }
  }

  /**
   * Targets WeChat's launcher activity by explicit component; if it cannot be resolved,
   * startActivity throws ActivityNotFoundException and a toast asks the user to install WeChat.
   */
  private void openWeChat(Activity activity) {
    try {
      Intent intent = new Intent(Intent.ACTION_MAIN);
      ComponentName componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
      intent.addCategory(Intent.CATEGORY_LAUNCHER);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setComponent(componentName);
      activity.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      ToastUtil.showToast(ResourceUtils.getStringRes(R.string.string_287_install_wechat));
    }
  }

  /**
   * Opens Weibo through its custom URI scheme; with no app registered for that scheme, the
   * ActivityNotFoundException becomes a toast.
   */
  private void openWeibo(Activity activity) {
    try {
      Intent intent = new Intent();
      intent.setAction(Intent.ACTION_VIEW);
      intent.addCategory(Intent.CATEGORY_DEFAULT);
      intent.setData(Uri.parse("sinaweibo://splash"));
      activity.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      ToastUtil.showToast(ResourceUtils.getStringRes(R.string.install_weibo));
    }
  }

  /**
   * The subject and the chooser title both use the dormetec string; the share is reported as the
   * other type once the chooser is launched, whatever the user then picks.
   */
  public void shareText(Activity activity,String msg) {
    Intent shareIntent = new Intent();
    shareIntent.setAction(Intent.ACTION_SEND);
    shareIntent.setType("text/plain");
    shareIntent.putExtra(Intent.EXTRA_SUBJECT, ResourceUtils.getStringRes(R.string.dormetec));
    shareIntent.putExtra(Intent.EXTRA_TEXT, msg);
    activity.startActivity(Intent.createChooser(shareIntent, ResourceUtils.getStringRes(R.string.dormetec)));
    reportMissionShare(MissionShareRequest.OtherShareType);
  }

  /**
   * When web sharing is turned off in AppPrefs, a hint dialog is shown instead of the menu.
   * Dialogs go through Observable.just(1).observeOn(mainThread) so they are shown on the main
   * thread, posted after the current message, even if the caller runs elsewhere.
   */
  @SuppressLint("CheckResult")
  public void showShareDialog(BaseActivity activity, PixelBean pixelBean) {
    galleryId = pixelBean.getGalleryId();
    if (!AppPrefs.isShareWeb()) {
      Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
        @Override
        public void accept(Integer i) throws Exception {
          ShareHintDialogFragment.dialogBuilder(activity.getSupportFragmentManager(), activity).show();
        }
      });
    } else {
      if (pixelBean == null) {
        return;
      }
      // The timestamp is the default title and is replaced by the item name when that is
      // non-empty.
      title = TimeUtils.getTimestamp();
      if(!TextUtils.isEmpty(pixelBean.getName())){
        title = pixelBean.getName();
      }

      ShareItemBean weiboItem = new ShareItemBean(new WeiboShareHandle(), activity.getString(R.string.str_more_share_weibo), R.drawable.icon_share_weibo);
      ShareItemBean wechatItem = new ShareItemBean(new WeChatShareHandle(), activity.getString(R.string.wechat_share), R.drawable.icon_share_wechat);
      // Only the WeChat chat entry allows GIF output; prepareAndShare passes isCanGif() to
      // ShareManager.share to decide the render format.
      wechatItem.setCanGif(true);
      ShareItemBean wechatCommentItem = new ShareItemBean(new WeChatMomentsShareHandle(), activity.getString(R.string.wechat_comment), R.drawable.icon_share_wechatmoments);
      ShareItemBean qqItem = new ShareItemBean(new QqShareHandle(), activity.getString(R.string.qq_share), R.drawable.icon_share_qq);
      ShareItemBean qqZoneItem = new ShareItemBean(new QzoneShareHandle(), activity.getString(R.string.qq_zone_share), R.drawable.icon_share_qzone);
      ShareItemBean twitterItem = new ShareItemBean(new TwitterShareHandle(), activity.getString(R.string.str_more_share_twitter), R.drawable.icon_share_twitter);
      ShareItemBean instagramItem = new ShareItemBean(new InstagramShareHandle(), activity.getString(R.string.str_more_share_ins), R.drawable.icon_share_ins);
      ShareItemBean imageShareHandle = new ShareItemBean(new ImageShareHandle(), activity.getString(R.string.str_more_share), R.drawable.icon_share_more);
      // Uses the same ImageShareHandle class, but the click listener catches this exact instance
      // by reference and sends it to link sharing instead.
      ShareItemBean galleryLinkImageShareHandle = new ShareItemBean(new ImageShareHandle(), activity.getString(R.string.str_more_share_webpage), R.drawable.gallery_share_webpage);

      final List<ShareItemBean> shareItems = new ArrayList<>();
      String code = CommonUtil.getCountryCode(GlobalApplication.getInstance());
      LogUtils.logDebug(TAG, "-------------- " + code + " ----------------------");
      // Under the "CN" country code the five Chinese targets are always listed and the others only
      // if installed; elsewhere it is the reverse. For example, a non-CN device with only WeChat
      // installed lists Twitter, Instagram, more, the gallery link if there is a file ID, WeChat
      // and Moments.
      if (code.equals("CN")) {
        shareItems.add(weiboItem);
        shareItems.add(wechatItem);
        shareItems.add(wechatCommentItem);
        shareItems.add(qqItem);
        shareItems.add(qqZoneItem);
        if(!TextUtils.isEmpty(pixelBean.getFileID())){
          shareItems.add(galleryLinkImageShareHandle);
        }
        if (AppInstallChecker.isFacebookInstalled(activity)) {
          shareItems.add(imageShareHandle);
        }
        if (AppInstallChecker.isTwitterInstalled(activity)) {
          shareItems.add(twitterItem);
        }
        if (AppInstallChecker.isInstagramInstalled(activity)) {
          shareItems.add(instagramItem);
        }
      } else {
        shareItems.add(twitterItem);
        shareItems.add(instagramItem);
        shareItems.add(imageShareHandle);
        if (AppInstallChecker.isWeiboInstalled(activity)) {
          shareItems.add(weiboItem);
        }
        if(!TextUtils.isEmpty(pixelBean.getFileID())){
          shareItems.add(galleryLinkImageShareHandle);
        }
        if (AppInstallChecker.isWechatInstalled(activity)) {
          shareItems.add(wechatItem);
          shareItems.add(wechatCommentItem);
        }
        if (AppInstallChecker.isQqInstalled(activity)) {
          shareItems.add(qqItem);
          shareItems.add(qqZoneItem);
        }
      }

      shareDialog = new ShareDialog(activity, shareItems, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The view tag is read as an index into shareItems, so the dialog's order must match the
          // list built above.
          int position = (Integer) v.getTag();
          final ShareItemBean item = shareItems.get(position);
          // A reference check picks out the gallery link entry; every other entry dismisses the
          // dialog and opens the photo frame fragment with the item, the pixel bean and the SHAPE
          // photo type.
          if(item==galleryLinkImageShareHandle){
            shareGalleryLink(activity,pixelBean);
          }else{
            Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
              @Override
              public void accept(Integer integer) throws Exception {
                shareDialog.dismiss();
                CloudPhotoFrameFragment fragment = BaseFragment.newInstance(activity, CloudPhotoFrameFragment.class);
                fragment.setPixelBean(pixelBean);
                fragment.setPhotoType(CloudPhotoFrameFragment.PhotoType.SHAPE);
                fragment.setShareItemBean(item);
                activity.addFragment(fragment);
              }
            });
          }

        }
      });
      Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
        @Override
        public void accept(Integer i) throws Exception {
          shareDialog.builder().show();
        }
      });
    }

  }

  @SuppressLint("CheckResult")
  private void shareGalleryLink(Activity activity, PixelBean pixelBean) {
    if(pixelBean == null || pixelBean.getUserId() == 0){
      return;
    }
    shareDialog.dismiss();
    progressDialog.showLoading(activity);
    CloudModel.getSomeoneInfo(pixelBean.getUserId())
        .subscribe(new Consumer<GetSomeoneInfoResponseV2>() {
          @Override
          public void accept(GetSomeoneInfoResponseV2 getSomeoneInfoResponseV2) throws Exception {
            progressDialog.dismissLoading();

            // The gallery id is appended as an extra query parameter, so a web URL ending in
            // "?uid=7" for gallery 42 becomes "?uid=7&gid=42".
            String url=getSomeoneInfoResponseV2.getWebUrl()+"&gid="+pixelBean.getGalleryId();
            LogUtils.logDebug(TAG,"分享 "+url);
            // A new instance gets its own webShareInfo and dialog; the empty description makes
            // showWebShareDialog use its default text.
            new ShareManager2().showWebShareDialog(((BaseActivity) activity),pixelBean.getName(),"",url,pixelBean);
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            // On failure the loading dialog is only dismissed; no message is shown.
            progressDialog.dismissLoading();
          }
        });
  }

  @SuppressLint("CheckResult")
  public void showWebShareDialog(final BaseActivity activity, String title, String description, final String url,PixelBean pixelBean) {
    if (!AppPrefs.isShareWeb()) {
      Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
        @Override
        public void accept(Integer i) throws Exception {
          ShareHintDialogFragment.dialogBuilder(activity.getSupportFragmentManager(), activity).show();
        }
      });
    }else {
      final ShareItemBean systemShareItem = new ShareItemBean(new SystemShareHandle(), activity.getString(R.string.str_more_share_system), R.drawable.gallery_share_webpage);
      final ShareItemBean clipboardItem = new ShareItemBean(new ClipboardShareHandle(), activity.getString(R.string.copy_link), R.drawable.share_webpage_clipboard);
      final ShareItemBean weiboItem = new ShareItemBean(new WeiboShareHandle(), activity.getString(R.string.str_more_share_weibo), R.drawable.icon_share_weibo);
      final ShareItemBean wechatItem = new ShareItemBean(new WeChatShareHandle(), activity.getString(R.string.wechat_share), R.drawable.icon_share_wechat);
      final ShareItemBean wechatCommentItem = new ShareItemBean(new WeChatMomentsShareHandle(), activity.getString(R.string.wechat_comment), R.drawable.icon_share_wechatmoments);
      final ShareItemBean qqItem = new ShareItemBean(new QqShareHandle(), activity.getString(R.string.qq_share), R.drawable.icon_share_qq);
      final ShareItemBean qqZoneItem = new ShareItemBean(new QzoneShareHandle(), activity.getString(R.string.qq_zone_share), R.drawable.icon_share_qzone);
      final ShareItemBean twitterItem = new ShareItemBean(new TwitterShareHandle(), activity.getString(R.string.str_more_share_twitter), R.drawable.icon_share_twitter);
      final ShareItemBean imageShareHandle = new ShareItemBean(new ImageShareHandle(), activity.getString(R.string.str_more_share), R.drawable.icon_share_more);
      if (!TextUtils.isEmpty(title)) {
        this.title = title;
      } else {
        this.title = ResourceUtils.getStringRes(R.string.app_name);
      }
      this.url = url;

      if (!TextUtils.isEmpty(description)) {
        this.description = description;
      } else {
        this.description = ResourceUtils.getStringRes(R.string.dormetec);
      }
      if(pixelBean!=null) {
        PixelBeanUtils packUtils = new PixelBeanUtils();
        this.bitmap = packUtils.createPreviewBitmap(pixelBean);
        galleryId = pixelBean.getGalleryId();
      }else{
        galleryId = 0;
      }

      // Happens when there is no pixelBean and no earlier preview, or when createPreviewBitmap
      // returns null; the decoded app logo is used instead.
      if (this.bitmap == null) {
        this.bitmap = BitmapFactory.decodeResource(GlobalApplication.getInstance().getResources(), R.drawable.logo);
      }
      // The web handlers read these fields only when an entry is tapped, so they must be set
      // before the dialog is shown.
      webShareInfo.bitmap = this.bitmap;
      webShareInfo.title = this.title;
      webShareInfo.description = this.description;
      webShareInfo.url = this.url;

      final List<ShareItemBean> shareItems = new ArrayList<>();
      String code = CommonUtil.getCountryCode(GlobalApplication.getInstance());
      LogUtils.logDebug(TAG, "-------------- " + code + " ----------------------");
      // The same country split as showShareDialog, minus Instagram and the gallery link, with the
      // system share and copy-link entries always added last.
      if (code.equals("CN")) {
        shareItems.add(weiboItem);
        shareItems.add(wechatItem);
        shareItems.add(wechatCommentItem);
        shareItems.add(qqItem);
        shareItems.add(qqZoneItem);
        if (AppInstallChecker.isFacebookInstalled(activity)) {
          shareItems.add(imageShareHandle);
        }
        if (AppInstallChecker.isTwitterInstalled(activity)) {
          shareItems.add(twitterItem);
        }
        shareItems.add(systemShareItem);
        shareItems.add(clipboardItem);
      } else {
        shareItems.add(twitterItem);
        shareItems.add(imageShareHandle);
        if (AppInstallChecker.isWeiboInstalled(activity)) {
          shareItems.add(weiboItem);
        }
        if (AppInstallChecker.isWechatInstalled(activity)) {
          shareItems.add(wechatItem);
          shareItems.add(wechatCommentItem);
        }
        if (AppInstallChecker.isQqInstalled(activity)) {
          shareItems.add(qqItem);
          shareItems.add(qqZoneItem);
        }
        shareItems.add(systemShareItem);
        shareItems.add(clipboardItem);
      }
      shareDialog = new ShareDialog(activity, shareItems, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          int position = (Integer) v.getTag();
          ShareItemBean item = shareItems.get(position);
          // The handler runs before the dismiss, so handlers that launch another activity do so
          // while the menu is still on screen.
          item.shareHandle.shareWebHandle(activity);
          shareDialog.dismiss();
        }
      });
      shareDialog.setTitle(ResourceUtils.getStringRes(R.string.string_520)+" "+ResourceUtils.getStringRes(R.string.str_more_share_webpage));
      Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
        @Override
        public void accept(Integer i) throws Exception {
          shareDialog.builder().show();
        }
      });
    }
  }


  /**
   * Hands the returned intent to the static Weibo handler, which reports success, cancel or
   * failure through the callback; success and failure show toasts. Any exception, including the
   * one thrown when initWeibo never ran, is swallowed.
   */
  public void onNewIntent(Intent intent){
    LogUtils.logDebug(TAG,"微博onNewIntent");
    try{
      shareHandler.doResultIntent (intent, new WbShareCallback() {
        @Override
        public void onWbShareSuccess() {
          LogUtils.logDebug(TAG,"onWbShareSuccess");
          ToastUtil.showToast(ResourceUtils.getStringRes(R.string.share_success));
        }

        @Override
        public void onWbShareCancel() {
          LogUtils.logDebug(TAG,"onWbShareCancel");
        }

        @Override
        public void onWbShareFail() {
          LogUtils.logDebug(TAG,"onWbShareFail");
          ToastUtil.showToast(ResourceUtils.getStringRes(R.string.string_672_share_failed));
        }
      });
    }catch (Exception e){

    }
  }

  /**
   * Only the first call creates the auth info, installs the SDK and registers the handler, so
   * later calls reuse a handler built with the first activity passed in.
   */
  private void initWeibo(Activity activity){
    if(authInfo==null) {
      authInfo = new AuthInfo(activity, "YOUR_WEIBO_APP_KEY", "http://www.sina.com", "");
      WbSdk.install(activity,authInfo);
      shareHandler = new WbShareHandler(activity);
      shareHandler.registerApp();
    }
  }

  /**
   * A PNG is shared to QQ as a local image with req_type 5, and cflag 1 for QZone or 0 otherwise;
   * this path makes no mission report and its listener ignores every outcome. Other types get a
   * dialog whose OK opens QQ and reports the QQ type.
   */
  private void shareToQq(Activity activity, ShareInfo shareInfo,boolean isShareToQZone){
    if (shareInfo.type == Constant.eFileExternalType.eFileTypePng) {
      Bundle bundle = new Bundle();
      bundle.putInt("req_type", 5);
      bundle.putString("imageLocalUrl", shareInfo.image.getPath());
      if(isShareToQZone) {
        bundle.putInt("cflag", 1);
      }else {
        bundle.putInt("cflag", 0);
      }
      Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
      tencent.shareToQQ(activity, bundle, new IUiListener() {
        @Override
        public void onComplete(Object o) {

        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }
      });
    }else {
      new TimeBoxDialog(activity).builder().setMsg(ResourceUtils.getStringRes(R.string.share_qq_gif)).setPositiveButton(ResourceUtils.getStringRes(R.string.dialog_ok), new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          openQq(activity);
          new ShareManager2().reportMissionShare(MissionShareRequest.QQShareType);
        }
      }).show();
    }
  }

  /**
   * Shares a link to QQ with req_type 1, title, summary, target URL and local image path;
   * webShareInfo.bitmapFile must already be saved, which both QQ web handlers do before calling
   * this.
   */
  private void shareWebToQq(Activity activity,WebShareInfo webShareInfo,boolean isShareToQZone){
    Bundle bundle = new Bundle();
    bundle.putInt("req_type", 1);
    bundle.putString("title",webShareInfo.title);
    bundle.putString("summary",webShareInfo.description);
    bundle.putString("targetUrl", webShareInfo.url);
    bundle.putString("imageLocalUrl",webShareInfo.bitmapFile.getAbsolutePath());
    bundle.putString("appName", ResourceUtils.getStringRes(R.string.share_app_name));
    if(isShareToQZone) {
      bundle.putInt("cflag", 1);
    }else {
      bundle.putInt("cflag", 0);
    }
    Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
    tencent.shareToQQ(activity, bundle, new IUiListener() {
      @Override
      public void onComplete(Object o) {

      }

      @Override
      public void onError(UiError uiError) {

      }

      @Override
      public void onCancel() {

      }
    });
  }

  /**
   * Receives IntHolder progress on the main thread only while registered, which is between the
   * start and the end of prepareAndShare, and passes the value to the loading dialog.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessage(IntHolder intHolder) {
    LogUtils.logDebug(TAG,"event "+intHolder.value);
    progressDialog.updateProgress(intHolder.value);
  }

  /**
   * Posts the share type and the static galleryId to "MissionShare"; a nonzero score shows a toast
   * with the score and posts ShareTrigger, a zero score does nothing, and errors are ignored.
   */
  @SuppressLint("CheckResult")
  public void reportMissionShare(int shareType) {
    MissionShareRequest request = new MissionShareRequest();
    request.setShareType(shareType);
    request.setGalleryId(galleryId);
    BaseParams.postRx("MissionShare", request, MissionShareResponse.class).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<MissionShareResponse>() {
          @Override
          public void accept(MissionShareResponse missionShareResponse) throws Exception {
            if (missionShareResponse.getScore() != 0) {
              ToastUtil.showToast(ResourceUtils.getStringRes(R.string.string_370)+" "+missionShareResponse.getScore());
              EventBusUtils.post(new ShareTrigger());
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
          }
        });
  }

  /**
   * Registers for progress events, shows the loading dialog and renders the media through
   * ShareManager; on success it dismisses the loading dialog, runs the item's shareHandle with the
   * ShareInfo, then unregisters, and on failure it shows a toast and unregisters. registerIfNeeded
   * prevents a second registration if a new share starts before the last one ends.
   */
  @SuppressLint("CheckResult")
  public void prepareAndShare(Activity activity, RenderParams renderParams, final ShareItemBean item) {
    EventBusUtils.registerIfNeeded(this);
    progressDialog.showLoading(activity);
    ShareManager shareManager = new ShareManager(activity);
    shareManager.share(renderParams, item.isCanGif()).subscribe(new Consumer<ShareInfo>() {
      @Override
      public void accept(final ShareInfo shareInfo) throws Exception {
        progressDialog.dismissLoading();
        item.shareHandle.shareHandle(shareInfo,activity);
        EventBusUtils.unregister(ShareManager2.this);
      }
    }, new Consumer<Throwable>() {
      @Override
      public void accept(Throwable throwable) throws Exception {
        LogUtils.logInfo(TAG, "throwable " + throwable.getMessage());
        ToastUtil.showToastText("Share failed");
        progressDialog.dismissLoading();
        EventBusUtils.unregister(ShareManager2.this);
      }
    });
  }

}
