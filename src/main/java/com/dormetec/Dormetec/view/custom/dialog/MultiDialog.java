/*
 * A selection dialog assembled through the nested Builder. Callers add Items (icon, text, hex
 * colour, tap callback), and can set a title string resource, a column count and a row of five
 * extra option views, then call build() and show(). build() inflates the layout and fills a
 * RecyclerView through MultiDialogAdapter, which draws each Item and forwards row taps back to the
 * Builder. A tap on either kind of option runs its callback and closes the dialog. MultiSelectInfo
 * is a plain option record whose colour is the shared selection colour or empty.
 */
package com.dormetec.Dormetec.view.custom.dialog;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.ResourceUtils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

public class MultiDialog extends Dialog {
    /**
     * Six hex digits with no leading '#', the same form that convert() prefixes with '#' before
     * Color.parseColor.
     */
    private static String SelectColor="F6A623";
    /**
     * Builder creates the instance through the themed constructor with R.style.Dialog.
     */
    protected MultiDialog(Context context) {super(context);}

    protected MultiDialog(Context context, int themeResId) {super(context, themeResId);}

    protected MultiDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {super(context, cancelable, cancelListener);}

    /**
     * Binds each Builder.Item to one row of R.layout.dialog_item_multiselect_item (text, colour,
     * optional icon and divider) and registers the row container for the child clicks that
     * Builder.build() handles.
     */
    public static class MultiDialogAdapter extends BaseQuickAdapter<Builder.Item, MultiDialogAdapter.ViewHolder> {
        public List<Builder.Item> list = new ArrayList<>();
        public MultiDialogAdapter(int layoutResId, List<Builder.Item> datas) {
            super(layoutResId, datas);
            // Keeps the same list reference given to the base adapter, so getItemCount and the
            // last-row check read the caller's list.
            list = datas;
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class ViewHolder extends BaseViewHolder {
            public String text = "";
            public int pos = 0;
            public ViewHolder(View view) {
                super(view);
            }
        }

        @Override
        protected void convert(ViewHolder helper, Builder.Item item) {
            ConstraintLayout dialog_item_constraint = helper.getView(R.id.dialog_item_constraint);
            TextView dialog_item_text = helper.getView(R.id.dialog_item_text);
            ImageView dialog_item_image = helper.getView(R.id.dialog_item_image);
            dialog_item_text.setText(Builder.Item.getString(item));
            // An empty colour falls back to "000000", so parseColor gets "#000000" (black), while
            // "F6A623" becomes "#F6A623".
            dialog_item_text.setTextColor(Color.parseColor("#"+(Builder.Item.getColor(item).equals("") ? "000000":Builder.Item.getColor(item))));
            // Text that is empty or null is hidden, which gives icon-only rows.
            dialog_item_text.setVisibility(TextUtils.isEmpty(Builder.Item.getString(item)) ? View.GONE : View.VISIBLE);
            // The click is registered on the whole row container, and the Builder's
            // OnItemChildClickListener receives it with the row position.
            helper.addOnClickListener(R.id.dialog_item_constraint);
            View line = helper.getView(R.id.dialog_item_line);
            // Hides the divider on the final row only: with 4 items, position 3 has no line and
            // positions 0 to 2 show one.
            line.setVisibility(helper.getLayoutPosition() == list.size() - 1 ? View.GONE : View.VISIBLE);
            // Resource id 0 means no icon; the ImageView is then left unchanged.
            if (Builder.Item.getImageResource(item) != 0) {
                dialog_item_image.setImageResource(Builder.Item.getImageResource(item));
            }
            // with both icon and text: icon at the start, text right after it
            if (Builder.Item.getImageResource(item) != 0 && !TextUtils.isEmpty(Builder.Item.getString(item))) {
                // Starts from the row's current constraints and clears the icon's and the text's.
                // It then chains them start to end, each centred vertically and 20 dp after its
                // predecessor. When either the icon or the text is missing, the layout file's own
                // constraints stay in effect.
                ConstraintSet set = new ConstraintSet();
                set.clone(dialog_item_constraint);
                set.clear(dialog_item_image.getId());
                set.constrainWidth(dialog_item_image.getId(), ConstraintSet.WRAP_CONTENT);
                set.constrainHeight(dialog_item_image.getId(), ConstraintSet.WRAP_CONTENT);
                set.connect(dialog_item_image.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
                set.connect(dialog_item_image.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                set.connect(dialog_item_image.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                set.setMargin(dialog_item_image.getId(),ConstraintSet.START, DensityUtil2.dp2px(mContext,20));
                set.clear(dialog_item_text.getId());
                set.connect(dialog_item_text.getId(), ConstraintSet.START, dialog_item_image.getId(), ConstraintSet.END);
                set.connect(dialog_item_text.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                set.connect(dialog_item_text.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                set.constrainWidth(dialog_item_text.getId(), ConstraintSet.WRAP_CONTENT);
                set.constrainHeight(dialog_item_text.getId(), ConstraintSet.WRAP_CONTENT);
                set.setMargin(dialog_item_text.getId(),ConstraintSet.START, DensityUtil2.dp2px(mContext,20));
                set.applyTo(dialog_item_constraint);
            }
        }
    }


    /**
     * The MultiDialog is created in the constructor, so setCancelable and setCanceledOnTouch act
     * on it at once. Title, items, show5Lcd and oneLineItemCnt are read only by build(), so they
     * must be set before it, and show() displays what build() set up.
     */
    public static class Builder {
        private Context context;
        private MultiDialog dialog;
        private List<Item> items;
        /**
         * String resource id for the title; 0 (the default) hides the title and its divider line.
         */
        private int title;
        private View layout;
        private boolean show5Lcd = false;
        private ILcd5ClickListener lcd5ClickListener;
        /**
         * Column count of the grid; the default 1 gives a single-column list.
         */
        private int oneLineItemCnt=1;
        private ConstraintLayout dialog_lcd_layout;
        public interface ILcd5ClickListener {
            void onClick(int pos);
        }

        /**
         * Receives the index, 0 to 4, of the tapped view in the five-view row shown after
         * setShow5Lcd(true).
         */
        public Builder set5LcdOnClick(ILcd5ClickListener lcd5ClickListener) {
            this.lcd5ClickListener = lcd5ClickListener;
            return this;
        }

        /**
         * Each of the five views marks itself selected and reports its index (dialog_view1 is 0,
         * dialog_view5 is 4). It then closes the dialog after a short delay.
         */
        private View.OnClickListener lcdImageOnclick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog_view1:
                        layout.findViewById(R.id.dialog_view1).setSelected(true);
                        lcd5ClickListener.onClick(0);
                        delayDismiss();
                        break;
                    case R.id.dialog_view2:
                        layout.findViewById(R.id.dialog_view2).setSelected(true);
                        lcd5ClickListener.onClick(1);
                        delayDismiss();
                        break;
                    case R.id.dialog_view3:
                        layout.findViewById(R.id.dialog_view3).setSelected(true);
                        lcd5ClickListener.onClick(2);
                        delayDismiss();
                        break;
                    case R.id.dialog_view4:
                        layout.findViewById(R.id.dialog_view4).setSelected(true);
                        lcd5ClickListener.onClick(3);
                        delayDismiss();
                        break;
                    case R.id.dialog_view5:
                        layout.findViewById(R.id.dialog_view5).setSelected(true);
                        lcd5ClickListener.onClick(4);
                        delayDismiss();
                        break;
                }
            }
        };

        @SuppressLint("CheckResult")
        private void delayDismiss() {
            // Dismisses 200 ms later on the main thread, so the view just marked selected stays
            // visible briefly before the dialog closes.
            Observable.timer(200, TimeUnit.MILLISECONDS).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            dialog.dismiss();
                        }
                    });
        }

        public Builder(Context contex) {
            this.context = contex;
            this.dialog = new MultiDialog(contex, R.style.Dialog);
        }

        public Builder setTitle(int title) {
            this.title = title;
            return this;
        }

        public Builder setCancelable(boolean flag) {
            this.dialog.setCancelable(flag);
            return this;
        }

        public Builder setCanceledOnTouch(boolean flag) {
            this.dialog.setCanceledOnTouchOutside(flag);
            return this;
        }

        public Builder setShow5Lcd(boolean flag) {
            this.show5Lcd = flag;
            return this;
        }

        public Builder setOneLineItemCnt(int cnt) {
            this.oneLineItemCnt = cnt;
            return this;
        }

        /**
         * Items keep insertion order, which is also their row order and the position passed to the
         * click handler.
         */
        public Builder addItem(Item item) {
            if (items == null)
                items = new ArrayList<>();
            items.add(item);
            return this;
        }

        public Builder build() {
            // Inflated with no parent, then added to the dialog at a fixed width of 330 dp and
            // full height.
            this.layout = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_item_multiselect, null);
            this.dialog.addContentView(this.layout, new ViewGroup.LayoutParams(DensityUtil2.dp2px(dialog.getContext(),330), ViewGroup.LayoutParams.MATCH_PARENT));
            TextView dialog_text = layout.findViewById(R.id.dialog_multitext);
            if (this.title != 0)
                dialog_text.setText(ResourceUtils.getStringRes(this.title));
            else {
                dialog_text.setVisibility(View.GONE);
                layout.findViewById(R.id.dialog_text_line).setVisibility(View.GONE);
            }

            RecyclerView recyclerView = layout.findViewById(R.id.dialog_recycleview);
            // The adapter holds the same items list, so a position in the click callback indexes
            // straight into items.
            MultiDialogAdapter adapter = new MultiDialogAdapter(R.layout.dialog_item_multiselect_item, items);
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Runs the tapped Item's own callback, then closes the dialog at once, unlike
                    // the 200 ms delay used by the five-view row.
                    Item.getClickListener(items.get(position)).onClick();
                    dialog.dismiss();
                }
            });
            // With oneLineItemCnt 3 and 5 items, the grid shows a row of 3 and then a row of 2.
            recyclerView.setLayoutManager(new GridLayoutManager(context, oneLineItemCnt));
            recyclerView.setAdapter(adapter);
            buildLcd();
            return this;
        }

        private void buildLcd() {
            dialog_lcd_layout = layout.findViewById(R.id.dialog_multiselect_bottom_lcd);
            // Visibility is set before the early return, so the row is hidden when the flag is
            // false. Click handlers are attached only when the row is shown.
            dialog_lcd_layout.setVisibility(show5Lcd ? View.VISIBLE : View.GONE);
            if (show5Lcd == false) return;
            layout.findViewById(R.id.dialog_view1).setOnClickListener(lcdImageOnclick);
            layout.findViewById(R.id.dialog_view2).setOnClickListener(lcdImageOnclick);
            layout.findViewById(R.id.dialog_view3).setOnClickListener(lcdImageOnclick);
            layout.findViewById(R.id.dialog_view4).setOnClickListener(lcdImageOnclick);
            layout.findViewById(R.id.dialog_view5).setOnClickListener(lcdImageOnclick);
        }

        public void show() {
            this.dialog.show();
        }

        /**
         * One option row: icon resource id (0 for none), label text (empty or null for none), text
         * colour as hex digits without '#' (empty for black) and the callback run on tap.
         */
        public static class Item {
            private String string;
            private int image_resource;
            private String color;
            private itemClickListener clickListener;

            public Item(int image_resource, String string, String color,itemClickListener clickListener) {
                this.image_resource = image_resource;
                this.string = string;
                this.color = color;
                this.clickListener = clickListener;
            }

            private static itemClickListener getClickListener(Item item) {
                return item.clickListener;
            }

            private static String getString(Item item) {
                return item.string;
            }

            private static int getImageResource(Item item) {
                return item.image_resource;
            }

            private static String getColor(Item item) {
                return item.color;
            }

            public interface itemClickListener {
                void onClick();
            }
        }
    }

    /**
     * A selected option takes the shared SelectColor and an unselected one gets an empty string,
     * which convert() renders as black if placed in an Item. setInfo attaches an extra int and
     * returns this for chaining.
     */
    public static class MultiSelectInfo {
        public String str;
        public int icon;
        public String color;
        public int info;
        public MultiSelectInfo(int icon, String txt,boolean isSelect){
            this.icon = icon;
            this.str = txt;
            this.color = isSelect ? SelectColor : "";
        }
        public MultiSelectInfo  setInfo(int info){
            this.info = info;
            return this;
        }
    }

    static String getSelectColor() {
        return SelectColor;
    }
}
