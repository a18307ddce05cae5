package com.dormetec.Dormetec.view.fragment.aiPixel;

import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;

import io.reactivex.functions.Consumer;

/**
 * One poll round. The attempt is the round counter handed on to the next round.
 */
class AiPixelModel$5 implements Consumer {
    final AiPixelModel model;
    final int attempt;

    AiPixelModel$5(AiPixelModel model, int attempt) {
        this.model = model;
        this.attempt = attempt;
    }

    public void trigger(Long time) {
        // promptId is read when the timer fires, not when the round was scheduled.
        String historyUrl = "https://ai.api.example/ai/comfyui/history/" + AiPixelModel.getPromptId(this.model) + "/" + BaseRequestJson.staticGetUserId();
        BaseParams.getNormal(historyUrl, null)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new AiPixelModel$5$1(this), new AiPixelModel$5$2(this));
    }

    @Override
    public void accept(Object obj) {
        this.trigger((Long) obj);
    }
}
