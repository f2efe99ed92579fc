/*
 * Binds a list of service orders to rows of event_list_item, using a view holder so that recycled
 * rows skip the view lookups. getView fills the header fields directly, then bindEvent fills the
 * counterpart block, the evaluations, the cancel and complaint notes, and the action buttons.
 * Those bind steps set both shown and hidden states for their views, because a recycled row keeps
 * whatever the previous order set. The isServer and status values given to the constructor decide
 * whose data appears and which buttons are offered. The click listeners share this adapter's
 * context and read per-row data, such as order ids and phone numbers, from view tags set during
 * binding.
 */
package com.brarivia.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarivia.model.event.Event;
import com.brarivia.model.event.EvaluationData;
import com.brarivia.model.event.EvaluationItem;
import com.brarivia.model.base.BaseModel;
import com.brarivia.owner.R;
import com.brarivia.util.DensityUtil;
import com.brarivia.util.ResourceUtil;
import com.brarivia.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 服务单列表适配器
 */
public class EventListAdapter extends BaseAdapter {
	/**
	 * Package-visible so the click listeners in this package can start activities from it.
	 */
	Context context;// 上下文
	/**
	 * Reassigned on every getView call, so it refers only to the row being bound at that moment;
	 * the bind methods get it passed explicitly.
	 */
	private EventViewHolder holder;// viewHolder对象
	private ImageLoader imageLoader;// 图片加载 工具类
	private List<Event> events;// 需要显示的列表集合
	private Event currentEvent;// 当前正在显示的服务项
	/**
	 * Formats millisecond values; getView multiplies the stored times by 1000 first. A single
	 * instance is shared by all rows.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");// 日期格式化
	// 图片显示基本配置
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.cacheOnDisk(true).cacheInMemory(true).build();
	/**
	 * One listener serves every row and learns the order from the clicked button's tag, so each
	 * branch that attaches it must also set that tag.
	 */
	private View.OnClickListener evaluateListener = new EvaluateClickListener(
			this);// 评价按钮监听
	private View.OnClickListener cancelListener = new CancelClickListener(this);
	// 状态
	int status = 1;
	// 是否是服务者
	boolean isServer;
	/**
	 * Null when the shorter constructor is used; OperateClickListener checks for that and then
	 * ignores grab-order clicks.
	 */
	OrderActionListener orderActionListener;

	/**
	 * EventListAdapter 构造方法，如果没有处理操作的按钮的，用这个
	 * 
	 * @param context
	 *            上下文
	 * @param events
	 *            列表集合数据
	 * @param loader
	 *            图片加载工具类
	 * @param status
	 *            服务单类型标识
	 * @param isServer
	 *            是不是服务者
	 */
	public EventListAdapter(Context context, List<Event> events,
			ImageLoader loader, int status, boolean isServer) {
		this.context = context;
		this.imageLoader = loader;
		this.events = events;
		this.status = status;
		this.isServer = isServer;
	}

	/**
	 * EventListAdapter 构造方法，如果有处理操作的按钮的，用这个
	 * 
	 * @param context
	 *            上下文
	 * @param events
	 *            列表集合数据
	 * @param loader
	 *            图片加载工具类
	 * @param status
	 *            服务单类型标识
	 * @param isServer
	 *            是不是服务者
	 * @param orderActionListener
	 *            处理操作按钮的监听
	 */
	public EventListAdapter(Context context, List<Event> events,
			ImageLoader loader, int status, boolean isServer,
			OrderActionListener orderActionListener) {
		this.context = context;
		this.imageLoader = loader;
		this.events = events;
		this.status = status;
		this.isServer = isServer;
		this.orderActionListener = orderActionListener;
	}

	/**
	 * maskMobile:(隐藏电话号码中间4位). <br/>
	 */
	private static StringBuilder maskMobile(String mobile) {
		// Masks only numbers that are 11 characters long after trimming, replacing indexes 3 to 6
		// with four asterisks: 12345678901 becomes 123****8901. Other lengths come back trimmed
		// but unmasked, and null gives an empty builder.
		StringBuilder sb = new StringBuilder();
		if (mobile != null) {
			mobile = mobile.trim();
			sb.append(mobile);
			if (mobile.length() == 11) {
				sb.replace(3, 7, "****");
			}
		}
		return sb;
	}

	/** hideAllViews:(隐藏所有的控件). <br/> */
	private void hideAllViews(EventViewHolder holder) {
		// Hides each block that bindEvent fills, so a recycled row shows none of the previous
		// order's extras.
		if (holder != null) {
			hideCancelInfo(holder);
			hideTaInfo(holder);
			hideTaEvaluation(holder);
			hideEvaluation(holder);
			hideComplaintInfo(holder);
			hideOperation(holder);
		}
	}

	/**
	 * bindEvent:(初始化每个服务单). <br/>
	 */
	private void bindEvent(EventViewHolder holder, Event event) {
		// A null order reaches here when getEvent returns null; the optional blocks are then
		// hidden instead of bound.
		if (event == null) {
			hideAllViews(holder);
		} else {
			// Each step owns a separate group of views and sets both its shown and its hidden
			// state, so a recycled row never keeps the previous order's blocks.
			bindUserInfo(holder, event);
			bindEvaluations(holder, event);
			bindCancelInfo(holder, event);
			bindComplaintInfo(holder, event);
			bindActionButtons(holder, event);
		}
	}

	/**
	 * loadImage:(需要加载的图片). <br/>
	 */
	private void loadImage(String url, ImageView imageView) {
		// An empty URL makes no request and leaves the image view as it was.
		if (!StringUtil.isEmpty(url)) {
			imageLoader.displayImage(url, imageView, displayOptions);
		}
	}

	/** hideCancelInfo:(隐藏取消备注). <br/>*/
	private void hideCancelInfo(EventViewHolder holder) {

		holder.cancelInfo.setVisibility(View.GONE);
	}

	/**
	 * bindActionButtons:(初始化动作按钮).
	 */
	private void bindActionButtons(EventViewHolder holder, Event event) {
		// Buttons depend on the side, the list status and the order status. On the server side,
		// list status 4 without a complaint gives a complain button, and order status 0 in list
		// status 1 gives grab order. Order status 2 in list status 3 gives an evaluate button
		// unless the server's own evaluation exists. Any other case hides the bar.
		if (isServer) {
			if (status == 4
					&& StringUtil.isEmpty(event.getWo_complainInfo())) {
				// showOperation first restores the default bar style, and each branch then applies
				// its own text, colours and visibility on top of it.
				showOperation(holder);
				holder.rightText.setText("投诉业主");
				holder.rightButtonIcon
						.setBackgroundResource(R.drawable.servicemenue_icon_tousu);
				holder.rightText.setTextColor(ResourceUtil
						.getColor(R.color.text_hint));
				holder.leftButton.setVisibility(View.GONE);
				holder.rightButton.setVisibility(View.VISIBLE);
				// The tag carries the order id that EvaluateClickListener reads; the complaint is
				// made on the same evaluate-and-complain screen.
				holder.rightButton.setTag(event.getOrder_id());
				holder.rightButton.setOnClickListener(evaluateListener);
			} else if (event.getStatus() == 0 && status ==1) {
				showOperation(holder);
				// This is the only branch that enlarges the text, turns the bar green and hides
				// the divider and the icon.
				holder.rightText.setText("抢单");
				holder.rightText.setTextSize(18);
				holder.operationDivider.setVisibility(View.GONE);
				holder.rightText.setTextColor(ResourceUtil.getColor(R.color.white));
				holder.operationLayout.setBackgroundColor(ResourceUtil
						.getColor(R.color.text_green));
				holder.leftButton.setVisibility(View.GONE);
				holder.rightButton.setVisibility(View.VISIBLE);
				holder.rightButtonIcon.setVisibility(View.GONE);
				holder.rightButton.setTag(event.getOrder_id());
				// A new listener is made for each binding because the click also needs this
				// event's order user id, which the tag does not carry.
				holder.rightButton.setOnClickListener(new OperateClickListener(
						this, event));
			} else if (status == 3 
					&& event.getStatus() == 2) {
				// Once the server's own evaluation exists, the bar is hidden; otherwise an
				// evaluate-owner button is offered.
				if(event.getEvaluation_data() != null && event.getEvaluation_data().getWo_evaluation() != null){
					hideOperation(holder);
				}else{
					showOperation(holder);
					holder.rightText.setText("评价业主");
					holder.rightButtonIcon
							.setBackgroundResource(R.drawable.servicemenu_pingjia);
					holder.rightText.setTextColor(ResourceUtil
							.getColor(R.color.text_green));
					holder.leftButton.setVisibility(View.GONE);
					holder.rightButton.setVisibility(View.VISIBLE);
					holder.rightButton.setTag(event.getOrder_id());
					holder.rightButton.setOnClickListener(evaluateListener);
				}
				
			} else {
				hideOperation(holder);
			}
		} else {
			// On the owner side the first match wins. In list status 3, any order past status 0
			// without a complaint gets the complain button, even when it is at status 2 and
			// unevaluated. For example, list status 3, order status 2 and no complaint shows
			// complain, not evaluate.
			if (status == 3
					&& event.getStatus() != 0
					&& StringUtil.isEmpty(event.getWo_complainInfo())) {
				showOperation(holder);
				holder.rightText.setText("投诉服务者");
				holder.rightButtonIcon
						.setBackgroundResource(R.drawable.servicemenue_icon_tousu);
				holder.rightText.setTextColor(ResourceUtil
						.getColor(R.color.text_hint));
				holder.leftButton.setVisibility(View.GONE);
				holder.rightButton.setVisibility(View.VISIBLE);
				holder.rightButton.setTag(event.getOrder_id());
				holder.rightButton.setOnClickListener(evaluateListener);
			} else if (event.getStatus() == 0) {
				showOperation(holder);
				holder.leftText.setText("取消服务单");
				holder.leftText.setTextColor(ResourceUtil
						.getColor(R.color.text_hint));
				holder.leftButton.setVisibility(View.VISIBLE);
				holder.rightButton.setVisibility(View.GONE);
				holder.leftButton.setTag(event.getOrder_id());
				holder.leftButton.setOnClickListener(cancelListener);
			} else if (event.getStatus() == 2) {
				if(event.getEvaluation_data() != null && event.getEvaluation_data().getWo_evaluation() != null){
					hideOperation(holder);
				}else{
					showOperation(holder);
					holder.rightText.setText("评价服务者");
					holder.rightButtonIcon
							.setBackgroundResource(R.drawable.servicemenu_pingjia);
					holder.rightText.setTextColor(ResourceUtil
							.getColor(R.color.text_green));
					holder.leftButton.setVisibility(View.GONE);
					holder.rightButton.setVisibility(View.VISIBLE);
					holder.rightButton.setTag(event.getOrder_id());
					holder.rightButton.setOnClickListener( evaluateListener);
				}
			} else if (event.getStatus() == 1) {
				showOperation(holder);
				holder.leftButton.setVisibility(View.VISIBLE);
				holder.rightButton.setVisibility(View.VISIBLE);
				holder.rightText.setText("完结和评价服务单");
				holder.rightButtonIcon
						.setBackgroundResource(R.drawable.weiwofuwu_pingjia);
				holder.rightText.setTextColor(ResourceUtil
						.getColor(R.color.text_grey));
				holder.leftText.setText("取消服务单");
				holder.leftText.setTextColor(ResourceUtil
						.getColor(R.color.text_hint));
				holder.rightButton.setTag(event.getOrder_id());
				holder.leftButton.setTag(event.getOrder_id());
				holder.rightButton.setOnClickListener(evaluateListener);
				holder.leftButton.setOnClickListener(cancelListener);
			} else {
				hideOperation(holder);
			}
		}
	}

	/** hideTaInfo:(隐藏对方信息控件). <br/>*/
	private void hideTaInfo(EventViewHolder holder) {
		holder.taInfo.setVisibility(View.GONE);

	}

	/** bindCancelInfo:(初始化取消备注). <br/>*/
	private void bindCancelInfo(EventViewHolder holder, Event event) {
		if (StringUtil.isEmpty(event.getCancel_msg())) {
			hideCancelInfo(holder);
		} else {
			showCancelInfo(holder);
			holder.cancelInfoText.setText(event.getCancel_msg());
		}
	}

	/** hideTaEvaluation:(隐藏对方的评价). <br/> */
	private void hideTaEvaluation(EventViewHolder holder) {
		holder.taEvaluation.setVisibility(View.GONE);
	}

	/** bindComplaintInfo: (初始化投诉信息). <br/> */
	private void bindComplaintInfo(EventViewHolder holder, Event event) {
		// The same complaint field decides in bindActionButtons whether a complain button is
		// offered, so a shown complaint and a complain button never appear together.
		if (StringUtil.isEmpty(event.getWo_complainInfo())) {
			hideComplaintInfo(holder);
		} else {
			showComplaintInfo(holder);
			holder.complaintInfoText.setText(event.getWo_complainInfo());
		}
	}

	/** hideEvaluation: (隐藏我的评价). <br/> */
	private void hideEvaluation(EventViewHolder holder) {
		holder.evaluation.setVisibility(View.GONE);
	}

	/** bindEvaluations:(初始化评价信息). <br/>*/
	private void bindEvaluations(EventViewHolder holder, Event event) {
		// On the server side nothing is shown unless the server's own evaluation exists, and only
		// then is the customer's evaluation of the server shown too. The owner side shows each of
		// the two evaluations on its own. A null EvaluationData hides both blocks.
		EvaluationData evaluationData = event.getEvaluation_data();
		if (evaluationData != null) {
			if (isServer) {
				if(evaluationData.getWo_evaluation() != null){
					EvaluationItem evaluationItem = evaluationData.getWo_evaluation();
					showEvaluation(holder);
					holder.evaluationText.setText("我对客户的评价");
					holder.evaluationResultText.setText(evaluationItem.getDesc());
					showStars(holder.evaluationRatingBar,
							evaluationItem.getStar());
					
					
					// The same local is reused for the counterpart's evaluation, which is reached
					// only after the server's own evaluation was shown.
					evaluationItem = evaluationData.getTa_evaluation();
					if (evaluationItem != null) {
						showTaEvaluation(holder);
						holder.taEvaluationText.setText("客户对我的评价");
						holder.taEvaluationResultText.setText(evaluationItem.getDesc());
						showStars(holder.taEvaluationRatingBar,evaluationItem.getStar());
					}else{
						hideTaEvaluation(holder);
					}
				}else{
					hideEvaluation(holder);
					hideTaEvaluation(holder);
				}
			} else {
				EvaluationItem taItem = evaluationData.getTa_evaluation();
				if (taItem != null) {
					showTaEvaluation(holder);
					holder.taEvaluationText.setText("服务者对我的评价");
					holder.taEvaluationResultText.setText(taItem.getDesc());
					showStars(holder.taEvaluationRatingBar, taItem.getStar());
				} else {
					hideTaEvaluation(holder);
				}
				EvaluationItem woItem = evaluationData.getWo_evaluation();
				if (woItem != null) {
					showEvaluation(holder);
					holder.evaluationText.setText("我对服务者的评价");
					holder.evaluationResultText.setText(woItem.getDesc());
					showStars(holder.evaluationRatingBar, woItem.getStar());
				} else {
					hideEvaluation(holder);
				}
			}
		} else {
			hideEvaluation(holder);
			hideTaEvaluation(holder);
		}
	}

	/** hideComplaintInfo:(隐藏投诉信息). <br/>*/
	private void hideComplaintInfo(EventViewHolder holder) {
		holder.complaintInfo.setVisibility(View.GONE);
	}

	/** bindUserInfo:(初始化用户信息). <br/> */
	private void bindUserInfo(EventViewHolder holder, Event event) {
		// On the server side the counterpart's data comes from the order itself, and on the owner
		// side from extra_info. An owner row without extra_info hides the block, so extraInfo is
		// dereferenced only when it is non-null.
		BaseModel extraInfo = event.getExtra_info();

		if (isServer || extraInfo != null) {
			holder.taInfo.setVisibility(View.VISIBLE);
			String nickName;

			if (isServer) {
				nickName = event.getNick_name();
				// A nickname equal to the phone number is shown masked, so the full number does
				// not appear as the name.
				if (nickName != null && nickName.equals(event.getMobile())) {
					nickName = maskMobile(nickName).toString();
				}
			} else {
				nickName = extraInfo.getNick_name();
				if (nickName != null && nickName.equals(extraInfo.getMobile())) {
					nickName = maskMobile(nickName).toString();
				}
			}
			holder.taNameText.setText(nickName);

			String url;
			if (isServer) {
				url = event.getAvatar();
			} else {
				url = extraInfo.getAvatar();
			}

			// Clearing the drawable on an empty URL stops a recycled row from keeping the previous
			// avatar.
			if (!StringUtil.isEmpty(url)) {
				imageLoader.displayImage(url, holder.taIcon, displayOptions);
			} else {
				holder.taIcon.setImageDrawable(null);
			}
			List<String> medals;
			if (isServer) {
				medals = event.getMedals();
			} else {
				medals = extraInfo.getMedals();
			}
			// Child 0 of taNameMedals is the name view. Any later children are medal icons from a
			// previous binding, removed here before the new ones are added.
			int childCount = holder.taNameMedals.getChildCount();
			if (childCount > 1) {
				View nameView = holder.taNameMedals.getChildAt(0);
				holder.taNameMedals.removeAllViews();
				holder.taNameMedals.addView(nameView);
			}
			if (medals != null) {
				childCount = holder.taNameMedals.getChildCount();
				if (childCount > 1) {
					View nameView = holder.taNameMedals.getChildAt(0);
					holder.taNameMedals.removeAllViews();
					holder.taNameMedals.addView(nameView);
				}
				// Only the first non-empty medal gets a 12dp left gap from the name, and every
				// medal gets a 4dp right gap. Empty entries are skipped and do not use up the
				// first-medal gap.
				boolean isFirst = true;
				int margin = DensityUtil.dip2px(context, 4);
				for (String medal : medals) {
					if (!StringUtil.isEmpty(medal)) {
						ImageView imageView = new ImageView(context);
						imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						int left = 0;
						if (isFirst) {
							left = DensityUtil.dip2px(context, 12f);
							isFirst = false;
						}
						layoutParams.setMargins(left, 0, margin, 0);
						holder.taNameMedals.addView(imageView, layoutParams);
						imageLoader.displayImage(medal, imageView, displayOptions);
					}
				}
			}
			float star;
			if (isServer) {
				star = event.getRank_star();
			} else {
				star = extraInfo.getRank_star();
			}
			// A rating of 0 clears the stars; a negative one leaves the bar untouched.
			if (star >= 0) {
				showStars(holder.taRatingBar, star);
			}

			// The owner side with extra_info and a non-negative count shows the served-order
			// count. For a count of 12 the text 已服务12单 is six characters, and the span from index
			// 3 to length minus 1 colours just 12 green. Otherwise a negative rating hides the
			// serviceStar layout, and a non-negative one hides only the count text.
			if (!isServer && extraInfo != null && extraInfo.getServer_count() >= 0) {
				holder.serviceStar.setVisibility(View.VISIBLE);
				holder.serviceCountText.setVisibility(View.VISIBLE);

				String text = "已服务" + extraInfo.getServer_count() + "单";
				SpannableString span = new SpannableString(text);
				span.setSpan(new ForegroundColorSpan(ResourceUtil
						.getColor(R.color.text_green)), 3, text.length() - 1,
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				holder.serviceCountText.setText(span);
			} else if (star < 0) {
				holder.serviceStar.setVisibility(View.GONE);
			} else {
				holder.serviceCountText.setVisibility(View.GONE);
			}

			String mobile;
			if (isServer) {
				mobile = event.getMobile();
			} else {
				mobile = extraInfo.getMobile();
			}
			// With an empty number, the tag is cleared, so a recycled row's button calls no one.
			if (!StringUtil.isEmpty(mobile)) {
				// CallClickListener dials the number kept in this tag.
				holder.phoneButton.setTag(mobile);
				holder.phoneButton
						.setOnClickListener(new CallClickListener(this));
			} else {
				holder.phoneButton.setTag(null);
			}
		} else {
			hideTaInfo(holder);
		}
	}

	/** hideOperation:(隐藏操作按钮). <br/>*/
	private void hideOperation(EventViewHolder holder) {
		holder.operationLayout.setVisibility(View.GONE);
	}

	/** showCancelInfo:(显示取消备注). <br/>*/
	private void showCancelInfo(EventViewHolder holder) {
		holder.cancelInfo.setVisibility(View.VISIBLE);
	}

	/** showTaEvaluation:(显示对方评价). <br/>*/
	private void showTaEvaluation(EventViewHolder holder) {
		holder.taEvaluation.setVisibility(View.VISIBLE);
	}

	/** showEvaluation:(显示我的评价). <br/>*/
	private void showEvaluation(EventViewHolder holder) {
		holder.evaluation.setVisibility(View.VISIBLE);
	}

	/** showComplaintInfo:(显示投诉信息). <br/>*/
	private void showComplaintInfo(EventViewHolder holder) {
		holder.complaintInfo.setVisibility(View.VISIBLE);
	}

	/** showOperation:(显示操作按钮), undoing the grab-order look a recycled row may carry. <br/>*/
	private void showOperation(EventViewHolder holder) {
		holder.operationLayout.setVisibility(View.VISIBLE);
		// Resource 0 removes the green background set by the grab-order branch, and the text size
		// goes back to 14 from that branch's 18.
		holder.operationLayout.setBackgroundResource(0);
		holder.operationDivider.setVisibility(View.VISIBLE);
		holder.rightButtonIcon.setVisibility(View.VISIBLE);
		holder.rightText.setTextSize(14);
	}

	/**
	 * getEvent:(获取对应的当前的服务项).
	 */
	public Event getEvent(int index) {
		// A null list gives null, which bindEvent handles by hiding the extras; otherwise the
		// index must lie within the list.
		return events == null ? null : events.get(index);
	}

	void showStars(LinearLayout layout, float stars) {
		// Only ratings from 0 to 5 are drawn; outside that range the layout keeps its old stars.
		// Existing stars are removed first because the layout may come from a recycled row.
		if (layout != null && !(stars > 5) && !(stars < 0)) {
			if (layout.getChildCount() > 0) {
				layout.removeAllViews();
			}
			int num = (int) stars;
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.rightMargin = DensityUtil.dip2px(context, 4f);

			// Draws num full stars, the last without a margin, or num full stars and a final half
			// star if the fraction is over 0.5. For example, 3.7 draws 3 full stars plus a half
			// star, 3.2 draws 3 full stars, and 0 draws none.
			if (num > 0) {
				for (int i = stars - num > 0.5 ? 0 : 1; i < num; i++) {
					ImageView starIcon = new ImageView(context);
					starIcon.setImageResource(R.drawable.star_yellow_small);
					layout.addView(starIcon, layoutParams);
				}
			}
			if (stars - num > 0.5) {
				ImageView halfStarIcon = new ImageView(context);
				halfStarIcon.setImageResource(R.drawable.star_half_small);
				layoutParams.rightMargin = 0;
				layout.addView(halfStarIcon, layoutParams);
			} else if (num > 0) {
				ImageView starIcon = new ImageView(context);
				starIcon.setImageResource(R.drawable.star_yellow_small);
				layoutParams.rightMargin = 0;
				layout.addView(starIcon, layoutParams);
			}
		}
	}

	/**
	 * getCount: (得到List的大小). <br/>
	 */
	@Override
	public int getCount() {
		// A null list counts as an empty one.
		return events == null ? 0 : events.size();
	}

	/**
	 * getItem: (获取当前项 参数是 position). <br/>
	 */
	@Override
	public Object getItem(int position) {
		return getEvent(position);
	}

	/**
	 * getItemId: (根据position 获取对应的Id).
	 */
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the row position, not the order.
		return position;
	}

	/**
	 * getView:(生成列表项视图). <br/>
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Views are looked up once for each inflated row and kept in the holder stored as the
		// row's tag; recycled rows fetch and reuse that holder.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.event_list_item, null);
			holder = new EventViewHolder(this);

			holder.dateText = (TextView) convertView
					.findViewById(R.id.dateTextView);
			holder.stateIcon = (ImageView) convertView.findViewById(R.id.stateImageView);

			holder.typeIcon = (ImageView) convertView.findViewById(R.id.typeIconImageView);
			holder.typeText = (TextView) convertView.findViewById(R.id.typeTextView);
			holder.picGrid = (GridView) convertView
					.findViewById(R.id.gvEventPic);
			holder.descText = (TextView) convertView.findViewById(R.id.tvDesc);
			holder.addressText = (TextView) convertView.findViewById(R.id.tvEventAdress);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.tvEventTime);
			holder.taInfo = (LinearLayout) convertView.findViewById(R.id.TAINFO);
			holder.taIcon = (ImageView) convertView.findViewById(R.id.TAIconImageView);
			holder.serviceStar = (LinearLayout) convertView
					.findViewById(R.id.service_name_and_star);
			holder.taNameMedals = (LinearLayout) convertView.findViewById(R.id.TANameAndMedal);
			holder.taNameText = (TextView) convertView.findViewById(R.id.TANameTextView);
			holder.taRatingBar = (LinearLayout) convertView.findViewById(R.id.ratingBarTA);
			holder.serviceCountText = (TextView) convertView.findViewById(R.id.serviceCountTextView);

			holder.phoneButton = (ImageView) convertView
					.findViewById(R.id.phoneImageView);

			holder.taEvaluation = (RelativeLayout) convertView.findViewById(R.id.TAEvaluation);
			holder.taEvaluationResultText = (TextView) convertView.findViewById(R.id.TAEvaluationResultTextView);
			holder.taEvaluationText = (TextView) convertView.findViewById(R.id.TAEvaluationTextView);

			holder.taEvaluationRatingBar = (LinearLayout) convertView.findViewById(R.id.evalutateRatingBarTA);
			holder.evaluation = (RelativeLayout) convertView.findViewById(R.id.evaluation);
			holder.evaluationResultText = (TextView) convertView.findViewById(R.id.evaluationResultTextView);
			holder.evaluationText = (TextView) convertView.findViewById(R.id.evaluationTextView);

			holder.evaluationRatingBar = (LinearLayout) convertView.findViewById(R.id.evaluateRatingBar);

			holder.cancelInfo = (RelativeLayout) convertView.findViewById(R.id.cancelInfo);
			holder.cancelText = (TextView) convertView.findViewById(R.id.cancelTextView);
			holder.cancelInfoText = (TextView) convertView.findViewById(R.id.cancelInfoTextView);

			holder.complaintInfo = (RelativeLayout) convertView.findViewById(R.id.complaintInfo);
			holder.complaintText = (TextView) convertView.findViewById(R.id.complaintTextView);
			holder.complaintInfoText = (TextView) convertView.findViewById(R.id.complaintInfoTextView);

			holder.operationLayout = (LinearLayout) convertView
					.findViewById(R.id.operationLinearLayout);
			holder.leftButton = (RelativeLayout) convertView
					.findViewById(R.id.leftOperateButton);
			holder.leftButtonIcon = (ImageView) convertView
					.findViewById(R.id.leftButtonPic);
			holder.leftText = (TextView) convertView
					.findViewById(R.id.leftTextView);
			holder.rightButton = (RelativeLayout) convertView
					.findViewById(R.id.rightOperateButton);
			holder.rightButtonIcon = (ImageView) convertView
					.findViewById(R.id.rightButtonPic);
			holder.rightText = (TextView) convertView
					.findViewById(R.id.rightTextView);
			holder.operationDivider = convertView
					.findViewById(R.id.operationDivdingline);
			convertView.setTag(holder);

		} else {
			holder = (EventViewHolder) convertView.getTag();

		}

		currentEvent = getEvent(position);

		if (currentEvent != null) {
			long time = currentEvent.getCreat_time();

			// The creation time is multiplied by 1000, which treats it as seconds, to give the
			// milliseconds the formatter expects.
			holder.dateText.setText(dateFormat.format(time * 1000));
			String typeName = currentEvent.getType_name();
			holder.typeText.setText(typeName);
			String icon = currentEvent.getType_icon();

			imageLoader.displayImage(icon, holder.typeIcon, displayOptions);
			loadImage(currentEvent.getEvent_status(), holder.stateIcon);
			time = currentEvent.getStart_time();
			long endTime = currentEvent.getEnd_time();
			// The time range is shown only when both start and end are positive; otherwise the
			// view is hidden.
			if (endTime > 0 && time > 0) {
				holder.timeText.setText(StringUtil.formatTimeRange(time * 1000, endTime
						* 1000, dateFormat));
				holder.timeText.setVisibility(View.VISIBLE);
			} else {
				holder.timeText.setVisibility(View.GONE);
			}
			String addr = currentEvent.getUser_addr();
			if (StringUtil.isEmpty(addr)) {
				holder.addressText.setVisibility(View.GONE);
			} else {
				holder.addressText.setText(addr);
				holder.addressText.setVisibility(View.VISIBLE);
			}
			String desc = currentEvent.getEvent_title();
			if (StringUtil.isEmpty(desc)) {
				holder.descText.setVisibility(View.GONE);
			} else {
				holder.descText.setText(desc);
				holder.descText.setVisibility(View.VISIBLE);
			}

			String eventPic = currentEvent.getEvent_pic();
			if (StringUtil.isEmpty(eventPic)) {
				holder.picGrid.setVisibility(View.GONE);
			} else {
				holder.picGrid.setVisibility(View.VISIBLE);
				// The grid's tag holds the split URL array that PictureClickListener passes to the
				// image viewer, so a.jpg,b.jpg gives two entries. A new grid adapter and click
				// listener are set on every binding.
				holder.picGrid.setTag(eventPic.split(","));
				holder.picGrid.setAdapter(new ImageGridAdapter(context, eventPic.split(","), imageLoader));
				holder.picGrid.setOnItemClickListener(new PictureClickListener( this));
			}
		}
		// bindEvent runs even for a null order, so the optional blocks are hidden rather than left
		// from a recycled row.
		bindEvent(holder, currentEvent);
		return convertView;
	}



}
