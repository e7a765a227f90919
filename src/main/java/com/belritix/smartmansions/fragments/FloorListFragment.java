package com.belritix.smartmansions.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belritix.smartmansions.TourActivity;
import com.belritix.smartmansions.app.SmartMansionApplication;
import com.belritix.smartmansions.tools.FloorMapListAdapter;
import com.belritix.smartmansions.utils.FloorListItem;
import com.belritix.smartmensions.android.chichenitza.R;

import java.util.ArrayList;

/**
 * Lists the rooms of one floor. Picking an available room returns its position to the calling
 * activity and closes it.
 */
public class FloorListFragment extends ListFragment {

	private ArrayList<FloorListItem> mRoomDetails;

	/** RoomPosition indicates the index of the selected room in list. **/
	private int mRoomPosition;

	/** FloorName indicates the name of selected floor. **/
	private String mFloorName;

	private FloorMapListAdapter mFloorListAdapter;

	private static final String TAG = "FloorMapListView";
	/**
	 * Stays 0 unless the four-argument constructor sets it. Only the demo tour type turns on the
	 * buy-tour prompt for rooms marked unavailable.
	 */
	private int mTourType = 0;

	/**
	 * Create a new instance of FloorListFragment
	 */
	public FloorListFragment() {

	}

	/**
	 * 
	 * @param a_RoomDetails
	 *            Details of the rooms.
	 * @param a_RoomPosition
	 *            Index of the room details in the list.
	 * @param a_FloorName
	 *            Name of the selected floor.
	 */
	public FloorListFragment(ArrayList<FloorListItem> a_RoomDetails,
			int a_RoomPosition, String a_FloorName) {
		mRoomDetails = a_RoomDetails;
		mRoomPosition = a_RoomPosition;
		mFloorName = a_FloorName;
	}

	/**
	 * 
	 * @param a_RoomDetails
	 *            Details of the rooms.
	 * @param a_RoomPosition
	 *            Index of the room details in the list
	 * @param a_FloorName
	 *            Name of the selected floor
	 * @param tourType
	 *            purchased tour type
	 */
	public FloorListFragment(ArrayList<FloorListItem> a_RoomDetails,
			int a_RoomPosition, String a_FloorName, int tourType) {
		mRoomDetails = a_RoomDetails;
		mRoomPosition = a_RoomPosition;
		mFloorName = a_FloorName;
		mTourType = tourType;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A re-created fragment gets its rooms, position, floor and tour type back from the saved state.
		if (savedInstanceState != null) {
			mRoomDetails = (ArrayList<FloorListItem>) savedInstanceState.getSerializable("mRoomDetails");
			mRoomPosition = savedInstanceState.getInt("mRoomPosition");
			mFloorName = savedInstanceState.getString("mFloorName");
			mTourType = savedInstanceState.getInt("mTourType");
		}
		View view = inflater.inflate(R.layout.floor_map_list_fragment,
				container, false);
		return view;
	}

	/**
	 * Called when the fragment starts. Inside the method sets the adapter to
	 * list. (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onStart()
	 */
	@Override
	public void onStart() {
		super.onStart();

		((SmartMansionApplication) getActivity().getApplication())
				.getInstrumentation().visitScreen(TAG);
		((SmartMansionApplication) getActivity().getApplication())
				.getInstrumentation().event(TAG, mFloorName);

		// The adapter is rebuilt on every start from the list handed to the constructor or saved.
		mFloorListAdapter = new FloorMapListAdapter(getActivity(),
				R.layout.floor_map_room_list_item, mRoomDetails);
		setListAdapter(mFloorListAdapter);

		// Keeps the chosen room two rows below the top when it can. For example, position 5
		// selects row 3, while positions 0 to 2 are selected as they are.
		if (mRoomPosition >= 3) {
			getListView().setSelection(mRoomPosition - 2);
		} else {
			getListView().setSelection(mRoomPosition);
		}
	}

	/**
	 * Receive a notification when an item is clicked inside the ListView.
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// The click position indexes mRoomDetails directly, so the adapter must show that list in
		// the same order. A null availability, or any value other than "No" in any case, counts as
		// available.
		FloorListItem i_ClickedItem = mRoomDetails.get(position);

		// in the demo tour, content that is not available shows the buy tour
		// pop up.
		if (mTourType == TourActivity.TOUR_TYPE_DEMO
				&& (i_ClickedItem.getListItemAvailable() != null && i_ClickedItem
						.getListItemAvailable().equalsIgnoreCase("No"))) {
			showBuyTourPopup();
			sendEventTracking("Demo Floor List Selection",
					String.valueOf(position));
		} else {
			sendEventTracking("Floor List Selection", String.valueOf(position));

			// send the result as room position to from where activity started.
			Intent data = new Intent();
			// Whatever reads this result must use the same extra name.
			data.putExtra("extra_room_position", position);
			getActivity().setResult(Activity.RESULT_OK, data);

			getActivity().finish();
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// A copy, since onDestroy clears the adapter's list.
		outState.putSerializable("mRoomDetails", new ArrayList<FloorListItem>(mRoomDetails));
		outState.putInt("mRoomPosition", mRoomPosition);
		outState.putString("mFloorName", mFloorName);
		outState.putInt("mTourType", mTourType);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Guarded because onStart may never have run, leaving the adapter null.
		if (mFloorListAdapter != null) {
			mFloorListAdapter.clear();
			mFloorListAdapter = null;
		}
	}

	protected boolean sendEventTracking(String eventAction, String eventLabel) {
		return ((SmartMansionApplication) getActivity()
				.getApplicationContext()).getInstrumentation().event(
				eventAction, eventLabel);
	}

	protected boolean sendClickEventTracking(String buttonAction,
			String buttonLabel) {
		return ((SmartMansionApplication) getActivity()
				.getApplicationContext()).getInstrumentation().buttonClick(
				buttonAction, buttonLabel);
	}

	/**
	 * Triggers an alert dialog to buy tour.
	 */
	private void showBuyTourPopup() {
		// Skips the dialog when the fragment is not attached, since building it needs the
		// activity.
		if (isAdded() && getActivity() != null) {
			AlertDialog.Builder bld = new AlertDialog.Builder(getActivity());
			bld.setMessage(getString(R.string.buy_tour_message));
			bld.setNeutralButton(getString(R.string.popup_button_ok),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialogInterface,
								int i) {
							// Returns to the caller with a buy request flag instead of a room
							// position.
							Intent data = new Intent();
							data.putExtra("extra_tour_buy_command", true);
							getActivity().setResult(Activity.RESULT_OK, data);

							getActivity().finish();
						}
					});
			Log.d(TAG, "Showing alert dialog: "
					+ getString(R.string.buy_tour_message));
			bld.create().show();
		}
	}
}
