/*
 * Groups fill-game data access: choosing the first screen, fetching a category's file list, and
 * reporting a finished gallery. createFragment reads and flips a stored preference, so deciding
 * and recording the first visit happen in one call. fetchCategoryList returns an observable that
 * the caller must subscribe to. finishGame subscribes by itself and ignores both the result and
 * any error.
 */
package com.dormetec.Dormetec.view.fragment.fillGame.e;

import androidx.fragment.app.Fragment;

import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.request.cloudV2.GetCategoryRequestV2;
import com.dormetec.Dormetec.http.request.fillGame.FillGameFinishRequest;
import com.dormetec.Dormetec.http.response.cloudV2.CloudListResponseV2;
import com.dormetec.Dormetec.utils.AppPrefs;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.fragment.fillGame.FillGameEntryFragment;
import com.dormetec.Dormetec.view.fragment.fillGame.FillGameGuideFragment;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class FillGameRepository {
    // The guide is shown only the first time; afterwards the entry screen opens directly.
    public Fragment createFragment(FragmentHost callback) {
        if (!AppPrefs.isFillGameGuideShown()) {
            // The flag is set before the guide is created, so any later call returns the entry
            // screen, even if this guide is never shown.
            AppPrefs.setFillGameGuideShown();
            return BaseFragment.newInstance(callback, FillGameGuideFragment.class);
        } else {
            return BaseFragment.newInstance(callback, FillGameEntryFragment.class);
        }
    }

    public Observable<CloudListResponseV2> fetchCategoryList(GetCategoryRequestV2 request) {
        // Mapping runs on the io scheduler and results arrive on the Android main thread.
        // parseResponse returns the response as is, so the map step only changes the thread.
        return BaseParams.postRx("GetCategoryFileListV2", request, CloudListResponseV2.class)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<CloudListResponseV2, CloudListResponseV2>() {
                    @Override
                    public CloudListResponseV2 apply(CloudListResponseV2 rsp) throws Exception {

                        return parseResponse(rsp);
                    }

                    protected CloudListResponseV2 parseResponse(CloudListResponseV2 resp) throws Exception {
                        return resp;
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public void finishGame(int id) {
        FillGameFinishRequest request = new FillGameFinishRequest();
        request.setGalleryId(id);

        // Both consumers are empty, so callers never learn whether the server recorded the finish,
        // and a failed request passes silently.
        BaseParams.postRx("FillGame/FinishGame", request, BaseResponseJson.class).subscribe(
                new Consumer<BaseResponseJson>() {
                    @Override
                    public void accept(BaseResponseJson rsp) throws Exception {
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }
}
