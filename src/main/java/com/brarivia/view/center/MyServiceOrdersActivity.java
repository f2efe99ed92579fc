/*
 * Hosts the fragment listing the user's service orders. onCreate inflates the layout holding
 * MyServiceOrdersFragment, registers a local receiver for the evaluate-success action and
 * registers itself with the base activity; onDestroy undoes both steps. When the activity receives
 * a new intent, onNewIntent stores it and switches the fragment's tab according to the INDEX
 * extra.
 */
package com.brarivia.view.center;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.brarivia.owner.R;
import com.brarivia.owner.base.BaseActivity;

import java.util.Arrays;
import java.util.List;

/**
 * @ClassName:        MyServiceOrdersActivity
 * @Description:      [Activity for my service orders.]
 * 
 */
public class MyServiceOrdersActivity extends BaseActivity {
	
	/**
	 * Kept so onDestroy can unregister the same receiver instance. It is null until
	 * registerEvaluateReceiver runs in onCreate.
	 */
	private BroadcastReceiver orderReceiver;
	private IntentFilter actionFilter;
	
	private void registerEvaluateReceiver() {
		orderReceiver = new EvaluateSuccessReceiver(this);
		actionFilter = new IntentFilter();
		actionFilter.addAction("com.brarivia.action.ACTION_EVALUATE_ORDER_SUCCESS");
		this.registerLocalReceiver(orderReceiver, actionFilter);	
	}
	
	@Override
	public void onTitleViewsReady(TextView leftView, TextView titleView,
			TextView rightView) {
		titleView.setText(R.string.personal_my_order);

		titleView.setTextColor(getResources().getColor(R.color.text_grey));
		rightView.setVisibility(View.GONE);
		leftView.setVisibility(View.VISIBLE);
		setLeftIcon(R.drawable.icon_jiantou_left);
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
        setContentView(R.layout.activity_order_about_selfs);
        
        registerEvaluateReceiver();
        this.registerActivity(this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    	if (orderReceiver != null) {
    		this.unregisterLocalReceiver(orderReceiver);
    	}
        
        this.unregisterActivity(this);
    }

    /* 
     * (non-Javadoc)
     * @see android.app.Activity#onNewIntent(android.content.Intent)
     */
    @Override
    protected void onNewIntent(Intent intent) {
    	if (intent != null) {
    		// Kept so that later getIntent calls, such as the one the fragment makes, see the
    		// newest index and order id.
    		this.setIntent(intent);
    		int index = intent.getIntExtra("INDEX", 0);
    		// Arrays.asList of one lookup always gives a one-element list. That element may be
    		// null when no fragment has the id, and instanceof then rejects it.
    		List<Fragment> fragments = Arrays.asList(super.getSupportFragmentManager().findFragmentById(R.id.my_service_orders_fragment));
    		for (int i = 0; fragments != null && i < fragments.size(); i++) {
    			Fragment f = fragments.get(i);
    			// Only a fragment already in the layout gets its tab switched.
    			if (f instanceof MyServiceOrdersFragment && f.isInLayout()) {
    				// INDEX 1 selects the event records tab. Any other value, including the
    				// default 0 when the extra is absent, selects the service choices tab.
    				if (index == 1) {
    					((MyServiceOrdersFragment) f).selectEventRecords();
    				} else {
        				((MyServiceOrdersFragment) f).selectServiceChoice();
    				}
    				return;
    			}
    		}
    	}
    }
}
