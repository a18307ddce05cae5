/*
 * Collects a report: the user picks one of three categories, types a message and sends it with the
 * title-bar plus button. How it is sent depends on reportEnum. DEFAULT reports the id taken from a
 * sticky ReportIdEvent, MESSAGEGROUP reports the request set through setMessageGroupRequest, and
 * any other kind reports targetId together with the enum ordinal. Both outcomes pass through the
 * shared consumers, which hide the loading indicator; only success calls IReportCallback.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.report;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.WindowUtil;

import com.dormetec.Dormetec.event.ReportIdEvent;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.request.message.MessageGroupReportRequest;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.functions.Consumer;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_cloud_report_layout)
public class CloudReportFragment extends BaseFragment {

    private CloudReportEnum reportEnum = CloudReportEnum.DEFAULT;
    private int reportId;
    /**
     * Category index 0, 1 or 2 from the three labels, sent with every report; standardLoad starts
     * it at 0 through selectTab.
     */
    private int reportType;
    private int targetId;
    @ViewInject(R.id.tv_banner1_text)
    TextView tv_spam;
    @ViewInject(R.id.tv_banner2_text)
    TextView tv_inappropriate;
    @ViewInject(R.id.tv_banner3_text)
    TextView tv_tort;
    @ViewInject(R.id.at_report_msg_txt)
    AppCompatEditText at_report_msg_txt;
    private MessageGroupReportRequest messageGroupRequest;
    private IReportCallback callback;

    /**
     * The Consumer is raw, so accept casts the emitted value before passing it to the typed
     * handler.
     */
    private Consumer successObserver = new Consumer() {
        public void onSuccess(BaseResponseJson baseResponseJson) {
            itb.hideLoading();
            FragmentUtils.setBackEnabled(false);
            if (callback != null) {
                callback.onResult(true);
            }
        }

        @Override
        public void accept(Object o) {
            onSuccess((BaseResponseJson) o);
        }
    };
    /**
     * A failure only hides the loading indicator; the screen stays open and the callback is not
     * told.
     */
    private Consumer errorObserver = new Consumer() {
        public void onError(Throwable throwable) {
            itb.hideLoading();
        }

        @Override
        public void accept(Object o) {
            onError((Throwable) o);
        }
    };


    /**
     * Builds a new drawable on every call, so each label gets its own instance instead of sharing
     * one.
     */
    private GradientDrawable createCornerBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#2C2B2E"));
        drawable.setCornerRadius(DensityUtil2.dp2px(getContext(), 5));
        return drawable;
    }

    @Subscribe
    public void onMessage(ReportIdEvent event) {

    }

    private void selectTab(int type) {
        reportType = type;
        // Types 0 and 1 pick the first two labels, and any other value picks the third. The
        // selected label gets the highlight color and the other two share the plain one.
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

    @Event({R.id.tv_banner1_text, R.id.tv_banner2_text, R.id.tv_banner3_text, R.id.iconbm_viv})
    private void mOnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_banner1_text:
                selectTab(0);
                break;
            case R.id.tv_banner2_text:
                selectTab(1);
                break;
            case R.id.tv_banner3_text:
                selectTab(2);
                break;
            case R.id.iconbm_viv:

                CommonUtil.showKeyboard(at_report_msg_txt);
                break;
            default:
                break;
        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void standardLoad() {
        EventBusUtils.registerIfNeeded(this);
        // The id is taken from the sticky event, which is then removed so a later report screen
        // cannot pick up the same id. With no event, reportId stays 0.
        ReportIdEvent reportIdEvent = EventBusUtils.getStickyEvent(ReportIdEvent.class);
        if (reportIdEvent != null) {
            reportId = reportIdEvent.getId();
            EventBusUtils.removeStickyEventOfClass(ReportIdEvent.class);
        }
        selectTab(0);
        tv_spam.setBackground(createCornerBackground());
        tv_inappropriate.setBackground(createCornerBackground());
        tv_tort.setBackground(createCornerBackground());
    }

    public void setTargetId(int userId) {
        targetId = userId;
    }

    /**
     * Also switches the kind to MESSAGEGROUP, so a later setReportEnum call overrides this
     * routing.
     */
    public void setMessageGroupRequest(MessageGroupReportRequest request) {
        this.messageGroupRequest = request;
        reportEnum = CloudReportEnum.MESSAGEGROUP;
    }

    public void setCallback(IReportCallback callback) {
        this.callback = callback;
    }

    @Override
    public void returnLoad(boolean b) {
        if (itb == null) {
            return;
        }
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setBottomBarVisibility(View.GONE);
        itb.setPlusVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.cloud_sringgson8));
        itb.setPlusDrawable(getResources().getDrawable(R.drawable.cloud_icon_send));

        itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty message sends nothing and gives no feedback.
                if (!TextUtils.isEmpty(at_report_msg_txt.getText().toString())) {
                    itb.showLoading("");
                    if (reportEnum == CloudReportEnum.DEFAULT) {
                        CloudHttpModel.getInstance().report(reportId, at_report_msg_txt.getText().toString(), reportType).subscribe(successObserver, errorObserver);
                    } else if (reportEnum == CloudReportEnum.MESSAGEGROUP) {
                        CloudHttpModel.getInstance().reportMessageGroup(messageGroupRequest, at_report_msg_txt.getText().toString(), reportType).subscribe(successObserver, errorObserver);
                    } else {
                        // For example, setReportEnum(FORUM) with setTargetId(42) sends
                        // reportContent(42, 1, message, reportType).
                        CloudHttpModel.getInstance().reportContent(targetId, reportEnum.ordinal(), at_report_msg_txt.getText().toString(), reportType).subscribe(successObserver, errorObserver);
                    }
                }
            }
        });
    }

    public void setReportEnum(CloudReportEnum enum1) {
        this.reportEnum = enum1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration happened in standardLoad; unregistering and hiding the keyboard run here
        // only when itb is set.
        if (itb != null) {
            EventBusUtils.unregister(this);
            WindowUtil.hideSoftInput(at_report_msg_txt, getContext());
        }
    }

    public interface IReportCallback {
        void onResult(boolean result);
    }
}
