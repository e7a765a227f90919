package com.belritix.smartmansions.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belritix.smartmansions.FloorMapActivity;
import com.belritix.smartmensions.android.chichenitza.R;

/**
 * Shows one floor map from local storage at full screen size, with a button that asks the activity
 * to zoom it.
 */
public class FloorMapViewFragment extends Fragment {

	public static final String TAG = "FloorMapViewFragment -";

	/**
	 * Image path of the selected room.
	 */
	private String mRoomImagePath;

	/**
	 * Selected floor number.
	 */
	private String mFloorNumber;

	/**
	 * Selected floor name.
	 */
	private String mFloorName;

	/**
	 * Creates a new fragment instance of FloorMapViewFragment.
	 */
	public FloorMapViewFragment() {
	}

	/**
	 * 
	 * @param a_RoomImagePath
	 *            Path of the room's image.
	 * @param a_FloorNumber
	 *            Number of the floor.
	 * @param a_FloorName
	 *            Name of the floor.
	 * @param a_MapPath
	 *            Path of the floor map where it stored in local storage.
	 */
	public FloorMapViewFragment(String a_RoomImagePath, String a_FloorNumber,
			String a_FloorName, String a_MapPath) {
		mRoomImagePath = a_RoomImagePath;
		mFloorNumber = a_FloorNumber;
		mFloorName = a_FloorName;
		mFloorMapPath = a_MapPath;
	}

	/** Display the map of a mansion. **/
	private ImageView mMapView;

	private ImageView mEnlargeButton;

	/** Holds the path of floor map where it stored in local storage. **/
	private String mFloorMapPath;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A re-created fragment gets its map path back from the saved state.
		if (savedInstanceState != null) {
			mFloorMapPath = savedInstanceState.getString("mFloorMapPath");
		}
		View view = inflater.inflate(R.layout.floor_map_fragment, container,
				false);

		DisplayMetrics displayMatrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(displayMatrics);

		mMapView = (ImageView) view.findViewById(R.id.floor_map_image);

		int width = displayMatrics.widthPixels;

		int height = displayMatrics.heightPixels;

		// The map view takes the whole display size in pixels, not the size of its container.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				width, height);
		mMapView.setLayoutParams(params);
		// The map is set as the background, not as the image content. createFromPath gives null
		// for a missing or unreadable file, which leaves no background.
		mMapView.setBackground(Drawable.createFromPath(mFloorMapPath));

		mEnlargeButton = (ImageView) view.findViewById(R.id.enlarge_button);

		mEnlargeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clickedView) {
				// Zooming happens only when the host is a FloorMapActivity; otherwise the click
				// does nothing.
				if (FloorMapActivity.class.isInstance(getActivity())) {
					((FloorMapActivity) getActivity()).zoomImageFromThumb(clickedView,
							mFloorMapPath);
				}

			}
		});

		return view;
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
		outState.putString("mFloorMapPath", mFloorMapPath);
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Drops the view and path references on detach, so mMapView must not be used until
		// onCreateView runs again.
		mMapView.setImageDrawable(null);
		mMapView = null;
		mFloorMapPath = null;
		mFloorName = null;
		mRoomImagePath = null;
	}
}
