/*
 * Shows the device location on a map and lists the communities found for it. onCreate sets up the
 * map and list and starts a location check. onLocationResult converts the coordinates, centres and
 * marks the map, and then starts a background community search with the unconverted latitude and
 * longitude. runInBackground passes its four parameters straight to searchCommunities. For task
 * -1, onTaskResult fills the list, or hides it and shows a toast when nothing comes back. The map
 * view's pause, resume and destroy calls follow the activity's lifecycle.
 */
package com.brarivia.view.business;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.CoordinateConverter.CoordType;
import com.brarivia.adapter.CommunityListAdapter;
import com.brarivia.biz.PersonalBiz;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.manger.CsqManger.Type;
import com.brarivia.model.personal.PersonnalSpace;
import com.brarivia.owner.R;
import com.brarivia.owner.base.BaseThreadActivity;
import com.brarivia.owner.base.ThreadActivityTask;
import com.brarivia.util.ResourceUtil;
import com.brarivia.util.ToastUtils;

import java.util.List;

public class ChooseCommunityMapActivity extends BaseThreadActivity {
	private BaiduMap baiduMap;
	private MapView mapView;
	private ListView listView;
	private PersonalBiz personalBiz;

	/**
	 * Marker bitmap shared by every overlay added in showLocation; recycled in onDestroy.
	 */
	BitmapDescriptor markerIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_geo);
	List<PersonnalSpace> communitySpaces;

	private void showCommunityList(List<PersonnalSpace> communitySpaces,
			final Context context, int spaceStatus,
			AdapterView.OnItemClickListener itemClickListener) {
		// A result that arrives after the activity has begun finishing is dropped, so no adapter
		// is set and no toast is shown.
		if (isFinishing()) {
			return;
		}
		// A null list and an empty list are handled the same way: the list is hidden and a toast
		// is shown.
		if (communitySpaces != null && !communitySpaces.isEmpty()) {
			listView.setVisibility(View.VISIBLE);
			CommunityListAdapter adapter = new CommunityListAdapter(
					communitySpaces, context, spaceStatus);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(itemClickListener);
		} else {
			listView.setVisibility(View.GONE);
			ToastUtils.showToastResId(R.string.no_community_tips, context);
		}

	}

	private void showLocation(double latitude, double longitude, String address) {

		try {
			// The converted point is used only on the map; the search below still gets the
			// original latitude and longitude.
			LatLng srouceLatLng = new LatLng(latitude, longitude);

			// 将GPS设备采集的原始GPS坐标转换成百度坐标
			CoordinateConverter converter = new CoordinateConverter();
			converter.from(CoordType.COMMON);
			// sourceLatLng待转换坐标
			converter.coord(srouceLatLng);
			srouceLatLng = converter.convert();

			// Centres on the converted point at zoom level 16; the marker is added before the
			// camera animates to it.
			MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(
					srouceLatLng, 16);

			MarkerOptions markerOptions = new MarkerOptions().position(srouceLatLng)
					.icon(markerIcon).zIndex(9).draggable(false);
			baiduMap.addOverlay(markerOptions);

			baiduMap.animateMapStatus(mapStatusUpdate);
		} catch (Exception e) {
		}

		// Runs even when the map update above threw. The parameters are type 1, latitude,
		// longitude and an empty keyword, boxed to Integer, Double, Double and String to match the
		// casts in runInBackground.
		new ThreadActivityTask(this, -1,
				1, latitude, longitude,
				"").execute();
	}

	private void initMapViews() {
		mapView = (MapView) findViewById(R.id.bmapView);
		baiduMap = mapView.getMap();
		listView = (ListView) findViewById(R.id.dataListView);

		hideZoomControls();
		// The zoom controls are hidden right after the map is taken from the MapView.
		baiduMap.setMyLocationEnabled(true);
	}

	// hides the map's built-in zoom controls
	private void hideZoomControls() {
		// Only direct children of the MapView are checked.
		int childCount = mapView.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = mapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				child.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected Object runInBackground(int task, Object... params)
			throws CsqException {
		// The parameter order must be Integer, Double, Double, String, or a cast throws
		// ClassCastException.
		return personalBiz.searchCommunities((Integer) params[0],
				(Double) params[1], (Double) params[2], (String) params[3]);
	}
	@Override
	protected void onLocationResult(double lat, double lng, String adr) {
		super.onLocationResult(lat, lng, adr);
		// Base handling runs first; the map update and the search follow.
		showLocation(lat, lng, adr);
	}
	@Override
	public void onTitleViewsReady(TextView leftTextView,
			TextView titleTextView, TextView rightTextView) {
		titleTextView.setText(getString(R.string.choose_commumity));
		titleTextView.setTextColor(ResourceUtil
				.getColor(R.color.black));
		rightTextView.setVisibility(View.GONE);
		setTitleColor(ResourceUtil
				.getColor(R.color.black));
		setLeftIcon(R.drawable.icon_jiantou_left);
		leftTextView.setVisibility(View.VISIBLE);

	}

	@Override
	protected boolean onTaskResult(boolean result, int task, Object data) {
		if (result && task == -1) {

			communitySpaces = (List<PersonnalSpace>) data;

			// Space status 4 is passed to the adapter, and taps on a row go to
			// MapCommunityItemClickListener.
			showCommunityList(communitySpaces, this,
					4,
					new MapCommunityItemClickListener(this));
		}

		return false;
	}
	@Override
	protected int getActionBarColor() {
		return ResourceUtil
				.getColor(R.color.white);
	}
	@Override
	protected void onLocationError() {
		super.onLocationError();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baidumap);
		personalBiz = (PersonalBiz) CsqManger.getInstance().getComponent(
				Type.PERSONALSPACEBIZ);
		// The views must be set up before the location check, since showLocation uses baiduMap and
		// the search result uses listView.
		initMapViews();
		startLocationCheck();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Once the MapView is destroyed, the shared marker bitmap is recycled, so no overlay can
		// use it afterwards.
		mapView.onDestroy();

		markerIcon.recycle();

	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		mapView.onResume();
	}
}
