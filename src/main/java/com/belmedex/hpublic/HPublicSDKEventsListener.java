/*
 * Passed to HPublicSDKHelper's login and advert calls; results come back through onEventDispatch.
 */
package com.belmedex.hpublic;

/**
 * 渠道 SDK 把结果（json 字符串）回调给插件
 */
public interface HPublicSDKEventsListener {
	void onEventDispatch(String data);
}
