/*
 * Shows directions to a mansion in an embedded web page. In onCreateView, the mansion id given to
 * the constructor picks a URL string resource. onCreateView then hands that URL, the web view and
 * the progress bar to displayMap. displayMap locks the sliding menu, configures the web view and
 * starts loading. While pages load, ProgressWebViewClient shows the progress bar from each page
 * start until that page finishes.
 */
package com.belritix.smartmansions.fragments;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.belritix.smartmansions.BaseActivity;
import com.belritix.smartmansions.app.AppConfig;
import com.belritix.smartmansions.utils.FileLog;
import com.belritix.smartmensions.android.chichenitza.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class GettingHereFragment extends Fragment {
    public static final String TAG = "GettingHereFragment -";

    final static String ARG_POSITION = "position";

    /**
     * Only the one-argument constructor sets this, and it decides the map URL in onCreateView; the
     * no-argument constructor leaves it 0.
     */
    private int mMansionId = 0;

    private WebView mMansionMap;

    private ProgressBar mProgressBar;

    /**
     * Stays null unless the id matches a case in onCreateView, and a null URL means no page is
     * loaded at all.
     */
    private String mMansionMapUrl;

    public GettingHereFragment() {
        // Empty constructor required for fragment subclasses
    }

    public GettingHereFragment(int a_MansionId) {
        mMansionId = a_MansionId;
    }

    /**
     * The system calls this to get the fragment's layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View contentView = inflater.inflate(R.layout.layout_getting_here, container, false);
        mProgressBar = (ProgressBar) contentView.findViewById(R.id.loading_map);
        mMansionMap = (WebView) contentView.findViewById(R.id.getting_here_map);

        // Every listed mansion id reads the same direction URL resource, while an id matching no
        // case falls through and leaves the URL null.
        switch (mMansionId) {
            case AppConfig.MANSION_THE_ELMS:
                mMansionMapUrl=getResources().getString(R.string.mansion_map_direction_url);
                break;
            case AppConfig.MANSION_THE_BREAKERS:
                mMansionMapUrl=getResources().getString(R.string.mansion_map_direction_url);
                break;
            case AppConfig.MANSION_MARBLE_HOUSE:
                mMansionMapUrl=getResources().getString(R.string.mansion_map_direction_url);
                break;
            case AppConfig.MANSION_ROSECLIFF:
                mMansionMapUrl=getResources().getString(R.string.mansion_map_direction_url);
                break;
            case AppConfig.MANSION_CHATEAU_SUR_MAR:
                mMansionMapUrl=getResources().getString(R.string.mansion_map_direction_url);
                break;
            case AppConfig.MANSION_ISAAC_BELL_HOUSE:
                mMansionMapUrl=getResources().getString(R.string.mansion_map_direction_url);
                break;
            case AppConfig.MANSION_KINGSCOTE:
                mMansionMapUrl=getResources().getString(R.string.mansion_map_direction_url);
                break;
            case AppConfig.MANSION_CHEPSTOW:
                mMansionMapUrl=getResources().getString(R.string.mansion_map_direction_url);
                break;
            case AppConfig.MANSION_THE_BREAKERS_CARRIAGE_HOUSE:
                mMansionMapUrl=getResources().getString(R.string.mansion_map_direction_url);
                break;
            case AppConfig.MANSION_HUNTER_HOUSE:
                mMansionMapUrl=getResources().getString(R.string.mansion_map_direction_url);
                break;
            case AppConfig.MANSION_GREEN_ANIMALS_TOPIARY:
                mMansionMapUrl=getResources().getString(R.string.mansion_map_direction_url);
                break;
            case AppConfig.MANSION_NEWPORT_MANSIONS_STORE:
                mMansionMapUrl=getResources().getString(R.string.mansion_map_direction_url);
                break;
        }

        // Both checks guard displayMap, since an unmatched id leaves the URL null and a layout
        // without that web view makes findViewById return null.
        if (mMansionMapUrl != null && mMansionMap != null) {
            displayMap(mMansionMapUrl, mMansionMap, mProgressBar);
        }

        return contentView;
    }

    /**
     * Called when the fragment starts. (non-Javadoc)
     * 
     * @see android.support.v4.app.Fragment#onStart()
     */
    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    /**
     * Ties the progress bar to page loading, making it visible on each page start and hiding it on
     * finish, so redirects and followed links show it again.
     */
    private class ProgressWebViewClient extends WebViewClient {
        private ProgressBar progressBar;

        public ProgressWebViewClient(ProgressBar a_ProgressBar) {
            progressBar = a_ProgressBar;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link, including ones tapped inside the page, loads in this same web view, and
            // returning true tells the view the URL was handled here.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // the default implementation cancels loading on certificate errors
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Precondition: the host activity must be a BaseActivity, otherwise the cast below throws
     * ClassCastException.
     */
    private void displayMap(String a_MapPath, WebView a_WebView, ProgressBar a_ProgressBar) {
        // The sliding menu takes no touches, so the map receives all gestures
        ((BaseActivity) getActivity()).getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        if (AppConfig.DEBUG) {
            FileLog.d(TAG, "displayMap from path :" + a_MapPath);
        }
        // JavaScript and DOM storage are switched on before any load, so pages that rely on
        // scripts or web storage can run.
        a_WebView.getSettings().setJavaScriptEnabled(true);
        a_WebView.getSettings().setDomStorageEnabled(true);
        // The client is attached before loadUrl so the very first page's start and finish already
        // toggle the progress bar; the chrome client handles browser-level events such as
        // JavaScript dialogs.
        a_WebView.setWebViewClient(new ProgressWebViewClient(a_ProgressBar));
        a_WebView.setWebChromeClient(new WebChromeClient());

        a_WebView.loadUrl(a_MapPath);
    }

}
