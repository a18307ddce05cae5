/*
 * Holds the views and state shared by the planet design screens. xUtils injects the widgets from
 * fragment_planet_design, and subclasses read and write the speed, type, bean and palette fields
 * as they build and load designs. A bean handed in through setPixelBean before loading is what the
 * fragment's initial load applies; otherwise it stays null.
 */
package com.dormetec.Dormetec.view.fragment.planetDesign;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.enums.PlanetType;
import com.dormetec.Dormetec.http.response.draw.DrawGetPaletteV2Response;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.designNew.view.DesignColorAdapter;
import com.dormetec.Dormetec.view.fragment.designNew.view.DesignFrameView;
import com.dormetec.Dormetec.view.fragment.planetDesign.view.PlanetViewBoard;
import com.dormetec.Dormetec.view.fragment.planetDesign.view.SmartScrollView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_planet_design)
public abstract class PlanetDesignBase extends BaseFragment {
    /**
     * Unlike the widgets below, this field is not injected, so it stays null until some code
     * assigns it.
     */
    public ImageView previewView;
    @ViewInject(R.id.planet_widget_buttonFileName)
    protected ImageView back_step;
    @ViewInject(R.id.planet_widget_myList)
    protected RecyclerView rv_color_list;
    @ViewInject(R.id.planet_widget_buttonExpColor1)
    protected ImageView planet_cur_color;
    @ViewInject(R.id.planet_widget_drawingBoard)
    protected PlanetViewBoard designBoard;
    @ViewInject(R.id.planet_widget_painted_image1)
    protected ImageView colorFill;
    @ViewInject(R.id.planet_widget_buttonImage5nb)
    protected ImageView next_step;
    @ViewInject(R.id.planet_widget_buttonNumbers)
    protected TextView planet_frame_index_text;
    @ViewInject(R.id.planet_widget_frameList)
    public DesignFrameView planet_frame_view;
    @ViewInject(R.id.planet_widget_painted_image2)
    protected ImageView saveImage;
    @ViewInject(R.id.planet_widget_buttonImage3)
    protected ImageView extractColor;
    @ViewInject(R.id.planet_widget_rightFloatMenu)
    protected LinearLayout typeLayout;

    //Type of control planet design
    @ViewInject(R.id.planet_widget_scrollView)
    SmartScrollView type_scrollview;
    @ViewInject(R.id.planet_widget_triangle)
    ImageView type_triangle;
    @ViewInject(R.id.planet_widget_cycleButton)
    protected View planet_type_view;

    /**
     * This stays 0 until initNormalColor runs, which the fragment calls first in standardLoad.
     */
    protected int normalColor;
    /**
     * These speed bounds go to the speed dialog. applyPixelBean raises any loaded speed below
     * minSpeed up to it, so 4 becomes 10. speed starts at 100 and goes into every PixelBean that
     * is built.
     */
    protected int minSpeed = 10;
    protected int maxSpeed = 1000;
    protected int speed = 100;
    protected PlanetType planetType = PlanetType.PlanetColorType;
    protected PixelBean pixelBean = null;
    protected List frames = new ArrayList<>();
    protected List frameList = new ArrayList<>();
    protected DesignColorAdapter colorAdapter;
    protected DrawGetPaletteV2Response palette;
    protected int selectedIndex = 0;
    /**
     * This is the runtime class name, so log lines name the concrete subclass, for example
     * PlanetDesignFragment.
     */
    protected String tag = this.getClass().getSimpleName();

    public void setPixelBean(PixelBean pixelBean) {
        this.pixelBean = pixelBean;
    }

    protected void setPlanetType(int type) {
        // type is used as an ordinal into PlanetType.values(), so it must lie between 0 and the
        // constant count minus one, or the lookup throws ArrayIndexOutOfBoundsException.
        this.planetType = PlanetType.values()[type];
    }

    protected int getPlanetTypeValue() {
        return this.planetType.getValue();
    }

    /**
     * init normal brush val
     */
    protected void initNormalColor() {
        int normalColor = getResources().getColor(R.color.ay);
        this.normalColor = normalColor;

    }
}
