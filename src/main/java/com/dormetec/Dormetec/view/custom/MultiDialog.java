/*
 * Builds and shows a dialog with an optional title, an optional multi-line message and a grid of
 * tappable items, each with an icon, text and text color. Builder creates the dialog up front and
 * collects settings through chained setters. build then inflates multi_dialog, fills it and wires
 * a MultiDialogAdapter to the RecyclerView, and show displays it. Tapping an item runs that item's
 * listener and dismisses the dialog. Calls must go addItem and setters first, then build, then
 * show, because build reads the collected state once.
 */
package com.dormetec.Dormetec.view.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class MultiDialog extends Dialog {
    protected MultiDialog(@NonNull Context context) {
        super(context);
    }

    protected MultiDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected MultiDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class MultiDialogAdapter extends BaseQuickAdapter<Builder.Item, MultiDialogAdapter.ViewHolder> {
        public List<Builder.Item> list = new ArrayList<>();
        /**
         * Row height in dp, converted to pixels each time convert binds a row.
         */
        public int itemHeight;

        public MultiDialogAdapter(@LayoutRes int layoutResId, @Nullable List<Builder.Item> data) {
            super(layoutResId, data);
            list = data;
        }

        public class ViewHolder extends BaseViewHolder {

            public String text = "";
            public int pos = 0;

            public ViewHolder(View view) {
                super(view);
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        protected void convert(@NonNull ViewHolder holder, Builder.Item data) {
            RelativeLayout layout = (RelativeLayout) holder.getView(R.id.MultiDialogItemLL);
            ViewGroup.LayoutParams params = layout.getLayoutParams();
            // Height is set on every bind so each row matches itemHeight; the default 50 becomes
            // 50dp in pixels.
            params.height = DensityUtil2.dp2px(GlobalApplication.getInstance(), itemHeight);
            layout.setLayoutParams(params);

            TextView textView = (TextView) holder.getView(R.id.MultiDialogItemText);
            textView.setText(data.string);
            // Colors are stored as hex digits without '#', so "F6A623" becomes "#F6A623"; an empty
            // string falls back to 9a9a9a, and a null color would fail on equals.
            textView.setTextColor(Color.parseColor("#" + (data.color.equals("") ? "9a9a9a" : data.color)));
            ImageView imageView = (ImageView) holder.getView(R.id.MultiDialogItemIVT);
            // A zero resource clears the image so a recycled row does not keep the previous item's
            // icon.
            if (data.image_resource != 0) {
                imageView.setImageResource(data.image_resource);
            } else {
                imageView.setImageDrawable(null);
            }
            // Registers the row layout for child clicks, which reach the Builder's
            // OnItemChildClickListener with the item position.
            holder.addOnClickListener(R.id.MultiDialogItemLL);
        }
    }

    public static class MultiSelectInfo{
        public int info;
        public int icon;
        public String str ;
        public String color = "";
        /**
         * When isSelect is true the text color becomes SelectColor, in the same no-'#' hex format
         * that convert expects; otherwise it stays empty.
         */
        public MultiSelectInfo(int icon, String str, boolean isSelect){
            this.icon = icon;
            this.str = str;
            if(isSelect){
                color = SelectColor;
            }
        }
        public MultiSelectInfo setInfo(int newInfo){
            this.info = newInfo;
            return this;
        }
    }
    private static String SelectColor = "F6A623";


    public static class Builder {
        private View layout;
        private Context context;

        private List<Item> items;

        private Display display;

        /**
         * Number of columns handed to the GridLayoutManager in build.
         */
        private int oneLineItemCnt = 1;
        private int itemHeight = 50;
        /**
         * String resource id for the title; 0 hides the title view.
         */
        private int title;
        /**
         * String resource ids shown one per line in the message area; null hides the message and
         * its divider.
         */
        private int[] message;
        /**
         * Dialog width as a fraction of the display width, e.g. 0.7 on a 1080-pixel display gives
         * 756 pixels.
         */
        private double dialogWidthFlag = 0.7;

        private MultiDialog dialog;

        public Builder(Context context) {
            this.context = context;
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            display = windowManager.getDefaultDisplay();
            // Created here rather than in build so setCancelable and setCanceledOnTouch can act on
            // it right away.
            dialog = new MultiDialog(context, R.style.MultiDialog);
        }

        public static class Item {
            public interface itemClickListener {
                void onClick();
            }

            private String color;
            private String string;
            private itemClickListener clickListener;
            private int image_resource;

            /**
             * The color must be hex digits without '#' or an empty string, and clickListener is
             * called unconditionally on tap, so it must not be null.
             */
            public Item(int image_resource, String text, String color, itemClickListener clickListener) {
                this.image_resource = image_resource;
                this.string = text;
                this.color = color;
                this.clickListener = clickListener;
            }
        }

        public Builder addItem(Item item) {
            // The list is created on the first call, so build needs at least one addItem
            // beforehand.
            if (items == null) {
                items = new ArrayList<>();
            }
            items.add(item);
            return this;
        }

        public Builder setOneLineItemCnt(int newCnt) {
            oneLineItemCnt = newCnt;
            return this;
        }

        public Builder setItemHeight(int newHeight) {

            itemHeight = newHeight;
            return this;
        }

        public Builder setTitle(int title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int[] message) {
            this.message = message;
            return this;
        }

        public Builder setCanceledOnTouch(boolean isTouch) {
            dialog.setCanceledOnTouchOutside(isTouch);
            return this;
        }

        public Builder setDialogWidthFlag(double dialogWidthFlag) {
            this.dialogWidthFlag = dialogWidthFlag;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }


        public Builder build() {
            layout = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.multi_dialog, null);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    (int) (display.getWidth() * dialogWidthFlag),
                    ViewGroup.LayoutParams.MATCH_PARENT));

            TextView title = (TextView) layout.findViewById(R.id.MultiDialogText);

            if (this.title != 0) {
                title.setText(ResourceUtils.getStringRes(this.title));
            } else {
                title.setVisibility(View.GONE);
            }
            StringBuilder stringBuilder = new StringBuilder();
            TextView content = (TextView) layout.findViewById(R.id.MultiDialogContent);
            if (message == null) {
                layout.findViewById(R.id.MultiDivider).setVisibility(View.GONE);
                content.setVisibility(View.GONE);
            } else {
                // Joins the strings with a newline between entries, so two ids show as two lines
                // with no trailing newline.
                for (int i = 0; i < message.length; i++) {
                    if (i >= 1) {
                        stringBuilder.append("\n");
                    }
                    stringBuilder.append(ResourceUtils.getStringRes(message[i]));
                }
                content.setText(stringBuilder.toString());
            }


            RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.MultiDialogRecyclerView);
            MultiDialogAdapter adapter = new MultiDialogAdapter(R.layout.multi_dialog_item_layout, items);
            adapter.itemHeight = this.itemHeight;
            // Cap the list height at six and a half rows
            if (this.items.size() >= 6) {
                // Only lists of six or more items are capped; with default 50dp rows the height
                // becomes 325dp, showing half of a seventh row.
                ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
                params.height = DensityUtil2.dp2px(context, (int) (itemHeight * 6.5));
                recyclerView.setLayoutParams(params);
            }
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // position indexes the Builder's items list, the same list the adapter shows,
                    // so the tapped row's own listener runs before the dialog closes.
                    items.get(position).clickListener.onClick();
                    dialog.dismiss();
                }
            });
            // Items fill oneLineItemCnt columns per row, so the default of 1 gives a single
            // vertical list.
            recyclerView.setLayoutManager(new GridLayoutManager(context, oneLineItemCnt));
            recyclerView.setAdapter(adapter);
            return this;
        }

        public void show() {
            dialog.show();
        }
    }
}
