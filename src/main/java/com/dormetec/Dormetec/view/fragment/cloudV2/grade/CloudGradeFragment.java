/*
 * Shows the daily experience tasks for the grade screen. When the page loads, fixed reward amounts
 * are written into the labels and the current user's mission status is requested. The response
 * comes back to showDailyMissions, which feeds the progress view, fills the update tip and colors
 * each task title by whether that mission is done. returnLoad sets up the shared title bar and
 * sends its close button back through the activity or the fragment stack.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.grade;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.cloudV2.EveryDayMissionResponse;
import com.dormetec.Dormetec.view.activity.BaseImportActivity;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.iview.ICloudGradeView;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.utils.FragmentUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_cloud_experience)
public class CloudGradeFragment extends BaseFragment implements ICloudGradeView {

    @ViewInject(R.id.tv_login_experience)
    TextView tv_login_experience;
    @ViewInject(R.id.tv_make_experience)
    TextView tv_make_experience;
    @ViewInject(R.id.tv_share_experience)
    TextView tv_share_experience;
    @ViewInject(R.id.tv_comment_experience)
    TextView tv_comment_experience;
    @ViewInject(R.id.tv_fans_experience)
    TextView tv_fans_experience;
    @ViewInject(R.id.tv_update_txt)
    TextView tv_update_txt;
    @ViewInject(R.id.gv_progress)
    GradeProgressView gv_progress;
    @ViewInject(R.id.tv_fans_task_title)
    TextView tv_fans_task_title;
    @ViewInject(R.id.tv_comment_task_title)
    TextView tv_comment_task_title;
    @ViewInject(R.id.tv_share_task_title)
    TextView tv_share_task_title;
    @ViewInject(R.id.tv_make_task_title)
    TextView tv_make_task_title;
    @ViewInject(R.id.tv_login_task_title)
    TextView tv_login_task_title;

    @Override
    protected void lazyLoad() {
        // The reward amounts are fixed in code rather than taken from the response; only the unit
        // text comes from resources.
        tv_login_experience.setText("+10 " + getString(R.string.grade_exp));
        tv_make_experience.setText("+15 " + getString(R.string.grade_exp));
        tv_share_experience.setText("+10 " + getString(R.string.grade_exp));
        tv_comment_experience.setText("+6 " + getString(R.string.grade_exp));
        tv_fans_experience.setText("+" + getString(R.string12.cloud_grade_fragment_text) + " x10%");
        // showDailyMissions is passed as the callback, so the labels above are already set before
        // any response arrives. The user id is read from the application-wide user info, which
        // must be present by this point.
        CloudHttpModel.getInstance().loadEveryDayMission(this::showDailyMissions, GlobalApplication.getInstance().getUserInfo().getUserId());
    }


    @Override
    protected void standardLoad() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void returnLoad(boolean b) {
        // Each return to this page resets the shared title bar: it is shown with this page's
        // title, the plus button is hidden, and the close action is replaced.
        this.itb.setTitleBarVisibility(View.VISIBLE);
        this.itb.setTitle(this.getString(R.string.grade_title));
        this.itb.setPlusVisibility(View.GONE);
        this.itb.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inside a BaseImportActivity the activity handles back itself; anywhere else the
                // fragment helper pops the page.
                if (CloudGradeFragment.this.getActivity() instanceof BaseImportActivity) {
                    ((BaseImportActivity) CloudGradeFragment.this.getActivity()).onBackPressed();
                } else {
                    FragmentUtils.onBackPressed();
                }
            }
        });
    }

    @Override
    public void showDailyMissions(EveryDayMissionResponse response) {
        // A mission flag of 0 gives the darker title color and any other value gives white. For
        // example, missionLogin 1 with missionShare 0 leaves the login title white and the share
        // title dark.
        gv_progress.setMissionResponse(response);
        // The tip resource is a format pattern with one placeholder, which is filled with
        // getDiffExp from the response.
        tv_update_txt.setText(String.format(getResources().getString(R.string.user_grade_tips_text), response.getDiffExp()));
        if (response.getMissionLogin() == 0) {
            this.tv_login_task_title.setTextColor(Color.parseColor("#595A5D"));
        } else {
            this.tv_login_task_title.setTextColor(Color.parseColor("#FFFFFF"));
        }

        if (response.getMissionDesign() == 0) {
            this.tv_make_task_title.setTextColor(Color.parseColor("#595A5D"));
        } else {
            this.tv_make_task_title.setTextColor(Color.parseColor("#FFFFFF"));
        }
        if (response.getMissionShare() == 0) {
            this.tv_share_task_title.setTextColor(Color.parseColor("#595A5D"));
        } else {
            this.tv_share_task_title.setTextColor(Color.parseColor("#FFFFFF"));
        }
        if (response.getMissionComment() == 0) {
            this.tv_comment_task_title.setTextColor(Color.parseColor("#595A5D"));
        } else {
            this.tv_comment_task_title.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }
}
