// Stand-in for appcompat-v7's android.support.v7.app.ActionBar (not served): the members the app
// calls, passed on to the framework android.app.ActionBar.
package android.support.v7.app;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ActionBar {

	public static final int DISPLAY_SHOW_CUSTOM = android.app.ActionBar.DISPLAY_SHOW_CUSTOM;

	private final android.app.ActionBar actionBar;

	ActionBar(android.app.ActionBar actionBar) {
		this.actionBar = actionBar;
	}

	public void setDisplayOptions(int options) {
		actionBar.setDisplayOptions(options);
	}

	public void setCustomView(int resId) {
		actionBar.setCustomView(resId);
	}

	public View getCustomView() {
		return actionBar.getCustomView();
	}

	public void setBackgroundDrawable(Drawable drawable) {
		actionBar.setBackgroundDrawable(drawable);
	}

	public void hide() {
		actionBar.hide();
	}
}
