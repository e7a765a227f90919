/*
 * Holds the data for one mansion: its rooms, image resource ids, introduction, name, map location
 * and ticket details. Values come in through the constructor or setters and are stored as
 * references, not copies, so lists and arrays passed in or read out are shared with this object.
 * clear() tears down the whole tree: it asks each room to clear itself, then empties and drops the
 * room list.
 */
package com.belritix.smartmansions.data;

import java.util.ArrayList;

/*
 * This class stores all TMansion specific data
 */
public class TMansion {

	ArrayList<TMansionRoom> mRoomList;
	int[] mImageIds;
	String mIntroduction;
	String mName;
	String mMapLocation;
	String mTicketDetails;

  public TMansion() {
    mRoomList = null;
    mImageIds = null;
    mIntroduction = null;
    mName = null;
    mMapLocation = null;
    mTicketDetails = null;
  }

	public TMansion(ArrayList<TMansionRoom> a_RoomList, int[] a_ImageIds, String a_Introduction, String a_Name,
                  String a_MapLocation, String a_TicketDetails) {
		mRoomList = a_RoomList;
		mImageIds = a_ImageIds;
		mIntroduction = a_Introduction;
		mName = a_Name;
		mMapLocation = a_MapLocation;
		mTicketDetails = a_TicketDetails;
	}

	public ArrayList<TMansionRoom> getRoomList() {
		return mRoomList;
	}

	public void setRoomList(ArrayList<TMansionRoom> a_RoomList) {
		mRoomList = a_RoomList;
	}

	/**
	 * Returns the stored int array of image ids itself, so changing its entries changes this
	 * mansion's data.
	 */
	public int[] getImagePath() {
		return mImageIds;
	}

	public void setImagePath(int[] a_ImageIds) {
		mImageIds = a_ImageIds;
	}

	public String getIntroduction() {
		return mIntroduction;
	}

	public void setIntroduction(String a_Introduction) {
		mIntroduction = a_Introduction;
	}

	public String getName() {
		return mName;
	}

	public void setName(String a_Name) {
		mName = a_Name;
	}

	public String getMapLocation() {
		return mMapLocation;
	}

	public void setMapLocation(String a_MapLocation) {
		mMapLocation = a_MapLocation;
	}

	public String getTicketDetails() {
		return mTicketDetails;
	}

	public void setTicketDetails(String a_TicketDetails) {
		mTicketDetails = a_TicketDetails;
	}

  public void clear() {
		// A null room list is allowed. In that case only the other fields are reset.
		if (mRoomList != null) {
			for (TMansionRoom room : mRoomList) {
				if (room != null) {
					room.clear();
				}
			}
			// The list is emptied in place before the field is dropped, so a caller still holding
			// the list from getRoomList sees it become empty.
			mRoomList.clear();
			mRoomList = null;
		}
		mImageIds = null;
		mIntroduction = null;
		mName = null;
		mMapLocation = null;
		mTicketDetails = null;
	}
}
