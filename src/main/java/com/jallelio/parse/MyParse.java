package com.jallelio.parse;

import android.content.Context;

import com.jallelio.entity.SdHome;
import com.jallelio.parse.handler.SdHomeHandler;
import com.jallelio.util.HttpUtil;
import com.jallelio.util.LogUtlis;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Wraps SAX parsing. Each instance has its own parser for process; getSaxParser and
 * SigninBeanParse share one static parser, which SigninBeanParse uses one thread at a time.
 */
public class MyParse {

	private	 SAXParser sp;
	public	 Context context;
	static  SAXParserFactory spf;
	public static SAXParser sharedParser;
	
	/**
	 * If parser creation fails, the error is only printed and sp stays null, so every later
	 * process call returns null.
	 */
	public MyParse(Context context) {

		try {
			sp = newFactory().newSAXParser();
			disableExternalEntities(sp);
			this.context = context;
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}
	
	// The handlers match on localName, which only a namespace-aware parser fills in
	private static SAXParserFactory newFactory() {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory;
	}

	// Keeps the parser from loading external entities; parsers without these features are left as they are
	private static void disableExternalEntities(SAXParser parser) {
		try {
			parser.getXMLReader().setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.getXMLReader().setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the shared parser on the first call and reuses it afterwards. Returns null if
	 * creation fails.
	 */
	public static SAXParser getSaxParser() {
		SAXParser parser = null;
		try {

				if (MyParse.sharedParser == null) {
					spf = newFactory();
					MyParse.sharedParser = spf.newSAXParser();
					disableExternalEntities(MyParse.sharedParser);
				} 
				LogUtlis.i("info", "sp1======11111111111============>"+MyParse.sharedParser);
				parser = MyParse.sharedParser;
				
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return parser;
	}
	
	

	/**
	 * Every failure, network or parse, is caught and printed. The declared exceptions never reach
	 * the caller, who gets null instead.
	 */
	public SdHome process(String httpURL,SdHomeHandler sdHandler)
			throws FileNotFoundException, SAXException, IOException,
			ParserConfigurationException {
		SdHome sdh = null;
		try {

			InputStream is = HttpUtil.getRequest(httpURL); // 自定义的获取网络请求的类
			sp.parse(is, sdHandler); // 开始解析并添加监听,(输入流可以为Resource,Assets等)
			sdh = sdHandler.getParsedData(); // 从监听器中获取解析好的数据

		} catch (Exception e) {
			e.printStackTrace();
		}
		return sdh;

	}
	
	/**
	 * Results reach the caller only through the handler. Any error is printed and swallowed.
	 */
	public static synchronized void SigninBeanParse(InputStream is, DefaultHandler handler){
		
		try {

			if (sharedParser == null) {
				spf = newFactory();
				sharedParser = spf.newSAXParser();
				disableExternalEntities(sharedParser);
			}
			sharedParser.parse(is, handler);
			
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
