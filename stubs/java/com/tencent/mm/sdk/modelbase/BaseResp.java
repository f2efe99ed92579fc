// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp (not served): the answer
// WeChat hands back to the app's entry activity.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;
}
