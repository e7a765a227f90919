/*
 * Builds the slide-out main menu as an expandable list and turns taps on its top-level rows into
 * navigation. A tap can close the sliding menu, finish the host screen, open an information page,
 * show a share or email chooser, open a browser, launch the download popup or show a directions
 * chooser. onActivityCreated finds the list and bottom image in the host activity's views, fills
 * the header and child lists from resource arrays through prepareListData, and wires the
 * listeners. The group click handler matches row positions against the AppConfig menu order
 * constants, so the order of the label and drawable arrays must follow those constants. Most
 * actions also report a button click to the application's instrumentation.
 */
package com.belritix.smartmansions.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Toast;

import com.belritix.smartmansions.BaseActivity;
import com.belritix.smartmansions.DownloadToursPopupActivity;
import com.belritix.smartmansions.GettingHereActivity;
import com.belritix.smartmansions.HomeActivity;
import com.belritix.smartmansions.InformationActivity;
import com.belritix.smartmansions.TourActivity;
import com.belritix.smartmansions.app.AppConfig;
import com.belritix.smartmansions.app.SmartMansionApplication;
import com.belritix.smartmansions.instrumentation.IConstants;
import com.belritix.smartmansions.tools.MainMenuExpandableListAdapter;
import com.belritix.smartmansions.utils.FileLog;
import com.belritix.smartmansions.utils.SimpleListItem;
import com.belritix.smartmensions.android.chichenitza.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainMenuFragment extends Fragment implements IConstants {

    public static final String TAG = "MainMenuView";
    public static final boolean LOCAL_DEBUG = false;

    /**
     * Holds one slot per menu group: the string array resource for that group's children, or -1
     * for none. prepareListData indexes it by group position, so the menu resource arrays may hold
     * at most twelve entries. With every slot at -1, no group gets child rows.
     */
    private static int[] sArrayResIds = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

    ExpandableListView mExpListView;
    /**
     * Top-level menu rows in display order; the adapter is given this list together with
     * listDataChild.
     */
    List<SimpleListItem> listDataHeader;
    /**
     * Child rows keyed by their group's label, so two groups with the same label would share one
     * entry.
     */
    HashMap<String, List<SimpleListItem>> listDataChild;
    MainMenuExpandableListAdapter mListAdapter;
    ImageView mMenuBottomImage;

    @Override
    public View onCreateView(LayoutInflater a_Inflater, ViewGroup a_Container, Bundle a_SavedInstanceState) {
        // Inflates the menu layout with no parent; the views inside it are found later, through
        // the activity, in onActivityCreated.
        return a_Inflater.inflate(R.layout.main_menu, null);
    }

    @Override
    public void onActivityCreated(Bundle a_SavedInstanceState) {
        super.onActivityCreated(a_SavedInstanceState);

        // The bottom image and the list are looked up through the host activity rather than this
        // fragment's own view, so this only works once the menu layout is part of the activity's
        // views.
        mMenuBottomImage = (ImageView) getActivity().findViewById(R.id.menu_bottom_image);
        mMenuBottomImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bottom image opens the developer page in an external browser, while the
                // About Us row opens the same URL inside InformationActivity.
                goToDeveloperWeb(true);
            }
        });

        mExpListView = (ExpandableListView) getActivity().findViewById(R.id.expandable_list);
        // The list data must exist before the adapter is built, because the adapter is handed both
        // collections here.
        prepareListData();
        mListAdapter = new MainMenuExpandableListAdapter(getActivity(), listDataHeader, listDataChild);
        mExpListView.setAdapter(mListAdapter);

        // Listview on group click listener
        mExpListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView a_Parent, View a_View, int a_GroupPosition, long a_Id) {
                // Returning true consumes the tap, so the list does not expand or collapse the
                // group. Cases that break reach the final return false and let the list handle the
                // group normally.
                switch (a_GroupPosition) {
                    case AppConfig.MENU_ORDER_SELECT_TOUR: // Main page
                        // On a TourActivity host, Select Tour delegates to that activity's
                        // home-button handling. On any other host the screen is finished unless it
                        // is HomeActivity.
                        toggleMenu();
                        if (TourActivity.class.isInstance(getActivity())) {
                            ((TourActivity) getActivity()).onHomeButtonPressed();
                        } else {
                            finishActivityIfNeeded();
                        }
                        break;
                    case AppConfig.MENU_ORDER_HISTORY: // History
                        toggleMenu();
                        // Finishing a non-home host before starting the next screen means Back
                        // from the new screen skips the menu's former host.
                        finishActivityIfNeeded();
                        goToHistory();
                        break;
                    case AppConfig.MENU_ORDER_EVENTS: // Events
                        toggleMenu();
                        finishActivityIfNeeded();
                        goToEvents();
                        break;
                    case AppConfig.MENU_ORDER_CHAT: // Chat
                        toggleMenu();
                        // Chat leaves the host running and opens the chat URL in an external
                        // browser.
                        goToChatWindow(true);
                        return true;
                    case AppConfig.MENU_ORDER_ABOUT_US: // AboutUs
                        toggleMenu();
                        finishActivityIfNeeded();
                        goToDeveloperWeb(false);
                        break;
                    case AppConfig.MENU_ORDER_SHARE: // Share
                        // On a tour screen whose current room has an image path, the tour activity
                        // shares that image. Otherwise the generic share of the splash image is
                        // used. Here the menu is toggled after the share is requested, not before
                        // as in the other rows.
                        if(TourActivity.class.isInstance(getActivity())) {
                    		String picPath=null;
                    		if(((TourActivity)getActivity()).getCurrentRoom()!= null) {
                    			picPath = ((TourActivity) getActivity()).getCurrentRoom().getImagePath();
                    		}
                    		if(picPath!=null){
                                ((TourActivity)getActivity()).goToShare(picPath);
                    		}
                    		else {
                    			goToShare();
                    		}
                    	} else {
                    		goToShare();                    		
                    	}
                        toggleMenu();
                    	return true;
                    case AppConfig.MENU_ORDER_APP_FEEDBACK: // FeedBack
                        toggleMenu();
                        goToAppFeedback();
                        return true;
                    case AppConfig.MENU_ORDER_EXPLORE: // Learn
                        toggleMenu();
                        finishActivityIfNeeded();
                        goToLearn();
                        break;
                    case AppConfig.MENU_ORDER_JOINT_SUPPORT: // Joint and Support
                        toggleMenu();
                        finishActivityIfNeeded();
                        goToJointAndSupport();
                        break;
                    // Download Tours and Get Directions finish non-home hosts but still return
                    // true, so the group does not expand.
                    case AppConfig.MENU_ORDER_DOWNLOAD_TOUR: { // Download Tours
                            toggleMenu();
                            finishActivityIfNeeded();
                            goToManageMyDownloads();
                            return true;
                    } 
                    case AppConfig.MENU_ORDER_GETTING_HERE: { // Get Directions
                            toggleMenu();
                            finishActivityIfNeeded();
                            // Position 0 selects the first entry of the directions array.
                            goToDirections(0);
                            return true;
                    }   
                    // Positions without a case do nothing and leave the tap to the list.
                    default:
                        break;
                }

                return false;
            }
        });
        mExpListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int a_GroupPosition) {
            }
        });

        mExpListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {
            }
        });

        // Listview on child click listener
        mExpListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView a_Parent, View a_View, int a_GroupPosition,
                    int a_ChildPosition, long a_Id) {
                // Any child tap only closes the sliding menu and consumes the event; no child row
                // opens a screen.
                toggleMenu();
                return true;
            }
        });
    }

    /*
     * Preparing the list data for expandable list consumption
     */
    private void prepareListData() {
        // Both collections are replaced on each call, so running it again rebuilds the menu from
        // resources instead of appending to it.
        listDataHeader = new ArrayList<SimpleListItem>();
        listDataChild = new HashMap<String, List<SimpleListItem>>();

        String[] menuItemLables = getResources().getStringArray(R.array.menu_item_label_texts);
        TypedArray menuItemDrawables = getResources().obtainTypedArray(R.array.menu_item_drawables);

        // The loop stops at the shorter of the label and drawable arrays, so a label without a
        // drawable, or a drawable without a label, is dropped. An entry that is not a resource
        // gives -1 from getResourceId.
        for (int i = 0; i < menuItemLables.length && i < menuItemDrawables.length(); i++) {
            // Adding the header item and its child data, if any
            listDataHeader.add(new SimpleListItem(menuItemLables[i], menuItemDrawables.getResourceId(i, -1)));
            if (sArrayResIds[i] != -1) {
                // Every child row gets the same getting-here submenu icon, whichever group it
                // belongs to.
                prepareChildListData(listDataHeader, listDataChild, sArrayResIds[i], R.drawable.submenu_getting_here_icon, i);
            }

        }
        // The TypedArray is recycled once all ids are read, as the platform requires.
        menuItemDrawables.recycle();       
    }

    public void finishActivityIfNeeded() {
        // Only non-home hosts are finished, so the home screen stays on the back stack.
        if (!HomeActivity.class.isInstance(getActivity()))
            getActivity().finish();
    }

    private void prepareChildListData(List<SimpleListItem> a_MenuListData, HashMap<String, List<SimpleListItem>> a_ChildDataList,
            int a_ArrayResId, int a_DrawableResId, int a_Position) {
        List<SimpleListItem> item = new ArrayList<SimpleListItem>();

        String[] childItemLables = getResources().getStringArray(a_ArrayResId);
        for (int i = 0; i < childItemLables.length; i++) {
            item.add(new SimpleListItem(childItemLables[i], a_DrawableResId));
        }

        // The child list is keyed by the label of the header at a_Position, so that header must
        // already be in the list, as prepareListData ensures by adding it first.
        a_ChildDataList.put(a_MenuListData.get(a_Position).getMenuItemLabel(), item); // Header, Child data
    }

    private void goToGettingHere(int a_MansionId) {
        if (AppConfig.DEBUG) {
            FileLog.d(TAG, "goToGettingHere for mansion " + a_MansionId);
        }
        sendClickEventTracking("Getting Here", TAG);
        Intent gettingHere = new Intent(getActivity(), GettingHereActivity.class);
        // The mansion id travels as the SelectedMansion extra.
        gettingHere.putExtra("SelectedMansion", a_MansionId);
        startActivity(gettingHere);
    }

    private void goToAboutUs() {
        if (AppConfig.DEBUG) {
            FileLog.d(TAG, "goToAboutUs");
        }
        sendClickEventTracking("About Us", TAG);
        Intent showAboutUs = new Intent(getActivity(), InformationActivity.class);
        // The DisplayInfo extra carries the page file name that InformationActivity is asked to
        // show.
        showAboutUs.putExtra("DisplayInfo", "ElmsAboutUs.html");
        startActivity(showAboutUs);
    }

    private void goToLearn() {
        if (AppConfig.DEBUG) {
            FileLog.d(TAG, "goToLearn");
        }
        sendClickEventTracking("Explore", TAG);
        Intent showLearn = new Intent(getActivity(), InformationActivity.class);
        showLearn.putExtra("DisplayInfo", "ElmsLearn.html");
        startActivity(showLearn);
    }

    private void goToEvents() {
        // Unlike most targets here, this logs without checking AppConfig.DEBUG.
        FileLog.d(TAG, "goToEvents");
        sendClickEventTracking("Events", TAG);
        Intent showEvents = new Intent(getActivity(), InformationActivity.class);
        showEvents.putExtra("DisplayInfo", "ElmsEvents.html");
        startActivity(showEvents);
    }

    private void goToJointAndSupport() {
        if (AppConfig.DEBUG) {
            FileLog.d(TAG, "goToJointAndSupport");
        }
        sendClickEventTracking("Joint and Support", TAG);
        Intent showJointSupport = new Intent(getActivity(), InformationActivity.class);
        showJointSupport.putExtra("DisplayInfo", "ElmsSupport.html");
        startActivity(showJointSupport);
    }

    private void goToHistory() {
        FileLog.d(TAG, "goToHistory");
        sendClickEventTracking("History", TAG);
        Intent showHistory = new Intent(getActivity(), InformationActivity.class);
        showHistory.putExtra("DisplayInfo", "ElmsSupport.html");
        startActivity(showHistory);
    }

    private void goToShare() {
        if (AppConfig.DEBUG) {
            FileLog.d(TAG, "goToShare");
        }
        sendClickEventTracking("Share", TAG);

        // The application builds the share intent from the splash drawable plus title and message
        // strings. A null result means nothing is shown.
        Intent share = ((SmartMansionApplication) getActivity().getApplication()).shareFile(R.drawable.splash_screen,
                getResources().getString(R.string.share_title_text), getResources().getString(R.string.share_message_text));

        if (share != null) {
            try {
                // The chooser lets the user pick the sharing app. If none can handle it,
                // ActivityNotFoundException is caught and a toast is shown instead of crashing.
                startActivity(Intent.createChooser(share, getResources().getString(R.string.share_title_text)));
                FileLog.i(TAG, "Finished sharing file...");
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivity(), "There is no client installed to share ", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void goToTour(boolean autoplayAudio, int a_MansionPosition) {
    	if (AppConfig.DEBUG) {
    		FileLog.d(AppConfig.TAG_APP, TAG + "goToTour for MansionPosition" + a_MansionPosition);
    	}
        Intent startTour = new Intent(getActivity(), TourActivity.class);
        // The autoplay flag is passed as the autoplay_audio extra, next to the mansion position.
        startTour.putExtra("SelectedMansion", a_MansionPosition);
        startTour.putExtra("autoplay_audio", autoplayAudio);
        startActivity(startTour);
    }
    
    private void goToAppFeedback() {
        if (AppConfig.DEBUG) {
            FileLog.d(TAG, "goToAppFeedback");
        }
        sendClickEventTracking("AppFeedback", TAG);
        // The application builds the email intent from the recipient, body and subject strings. A
        // null result skips the chooser.
        Intent email = ((SmartMansionApplication) getActivity().getApplication()).sendEmail(
                getResources().getString(R.string.app_feedback_mail_to),
                getResources().getString(R.string.app_feedback_email_text),
                getResources().getString(R.string.app_feedback_subject_text));

        if (email != null) {
            try {
                startActivity(Intent.createChooser(email, getResources().getString(R.string.app_feedback_title_text)));
                if (AppConfig.DEBUG) {
                    FileLog.i("Finished sending email...", "");
                }
            } catch (ActivityNotFoundException e) {
                // If no app can handle the email intent, the user gets a short toast instead.
                Toast.makeText(getActivity(), "There is no email client installed.", Toast.LENGTH_SHORT).show();
            }
        }

    }

    private void goToManageMyDownloads() {
        if (AppConfig.DEBUG) {
            FileLog.d(TAG, "goToManageMyDownloads ");
        }
        sendClickEventTracking("Download Tours", TAG);
        // Tracking is sent first; the popup is then opened through DownloadToursPopupActivity's
        // static launcher with the host activity.
        DownloadToursPopupActivity.launchPopup(getActivity());
    }

    private void toggleMenu() {
        // Hosts that are not a BaseActivity have no sliding menu, so the toggle is skipped for
        // them.
        if (BaseActivity.class.isInstance(getActivity())) {
            ((BaseActivity) getActivity()).getSlidingMenu().toggle();
        }
    }

    
    private void goToDeveloperWeb(boolean openInBrowser) {
        String developerWebUrl = getResources().getString(R.string.main_menu_developer_web_url);
        if (AppConfig.DEBUG) {
            FileLog.d(TAG, "goToDeveloperWeb -" + developerWebUrl);
        }
        sendClickEventTracking("Visit Brightfold Website", TAG);
        // When true, the URL goes to whatever app handles ACTION_VIEW. When false, it opens in
        // InformationActivity with the URL in DisplayInfo and the DisplayWebInfo flag set.
        if(openInBrowser==true) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(developerWebUrl));
            startActivity(browserIntent);
        } else {
               Intent developerWeb = new Intent(getActivity(), InformationActivity.class);
               developerWeb.putExtra("DisplayInfo", developerWebUrl);
               developerWeb.putExtra("DisplayWebInfo", true);
               startActivity(developerWeb);
        }
    }
    
    private void goToChatWindow(boolean openInBrowser) {
        String chatWebUrl = getResources().getString(R.string.main_menu_chat_web_url);
        if (AppConfig.DEBUG) {
            FileLog.d(TAG, "goToChatWindow -" + chatWebUrl);
        }
        sendClickEventTracking("Visit Brightfold Website", chatWebUrl);
        // Same two routes as goToDeveloperWeb; the only caller passes true, so the chat page opens
        // in an external app.
        if(openInBrowser) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(chatWebUrl));
            startActivity(browserIntent);
  	     } else {
             Intent chatWeb = new Intent(getActivity(), InformationActivity.class);
             chatWeb.putExtra("DisplayInfo", chatWebUrl);
             chatWeb.putExtra("DisplayWebInfo", true);
             startActivity(chatWeb);
  	     }
    }

    
    /**
     * Both tracking helpers reach the instrumentation through the application context cast to
     * SmartMansionApplication, and return its result unchanged.
     */
    protected boolean sendEventTracking(String eventAction, String eventLabel){
        return ((SmartMansionApplication)getActivity().getApplicationContext()).getInstrumentation().event(eventAction, eventLabel);
    }

    /**
     * Sends a button click event to the application's instrumentation.
     * 
     * @param buttonAction the tracked action
     * @param buttonLabel the tracked label
     * @return the instrumentation's result
     */
    protected boolean sendClickEventTracking(String buttonAction, String buttonLabel){
       return ((SmartMansionApplication)getActivity().getApplicationContext()).getInstrumentation().buttonClick(buttonAction, buttonLabel);
    }

    private void goToDirections(int a_MansionPosition) {        
        String destinationLocation = null;
        if (AppConfig.DEBUG) {
            FileLog.d(AppConfig.TAG_APP, TAG + "goToDirections for mansion at " + a_MansionPosition);
        }
        String[] mansionDirections = getResources().getStringArray(R.array.mansions_direction_list);
        // An index past the end of the array leaves the destination null, and then nothing is
        // started.
        if (mansionDirections != null && a_MansionPosition < mansionDirections.length) {
            destinationLocation = mansionDirections[a_MansionPosition];
        }

        if (destinationLocation != null) {
            if (AppConfig.DEBUG) {
                FileLog.d(AppConfig.TAG_APP, TAG + "goToDirections for mansion with location " + destinationLocation);
            }
            // The destination string is appended unchanged as the destination address parameter of
            // a maps web URL.
            Uri directionIntentUri = Uri.parse("http://maps.google.com/maps?daddr=" + destinationLocation);

            Intent mapIntent = new Intent(Intent.ACTION_VIEW, directionIntentUri);

            if (mapIntent != null) {
                try {
                    startActivity(Intent.createChooser(mapIntent, getResources().getString(R.string.direction_tittle_text)));
                    if (AppConfig.DEBUG) {
                        FileLog.i(TAG, "Finished with direction...");
                    }
                } catch (ActivityNotFoundException e) {
                    // If no app can show the chooser, a toast is shown and the plain view intent
                    // is then started directly.
                    Toast.makeText(getActivity(), "There is no client installed for direction feature ", Toast.LENGTH_SHORT).show();
                    // Fall back
                    startActivity(mapIntent);
                }
            }
        }
    }
}
