/*
 * Binds channels to rows with a title, an optional description, a favourite icon and a circular
 * thumbnail. The row whose layout position equals selectedPosition gets the highlight colour on
 * both texts and a thumbnail ringed by a border of width 2 in that colour. Other rows get the
 * stroke colour and a plain circle crop. Thumbnails are cached on disk as transformed resources
 * and skip the memory cache. onItemChildClick turns a tap on the favourite icon into the inverted
 * selected state.
 */
package com.dormetec.Dormetec.adapter.qingting;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.qingting.QtChannel;
import com.dormetec.Dormetec.utils.CircleBorderTransformation;

public class QtCategoryListAdapter extends BaseQuickAdapter<QtChannel, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {
   /**
    * Taken from the most recently bound row's view and reused for the Glide requests in convert.
    */
   private Context context;
   private int selectedPosition;

   protected QtCategoryListAdapter() {
      super(0);
   }

   protected void convert(BaseViewHolder holder, QtChannel channel) {
      TextView titleView = (TextView)holder.itemView.findViewById(R.id09.titleView_2);
      TextView descriptionView = (TextView)holder.itemView.findViewById(R.id09.descriptionView);
      ImageView favoriteView = (ImageView)holder.itemView.findViewById(R.id09.favoriteView);
      ImageView thumbView = (ImageView)holder.itemView.findViewById(R.id09.thumbView_2);
      int position = holder.getLayoutPosition();
      this.context = holder.itemView.getContext();
      titleView.setText(channel.title);
      // An empty or null description hides the view with GONE, so it takes no space.
      if(!TextUtils.isEmpty(channel.description)) {
         descriptionView.setVisibility(View.VISIBLE);
         descriptionView.setText(channel.description);
      } else {
         descriptionView.setVisibility(View.GONE);
      }

      Resources resources = GlobalApplication.getInstance().getResources();
      int colorId;
      if(position == this.selectedPosition) {
         colorId = R.color.multi_show_fragment_text_color;
      } else {
         colorId = R.color.palette_color_fragment_stroke;
      }

      titleView.setTextColor(resources.getColor(colorId));
      resources = GlobalApplication.getInstance().getResources();
      if(position == this.selectedPosition) {
         colorId = R.color.multi_show_fragment_text_color;
      } else {
         colorId = R.color.palette_color_fragment_stroke;
      }

      descriptionView.setTextColor(resources.getColor(colorId));
      favoriteView.setSelected(channel.isFavorite);
      // For the highlighted row, the placeholder icon goes through the same border transformation
      // and is loaded in parallel as a thumbnail request. A bordered placeholder can therefore
      // appear before the channel image.
      if(position == this.selectedPosition) {
         RequestBuilder<Drawable> request = Glide.with(this.context).load(channel.thumbs);
         request.thumbnail(Glide.with(this.context).load(R.drawable.icon_radio_404_circle).apply((new RequestOptions()).dontAnimate().transform(new CircleBorderTransformation(this.context, 2, GlobalApplication.getInstance().getResources().getColor(R.color.multi_show_fragment_text_color)))));
         request.apply((new RequestOptions()).dontAnimate().transform(new CircleBorderTransformation(this.context, 2, GlobalApplication.getInstance().getResources().getColor(R.color.multi_show_fragment_text_color)))).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE)).apply(RequestOptions.skipMemoryCacheOf(true)).into(thumbView);
      } else {
         // Other rows use circleCrop with the same icon as placeholder and as error image, so a
         // missing image still shows the fallback.
         Glide.with(this.context).load(channel.thumbs).apply((new RequestOptions()).dontAnimate().circleCrop().placeholder(R.drawable.icon_radio_404_circle).error(R.drawable.icon_radio_404_circle)).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE)).apply(RequestOptions.skipMemoryCacheOf(true)).into(thumbView);
      }

      holder.addOnClickListener(R.id09.favoriteView);
   }

   public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
      // Flips the tapped view's selected state: a selected favourite icon yields false and an
      // unselected one yields true.
      this.onChildSelected(position, view.isSelected() ^ true, view);
   }

   private void onChildSelected(int position, boolean selected, View view) {
   }
}
