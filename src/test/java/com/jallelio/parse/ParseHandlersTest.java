/*
 * Feeds literal XML replies through MyParse.SigninBeanParse into SAX handlers, then reads the
 * results from the handlers' static beans, which hold the outcome of the last parse.
 */
package com.jallelio.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jallelio.parse.handler.PageLoadingHandler;
import com.jallelio.parse.handler.ToYuyueHandler;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SAX handlers, through MyParse, on replies as the server sends them. */
@RunWith(RobolectricTestRunner.class)
public class ParseHandlersTest {
	private static void parse(String xml, org.xml.sax.helpers.DefaultHandler handler) {
		// The reply is encoded as UTF-8 bytes so that the Chinese error text reaches the parser
		// intact.
		MyParse.SigninBeanParse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), handler);
	}

	@Test
	public void failedLoadingReplyCarriesItsErrorText() {
		parse("<result><code>2100</code><error_text>缺少参数</error_text></result>", new PageLoadingHandler());
		assertEquals("2100", PageLoadingHandler.loadingBean.getCode());
		assertEquals("缺少参数", PageLoadingHandler.loadingBean.getErrorText());
		// An element absent from the reply leaves its field null rather than empty.
		assertNull(PageLoadingHandler.loadingBean.getPicurl());
	}

	@Test
	public void firstCommitHandlersMatchLocalNames() {
		parse("<result><code>2000</code><user_score>120</user_score><about>ok</about></result>", new ToYuyueHandler());
		assertEquals("2000", ToYuyueHandler.yyBean.getCode());
		// Values are kept as strings, so the user_score of 120 reads back as "120".
		assertEquals("120", ToYuyueHandler.yyBean.getUser_score());
	}
}
