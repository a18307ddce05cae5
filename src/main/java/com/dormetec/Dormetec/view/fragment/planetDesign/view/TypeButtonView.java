/*
 * Image button that swaps between two icons when its selected state changes, using the resource
 * ids given to the three-argument constructor.
 */
package com.dormetec.Dormetec.view.fragment.planetDesign.view;

import android.content.Context;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.dormetec.Dormetec.GlobalApplication;

public class TypeButtonView extends AppCompatImageView {


    private int selectedIconRes;

    private int unselectedIconRes;

    public TypeButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            // The icon is looked up through the application's resources on every change; nothing
            // is cached.
            setImageDrawable(GlobalApplication.getInstance().getResources().getDrawable(selectedIconRes));
        } else {
            setImageDrawable(GlobalApplication.getInstance().getResources().getDrawable(unselectedIconRes));
        }
    }

    public TypeButtonView(Context context, int selectedIconRes, int unselectedIconRes) {
        super(context);
        this.selectedIconRes = selectedIconRes;
        this.unselectedIconRes = unselectedIconRes;
    }
}
