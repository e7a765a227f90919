/*
 * Extends SimpleListItem with one extra text value, mAvailable, which getListItemAvailable and
 * setListItemAvailable read and write.
 */
package com.belritix.smartmansions.utils;

public class FloorListItem extends SimpleListItem {

  // ========================================================================
  // Variables
  // ========================================================================
  private String mAvailable;

  // ========================================================================
  // Constructor
  // ========================================================================
  public FloorListItem() {
    // Leaves mAvailable null and lets SimpleListItem's no-argument constructor set the inherited
    // fields, so callers must expect a null availability.
    mAvailable = null;
  }

  public FloorListItem(String a_Label, int a_IconResId, String a_ExtraLabel, String a_Available) {
    super(a_Label, a_IconResId, a_ExtraLabel);
    // Stored as given, so a null a_Available is kept as null.
    mAvailable = a_Available;
  }

  // ========================================================================
  // Methods
  // ========================================================================
  public String getListItemAvailable() {
    return mAvailable;
  }

  public void setListItemAvailable(String a_Available) {
    this.mAvailable = a_Available;
  }
}
