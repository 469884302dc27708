package com.jallelio.util;

import com.jallelio.constant.Constant;
import com.jallelio.task.BagParseXml;
import com.jallelio.task.MdBackParseXml;
import com.jallelio.task.ParseXml;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class AnalyUtil {

	
	
	/**
	 * Returns false on any parse or handler error, and target may then be partly filled. sResponse
	 * must be a String; the cast sits outside the try, so a wrong type throws to the caller.
	 */
	public static boolean decode(Object target, Object sResponse, int nType){
		
		StringReader read = new StringReader((String) sResponse);

		InputSource source = new InputSource(read);
		
		try {
			//创建一个新的SAXParserFactory实例并且返回他
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			//使用当前配置的工厂参数实例化一个 SAXParser
			SAXParser sp = spf.newSAXParser();
			
			//创建一个用于此 已创建的 SAX 解析器实例化的XMLReader
			XMLReader xr = sp.getXMLReader();
			//禁止解析外部实体（解析器不支持时忽略）
			try {
				// A parser lacking these features throws SAXException, which is ignored, and
				// parsing still proceeds.
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException ignored) {
			}
			//设置自定义的 handler
			DefaultHandler parxseXml;  
			if (nType == Constant.MD_GET_MATERIALS_TYPE || nType == Constant.MD_PRODUCE_MATERIALS_TYPE) {
				parxseXml = new BagParseXml(target);
			} else if (nType == Constant.MD_BACK_DATA_LIST_TYPE) {
				parxseXml = new MdBackParseXml(target);
			} else {
				parxseXml = new ParseXml(target);
			}
			
			xr.setContentHandler(parxseXml);
			
			//开始解析
			xr.parse(source);
		} catch(Exception e) {
			return false;
		} finally {
			read.close();
		}
		
		return true;
	}
}
