/*
 * Holds one substop: the room stop it belongs to, its audio and image paths, transcript, substop
 * number, title and a main-stop text. Fields are set through the constructor or setters and
 * returned exactly as stored. clear() resets each of them to null.
 */
package com.belritix.smartmansions.data;

/*
 * This class stores all TMansionSubstop specific data
 */
public class TMansionSubstop {
	String mRoomStop;
	String mAudioPath;
	String mImagePath;
	String mTranscript;
	String mSubstopNumber;
	String mSubstopTitle;
	String mMainstopText;

  public TMansionSubstop() {
    mRoomStop = null;
    mAudioPath = null;
    mImagePath = null;
    mTranscript = null;
    mSubstopNumber = null;
    mSubstopTitle = null;
    mMainstopText = null;
  }

	public TMansionSubstop(String a_StopNumber, String a_RoomStop,
                         String a_StopName, String a_AudioPath,
                         String a_ImagePath, String a_Transcript,String a_SubstopNumber,
                         String a_SubstopTitle, String a_MainstopText) {
		mRoomStop = a_RoomStop;
		mAudioPath = a_AudioPath;
		mImagePath = a_ImagePath;
		mTranscript = a_Transcript;
		mSubstopNumber = a_SubstopNumber;
		mSubstopTitle = a_SubstopTitle;
		mMainstopText = a_MainstopText;
	}

	public String getRoomStop() {
		return mRoomStop;
	}

	public void setRoomStop(String a_RoomStop) {
		mRoomStop = a_RoomStop;
	}

	/**
	 * The substop name shares its field with the substop title passed to the constructor, so
	 * setSubstopName replaces that title and getSubstopName returns it.
	 */
	public String getSubstopName(){
		return mSubstopTitle;
	}
	public void setSubstopName(String a_SubstopName){
		mSubstopTitle = a_SubstopName;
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

	public String getSubstopNumber() {
		return mSubstopNumber;
	}

	public void setSubstopNumber(String a_SubstopNumber) {
		mSubstopNumber = a_SubstopNumber;
	}

	public String getMainstopText() {
		return mMainstopText;
	}

	public void setMainstopText(String a_MainstopText) {
		mMainstopText = a_MainstopText;
	}

  /**
   * TMansionRoom.clear calls this for each non-null substop in a room's list, and afterwards the
   * room empties that list.
   */
  public void clear() {
		mRoomStop = null;
		mAudioPath = null;
		mImagePath = null;
		mTranscript = null;
		mSubstopNumber = null;
		mSubstopTitle = null;
		mMainstopText = null;
	}
}
