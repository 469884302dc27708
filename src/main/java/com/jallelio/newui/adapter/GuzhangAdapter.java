/*
 * Builds a list of up to three banner rows followed by rows of three camp tiles, all taken from
 * one IdolCampHome. setIdolCampHome records which banners are present, in the fixed order applaud,
 * live apply, player PK, and works out the row count. getView serves banner positions first,
 * following that order, then maps the remaining positions onto triples of camps. Every row is
 * inflated anew and tagged with a holder. Banner taps open a web page or PlayerPKActivity, and
 * camp tile taps open SingalPlayerActivity with that camp's id and name.
 */
package com.jallelio.newui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.imgdownloader.ImageDownloader;
import com.jallelio.newui.activity.PlayerPKActivity;
import com.jallelio.newui.activity.SingalPlayerActivity;
import com.jallelio.service.api.entity.Pic;
import com.jallelio.service.api.entity.home.Camp;
import com.jallelio.service.api.entity.home.IdolCampHome;
import com.jallelio.ui.ProgrammeGroups.GroupMoreWebActivity;

import java.util.ArrayList;
import java.util.List;

public class GuzhangAdapter extends BaseAdapter {

	Context context = null;
	List<Camp> camps;
	IdolCampHome idolCampHome;
	ImageDownloader imageDownloader;
	/**
	 * Kinds of the banners present, in display order; its size is the number of leading positions
	 * that are banners.
	 */
	List<String> banners = new ArrayList<String>();
	/**
	 * Total rows, that is the banner count plus the camp rows; only setIdolCampHome sets it.
	 */
	int count = 0;
	LayoutInflater inflater;

	public GuzhangAdapter(Context context) {
		this.context = context;
		this.imageDownloader = new ImageDownloader(context);
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Must be called before the list draws, since getCount and getView read the fields set here.
	 * Each call rebuilds banners and count from scratch.
	 */
	public void setIdolCampHome(IdolCampHome idolCampHome) {
		this.idolCampHome = idolCampHome;
		if(idolCampHome!=null)
			this.camps = idolCampHome.getCamp();
		count = 0;
		banners.clear();
		if(idolCampHome.getApplaudBanner()!=null){
			count ++;
			banners.add("applaud");
		}
		if(idolCampHome.getLiveApplyBanner()!=null){
			count ++;
			banners.add("liveApply");
		}
		if(idolCampHome.getPlayerPkBanner()!=null){
			count ++;
			banners.add("playerPk");
		}
		// Camps are packed three to a row, rounding up: with two banners and seven camps, count is
		// 2 + 7/3 + 1 = 5.
		if(camps!=null&&camps.size()>0)
			count = count + camps.size()/3 + (camps.size()%3>0?1:0);
	}

	@Override
	public int getCount() {
		// With no camp list the list is empty, even when banners exist.
		return camps == null ? 0 : count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Positions below the banner count show banners. bannerType is read at the same index, so
		// the banner order fixes the row order.
		if (isBanner(position)) {
			String bannerType = banners.get(position);
			if (bannerType.equals("applaud")) {
				// The applaud row is inflated on every call, so the holder branch below always
				// runs on the fresh view.
				convertView = inflater.inflate(R.layout.gz_listitem4, null);

				ViewHolder2 holder2;
				if (convertView == null||!(convertView.getTag() instanceof ViewHolder2)) {
					holder2 = new ViewHolder2();
					holder2.img2 = (ImageView) convertView.findViewById(R.id.iv_gztitleimg);
					holder2.plaudnum = (TextView) convertView.findViewById(R.id.tv_gznum);
					holder2.plaudtext = (TextView) convertView.findViewById(R.id.tv_gzinfo);
					convertView.setTag(holder2);
				} else {
					holder2 = (ViewHolder2) convertView.getTag();
				}
				Pic pic = idolCampHome.getApplaudBanner().getPic();
				String url = pic.getUrl();
				imageDownloader.download(url, holder2.img2);
				holder2.plaudnum.setText(idolCampHome.getApplaudBanner().getTotal());
				holder2.plaudtext.setText(idolCampHome.getApplaudBanner().getWords());
				holder2.img2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
				return convertView;
			} else if (bannerType.equals("liveApply")) {
				convertView = inflater.inflate(R.layout.gz_listitem1, null);
				ViewHolder1 holder1;
				if (convertView == null|| !(convertView.getTag() instanceof ViewHolder1)) {
					holder1 = new ViewHolder1();
					holder1.img1 = (ImageView) convertView.findViewById(R.id.iv_gztitleimg);
					convertView.setTag(holder1);
				} else {
					holder1 = (ViewHolder1) convertView.getTag();
				}
				// A tap opens GroupMoreWebActivity with a fixed page address and a title extra.
				String url = idolCampHome.getLiveApplyBanner().getUrl();
				imageDownloader.download(url, holder1.img1);
				holder1.img1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,GroupMoreWebActivity.class);
						intent.putExtra("url", "http://tv.portal.example/ldol_live");
						intent.putExtra("title_name", "现场");
						context.startActivity(intent);
					}
				});
				return convertView;
			} else if (bannerType.equals("playerPk")) {
				convertView = inflater.inflate(R.layout.gz_listitem5, null);
				ViewHolder3 holder3;
				if (convertView == null || !(convertView.getTag() instanceof ViewHolder3)) {
					holder3 = new ViewHolder3();
					holder3.img3 = (ImageView) convertView.findViewById(R.id.iv_bannertitleimg);
					convertView.setTag(holder3);
				} else {
					holder3 = (ViewHolder3) convertView.getTag();
				}
				String url = idolCampHome.getPlayerPkBanner().getUrl();
				imageDownloader.download(url, holder3.img3);
				holder3.img3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,PlayerPKActivity.class);
						context.startActivity(intent);
					}
				});
				return convertView;
			}
		}
		// Camp rows start after the banners, and each takes the next three camps. With two
		// banners, position 3 maps to camps 3, 4 and 5, and position 4 maps to camp 6 alone.
		int realPosition = (position - banners.size()) * 3;
		convertView = inflater.inflate(R.layout.gz_listitem3, null);
		ViewHolder4 holder4;
		if (convertView == null || convertView instanceof LinearLayout) {
			holder4 = new ViewHolder4();
			holder4.img41 = (ImageView) convertView.findViewById(R.id.iv_player01_lan);
			holder4.playername1 = (TextView) convertView.findViewById(R.id.tv_player_name1);
			holder4.img42 = (ImageView) convertView.findViewById(R.id.iv_player02_lan);
			holder4.playername2 = (TextView) convertView.findViewById(R.id.tv_player_name2);
			holder4.img43 = (ImageView) convertView.findViewById(R.id.iv_player03_lan);
			holder4.playername3 = (TextView) convertView.findViewById(R.id.tv_player_name3);
			convertView.setTag(holder4);
		} else {
			holder4 = (ViewHolder4) convertView.getTag();
		}
		// Ids stay null for empty slots, so those tiles get no click listener below.
		String playerId1 = null, playerId2 = null,playerId3 = null;
		String playerName1 = null, playerName2 = null,playerName3 = null;
		// The first slot is checked for a null element, while slots two and three are checked
		// against the list size. With seven camps, the row at realPosition 6 hides tiles two and
		// three.
		if(camps.get(realPosition)!=null){
			String url1 = camps.get(realPosition).getPic().getUrl();
			imageDownloader.download(url1, holder4.img41);
			holder4.playername1.setText(camps.get(realPosition).getName());
			playerName1 = camps.get(realPosition).getName();
			playerId1 = camps.get(realPosition).getId().toString();
		}else{
			holder4.playername1.setVisibility(View.INVISIBLE);
			holder4.img41.setVisibility(View.INVISIBLE);
		}
		if (realPosition + 1 < camps.size()) {
			String url2 = camps.get(realPosition+1).getPic().getUrl();
			imageDownloader.download(url2, holder4.img42);
			holder4.playername2.setText(camps.get(realPosition + 1).getName());
			playerName2 = camps.get(realPosition + 1).getName();
			playerId2 = camps.get(realPosition + 1).getId().toString();
		}else{
			holder4.playername2.setVisibility(View.INVISIBLE);
			holder4.img42.setVisibility(View.INVISIBLE);
		}
		if (realPosition + 2 < camps.size()) {
			String url3 = camps.get(realPosition+2).getPic().getUrl();
			imageDownloader.download(url3, holder4.img43);
			holder4.playername3.setText(camps.get(realPosition + 2).getName());
			playerName3 = camps.get(realPosition + 2).getName();
			playerId3 = camps.get(realPosition + 2).getId().toString();
		}else{
			holder4.playername3.setVisibility(View.INVISIBLE);
			holder4.img43.setVisibility(View.INVISIBLE);
		}
		if(playerId1!=null)
			holder4.img41.setOnClickListener(new PlayerOnClickListener(context, playerId1,playerName1));
		if (playerId2!=null) {
			holder4.img42.setOnClickListener(new PlayerOnClickListener(context, playerId2,playerName2));
		}
		if (playerId3!=null) {
			holder4.img43.setOnClickListener(new PlayerOnClickListener(context, playerId3,playerName3));
		}
		return convertView;
	}

	private boolean isBanner(int position) {
		return position < banners.size();
	}

	/**
	 * Static, so it holds only the context, id and name it is given, not the adapter.
	 */
	private static class PlayerOnClickListener implements View.OnClickListener {
		private String playerId;
		private Context context;
		private String playerName;

		public PlayerOnClickListener(Context context, String playerId,String playerName) {
			this.playerId = playerId;
			this.context = context;
			this.playerName = playerName;
		}

		@Override
		public void onClick(View v) {
			// Passes the camp id and name as the playerId and playerName extras.
			Intent intent = new Intent(context, SingalPlayerActivity.class);
			intent.putExtra("playerId", this.playerId);
			intent.putExtra("playerName", playerName);
			context.startActivity(intent);
		}
	}

	/**
	 * Holder for the player PK banner row, which has only an image.
	 */
	class ViewHolder3 {
		ImageView img3;
	}

	/**
	 * Holder for a camp row: one image and one name per slot, left to right.
	 */
	class ViewHolder4 {
		ImageView img41;
		ImageView img42;
		ImageView img43;

		TextView playername1;
		TextView playername2;
		TextView playername3;
	}

	/**
	 * Holder for the applaud banner row: picture, total and words.
	 */
	class ViewHolder2 {
		TextView plaudnum;
		TextView plaudtext;
		ImageView img2;
	}

	/**
	 * Holder for the live apply banner row, which has only an image.
	 */
	class ViewHolder1 {
		ImageView img1;
	}

}
