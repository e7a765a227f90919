/*
 * Adds an empty one-argument onProgress; subclasses still implement all three GuiCallback methods.
 */
package com.belritix.smartmansions.tools;

/**
 * Base for callbacks that only need the current progress state.
 */
public abstract class AbstractGuiCallback<T> implements GuiCallback<T> {

  public void onProgress(Object a_CurrentState) {
  }
}
