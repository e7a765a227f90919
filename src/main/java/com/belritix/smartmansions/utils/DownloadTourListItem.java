/*
 * Holds the label and three download flags of one tour in a download list; the constructor sets
 * all four fields, and each field has its own getter and setter.
 */
package com.belritix.smartmansions.utils;

public class DownloadTourListItem {
  // ========================================================================
  // Variables
  // ========================================================================
  private String mLabel;
  
  /**
   * The three flags are set independently; nothing here keeps them exclusive, so an item can be
   * marked both downloaded and downloading at once, and callers decide which wins.
   */
  private boolean mTourDownloaded;

  private boolean mTourDownloading;

  /**
   * Exposed as isTourDownloadingDisabled and setTourDownloadingDisabled, whose names differ from
   * this field's.
   */
  private boolean mDisableDownloading;

  // ========================================================================
  // Constructor
  // ========================================================================
  public DownloadTourListItem(String a_Label, boolean a_TourDownloaded, boolean a_TourDownloading, boolean a_DisableDownloading) {
    mLabel = a_Label;
    mTourDownloaded = a_TourDownloaded;
    mTourDownloading = a_TourDownloading;
    mDisableDownloading = a_DisableDownloading;
  }
  
  // ========================================================================
  // Methods
  // ========================================================================
  public String getListItemLabel() {
    return mLabel;
  }
  
  public void setListItemLabel(String a_Label) {
    this.mLabel = a_Label;
  }
  
  public boolean isTourDownloaded() {
    return mTourDownloaded;
  }
  
  public void setTourDownloaded(boolean a_TourDownloaded) {
    this.mTourDownloaded = a_TourDownloaded;
  }
  
  public boolean isTourDownloading() {
    return mTourDownloading;
  }

  public void setTourDownloading(boolean a_TourDownloading) {
    this.mTourDownloading = a_TourDownloading;
  }

  public boolean isTourDownloadingDisabled() {
    return mDisableDownloading;
  }

  public void setTourDownloadingDisabled(boolean a_DisableDownloading) {
    this.mDisableDownloading = a_DisableDownloading;
  }
}
