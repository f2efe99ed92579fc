// Stand-in for appcompat-v7's android.support.v7.app.ActionBarActivity (not served): a
// FragmentActivity whose support action bar wraps the framework action bar of the window.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class ActionBarActivity extends FragmentActivity {

	public ActionBar getSupportActionBar() {
		return new ActionBar(getActionBar());
	}
}
