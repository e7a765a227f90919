/*
 * Binds FloorListItem entries into a caller-chosen layout, which must contain the three
 * floor_list_item views.
 */
package com.belritix.smartmansions.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belritix.smartmansions.utils.FloorListItem;
import com.belritix.smartmensions.android.chichenitza.R;

import java.util.ArrayList;

/**
 * One row per room of the floor list: its icon, its label and its floor name as the extra label.
 */
public class FloorMapListAdapter extends ArrayAdapter<FloorListItem> {

  private final int mLayoutResId;

  public FloorMapListAdapter(Context a_Context, int a_LayoutResId, ArrayList<FloorListItem> a_Items) {
    super(a_Context, a_LayoutResId, a_Items);
    mLayoutResId = a_LayoutResId;
  }

  @Override
  public View getView(int a_Position, View a_ConvertView, ViewGroup a_Parent) {
    // A recycled row is reused and every view is rebound below, because it still shows the
    // previous item's values. Inflating with attachToRoot false lets the list add the row itself
    // while the parent's layout params still apply.
    View l_Row = a_ConvertView != null ? a_ConvertView
        : LayoutInflater.from(getContext()).inflate(mLayoutResId, a_Parent, false);
    // getItem reads the list passed to the constructor, so edits to that list appear after
    // notifyDataSetChanged.
    FloorListItem l_Item = getItem(a_Position);
    ((ImageView) l_Row.findViewById(R.id.floor_list_item_icon)).setImageResource(l_Item.getMenuItemIconResId());
    ((TextView) l_Row.findViewById(R.id.floor_list_item_label)).setText(l_Item.getMenuItemLabel());
    ((TextView) l_Row.findViewById(R.id.floor_list_item_extra_label)).setText(l_Item.getMenuItemExtraLabel());
    return l_Row;
  }
}
