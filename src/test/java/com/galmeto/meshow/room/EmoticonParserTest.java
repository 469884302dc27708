/*
 * Parses one line against the kktv/emo_static asset folder, with two known codes around an unknown
 * one. The result must carry exactly two StaticEmoticonSpan, in text order, each covering its
 * bracketed code. The unknown code gets no span, and the first picture is 24 wide.
 */
package com.galmeto.meshow.room;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;

import com.galmeto.meshow.room.chat.StaticEmoticonSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Emoticon codes of the kktv/emo_static pictures become picture spans; other text stays. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EmoticonParserTest {
	@Test
	public void codesOfKnownPicturesBecomeSpans() {
		EmoticonParser parser = new EmoticonParser(RuntimeEnvironment.getApplication(), "kktv/emo_static");
		// The colour is ARGB opaque black.
		Spanned text = (Spanned) parser.applyEmoticons("hi [x_smile] and [x_nope] [x_cry]", 0xFF000000);
		StaticEmoticonSpan[] spans = text.getSpans(0, text.length(), StaticEmoticonSpan.class);
		assertEquals(2, spans.length);
		assertEquals("[x_smile]", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
		assertEquals("[x_cry]", text.subSequence(text.getSpanStart(spans[1]), text.getSpanEnd(spans[1])).toString());
		assertEquals(24, spans[0].getDrawable().getBounds().width());
	}
}
