/*
 * Hosts a GraphicsVerifyView in a dialog and reports its outcome. On success it shows a toast,
 * notifies the optional IVerify and closes the dialog. On failure it shows a toast and notifies
 * IVerify but leaves the dialog open for another attempt.
 */
package com.dormetec.Dormetec.view.custom.dialog;

import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.ToastUtil;

import android.view.View;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseDialogFragment;
import com.dormetec.Dormetec.view.custom.verify.GraphicsVerifyView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.dialog_verify)
public class VerifyDialog extends BaseDialogFragment {

    @ViewInject(R.id.verify_view)
    GraphicsVerifyView verify_view;

    @ViewInject(R.id.verify_close)
    View verify_close;

    private IVerify iVerify;

    @Override
    protected void initView() {
        // A language string beginning with "zh-hans" swaps in R.drawable.loading_bg_l as the
        // verify image; other languages keep the view's default.
        if (CommonUtil.getLanguage2(getActivity()).startsWith("zh-hans")) {
            this.verify_view.setImgSrc(R.drawable.loading_bg_l);
        }
        verify_view.setVerifyCallBack(new GraphicsVerifyView.VerifyCallBack() {
            @Override
            public void onSuccess() {
                ToastUtil.showToast(getString(R.string.device_login_success));
                if (null != iVerify) {
                    iVerify.onSuccess();
                }
                dismissAllowingStateLoss();
            }

            @Override
            public void onFail() {
                ToastUtil.showToast(getString(R.string.image_verifyfailed));
                if (null != iVerify) {
                    iVerify.fail();
                }
            }
        });
        // The close button dismisses without calling IVerify, so the caller receives neither
        // onSuccess nor fail.
        verify_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Optional; both callbacks are null-checked, so leaving it unset only skips the notification.
     */
    public void setVerify(IVerify iVerify) {
        this.iVerify = iVerify;
    }

    public interface IVerify {
        void onSuccess();

        void fail();
    }
}
