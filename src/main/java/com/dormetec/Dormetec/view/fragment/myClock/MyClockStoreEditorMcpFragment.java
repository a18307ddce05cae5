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

/**
 * Shows the editor link and the MCP link; tapping either copies it to the clipboard.
 */
@ContentView(2131558798)
public class MyClockStoreEditorMcpFragment extends BaseFragment {
    private static final String EDITOR_URL = "https://repo.example/sample-dev/watchface-visual-editor_v2";
    private static final String MCP_URL = "https://repo.example/sample-dev/mcp-lan";

    @ViewInject(R.id.tv_editor_link)
    HttpTextView tv_editor_link;
    @ViewInject(R.id.tv_mcp_link)
    HttpTextView tv_mcp_link;

    @Event({2131364993, 2131364994})
    private void onClick(View view) {
        // Only the two listed ids are bound, so any id other than 2131364993 copies the MCP link.
        String url = view.getId() == 2131364993 ? EDITOR_URL : MCP_URL;
        copyLink(url);
    }

    private void copyLink(String url) {
        ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Without a clipboard service nothing is copied and no tip is shown.
        if (clipboardManager == null) {
            return;
        }
        clipboardManager.setPrimaryClip(ClipData.newPlainText("url", url));
        itb.showToast(getString(2131954217));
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
        // 0 equals View.VISIBLE: the back button and title are shown while the menu and action are
        // hidden.
        itb.setBackVisibility(0);
        itb.setTitle(getString(2131953494));
        itb.setTitleVisible(true);
        itb.setMenuVisibility(View.GONE);
        itb.setPlusVisibility(View.GONE);
    }
}
