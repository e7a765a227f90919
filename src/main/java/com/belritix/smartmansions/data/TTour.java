/*
 * Holds one tour's image resource id, name, description and availability flag. These are set
 * through the constructor or setters and read through getters. clear() resets them to the same
 * values the no-argument constructor uses.
 */
package com.belritix.smartmansions.data;

/*
 * This class stores all Tour specific data
 */
public class TTour {

	int mImageResId;
	String mDescription;
	String mName;
	boolean mTourAvailable;

  public TTour() {
    // -1 is the image id used when none is given. clear() resets to the same value, so a cleared
    // tour matches a newly built one.
    mImageResId = -1;
    mDescription = null;
    mTourAvailable = false;
    mName = null;
  }

	public TTour(int a_ImageResId, String a_Name, String a_Description, boolean a_TourAvailable) {
		mImageResId = a_ImageResId;
		mDescription = a_Description;
		mTourAvailable = a_TourAvailable;
		mName = a_Name;
	}

	public int getImageResId() {
		return mImageResId;
	}

	public void setImagePath(int a_ImageId) {
		mImageResId = a_ImageId;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String a_Description) {
		mDescription = a_Description;
	}

	public String getName() {
		return mName;
	}

	public void setName(String a_Name) {
		mName = a_Name;
	}


	public boolean isTourAvailable() {
		return mTourAvailable;
	}

	public void setTourAvailability(boolean a_Available) {
		mTourAvailable = a_Available;
	}

	public void clear() {
		mImageResId = -1;
		mDescription = null;
		mName = null;
		mTourAvailable = false;
	}
}
