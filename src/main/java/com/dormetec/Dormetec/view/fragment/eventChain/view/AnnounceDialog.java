/*
 * Shows an announcement image in a dialog configured through chained setters and then show().
 * Tapping the image dismisses it and either opens actionText through UrlOpener, recording an
 * advert click when a topic id is set, or, with no action text and voucher opening enabled, adds
 * CloudVoucherFragment to the host. The close icon only dismisses and notifies closeListener.
 * closeListener hears of every close except an image tap with neither action text nor voucher
 * opening.
 */
package com.dormetec.Dormetec.view.fragment.eventChain.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.GlideApp;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.fragment.cloudV2.voucher.CloudVoucherFragment;
import com.dormetec.Dormetec.view.fragment.discover.model.DiscoverModel;
import com.dormetec.Dormetec.view.fragment.eventChain.IEventClose;

import com.dormetec.Dormetec.utils.UrlOpener;

public class AnnounceDialog {
    public IEventClose closeListener;
    private Context context;
    private FragmentHost host;
    private Dialog dialog;
    private View contentView;
    private String imageUrl;
    private String actionText;
    private String topicId;
    /**
     * Used only when actionText is null, since the image tap checks actionText first.
     */
    private boolean openVoucherOnClick = false;

    public AnnounceDialog(Context context, FragmentHost host) {
        this.context = context;
        this.host = host;
        dialog = new Dialog(context, R.style.AnnounceDialog);
        // Inflated with no parent because the dialog supplies the container through
        // setContentView.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_announce, null);
        dialog.setContentView(contentView);
    }

    /**
     * Opens the action against whichever activity is on top at tap time, then notifies the
     * listener before the advert click is recorded.
     */
    private void confirm() {
        UrlOpener.open(GlobalApplication.getInstance().getTopActivity(), actionText);
        if (closeListener != null) {
            closeListener.onClose();
        }
        // The advert click is recorded only when a topic id was given; null or empty skips it.
        if (!TextUtils.isEmpty(topicId)) {
            DiscoverModel.getInstance().clickAdvert(topicId);
        }
    }

    /**
     * Without a host the voucher page cannot open, but the close listener is still notified.
     */
    private void openVoucher() {
        if (host != null) {
            host.addFragment(BaseFragment.newInstance(host, CloudVoucherFragment.class));
        }
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    public AnnounceDialog setTopicId(String topicId) {
        this.topicId = topicId;
        return this;
    }

    public AnnounceDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public AnnounceDialog setCloseListener(IEventClose closeListener) {
        this.closeListener = closeListener;
        return this;
    }

    public AnnounceDialog setImageUrl(String url) {
        imageUrl = GlobalApplication.getInstance().getFileServerUrl() + "/" + url;
        return this;
    }

    public AnnounceDialog enableOpenVoucherOnClick() {
        openVoucherOnClick = true;
        return this;
    }

    public AnnounceDialog setActionText(String actionText) {
        this.actionText = actionText;
        return this;
    }

    public AnnounceDialog show() {
        // Any exception while binding views, loading the image or showing is swallowed, so show()
        // still returns this.
        try {
            ImageView image = contentView.findViewById(R.id.iv_image);
            ImageView close = contentView.findViewById(R.id.iv_close);

            // The image URL is read here, so setImageUrl must be called before show; the click
            // handlers read actionText and openVoucherOnClick only when tapped.
            GlideApp.with(GlobalApplication.getInstance()).load(imageUrl).into(image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (actionText != null) {
                        confirm();
                    } else if (openVoucherOnClick) {
                        openVoucher();
                    }
                }
            });
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (closeListener != null) {
                        closeListener.onClose();
                    }
                }
            });

            dialog.show();
        } catch (Exception e) {

        }
        return this;
    }
}
