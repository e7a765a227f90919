/*
 * Supplies a fragment-based pager with one TourHomeFragment per TMansion in the given array,
 * building each page's fragment from the mansion at that position. The page count is fixed once,
 * in the constructor, while the array itself is kept by reference.
 */
package com.belritix.smartmansions.tools;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belritix.smartmansions.data.TMansion;
import com.belritix.smartmansions.fragments.TourHomeFragment;

public class TourHomeViewPagerAdapter extends FragmentPagerAdapter {
  // ========================================================================
  // Variables
  // ========================================================================
  private TMansion[] mMansionResources;
  /**
   * Set once from the array length, or 0 for a null or empty array, so a pager shows no pages and
   * never asks getItem to index a null array.
   */
  private final int mSize;

  // ========================================================================
  // Constructor
  // ========================================================================
  public TourHomeViewPagerAdapter(FragmentManager a_FragmentManager, TMansion[] a_Mansions) {
    super(a_FragmentManager);
    mMansionResources = a_Mansions;
    if (mMansionResources != null && mMansionResources.length > 0) {
      mSize = mMansionResources.length;
    } else {
      mSize = 0;
    }
  }

  @Override
  public Fragment getItem(int position) {
    // The pager only asks for positions 0 to mSize - 1; with three mansions, position 2 builds a
    // fragment for the third one.
    return TourHomeFragment.newInstance(mMansionResources[position]);
  }

  @Override
  public int getCount() {
    return mSize;
  }
}
