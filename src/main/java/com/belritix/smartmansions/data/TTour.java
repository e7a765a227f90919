package com.belritix.smartmansions.data;

/*
 * This class stores all Tour specific data
 */
public class TTour {

	/**
	 * An int image id, returned by getImageResId(). -1 means none has been set, as after the
	 * default constructor or clear().
	 */
	int mImagePath;
	String mDescription;
	String mName;
	boolean mTourAvailable;

  public TTour() {
    mImagePath = -1;
    mDescription = null;
    mTourAvailable = false;
    mName = null;
  }

	public TTour(int a_ImagePath, String a_Name, String a_Description, boolean a_TourAvailable) {
		mImagePath = a_ImagePath;
		mDescription = a_Description;
		mTourAvailable = a_TourAvailable;
		mName = a_Name;
	}

	public int getImageResId() {
		return mImagePath;
	}

	public void setImagePath(int a_ImageId) {
		mImagePath = a_ImageId;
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

	/**
	 * Returns the tour to the same state as the no-argument constructor.
	 */
	public void clear() {
		mImagePath = -1;
		mDescription = null;
		mName = null;
		mTourAvailable = false;
	}
}
