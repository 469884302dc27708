/*
 * Renders a chat line's HTML by acting as the SAX content handler of a TagSoup parser. convert
 * registers this object with the parser and parses the source string. The start, end and character
 * callbacks then append to one shared builder, which convert returns. A link's href and start
 * position are held between its start and end callbacks. setImageSize and setEmoticonSource only
 * affect a convert that runs after them.
 */
package com.galmeto.meshow.room.chat.txt2html;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;

import java.io.StringReader;

import org.ccil.cowan.tagsoup.Parser;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Turns a chat line's HTML into styled text: text as is, br a line break, img the image getter's
 * drawable at the image size, a a link that opens through the emoticon source (a plain URL span
 * without one); other tags go to the tag handler.
 */
public class HtmlRenderer extends DefaultHandler {
	private final String source;
	private final Html.ImageGetter imageGetter;
	private final Html.TagHandler tagHandler;
	private final Parser parser;
	private final SpannableStringBuilder text = new SpannableStringBuilder();
	private int imageSize;
	private EmoticonSource emoticonSource;
	private String href;
	private int linkStart;

	public HtmlRenderer(String source, Html.ImageGetter imageGetter, Html.TagHandler tagHandler, Parser parser) {
		this.source = source;
		this.imageGetter = imageGetter;
		this.tagHandler = tagHandler;
		this.parser = parser;
	}

	public void setImageSize(int size) {
		this.imageSize = size;
	}

	public void setEmoticonSource(EmoticonSource emoticonSource) {
		this.emoticonSource = emoticonSource;
	}

	public Spanned convert() {
		// The handler is set before parsing because parse drives the callbacks that fill text.
		parser.setContentHandler(this);
		try {
			parser.parse(new InputSource(new StringReader(source)));
		} catch (Exception e) {
			// A parse or read failure reaches the caller as an unchecked RuntimeException wrapping
			// the cause, not as partial text.
			throw new RuntimeException(e);
		}
		return text;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Lower-casing lets BR, Img and A match as well.
		String tag = localName.toLowerCase();
		if (tag.equals("br")) {
			text.append('\n');
		} else if (tag.equals("img")) {
			// With no image getter, or a getter that returns null, an img tag adds nothing to the
			// text.
			Drawable drawable = imageGetter == null ? null : imageGetter.getDrawable(attributes.getValue("src"));
			if (drawable != null) {
				int start = text.length();
				// With imageSize 36, a 48x48 drawable is drawn at 36x36; with imageSize 0 it keeps
				// its intrinsic 48x48.
				drawable.setBounds(0, 0, imageSize > 0 ? imageSize : drawable.getIntrinsicWidth(),
						imageSize > 0 ? imageSize : drawable.getIntrinsicHeight());
				// The object replacement character is the single position the ImageSpan covers.
				text.append('\uFFFC');
				text.setSpan(new ImageSpan(drawable), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		} else if (tag.equals("a")) {
			href = attributes.getValue("href");
			// endElement spans the link from here to the text's end at that point.
			linkStart = text.length();
		} else if (tagHandler != null) {
			tagHandler.handleTag(true, tag, text, parser);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String tag = localName.toLowerCase();
		if (tag.equals("a")) {
			// A link with no href, or with no text between its tags, gets no span.
			if (href != null && text.length() > linkStart) {
				text.setSpan(link(href), linkStart, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			href = null;
		} else if (!tag.equals("br") && !tag.equals("img") && tagHandler != null) {
			tagHandler.handleTag(false, tag, text, parser);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(new String(ch, start, length));
	}

	private Object link(final String url) {
		// A URLSpan opens the url through the platform's view intent; with an emoticon source, the
		// click goes to openUrl instead.
		if (emoticonSource == null) {
			return new URLSpan(url);
		}
		return new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				emoticonSource.openUrl(url);
			}
		};
	}
}
