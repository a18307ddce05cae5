/*
 * Keeps an editable sand animation as an ordered list of steps in a SandJson, with the current
 * step position held in the SandModel singleton. initSandJson or setSandJsonWithPixelBean must run
 * first, because every other method reads mSandJson. Adding a step inserts it at the current
 * position, capped at the list size, and then moves the position past it. Point and area calls
 * write into the step just before the position, updating both its position list and its preview
 * bytes. Stepping back or forward moves the position and returns the preview of the step before
 * it.
 */
package com.dormetec.Dormetec.view.fragment.designNew.model;

import android.annotation.SuppressLint;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.design.multiInfo;
import com.dormetec.Dormetec.event.design.IntHolder;
import com.dormetec.Dormetec.enums.DrawModeEnum;
import com.dormetec.Dormetec.http.SandJson;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.pixel.ColorUtils;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DesignSandModel {
    private String TAG = DesignSandModel.class.getSimpleName();
    private SandJson mSandJson;
    //每一个小灯板宽度
    private int mOneScreenPixelWidth;
    //每一帧的长度
    private int mOnePicLen;


    /**
     * 初始化json基础信息
     *
     * @param rowCnt  灯板的行数
     * @param colCnt  灯板的列数
     * @param dotsize 单个灯板的像素尺寸
     */
    public void initSandJson(int rowCnt, int colCnt, int dotsize) {
        mSandJson = SandModel.getInstance().initSand();
        mSandJson.setStepList(new ArrayList<>());
        // A single panel, with both counts at most 1, is marked as not multi; any layout wider or
        // taller than one panel is marked multi.
        if(rowCnt<=1&& colCnt<=1){
            mSandJson.setIsMulti(0);
        }else{
            mSandJson.setIsMulti(1);
        }
        mSandJson.setRowCnt(colCnt);
        mSandJson.setColumnCnt(rowCnt);
        mOneScreenPixelWidth = dotsize;
        // Byte length of one full frame at 3 bytes per pixel; for example 2 by 2 panels of 16 dots
        // give 2*2*16*16*3 = 3072 bytes.
        mOnePicLen = colCnt * rowCnt * dotsize * dotsize * 3;
    }

    /**
     * 添加沙子背景
     *
     * @return
     */
    public int addSandBackground(int color, DrawModeEnum drawModeEnum) {
        SandJson.StepListBean stepList = new SandJson.StepListBean();
        stepList.FunSetBackgroundColorInt(color);


        // The shared position can be past the end, so it is capped at the list size; with 5 steps
        // and position 7 the new step goes in at index 5.
        int nowIndex = SandModel.getInstance().getNowIndex();
        if (nowIndex > mSandJson.getStepList().size()) {
            nowIndex = mSandJson.getStepList().size();
        }
        // In DrawSand mode clearStepEndList is skipped and the step is placed without clearing
        // anything at that index first.
        if (drawModeEnum!= DrawModeEnum.DrawSand) {
            //移除这一步的所有数据，避免混乱
            mSandJson.clearStepEndList(nowIndex);
        }
        mSandJson.funSetStep(nowIndex, stepList);
        nowIndex = nowIndex + 1;
        setNowIndex(nowIndex);
        // Besides recording the step, the drawing canvas is filled with the same color through
        // DesignModel.
        DesignModel.fillColor(color, false);
        // Returns the new position, which is one past the inserted step.
        return nowIndex;
    }

    /**
     * Drops all existing steps and starts over with one step holding the given picture, so the
     * position becomes 1 and later steps follow it.
     */
    public void addSandFirstPic(byte[] data){
        mSandJson.setStepList(new ArrayList<>());
        SandJson.StepListBean stepList = new SandJson.StepListBean();
        stepList.funSetFirstPic(data);
        mSandJson.funSetStep(0, stepList);
        setNowIndex(1);

    }



    /**
     * 当前步数
     *
     * @return
     */
    public int getNowIndex() {
        return SandModel.getInstance().getNowIndex();
    }

    /**
     * 预览图 后退
     *
     * @param nowIndex
     * @return
     */
    @SuppressLint("CheckResult")
    public synchronized byte[] handleLeft(int nowIndex) {
        LogUtils.logDebug(TAG, "handleLeft");
        // The parameter is a count of steps to go back, taken from the shared position and floored
        // at 0; for example position 5 back 2 gives position 3 and the preview of step index 2.
        int nextIndex = SandModel.getInstance().getNowIndex() - nowIndex;
        if (nextIndex < 0) {
            nextIndex = 0;
        }
        setNowIndex(nextIndex);
        int finalNextIndex = nextIndex;
        return mSandJson.funGetPreViewData(finalNextIndex - 1);

    }

    /**
     * 预览图 快进
     *
     * @param stepSize
     * @return
     */
    @SuppressLint("CheckResult")
    public synchronized byte[] handleRight(int stepSize) {
        LogUtils.logDebug(TAG, "handleRight");
        int nextIndex = getNowIndex() + stepSize;
        // Capped at the list size; with 4 steps, position 3 and a stride of 5 the position becomes
        // 4 and step index 3's preview is returned.
        if (nextIndex > mSandJson.getStepList().size()) {
            nextIndex = mSandJson.getStepList().size();
        }

        setNowIndex(nextIndex);
        return mSandJson.funGetPreViewData(nextIndex - 1);
    }

    /**
     * sand播放地画面速度
     *
     * @return
     */
    public int getSandSpeed() {
        return mSandJson.getSpeed();
    }

    public void setSandSpeed(int progress) {
        // Written to both the JSON and SandModel so the saved speed and the playback speed agree.
        mSandJson.setSpeed(progress);
        SandModel.getInstance().setSandSpeed(progress);
    }

    public int getSandStepSize() {
        return mSandJson.getStepList().size();
    }


    public SandJson getSandJson() {
        return mSandJson;
    }

    /**
     * 播放
     *
     * @param bean
     */
    @SuppressLint("CheckResult")
    public boolean playSand(PixelBean bean, FragmentHost callback) {

        // Acts as a toggle: a call while playback is running pauses it and returns false.
        if (SandModel.getInstance().isSandPlay()) {
            SandModel.getInstance().pauseSand();
            return false;
        }
        if (mSandJson.getStepList() == null || mSandJson.getStepList().size() == 0) {
            ToastUtil.showToastText(ResourceUtils.getStringRes(R.string.share_set_sand));
            return false;
        }
        LogUtils.logDebug(TAG, "start ");

        // The result of playToDevice is subscribed without handlers; true only means playback was
        // started.
        bean.playToDevice().subscribe();
        return true;


    }
    public void pauseSand(){
        SandModel.getInstance().pauseSand();
    }


    /**
     * Inserts like addSandBackground, but the step carries a draw color and an empty position list
     * for later addOnePoint or addAreaFill calls, and the canvas is left alone.
     */
    public void addNewStep(int color, DrawModeEnum drawModeEnum) {
        SandJson.StepListBean stepList = new SandJson.StepListBean();
        stepList.funSetColorInt(color);
        stepList.setPosList(new ArrayList<>());
        int nowIndex = SandModel.getInstance().getNowIndex();
        if (nowIndex > mSandJson.getStepList().size()) {
            nowIndex = mSandJson.getStepList().size();
        }
        if (drawModeEnum != DrawModeEnum.DrawSand) {
            //移除这一步的所有数据，避免混乱
            mSandJson.clearStepEndList(nowIndex);
        }
        mSandJson.funSetStep(nowIndex, stepList);
        nowIndex = nowIndex + 1;
        setNowIndex(nowIndex);


    }

    public void addOnePoint(int finalIndex, int finalIndex1, int nowColor) {
        int nowIndex = SandModel.getInstance().getNowIndex();
        // Points go into the step just before the position, which is the one most recently
        // inserted; when there is no such step the call does nothing.
        nowIndex = nowIndex - 1;
        if (nowIndex < 0 || nowIndex >= mSandJson.getStepList().size()) {
            return;
        }
        mSandJson.getStepList().get(nowIndex).addDevAndPos(finalIndex, finalIndex1);
        // The same pixel is painted into the step's preview bytes so its preview matches the
        // recorded positions.
        ColorUtils.setPixel(mSandJson.getStepList().get(nowIndex).getPreViewData(), nowColor, finalIndex, finalIndex1);
    }

    public void addAreaFill(List<multiInfo> lstMultiParam, int nowColor) {
        int nowIndex = SandModel.getInstance().getNowIndex();
        nowIndex = nowIndex - 1;
        if (nowIndex < 0 || nowIndex >= mSandJson.getStepList().size()) {
            return;
        }
        SandJson.StepListBean stepListBean =mSandJson.getStepList().get(nowIndex);
        // An area fill sets both the background and the draw color of the step to the fill color.
        stepListBean.FunSetBackgroundColorInt(nowColor);
        stepListBean.funSetColorInt(nowColor);
        byte[] preViewData =mSandJson.getStepList().get(nowIndex).getPreViewData();
        for (multiInfo item : lstMultiParam) {
            // Null entries in the list are skipped rather than failing the whole fill.
            if(item==null){
                continue;
            }
            stepListBean.addDevAndPos(item.dev, item.pos);
            ColorUtils.setPixel(preViewData, nowColor, item.dev, item.pos);
        }
        // The step is flagged as an area fill only after all its positions have been added.
        stepListBean.setAreaFill(true);


    }

    /**
     * Every position change in this class goes through here, so SandModel and the IntHolder event
     * subscribers see the same value.
     */
    private void setNowIndex(int nextIndex) {
        SandModel.getInstance().setNowIndex(nextIndex);
        EventBusUtils.post(new IntHolder(nextIndex));
    }


    /**
     * 如果当前步数不是最后一步，先初始化一下所有步数的json
     */
    @SuppressLint("CheckResult")
    public void tryInitEvenyStep(DrawModeEnum drawModeEnum) {
        // Only DrawSand mode, and only when the position is before the last step, triggers the
        // rebuild.
        if (drawModeEnum !=DrawModeEnum.DrawSand) {
            return;
        }
        if (getNowIndex() < mSandJson.getStepList().size()) {
            // A loading dialog is created and shown on the main thread, then initEveryStep runs on
            // an io thread, then the dialog is dismissed; on any error freeAll is called on
            // TimeBoxDialog instead.
            Observable.just(1).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).map(new Function<Integer, TimeBoxDialog>() {
                @Override
                public TimeBoxDialog apply(Integer integer) throws Exception {
                    return new TimeBoxDialog(GlobalApplication.getInstance().getTopActivity()).builder().setLoading("").setCanceledOnTouchOutside(false).show();
                }
            }).observeOn(Schedulers.io()).map(new Function<TimeBoxDialog, TimeBoxDialog>() {
                @Override
                public TimeBoxDialog apply(TimeBoxDialog timeBoxDialog) throws Exception {
                    LogUtils.logDebug(TAG, "重新初始化步数");
                    mSandJson.initEveryStep(getNowIndex() - 1);
                    return timeBoxDialog;
                }
            }).subscribe(new Consumer<TimeBoxDialog>() {
                @Override
                public void accept(TimeBoxDialog timeBoxDialog) throws Exception {
                    timeBoxDialog.dismiss();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    TimeBoxDialog.freeAll();
                }
            });
        }
    }

    public byte[] setSandJsonWithPixelBean(PixelBean bean) {
        // The saved JSON replaces the current steps and is shared through SandModel before
        // initEveryStep rebuilds them.
        mSandJson = JSON.parseObject(bean.getSandJson(), SandJson.class);
        SandModel.getInstance().setSandJSon(mSandJson);
        mSandJson.initEveryStep();
        // The position moves to the end and the last step's preview is returned, so the parsed
        // list must hold at least one step or the get call throws.
        setNowIndex(mSandJson.getStepList().size());
        return mSandJson.getStepList().get(mSandJson.getStepList().size() - 1).getPreViewData();
    }
}
