/*
 * Plain holder for a channel account's user id, nickname, sign and result. Each is a string that
 * starts as null, and thirdResult can be read here but has no setter.
 */
package com.belmedex.hpublic;

/**
 * 渠道账号信息
 */
public class UserInfo {
	private String thirdUserId;
	private String thirdNickname;
	private String thirdSign;
	private String thirdResult;

	public String getThirdUserId() {
		return thirdUserId;
	}

	public void setThirdUserId(String thirdUserId) {
		this.thirdUserId = thirdUserId;
	}

	public String getThirdNickname() {
		return thirdNickname;
	}

	public void setThirdNickname(String thirdNickname) {
		this.thirdNickname = thirdNickname;
	}

	public String getThirdSign() {
		return thirdSign;
	}

	public void setThirdSign(String thirdSign) {
		this.thirdSign = thirdSign;
	}

	public String getThirdResult() {
		return thirdResult;
	}
}
