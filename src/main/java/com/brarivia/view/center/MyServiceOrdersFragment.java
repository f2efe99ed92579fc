/*
 * Fragment with two radio tabs over a child ServiceOrderFragment. createContentView inflates the
 * layout, sets the title, builds the first child from the host intent's INDEX extra and only then
 * attaches the tab listener. Each child gets arguments for a serve flag, an event status and the
 * host's ORDER_ID. The host activity calls selectServiceChoice or selectEventRecords to switch
 * tabs from outside.
 */
package com.brarivia.view.center;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brarivia.owner.R;
import com.brarivia.owner.base.BaseFragment;
import com.brarivia.view.service.ServiceOrderFragment;

/**
 * @ClassName:        MyServiceOrdersFragment
 * @Description:      [Fragment for my service orders.]
 * 
 */
public class MyServiceOrdersFragment extends BaseFragment {
   
    private View rootView;

    private void bindListeners() {
        // Attached after initViews, so the initial check made there happens before any listener
        // exists.
        this.radioGroup.setOnCheckedChangeListener(new ServiceTabChangeListener(this));
    }

    private RadioGroup radioGroup;
	ServiceOrderFragment eventFragment;
    
    private void initViews() {
        RadioButton forMe = (RadioButton) rootView.findViewById(R.id.service_choices);
        forMe.setText(R.string.order_for_me);
        RadioButton forOther = (RadioButton) rootView.findViewById(R.id.event_records);
        forOther.setText(R.string.me_for_others);
        
        this.radioGroup = (RadioGroup) rootView.findViewById(R.id.service_radiogroup);
        Activity activity = this.getActivity();
        // INDEX 0, or an absent extra, builds a child with serve false and status 2. Any other
        // value checks the second tab and builds a child with serve true and status 3.
        int index = activity.getIntent().getIntExtra("INDEX", 0);
        if (index == 0) {
        	this.createEventFragment(false, 2);        	
        } else {
    		radioGroup.check(R.id.event_records);
        	this.createEventFragment(true, 3);
        }

    	replaceChildFragment(this.eventFragment, R.id.event_records_fragment, R.id.service_container);
    }

    private String getOrderIdFromIntent() {
		// Returns null when the fragment has no host or the host has no intent; that null still
		// goes into the bundle.
		return this.getActivity() == null || this.getActivity().getIntent() == null ? null : this.getActivity().getIntent().getStringExtra("ORDER_ID");
	}

	@Override
    protected View createContentView(LayoutInflater inflator,
                                     ViewGroup container, Bundle savedInstanceState) {

        rootView = inflator.inflate(R.layout.servicefragment_main, container,false);

        setTitleText(getResources().getText(R.string.personal_my_order));
        setTitleBackgroundColor(getResources().getColor(R.color.white_background));
        setTitleTextColor(getResources().getColor(R.color.action_bar));
        this.initViews();
        bindListeners();
        return rootView;
    }

    public void showEventFragment() {
   		// isInLayout is true only for fragments declared by a layout fragment tag. For a child
   		// built with new it is false, so each call swaps the child into the container.
   		if (!eventFragment.isInLayout()) {
				replaceChildFragment(this.eventFragment, R.id.event_records_fragment, R.id.service_container);
   		}
    }

    public void createEventFragment(boolean isServe, int status) {
		// create sub fragment
    	this.eventFragment = new ServiceOrderFragment();

		// create bundle data
		Bundle bundle = new Bundle();
		bundle.putBoolean("com.brarivia.key4is_serve", isServe);
		bundle.putInt("com.brarivia.key4event_status", status);
		String orderId = this.getOrderIdFromIntent();
		bundle.putString("ORDER_ID", orderId);

		// bind fragment with bundle
    	this.eventFragment.setArguments(bundle);
    	this.showEventFragment();
    }
	
    public void selectServiceChoice() {
            // Checking the button makes the radio group notify its change listener, which is how
            // the tab actually switches. A failed lookup leaves the selection unchanged.
            final RadioButton serviceChoiceButton = (RadioButton) this.radioGroup.findViewById(R.id.service_choices);
    		if (serviceChoiceButton != null) {
					serviceChoiceButton.setChecked(true);
				}
    }

	public void selectEventRecords() {
            final RadioButton eventRecordsButton = (RadioButton) this.radioGroup.findViewById(R.id.event_records);
    		if (eventRecordsButton != null) {
					eventRecordsButton.setChecked(true);
				}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
