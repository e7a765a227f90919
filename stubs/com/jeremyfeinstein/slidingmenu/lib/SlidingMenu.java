/*
 * Stand-in for the SlidingMenu library, which no registry serves: a small working replacement.
 * The menu ("behind") view lies over the content ("above") view, short of the behind offset on the
 * right; toggle(), showMenu() and showContent() show and hide it. The touch mode is kept for
 * callers; no swipe gestures are tracked.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

  public static final int TOUCHMODE_MARGIN = 0;
  public static final int TOUCHMODE_FULLSCREEN = 1;
  public static final int TOUCHMODE_NONE = 2;

  private final FrameLayout mAbove;
  private final FrameLayout mBehind;
  private int mTouchModeAbove = TOUCHMODE_MARGIN;

  public SlidingMenu(Context a_Context) {
    super(a_Context);
    mAbove = new FrameLayout(a_Context);
    mBehind = new FrameLayout(a_Context);
    mBehind.setVisibility(View.GONE);
    addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }

  public void setContent(View a_View) {
    mAbove.removeAllViews();
    mAbove.addView(a_View);
  }

  public void setMenu(View a_View) {
    mBehind.removeAllViews();
    mBehind.addView(a_View);
  }

  /**
   * The width of content left in sight beside the open menu.
   */
  public void setBehindOffsetRes(int a_ResId) {
    ((LayoutParams) mBehind.getLayoutParams()).rightMargin = getResources().getDimensionPixelSize(a_ResId);
    mBehind.requestLayout();
  }

  public void setTouchModeAbove(int a_Mode) {
    mTouchModeAbove = a_Mode;
  }

  public boolean isMenuShowing() {
    return mBehind.getVisibility() == View.VISIBLE;
  }

  /**
   * The menu shows at once with no slide, while the library's showMenu animates the content aside.
   */
  public void showMenu() {
    mBehind.setVisibility(View.VISIBLE);
  }

  public void showContent() {
    mBehind.setVisibility(View.GONE);
  }

  public void toggle() {
    if (isMenuShowing()) {
      showContent();
    } else {
      showMenu();
    }
  }
}
