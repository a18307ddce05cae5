/*
 * Compound view that lets the user pick a publish category from a four-column grid, or shows one
 * fixed category instead. The labels come from CloudClassifyModel.getClassifyTexts and the numeric
 * value from getClassifyValues. The adapter's selected position links the two. setFixClassifyEnum
 * switches to fixed mode, and getClassifyValue then ignores the grid.
 */
package com.dormetec.Dormetec.view.fragment.publish.view;

import com.dormetec.Dormetec.utils.ResourceUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudClassifyModel;
import com.dormetec.Dormetec.view.fragment.publish.PublishFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PublishClassifyView extends ConstraintLayout {

    private RecyclerView recyclerView;
    private TextView titleView;
    private PublishClassifyAdapter adapter;
    /**
     * While this stays FixClassifyNone, the grid selection decides the category value.
     */
    private PublishFragment.FixClassifyEnum fixClassifyEnum = PublishFragment.FixClassifyEnum.FixClassifyNone;

    public PublishClassifyView(Context context) {
        super(context);
        initView(context);
    }

    public PublishClassifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_publish_classify, this, true);
        recyclerView = findViewById(R.id.publish_classify_recyclerview);
        titleView = findViewById(R.id.publish_title);
        String[] originStrings = CloudClassifyModel.getClassifyTexts();
        // Copied into an ArrayList, so the adapter gets a list it can change without touching the
        // array CloudClassifyModel returned.
        List<String> classifyTexts = new ArrayList<>(Arrays.asList(originStrings));
        adapter = new PublishClassifyAdapter(classifyTexts);

        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new PublishClassifyItemDecoration());
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The outer adapter field is named explicitly because the listener's own
                // parameter, also named adapter, hides it.
                PublishClassifyView.this.adapter.setSelectedPosition(position);
            }
        });
    }

    /**
     * The fixed modes return fixed model values directly. Otherwise the selected grid position is
     * used as an index into the values array, read as matching the text list entry by entry. A
     * position at or past the array's end yields 0.
     */
    public int getClassifyValue() {
        if (fixClassifyEnum == PublishFragment.FixClassifyEnum.FixClassifyAI) {
            return CloudClassifyModel.aiClassify.value;
        } else if (fixClassifyEnum == PublishFragment.FixClassifyEnum.FixClassifyPhoto) {
            return CloudClassifyModel.classifyTwelfth.value;
        } else if (fixClassifyEnum == PublishFragment.FixClassifyEnum.FixClassifyPlanet) {
            return CloudClassifyModel.classifyGetAll.value;
        }

        int[] classifyValues = CloudClassifyModel.getClassifyValues();
        int position = adapter.selectedPosition;
        if (position < classifyValues.length) {
            return classifyValues[position];
        }
        return 0;
    }

    /**
     * Each fixed mode hides the grid with INVISIBLE, so it still takes up layout space, and swaps
     * the title. Passing FixClassifyNone changes the field but does not show the grid again or
     * restore the title.
     */
    public void setFixClassifyEnum(PublishFragment.FixClassifyEnum fixClassifyEnum) {
        this.fixClassifyEnum = fixClassifyEnum;
        if (this.fixClassifyEnum == PublishFragment.FixClassifyEnum.FixClassifyAI) {
            recyclerView.setVisibility(INVISIBLE);
            titleView.setText(ResourceUtils.getStringRes(R.string.ai_classify));
        } else if (this.fixClassifyEnum == PublishFragment.FixClassifyEnum.FixClassifyPhoto) {
            recyclerView.setVisibility(INVISIBLE);
            titleView.setText(ResourceUtils.getStringRes(R.string.photoClassify));
        } else if (this.fixClassifyEnum == PublishFragment.FixClassifyEnum.FixClassifyPlanet) {
            recyclerView.setVisibility(INVISIBLE);
            titleView.setText(ResourceUtils.getStringRes(R.string.planet_classify));
        }
    }
}
