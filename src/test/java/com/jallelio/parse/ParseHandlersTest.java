package com.jallelio.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jallelio.parse.handler.PageLoadingHandler;
import com.jallelio.parse.handler.ToYuyueHandler;
import com.jallelio.parse.handler.VersionHandler;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SAX handlers, through MyParse, on replies as the server sends them. */
@RunWith(RobolectricTestRunner.class)
public class ParseHandlersTest {
	private static void parse(String xml, org.xml.sax.helpers.DefaultHandler handler) {
		MyParse.SigninBeanParse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), handler);
	}

	@Test
	public void versionReplyIsRead() {
		parse("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<result>\n  <code>2000</code>\n  <version_a>3.0.9</version_a>\n"
				+ "  <updateurl_a>http://tv.appservice.example/a.apk</updateurl_a><update_text_a>新版</update_text_a>\n</result>",
				new VersionHandler());
		assertEquals("2000", VersionHandler.versionBean.getCode());
		assertEquals("3.0.9", VersionHandler.versionBean.getVersion_a());
		assertEquals("http://tv.appservice.example/a.apk", VersionHandler.versionBean.getUpdateurl_a());
		assertEquals("新版", VersionHandler.versionBean.getUpdate_text_a());
	}

	@Test
	public void failedLoadingReplyCarriesItsErrorText() {
		parse("<result><code>2100</code><error_text>缺少参数</error_text></result>", new PageLoadingHandler());
		assertEquals("2100", PageLoadingHandler.loadingBean.getCode());
		assertEquals("缺少参数", PageLoadingHandler.loadingBean.getErrorText());
		assertNull(PageLoadingHandler.loadingBean.getPicurl());
	}

	@Test
	public void firstCommitHandlersMatchLocalNames() {
		parse("<result><code>2000</code><user_score>120</user_score><about>ok</about></result>", new ToYuyueHandler());
		assertEquals("2000", ToYuyueHandler.yyBean.getCode());
		assertEquals("120", ToYuyueHandler.yyBean.getUser_score());
	}
}
