/*
 * Compound view that inflates an image, a title and a button into itself, taking the image and the
 * title from XML attributes. It forwards the button's touch, click and long-click events to one
 * IAnimationButton listener. Touches are reported first, and because both handlers return false,
 * the button's normal handling continues. So a long press reports the long click and then, since
 * it was not consumed, a click when the finger lifts.
 */
package com.dormetec.Dormetec.view.fragment.animation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dormetec.Dormetec.R;

public class AnimationButtonView extends ConstraintLayout {
    private IAnimationButton listener;

    public interface IAnimationButton {
        void onClick();

        void onLongClick2();

        void onTouch(MotionEvent event);
    }

    /**
     * Set this before the button can receive input, since every handler calls the listener
     * directly.
     */
    public void setInterFace(IAnimationButton listener) {
        this.listener = listener;
    }

    public AnimationButtonView(Context context) {
        super(context);
        initView(context, null);
    }

    public AnimationButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public AnimationButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_animation_button, this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AnimationButtonView);
        // Falls back to a default drawable when the image attribute is absent, including when
        // attrs is null from the one-argument constructor.
        int imageId = typedArray.getResourceId(R.styleable.AnimationButtonView_animButtonImage, R.drawable.animation_button_view_resource_id);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        imageView.setImageResource(imageId);
        String title = typedArray.getString(1);
        TextView textView = (TextView) view.findViewById(R.id.textView);
        textView.setText(title);
        // Recycled once the image and the title are read; the typed array must not be used after
        // this.
        typedArray.recycle();
        ImageView button = (ImageView) view.findViewById(R.id.button);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
            }
        });
        button.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                listener.onTouch(event);
                // Returning false lets the button keep its normal touch handling, which is what
                // produces the click and long-click callbacks.
                return false;
            }
        });
        button.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onLongClick2();
                return false;
            }
        });
    }
}
