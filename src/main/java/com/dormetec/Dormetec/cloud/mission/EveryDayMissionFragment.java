/*
 * Displays daily mission progress: fixed reward labels are written in lazyLoad, and the mission
 * data is requested once a sticky IdHolder event supplies an id. CloudHttpModel reports back
 * through onMissionLoaded, which fills the progress view, the experience text and the colour of
 * each of the four mission status labels.
 */
package com.dormetec.Dormetec.cloud.mission;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.ids.IdHolder;
import com.dormetec.Dormetec.cloud.callback.EveryDayMissionCallback;
import com.dormetec.Dormetec.http.response.cloudV2.EveryDayMissionResponse;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.GradeProgressView;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_everyday_mission)
public class EveryDayMissionFragment extends BaseFragment implements EveryDayMissionCallback {
    @ViewInject(R.id.gradeProgress)
    GradeProgressView gradeProgress;

    @ViewInject(R.id.expText)
    TextView expText;

    @ViewInject(R.id.rewardLogin)
    TextView rewardLogin;
    @ViewInject(R.id.rewardDesign)
    TextView rewardDesign;
    @ViewInject(R.id.rewardShare)
    TextView rewardShare;
    @ViewInject(R.id.rewardComment)
    TextView rewardComment;
    @ViewInject(R.id.rewardBonus)
    TextView rewardBonus;
    @ViewInject(R.id.loginStatus)
    TextView loginStatus;
    @ViewInject(R.id.designStatus)
    TextView designStatus;
    @ViewInject(R.id.shareStatus)
    TextView shareStatus;
    @ViewInject(R.id.commentStatus)
    TextView commentStatus;

    /**
     * Each mission flag equal to 0 greys its label with #595A5D, and any other value turns it
     * white; for example, getMissionLogin() 0 and getMissionShare() 1 give a grey login label and
     * a white share label.
     */
    @Override
    public void onMissionLoaded(EveryDayMissionResponse result) {
        gradeProgress.setMissionResponse(result);
        // getDiffExp() fills the placeholder in the every_day_mission_exp string.
        expText.setText(String.format(getResources().getString(R.string.every_day_mission_exp),result.getDiffExp()));

        if(result.getMissionLogin() == 0){
            loginStatus.setTextColor(Color.parseColor("#595A5D"));
        }else{
            loginStatus.setTextColor(Color.WHITE);
        }
        if(result.getMissionDesign() == 0){
            designStatus.setTextColor(Color.parseColor("#595A5D"));
        }else{
            designStatus.setTextColor(Color.WHITE);
        }
        if(result.getMissionShare() == 0){
            shareStatus.setTextColor(Color.parseColor("#595A5D"));
        }else{
            shareStatus.setTextColor(Color.WHITE);
        }
        if(result.getMissionComment() == 0){
            commentStatus.setTextColor(Color.parseColor("#595A5D"));
        }else{
            commentStatus.setTextColor(Color.WHITE);
        }
    }

    @Override
    protected void standardLoad() {
        // When registration happens, EventBus delivers any sticky IdHolder already posted straight
        // away, which starts the mission load.
        EventBusUtils.registerIfNeeded(this);
    }

    @Override
    protected void returnLoad(boolean ref) {
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.every_day_mission));
        itb.setMenuVisibility(View.GONE);
    }

    @Override
    protected void lazyLoad() {
        // Reward amounts are fixed in code rather than taken from the server response.
        rewardLogin.setText("+10 "+getString(R.string.profile_exp));
        rewardDesign.setText("+15 "+getString(R.string.profile_exp));
        rewardShare.setText("+10 "+getString(R.string.profile_exp));
        rewardComment.setText("+6 "+getString(R.string.profile_exp));
        rewardBonus.setText("+"+getString(R.string.mission_reward_bonus)+" x10%");
    }


    @Override
    public void onDestroy() {
        // Unregisters before the base teardown so no further IdHolder events reach this fragment.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Subscribe(sticky = true)
    public void onMessage(IdHolder idHolder) {
        CloudHttpModel.getInstance().loadEveryDayMission(this,idHolder.getId());
    }
}
