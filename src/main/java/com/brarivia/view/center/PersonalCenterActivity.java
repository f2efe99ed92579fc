/*
 * Personal center screen showing the user's name, with entries to addresses, orders, advice and
 * settings, plus a door image. Opening the door runs in stages through ThreadActivityTask. Request
 * 258 fetches a device location in the background, and onTaskResult converts it and passes it to
 * onLocationResult. That method starts request 257 with the coordinates. When request 257
 * finishes, onTaskResult shows a full-screen success or failure image in a dialog.
 */
package com.brarivia.view.center;

import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brarivia.location.LocationFetcher;
import com.brarivia.exception.CsqException;
import com.brarivia.model.user.UserProfile;
import com.brarivia.owner.R;
import com.brarivia.owner.base.BaseDialog;
import com.brarivia.owner.base.BaseThreadActivity;
import com.brarivia.owner.base.ThreadActivityTask;
import com.brarivia.util.CoordinateUtil;
import com.brarivia.util.GeoPoint;
import com.brarivia.util.StringUtil;
import com.brarivia.util.ToastUtils;

/**
 * @ClassName:        PersonalCenterActivity
 * @Description:      [Activity for personal center.]
 * 
 */
public class PersonalCenterActivity extends BaseThreadActivity {
    /**
     * @Fields user : user model instance.
     */
    private UserProfile user;
	/**
	 * Guards the check and set of dataLoaded in onLocationResult, so two location results cannot
	 * both start a door request.
	 */
	private Object lock = new Object();
    
    /**
     * @Fields doorImage : imageview for click
     */
    private ImageView doorImage;
    private TextView nameText;

    private void initViews() {
        this.doorImage = (ImageView) this.findViewById(R.id.iv_door);
		nameText = (TextView) findViewById(R.id.nicNameorPhone);
		// Shows the mobile number when the user name is empty; user must already be loaded by
		// loadUser.
		if (StringUtil.isEmpty(user.getUser_name())) {
			nameText.setText(user.getMobile());
		} else {
			nameText.setText(user.getUser_name());
		}
		nameText.setTextColor(this.getResources().getColor(R.color.text_grey));

        this.tabGroup = (RadioGroup) findViewById(R.id.main_tab); 
        this.addressAdminView  = this.findViewById(R.id.address_admin);
        this.myOrderView  = this.findViewById(R.id.my_order);
        this.ordersView = this.findViewById(R.id.orders);
        this.serviceItemView = this.findViewById(R.id.service_item);
        this.adviceView = this.findViewById(R.id.advice);
        this.settingsView = this.findViewById(R.id.settings);
    }
    
    /**
     * Runs the base location check and also queues request 258. The result of request 258 reaches
     * onLocationResult through onTaskResult.
     */
    final void startLocation() {
		this.startLocationCheck();
		new ThreadActivityTask(this, 258).execute();
    }
    
    private View settingsView;
    private View adviceView;
    private View serviceItemView;
    private View ordersView;
    private View myOrderView;
    private View addressAdminView;
    private RadioGroup tabGroup;

    private void bindListeners() {
        this.tabGroup.setOnCheckedChangeListener(new ReturnCheckedListener(this));

        this.addressAdminView.setOnClickListener(new OpenAddressAdminListener(this));
 
        this.myOrderView.setOnClickListener(new OpenServiceOrdersListener(this));
        
        this.ordersView.setOnClickListener(new OpenWebOrdersListener(this));
        
        this.serviceItemView.setOnClickListener(new OpenAddressListener(this));

        this.adviceView.setOnClickListener(new AdviceClickListener(this));

        this.settingsView.setOnClickListener(new SettingsClickListener(this));

        this.doorImage.setOnClickListener(new PersonalCenterActionListener(this));
    }

    private void loadUser() {
        user = userBiz.getCurrentUser();
    }

	@Override
	protected Object runInBackground(int what, Object... args)
			throws CsqException {
		final int OPEN_DOOR = 257;
		final int GET_LOCATION = 258;
		
        if (what == OPEN_DOOR) {
            // args must be boxed Doubles in latitude, longitude order, as onLocationResult
            // supplies them.
            double lat = (Double) args[0];
            double lng = (Double) args[1];
            return userBiz.openDoor(userBiz.getCurrentUserId(), userBiz.getCurrentCommunityId(),
            		lat, lng );
        } else if (what == GET_LOCATION) {
    		LocationFetcher locationFetcher = new LocationFetcher(this);
    		// onTaskResult casts the returned value to Location and skips it when null.
    		return locationFetcher.fetchLocation(60000, 10);
    	}
        return null;
	}
	
    @Override
	protected void onLocationResult(double latitude, double longitude, String addrDesc) {
		super.onLocationResult(latitude, longitude, addrDesc);
		synchronized(lock) {
			// Only a result arriving while dataLoaded is false starts a door request, and it sets
			// the flag first. Later results are dropped while the flag stays true.
			if (this.dataLoaded == false) {
				this.dataLoaded = true;
				new ThreadActivityTask(this, 257, latitude, longitude)
				.execute();
				
			}
		}
	}

	@Override
	public void onTitleViewsReady(TextView leftView, TextView titleView,
			TextView rightView) {
		titleView.setText(getString(R.string.personal_center));

		titleView.setTextColor(getResources().getColor(R.color.text_grey));
		leftView.setVisibility(View.VISIBLE);
		setLeftIcon(R.drawable.icon_jiantou_left);
		rightView.setVisibility(View.GONE);
	}
	
	@Override
	protected boolean onTaskResult(boolean success, int what, Object result) {
        if (257 == what) {
            final BaseDialog dialog = new BaseDialog(this, this);
            ImageView imageView = new ImageView(this);
            // Any failure shows the failure image. The image is sized to screenWidth by
            // screenHeight, and its click goes to DismissPopupListener along with the dialog.
            int backgroundId = success == true ? R.drawable.opendoor_success : R.drawable.opendoor_failure;
            imageView.setImageResource(backgroundId);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            imageView.setOnClickListener(new DismissPopupListener(this, dialog));

            dialog.showView(imageView, new ViewGroup.LayoutParams(this.screenWidth, this.screenHeight), 0, 0);
            dialog.setOnDismissListener(new DialogDismissListener(this));
        } else if ( what == 258 && result != null) {
    		Location location = (Location) result;
    		// Raw device coordinates pass through CoordinateUtil before use; no address text is
    		// available, so null is passed.
    		GeoPoint gpsPoint = CoordinateUtil.convert(location.getLatitude(), location.getLongitude());
    		this.onLocationResult(gpsPoint.getLatitude(), gpsPoint.getLongitude(), null);
    	}
        
        return false;
	}
    
    /* (non-Javadoc)
     * @see com.brarivia.owner.base.BaseActivity#getActionBarColor()
     */
    @Override
	protected int getActionBarColor() {
		return getResources().getColor(R.color.white);
    }
    
    @Override
	protected void onLocationError() {
		super.onLocationError();
    	// Adds a toast on top of the base location error handling.
    	ToastUtils.showToast(this.getString(R.string.get_location_fail), this);
	}
    
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.activiyt_personal_center);
        // The user must be loaded before initViews reads its name, and views bound before
        // listeners are added.
        this.loadUser();
        this.initViews();
        this.bindListeners();
        this.registerActivity(this);
    }
    
    @Override
	protected void onDestroy() {
		super.onDestroy();		
        this.unregisterActivity(this);
    }
}
