package com.galmeto.meshow.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmeto.meshow.model.LuckId;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The card's grid of the user's props (JSON objects of the props reply) and lucky ids: one cell
 * each, with the prop's name or the lucky id's number.
 */
final class PropsAdapter extends BaseAdapter {
	private Context context;
	private int userId;
	private ArrayList items = new ArrayList();

	PropsAdapter(Context context, int userId) {
		this.context = context;
		this.userId = userId;
	}

	void addItems(List list) {
		items.addAll(list);
	}

	void clearItems() {
		items.clear();
	}

	void destroy() {
		items.clear();
		context = null;
	}

	/** A prop was used (10005033): redraws the grid. */
	void onPropStateChanged(int ucId, int rc) {
		notifyDataSetChanged();
	}

	/** The lucky id in use changed (10005046): redraws the grid. */
	void onLuckyIdChanged(int luckyId, int rc) {
		notifyDataSetChanged();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		TextView text = view instanceof TextView ? (TextView) view : new TextView(parent.getContext());
		Object item = items.get(position);
		if (item instanceof LuckId) {
			text.setText(String.valueOf(((LuckId) item).id));
		} else if (item instanceof JSONObject) {
			text.setText(((JSONObject) item).optString("name", ((JSONObject) item).optString("propName")));
		}
		return text;
	}
}
