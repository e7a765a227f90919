/*
 * Shows a title-less list of languages loaded from a string-array resource. A tap finishes the
 * activity with RESULT_OK and the chosen string in the INTENT_EXTRA_SELCTED_LANGUAGE extra, while
 * Cancel finishes without a result. One launcher starts it for a result from an Activity; the
 * other starts it from any Context in a new task, where no result can be received.
 */
package com.belritix.smartmansions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belritix.smartmansions.app.AppConfig;
import com.belritix.smartmansions.app.SmartMansionApplication;
import com.belritix.smartmansions.utils.FileLog;
import com.belritix.smartmensions.android.chichenitza.R;

/**
 * Popup dialog to present a list of languages to choose from.
 */
public class SelectLanguagePopupActivity extends Activity implements View.OnClickListener {

    /**
     * Key for the selected language string in the result intent.
     */
    public static final String INTENT_EXTRA_SELCTED_LANGUAGE = "selectedlanguageextra";

    private static final String TAG = "SelectLanguageView";

    private ListView mLanguageListView;
    private String[] languageList;
    private Button mCancelButton;

    /**
     * Launch the popup for result. On selection the result code is RESULT_OK and the
     * selected language is put in the result intent under #INTENT_EXTRA_SELCTED_LANGUAGE.
     *
     * @param a_activity Activity to start this Activity. Its onActivityResult should be overridden
     *                   to get the result
     * @param a_requestCode The request code; values less than 0 are replaced by 0.
     */
    public static void launchPopup(Activity a_activity, int a_requestCode) {
        if (AppConfig.DEBUG) {
            FileLog.d(AppConfig.TAG_APP, TAG + "launchPopup for result");
        }
        Intent intent = new Intent(a_activity, SelectLanguagePopupActivity.class);
        // Clamped because a negative request code makes startActivityForResult deliver no result;
        // for example -5 becomes 0.
        a_activity.startActivityForResult(intent, a_requestCode < 0 ? 0 : a_requestCode);
    }

    public static void launchPopup(Context a_Context) {
        if (AppConfig.DEBUG) {
            FileLog.d(AppConfig.TAG_APP, TAG + "launchPopup");
        }
        Intent intent = new Intent(a_Context, SelectLanguagePopupActivity.class);
        // NEW_TASK lets a non-Activity context start this activity; the selection result is then
        // not returned to the launcher.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        a_Context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle icicle) {
        if (AppConfig.DEBUG) {
            FileLog.d(AppConfig.TAG_APP, TAG + "onCreate");
        }
        super.onCreate(icicle);
        // Must be requested before setContentView, otherwise the window feature cannot be applied.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_select_language);

        SmartMansionApplication.setTypeFace((TextView) findViewById(R.id.text_select_language_header), "futura", Typeface.BOLD);

        mLanguageListView = (ListView) findViewById(R.id.language_list);
        languageList = getResources().getStringArray(R.array.select_language_list);
        // The adapter is built from the same array it displays, so a list position indexes
        // languageList directly.
        mLanguageListView.setAdapter(new ArrayAdapter(this, R.layout.language_list_item, R.id.language_text, languageList));
        mLanguageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a_Parent, View a_View, int a_Position, long a_Id) {
                if (AppConfig.DEBUG) {
                    FileLog.d(TAG, "List Item Clicked : onItemClick " + a_Position +" Language Selected :" + languageList[a_Position]);
                }
                Intent selectionIntent = new Intent();
                // Returns the displayed string itself, not its position.
                selectionIntent.putExtra(INTENT_EXTRA_SELCTED_LANGUAGE, languageList[a_Position]);
                setResult(RESULT_OK, selectionIntent);
                finish();
            }

        });
        mCancelButton = (Button) findViewById(R.id.select_language_cancel);
        mCancelButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((SmartMansionApplication)getApplication()).getInstrumentation().visitScreen(TAG);
    }

    @Override
    public void onClick(View a_View) {
        if (AppConfig.DEBUG) {
            FileLog.d(AppConfig.TAG_APP, TAG + "onClick :" + a_View.getId());
        }
        switch (a_View.getId()) {
            case R.id.select_language_cancel:
                // Finishing without setResult gives the caller RESULT_CANCELED and no data.
                finish();
                break;
        }

    }
}
