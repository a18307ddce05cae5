/*
 * Shows one of two layouts depending on whether the current user already has a pixel amb id. When
 * the id is empty, it shows the application layout with the apply title; otherwise it shows the
 * member layout with the pixel amb title. Two buttons are bound through the xUtils Event
 * annotation: one triggers the back action, and the other opens a private chat with the customer
 * user id from MessageModel.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.pixelAmb;

import com.dormetec.Dormetec.utils.FragmentUtils;

import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.message.model.MessageModel;

import io.rong.imlib.model.Conversation;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_pixel_amb_apply)
public class PixelAmbApplyFragment extends BaseFragment {


    @ViewInject(R.id.cl_bg_layout_1)
    ConstraintLayout cl_bg_layout_1;

    @ViewInject(R.id.cl_bg_layout_2)
    ConstraintLayout cl_bg_layout_2;

    @Override
    public void returnLoad(boolean isFromSubFragment) {
        // Coming back from another fragment restores the title bar and keeps the bottom bar
        // hidden.
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setBottomBarVisibility(View.GONE);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void standardLoad() {
        if (TextUtils.isEmpty(GlobalApplication.getInstance().getUserInfo().getPixelAmbId())) {
            cl_bg_layout_2.setVisibility(View.GONE);
            cl_bg_layout_1.setVisibility(View.VISIBLE);
            itb.setTitle(getString(R.string.pixel_amb_apply_pixel));
        } else {
            itb.setTitle(getString(R.string.pixel_amb));
            cl_bg_layout_2.setVisibility(View.VISIBLE);
            cl_bg_layout_1.setVisibility(View.GONE);
        }
    }
    @Event(value = {R.id.tv_send_email,R.id.tv_chat_sales})
    private void Click(View view){
        switch (view.getId()) {
            case R.id.tv_send_email:
                FragmentUtils.setBackEnabled(false);
                break;
            case R.id.tv_chat_sales:
                // customUserId is turned into a string by concatenating it with an empty string,
                // then passed as the chat target.
                JumpControl.create().openPrivateConversation(itb,MessageModel.getInstance().customUserId+"", Conversation.ConversationType.PRIVATE);
                break;
        }
    }
}
