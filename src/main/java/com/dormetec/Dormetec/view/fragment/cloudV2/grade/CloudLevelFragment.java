/*
 * Builds the user's level page: a collapsing header with the current level, an experience bar and
 * tier-specific colours and images, above a list of daily tasks that earn experience. standardLoad
 * wires up the views and fills the list with placeholder rows. lazyLoad then asks CloudHttpModel
 * for the day's missions for the signed-in user. The result comes back through showDailyMissions,
 * which swaps in fresh rows and restyles the header for the tier that getLevelTier picks. Task
 * clicks are routed by list position, so they depend on the row order that buildTaskItems
 * produces.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.grade;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.WindowUtil;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.cloudV2.EveryDayMissionResponse;
import com.dormetec.Dormetec.view.activity.BaseImportActivity;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.aiPixel.AiPixelFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.grade.adapter.CloudGradeAdapter;
import com.dormetec.Dormetec.view.fragment.cloudV2.grade.adapter.GradeTaskItem;
import com.dormetec.Dormetec.view.fragment.cloudV2.iview.ICloudGradeView;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.fillGame.model.FillGameModel;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_cloud_level)
public class CloudLevelFragment extends BaseFragment implements ICloudGradeView {
    /**
     * Created in standardLoad and reused for every later response. showDailyMissions replaces its
     * data rather than the adapter itself, so it relies on standardLoad having run first.
     */
    private CloudGradeAdapter adapter;
    @ViewInject(R.id.cl_bar_layout)
    AppBarLayout cl_bar_layout;
    @ViewInject(R.id.cl_content_layout)
    ConstraintLayout cl_content_layout;
    @ViewInject(R.id.cv_rules)
    CardView cv_rules;
    @ViewInject(R.id.iv_image1)
    ImageView iv_image1;
    @ViewInject(R.id.iv_image2)
    ImageView iv_image2;
    @ViewInject(R.id.pb_bar)
    ProgressBar pb_bar;
    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;
    @ViewInject(R.id.tv_experience)
    TextView tv_experience;
    @ViewInject(R.id.tv_level)
    TextView tv_level;
    @ViewInject(R.id.tv_level_end)
    TextView tv_level_end;
    @ViewInject(R.id.tv_level_start)
    TextView tv_level_start;
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.tv_rules)
    TextView tv_rules;

    // Medal tier: one tier per 8 levels, capped at 3
    private int getLevelTier(int level) {
        // The checks run from the highest threshold down, so level 30 gives 3, 17 gives 2 and 8
        // gives 1, while 7 or any negative level gives 0.
        if (level >= 24) {
            return 3;
        }
        if (level >= 16) {
            return 2;
        }
        return level >= 8 ? 1 : 0;
    }

    /**
     * Replaces the bar's progress drawable with a rounded translucent track under a left-to-right
     * gradient. The gradient is wrapped in a ClipDrawable so that only part of it is shown. It is
     * called once per response, so each call builds new drawables instead of recolouring the old
     * ones.
     */
    private void setProgressGradient(String startColor, String endColor) {
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.parseColor(startColor), Color.parseColor(endColor)});
        gradientDrawable.setCornerRadius(25.0f);
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setColor(Color.parseColor("#24000000"));
        backgroundDrawable.setCornerRadius(25.0f);
        // The track comes first in the layer array, so the clipped gradient is drawn on top of it.
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{backgroundDrawable, new ClipDrawable(gradientDrawable, 8388611, 1)});
        layerDrawable.setId(0, 16908288);
        layerDrawable.setId(1, 16908301);
        this.pb_bar.setProgressDrawable(layerDrawable);
    }

    /**
     * One handler for three views. cv_rules pushes the rules page, the view with the numeric id
     * opens the tips dialog again, and iv_close calls FragmentUtils.setBackEnabled(false). Any other id
     * does nothing.
     */
    @Event({R.id.iv_close, R.id.cloud_level_fragment_value, R.id.cv_rules})
    private void mClick(View view) {
        int id = view.getId();
        if (id == R.id.cv_rules) {
            LevelRulesFragment startFragment = newInstance(this.itb, LevelRulesFragment.class);
            this.itb.addFragment(startFragment);
        } else if (id != R.id.iv_close) {
            if (id != R.id.cloud_level_fragment_value) {
                return;
            }
            // This is the same dialog standardLoad shows on the first visit, but opening it here
            // leaves the stored shown flag untouched.
            new LevelTipsDialog().show(getChildFragmentManager(), "");
        } else {
            FragmentUtils.setBackEnabled(false);
        }
    }

    /**
     * Static accessor that the item-click listener in standardLoad uses to reach the adapter.
     */
    static CloudGradeAdapter getAdapter(CloudLevelFragment cloudLevelFragment) {
        return cloudLevelFragment.adapter;
    }

    /**
     * Returns ten rows in a fixed order: a type-1 header, seven type-2 task rows each tied to one
     * mission getter, a second type-1 header, and one type-2 row with its icon hidden. Each task
     * row is highlighted when its mission value is non-zero. The reward text and count given to
     * each subtitle are fixed here and are not read from the response. The click listener in
     * standardLoad acts on positions 2, 3 and 4, so inserting or reordering rows changes what
     * those clicks open.
     */
    private List buildTaskItems(EveryDayMissionResponse everyDayMissionResponse) {
        ArrayList arrayList = new ArrayList();
        GradeTaskItem gradeTaskItem = new GradeTaskItem();
        gradeTaskItem.setItemType(1);
        gradeTaskItem.setTitle(getString(R.string.cloud_level_fragment_title_10));
        arrayList.add(gradeTaskItem);
        GradeTaskItem gradeTaskItem2 = new GradeTaskItem();
        gradeTaskItem2.setItemType(2);
        gradeTaskItem2.setTitle(getString(R.string.cloud_level_fragment_title_9));
        // This row builds its subtitle by concatenation with a fixed +10. The rows below instead
        // format cloud_level_fragment_subtitle_2 with a reward string and an integer.
        gradeTaskItem2.setSubtitle("+10" + getString(R.string.cloud_level_fragment_subtitle));
        gradeTaskItem2.setHighlighted(everyDayMissionResponse.getMissionLogin() != 0);
        arrayList.add(gradeTaskItem2);
        GradeTaskItem gradeTaskItem3 = new GradeTaskItem();
        gradeTaskItem3.setItemType(2);
        gradeTaskItem3.setTitle(getString(R.string.cloud_level_fragment_title_2));
        // This row and the next two sit at positions 2, 3 and 4, the only ones the click listener
        // opens pages for.
        gradeTaskItem3.setSubtitle(String.format(getResources().getString(R.string.cloud_level_fragment_subtitle_2), "+15", 1));
        gradeTaskItem3.setHighlighted(everyDayMissionResponse.getMissionDesign() != 0);
        arrayList.add(gradeTaskItem3);
        GradeTaskItem gradeTaskItem4 = new GradeTaskItem();
        gradeTaskItem4.setItemType(2);
        gradeTaskItem4.setTitle(getString(R.string.cloud_level_fragment_title_3));
        gradeTaskItem4.setSubtitle(String.format(getResources().getString(R.string.cloud_level_fragment_subtitle_2), "+10", 1));
        gradeTaskItem4.setHighlighted(everyDayMissionResponse.getMissionAI() != 0);
        arrayList.add(gradeTaskItem4);
        GradeTaskItem gradeTaskItem5 = new GradeTaskItem();
        gradeTaskItem5.setItemType(2);
        gradeTaskItem5.setTitle(getString(R.string.cloud_level_fragment_title_4));
        gradeTaskItem5.setSubtitle(String.format(getResources().getString(R.string.cloud_level_fragment_subtitle_2), "+15", 1));
        gradeTaskItem5.setHighlighted(everyDayMissionResponse.getMissionFillGame() != 0);
        arrayList.add(gradeTaskItem5);
        GradeTaskItem gradeTaskItem6 = new GradeTaskItem();
        gradeTaskItem6.setItemType(2);
        gradeTaskItem6.setTitle(getString(R.string.cloud_level_fragment_title_5));
        gradeTaskItem6.setSubtitle(String.format(getResources().getString(R.string.cloud_level_fragment_subtitle_2), "+5", 3));
        gradeTaskItem6.setHighlighted(everyDayMissionResponse.getMissionFollow() != 0);
        arrayList.add(gradeTaskItem6);
        GradeTaskItem gradeTaskItem7 = new GradeTaskItem();
        gradeTaskItem7.setItemType(2);
        gradeTaskItem7.setTitle(getString(R.string.cloud_level_fragment_title_6));
        gradeTaskItem7.setSubtitle(String.format(getResources().getString(R.string.cloud_level_fragment_subtitle_2), "+2", 3));
        gradeTaskItem7.setHighlighted(everyDayMissionResponse.getMissionComment() != 0);
        arrayList.add(gradeTaskItem7);
        GradeTaskItem gradeTaskItem8 = new GradeTaskItem();
        gradeTaskItem8.setItemType(2);
        gradeTaskItem8.setTitle(getString(R.string.cloud_level_fragment_title_7));
        gradeTaskItem8.setSubtitle(String.format(getResources().getString(R.string.cloud_level_fragment_subtitle_2), "+10", 1));
        gradeTaskItem8.setHighlighted(everyDayMissionResponse.getMissionShare() != 0);
        arrayList.add(gradeTaskItem8);
        GradeTaskItem gradeTaskItem9 = new GradeTaskItem();
        gradeTaskItem9.setItemType(1);
        gradeTaskItem9.setTitle(getString(R.string.cloud_level_fragment_title_11));
        arrayList.add(gradeTaskItem9);
        GradeTaskItem gradeTaskItem10 = new GradeTaskItem();
        gradeTaskItem10.setItemType(2);
        // The closing row hides its icon and never sets a highlight, whatever the response holds.
        gradeTaskItem10.setHideIcon(true);
        gradeTaskItem10.setTitle(getString(R.string.cloud_level_fragment_title_8));
        gradeTaskItem10.setSubtitle(getString(R.string.cloud_level_fragment_subtitle_3));
        arrayList.add(gradeTaskItem10);
        return arrayList;
    }

    @Override
    public void showDailyMissions(EveryDayMissionResponse everyDayMissionResponse) {
        // All rows are replaced at once, so the highlights reflect only this response.
        this.adapter.setNewData(buildTaskItems(everyDayMissionResponse));
        int levelTier = getLevelTier(everyDayMissionResponse.getCurLevel());
        // Gives the percent of the current level already earned, treating diffExp as the part
        // still missing. A total of 200 with diffExp 50 gives (200 - 50) * 100 / 200 = 75. The
        // maths is in float and the cast truncates, so 74.9 shows as 74. A total of zero gives NaN
        // (cast to 0) or infinity instead of throwing.
        int nextLevelTotalExp = (int) ((((everyDayMissionResponse.getNextLevelTotalExp() - everyDayMissionResponse.getDiffExp()) * 100.0f) / everyDayMissionResponse.getNextLevelTotalExp()) + 0.0f);
        this.pb_bar.setProgress(nextLevelTotalExp);
        this.tv_level.setText("Lv." + everyDayMissionResponse.getCurLevel());
        this.tv_level_start.setText("Lv." + everyDayMissionResponse.getCurLevel());
        // The right label is always the current level plus one.
        this.tv_level_end.setText("Lv." + (everyDayMissionResponse.getCurLevel() + 1));
        this.tv_experience.setText(String.format(getResources().getString(R.string.cloud_level_fragment_text_5), Integer.valueOf(everyDayMissionResponse.getDiffExp())));
        // Cleared first because only tier 3 gives tv_rules a background. Without this, a later
        // response in a lower tier would keep the tier-3 image.
        this.tv_rules.setBackground(null);
        // Every branch sets the same group of views: the name, both images, the header background,
        // the four label colours, the rules card colour and the bar gradient. A new tier has to
        // set all of them, or it keeps parts of the previous tier's look.
        if (levelTier == 0) {
            this.tv_name.setText(getString(R.string.cloud_level_fragment_text));
            this.iv_image1.setImageResource(R.drawable.cloud_level_fragment_image_resource_3);
            this.iv_image2.setImageResource(R.drawable.cloud_level_fragment_image_resource_5);
            this.cl_bar_layout.setBackgroundResource(R.drawable.game_fragment_value_10);
            this.tv_level.setTextColor(Color.parseColor("#734636"));
            this.tv_level_start.setTextColor(Color.parseColor("#734636"));
            this.tv_level_end.setTextColor(Color.parseColor("#734636"));
            this.tv_experience.setTextColor(Color.parseColor("#734636"));
            this.cv_rules.setCardBackgroundColor(Color.parseColor("#CA805A"));
            setProgressGradient("#ffE5B08F", "#ffC47053");
        } else if (levelTier == 1) {
            this.tv_name.setText(getString(R.string.cloud_level_fragment_text_4));
            this.iv_image1.setImageResource(R.drawable.multi_show_fragment_image_resource_6);
            this.iv_image2.setImageResource(R.drawable.multi_show_fragment_image_resource_4);
            this.cl_bar_layout.setBackgroundResource(R.drawable.cloud_level_fragment_background_resource_3);
            this.tv_level.setTextColor(Color.parseColor("#778198"));
            this.tv_level_start.setTextColor(Color.parseColor("#778198"));
            this.tv_level_end.setTextColor(Color.parseColor("#778198"));
            this.tv_experience.setTextColor(Color.parseColor("#778198"));
            this.cv_rules.setCardBackgroundColor(Color.parseColor("#B1BAC8"));
            setProgressGradient("#ffC1CFDF", "#ff7690B6");
        } else if (levelTier == 2) {
            this.tv_name.setText(getString(R.string.cloud_level_fragment_text_3));
            this.iv_image1.setImageResource(R.drawable.cloud_level_fragment_image_resource);
            this.iv_image2.setImageResource(R.drawable.cloud_level_fragment_image_resource_4);
            this.cl_bar_layout.setBackgroundResource(R.drawable.cloud_level_fragment_background_resource_2);
            this.tv_level.setTextColor(Color.parseColor("#8D6A0B"));
            this.tv_level_start.setTextColor(Color.parseColor("#8D6A0B"));
            this.tv_level_end.setTextColor(Color.parseColor("#8D6A0B"));
            this.tv_experience.setTextColor(Color.parseColor("#8D6A0B"));
            this.cv_rules.setCardBackgroundColor(Color.parseColor("#BE972E"));
            setProgressGradient("#ffE1C98B", "#ffA28228");
        } else if (levelTier == 3) {
            this.tv_name.setText(getString(R.string.cloud_level_fragment_text_2));
            this.iv_image1.setImageResource(R.drawable.cloud_level_fragment_image_resource_2);
            this.iv_image2.setImageResource(R.drawable.cloud_level_fragment_image_resource_6);
            this.cl_bar_layout.setBackgroundResource(R.drawable.cloud_level_fragment_background_resource);
            this.tv_level.setTextColor(Color.parseColor("#4E699E"));
            this.tv_level_start.setTextColor(Color.parseColor("#4E699E"));
            this.tv_level_end.setTextColor(Color.parseColor("#4E699E"));
            this.tv_experience.setTextColor(Color.parseColor("#4E699E"));
            // Tier 3 sets the card colour to 0 and shows an image behind tv_rules instead.
            this.cv_rules.setCardBackgroundColor(0);
            this.tv_rules.setBackgroundResource(R.drawable.multi_show_fragment_image_resource_5);
            setProgressGradient("#ff7F74CD", "#ffA65CCB");
        }
    }

    @Override
    protected void lazyLoad() {
        // showDailyMissions is passed as the callback, so the list and header change only when
        // this request answers. Until then the placeholder rows from standardLoad stay. The user
        // id is read from the application's user info at call time.
        CloudHttpModel.getInstance().loadEveryDayMission(this::showDailyMissions, GlobalApplication.getInstance().getUserInfo().getUserId());
    }

    @Override
    public void returnLoad(boolean isReturn) {
        // Prints isReturn to standard output on every call.
        System.out.println("打印  isReturn  " + isReturn);
        // Hides the host's title and bottom bars while this page shows, so cl_bar_layout acts as
        // the header. The title is still set on the hidden bar.
        this.itb.setTitleBarVisibility(View.GONE);
        this.itb.setTitle(getString(R.string.cloud_level_fragment_title));
        this.itb.setBottomBarVisibility(View.GONE);
        // Goes back through the activity when this page is hosted in a BaseImportActivity, and
        // calls FragmentUtils.setBackEnabled(false) otherwise.
        this.itb.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CloudLevelFragment.this.getActivity() instanceof BaseImportActivity) {
                    ((BaseImportActivity) CloudLevelFragment.this.getActivity()).onBackPressed();
                } else {
                    FragmentUtils.setBackEnabled(false);
                }
            }
        });
    }

    @Override
    protected void standardLoad() {
        this.enableImmersiveStatusBar = true;
        // Pads the header by the status bar height so its content starts below the status bar.
        this.cl_bar_layout.setPadding(0, WindowUtil.getStatusBarHeight(getContext()), 0, 0);
        this.cl_bar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Fade the header content out once the bar is mostly collapsed
                float abs = (float) Math.abs(verticalOffset) / appBarLayout.getTotalScrollRange();
                // The collapse ratio decides the fade. An offset of 150 on a scroll range of 200
                // gives 0.75, which is past 0.6, so the content fades out over 100 ms and is set
                // GONE when the fade ends. At 0.6 or less it is shown again and fades in over 200
                // ms.
                if (abs > 0.6f) {
                    // Once the end action has hidden the layout, this guard stops further scroll
                    // events past the threshold from starting a new fade.
                    if (CloudLevelFragment.this.cl_content_layout.getVisibility() != 8) {
                        CloudLevelFragment.this.cl_content_layout.animate().alpha(0.0f).setDuration(100L).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                CloudLevelFragment.this.cl_content_layout.setVisibility(View.GONE);
                            }
                        });
                    }
                } else if (CloudLevelFragment.this.cl_content_layout.getVisibility() == 0) {
                } else {
                    // Alpha is still 0 from the fade-out, so the layout is made visible first and
                    // then animated back to 1.
                    CloudLevelFragment.this.cl_content_layout.setVisibility(View.VISIBLE);
                    CloudLevelFragment.this.cl_content_layout.animate().alpha(1.0f).setDuration(200L);
                }
            }
        });
        // Starts from a freshly built EveryDayMissionResponse so that the ten rows exist before
        // lazyLoad's request returns. showDailyMissions later swaps in the real data.
        CloudGradeAdapter cloudGradeAdapter = new CloudGradeAdapter(buildTaskItems(new EveryDayMissionResponse()));
        this.adapter = cloudGradeAdapter;
        this.rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
        this.rv_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
                super.getItemOffsets(rect, view, recyclerView, state);
                // Adds 10 dp below every row, converted with the application context.
                rect.bottom = DensityUtil2.dp2px(GlobalApplication.getInstance(), 10.0f);
            }
        });
        this.adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int pos) {
                // Only type-2 rows react, since the headers at positions 0 and 8 are type 1.
                // Position 2 opens the design page through JumpControl, 3 opens AiPixelFragment,
                // and 4 opens FillGameModel's start fragment. Every other task row does nothing.
                if (CloudLevelFragment.getAdapter(CloudLevelFragment.this).getItem(pos).getItemType() == 2) {
                    if (pos == 2) {
                        JumpControl.create().openDesign(CloudLevelFragment.this.itb);
                    } else if (pos != 3) {
                        if (pos != 4) {
                            return;
                        }
                        CloudLevelFragment.this.itb.addFragment(new FillGameModel().getStartFragment(CloudLevelFragment.this.itb));
                    } else {
                        AiPixelFragment startFragment = BaseFragment.newInstance(CloudLevelFragment.this.itb, AiPixelFragment.class);
                        CloudLevelFragment.this.itb.addFragment(startFragment);
                    }
                }
            }
        });
        this.rv_list.setAdapter(this.adapter);
        // Shows the tips on the first visit only. The flag is stored right after show is called,
        // so it stays set even if the dialog is closed before its last page.
        if (!PreferenceUtil.isLevelTipsShown()) {
            new LevelTipsDialog().show(getChildFragmentManager(), "");
            PreferenceUtil.setLevelTipsShown(true);
        }
    }
}
