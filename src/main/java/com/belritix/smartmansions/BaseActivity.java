/*
 * Base for screens with a sliding menu. The subclass passes a title string resource to the
 * constructor, and onCreate applies it. The tracking helpers hand an action and label to the
 * application's instrumentation and return what it returns.
 */
package com.belritix.smartmansions;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.belritix.smartmansions.app.SmartMansionApplication;
import com.belritix.smartmansions.utils.DialogFactory;
import com.belritix.smartmensions.android.chichenitza.R;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

/**
 * Base of the screens with the sliding menu. Subclasses set the behind view with
 * setBehindContentView and open and close the menu through getSlidingMenu().
 */
public class BaseActivity extends SlidingFragmentActivity {

	/**
	 * String resource id of the title. It is only read in onCreate, so the subclass constructor
	 * must supply it.
	 */
	private int mTitleRes;

	public BaseActivity(int a_TitleRes) {
		mTitleRes = a_TitleRes;
	}

	@Override
	public void onCreate(Bundle a_SavedInstanceState) {
		super.onCreate(a_SavedInstanceState);
		setTitle(mTitleRes);
	}

	/**
	 * Leaves part of the screen's content in sight beside the open menu.
	 */
	protected void initializeBaseView() {
		getSlidingMenu().setBehindOffsetRes(R.dimen.slidingmenu_offset);
	}

	/**
	 * Shows the dialog on the UI thread while its owner activity is alive.
	 */
	public void showDialog(Activity a_Activity, Dialog a_Dialog) {
		new DialogFactory().showDialog(a_Activity, a_Dialog);
	}

	protected boolean sendEventTracking(String a_Action, String a_Label) {
		// The cast needs the application context to be a SmartMansionApplication; with any other
		// application class this throws ClassCastException.
		return ((SmartMansionApplication) getApplicationContext()).getInstrumentation().event(a_Action, a_Label);
	}

	protected boolean sendClickEventTracking(String a_Action, String a_Label) {
		return ((SmartMansionApplication) getApplicationContext()).getInstrumentation().buttonClick(a_Action, a_Label);
	}
}
