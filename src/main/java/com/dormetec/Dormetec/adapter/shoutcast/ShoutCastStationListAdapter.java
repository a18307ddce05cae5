/*
 * Shows radio stations with a logo, name, optional description and favorite heart, and keeps the
 * list in step with player and favorite changes delivered over EventBus. The constructor registers
 * the adapter on the bus, so unregisterBus has to be called when the list goes away. The playing
 * station is tracked by id and by row position; MusicUpdateEvent sets both, and convert highlights
 * the matching row's text and logo border. StationEvent adds or removes favorites when
 * favoriteMode is on, and otherwise only refreshes a visible heart. StationSelectedEvent appends
 * or moves the chosen station when autoAddMode is on, and every lookup goes through findPosition,
 * which matches by id.
 */
package com.dormetec.Dormetec.adapter.shoutcast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.radio.StationBean;
import com.dormetec.Dormetec.event.music.MusicUpdateEvent;
import com.dormetec.Dormetec.event.music.StationEvent;
import com.dormetec.Dormetec.event.music.StationSelectedEvent;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FileUtils;
import com.dormetec.Dormetec.utils.cache.ImageCache;
import com.dormetec.Dormetec.view.fragment.music.model.ShoutCastServer;
import com.dormetec.Dormetec.view.fragment.music.player.ePlayerType;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShoutCastStationListAdapter extends BaseQuickAdapter<StationBean, BaseViewHolder>
    implements BaseQuickAdapter.OnItemChildClickListener {

  private Context context;
  /**
   * A value of -1 means no playing row is known. convert rewrites this field whenever the playing
   * station's row is bound, so it follows that row after inserts and removals.
   */
  private int playingPosition = -1;
  /**
   * Holds the id the player last reported. It is kept even when that station is not in the list,
   * so the station is highlighted if it is added later.
   */
  private int playingStationId = -1;
  private boolean favoriteMode = false;
  private boolean autoAddMode = false;

  public ShoutCastStationListAdapter(Context context, int layoutResId) {
    super(layoutResId);
    this.context = context;
    EventBusUtils.registerIfNeeded(this);
    setOnItemChildClickListener(this);
  }

  // emits the station's position in the list, or -1 if it is not listed
  private Observable<Integer> findPosition(final StationBean station) {
    // No scheduler is attached here, so the scan runs on whichever thread subscribes, at the
    // moment it subscribes. The first row whose id matches is returned.
    return Observable.just(station)
        .map(new Function<StationBean, Integer>() {
          @Override public Integer apply(StationBean stationBean) throws Exception {
            for (int i = 0; i < mData.size(); i++) {
              StationBean temp = mData.get(i);
              if (temp.getId() == stationBean.getId()) return i;
            }
            return -1;
          }
        });
  }

  /**
   * Only the two affected rows are repainted. For example, moving from row 3 to row 5 refreshes
   * rows 3 and 5. A station that is not listed (position -1) only clears the old highlight.
   */
  private void updatePlayingPosition(int stationId, int position) {
    playingStationId = stationId;
    int oldPosition = playingPosition;
    playingPosition = position;
    if (oldPosition >= 0) notifyItemChanged(oldPosition);
    if (playingPosition >= 0) notifyItemChanged(playingPosition);
  }

  @Override protected void convert(BaseViewHolder holder, final StationBean item) {
    CircleImageView logoImg = (CircleImageView) holder.getView(R.id.station_pic);
    TextView nameTV = (TextView) holder.getView(R.id.name_tv);
    TextView descTV = (TextView) holder.getView(R.id.tv_details);
    ImageView favImg = (ImageView) holder.getView(R.id.favorite);

    int currentPosition = holder.getLayoutPosition();
    boolean isPlaying = item.getId() == playingStationId;
    if (isPlaying) playingPosition = currentPosition;

    // The description is hidden when the layout has no such view or the station has empty ct text,
    // so those rows collapse it.
    if (descTV != null && !TextUtils.isEmpty(item.getCt())) {
      descTV.setVisibility(View.VISIBLE);
      descTV.setText(item.getCt());
      descTV.setTextColor(isPlaying? GlobalApplication.getInstance().getResources().getColor(R.color.multi_show_fragment_text_color) : GlobalApplication.getInstance().getResources().getColor(R.color.shout_cast_station_list_adapter_text_color));
    } else if (descTV != null) {
      descTV.setVisibility(View.GONE);
    }
    nameTV.setText(item.getName());
    nameTV.setTextColor(isPlaying? GlobalApplication.getInstance().getResources().getColor(R.color.multi_show_fragment_text_color) : GlobalApplication.getInstance().getResources().getColor(R.color.palette_color_fragment_stroke));

    if (favImg != null) {
      favImg.setSelected(item.isFavorite());
    }
    if (logoImg != null) {
      logoImg.setBorderWidth(isPlaying?2:0);
      logoImg.setBorderColor(GlobalApplication.getInstance().getResources().getColor(R.color.multi_show_fragment_text_color));
      // Each logo view keeps its pending Glide target in a tag. Clearing that target first stops a
      // load started for the view's previous item from painting over this one.
      Object previousTarget = logoImg.getTag(R.id.station_pic);
      if (previousTarget instanceof SimpleTarget) Glide.with(context).clear((SimpleTarget<?>) previousTarget);
      logoImg.setTag(R.id.station_pic, null);
      if (!TextUtils.isEmpty(item.getLogo())) {
        final RequestOptions options = new RequestOptions().placeholder(R.drawable.icon_radio_404).error(R.drawable.icon_radio_404);
        // The logo is fetched as a File rather than a drawable, so it can be decoded with sampling
        // and also stored in ImageCache.
        final RequestBuilder<File> fileLoader = Glide.with(context).asFile();
        fileLoader.load(item.getLogo());
        SimpleTarget<File> target = new SimpleTarget<File>() {
          @Override public void onLoadStarted(@Nullable Drawable placeholder) {
            logoImg.setImageDrawable(placeholder);
          }

          @Override public void onLoadFailed(@Nullable Drawable errorDrawable) {
            logoImg.setImageDrawable(errorDrawable);
          }

          @Override public void onResourceReady(@NonNull File file, @Nullable Transition<? super File> transition) {
            try {
              Bitmap bitmap = FileUtils.decodeSampledBitmap(file.getAbsolutePath());
              logoImg.setImageBitmap(bitmap);
            } catch (IOException e) {
              e.printStackTrace();
            }
            // This runs after the try block, so the file is cached under the logo string even when
            // decoding it failed.
            ImageCache.putBitmap(item.getLogo(), file);
          }
        };
        logoImg.setTag(R.id.station_pic, target);
        fileLoader.apply(options).into(target);
      } else {
        logoImg.setImageDrawable(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.icon_radio_404));
      }
    }
    // Registers the heart for child clicks, which are delivered to onItemChildClick.
    holder.addOnClickListener(R.id.favorite);
  }

  public void unregisterBus() {
    EventBusUtils.unregister(this);
  }

  public void setFavoriteMode(boolean favoriteMode) {
    this.favoriteMode = favoriteMode;
  }

  public void setAutoAddMode(boolean autoAddMode) {
    this.autoAddMode = autoAddMode;
  }

  @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    switch (view.getId()) {
      case R.id.favorite:
        StationBean station = getItem(position);
        // The new value is the opposite of the heart's current selected state. The view itself is
        // not flipped here; it changes when the row is rebound or a StationEvent updates it.
        ShoutCastServer.getInstance().setFavorite(station, !view.isSelected());
        break;
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  @SuppressLint("CheckResult") public void onMessage(MusicUpdateEvent event) {
    // Only radio updates whose player info is a StationBean move the highlight.
    if (event.playerType != ePlayerType.RadioPlayerType) return;
    if (event.updateType == MusicUpdateEvent.UpdateType.UpdatePlayerInfo) {
      if (event.playerInfo.info instanceof StationBean) {
        final StationBean station = (StationBean) event.playerInfo.info;
        findPosition(station).subscribe(new Consumer<Integer>() {
          @Override public void accept(Integer integer) throws Exception {
            ShoutCastStationListAdapter.this.updatePlayingPosition(station.getId(), integer);
          }
        });
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  @SuppressLint("CheckResult") public void onMessage(StationEvent event) {
    // In favoriteMode the list holds favorites. A station that became a favorite is inserted at
    // the top and scrolled to, and one that stopped being a favorite is removed if it is present.
    if (favoriteMode) {
      final StationBean station = event.station;
      if (station.isFavorite()) {
        addData(0, station);
        getRecyclerView().smoothScrollToPosition(0);
      } else {
        findPosition(station).subscribe(new Consumer<Integer>() {
          @Override public void accept(Integer position) throws Exception {
            if (position >= 0) remove(position);
          }
        });
      }
    } else {
      // Outside favoriteMode, only the heart of a row that is currently on screen is changed.
      // getViewByPosition gives null for other rows, and those are skipped.
      findPosition(event.station).subscribe(new Consumer<Integer>() {
        @Override public void accept(Integer position) throws Exception {
          if (position >= 0) {
            ImageView favImg = (ImageView) getViewByPosition(getRecyclerView(), position, R.id.favorite);
            if (favImg != null) favImg.setSelected(event.station.isFavorite());
          }
        }
      });
    }
  }

  /**
   * Delivered on a background thread. The list is read and changed only on the main thread,
   * because adapter updates must run there.
   */
  @Subscribe(threadMode = ThreadMode.ASYNC)
  @SuppressLint("CheckResult") public void onMessage(StationSelectedEvent event) {
    if (!autoAddMode) return;

    // subscribeOn(mainThread) makes both the scan done at subscription and the consumer run on the
    // main thread.
    findPosition(event.station).subscribeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Integer>() {
          @Override public void accept(Integer position) throws Exception {
            // A new station is appended at the end, and a station already listed is moved to the
            // top. For example, a station at row 4 is removed, reinserted at 0, and the list
            // scrolls up to it.
            if (position == -1) {
              addData(event.station);
            } else {
              remove(position);
              addData(0, event.station);
              getRecyclerView().smoothScrollToPosition(0);
            }
          }
        });
  }
}
