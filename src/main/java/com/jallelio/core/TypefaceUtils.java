package com.jallelio.core;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.Arrays;

public class TypefaceUtils {
    /**
     * Glyph code points in the octicons font. They render as icons only on views that use
     * getOcticons.
     */
    public static final String ICON_ADD = "\uf05d";

    public static final String ICON_ADD_MEMBER = "\uf21a";

    public static final String ICON_BROADCAST = "\uf030";

    public static final String ICON_CODE = "\uf010";

    public static final String ICON_COMMENT = "\uf22b";

    public static final String ICON_COMMIT = "\uf01f";

    public static final String ICON_CREATE = "\uf203";

    public static final String ICON_DELETE = "\uf204";

    public static final String ICON_EDIT = "\uf058";

    public static final String ICON_FOLLOW = "\uf21c";

    public static final String ICON_FORK = "\uf202";

    public static final String ICON_GIST = "\uf20e";

    public static final String ICON_ISSUE_CLOSE = "\uf228";

    public static final String ICON_ISSUE_COMMENT = "\uf229";

    public static final String ICON_ISSUE_OPEN = "\uf226";

    public static final String ICON_ISSUE_REOPEN = "\uf227";

    public static final String ICON_MIRROR_PRIVATE = "\uf225";

    public static final String ICON_MIRROR_PUBLIC = "\uf224";

    public static final String ICON_NEWS = "\uf234";

    public static final String ICON_PERSON = "\uf218";

    public static final String ICON_PRIVATE = "\uf26a";

    public static final String ICON_PUBLIC = "\uf201";

    public static final String ICON_PULL_REQUEST = "\uf222";

    public static final String ICON_PUSH = "\uf205";

    public static final String ICON_STAR = "\uf02a";

    public static final String ICON_TEAM = "\uf019";

    public static final String ICON_UPLOAD = "\uf20c";

    public static final String ICON_WATCH = "\uf04e";

    public static final String ICON_WIKI = "\uf207";

    /**
     * Loaded on first use and then shared by all calls. Access is not synchronized.
     */
    private static Typeface OCTICONS;

    /**
     * Get max number of digits in given numbers
     * 
     * @param numbers
     * @return number of digits in largest number
     */
    public static int getMaxDigits(final int... numbers) {
        // Starting at 1 means empty, zero or negative input gives 1. Example: 9 gives 1, 10 gives
        // 2, 1000 gives 4.
        int currentMax = 1;
        for (int number : numbers)
            currentMax = Math.max(currentMax, (int) Math.log10(number) + 1);
        return currentMax;
    }

    /**
     * Get width of text view when displaying a specified number of digits
     * <p>
     * Width is calculated for a string of '0''s of the specified length using
     * the text view's current text size and typeface.
     * 
     * @param textView
     * @param numberOfDigits
     * @return width of text view if it were to contain the specified number of
     *         digits
     */
    public static int getWidth(final TextView textView,
            final int numberOfDigits) {
        // Uses the view's own typeface and size so the width matches its rendering. The character
        // '0' stands in for each digit.
        final Paint paint = new Paint();
        paint.setTypeface(textView.getTypeface());
        paint.setTextSize(textView.getTextSize());
        final char[] digits = new char[numberOfDigits];
        Arrays.fill(digits, '0');
        return Math.round(paint.measureText(digits, 0, digits.length));
    }

    /**
     * Get typeface for octicons font
     * 
     * @param context
     * @return octicon typeface
     */
    public static Typeface getOcticons(final Context context) {
        if (OCTICONS == null)
            OCTICONS = getTypeface(context, "octicons-regular-webfont.ttf");

        return OCTICONS;
    }

    /**
     * Set octicon typeface on given text views
     * 
     * @param textViews
     */
    public static void setOcticons(final TextView... textViews) {
        // Null or empty input does nothing.
        if (textViews == null || textViews.length == 0)
            return;

        // The first view's context loads the font for all of the views.
        Typeface octicons = getOcticons(textViews[0].getContext());
        for (TextView octicon : textViews)
            octicon.setTypeface(octicons);
    }

    /**
     * Load a Typeface from assets
     * 
     * @param context
     * @param name
     * @return typeface
     */
    public static Typeface getTypeface(final Context context,
            final String name) {
        // Creates a new Typeface on every call. Only getOcticons caches its result.
        return Typeface.createFromAsset(context.getAssets(), name);
    }

}
