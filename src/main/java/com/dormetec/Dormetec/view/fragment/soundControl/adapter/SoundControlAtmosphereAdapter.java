/*
 * Binds each atmosphere tile's background image and reports presses and releases on that image to
 * an optional listener. convert shows the normal image and installs a touch handler that passes
 * the press to onVoiceDown with the pressed image, and the release or cancel to onVoiceUp with the
 * normal image. The listener gets the tile's ImageView and image resource and decides what to do
 * with them.
 */
package com.dormetec.Dormetec.view.fragment.soundControl.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;

public class SoundControlAtmosphereAdapter extends BaseQuickAdapter<SoundControlAtmosphereItem, BaseViewHolder> {

    private int selectedPosition =  -999;
    private OnVoiceClickListener clickListener;

    public SoundControlAtmosphereAdapter() {
        super(R.layout.item_sound_control_atmosphere);
    }

    @Override
    protected void convert(BaseViewHolder holder, SoundControlAtmosphereItem item) {
        holder.setBackgroundRes(R.id.img_backgroundRes, item.getNormalImage());
        // A touch listener rather than a click listener is used because callers need separate down
        // and up events.
        holder.getView(R.id.img_backgroundRes).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                    if (clickListener != null) {
                        // The position is read when the touch happens, not when the row was bound,
                        // so it follows later moves of the row.
                        clickListener.onVoiceDown(item.getVoiceType(), holder.getLayoutPosition(), (ImageView) holder.getView(R.id.img_backgroundRes), item.getPressedImage());
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL){
                    if (clickListener != null) {
                        clickListener.onVoiceUp(item.getVoiceType(), holder.getLayoutPosition(), (ImageView) holder.getView(R.id.img_backgroundRes), item.getNormalImage());
                    }
                }
                // Consuming ACTION_DOWN is what lets this view receive the matching UP or CANCEL.
                // Events are consumed even when no listener is set, so nothing happens in that
                // case.
                return true;
            }
        });
    }

    public void setClickListener(OnVoiceClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * In both callbacks, img is the drawable resource the listener can apply to the view: the
     * pressed image on down and the normal image on up.
     */
    public interface OnVoiceClickListener {
        void onVoiceUp(int voiceType, int position, ImageView view,int img);
        void onVoiceDown(int voiceType, int position, ImageView view ,int img);
    }

}
