/*
 * List adapter for a room's member list. It shows the loaded members, then one extra row: a
 * load-more row while more members remain, or a guest-count row once all are loaded. Binding the
 * load-more row sends a page request for the next members over the layout's socket and sets the
 * layout's loadingMore flag. setData replaces the counts and the list and notifies the list view;
 * clear and resetCounts zero them. getCount, getMember, getView, setData, clear and resetCounts
 * all hold the layout's lock. selectedUser marks the one row whose action buttons are shown, and
 * each action button carries an action code and its row position for MemActionClickListener.
 */
package com.galmeto.meshow.room;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.common.text.ApiRequests;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.SettingManager;
import com.galmeto.meshow.room.chat.ChatTarget;
import com.galmeto.meshow.util.AppUtils;
import com.galmeto.meshow.util.image.CachedImageLoader;
import com.galmeto.meshow.util.image.ImageCacheConfig;
import com.galmeto.meshow.util.image.ImageHelper;

import java.util.ArrayList;

final class RoomMemAdapter extends BaseAdapter {
    /**
     * Default color for plain IDs and for pretty IDs of an unrecognized type.
     */
    private final int grayColor = Color.parseColor("#A4A4A4");
    /**
     * Color used for type-1 pretty IDs.
     */
    private final int orangeColor = Color.parseColor("#FF9001");

    final RoomMemLayout layout;
    /**
     * Member whose action row is expanded; getView matches rows against it with equals, and clear
     * resets it to null.
     */
    ChatTarget selectedUser;
    /**
     * Loaded members in row order; the list is raw-typed, and its entries are cast to ChatTarget
     * on read.
     */
    ArrayList members;
    private Context context;
    /**
     * totalMemberCount minus guestCount gives the number of non-guest members; getView compares
     * that with the loaded size to decide whether more can be paged in.
     */
    private int guestCount;
    /**
     * getCount returns this value as given to setData; it is not derived from the size of the
     * list.
     */
    private int memberCount;
    private int totalMemberCount;
    private ListView listView;

    /**
     * Same result as getMember, so out-of-range positions, including the trailing extra row, give
     * null.
     */
    @Override
    public final Object getItem(int position) {
        return this.getMember(position);
    }

    /**
     * Wires item clicks and replaces the layout's avatarLoader and cacheConfig each time an
     * adapter is built.
     */
    RoomMemAdapter(RoomMemLayout layout, ListView listView, Context context) {
        this.layout = layout;
        Color.parseColor("#130f30");
        this.context = context;
        this.listView = listView;
        this.members = new ArrayList<ChatTarget>();
        // Item clicks go to MemItemClickListener, which receives both this adapter and the layout.
        this.listView.setOnItemClickListener(new MemItemClickListener(this, layout));
        // The loader is created with 40 dp converted to pixels, for example 80 at density 2.0.
        layout.avatarLoader = new CachedImageLoader(this.context, (int) (40.0f * AppPaths.density));
        layout.cacheConfig = new ImageCacheConfig("picture");
        // The size is set on the config before the config is passed to findOrCreateCache.
        layout.cacheConfig.cacheSize = ApiRequests.getCacheSize(this.context);
        layout.avatarLoader.setImageCache(ImageHelper.findOrCreateCache(this.context, layout.cacheConfig));
    }

    @Override
    public final int getCount() {
        // Counts and list are read and written under layout.lock, the same lock setData and
        // clear use.
        synchronized (this.layout.lock) {
            return this.memberCount;
        }
    }

    /**
     * Bounds-checked read under the lock; it returns null for negative positions and for the extra
     * row at members.size().
     */
    public final ChatTarget getMember(final int position) {
        ChatTarget chatTarget;
        synchronized (this.layout.lock) {
            if (position >= 0 && position < this.members.size()) {
                chatTarget = (ChatTarget) this.members.get(position);
            } else {
                chatTarget = null;
            }
        }
        return chatTarget;
    }

    @Override
    public final long getItemId(final int position) {
        // Every row reports id 0, so row ids cannot tell rows apart.
        return 0L;
    }

    /**
     * Reads the list size without taking layout.lock.
     */
    public final int getMemberSize() {
        return this.members.size();
    }

    @Override
    public final View getView(final int position, View view, final ViewGroup viewGroup) {
        // The whole bind holds layout.lock, so the list and counts stay consistent for one row.
        synchronized (this.layout.lock) {
            // debug messages below are built but never logged
            if ("[memAdapter] getView->" + position == null) {}
            MemViewHolder holder;
            // First bind of a fresh row: inflates the item layout, keeps every child view in a
            // MemViewHolder stored as the view's tag, and wires one shared action listener to all
            // six action buttons.
            if (view == null) {
                if ("[memAdapter] " + position + "->convertView null" == null) {}
                holder = new MemViewHolder(this);
                view = LayoutInflater.from(this.context).inflate(R.layout.kk_room_mem_item, null);
                holder.userView = view.findViewById(R.id.room_mem_userview);
                holder.loadMoreView = view.findViewById(R.id.room_mem_loadmoreview);
                holder.guestView = view.findViewById(R.id.room_mem_guestview);
                holder.guestText = (TextView) holder.guestView.findViewById(R.id.name);
                final MemActionClickListener actionListener = new MemActionClickListener(this);
                holder.avatar = (ImageView) holder.userView.findViewById(R.id.avatar);
                holder.actorLevelIcon = (ImageView) holder.userView.findViewById(R.id.a_lv);
                holder.name = (TextView) holder.userView.findViewById(R.id.name);
                holder.richLevelIcon = (ImageView) holder.userView.findViewById(R.id.r_lv);
                holder.vipIcon = (ImageView) holder.userView.findViewById(R.id.vip_icon);
                holder.chatView = holder.userView.findViewById(R.id.chat_view);
                holder.giftView = holder.userView.findViewById(R.id.gift_view);
                holder.userInfoView = holder.userView.findViewById(R.id.user_info);
                holder.kickoutView = holder.userView.findViewById(R.id.kickout_view);
                holder.shutupView = holder.userView.findViewById(R.id.shutup_view);
                holder.reportView = holder.userView.findViewById(R.id.report_view);
                holder.actionLayout = holder.userView.findViewById(R.id.mem_action_layout);
                holder.platformIcon = (ImageView) holder.userView.findViewById(R.id.platform_icon);
                holder.walaIcon = (ImageView) holder.userView.findViewById(R.id.wala_icon);
                holder.identityIcon = (ImageView) holder.userView.findViewById(R.id.identity_icon);
                holder.userIdText = (TextView) holder.userView.findViewById(R.id.userid);
                holder.arrowIcon = (ImageView) holder.userView.findViewById(R.id.arrow_icon);
                // Each button's plain tag is a fixed action code. The row position is stored later
                // under the kk_room_men_pos_tag key, so the shared listener can tell both which
                // action and which row was clicked.
                holder.chatView.setTag(1);
                holder.giftView.setTag(2);
                holder.userInfoView.setTag(6);
                holder.kickoutView.setTag(3);
                holder.shutupView.setTag(4);
                holder.reportView.setTag(5);
                holder.chatView.setOnClickListener(actionListener);
                holder.giftView.setOnClickListener(actionListener);
                holder.userInfoView.setOnClickListener(actionListener);
                holder.kickoutView.setOnClickListener(actionListener);
                holder.shutupView.setOnClickListener(actionListener);
                holder.reportView.setOnClickListener(actionListener);
                view.setTag(holder);
            } else {
                holder = (MemViewHolder) view.getTag();
            }
            // memberTotal is the number of non-guest members overall, and size is how many are
            // loaded; for example, total 50 with 20 guests and 25 loaded gives memberTotal 30 and
            // size 25.
            final int memberTotal = this.totalMemberCount - this.guestCount;
            final int size = this.members.size();
            if ("[memAdapter] gettedMemberSize=" + size + " " + this.guestCount + "/" + this.totalMemberCount == null) {}
            // While members remain, the row just after the last loaded member is the load-more
            // row; with the numbers above, that is position 25.
            if (memberTotal > size && position == size) {
                holder.userView.setVisibility(View.GONE);
                holder.loadMoreView.setVisibility(View.VISIBLE);
                holder.guestView.setVisibility(View.GONE);
                if ("[adapter getview] LoadMoreView   loading?==>  " + this.layout.loadingMore == null) {}
                // The flag stops repeated binds of this row from sending duplicate requests; this
                // adapter sets it but never clears it.
                if (!this.layout.loadingMore) {
                    this.layout.loadingMore = true;
                    int loadCount = 0;
                    // A page holds at most 10 members. With memberTotal 30 and 25 loaded, the
                    // request covers indexes 25 to 30; with 80 and 25 loaded, it covers 25 to 35.
                    if (memberTotal > size) {
                        loadCount = memberTotal - size;
                        if (loadCount > 10) {
                            loadCount = 10;
                        }
                    }
                    if (loadCount > 0) {
                        if ("[adapter getview] add loadMore task:" + size + "->" + (size + loadCount) == null) {}
                        final String request = ApiRequests.buildIndexRangeJson(size, size + loadCount);
                        this.layout.socketManager.send(request);
                    } else if ("[adapter getview] TYPE_LOADMORE but totalMemberCount = " + memberTotal + ",gettedCount = " + size == null) {}
                }
            } else if (position == size) {
                holder.userView.setVisibility(View.GONE);
                holder.loadMoreView.setVisibility(View.GONE);
                holder.guestView.setVisibility(View.VISIBLE);
                // The guest count is passed as a string argument to the kk_guest format; for
                // example, 20 guests fill it with 20.
                holder.guestText.setText(this.context.getString(R.string.kk_guest, new Object[]{this.guestCount + ""}));
            } else {
                holder.userView.setVisibility(View.VISIBLE);
                holder.loadMoreView.setVisibility(View.GONE);
                holder.guestView.setVisibility(View.GONE);
                // Position tags are refreshed on every bind, because a recycled view can come back
                // for a different row.
                holder.chatView.setTag(R.string.kk_room_men_pos_tag, position);
                holder.giftView.setTag(R.string.kk_room_men_pos_tag, position);
                holder.userInfoView.setTag(R.string.kk_room_men_pos_tag, position);
                holder.kickoutView.setTag(R.string.kk_room_men_pos_tag, position);
                holder.shutupView.setTag(R.string.kk_room_men_pos_tag, position);
                holder.reportView.setTag(R.string.kk_room_men_pos_tag, position);
                ChatTarget member = null;
                // For a position past the loaded list, member stays null and none of the row's
                // child views are rebound.
                if (position >= 0 && position < this.members.size()) {
                    member = (ChatTarget) this.members.get(position);
                }
                if (member != null) {
                    if ("node==>" + member == null) {}
                    if (holder.arrowIcon != null) {
                        holder.arrowIcon.setTag(position);
                    }
                    // Only the member equal to selectedUser gets the pressed arrow and a visible
                    // action row; every other row is collapsed, which also resets recycled views.
                    if (!member.equals(this.selectedUser)) {
                        holder.arrowIcon.setImageResource(R.drawable.kk_room_mem_arrow_normal);
                        holder.actionLayout.setVisibility(View.GONE);
                    } else {
                        holder.arrowIcon.setImageResource(R.drawable.kk_room_mem_arrow_pressed);
                        holder.actionLayout.setVisibility(View.VISIBLE);
                    }
                    holder.name.setText(member.nickname);
                    if ("prettyNum==>" + member.prettyId == null) {}
                    // A positive prettyId replaces the plain ID. Type 1 shows orange with one
                    // icon, type 2 shows a fixed ARGB color with an icon chosen by prettyValid,
                    // and any other type stays gray with no icon.
                    if (member.prettyId > 0) {
                        holder.userIdText.setText(" " + member.prettyId);
                        int color = this.grayColor;
                        int iconRes = 0;
                        switch (member.prettyType) {
                            case 1: {
                                color = this.orangeColor;
                                iconRes = R.drawable.kk_icon_perrty;
                                break;
                            }
                            case 2: {
                                color = -65536;
                                if (member.prettyValid == 1) {
                                    iconRes = R.drawable.kk_icon_zun;
                                    break;
                                }
                                iconRes = R.drawable.kk_icon_zun_disabled;
                                break;
                            }
                        }
                        holder.userIdText.setTextColor(color);
                        final Drawable drawable = iconRes != 0 ? this.context.getResources().getDrawable(iconRes) : null;
                        if ("d = " + drawable == null) {}
                        holder.userIdText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    } else {
                        // Without a pretty number the row shows ID: followed by the user id in
                        // gray, and clears any icon left behind by a recycled row.
                        holder.userIdText.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, null, null, null);
                        holder.userIdText.setText("ID:" + member.userId);
                        holder.userIdText.setTextColor(this.grayColor);
                    }
                    // The arrow is hidden on the row whose user id matches the signed-in user from
                    // SettingManager.
                    if (member.userId == SettingManager.getInstance().getUserId()) {
                        holder.arrowIcon.setVisibility(View.GONE);
                    } else {
                        holder.arrowIcon.setVisibility(View.VISIBLE);
                    }
                    final int actorNameIconRes = AppUtils.getActorNameIconRes(member.actorLevel);
                    // The actor badge appears only on row 0, only for the room owner, and only
                    // when the level maps to an icon (-1 means none). Its width is forced to 30
                    // dp, for example 60 px at density 2.0.
                    if (actorNameIconRes != -1 && position == 0 && this.layout.roomOwnerId == member.userId) {
                        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.actorLevelIcon.getLayoutParams();
                        layoutParams.width = (int) (30.0f * AppPaths.density);
                        holder.actorLevelIcon.setLayoutParams(layoutParams);
                        holder.actorLevelIcon.setVisibility(View.VISIBLE);
                        holder.actorLevelIcon.setImageResource(actorNameIconRes);
                    } else {
                        holder.actorLevelIcon.setVisibility(View.GONE);
                    }
                    // INVISIBLE rather than GONE keeps the space of the rich-level slot when there
                    // is no icon.
                    final int levelIconRes = AppUtils.getLevelIconRes(member.richLevel);
                    if (levelIconRes != -1) {
                        holder.richLevelIcon.setVisibility(View.VISIBLE);
                        holder.richLevelIcon.setImageResource(levelIconRes);
                    } else {
                        holder.richLevelIcon.setVisibility(View.INVISIBLE);
                    }
                    // Only vip types 100001 and 100002 map to icons; any other positive value
                    // hides the icon, the same as a non-positive one.
                    if (member.vipType > 0) {
                        holder.vipIcon.setVisibility(View.VISIBLE);
                        switch (member.vipType) {
                            case 100001: {
                                holder.vipIcon.setImageResource(R.drawable.kk_senior_vip_icon);
                                break;
                            }
                            case 100002: {
                                holder.vipIcon.setImageResource(R.drawable.kk_common_vip_icon);
                                break;
                            }
                            default: {
                                holder.vipIcon.setVisibility(View.GONE);
                                break;
                            }
                        }
                    } else {
                        holder.vipIcon.setVisibility(View.GONE);
                    }
                    // Codes without an icon hide the view, so a recycled row never keeps the
                    // previous member's platform icon.
                    switch (member.platform) {
                        case 2: {
                            holder.platformIcon.setVisibility(View.VISIBLE);
                            holder.platformIcon.setImageResource(R.drawable.kk_client_icon_android);
                            break;
                        }
                        case 3: {
                            holder.platformIcon.setVisibility(View.VISIBLE);
                            holder.platformIcon.setImageResource(R.drawable.kk_client_icon_iphone);
                            break;
                        }
                        case 4: {
                            holder.platformIcon.setVisibility(View.VISIBLE);
                            holder.platformIcon.setImageResource(R.drawable.kk_client_icon_ipad);
                            break;
                        }
                        default: {
                            holder.platformIcon.setVisibility(View.GONE);
                            break;
                        }
                    }
                    if (member.walaLevel > 0) {
                        holder.walaIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.walaIcon.setVisibility(View.GONE);
                    }
                    // As with the platform icon, identity codes not listed here hide the view to
                    // clear a recycled row.
                    switch (member.identity) {
                        case 4: {
                            holder.identityIcon.setVisibility(View.VISIBLE);
                            holder.identityIcon.setImageResource(R.drawable.kk_identity_icon_offial);
                            break;
                        }
                        case 5: {
                            holder.identityIcon.setVisibility(View.VISIBLE);
                            holder.identityIcon.setImageResource(R.drawable.kk_identity_icon_agency);
                            break;
                        }
                        case 7: {
                            holder.identityIcon.setVisibility(View.VISIBLE);
                            holder.identityIcon.setImageResource(R.drawable.kk_identity_icon_inspector);
                            break;
                        }
                        case 8: {
                            holder.identityIcon.setVisibility(View.VISIBLE);
                            holder.identityIcon.setImageResource(R.drawable.kk_identity_icon_training);
                            break;
                        }
                        case 9: {
                            holder.identityIcon.setVisibility(View.VISIBLE);
                            holder.identityIcon.setImageResource(R.drawable.kk_identity_icon_operating);
                            break;
                        }
                        default: {
                            holder.identityIcon.setVisibility(View.GONE);
                            break;
                        }
                    }
                    int avatarRes;
                    // Gender 1 gets the men's default avatar, and any other value gets the
                    // women's.
                    if (member.gender == 1) {
                        avatarRes = R.drawable.kk_default_avatar_small_men;
                    } else {
                        avatarRes = R.drawable.kk_default_avatar_small_women;
                    }
                    // With a URL, the default is set as the background, so it sits behind whatever
                    // image the loader sets; without one, the default becomes the image itself.
                    if (!TextUtils.isEmpty(member.avatarUrl)) {
                        holder.avatar.setBackgroundResource(avatarRes);
                        this.layout.avatarLoader.loadImage(member.avatarUrl, holder.avatar);
                    } else {
                        holder.avatar.setImageResource(avatarRes);
                    }
                }
            }
        }
        return view;
    }

    /**
     * Zeroes the three counts but keeps the loaded list and the selection.
     */
    public final void resetCounts() {
        synchronized (this.layout.lock) {
            this.guestCount = (this.memberCount = (this.totalMemberCount = 0));
        }
    }

    /**
     * Resets the counts, the list and the selection together under the lock; it does not notify
     * the list view.
     */
    public final void clear() {
        synchronized (this.layout.lock) {
            this.guestCount = (this.memberCount = (this.totalMemberCount = 0));
            if (this.members != null) {
                this.members.clear();
            }
            this.selectedUser = null;
        }
    }

    /**
     * The list must be non-null. Its elements are copied into members rather than keeping the
     * caller's list, and the memberCount given becomes getCount's value. Notification happens
     * while the lock is still held.
     */
    public final void setData(final int totalMemberCount, final int guestCount, final int memberCount, final ArrayList list) {
        synchronized (this.layout.lock) {
            if (">>>>>notifyDataSetChanged:" + guestCount + "/" + totalMemberCount + "  itemCount=" + memberCount + " memSize:" + list.size() == null) {}
            this.totalMemberCount = totalMemberCount;
            this.guestCount = guestCount;
            this.memberCount = memberCount;
            this.members.clear();
            this.members.addAll(list);
            super.notifyDataSetChanged();
        }
    }
}
