// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelpay.PayReq (not served): the pay request
// built from the merchant's prepay answer.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
