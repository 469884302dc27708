package com.galmeto.meshow.net.parser;

import com.galmeto.meshow.parser.BaseParser;

import java.util.ArrayList;

/**
 * Cars on sale: cars (objects of "carList") and total.
 */
public class ShopCarParser extends BaseParser {
    public ArrayList cars = new ArrayList();
    public int total;

    @Override
    public int parse(String jsonStr) {
        int rc = parseTagCode(jsonStr);
        if (rc == 0) {
            cars.addAll(getObjects("carList"));
            total = getInt("total");
        }
        return rc;
    }
}
