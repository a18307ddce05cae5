/*
 * Collects a written reason and a radio choice, and on the title-bar checkmark sends either a
 * gallery report or a comment report. The caller picks the target: calling setReportEnum with
 * setCommentId gives a comment report. Leaving reportEnum at DEFAULT reports the gallery id that
 * standardLoad takes from a sticky SizeBox. Nothing is sent while the reason text is empty.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.comment;

import androidx.appcompat.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.cloud.SizeBox;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_cloud_report)
public class CloudReportFragment extends BaseFragment {

    /**
     * 0 for the first radio choice and 1 for the second; it stays 0 until a choice changes it.
     */
    private int reportType;
    /**
     * DEFAULT selects reportGallery. Any other value selects reportComment and is sent as its
     * ordinal.
     */
    private CloudReportEnum reportEnum = CloudReportEnum.DEFAULT;
    private int reportedId;
    private int commentId;

    @ViewInject(R.id.edit_big)
    AppCompatEditText contentEdit;

    @Event(value = {R.id.report_group, R.id.report1}, type = RadioGroup.OnCheckedChangeListener.class)
    private void onCheckedChanged(RadioGroup group, int checkedId){
        // Checked ids other than the two handled leave reportType unchanged.
        switch (checkedId) {
            case R.id.report1: {
                reportType = 0;
                break;
            }
            case R.id.report2: {
                reportType = 1;
                break;
            }
        }
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public void setReportEnum(CloudReportEnum reportEnum) {
        this.reportEnum = reportEnum;
    }

    @Override
    protected void lazyLoad() {

    }

    @Subscribe
    public void onMessage(SizeBox sizeBox) {

    }

    @Override
    public void onDestroy() {
        // Unregisters and hides the keyboard from the reason field as the screen goes away.
        EventBusUtils.unregister(this);
        WindowUtil.hideSoftInput(contentEdit, getContext());
        super.onDestroy();
    }

    @Override
    protected void returnLoad(boolean isReturn) {
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setBackVisibility(View.VISIBLE);
        itb.setPlusVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.cloud_report_commit));
        itb.setPlusDrawable(getResources().getDrawable(R.mipmap.ic_public_checkmark_normal));
        itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(contentEdit.getText().toString())) {
                    // A fragment opened without setReportEnum reports the gallery in reportedId,
                    // which stays 0 if no SizeBox was waiting.
                    if (reportEnum == CloudReportEnum.DEFAULT) {
                        CloudHttpModel.getInstance().reportGallery(reportedId, contentEdit.getText().toString(), reportType);
                    } else {
                        CloudHttpModel.getInstance().reportComment(commentId, reportEnum.ordinal(),contentEdit.getText().toString(), reportType);
                    }
                }
            }
        });
    }

    @Override
    protected void standardLoad() {
        EventBusUtils.registerIfNeeded(this);
        // Reads the sticky SizeBox posted before this fragment was opened, then removes it so a
        // later report fragment does not reuse the old id.
        SizeBox sizeBox = EventBusUtils.getStickyEvent(SizeBox.class);
        if (sizeBox != null) {
            reportedId = sizeBox.getSize();
            EventBusUtils.removeStickyEventOfClass(SizeBox.class);
        }
    }
}
