/*
 * An editor for the order of control tool types, shown in a two-row grid that scrolls
 * horizontally. Items fill column by column, so even positions sit in the top row and odd
 * positions in the bottom row. An item can be reordered by dragging, through
 * ControlItemTouchCallback, or by selecting it and pressing buttons that swap it with a neighbour.
 * Pressing and holding two of those buttons repeats the move every 100 ms until the finger lifts.
 * Every move mutates the adapter's list and selectedPosition together. saveData stores the list,
 * and the panel's switches write preference flags as soon as they change.
 */
package com.dormetec.Dormetec.view.fragment.designNew.view;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.LogUtils;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;
import com.dormetec.Dormetec.view.fragment.designNew.model.DesignControlModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

/**
 * 控制栏编辑
 */
public class DesignControlEditView extends FrameLayout {
    /**
     * Shared with the drag callback, which also swaps items in getData().
     */
    private DesignControlEditAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Kept so the repeat started by a long press can be disposed when the finger lifts.
     */
    private Disposable leftRepeatDisposable;
    private Disposable rightRepeatDisposable;
    private IDesignControlEdit listener;
    private ConstraintLayout controlLayout;

    private String logTag = getClass().getSimpleName();

    public interface IDesignControlEdit {
        void onSave();
    }

    public static class DesignControlEditAdapter extends BaseQuickAdapter<DesignControlModel.ControlToolType, BaseViewHolder> {

        /**
         * Index of the highlighted item. The move methods change it together with swapping the
         * data, so the highlight follows the moved item.
         */
        public int selectedPosition = 0;

        public DesignControlEditAdapter() {
            super(R.layout.view_design_control_edit_2);
        }

        public void selectPosition(int position) {
            // This check skips redundant refreshes and rejects positions from a stale or removed
            // holder. The item click listener assigns the field directly without it.
            if (selectedPosition != position && position >= 0 && position < getItemCount()) {
                selectedPosition = position;
                notifyDataSetChanged();
            }
        }

        @Override
        protected void convert(BaseViewHolder holder, DesignControlModel.ControlToolType item) {
            Context context = GlobalApplication.getInstance();
            int position = holder.getLayoutPosition();
            ImageView imageView = holder.getView(R.id.iv_item_control_image);

            LogUtils.logDebug(TAG,"type " + item);
            // Chooses the selected or normal image by comparing with selectedPosition. For this
            // reason, every selection change calls notifyDataSetChanged, which rebinds all items.
            Drawable drawable = context.getResources().getDrawable(DesignControlModel.getInstance().getControlImage(item, position == selectedPosition));
            LogUtils.logDebug(TAG,"drawable " + drawable);
            imageView.setImageDrawable(drawable);
        }
    }

    public DesignControlEditView(Context context) {
        super(context);
        initView(context);
    }

    public DesignControlEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DesignControlEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_design_control_edit, this);
        controlLayout = view.findViewById(R.id.cl_design_control_edit);
        recyclerView = view.findViewById(R.id.rv_design_control_edit);
        // With two spans and horizontal orientation, position p lies in column p / 2. It is in the
        // top row when p is even, so 5 is the bottom cell of column 2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int pos = parent.getChildLayoutPosition(view);
                // Each item gets 8 dp on its left. Top-row items add 10 dp below them to space the
                // two rows. The last item adds 8 dp on its right as trailing space.
                outRect.left = DensityUtil2.dp2px(GlobalApplication.getInstance(), 8.0F);
                if (pos % 2 == 0) {
                    outRect.bottom = DensityUtil2.dp2px(GlobalApplication.getInstance(), 10.0F);
                }
                if (pos == adapter.getItemCount() - 1) {
                    outRect.right = DensityUtil2.dp2px(GlobalApplication.getInstance(), 8.0F);
                }
            }
        });
        adapter = new DesignControlEditAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                DesignControlEditView.this.adapter.selectedPosition = position;
                DesignControlEditView.this.adapter.notifyDataSetChanged();
            }
        });
        // Attached before the data is set. The callback moves items in the same list these buttons
        // move.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ControlItemTouchCallback(adapter));
        itemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        // The initial order comes from the model and becomes the list that swaps mutate.
        adapter.setNewData(DesignControlModel.getInstance().getControlTypeArray());

        View leftButton = view.findViewById(R.id.leftButton);
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moveLeft();
            }
        });
        View rightButton = view.findViewById(R.id.rightButton);
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moveRight();
            }
        });
        ImageView leftTopButton = view.findViewById(R.id.leftTopButton);
        leftTopButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moveUp();
            }
        });
        // The long press starts the repeat. Returning false leaves the event unconsumed.
        leftTopButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                startMoveUpRepeat();
                return false;
            }
        });
        // Returns false so the button's own click and long-press handling still receives the
        // events. This listener only watches for the release that stops the repeat.
        leftTopButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handleMoveUpTouch(event);
                return false;
            }
        });
        ImageView leftBottomButton = view.findViewById(R.id.leftBottomButton);
        leftBottomButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moveDown();
            }
        });
        leftBottomButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                startMoveDownRepeat();
                return false;
            }
        });
        leftBottomButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handleMoveDownTouch(event);
                return false;
            }
        });
        view.findViewById(R.id.save_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // After confirmation, stores an empty list and reloads the order from the model
                // with the first item selected. The current arrangement is discarded.
                TimeBoxDialog.showOkCancelMsg(context,context.getString(R.string.design_control_edit_view_ok_cancel_msg)+"?", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PreferenceUtil.saveControlTypes(new ArrayList<>());
                        adapter.selectedPosition = 0;
                        adapter.setNewData(DesignControlModel.getInstance().getControlTypeArray());
                        scrollToSelected();
                    }
                },null);
            }
        });
        UISwitchButton switchButton = view.findViewById(R.id.switch_freedom);
        // These switches apply their setting immediately when toggled. saveData does not cover
        // them.
        switchButton.setChecked(PreferenceUtil.isFreedomMode());
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceUtil.setFreedomMode(isChecked);
            }
        });
        UISwitchButton layerSetting = view.findViewById(R.id.switch_layer_setting);
        layerSetting.setChecked(PreferenceUtil.isLayerSetting());
        layerSetting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceUtil.setLayerSetting(isChecked);
            }
        });
        UISwitchButton autoSave = view.findViewById(R.id.switch_autosave);
        // Auto save defaults to on when the key has never been written.
        autoSave.setChecked(PreferenceUtil.getBoolean("SP_Design_AutoSaveOn",true));
        autoSave.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceUtil.putBoolean("SP_Design_AutoSaveOn",isChecked);
            }
        });
        // Run at the end of setup, once controlLayout has been found.
        updateMargins();
    }

    // 长按时每100ms上移一次
    private void startMoveUpRepeat() {
        // Ticks start after the first 100 ms and are moved onto the main thread, because moveUp
        // touches the adapter and the RecyclerView. The repeat stops once moveUp reaches the first
        // column, since it then does nothing.
        leftRepeatDisposable = Observable.interval(100L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        moveUp();
                    }
                });
    }

    private void moveUp() {
        // Swaps with the item two positions earlier, which is the same row one column to the left.
        // Positions 0 and 1 are already in the first column. For example, 5 swaps with 3.
        if (adapter.selectedPosition >= 2) {
            Collections.swap(adapter.getData(), adapter.selectedPosition - 2, adapter.selectedPosition);
            adapter.selectedPosition -= 2;
            adapter.notifyDataSetChanged();
            scrollToSelected();
        }
    }

    private void handleMoveUpTouch(MotionEvent ev) {
        int action = ev.getAction();
        // A lift, a cancel or a touch outside all end the hold. Disposing the repeat and nulling
        // the field keeps a later release from acting twice.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                || action == MotionEvent.ACTION_OUTSIDE) {
            LogUtils.logDebug(logTag,"leftTouchEvent提起");
            if (leftRepeatDisposable != null && !leftRepeatDisposable.isDisposed()) {
                leftRepeatDisposable.dispose();
                leftRepeatDisposable = null;
            }
        }
    }

    // 长按时每100ms下移一次
    private void startMoveDownRepeat() {
        // Works like the upward repeat, but calls moveDown on the main thread every 100 ms.
        rightRepeatDisposable = Observable.interval(100L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        moveDown();
                    }
                });
    }

    private void moveDown() {
        // Requires an item two positions later, which is the same row one column to the right.
        // With 7 items, 4 swaps with 6, while 5 is blocked because 5 < 5 is false.
        if (adapter.selectedPosition < adapter.getItemCount() - 2) {
            Collections.swap(adapter.getData(), adapter.selectedPosition + 2, adapter.selectedPosition);
            adapter.selectedPosition += 2;
            adapter.notifyDataSetChanged();
            scrollToSelected();
        }
    }

    private void handleMoveDownTouch(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                || action == MotionEvent.ACTION_OUTSIDE) {
            LogUtils.logDebug(logTag,"rightTouchEvent提起");
            if (rightRepeatDisposable != null && !rightRepeatDisposable.isDisposed()) {
                rightRepeatDisposable.dispose();
                rightRepeatDisposable = null;
            }
        }
    }

    private void moveLeft() {
        // Only bottom-row (odd) items move, swapping with the top cell of the same column; 3 swaps
        // with 2.
        if (adapter.selectedPosition % 2 == 1) {
            Collections.swap(adapter.getData(), adapter.selectedPosition - 1, adapter.selectedPosition);
            adapter.selectedPosition--;
            adapter.notifyDataSetChanged();
            scrollToSelected();
        }
    }

    private void moveRight() {
        // Only top-row (even) items move, swapping with the bottom cell of the same column. The
        // last item is skipped when it sits alone in its column. With 7 items, 6 cannot move.
        if (adapter.selectedPosition % 2 == 0 && adapter.selectedPosition < adapter.getItemCount() - 1) {
            Collections.swap(adapter.getData(), adapter.selectedPosition + 1, adapter.selectedPosition);
            adapter.selectedPosition++;
            adapter.notifyDataSetChanged();
            scrollToSelected();
        }
    }

    /**
     * Stores the order the user currently sees, including drags and button moves, and then
     * notifies the listener if one is set.
     */
    public void saveData() {
        PreferenceUtil.saveControlTypes(adapter.getData());
        if(listener!=null){
            listener.onSave();
        }
    }

    public void updateMargins() {
        boolean isLancape;
        // Margins change only in landscape on a large screen. Otherwise the layout params are left
        // as they are.
        if (CommonUtil.isLandscape(getContext())) {
            if (WindowUtil.isLargeScreen()) {
                isLancape = true;
            } else {
                isLancape = false;
            }
        } else {
            isLancape = false;
        }
        if (isLancape) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) controlLayout.getLayoutParams();
            layoutParams.setMargins(DensityUtil2.dp2px(getContext(), 8.0F), DensityUtil2.dp2px(getContext(), 20.0F),
                    DensityUtil2.dp2px(getContext(), 8.0F), 0);
            controlLayout.setLayoutParams(layoutParams);
        }
    }

    public void setDesignControlEdit(IDesignControlEdit listener) {
        this.listener = listener;
    }

    public void scrollToSelected() {
        // Called after each move so the selected item scrolls into view when repeated moves carry
        // it off screen.
        recyclerView.smoothScrollToPosition(adapter.selectedPosition);
    }
}
