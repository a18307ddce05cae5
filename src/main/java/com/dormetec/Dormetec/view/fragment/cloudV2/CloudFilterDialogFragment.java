/*
 * Bottom-sheet filter dialog for cloud content: the user picks a show mode, a sort order and one
 * or more sizes. The choice is loaded from and saved back to the CloudFilterDB row whose isImport
 * column matches the imported flag. onCreateView injects the views, rounds the sheet and calls
 * initView, which replays the stored filter (or a default) through setModelType, setSortType and
 * toggleSize, so showMode, sortType and the checked size views match what is drawn. Clicks reach
 * the same methods through onButListener. In onDestroy the selection is compared with the stored
 * row and, if it differs, saved, passed to CloudFilterDBModel and announced with a
 * FilterUpdateEvent.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;

import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.CloudFilterDB;
import com.dormetec.Dormetec.bean.cloud.CloudFilterDB_Table;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudFilterDBModel;
import com.dormetec.Dormetec.view.fragment.parent.model.KidsModel;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import com.dormetec.Dormetec.event.FilterUpdateEvent;

@ContentView(R.layout.fragment_cloud_filter_dialog)
public class CloudFilterDialogFragment extends BottomSheetDialogFragment {
    @ViewInject(R.id.iv_classics_check_icon)
    ImageView iv_classics_check_icon;
    @ViewInject(R.id.iv_immersion_check_icon)
    ImageView iv_immersion_check_icon;
    @ViewInject(R.id.iv_latest_upload_check_icon)
    ImageView iv_latest_upload_check_icon;
    @ViewInject(R.id.iv_popular_check_icon)
    ImageView iv_popular_check_icon;
    @ViewInject(R.id.iv_size_16_icon)
    ImageView iv_size_16_icon;
    @ViewInject(R.id.iv_size_32_icon)
    ImageView iv_size_32_icon;
    @ViewInject(R.id.iv_size_64_icon)
    ImageView iv_size_64_icon;
    @ViewInject(R.id.iv_size_128_icon)
    ImageView iv_size_128_icon;
    @ViewInject(R.id.iv_size_256_icon)
    ImageView iv_size_256_icon;
    @ViewInject(R.id.iv_size_256_circle_icon)
    ImageView iv_size_256_circle_icon;
    @ViewInject(R.id.tv_classics)
    TextView tv_classics;
    @ViewInject(R.id.tv_immersion)
    TextView tv_immersion;
    @ViewInject(R.id.tv_latest_upload)
    TextView tv_latest_upload;
    @ViewInject(R.id.tv_popular)
    TextView tv_popular;
    @ViewInject(R.id.tv_size_16)
    CheckedTextView tv_size_16;
    @ViewInject(R.id.tv_size_32)
    CheckedTextView tv_size_32;
    @ViewInject(R.id.tv_size_64)
    CheckedTextView tv_size_64;
    @ViewInject(R.id.tv_size_128)
    CheckedTextView tv_size_128;
    @ViewInject(R.id.tv_size_256)
    CheckedTextView tv_size_256;
    @ViewInject(R.id.tv_size_256_circle)
    CheckedTextView tv_size_256_circle;
    @ViewInject(R.id.tv_show_mode_type)
    TextView tv_show_mode_type;
    @ViewInject(R.id.tv_sort_type)
    TextView tv_sort_type;
    @ViewInject(R.id.cl_root_layout)
    ConstraintLayout cl_root_layout;
    @ViewInject(R.id.cl_size_16_layout)
    ConstraintLayout cl_size_16_layout;
    @ViewInject(R.id.cl_size_32_layout)
    ConstraintLayout cl_size_32_layout;
    @ViewInject(R.id.cl_size_64_layout)
    ConstraintLayout cl_size_64_layout;
    @ViewInject(R.id.cl_size_128_layout)
    ConstraintLayout cl_size_128_layout;
    @ViewInject(R.id.cl_size_256_layout)
    ConstraintLayout cl_size_256_layout;
    @ViewInject(R.id.cl_size_256_circle_layout)
    ConstraintLayout cl_size_256_circle_layout;
    @ViewInject(R.id.cl_latest_upload_layout)
    ConstraintLayout cl_latest_upload_layout;
    @ViewInject(R.id.cl_popular_layout)
    ConstraintLayout cl_popular_layout;
    @ViewInject(R.id.cl_immersion_model_layout)
    ConstraintLayout cl_immersion_model_layout;
    @ViewInject(R.id.cl_classics_model_layout)
    ConstraintLayout cl_classics_model_layout;
    /**
     * modelHidden, sortHidden and imported are saved with instance state, so a recreated fragment
     * keeps them.
     */
    private boolean modelHidden;
    /**
     * 0 means latest upload and 1 means popular; only setSortType writes it.
     */
    private int sortType;
    /**
     * 0 means immersion and 1 means classics, so setModelType(true) stores 0; only setModelType
     * writes it.
     */
    private int showMode;
    private boolean sortHidden;
    /**
     * Selects which CloudFilterDB row is read and written: the one whose isImport column equals
     * this flag, so imported and non-imported content keep separate filters.
     */
    private boolean imported;

    /**
     * Reports a change when no row exists for the current imported flag, or when showMode,
     * sortType or the size mask differ from it. For example, a stored size of 7 with only 16 and
     * 32 checked gives a mask of 3, so it returns true. It queries the table directly, not through
     * CloudFilterDBModel.
     */
    private boolean isFilterChanged() {
        CloudFilterDB oldFilter = SQLite.select().from(CloudFilterDB.class)
                .where(CloudFilterDB_Table.isImport.eq(imported)).querySingle();
        if (oldFilter == null) {
            return true;
        }
        if (showMode != oldFilter.getShowMode()) {
            return true;
        }
        if (sortType != oldFilter.getSort()) {
            return true;
        }
        if (getSizeMask() != oldFilter.getSize()) {
            return true;
        }
        return false;
    }

    /**
     * Only toggleSizeOption uses this, to stop the last checked size from being unchecked.
     */
    private int countCheckedSizes() {
        int count = 0;
        if (tv_size_16.isChecked()) count++;
        if (tv_size_32.isChecked()) count++;
        if (tv_size_64.isChecked()) count++;
        if (tv_size_128.isChecked()) count++;
        if (tv_size_256.isChecked()) count++;
        if (tv_size_256_circle.isChecked()) count++;
        return count;
    }

    // Bit flags: 16 -> 1, 32 -> 2, 64 -> 4, 128 -> 16, 256 -> 32, 256 circle -> 64
    private int getSizeMask() {
        int size = 0;
        if (tv_size_16.isChecked()) size += 1;
        if (tv_size_32.isChecked()) size += 2;
        if (tv_size_64.isChecked()) size += 4;
        if (tv_size_128.isChecked()) size += 16;
        if (tv_size_256.isChecked()) size += 32;
        if (tv_size_256_circle.isChecked()) size += 64;
        return size;
    }

    /**
     * xUtils binds these ids to this method. The mode and sort tiles make a one-of-two choice, and
     * each size view is passed to toggleSize as its bit flag from getSizeMask.
     */
    @Event(value = {R.id.cl_immersion_model_layout, R.id.cl_classics_model_layout, R.id.cl_popular_layout, R.id.cl_latest_upload_layout,
            R.id.tv_size_16, R.id.tv_size_32, R.id.tv_size_64, R.id.tv_size_128, R.id.tv_size_256, R.id.tv_size_256_circle})
    private void onButListener(View view) {
        switch (view.getId()) {
            case R.id.cl_classics_model_layout:
                setModelType(false);
                break;
            case R.id.cl_immersion_model_layout:
                setModelType(true);
                break;
            case R.id.cl_latest_upload_layout:
                setSortType(false);
                break;
            case R.id.cl_popular_layout:
                setSortType(true);
                break;
            case R.id.tv_size_16:
                toggleSize(1);
                break;
            case R.id.tv_size_32:
                toggleSize(2);
                break;
            case R.id.tv_size_64:
                toggleSize(4);
                break;
            case R.id.tv_size_128:
                toggleSize(16);
                break;
            case R.id.tv_size_256:
                toggleSize(32);
                break;
            case R.id.tv_size_256_circle:
                toggleSize(64);
                break;
            default:
                break;
        }
    }

    /**
     * Exclusive choice: the chosen tile gets white text, the accent background and its check icon,
     * and the other tile gets grey text, the dark background and a hidden icon.
     */
    private void setModelType(boolean isImmersion) {
        if (isImmersion) {
            showMode = 0;
            tv_immersion.setTextColor(Color.WHITE);
            tv_classics.setTextColor(Color.parseColor("#C4C4C6"));
            setRoundedBackground(cl_immersion_model_layout, 10, "#5A64EA");
            setRoundedBackground(cl_classics_model_layout, 10, "#3C4046");
            iv_immersion_check_icon.setVisibility(View.VISIBLE);
            iv_classics_check_icon.setVisibility(View.GONE);
        } else {
            showMode = 1;
            tv_classics.setTextColor(Color.WHITE);
            tv_immersion.setTextColor(Color.parseColor("#C4C4C6"));
            setRoundedBackground(cl_classics_model_layout, 10, "#5A64EA");
            setRoundedBackground(cl_immersion_model_layout, 10, "#3C4046");
            iv_immersion_check_icon.setVisibility(View.GONE);
            iv_classics_check_icon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps a bit flag to its view, tile and check icon and flips that option. It then sets the
     * icon from the final checked state, so the icon stays correct even when the flip was refused.
     * Values other than the six flags do nothing.
     */
    private void toggleSize(int sizeValue) {
        if (sizeValue == 1) {
            toggleSizeOption(tv_size_16, cl_size_16_layout);
            iv_size_16_icon.setVisibility(tv_size_16.isChecked() ? View.VISIBLE : View.GONE);
        } else if (sizeValue == 2) {
            toggleSizeOption(tv_size_32, cl_size_32_layout);
            iv_size_32_icon.setVisibility(tv_size_32.isChecked() ? View.VISIBLE : View.GONE);
        } else if (sizeValue == 4) {
            toggleSizeOption(tv_size_64, cl_size_64_layout);
            iv_size_64_icon.setVisibility(tv_size_64.isChecked() ? View.VISIBLE : View.GONE);
        } else if (sizeValue == 16) {
            toggleSizeOption(tv_size_128, cl_size_128_layout);
            iv_size_128_icon.setVisibility(tv_size_128.isChecked() ? View.VISIBLE : View.GONE);
        } else if (sizeValue == 32) {
            toggleSizeOption(tv_size_256, cl_size_256_layout);
            iv_size_256_icon.setVisibility(tv_size_256.isChecked() ? View.VISIBLE : View.GONE);
        } else if (sizeValue == 64) {
            toggleSizeOption(tv_size_256_circle, cl_size_256_circle_layout);
            iv_size_256_circle_icon.setVisibility(tv_size_256_circle.isChecked() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Flips the checked state and restyles the tile to match: checked gives white text on the
     * accent colour, unchecked gives grey text on the dark colour.
     */
    private void toggleSizeOption(CheckedTextView textView, ConstraintLayout background) {
        // Keep at least one size selected
        if (textView.isChecked() && countCheckedSizes() == 1) {
            // Returns before toggle(), so the view, its colour and its background are left exactly
            // as they were.
            return;
        }

        textView.toggle();
        if (textView.isChecked()) {
            textView.setTextColor(Color.WHITE);
            setRoundedBackground(background, 10, "#5A64EA");
            return;
        }

        textView.setTextColor(Color.parseColor("#C4C4C6"));
        setRoundedBackground(background, 10, "#3C4046");
    }

    /**
     * Uses the same exclusive styling as setModelType. Popular stores sortType 1 and latest upload
     * stores 0.
     */
    private void setSortType(boolean isPopular) {
        if (isPopular) {
            sortType = 1;
            tv_popular.setTextColor(Color.WHITE);
            tv_latest_upload.setTextColor(Color.parseColor("#C4C4C6"));
            setRoundedBackground(cl_popular_layout, 10, "#5A64EA");
            setRoundedBackground(cl_latest_upload_layout, 10, "#3C4046");
            iv_popular_check_icon.setVisibility(View.VISIBLE);
            iv_latest_upload_check_icon.setVisibility(View.GONE);
        } else {
            sortType = 0;
            tv_latest_upload.setTextColor(Color.WHITE);
            tv_popular.setTextColor(Color.parseColor("#C4C4C6"));
            iv_popular_check_icon.setVisibility(View.GONE);
            iv_latest_upload_check_icon.setVisibility(View.VISIBLE);
            setRoundedBackground(cl_latest_upload_layout, 10, "#5A64EA");
            setRoundedBackground(cl_popular_layout, 10, "#3C4046");
        }
    }

    /**
     * Rounds only the top two corners. The radii array holds x,y pairs for top-left, top-right,
     * bottom-right and bottom-left, so the four trailing zeros keep the bottom corners square. The
     * radius is converted from dp to pixels first.
     */
    private void setTopRoundedBackground(View view, int radiusDp, String colorHex) {
        GradientDrawable drawable = new GradientDrawable();
        float radiusPx = DensityUtil2.dp2pxFloat(GlobalApplication.getInstance(), radiusDp);
        drawable.setCornerRadii(new float[]{radiusPx, radiusPx, radiusPx, radiusPx, 0, 0, 0, 0});
        drawable.setColor(Color.parseColor(colorHex));
        view.setBackground(drawable);
    }

    /**
     * Fills the view with a flat colour and gets the round corners by clipping the view to a
     * rounded outline rather than giving the drawable a radius, so child content is clipped as
     * well.
     */
    private void setRoundedBackground(View view, int radiusDp, String colorHex) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(colorHex));
        view.setBackground(drawable);
        setRoundedOutline(view, radiusDp);
    }

    /**
     * Must run after injection. It first gives all six size tiles the unchecked look and hides
     * their icons, then restores the saved filter, and last hides the sort section when sorting is
     * forbidden or sortHidden is set.
     */
    private void initView() {
        setRoundedBackground(cl_size_16_layout, 10, "#3C4046");
        setRoundedBackground(cl_size_32_layout, 10, "#3C4046");
        setRoundedBackground(cl_size_64_layout, 10, "#3C4046");
        setRoundedBackground(cl_size_128_layout, 10, "#3C4046");
        setRoundedBackground(cl_size_256_layout, 10, "#3C4046");
        setRoundedBackground(cl_size_256_circle_layout, 10, "#3C4046");
        iv_size_16_icon.setVisibility(View.GONE);
        iv_size_32_icon.setVisibility(View.GONE);
        iv_size_64_icon.setVisibility(View.GONE);
        iv_size_128_icon.setVisibility(View.GONE);
        iv_size_256_icon.setVisibility(View.GONE);
        iv_size_256_circle_icon.setVisibility(View.GONE);

        // Only hides the show-mode controls. showMode is still restored below and compared and
        // saved on destroy.
        if (modelHidden) {
            tv_show_mode_type.setVisibility(View.GONE);
            cl_immersion_model_layout.setVisibility(View.GONE);
            cl_classics_model_layout.setVisibility(View.GONE);
        }

        // Reads through CloudFilterDBModel here, while isFilterChanged reads the table directly.
        CloudFilterDB filterDB = CloudFilterDBModel.getInstance().getByImport(imported);
        if (filterDB != null) {
            int type = filterDB.getShowMode();
            // A stored 0 selects immersion and any other value selects classics. For sort, only 1
            // selects popular.
            setModelType(type == 0);

            int sort = filterDB.getSort();
            setSortType(sort == 1);

            int size = filterDB.getSize();
            // 127 is treated as all sizes. Each toggleSize call flips its option, so getting all
            // six checked requires every size view to start unchecked.
            if (size == 127) {
                toggleSize(1);
                toggleSize(2);
                toggleSize(4);
                toggleSize(16);
                toggleSize(32);
                toggleSize(64);
            } else {
                // Decodes the mask with the same flags as getSizeMask. For example, 69 sets 16, 64
                // and 256 circle, so three toggles follow.
                boolean include16 = (size & 1) > 0;
                boolean include32 = (size & 2) > 0;
                boolean include64 = (size & 4) > 0;
                boolean include128 = (size & 16) > 0;
                boolean include256 = (size & 32) > 0;
                boolean include256Circle = (size & 64) > 0;

                if (include16) toggleSize(1);
                if (include32) toggleSize(2);
                if (include64) toggleSize(4);
                if (include128) toggleSize(16);
                if (include256) toggleSize(32);
                if (include256Circle) toggleSize(64);

                // A stored mask with none of the six flags, such as 0 or 8, falls back to all
                // sizes.
                if (!include16 && !include32 && !include64 && !include128 && !include256 && !include256Circle) {
                    toggleSize(1);
                    toggleSize(2);
                    toggleSize(4);
                    toggleSize(16);
                    toggleSize(32);
                    toggleSize(64);
                }
            }
        } else {
            // With no stored row, the defaults are immersion, popular and all six sizes.
            setModelType(true);
            setSortType(true);
            toggleSize(1);
            toggleSize(2);
            toggleSize(4);
            toggleSize(16);
            toggleSize(32);
            toggleSize(64);
        }

        // Hiding happens after the restore, so sortType keeps the stored or default value and is
        // compared and saved as is.
        if (KidsModel.getInstance().isOnlyLikeSortForbidden() || sortHidden) {
            tv_sort_type.setVisibility(View.GONE);
            cl_popular_layout.setVisibility(View.GONE);
            cl_latest_upload_layout.setVisibility(View.GONE);
        }
    }

    /**
     * These setters only take effect if called before onCreateView, since initView reads the flags
     * once. After the fragment is recreated, onCreate restores them from the saved state.
     */
    public void setImported(boolean isFromImported) {
        imported = isFromImported;
    }

    public void setModelHidden(boolean modelHidden) {
        this.modelHidden = modelHidden;
    }

    public void setSortHidden(boolean sortHidden) {
        this.sortHidden = sortHidden;
    }

    /**
     * The provider rebuilds the rectangle from the view's current width and height each time the
     * outline is requested, so the rounding follows later size changes.
     */
    public void setRoundedOutline(View view, int radiusDp) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                float radiusPx = DensityUtil2.dp2pxFloat(GlobalApplication.getInstance(), radiusDp);
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radiusPx);
            }
        });
        view.setClipToOutline(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog is created, for the bottom-sheet theme
        // to apply.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle);
        if (savedInstanceState != null) {
            // Each current field value is the fallback, so a missing key keeps whatever a setter
            // assigned.
            imported = savedInstanceState.getBoolean("imported", imported);
            modelHidden = savedInstanceState.getBoolean("modelHidden", modelHidden);
            sortHidden = savedInstanceState.getBoolean("sortHidden", sortHidden);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("imported", imported);
        outState.putBoolean("modelHidden", modelHidden);
        outState.putBoolean("sortHidden", sortHidden);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout and fills every @ViewInject field. The calls below use those fields,
        // so injection must come first.
        View ret = x.view().inject(this, inflater, container);
        if (ret != null) {
            // Posted so it runs once the sheet is attached. The root view's parent is the
            // bottom-sheet container, and its CoordinatorLayout params hold the
            // BottomSheetBehavior. The sheet is then opened fully and cannot be dragged away.
            ret.post(() -> {
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) ret.getParent()).getLayoutParams();
                BottomSheetBehavior behavior = (BottomSheetBehavior) layoutParams.getBehavior();
                behavior.setHideable(false);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            });
            WindowUtil.setLightStatusIcons(ret);
        }

        // Gives the sheet its dark colour with only the top corners rounded, then initView
        // restores the selection.
        setTopRoundedBackground(cl_root_layout, 10, "#282A2E");
        initView();
        return ret;
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy, while the injected views still hold the checked state that
        // getSizeMask reads. Closing the sheet in any way therefore commits the selection when it
        // changed.
        boolean changed = isFilterChanged();
        if (changed) {
            // A new row is built from the current selection, saved, and handed to
            // CloudFilterDBModel.replaceFilter. The event carries the imported flag, so listeners
            // can tell which of the two filters changed.
            CloudFilterDB filterDB = new CloudFilterDB();
            filterDB.setSize(getSizeMask());
            filterDB.setSort(sortType);
            filterDB.setShowMode(showMode);
            filterDB.setImport(imported);
            filterDB.save();
            CloudFilterDBModel.getInstance().replaceFilter(filterDB);
            EventBusUtils.post(new FilterUpdateEvent(imported));
        }
        super.onDestroy();
    }
}
