/*
 * Adds no state; only its type sets it apart from ClickEvent.
 */
package com.belritix.smartmansions.instrumentation;

/**
 * A screen visit; the label names the screen.
 */
public class PageEvent extends Event {

	public PageEvent(String a_Category, String a_Action, String a_Label) {
		super(a_Category, a_Action, a_Label);
	}
}
