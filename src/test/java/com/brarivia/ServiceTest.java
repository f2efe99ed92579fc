/*
 * Robolectric tests of the owner's service tab and the repair order flow: the category grid,
 * RepairAndReportActivity's sub-services, RepairActivity's address and time wheels, its photo
 * picker and its submit checks, and how the results chain back to MainActivity's records tab.
 * setUp starts the local test server that supplies categories, addresses and stored events, and
 * pins the default time zone to Asia/Shanghai; tearDown puts back the saved zone. Activities are
 * built separately, so results are carried between them by hand with receiveResult. The helpers
 * grid, tap and confirm poll with waitFor until views or dialogs are ready. The wheel tests call
 * TimeSelectWheelView directly and check its day and hour labels.
 */
package com.brarivia;

import static com.brarivia.TestSupport.findText;
import static com.brarivia.TestSupport.text;
import static com.brarivia.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brarivia.biz.EventBiz;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.event.Event;
import com.brarivia.model.service.ServiceType;
import com.brarivia.owner.MainActivity;
import com.brarivia.owner.R;
import com.brarivia.owner.imageselect.SelectPicActivity;
import com.brarivia.view.service.RepairActivity;
import com.brarivia.view.service.RepairAndReportActivity;
import com.brarivia.view.service.ServiceOrderFragment;
import com.brarivia.widget.wheel.TimeAdapter;
import com.brarivia.widget.wheel.TimeSelectWheelView;
import com.brarivia.widget.wheel.WheelView;
import com.brarivia.widget.viewimage.ViewImagesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;

/** The service tab: categories, sub-services, the repair form with its pickers, and submitting it. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

    /**
     * The default zone that was active before setUp changed it, kept so tearDown can restore it
     * for other test classes.
     */
    TimeZone zone;

    @Before
    public void setUp() {
        TestSupport.startServer();
        // The app works in China's time (its wheels fix GMT+8).
        zone = TimeZone.getDefault();
        // Day labels such as 今天 and the hour checks below depend on the default zone matching the
        // wheels' own zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /** The names on the first grid page of a service pager, once loaded. */
    static GridView grid(final View root) throws Exception {
        // Polls until the pager has laid out a grid whose adapter holds at least one item, because
        // the categories arrive from the server asynchronously.
        waitFor(20, new Callable<Boolean>() {
            public Boolean call() {
                GridView g = (GridView) root.findViewById(R.id.service_grid);
                return g != null && g.getAdapter() != null && g.getAdapter().getCount() > 0;
            }
        });
        return (GridView) root.findViewById(R.id.service_grid);
    }

    static List<String> names(GridView g) {
        List<String> l = new ArrayList<String>();
        for (int i = 0; i < g.getAdapter().getCount(); i++) {
            l.add(((ServiceType) g.getAdapter().getItem(i)).getService_name());
        }
        return l;
    }

    /** Taps cell i and returns the intent started for a result, checking its request code. */
    static Intent tap(Activity host, GridView g, int i, int requestCode) {
        // Clicks a freshly built cell, then takes the next activity started for a result and
        // checks its request code, so a wrong caller or code fails here.
        g.getAdapter().getView(i, null, g).performClick();
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }

    static MainActivity serviceTab() throws Exception {
        // SELECT_INDEX 2 opens MainActivity straight on the service tab. The helper returns only
        // after the service pager exists.
        final MainActivity a = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("SELECT_INDEX", 2)).setup().get();
        waitFor(20, new Callable<Boolean>() {
            public Boolean call() {
                return a.findViewById(R.id.service_viewpager) != null;
            }
        });
        return a;
    }

    /** Opens a picker dialog and presses its "确定". */
    static void confirm(View trigger, final String title) throws Exception {
        // The wait requires a dialog that is showing and contains the title. This keeps a picker
        // left open from the previous call from being mistaken for the new one before 确定 is
        // pressed in it.
        trigger.performClick();
        waitFor(20, new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && findText(d.getWindow().getDecorView(), title) != null;
            }
        });
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
    }

    @Test
    public void categoriesLeadToSubServicesAndTheForm() throws Exception {
        TestSupport.login("13800000001");
        MainActivity main = serviceTab();
        GridView g = grid(main.findViewById(R.id.service_viewpager));
        // The order is the server's category order, so cell 0 is 维修.
        assertEquals("[维修, 保洁, 搬家, 家政]", names(g).toString());

        // a category opens its sub-services for MainActivity (request 0x333)
        Intent sub = tap(main, g, 0, 0x333);
        // 0x333 is 819 in decimal, so MainActivity and RepairAndReportActivity use the same
        // request code. That is how the form's result can be passed straight on.
        assertEquals(RepairAndReportActivity.class.getName(), sub.getComponent().getClassName());
        RepairAndReportActivity rr = Robolectric.buildActivity(RepairAndReportActivity.class, sub).setup().get();
        g = grid(rr.findViewById(R.id.service_viewpager));
        assertEquals("[水电维修, 家电维修, 门窗维修]", names(g).toString());

        // a sub-service opens the repair form (request 819, passed on to MainActivity)
        Intent form = tap(rr, g, 1, 819);
        assertEquals(RepairActivity.class.getName(), form.getComponent().getClassName());
        // Cell 1 is 家电维修, which carries the id s12.
        assertEquals("s12", ((ServiceType) form.getSerializableExtra("SERVICETYPE")).getService_id());
    }

    /** A fake media store holding two pictures. */
    public static class Media extends ContentProvider {
        /**
         * Set by a test before the provider is created. query reads it on every call, and a query
         * on a URI without "external" returns an empty cursor.
         */
        static String[] paths;

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // The single _data column holds the file path, and each picture is one row.
            MatrixCursor c = new MatrixCursor(new String[] { "_data" });
            for (int i = 0; uri.toString().contains("external") && i < paths.length; i++) {
                c.addRow(new Object[] { paths[i] });
            }
            return c;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues v) {
            return null;
        }

        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    static String picture(String name) throws Exception {
        // Writes a tiny file in the app's cache dir and returns its absolute path, which then
        // serves as the _data value of a fake media row.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 });
        out.close();
        return f.getAbsolutePath();
    }

    @Test
    public void fullSubmitLandsOnTheRecordsTab() throws Exception {
        TestSupport.login("13800000001");
        final MainActivity main = serviceTab();
        Intent sub = tap(main, grid(main.findViewById(R.id.service_viewpager)), 0, 0x333);
        RepairAndReportActivity rr = Robolectric.buildActivity(RepairAndReportActivity.class, sub).setup().get();
        // Cell 0 of the sub-services is 水电维修, so the form's title shows it.
        Intent formIntent = tap(rr, grid(rr.findViewById(R.id.service_viewpager)), 0, 819);
        final RepairActivity form = Robolectric.buildActivity(RepairActivity.class, formIntent).setup().get();
        assertEquals("水电维修", text(form, R.id.repair_title));

        // address from the wheel (Reg_Space_List of the community)
        confirm(form.findViewById(R.id.event_address), "选择报修地址");
        // The first address of the wheel is kept when 确定 is pressed without scrolling.
        assertEquals("1幢1单元101室", text(form, R.id.address));
        // start "即刻", then the end: the first hour the end wheel offers
        confirm(form.findViewById(R.id.Strat_time), "预约开始时间");
        confirm(form.findViewById(R.id.end_time), "预约结束时间");
        assertEquals("即刻", text(form, R.id.sTime));
        assertFalse(text(form, R.id.eTime).isEmpty());

        // two photos from the picker
        ((GridView) form.findViewById(R.id.gvEventPic)).performItemClick(null, 0, 0);
        // Cell 0 of the empty photo grid starts the picker for a result. Its intent is kept so the
        // result can be delivered to the form later.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        // The paths and the provider must exist before the picker is built, because the picker
        // queries media while it starts. The wait then covers its asynchronous load.
        Media.paths = new String[] { picture("a.png"), picture("b.png") };
        Robolectric.buildContentProvider(Media.class).create("media");
        final SelectPicActivity picker = Robolectric.buildActivity(SelectPicActivity.class, pick).setup().get();
        final GridView all = (GridView) picker.findViewById(R.id.myGrid);
        waitFor(20, new Callable<Boolean>() {
            public Boolean call() {
                return all.getAdapter().getCount() == 3; // camera tile + two pictures
            }
        });
        // Cell 0 is the camera tile, so the two pictures sit at 1 and 2. The button then reads 2
        // picked of a capacity of 9.
        all.getAdapter().getView(1, null, all).findViewById(R.id.toggle_button).performClick();
        all.getAdapter().getView(2, null, all).findViewById(R.id.toggle_button).performClick();
        assertEquals("完成(2/9)", text(picker, R.id.ok_button));
        picker.findViewById(R.id.ok_button).performClick();
        // The picker is a separately built activity, so its result intent is fed into the form by
        // hand.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // Three cells: the two pictures plus the add cell.
        assertEquals(3, ((GridView) form.findViewById(R.id.gvEventPic)).getAdapter().getCount());

        ((TextView) form.findViewById(R.id.event_desc)).setText("厨房水龙头一直滴水");
        // With address, start, end, photos and description all filled, submit uploads and finishes
        // the form, which then shows 报修发布成功.
        form.findViewById(R.id.repair_sure).performClick();
        waitFor(20, new Callable<Boolean>() {
            public Boolean call() {
                return form.isFinishing();
            }
        });
        assertTrue(ShadowToast.showedToast("报修发布成功"));

        // the results go back through RepairAndReportActivity (819) to MainActivity (0x333)
        shadowOf(rr).receiveResult(formIntent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        // The form's result makes RepairAndReportActivity finish too. Its own result, fed to
        // MainActivity under the sub-service request, switches the service tab to the records
        // list.
        assertTrue(rr.isFinishing());
        shadowOf(main).receiveResult(sub, Activity.RESULT_OK, shadowOf(rr).getResultIntent());
        waitFor(20, new Callable<Boolean>() {
            public Boolean call() {
                return records(main) != null;
            }
        });
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.service_radiogroup);
        // The records radio button is checked. A new event has status 0, and its event_pic holds
        // two comma-separated URLs on the test server instead of the local paths.
        assertEquals(R.id.event_records, tabs.getCheckedRadioButtonId());
        // the server keeps the event with both pictures, and the records list shows it
        Event e = records(main);
        assertEquals(0, e.getStatus());
        assertEquals("水电维修", e.getType_name());
        String[] pics = e.getEvent_pic().split(",");
        assertEquals(2, pics.length);
        assertTrue(pics[1].startsWith("http://owner.v2.example/"));
        assertTrue(e.getEnd_time() > e.getStart_time());

        // a photo tap opens the viewer at that photo
        ServiceOrderFragment f = OrderTest.list(main, R.id.event_records_fragment);
        // The row of the submitted order in the records fragment. Its photo grid is a separate
        // GridView from the form's grid.
        GridView photos = (GridView) OrderTest.row(f, e.getOrder_id()).findViewById(R.id.gvEventPic);
        photos.performItemClick(null, 1, 1);
        // An item click at position 1 opens the viewer at index 1 with all of the event's picture
        // URLs.
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(ViewImagesActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("showIndex", -1));
        assertArrayEquals(pics, viewer.getStringArrayExtra("images"));
    }

    static Event records(MainActivity main) {
        // Returns null until the records fragment and its list exist, and also while no row has
        // the typed description as its title. This lets the caller use it as a waitFor condition.
        ServiceOrderFragment f = (ServiceOrderFragment) main.getSupportFragmentManager()
                .findFragmentByTag(String.valueOf(R.id.event_records_fragment));
        if (f == null || f.listView == null) {
            return null;
        }
        for (Event e : OrderTest.shown(f.listView)) {
            if ("厨房水龙头一直滴水".equals(e.getEvent_title())) {
                return e;
            }
        }
        return null;
    }

    static String hint() {
        // The form shows its messages in a custom toast view, so the text is read from that view's
        // dialog_text_content field.
        View v = ShadowToast.getLatestToast().getView();
        return ((TextView) v.findViewById(R.id.dialog_text_content)).getText().toString();
    }

    @Test
    public void submitIsRefusedWithTheFormsOwnMessages() throws Exception {
        ServiceType type = new ServiceType();
        type.setService_id("s11");
        type.setService_name("水电维修");
        // The form is given only the service type. The address, times and description come from
        // the form itself.
        Intent intent = new Intent().putExtra("SERVICETYPE", type);

        // a new user has no address: refused first, and nothing reaches the server
        String uid = TestSupport.login("13912345678").getUser_id();
        RepairActivity form = Robolectric.buildActivity(RepairActivity.class, intent).setup().get();
        ((TextView) form.findViewById(R.id.event_desc)).setText("漏水");
        // A user with no registered address fails on the address first, even with a description
        // typed.
        form.findViewById(R.id.repair_sure).performClick();
        // Runs the main looper one second forward so that the work queued by the click has run
        // before the toast is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("请选择报修地址", hint());
        assertFalse(form.isFinishing());
        EventBiz events = (EventBiz) CsqManger.getInstance().getComponent(CsqManger.Type.EVENTBIZ);
        // The event list fetched for this user stays empty, so the refused submit sent nothing.
        assertTrue(events.fetchEvents(uid, null, 2, 1, 30).getEvent_List().isEmpty());

        // with the user's own address: then the description, then the time
        TestSupport.login("13800000001");
        // A user who has an address gets it filled in at start. The remaining checks then fire in
        // order, description before time, one message per tap.
        form = Robolectric.buildActivity(RepairActivity.class, intent).setup().get();
        assertEquals("1幢1单元101室", text(form, R.id.address));
        form.findViewById(R.id.repair_sure).performClick();
        assertEquals("请填写报修描述", hint());
        ((TextView) form.findViewById(R.id.event_desc)).setText("漏水");
        form.findViewById(R.id.repair_sure).performClick();
        assertEquals("请选择预约时间", hint());
        assertFalse(form.isFinishing());
    }

    @Test
    public void addressPickerFetchesAgainAfterAnEmptyAnswer() throws Exception {
        TestSupport.login("13800000003"); // no addresses of 翠苑小区 (102) cached yet
        ServiceType type = new ServiceType();
        type.setService_id("s11");
        RepairActivity form = Robolectric.buildActivity(RepairActivity.class,
                new Intent().putExtra("SERVICETYPE", type)).setup().get();
        // Pointing the HTTP proxy at port 1 makes the address request fail. The finally block puts
        // the old value back before the tap below needs the server again.
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1"); // the server can't be reached
        try {
            form.findViewById(R.id.event_address).performClick();
            waitFor(20, new Callable<Boolean>() {
                public Boolean call() {
                    return ShadowToast.getLatestToast() != null;
                }
            });
            // A failed or empty answer only shows this message and leaves no cached list, so the
            // next tap must ask the server again.
            assertEquals("暂无地址，请先登记您的地址", hint());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        // reachable again: the next tap fetches the community's addresses
        confirm(form.findViewById(R.id.event_address), "选择报修地址");
    }

    @Test
    public void repairPickerTakesNinePicturesAfterAOnePicturePicker() throws Exception {
        // the registration's ID card picker takes one picture
        ArrayList<String> none = new ArrayList<String>();
        // A picker asked for a capacity of 1 with an empty list shows 0 of 1 picked.
        Intent one = new Intent(RuntimeEnvironment.getApplication(), SelectPicActivity.class)
                .putExtra("SEL_CAPACITY", 1).putStringArrayListExtra("dataList", none);
        assertEquals("完成(0/1)", text(Robolectric.buildActivity(SelectPicActivity.class, one).setup().get(),
                R.id.ok_button));

        TestSupport.login("13800000001");
        ServiceType type = new ServiceType();
        type.setService_id("s11");
        RepairActivity form = Robolectric.buildActivity(RepairActivity.class,
                new Intent().putExtra("SERVICETYPE", type)).setup().get();
        ((GridView) form.findViewById(R.id.gvEventPic)).performItemClick(null, 0, 0);
        // The form's own picker then shows a capacity of 9, so the earlier capacity of 1 does not
        // carry over.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        SelectPicActivity picker = Robolectric.buildActivity(SelectPicActivity.class, pick).setup().get();
        assertEquals("完成(0/9)", text(picker, R.id.ok_button));
    }

    static List<String> labels(View wheel) {
        // Assumes the view is a WheelView backed by a TimeAdapter and collects every item's label
        // in wheel order.
        TimeAdapter a = (TimeAdapter) ((WheelView) wheel).getAdapter();
        List<String> l = new ArrayList<String>();
        for (int i = 0; i < a.getCount(); i++) {
            l.add(a.getItemAt(i).label);
        }
        return l;
    }

    @Test
    public void timeWheelValues() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        final long[] picked = new long[1];
        com.brarivia.view.service.TimeCallback cb = new com.brarivia.view.service.TimeCallback() {
            public void onTimeSelected(long t) {
                picked[0] = t;
            }
        };

        // start: seven days from today, today's hours begin with "即刻" (now)
        TimeSelectWheelView start = new TimeSelectWheelView(a, true);
        // true builds a start wheel. Its days run from today for seven entries, with relative
        // names for the first three, and the seventh ends with the day of the month six days ahead
        // followed by 号.
        start.setCallback(cb);
        View v = start.createView();
        List<String> days = labels(v.findViewById(R.id.wheel_month));
        assertEquals(7, days.size());
        assertEquals("[今天, 明天, 后天]", days.subList(0, 3).toString());
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, 6);
        assertTrue(days.get(6).endsWith(c.get(Calendar.DAY_OF_MONTH) + "号"));
        assertEquals("即刻", labels(v.findViewById(R.id.wheel_date)).get(0));
        start.notifyTimeSelected();
        // Confirming the untouched start wheel picks 即刻, which is reported as the current time,
        // within a minute.
        assertTrue(Math.abs(picked[0] - System.currentTimeMillis()) < 60000);

        // end: with a start tomorrow 9:00, the first day is tomorrow and hours begin two hours later
        c = Calendar.getInstance();
        // The base is tomorrow at 9:00. The end wheel drops today, so it shows 6 days and starts
        // at 明天, and its hours run from 11:00 (9 + 2) to 23:00.
        c.add(Calendar.DAY_OF_YEAR, 1);
        c.set(Calendar.HOUR_OF_DAY, 9);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        TimeSelectWheelView end = new TimeSelectWheelView(a, false);
        end.setBaseTime(c.getTimeInMillis());
        end.setCallback(cb);
        v = end.createView();
        assertEquals(6, labels(v.findViewById(R.id.wheel_month)).size());
        assertEquals("明天", labels(v.findViewById(R.id.wheel_month)).get(0));
        List<String> hours = labels(v.findViewById(R.id.wheel_date));
        assertEquals("中午11:00", hours.get(0));
        assertEquals("午夜11:00", hours.get(hours.size() - 1));
        end.notifyTimeSelected();
        // The reported end is rounded down to whole seconds. It must equal the base plus 2 h, that
        // is tomorrow at 11:00.
        assertEquals(c.getTimeInMillis() + 2 * 3600000L, picked[0] - picked[0] % 1000);
    }

    /** The hours an end wheel offers for today when it is now `now` o'clock and the start is today at `start`. */
    static List<String> endHours(Activity a, int now, int start) {
        // a zone in which it is now `now` o'clock
        int offset = (now - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) + 24) % 24;
        // The offset is the hour difference that turns the current UTC hour into `now`. For now =
        // 22 at 14 UTC it is (22 − 14 + 24) % 24 = 8, giving GMT+8. For now = 22 at 3 UTC it is
        // 19, which is over 12, giving GMT-5. Minutes are ignored.
        TimeZone.setDefault(TimeZone.getTimeZone(offset > 12 ? "GMT-" + (24 - offset) : "GMT+" + offset));
        Calendar c = Calendar.getInstance();
        // The start is today at `start` in that zone. The end wheel's first day must then be 今天,
        // and its hour labels are returned.
        c.set(Calendar.HOUR_OF_DAY, start);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        TimeSelectWheelView end = new TimeSelectWheelView(a, false);
        end.setBaseTime(c.getTimeInMillis());
        View v = end.createView();
        assertEquals("今天", labels(v.findViewById(R.id.wheel_month)).get(0));
        return labels(v.findViewById(R.id.wheel_date));
    }

    @Test
    public void theEndWheelStartsTwoHoursAfterAStartToday() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // endHours changes the default zone on every call, so the Asia/Shanghai zone from setUp is
        // saved here and restored in finally.
        TimeZone zone = TimeZone.getDefault();
        try {
            // late in the day, only the hours from two hours after the start remain
            assertEquals("[晚上10:00, 午夜11:00]", endHours(a, 22, 20).toString());
            // With a start at 20 the earliest end is 22, so at 22 only 22 and 23 are left. With a
            // start at 21 it is 23, the day's last hour.
            assertEquals("[午夜11:00]", endHours(a, 23, 21).toString());
            // in the morning, with a start at 15:00, the end is 17:00 at the earliest
            assertEquals("下午5:00", endHours(a, 9, 15).get(0));
        } finally {
            // A 15:00 start seen at 9 o'clock begins at 17:00, two hours after the start rather
            // than after the current hour.
            TimeZone.setDefault(zone);
        }
    }
}
