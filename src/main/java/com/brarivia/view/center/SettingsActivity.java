/*
 * Settings screen that shows the user's name and the installed version name, and offers logout and
 * a version check. Clicking the version row queues request 260, and runInBackground fetches the
 * latest version info. onTaskResult then compares it with the installed version: a match shows a
 * toast, and a mismatch with a positive force value shows an update dialog. That dialog's update
 * button starts VersionUpdateService through VersionUpdateListener.
 */
package com.brarivia.view.center;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brarivia.biz.VersionBiz;
import com.brarivia.manger.CsqManger;
import com.brarivia.manger.CsqManger.Type;
import com.brarivia.model.user.UserProfile;
import com.brarivia.model.version.VersionInfo;
import com.brarivia.owner.MainApplication;
import com.brarivia.owner.R;
import com.brarivia.owner.base.BaseThreadActivity;
import com.brarivia.util.AppUtils;
import com.brarivia.util.StringUtil;
import com.brarivia.util.ToastUtils;
import com.brarivia.widget.MessageDialog;

/**
 * @ClassName:        SettingsActivity
 * @Description:      [Activity for user settings]
 * 
 */
public class SettingsActivity extends BaseThreadActivity {
    private UserProfile user;
    private TextView versionCodeText;
    private View versionView;
    private String currentVersion;
    private View logoutView;
    private TextView nameText;

    private void bindListeners() {
        logoutView.setOnClickListener(new LogoutClickListener(this));
        versionView.setOnClickListener(new VersionCheckListener(this));
    }
    
    private void initViews() {
        // The name falls back to the mobile number when the user name is empty, so a loaded user
        // is required here.
        user = userBiz.getCurrentUser();
        this.nameText = (TextView) findViewById(R.id.name);
  		if (StringUtil.isEmpty(user.getUser_name())) {
  			nameText.setText(user.getMobile());
  		} else {
  			nameText.setText(user.getUser_name());
  		}

        logoutView = this.findViewById(R.id.logout);
        versionView = this.findViewById(R.id.version);
        versionCodeText = (TextView) findViewById(R.id.version_code);
        // Read from the application instance; this is the string compared against the fetched soft
        // version.
        currentVersion = AppUtils.getVersionName(MainApplication.getInstance());
		versionCodeText.setText("当前版本:" + currentVersion);
    }
    
    /* 
     * (non-Javadoc)
     * @see com.brarivia.owner.base.BaseThreadActivity#runInBackground(int, java.lang.Object[])
     */
    @Override
    protected Object runInBackground(int what, Object... args) {
		if (what == 260) {
			// The version biz is looked up from the manager on every check.
			VersionBiz versionBiz = (VersionBiz) CsqManger.getInstance().getComponent(Type.VERSIONBIZ);
			return versionBiz.getVersionInfo();
		}
    	return null;
	}

    @Override
    public void onTitleViewsReady(TextView leftView, TextView titleView,
			TextView rightView) {
		titleView.setText(R.string.personal_setting);
		rightView.setVisibility(View.GONE);
		leftView.setVisibility(View.VISIBLE);
		setLeftIcon(R.drawable.icon_jiantou_left);
		titleView.setTextColor(getResources().getColor(R.color.text_grey));
	}

	@Override
	protected boolean onTaskResult(boolean success, int what, Object result) {
		if (what == 260) {
			VersionInfo version = (VersionInfo) result;
			// A null result is reported as up to date and returns true; every other path returns
			// false.
			if (version == null) {
				ToastUtils.showToast("当前已经为最新版本!", this);
				return true;
			} else if (version.getSoftVersion().equals(currentVersion)) {
				ToastUtils.showToast("当前已经为最新版本!", this);
			} else if (version != null && version.getForce() > 0) {
				this.showUpdateDialog(version);
			}
		}
		return false;
	}
	
	/**
	 * @param version
	 */
	private void showUpdateDialog(VersionInfo version) {
		// Force 3 passes null for the later label, and force 2 passes false to the cancelable
		// argument. Example: force 1 gives both button labels and true.
		int force = version.getForce();
		MessageDialog.showCancelableDialog(this, "有新的版本需要更新", version.getDesc(),
				force == 3 ? null : "下次再说", "立即更新",
				force != 2, null,
				new VersionUpdateListener(this, version));
	}

    /* (non-Javadoc)
     * @see com.brarivia.owner.base.BaseActivity#getActionBarColor()
     */
    @Override
	protected int getActionBarColor() {
		return getResources().getColor(R.color.white);
    }
    
    /* 
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        
        // Views are bound in initViews before bindListeners adds their listeners.
        this.initViews();
        this.bindListeners();
    }
}
