/*
 * Backs an ExpandableListView with two structures: a header list that gives the groups in order,
 * and a map from each header's label to its child rows. Group rows and child rows use different
 * layouts. Both share one binding routine that fills an icon and a label.
 */
package com.belritix.smartmansions.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belritix.smartmansions.utils.SimpleListItem;
import com.belritix.smartmensions.android.chichenitza.R;

import java.util.HashMap;
import java.util.List;

/**
 * The sliding menu's entries. A header's child rows are found under the header's label; a header
 * without an entry there has no children.
 */
public class MainMenuExpandableListAdapter extends BaseExpandableListAdapter {

  private final Context mContext;
  private final List<SimpleListItem> mHeaders;
  /**
   * Keyed by label, so two headers with the same label share one child list.
   */
  private final HashMap<String, List<SimpleListItem>> mChildren;

  public MainMenuExpandableListAdapter(Context a_Context, List<SimpleListItem> a_Headers,
      HashMap<String, List<SimpleListItem>> a_Children) {
    mContext = a_Context;
    mHeaders = a_Headers;
    mChildren = a_Children;
  }

  private List<SimpleListItem> getChildren(int a_GroupPosition) {
    // Null when the header's label has no map entry.
    return mChildren.get(mHeaders.get(a_GroupPosition).getMenuItemLabel());
  }

  @Override
  public int getGroupCount() {
    return mHeaders.size();
  }

  @Override
  public int getChildrenCount(int a_GroupPosition) {
    List<SimpleListItem> l_Children = getChildren(a_GroupPosition);
    // Null becomes zero, so a header without an entry shows no child rows when expanded.
    return l_Children == null ? 0 : l_Children.size();
  }

  @Override
  public SimpleListItem getGroup(int a_GroupPosition) {
    return mHeaders.get(a_GroupPosition);
  }

  @Override
  public SimpleListItem getChild(int a_GroupPosition, int a_ChildPosition) {
    // No null check is needed here: the list only asks for children below getChildrenCount, which
    // is zero when the list is absent.
    return getChildren(a_GroupPosition).get(a_ChildPosition);
  }

  @Override
  public long getGroupId(int a_GroupPosition) {
    return a_GroupPosition;
  }

  @Override
  public long getChildId(int a_GroupPosition, int a_ChildPosition) {
    // Ids are plain positions, so they shift whenever the lists change; hasStableIds answers false
    // to match.
    return a_ChildPosition;
  }

  @Override
  public boolean hasStableIds() {
    return false;
  }

  @Override
  public boolean isChildSelectable(int a_GroupPosition, int a_ChildPosition) {
    return true;
  }

  @Override
  public View getGroupView(int a_GroupPosition, boolean a_IsExpanded, View a_ConvertView, ViewGroup a_Parent) {
    return bindRow(getGroup(a_GroupPosition), a_ConvertView, a_Parent, R.layout.main_menu_row,
        R.id.menu_item_icon, R.id.menu_item_label);
  }

  @Override
  public View getChildView(int a_GroupPosition, int a_ChildPosition, boolean a_IsLastChild, View a_ConvertView,
      ViewGroup a_Parent) {
    return bindRow(getChild(a_GroupPosition, a_ChildPosition), a_ConvertView, a_Parent, R.layout.submenu_list_item,
        R.id.menu_sub_item_icon, R.id.menu_sub_item_label);
  }

  private View bindRow(SimpleListItem a_Item, View a_ConvertView, ViewGroup a_Parent, int a_LayoutResId,
      int a_IconId, int a_LabelId) {
    // Reuses the recycled row when one is given and sets both views every time, so no previous
    // item's icon or label remains.
    View l_Row = a_ConvertView != null ? a_ConvertView
        : LayoutInflater.from(mContext).inflate(a_LayoutResId, a_Parent, false);
    ((ImageView) l_Row.findViewById(a_IconId)).setImageResource(a_Item.getMenuItemIconResId());
    ((TextView) l_Row.findViewById(a_LabelId)).setText(a_Item.getMenuItemLabel());
    return l_Row;
  }
}
