/*
 * Edits the user's signature text: an optional preset value fills the field, and the title bar's
 * save button sends the current text through CloudHttpModel.setNewSign.
 */
package com.dormetec.Dormetec.cloud.chat;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_chat_text_input)
public class TextInputFragment extends BaseFragment {
    @ViewInject(R.id.inputText)
    EditText inputText;
    private String content;

    /**
     * Must be called before standardLoad for the text to appear in the field; a later call does
     * not update the view.
     */
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public void onDestroy() {
        // Hides the keyboard before the base teardown runs, while the field is still available.
        WindowUtil.hideSoftInput(inputText, getContext());
        super.onDestroy();
    }

    @Override
    protected void standardLoad() {
        // Null or empty content leaves the field as laid out.
        if (!TextUtils.isEmpty(content)) {
            inputText.setText("" + content);
        }
    }

    @Override
    protected void returnLoad(boolean ref) {
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.edit_sign));
        itb.setPlusVisibility(View.VISIBLE);
        itb.setMenuVisibility(View.GONE);
        itb.setPlusDrawable(getResources().getDrawable(R.drawable.ic_save_parm));
        itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever is in the field at the moment of the tap, including an empty
                // string.
                CloudHttpModel.getInstance().setNewSign(inputText.getText().toString());
            }
        });
    }

    @Override
    protected void lazyLoad() {

    }
}
