/*
 * Signals an UpYun upload failure, holding an error code and message set at construction plus
 * public request details (URL, time, signature, signed flag) that callers fill in; toString leaves
 * out whichever text fields are null.
 */
package com.galmeto.upyun;

/**
 * 又拍云文件上传操作异常类
 */
public final class UpYunException extends Exception {
	private static final long serialVersionUID = 3854772125385537971L;

	private int code;
	private String message;

	// 请求又拍API的URL
	public String url;
	// 请求时传递的日期
	public long time;
	// 生成的签名
	public String signString;
	// Signature Authorization 是否成功生成
	public boolean signed;

	public UpYunException(int anErrorCode, String aMessage) {
		code = anErrorCode;
		message = aMessage;
	}

	@Override
	public final String toString() {
		return "UpYunException [" + "code=" + code + ", "
				+ (message != null ? "message=" + message + ", " : "")
				+ (url != null ? "url=" + url + ", " : "") + "time=" + time
				+ ", "
				+ (signString != null ? "signString=" + signString + ", " : "")
				+ "isSigned=" + signed + "]";
	}

}
