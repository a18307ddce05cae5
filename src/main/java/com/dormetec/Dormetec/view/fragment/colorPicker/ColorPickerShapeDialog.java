/*
 * Shows a dialog listing shape icons in a rounded white RecyclerView, and reports the tapped row's
 * position to an IColorPicketHSVView before closing itself. setData must run before the view is
 * created, because onCreateView calls initView, which hands the shapes list to the adapter and
 * captures hsvView in the click listener. xUtils annotations bind the layout and the list view
 * during onCreateView. onStart then sizes the window and gives it a transparent background.
 */
package com.dormetec.Dormetec.view.fragment.colorPicker;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.WindowUtil;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.fragment.colorPicker.view.IColorPicketHSVView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.view_color_picker_ry_dialog)
public class ColorPickerShapeDialog extends DialogFragment {
  @ViewInject(R.id.rv_shape_list)
  private RecyclerView rv_shape_list;

  /**
   * Raw list bound as Integer items; each element goes to setImageResource, so it must hold
   * drawable resource IDs.
   */
  private List shapes;
  private IColorPicketHSVView hsvView;

  protected void initView() {
    GradientDrawable gradientDrawable = new GradientDrawable();
    gradientDrawable.setCornerRadius(DensityUtil2.dp2pxFloat(getContext(), 16.0F));
    gradientDrawable.setColor(Color.WHITE);
    rv_shape_list.setBackground(gradientDrawable);
    rv_shape_list.setLayoutManager(new LinearLayoutManager(getContext()));
    // The order of items in shapes decides the position that is later sent to onPageChanged.
    BaseQuickAdapter<Integer, BaseViewHolder> baseQuickAdapter = new BaseQuickAdapter<Integer, BaseViewHolder>(R.layout.item_color_picker_shape, shapes) {
      @Override
      protected void convert(BaseViewHolder helper, Integer item) {
        helper.setImageResource(R.id.color_editor_iv_icon,item);
      }
    };
    rv_shape_list.setAdapter(baseQuickAdapter);
    baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if(view != null){
          hsvView.onPageChanged(position);
        }
        // The dialog closes even when view is null, and dismissing with state loss allowed avoids
        // an exception if the click arrives after the state is saved.
        dismissAllowingStateLoss();
      }
    });
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // xUtils inflates the @ContentView layout and fills the @ViewInject fields here; this must
    // come before initView, which uses rv_shape_list.
    View root = x.view().inject(this, inflater, container);
    if (root != null) {
      WindowUtil.setLightStatusIcons(root);
    }
    initView();
    return root;
  }

  @Override
  public void onStart() {
    super.onStart();
    Window window = getDialog().getWindow();
    // A transparent window background lets the list's rounded corners show instead of the default
    // dialog frame.
    Drawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.transparent));
    window.setBackgroundDrawable(colorDrawable);
    DisplayMetrics dm = new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
    WindowManager.LayoutParams wlp = window.getAttributes();
    // Width is 80% of WindowUtil.getScreenWidth(), e.g. 1080 gives 864.
    wlp.width = (int) ((WindowUtil.getScreenWidth()) * 0.8);
    wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    // A dim amount of zero leaves the screen behind the dialog undimmed.
    wlp.dimAmount = 0f;
    window.setAttributes(wlp);
  }

  public void setData(IColorPicketHSVView hsvView, List shapies) {
    this.hsvView = hsvView;
    this.shapes = shapies;
  }
}
