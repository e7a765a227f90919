/*
 * Contract of a tracking back end: setup, teardown, a force-send switch, and separate event and
 * screen-visit calls that report success.
 */
package com.belritix.smartmansions.instrumentation;

import android.content.Context;

/**
 * A tracking back end that InstrumentationManager forwards to.
 */
public interface IImplementation {

	void initialise(IConfiguration configuration, Context context);

	boolean addEvent(Event event);

	boolean addScreenVisitEvent(Event event);

	void destroy();

	void setForceSendEvents(boolean force);
}
