/*
 * Routes a chosen pixel design into the fill game. startFillGame checks the design's type, lets
 * the user pick a frame for animations or waits briefly for pictures, then openDrawFragment either
 * shows the one-time guide or builds a FillGameDrawInfo and pushes the design fragment. The guide
 * flag in preferences is shared by getStartFragment and openDrawFragment, so whichever runs first
 * uses up the guide. Finished designs are tracked by MD5 in a local database table, which
 * isGameFinished reads and saveFinishedGame writes. Two network calls, one for the category list
 * and one for reporting a finished game, return Observables that deliver on the Android main
 * thread.
 */
package com.dormetec.Dormetec.view.fragment.fillGame.model;

import com.dormetec.Dormetec.utils.DbUtils;
import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;

import androidx.fragment.app.Fragment;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.design.FinishGameBean;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.request.cloudV2.GetCategoryRequestV2;
import com.dormetec.Dormetec.http.request.fillGame.FillGameFinishRequest;
import com.dormetec.Dormetec.http.response.cloudV2.CloudListResponseV2;
import com.dormetec.Dormetec.http.response.fillgame.FinishGameResponse;
import com.dormetec.Dormetec.view.activity.BaseActivity;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.custom.Pixel.SelectPixelDialog;
import com.dormetec.Dormetec.view.fragment.fillGame.FillGameGuideFragment;
import com.dormetec.Dormetec.view.fragment.fillGame.FillGameStartFragment;
import com.dormetec.Dormetec.view.fragment.fillGameDesign.FillGameDesignFragment;

import com.dormetec.Dormetec.utils.pixel.ColorUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class FillGameModel {

    /**
     * Creates the fragment through the host and gives it the design and the draw info before
     * returning it, so it is fully set up before anything adds it.
     */
    public FillGameDesignFragment createDesignFragment(FragmentHost fragmentHost,
                                                       PixelBean bean, FillGameDrawInfo info) {
        FillGameDesignFragment fragment = BaseFragment.newInstance(fragmentHost,
                FillGameDesignFragment.class);
        fragment.setPixelBean(bean);
        fragment.setDrawInfo(info);
        return fragment;
    }

    public Fragment getStartFragment(FragmentHost fragmentHost) {
        // The flag is read and then set, so only the first call made while it is unset shows the
        // guide; later calls go straight to the start screen.
        boolean isForbid = PreferenceUtil.hasShownFillGameGuide();
        if (!isForbid) {
            PreferenceUtil.setFillGameGuideShown();
            return BaseFragment.newInstance(fragmentHost, FillGameGuideFragment.class);
        } else {
            return BaseFragment.newInstance(fragmentHost, FillGameStartFragment.class);
        }
    }

    public Observable fetchCategoryList(GetCategoryRequestV2 req) {
        // Posts the category request; the response passes unchanged through the map and is
        // delivered on the Android main thread, so subscribers may update views.
        return BaseParams.postRx("GetCategoryFileListV2", req, CloudListResponseV2.class)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<CloudListResponseV2, CloudListResponseV2>() {
                    @Override
                    public CloudListResponseV2 apply(CloudListResponseV2 listResponseV2) {
                        return listResponseV2;
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }


    /**
     * Static entry that the callbacks in startFillGame use to reach the private openDrawFragment
     * on a given model.
     */
    static void launchDrawFragment(FillGameModel model, FragmentHost fragmentHost, PixelBean bean) {
        model.openDrawFragment(fragmentHost, bean);
    }

    private void openDrawFragment(FragmentHost fragmentHost, PixelBean bean) {
        boolean isForbid = PreferenceUtil.hasShownFillGameGuide();
        // On first use the guide fragment receives the design instead of the design fragment, and
        // the flag is set so the next call skips this branch.
        if (!isForbid) {
            PreferenceUtil.setFillGameGuideShown();
            FillGameGuideFragment guideFragment = BaseFragment.newInstance(fragmentHost, FillGameGuideFragment.class);
            guideFragment.setPixelBean(bean);
            fragmentHost.addFragment(guideFragment);
            return;
        }

        FillGameDrawInfo info = new FillGameDrawInfo();
        // Completion is looked up by the design's MD5, so a design that was finished before is
        // flagged.
        info.isFinish = isGameFinished(bean.getMD5());
        info.taskMode = false;
        // Score defaults to 5 and is chosen from the colour count: 30 or more gives 15, 15 to 29
        // gives 10, exactly 1 gives 1, exactly 2 gives 2, and 3 to 14 keeps 5; for example, 20
        // colours score 10.
        info.score = 5;
        int colorNumber = ColorUtils.countColors(bean.getData(), 30, 1);
        if (colorNumber >= 30) {
            info.score = 15;
        } else if (colorNumber >= 15) {
            info.score = 10;
        } else if (colorNumber == 1) {
            info.score = 1;
        } else if (colorNumber == 2) {
            info.score = 2;
        }
        FillGameDesignFragment p1fragment = createDesignFragment(fragmentHost, bean, info);
        fragmentHost.addFragment(p1fragment);
    }

    /**
     * Scans every stored FinishGameBean for a matching MD5. A null or empty list, or any exception
     * during the read, yields false, so a database failure looks the same as an unfinished game.
     */
    public boolean isGameFinished(String md5) {
        try {
            List<FinishGameBean> finishBeans = DbUtils.findAll2("dibot_db", 45, FinishGameBean.class);
            if (finishBeans != null && finishBeans.size() != 0) {
                for (FinishGameBean finishBean : finishBeans) {
                    String finishMd5 = finishBean.getMd5();
                    if (md5.equals(finishMd5)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {}
        return false;
    }

    public void startFillGame(FragmentHost fragmentHost, PixelBean bean) {
        // Planet designs are rejected outright, and any design that is neither wholly animation
        // nor wholly picture gets the same mismatch toast.
        if (bean.isAllPlanetType()) {
            ToastUtil.showToast(ResourceUtils.getStringRes(R.string.game_not_match_design));
            return;
        }
        if (!bean.isAllAniType() && !bean.isAllPicType()) {
            ToastUtil.showToast(ResourceUtils.getStringRes(R.string.game_not_match_design));
            return;
        }
        // An animation needs one frame chosen first; the dialog callback launches the draw screen
        // with the picked frame, not the original bean. fragmentHost must be a BaseActivity for
        // this cast.
        if (bean.isAllAniType()) {
            SelectPixelDialog.showDialog((BaseActivity) fragmentHost, bean, new SelectPixelDialog.ISelectCallBack() {
                @Override
                public void selectCallBack(PixelBean pixelBean) {
                    launchDrawFragment(FillGameModel.this, fragmentHost, pixelBean);
                }
            });
            return;
        }
        // Pictures launch after a 200 ms timer, observed on the main thread where fragments are
        // added.
        Observable.timer(200L, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long param) {
                        launchDrawFragment(FillGameModel.this, fragmentHost, bean);
                    }
                });
    }

    /**
     * Stores the MD5 only when it is not yet recorded, so repeated calls add no duplicate row;
     * failures are swallowed and the caller gets no signal.
     */
    public void saveFinishedGame(String md5) {
        try {
            boolean isFinished = isGameFinished(md5);
            if (!isFinished) {
                FinishGameBean finishBean = new FinishGameBean();
                finishBean.setMd5(md5);
                DbUtils.saveRecord("dibot_db", 45, finishBean);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reports the gallery id and score of the finished game; the response is observed on the main
     * thread.
     */
    public Observable submitFinishGame(int galleryId, int score) {
        FillGameFinishRequest request = new FillGameFinishRequest();
        request.setGalleryId(galleryId);
        request.setFillGameScore(score);
        return BaseParams.postRx("FillGame/FinishGameV2", request, FinishGameResponse.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }
}
