/*
 * Holds one list row's footer, name and button views so recycled rows skip the lookups.
 */
package com.galmeto.meshow.room;

import android.widget.Button;
import android.widget.TextView;

final class AdventureViewHolder
{
  TextView lastView;
  TextView nameView;
  Button operateButton;

  AdventureViewHolder(AdventureAdapter adapter)
  {
  }
}
