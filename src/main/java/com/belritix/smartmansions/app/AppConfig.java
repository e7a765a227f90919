/*
 * Holds the app's fixed settings as static fields. Constructing it with a Context also runs the
 * inherited parse over the appconfig XML resource. parse calls parameter for each value it finds,
 * and parameter here only delegates to BConfig. As a result, the XML can change only the flags
 * BConfig recognises (DEBUG, MENU_DEBUG, NO_FIRST_USE), while every field declared in this class
 * keeps its value from code. All of these fields are static, so building an instance changes
 * process-wide state, and anything that reads DEBUG before then sees BConfig's default.
 */
package com.belritix.smartmansions.app;

import android.content.Context;

import com.belritix.smartmensions.android.chichenitza.R;

public class AppConfig  extends BConfig {
	
	public static final  String      APP_GOOGLE_ANALYTICS_TRACKER = "UA-000000000-0";
	
	/**
	 * This hides BConfig.TAG_APP rather than assigning it, so code inside BConfig that reads
	 * TAG_APP gets BConfig's own field.
	 */
	public static String    TAG_APP = "SMART MANSIONS";

	public static boolean	LOCAL_DEBUG								= true;
	public static boolean	FILE_DEBUG								= true;
		
	public static String    LOG_FILE_NAME						    = "ChichenItza.txt";
		    
	public static boolean	TERMS_VALIDATION		      			= false;

	public static boolean	APP_CONTENT_EMBEDDED				    = true;
	public static boolean	TOUR_AUTODOWNLOAD_ENABLED				= true;
	public static boolean	TOUR_AUTOPLAY_AUDIO_ENABLED				= true;
	public static boolean	TOUR_NEXT_AUDIO_BUTTON_ENABLED			= true;
	public static boolean	CONCAT_COPYRIGHT_TO_TRANSCRIPT			= true;

	public static boolean	APP_ENABLE_SLIDING_MENU					= false;
	public static boolean	VALIDATE_TOUR_WITH_LOCAL_PASSWORD		= false;
	public static boolean	ENABLE_AD_MOB_ADS						= false;

	/**
	 * Font name passed to SmartMansionApplication.setTypeFace, for example for the transcript
	 * header.
	 */
	public static final String APP_FONT			   		= "futura";
	public static final String DATABASE_NAME_TOUR  		= "ChichenItza.sqlite";
	public static final String DATABASE_NAME_DEMO 		= "demo.sqlite";
	public static final String DOWNLOAD_PATH_TOUR  		= "http://tours.example/chichenitza/ChichenItza.zip";
	public static final String DOWNLOAD_PATH_DEMO 		= "http://tours.example/chichenitza/chichenitza.zip";
	
	
	/**
	 * Shared preferences file name followed by the keys stored in it.
	 */
	public static final String PREFS_FILE_NAME			= "uiprefsfile";
    public static final String PREFS_TERMS_VALIDATED	= "termsValidation";
	public static final String PREFS_FIRST_LAUNCH		= "firstLaunch";

	/**
	 * Custom activity result codes; they differ from RESULT_OK and RESULT_CANCELED, so
	 * onActivityResult can tell them apart.
	 */
	public static final int RESULT_QUIT_APP = 10;
	public static final int RESULT_DECLINE_TC = 11;
	
	/**
	 * Small distinct ids, each unique within this group.
	 */
	public static final int ID_UP						= 1;
	public static final int ID_DOWN						= 2;
	public static final int ID_SHARE					= 3;
	public static final int ID_TRANSCRIPT				= 4;
	public static final int ID_ERASE					= 5;
	public static final int ID_OK					    = 6;
	
	/**
	 * Compared numerically, these sort with 0 to 6 first, then EXPLORE at 200, GETTING_HERE and
	 * DOWNLOAD_TOUR at 1000 and 1001, and JOINT_SUPPORT last at 2222.
	 */
	public static final int MENU_ORDER_SELECT_TOUR		= 0;
	public static final int MENU_ORDER_HISTORY			= 1;
	public static final int MENU_ORDER_EVENTS			= 2;
	public static final int MENU_ORDER_CHAT				= 3;
	public static final int MENU_ORDER_ABOUT_US			= 4;
	public static final int MENU_ORDER_SHARE			= 5;
	public static final int MENU_ORDER_APP_FEEDBACK		= 6;
	public static final int MENU_ORDER_GETTING_HERE		= 1000;
	public static final int MENU_ORDER_DOWNLOAD_TOUR	= 1001;
	public static final int MENU_ORDER_EXPLORE			= 200;
	public static final int MENU_ORDER_JOINT_SUPPORT	= 2222;
	
	/**
	 * Indices run contiguously from 0 to 11 with no gaps or repeats.
	 */
	public static final int MANSION_THE_ELMS			= 0;
	public static final int MANSION_THE_BREAKERS 		= 1;
	public static final int MANSION_MARBLE_HOUSE 		= 2;
	public static final int MANSION_ROSECLIFF			= 3;
	public static final int MANSION_CHATEAU_SUR_MAR		= 4;
	public static final int MANSION_ISAAC_BELL_HOUSE	= 5;
	public static final int MANSION_KINGSCOTE			= 6;
	public static final int MANSION_CHEPSTOW			= 7;
	public static final int MANSION_THE_BREAKERS_CARRIAGE_HOUSE	= 8;
	public static final int MANSION_HUNTER_HOUSE				= 9;
	public static final int MANSION_GREEN_ANIMALS_TOPIARY		= 10;
	public static final int MANSION_NEWPORT_MANSIONS_STORE		= 11;
	
	/**
	 * Parsing happens inside the constructor, so the static flags are updated as soon as the
	 * instance exists.
	 */
	public AppConfig(Context a_Context) {

		parse(a_Context.getResources(), R.xml.appconfig);
		
	}
	
	/**
	 * Only delegates; a new XML-driven setting needs its own name check here in addition to the
	 * super call.
	 */
	@Override
	public void parameter(String a_Name, String a_Value) {
		
		super.parameter(a_Name, a_Value);
		
	}
}
