/*
 * Turns a shop reply into Car objects: parse checks the reply's TagCode through BaseParser, and
 * only on 0 fills one Car per carList element and reads the page count. Each call appends to cars
 * without clearing it first.
 */
package com.galmeto.meshow.net.parser;

import com.galmeto.meshow.parser.BaseParser;
import com.galmeto.meshow.shop.Car;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Cars on sale: cars (a Car for each object of "carList") and total, the count of pages ("pageTotal").
 */
public class ShopCarParser extends BaseParser {
    public ArrayList cars = new ArrayList();
    public int total;

    @Override
    public int parse(String jsonStr) {
        int rc = parseTagCode(jsonStr);
        if (rc == 0) {
            // getObjects takes carList as an array or as a JSON string, and gives an empty list
            // when it is absent or malformed, so this loop may run zero times.
            for (Object row : getObjects("carList")) {
                JSONObject object = (JSONObject) row;
                Car car = new Car();
                car.id = object.optInt("carId");
                car.name = object.optString("name");
                car.price = object.optInt("price");
                car.originalPrice = object.optInt("originalPrice");
                car.iconUrl = object.optString("iconUrl");
                car.thumbUrl = object.optString("thumbUrl");
                car.imageUrl = object.optString("imageUrl");
                cars.add(car);
            }
            total = getInt("pageTotal");
        }
        return rc;
    }
}
