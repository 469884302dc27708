package com.galmeto.meshow.net.parser;

import com.galmeto.meshow.parser.LuckIdParser;

import java.util.ArrayList;

/**
 * The reply of 10005052 that getCars reads: a user's lucky ids, read as LuckIdParser reads them
 * ("validId", "idList"); cars is that list of LuckId.
 */
public class CarListParser extends LuckIdParser {
    public ArrayList cars = getLuckIds();
}
