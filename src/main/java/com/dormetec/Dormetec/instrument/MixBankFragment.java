/*
 * Builds a two-theme sound bank. Each of eight button groups calls SoundPlayer.playStep with the
 * group index, the button index, the current theme flag and the checked state, and a separate
 * theme group switches between a red and a blue palette. standardLoad paints the red theme,
 * registers for event bus messages and then wires the clicks. A theme pick clears the eight sound
 * groups' checks, repaints their backgrounds, text colours and icons, records the theme in
 * redSelected and stops all MixSoundModel sounds. Every helper assumes each XRadioGroup holds a
 * single ViewGroup whose children are the buttons.
 */
package com.dormetec.Dormetec.instrument;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import androidx.annotation.IdRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.misc.MiscMarker;
import com.dormetec.Dormetec.view.fragment.mix.model.MixSoundModel;
import com.dormetec.Dormetec.audio.mix.SoundPlayer;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.XRadioGroup;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_bank)
public class MixBankFragment extends BaseFragment {
  @ViewInject(R.id.x_hot_18)
  XRadioGroup primaryGroup;
  @ViewInject(R.id.x_theme_15)
  XRadioGroup themeGroup;
  /**
   * accentGroup (x_theme_19) and pressGroup (x_hot_19) are the groups whose colours and icons
   * follow the pressed state rather than the checked state.
   */
  @ViewInject(R.id.x_theme_19)
  XRadioGroup accentGroup;
  @ViewInject(R.id.x_hot_19)
  XRadioGroup pressGroup;

  @ViewInject(R.id.x_glow_18)
  XRadioGroup tintGroup;
  @ViewInject(R.id.x_hot_17)
  XRadioGroup shadeGroup;

  @ViewInject(R.id.x_vine_18)
  XRadioGroup glowGroup;
  @ViewInject(R.id.x_motion_17)
  XRadioGroup highlightGroup;
  @ViewInject(R.id.x_music_17)
  XRadioGroup borderGroup;

  /**
   * Theme last applied; it is read on each sound click and on each MiscMarker event to pick which
   * theme to reapply.
   */
  private boolean redSelected = true;

  private String TAG = MixBankFragment.class.getSimpleName();


  /**
   * The group indexes 0 to 7 passed to playStep follow this call order, not the layout order.
   * themeGroup is left out, so its buttons only change the theme.
   */
  private void bindClicks() {
    bindGroupClicks(primaryGroup, 0);
    bindGroupClicks(accentGroup, 1);
    bindGroupClicks(pressGroup, 2);

    bindGroupClicks(tintGroup, 3);
    bindGroupClicks(shadeGroup, 4);
    bindGroupClicks(glowGroup, 5);
    bindGroupClicks(highlightGroup, 6);
    bindGroupClicks(borderGroup, 7);
  }

  /**
   * Casts the group's first child to ViewGroup, and gives each non-null child its own listener
   * that captures the group and child index; for example, the third button of pressGroup plays
   * step (2, 2). Children must be RadioButtons, or the cast in onClick throws ClassCastException.
   * The checked state and redSelected are read when the click happens, so a later theme change
   * alters what an earlier-bound button plays.
   */
  private void bindGroupClicks(XRadioGroup group, int groupIndex) {
    ViewGroup parent = (ViewGroup) group.getChildAt(0);
    int childCount = parent.getChildCount();
    for (int i = 0; i < childCount; i++) {
      View childAt = parent.getChildAt(i);
      final int childIndex = i;
      LogUtils.logDebug(TAG, "set " + i);

      if (childAt != null) {
        childAt.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            boolean checked = ((RadioButton) childAt).isChecked();

            SoundPlayer.getInstance()
                .playStep(groupIndex, childIndex, redSelected, checked);
          }
        });
      }
    }
  }

  /**
   * xUtils binds this as the checked-change listener of themeGroup and primaryGroup. Only the two
   * theme button ids act, and any other id falls through. Both branches repaint first and then
   * stop all loaded mix sounds.
   */
  @Event(value = {R.id.x_theme_15, R.id.x_hot_18},
      type = XRadioGroup.OnCheckedChangeListener.class)
  private void onCheckedChanged(XRadioGroup r, @IdRes int id) {
    switch (id) {
      case R.id.rb_theme_red:
        applyRedTheme();
        MixSoundModel.getInstance().stopAll();
        break;
      case R.id.rb_theme_blue:
        applyBlueTheme();
        MixSoundModel.getInstance().stopAll();
        break;
    }
  }

  /**
   * Checks are cleared before repainting so no button keeps a checked state from the other
   * palette; the flag is set last.
   */
  public void applyRedTheme() {
    primaryGroup.clearCheck();
    accentGroup.clearCheck();
    pressGroup.clearCheck();

    tintGroup.clearCheck();
    shadeGroup.clearCheck();
    glowGroup.clearCheck();
    highlightGroup.clearCheck();
    borderGroup.clearCheck();

    // Fill for each group's checked (or pressed) state; the opposite state always gets the fixed
    // colour set in setBackgrounds.
    setBackgrounds(primaryGroup, "#CE4075");
    setBackgrounds(accentGroup, "#F5A623");
    setBackgrounds(pressGroup, "#E67E47");

    setBackgrounds(tintGroup, "#E7BA3D");
    setBackgrounds(shadeGroup, "#886FDC");
    setBackgrounds(glowGroup, "#27B058");
    setBackgrounds(highlightGroup, "#924BAC");
    setBackgrounds(borderGroup, "#17E6C1");

    // Text colour for unchecked or unpressed buttons; checked or pressed ones turn white, as
    // setTextColors orders the states.
    setTextColors(primaryGroup, "#FF7FAE");
    setTextColors(accentGroup, "#F5A623");
    setTextColors(pressGroup, "#E67E47");

    setTextColors(tintGroup, "#F0BF3B");
    setTextColors(shadeGroup, "#8C71E3");
    setTextColors(glowGroup, "#27B158");
    setTextColors(highlightGroup, "#C44FDC");
    setTextColors(borderGroup, "#17E6C1");

    // themeGroup uses the fixed theme artwork, so the two zero drawable ids are never read.
    setButtonDrawables(themeGroup, true, 0, 0);

    // Each pair gives the icon for the checked state first (the pressed state for accentGroup and
    // pressGroup) and the icon for the opposite state second.
    setButtonDrawables(primaryGroup, false, R.drawable.icon_lock1,
        R.drawable.new_sound_add1);
    setButtonDrawables(accentGroup, false, R.drawable.icon_lock2,
        R.drawable.bank_sound_1);
    setButtonDrawables(pressGroup, false, R.drawable.icon_lock3,
        R.drawable.anim_sound_add2);

    setButtonDrawables(tintGroup, false, R.drawable.icon_lock4,
        R.drawable.new_sound_add7);
    setButtonDrawables(shadeGroup, false, R.drawable.icon_lock5,
        R.drawable.new_sound_add5);

    setButtonDrawables(glowGroup, false, R.drawable.icon_lock6,
        R.drawable.new_sound_add9);
    setButtonDrawables(highlightGroup, false, R.drawable.icon_lock7,
        R.drawable.new_sound_add3);
    setButtonDrawables(borderGroup, false, R.drawable.icon_lock8,
        R.drawable.new_sound_add10);

    redSelected = true;
  }

  /**
   * Mirror of applyRedTheme with the second palette and icon set. It ends by clearing redSelected,
   * so clicks and MiscMarker events then use this theme.
   */
  public void applyBlueTheme() {
    primaryGroup.clearCheck();
    accentGroup.clearCheck();
    pressGroup.clearCheck();

    tintGroup.clearCheck();
    shadeGroup.clearCheck();
    glowGroup.clearCheck();
    highlightGroup.clearCheck();
    borderGroup.clearCheck();

    setBackgrounds(primaryGroup, "#63E14D");
    setBackgrounds(accentGroup, "#F271D3");
    setBackgrounds(pressGroup, "#4FE0F6");

    setBackgrounds(tintGroup, "#436A89");
    setBackgrounds(shadeGroup, "#FE6449");
    setBackgrounds(glowGroup, "#A2C4FC");
    setBackgrounds(highlightGroup, "#FACAC6");
    setBackgrounds(borderGroup, "#C30888");

    setTextColors(primaryGroup, "#63E14D");
    setTextColors(accentGroup, "#F271D3");
    setTextColors(pressGroup, "#4FE0F6");

    setTextColors(tintGroup, "#436A89");
    setTextColors(shadeGroup, "#FE6449");
    setTextColors(glowGroup, "#A2C4FC");
    setTextColors(highlightGroup, "#FACAC6");
    setTextColors(borderGroup, "#C30888");

    setButtonDrawables(themeGroup, true, 0, 0);

    setButtonDrawables(primaryGroup, false, R.drawable.icon_lock1,
        R.drawable.new_sound_add2);
    setButtonDrawables(accentGroup, false, R.drawable.icon_lock2,
        R.drawable.bank_sound_2);
    setButtonDrawables(pressGroup, false, R.drawable.icon_lock3,
        R.drawable.anim_sound_add3);

    setButtonDrawables(tintGroup, false, R.drawable.icon_lock4,
        R.drawable.new_sound_add8);
    setButtonDrawables(shadeGroup, false, R.drawable.icon_lock5,
        R.drawable.new_sound_add6);
    setButtonDrawables(glowGroup, false, R.drawable.icon_lock6,
        R.drawable.new_sound_add11);

    setButtonDrawables(highlightGroup, false, R.drawable.icon_lock7,
        R.drawable.new_sound_add4);
    setButtonDrawables(borderGroup, false, R.drawable.icon_lock8,
        R.drawable.new_sound_add12);

    redSelected = false;
  }

  /**
   * Gives every child of the group's inner ViewGroup a new StateListDrawable as its top compound
   * drawable. With origin set, checkedDrawable and uncheckedDrawable are ignored. Otherwise the
   * two ids fill either the pressed or the checked states, depending on the group.
   */
  public void setButtonDrawables(ViewGroup xRadioGroup,
      boolean origin, int checkedDrawable, int uncheckedDrawable) {
    ViewGroup parent = (ViewGroup) xRadioGroup.getChildAt(0);
    int childCount = parent.getChildCount();
    for (int childIndex = 0; childIndex < childCount; childIndex++) {

      View childAt = parent.getChildAt(childIndex);
      StateListDrawable stateDrawable = new StateListDrawable();
      // Only children 0 and 1 get theme artwork; any further child gets an empty state list and
      // shows no icon.
      if (origin) {
        if (childIndex == 0) {
          stateDrawable.addState(new int[] { android.R.attr.state_checked },
              getResources().getDrawable(R.drawable.pressed_theme_1));
          stateDrawable.addState(new int[] { -android.R.attr.state_checked },
              getResources().getDrawable(R.drawable.release_theme_1));
        } else if (childIndex == 1) {
          stateDrawable.addState(new int[] { android.R.attr.state_checked },
              getResources().getDrawable(R.drawable.pressed_theme_2));
          stateDrawable.addState(new int[] { -android.R.attr.state_checked },
              getResources().getDrawable(R.drawable.release_theme_2));
        }
      } else {
        // These two groups react to presses instead of a checked state
        if (xRadioGroup.getId() == R.id.x_theme_19
            || xRadioGroup.getId() == R.id.x_hot_19) {
          stateDrawable.addState(new int[] { android.R.attr.state_pressed },
              getResources().getDrawable(checkedDrawable));
          stateDrawable.addState(new int[] { -android.R.attr.state_pressed },
              getResources().getDrawable(uncheckedDrawable));
        } else {
          stateDrawable.addState(new int[] { android.R.attr.state_checked },
              getResources().getDrawable(checkedDrawable));
          stateDrawable.addState(new int[] { -android.R.attr.state_checked },
              getResources().getDrawable(uncheckedDrawable));
        }
      }

      // setCompoundDrawables uses the drawable's own bounds, so they are first set to its minimum
      // size. Children that are not RadioButtons are skipped.
      if (childAt instanceof RadioButton) {
        stateDrawable.setBounds(0, 0, stateDrawable.getMinimumWidth(),
            stateDrawable.getMinimumHeight());
        // Padding is adjusted only for sound groups. accentGroup and pressGroup get 15 dp of top
        // padding; the rest get 5 dp plus a -10 dp drawable gap that pulls the text toward the
        // icon.
        if (!origin) {
          if (xRadioGroup == accentGroup
              || xRadioGroup == pressGroup) {
            ((RadioButton) childAt).setPadding(0, DensityUtil2.dp2px(getActivity(), 15), 0, 0);
          } else
          {
            ((RadioButton) childAt).setPadding(0, DensityUtil2.dp2px(getActivity(), 5), 0, 0);
            ((RadioButton) childAt).setCompoundDrawablePadding(
                DensityUtil2.dp2px(getActivity(), -10));
          }
        }
        ((RadioButton) childAt).setCompoundDrawables(null, stateDrawable, null, null);
      }
    }
  }

  /**
   * Builds one ColorStateList per child, where the first matching state wins. A checked button (a
   * pressed one for accentGroup and pressGroup) gets white text, and any other gets colorStr.
   * colorStr must parse with Color.parseColor, or it throws IllegalArgumentException.
   */
  public void setTextColors(ViewGroup xRadioGroup, String colorStr) {
    ViewGroup parent = (ViewGroup) xRadioGroup.getChildAt(0);
    int childCount = parent.getChildCount();
    for (int childIndex = 0; childIndex < childCount; childIndex++) {
      View childAt = parent.getChildAt(childIndex);
      if (childAt != null) {
        int[] intArray = new int[] {
            Color.parseColor("#FFFFFF"), Color.parseColor(colorStr)
        };
        int[][] stateArray = new int[2][];
        if (xRadioGroup.getId() == R.id.x_theme_19
            || xRadioGroup.getId() == R.id.x_hot_19) {
          stateArray[0] = new int[] { android.R.attr.state_pressed };
          stateArray[1] = new int[] { -android.R.attr.state_pressed };
        } else {
          stateArray[0] = new int[] { android.R.attr.state_checked };
          stateArray[1] = new int[] { -android.R.attr.state_checked };
        }
        ColorStateList stateList = new ColorStateList(stateArray, intArray);
        if (childAt instanceof RadioButton) {
          ((RadioButton) childAt).setTextColor(stateList);
        }
      }
    }
  }

  /**
   * Each child gets a fresh StateListDrawable with two rounded GradientDrawables, so each button's
   * own state picks its fill. A colorStr fill covers the checked or pressed state, and a fixed
   * #373E54 fill covers the opposite state. The corner radius is 5 passed through
   * DensityUtil2.dp2px.
   */
  public void setBackgrounds(ViewGroup xRadioGroup, String colorStr) {
    ViewGroup parent = (ViewGroup) (xRadioGroup).getChildAt(0);
    int childCount = parent.getChildCount();
    for (int childIndex = 0; childIndex < childCount; childIndex++) {
      View childAt = parent.getChildAt(childIndex);
      if (childAt != null) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        GradientDrawable checkedDrawable = new GradientDrawable();
        checkedDrawable.setCornerRadius(DensityUtil2.dp2px(getActivity(), 5));
        checkedDrawable.setColor(Color.parseColor(colorStr));
        if (xRadioGroup.getId() == R.id.x_theme_19
            || xRadioGroup.getId() == R.id.x_hot_19) {
          stateListDrawable.addState(
              new int[] { android.R.attr.state_pressed }, checkedDrawable);
        } else {
          stateListDrawable.addState(
              new int[] { android.R.attr.state_checked }, checkedDrawable);
        }

        GradientDrawable uncheckedDrawable = new GradientDrawable();
        uncheckedDrawable.setCornerRadius(DensityUtil2.dp2px(getActivity(), 5));
        uncheckedDrawable.setColor(Color.parseColor("#373E54"));
        if (xRadioGroup.getId() == R.id.x_theme_19
            || xRadioGroup.getId() == R.id.x_hot_19) {
          stateListDrawable.addState(
              new int[] { -android.R.attr.state_pressed }, uncheckedDrawable);
        } else {
          stateListDrawable.addState(
              new int[] { -android.R.attr.state_checked }, uncheckedDrawable);
        }

        childAt.setBackground(stateListDrawable);
      }
    }
  }


  /**
   * Unregisters so MiscMarker events stop being delivered to this fragment once it is destroyed.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    EventBusUtils.unregister(this);
  }

  /**
   * Delivered on the main thread because it repaints views. It reapplies the current theme, which
   * also clears every sound group's checks, and then stops all mix sounds.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessage(MiscMarker event) {

    LogUtils.logDebug(TAG, "MixBankHideEvent " );
    if (redSelected) {
      applyRedTheme();
    } else {
      applyBlueTheme();
    }
    MixSoundModel.getInstance().stopAll();
  }

  /**
   * Red is painted before the clicks are bound, so redSelected is true for the first presses.
   * Registering lets a MiscMarker event reset the bank.
   */
  @Override protected void standardLoad() {
    applyRedTheme();
    EventBusUtils.registerIfNeeded(this);
    bindClicks();
  }

  /**
   * Nothing is deferred here; all setup happens in standardLoad.
   */
  @Override protected void lazyLoad() {
  }

  @Override protected void returnLoad(boolean isNetError) {

  }
}
