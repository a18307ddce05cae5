/*
 * Reusable settings row that inflates its own layout, shows a title taken from its XML attributes
 * and holds a switch. Changes to the switch's checked state are passed to a single KidsInterface
 * callback set by the owning screen. The switch is public, so callers can also reach it directly.
 */
package com.dormetec.Dormetec.view.fragment.parent.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;

public class KidsBaseView extends ConstraintLayout{

    public UISwitchButton switchButton ;
    /**
     * Must be set before the switch can change, because the change listener calls it without
     * checking for null.
     */
    public KidsInterface kidsInterface;
    public KidsBaseView(Context context) {
        super(context);
        initView(context,null);
    }

    public KidsBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public KidsBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context,attrs);

    }

    private void initView(Context context, AttributeSet attrs) {
        // Attaching to this view makes the inflated row children of this layout.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_kids_layout,this);
        //向布局中加载资源
        //获得TypedArray实例
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.KidsBaseView);

        // Index 0 is the first attribute declared in the KidsBaseView styleable; the title is null
        // if the attribute is not set.
        String title = typedArray.getString(0);
        // The TypedArray is recycled right after the one value is read.
        typedArray.recycle();
        //添加标题
        TextView titleText = view.findViewById(R.id.kids_title);
        titleText.setText(title);

        switchButton = view.findViewById(R.id.kids_switch);

        //添加监听
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Called for programmatic setChecked calls as well as taps whenever the switch
                // reports the change.
                kidsInterface.onSwitchChanged(isChecked);
            }
        });
    }
    public boolean isChecked(){
       return  switchButton.isChecked();
    }

    public void setChecked(boolean b){
        switchButton.setChecked(b);
    }




    public interface KidsInterface{
        void onSwitchChanged(boolean isChecked);
    }

    public void setKidsInterface(KidsInterface kidsInterface){
        this.kidsInterface = kidsInterface;
    }

    /**
     * Only greys out the switch; its checked state is kept.
     */
    public void setEnableSwitch(boolean enable){
        switchButton.setEnabled(enable);
    }
    /**
     * Does the same as setChecked.
     */
    public void setSwitchOnOff(boolean on){
        switchButton.setChecked(on);

    }
}
