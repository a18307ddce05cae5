/*
 * Holds the state and view references shared by the planet editor fragments. The layout comes from
 * the ContentView annotation, and when xUtils injects the fragment each ViewInject field is bound
 * to the view with that id. Subclasses use planetBoard, the tool buttons and the colour widgets,
 * keep the current animation in frameHistory and the palette in paletteColors, and read fromSource
 * to tell how the screen was entered. The planet type is kept as an enum, and its value is what
 * gets written into saved pixel data.
 */
package com.dormetec.Dormetec.design.edit;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.enums.PlanetType;
import com.dormetec.Dormetec.enums.design.DesignFromEnum;
import com.dormetec.Dormetec.event.pixel.PixelAnimation;
import com.dormetec.Dormetec.http.response.palette.GetPaletteColorListResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.ColorBar;
import com.dormetec.Dormetec.view.fragment.planetDesign.view.SmartScrollView;
import com.dormetec.Dormetec.view.fragment.designNew.view.DesignColorAdapter;
import com.dormetec.Dormetec.view.fragment.planetDesign.view.ColorButtonView;
import com.dormetec.Dormetec.view.fragment.planetDesign.view.PlanetViewBoard;
import com.dormetec.Dormetec.view.fragment.planetDesign.view.TypeButtonView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_planet_edit)
public abstract class PlanetEditorBase extends BaseFragment {
    /**
     * Speed bounds and default share one unit, and the default of 100 lies within the 10 to 500
     * range.
     */
    protected int minSpeed = 10;
    protected int maxSpeed = 500;
    protected int defaultSpeed = 100;
    /**
     * Defaults to the colour type until setPlanetType picks another one by position.
     */
    protected PlanetType planetType = PlanetType.PlanetColorType;
    protected int highlightColor;
    protected List<TypeButtonView> typeButtons = new ArrayList<>();
    protected List<ColorButtonView> colorButtons = new ArrayList<>();
    protected int selectedIndex = 0;
    @ViewInject(R.id.title_text)
    TextView titleText;
    /**
     * smartScroll here and previewScroll below are bound to the same view id, so both refer to the
     * same scroll view.
     */
    @ViewInject(R.id.previewScroll)
    SmartScrollView smartScroll;
    @ViewInject(R.id.colorRecycler)
    protected RecyclerView colorRecycler;
    protected DesignColorAdapter colorAdapter;
    protected PixelAnimation frameHistory;
    protected GetPaletteColorListResponse paletteColors;
    @ViewInject(R.id.previewImg)
    ImageView previewImage;
    @ViewInject(R.id.toolLayout)
    protected LinearLayout toolLayout;
    @ViewInject(R.id.colorButton)
    protected ColorButtonView colorButton;
    @ViewInject(R.id.planetBoard)
    protected PlanetViewBoard planetBoard;
    @ViewInject(R.id.penButton)
    protected ImageView penButton;
    @ViewInject(R.id.eraseButton)
    protected ImageView eraseButton;
    @ViewInject(R.id.colorSelectBar)
    protected ColorBar colorSelectBar;
    @ViewInject(R.id.gridCheck)
    protected CheckBox gridCheck;
    @ViewInject(R.id.fillButton)
    protected ImageView fillButton;
    @ViewInject(R.id.shapeButton)
    protected ImageView shapeButton;
    @ViewInject(R.id.statusText)
    protected TextView statusText;
    @ViewInject(R.id.mirrorButton)
    protected ImageView mirrorButton;
    @ViewInject(R.id.rotateButton)
    protected ImageView rotateButton;
    @ViewInject(R.id.zoomButton)
    protected ImageView zoomButton;
    @ViewInject(R.id.clearButton)
    protected ImageView clearButton;
    @ViewInject(R.id.saveButton)
    protected ImageView saveButton;
    @ViewInject(R.id.shareButton)
    protected ImageView shareButton;
    @ViewInject(R.id.colorRow)
    LinearLayout colorRow;
    @ViewInject(R.id.typeRow)
    LinearLayout typeRow;
    @ViewInject(R.id.sizeSeekBar)
    SeekBar sizeSeekBar;
    @ViewInject(R.id.cancelDraw)
    protected View overlayView;
    @ViewInject(R.id.previewScroll)
    protected SmartScrollView previewScroll;
    /**
     * getClass() returns the concrete subclass, so log lines carry names such as
     * DesignEditFragment rather than the name of this base class.
     */
    protected String classTag = getClass().getSimpleName();
    /**
     * Gallery edit is assumed unless setFromSource is called before the view loads. This value
     * decides which sticky event is read and whether edits are played on the device.
     */
    protected DesignFromEnum fromSource = DesignFromEnum.FROM_GALLERY_EDIT;
    protected int getPlanetValue() {
        return this.planetType.getValue();
    }

    protected void initHighlightColor() {
        // Needs the fragment to be attached, because getResources reads from its context.
        this.highlightColor = getResources().getColor(R.color.theme);
    }

    public void setFromSource(DesignFromEnum fromEnum) {
        this.fromSource = fromEnum;
    }

    protected void setPlanetType(int index) {
        // The argument is the enum's position, not its value, and an index outside values() throws
        // ArrayIndexOutOfBoundsException.
        this.planetType = PlanetType.values()[index];
    }

}
