/*
 * Screen where a party to an order rates it and picks reason tags, or files a complaint, then
 * sends the result to the server. Intent extras supply the order id, a serve flag and a status.
 * getPageMode turns the flag and status into one of four modes, and the mode picks both the title
 * and the reason-tag category to fetch. Background work runs through ThreadActivityTask:
 * runInBackground dispatches on a request code. onTaskResult then either shows the fetched tags,
 * or broadcasts the order id with a mode-specific action and closes the screen.
 */
package com.brarivia.view.center;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brarivia.biz.EventBiz;
import com.brarivia.biz.ReasonTagBiz;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.manger.CsqManger.Type;
import com.brarivia.model.reason.ReasonTag;
import com.brarivia.owner.R;
import com.brarivia.owner.base.BaseThreadActivity;
import com.brarivia.owner.base.ThreadActivityTask;
import com.brarivia.util.StringUtil;
import com.brarivia.util.ToastUtils;
import com.brarivia.widget.FlowLayout;

import java.util.List;

/**
 * Activity for evaluating or complaining about an order, as owner or as server.
 */
public class EvaluateAndComplainActivity extends BaseThreadActivity {
     /**
      * Picks the page mode from the serve flag and the order status; 0 if none fits.
      */
     final int getPageMode() {
		 // Checked in order. Serve with status 4 complains about the owner. Serve with status 3
		 // evaluates the owner. Non-serve with status 3 complains about the server. Non-serve with
		 // status 2, or either party with status 1, evaluates the server. For example, isServe
		 // true with status 2 matches nothing and gives 0, and so does the default status -1.
		 if (isServe && orderStatus == 4) {
			 return COMPLAIN_OWNER;
		 } else if (isServe && orderStatus == 3) {
			 return SERVER_EVALUATE_OWNER;
		 } else if (!isServe && orderStatus == 3) {
			 return COMPLAIN_SERVER;
		 } else if ((!isServe && orderStatus == 2) || orderStatus == 1) {
			 return OWNER_EVALUATE_SERVER;
		 }
			// 0 means no mode. With it, loadReasonTags starts no task and onTitleViewsReady sets
			// no title text.
			return 0;
	 }

	int rating = 5;
	private boolean isServe = false;
	private int orderStatus = 0;
    /**
     * Mode codes returned by getPageMode. They are separate from the background request codes such
     * as 310.
     */
    private static final int OWNER_EVALUATE_SERVER = 0x01;
    private static final int SERVER_EVALUATE_OWNER = 0x02;
    private static final int COMPLAIN_SERVER = 0x03;
    private static final int COMPLAIN_OWNER = 0x04;
    private ReasonTagBiz reasonTagBiz;
    private EventBiz eventBiz;
    private FlowLayout flowLayout;
    EditText commentInput;
    private Button submitButton;
    private RatingBar ratingBar;
    private String orderId;
    String commentText;

    /**
     * Loads the reason tags that fit the current page mode.
     */
    private void loadReasonTags() {
    	// Each mode maps to a reason category passed as the task argument: owner evaluating server
    	// 3, server evaluating owner 2, complaint about server 5, complaint about owner 4. Request
    	// code 310 routes the task to fetchReasonTags in runInBackground.
    	switch (getPageMode()) {
    	case OWNER_EVALUATE_SERVER:
    		new ThreadActivityTask(this, 310, 3).execute();
    		break;
    	case SERVER_EVALUATE_OWNER:
    		new ThreadActivityTask(this, 310, 2).execute();
    		break;
    	case COMPLAIN_SERVER:
    		new ThreadActivityTask(this, 310, 5).execute();
    		break;
    	case COMPLAIN_OWNER:
    		new ThreadActivityTask(this, 310, 4).execute();
    		break;
    	default:
    		break;
    	}
    }
    
    /**
     * Tags the user has chosen. updateSubmitState treats null the same as an empty list.
     */
    List<String> selectedTags;

    /* 
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
     	super.onCreate(savedInstanceState);
   	    // Must run before any call to getPageMode, because the mode is read from the order id,
   	    // serve flag and status this sets.
   	    readIntentExtras();
    	getPageMode();
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setContentView(R.layout.activity_owner_evaluate);  
        
        // Both biz components come from the manager registry. They must be set before
        // loadReasonTags, because its task calls reasonTagBiz in the background.
        reasonTagBiz = (ReasonTagBiz) CsqManger.getInstance().getComponent(Type.REASONTAGBIZ);
        eventBiz = (EventBiz) CsqManger.getInstance().getComponent(Type.EVENTBIZ);
        initViews();
        loadReasonTags();
    }

    private void initViews() {
        this.flowLayout = (FlowLayout) this.findViewById(R.id.flow_layout);   
        commentInput = (EditText) this.findViewById(R.id.owner_text);
        this.submitButton = (Button) this.findViewById(R.id.owner_submit);
        this.ratingBar = (RatingBar) this.findViewById(R.id.evlutateRatingBar);
    	ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
    	
    	// Starts disabled because the comment is empty and no tag is selected yet.
    	// updateSubmitState is what enables it later.
    	this.submitButton.setEnabled(false);
    	this.submitButton.setOnClickListener(new SubmitEvaluateListener(this));

    	this.commentInput.addTextChangedListener(new CommentTextWatcher(this));
	}

    /**
     * Static bridge that forwards new comment text to updateSubmitState on the given activity.
     */
    static void onCommentChanged(EvaluateAndComplainActivity activity, String text) {
    	activity.updateSubmitState(text);
    }

    /**
     * The submit button is enabled only when there is a comment or a selected tag.
     */
    void updateSubmitState(String text) {
    	// Example: empty text with a one-entry selectedTags list enables the button, while empty
    	// text with null or empty selectedTags disables it.
    	if (StringUtil.isEmpty(text) && (selectedTags == null || selectedTags.isEmpty())) {
    		submitButton.setEnabled(false);
    	} else {
    		submitButton.setEnabled(true);
    	}
    }


    /**
     * Last fetched tag list. runInBackground writes it on the worker side, and onTaskResult reads
     * it to build the tag views.
     */
    private List<ReasonTag> reasons;
	private TextView reasonView;

	private ReasonTag reasonTag;

    /**
     * 
     * @param reasons 快速评价标签列表
     */
    private void showReasonTags(List<ReasonTag> reasons) {
    	// Rebuilds the tag area from scratch: it clears the old views, then inflates one TextView
    	// per tag, tagged with the reason id and labelled with the detail text. An empty list
    	// leaves the area empty.
    	LayoutInflater inflater = LayoutInflater.from(this);
    	flowLayout.removeAllViews();
    	for (int i = 0; i < reasons.size(); i++) {
    		reasonView = (TextView) inflater.inflate(R.layout.tv, flowLayout, false);
    		reasonTag = reasons.get(i);

            //用原因id的值设置TextView的tag值，便于添加点击监听事件
    		reasonView.setTag(reasonTag.getReason_id());
    		
    		//设置标签文本
    		reasonView.setText(reasonTag.getReason_detail());
    		flowLayout.addView(reasonView);
    		
    		//为标签添加单击监听事件
			if ( reasonTag.getReason_id() == reasonView.getTag()) {
				reasonView.setOnClickListener(new TagToggleListener(this));
			}
		}

	}

    /**
     * 读取订单号、是否为服务者以及订单状态
     * 
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
        	// Without an intent, orderId stays null, isServe false and orderStatus 0, so
        	// getPageMode returns 0. An intent without STATUS gives -1, which also maps to 0.
        	orderId = intent.getStringExtra("com.brarivia.key4order_id");
        	isServe = getIntent().getBooleanExtra("com.brarivia.key4is_serve", false);
        	orderStatus = getIntent().getIntExtra("STATUS", -1);
        }
    }
	
	@Override
	protected Object runInBackground(int what, Object... args)
			throws CsqException {
		// These codes are declared again with equal values in onTaskResult, so both sets must stay
		// in step. 292 and 293 take args as tag list then text and add the current rating. 290 and
		// 307 take text, tag list, then an Integer.
		final int FETCH_REASON_TAGS = 310;
		final int SEND_COMLAINT = 290;
		final int SEND_COMLAINT_TO_SERVER = 307;
		final int EVALUATE_OWNER = 293;
		final int OWNER_COMFIRME_EVALUATE = 292;
		
		if (what == FETCH_REASON_TAGS) {
			// args[0] is the category that loadReasonTags passes to the fetch task.
			Integer category = (Integer) args[0];
			reasons = reasonTagBiz.fetchReasonTags(category);
			return reasons;
		} else if (what == EVALUATE_OWNER) {
			// The rating sent is whatever rating holds at that moment; it starts at 5.
			return eventBiz.evaluateOwner(userBiz.getSessionKey(), orderId, (List<String>) args[0], (String)args[1], rating);
		} else if (what == OWNER_COMFIRME_EVALUATE) {
			return eventBiz.finishAndEvaluateEvent(userBiz.getSessionKey(), orderId, (List<String>)args[0], (String)args[1], rating);
		} else if (what == SEND_COMLAINT) {
			return userBiz.sendComplaint(userBiz.getSessionKey(), orderId, (String) args[0], (List<String>) args[1], (Integer) args[2]);
		} else if (what == SEND_COMLAINT_TO_SERVER) {
			return userBiz.sendComplaint(userBiz.getSessionKey(), orderId, (String) args[0], (List<String>) args[1], (Integer) args[2]);
		}
		
		// Any other request code yields null.
		return null;
	}

		@Override
	public void onTitleViewsReady(TextView leftView, TextView titleView,
			TextView rightView) {

			// There is no case for 0, so without a mode the title keeps its previous text.
			switch (getPageMode()) {
			case OWNER_EVALUATE_SERVER:
				titleView.setText(R.string.finish_evalueat_order);
				break;
			case SERVER_EVALUATE_OWNER:
				titleView.setText(R.string.server_evalueat_owner);
				break;
			case COMPLAIN_SERVER:
				titleView.setText(R.string.complaint_server);
				break;
			case COMPLAIN_OWNER:
				titleView.setText(R.string.complaint_to_owner);
				break;
			}

		titleView.setTextColor(getResources().getColor(R.color.text_grey));
		rightView.setVisibility(View.GONE);
		leftView.setVisibility(View.VISIBLE);
		setLeftIcon(R.drawable.icon_jiantou_left);
	}
	
	@Override
	protected boolean onTaskResult(boolean success, int what, Object result) {
		final int FETCH_REASON_TAGS = 310;
		final int SEND_COMLAINT = 290;
		final int SEND_COMLAINT_TO_SERVER = 307;
		final int EVALUATE_OWNER = 293;
		final int OWNER_COMFIRME_EVALUATE = 292;
		
		// Every other outcome closes the screen, including a failed tag fetch. A failure
		// broadcasts the order id with no action set and shows no toast.
		if (success && what == FETCH_REASON_TAGS) {
			showReasonTags(reasons);			
		} else {
			Intent intent = new Intent();
	    	String tips = "";

	    	intent.putExtra("ORDER_ID", orderId);
			// Each successful submit code sets its own toast text and broadcast action. For
			// example, success with 290 toasts that the owner complaint succeeded and sends the
			// server order finish action.
			if (success == true && what == EVALUATE_OWNER) {
				tips = "评价业主成功";
				intent.setAction("com.brarivia.action.ACTION_OWNER_ORDER_FINISH");				
			} else if (success == true && what == OWNER_COMFIRME_EVALUATE) {
				tips = "评价服务者成功";
				intent.setAction("com.brarivia.action.KEY_FOR_DEL_LOCATION_ID");				
			} else if (success == true && what == SEND_COMLAINT) {
				tips = "投诉业主成功";
				intent.setAction("com.brarivia.action.ACTION_SERVER_ORDER_FINISH");				
			} else if ((success == true && what == SEND_COMLAINT_TO_SERVER)) {
				tips = "投诉服务者成功";
				intent.setAction("com.brarivia.action.ACTION_SERVER_COMPLAIN_FINISH");
			}

			if (!StringUtil.isEmpty(tips)) {
				ToastUtils.showToast(tips, this);		
			}
			
			sendLocalBroadcast(intent);
			this.finish();
		}
		return false;
	}

	@Override
	protected int getActionBarColor() {
		return getResources().getColor(R.color.white);
	}

}
