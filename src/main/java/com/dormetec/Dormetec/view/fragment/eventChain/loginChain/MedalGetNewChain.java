/*
 * Shows a dialog of newly earned medals and continues the chain only after that dialog is closed.
 * Unlike the login steps, the chain object here is a DialogGetInfoResponse, whose activity field
 * hosts the dialog. Each medal entry from that response is copied field by field into the bean
 * type the medal dialog takes. A null or empty medal list skips the dialog and continues at once.
 */
package com.dormetec.Dormetec.view.fragment.eventChain.loginChain;

import com.dormetec.Dormetec.utils.LogUtils;

import com.dormetec.Dormetec.http.response.cloudV2.MedalListResponse;
import com.dormetec.Dormetec.http.response.user.DialogGetInfoResponse;
import com.dormetec.Dormetec.view.fragment.eventChain.EventChainHandle;
import com.dormetec.Dormetec.view.fragment.eventChain.IEventClose;
import com.dormetec.Dormetec.view.fragment.medal.MedalDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class MedalGetNewChain extends EventChainHandle {
    @Override
    public void handle(Object data) {
        LogUtils.logDebug(chainName, "勋章事件链");
        // Throws ClassCastException if this step is placed in a chain that passes anything other
        // than a DialogGetInfoResponse.
        DialogGetInfoResponse dialogGetInfoResponse = (DialogGetInfoResponse) data;

        //弹框勋章
        if (dialogGetInfoResponse.getMedalList() != null && dialogGetInfoResponse.getMedalList().size() > 0) {
            List<MedalListResponse.MedalListBean> medalList = new ArrayList<>();
            // One bean is created per response entry, in the same order, so three entries give a
            // three-medal dialog.
            for (DialogGetInfoResponse.MedalListBean medalListDTO : dialogGetInfoResponse.getMedalList()) {
                MedalListResponse.MedalListBean medalListResponse = new MedalListResponse.MedalListBean();
                medalListResponse.setMedalId(medalListDTO.getMedalId());
                medalListResponse.setName(medalListDTO.getName());
                medalListResponse.setSubTitle(medalListDTO.getSubTitle());
                medalListResponse.setExplain(medalListDTO.getExplain());
                medalListResponse.setIsValid(medalListDTO.getIsValid());
                medalListResponse.setValidTime(medalListDTO.getValidTime());
                medalListResponse.setStarTime(medalListDTO.getStarTime());
                medalListResponse.setEndTime(medalListDTO.getEndTime());
                medalListResponse.setActionType(medalListDTO.getActionType());
                medalListResponse.setInValidImageId(medalListDTO.getInValidImageId());
                medalListResponse.setValidImageId(medalListDTO.getValidImageId());
                medalList.add(medalListResponse);
            }
            if (medalList.size() == 0) {
                passToNext(data);
                return;
            }
            // The response's activity is passed as both of the first two arguments.
            MedalDialogFragment dialogFragment = MedalDialogFragment.create(dialogGetInfoResponse.activity, dialogGetInfoResponse.activity, medalList, true);
            // Assigning closeListener defers passToNext until the dialog closes, so the following
            // steps wait for the user.
            dialogFragment.closeListener = new IEventClose() {
                @Override
                public void onClose() {
                    passToNext(data);
                }
            };
        } else {
            passToNext(data);
        }


    }
}
