package com.galmeto.meshow.shop;

/**
 * A car of the shop's list (10005011): one cell of CarAdapter, and the car a room entry line shows.
 */
public class Car {
    public int id;

    public String name;

    public int price;

    public int originalPrice;

    public String iconUrl;

    public String thumbUrl;

    public String imageUrl;

    /**
     * Cars are the same car when their ids are; CarAdapter.appendCars relies on it to skip a page
     * it already holds.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Car && ((Car) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return id + ":" + name + ":" + price;
    }
}
