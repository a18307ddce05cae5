/*
 * Shows Qingting radio stations, highlights the one the music player is playing, and keeps
 * favorite icons in sync. The playing id is read from MusicPlayerManager at construction and later
 * comes from MusicUpdateEvent. convert highlights the matching row and records its position in
 * currentIndex, and updateCurrentIndex redraws the old and new rows. Favorite taps go to
 * FavoriteManager, and FavoriteChangeEvent then inserts, removes or re-marks rows. The constructor
 * registers with EventBus; unregisterEvents removes that registration.
 */
package com.dormetec.Dormetec.view.fragment.music.qingting.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.qingting.QtRadio;
import com.dormetec.Dormetec.event.music.FavoriteChangeEvent;
import com.dormetec.Dormetec.event.music.MusicUpdateEvent;
import com.dormetec.Dormetec.utils.FileUtils;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.cache.ImageCacheUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.music.helper.FavoriteManager;
import com.dormetec.Dormetec.view.fragment.music.player2.MusicPlayerManager;
import com.dormetec.Dormetec.view.fragment.music.player.ePlayerType;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QtRadioListAdapter extends BaseQuickAdapter<QtRadio, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {
    private Context context;
    /**
     * Id of the station being played, or -1 when none is known. convert compares each item's id
     * with it.
     */
    private int playingId = -1;
    /**
     * Adapter position of the playing row, or -1 when unknown. convert and updateCurrentIndex set
     * it, and the favorites removal path shifts it.
     */
    private int currentIndex = -1;
    /**
     * True when this adapter shows the favorites list. It switches FavoriteChangeEvent between
     * inserting or removing rows and only updating the icon.
     */
    private boolean inFavorites = false;

    /**
     * itemView is the row layout id. Registering itself as the child-click listener sends
     * ivFavorite taps to onItemChildClick.
     */
    public QtRadioListAdapter(BaseFragment fragment, Context con, int itemView) {
        super(itemView);
        setOnItemChildClickListener(this);

        context = con;
        // playingId changes only when the playing info is a QtRadio; otherwise it stays -1.
        if (MusicPlayerManager.getInstance().getPlayer() != null) {
            Object info = MusicPlayerManager.getInstance().getPlayer().getPlayingInfo(ePlayerType.QtPlayerType);
            if (info instanceof QtRadio) {
                playingId = ((QtRadio) info).getId();
            }
        }

        EventBusUtils.registerIfNeeded(this);
    }

    @Override
    protected void convert(BaseViewHolder helper, QtRadio item) {
        TextView tvTitle = helper.itemView.findViewById(R.id.tvTitle);
        TextView tvTip = helper.itemView.findViewById(R.id.tvTip);
        ImageView ivFavorite = helper.itemView.findViewById(R.id.ivFavorite);
        CircleImageView imageView = helper.itemView.findViewById(R.id.iv_icon);
        // Layout position, kept so the playing row's position can be recorded.
        int p = helper.getLayoutPosition();
        tvTitle.setText("" + p + " " + item.getTitle());

        if (!TextUtils.isEmpty(item.getDescription())) {
            tvTip.setVisibility(View.VISIBLE);
            tvTip.setText(item.getDescription());
        } else {
            tvTip.setVisibility(View.GONE);
        }

        boolean selected = item.getId() == playingId;

        // A row writes currentIndex only when it matches; moving or clearing it is left to
        // updateCurrentIndex and the removal path.
        if (selected) {
            currentIndex = p;
        }

        tvTitle.setTextColor(GlobalApplication.getInstance().getResources().getColor(selected ? R.color.C_ff7979 : R.color.C_5c5c5c));
        tvTip.setTextColor(GlobalApplication.getInstance().getResources().getColor(selected ? R.color.C_ff7979 : R.color.C_5c5c5c));
        ivFavorite.setSelected(item.isFavorite());
        // The playing row gets a 2-pixel coral border and other rows get none. The color is set
        // either way.
        imageView.setBorderWidth(selected ? 2 : 0);
        imageView.setBorderColor(GlobalApplication.getInstance().getResources().getColor(R.color.C_ff7979));
        // Glide loads the thumbnail as a File rather than a drawable. onResourceReady decodes it
        // with FileUtils.decodeSampledBitmap, shows the bitmap, and stores the file in
        // ImageCacheUtils under the thumbnail URL. setResource stays empty because the image is
        // set in onResourceReady.
        if (!TextUtils.isEmpty(item.getThumbs())) {
            RequestOptions option = new RequestOptions()
                    .placeholder(R.drawable.ic_cat_launcher)
                    .error(R.drawable.ic_cat_launcher);
            Glide.with(context)
                    .asFile()
                    .load(item.getThumbs())
                    .apply(option)
                    .into(new ImageViewTarget<File>(imageView) {
                        @Override
                        protected void setResource(File resource) {
                        }

                        @Override
                        public void onResourceReady(File resource, Transition<? super File> transition) {
                            try {
                                Bitmap bitmap = FileUtils.decodeSampledBitmap(resource.getAbsolutePath());
                                imageView.setImageBitmap(bitmap);
                            } catch (IOException e) {
                                // A decode failure is only printed and the view keeps what it
                                // already showed. The file is still cached.
                                e.printStackTrace();
                            }
                            ImageCacheUtils.put(item.getThumbs(), resource);
                        }
                    });
        } else {
            // With no thumbnail URL, the launcher icon is shown directly and no Glide request is
            // made.
            imageView.setImageDrawable(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.ic_cat_launcher));
        }

        helper.addOnClickListener(R.id.ivFavorite);
    }

    /**
     * Emits the index of the first item whose id equals channel's id, or -1 if there is none.
     * Example: ids [7, 3, 9] and channel id 9 give 2. Subscribing and observing on the main thread
     * means the search runs on the UI thread where mData changes, and the result arrives in a
     * later main-thread pass, not during the call.
     */
    public Observable<Integer> findPositionOf(QtRadio channel) {
        return Observable.just(channel)
                .map(new Function<QtRadio, Integer>() {
                    @Override
                    public Integer apply(QtRadio channel) throws Exception {
                        for (int i = 0; i < mData.size(); i++) {
                            if (mData.get(i).getId() == channel.getId()) {
                                return i;
                            }
                        }
                        return -1;
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());

    }

    public void unregisterEvents() {
        EventBusUtils.unregister(this);
    }

    public void setInFavorites(boolean inFavorites) {
        this.inFavorites = inFavorites;
    }

    /**
     * Records the new playing id and position, then redraws the previous and new rows so convert
     * moves the highlight. Negative indexes are skipped. Example: lastIndex 4 and position 1
     * rebind rows 4 and 1.
     */
    private void updateCurrentIndex(int playingId, int position) {
        int lastIndex = currentIndex;
        currentIndex = position;
        this.playingId = playingId;

        LogUtils.logInfo(TAG, "setCurNewIndex " + currentIndex);

        if (lastIndex >= 0) {
            notifyItemChanged(lastIndex);
        }

        if (currentIndex >= 0) {
            notifyItemChanged(currentIndex);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The icon is not toggled here; FavoriteManager receives the opposite of its selected
        // flag, and onMessage(FavoriteChangeEvent) updates the rows.
        if (view.getId() == R.id.ivFavorite) {
            boolean favorite = !view.isSelected();
            FavoriteManager.getInstance().setFavorite(getItem(position), favorite);
        }
    }

    // In the favorites list the item is added or removed; elsewhere only its favorite icon is updated.
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onMessage(FavoriteChangeEvent event) {
        if (inFavorites) {
            if (event.radio.isFavorite()) {
                // A new favorite goes to the top and the list scrolls there.
                addData(0, event.radio);
                getRecyclerView().smoothScrollToPosition(0);
            } else {
                findPositionOf(event.radio)
                        .subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer position) throws Exception {
                                // After a removal, currentIndex keeps pointing at the playing row:
                                // a removed row above it shifts it down by one, and removing the
                                // playing row itself sets it to -1. Example: currentIndex 5 and
                                // removed position 2 give 4.
                                if (position >= 0) {
                                    remove(position);
                                    if (position < currentIndex) {
                                        currentIndex--;
                                    } else if (position == currentIndex) {
                                        currentIndex = -1;
                                    }
                                }
                                // Runs even when the radio was not found, and redraws the row at
                                // the corrected currentIndex.
                                updateCurrentIndex(playingId, currentIndex);
                            }
                        });
            }
        } else {
            findPositionOf(event.radio)
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer position) throws Exception {
                            if (position >= 0) {
                                // getViewByPosition returns null when the row has no bound view;
                                // in that case nothing changes here.
                                ImageView ivFavorite = (ImageView) getViewByPosition(getRecyclerView(), position, R.id.ivFavorite);
                                if (ivFavorite != null) {
                                    ivFavorite.setSelected(event.radio.isFavorite());
                                }
                            }
                        }
                    });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onMessage(MusicUpdateEvent event) {
        // Only Qingting player events count, and only an UpdatePlayerInfo with a QtRadio payload
        // moves the highlight.
        if (event.playerType != ePlayerType.QtPlayerType) {
            return;
        }

        if (event.updateType == MusicUpdateEvent.UpdateType.UpdatePlayerInfo) {
            Object info = event.playerInfo.info;
            if (info instanceof QtRadio) {
                QtRadio channel = (QtRadio) info;
                findPositionOf((QtRadio) info)
                        .subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer position) throws Exception {
                                // A radio missing from this list gives position -1. The old row is
                                // redrawn without the highlight and currentIndex becomes -1, while
                                // playingId still takes the new id, so the row highlights if it is
                                // bound later.
                                updateCurrentIndex(channel.getId(), position);
                            }
                        });
            }
        }
    }

}
