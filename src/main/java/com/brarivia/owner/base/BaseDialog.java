/*
 * Dialog tied to a BaseActivity that shows a given view without a title bar, with a transparent
 * background and the app's window animation, closing when touched outside.
 */
package com.brarivia.owner.base;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.brarivia.owner.R;

public class BaseDialog extends Dialog {

	final BaseActivity activity;
	private Window window = null;

	public BaseDialog(BaseActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	public void setupWindow(int height, int gravity) {
		window = getWindow();
		// Android throws if requestFeature runs after content is set, which is why showView calls
		// setupWindow before setContentView.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setWindowAnimations(R.style.dialogWindowAnim);
		window.setBackgroundDrawableResource(R.color.transparent);
	}

	public void showView(View view, ViewGroup.LayoutParams params,
			int height, int gravity) {
		setupWindow(height, gravity);
		setContentView(view, params);
		// A tap outside the content closes the dialog.
		setCanceledOnTouchOutside(true);
		show();
	}
}
