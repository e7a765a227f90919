/*
 * Stand-in for the SlidingMenu library's activity base: the activity's content and its behind
 * (menu) view are both held by one SlidingMenu, which becomes the window's content.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {

  private SlidingMenu mSlidingMenu;

  @Override
  protected void onCreate(Bundle a_SavedInstanceState) {
    super.onCreate(a_SavedInstanceState);
    mSlidingMenu = new SlidingMenu(this);
  }

  @Override
  public void setContentView(int a_LayoutResId) {
    setContentView(getLayoutInflater().inflate(a_LayoutResId, null));
  }

  @Override
  public void setContentView(View a_View) {
    mSlidingMenu.setContent(a_View);
    super.setContentView(mSlidingMenu);
  }

  /**
   * Calling this is optional here, while the library throws if onCreate leaves the behind view
   * unset.
   */
  public void setBehindContentView(int a_LayoutResId) {
    mSlidingMenu.setMenu(getLayoutInflater().inflate(a_LayoutResId, null));
  }

  public SlidingMenu getSlidingMenu() {
    return mSlidingMenu;
  }
}
