package com.galmeto.meshow.net.parser;

import com.galmeto.meshow.parser.BaseParser;

import java.util.ArrayList;

/**
 * The user's cars: cars (objects of "carList").
 */
public class CarListParser extends BaseParser {
    public ArrayList cars = new ArrayList();

    @Override
    public int parse(String jsonStr) {
        int rc = parseTagCode(jsonStr);
        if (rc == 0) {
            cars.addAll(getObjects("carList"));
        }
        return rc;
    }
}
