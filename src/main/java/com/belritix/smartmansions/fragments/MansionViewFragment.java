/*
 * Shows one image page for a pager: it sets a background drawable and, when the page is clickable,
 * opens TourHomeActivity for its position. Values arrive through newInstance or the three-argument
 * constructor. They are written to the saved state, so a page re-created by the system through the
 * empty constructor gets them back in onCreateView.
 */
package com.belritix.smartmansions.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belritix.smartmansions.TourHomeActivity;
import com.belritix.smartmansions.app.AppConfig;
import com.belritix.smartmansions.utils.FileLog;
import com.belritix.smartmensions.android.chichenitza.R;

public class MansionViewFragment extends Fragment {

    public static final String TAG="MansionViewFragment -";
    
    /**
     * A -1 icon and position mean the fragment was built without arguments and has not yet
     * restored them.
     */
    private int mIconRes =-1;
	private boolean mClickableImage=false;
	private int mPosition=-1;
	private ImageView mImageView;

	public MansionViewFragment() {
	}

    public MansionViewFragment(int a_Position,int a_ResId, boolean a_Clickable) {
    	mPosition = a_Position;
        mIconRes = a_ResId;
        mClickableImage = a_Clickable;
    }
	
    /**
     * Takes the icon before the position, the reverse of the constructor's argument order.
     */
    public static MansionViewFragment newInstance(int a_IconResId, int a_Position, boolean a_Clickable) {
    	MansionViewFragment fragment = new MansionViewFragment(a_Position,a_IconResId,a_Clickable);

        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater a_Inflater, ViewGroup a_Container, Bundle a_SavedInstanceState) {
    	// A re-created page gets its icon, position and clickable flag back from the saved state.
    	if(a_SavedInstanceState!=null) {
    		mIconRes = a_SavedInstanceState.getInt("mIconRes");
    		mPosition = a_SavedInstanceState.getInt("mPosition");
    		mClickableImage = a_SavedInstanceState.getBoolean("mClickableImage");
    	}
   	
        View rootView = a_Inflater.inflate(R.layout.fragment_view_pager, a_Container, false);
        mImageView = (ImageView) rootView.findViewById(R.id.imageView);
        mImageView.setBackgroundResource(mIconRes);
        // Pages that are not clickable get no listener, so taps on them do nothing.
        if(mClickableImage==true) {
        rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View a_View) {
				goToTourHome(mPosition);
			}
		});
        }
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreateView.
        outState.putInt("mIconRes", mIconRes);
        outState.putInt("mPosition", mPosition);
        outState.putBoolean("mClickableImage", mClickableImage);
    }

    private void goToTourHome(int a_Position) {
    	if (AppConfig.DEBUG) {
    		FileLog.d(AppConfig.TAG_APP, TAG + "goToTourHome ");
    	}
        Intent startActivityIntent =new Intent(getActivity(), TourHomeActivity.class);
        // The page position is passed as the SelectedMansion extra.
        startActivityIntent.putExtra("SelectedMansion", a_Position);
        startActivity(startActivityIntent);
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// The image view exists only after onCreateView has run, hence the null check before its
    	// drawable is cleared.
    	if(mImageView != null) {    		
    		mImageView.setImageDrawable(null);
    	}
    }
}
