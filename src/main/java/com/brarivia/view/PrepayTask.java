/*
 * Asks the server for prepay data for an order in the background while a loading dialog is shown,
 * then hands the result to WebViewActivity. onPreExecute shows the dialog, doInBackground posts
 * the order id to the activity's prepayUrl, and onPostExecute stores the parsed fields, links the
 * prepay id to the order id in resultCache, then calls submitPayOrder.
 */
package com.brarivia.view;

import android.app.Dialog;
import android.os.AsyncTask;

import com.brarivia.communcation.HttpClient;
import com.brarivia.owner.R;
import com.brarivia.util.LogUtil;
import com.brarivia.util.StringUtil;
import com.brarivia.widget.LoadingDialogs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class PrepayTask extends AsyncTask<String, Void, Map<String, String>> {
	final WebViewActivity activity;
	private Dialog progressDialog;
	private String orderId;
	
	PrepayTask(WebViewActivity activity) {
		this.activity = activity;
	}
	
	// //////////////解析预付订单所返回的结果，该结果是json字符串//////////////////////
		private Map<String, String> parsePrepayResponse(String respJson) {
			Map<String,String> prepayResult = null;
			if (!StringUtil.isEmpty(respJson)) {
				try {
					JSONObject data = new JSONObject(respJson).optJSONObject("Data");
					Map<String, String> parsed = new HashMap<String, String>();
					parsed.put("nonceStr", data.optString("nonceStr"));
					parsed.put("timeStamp", data.optString("timeStamp"));
					parsed.put("paySign", data.optString("paySign"));
					// Keeps the text after the first "=" in "package", e.g. "k=v" gives "v"; no
					// "=" throws and the result stays null.
					parsed.put("prepay_id", data.optString("package").split("=")[1]);
					prepayResult = parsed;
				} catch (Exception e) {
				}
			}
			return prepayResult;
		}

		// //////////////请求获取预付订单，所需参数为订单的id//////////////////////
		protected Map<String, String> requestPrepay(final String... param) {
			// Stored so onPrepayResult can link it to the returned prepay id.
			orderId = param[0];
			HttpClient httpClient = HttpClient.getInstance();
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			String result = null;
			params.add(new BasicNameValuePair("order_id", orderId));
			params.add(new BasicNameValuePair("pay_platform", "app"));
			try {
				// Any network error leaves result null, which makes the parse return null.
				result = httpClient.request(activity.prepayUrl, params);
				parsePrepayResponse(result);
			} catch (Exception e) {
			}

			return parsePrepayResponse(result);
		}

		protected void onPrepayResult(final Map<String, String> prepayResult) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			activity.prepayParams = prepayResult;
			try {
				// A null result makes the lookup throw, which is caught and logged; submitPayOrder
				// still runs.
				if (orderId != null) {
					activity.resultCache.put(activity.prepayParams.get("prepay_id"), orderId);
				}
			} catch (Exception e) {
				LogUtil.logException(e);
			}
			activity.submitPayOrder();
		}

		@Override
		protected Map<String, String> doInBackground(final String... params) {
			return requestPrepay(params);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(final Map<String, String> result) {
			onPrepayResult(result);
		}

		@Override
		protected void onPreExecute() {
			progressDialog = LoadingDialogs.show(activity,
					activity.getString(R.string.getting_prepayid), false, null);
		}
}
