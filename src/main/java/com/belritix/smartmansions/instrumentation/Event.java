/*
 * Holds the three strings of a tracked hit, fixed at construction; subclasses differ only by type.
 */
package com.belritix.smartmansions.instrumentation;

/**
 * A tracked hit: category, action and label.
 */
public abstract class Event {

	private final String mCategory;
	private final String mAction;
	private final String mLabel;

	protected Event(String a_Category, String a_Action, String a_Label) {
		mCategory = a_Category;
		mAction = a_Action;
		mLabel = a_Label;
	}

	public String getCategory() {
		return mCategory;
	}

	public String getAction() {
		return mAction;
	}

	public String getLabel() {
		return mLabel;
	}

	@Override
	public String toString() {
		// For example, a ClickEvent built with "ui", "click", "play" prints ClickEvent [ui, click,
		// play]; a null part prints as null.
		return getClass().getSimpleName() + " [" + mCategory + ", " + mAction + ", " + mLabel + "]";
	}
}
