/*
 * Shows the signed-in user's nickname and head image on a QR-code screen, with an OK button whose
 * behavior depends on qrCodeType. lazyLoad fills in the user details. returnLoad sets up the title
 * bar through itb and picks the mode. standardLoad moves the OK button on landscape tablets and
 * wires it to go back.
 */
package com.dormetec.Dormetec.view.fragment.qrcode;

import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.WindowUtil;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.fragment.wifi.model.WifiConnectModel;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.framgent_qrcode)
public class QRCodeFragment extends BaseFragment {

    @ViewInject(R.id.qrcode_root_layout)
    ConstraintLayout qrcode_root_layout;

    @ViewInject(R.id.qrcode_ok)
    Button qrcode_ok;

    @ViewInject(R.id.qrcode)
    ImageView qrcode;

    @ViewInject(R.id.mAccount)
    TextView mAccount;

    @ViewInject(R.id.qrcode_head)
    StrokeImageView qrcode_head;

    /**
     * Public so the caller can choose the mode before returnLoad runs; the device-list default
     * hides the OK button.
     */
    public QRCodeType qrCodeType = QRCodeType.QRCodeDeviceListType;
    private String tag = getClass().getSimpleName();
    private WifiConnectModel wifiModel;

    public QRCodeFragment() {
        super();
        wifiModel = new WifiConnectModel();
    }

    @Override
    protected void lazyLoad() {
        // Assumes GlobalApplication already holds a user info object when this runs.
        mAccount.setText(GlobalApplication.getInstance().getUserInfo().getNickname());
        qrcode_head.setImageViewWithFileId(GlobalApplication.getInstance().getUserInfo().getHeadId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public enum QRCodeType{
        QRCodeConnectOKType,//连接成功
        QRCodeDeviceListType//设备列表
    }

    @Override
    public void returnLoad(boolean isAnim) {
        if (itb != null) {
            itb.setBottomBarVisibility(View.GONE);
            itb.setTitle(ResourceUtils.getStringRes(R.string.qrcode_ios));
            itb.setTitleBarVisibility(View.VISIBLE);
            // In connect-OK mode the title-bar back is disabled, so the OK button is the way out.
            // In device-list mode the OK button is hidden and back stays as it was. Neither branch
            // runs when itb is null.
            if (qrCodeType == QRCodeType.QRCodeConnectOKType) {
                itb.setBackEnabled(false);
            } else {
                qrcode_ok.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void standardLoad() {
        if (CommonUtil.isTablet(getActivity()) && WindowUtil.isLandscape()) {
            // The cast requires the button to be a direct child of the root ConstraintLayout; its
            // current width and height are read here before clear() erases them.
            ViewGroup.MarginLayoutParams lp = (ConstraintLayout.LayoutParams) qrcode_ok.getLayoutParams();
            ConstraintSet constraintSet = new ConstraintSet();
            // clone copies the root's current constraints, and clear drops every constraint on the
            // button. Width and height are then restored from the saved params, because without
            // them the button would lose its size.
            constraintSet.clone(qrcode_root_layout);
            constraintSet.clear(qrcode_ok.getId());
            constraintSet.constrainWidth(qrcode_ok.getId(), lp.width);
            constraintSet.constrainHeight(qrcode_ok.getId(), lp.height);
            // ConstraintSet uses 6, 7 and 4 for START, END and BOTTOM, and 0 for PARENT_ID. The
            // button's start is tied to device_title's end, and its bottom to the parent's bottom.
            constraintSet.connect(qrcode_ok.getId(), 6, R.id.device_title, 7);
            constraintSet.connect(qrcode_ok.getId(), 4,0, 4);
            constraintSet.applyTo(qrcode_root_layout);
        }
        qrcode_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    itb.goBack();
            }
        });
    }

}
