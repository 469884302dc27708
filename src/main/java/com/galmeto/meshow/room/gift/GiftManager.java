/*
 * Keeps, as one shared instance, the list of gift categories and the prefix and suffix strings
 * used to build gift URLs. Category methods run under one lock object; addGift creates a category
 * the first time its id is seen, and a group of methods acts only on the category with id 256.
 * clear releases every category and empties the list, so categories must be added again
 * afterwards. The URL pieces and the ready flag are plain fields set without the lock.
 */
package com.galmeto.meshow.room.gift;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * 保存礼物相关信息
 */
public class GiftManager {

    private static final String TAG = GiftManager.class.getSimpleName();

    private Object lock = new Object();
    private static GiftManager instance;

    private String baseUrl;
    private String urlSuffix;
    private String giftPrefix;
    private String giftSuffix;
    private String vipPrefix;
    private String vipSuffix;
    private String redPacketPrefix;
    private String redPacketSuffix;

    /**
     * -1 means no index is chosen; clear sets it back to -1.
     */
    private int currentIndex = -1;

    private boolean ready = false;
    private ArrayList categories = new ArrayList();

    private GiftManager() {
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static GiftManager getInstance() {
        if (instance == null) {
            instance = new GiftManager();
        }
        return instance;
    }

    public final int getCurrentIndex() {
        return currentIndex;
    }

    public final void setCurrentIndex(int index) {
        currentIndex = index;
    }

    public final void setBaseUrl(String value) {
        baseUrl = value;
    }


    public final void setUrlSuffix(String value) {
        urlSuffix = value;
    }

    public final void setGiftPrefix(String value) {
        giftPrefix = value;
    }

    public final void setGiftSuffix(String value) {
        giftSuffix = value;
    }

    public final void setVipPrefix(String value) {
        vipPrefix = value;
    }

    public final void setVipSuffix(String value) {
        vipSuffix = value;
    }

    public final void setRedPacketPrefix(String value) {
        redPacketPrefix = value;
    }

    public final void setRedPacketSuffix(String value) {
        redPacketSuffix = value;
    }

    /**
     * categoryIdx is a position in the list, not a category id; with three categories, 0 to 2
     * return one and 3 or -1 return null.
     */
    public final GiftCategory getCategory(int categoryIdx) {
        synchronized (lock) {
            String tag = TAG;
            String msg = "getGiftCategory-" + categoryIdx;
            if (msg == null) {
                msg = "";
            }

            if (categoryIdx >= 0 && categoryIdx < categories.size())
                return (GiftCategory) categories.get(categoryIdx);

            return null;
        }
    }

    /**
     * 根据礼物id查询礼物所属类型的id
     */
    public final int findCategoryIdByGift(int giftId) {
        synchronized (lock) {
            String tag = TAG;
            String logMessage = "getCategoryByGiftId " + giftId;

            // A probe holding only the id is enough because GiftItem.equals compares ids alone.
            GiftItem gi = new GiftItem();
            gi.setId(giftId);
            GiftCategory gc;

            // The first category in list order that holds the gift wins; -1 means none does.
            for (Iterator iterator = this.categories.iterator(); iterator.hasNext(); ) {
                gc = (GiftCategory) iterator.next();
                if (gc.getGifts().contains(gi)) {
                    return gc.getId();
                }
            }

            return -1;
        }
    }

    /**
     * Joins prefix, id and suffix; a piece never set appears as the text null.
     */
    public final String buildGiftUrl(int id) {
        return giftPrefix + id + giftSuffix;
    }

    public final String buildBaseUrl(int id) {
        return baseUrl + id + urlSuffix;
    }

    /**
     * Gifts in category 10 use the vip prefix and suffix; every other result, including -1 for an
     * unknown gift, uses the red packet pair. With vipPrefix a, vipSuffix b and gift 7 in category
     * 10, the result is a7b.
     */
    public final String buildCategoryUrl(int giftId) {
        return findCategoryIdByGift(giftId) == 10
                ? vipPrefix + giftId + vipSuffix
                : redPacketPrefix + giftId + redPacketSuffix;
    }

    /**
     * 将礼物添加到指定的类别中，没有就创建
     */
    public final void addGift(int categoryId, String categoryName, GiftItem gi) {
        synchronized (lock) {
            // This probe only tests membership through GiftCategory.equals, which compares ids.
            GiftCategory gc = new GiftCategory();
            gc.setId(categoryId);
            if (categories.contains(gc)) {
                // An existing category keeps its own name, so categoryName is ignored here, and
                // the gift goes into each category with that id.
                for (Object category : categories) {
                    gc = (GiftCategory) category;
                    if (gc.getId() == categoryId) {
                        gc.addGift(gi);
                    }
                }
                return;
            }
            gc.setName(categoryName);
            gc.addGift(gi);
            categories.add(gc);
        }
    }

    /**
     * Appends without checking ids; addGift then adds to every category sharing a repeated id.
     */
    public final void addCategory(GiftCategory category) {
        synchronized (lock) {
            categories.add(category);
        }
    }

    public final void setRoomGifts(ArrayList list) {
        synchronized (lock) {
            GiftCategory gc;
            // Scans from the end, so with two categories of id 256 the later one is filled; with
            // none, the list is dropped and nothing changes.
            for (int i = categories.size() - 1; i >= 0; i--) {
                gc = (GiftCategory) categories.get(i);
                if (gc.getId() == 256) {
                    gc.replaceGifts(list);
                    return;
                }
            }
        }
    }

    public final void updateRoomGift(int id, long expTm, String label) {
        synchronized (lock) {
            GiftCategory category;
            for (int i = categories.size() - 1; i >= 0; i--) {
                category = (GiftCategory) categories.get(i);
                if (category.getId() == 256) {
                    category.updateGift(id, expTm, label);
                    return;
                }
            }
        }
    }

    public final void clearRoomGifts() {
        synchronized (lock) {
            GiftCategory category;
            for (int i = categories.size() - 1; i >= 0; i--) {
                category = (GiftCategory) categories.get(i);
                if (category.getId() == 256) {
                    category.clearGifts();
                    return;
                }
            }
        }
    }

    /**
     * Returns null when no category has id 256.
     */
    public final GiftCategory getRoomCategory() {
        synchronized (lock) {
            GiftCategory category = null;
            for (int i = categories.size() - 1; i >= 0; i--) {
                category = (GiftCategory) categories.get(i);
                if (category.getId() == 256) {
                    return category;
                }
            }
            return null;
        }
    }


    /**
     * Returns the backing list itself, so later adds and clears by this manager show through it.
     */
    public final Collection getCategories() {
        synchronized (lock) {
            return categories;
        }
    }

    public final boolean isReady() {
        return ready;
    }

    public final void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * Each category is released before the list is emptied, so a category reference kept elsewhere
     * no longer has a gift list.
     */
    public final void clear() {
        String tag = TAG;
        synchronized (lock) {
            currentIndex = -1;
            for (Object categorie : categories) {
                GiftCategory gc = (GiftCategory) categorie;
                if (gc != null) {
                    gc.release();
                }
            }
            this.categories.clear();
            return;
        }
    }
}
