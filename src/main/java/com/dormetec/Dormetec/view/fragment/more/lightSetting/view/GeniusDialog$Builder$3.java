package com.dormetec.Dormetec.view.fragment.more.lightSetting.view;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dormetec.Dormetec.R;

class GeniusDialog$Builder$3 implements RadioGroup.OnCheckedChangeListener {
    GeniusDialog.Builder builder;

    GeniusDialog$Builder$3(GeniusDialog.Builder builder) {
        this.builder = builder;
    }

    /**
     * All three buttons are reset to gray1 first, so only the checked one ends up white.
     * selectedType becomes 0, 1 or 2 for lightOn, lightOff and followMusic. Any other checkedId
     * leaves selectedType unchanged and all three buttons gray.
     */
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton lightOn = (RadioButton) this.builder.view.findViewById(R.id.device_light_fragment_backgroundImageView);
        RadioButton lightOff = (RadioButton) this.builder.view.findViewById(R.id.device_light_fragment_backgroundImg);
        RadioButton followMusic = (RadioButton) this.builder.view.findViewById(R.id.device_light_Image_recyclerView);
        lightOn.setTextColor(this.builder.context.getResources().getColor(R.color.gray1));
        lightOff.setTextColor(this.builder.context.getResources().getColor(R.color.gray1));
        followMusic.setTextColor(this.builder.context.getResources().getColor(R.color.gray1));
        if (checkedId == R.id.device_light_fragment_backgroundImageView) {
            this.builder.selectedType = 0;
            lightOn.setTextColor(this.builder.context.getResources().getColor(R.color.white));
        } else if (checkedId == R.id.device_light_fragment_backgroundImg) {
            this.builder.selectedType = 1;
            lightOff.setTextColor(this.builder.context.getResources().getColor(R.color.white));
        } else if (checkedId == R.id.device_light_Image_recyclerView) {
            this.builder.selectedType = 2;
            followMusic.setTextColor(this.builder.context.getResources().getColor(R.color.white));
        }
    }
}
