/*
 * Static helpers that drive the chat buddy features against the server and the RongIM client. Each
 * server call goes through BaseParams.postRx with an action name and observes on the main thread.
 * It reports the outcome with a toast and mirrors it into the buddy or user state held by
 * GlobalApplication. The buddy handshake runs fetchBuddyInfo, which on flag 2 calls
 * showApplyDialog; that dialog's buttons call refuseBuddy or confirmBuddy, and confirmBuddy
 * fetches again. Avatars flow from updateAvatar or updateAvatarFromBytes into refreshUserAvatar,
 * which writes a JPEG and refreshes RongIM's user cache. Calls that open showLoadingDialog must
 * dismiss it on every outcome.
 */
package com.dormetec.Dormetec.view.fragment.chat.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.misc.TextWrapper;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.HTTP_CODE;
import com.dormetec.Dormetec.http.request.chat.DealBuddyRequest;
import com.dormetec.Dormetec.http.request.chat.RemoveBuddyRequest;
import com.dormetec.Dormetec.http.request.chat.RenameBuddyRequest;
import com.dormetec.Dormetec.http.request.user.SetUserInfoRequest;
import com.dormetec.Dormetec.http.response.chat.GetBuddyInfoResponse;
import com.dormetec.Dormetec.utils.FileUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.pixel.PixelBitmapFactory;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.Login.model.LoginServer;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class ChatRequestWrapper {

    /**
     * Sends an ApplyBuddy request for the given address after two local checks. The address must
     * be non-empty and pass ResourceUtils.isEmail, and it must differ from the stored token.
     * Failing either check shows a toast and returns without contacting the server.
     */
    public static void applyBuddy(String email) {
        if (TextUtils.isEmpty(email) || !ResourceUtils.isEmail(email)) {
            Toast.makeText(GlobalApplication.getInstance(), ResourceUtils.getStringRes(R.string.IDS_CHAT_HELPER_2), Toast.LENGTH_SHORT).show();
            return;
        } else if (email.equals(GlobalApplication.getInstance().getToken())) {
            Toast.makeText(GlobalApplication.getInstance(), ResourceUtils.getStringRes(R.string.Im_10077), Toast.LENGTH_SHORT).show();
            return;
        } else {
            // The loading dialog cannot be cancelled by the user. It is dismissed in onNext once
            // the result toast has been shown, or in onError.
            final TimeBoxDialog dialog = showLoadingDialog();
            DealBuddyRequest buddyRequest = new DealBuddyRequest();
            buddyRequest.setEmail(email);
            BaseParams.postRx("ApplyBuddy", buddyRequest, BaseResponseJson.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseResponseJson>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(BaseResponseJson baseResponseJson) {
                            // Maps the return code to a message. Success, the add-buddy error and
                            // the no-such-user code each get their own string, and every other
                            // code falls back to server_irregular, which is also the initial
                            // value.
                            int code = baseResponseJson.getReturnCode();
                            LogUtils.logDebug("返回Code" + code);
                            String msg = ResourceUtils.getStringRes(R.string.server_irregular);
                            if (code == HTTP_CODE.HTTP_SUCCESS.getCode()) {
                                msg = ResourceUtils.getStringRes(R.string.IDS_GROUP_WEST_3);
                            } else if (code == HTTP_CODE.HTTP_ADD_BUDDY_ERROR.getCode()) {
                                msg = ResourceUtils.getStringRes(R.string.im_chat_fragment_tip_1);
                            } else if (code == HTTP_CODE.HTTP_LOGIN_ERROR_NO_USER.getCode()) {
                                msg = ResourceUtils.getStringRes(R.string.Im_spacex_no_account);

                            } else {
                                msg = ResourceUtils.getStringRes(R.string.server_irregular);
                            }
                            Toast.makeText(GlobalApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
                            dialog.dismiss();

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A network or parse failure gets the same generic server_irregular
                            // toast as an unknown return code.
                            dialog.dismiss();
                            Toast.makeText(GlobalApplication.getInstance(), ResourceUtils.getStringRes(R.string.server_irregular), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    /**
     * Runs the avatar pipeline: each bitmap is written to a JPEG file, turned into a file Uri,
     * stored in GlobalApplication and wrapped in a UserInfo that is pushed into RongIM's user
     * cache. The three maps run on the io scheduler and only the cache refresh runs on the main
     * thread. Errors anywhere in the chain are printed and dropped.
     */
    @SuppressLint("CheckResult")
    private static void refreshUserAvatar(Observable<Bitmap> bitmapH, int bitmapHash, int userType) {
        bitmapH
                .map(new Function<Bitmap, File>() {
                    @Override
                    public File apply(Bitmap pixelBytes) throws Exception {
                        return saveBitmapToFile(pixelBytes, userType);
                    }
                })
                .map(new Function<File, Uri>() {
                    @Override
                    public Uri apply(File file) throws Exception {
                        return Uri.fromFile(file);
                    }
                })
                .map(new Function<Uri, UserInfo>() {
                    @Override
                    public UserInfo apply(Uri uri) throws Exception {
                        // userType is compared with UserType.Self.ordinal(), which is 0. Any other
                        // value, not only Buddy's 1, takes the buddy branch, stores the Uri as the
                        // crop Uri and uses the buddy's nickname.
                        if (userType == UserType.Self.ordinal()) {
                            GlobalApplication.getInstance().setPhotoUri(uri);
                            // The UserInfo id is the caller's key as a string, so a key of 42
                            // produces the id "42".
                            return new UserInfo(String.valueOf(bitmapHash), GlobalApplication.getInstance().getUserInfo().getNickname(), uri);
                        } else {
                            GlobalApplication.getInstance().setCropUri(uri);
                            return new UserInfo(String.valueOf(bitmapHash), GlobalApplication.getInstance().getBuddyInfo().getNickName(), uri);

                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserInfo>() {
                    @Override
                    public void accept(UserInfo userInfo) throws Exception {
                        RongIM.getInstance().refreshUserInfoCache(userInfo);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });

    }

    /**
     * Callers pass these as ints through ordinal(): Self is 0 and Buddy is 1, so reordering the
     * constants changes which branch refreshUserAvatar takes.
     */
    public enum UserType {
        Self,
        Buddy,

    }

    /**
     * Accepts a pending buddy application, and sends nothing when the stored buddy flag is already
     * 1. On a success code the buddy info is fetched again, which also updates the global buddy
     * state, before the dialog closes. Every path, including transport errors, dismisses the
     * loading dialog.
     */
    public static void confirmBuddy(String email) {
        if (GlobalApplication.getInstance().getBuddyInfo().getBuddyFlag() == 1) {
            return;
        }
        final TimeBoxDialog dialog = showLoadingDialog();
        DealBuddyRequest buddyRequest = new DealBuddyRequest();
        buddyRequest.setEmail(email);
        BaseParams.postRx("ConfirmBuddy", buddyRequest, BaseResponseJson.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseJson>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponseJson baseResponseJson) {
                        int code = baseResponseJson.getReturnCode();

                        LogUtils.logDebug("确认好友返回Code" + code);
                        if (code == HTTP_CODE.HTTP_SUCCESS.getCode()) {
                            fetchBuddyInfo(new BuddyInfoCallback() {
                                @Override
                                public void onSuccess2(GetBuddyInfoResponse getBuddyInfoResponse) {
                                    dialog.dismiss();
                                    // A null response ends here without posting. Otherwise a
                                    // TextWrapper carrying APPLY_MSG is posted on the default
                                    // EventBus, after fetchBuddyInfo has already stored the new
                                    // state.
                                    if (getBuddyInfoResponse == null) {
                                        return;
                                    }
                                    EventBus.getDefault().post(new TextWrapper("APPLY_MSG"));

                                }

                                @Override
                                public void onFailure() {
                                    dialog.dismiss();
                                }
                            });
                        } else {
                            dialog.dismiss();
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Declines a pending application without a loading dialog. Neither the response nor an error
     * produces a toast or a state change.
     */
    public static void refuseBuddy(String email) {
        DealBuddyRequest buddyRequest = new DealBuddyRequest();
        buddyRequest.setEmail(email);
        BaseParams.postRx("RefuseBuddy", buddyRequest, BaseResponseJson.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseJson>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponseJson baseResponseJson) {


                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Results of fetchBuddyInfo: onSuccess2 receives every parsed response whatever its return
     * code, and onFailure is reached only through onError.
     */
    public interface BuddyInfoCallback {
        void onSuccess2(GetBuddyInfoResponse getBuddyInfoResponse);

        void onFailure();
    }


    /**
     * Writes the bitmap as an 80-quality JPEG into the RongYun file directory and returns the File
     * even when writing failed. In that case the stack trace is printed and the file may be
     * missing or incomplete.
     */
    @NonNull
    private static File saveBitmapToFile(Bitmap bitmap, int userType) {
        String pathDir = FileUtils.getFileDir(FileUtils.FileDirType.RongYunType);
        // The name takes a random number below 100000; for example, Math.random() returning
        // 0.123456 gives Img12345.jpg. A repeated number reuses the same path, and the
        // FileOutputStream overwrites the earlier file.
        String fileName = "Img" + (int) (Math.random() * 100000) + ".jpg";
        File mediaFile = new File(pathDir + "/" + fileName);
        // The file is registered for deletion when the JVM exits normally, so it lasts only as
        // long as the process.
        mediaFile.deleteOnExit();
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(mediaFile));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            bos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mediaFile;
    }

    /**
     * Decoding the pixel bytes is left to PixelBitmapFactory, whose Observable feeds
     * refreshUserAvatar.
     */
    private static Observable<Bitmap> bytesToBitmapObservable(byte[]  pixelBeanBytes) {
        return PixelBitmapFactory.loadBitmapAsync(pixelBeanBytes);
    }

    /**
     * Clears the private conversation whose target id is the stored buddy's user id as a string.
     * The result is only logged, so callers get no signal of success or failure.
     */
    public static void clearChatHistory() {
        RongIM.getInstance().clearMessages(Conversation.ConversationType.PRIVATE,
                String.valueOf(GlobalApplication.getInstance().getBuddyInfo().getUserId()), new io.rong.imlib.RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        LogUtils.logDebug("删除消息回调", "删除成功" + aBoolean);

                    }

                    @Override
                    public void onError(io.rong.imlib.RongIMClient.ErrorCode e) {
                        LogUtils.logDebug("删除消息回调", "删除失败");
                    }
                });
    }

    /**
     * Asks the server for the current buddy relation and stores it. The head image is loaded only
     * on a success code, but the flag handling and the callback run for any parsed response.
     */
    public static void fetchBuddyInfo(BuddyInfoCallback buddyInfoCallback) {
        BaseParams.postRx("GetBuddyInfo", new BaseRequestJson(), GetBuddyInfoResponse.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetBuddyInfoResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(GetBuddyInfoResponse getBuddyInfoResponse) {
                        if (getBuddyInfoResponse.getReturnCode() == HTTP_CODE.HTTP_SUCCESS.getCode()) {
                            //更新头像
                            LoginServer.loadHeadImage(getBuddyInfoResponse.getHeadId(), UserType.Buddy.ordinal());
                        }
                        LogUtils.logDebug("ChatFragment", "GetBuddyInfoResponse " + getBuddyInfoResponse.getBuddyFlag()+" "+getBuddyInfoResponse.getEmail()+" buddy ID"+getBuddyInfoResponse.getUserId());
                        // Flag 0 replaces the stored info with an empty response and clears
                        // hasBuddy, and flag 1 stores this response and sets hasBuddy. Flag 2
                        // leaves the stored state alone and shows the accept or refuse dialog when
                        // an email is present. Any other flag changes nothing.
                        if (getBuddyInfoResponse.getBuddyFlag() == 0) {
                            GlobalApplication.getInstance().setBuddyInfo(new GetBuddyInfoResponse());
                            GlobalApplication.getInstance().setHasBuddy(false);
                        } else if (getBuddyInfoResponse.getBuddyFlag() == 1) {
                            //已经是好友的情况
                            GlobalApplication.getInstance().setBuddyInfo(getBuddyInfoResponse);
                            GlobalApplication.getInstance().setHasBuddy(true);


                        } else if (getBuddyInfoResponse.getBuddyFlag() == 2) {
                            if (getBuddyInfoResponse.getEmail() != null && !"".equals(getBuddyInfoResponse.getEmail())) {
                                showApplyDialog(getBuddyInfoResponse);
                            }
                        }
                        buddyInfoCallback.onSuccess2(getBuddyInfoResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only transport or parse errors land here. confirmBuddy dismisses its
                        // loading dialog in both callbacks, so each path has to reach one of them.
                        buddyInfoCallback.onFailure();

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public interface BuddyRemoveCallback {
        void success();

        void onFailure();
    }

    /**
     * Deletes the buddy relation for the given user id behind a loading dialog. On a success code
     * a combined toast is shown, the global buddy state is reset to no buddy and success() runs.
     * Any other code or an error shows the generic toast and calls onFailure().
     */
    public static void removeBuddy(int buddyUserId, BuddyRemoveCallback removeCallback) {
        final TimeBoxDialog dialog = showLoadingDialog();
        RemoveBuddyRequest buddyRequest = new RemoveBuddyRequest();
        buddyRequest.setBuddyUserId(buddyUserId);
        BaseParams.postRx("RemoveBuddy", buddyRequest, BaseResponseJson.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseJson>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponseJson baseResponseJson) {
                        int code = baseResponseJson.getReturnCode();
                        LogUtils.logDebug("返回Code" + code);
                        if (code == HTTP_CODE.HTTP_SUCCESS.getCode()) {
                            String msgHead = ResourceUtils.getStringRes(R.string.routine_27);
                            String msg = ResourceUtils.getStringRes(R.string.server_regulation_11);
                            // The toast text is the two strings joined with no separator.
                            Toast.makeText(GlobalApplication.getInstance(), msgHead + msg, Toast.LENGTH_SHORT).show();

                            GlobalApplication.getInstance().setHasBuddy(false);
                            GlobalApplication.getInstance().setBuddyInfo(new GetBuddyInfoResponse());
                            removeCallback.success();
                        } else {
                            Toast.makeText(GlobalApplication.getInstance(), ResourceUtils.getStringRes(R.string.server_irregular), Toast.LENGTH_SHORT).show();
                            removeCallback.onFailure();
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dialog.dismiss();
                        Toast.makeText(GlobalApplication.getInstance(), ResourceUtils.getStringRes(R.string.server_irregular), Toast.LENGTH_SHORT).show();
                        removeCallback.onFailure();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends the new buddy display name, refusing an empty name locally with a toast. On a success
     * code the name is written into the stored buddy info through setUserSign. Otherwise the
     * EditText is reset to the stored rename, or to the buddy's nickname when no rename is stored.
     * A transport error leaves the field as typed.
     */
    public static void renameBuddy(EditText editText, String rename) {
        if (TextUtils.isEmpty(rename)) {
            Toast.makeText(GlobalApplication.getInstance(), ResourceUtils.getStringRes(R.string.Device_Mananer_8), Toast.LENGTH_SHORT).show();
            return;
        }
        RenameBuddyRequest buddyRequest = new RenameBuddyRequest();

        buddyRequest.setRename(rename);
        BaseParams.postRx("SetRename", buddyRequest, BaseResponseJson.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseJson>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponseJson baseResponseJson) {
                        int code = baseResponseJson.getReturnCode();
                        LogUtils.logDebug("返回Code" + code);
                        if (code == HTTP_CODE.HTTP_SUCCESS.getCode()) {

                            Toast.makeText(GlobalApplication.getInstance(), ResourceUtils.getStringRes(R.string.plaza_8), Toast.LENGTH_SHORT).show();
                            GlobalApplication.getInstance().getBuddyInfo().setUserSign(rename);
                        } else {
                            Toast.makeText(GlobalApplication.getInstance(), ResourceUtils.getStringRes(R.string.plaza_9), Toast.LENGTH_SHORT).show();
                            if (!TextUtils.isEmpty(GlobalApplication.getInstance().getBuddyInfo().getRename())) {
                                editText.setText(GlobalApplication.getInstance().getBuddyInfo().getRename());
                            } else {
                                editText.setText(GlobalApplication.getInstance().getBuddyInfo().getNickName());
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Refreshes an avatar from an in-memory bitmap; key becomes the RongIM user id and userType is
     * a UserType ordinal.
     */
    public static void updateAvatar(Bitmap bitmap, int key, int userType) {
        Observable<Bitmap> bitmapH = Observable.just(bitmap);
        refreshUserAvatar(bitmapH, key, userType);

    }

    /**
     * Saves a new nickname for the current user; the request also carries the stored birthday and
     * sex, so those fields are sent with their current values. On success the stored nickname is
     * updated. On any other code the EditText goes back to the stored nickname, and a transport
     * error leaves both untouched. The name is not checked for emptiness here.
     */
    public static void setUserNickname(EditText editText, String rename) {

        SetUserInfoRequest setUserInfoRequest = new SetUserInfoRequest();

        setUserInfoRequest.setBirthday(GlobalApplication.getInstance().getUserInfo().getBirthday());
        setUserInfoRequest.setNickName(rename);
        setUserInfoRequest.setSex(GlobalApplication.getInstance().getUserInfo().getSex());
        BaseParams.postRx("SetUserInfo", setUserInfoRequest, BaseResponseJson.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseJson>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponseJson baseResponseJson) {
                        if (HTTP_CODE.HTTP_SUCCESS.getCode() == baseResponseJson.getReturnCode()) {
                            Toast.makeText(GlobalApplication.getInstance(), ResourceUtils.getStringRes(R.string.plaza_8), Toast.LENGTH_SHORT).show();
                            GlobalApplication.getInstance().getUserInfo().setNickname(rename);
                        } else {
                            Toast.makeText(GlobalApplication.getInstance(), ResourceUtils.getStringRes(R.string.plaza_9), Toast.LENGTH_SHORT).show();
                            editText.setText(GlobalApplication.getInstance().getUserInfo().getNickname());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same as updateAvatar, but the bitmap is first decoded from pixel bytes.
     */
    public static void updateAvatarFromBytes(byte[] pixelBeanBytes, int key, int userType) {
        Observable<Bitmap> bitmapH = bytesToBitmapObservable(pixelBeanBytes);
        refreshUserAvatar(bitmapH, key, userType);
    }

    /**
     * Shows the accept or refuse prompt for a pending application, only when the flag is 2 and the
     * email is non-empty, matching the checks in fetchBuddyInfo. The dialog is built on the top
     * activity's UI thread and cannot be dismissed without choosing a button.
     */
    public static void showApplyDialog(final GetBuddyInfoResponse getBuddyInfoResponse) {
        if (getBuddyInfoResponse.getBuddyFlag() == 2) {
            if (getBuddyInfoResponse.getEmail() != null && !"".equals(getBuddyInfoResponse.getEmail())) {
                final Activity activity = GlobalApplication.getInstance().getTopActivity();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new TimeBoxDialog(activity)
                                .builder()
                                .setMsg(getBuddyInfoResponse.getEmail() + activity.getString(R.string.im_chat_add_friend_confirm))
                                .setCanceledOnTouchOutside(false)
                                .setCancelable(false)
                                .setNegativeButton(activity.getString(R.string.Im_10085), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        ChatRequestWrapper.refuseBuddy(getBuddyInfoResponse.getEmail());
                                    }
                                })
                                .setPositiveButton(activity.getString(R.string.apply_component_confirm), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // If the follow-up fetch inside confirmBuddy still reports
                                        // flag 2, fetchBuddyInfo opens this prompt again.
                                        ChatRequestWrapper.confirmBuddy(getBuddyInfoResponse.getEmail());
                                    }
                                })
                                .show();
                    }
                });


            }
        }


    }

    /**
     * Opens a non-cancelable loading dialog on the current top activity and returns it. Because
     * the user cannot close it, the caller owns it and must dismiss it on every result and error
     * path.
     */
    private static TimeBoxDialog showLoadingDialog() {
        Activity activity = GlobalApplication.getInstance().getTopActivity();
        TimeBoxDialog dialog = new TimeBoxDialog(activity)
                .builder()
                .setLoading((activity).getString(R.string.Load_Wait))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

}
