/*
 * Holds the string keys, categories and action names used for analytics events. Interface fields
 * are implicitly public static final, so the explicit modifiers on some of them change nothing.
 * InstrumentationManager implements this interface and uses CATAGORY_SCREEN_VISIT and
 * ACTION_SCREEN_VISIT unqualified when it builds screen-visit and click events. The CLICK_ names
 * are action strings that callers pass to buttonClick or event, and they appear in reports exactly
 * as written here.
 */
package com.belritix.smartmansions.instrumentation;

public interface IConstants {
	String TYPE = "type";
	String EVENT_SEGMENT = "event";
	public static final String SEGMENT_STATE = "state";
	public static final String EVENT_ID = "event_id";
	public static final String SEGMENT_CUSTOM_EVENT = "custom_event";
	String LCID = "lcid";
	String ACTION = "action";
	String VALUE       = "value";

    /**
     * Has the same value as CATAGORY_EVENT, so screen visits and clicks land in one category.
     */
    String CATAGORY_SCREEN_VISIT =  "UI";

    /**
     * These single-letter values, like the full phrases below, are sent unchanged as the action
     * string.
     */
    String ACTION_TYPE                  = "a";
    String ACTION_SCREEN_VISIT          = "ScreenVisit";
    String ACTION_SCREEN_PAUSE          = "p";
    String ACTION_SCREEN_RESUME         = "r";


    String ACTION_PURCHASE_TOUR_SUCCESS = "Purchase Tour Success";

    String ACTION_PURCHASE_TOUR_FAILURE = "Purchase Tour Failed";

    String ACTION_REDEEM_TOUR_SUCCESS   = "Redeem Tour Success";

    String ACTION_REDEEM_TOUR_FAILURE   = "Redeem Tour Failed";


    /**
     * InstrumentationManager builds click events with CATAGORY_SCREEN_VISIT, not with this
     * constant.
     */
    String CATAGORY_EVENT           =  "UI";
    String CLICK_GETTING_HERE       = "Getting Here";
	String CLICK_TOUR_HOME          = "Tour Home";
    String CLICK_DEMO_TOUR          = "Demo Tour";
	String CLICK_ACTION_SHOW_WEB    = "Visit Example Website";
    String CLICK_EVENTS             = "Events";
    String CLICK_JOINT_SUPPORT      = "Joint and Support";
    String CLICK_APP_FEEDBACK       = "AppFeedback";

    String CLICK_CUSTOM_LOGIN       = "Email Login";

    String CLICK_FACEBOOK_LOGIN     = "Facebook Login";

    String CLICK_GOOGLE_LOGIN       = "Google Login";

    String CLICK_AUDIO_LABELS       = "Audio Labels";
    String CLICK_HIDE_AUDIO_LABELS  = "Hide Audio Labels";

    String CLICK_ROOM_TRANSCRIPT    = "View Room Transcript";
    String CLICK_ROOM_IMAGE_ENLARGE = "Enlarge Room Image";
    String CLICK_TOGGLE_ROOM_AUDIO  = "Toggle Main Audio";

    String CLICK_SUBSTOP_TRANSCRIPT = "View Substop Transcript";
    String CLICK_SUBSTOP_IMAGE_ENLARGE = "Enlarge Substop Image";
    String CLICK_TOGGLE_SUBSTOP_AUDIO  = "Toggle Substop Audio";

    /**
     * Has the same value as CLICK_ROOM_TRANSCRIPT, so demo and regular room transcript clicks
     * share one action string.
     */
    String CLICK_DEMO_ROOM_TRANSCRIPT    = "View Room Transcript";
    String CLICK_DEMO_SUBSTOP_TRANSCRIPT = "View Demo Substop Transcript";
    String CLICK_TOGGLE_DEMO_ROOM_AUDIO  = "Toggle Demo Main Audio";
    String CLICK_TOGGLE_DEMO_SUBSTOP_AUDIO  = "Toggle Demo Substop Audio";
    String CLICK_FLOOR_MAP          = "Floor Map";
    String CLICK_FLOOR_LIST_ITEM    = "Floor List Selection";
    String CLICK_DEMO_FLOOR_MAP          = "Demo Floor Map";
    String CLICK_DEMO_FLOOR_LIST_ITEM    = "Demo Floor List Selection";

    String CLICK_DONATE_TODAY       = "Donate Today";
    String CLICK_PLAY_BUTTON        = "Play Next Audio";
    String CLICK_SN_SKIP             = "Skip SN Login";


    String CLICK_EXPLORE             = "Explore";

    String CLICK_SHARE             = "Share";

    String CLICK_DIRECTIONS             = "Directions";
    String CLICK_TAKE_TOUR             = "Take Tour";
    String CLICK_STORES             = "Stores";

    String CLICK_PURCHASE_TOUR      = "Purchase Tour";
    String CLICK_REDEEM_TOUR      = "Redeem Tour";
    String CLICK_ABOUT_US           = "About Us";
    String CLICK_SELECT_LANGUAGE    = "Select Language";
    String CLICK_DELETE_TOUR        = "Delete Tour";
    String CLICK_DOWNLOAD_TOURS     = "Download Tours";


    String CLICK_FAILED_DOWNLOAD_TOURS = "Download Failed";
    String CLICK_CANCEL_DOWNLOAD_TOURS = "Download Cancel";

    String AUTO_DOWNLOAD_NOW              = "Auto Download";

    String CLICK_DOWNLOAD_NOW       = "Download Now";
}
