/*
 * Binds TStoreDetails entries into a caller-chosen layout holding the store image and four text
 * views, filling every view on each call.
 */
package com.belritix.smartmansions.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belritix.smartmansions.data.TStoreDetails;
import com.belritix.smartmensions.android.chichenitza.R;

import java.util.ArrayList;

/**
 * One row per store: its image, title, opening hours, address and phone.
 */
public class StoreListAdapter extends ArrayAdapter<TStoreDetails> {

  private final int mLayoutResId;

  public StoreListAdapter(Context a_Context, int a_LayoutResId, ArrayList<TStoreDetails> a_Stores) {
    super(a_Context, a_LayoutResId, a_Stores);
    mLayoutResId = a_LayoutResId;
  }

  @Override
  public View getView(int a_Position, View a_ConvertView, ViewGroup a_Parent) {
    // A recycled row keeps the last store's image and texts until it is rebound, so all five views
    // are set every time, not only when the row is inflated.
    View l_Row = a_ConvertView != null ? a_ConvertView
        : LayoutInflater.from(getContext()).inflate(mLayoutResId, a_Parent, false);
    // getItem reads the list passed to the constructor; edits to that list show after
    // notifyDataSetChanged.
    TStoreDetails l_Store = getItem(a_Position);
    ((ImageView) l_Row.findViewById(R.id.store_mansion_image_view)).setImageResource(l_Store.getImageResId());
    ((TextView) l_Row.findViewById(R.id.store_detail_title)).setText(l_Store.getTitle());
    ((TextView) l_Row.findViewById(R.id.store_schedule_text)).setText(l_Store.getSchedule());
    ((TextView) l_Row.findViewById(R.id.store_detail_address)).setText(l_Store.getAddress());
    ((TextView) l_Row.findViewById(R.id.store_detail_phone)).setText(l_Store.getPhone());
    return l_Row;
  }
}
