package com.jallelio.service.thirdparty;

import com.tencent.weibo.oauthv2.OAuthV2;

/**
 * The app's Tencent Weibo OAuth 2 token.
 */
public class WalaOAuthV2 extends OAuthV2 {
	public WalaOAuthV2(String clientId, String redirectUri) {
		super(clientId, redirectUri);
	}
}
