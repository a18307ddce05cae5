package com.dormetec.Dormetec.utils.guide;

import androidx.fragment.app.Fragment;

import com.dormetec.Dormetec.utils.guide.core.Builder;

/**
 * Newbie guide: pages laid over the screen that dim it, leave chosen views or areas lit, and show
 * a tip beside them; each click moves to the next page. A label's guide shows once unless it is
 * set to always show.
 */
public class NewbieGuide {
    public static Builder with(Fragment fragment) {
        return new Builder(fragment);
    }
}
