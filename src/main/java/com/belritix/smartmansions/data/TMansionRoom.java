/*
 * Holds one room of a mansion: room and floor numbers, floor name, title, audio, image and map
 * paths, transcript, substop text, an availability text and its list of substops. Getters return
 * the stored references unchanged. The availability text is set only through
 * setRoomStopAvailableText, and neither constructor touches it. clear() cascades to each non-null
 * substop, empties the substop list and resets every field to null.
 */
package com.belritix.smartmansions.data;

import java.util.ArrayList;

/*
 * This class stores all TMansionRoom specific data
 */
public class TMansionRoom {

	String mRoomNumber;
	String mFloorNumber;
	String mFloorName;
	ArrayList<TMansionSubstop> mSubstops;
	String mAudioPath;
	String mImagePath;
	String mMapPath;
	String mTranscript;
	String mRoomTitle;
	String mSubstopText;
	String mAvailableText;

  public TMansionRoom() {
    mRoomNumber = null;
    mFloorNumber = null;
    mFloorName = null;
    mSubstops = null;
    mAudioPath = null;
    mImagePath = null;
    mMapPath = null;
    mTranscript = null;
    mRoomTitle = null;
    mSubstopText = null;
  }

	public TMansionRoom(String a_RoomNumber, String a_FloorNumber, String a_FloorName,
                      ArrayList<TMansionSubstop> a_Substops, String a_AudioPath,
                      String a_ImagePath, String a_MapPath, String a_TranscriptPath,
                      String a_RoomTitle,String a_SubstopText) {
		mRoomNumber = a_RoomNumber;
		mFloorNumber = a_FloorNumber;
		mFloorName = a_FloorName;
		mSubstops = a_Substops;
		mAudioPath = a_AudioPath;
		mImagePath = a_ImagePath;
		mMapPath = a_MapPath;
		// The argument named as a transcript path is stored as the value that getTranscript
		// returns.
		mTranscript = a_TranscriptPath;
		mRoomTitle = a_RoomTitle;
		mSubstopText = a_SubstopText;
	}

	public String getRoomNumber() {
		return mRoomNumber;
	}

	public void setRoomNumber(String a_RoomNumber) {
		mRoomNumber = a_RoomNumber;
	}

	public String getFloorNumber() {
		return mFloorNumber;
	}

	public void setFloorNumber(String a_FloorNumber) {
		mFloorNumber = a_FloorNumber;
	}

	public String getFloorName() {
		return mFloorName;
	}

	public void setFloorName(String a_FloorName) {
		mFloorName = a_FloorName;
	}

	public String getRoomTitle() {
		return mRoomTitle;
	}

	public void setRoomTitle(String a_RoomTitle) {
		mRoomTitle = a_RoomTitle;
	}

	public ArrayList<TMansionSubstop> getSubstops() {
		return mSubstops;
	}

	public void setSubstops(ArrayList<TMansionSubstop> a_Substops) {
		mSubstops = a_Substops;
	}

	public String getAudioPath() {
		return mAudioPath;
	}

	public void setAudioPath(String a_AudioPath) {
		mAudioPath = a_AudioPath;
	}

	public String getImagePath() {
		return mImagePath;
	}

	public void setImagePath(String a_ImagePath) {
		mImagePath = a_ImagePath;
	}

	public String getTranscript() {
		return mTranscript;
	}

	public void setTranscript(String a_Transcript) {
		mTranscript = a_Transcript;
	}

	public String getMapPath() {
		return mMapPath;
	}

	public void setMapPath(String a_MapPath) {
		mMapPath = a_MapPath;
	}


	public String getSubstopText() {return mSubstopText;}

	public void setSubstopText(String a_SubstopText) {
		mSubstopText = a_SubstopText;
	}

	/**
	 * This is the only way mAvailableText gets a value, so a room built by either constructor
	 * reports null here until this is called.
	 */
	public void setRoomStopAvailableText(String a_AvailableText) {
		mAvailableText = a_AvailableText;
	}

	public String getRoomStopAvailableText() {
		return mAvailableText;
	}

	public void clear() {
		if (mSubstops != null) {
			// Null entries are skipped rather than cleared, so a substop list with gaps does not
			// throw here.
			for(TMansionSubstop substop : mSubstops){
				if(substop != null){
					substop.clear();
				}
			}
			// Emptying the shared list in place means a caller still holding the list from
			// getSubstops sees it empty too, not just this room.
			mSubstops.clear();
		}
		mRoomNumber = null;
		mFloorNumber = null;
		mFloorName = null;
		mSubstops = null;
		mAudioPath = null;
		mImagePath = null;
		mTranscript = null;
		mMapPath = null;
		mRoomTitle = null;
		mSubstopText = null;
		mAvailableText = null;
	}
}
