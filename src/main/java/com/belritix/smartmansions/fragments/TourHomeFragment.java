/*
 * Shows one mansion's tour home screen: an introduction text read from an app asset and two images
 * for the exterior and interior. The mansion comes from the constructor, or, after the system
 * re-creates the fragment, from the application's mansion list by the name stored in
 * onSaveInstanceState. onCreateView inflates the layout, restores the mansion, fills the text and
 * then sets the images. With no mansion, the text and images keep whatever the layout gives them.
 */
package com.belritix.smartmansions.fragments;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belritix.smartmansions.app.AppConfig;
import com.belritix.smartmansions.app.SmartMansionApplication;
import com.belritix.smartmansions.data.TMansion;
import com.belritix.smartmansions.utils.FileLog;
import com.belritix.smartmensions.android.chichenitza.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TourHomeFragment extends Fragment {
    
	public static final String TAG = "TourHomeFragment -" ;
	
	private ImageView mMediaInteriorView;
	private ImageView mMediaExteriorView;
	private TextView mTourIntroduction;
	/**
	 * Null when the no-argument constructor ran and no saved name matched any mansion in the
	 * application's list.
	 */
	private TMansion  mMansion;
	
	public TourHomeFragment() {
		super();
	}
	
	/**
	 * Android re-creates fragments through the no-argument constructor, so this value survives
	 * only through the name saved in onSaveInstanceState.
	 */
	public TourHomeFragment(TMansion a_Mansion) {
		super();
		mMansion = a_Mansion;
	}
	
    static final String ARG_POSITION = "position";     
    
    public static TourHomeFragment newInstance (TMansion a_Mansion) {
    	TourHomeFragment fragment = new TourHomeFragment(a_Mansion);
    	return fragment;
    }     
    
    
    
	@Override
	public View onCreateView(LayoutInflater inflator, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflator.inflate(R.layout.layout_tour_home, container, false);

		// Re-created through the default constructor: the mansion is found again by its saved name.
		if (null == mMansion && null != savedInstanceState) {
			// Compares every mansion by name; if several share the name the last one wins, and if
			// none match mMansion stays null.
			for (TMansion l_Mansion : ((SmartMansionApplication) getActivity().getApplication()).getMansionList().values()) {
				if (l_Mansion.getName().equals(savedInstanceState.getString("mMansionName"))) {
					mMansion = l_Mansion;
				}
			}
		}

		mTourIntroduction = (TextView)contentView.findViewById(R.id.tour_introduction_text);
		SmartMansionApplication.setTypeFace(mTourIntroduction ,"futura",Typeface.NORMAL);
		// mTourIntroduction must be assigned first, because populateTourIntroduction writes into
		// it.
		populateTourIntroduction();

		mMediaExteriorView  = (ImageView) contentView.findViewById(R.id.tour_exterior_media_view);
		mMediaInteriorView  = (ImageView) contentView.findViewById(R.id.tour_interior_media_view);


		if ( null != mMansion) {
			// Index 0 is the exterior image and index 1 the interior one, so the array needs at
			// least two resource ids.
			int [] mediaIds = mMansion.getImagePath();
			mMediaExteriorView.setImageResource(mediaIds[0]);
			mMediaInteriorView.setImageResource(mediaIds[1]);			
		}
		
		
		
		return contentView;
	}
	
	@Override
	public void onStart() {
	    super.onStart();		
	}
	
    @Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (null != mMansion) {
			// The key must match the one read back in onCreateView.
			outState.putString("mMansionName", mMansion.getName());
		}
	}
	
 
	
	/**
	 * Reads the asset named by the mansion's introduction path line by line and shows the whole
	 * text in mTourIntroduction.
	 */
	private void populateTourIntroduction () {
		
		// no mansion when created through the default constructor with no saved mansion
		if (null == mMansion) {
			return;
		}
		
		if (AppConfig.DEBUG) { FileLog.d(TAG, "populateTourIntroduction from path :" + mMansion.getIntroduction());}

		
		AssetManager assetManager = this.getActivity().getAssets();  

        InputStream is = null;
        try {
        	is = assetManager.open(mMansion.getIntroduction());
        	
        } catch (IOException exception) {
			// On failure is stays null, and the text view keeps its layout text.
			if (AppConfig.DEBUG) { FileLog.d( TAG, "Exception while reading text file , leave it" + exception.getMessage() );}
		}
        
		if (null != is) {
			StringBuilder text = new StringBuilder();	
			
			try {
		        BufferedReader br = new BufferedReader(new InputStreamReader(is));
		        String line;

		        // readLine drops line terminators, so each line is followed by a line break again.
		        while ((line = br.readLine()) != null) {
		            text.append(line).append('\n');
		        }
		        br.close();				
			} catch (IOException exception) {
				// Lines read before the error stay in text and are still shown below.
				if (AppConfig.DEBUG) { FileLog.d( TAG, "Exception while reading text file , leave it" + exception.getMessage() );}
				
			}
		      
			mTourIntroduction.setText(text);
		}
	}
	

}
