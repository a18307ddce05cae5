/*
 * Shows medals reported in the dialog info response through MedalDialog, then resumes the chain
 * from that dialog's callback. The response's medal beans are a different type from the ones
 * MedalDialog takes, so each is first copied field by field into a
 * MedalListResponse.MedalListBean. A null or empty list skips straight to the next handler.
 */
package com.dormetec.Dormetec.chain.steps;

import android.annotation.SuppressLint;

import com.dormetec.Dormetec.http.response.cloudV2.MedalListResponse;
import com.dormetec.Dormetec.http.response.user.DialogGetInfoResponse;
import com.dormetec.Dormetec.chain.ChainCallback;
import com.dormetec.Dormetec.chain.ChainHandler;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.view.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MedalHandler extends ChainHandler {
    @SuppressLint("CheckResult")
    @Override
    public void process(Object obj) {
        LogUtils.logDebug(tag, "勋章事件链");
        DialogGetInfoResponse dialogGetInfoResponse = (DialogGetInfoResponse) obj;
        if(dialogGetInfoResponse.getMedalList()!=null && dialogGetInfoResponse.getMedalList().size()>0){
           // The copies keep the response order. All eleven fields are carried over by hand, so a
           // field added to either bean type must also be copied here.
           List<MedalListResponse.MedalListBean>  medalListBeans= new ArrayList<>();
           for(DialogGetInfoResponse.MedalListBean medalListBean : dialogGetInfoResponse.getMedalList()){
               MedalListResponse.MedalListBean medalBean= new MedalListResponse.MedalListBean();
               medalBean.setMedalId(medalListBean.getMedalId());
               medalBean.setName(medalListBean.getName());
               medalBean.setSubTitle(medalListBean.getSubTitle());
               medalBean.setExplain(medalListBean.getExplain());
               medalBean.setIsValid(medalListBean.getIsValid());
               medalBean.setValidTime(medalListBean.getValidTime());
               medalBean.setStarTime(medalListBean.getStarTime());
               medalBean.setEndTime(medalListBean.getEndTime());
               medalBean.setActionType(medalListBean.getActionType());
               medalBean.setInValidImageId(medalListBean.getInValidImageId());
               medalBean.setValidImageId(medalListBean.getValidImageId());
               medalListBeans.add(medalBean);
           }
            BaseActivity activity=dialogGetInfoResponse.activity;
            // The callback is set on the dialog object that showMedalDialog returns. The chain
            // continues only when that dialog invokes it.
            com.dormetec.Dormetec.medal.ui.MedalDialog.showMedalDialog(activity,activity,medalListBeans,true)
                    .callback = new ChainCallback() {
                        @Override
                        public void onDone() {
                            handle(obj);
                        }
                    };
        }else{
            handle(obj);
        }
    }
}
