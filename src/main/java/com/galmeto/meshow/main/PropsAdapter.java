package com.galmeto.meshow.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmeto.meshow.SettingManager;
import com.galmeto.meshow.model.ApiRequest;
import com.galmeto.meshow.model.CoinInfo;
import com.galmeto.meshow.model.LuckId;
import com.galmeto.meshow.net.HttpTaskManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The card's grid of the user's props (JSON objects of the props reply) and lucky ids: one cell
 * each, with the prop's name or the lucky id's number (✓ = the one worn). On one's own card a
 * tap on a lucky id wears it (10005046).
 */
final class PropsAdapter extends BaseAdapter {
	private Context context;
	private int userId;
	private ArrayList items = new ArrayList();

	PropsAdapter(Context context, int userId) {
		this.context = context;
		this.userId = userId;
	}

	/** Adds props or lucky ids and redraws the grid. */
	void addItems(List list) {
		items.addAll(list);
		notifyDataSetChanged();
	}

	/** Drops the props; the lucky ids stay, as a props answer (10005019) brings none. */
	void clearItems() {
		items.removeIf(item -> !(item instanceof LuckId));
	}

	void destroy() {
		items.clear();
		context = null;
	}

	/** A prop was used (10005033): redraws the grid. */
	void onPropStateChanged(int ucId, int rc) {
		notifyDataSetChanged();
	}

	/** The lucky id in use changed (10005046): marks it worn (currentFlag 1, the others 2), redraws the grid. */
	void onLuckyIdChanged(int luckyId, int rc) {
		for (int i = 0; rc == 0 && i < items.size(); i++) {
			if (items.get(i) instanceof LuckId) {
				((LuckId) items.get(i)).currentFlag = ((LuckId) items.get(i)).id == luckyId ? 1 : 2;
			}
		}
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
			final LuckId luckId = (LuckId) item;
			text.setText(luckId.id + (luckId.currentFlag == 1 ? " ✓" : ""));
			text.setOnClickListener(userId != SettingManager.getInstance().getUserId() ? null : new View.OnClickListener() {
				public void onClick(View v) {
					CoinInfo wear = new CoinInfo();
					wear.itemId = luckId.id;
					wear.quantity = luckId.idType;
					ApiRequest task = HttpTaskManager.getInstance().createChangeLuckIdTask(wear);
					if (task != null) {
						((NameCard) context).taskQueue.addTask(task);
					}
				}
			});
		} else if (item instanceof JSONObject) {
			text.setText(((JSONObject) item).optString("name", ((JSONObject) item).optString("propName")));
			text.setOnClickListener(null);
		}
		return text;
	}
}
