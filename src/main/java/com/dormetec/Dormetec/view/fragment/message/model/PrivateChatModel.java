/*
 * Wraps the RongCloud core client for one conversation: it pages through history, sends, deletes
 * and recalls messages as RxJava observables or direct calls, and its static helpers turn message
 * contents and error codes into display text. loadHistory walks back through stored messages using
 * the lastMessageId and hasMore fields, so pages must be requested one after another, and a reset
 * starts again from anchor -1. Each send method builds a content object, stamps it through
 * fillMessageDefaults, and passes the SDK's attached, success and error callbacks on to its
 * emitter; notifySendError and getErrorMessage turn failures into text. Media sends first pass
 * validateMediaItem and then pick a video, GIF or image message; a video is located or copied to a
 * local file, then compressed and measured before it is sent.
 */
package com.dormetec.Dormetec.view.fragment.message.model;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.UriPathUtil;
import com.dormetec.Dormetec.utils.media.MimeTypeUtil;

import com.dormetec.Dormetec.utils.ResourceUtils;

import com.dormetec.Dormetec.utils.media.VideoCompressor;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;

import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.normal.MessageGalleryJson;
import com.dormetec.Dormetec.imagepicker.bean.ImageItem;
import com.dormetec.Dormetec.utils.FileUtils;
import com.dormetec.Dormetec.view.fragment.message.message.GalleryMessage;
import com.dormetec.Dormetec.view.fragment.message.message.RGBMessage;



import io.rong.imlib.IRongCoreCallback;
import io.rong.imlib.IRongCoreEnum;
import io.rong.imlib.RongCoreClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.RecallMessageOption;
import io.rong.message.GIFMessage;
import io.rong.message.ImageMessage;
import io.rong.message.MediaMessageContent;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.ReferenceMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.SightMessage;
import io.rong.message.TextMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.dormetec.Dormetec.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Holds the paging state of one conversation, so one instance should serve a single chat screen's
 * history list.
 */
public class PrivateChatModel {
    private final String targetId;
    /**
     * Falls back to PRIVATE when the caller passes null, so every SDK call below always receives a
     * non-null type.
     */
    private final Conversation.ConversationType conversationType;
    /**
     * Anchor for the next history page: -1 before the first page and after a reset, and afterwards
     * the id that loadHistory takes from the head of the last reversed page.
     */
    private int lastMessageId = -1;
    /**
     * Becomes false once a page comes back empty or with fewer than 60 messages; after that,
     * non-reset loads answer at once with an empty list.
     */
    private boolean hasMore = true;

    public PrivateChatModel(String targetId, Conversation.ConversationType conversationType) {
        this.targetId = targetId;
        this.conversationType = conversationType != null ? conversationType : Conversation.ConversationType.PRIVATE;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    /**
     * Emits exactly one list and then completes, even when the SDK reports an error, so
     * subscribers never see onError from this observable.
     */
    public Observable loadHistory(final boolean reset) {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(final ObservableEmitter emitter) {
                // A reset clears the anchor and the end flag before the check below, so a reset
                // request always reaches the SDK.
                if (reset) {
                    lastMessageId = -1;
                    hasMore = true;
                }
                if (!hasMore && !reset) {
                    emitter.onNext(Collections.emptyList());
                    emitter.onComplete();
                    return;
                }
                // Asks for 60 messages older than the anchor; the same 60 is the threshold used
                // below to decide whether more pages exist.
                RongCoreClient.getInstance().getHistoryMessages(conversationType, targetId, lastMessageId, 60,
                    new IRongCoreCallback.ResultCallback<List<Message>>() {
                        @Override
                        public void onSuccess(List<Message> messages) {
                            List<Message> result = new ArrayList<>();
                            if (messages != null && !messages.isEmpty()) {
                                // Reversal reverses the SDK's order in place, so the list handed
                                // on and the anchor taken from index 0 both use the new order.
                                Collections.reverse(messages);
                                result.addAll(messages);
                                lastMessageId = messages.get(0).getMessageId();
                                // A full page of 60 keeps paging open; a short page such as 45
                                // messages marks the end, so the next non-reset call skips the
                                // SDK.
                                hasMore = messages.size() >= 60;
                            } else {
                                hasMore = false;
                            }
                            emitter.onNext(result);
                            emitter.onComplete();
                        }

                        @Override
                        public void onError(IRongCoreEnum.CoreErrorCode e) {
                            // The anchor and hasMore stay unchanged on error, so the next call
                            // retries the same page.
                            LogUtils.logError("PrivateChatModel", "getHistoryMessages " + e);
                            emitter.onNext(Collections.emptyList());
                            emitter.onComplete();
                        }
                    });
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Subscribers normally get two items for one send: the locally stored message from onAttached,
     * then the sent one from onSuccess, followed by completion.
     */
    public Observable sendTextMessage(final String text) {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(final ObservableEmitter emitter) {
                // Empty or null text completes without emitting any message.
                if (TextUtils.isEmpty(text)) {
                    emitter.onComplete();
                    return;
                }
                final Message message = Message.obtain(targetId, conversationType, TextMessage.obtain(text));
                fillMessageDefaults(message);
                // The text itself is passed as the push content shown in notifications.
                RongCoreClient.getInstance().sendMessage(message, text, null, new IRongCoreCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message m) {
                        if (!emitter.isDisposed()) {
                            emitter.onNext(m != null ? m : message);
                        }
                    }

                    @Override
                    public void onSuccess(Message m) {
                        if (!emitter.isDisposed()) {
                            emitter.onNext(m != null ? m : message);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onError(Message m, IRongCoreEnum.CoreErrorCode e) {
                        notifySendError(emitter, e);
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable sendGalleryMessage(final PixelBean pixel) {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(final ObservableEmitter emitter) {
                if (pixel == null) {
                    emitter.onComplete();
                    return;
                }
                // The gallery message carries the gallery id, file id and name from the pixel bean
                // as its JSON payload.
                MessageGalleryJson json = new MessageGalleryJson();
                json.setGalleryId(pixel.getGalleryId());
                json.setFileId(pixel.getFileID());
                json.setGalleryName(pixel.getName());
                final GalleryMessage content = new GalleryMessage();
                content.setGalleryJson(json);
                final Message message = Message.obtain(targetId, conversationType, content);
                fillMessageDefaults(message);
                // The message's own description is used as the push text, with an empty push data
                // string.
                RongCoreClient.getInstance().sendMessage(message, content.getDescribe(), "",
                    new IRongCoreCallback.ISendMessageCallback() {
                        @Override
                        public void onAttached(Message m) {
                            if (!emitter.isDisposed()) {
                                emitter.onNext(m != null ? m : message);
                            }
                        }

                        @Override
                        public void onSuccess(Message m) {
                            if (!emitter.isDisposed()) {
                                emitter.onNext(m != null ? m : message);
                                emitter.onComplete();
                            }
                        }

                        @Override
                        public void onError(Message m, IRongCoreEnum.CoreErrorCode e) {
                            notifySendError(emitter, e);
                        }
                    });
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable sendRgbMessage(final PixelBean pixel) {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(final ObservableEmitter emitter) {
                if (pixel == null) {
                    emitter.onComplete();
                    return;
                }
                // Turning pixels into bytes runs on the application's executor rather than the
                // subscribing thread.
                GlobalApplication.getInstance().getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        byte[] bytes = pixel.pixelToBytes();
                        // A null byte array ends the stream with an error instead of sending an
                        // empty message.
                        if (bytes == null) {
                            if (!emitter.isDisposed()) {
                                emitter.onError(new Throwable("rgb empty"));
                            }
                            return;
                        }
                        // The raw bytes travel as a Base64 string inside the RGB message.
                        RGBMessage content = RGBMessage.obtain(ResourceUtils.base64Encode(bytes));
                        final Message message = Message.obtain(targetId, conversationType, content);
                        fillMessageDefaults(message);
                        RongCoreClient.getInstance().sendMessage(message, null, null, new IRongCoreCallback.ISendMessageCallback() {
                            @Override
                            public void onAttached(Message m) {
                                if (!emitter.isDisposed()) {
                                    emitter.onNext(m != null ? m : message);
                                }
                            }

                            @Override
                            public void onSuccess(Message m) {
                                if (!emitter.isDisposed()) {
                                    emitter.onNext(m != null ? m : message);
                                    emitter.onComplete();
                                }
                            }

                            @Override
                            public void onError(Message m, IRongCoreEnum.CoreErrorCode e) {
                                notifySendError(emitter, e);
                            }
                        });
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable sendMediaMessage2(final ImageItem item) {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(final ObservableEmitter emitter) {
                // Validation, URI parsing, video compression and message construction all sit in
                // this try block, so any exception they throw reaches the subscriber as onError.
                try {
                    String error = validateMediaItem(item);
                    if (error != null) {
                        emitter.onError(new Throwable(error));
                        return;
                    }
                    Uri uri = parseMediaUri(item.path);
                    String mimeType = resolveMimeType(item);
                    final MediaMessageContent content;
                    // A video goes through compression and becomes a SightMessage; any other file
                    // becomes a GIF message when either the URI check or the MIME type says GIF,
                    // and an image message otherwise.
                    if (isVideo(item, mimeType)) {
                        content = buildSightMessage(uri, item);
                    } else {
                        new MimeTypeUtil();
                        if (MimeTypeUtil.isGif(uri) || (mimeType != null && mimeType.contains("gif"))) {
                            LogUtils.logDebug("PrivateChatModel", "send gif path=" + item.path);
                            content = GIFMessage.obtain(uri);
                        } else {
                            LogUtils.logDebug("PrivateChatModel", "send image mime=" + mimeType + " path=" + item.path);
                            content = ImageMessage.obtain(uri);
                        }
                    }
                    final Message message = Message.obtain(targetId, conversationType, content);
                    fillMessageDefaults(message);
                    // Uses the media send, which uploads the file before delivering the message;
                    // onCanceled and onProgress emit nothing.
                    RongCoreClient.getInstance().sendMediaMessage(message, null, null,
                        new IRongCoreCallback.ISendMediaMessageCallback() {
                            @Override
                            public void onAttached(Message m) {
                                if (!emitter.isDisposed()) {
                                    emitter.onNext(m != null ? m : message);
                                }
                            }

                            @Override
                            public void onSuccess(Message m) {
                                if (!emitter.isDisposed()) {
                                    emitter.onNext(m != null ? m : message);
                                    emitter.onComplete();
                                }
                            }

                            @Override
                            public void onError(Message m, IRongCoreEnum.CoreErrorCode e) {
                                LogUtils.logError("PrivateChatModel", "sendMedia fail " + e);
                                notifySendError(emitter, e);
                            }

                            @Override
                            public void onCanceled(Message m) {
                            }

                            @Override
                            public void onProgress(Message m, int progress) {
                            }
                        });
                } catch (Exception e) {
                    LogUtils.logError("PrivateChatModel", "sendMedia " + e.getMessage());
                    if (!emitter.isDisposed()) {
                        emitter.onError(e);
                    }
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Produces a SightMessage that points at a compressed copy of the video, never at the source
     * file.
     */
    private SightMessage buildSightMessage(Uri sourceUri, ImageItem item) throws Exception {
        String inputPath = resolveVideoPath(sourceUri, item);
        LogUtils.logDebug("PrivateChatModel", "compress video " + inputPath);
        String outputPath = compressVideo(inputPath);
        // compressVideo returns null on any failure, which is turned here into an exception for
        // sendMediaMessage2's catch block.
        if (TextUtils.isEmpty(outputPath)) {
            throw new Exception("视频压缩失败");
        }
        Uri outUri = Uri.fromFile(new File(outputPath));
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        int duration;
        try {
            retriever.setDataSource(GlobalApplication.getInstance(), outUri);
            // Metadata gives the duration in milliseconds, read from the compressed output rather
            // than from the source.
            duration = ResourceUtils.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } finally {
            retriever.release();
        }
        // Integer division to seconds: 95400 ms becomes 95.
        duration /= 1000;
        SightMessage sightMessage = SightMessage.obtain(outUri, duration);
        // Sets the SDK's private isOriginal field to true through reflection; if the field is
        // missing, getDeclaredField throws and the send fails through the caller's catch.
        Field field = SightMessage.class.getDeclaredField("isOriginal");
        field.setAccessible(true);
        field.set(sightMessage, Boolean.TRUE);
        LogUtils.logDebug("PrivateChatModel", "send video duration=" + duration + " out=" + outputPath);
        return sightMessage;
    }

    private String compressVideo(String inPath) {
        LogUtils.logDebug("PrivateChatModel", "compress before "
            + (((double) new File(inPath).length()) / 1024.0 / 1024.0) + "M");
        // Output goes to the temporary video directory under a name made unique by the current
        // time in milliseconds.
        String outDir = FileUtils.getFileDir(FileUtils.FileDirType.VideoPicTempType);
        new File(outDir).mkdirs();
        File outFile = new File(outDir, "private_sight_" + System.currentTimeMillis() + ".mp4");
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        int outW = 0;
        int outH = 0;
        // Bitrate defaults to 2,500,000 and is capped there: a 6,000,000 source is encoded at
        // 2,500,000, while a lower source bitrate is kept.
        int bitrate = 2500000;
        try {
            retriever.setDataSource(inPath);
            outW = ResourceUtils.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            outH = ResourceUtils.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int srcBitrate = ResourceUtils.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
            bitrate = srcBitrate > 2500000 ? 2500000 : srcBitrate;
            // Scaling happens only when both sides exceed 720: the shorter side becomes 720 and
            // the longer keeps the ratio, e.g. 1920x1080 becomes 1280x720 and 1080x1920 becomes
            // 720x1280; a 1280x720 clip is left as is.
            if (outW > 720 && outH > 720) {
                if (outW > outH) {
                    outW = (outW * 720) / outH;
                    outH = 720;
                } else {
                    outH = (outH * 720) / outW;
                    outW = 720;
                }
            }
            // Odd sizes are rounded up by one so both dimensions stay even, e.g. 853 becomes 854.
            if (outW % 2 == 1) {
                outW += 1;
            }
            if (outH % 2 == 1) {
                outH += 1;
            }
            VideoCompressor.create(GlobalApplication.getInstance())
                .setInput(inPath)
                .setOutput(outFile.getAbsolutePath())
                .setBitRate(bitrate)
                .setWidth(outW)
                .setHeight(outH)
                .compress();
            LogUtils.logDebug("PrivateChatModel", "compress after "
                + (((double) outFile.length()) / 1024.0 / 1024.0) + "M");
            return outFile.getAbsolutePath();
        } catch (Exception e) {
            LogUtils.logError("PrivateChatModel", "compressVideo " + e.getMessage());
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Tries progressively costlier ways to get a readable local path: the item path as a file, the
     * path of a file: URI, the path resolved by UriPathUtil, and finally a full copy of the URI's
     * content into the temporary directory.
     */
    private String resolveVideoPath(Uri sourceUri, ImageItem item) throws Exception {
        if (item != null && !TextUtils.isEmpty(item.path)) {
            File direct = new File(item.path);
            if (direct.exists() && direct.isFile()) {
                return item.path;
            }
            if (item.path.startsWith("file:")) {
                String p = Uri.parse(item.path).getPath();
                File f = new File(p);
                if (f.exists() && f.isFile()) {
                    return f.getAbsolutePath();
                }
            }
        }
        String path = UriPathUtil.getPath(GlobalApplication.getInstance(), sourceUri);
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            return path;
        }
        // Rebuilds the URI from the item path when the caller had none.
        if (sourceUri == null) {
            sourceUri = parseMediaUri(item.path);
        }
        File cached = new File(FileUtils.getFileDir(FileUtils.FileDirType.VideoPicTempType),
            "private_src_" + System.currentTimeMillis() + ".mp4");
        cached.getParentFile().mkdirs();
        copyUriToFile(sourceUri, cached);
        // A copy that is missing or zero bytes long counts as unreadable and aborts the video
        // send.
        if (!cached.exists() || cached.length() <= 0L) {
            throw new Exception("无法读取视频文件");
        }
        return cached.getAbsolutePath();
    }

    /**
     * Streams the content in 8 KB chunks; the nested finally blocks close the output and then the
     * input, and the input is closed even when creating the output stream fails.
     */
    private void copyUriToFile(Uri sourceUri, File outFile) throws Exception {
        InputStream in = GlobalApplication.getInstance().getContentResolver().openInputStream(sourceUri);
        if (in == null) {
            throw new Exception("无法读取视频文件");
        }
        try {
            FileOutputStream out = new FileOutputStream(outFile);
            try {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    public void clearUnreadStatus() {
        // Clears unread state for this conversation only, passing no callback.
        RongCoreClient.getInstance().clearMessagesUnreadStatus(conversationType, targetId, null);
    }

    /**
     * A null message returns without ever calling the callback.
     */
    public void deleteMessage(final Message message, IRongCoreCallback.ResultCallback callback) {
        if (message == null) {
            return;
        }
        // The callback reports only the local deletion; the remote deletion below runs separately,
        // and its failures are only logged.
        RongCoreClient.getInstance().deleteMessages(new int[]{message.getMessageId()}, callback);
        RongCoreClient.getInstance().deleteRemoteMessages(conversationType, targetId,
            new Message[]{message}, new IRongCoreCallback.OperationCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(IRongCoreEnum.CoreErrorCode e) {
                    LogUtils.logError("PrivateChatModel", "deleteRemote " + e);
                }
            });
    }

    public void recallMessage2(Message message, IRongCoreCallback.ResultCallback callback) {
        if (message == null) {
            return;
        }
        // Recalls with all three options of RecallMessageOption set to false; the result goes
        // straight to the caller's callback, and a null message returns without calling it.
        RecallMessageOption option = new RecallMessageOption(false, false, false);
        RongCoreClient.getInstance().recallMessage(message, option, null, callback);
    }

    /**
     * Compares the numeric form of the id with the logged-in user's id; an empty id is never
     * treated as self.
     */
    public static boolean isSelfUser(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        return ResourceUtils.parseInt(userId) == BaseRequestJson.staticGetUserId();
    }

    /**
     * Chooses the operator in this order: the operator id inside a recall notification, then the
     * operatorId argument, then the fromSelf flag, which is used only when neither id is present.
     */
    public static String getRecallNotifyText(MessageContent content, String operatorId, boolean fromSelf, String originalMessageText) {
        boolean isOperator = fromSelf;
        if (content instanceof RecallNotificationMessage) {
            RecallNotificationMessage recallMessage = (RecallNotificationMessage) content;
            if (!TextUtils.isEmpty(recallMessage.getOperatorId())) {
                isOperator = isSelfUser(recallMessage.getOperatorId());
            } else if (!TextUtils.isEmpty(operatorId)) {
                isOperator = isSelfUser(operatorId);
            }
        } else if (!TextUtils.isEmpty(operatorId)) {
            isOperator = isSelfUser(operatorId);
        }
        // A recall by the current user returns a fixed string; otherwise originalMessageText, or
        // an empty string when it is absent, is formatted into the other template and trimmed.
        if (isOperator) {
            return ResourceUtils.getStringRes(R.string.private_chat_model_value_7);
        }
        String operator = TextUtils.isEmpty(originalMessageText) ? "" : originalMessageText;
        return String.format(ResourceUtils.getStringRes(R.string.private_chat_model_value_6), operator).trim();
    }

    /**
     * Never returns null: it returns the item's own MIME type, else one guessed from the path,
     * else an empty string.
     */
    private static String resolveMimeType(ImageItem item) {
        if (item != null && !TextUtils.isEmpty(item.mimeType)) {
            return item.mimeType;
        }
        if (item != null && !TextUtils.isEmpty(item.path)) {
            String type = MimeTypeUtil.getMimeType(item.path);
            if (type != null) {
                return type;
            }
        }
        return "";
    }

    private static boolean isVideo(ImageItem item, String mimeType) {
        // A positive duration marks the item as video even when the MIME type says otherwise.
        return MimeTypeUtil.isVideo(mimeType) || (item != null && item.duration > 0L);
    }

    /**
     * content: and file: strings are parsed as URIs; any other non-empty string is treated as a
     * file system path; empty input gives null.
     */
    private static Uri parseMediaUri(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (path.startsWith("content:") || path.startsWith("file:")) {
            return Uri.parse(path);
        }
        return Uri.fromFile(new File(path));
    }

    /**
     * 校验发送前资源，返回错误提示；可以发送时返回 null。
     */
    public static String validateMediaItem(ImageItem item) {
        if (item == null || TextUtils.isEmpty(item.path)) {
            return "文件无效";
        }
        String mimeType = resolveMimeType(item);
        File mediaFile = new File(item.path);
        // Size and length limits apply only to existing plain files; content: URIs and paths that
        // don't resolve to a file pass without checks.
        if (!item.path.startsWith("content:") && mediaFile.exists() && mediaFile.isFile()) {
            if (isVideo(item, mimeType)) {
                long duration = item.duration;
                // Durations above 1000 are treated as milliseconds and converted to seconds, so
                // 150000 becomes 150 and is rejected; values up to 1000 are kept as seconds, so 90
                // passes.
                if (duration > 1000L) {
                    duration = duration / 1000L;
                }
                if ((int) duration > 120) {
                    return "视频超过2分钟";
                }
            } else if ((mimeType != null && mimeType.contains("gif") || item.path.toLowerCase().endsWith(".gif"))
                && mediaFile.length() > 2L * 1024L * 1024L) {
                return ResourceUtils.getStringRes(R.string.private_chat_model_value_2);
            }
        }
        return null;
    }

    /**
     * Uses describeContent with no operator, false for fromSelf and an empty recall text, so a
     * recall preview depends only on the operator id inside the notification.
     */
    public static String getContentText(MessageContent content) {
        return describeContent(content, null, false, "");
    }

    /**
     * Maps a content type to preview text; recall notifications are handled first, and any type
     * not listed falls through to a generic string.
     */
    public static String describeContent(MessageContent content, String operatorId, boolean recallFromSelf, String recallTargetText) {
        if (content instanceof RecallNotificationMessage) {
            return getRecallNotifyText(content, operatorId, recallFromSelf, recallTargetText);
        }
        if (content instanceof TextMessage) {
            return ((TextMessage) content).getContent();
        }
        if (content instanceof RichContentMessage) {
            return ((RichContentMessage) content).getContent();
        }
        if (content instanceof GalleryMessage) {
            return ((GalleryMessage) content).getDescribe();
        }
        if (content instanceof RGBMessage) {
            return "[" + ResourceUtils.getStringRes(R.string.personal_mode_personal_collect_item_3) + "]";
        }
        if (content instanceof ImageMessage || content instanceof GIFMessage) {
            return ResourceUtils.getStringRes(R.string.private_chat_model_value_3);
        }
        if (content instanceof SightMessage) {
            return ResourceUtils.getStringRes(R.string.private_chat_model_value_4);
        }
        if (content instanceof ReferenceMessage) {
            return ((ReferenceMessage) content).getEditSendText();
        }
        return ResourceUtils.getStringRes(R.string.private_chat_model_value);
    }

    public static String getErrorMessage(IRongCoreEnum.CoreErrorCode e) {
        // Both blacklist codes share one message; any other code uses the SDK's message text, or a
        // generic fallback when the code is null or has no text.
        if (e == IRongCoreEnum.CoreErrorCode.REJECTED_BY_BLACKLIST || e == IRongCoreEnum.CoreErrorCode.RC_FRIEND_IN_OTHER_BLACK_LIST) {
            return ResourceUtils.getStringRes(R.string.private_chat_model_value_5);
        }
        return e != null && !TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : ResourceUtils.getStringRes(R.string.bind_email_fragment_error_msg_2);
    }

    /**
     * Does nothing once the subscriber has disposed, so no error is delivered after disposal.
     */
    private void notifySendError(ObservableEmitter emitter, IRongCoreEnum.CoreErrorCode e) {
        if (emitter.isDisposed()) {
            return;
        }
        // When the peer is in the user's own blacklist, the stream just completes with no error,
        // so no failure message reaches the subscriber.
        if (e == IRongCoreEnum.CoreErrorCode.RC_FRIEND_IN_MY_BLACK_LIST) {
            emitter.onComplete();
            return;
        }
        emitter.onError(new Throwable(getErrorMessage(e)));
    }

    /**
     * Marks the message as sent by the current user; the sent time is filled in only when it isn't
     * already positive, so an existing time is kept.
     */
    private void fillMessageDefaults(Message message) {
        if (message == null) {
            return;
        }
        message.setSenderUserId(String.valueOf(BaseRequestJson.staticGetUserId()));
        message.setMessageDirection(Message.MessageDirection.SEND);
        if (message.getSentTime() <= 0L) {
            message.setSentTime(System.currentTimeMillis());
        }
    }
}
