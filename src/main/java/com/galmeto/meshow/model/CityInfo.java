package com.galmeto.meshow.model;

import java.io.Serializable;

/**
 * A place of the city list: its id, its province's id (0 for a province) and its name. Places
 * sort by id.
 */
public class CityInfo implements Comparable<CityInfo>, Serializable {
    private int id;
    private int parentId;
    private String name;

    public CityInfo(int id, int parentId, String name) {
        this.id = id;
        this.parentId = parentId;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int compareTo(CityInfo other) {
        return id < other.id ? -1 : (id == other.id ? 0 : 1);
    }
}
