/*
 * Forwards analytics calls to an IImplementation chosen through configure, and builds page and
 * click events from short arguments. configure must be called before initialise, addEvent or
 * addScreenVisitEvent, since each of them calls the stored implementation directly. visitScreen
 * sends a PageEvent, and buttonClick and event send a ClickEvent, all in the "UI" category.
 */
package com.belritix.smartmansions.instrumentation;

import android.content.Context;

public class InstrumentationManager implements IImplementation, IConstants {
	private IImplementation implementation;
	/**
	 * app and lcid are only stored here and read through their getters; no event built here
	 * carries them.
	 */
	private String app = "";
	private String lcid = "";
	private Context mContext;

	public InstrumentationManager() {
		super();
	}

	public InstrumentationManager(Context context) {
		super();
		mContext = context;
	}

	public String getApp() {
		return app;
	}

	public void setApp(String app) {
		this.app = app;
	}

	public String getLcid() {
		return lcid;
	}

	public void setLcid(String lcid) {
		this.lcid = lcid;
	}

	/**
	 * Replaces any earlier implementation; later calls go to the new one.
	 */
	public void configure(IImplementation implementation) {
		this.implementation = implementation;
	}

	@Override
	public void initialise(IConfiguration configuration,Context context) {
		this.implementation.initialise(configuration,context);
	}

	@Override
	public boolean addEvent(Event event) {
		return this.implementation.addEvent(event);
	}

	@Override
	public void destroy() {
	}

	@Override
	public void setForceSendEvents(boolean force) {
	}

	public boolean visitScreen(String label) {
		return addScreenVisitEvent(new PageEvent(
				CATAGORY_SCREEN_VISIT, ACTION_SCREEN_VISIT, label));
	}

	/**
	 * Sends exactly the same event as event(action, label).
	 */
	public boolean buttonClick(String action, String label) {
		return addEvent(new ClickEvent(
				CATAGORY_SCREEN_VISIT, action, label));
	}

	public boolean event(String action, String label) {
		return addEvent(new ClickEvent(
				CATAGORY_SCREEN_VISIT, action, label));
	}

	/**
	 * Returns false without sending anything.
	 */
	public boolean leaveScreen(String screenName) {
		return false;
	}
	
	public boolean addCustomEvent(String eventType, String... params) {
		return false;
	}

	@Override
	public boolean addScreenVisitEvent(Event event) {
		return this.implementation.addScreenVisitEvent(event);
	}
}
