/*
 * Holds one gift category: an id, a name and a list of GiftItem objects that GiftManager fills,
 * replaces and queries. Categories sort and compare equal by id alone. Items whose runtime type is
 * TimedMarqueeItem carry a second timestamp, which updateGift changes or uses to drop the item and
 * which hasActiveGift reads. After release the list is gone, so no method that touches the gifts
 * may be called on that category again.
 */
package com.galmeto.meshow.room.gift;

import java.util.ArrayList;

/**
 * 礼物分类
 */
public final class GiftCategory implements Comparable {
    private int id;
    private String name;
    private ArrayList gifts = new ArrayList();

    /**
     * 按照id排序
     */
    public final int compareTo(Object another) {
        // Orders by ascending id: with this id 3 and another id 5 the result is -1, and 5 against
        // 3 gives 1.
        if (((GiftCategory) another).id > this.id) {
            return -1;
        }
        if (((GiftCategory) another).id == this.id) {
            return 0;
        }

        return 1;
    }

    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final ArrayList getGifts() {
        return gifts;
    }

    public final void addGift(GiftItem gift) {
        gifts.add(gift);
    }

    /**
     * 清空列表后加入新的礼物
     */
    public final void replaceGifts(ArrayList list) {
        gifts.clear();
        gifts.addAll(list);
    }

    public final void clearGifts() {
        gifts.clear();
    }

    /**
     * Scans from the end and stops at the first item with giftId, whatever its type, but only a
     * TimedMarqueeItem is changed. A positive ts2 sets timestamp2 and, if label is non-null, the
     * label; zero or negative removes the item, which the backward index allows without skipping
     * anything.
     */
    public final void updateGift(int giftId, long ts2, String label) {
        int i = gifts.size();
        while (--i >= 0) {

            GiftItem gi = (GiftItem) gifts.get(i);
            if (gi.id == giftId) {
                if (gi instanceof TimedMarqueeItem) {
                    TimedMarqueeItem tmi = (TimedMarqueeItem) gi;

                    if (ts2 > 0) {
                        tmi.timestamp2 = ts2;
                        if (label != null) {
                            gi.label = label;
                        }
                    } else {
                        gifts.remove(i);
                    }
                }
                break;
            }
        }
    }


    /**
     * Items with this id that are not TimedMarqueeItem are skipped; the first timed match decides
     * the result.
     */
    public final boolean hasActiveGift(int id) {
        int i = 0;
        GiftItem gi;
        TimedMarqueeItem tmi;
        while (i < gifts.size()) {
            gi = (GiftItem) gifts.get(i);
            if (gi instanceof TimedMarqueeItem) {
                tmi = (TimedMarqueeItem) gi;
                if (tmi.id == id) {
                    return tmi.timestamp2 > 0;
                }
            }
            i++;
        }
        return false;
    }

    public final void release() {
        name = null;
        if (gifts != null) {
            gifts.clear();
        }
        gifts = null;
    }

    public final boolean equals(Object o) {
        return (o instanceof GiftCategory) && ((GiftCategory) o).id == this.id;
    }
}
