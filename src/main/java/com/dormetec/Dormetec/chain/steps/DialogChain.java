/*
 * Links the first chain for an activity in order: notice, then guide, then DialogInfoHandler,
 * which fetches server data and runs a second chain. Each step passes the activity along with
 * handle.
 */
package com.dormetec.Dormetec.chain.steps;

import com.dormetec.Dormetec.chain.ChainHandler;
import com.dormetec.Dormetec.view.activity.BaseActivity;

public class DialogChain {
    public void start(BaseActivity activity) {
        NoticeHandler noticeHandler = new NoticeHandler();
        GuideHandler guideHandler = new GuideHandler();
        DialogInfoHandler dialogInfoHandler = new DialogInfoHandler();

        ChainHandler[] handlerList = {noticeHandler, guideHandler, dialogInfoHandler};

        // link each handler to the one after it
        for (int i = 1; i < handlerList.length; i++) {
            handlerList[i - 1].setNext(handlerList[i]);
        }
        handlerList[0].process(activity);
    }
}
