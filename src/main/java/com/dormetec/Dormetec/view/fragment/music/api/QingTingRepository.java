/*
 * Each read is wrapped as an RxJava Observable. Server calls go through BaseParams.postRx. SDK
 * calls bridge a QTCallback to an emitter that emits one value and completes, or errors when the
 * SDK gives an exception or no result. favoriteIds is the only shared state: getFavorites replaces
 * it, setFavorite edits it before the server answers, and getRadios reads it to flag each radio.
 * So radios loaded before the first getFavorites completes all show as not favorite. Every access
 * locks on the set, since SDK callbacks and Rx threads may reach it at the same time.
 */
package com.dormetec.Dormetec.view.fragment.music.api;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.qingting.QtRadio;
import com.dormetec.Dormetec.bean.qingting.QtRadioCategoriesBean;
import com.dormetec.Dormetec.event.music.RadioEvent;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.request.fm.QingTingSetFavoriteRequest;
import com.dormetec.Dormetec.http.response.fm.QingTingGetFavoritesResponse;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import fm.qingting.qtsdk.QTException;
import fm.qingting.qtsdk.api.QTDataCenter;
import fm.qingting.qtsdk.callbacks.QTCallback;
import fm.qingting.qtsdk.entity.Category;
import fm.qingting.qtsdk.entity.ChannelProgram;
import fm.qingting.qtsdk.entity.QTListEntity;
import fm.qingting.qtsdk.entity.Radio;
import fm.qingting.qtsdk.entity.RadioCategoryList;
import fm.qingting.qtsdk.entity.RadioProgramList;
import io.reactivex.Observable;

/**
 * QingTing radio for the music pages: the categories, radios and programs come from the QingTing
 * SDK's data center, the user's favorite channels from the app server (QingTing/GetFavorites and
 * QingTing/SetFavorite). Radios carry the favorite flag of the last favorites list loaded.
 */
public class QingTingRepository {
    /**
     * Number of radios asked of the SDK per page in getRadios.
     */
    private static final int PAGE_SIZE = 30;
    private static QingTingRepository instance;
    /**
     * Channel ids of the favorites, as of the last getFavorites result and any later setFavorite
     * calls.
     */
    private final Set<Integer> favoriteIds = new HashSet<>();

    public static synchronized QingTingRepository getInstance() {
        if (instance == null) {
            instance = new QingTingRepository();
        }
        return instance;
    }

    public Observable<List<QtRadio>> getFavorites() {
        // Nothing is sent until subscribed; the map runs on whatever thread the response arrives
        // on.
        return BaseParams.postRx("QingTing/GetFavorites", new BaseRequestJson(), QingTingGetFavoritesResponse.class)
                .map(response -> {
                    List<QtRadio> radios = new ArrayList<>();
                    synchronized (favoriteIds) {
                        // Cleared and refilled under one lock, so a single lookup in getRadios
                        // never sees a half-filled set.
                        favoriteIds.clear();
                        // A null list from the server gives an empty result and an empty set, so
                        // every radio then shows as not favorite.
                        if (response.getFavoriteList() != null) {
                            for (QingTingGetFavoritesResponse.Favorite favorite : response.getFavoriteList()) {
                                QtRadio radio = new QtRadio();
                                radio.setId(favorite.getChannelId());
                                radio.setTitle(favorite.getChannelName());
                                radio.setThumbs(favorite.getChannelLogo());
                                radio.setFavorite(true);
                                radios.add(radio);
                                favoriteIds.add(favorite.getChannelId());
                            }
                        }
                    }
                    return radios;
                });
    }

    /**
     * Marks the radio at once, tells the lists through a RadioEvent and saves it on the server. A
     * save that fails, or that the server answers with an error code, undoes the mark.
     */
    public void setFavorite(QtRadio radio, boolean favorite) {
        if (radio == null) {
            return;
        }
        // The radio object and the set change before the server answers, so listeners of the
        // RadioEvent redraw at once.
        radio.setFavorite(favorite);
        synchronized (favoriteIds) {
            if (favorite) {
                favoriteIds.add(radio.getId());
            } else {
                favoriteIds.remove(radio.getId());
            }
        }
        EventBusUtils.post(new RadioEvent(radio));
        QingTingSetFavoriteRequest request = new QingTingSetFavoriteRequest();
        request.setChannelId(radio.getId());
        request.setChannelName(radio.getTitle());
        request.setChannelLogo(radio.getThumbs());
        request.setFavorite(favorite);
        // The returned Disposable is not kept, so nothing here cancels the request once it is
        // sent.
        BaseParams.postRx("QingTing/SetFavorite", request, BaseResponseJson.class).subscribe(r -> {
            // A non-zero return code is turned into an error, so the error handler below undoes
            // the mark, just as for a network failure.
            if (r.getReturnCode() != 0) {
                throw new Exception(r.getReturnMessage());
            }
        }, e -> {
            // Sets the opposite of the requested value; for example, a failed setFavorite(radio,
            // true) sets the flag back to false and removes the id.
            radio.setFavorite(!favorite);
            synchronized (favoriteIds) {
                if (favorite) {
                    favoriteIds.remove(radio.getId());
                } else {
                    favoriteIds.add(radio.getId());
                }
            }
            EventBusUtils.post(new RadioEvent(radio));
        });
    }

    /** The radio categories, led by the one that lists all radios. */
    public Observable<List<QtRadioCategoriesBean>> getCategories() {
        // The SDK callback answers once, so the Observable emits one list and completes.
        // tryOnError keeps an error that arrives after disposal away from RxJava's global error
        // handler.
        return Observable.create(emitter -> QTDataCenter.requestChannelliveCategories(new QTCallback<RadioCategoryList>() {
            @Override
            public void done(RadioCategoryList result, QTException e) {
                if (e != null || result == null) {
                    // With a null result and no exception, a new QTException carries the error
                    // instead.
                    emitter.tryOnError(e != null ? e : new QTException("no categories"));
                    return;
                }
                List<QtRadioCategoriesBean> categories = new ArrayList<>();
                // Always first; for example, SDK categories A and B give the list [all, A, B].
                QtRadioCategoriesBean all = new QtRadioCategoriesBean();
                all.setId(QtRadioCategoriesBean.AllId);
                all.setTitle(ResourceUtils.getStringRes(R.string.all));
                categories.add(all);
                for (Category category : result.getCategories()) {
                    QtRadioCategoriesBean bean = new QtRadioCategoriesBean();
                    bean.setId(category.getId());
                    bean.setTitle(category.getName());
                    categories.add(bean);
                }
                emitter.onNext(categories);
                emitter.onComplete();
            }
        }));
    }

    /** One page (from 1) of the radios of a category, or of all radios for a null category. */
    public Observable<List<QtRadio>> getRadios(int page, Integer categoryId) {
        // categoryId goes to the SDK as is, null included. With PAGE_SIZE 30, page 2 asks for
        // radios 31 to 60.
        return Observable.create(emitter -> QTDataCenter.requestRadioList(categoryId, page, PAGE_SIZE, new QTCallback<QTListEntity<Radio>>() {
            @Override
            public void done(QTListEntity<Radio> result, QTException e) {
                if (e != null || result == null) {
                    emitter.tryOnError(e != null ? e : new QTException("no radios"));
                    return;
                }
                List<QtRadio> radios = new ArrayList<>();
                if (result.getData() != null) {
                    for (Radio item : result.getData()) {
                        QtRadio radio = new QtRadio();
                        radio.setId(item.getId());
                        radio.setTitle(item.getTitle());
                        radio.setThumbs(item.getThumbs());
                        radio.setDescription(item.getDescription());
                        radio.setUpdateTime(item.getUpdateTime());
                        // The flag is a snapshot of favoriteIds at the moment this page arrives.
                        synchronized (favoriteIds) {
                            radio.setFavorite(favoriteIds.contains(item.getId()));
                        }
                        radios.add(radio);
                    }
                }
                emitter.onNext(radios);
                emitter.onComplete();
            }
        }));
    }

    /** The id of the first program in the radio's program list, the one its live stream plays. */
    public Observable<Integer> getFirstProgramId(int radioId) {
        return Observable.create(emitter -> QTDataCenter.requestRadioProgramList(radioId, new QTCallback<RadioProgramList>() {
            @Override
            public void done(RadioProgramList result, QTException e) {
                // A missing or empty program list counts as an error, so subscribers get onError
                // rather than an empty value.
                if (e != null || result == null || result.getPrograms() == null || result.getPrograms().isEmpty()) {
                    emitter.tryOnError(e != null ? e : new QTException("no program"));
                    return;
                }
                // get(0) cannot fail here because the list was checked non-empty above.
                ChannelProgram program = result.getPrograms().get(0);
                emitter.onNext(program.getId());
                emitter.onComplete();
            }
        }));
    }
}
