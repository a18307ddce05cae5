/*
 * Keeps in-memory lists of radio stations (browse or search results, favorites and listening
 * history), plus a set of favorite ids, and loads them as RxJava Observables from ShoutCastUtils
 * or the app's Radio endpoints. The getStations, getFavoritesOrLoad and getHistoriesOrLoad methods
 * emit the cached list when it is non-empty and otherwise load from the network. Favorite flags on
 * browsed and history stations are read from favoriteIds at load time, so results loaded before
 * the favorites list carry no favorite marks. setFavorite and addHistory post the change to the
 * server, update the local lists at once without waiting for the reply, and post EventBus events.
 * Favorites and histories are changed under the instance lock, but stations and the cache-size
 * checks are not.
 */
package com.dormetec.Dormetec.view.fragment.music.model;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import android.text.TextUtils;

import com.dormetec.Dormetec.event.FavoriteChangedEvent;
import com.dormetec.Dormetec.event.HistoryChangedEvent;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.radio.Favorite;
import com.dormetec.Dormetec.bean.radio.StationBean;
import com.dormetec.Dormetec.bean.radio.StationlistBean;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.request.fm.RadioGetFavoritesRequest;
import com.dormetec.Dormetec.http.request.fm.RadioGetHistoriesRequest;
import com.dormetec.Dormetec.http.request.fm.RadioSetFavoriteRequest;
import com.dormetec.Dormetec.http.request.fm.RadioSetHistoryRequest;
import com.dormetec.Dormetec.http.response.fm.RadioGetFavoritesResponse;
import com.dormetec.Dormetec.http.response.fm.RadioGetHistoriesResponse;
import com.dormetec.Dormetec.http.response.fm.RadioSetFavoriteResponse;
import com.dormetec.Dormetec.http.response.fm.RadioSetHistoryResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class ShoutCastServer {

    private static String LOG_TAG = "http.ShoutcastServer";
    private static ShoutCastServer instance;
    private List<StationBean> stations = new ArrayList<>();
    private List<StationBean> favorites = new ArrayList<>();
    private List<StationBean> histories = new ArrayList<>();
    /**
     * A station counts as a favorite when its id is a key here. Every stored value is true.
     */
    private HashMap<Integer, Boolean> favoriteIds = new HashMap<>();

    private ShoutCastServer() {
    }

    /**
     * The instance is created lazily on the first call.
     */
    public static ShoutCastServer getInstance() {
        if (instance == null) {
            synchronized (ShoutCastServer.class) {
                instance = new ShoutCastServer();
            }
        }
        return instance;
    }

    private Observable<List<StationBean>> loadDefaultStations() {
        // The default list is the top-500 query with every optional argument null. Its result
        // replaces the stations cache.
        return ShoutCastUtils.getInstance().getTop500(null, null, null)
                .map(new Function<StationlistBean, List<StationBean>>() {
                    @Override
                    public List<StationBean> apply(StationlistBean stationlistBean) {
                        List<StationBean> stationBeanList = stationlistBean.getStationBeanList();
                        for (StationBean station : stationBeanList) {
                            // Flags come from favoriteIds as it stands now. If favorites have not
                            // been loaded yet, every station is marked as not a favorite.
                            station.setFavorite(isFavorite(station.getId()));
                        }
                        stations.clear();
                        stations.addAll(stationBeanList);
                        return stationBeanList;
                    }
                });
    }

    public Observable<List<StationBean>> loadFavorites() {
        return BaseParams.postRx("Radio/GetFavorites", new RadioGetFavoritesRequest(), RadioGetFavoritesResponse.class)
                .map(new Function<RadioGetFavoritesResponse, List<StationBean>>() {
                    @Override
                    public List<StationBean> apply(RadioGetFavoritesResponse resp) {
                        List<StationBean> stationBeanList = new ArrayList<>();
                        HashMap<Integer, Boolean> tempFavoriteIds = new HashMap<>();
                        synchronized (ShoutCastServer.this) {
                            List<Favorite> list = resp.getFavoriteList();
                            for (Favorite fav : list) {
                                StationBean station = new StationBean();
                                // Station ids arrive as strings. A non-numeric id throws inside
                                // map, and RxJava delivers that throw as onError.
                                station.setId(Integer.valueOf(fav.getStationId()));
                                station.setName(fav.getStationName());
                                station.setLogo(fav.getStationLogo());
                                station.setFavorite(true);
                                stationBeanList.add(station);
                                tempFavoriteIds.put(station.getId(), true);
                            }
                            // The map is swapped after the loop, so an empty response empties
                            // favoriteIds as well.
                            favoriteIds = tempFavoriteIds;
                            favorites.clear();
                            favorites.addAll(stationBeanList);
                        }
                        return stationBeanList;
                    }
                });
    }

    public Observable<List<StationBean>> getFavoritesOrLoad() {
        // A non-empty cache is emitted as a copy, so subscribers cannot change it. An empty cache
        // always triggers a reload.
        if (favorites.size() > 0) {
            return Observable.create(new ObservableOnSubscribe<List<StationBean>>() {
                @Override
                public void subscribe(ObservableEmitter<List<StationBean>> emitter) {
                    emitter.onNext(new ArrayList<>(favorites));
                    emitter.onComplete();
                }
            });
        } else {
            return loadFavorites();
        }
    }

    public Observable<List<StationBean>> loadHistories() {
        // Only this loader sets subscribeOn(io). The favorites and station loaders leave
        // scheduling to BaseParams, ShoutCastUtils or the caller.
        return BaseParams.postRx("Radio/GetHistories", new RadioGetHistoriesRequest(), RadioGetHistoriesResponse.class)
                .map(new Function<RadioGetHistoriesResponse, List<StationBean>>() {
                    @Override
                    public List<StationBean> apply(RadioGetHistoriesResponse resp) {
                        List<StationBean> stationBeanList = new ArrayList<>();
                        List<Favorite> list = resp.getHistoryList();
                        for (Favorite fav : list) {
                            StationBean station = new StationBean();
                            station.setId(Integer.valueOf(fav.getStationId()));
                            station.setName(fav.getStationName());
                            station.setLogo(fav.getStationLogo());
                            // Favorite marks are taken from favoriteIds at the moment the
                            // histories are mapped.
                            station.setFavorite(isFavorite(station.getId()));
                            stationBeanList.add(station);
                        }
                        synchronized (ShoutCastServer.this) {
                            histories.clear();
                            histories.addAll(stationBeanList);
                        }
                        return stationBeanList;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    public Observable<List<StationBean>> getHistoriesOrLoad() {
        if (histories.size() > 0) {
            return Observable.create(new ObservableOnSubscribe<List<StationBean>>() {
                @Override
                public void subscribe(ObservableEmitter<List<StationBean>> emitter) {
                    emitter.onNext(new ArrayList<>(histories));
                    emitter.onComplete();
                }
            });
        } else {
            return loadHistories();
        }
    }

    public Observable<List<StationBean>> getStations(String genre) {
        // When the cache is non-empty, genre is ignored and the cached list itself is emitted, not
        // a copy.
        if (stations.size() > 0) {
            return Observable.create(new ObservableOnSubscribe<List<StationBean>>() {
                @Override
                public void subscribe(ObservableEmitter<List<StationBean>> emitter) {
                    emitter.onNext(stations);
                    emitter.onComplete();
                }
            });
        } else {
            return searchStations(genre);
        }
    }

    public Observable<List<StationBean>> searchStations(String keywords) {
        // A null or empty keyword loads the default top stations. Any other keyword runs a genre
        // search, and both paths replace the stations cache.
        if (TextUtils.isEmpty(keywords)) {
            return loadDefaultStations();
        } else {
            return ShoutCastUtils.getInstance().searchStationsByGenre(keywords, null, null, null)
                    .map(new Function<StationlistBean, List<StationBean>>() {
                        @Override
                        public List<StationBean> apply(StationlistBean stationlistBean) {
                            List<StationBean> stationBeanList = stationlistBean.getStationBeanList();
                            for (StationBean station : stationBeanList) {
                                station.setFavorite(isFavorite(station.getId()));
                            }
                            stations.clear();
                            stations.addAll(stationBeanList);
                            return stationBeanList;
                        }
                    });
        }
    }

    public synchronized boolean isFavorite(int stationId) {
        // The int id is boxed for the lookup. Any id not in the map returns false.
        return favoriteIds.get(stationId) != null;
    }

    /**
     * The station's flag and the local caches are updated at once, without waiting for the server.
     * A failed request is only logged, and the local change stays.
     */
    public void setFavorite(StationBean station, boolean isFavorite) {
        if (station == null) return;
        RadioSetFavoriteRequest req = new RadioSetFavoriteRequest();
        // The server request carries the numeric id as a string.
        req.setStationId(station.getId() + "");
        req.setStationName(station.getName());
        req.setStationLogo(station.getLogo());
        req.setFavorite(isFavorite);
        station.setFavorite(isFavorite);
        BaseParams.postRx("Radio/SetFavorite", req, RadioSetFavoriteResponse.class).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object resp) {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                LogUtils.logError(LOG_TAG, e.getMessage() + "");
            }
        });
        synchronized (this) {
            if (!isFavorite) {
                // This is the same map object, so the removal changes favoriteIds in place.
                HashMap<Integer, Boolean> tempFavoriteIds = favoriteIds;
                tempFavoriteIds.remove(Integer.valueOf(station.getId()));
                for (StationBean s : favorites) {
                    // The loop breaks right after remove, so the list is not iterated further
                    // after it changes. This avoids a ConcurrentModificationException.
                    if (s.getId() == station.getId()) {
                        favorites.remove(s);
                        break;
                    }
                }
            } else {
                favoriteIds.put(station.getId(), true);
                // New favorites go to the front. Unlike addHistory, an entry with the same id is
                // not removed first.
                favorites.add(0, station);
            }
        }

        EventBusUtils.post(new FavoriteChangedEvent(station));
    }

    public void addHistory(StationBean station) {
        try {
            // Only logged-in users record history. Any exception in the body is caught and logged.
            if (!GlobalApplication.getInstance().isLoggedIn()) return;
            if (station != null) {
                RadioSetHistoryRequest req = new RadioSetHistoryRequest();
                req.setStationId(station.getId() + "");
                req.setStationName(station.getName());
                req.setStationLogo(station.getLogo());
                req.setAdd(true);
                BaseParams.postRx("Radio/SetHistory", req, RadioSetHistoryResponse.class).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object resp) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        LogUtils.logError(LOG_TAG, e.getMessage() + "");
                    }
                });
                // The event is posted before the local histories list is updated.
                EventBusUtils.post(new HistoryChangedEvent(station));
                synchronized (this) {
                    // This moves the station to the front: a matching id is removed, then the
                    // station is inserted at index 0. For example, adding B to [A, B, C] gives [B,
                    // A, C].
                    for (StationBean s : histories) {
                        if (s.getId() == station.getId()) {
                            histories.remove(s);
                            break;
                        }
                    }
                    histories.add(0, station);
                }
            }
        } catch (Exception e) {
            LogUtils.logError(LOG_TAG, e.getMessage() + "");
        }
    }
}
