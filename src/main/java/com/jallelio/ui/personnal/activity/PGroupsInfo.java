/*
 * Empty SAX DefaultHandler subclass that adds no parsing behaviour.
 */
package com.jallelio.ui.personnal.activity;

import org.xml.sax.helpers.DefaultHandler;

public class PGroupsInfo extends DefaultHandler {

}
