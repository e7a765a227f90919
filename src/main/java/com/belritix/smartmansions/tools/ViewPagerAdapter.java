/*
 * Supplies a fragment-based pager with one MansionViewFragment per image resource id, giving each
 * fragment its id, its page index and one clickable flag shared by every page.
 */
package com.belritix.smartmansions.tools;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belritix.smartmansions.fragments.MansionViewFragment;

public class ViewPagerAdapter extends FragmentPagerAdapter {
  // ========================================================================
  // Variables
  // ========================================================================
  private int[] mImageResources;
  /**
   * Set once from the array length, or 0 for a null or empty array, so a null array yields an
   * empty pager instead of a failed lookup.
   */
  private final int mSize;
  private boolean mClickable;

  // ========================================================================
  // Constructor
  // ========================================================================
  public ViewPagerAdapter(FragmentManager a_FragmentManager, int[] a_ImageIds, boolean a_Clickable) {
    super(a_FragmentManager);
    mImageResources = a_ImageIds;
    if (mImageResources != null && mImageResources.length > 0) {
      mSize = mImageResources.length;
    } else {
      mSize = 0;
    }
    mClickable = a_Clickable;
  }

  @Override
  public Fragment getItem(int position) {
    // Example: ids {a, b, c} give three pages; page 1 gets id b, index 1 and the same mClickable
    // value as the other two.
    return MansionViewFragment.newInstance(mImageResources[position], position, mClickable);
  }

  @Override
  public int getCount() {
    return mSize;
  }
}
