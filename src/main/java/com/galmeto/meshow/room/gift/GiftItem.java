/*
 * A gift record with id, label, name, timestamp and count; equality uses the id only and sorting
 * uses the timestamp, ascending.
 */
package com.galmeto.meshow.room.gift;

/**
 * 礼物
 */
public class GiftItem implements Comparable {
    /**
     * Package-visible so GiftCategory can read the id and set the label on items directly.
     */
    int id;
    String label;
    private String name;
    private long timestamp;
    private int count;

    /**
     * 按照时间戳排序
     */
    @Override
    public int compareTo(Object another) {
        // An earlier timestamp sorts first: this 100 against another 200 gives -1.
        if (((GiftItem) another).timestamp > this.timestamp) {
            return -1;
        }

        return ((GiftItem) another).timestamp == this.timestamp ? 0 : 1;
    }

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    @Override
    public boolean equals(Object o) {
        // Comparing ids alone lets GiftManager find a gift with a probe that has only its id set.
        return o != null && (o instanceof GiftItem) && ((GiftItem) o).id == this.id;
    }

    @Override
    public String toString() {
        return "Gift[id=" + id + ",name=" + name + "]";
    }
}
