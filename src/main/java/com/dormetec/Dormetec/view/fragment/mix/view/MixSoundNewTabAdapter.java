/*
 * Serves a ViewPager a fixed list of fragments, one page per entry. The page count is the list
 * size, and destroyItem is left empty so pages that leave the screen are not torn down.
 */
package com.dormetec.Dormetec.view.fragment.mix.view;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class MixSoundNewTabAdapter extends FragmentPagerAdapter {
   private List fragments;

   public MixSoundNewTabAdapter(FragmentManager manager, List fragments) {
      super(manager);
      this.fragments = fragments;
   }

   // Pages are never destroyed, so the fragments stay alive
   @Override
   public void destroyItem(ViewGroup container, int position, Object object) {
   }

   @Override
   public int getCount() {
      // The list is kept as it was passed in, not copied, so its size at call time sets the page
      // count.
      return this.fragments.size();
   }

   @Override
   public Fragment getItem(int position) {
      // Each entry must be a Fragment, or this cast throws.
      return (Fragment)this.fragments.get(position);
   }
}
