/*
 * Collects an email address and asks PersonalMode to send the export to it. PersonalExportFragment
 * passes the file id through setFileId before adding this fragment. A tap on tv_ok checks the
 * address, shows loading and calls sendExportEmail. PersonalMode later calls showExportEmailState
 * on the main thread, which hides loading and, on success, shows a confirmation dialog.
 */
package com.dormetec.Dormetec.view.fragment.more.personal;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.more.personal.mode.PersonalMode;
import com.dormetec.Dormetec.view.fragment.more.personal.view.IPersonalExportEmailView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_personal_export_email)
public class PersonalExportEmailFragment extends BaseFragment implements IPersonalExportEmailView {
    @ViewInject(R.id.et_email)
    AppCompatEditText et_email;
    @ViewInject(R.id.tv_ok)
    TextView tv_ok;
    /**
     * File id handed to sendExportEmail; it stays null unless setFileId is called first.
     */
    private String fileId;

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void standardLoad() {
        // Rounded dark background built in code: 5 dp corners are converted to pixels for the
        // current screen density.
        GradientDrawable shapeDrawable = new GradientDrawable();
        shapeDrawable.setCornerRadius(DensityUtil2.dp2px(getContext(), 5f));
        shapeDrawable.setColor(Color.parseColor("#222222"));
        tv_ok.setBackground(shapeDrawable);
    }

    @Override
    public void returnLoad(boolean isRefresh) {
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setBottomBarVisibility(View.GONE);
        itb.setTitle("");
    }

    @Override
    public void showExportEmailState(boolean flag) {
        itb.hideLoading();
        // On failure only the loading indicator is removed and no message is shown. The success
        // message reads the field again, so it shows whatever text the field holds when the upload
        // finishes.
        if(flag){
            new TimeBoxDialog(getActivity()).builder()
                    .setMsg(getString(R.string.personal_export_email_fragment_msg)+et_email.getText().toString())
                    .setPositiveButton(getString(R.string.wifi_channel_subscribe_fragment_positive_button), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The confirm button calls FragmentUtils.setBackEnabled(false), the
                            // same call the list screens make from their close button.
                            FragmentUtils.setBackEnabled(false);
                        }
                    }).show();
        }
    }

    @Event(R.id.tv_ok)
    private void mClick(View v){
        // An address that fails ResourceUtils.isEmail never reaches the network; the user gets a
        // dialog instead.
        if(ResourceUtils.isEmail(et_email.getText().toString())) {
            itb.showLoading("");
            PersonalMode.getInstance().sendExportEmail(this,fileId,et_email.getText().toString());
        }else{
            showMessageDialog(getString(R.string.personal_export_email_fragment_message_dialog));
        }
    }

    private void showMessageDialog(String text){
        new TimeBoxDialog(getActivity()).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setEdit(false)
                .setMsg(text)
                .setPositiveButton(getString(R.string.voice_message_wifi_setting_fragment_positive_button), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
}
