/*
 * Wraps the SDK conversation fragment so that exceptions from its pause, destroy and destroy-view
 * steps are caught and dropped instead of reaching the host.
 */
package com.dormetec.Dormetec.view.fragment.message.rongView;

import io.rong.imkit.conversation.ConversationFragment;

public class RongConversationFragment extends ConversationFragment {

    // Lifecycle errors thrown by the SDK fragment are swallowed on purpose
    @Override
    public void onPause() {
        try {
            // Only Exception subclasses are caught; an Error thrown here still propagates.
            super.onPause();
        } catch (Exception e) {

        }

    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
        } catch (Exception e) {

        }

    }

    @Override
    public void onDestroyView() {
        try {
            super.onDestroyView();
        } catch (Exception e) {
        }
    }

}
