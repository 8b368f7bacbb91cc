package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat open SDK's link to the WeChat app (WeChat Pay can't be had here).
 */
public interface IWXAPI {

	boolean registerApp(String appId);

	boolean sendReq(PayReq req);
}
