package com.dormetec.Dormetec.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dormetec.Dormetec.Constant;

import java.text.Normalizer;
import java.util.Locale;
import java.util.Map;

/**
 * Shows a user's country flag (the drawables flag_<english country name>) in a view.
 */
public class CountryFlagUtils {

    /**
     * The flag of the ISO country code, or of the region id when the code is empty; the view is
     * hidden when neither names a flag.
     */
    public static void setCountryFlag(View view, String countryIsoCode, int regionId) {
        if (view == null) {
            return;
        }
        String code = countryIsoCode;
        if (code == null || code.isEmpty()) {
            code = findCountryOfRegion(regionId);
        }
        int resId = getFlagResId(view.getContext(), code);
        if (resId == 0) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        } else {
            view.setBackgroundResource(resId);
        }
    }

    public static void setCountryFlag(View view, String countryIsoCode, String regionId) {
        setCountryFlag(view, countryIsoCode, ResourceUtils.parseInt(regionId));
    }

    private static String findCountryOfRegion(int regionId) {
        Constant.initCountryCodes();
        for (Map.Entry<String, String> entry : Constant.countryCodes.entrySet()) {
            if (String.valueOf(regionId).equals(entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }

    private static int getFlagResId(Context context, String countryIsoCode) {
        if (countryIsoCode == null || countryIsoCode.isEmpty()) {
            return 0;
        }
        String name = new Locale("", countryIsoCode.toUpperCase(Locale.ROOT)).getDisplayCountry(Locale.ENGLISH);
        name = Normalizer.normalize(name, Normalizer.Form.NFD).replaceAll("\\p{M}", "")
                .toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "_").replaceAll("^_|_$", "");
        int resId = context.getResources().getIdentifier("flag_" + name, "drawable", context.getPackageName());
        if (resId == 0 && name.contains("_")) {
            // Short names such as flag_aland for "Aland Islands".
            resId = context.getResources().getIdentifier("flag_" + name.substring(0, name.indexOf('_')), "drawable", context.getPackageName());
        }
        return resId;
    }
}
