package com.dormetec.Dormetec.view.fragment.aiPixel;

import com.dormetec.Dormetec.utils.LogUtils;

import io.reactivex.functions.Consumer;

class AiPixelModel$5$2 implements Consumer {
    final AiPixelModel$5 parent;

    AiPixelModel$5$2(AiPixelModel$5 parent) {
        this.parent = parent;
    }

    /**
     * Network errors always advance the attempt by 1 and never touch errorCount, so they allow up
     * to 300 retries 1000 ms apart.
     */
    public void onHistoryError(Throwable t) {
        LogUtils.logError("AiPixelModel", "getPictureName error: " + t.getMessage());
        if (this.parent.attempt < 300) {
            AiPixelModel.callPollProgress(this.parent.model, 1000, this.parent.attempt + 1);
        } else {
            LogUtils.logError("AiPixelModel", "图片生成失败");
            AiPixelModel.callResetGeneration(this.parent.model);
        }
    }

    @Override
    public void accept(Object obj) {
        this.onHistoryError((Throwable) obj);
    }
}
