/*
 * Holds a menu row's label, icon resource and optional extra label behind getters only; nothing
 * changes them after construction.
 */
package com.belritix.smartmansions.utils;

import java.io.Serializable;

/**
 * One list row: a label, an icon resource and an optional extra label.
 */
public class SimpleListItem implements Serializable {

  private String mLabel;

  private int mIconResId;

  private String mExtraLabel;

  /**
   * Leaves both labels null and the icon id zero.
   */
  public SimpleListItem() {
  }

  public SimpleListItem(String a_Label, int a_IconResId) {
    // The two-argument form leaves the extra label null.
    this(a_Label, a_IconResId, null);
  }

  public SimpleListItem(String a_Label, int a_IconResId, String a_ExtraLabel) {
    mLabel = a_Label;
    mIconResId = a_IconResId;
    mExtraLabel = a_ExtraLabel;
  }

  public String getMenuItemLabel() {
    return mLabel;
  }

  public int getMenuItemIconResId() {
    return mIconResId;
  }

  public String getMenuItemExtraLabel() {
    return mExtraLabel;
  }
}
