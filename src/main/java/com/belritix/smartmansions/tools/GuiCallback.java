/*
 * Generic over T, the type that onSuccess receives; progress values are untyped Objects, so
 * callers cast them.
 */
package com.belritix.smartmansions.tools;

/**
 * Reports the outcome of a background job: progress as (current, final) pairs, then success with
 * its value or an error.
 */
public interface GuiCallback<T> {

  void onSuccess(T a_Value);

  /**
   * @return true when the error was handled
   */
  boolean onError(Exception a_Exception);

  void onProgress(Object a_CurrentState, Object a_FinalState);
}
