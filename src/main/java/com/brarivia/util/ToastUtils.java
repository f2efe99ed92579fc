/*
 * Shows short toasts from a string or a resource id, and a centered custom toast built from a
 * title-and-message layout. The two short-toast helpers catch errors: the resource one catches
 * only a missing resource, the string one catches any Exception.
 */
package com.brarivia.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brarivia.owner.R;

public class ToastUtils {
	public static void showToastResId(int resId, Context context) {
		try {
			Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
		} catch (Resources.NotFoundException e) {

		}
	}

	public static void showToast(String msg, Context context) {
		try {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {

		}
	}

	public static void showCustomToast(String title, String msg, int duration,
			Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.self_dialog_layout, null);
		TextView t = (TextView) view.findViewById(R.id.title);
		t.setText(title);
		TextView ta = (TextView) view.findViewById(R.id.dialog_text_content);
		ta.setText(msg);
		Toast toast = new Toast(context);
		// Centers the toast, then shifts it by 12 pixels on x and 40 on y.
		toast.setGravity(Gravity.CENTER, 12, 40);
		toast.setDuration(duration);
		toast.setView(view);
		toast.show();
	}
}
