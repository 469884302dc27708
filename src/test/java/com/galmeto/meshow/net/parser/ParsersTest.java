/*
 * Gives hand-written replies to the parsers and checks their return codes, the fields they fill
 * and the login's writes to SettingManager.
 */
package com.galmeto.meshow.net.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galmeto.common.text.ApiRequests;
import com.galmeto.meshow.KKLive;
import com.galmeto.meshow.SettingManager;
import com.galmeto.meshow.model.DynamicComment;
import com.galmeto.meshow.model.RewardItem;
import com.galmeto.meshow.parser.LoginParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;

/** The reply parsers' branches: the TagCode forms, the lists they build, the login's settings. */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {
	@Test
	public void resultCodes() {
		// An empty stream gives 91 from parseResponse.
		assertEquals(91, ApiRequests.parseResponse(new ByteArrayInputStream(new byte[0]), new CommentListParser()));
		assertEquals(-1, new CommentListParser().parse("<html>busy</html>"));
		// Both a page that is not JSON and JSON without a TagCode give -1.
		assertEquals(-1, new CommentListParser().parse("{\"commentList\":[]}"));
		CommentListParser refused = new CommentListParser();
		// A TagCode sent as a string is still read, and a nonzero code leaves comments empty even
		// though the reply has a list.
		assertEquals(1070001, refused.parse("{\"TagCode\":\"1070001\",\"commentList\":[{\"userId\":1}]}"));
		assertTrue(refused.comments.isEmpty());
	}

	@Test
	public void commentsAndRewarders() {
		CommentListParser comments = new CommentListParser();
		assertEquals(0, comments.parse("{\"TagCode\":\"0\",\"commentCount\":7,\"commentList\":[{\"userId\":10001,"
				+ "\"nickname\":\"Mei\",\"gender\":1,\"richLevel\":3,\"content\":\"hi\",\"commentId\":55}]}"));
		// total comes from commentCount (7), not from the size of the list (1).
		assertEquals(7, comments.total);
		DynamicComment comment = (DynamicComment) comments.comments.get(0);
		assertEquals(10001, comment.id);
		assertEquals("hi", comment.content);
		assertNull(comment.avatarUrl);

		DynamicByIdParser news = new DynamicByIdParser();
		assertEquals(0, news.parse("{\"TagCode\":0,\"pathPrefix\":\"http://f/\",\"mediaPathPrefix\":\"http://m/\","
				+ "\"news\":{\"newsId\":9,\"mediaSource\":{\"mediaType\":2,\"imageUrl_128\":\"a.jpg\",\"mediaUrl\":\"a.amr\"}},"
				+ "\"rewardList\":[{\"portrait_path_128\":\"http://f/p.png\",\"count\":4}]}"));
		assertEquals(9, news.dynamic.getDynamicId());
		// imageUrl_128 gets pathPrefix in front of it and mediaUrl gets mediaPathPrefix.
		assertEquals("http://f/a.jpg", news.dynamic.getImageUrl());
		assertEquals("http://m/a.amr", news.dynamic.getMediaUrl());
		assertEquals(4, ((RewardItem) news.dynamic.getRewardList().get(0)).count);
	}

	@Test
	public void loginStoresOnlyOnSuccess() {
		// KKLive must be set up first, since the login parser writes to SettingManager.
		KKLive.init(RuntimeEnvironment.getApplication());
		LoginParser refused = new LoginParser();
		assertEquals(1030102, refused.parse("{\"TagCode\":1030102,\"token\":\"x\"}"));
		// A refused login keeps no token, even though the reply carries one.
		assertNull(refused.token);

		// The area is one more than the stored one, so it always differs and areaChanged must turn
		// true.
		int area = SettingManager.getInstance().getAreaId() + 1;
		LoginParser ok = new LoginParser();
		assertEquals(0, ok.parse("{\"TagCode\":0,\"token\":\"t1\",\"userId\":5,\"username\":\"lin\",\"area\":" + area
				+ ",\"couponCount\":2}"));
		assertEquals("t1", ok.token);
		assertEquals("lin", SettingManager.getInstance().getAccount());
		assertTrue(ok.areaChanged);
		assertEquals(area, SettingManager.getInstance().getAreaId());
	}
}
