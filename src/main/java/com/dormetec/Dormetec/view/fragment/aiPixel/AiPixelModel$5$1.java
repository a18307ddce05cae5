package com.dormetec.Dormetec.view.fragment.aiPixel;

import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.EventBusUtils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.http.response.aiPixel.AiGetNameResponse;

import io.reactivex.functions.Consumer;

import com.dormetec.Dormetec.event.music.ProgressEvent;

class AiPixelModel$5$1 implements Consumer {
    final AiPixelModel$5 parent;

    AiPixelModel$5$1(AiPixelModel$5 parent) {
        this.parent = parent;
    }

    public void onHistoryResponse(String responseJson) {
        // An empty body schedules no further poll and leaves promptId set.
        if (!TextUtils.isEmpty(responseJson)) {
            AiGetNameResponse response = JSON.parseObject(responseJson, AiGetNameResponse.class);

            // A missing body or missing data counts as progress 0.
            int progress = (response != null && response.getData() != null) ? response.getData().getProgress() : 0;

            // 进度未变化时计数增加更快，使轮询更早结束
            int nextAttempt = this.parent.attempt;
            if (AiPixelModel.getLastProgress(this.parent.model) == progress) {
                if (progress > 0) {
                    // Worked numbers: stuck at 50, each round adds 5, so 300 is reached after 60
                    // polls, about 60 s. Stuck at 0, it takes 300 polls. Changing progress keeps
                    // the attempt, so polling continues while progress moves.
                    nextAttempt = this.parent.attempt + 3;
                } else {
                    nextAttempt = this.parent.attempt + 1;
                }
                if (progress == 50) {
                    nextAttempt += 2;
                }
            }

            // 错误检查和计数
            if (progress == 0 && response != null && response.getData() != null && "error".equals(response.getData().getStatus())) {
                AiPixelModel.setErrorCount(this.parent.model, AiPixelModel.getErrorCount(this.parent.model) + 1);
                if (AiPixelModel.getErrorCount(this.parent.model) == 3) {
                    LogUtils.logError("AiPixelModel", "图片生成失败，错误次数" + AiPixelModel.getErrorCount(this.parent.model));
                    AiPixelModel.callResetGeneration(this.parent.model);
                    return;
                }
            }

            LogUtils.logDebug("AiPixelModel", "getPictureName response " + nextAttempt + " " + responseJson);
            // Updated only after the comparison above, so the next round compares against this
            // value.
            AiPixelModel.setLastProgress(this.parent.model, progress);

            // Both fields are required to download. Starting the download ends the polling.
            if (response != null && response.getData() != null && !TextUtils.isEmpty(response.getData().getFilename()) && !TextUtils.isEmpty(response.getData().getSubfolder())) {
                LogUtils.logDebug("AiPixelModel", "图片生成完成，正在下载..");
                AiPixelModel.callDownloadPicture(this.parent.model, response.getData().getFilename(), response.getData().getSubfolder());
            } else {
                if (nextAttempt < 300) {
                    AiPixelModel.callPollProgress(this.parent.model, 1000, nextAttempt);
                } else {
                    LogUtils.logError("AiPixelModel", "图片生成失败");
                    AiPixelModel.callResetGeneration(this.parent.model);
                }
            }

            // 发送进度事件
            if (progress > 0 && !(progress == 100 && TextUtils.isEmpty(response.getData().getFilename()))) {
                // 100%时显示为99%
                if (progress == 100) {
                    progress = 99;
                }
                EventBusUtils.post(new ProgressEvent(progress));
            }
        }
    }

    @Override
    public void accept(Object obj) {
        this.onHistoryResponse((String) obj);
    }
}
