/*
 * A bean of six string fields, each with a getter and setter. Every field starts null and stays
 * null until its setter runs, so readers must handle missing values.
 */
package com.belritix.smartmansions.database;

/**
 * The details of a user who signed in or signed up, as sent to the user details form.
 */
public class SNUser {

	/**
	 * The setters store whatever they receive, null included, with no checks.
	 */
	private String mUsername;
	private String mFirstName;
	private String mLastName;
	private String mEmail;
	private String mGender;
	private String mLocation;

	public String getUsername() {
		return mUsername;
	}

	public void setUsername(String a_Username) {
		mUsername = a_Username;
	}

	public String getFirstName() {
		return mFirstName;
	}

	public void setFirstName(String a_FirstName) {
		mFirstName = a_FirstName;
	}

	public String getLastName() {
		return mLastName;
	}

	public void setLastName(String a_LastName) {
		mLastName = a_LastName;
	}

	public String getEmail() {
		return mEmail;
	}

	public void setEmail(String a_Email) {
		mEmail = a_Email;
	}

	public String getGender() {
		return mGender;
	}

	public void setGender(String a_Gender) {
		mGender = a_Gender;
	}

	public String getLocation() {
		return mLocation;
	}

	public void setLocation(String a_Location) {
		mLocation = a_Location;
	}
}
