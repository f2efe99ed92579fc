/*
 * Lets the user pick a service location on a map and hands it to ChooseServiceActivity. onCreate
 * sets up the title buttons and map views with submitting disabled, starts the location check and
 * registers this page for reverse-geocode results. A location result centres the map, adds
 * markers, offers the found address as the checked default and enables submitting. Reverse-geocode
 * results move selectedLatLng and replace the default address text. AddressTextWatcher and
 * DefaultAddressCheckListener share the checkbox, text field and both submit controls. Submitting
 * sends the checked default or the typed text, with selectedLatLng, and closes this page.
 */
package com.brarivia.view.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.CoordinateConverter.CoordType;
import com.brarivia.model.servicelocation.ServiceLocation;
import com.brarivia.owner.R;
import com.brarivia.owner.base.BaseThreadActivity;
import com.brarivia.util.CoordinateUtil;
import com.brarivia.util.GeoPoint;
import com.brarivia.util.StringUtil;
import com.brarivia.util.ToastUtils;
import com.brarivia.widget.LoadingDialog;

/**
 * 服务申请
 *
 */
public class ServiceApplyActivity extends BaseThreadActivity implements View.OnClickListener,
		OnGetGeoCoderResultListener {

	private MapView mapView;
	private BaiduMap baiduMap;
	private MarkerOptions centerMarkerOptions;
	private View locationInfoLayout;
	CheckBox defaultAddressCheckBox;
	EditText addressEditText;

	Button submitButton;
	View rightView;
	BitmapDescriptor locationIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.dengjifuwudian_location);
	BitmapDescriptor geoIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_geo);
	/**
	 * This is the draggable location marker. It is removed before each new one is added, so at
	 * most one draggable marker is on the map.
	 */
	Marker marker = null;
	/**
	 * This point is sent on submit, in the map's converted coordinates. It is set by showLocation
	 * and by a successful reverse geocode.
	 */
	LatLng selectedLatLng = null;
	GeoCoder geoCoder;
	/**
	 * This is overwritten by reverse geocoding, and by DefaultAddressCheckListener when the box is
	 * unchecked.
	 */
	String address;

	/**
	 * Hides the map's built-in zoom buttons by scanning the MapView's direct children for
	 * ZoomControls.
	 */
	private void hideZoomControls() {
		int childCount = mapView.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = mapView.getChildAt(i);
			if (view instanceof ZoomControls) {
				view.setVisibility(View.GONE);
			}
		}
	}

	private void submitLocation(String addressDesc, LatLng latLng) {
		// The map point is passed through CoordinateUtil.convert, and the converted values are
		// what ServiceLocation stores.
		GeoPoint geoPoint = CoordinateUtil.convert(latLng.latitude, latLng.longitude);
		ServiceLocation location = new ServiceLocation();
		location.setDesc(addressDesc);
		location.setLat(geoPoint.getLatitude());
		location.setLng(geoPoint.getLongitude());
		Intent intent = new Intent(this, ChooseServiceActivity.class);
		intent.putExtra("com.brarivia.key4service_location", location);
		// SERVICE_LOCATION_ADD true is read back from ChooseServiceActivity's intent by
		// ServiceTypeDismissListener and forwarded in its broadcast.
		intent.putExtra("SERVICE_LOCATION_ADD", true);
		startActivity(intent);
		finish();
	}

	private void showLocation(double latitude, double longitude, String addressDesc) {
		try {
			LatLng latLng = new LatLng(latitude, longitude);
			// The fix is converted from COMMON coordinates into the map's own system, then the map
			// zooms to it at level 16.
			LatLng convertedLatLng = new CoordinateConverter().from(CoordType.COMMON).coord(latLng)
					.convert();
			MapStatusUpdate mapStatus = MapStatusUpdateFactory.newLatLngZoom(convertedLatLng, 16f);
			baiduMap.animateMapStatus(mapStatus);
			// A fixed icon marks the reported position. Unlike the draggable marker it is not kept
			// in a field, so each call adds another one.
			centerMarkerOptions = new MarkerOptions().position(convertedLatLng).icon(geoIcon)
					.zIndex(9).draggable(false);
			baiduMap.addOverlay(centerMarkerOptions);
			selectedLatLng = convertedLatLng;
			MarkerOptions markerOptions = new MarkerOptions().position(convertedLatLng)
					.icon(locationIcon).zIndex(9).draggable(true);
			if (marker != null) {
				marker.remove();
			}
			marker = (Marker) baiduMap.addOverlay(markerOptions);
		} catch (Exception e) {
		}

		// This runs even if the map steps above threw, since their exceptions are caught and
		// dropped.
		locationInfoLayout.setVisibility(View.VISIBLE);
		defaultAddressCheckBox.setText(addressDesc);
		// Checking the box fires DefaultAddressCheckListener, which enables submitting; the next
		// two lines set the same state directly.
		defaultAddressCheckBox.setChecked(true);
		submitButton.setEnabled(true);
		rightView.setEnabled(true);
		baiduMap.setOnMapClickListener(new MapClickListener(this));
		baiduMap.setOnMarkerClickListener(new MarkerClickListener(this));
	}

	private void initTitleButtons() {
		findViewById(R.id.leftView).setOnClickListener(this);
		rightView = findViewById(R.id.rightView);
		rightView.setOnClickListener(this);
		rightView.setEnabled(false);
	}

	private void initViews() {
		mapView = (MapView) findViewById(R.id.bmapView);
		baiduMap = mapView.getMap();
		hideZoomControls();
		baiduMap.setMyLocationEnabled(true);
		locationInfoLayout = findViewById(R.id.serviceLocationInfoLinearLayout);
		defaultAddressCheckBox = (CheckBox) findViewById(R.id.defaultAddressRadioButton);
		addressEditText = (EditText) findViewById(R.id.addressEditText);
		submitButton = (Button) findViewById(R.id.submitButton);
		submitButton.setEnabled(false);
		submitButton.setOnClickListener(this);
		defaultAddressCheckBox.setOnCheckedChangeListener(new DefaultAddressCheckListener(this));
		defaultAddressCheckBox.setOnClickListener(this);
		addressEditText.addTextChangedListener(new AddressTextWatcher(this));
	}

	@Override
	protected Object runInBackground(int what, Object... args) {
		return null;
	}

	@Override
	protected void onLocationResult(double latitude, double longitude, String addressDesc) {
		super.onLocationResult(latitude, longitude, addressDesc);
		showLocation(latitude, longitude, addressDesc);
	}

	@Override
	public void onTitleViewsReady(TextView left, TextView title, TextView right) {
	}

	@Override
	protected boolean onTaskResult(boolean isOK, int what, Object result) {
		return false;
	}

	@Override
	protected void initActionBar() {
		initTitleLayout();
	}

	@Override
	protected int getActionBarColor() {
		return getResources().getColor(R.color.white);
	}

	@Override
	protected void onLocationError() {
		super.onLocationError();
	}

	/**
	 * 用户选项事件
	 */
	@Override
	public void onClick(View view) {
		// Back, the submit button and the right title view are handled here; the checkbox also
		// registers this listener but matches no case.
		switch (view.getId()) {
			case R.id.leftView:
				onBackPressed();
				break;
			case R.id.submitButton:
			case R.id.rightView:
				// The checked default text wins over the typed text; either way the point sent is
				// selectedLatLng.
				String addressDesc = defaultAddressCheckBox.isChecked() ? defaultAddressCheckBox
						.getText().toString() : addressEditText.getText().toString();
				submitLocation(addressDesc, selectedLatLng);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_apply);
		initTitleButtons();
		initViews();
		startLocationCheck();
		// The geocoder is created after the location check starts, and its results come to
		// onGetReverseGeoCodeResult.
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The two icons are recycled and the map destroyed when the page ends, so the descriptors
		// are not used afterwards.
		geoIcon.recycle();
		locationIcon.recycle();
		mapView.onDestroy();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// On failure a toast is shown and the default box is unchecked and hidden, leaving
		// selectedLatLng and address at their earlier values.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			ToastUtils.showToast("抱歉，未能找到结果", this);
			defaultAddressCheckBox.setChecked(false);
			defaultAddressCheckBox.setVisibility(View.GONE);
		} else {
			selectedLatLng = result.getLocation();
			address = result.getAddress();
			defaultAddressCheckBox.setVisibility(View.VISIBLE);
		}
		// Both branches end here: the loading dialog closes and the marker is redrawn at
		// selectedLatLng.
		LoadingDialog.dismiss();
		MarkerOptions markerOptions = new MarkerOptions().position(selectedLatLng)
				.icon(locationIcon).zIndex(9).draggable(true);
		if (marker != null) {
			marker.remove();
		}
		marker = (Marker) baiduMap.addOverlay(markerOptions);

		// The returned address is checked as the default only when nothing has been typed; typed
		// text leaves the box as it is.
		if (StringUtil.isEmpty(addressEditText.getText().toString())) {
			defaultAddressCheckBox.setChecked(true);
		}
		defaultAddressCheckBox.setText(address);

		MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(selectedLatLng, 16f);
		baiduMap.animateMapStatus(update);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The MapView lifecycle calls follow the activity's pause and resume, which the map view
		// expects.
		mapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}
}
