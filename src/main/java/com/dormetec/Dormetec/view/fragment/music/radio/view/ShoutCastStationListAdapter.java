/*
 * Binds ShoutCast station rows and keeps three things in step with event-bus messages: which row
 * is highlighted as playing, which rows show as favorites, and, when enabled, the order of
 * recently played stations. The adapter registers itself on the bus in its constructor and seeds
 * playingId from MusicModel's current radio data; unregisterBus stops delivery. playingId and
 * playingPosition are read in convert to color the playing row and written by updatePlaying. Each
 * handler finds a station's row through findPosition, an Observable wrapping a linear id search
 * that emits the row index to the handler's Consumer.
 */
package com.dormetec.Dormetec.view.fragment.music.radio.view;

import com.dormetec.Dormetec.utils.EventBusUtils;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormetec.Dormetec.event.FavoriteChangedEvent;
import com.dormetec.Dormetec.event.StationPlayedEvent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.radio.StationBean;
import com.dormetec.Dormetec.event.music.MusicUpdateEvent;
import com.dormetec.Dormetec.utils.FileUtils;
import com.dormetec.Dormetec.view.fragment.music.model.MusicModel;
import com.dormetec.Dormetec.view.fragment.music.model.ShoutCastServer;
import com.dormetec.Dormetec.view.fragment.music.player.ePlayerType;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import com.dormetec.Dormetec.utils.cache.ImageCache;

import org.greenrobot.eventbus.ThreadMode;

public class ShoutCastStationListAdapter extends BaseQuickAdapter<StationBean, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {

    private Context context;
    /**
     * -1 means no row is known to be playing; convert and updatePlaying set it, and updatePlaying
     * uses the old value to clear the previous highlight.
     */
    private int playingPosition = -1;
    /**
     * Id of the playing station, -1 when none; matching in convert is by id, so every row with
     * that id is highlighted.
     */
    private int playingId = -1;
    /**
     * When true the list holds favorites only, so FavoriteChangedEvent inserts or removes rows
     * instead of just refreshing the icon.
     */
    private boolean favoritesOnly = false;

    //是否要真正将数据添加至列表
    private boolean autoInsert = false;

    /**
     * flag is the item layout resource passed to BaseQuickAdapter. The playing id is read once
     * here; afterwards it changes only through MusicUpdateEvent.
     */
    public ShoutCastStationListAdapter(Context context, int flag) {
        super(flag);
        this.context = context;
        EventBusUtils.registerIfNeeded(this);

        StationBean stationBean = (StationBean) MusicModel.getInstance().getPlayerData(ePlayerType.RadioPlayerType);
        playingId = stationBean != null ? stationBean.getId() : -1;

        this.setOnItemChildClickListener(this);
    }

    /**
     * Emits the index of the first item whose id equals the station's id, or -1; for ids [7, 12,
     * 3] and a station with id 12 it emits 1. The search runs on subscription, against mData at
     * that moment.
     */
    public Observable findPosition(StationBean playingStation) {
        return Observable.just(playingStation).map(new Function() {
            public Integer indexOf(StationBean playingStation) {
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).getId() == playingStation.getId()) {
                        return i;
                    }
                }
                return -1;
            }

            @Override
            public Object apply(Object o) {
                return indexOf((StationBean) o);
            }
        });
    }

    /**
     * Both the previous and the new row are rebound so the old highlight is removed and the new
     * one drawn; a move from row 2 to row 5 notifies both, and -1 on either side skips that
     * notify.
     */
    private void updatePlaying(int playId, int playingPosition) {
        this.playingId = playId;
        int lastPosition = this.playingPosition;
        this.playingPosition = playingPosition;
        if (lastPosition >= 0)
            notifyItemChanged(lastPosition);
        if (this.playingPosition >= 0)
            notifyItemChanged(this.playingPosition);
    }

    @Override
    protected void convert(BaseViewHolder helper, final StationBean station) {
        // Null items leave the row's views as they were.
        if (station == null) return;

        CircleImageView logo = (CircleImageView) helper.getView(R.id.icon);
        TextView name = (TextView) helper.getView(R.id.txt_name);
        TextView ct = (TextView) helper.getView(R.id.txt_ct);
        ImageView favoriteIcon = (ImageView) helper.getView(R.id.btn_favorite);

        int position = helper.getLayoutPosition();
        // Recording the position while binding lets a later updatePlaying clear this row even when
        // the playing id was set before the list loaded.
        boolean isSelectedItem = station.getId() == playingId;
        if (isSelectedItem) {
            playingPosition = position;
        }

        // The null checks let item layouts without a ct view use this adapter.
        if (ct != null && !TextUtils.isEmpty(station.getCt())) {
            ct.setVisibility(View.VISIBLE);
            ct.setText(station.getCt());
            ct.setTextColor(GlobalApplication.getInstance().getResources().getColor(isSelectedItem ? R.color.theme : R.color.white_50p));
        } else if (ct != null) {
            ct.setVisibility(View.GONE);
        }

        name.setText(station.getName());
        name.setTextColor(GlobalApplication.getInstance().getResources().getColor(isSelectedItem ? R.color.theme : R.color.white));

        if (favoriteIcon != null) {
            favoriteIcon.setSelected(station.isFavorite());
        }

        if (logo != null) {
            // The theme-colored border marks the playing station: width 2 when selected, 0
            // otherwise.
            logo.setBorderWidth(isSelectedItem ? 2 : 0);
            logo.setBorderColor(GlobalApplication.getInstance().getResources().getColor(R.color.theme));
            // Cancels the Glide load started for whatever station this view showed before, so an
            // earlier download cannot overwrite the new logo.
            Object previousTarget = logo.getTag(R.id.icon);
            if (previousTarget instanceof SimpleTarget) Glide.with(context).clear((SimpleTarget) previousTarget);
            logo.setTag(R.id.icon, null);

            if (!TextUtils.isEmpty(station.getLogo())) {
                RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.icon_shoutcast_station_default).error(R.drawable.icon_shoutcast_station_default);
                SimpleTarget target = new SimpleTarget() {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        logo.setImageDrawable(placeholder);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        logo.setImageDrawable(errorDrawable);
                    }

                    // Glide delivers the downloaded file, which is decoded through
                    // FileUtils.decodeSampledBitmap and also stored in ImageCache under the logo
                    // URL. A decode IOException only logs, leaving the placeholder, while the
                    // cache write still happens.
                    public void onResourceReady(File resource, Transition transition) {
                        try {
                            Bitmap bitmap = FileUtils.decodeSampledBitmap(resource.getAbsolutePath());
                            logo.setImageBitmap(bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        ImageCache.putBitmap(station.getLogo(), resource);
                    }

                    @Override
                    public void onResourceReady(Object o, Transition transition) {
                        onResourceReady((File) o, transition);
                    }
                };
                logo.setTag(R.id.icon, target);
                Glide.with(context).asFile().load(station.getLogo()).apply(requestOptions).into(target);
            } else {
                logo.setImageDrawable(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.icon_shoutcast_station_default));
            }
        }

        // Routes taps on the favorite button to onItemChildClick.
        helper.addOnClickListener(R.id.btn_favorite);
    }

    /**
     * Undoes the constructor's registration; ShoutCastSearchListFragment calls it in onDestroy.
     */
    public void unregisterBus() {
        EventBusUtils.unregister(this);
    }

    public void setFavoritesOnly(boolean favoritesOnly) {
        this.favoritesOnly = favoritesOnly;
    }

    public void setAutoInsert(boolean autoInsert) {
        this.autoInsert = autoInsert;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.btn_favorite:
                // The new value is the opposite of the button's selected state, which convert set
                // from station.isFavorite().
                ShoutCastServer.getInstance().setFavorite(getItem(position), !view.isSelected());
                return;
        }
    }

    static void updatePlayingItem(final ShoutCastStationListAdapter radioListAdapter, int playingId, final int playingPosition) {
        radioListAdapter.updatePlaying(playingId, playingPosition);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onMessage(final MusicUpdateEvent event) {
        //处理选中指示
        if (event.playerType == ePlayerType.RadioPlayerType && event.updateType == MusicUpdateEvent.UpdateType.UpdatePlayerInfo) {
            // Info that is not a StationBean is ignored. A station missing from this list yields
            // position -1: the old row is cleared, none is highlighted, and playingId still
            // records the id so convert highlights the station if it is bound later.
            if (event.playerInfo.info instanceof StationBean) {
                final StationBean station = (StationBean) event.playerInfo.info;
                findPosition(station).subscribe(new Consumer() {
                    public void onPosition(Integer position) {
                        updatePlayingItem(ShoutCastStationListAdapter.this, station.getId(), position);
                    }

                    @Override
                    public void accept(Object o) {
                        onPosition((Integer) o);
                    }
                });
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onMessage(final FavoriteChangedEvent event) {
        // In favorites-only mode the list itself changes: a newly favorited station goes to the
        // top and the list scrolls there, and an unfavorited one is removed if found.
        if (favoritesOnly) {
            if (event.station.isFavorite()) {
                addData(0, event.station);
                getRecyclerView().smoothScrollToPosition(0);
            } else {
                findPosition(event.station).subscribe(new Consumer() {
                    public void onPosition(Integer position) {
                        if (position >= 0) {
                            remove(position);
                        }
                    }

                    @Override
                    public void accept(Object o) {
                        onPosition((Integer) o);
                    }
                });
            }
        } else {
            findPosition(event.station).subscribe(new Consumer() {
                public void onPosition(Integer position) {
                    if (position >= 0) {
                        // getViewByPosition returns null for rows not currently on screen, so only
                        // visible icons are updated here.
                        ImageView favoriteIcon = (ImageView) getViewByPosition(getRecyclerView(), position, R.id.btn_favorite);
                        if (favoriteIcon != null) {
                            favoriteIcon.setSelected(event.station.isFavorite());
                        }
                    }
                }

                @Override
                public void accept(Object o) {
                    onPosition((Integer) o);
                }
            });
        }
    }

    /**
     * Delivered on a background thread; subscribeOn(mainThread) moves the lookup and the list edit
     * to the main thread, where adapter changes are made.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.ASYNC)
    @SuppressLint("CheckResult")
    public void onMessage(final StationPlayedEvent event) {
        if (autoInsert) {
            findPosition(event.station).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                public void onPosition(Integer position) {
                    // A station not yet in the list is appended at the end; a known one is moved
                    // to the top, so ids [4, 9, 2] with 9 played become [9, 4, 2].
                    if (position == -1) {
                        addData(event.station);
                    } else {
                        remove(position);
                        addData(0, event.station);
                        getRecyclerView().smoothScrollToPosition(0);
                    }
                }

                @Override
                public void accept(Object o) {
                    onPosition((Integer) o);
                }
            });
        }
    }
}
