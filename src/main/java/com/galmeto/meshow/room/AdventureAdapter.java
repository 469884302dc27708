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
  private int count;
  AdventureController listener;
  private List songList = new ArrayList();

  public AdventureAdapter(Context paramContext)
  {
    this.context = paramContext;
  }

  /**
   * After this the context is null, so getView must not inflate rows again until a new adapter is
   * made.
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

  /**
   * Returns the boxed position, not the SongItem.
   */
  public Object getItem(int paramInt)
  {
    return Integer.valueOf(paramInt);
  }

  public long getItemId(int paramInt)
  {
    return paramInt;
  }

  /**
   * The footer row needs more than 6 songs: with 7 songs it shows only at position 6. Visibility 0
   * is VISIBLE and 8 is GONE.
   */
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    AdventureViewHolder localAdventureViewHolder;
    if (paramView == null)
    {
      paramView = LayoutInflater.from(this.context).inflate(R.layout.kk_adventure_item, null);
      localAdventureViewHolder = new AdventureViewHolder(this);
      localAdventureViewHolder.operateButton = ((Button)paramView.findViewById(R.id.adventure_operate));
      localAdventureViewHolder.lastView = ((TextView)paramView.findViewById(R.id.last_view));
      localAdventureViewHolder.nameView = ((TextView)paramView.findViewById(R.id.adventure_name));
      paramView.setTag(localAdventureViewHolder);
    }
    else
    {
      localAdventureViewHolder = (AdventureViewHolder)paramView.getTag();
    }
    SongItem localSongItem = (SongItem)this.songList.get(paramInt);
    if (localSongItem != null)
    {
      // An empty name or the literal text "null" hides the name view instead of showing it.
      if ((!TextUtils.isEmpty(localSongItem.name)) && (!localSongItem.name.equals("null")))
      {
        localAdventureViewHolder.nameView.setText(localSongItem.name);
        localAdventureViewHolder.nameView.setVisibility(0);
      }
      else
      {
        localAdventureViewHolder.nameView.setVisibility(8);
      }
      // The song id rides on the button tag and is read back by AdventureOperateClickListener.
      if ((!TextUtils.isEmpty(localSongItem.id)) && (!localSongItem.id.equals("null")))
      {
        localAdventureViewHolder.operateButton.setTag(localSongItem.id);
        localAdventureViewHolder.operateButton.setOnClickListener(new AdventureOperateClickListener(this));
      }
      else
      {
        localAdventureViewHolder.operateButton.setTag(null);
        localAdventureViewHolder.operateButton.setOnClickListener(null);
      }
    }
    // the footer view is shown only under the last row of a long list
    if ((paramInt == -1 + this.count) && (this.songList.size() > 6))
      localAdventureViewHolder.lastView.setVisibility(0);
    else
      localAdventureViewHolder.lastView.setVisibility(8);
    return paramView;
  }

  public final void setListener(AdventureController paramAdventureController)
  {
    this.listener = paramAdventureController;
  }

  /**
   * Null throws; the items are copied into this adapter's own list, and count follows its new size
   * before the refresh.
   */
  public final void setSongList(List paramList)
  {
    if (paramList == null)
      throw new NullPointerException("can not add null songList");
    if (this.songList != null)
      this.songList.clear();
    this.songList.addAll(paramList);
    this.count = this.songList.size();
    String str = TAG;
    if ("setSongList count==" + this.count == null);
    notifyDataSetChanged();
  }
}
