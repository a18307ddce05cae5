/*
 * Shows a chat with one peer, identified by targetId, and lets the user read it, send to it and
 * act on its messages. PrivateChatModel loads, sends, deletes and recalls the messages, and
 * PrivateChatAdapter holds the rows. standardLoad builds the views, loads the peer's profile and
 * then the latest page of messages. Pulling down or reaching the top prepends older pages.
 * EventBus events bring in incoming messages, picked media and chosen gallery items. Every result
 * goes through upsertMessage or removeRecalledMessage, and both find rows by local message id or
 * uid through findMessageIndex.
 */
package com.dormetec.Dormetec.view.fragment.message;

import com.dormetec.Dormetec.utils.permission.PermissionRequester;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;

import com.dormetec.Dormetec.event.PrivateMessageEvent;
import com.dormetec.Dormetec.event.ShowGalleryEvent;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dormetec.Dormetec.utils.PermissionHelper;

import cc.shinichi.library.ImagePreview;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.event.expert.SomeOneUserIdEvent;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.response.cloudV2.GetSomeoneInfoResponseV2;
import com.dormetec.Dormetec.imagepicker.bean.ImageItem;
import com.dormetec.Dormetec.imagepicker.model.ImagePickerLoadEnum;
import com.lzy.imagepicker.view.CropImageView;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.activity.BaseImportActivity;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.chat.ChatEnterFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.details.CloudWorksDetailsListFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudModelV2;
import com.dormetec.Dormetec.view.fragment.cloudV2.userDetails.CloudUserDetailsFragment;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.message.message.GalleryMessage;
import com.dormetec.Dormetec.view.fragment.message.message.RGBMessage;
import com.dormetec.Dormetec.view.fragment.message.model.MessageModel;
import com.dormetec.Dormetec.view.fragment.message.model.PrivateChatModel;
import com.dormetec.Dormetec.view.fragment.message.view.PrivateChatAdapter;
import com.dormetec.Dormetec.view.fragment.messageGroup.view.MessageGroupInputView;
import com.dormetec.Dormetec.view.fragment.video.VideoPlayerFragment;

import com.dormetec.Dormetec.imagepicker.ImagePickerBuilder;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.rong.imlib.IRongCoreCallback;
import io.rong.imlib.IRongCoreEnum;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.GIFMessage;
import io.rong.message.ImageMessage;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.SightMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import io.reactivex.Observable;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.utils.UrlOpener;

import com.dormetec.Dormetec.event.NetworkPixelBeanEvent;
import com.dormetec.Dormetec.event.PixelBeanEvent;

import com.dormetec.Dormetec.imagepicker.ImagePickerConfig;

import com.dormetec.Dormetec.event.ImagePickEvent;

/**
 * Fragment for one conversation. The setters for target id, conversation type and add options must
 * run before onCreate, because onCreate builds chatModel from those fields and the model is not
 * rebuilt later.
 */
@ContentView(R.layout.fragment_private_chat)
public class MessageConversationFragment extends BaseFragment {
    /**
     * Set while an older page is being fetched, so a pull-to-refresh and a scroll to the top
     * cannot both start a request at once.
     */
    private boolean loadingHistory;

    @ViewInject(R.id.btn_back)
    ImageView back;
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.rightImage)
    ImageView rightImage;
    @ViewInject(R.id.recycler_view)
    RecyclerView recyclerView;
    @ViewInject(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.input_view)
    MessageGroupInputView inputView;

    /**
     * Kept as a field so loadHistory can restore the scroll position after older messages are put
     * in front of the list.
     */
    private LinearLayoutManager layoutManager;
    private PrivateChatAdapter adapter;
    /**
     * Does all loading, sending, deleting and recalling for this conversation. It is created once
     * in onCreate.
     */
    private PrivateChatModel chatModel;

    /**
     * Read once at construction. It decides which gallery opens for a video click and whether
     * tapping an avatar opens the user details page.
     */
    private DeviceFunction.UiArchEnum uiArch = DeviceFunction.UiArchEnum.getMode();

    private String targetId;
    /**
     * addPicture gates the image picker. Together with addPixel it picks the input view's message
     * type in setupInput. addPixel defaults to true, and onCreate restores it with the same
     * default.
     */
    private boolean addPicture;
    private boolean addPixel = true;

    private Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
    /**
     * Starts as an empty response, so the field is not null before the first profile load
     * finishes.
     */
    private GetSomeoneInfoResponseV2 someoneInfo = new GetSomeoneInfoResponseV2();

    /**
     * The most recent media send, image or video. onMessage(ImagePickEvent) checks it to refuse a
     * second video while this one is still running.
     */
    private Disposable disposable;
    /**
     * Collects every media send so onDestroy can cancel them all with one clear().
     */
    private final CompositeDisposable mediaDisposables = new CompositeDisposable();
    private ImagePickerBuilder picker = new ImagePickerBuilder();

    /**
     * Tag for the debug logs written by the long-press and recall checks.
     */
    private final String tag = getClass().getSimpleName();

    public void setAddOptions(boolean addPicture, boolean addPixel) {
        this.addPicture = addPicture;
        this.addPixel = addPixel;
    }


    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setConversationType(Conversation.ConversationType conversationType) {
        this.conversationType = conversationType;
    }


    /**
     * Hides the host's bottom bar. The conversation uses its own input view at the bottom.
     */
    @Override
    protected void lazyLoad() {
        itb.setBottomBarVisibility(View.GONE);
    }

    /**
     * Restores the arguments the setters supplied, as saved by onSaveInstanceState, before
     * chatModel is built from them. The conversation type goes through its ordinal, so it depends
     * on the enum's order staying the same.
     */
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        if (bundle != null) {
            conversationType = Conversation.ConversationType.values()[bundle.getInt("mConversationType")];
            targetId = bundle.getString("targetId");
            addPicture = bundle.getBoolean("addPicture");
            addPixel = bundle.getBoolean("addPixel", true);
        }
        // Built after the restore, so a re-created fragment gets a model with the original target
        // and type.
        chatModel = new PrivateChatModel(targetId, conversationType);
    }

    /**
     * Hides any loading dialog still showing and cancels pending media sends, so no callback
     * reaches the views after destruction. It also unregisters from EventBus.
     */
    @Override
    public void onDestroy() {
        hideLoading();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        mediaDisposables.clear();
        super.onDestroy();
        unregisterEvents();
    }

    /**
     * Posted by onVideoClick. Opens the import gallery on the main thread. The mini UI uses the
     * normal gallery and the other UI modes use the network-verified gallery.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ShowGalleryEvent event) {
        if (uiArch == DeviceFunction.UiArchEnum.MiniUiArch) {
            JumpControl.create().setGalleryEnum(GalleryEnum.OTHER_NORMAL_GALLERY).openImportGallery(itb);
        } else {
            JumpControl.create().setGalleryEnum(GalleryEnum.VERIFY_NETWORK_GALLERY).openImportGallery(itb);
        }
    }

    /**
     * Sends a pixel item as an RGB message and shows the result as a row. It has no thread mode,
     * so EventBus runs it on the thread that posted the event.
     */
    @Subscribe
    @SuppressLint("CheckResult")
    public void onMessageEvent(PixelBeanEvent event) {
        if (event != null && event.pixelBean != null) {
            chatModel.sendRgbMessage(event.pixelBean).subscribe(new Consumer<Message>() {
                @Override
                public void accept(Message message) {
                    upsertMessage(message);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    ToastUtil.showToast(throwable.getMessage());
                }
            });
        }
    }

    /**
     * Saves the same four values that onCreate reads back. Keys must stay in step with onCreate.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outBundle) {
        outBundle.putInt("mConversationType", conversationType.ordinal());
        outBundle.putString("targetId", targetId);
        outBundle.putBoolean("addPicture", addPicture);
        outBundle.putBoolean("addPixel", addPixel);
        super.onSaveInstanceState(outBundle);
    }

    /**
     * Hides both host bars, re-registers for events (openUserDetails unregisters them) and
     * refreshes the peer's nickname. The close button goes through the activity's back handling
     * when hosted in a BaseImportActivity, otherwise through the host's goBack.
     */
    @Override
    public void returnLoad(boolean bLoadDataFirst) {
        itb.setBottomBarVisibility(View.GONE);
        itb.setTitleBarVisibility(View.GONE);
        EventBusUtils.registerIfNeeded(this);
        refreshSomeoneInfo();
        itb.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof BaseImportActivity) {
                    ((BaseImportActivity) getActivity()).onBackPressed();
                } else {
                    itb.goBack();
                }
            }
        });
    }

    /**
     * Builds the screen in a fixed order. The picker config and the recycler come first, because
     * loadSomeoneInfo's callbacks use adapter and refreshLayout through loadLatestMessages.
     */
    @Override
    protected void standardLoad() {
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof BaseImportActivity) {
                    ((BaseImportActivity) getActivity()).onBackPressed();
                } else {
                    itb.goBack();
                }
            }
        });

        // The more button opens the chat entry page. It stays hidden until loadSomeoneInfo finds
        // the target is the logged-in user.
        rightImage.setImageDrawable(getResources().getDrawable(R.mipmap.home_nav_btn_more_default_night));
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itb.addFragment(newInstance(itb, ChatEnterFragment.class));
            }
        });

        configurePicker();
        setupRecycler();
        setupInput();
        loadSomeoneInfo();

        // The message flag check is skipped for one's own profile and for special users. For
        // anyone else a false flag shows a dialog whose OK button leaves the conversation.
        if (!isOwnProfile() && !MessageModel.getInstance().isSpecialUser(ResourceUtils.parseInt(targetId))) {
            MessageModel.getInstance().checkMessageFlag().subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean hasFlag) {
                    if (!hasFlag) {
                        TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.toast_not_open_dev), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                itb.goBack();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Handles results from the media picker. Only events tagged with this class's name, which
     * onImageClick passes as the picker's class name, and request code 1003 are used. Only the
     * first selected item is sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onMessage(ImagePickEvent event) {
        if (!this.getClass().getName().equals(event.className) || event.requestCode != 1003) {
            return;
        }

        List<ImageItem> list = ImagePickerConfig.getInstance().getSelectedImages();
        if (list == null || list.isEmpty()) {
            return;
        }

        FragmentUtils.setBackEnabled(false);
        ImageItem selected = list.get(0);
        // A non-null return is an error message for the user. The item is then dropped without
        // sending.
        String validateErrorMsg = PrivateChatModel.validateMediaItem(selected);
        if (validateErrorMsg != null) {
            ToastUtil.showToast(validateErrorMsg);
            return;
        }

        // An item counts as video if it has a positive duration or a mime type containing "video".
        // For example, "video/mp4" is video, while "image/png" with duration 0 is not.
        boolean isVideo = selected.duration > 0 || (selected.mimeType != null && selected.mimeType.contains("video"));
        // Only one video upload may run at a time
        if (isVideo && disposable != null && !disposable.isDisposed()) {
            ToastUtil.showToast(getString(R.string.message_video_uploading));
            return;
        }

        // For video, the loading dialog and a 180000 ms (three-minute) timeout share the same
        // limit. The timeout fires on the io scheduler. observeOn moves the callbacks back to the
        // main thread, where they touch the views.
        Observable<Message> sendObservable = chatModel.sendMediaMessage2(selected);
        if (isVideo) {
            itb.showLoading(getString(R.string.compressing_video), 180000);
            sendObservable = sendObservable.timeout(180000L, TimeUnit.MILLISECONDS, io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        // Each emitted message is upserted, so progress or status updates for the same message
        // replace its row instead of adding rows. Both the error and completion paths hide the
        // loading dialog. A timeout shows its own toast, and other errors show their message.
        disposable = sendObservable.subscribe(new Consumer<Message>() {
            @Override
            public void accept(Message message) {
                upsertMessage(message);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                hideLoading();
                if (throwable instanceof TimeoutException) {
                    ToastUtil.showToast(getString(R.string.toast_send_timeout));
                } else {
                    ToastUtil.showToast(throwable.getMessage());
                }
            }
        }, new Action() {
            @Override
            public void run() {
                hideLoading();
            }
        });
        mediaDisposables.add(disposable);
    }

    /**
     * Sticky, so a gallery item posted before this fragment registered is still delivered when it
     * registers. Sticky events are cleared first so the same item is not sent again on a later
     * registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onMessage(NetworkPixelBeanEvent event) {
        EventBusUtils.clearStickyEvents();
        if (event != null && event.pixelBean != null) {
            chatModel.sendGalleryMessage(event.pixelBean).subscribe(new Consumer<Message>() {
                @Override
                public void accept(Message message) {
                    upsertMessage(message);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    ToastUtil.showToast(throwable.getMessage());
                }
            });
        }
    }

    /**
     * A null message means "reload", and the latest page replaces the list. Otherwise the message
     * is used only if this peer is its target or its sender. Recall notices update or remove the
     * original row, and other messages are upserted. The unread count is then cleared, because the
     * user is viewing them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(PrivateMessageEvent event) {
        if (event.message == null) {
            loadLatestMessages();
            return;
        }

        if (TextUtils.equals(event.message.getTargetId(), targetId)
                || TextUtils.equals(event.message.getSenderUserId(), targetId)) {
            if (event.message.getContent() instanceof RecallNotificationMessage) {
                removeRecalledMessage(event.message);
            } else {
                upsertMessage(event.message);
            }
            chatModel.clearUnreadStatus();
        }
    }

    /**
     * Writes to the shared ImagePickerConfig singleton, so these settings reach every picker
     * opened after this point. Multi-select is on with a limit of 60, there is no camera and no
     * GIF, all media types are shown, and cropping is off.
     */
    private void configurePicker() {
        ImagePickerConfig config = ImagePickerConfig.getInstance();
        config.setMultiMode(true);
        config.setShowCamera(false);
        config.setShowGif(false);
        config.setLoadType(ImagePickerLoadEnum.ALL);
        config.setCrop(false);
        config.setSelectLimit(60);
        config.setStyle(CropImageView.Style.RECTANGLE);
        config.setCropWidth(720);
        config.setCropHeight(300);
    }

    /**
     * When addPicture is true neither branch runs, so the input view keeps its default message
     * type.
     */
    private void setupInput() {
        if (!addPicture && addPixel) {
            inputView.setMessageType(2);
        } else if (!addPicture && !addPixel) {
            inputView.setMessageType(1);
        }
        inputView.setMessageGroupInput(new MessageGroupInputView.IMessageGroupInput() {
            @Override
            public boolean onSend(String text) {
                chatModel.sendTextMessage(text).subscribe(new Consumer<Message>() {
                    @Override
                    public void accept(Message message) {
                        upsertMessage(message);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        ToastUtil.showToast(throwable.getMessage());
                    }
                });
                return true;
            }

            @Override
            public void onVideoClick() {
                EventBusUtils.post(new ShowGalleryEvent());
            }

            @Override
            public void onImageClick() {
                if (!addPicture) {
                    return;
                }
                // Locals captured for the permission callback, which runs after the permission
                // request completes.
                ImagePickerBuilder builder = picker;
                BaseFragment fragment = MessageConversationFragment.this;
                PermissionHelper.getInstance().requestPermissions(new PermissionRequester.PermissionCallback() {
                    @Override
                    public void superPermission() {
                        builder.openPicker(
                                itb,
                                fragment.getClass().getName(),
                                1,
                                25,
                                1,
                                1,
                                ImagePickerLoadEnum.ALL
                        );
                    }
                }, MessageConversationFragment.this,
                        new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO",
                                "android.permission.WRITE_EXTERNAL_STORAGE"});
            }
        });
    }

    /**
     * setStackFromEnd fills the list from the bottom, so a short conversation sits just above the
     * input like a chat.
     */
    private void setupRecycler() {
        adapter = new PrivateChatAdapter();
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Returning false lets the RecyclerView still receive the touch and scroll. A touch down
        // only closes the keyboard and the extra panel.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    inputView.hideExtraPanel();
                    inputView.hideKeyboard();
                }
                return false;
            }
        });

        refreshLayout.setColorSchemeResources(R.color.blue_light, R.color.blue__light, R.color.blue__dark);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadHistory();
            }
        });

        // Both this listener and the swipe refresh call loadHistory. Its hasMore and
        // loadingHistory guards stop duplicate page loads.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    inputView.hideExtraPanel();
                    inputView.hideKeyboard();
                }
                // Reaching the top loads older messages
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(-1)) {
                    loadHistory();
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                inputView.hideExtraPanel();
                inputView.hideKeyboard();
            }
        });
        // Taps on the avatar or the username open the peer's details. Any other child view opens
        // the message's content.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                inputView.hideExtraPanel();
                inputView.hideKeyboard();
                Message message = MessageConversationFragment.this.adapter.getItem(position);
                if (message == null) {
                    return;
                }
                int viewId = view.getId();
                if (viewId == R.id.icon || viewId == R.id.chat_username) {
                    openUserDetails();
                    return;
                }
                openMessageContent(message);
            }
        });
        // Both long-press listeners return true so the touch is consumed. The source string only
        // labels the debug log.
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                onMessageLongClick(position, "item");
                return true;
            }
        });
        adapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                onMessageLongClick(position, "child:" + view.getId());
                return true;
            }
        });
    }

    /**
     * The latest messages load on both the success path and the error path, so the chat still
     * appears when the profile request fails. The title and adapter get the nickname only on
     * success.
     */
    private void loadSomeoneInfo() {
        itb.showLoading("");
        CloudModelV2.getInstance().getSomeoneInfo(ResourceUtils.parseInt(targetId), true).subscribe(new Consumer<GetSomeoneInfoResponseV2>() {
            @Override
            public void accept(@Nullable GetSomeoneInfoResponseV2 data) {
                itb.hideLoading();
                if (data != null) {
                    someoneInfo = data;
                    title.setText(someoneInfo.getNickName());
                    adapter.setChatUserName(someoneInfo.getNickName());
                    if (isOwnProfile()) {
                        rightImage.setVisibility(View.VISIBLE);
                    }
                }
                loadLatestMessages();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                itb.hideLoading();
                loadLatestMessages();
            }
        });
    }

    /**
     * Passing true fetches the newest page. setNewData replaces all rows, after which the unread
     * count is cleared and the list jumps to the newest message.
     */
    private void loadLatestMessages() {
        chatModel.loadHistory(true).subscribe(new Consumer<List<Message>>() {
            @Override
            public void accept(List<Message> messages) {
                refreshLayout.setRefreshing(false);
                adapter.setNewData(messages);
                chatModel.clearUnreadStatus();
                scrollToBottom();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Passing false fetches the page older than what is shown. The refresh indicator is turned off
     * on every path, including the early return.
     */
    private void loadHistory() {
        if (!chatModel.isHasMore() || loadingHistory) {
            refreshLayout.setRefreshing(false);
            return;
        }
        loadingHistory = true;
        refreshLayout.setRefreshing(true);
        chatModel.loadHistory(false).subscribe(new Consumer<List<Message>>() {
            @Override
            public void accept(List<Message> messages) {
                loadingHistory = false;
                refreshLayout.setRefreshing(false);
                if (messages != null && !messages.isEmpty()) {
                    // Older messages go in front of the list. Scrolling to the last of them keeps
                    // the user at the boundary. For example, with 20 older messages, index 19 sits
                    // just above the row that was at the top. Integer.MIN_VALUE is
                    // LinearLayoutManager's "no offset" marker, so the layout picks the alignment
                    // itself.
                    adapter.addData(0, messages);
                    int offsetIndex = messages.size() - 1;
                    if (offsetIndex >= 0 && offsetIndex < adapter.getItemCount()) {
                        layoutManager.scrollToPositionWithOffset(offsetIndex, Integer.MIN_VALUE);
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                loadingHistory = false;
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * If a matching row exists (by id or uid), it is replaced in place. Otherwise the message is
     * appended. Either way the list scrolls to the bottom. Recall notices are sent on to
     * removeRecalledMessage.
     */
    private void upsertMessage(Message message) {
        if (message == null) {
            return;
        }

        if (message.getContent() instanceof RecallNotificationMessage) {
            removeRecalledMessage(message);
            return;
        }

        int index = findMessageIndex(message);
        if (index >= 0) {
            adapter.setData(index, message);
            scrollToBottom();
            return;
        }

        adapter.addData(message);
        scrollToBottom();
    }

    /**
     * The recall notice carries the original message's id and uid, so it finds the original row.
     * If the notice is marked as a delete, the row is removed. Otherwise the row is replaced and
     * shows the notice. The work is posted to the UI thread, and runs inline once the fragment is
     * detached. Nothing happens if the original is not listed.
     */
    private void removeRecalledMessage(Message message) {
        if (message == null) {
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                int index = findMessageIndex(message);
                if (index < 0) {
                    return;
                }
                MessageContent content = message.getContent();
                if (content instanceof RecallNotificationMessage && ((RecallNotificationMessage) content).isDelete()) {
                    adapter.remove(index);
                } else {
                    adapter.setData(index, message);
                }
            }
        };

        if (getActivity() != null) {
            getActivity().runOnUiThread(task);
        } else {
            task.run();
        }
    }

    /**
     * Returns -1 for no match. The id is matched only when it is positive, and the uid only when
     * it is not empty. This keeps two unsaved messages with id 0, or two without a uid, from
     * matching each other. For example, id 0 and uid "x" match the row whose uid is "x".
     */
    private int findMessageIndex(Message message) {
        if (message == null || adapter == null) {
            return -1;
        }
        List<Message> data = adapter.getData();
        int messageId = message.getMessageId();
        String uid = message.getUId();
        // Match by local message id, or by the server uid
        for (int i = 0; i < data.size(); i++) {
            Message item = data.get(i);
            if ((messageId > 0 && item.getMessageId() == messageId)
                    || (!TextUtils.isEmpty(uid) && TextUtils.equals(item.getUId(), uid))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The guard avoids scrolling to position -1 on an empty list.
     */
    private void scrollToBottom() {
        if (adapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * Opens a message by its content type. Rich links open their URL, gallery items open a details
     * page, RGB content plays on the device, images and GIFs open a preview, and sight messages
     * open the video player. Other types do nothing.
     */
    private void openMessageContent(Message message) {
        MessageContent content = message.getContent();
        if (content instanceof RichContentMessage) {
            String url = ((RichContentMessage) content).getUrl();
            if (!TextUtils.isEmpty(url)) {
                UrlOpener.open(GlobalApplication.getInstance(), url);
            }
            return;
        }

        if (content instanceof GalleryMessage) {
            GalleryMessage galleryMessage = (GalleryMessage) content;
            // Skipped when there is no gallery data, or when it has neither a gallery id nor a
            // file id. At least one of the two is needed for the lookup.
            if (galleryMessage.getGalleryJson() == null || (galleryMessage.getGalleryJson().getGalleryId() == 0 && TextUtils.isEmpty(galleryMessage.getGalleryJson().getFileId()))) {
                return;
            }
            itb.showLoading("");
            CloudModelV2.getInstance().getPixelBeanByGalleryId(
                    galleryMessage.getGalleryJson().getGalleryId(),
                    galleryMessage.getGalleryJson().getFileId(),
                    false
            ).subscribe(new Consumer<PixelBean>() {
                @Override
                public void accept(PixelBean pixelBean) {
                    itb.hideLoading();
                    List list = new ArrayList<>();
                    list.add(pixelBean.getCloudResponseInfo());
                    CloudWorksDetailsListFragment fragment = newInstance(itb, CloudWorksDetailsListFragment.class);
                    fragment.setCachedData(list);
                    fragment.setPageOffset(hashCode());
                    fragment.setTitle(pixelBean.getName());
                    itb.addFragment(fragment);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    itb.hideLoading();
                    // Type 1 shows the deleted-or-private toast, and any other type shows the
                    // offline toast. Errors of other classes show nothing.
                    if (throwable instanceof CloudModelV2.GalleryInfoException) {
                        if (((CloudModelV2.GalleryInfoException) throwable).type == 1) {
                            ToastUtil.showToast(getString(R.string.toast_delete_or_private));
                        } else {
                            ToastUtil.showToast(getString(R.string.toast_network_offline));
                        }
                    }
                }
            });
            return;
        }

        if (content instanceof RGBMessage) {
            // The message body is Base64 that decodes to cloud pixel data, which is built into a
            // PixelBean and played on the device. The subscribe has no handlers.
            PixelBean.initWithCloudData(ResourceUtils.base64Decode(((RGBMessage) content).getContent())).playToDevice().subscribe();
            return;
        }

        if (content instanceof ImageMessage || content instanceof GIFMessage) {
            // The local copy is preferred, and the remote URI is the fallback. With neither, no
            // preview opens.
            Uri uri;
            if (content instanceof ImageMessage) {
                ImageMessage imageMessage = (ImageMessage) content;
                uri = imageMessage.getLocalUri();
                if (uri == null) {
                    uri = imageMessage.getRemoteUri();
                }
            } else {
                GIFMessage gifMessage = (GIFMessage) content;
                uri = gifMessage.getLocalUri();
                if (uri == null) {
                    uri = gifMessage.getRemoteUri();
                }
            }
            if (uri != null) {
                ImagePreview.getInstance().setContext(getActivity()).setImage(uri.toString()).start();
            }
            return;
        }

        if (content instanceof SightMessage) {
            SightMessage sightMessage = (SightMessage) content;
            VideoPlayerFragment fragment = newInstance(itb, VideoPlayerFragment.class);
            // A local path goes to videoUri, otherwise the remote URL goes to videoPath. If there
            // are neither, the player opens with neither field set.
            if (sightMessage.getLocalPath() != null) {
                fragment.videoUri = sightMessage.getLocalPath();
            } else if (sightMessage.getMediaUrl() != null) {
                fragment.videoPath = sightMessage.getMediaUrl().toString();
            }
            itb.addFragment(fragment);
        }
    }

    /**
     * Rows that are already recall notices get no menu, because there is nothing left to delete,
     * recall or copy.
     */
    private void onMessageLongClick(int position, String source) {
        Message message = adapter.getItem(position);
        if (message == null) {
            LogUtils.logDebug(tag, "longClick skip from=" + source + " pos=" + position + " message=null count=" + adapter.getItemCount());
            return;
        }

        MessageContent content = message.getContent();
        LogUtils.logDebug(tag, "longClick from=" + source + " pos=" + position
                + " id=" + message.getMessageId()
                + " content=" + (content == null ? "null" : content.getClass().getSimpleName()));

        if (!(content instanceof RecallNotificationMessage)) {
            showMessageMenu(message);
        } else {
            LogUtils.logDebug(tag, "longClick skip already recalled");
        }
    }

    /**
     * Delete is always offered. Recall is offered only when canRecall passes, and copy only for
     * text messages.
     */
    private void showMessageMenu(Message message) {
        TimeBoxDialog dialog = new TimeBoxDialog(getActivity());
        dialog.builder().setCancelable(true).setCanceledOnTouchOutside(true)
                .setItemHeight(60)
                .setEdit(false);

        dialog.addItem(getString(R.string.delete), "", new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int which) {
                chatModel.deleteMessage(message, new IRongCoreCallback.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean success) {
                        // The index is looked up again when the delete succeeds, because rows may
                        // have moved while the delete was pending. A failed delete does nothing.
                        int index = findMessageIndex(message);
                        if (index >= 0) {
                            adapter.remove(index);
                        }
                    }

                    @Override
                    public void onError(IRongCoreEnum.CoreErrorCode errorCode) {
                    }
                });
            }
        });


        boolean recall = canRecall(message);
        LogUtils.logDebug(tag, "showMessageMenu canRecall=" + recall);
        if (recall) {
            dialog.addItem(getString(R.string.can_recall), "", new TimeBoxDialog.OnItemClickListener() {
                @Override
                public void onClick(int which) {
                    chatModel.recallMessage2(message, new IRongCoreCallback.ResultCallback<Message>() {
                        @Override
                        public void onError(IRongCoreEnum.CoreErrorCode errorCode) {
                            String error = getString(R.string.recall_fail);
                            ToastUtil.showToast(error);
                        }

                        @Override
                        public void onSuccess(Message recallMessage) {
                            if (recallMessage == null) {
                                ToastUtil.showToast(getString(R.string.recall_fail));
                                return;
                            }
                            removeRecalledMessage(recallMessage);
                        }
                    });
                }
            });
        }

        if (message.getContent() instanceof TextMessage) {
            dialog.addItem(getString(R.string.copy), "", new TimeBoxDialog.OnItemClickListener() {
                @Override
                public void onClick(int which) {
                    ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("Label", ((TextMessage) message.getContent()).getContent()));
                }
            });
        }

        dialog.show();
    }

    /**
     * A message can be recalled only if it is stored locally (positive id), is not already
     * recalled, is one's own, and is under two minutes old. Each failed check is logged with its
     * reason.
     */
    private boolean canRecall(Message message) {
        if (message == null) {
            LogUtils.logDebug(tag, "canRecall=false reason=null");
            return false;
        }
        if (message.getMessageId() <= 0) {
            LogUtils.logDebug(tag, "canRecall=false reason=messageId=" + message.getMessageId());
            return false;
        }
        if (message.getContent() instanceof RecallNotificationMessage) {
            LogUtils.logDebug(tag, "canRecall=false reason=alreadyRecall");
            return false;
        }
        if (!isMine(message)) {
            LogUtils.logDebug(tag, "canRecall=false reason=notMine sender=" + message.getSenderUserId()
                    + " myId=" + BaseRequestJson.staticGetUserId()
                    + " dir=" + message.getMessageDirection());
            return false;
        }
        long sentTime = message.getSentTime();
        // A missing sent time counts as now, so the age is 0 and the recall is allowed.
        if (sentTime <= 0) {
            LogUtils.logDebug(tag, "canRecall sentTime<=0, treat as now");
            sentTime = System.currentTimeMillis();
        }
        // Own messages can be recalled for two minutes after sending
        long age = Math.abs(System.currentTimeMillis() - sentTime);
        if (age >= 2 * 60 * 1000L) {
            LogUtils.logDebug(tag, "canRecall=false reason=overtime ageMs=" + age);
            return false;
        }
        LogUtils.logDebug(tag, "canRecall=true ageMs=" + age + " status=" + message.getSentStatus());
        return true;
    }

    /**
     * A message counts as one's own if it was sent from this device, or if its sender id is the
     * current user.
     */
    private boolean isMine(Message message) {
        if (message == null) {
            return false;
        }
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            return true;
        }
        return PrivateChatModel.isSelfUser(message.getSenderUserId());
    }

    /**
     * Does nothing on the mini UI. The fragment unregisters from events while the details page
     * covers it. returnLoad registers again when it is shown once more.
     */
    private void openUserDetails() {
        if (uiArch != DeviceFunction.UiArchEnum.MiniUiArch) {
            CloudUserDetailsFragment fragment = newInstance(itb, CloudUserDetailsFragment.class);
            fragment.setEvent(new SomeOneUserIdEvent(Integer.parseInt(targetId)));
            itb.addFragment(fragment);
            unregisterEvents();
        }
    }

    /**
     * False when logged out. Otherwise it compares the parsed target id with the logged-in user's
     * id.
     */
    private boolean isOwnProfile() {
        return GlobalApplication.getInstance().isLoggedIn()
                && ResourceUtils.parseInt(targetId) == GlobalApplication.getInstance().getUserInfo().getUserId();
    }

    /**
     * Updates only the stored profile and the adapter's nickname, not the title, and ignores
     * errors. The adapter is null-checked because it exists only after setupRecycler.
     */
    private void refreshSomeoneInfo() {
        CloudModelV2.getInstance().getSomeoneInfo(ResourceUtils.parseInt(targetId), false).subscribe(new Consumer<GetSomeoneInfoResponseV2>() {
            @Override
            public void accept(GetSomeoneInfoResponseV2 info) {
                someoneInfo = info;
                if (adapter != null && info != null) {
                    adapter.setChatUserName(info.getNickName());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
            }
        });
    }

    /**
     * itb is null-checked because onDestroy also calls this.
     */
    private void hideLoading() {
        if (itb != null) {
            itb.hideLoading();
        }
    }

    /**
     * Called from both onDestroy and openUserDetails.
     */
    private void unregisterEvents() {
        EventBusUtils.unregister(this);
    }
}
