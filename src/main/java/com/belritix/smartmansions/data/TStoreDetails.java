/*
 * Holds the image resource, title, schedule, address and phone of one store, set in the
 * constructor and read through getters. The fields are package-visible and not final, so classes
 * in this package can still change them.
 */
package com.belritix.smartmansions.data;

/*
 * This class stores the details of one store
 */
public class TStoreDetails {

	int mImageResId;
	String mTitle;
	String mSchedule;
	String mAddress;
	String mPhone;

	public TStoreDetails(int a_ImageResId, String a_Title, String a_Schedule, String a_Address, String a_Phone) {
		mImageResId = a_ImageResId;
		mTitle = a_Title;
		mSchedule = a_Schedule;
		mAddress = a_Address;
		mPhone = a_Phone;
	}

	public int getImageResId() {
		return mImageResId;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getSchedule() {
		return mSchedule;
	}

	public String getAddress() {
		return mAddress;
	}

	public String getPhone() {
		return mPhone;
	}
}
