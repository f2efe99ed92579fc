// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq (not served): a request
// handed to IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
