/*
 * Shows a list of radio stations, highlights the one being played and keeps favourite icons in
 * step with events from the event bus. The constructor registers the adapter with EventBusUtils,
 * so its owner must call unregister. playingId records which station is playing and
 * selectedPosition records its row. A MusicUpdateEvent from the QingTing player moves the
 * highlight through findPosition and updateSelection. A RadioEvent either inserts and removes rows
 * in favourite mode or only flips the heart icon otherwise. Glide fetches thumbnails as files,
 * which are decoded with sampling, checked against the view tag and stored in ImageCache.
 */
package com.dormetec.Dormetec.adapter.qingting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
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
import com.dormetec.Dormetec.bean.qingting.QtRadio;
import com.dormetec.Dormetec.event.music.MusicUpdateEvent;
import com.dormetec.Dormetec.event.music.RadioEvent;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FileUtils;
import com.dormetec.Dormetec.utils.cache.ImageCache;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.fragment.music.api.QingTingRepository;
import com.dormetec.Dormetec.view.fragment.music.player.ePlayerType;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QtRadioListAdapter extends BaseQuickAdapter<QtRadio, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {
   private Context context;
   private boolean favoriteMode = false;
   /**
    * Id of the playing radio, or -1 when none is known; convert compares each row's id against it.
    */
   private int playingId = -1;
   /**
    * Row index of the playing radio, or -1 when it is not in the list. It is kept in step when
    * rows are inserted or removed above it.
    */
   private int selectedPosition = -1;

   public QtRadioListAdapter(FragmentHost callback, Context context, int layoutResId) {
      super(layoutResId);
      this.setOnItemChildClickListener(this);
      this.context = context;
      EventBusUtils.registerIfNeeded(this);
   }

   // looks up the list position of the radio on the main thread, -1 when absent
   private Observable<Integer> findPosition(final QtRadio radio) {
      // Ids are compared in list order, so the first matching row wins. Both subscribeOn and
      // observeOn use the main thread, so mData is read on the UI thread, where the adapter also
      // changes it.
      return Observable.just(radio).map(new Function<QtRadio, Integer>() {
         public Integer apply(QtRadio item) throws Exception {
            for(int index = 0; index < QtRadioListAdapter.this.mData.size(); ++index) {
               if(QtRadioListAdapter.this.mData.get(index).getId() == item.getId()) {
                  return Integer.valueOf(index);
               }
            }

            return Integer.valueOf(-1);
         }
      }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
   }

   /**
    * Negative positions are skipped, so -1 clears a highlight without refreshing a row. Example:
    * moving from row 3 to row 5 stores the new id and rebinds rows 3 and 5, so row 3 loses its
    * highlight colours and row 5 gains them.
    */
   private void updateSelection(int id, int position) {
      int previousPosition = this.selectedPosition;
      this.playingId = id;
      this.selectedPosition = position;
      if(previousPosition >= 0) {
         this.notifyItemChanged(previousPosition);
      }

      if(this.selectedPosition >= 0) {
         this.notifyItemChanged(this.selectedPosition);
      }

   }

   protected void convert(BaseViewHolder holder, final QtRadio radio) {
      TextView titleView = (TextView)holder.itemView.findViewById(R.id09.titleView_2);
      TextView descriptionView = (TextView)holder.itemView.findViewById(R.id09.descriptionView);
      ImageView favoriteView = (ImageView)holder.itemView.findViewById(R.id09.favoriteView);
      final CircleImageView thumbView = (CircleImageView)holder.itemView.findViewById(R.id09.thumbView_2);
      int position = holder.getLayoutPosition();
      titleView.setText(radio.getTitle());
      if(!TextUtils.isEmpty(radio.getDescription())) {
         descriptionView.setVisibility(View.VISIBLE);
         descriptionView.setText(radio.getDescription());
      } else {
         descriptionView.setVisibility(View.GONE);
      }

      // A row is playing when its radio id equals playingId. Binding that row also stores its
      // position in selectedPosition, so the field follows the row wherever it is bound.
      boolean playing;
      if(radio.getId() == this.playingId) {
         playing = true;
      } else {
         playing = false;
      }

      if(playing) {
         this.selectedPosition = position;
      }

      Resources resources = GlobalApplication.getInstance().getResources();
      int value;
      if(playing) {
         value = R.color.multi_show_fragment_text_color;
      } else {
         value = R.color.palette_color_fragment_stroke;
      }

      titleView.setTextColor(resources.getColor(value));
      resources = GlobalApplication.getInstance().getResources();
      if(playing) {
         value = R.color.multi_show_fragment_text_color;
      } else {
         value = R.color.palette_color_fragment_stroke;
      }

      descriptionView.setTextColor(resources.getColor(value));
      favoriteView.setSelected(radio.isFavorite());
      // A border width of 2 rings the playing station's thumbnail in the highlight colour; width 0
      // hides the ring on other rows.
      if(playing) {
         value = 2;
      } else {
         value = 0;
      }

      thumbView.setBorderWidth(value);
      thumbView.setBorderColor(GlobalApplication.getInstance().getResources().getColor(R.color.multi_show_fragment_text_color));
      // The tag marks which radio this view shows. The Glide target is not tied to the view, so
      // its callback checks the tag before drawing, and a recycled view now showing another radio
      // keeps its image.
      thumbView.setTag(radio);
      if(!TextUtils.isEmpty(radio.getThumbs())) {
         RequestOptions options = (new RequestOptions()).placeholder(R.drawable.icon_radio_404).error(R.drawable.icon_radio_404);
         RequestBuilder<File> builder = Glide.with(this.context).asFile();
         builder.load(radio.getThumbs());
         builder.apply(options).into(new SimpleTarget<File>() {
            public void onResourceReady(@NonNull File file, @Nullable Transition<? super File> transition) {
               try {
                  if(thumbView.getTag() == radio) {
                     Bitmap bitmap = FileUtils.decodeSampledBitmap(file.getAbsolutePath());
                     thumbView.setImageBitmap(bitmap);
                  }
               } catch (IOException e) {
                  e.printStackTrace();
               }

               // Caching sits outside the try, so the file is stored under the thumbnail string
               // even when the view has moved on or decoding failed.
               ImageCache.putBitmap(radio.getThumbs(), file);
            }
         });
      } else {
         // Without a thumbnail string, the fallback icon is set directly and no Glide request is
         // made.
         thumbView.setImageDrawable(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.icon_radio_404));
      }

      holder.addOnClickListener(R.id09.favoriteView);
   }

   public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
      if(view.getId() == R.id09.favoriteView) {
         // The new favourite state is the inverse of the icon's selected state. The icon is not
         // changed here; onMessage(RadioEvent) changes it when such an event arrives.
         boolean favorite = view.isSelected() ^ true;
         QingTingRepository.getInstance().setFavorite(this.getItem(position), favorite);
      }

   }

   @Subscribe(
      threadMode = ThreadMode.MAIN
   )
   @SuppressLint({"CheckResult"})
   public void onMessage(final RadioEvent event) {
      // In favourite mode, events edit the rows. A newly favoured radio is inserted at the top,
      // which pushes the playing row down by one, and the list scrolls to the top.
      if(this.favoriteMode) {
         if(event.radio.isFavorite()) {
            this.addData(0, event.radio);
            if(this.selectedPosition >= 0) {
               ++this.selectedPosition;
            }
            this.getRecyclerView().smoothScrollToPosition(0);
         } else {
            this.findPosition(event.radio).subscribe(new Consumer<Integer>() {
               public void accept(Integer position) throws Exception {
                  if(position.intValue() >= 0) {
                     QtRadioListAdapter.this.remove(position.intValue());
                     // Rows below the removed one move up by one; the removed playing row has none.
                     if(position.intValue() < QtRadioListAdapter.this.selectedPosition) {
                        --QtRadioListAdapter.this.selectedPosition;
                     } else if(position.intValue() == QtRadioListAdapter.this.selectedPosition) {
                        QtRadioListAdapter.this.selectedPosition = -1;
                     }
                  }

                  // Called even when the radio was not found, so the old and new highlight rows
                  // are rebound after the removal.
                  QtRadioListAdapter.this.updateSelection(QtRadioListAdapter.this.playingId, QtRadioListAdapter.this.selectedPosition);
               }
            });
         }
      } else {
         // Outside favourite mode no rows move; only the heart icon of the matching row is
         // updated. getViewByPosition gives null when that row has no bound view, and then nothing
         // is changed here.
         this.findPosition(event.radio).subscribe(new Consumer<Integer>() {
            public void accept(Integer position) throws Exception {
               if(position.intValue() >= 0) {
                  ImageView favoriteView = (ImageView)QtRadioListAdapter.this.getViewByPosition(QtRadioListAdapter.this.getRecyclerView(), position.intValue(), R.id09.favoriteView);
                  if(favoriteView != null) {
                     favoriteView.setSelected(event.radio.isFavorite());
                  }
               }

            }
         });
      }

   }

   @Subscribe(
      threadMode = ThreadMode.MAIN
   )
   @SuppressLint({"CheckResult"})
   public void onMessage(MusicUpdateEvent event) {
      // Only player-info updates from the QingTing player that carry a QtRadio move the highlight.
      // A radio missing from the list gives position -1, so the old row is cleared while playingId
      // still records the id for later binds.
      if(event.playerType == ePlayerType.QtPlayerType) {
         if(event.updateType == MusicUpdateEvent.UpdateType.UpdatePlayerInfo) {
            Object data = event.playerInfo.info;
            if(data instanceof QtRadio) {
               final QtRadio radio = (QtRadio)data;
               this.findPosition(radio).subscribe(new Consumer<Integer>() {
                  public void accept(Integer position) throws Exception {
                     QtRadioListAdapter.this.updateSelection(radio.getId(), position.intValue());
                  }
               });
            }
         }

      }
   }

   /**
    * Sets how a RadioEvent is handled: true edits rows, false only updates favourite icons.
    */
   public void setFavoriteMode(boolean favoriteMode) {
      this.favoriteMode = favoriteMode;
   }

   /**
    * The owner must call this, since the constructor registered this adapter on the event bus.
    */
   public void unregister() {
      EventBusUtils.unregister(this);
   }
}
