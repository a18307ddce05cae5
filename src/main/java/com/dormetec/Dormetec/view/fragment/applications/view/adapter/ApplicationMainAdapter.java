/*
 * Binds application list items into grid cells. Each cell gets fixed margins, then shows either a
 * placeholder icon with a blank name (when the item is flagged last) or the item's own icon and
 * name. The cell background is a rounded drawable: dark for the row at selectedPosition,
 * transparent for every other row, and always transparent for the last item. selectedPosition
 * starts at 0 and is not reassigned in this class, so the first non-last cell is the highlighted
 * one.
 */
package com.dormetec.Dormetec.view.fragment.applications.view.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.application.ApplicationListItem;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;

public class ApplicationMainAdapter extends BaseQuickAdapter<ApplicationListItem, BaseViewHolder>
{
    private int selectedPosition = 0;

    public ApplicationMainAdapter()
    {
        super(R.layout0c.fragment_cloud_refresh);
    }

    /**
     * Requires the RecyclerView to use GridLayoutManager, because the layout params are cast to
     * its LayoutParams and any other manager would throw ClassCastException. At 5dp, each cell
     * gets 5dp on the left and right and 10dp below.
     */
    private void applyItemMargin(BaseViewHolder helper) {
        View view = helper.itemView;
        helper.getLayoutPosition();
        // 这里的margin值应该是定义好的常量
        int margin = DensityUtil2.dp2px(GlobalApplication.getInstance(),5f);
        ViewGroup.MarginLayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        params.leftMargin = margin;
        params.rightMargin = margin;
        params.bottomMargin = margin * 2;
        view.setLayoutParams(params);
    }

    @Override
    protected void convert(BaseViewHolder holder, ApplicationListItem item)
    {
        applyItemMargin(holder);
        StrokeImageView imageView = holder.getView(R.id.siv_icon);
        if(item.isLast())
        {
            imageView.setImageResource(R.drawable.application_main_adapter_image_resource);
            holder.setText(R.id.tv_name,"");
        }
        else
        {
            imageView.setImageViewWithFileId(item.getIconImageId());
            holder.setText(R.id.tv_name, item.getName());
        }


        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(20f);
        // A new drawable is built on every bind, so a recycled view never keeps the highlight of
        // the row it showed before. The last item stays transparent even when it sits at the
        // selected position.
        if(selectedPosition != holder.getLayoutPosition() || item.isLast())
            drawable.setColor(Color.TRANSPARENT);
        else
            drawable.setColor(Color.parseColor("#383633"));
        holder.itemView.setBackground(drawable);
    }
}
