/*
 * Lets the user report another user: pick one of three report types, type a message, and tap the
 * title bar's done button. The done button sends the report through CloudDetailsModel.reportUser
 * with reportedUserId. standardLoad sets the option labels, rounded backgrounds and the default
 * type 0, and returnLoad sets up the title bar and its done listener. The model calls back
 * onReportSuccess, which leaves the screen. setReportedUserId has to run before sending, or the id
 * stays 0.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.userDetails;

import com.dormetec.Dormetec.utils.DensityUtil2;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.details.model.CloudDetailsModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.details.view.ICloudUserReportView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_cloud_user_report)
public class CloudUserReportFragment extends BaseFragment implements ICloudUserReportView {

    @ViewInject(R.id.tv_spam)
    TextView tv_spam;
    @ViewInject(R.id.tv_inappropriate)
    TextView tv_inappropriate;
    @ViewInject(R.id.tv_tort)
    TextView tv_tort;
    @ViewInject(R.id.at_report_msg_txt)
    AppCompatEditText at_report_msg_txt;
    /**
     * 0 spam, 1 inappropriate, 2 tort, as mapped by the option clicks; sent unchanged with the
     * report.
     */
    private int reportType;
    private int reportedUserId;

    @Event(value = {R.id.tv_spam, R.id.tv_inappropriate, R.id.tv_tort, R.id
            .bt_send_text_msg})
    private void mOnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_spam:
                selectReportType(0);
                break;
            case R.id.tv_inappropriate:
                selectReportType(1);
                break;
            case R.id.tv_tort:
                selectReportType(2);
                break;
        }
    }

    /**
     * Stores the choice and highlights only that option; any type other than 0 or 1 highlights the
     * third option.
     */
    private void selectReportType(int type) {
        reportType = type;
        if (type == 0) {
            tv_spam.setTextColor(Color.parseColor("#FFE131"));
            tv_inappropriate.setTextColor(Color.parseColor("#E2E2E2"));
            tv_tort.setTextColor(Color.parseColor("#E2E2E2"));
        } else if (type == 1) {
            tv_spam.setTextColor(Color.parseColor("#E2E2E2"));
            tv_inappropriate.setTextColor(Color.parseColor("#FFE131"));
            tv_tort.setTextColor(Color.parseColor("#E2E2E2"));
        } else {
            tv_spam.setTextColor(Color.parseColor("#E2E2E2"));
            tv_inappropriate.setTextColor(Color.parseColor("#E2E2E2"));
            tv_tort.setTextColor(Color.parseColor("#FFE131"));
        }
    }

    public void setReportedUserId(int reportedUserId) {
        this.reportedUserId = reportedUserId;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onReportSuccess() {
        itb.goBack();
        itb.hideLoading();
    }

    @Override
    public void returnLoad(boolean visible) {
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setPlusVisibility(View.VISIBLE);
        itb.setBackVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.fu_dingyue_fankuizhixun));
        itb.setPlusDrawable(getResources().getDrawable(R.drawable.bar_icon_done_n));
        itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty message sends nothing and shows no spinner.
                if (!TextUtils.isEmpty(at_report_msg_txt.getText().toString())) {
                    itb.showLoading("");
                    CloudDetailsModel.getInstance().reportUser(CloudUserReportFragment.this,
                            reportedUserId,
                            at_report_msg_txt.getText().toString(),
                            reportType);
                }
            }
        });
    }

    @Override
    protected void standardLoad() {
        tv_spam.setText(getString(R.string.report_type_spam));
        tv_inappropriate.setText(getString(R.string.report_type_inappropriate));
        tv_tort.setText(getString(R.string.report_type_tort));
        selectReportType(0);
        tv_spam.setBackground(createRoundedBackground());
        tv_inappropriate.setBackground(createRoundedBackground());
        tv_tort.setBackground(createRoundedBackground());
    }

    /**
     * Each option gets its own drawable instance, since one Drawable shared by several views would
     * share its state and bounds.
     */
    private GradientDrawable createRoundedBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#2C2B2E"));
        drawable.setCornerRadius(DensityUtil2.dp2pxFloat(getContext(), 5.0f));
        return drawable;
    }
}
