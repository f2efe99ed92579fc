/*
 * Robolectric tests that drive the service-provider screens end to end: applying for a service
 * location by tapping the map, adding and removing services on saved locations, switching the
 * default address, and flipping MainActivity's service tab between the owner and provider views,
 * plus two direct adapter checks. setUp fetches ServiceLocationBiz from CsqManger and fixes the
 * GPS position and the located address through TestSupport and system properties, and noFix clears
 * them. The UI tests read back what the screens stored through locationBiz.fetchServiceLocations.
 * The shared helper choose runs ChooseServiceActivity and hands back the broadcast it sends, so
 * the apply test and the add-item test finish the same way.
 */
package com.brarivia;

import static com.brarivia.TestSupport.rows;
import static com.brarivia.TestSupport.text;
import static com.brarivia.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.brarivia.adapter.HomeServiceGridAdapter;
import com.brarivia.adapter.LocationSelectListener;
import com.brarivia.adapter.ServiceLocationAdapter;
import com.brarivia.biz.ServiceLocationBiz;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.service.ServiceType;
import com.brarivia.model.servicelocation.ServiceLocation;
import com.brarivia.owner.MainActivity;
import com.brarivia.owner.R;
import com.brarivia.view.business.ChooseServiceActivity;
import com.brarivia.view.business.ServiceApplyActivity;
import com.brarivia.view.business.TobeServiceFragment;
import com.brarivia.view.center.AddressAndItemActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/** Service provider: apply on the map, add and remove an item, switch the default address, the tab switch. */
@RunWith(RobolectricTestRunner.class)
public class ProviderTest {

    /**
     * Looked up again before every test. It is used both to seed locations directly and to check
     * what the activities stored for a user id.
     */
    ServiceLocationBiz locationBiz;

    @Before
    public void setUp() {
        locationBiz = (ServiceLocationBiz) CsqManger.getInstance().getComponent(CsqManger.Type.SERVICELOCATIONBIZ);
        // The fix 30.2745/120.1548 is the point the provider view later passes on as the order
        // latitude, and the address property is the text the apply screen's located checkbox must
        // show.
        TestSupport.gpsOn();
        TestSupport.fix("30.2745", "120.1548");
        System.setProperty("baidu.location.addr", "杭州市西湖区北山路88号");
    }

    @After
    public void noFix() {
        // The geocoder property is set only inside the apply test, but it is cleared here too so
        // that a later test never sees a stale map lookup.
        TestSupport.noFix();
        System.clearProperty("baidu.location.addr");
        System.clearProperty("baidu.geocoder.address");
    }

    /**
     * Sends a real DOWN then UP pair at the same point (40,30), 50 ms apart, because the map view
     * reacts to touch events, which performClick would not go through.
     */
    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 30, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 40, 30, 0));
    }

    /** Picks the named service on the chooser, then closes its dialog; returns the add broadcast. */
    static Intent choose(Intent start, String name) throws Exception {
        // A one-slot array lets the anonymous receiver hand the intent out. The receiver is
        // registered before the chooser is built so a broadcast sent while it finishes cannot be
        // missed, and ShadowDialog.reset keeps getLatestDialog from returning a dialog left by an
        // earlier step.
        final Intent[] added = new Intent[1];
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) {
                added[0] = i;
            }
        }, new IntentFilter("com.brarivia.action.ACTION_ADD_SERVICETYPE"));
        ShadowDialog.reset();
        final ChooseServiceActivity c = Robolectric.buildActivity(ChooseServiceActivity.class, start).setup().get();
        final GridView grid = (GridView) c.findViewById(R.id.home_service);
        waitFor(() -> grid.getAdapter() != null);
        View cell = null;
        // Every cell is rebuilt with getView and compared by its label, and the last match wins.
        // If no cell carries the name, cell stays null and the click below throws.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View v = grid.getAdapter().getView(i, null, grid);
            cell = name.equals(text(v, R.id.imgbtn_text)) ? v : cell;
        }
        cell.performClick();
        // the loading dialog first, then the picture that confirms it
        waitFor(() -> image(ShadowDialog.getLatestDialog()) != null);
        // The click goes to the picture that replaced the loading dialog's content. The test then
        // waits for the add broadcast and requires the chooser to be finishing.
        image(ShadowDialog.getLatestDialog()).performClick();
        waitFor(() -> added[0] != null);
        assertTrue(c.isFinishing());
        return added[0];
    }

    static View image(Dialog d) {
        // Returns null while no dialog is showing or while its first content child is not an
        // ImageView. This lets the waitFor in choose poll past the loading dialog until the
        // confirming picture appears.
        View content = d == null || !d.isShowing() ? null : ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        return content instanceof ImageView ? content : null;
    }

    static List<String> services(ServiceLocation l) {
        // Keeps the stored order of service ids, so toString gives strings such as "[s11, s12]"
        // that the tests compare directly.
        List<String> ids = new ArrayList<String>();
        for (ServiceType t : l.getService()) {
            ids.add(t.getService_id());
        }
        return ids;
    }

    @Test
    public void applyWithAMapPointAndAService() throws Exception {
        // The login returns the user whose id is later used to read back the stored locations.
        String uid = TestSupport.login("13700000201").getUser_id();
        final ServiceApplyActivity a = Robolectric.buildActivity(ServiceApplyActivity.class).setup().get();
        // The info layout becomes visible only once the located address is shown, so the checks
        // below see the state produced by the setUp fix.
        waitFor(() -> a.findViewById(R.id.serviceLocationInfoLinearLayout).getVisibility() == View.VISIBLE);
        final CheckBox located = (CheckBox) a.findViewById(R.id.defaultAddressRadioButton);
        View submit = a.findViewById(R.id.submitButton);
        assertTrue(located.isChecked());
        assertEquals("杭州市西湖区北山路88号", located.getText().toString());
        assertTrue(submit.isEnabled());

        // typing unchecks the located address; nothing typed, nothing to submit
        EditText typed = (EditText) a.findViewById(R.id.addressEditText);
        // Typing any text unchecks the located address. Clearing the text again leaves neither
        // source selected, so submit turns disabled.
        typed.setText("北山路");
        assertFalse(located.isChecked());
        typed.setText("");
        assertFalse(submit.isEnabled());

        // a tap on the map looks the point up and offers its address
        System.setProperty("baidu.geocoder.address", "杭州市西湖区北山路100号");
        // The geocoder property set just above is the answer the tap's lookup receives. The wait
        // ends when the checkbox shows it, and that re-checks the box and enables submit.
        tap(a.findViewById(R.id.bmapView));
        waitFor(() -> "杭州市西湖区北山路100号".equals(located.getText().toString()));
        assertTrue(located.isChecked());
        assertTrue(submit.isEnabled());
        submit.performClick();
        // Submit starts the next screen with the chosen ServiceLocation as a serializable extra.
        // The loose bounds only check that a point near the fix was stored, not exact coordinates.
        Intent next = shadowOf(a).getNextStartedActivity();
        ServiceLocation location = (ServiceLocation) next.getSerializableExtra("com.brarivia.key4service_location");
        assertEquals("杭州市西湖区北山路100号", location.getDesc());
        assertTrue(location.getLat() > 30 && location.getLng() > 120);

        // The same intent is handed to the chooser, so the location from the map travels on to it.
        // The true SERVICE_LOCATION_ADD extra marks the broadcast as coming from a new
        // application.
        Intent added = choose(next, "水电维修");
        assertTrue(added.getBooleanExtra("SERVICE_LOCATION_ADD", false));
        List<ServiceLocation> kept = locationBiz.fetchServiceLocations(uid);
        assertEquals(1, kept.size());
        assertEquals("杭州市西湖区北山路100号", kept.get(0).getDesc());
        // The first and only location of a new provider is stored as the default (1). It holds
        // just s11, the id behind 水电维修.
        assertEquals(1, kept.get(0).getIs_default_location());
        assertEquals("[s11]", services(kept.get(0)).toString());
    }

    static ServiceLocation location(String desc, String serviceId) {
        // Fixed coordinates and a single service let the two tests seed locations that differ only
        // by description and service id.
        ServiceLocation l = new ServiceLocation();
        l.setDesc(desc);
        l.setLat(30.27);
        l.setLng(120.15);
        ServiceType t = new ServiceType();
        t.setService_id(serviceId);
        List<ServiceType> list = new ArrayList<ServiceType>();
        list.add(t);
        l.setService(list);
        return l;
    }

    @Test
    public void addAndRemoveAnItemAndSwitchTheDefault() throws Exception {
        final String uid = TestSupport.login("13700000202").getUser_id();
        // Both locations are stored through the biz before the activity starts, so its list must
        // show exactly two rows.
        locationBiz.applyService(uid, location("地址一", "s11"));
        locationBiz.applyService(uid, location("地址二", "s21"));
        final AddressAndItemActivity a = Robolectric.buildActivity(AddressAndItemActivity.class).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.contentListView);
        waitFor(() -> rows(list) != null && rows(list).getCount() == 2);

        // the add cell of 地址一 opens the chooser without the services it has
        GridView grid = (GridView) rows(list).getView(0, null, list).findViewById(R.id.personnal_location_service_item);
        // Counting from the end of the service grid, the second-to-last cell is the add cell and
        // the last one is the delete cell (used below). The add cell starts ChooseServiceActivity.
        grid.performItemClick(null, grid.getAdapter().getCount() - 2, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ChooseServiceActivity.class.getName(), next.getComponent().getClassName());
        // The returned broadcast is not needed here. The wait shows the row updating itself after
        // the chooser adds 家电维修 (s12), and the stored list keeps s11 ahead of s12.
        choose(next, "家电维修");
        waitFor(() -> ((ServiceLocation) rows(list).getItem(0)).getService().size() == 2);
        assertEquals("[s11, s12]", services(locationBiz.fetchServiceLocations(uid).get(0)).toString());

        // the delete cell turns on edit mode; a tap on a service removes it
        grid = (GridView) rows(list).getView(0, null, list).findViewById(R.id.personnal_location_service_item);
        // The row is rebuilt because its grid now holds two services, so the cell positions have
        // moved.
        ListAdapter cells = grid.getAdapter();
        // The delete cell's image switches the grid into edit mode. Only after that does a tap on
        // cell 0 (s11) remove the service, leaving "[s12]".
        cells.getView(cells.getCount() - 1, null, grid).findViewById(R.id.imgbtn_img).performClick();
        cells.getView(0, null, grid).performClick();
        waitFor(() -> ((ServiceLocation) rows(list).getItem(0)).getService().size() == 1);
        assertEquals("[s12]", services(locationBiz.fetchServiceLocations(uid).get(0)).toString());

        // the choice icon of 地址二 makes it the default
        ShadowToast.reset();
        // ShadowToast was reset so the wait sees only the toast raised by this tap.
        rows(list).getView(1, null, list).findViewById(R.id.choice_address).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("默认服务地址设置成功", ShadowToast.getTextOfLatestToast());
        List<ServiceLocation> kept = locationBiz.fetchServiceLocations(uid);
        // After the switch the second location holds 1 and the first holds 2, so 1 marks the
        // default and 2 marks any other address.
        assertEquals(2, kept.get(0).getIs_default_location());
        assertEquals(1, kept.get(1).getIs_default_location());
        waitFor(() -> ((ServiceLocation) rows(list).getItem(1)).getIs_default_location() == 1);
    }

    static Fragment tab(final MainActivity a, final int tag, final Class<?> type) throws Exception {
        // Fragments are tagged with the string form of a resource id. The wait returns only once
        // the fragment under that tag is of the wanted class, so a stale fragment of the other
        // view does not pass.
        waitFor(() -> type.isInstance(a.getSupportFragmentManager().findFragmentByTag(String.valueOf(tag))));
        return a.getSupportFragmentManager().findFragmentByTag(String.valueOf(tag));
    }

    @Test
    public void providerTabShowsItsListsAndSwitchesBack() throws Exception {
        TestSupport.login("13800000002");
        final MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The login above belongs to a provider, so rightView can switch the service tab between
        // the owner and provider fragments.
        a.findViewById(R.id.radio_service).performClick();
        tab(a, R.id.service_fragment, com.brarivia.view.service.ServiceFragment.class);

        // a provider switches to the provider view: open orders near the fix, then on-going ones
        a.findViewById(R.id.rightView).performClick();
        // Both tabs register a class named ServiceFragment in different packages, so the checks
        // use full class names.
        tab(a, R.id.radio_to_service, com.brarivia.view.business.ServiceFragment.class);
        assertEquals("为他人服务", a.getTitle().toString());
        Fragment orders = tab(a, R.id.event_records_fragment, com.brarivia.view.service.ServiceOrderFragment.class);
        // The first orders list is opened with status 1 and the latitude of the setUp fix. Tapping
        // event_records replaces it under the same tag with status 2.
        assertEquals(1, orders.getArguments().getInt("com.brarivia.key4event_status"));
        assertEquals(30.2745, orders.getArguments().getDouble("com.brarivia.key4lat"), 1e-6);
        a.findViewById(R.id.event_records).performClick();
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.event_records_fragment))
                .getArguments().getInt("com.brarivia.key4event_status") == 2);

        // and back to the owner view
        a.findViewById(R.id.rightView).performClick();
        // A second rightView tap goes back to the owner fragment, so the push below has to do the
        // switching on its own.
        tab(a, R.id.service_fragment, com.brarivia.view.service.ServiceFragment.class);

        // an approval push (Servant_Apply) switches the service tab to the provider view
        com.baidu.android.pushservice.PushManager.deliverMessage(RuntimeEnvironment.getApplication(),
                "{\"custom_content\":{\"A\":\"Servant_Apply\",\"P\":{\"User_id\":\"u2\"}}}", null);
        // The push alone puts the provider fragment back under the service tab's tag.
        tab(a, R.id.radio_to_service, com.brarivia.view.business.ServiceFragment.class);

        // an owner who does not serve yet is offered to apply
        TestSupport.login("13800000003");
        // A second user with a fresh MainActivity. For this user, switchServiceFragment with this
        // argument ends in a TobeServiceFragment, whose tobepaotui button starts
        // ServiceApplyActivity.
        final MainActivity owner = Robolectric.buildActivity(MainActivity.class).setup().get();
        owner.switchServiceFragment(1365);
        Fragment tobe = tab(owner, R.id.service_fragment, TobeServiceFragment.class);
        tobe.getView().findViewById(R.id.tobepaotui).performClick();
        assertEquals(ServiceApplyActivity.class.getName(),
                shadowOf(owner).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aChosenServiceShowsItsCheck() {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // Two services s11 and s12. Only s12 (subList(1, 2)) is in the chosen vector, so only cell
        // 1 shows its select image.
        Vector<ServiceType> all = new Vector<ServiceType>();
        all.addAll(location("地址一", "s11").getService());
        all.addAll(location("地址一", "s12").getService());
        Vector<ServiceType> chosen = new Vector<ServiceType>(all.subList(1, 2));
        HomeServiceGridAdapter adapter = new HomeServiceGridAdapter(host, all, chosen, null);
        GridView grid = new GridView(host);
        assertEquals(View.GONE, adapter.getView(0, null, grid).findViewById(R.id.selectImageView).getVisibility());
        assertEquals(View.VISIBLE, adapter.getView(1, null, grid).findViewById(R.id.selectImageView).getVisibility());
    }

    @Test
    public void theDefaultAddressIsSubmittedOnceHoweverOftenItIsDrawn() {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // Location one is the default (1) and location two is not (2). A row's redraw must not
        // report the default a second time.
        List<ServiceLocation> locations = new ArrayList<ServiceLocation>();
        locations.add(location("地址一", "s11"));
        locations.add(location("地址二", "s21"));
        locations.get(0).setIs_default_location(1);
        locations.get(1).setIs_default_location(2);
        final List<ServiceLocation> sent = new ArrayList<ServiceLocation>();
        ServiceLocationAdapter adapter = new ServiceLocationAdapter(host, locations, null, new LocationSelectListener() {
            public void onLocationSelected(List<ServiceLocation> selected, int position) {
                sent.addAll(selected);
            }
        });
        ListView list = new ListView(host);
        // Row 0 is drawn once fresh and once again into its own convertView, the way a ListView
        // recycles rows.
        View row = adapter.getView(0, null, list);
        adapter.getView(0, row, list); // redrawn
        // Tapping row 1's choice icon hands the listener its list. Equality with locations means
        // each location arrives once, in order, despite row 0 being drawn twice.
        adapter.getView(1, null, list).findViewById(R.id.choice_address).performClick();
        assertEquals(locations, sent);
    }
}
