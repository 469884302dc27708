package com.galmeto.meshow.room.chat.txt2html;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.XMLReader;

import java.io.StringReader;
import java.util.ArrayDeque;

/**
 * Turns a piece of HTML, read by the given SAX reader (TagSoup), into styled text: br, p and div
 * break lines, b/strong, i/em, u and font color style the text, a href becomes a link that the
 * EmoticonSource opens, img src a picture from the ImageGetter at the set size. Other tags go to
 * the TagHandler.
 */
public class HtmlRenderer implements ContentHandler {
	private final String source;
	private final Html.ImageGetter imageGetter;
	private final Html.TagHandler tagHandler;
	private final XMLReader reader;
	private final SpannableStringBuilder out = new SpannableStringBuilder();
	private final ArrayDeque<Object[]> open = new ArrayDeque<Object[]>();
	private int imageSize;
	private EmoticonSource emoticonSource;

	public HtmlRenderer(String source, Html.ImageGetter imageGetter, Html.TagHandler tagHandler,
			XMLReader reader) {
		this.source = source;
		this.imageGetter = imageGetter;
		this.tagHandler = tagHandler;
		this.reader = reader;
	}

	public void setImageSize(int size) {
		imageSize = size;
	}

	public void setEmoticonSource(EmoticonSource source) {
		emoticonSource = source;
	}

	public Spanned convert() {
		reader.setContentHandler(this);
		try {
			reader.parse(new InputSource(new StringReader(source)));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return out;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		String tag = localName.toLowerCase();
		if (tag.equals("br")) {
			out.append('\n');
		} else if (tag.equals("p") || tag.equals("div")) {
			if (out.length() > 0 && out.charAt(out.length() - 1) != '\n') {
				out.append('\n');
			}
		} else if (tag.equals("img")) {
			Drawable d = imageGetter != null ? imageGetter.getDrawable(attributes.getValue("src")) : null;
			if (d != null) {
				d.setBounds(0, 0, imageSize > 0 ? imageSize : d.getIntrinsicWidth(),
						imageSize > 0 ? imageSize : d.getIntrinsicHeight());
				int start = out.length();
				out.append('\uFFFC');
				out.setSpan(new ImageSpan(d), start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		} else if (tag.equals("b") || tag.equals("strong")) {
			open.push(new Object[] { tag, out.length(), new StyleSpan(Typeface.BOLD) });
		} else if (tag.equals("i") || tag.equals("em")) {
			open.push(new Object[] { tag, out.length(), new StyleSpan(Typeface.ITALIC) });
		} else if (tag.equals("u")) {
			open.push(new Object[] { tag, out.length(), new UnderlineSpan() });
		} else if (tag.equals("font") && attributes.getValue("color") != null) {
			int color;
			try {
				color = Color.parseColor(attributes.getValue("color"));
			} catch (IllegalArgumentException e) {
				return;
			}
			open.push(new Object[] { tag, out.length(), new ForegroundColorSpan(color) });
		} else if (tag.equals("a") && attributes.getValue("href") != null) {
			open.push(new Object[] { tag, out.length(), new Link(attributes.getValue("href")) });
		} else if (tagHandler != null) {
			tagHandler.handleTag(true, tag, out, reader);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String tag = localName.toLowerCase();
		if (!open.isEmpty() && open.peek()[0].equals(tag)) {
			Object[] span = open.pop();
			int start = (Integer) span[1];
			if (start < out.length()) {
				out.setSpan(span[2], start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		} else if (tagHandler != null && !tag.equals("br") && !tag.equals("img")) {
			tagHandler.handleTag(false, tag, out, reader);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		out.append(new String(ch, start, length));
	}

	@Override
	public void ignorableWhitespace(char[] ch, int start, int length) {
	}

	@Override
	public void setDocumentLocator(Locator locator) {
	}

	@Override
	public void startDocument() {
	}

	@Override
	public void endDocument() {
	}

	@Override
	public void startPrefixMapping(String prefix, String uri) {
	}

	@Override
	public void endPrefixMapping(String prefix) {
	}

	@Override
	public void processingInstruction(String target, String data) {
	}

	@Override
	public void skippedEntity(String name) {
	}

	/** A link that the EmoticonSource opens. */
	private class Link extends ClickableSpan {
		private final String url;

		Link(String url) {
			this.url = url;
		}

		@Override
		public void onClick(View widget) {
			if (emoticonSource != null) {
				emoticonSource.openUrl(url);
			}
		}
	}
}
