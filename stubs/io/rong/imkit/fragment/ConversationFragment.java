// Stand-in for RongCloud IMKit 4.x's ConversationFragment: the kit's chat screen is not available here; it shows the
// texts sent in the conversation of its address (rong://.../conversation/<type>?targetId=...), oldest first.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import io.rong.imlib.IRongCoreCallback;
import io.rong.imlib.IRongCoreEnum;
import io.rong.imlib.RongCoreClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class ConversationFragment extends UriFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final TextView view = new TextView(inflater.getContext());
        Uri uri = getUri();
        if (uri == null || uri.getLastPathSegment() == null) {
            return view;
        }
        Conversation.ConversationType type = Conversation.ConversationType.PRIVATE;
        for (Conversation.ConversationType candidate : Conversation.ConversationType.values()) {
            if (candidate.name().equalsIgnoreCase(uri.getLastPathSegment())) {
                type = candidate;
            }
        }
        RongCoreClient.getInstance().getHistoryMessages(type, uri.getQueryParameter("targetId"), -1, 100,
                new IRongCoreCallback.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        StringBuilder text = new StringBuilder();
                        for (int i = messages.size() - 1; i >= 0; i--) {
                            if (messages.get(i).getContent() instanceof TextMessage) {
                                text.append(((TextMessage) messages.get(i).getContent()).getContent()).append('\n');
                            }
                        }
                        view.setText(text);
                    }

                    @Override
                    public void onError(IRongCoreEnum.CoreErrorCode e) {
                    }
                });
        return view;
    }

    /**
     * These input bar callbacks do nothing in this stub, unlike IMKit 4.x, where the fragment
     * handles typing, edit-text clicks and the plugin board toggle.
     */
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void onEditTextClick(EditText editText) {
    }

    public void onPluginToggleClick(View v, ViewGroup pluginBoard) {
    }
}
