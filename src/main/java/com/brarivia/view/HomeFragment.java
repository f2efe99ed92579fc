/*
 * Builds and fills the home screen: a banner carousel, a scrolling notice line, paged service
 * grids, weather and tips, four nearby-shop tiles and an embedded web page. createContentView sets
 * up the WebView, binds cached home data at once, configures the pull-to-refresh frame and, 100 ms
 * later, starts a refresh whose background work (task 257) comes back in onTaskResult.
 * bindHomeData fans one HomePageInfo out to the bind* methods, most of which hide their section
 * when its data is missing. Two single-thread scheduled executors tick the banner and the notice
 * every 5 seconds; they are replaced on rebinding and shut down in onDestroyView.
 */
package com.brarivia.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarivia.adapter.BannerPagerAdapter;
import com.brarivia.adapter.ServiceGridAdapter;
import com.brarivia.biz.HomePageBiz;
import com.brarivia.biz.UserBiz;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.banner.BannerInfo;
import com.brarivia.model.homepage.HomePageInfo;
import com.brarivia.model.nav.NavItem;
import com.brarivia.model.homepage.NearInfo;
import com.brarivia.model.homepage.TipsInfo;
import com.brarivia.model.homepage.WeatherInfo;
import com.brarivia.model.notice.RecentlyNotice;
import com.brarivia.model.service.ServiceType;
import com.brarivia.owner.MainApplication;
import com.brarivia.owner.R;
import com.brarivia.owner.base.BaseThreadFragment;
import com.brarivia.util.DensityUtil;
import com.brarivia.util.PageUtils;
import com.brarivia.util.ResourceUtil;
import com.brarivia.util.StringUtil;
import com.brarivia.widget.MyScrollTextView;
import com.brarivia.widget.MyScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 主页
 */
@SuppressLint("SetJavaScriptEnabled")
public class HomeFragment extends BaseThreadFragment {
	private View rootView;

	/**
	 * Set only in bindBanner when banners exist, so createHeadDots must run after that assignment.
	 */
	private LinearLayout headDotLayout = null;
	private LinearLayout serviceDotLayout = null;
	private ViewPager servicePager;

	/**
	 * One inflated grid page per eight service types, handed to ServiceGridAdapter.
	 */
	private ArrayList<View> serviceViews;
	ImageView[] serviceDots;
	/**
	 * Index of the highlighted service dot; reset to 0 whenever the dots are rebuilt.
	 */
	int serviceSelected = 0;

	ViewPager headPager;
	/**
	 * Last non-empty notice list bound; noticeIndex points into it.
	 */
	List<RecentlyNotice> notices;

	/**
	 * 记录当前选中位置
	 */
	private int headSelected = 0;

	private ArrayList<ImageView> bannerViews;
	private ImageView[] headDots;

	/**
	 * Recreated by startBannerScroll and shut down and nulled by stopBannerScroll, so at most one
	 * banner timer runs per fragment.
	 */
	private ScheduledExecutorService bannerExecutor;
	private Runnable bannerTask;
	private ScheduledExecutorService noticeExecutor;
	private HomePageBiz homeBiz = null;
	private UserBiz userBiz = null;

	MyScrollView scrollView;
	MyScrollTextView noticeView;
	WebView webView;
	/**
	 * Static, so it holds the last URL bound by any instance and is readable without a fragment
	 * reference.
	 */
	public static String h5Url = null;

	Context context;
	PtrClassicFrameLayout ptrFrame;
	/**
	 * Kept across rebinding; bindNotices resets it to 0 when it falls past the end of a shorter
	 * new list.
	 */
	int noticeIndex = 0;
	private ImageLoader imageLoader;
	/**
	 * False from onCreateView until onDestroyView sets it true.
	 */
	boolean viewDestroyed = false;
	/**
	 * Shared by every image load in this fragment; enables disk caching.
	 */
	DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.cacheOnDisk(true).build();
	/**
	 * Becomes true the first time fetched data is bound; after that, onTaskResult ignores results
	 * and PullRefreshListener reloads the fragment instead of fetching.
	 */
	boolean dataLoaded = false;

	// //////////////////////////////创建主页标题小圆点//////////////////////////
	private void createHeadDots() {
		// One dot per banner page that was actually built, which can be fewer than the banner
		// entries received.
		headDots = new ImageView[bannerViews.size()];
		headDotLayout.removeAllViews();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		int margin = DensityUtil.dip2px(MainApplication.getInstance(), 5);
		params.setMargins(margin, margin, margin, margin);
		// 小圆点
		for (int i = 0; i < bannerViews.size(); i++) {
			headDots[i] = (ImageView) View.inflate(context,
					R.layout.dot_imageview, null);
			headDotLayout.addView(headDots[i], params);
		}
		// a new adapter starts the pager at its first page
		headSelected = 0;
		// bannerViews is empty when no entry had a picture URL; the guard avoids indexing an empty
		// array.
		if (headDots.length > 0) {
			headDots[headSelected].setImageResource(R.drawable.dot_selected);
		}
	}

	/**
	 * @param view
	 * @param widthFactor
	 *            if true: height = width * ratio; else if false:
	 *            width = height * ratio
	 */
	private void setAspectRatio(final View view, final boolean widthFactor,
			final double ratio) {
		// Width and height are zero until the view is laid out, so the resize waits for the first
		// global layout. Example with widthFactor true and ratio 0.203125: a 640 px wide view gets
		// height ceil(640 × 0.203125) = 130.
		view.getViewTreeObserver().addOnGlobalLayoutListener(
				new LayoutRatioListener(this, view, widthFactor, ratio));
	}

	// ///////////////////////////设置空气质量等级信息///////////////////////////
	private void setAirQuality(final TextView tv, final String pm25) {
		// -1 means the value could not be read as a number.
		int aqiValue = parseAqi(pm25);
		int showText = -1;
		int bg = -1;
		// Once parsing succeeds the ranges cover every value from 0 up, so a label and background
		// are always chosen. Example: 120 falls in 101–150 and shows "120 " plus that level's
		// string on the 100_150 background.
		if (aqiValue > -1) {
			if (aqiValue <= 50) {
				showText = R.string.air_quality_level0_50;
				bg = R.drawable.weather_text_bg50;
			} else if (aqiValue > 50 && aqiValue <= 100) {
				showText = R.string.air_quality_level51_100;
				bg = R.drawable.weather_text_bg50_100;
			} else if (aqiValue > 100 && aqiValue <= 150) {
				showText = R.string.air_quality_level101_150;
				bg = R.drawable.weather_text_bg100_150;
			} else if (aqiValue > 150 && aqiValue <= 200) {
				showText = R.string.air_quality_level151_200;
				bg = R.drawable.weather_text_bg150_200;
			} else if (aqiValue > 200 && aqiValue <= 300) {
				showText = R.string.air_quality_level201_300;
				bg = R.drawable.weather_text_bg200_300;
			} else if (aqiValue > 300) {
				showText = R.string.air_quality_level_more_than300;
				bg = R.drawable.weather_text_bg300;
			}
		} else {
			// When parsing fails, the raw text is shown and the background is left unchanged.
			tv.setText(StringUtil.isEmpty(pm25) ? "" : pm25);
		}
		// Only reached with a label when the value parsed, so the raw text set above is never
		// overwritten.
		if (showText != -1) {
			tv.setText(aqiValue + " " + ResourceUtil.getString(showText));
		}
		if (bg != -1) {
			tv.setBackgroundResource(bg);
		}
	}

	/**
	 * Returns the number in the text, or -1 if it is empty or not a number.
	 */
	private int parseAqi(final String pm25) {
		int aqiValue = -1;
		if (!StringUtil.isEmpty(pm25)) {
			String aqi = pm25.trim();
			// With a space, only the second space-separated token is parsed, e.g. "label 120"
			// gives 120; a third token is ignored.
			if (aqi.contains(" ")) {
				aqi = aqi.split(" ")[1];
			}
			// A failed parse leaves -1, which setAirQuality treats as "show the text as it is".
			try {
				aqiValue = Integer.parseInt(aqi);
			} catch (NumberFormatException e) {
			}
		}
		return aqiValue;
	}

	// ////////////////////////////////绑定主页数据////////////////////////////////
	private void bindHomeData(HomePageInfo info, View view) {
		if (info != null) {
			bindBanner(info.getBanner(), view);
			bindNotices(info.getNotice(), view);
			bindServices(info.getService_type(), view);
			bindTips(info.getTips_info(), view);
			bindNear(info.getNear(), view);
			// The web page URL gets a time query parameter so each bind asks for a fresh copy
			// instead of a cached one.
			h5Url = info.getH5_url();
			if (h5Url != null) {
				// Picks "&" when the URL already has a query string and "?" otherwise, keeping the
				// URL well formed.
				if (h5Url.contains("?")) {
					webView.loadUrl(h5Url
							.concat("&time=" + System.currentTimeMillis()));
				} else {
					webView.loadUrl(h5Url
							.concat("?time=" + System.currentTimeMillis()));
				}
			}
			// The listener is installed only when data was bound.
			scrollView.setOnTouchListener(new ScrollLoadListener(this));
		}
		// postInvalidate may be called from any thread, so redrawing does not depend on which
		// thread bound the data.
		view.postInvalidate();
	}

	@SuppressLint("NewApi")
	private void bindNearItem(final NavItem item, final View view,
			final int textId, final int iconId) {
		// The whole tile is clickable, not just its text or icon.
		view.setOnClickListener(new ShopLinkClickListener(this,item));
		final String name = item.getName();
		final String color = item.getColor();

		// color is "R,G,B" or "ALPHA,R,G,B", each 0-255
		String[] rgb = StringUtil.isEmpty(color) ? null : color.split(",");
		TextView shopNameView = (TextView) view.findViewById(textId);
		if (rgb != null) {
			if (rgb.length == 3) {
				shopNameView.setTextColor(Color.rgb(Integer.valueOf(rgb[0]),
						Integer.valueOf(rgb[1]), Integer.valueOf(rgb[2])));
			} else if (rgb.length == 4) {
				int alpha = Integer.valueOf(rgb[0]);
				shopNameView.setTextColor(Color.rgb(Integer.valueOf(rgb[1]),
						Integer.valueOf(rgb[2]), Integer.valueOf(rgb[3])));
				// View.setAlpha exists only from API 11, so older devices get the color without
				// transparency.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					shopNameView.setAlpha(alpha / 255F);
				}
			}
		}

		shopNameView.setText(name);
		ImageView shopIcon = (ImageView) view.findViewById(iconId);

		try {
			// Image load errors are swallowed so the tile still shows its name.
			imageLoader.displayImage(item.getPic(), shopIcon, imageOptions);
		} catch (Exception e) {

		}

	}

	private void bindNear(NearInfo near, View rootView) {
		View nearInfo = rootView.findViewById(R.id.near);
		// A present NearInfo binds each tile it has; a missing one hides the whole nearby section.
		if (near != null) {
			bindNearItems(near, rootView);
		} else if (nearInfo != null) {
			nearInfo.setVisibility(View.GONE);
		}
	}

	private void bindTips(TipsInfo tips, View view) {
		View tipsInfo = view.findViewById(R.id.tipsInfo);
		// The ratio is applied before the null check, so it also takes effect if the section is
		// later shown.
		setAspectRatio(tipsInfo, true, 0.203125d);
		if (tips != null) {
			bindWeather(tips, tipsInfo);
			bindTipsText(tips, tipsInfo);
		} else {
			tipsInfo.setVisibility(View.GONE);
		}
	}

	// ////////////////////////////////////////////////////////////////////////////////

	// ////////////////////////////////主页广告数据绑定////////////////////////////////
	@SuppressLint("InflateParams")
	private void loadBannerViews(List<BannerInfo> banner) {
		if ( banner != null && ! banner.isEmpty() ){
	        LayoutInflater inflater = LayoutInflater.from(context);
			// A new list each call, so pages from an earlier bind are dropped.
			bannerViews = new ArrayList<ImageView>();
			for(int i = 0;i < banner.size();i ++){
				BannerInfo info = banner.get(i);
				// Entries without a picture URL get no page and no dot.
				if(info != null && !StringUtil.isEmpty(info.getPic_url())){
					ImageView imageView = (ImageView) inflater.inflate(R.layout.imageview_layout, null);
					imageLoader.displayImage(info.getPic_url(), imageView, imageOptions);
					// Only banners with a detail URL open a web page when tapped.
					if(!StringUtil.isEmpty(info.getDetail_url())){
						imageView.setOnClickListener(new WebLinkClickListener(
								this, info.getDetail_url(), info.getTitle()));
					}
					bannerViews.add(imageView);
				}
			}
		}
	}

	// ////////////////////////////////////服务类型绑定////////////////////////////////////////////////////////////
	private void bindServices(List<ServiceType> types, View rootView) {

		servicePager = (ViewPager) rootView.findViewById(R.id.service_viewpager);
		serviceDotLayout = (LinearLayout) rootView.findViewById(R.id.service_dot);
		if ( types != null && ! types.isEmpty() ){
			servicePager.setVisibility(View.VISIBLE);
			// Copies the list so the adapter keeps its own snapshot.
			Vector<ServiceType> serviceTypes = new Vector<ServiceType>(types);
			serviceTypes.trimToSize();
			// Eight types per page, rounded up: 16 types give 2 pages, 17 give 3.
			final int serviceCount = serviceTypes.size() % 8 == 0 ? serviceTypes
					.size() / 8 : serviceTypes.size() / 8 + 1;
			createServiceDots(serviceCount);
			serviceViews = new ArrayList<View>();
			for (int i = 0; i < serviceCount; i++) {
				View view = View.inflate(context, R.layout.home_service_grid,
						null);
				serviceViews.add(view);
			}

			// The adapter gets the page count implied by 8 per page, matching serviceCount.
			servicePager.setAdapter(new ServiceGridAdapter(getActivity(),
					serviceViews, serviceTypes, 8));
			servicePager.setOnPageChangeListener(new DotPageListener(this));
			servicePager.setCurrentItem(0);
		} else {
			// INVISIBLE keeps the pager's space in the layout, unlike GONE.
			servicePager.setVisibility(View.INVISIBLE);
		}
	}

	private void bindNearItems(final NearInfo near, final View view) {
		NavItem near1 = near.getNear_1();
		NavItem near2 = near.getNear_2();
		NavItem near3 = near.getNear_3();
		NavItem near4 = near.getNear_4();
		View nearInfo1 = view.findViewById(R.id.nearInfo1);
		View nearInfo2 = view.findViewById(R.id.nearInfo2);
		View nearInfo3 = view.findViewById(R.id.nearInfo3);
		View nearInfo4 = view.findViewById(R.id.nearInfo4);
		// Each of the four slots is bound on its own; a missing item leaves its tile as laid out.
		if (near1 != null) {
			bindNearItem(near1, nearInfo1, R.id.Icon1Text, R.id.Icon1Pic);
		}

		if (near2 != null) {
			bindNearItem(near2, nearInfo2, R.id.near2Name, R.id.near2Icon);
		}

		if (near3 != null) {
			bindNearItem(near3, nearInfo3, R.id.near3Name, R.id.near3Icon);
		}

		if (near4 != null) {
			bindNearItem(near4, nearInfo4, R.id.near4Name, R.id.near4Icon);
		}
	}

	private void bindTipsText(TipsInfo tipsInfo, View tipsContainer) {
		if (tipsContainer != null && tipsInfo != null) {
			TextView limitDrivingTV = (TextView) tipsContainer
					.findViewById(R.id.limit_driving);
			TextView otherInfoTV = (TextView) tipsContainer
					.findViewById(R.id.otherInfo);
			String limitsDriving = tipsInfo.getLimits_driving();
			String otherInfo = tipsInfo.getOther_info();
			// Empty strings hide their line rather than showing a blank row.
			if (StringUtil.isEmpty(limitsDriving)) {
				limitDrivingTV.setVisibility(View.GONE);
			} else {
				limitDrivingTV.setText(limitsDriving);
			}
			if (StringUtil.isEmpty(otherInfo)) {
				otherInfoTV.setVisibility(View.GONE);
			} else {
				otherInfoTV.setText(otherInfo);
			}
		}
	}

	private void bindNotices(List<RecentlyNotice> noticeList, View view) {
		noticeView = (MyScrollTextView) view.findViewById(R.id.noticeTextView);
		if (noticeList != null && ! noticeList.isEmpty() ) {
			this.notices = noticeList;
			noticeView.setVisibility(View.VISIBLE);
			// Stops any earlier ticker so rebinding never leaves two timers advancing the same
			// view.
			if (noticeExecutor != null) {
				stopNoticeScroll();
			}
			// First tick after 5 seconds, then every 5 seconds, on a background thread.
			noticeExecutor = Executors.newSingleThreadScheduledExecutor();
			noticeExecutor.scheduleAtFixedRate(new NoticeTickerTask(this), 5, 5,
					TimeUnit.SECONDS);
			try {
				// Example: index 4 left from a five-notice list, new list of three, so it restarts
				// at 0.
				if (noticeIndex > notices.size() - 1) {
					noticeIndex = 0;
				}
				String text = notices.get(noticeIndex).getTitle();
				// A notice with an empty title falls back to its info text.
				if (StringUtil.isEmpty(text)) {
					text = notices.get(noticeIndex).getNotice_info();
				}
				noticeView.setText(text);
			} catch (Exception e) {
			}
		} else {
			// The placeholder is shown without changing visibility, and no ticker is started.
			noticeView.setText("暂无通知");
		}
		// The click listener is set in both branches, so the notice line stays tappable even with
		// no notices.
		noticeView.setOnClickListener(new NoticeClickListener(this));
	}

	private void bindWeather(TipsInfo tipsInfo, View tipsContainer) {
		if (tipsContainer != null && tipsInfo != null) {
			WeatherInfo weatherInfo = tipsInfo.getWeather_info();
			TextView temperatureTV = (TextView) tipsContainer
					.findViewById(R.id.temperature);
			TextView weatherTypeTV = (TextView) tipsContainer
					.findViewById(R.id.weather_type);
			ImageView weatherIcon = (ImageView) tipsContainer
					.findViewById(R.id.weather_pic);
			TextView airQuality = (TextView) tipsContainer
					.findViewById(R.id.air_quality);
			TextView humidity = (TextView) tipsContainer
					.findViewById(R.id.humidity);
			// With no weather data every weather widget is hidden, but the tips text can still
			// show.
			if (weatherInfo != null) {
				String temperature = weatherInfo.getTemperature();
				String weatherType = weatherInfo.getWeather();
				String pm25Str = weatherInfo.getPM25();
				String humidityStr = weatherInfo.getHumidity();
				temperatureTV
						.setText(StringUtil.isEmpty(temperature) ? "--" : temperature);
				weatherTypeTV
						.setText(StringUtil.isEmpty(weatherType) ? "" : weatherType);
				// Picks an icon from the same weather text that is displayed, so both always
				// agree.
				weatherIcon.setImageResource(weatherIcon(weatherType));
				setAirQuality(airQuality, pm25Str);
				humidity.setText(StringUtil.isEmpty(humidityStr) ? "" : humidityStr);
			} else {
				// Each weather widget is hidden on its own rather than the container, leaving the
				// tips text visible.
				temperatureTV.setVisibility(View.GONE);
				weatherIcon.setVisibility(View.GONE);
				weatherTypeTV.setVisibility(View.GONE);
				airQuality.setVisibility(View.GONE);
				humidity.setVisibility(View.GONE);
			}
		}
	}

	// //////////////////////对天气进行解析，并显示对应的天气图标//////////////////////////
	private int weatherIcon(String weatherTxt) {
		int icon = R.drawable.weather;
		// Checks run in order and the first contained character wins; any other non-empty text
		// falls back to weather_qing.
		if (StringUtil.isEmpty(weatherTxt)){
			icon = R.drawable.weather;
		} else if (weatherTxt.contains("雨")) {
			icon = R.drawable.weather_yu;
		} else if (weatherTxt.contains("雪")) {
			icon = R.drawable.weather_xue;
		} else if (weatherTxt.contains("霾")) {
			icon = R.drawable.weather_mai;
		} else if (weatherTxt.contains("阴")) {
			icon = R.drawable.weather_yin;
		} else {
			icon = R.drawable.weather_qing;
		}

		return icon;
	}

	/************************** 创建服务详情分页显示小圆点 **************/
	private void createServiceDots(int serviceCount) {
		// A single page needs no page indicator. Callers pass at least 1, since bindServices only
		// runs this with a non-empty list.
		if (serviceCount == 1){
		    serviceDotLayout.setVisibility(View.GONE);
		}
		serviceDots = new ImageView[serviceCount];
		serviceDotLayout.removeAllViews();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		int margin = DensityUtil.dip2px(MainApplication.getInstance(), 5);
		params.setMargins(margin, margin, margin, margin);
		// 小圆点
		for (int i = 0; i < serviceCount; i++) {
			serviceDots[i] = (ImageView) View.inflate(context,
					R.layout.dot_imageview, null);
			serviceDotLayout.addView(serviceDots[i], params);
		}
		serviceSelected = 0;
		// Needs serviceCount of at least 1, or the array access fails.
		serviceDots[serviceSelected].setImageResource(R.drawable.dot_selected);
	}

	// //////////////////广告图片分页，改变小圆点的选中状态////////////////////
	final void selectHeadDot(int select) {
		// Skips redrawing when the page did not change; otherwise exactly one dot is selected and
		// all others are normal.
		if (headSelected != select) {
			headSelected = select;
			for (int i = 0; i < headDots.length; i++) {
				if (i == select) {
					headDots[i].setImageResource(R.drawable.dot_selected);
				} else {
					headDots[i].setImageResource(R.drawable.dot_normal);
				}
			}
		}

	}

	private void stopNoticeScroll() {
		if (noticeExecutor != null) {
			// shutdownNow cancels future ticks and interrupts a running one; nulling lets
			// bindNotices build a new executor.
			noticeExecutor.shutdownNow();
			noticeExecutor = null;
		}
	}

	// ////////////////////自动定时图片轮播/////////////////////////
	private void startBannerScroll() {
		bannerTask = new AutoScrollTask(this);
		// Shuts down any earlier timer first, so only the new task ticks.
		if (bannerExecutor != null) {
			stopBannerScroll();
		}
		bannerExecutor = Executors.newSingleThreadScheduledExecutor();
		bannerExecutor.scheduleAtFixedRate(bannerTask, 5, 5, TimeUnit.SECONDS);
	}

	private void stopBannerScroll() {
		if (bannerExecutor != null) {
			bannerExecutor.shutdownNow();
			bannerExecutor = null;
		}
	}

	// //////////////////图像轮播广告模块，分页事件监听///////////////////////
	private void bindBanner(List<BannerInfo> banner, View view) {
		headPager = (ViewPager) view.findViewById(R.id.head_viewpager);
		if (banner != null && !banner.isEmpty()) {
			headPager.setVisibility(View.VISIBLE);
			// Banner height is 0.346875 of its width, e.g. 640 px wide gives ceil(222.0) = 222 px.
			setAspectRatio(headPager, true, 0.346875d);
			headDotLayout = (LinearLayout) view.findViewById(R.id.dot);
			// Pages must exist before the adapter and dots are built, since both read bannerViews.
			loadBannerViews(banner);
			headPager.setAdapter(new BannerPagerAdapter(bannerViews));
			// Runs after the new adapter is set, so the first dot matches the pager's first page.
			createHeadDots();
			startBannerScroll();
			headPager.setOnPageChangeListener(new BannerPageListener(this));
		} else {
			headPager.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Stored before any binding, since inflation of dots and grids uses this context.
		context = getActivity();
		rootView = inflater.inflate(R.layout.homefragment_main, container,
				false);
		webView = (WebView) rootView.findViewById(R.id.webView);
		PageUtils.init();
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSaveFormData(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		JsBridge javaScriptInterface = new JsBridge(webView);
		webView.addJavascriptInterface(javaScriptInterface, "csqUI");
		scrollView = (MyScrollView) rootView.findViewById(R.id.scrollview);

		// Cached data is bound first so the screen has content before any network result arrives.
		bindHomeData(
				homeBiz.getCachedHomePageInfo(userBiz.getCurrentUserId(),
						userBiz.getCurrentCommunityId()), rootView);

		// The title shows the current community name, or the generic home title when it is empty.
		if (!StringUtil.isEmpty(userBiz.getCurrentUser().getCommunity_name())) {
			setTitleText(userBiz.getCurrentUser().getCommunity_name());
		} else {
			setTitleText(ResourceUtil.getString(R.string.home));
		}
		setTitleDrawables(-1, -1, R.drawable.title_jiantou, -1);
		setTitleTextColor(this.getResources().getColor(R.color.white));
		setTitleBackgroundColor(this.getResources().getColor(R.color.action_bar));
		hideLeftView();
		hideRightView();

		// The layout's root view must be a PtrClassicFrameLayout, or this cast throws.
		ptrFrame = (PtrClassicFrameLayout) rootView;
		ptrFrame.disableWhenHorizontalMove(true);
		ptrFrame.setLastUpdateTimeRelateObject(this);
		ptrFrame.setPtrHandler(new PullRefreshListener(this));
		ptrFrame.setResistance(1.7f);
		ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		ptrFrame.setDurationToClose(200);
		ptrFrame.setDurationToCloseHeader(1000);
		// With false, a refresh starts on release past the threshold rather than during the pull.
		ptrFrame.setPullToRefresh(false);
		ptrFrame.setKeepHeaderWhenRefresh(true);
		// The 100 ms delay lets the frame finish layout before it auto-refreshes, which leads to
		// PullRefreshListener.onRefreshBegin.
		ptrFrame.postDelayed(new AutoRefreshTask(this), 100);
		return rootView;
	}

	@Override
	protected Object runInBackground(int taskId, Object... data)
			throws CsqException {
		// Only task 257 is handled, and it fetches fresh home-page data for the current user and
		// community; other ids return null.
		if (taskId == 257) {
			return homeBiz.fetchHomePageInfo(userBiz.getCurrentUserId(),
					userBiz.getCurrentCommunityId());
		}
		return null;
	}

	@Override
	protected boolean onTaskResult(boolean ok, int taskId, Object result) {
		if (ok && taskId == 257) {
			// The refresh header is closed 100 ms later on success and on failure alike.
			ptrFrame.postDelayed(new SuccessRefreshStopTask(this), 100);
			HomePageInfo info = (HomePageInfo) result;
			// Binds network data only once; later results are dropped while the header still
			// closes.
			if (!dataLoaded) {
				dataLoaded = true;
				bindHomeData(info, rootView);
			}
		} else {
			ptrFrame.postDelayed(new FailRefreshStopTask(this), 100);
		}
		return false;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both biz components must be set here, before createContentView reads cached data through
		// them.
		homeBiz = (HomePageBiz) CsqManger.getInstance().getComponent(
				CsqManger.Type.HOMEPAGEBIZ);
		userBiz = (UserBiz) CsqManger.getInstance().getComponent(CsqManger.Type.USERBIZ);
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// Cleared on each new view, since a fragment can recreate its view after onDestroyView.
		viewDestroyed = false;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		viewDestroyed = true;
		// The timers' threads would otherwise keep ticking against views that no longer exist.
		stopBannerScroll();
		stopNoticeScroll();
	}

}
