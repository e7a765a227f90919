/*
 * Separates handling a request's raw text in processResponse from saving a parsed JSON answer in
 * saveResponse. Both return a boolean outcome, and onProgress reports file counts as strings.
 */
package com.belritix.smartmansions.utils;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Callbacks of an AsyncRequestTask: the task's lifecycle on the main thread, then the server's
 * answer through processResponse or onFailure.
 */
public interface AsyncRequestTaskListener {

  void onPreExecute();

  void onPostExecute();

  void onTaskCancelled();

  boolean processResponse(String a_Response);

  void onFailure(VolleyError a_Error);

  boolean saveResponse(JSONObject a_Response);

  void onProgress(String a_CurrentFile, String a_TotalFile);
}
