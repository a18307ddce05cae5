/*
 * Shows two fixed addresses, labelled editor and MCP, as link text. Tapping either value view
 * copies the matching address to the clipboard and shows a confirmation toast. returnLoad sets up
 * the title bar with back and title shown and the menu and plus buttons hidden.
 */
package com.dormetec.Dormetec.view.fragment.myClock;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.textView.HttpTextView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_my_clock_store_editor_mcp)
public class MyClockStoreEditorMcpFragment extends BaseFragment {
    /**
     * Each constant is both displayed in standardLoad and copied in copyLink, so editing one value
     * changes both places.
     */
    private static final String EDITOR_URL = "https://repo.example/sample-dev/watchface-visual-editor_v2";
    private static final String MCP_URL = "https://repo.example/sample-dev/mcp-lan";

    @ViewInject(R.id.tv_editor_link)
    HttpTextView tv_editor_link;
    @ViewInject(R.id.tv_mcp_link)
    HttpTextView tv_mcp_link;

    @Event({R.id.my_clock_store_editor_mcp_fragment_value, R.id.my_clock_store_editor_mcp_fragment_value_2})
    private void onClick(View view) {
        // Only the two listed ids are bound, so any id other than R.id.my_clock_store_editor_mcp_fragment_value copies the MCP link.
        String url = view.getId() == R.id.my_clock_store_editor_mcp_fragment_value ? EDITOR_URL : MCP_URL;
        copyLink(url);
    }

    private void copyLink(String url) {
        // If the clipboard service is unavailable, the method returns without copying or showing
        // the toast.
        ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager == null) {
            return;
        }
        // The clip is labelled "url" and holds the address as plain text.
        clipboardManager.setPrimaryClip(ClipData.newPlainText("url", url));
        itb.showToast(getString(R.string.my_clock_store_editor_mcp_fragment_tip));
    }

    @Override
    protected void standardLoad() {
        tv_editor_link.setUrlText(EDITOR_URL);
        tv_mcp_link.setUrlText(MCP_URL);
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void returnLoad(boolean isLoadFail) {
        itb.setBackVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.my_clock_store_editor_mcp_fragment_title));
        itb.setTitleVisible(true);
        itb.setMenuVisibility(View.GONE);
        itb.setPlusVisibility(View.GONE);
    }
}
