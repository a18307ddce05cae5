/*
 * Lets the user pick a clock font from a grid of categories and a list of fonts, set X and Y
 * offsets, and confirm the choice. Tapping a category clears the font selection and reloads the
 * font list from the shared ClockEditModel by that category's ID; tapping a font marks it
 * selected. Each font row with a nonzero type asks the model for its font info, stores it on the
 * item and draws its preview. On confirm, the offsets and font info go out as a ClockFontParams
 * event if a font is selected and its info has arrived; the listener is then called either way.
 */
package com.dormetec.Dormetec.view.fragment.clockEdit.view;

import com.dormetec.Dormetec.event.ClockFontParams;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.ResourceUtils;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.clockEdit.ClockFontResponse;
import com.dormetec.Dormetec.http.response.clockEdit.ClockGetFontInfoResponse;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.clockEdit.model.ClockEditModel;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class ClockEditFontView extends ConstraintLayout {
    RecyclerView classifyList;
    RecyclerView fontList;
    Button confirmButton;
    TextView textX;
    TextView textY;

    ClockEditFontItemAdapter fontAdapter;
    ClockEditFontClassifyAdapter classifyAdapter;
    /**
     * Shared instance that supplies the category list, the per-category font lists and the
     * per-font info lookup.
     */
    private ClockEditModel model = ClockEditModel.getInstance();
    /**
     * Set through setClockEditFont and called after every confirm tap, whether or not an event was
     * posted.
     */
    private IClockEditFont fontListener;

    /**
     * Inflates the layout into this view, wires the two offset labels and the confirm button, then
     * builds the adapters; each constructor calls it once.
     */
    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_clock_edit_font_3, this);
        textX = rootView.findViewById(R.id.tv_font_x);
        textY = rootView.findViewById(R.id.tv_font_y);
        classifyList = rootView.findViewById(R.id.rv_classify);
        fontList = rootView.findViewById(R.id.rv_font);
        confirmButton = rootView.findViewById(R.id.btn_confirm);
        // Each offset label opens an edit dialog preloaded with its current text, and the label
        // only changes when the positive button is pressed.
        textX.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                TimeBoxDialog dialog = new TimeBoxDialog(context);
                dialog.setTitle("X");
                dialog.setEditText(textX.getText().toString());
                dialog.setPositiveButton(context.getString(R.string.wifi_channel_subscribe_fragment_positive_button), new OnClickListener() {
                    public void onClick(View v) {
                        textX.setText(dialog.getEditText());
                    }
                });
                dialog.show();
            }
        });
        // Same flow as the X label, for the Y offset.
        textY.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                TimeBoxDialog dialog = new TimeBoxDialog(context);
                dialog.setTitle("Y");
                dialog.setEditText(textY.getText().toString());
                dialog.setPositiveButton(context.getString(R.string.wifi_channel_subscribe_fragment_positive_button), new OnClickListener() {
                    public void onClick(View v) {
                        textY.setText(dialog.getEditText());
                    }
                });
                dialog.show();
            }
        });
        confirmButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // selectedPosition stays -1 until a font row is tapped and goes back to -1
                // whenever a category is chosen, so nothing is posted without a pick in the
                // current list.
                if (fontAdapter.selectedPosition >= 0) {
                    ClockFontResponse.FontClassifyListJson.FontListJson data = fontAdapter.getItem(fontAdapter.selectedPosition);
                    ClockFontParams params = new ClockFontParams();
                    // Offsets are read back from the label text at confirm time, so edits made in
                    // the dialogs only reach the event here.
                    params.x = ResourceUtils.parseInt(textX.getText().toString());
                    params.y = ResourceUtils.parseInt(textY.getText().toString());
                    // fontInfo is only filled in by the row's asynchronous lookup, so if that
                    // lookup has not returned, has failed, or was never made because the type is
                    // 0, no event is posted even though a font is selected.
                    if (data.fontInfo != null) {
                        params.fileId = data.fontInfo.fileId;
                        params.type = data.fontInfo.type;
                        params.width = data.fontInfo.width;
                        params.height = data.fontInfo.height;
                        EventBusUtils.post(params);
                    }
                }
                // Reached on every tap, including when no font is selected or no event was posted.
                ClockEditFontView.this.fontListener.onFontConfirmed();
            }
        });
        initAdapters();
    }

    /**
     * Builds the five-column category grid and the vertical font list, then loads the categories
     * and shows the fonts of the first one, which matches the category adapter's starting
     * selectedPosition of 0.
     */
    private void initAdapters() {
        GridLayoutManager classifyLayoutManager = new GridLayoutManager(getContext(), 5);
        classifyAdapter = new ClockEditFontClassifyAdapter();
        classifyList.setLayoutManager(classifyLayoutManager);
        classifyList.setAdapter(classifyAdapter);
        classifyAdapter.bindToRecyclerView(classifyList);
        classifyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The highlight moves first, then the font selection is cleared without redrawing,
                // because setNewData on the next line rebinds every row anyway.
                classifyAdapter.setSelectedPosition(position);
                fontAdapter.selectPosition(-1, false);
                fontAdapter.setNewData(model.getFontList(classifyAdapter.getItem(position).getID()));
            }
        });
        LinearLayoutManager fontLayoutManager = new LinearLayoutManager(getContext());
        fontAdapter = new ClockEditFontItemAdapter();
        fontList.setLayoutManager(fontLayoutManager);
        fontList.setAdapter(fontAdapter);
        fontAdapter.bindToRecyclerView(fontList);
        fontAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Redraws only the old and new rows so the selection mark moves.
                fontAdapter.selectPosition(position, true);
            }
        });
        classifyAdapter.setNewData(model.getFontClassifyList());
        // Needs at least one category from the model, since the first category's ID picks the
        // initial font list.
        fontAdapter.setNewData(model.getFontList(classifyAdapter.getItem(0).getID()));
    }

    public ClockEditFontView(Context context) {
        super(context);
        initView(context);
    }

    public ClockEditFontView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ClockEditFontView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setClockEditFont(IClockEditFont listener) {
        this.fontListener = listener;
    }

    /**
     * Callback that lets the host react once the user has pressed confirm.
     */
    public interface IClockEditFont {
        void onFontConfirmed();
    }

    /**
     * Category grid adapter: the row at selectedPosition is drawn in the highlight color and every
     * other row in the normal color.
     */
    public class ClockEditFontClassifyAdapter extends BaseQuickAdapter<ClockFontResponse.FontClassifyListJson, BaseViewHolder> {
        private int selectedPosition = 0;

        public ClockEditFontClassifyAdapter() {
            super(R.layout.view_clock_edit_font);
        }

        protected void convert(BaseViewHolder helper, ClockFontResponse.FontClassifyListJson item) {
            TextView tvName = (TextView) helper.getView(R.id.tvName);
            // Shows the Chinese name when CommonUtil.isChinese() is true and the English name
            // otherwise.
            tvName.setText(CommonUtil.isChinese() ? item.getName() : item.getNameEn());
            Resources resources = ClockEditFontView.this.getResources();
            int colorRes = selectedPosition == helper.getLayoutPosition() ? R.color.publish_fragment_foreground_color_span_2 : R.color.clock_edit_font_view_color_res;
            tvName.setTextColor(resources.getColor(colorRes));
        }

        /**
         * Redraws the whole grid because the previously highlighted row is not tracked.
         */
        public void setSelectedPosition(int position) {
            this.selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    /**
     * Font list adapter, where a selectedPosition of -1 means no font is selected.
     */
    public class ClockEditFontItemAdapter extends BaseQuickAdapter<ClockFontResponse.FontClassifyListJson.FontListJson, BaseViewHolder> {
        private int selectedPosition = -1;

        public ClockEditFontItemAdapter() {
            super(R.layout.view_clock_edit_font_2);
        }

        protected void convert(BaseViewHolder helper, ClockFontResponse.FontClassifyListJson.FontListJson item) {
            TextView tvName = (TextView) helper.getView(R.id.tvName_2);
            StrokeImageView image = (StrokeImageView) helper.getView(R.id.image);
            image.forceSpeed = 500;
            // Marks which item this row now shows, so a late lookup for an earlier item is ignored.
            image.setTag(item);
            // Type 0 rows get no lookup and their image is cleared, which also removes a preview
            // left over from a recycled row; such fonts never get fontInfo, so confirming one
            // posts nothing.
            if (item.getType() != 0) {
                // The lookup runs on every bind of the row, including the rebinds caused by
                // selection changes.
                model.requestFontInfo(item.getId()).map(new Function() {
                    // the first entry is a comma separated "id,type,width,height,fileId" string
                    public ClockGetFontInfoResponse.FontInfo parse(ClockGetFontInfoResponse response) {
                        // Fields 0 to 3 become id, type, width and height through
                        // ResourceUtils.parseInt, and field 4 stays a string as fileId; an entry
                        // with fewer than five fields throws here, and the error reaches the error
                        // consumer below.
                        String[] parts = ((String) response.getFontList().get(0)).split(",");
                        ClockGetFontInfoResponse.FontInfo info = new ClockGetFontInfoResponse.FontInfo();
                        info.id = ResourceUtils.parseInt(parts[0]);
                        info.type = ResourceUtils.parseInt(parts[1]);
                        info.width = ResourceUtils.parseInt(parts[2]);
                        info.height = ResourceUtils.parseInt(parts[3]);
                        info.fileId = parts[4];
                        return info;
                    }

                    public Object apply(Object obj) {
                        return parse((ClockGetFontInfoResponse) obj);
                    }
                }).subscribe(new Consumer() {
                    public void display(ClockGetFontInfoResponse.FontInfo fontInfo) {
                        // Stored on the data item even when the row now shows another item, so
                        // confirm can still use it.
                        item.fontInfo = fontInfo;
                        if (image.getTag() == item) {
                            image.setImageViewWithFileId(fontInfo.fileId);
                        }
                    }

                    public void accept(Object obj) {
                        display((ClockGetFontInfoResponse.FontInfo) obj);
                    }
                }, new Consumer() {
                    public void accept(Object obj) {
                        // On a failed lookup the row keeps no preview and no fontInfo.
                    }
                });
            } else {
                image.setImageBitmap(null);
            }
            // Chinese uses getNameCn and any other language uses getName.
            tvName.setText(CommonUtil.isChinese() ? item.getNameCn() : item.getName());
            ((ImageView) helper.getView(R.id.clock_edit_font_view_view)).setVisibility(selectedPosition == helper.getLayoutPosition() ? View.VISIBLE : View.GONE);
        }

        /**
         * Passing notify as false lets a caller skip redraws when it is about to replace the data;
         * with true, the old row is redrawn only if one was selected, then the new row.
         */
        public void selectPosition(int position, boolean notify) {
            int oldPosition = selectedPosition;
            selectedPosition = position;
            if (notify) {
                if (oldPosition >= 0) {
                    notifyItemChanged(oldPosition);
                }
                notifyItemChanged(position);
            }
        }
    }
}
