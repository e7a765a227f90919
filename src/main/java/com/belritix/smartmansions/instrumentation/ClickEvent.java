/*
 * Adds no state; its type only appears as the name prefix in Event.toString.
 */
package com.belritix.smartmansions.instrumentation;

/**
 * A button click or other user event.
 */
public class ClickEvent extends Event {

	public ClickEvent(String a_Category, String a_Action, String a_Label) {
		super(a_Category, a_Action, a_Label);
	}
}
