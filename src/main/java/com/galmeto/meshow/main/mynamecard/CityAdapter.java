/*
 * Feeds an expandable list from two structures: a list of provinces for the groups and a map from
 * province id to that province's cities for the children. Every lookup of a province's cities goes
 * through citiesOf. Each row's tag holds its CityInfo, so a click handler can read the chosen
 * place straight from the view.
 */
package com.galmeto.meshow.main.mynamecard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.galmeto.meshow.model.CityInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The city picker's list: the provinces, each opening to its cities. A city's row carries its
 * CityInfo as the tag.
 */
final class CityAdapter extends BaseExpandableListAdapter {
	private Context context;
	private ArrayList provinces = new ArrayList();
	/**
	 * Keyed by a province's CityInfo id, as citiesOf shows, and each value is a list of CityInfo.
	 */
	private HashMap cities = new HashMap();

	CityAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the caller's list and map as given rather than copying them, so later edits to them
	 * show only after another notify.
	 */
	void setData(ArrayList provinces, HashMap cities) {
		this.provinces = provinces;
		this.cities = cities;
		notifyDataSetChanged();
	}

	void release() {
		context = null;
	}

	/**
	 * A province with no entry in the map gets an empty list, so it counts 0 cities and opens to
	 * nothing instead of failing.
	 */
	private ArrayList citiesOf(int groupPosition) {
		ArrayList list = (ArrayList) cities.get(((CityInfo) provinces.get(groupPosition)).getId());
		return list == null ? new ArrayList() : list;
	}

	public int getGroupCount() {
		return provinces.size();
	}

	public int getChildrenCount(int groupPosition) {
		return citiesOf(groupPosition).size();
	}

	public Object getGroup(int groupPosition) {
		return provinces.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return citiesOf(groupPosition).get(childPosition);
	}

	/**
	 * Both ids come from CityInfo.getId, which hasStableIds relies on; the list stays correct only
	 * while those ids are unique.
	 */
	public long getGroupId(int groupPosition) {
		return ((CityInfo) getGroup(groupPosition)).getId();
	}

	public long getChildId(int groupPosition, int childPosition) {
		return ((CityInfo) getChild(groupPosition, childPosition)).getId();
	}

	public boolean hasStableIds() {
		return true;
	}

	/**
	 * Reuses the recycled view when it is a TextView. The left padding is the only difference
	 * between the two levels: 96 px for a province and 144 px for a city.
	 */
	private View row(View view, CityInfo city, int indent, ViewGroup parent) {
		TextView text = view instanceof TextView ? (TextView) view
				: (TextView) View.inflate(parent.getContext(), android.R.layout.simple_expandable_list_item_1, null);
		text.setPadding(indent, text.getPaddingTop(), text.getPaddingRight(), text.getPaddingBottom());
		text.setText(city.getName());
		text.setTag(city);
		return text;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
		return row(view, (CityInfo) getGroup(groupPosition), 96, parent);
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
		return row(view, (CityInfo) getChild(groupPosition, childPosition), 144, parent);
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
