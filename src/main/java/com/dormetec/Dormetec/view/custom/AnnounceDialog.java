/*
 * Image announcement dialog built in builder style: construct it, chain setters for the image,
 * close callback and tap target, then call show(). show() loads the image and wires both buttons.
 * Tapping the image dismisses the dialog and opens at most one target, chosen in this order: web
 * URL, discount list, lottery page. Every path that opens a target or uses the close button then
 * calls eventClose.
 */
package com.dormetec.Dormetec.view.custom;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.cloud.chat.DiscountListFragment;
import com.dormetec.Dormetec.chain.ChainCallback;
import com.dormetec.Dormetec.lottery.ui.LotteryLuckFragment;
import com.dormetec.Dormetec.utils.web.WebUtils;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.base.BaseFragment;

import org.xutils.x;

public class AnnounceDialog {
    private Context context;
    private FragmentHost callback;
    /**
     * Called after the close button or after any jump; not called when the image is tapped with no
     * target set.
     */
    public ChainCallback eventClose;
    private String imageUrl;
    private String webUrl;
    private boolean isJumpDiscount=false;
    private boolean isJumpLottery=false;
    private Dialog dialog;
    private View view;

    public AnnounceDialog(Context context, FragmentHost callback) {
        this.context = context;
        this.callback = callback;
        // The dialog and view are created here, so setCancelable works before show().
        dialog=new Dialog(context,R.style.shareDialog);
        view = LayoutInflater.from(context).inflate(R.layout.view_dialog_announce,null);
        dialog.setContentView(view);
    }

    public AnnounceDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public AnnounceDialog setEventClose(ChainCallback eventClose) {
        this.eventClose = eventClose;
        return this;
    }

    public AnnounceDialog setImageId(String fileId) {
        // The URL is the file server base plus "/" plus the id; it is read only when show() binds
        // the image.
        this.imageUrl = GlobalApplication.getInstance().getFileServerUrl() + "/" + fileId;
        return this;
    }

    /**
     * Only a flag; show() gives a web URL priority over it.
     */
    public AnnounceDialog setJumpDiscount() {
        this.isJumpDiscount = true;
        return this;
    }

    public AnnounceDialog setJumpLottery() {
        this.isJumpLottery = true;
        return this;
    }

    public AnnounceDialog setJumpWebUrl(String url) {
        this.webUrl = url;
        return this;
    }

    /**
     * The image URL is taken at this call, but the jump fields are read at tap time, so setters
     * called after show() still change the tap target.
     */
    public AnnounceDialog show() {
        ImageView imageView = view.findViewById(R.id.imageView);
        ImageView close = view.findViewById(R.id.but_close);
        x.image().bind(imageView, imageUrl);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // If both setJumpWebUrl and setJumpDiscount were called, only the web page opens.
                if (webUrl != null) {
                    jumpToWeb();
                } else if (isJumpDiscount) {
                    jumpTtDiscount();
                } else if (isJumpLottery) {
                    jumpTtLottery();
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (eventClose != null) {
                    eventClose.onDone();
                }
            }
        });
        dialog.show();
        return this;
    }

    /**
     * 跳转到网页
     */
    private void jumpToWeb() {
        WebUtils.openWebUrl(context, webUrl);
        if (eventClose != null) {
            eventClose.onDone();
        }
    }

    /**
     * 跳转折扣页面
     */
    @SuppressLint("CheckResult")
    private void jumpTtDiscount() {
        // Opens the discount list through the host, passing the same host to the new fragment; the
        // host must not be null.
        callback.addFragment(BaseFragment.newInstance(callback, DiscountListFragment.class));
        if (eventClose != null) {
            eventClose.onDone();
        }
    }

    /**
     * 跳转抽奖页面
     */
    @SuppressLint("CheckResult")
    private void jumpTtLottery() {
        // Same pattern as the discount jump, but opens the lottery page.
        callback.addFragment(BaseFragment.newInstance(callback, LotteryLuckFragment.class));
        if (eventClose != null) {
            eventClose.onDone();
        }
    }
}
