/*
 * Backs a list of songs for the adventure screen. setSongList copies the given songs and caches
 * their number in count, and getCount reports it. getView inflates or recycles each row, shows the
 * song name, and gives the row's button a click handler keyed by the song id. That handler reaches
 * the AdventureController passed to setListener, so setListener must be called before any row with
 * an id is tapped.
 */
package com.galmeto.meshow.room;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.model.SongItem;

import java.util.ArrayList;
import java.util.List;

public class AdventureAdapter extends BaseAdapter
{
  private static final String TAG = AdventureAdapter.class.getSimpleName();
  private Context context;
  /**
   * Cached size of songList and the value getCount returns, so every change to the list must also
   * update it, as setSongList and clear do.
   */
  private int count;
  AdventureController listener;
  private List songList = new ArrayList();

  public AdventureAdapter(Context context)
  {
    this.context = context;
  }

  /**
   * Drops the context and empties the list, so getCount then returns 0; new rows can't be inflated
   * until the adapter is built again with a context.
   */
  public final void clear()
  {
    this.context = null;
    this.count = 0;
    if (this.songList != null)
      this.songList.clear();
  }

  public int getCount()
  {
    return this.count;
  }

  public Object getItem(int position)
  {
    // Returns the boxed position, not the SongItem, so callers can't read a song through getItem.
    return Integer.valueOf(position);
  }

  public long getItemId(int position)
  {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    AdventureViewHolder holder;
    // Only a new row is inflated and has its views looked up; a recycled row reuses the holder
    // kept in its tag.
    if (convertView == null)
    {
      convertView = LayoutInflater.from(this.context).inflate(R.layout.kk_adventure_item, null);
      holder = new AdventureViewHolder(this);
      holder.operateButton = ((Button)convertView.findViewById(R.id.adventure_operate));
      holder.lastView = ((TextView)convertView.findViewById(R.id.last_view));
      holder.nameView = ((TextView)convertView.findViewById(R.id.adventure_name));
      convertView.setTag(holder);
    }
    else
    {
      holder = (AdventureViewHolder)convertView.getTag();
    }
    SongItem song = (SongItem)this.songList.get(position);
    if (song != null)
    {
      // The literal string "null" counts as no name, just like an empty one, and hides the name
      // view.
      if ((!TextUtils.isEmpty(song.name)) && (!song.name.equals("null")))
      {
        holder.nameView.setText(song.name);
        holder.nameView.setVisibility(View.VISIBLE);
      }
      else
      {
        holder.nameView.setVisibility(View.GONE);
      }
      if ((!TextUtils.isEmpty(song.id)) && (!song.id.equals("null")))
      {
        holder.operateButton.setTag(song.id);
        holder.operateButton.setOnClickListener(new AdventureOperateClickListener(this));
      }
      else
      {
        // A recycled row must lose the previous song's id and handler; without this, a row without
        // an id would start the adventure for an earlier song.
        holder.operateButton.setTag(null);
        holder.operateButton.setOnClickListener(null);
      }
    }
    // the footer view is shown only under the last row of a long list
    if ((position == -1 + this.count) && (this.songList.size() > 6))
      holder.lastView.setVisibility(View.VISIBLE);
    else
      holder.lastView.setVisibility(View.GONE);
    return convertView;
  }

  public final void setListener(AdventureController controller)
  {
    this.listener = controller;
  }

  /**
   * Throws NullPointerException for null and otherwise replaces the contents rather than
   * appending: setting 3 songs after 10 leaves count at 3.
   */
  public final void setSongList(List songs)
  {
    if (songs == null)
      throw new NullPointerException("can not add null songList");
    if (this.songList != null)
      this.songList.clear();
    this.songList.addAll(songs);
    this.count = this.songList.size();
    String tag = TAG;
    if ("setSongList count==" + this.count == null);
    notifyDataSetChanged();
  }
}
