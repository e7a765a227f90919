/*
 * Lists store entries in a ListFragment, building each row from a string array and a matching
 * drawable array. onStart records a screen visit and replaces the list adapter with freshly built
 * data every time the fragment starts. onDestroy empties that adapter and drops it.
 */
package com.belritix.smartmansions.fragments;

import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belritix.smartmansions.app.SmartMansionApplication;
import com.belritix.smartmansions.data.TStoreDetails;
import com.belritix.smartmansions.tools.StoreListAdapter;
import com.belritix.smartmensions.android.chichenitza.R;

import java.util.ArrayList;

public class StoreFragment extends ListFragment {
	
	private static final String TAG = "StoreView";
	private StoreListAdapter mStoreListAdapter;
    private TextView mStoreTittle;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_store, container, false);	
        mStoreTittle = (TextView) view.findViewById(R.id.store_header);
        // The header is set in the futura typeface, in bold, through the application's helper.
        SmartMansionApplication.setTypeFace(mStoreTittle, "futura", Typeface.BOLD);
		return view;
	}

	
	@Override
	public void onStart() {
		super.onStart();
		((SmartMansionApplication)getActivity().getApplication()).getInstrumentation().visitScreen(TAG);
		mStoreListAdapter = new StoreListAdapter(getActivity(), R.layout.store_list_item,
		            populateListData());
		 setListAdapter(mStoreListAdapter);
	}
	
	private ArrayList<TStoreDetails> populateListData(){
		ArrayList<TStoreDetails> listData = new ArrayList<TStoreDetails>();
		TStoreDetails details = null;
		//load data from resource
		String[] storesDetails = getResources().getStringArray(R.array.store_item_details);
		TypedArray storeItemDrawables = getResources().obtainTypedArray(R.array.store_item_drawables);
		// Stops at the shorter of the two arrays, so entries without a partner are skipped.
		for (int i = 0; i < storesDetails.length && i < storeItemDrawables.length(); i++) {
			//create data item for each row
			// Split the string
			String[] tokenizer = storesDetails[i].split("\n");
			if(tokenizer!=null){
			 // Each entry needs at least four newline-separated lines. For "a\nb\nc\nd", a, b, c
			 // and d follow the drawable id in that order; a fifth line is ignored, and fewer
			 // lines throw ArrayIndexOutOfBoundsException.
			 details = new TStoreDetails(storeItemDrawables.getResourceId(i, -1), tokenizer[0], 
			                             tokenizer[1], tokenizer[2], tokenizer[3]);
			}
			// Add data to local array
			if(details != null) {
				listData.add(details);
				details =null;
			}
		}
		// Recycled only after every drawable id has been read.
		storeItemDrawables.recycle();
		return listData;
	}
	
	 @Override
	public void onDestroy() {
	   //Release the list adapter's items
 	    super.onDestroy();
 	    if(mStoreListAdapter !=null ) {
 	    	// All rows are removed from the adapter before the reference is dropped.
 	    	mStoreListAdapter.clear();
 	    	mStoreListAdapter=null;
 	    }
	}

}
