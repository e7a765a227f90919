/*
 * Wraps one Volley string request in the AsyncTask lifecycle: onPreExecute tells the listener,
 * doInBackground only builds the request and queues it, and onPostExecute tells the listener
 * again. Volley delivers the reply on its own schedule, so processResponse or onFailure can come
 * after onPostExecute, which therefore does not mean a reply has arrived. Every request is tagged
 * with mRequestTag and added to one static queue shared by all tasks.
 */
package com.belritix.smartmansions.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

public class AsyncRequestTask extends AsyncTask<Void, Void, Boolean> {
  
  // ========================================================================
  // Constants
  // ========================================================================
  private static final String LOG_TAG = AsyncRequestTask.class.getSimpleName();
  
  // ========================================================================
  // Variables
  // ========================================================================
  private final Context mContext;

  /**
   * Set on each request in addToRequestQueue, so Volley's queue can find requests by this tag, for
   * example to cancel them.
   */
  private final String mRequestTag;
  
  private final String mRequestUrl;
  
  /**
   * Volley method code handed straight to StringRequest, such as Request.Method.GET or
   * Request.Method.POST.
   */
  private final int mRequestType;
  
  /**
   * Returned from getParams; Volley encodes it as the form body for methods that send one, such as
   * POST.
   */
  private final Map<String, String> mRequestParameters;
  
  /**
   * Not final, because setRequestTaskListener may replace it; every callback reads the current
   * value and skips its call when it is null.
   */
  private AsyncRequestTaskListener mListener;

  // One queue serves every task, because each queue starts dispatcher threads that never stop.
  private static RequestQueue mRequestQueue;
  
  // ========================================================================
  // Constructor
  // ========================================================================
  public AsyncRequestTask(Context context, String requestTag, String requestUrl, int requestType, Map<String, String> requestParameters, AsyncRequestTaskListener listener) {
    mContext = context;
    
    mRequestTag = requestTag;
    
    mRequestUrl = requestUrl;
    mRequestType = requestType;
    mRequestParameters = requestParameters;
    
    mListener = listener;
  }
  
  // ========================================================================
  // Public Methods
  // ========================================================================
  public void setRequestTaskListener(AsyncRequestTaskListener listener) {
    mListener = listener;
  }
  
  // ========================================================================
  // AsyncTask Methods
  // ========================================================================
  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    
    if (mListener != null) {
      mListener.onPreExecute();
    }
  }
  
  @Override
  protected Boolean doInBackground(Void... params) {
    // True only says the request was built and queued without throwing; the server's answer is not
    // known at this point.
    boolean success = true;
    
    try {
      // the response is delivered to the listener asynchronously
      doRequest(mRequestUrl, mRequestType, mRequestParameters);
    } catch (Exception exception) {
      success = false;
    }
    
    return success;
  }
  
  @Override
  protected void onPostExecute(Boolean success) {
    super.onPostExecute(success);
    
    // The listener is not given the success flag, so a failure to queue is seen only through the
    // parameter here.
    if (mListener != null) {
      mListener.onPostExecute();
    }
  }
  
  @Override
  protected void onCancelled() {
    super.onCancelled();
    
    // Cancelling runs this in place of onPostExecute; nothing here touches the Volley queue, so a
    // request already queued may still reach processResponse or onFailure.
    if (mListener != null) {
      mListener.onTaskCancelled();
    }
  }
  
  // ========================================================================
  // Private Methods
  // ========================================================================
  private void doRequest(String url, int methodType, final Map<String, String> requestParams) {
    Request<String> postRequest = new StringRequest(methodType, url, new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
          // response
          Log.d("Response", response);
          // Volley calls this listener with the response body once the request succeeds.
          if (mListener != null) {
            mListener.processResponse(response);
          }
        }
      }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
          // error
          Log.d(LOG_TAG, "Error.Response", error);
          if (mListener != null) {
            mListener.onFailure(error);
          }
        }
      }
      )
    {
        @Override
        protected Map<String, String> getParams() throws com.android.volley.AuthFailureError
        {
          // The same map object is returned each time, so changes made to it before Volley builds
          // the body are sent.
          return requestParams;
        };
    };
    addToRequestQueue(postRequest);
  }

  public <T> void addToRequestQueue(Request<T> request) {
    request.setTag(mRequestTag);
    // The queue is built on the first call from the application context, so it does not hold the
    // caller's Context.
    if (mRequestQueue == null) {
      mRequestQueue = Volley.newRequestQueue(mContext.getApplicationContext());
    }
    // Returns at once; Volley runs the request on its own threads.
    mRequestQueue.add(request);
  }
}
