/*
 * Popup list of fixed delay choices in seconds, each shown as seconds or whole minutes. Tapping a
 * row passes its value to the IBaseLightCustomView given to the constructor and then closes the
 * popup. The content view is inflated first because the window setup that follows installs it as
 * the popup's content.
 */
package com.dormetec.Dormetec.view.fragment.light.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;

import java.util.ArrayList;
import java.util.List;

public class LightCustomTimePopWindow extends PopupWindow {
    private View contentView;

    private IBaseLightCustomView listener;
    private List<Integer> timeList;
    private BaseQuickAdapter<Integer,BaseViewHolder> adapter;

    public LightCustomTimePopWindow(final Context context, int width, int height,IBaseLightCustomView listener) {
        super(context);
        this.listener = listener;

        // Must run before setupWindow, which uses the contentView built here.
        initViews(context);

        setupWindow(width, height);
    }

    private void initViews(Context context) {
        // selectable times in seconds
        timeList = new ArrayList<>();
        // The entries appear in this order, and the tapped position is used to look up its value.
        timeList.add(0);
        timeList.add(30);
        timeList.add(60);
        timeList.add(300);
        timeList.add(600);
        timeList.add(900);
        timeList.add(1800);

        contentView = LayoutInflater.from(context).inflate(R.layout.popwindow_light_custom_time, null);
        RecyclerView rv = contentView.findViewById(R.id.rv_list);
        adapter = new BaseQuickAdapter<Integer, BaseViewHolder>(R.layout.item_light_custom_time,timeList) {
            @Override
            protected void convert(BaseViewHolder helper, Integer item){
                // Values under 60 show as seconds, for example 30 gives "30s", and 0 gives "0s".
                // Larger values are divided as integers, so 300 gives "5min" and 60 gives "1min".
                if (item < 60){
                    helper.setText(R.id.tv_time, item + "s");
                }else{
                    helper.setText(R.id.tv_time, (item / 60) + "min");
                }
            }
        };
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position){
                // The value is read from the outer adapter field because the callback parameter
                // has the same name.
                Integer time = (Integer) LightCustomTimePopWindow.this.adapter.getItem(position);
                listener.onTimeSelected(time);
                // The listener runs before the popup closes, so it gets the value while the popup
                // is still showing.
                dismiss();
            }
        });
    }

    private void setupWindow(int width, int height) {
        setContentView(contentView);
        setWidth(width);
        setHeight(height);

        // Focusable lets the popup take input, so a tap outside usually closes it.
        setFocusable(true);

        // Rounded background with a 20-pixel corner radius and a fixed colour.
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(20);
        gd.setColor(Color.parseColor("#CEB6C7"));
        setBackgroundDrawable(gd);
    }
}
