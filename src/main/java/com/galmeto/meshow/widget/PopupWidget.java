package com.galmeto.meshow.widget;

/**
 * The holder of a panel's pop-up windows, handed to the room's chat bar and the owner's news
 * panel; they call nothing on it yet.
 */
public class PopupWidget {
}
