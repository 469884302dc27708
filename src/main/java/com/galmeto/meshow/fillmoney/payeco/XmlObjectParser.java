package com.galmeto.meshow.fillmoney.payeco;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.lang.reflect.Field;

/**
 * Reads a Payeco XML reply ({@code <pomp ..><name>value</name>..</pomp>}) into a new object of the
 * given class: each element's text goes into the String field of the same name, if there is one.
 */
public class XmlObjectParser extends DefaultHandler {
	private Class clazz;
	private Object result;
	private StringBuilder text = new StringBuilder();

	public XmlObjectParser(Class clazz, int type) {
		this.clazz = clazz;
	}

	public static Object getResult(XmlObjectParser parser) {
		return parser.result;
	}

	@Override
	public void startDocument() {
		try {
			result = clazz.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		try {
			Field field = clazz.getDeclaredField(qName);
			if (field.getType() == String.class) {
				field.setAccessible(true);
				field.set(result, text.toString().trim());
			}
		} catch (Exception e) {
			// an element the class has no field for
		}
		text.setLength(0);
	}
}
