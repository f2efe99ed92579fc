/*
 * Receives payment results that the WeChat SDK routes to this activity, turns each one into
 * feedback, then closes the screen. Code 0 broadcasts a local success action and shows a toast;
 * the broadcast carries the prepay id when the response is a PayResp. Code -2 stays silent. Any
 * other code shows a toast with the SDK's message and code.
 */
package com.brarivia.owner.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.brarivia.owner.R;
import com.brarivia.util.LogUtil;
import com.brarivia.util.ToastUtils;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI wxApi;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
    	// handleIntent parses the launching intent and calls back onReq or onResp on this handler.
    	wxApi.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Replacing the stored intent keeps getIntent in step when the SDK reuses an existing
		// instance of this activity.
		setIntent(intent);
        wxApi.handleIntent(intent, this);
	}

	@Override
    public void onReq(BaseReq req) {
    }

	@Override
    public void onResp(BaseResp resp) {
		LogUtil.log("MicroMsg.SDKSample.WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode);
		if(resp.errCode == 0) {
			Intent it = new Intent("com.brarivia.action.wxpay.ACTION_WXPAY_SUCCESS");
			if(resp instanceof PayResp) {
				it.putExtra("com.brarivia.key4PREPAYID", ((PayResp) resp).prepayId);
			}
			LocalBroadcastManager.getInstance(this).sendBroadcast(it);
					
			ToastUtils.showToast("支付成功", this);
		}
		else if(resp.errCode == -2) {
			//悄无声息的好
		}
		else {
			// The placeholder in the string resource gets the message and the code, for example
			// "null;code=-1" when errStr is null.
			String msg = getString(R.string.pay_result_callback_msg, resp.errStr + ";code=" + String.valueOf(resp.errCode));
			ToastUtils.showToast(msg, this);
		}
		
		this.finish();
	}
}
