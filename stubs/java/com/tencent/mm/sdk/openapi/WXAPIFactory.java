// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (not served). WeChat and
// its billing can't be had here: a PayReq is answered at once, through the app's
// <package>.wxapi.WXPayEntryActivity as WeChat does, and the answer is unpaid (errCode -1) unless
// a test has called setPaid(true).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

    private static boolean paid = false;

    /** For tests only: makes the stand-in answer the next pay requests as paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StubApi(context, appId);
    }

    static class StubApi implements IWXAPI {
        private static final String KEY_ERR_CODE = "_wxapi_baseresp_errcode";
        private static final String KEY_ERR_STR = "_wxapi_baseresp_errstr";
        private static final String KEY_PREPAY_ID = "_wxapi_payresp_prepayid";

        private final Context context;
        private String appId;

        StubApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String id) {
            appId = id;
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // Only pay requests get an answer here, while the SDK also sends other kinds of
            // request, such as shares.
            if (!(req instanceof PayReq) || appId == null || !appId.equals(((PayReq) req).appId)) {
                return false;
            }
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(KEY_ERR_CODE, paid ? 0 : -1);
            intent.putExtra(KEY_ERR_STR, paid ? "" : "未支付");
            intent.putExtra(KEY_PREPAY_ID, ((PayReq) req).prepayId);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(KEY_ERR_CODE)) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra(KEY_ERR_CODE, -1);
            resp.errStr = intent.getStringExtra(KEY_ERR_STR);
            resp.prepayId = intent.getStringExtra(KEY_PREPAY_ID);
            handler.onResp(resp);
            return true;
        }
    }
}
