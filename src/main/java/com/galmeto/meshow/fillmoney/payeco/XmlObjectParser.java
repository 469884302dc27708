package com.galmeto.meshow.fillmoney.payeco;

import java.lang.reflect.Field;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a Payeco "pomp" document into a new object of the given class, the reverse of
 * ApiRequests.toXml: the root's attributes and each child element's text go to the
 * String field of the same name; a name the class has no field for is skipped.
 */
public class XmlObjectParser extends DefaultHandler {
	private final Class clazz;
	private Object result;
	private StringBuilder text;

	/** type 1: the document holds one object, the only form the code asks for. */
	public XmlObjectParser(Class clazz, int type) {
		this.clazz = clazz;
	}

	public static Object getResult(XmlObjectParser parser) {
		return parser.result;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (result == null) {
			try {
				result = clazz.newInstance();
			} catch (Exception e) {
				throw new IllegalArgumentException(e);
			}
			for (int i = 0; i < attributes.getLength(); i++) {
				set(attributes.getQName(i), attributes.getValue(i));
			}
			return;
		}
		text = new StringBuilder();
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		if (text != null) {
			text.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (text != null) {
			set(qName, text.toString());
			text = null;
		}
	}

	private void set(String name, String value) {
		try {
			Field field = clazz.getDeclaredField(name);
			field.setAccessible(true);
			field.set(result, value);
		} catch (NoSuchFieldException e) {
			// a field the class doesn't keep
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
}
