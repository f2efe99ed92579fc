/*
 * Robolectric tests that drive the app's order screens against a test server started before each
 * test. Most tests create orders through the app's EventBiz, open MainActivity or an order screen,
 * click row buttons, and use waitFor to poll for asynchronous results such as toasts, finishing
 * activities or list changes. They then check the stored state by fetching the events again. The
 * helpers work together: newOrder posts and looks up an order, list waits for the tab's fragment,
 * shown filters the adapter down to events, and row renders one order's row. The last two tests
 * build EventListAdapter directly from hand-made events and rebind one recycled row to check that
 * no earlier order's state leaks through.
 */
package com.brarivia;

import static com.brarivia.TestSupport.findText;
import static com.brarivia.TestSupport.text;
import static com.brarivia.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brarivia.adapter.EventListAdapter;
import com.brarivia.biz.EventBiz;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.base.BaseModel;
import com.brarivia.model.event.EvaluationData;
import com.brarivia.model.event.EvaluationItem;
import com.brarivia.model.event.Event;
import com.brarivia.owner.MainActivity;
import com.brarivia.owner.R;
import com.brarivia.util.PrefsUtil;
import com.brarivia.view.center.EvaluateAndComplainActivity;
import com.brarivia.view.service.CancleOrderActivity;
import com.brarivia.view.service.ServiceOrderFragment;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Order lists and the actions on their rows: paging, grab, cancel, evaluate, complain. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    /**
     * Looked up from CsqManger in setUp before every test, so the helpers and the assertions use
     * the same business component the screens use.
     */
    EventBiz events;

    @Before
    public void setUp() {
        // The server is started before the component is fetched, and the location fix and GPS
        // state are set before any activity is built.
        TestSupport.startServer();
        events = (EventBiz) CsqManger.getInstance().getComponent(CsqManger.Type.EVENTBIZ);
        TestSupport.fix("30.2741", "120.1551");
        TestSupport.gpsOn();
    }

    @After
    public void tearDown() {
        // Clears the fix set in setUp, so each test sees only the location state its own setUp
        // gave it.
        TestSupport.noFix();
    }

    /** Posts an open order for owner uid (through the app's EventBiz) and returns its id. */
    String newOrder(String uid, String cid, String type, String desc) throws Exception {
        Event e = new Event();
        e.setType_id(type);
        e.setDesc(desc);
        events.sendEvent(uid, cid, null, e);
        return find(events.fetchEvents(uid, cid, 2, 1, 100).getEvent_List(), desc).getOrder_id();
    }

    /** The event with this title or order id. */
    static Event find(Iterable<Event> list, String title) {
        // Linear scan that returns the first event whose title or order id equals the argument, so
        // one helper serves lookups by either. It returns null when there is no match, and the
        // argument must not be null because equals is called on it.
        for (Event e : list) {
            if (title.equals(e.getEvent_title()) || title.equals(e.getOrder_id())) {
                return e;
            }
        }
        return null;
    }

    /** The list the service tab shows (owner records, or a provider's orders), once loaded. */
    static ServiceOrderFragment list(final MainActivity main, final int tag) throws Exception {
        // A one-element array lets the anonymous Callable hand the fragment back, since a captured
        // local must be final.
        final ServiceOrderFragment[] f = new ServiceOrderFragment[1];
        waitFor(20, new Callable<Boolean>() {
            public Boolean call() {
                f[0] = (ServiceOrderFragment) main.getSupportFragmentManager().findFragmentByTag(String.valueOf(tag));
                // The fragment counts as loaded only once the fragment, its listView and its
                // adapter all exist. The fragment is looked up by the container id turned into a
                // string, for example String.valueOf(R.id.event_records_fragment).
                return f[0] != null && f[0].listView != null && f[0].listView.getAdapter() != null;
            }
        });
        return f[0];
    }

    /** The events a list shows (its adapter also holds the list's header and footer). */
    static List<Event> shown(ListView list) {
        List<Event> l = new ArrayList<Event>();
        ListAdapter a = list.getAdapter();
        // A null adapter yields an empty list. Header and footer items are not Events, so they are
        // skipped, and indexes in the result count events only.
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (a.getItem(i) instanceof Event) {
                l.add((Event) a.getItem(i));
            }
        }
        return l;
    }

    static int indexOf(ServiceOrderFragment f, String orderId) {
        // When the order is absent, find returns null, and shown never holds null, so indexOf
        // returns -1. Tests use a result below 0 to mean "not listed".
        return shown(f.listView).indexOf(find(shown(f.listView), orderId));
    }

    static View row(ServiceOrderFragment f, String orderId) {
        ListAdapter a = f.listView.getAdapter();
        // Adapter positions count header views before events. With one header, the event at index
        // 2 is rendered by getView(3).
        int header = f.listView.getHeaderViewsCount();
        return a.getView(header + indexOf(f, orderId), null, f.listView);
    }

    static MainActivity records() {
        // The two extras select the records view these tests expect. setup() runs the activity
        // through create, start and resume before it is returned.
        return Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("SELECT_INDEX", 2).putExtra("EVENT_LIST_SELECT", 1)).setup().get();
    }

    @Test
    public void recordsListPagesNewestFirst() throws Exception {
        // 31 orders are posted so that at least one order lies beyond the 30 events the first page
        // shows.
        String uid = TestSupport.login("13800000003").getUser_id();
        for (int i = 0; i < 31; i++) {
            newOrder(uid, "102", "s31", "搬家" + i);
        }
        // The expected total is read from list type 1 with a page size of 100, before the UI loads
        // anything.
        int total = events.fetchEvents(uid, "102", 1, 1, 100).getEvent_List().size();
        final ServiceOrderFragment f = list(records(), R.id.event_records_fragment);
        assertEquals(30, shown(f.listView).size());

        // pull-up loads the next page
        f.onLoadMore();
        // onLoadMore fetches asynchronously, so the test polls until more than the first 30 events
        // are shown, then requires exactly the total.
        waitFor(20, new Callable<Boolean>() {
            public Boolean call() {
                return shown(f.listView).size() > 30;
            }
        });
        List<Event> all = shown(f.listView);
        assertEquals(total, all.size());
        java.util.Set<String> ids = new java.util.HashSet<String>();
        for (int i = 0; i < total; i++) {
            // HashSet.add returns false for a repeat, so every order id must appear once across
            // both pages. Each creation time must be no later than the one before it (newest
            // first); i == 0 has no predecessor and is skipped.
            assertTrue(ids.add(all.get(i).getOrder_id()));
            assertTrue(i == 0 || all.get(i - 1).getCreat_time() >= all.get(i).getCreat_time());
        }
    }

    @Test
    public void providerGrabsOnceThenTheOrderIsOnGoing() throws Exception {
        // Owner u1 posts the order. The nanoTime suffix keeps the title unique so newOrder finds
        // this order rather than an older one.
        final String id = newOrder("u1", "101", "s11", "马桶堵了" + System.nanoTime());
        TestSupport.login("13800000002");
        // Stores true under "u2" in the "USER_TYPE" preferences before the activity is built. The
        // rest of the test expects the provider-side row with its grab button.
        PrefsUtil.getSharedPreferences("USER_TYPE").edit().putBoolean("u2", true).commit();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("SELECT_INDEX", 2)).setup().get();
        final ServiceOrderFragment open = list(main, R.id.event_records_fragment);
        View row = row(open, id);
        View grab = row.findViewById(R.id.rightOperateButton);
        assertEquals("抢单", ((TextView) row.findViewById(R.id.rightTextView)).getText().toString());

        grab.performClick();
        waitFor(20, new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast("抢单成功");
            }
        });
        // the service tab moves to the provider's on-going list, which holds the order
        waitFor(20, new Callable<Boolean>() {
            public Boolean call() throws Exception {
                ServiceOrderFragment f = list(main, R.id.event_records_fragment);
                return f != open && indexOf(f, id) >= 0;
            }
        });

        // a second grab is refused with the server's message
        grab.performClick();
        waitFor(20, new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast("该服务单已被抢");
            }
        });
        // Status 1 is the on-going state; the order helper further down uses status 1 for on-going
        // rows.
        Event taken = find(events.fetchOrders("u2", "101", 2, 0, 0, 1, 100).getEvent_List(), id);
        assertEquals(1, taken.getStatus());
    }

    @Test
    public void cancelWithAReasonRemovesTheOrder() throws Exception {
        final String id = newOrder("u1", "101", "s13", "窗户关不上" + System.nanoTime());
        TestSupport.login("13800000001");
        MainActivity main = records();
        final ServiceOrderFragment f = list(main, R.id.event_records_fragment);
        View row = row(f, id);
        assertEquals("取消服务单", ((TextView) row.findViewById(R.id.leftTextView)).getText().toString());
        row.findViewById(R.id.leftOperateButton).performClick();
        // The click only records an intent under Robolectric. The test takes that intent and
        // builds CancleOrderActivity from it, which also checks that the order id travels in the
        // extra.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(id, intent.getStringExtra("com.brarivia.key4order_id"));

        final CancleOrderActivity cancel = Robolectric.buildActivity(CancleOrderActivity.class, intent).setup().get();
        final RadioGroup reasons = (RadioGroup) cancel.findViewById(R.id.reason_choice);
        // The cancel reasons load asynchronously, so the test waits until all three choices exist
        // before checking the button.
        waitFor(20, new Callable<Boolean>() {
            public Boolean call() {
                return reasons.getChildCount() == 3;
            }
        });
        Button submit = (Button) cancel.findViewById(R.id.cancle_btn);
        // Submit stays disabled until a valid reason is given. "其他原因" alone is not enough; it
        // becomes valid only after text is typed.
        assertFalse(submit.isEnabled());
        // "其他原因" needs a typed reason
        ((RadioButton) findText(reasons, "其他原因")).setChecked(true);
        assertFalse(submit.isEnabled());
        ((EditText) cancel.findViewById(R.id.cancle_text)).setText("师傅来不了");
        assertTrue(submit.isEnabled());

        ((RadioButton) findText(reasons, "时间不合适")).setChecked(true);
        submit.performClick();
        waitFor(20, new Callable<Boolean>() {
            public Boolean call() {
                return cancel.isFinishing();
            }
        });
        assertTrue(ShadowToast.showedToast("订单取消成功！"));
        // the records list refreshes on the broadcast, without the cancelled order
        waitFor(20, new Callable<Boolean>() {
            public Boolean call() {
                return indexOf(f, id) < 0;
            }
        });
        // List type 3 is where this test expects the cancelled order and its message.
        assertEquals("时间不合适：师傅来不了",
                find(events.fetchEvents("u1", "101", 3, 1, 100).getEvent_List(), id).getCancel_msg());
    }

    @Test
    public void cancelWithATypedReasonOnly() throws Exception {
        // Built directly with the order id extra, without a list row. Typed text with no reason
        // checked is enough to enable submit, and the stored message is then the text alone with
        // no prefix.
        String id = newOrder("u1", "101", "s13", "门锁坏了" + System.nanoTime());
        TestSupport.login("13800000001");
        final CancleOrderActivity cancel = Robolectric.buildActivity(CancleOrderActivity.class,
                new Intent().putExtra("com.brarivia.key4order_id", id)).setup().get();
        ((EditText) cancel.findViewById(R.id.cancle_text)).setText("自己修好了");
        Button submit = (Button) cancel.findViewById(R.id.cancle_btn);
        assertTrue(submit.isEnabled());
        submit.performClick();
        waitFor(20, new Callable<Boolean>() {
            public Boolean call() {
                return cancel.isFinishing();
            }
        });
        assertEquals("自己修好了", find(events.fetchEvents("u1", "101", 3, 1, 100).getEvent_List(), id).getCancel_msg());
    }

    /** Opens the evaluate/complain screen from an order row's right button and waits for its tags. */
    static EvaluateAndComplainActivity evaluate(Activity host, View row, final int tags) throws Exception {
        // The started intent is taken from the host's shadow and used to build the screen. The tag
        // count differs by mode: 3 when evaluating and 2 when complaining.
        row.findViewById(R.id.rightOperateButton).performClick();
        final EvaluateAndComplainActivity ev = Robolectric.buildActivity(EvaluateAndComplainActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor(20, new Callable<Boolean>() {
            public Boolean call() {
                return ((ViewGroup) ev.findViewById(R.id.flow_layout)).getChildCount() == tags;
            }
        });
        return ev;
    }

    /**
     * The expected toast text doubles as the assertion message, so a failure names the toast that
     * never appeared.
     */
    static void submit(final EvaluateAndComplainActivity ev, String toast) throws Exception {
        ev.findViewById(R.id.owner_submit).performClick();
        waitFor(20, new Callable<Boolean>() {
            public Boolean call() {
                return ev.isFinishing();
            }
        });
        assertTrue(toast, ShadowToast.showedToast(toast));
    }

    @Test
    public void ownerFinishesAndEvaluatesWithStarsTagsAndComment() throws Exception {
        final String id = newOrder("u1", "101", "s12", "冰箱不制冷" + System.nanoTime());
        // Confirmation by provider u2 moves the order into the state where the owner's row offers
        // "完结和评价服务单".
        events.confirmEvent("u2", id);
        TestSupport.login("13800000001");
        MainActivity main = records();
        final ServiceOrderFragment f = list(main, R.id.event_records_fragment);
        View row = row(f, id);
        assertEquals("完结和评价服务单", text(row, R.id.rightTextView));
        // the call button dials the provider
        row.findViewById(R.id.phoneImageView).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000002", call.getDataString());
        EvaluateAndComplainActivity ev = evaluate(main, row, 3);

        // a tag or a comment enables submitting
        Button submit = (Button) ev.findViewById(R.id.owner_submit);
        View tag = findText(ev.findViewById(R.id.flow_layout), "技术专业");
        assertFalse(submit.isEnabled());
        tag.performClick();
        assertTrue(submit.isEnabled());
        tag.performClick();
        assertFalse(submit.isEnabled());
        ((EditText) ev.findViewById(R.id.owner_text)).setText("修得很快");
        assertTrue(submit.isEnabled());
        tag.performClick();
        // the rating keeps whole stars: 3.5 counts as 4
        ((RatingBar) ev.findViewById(R.id.evlutateRatingBar)).setRating(3.5f);
        submit(ev, "评价服务者成功");

        Event done = find(events.fetchEvents("u1", "101", 3, 1, 100).getEvent_List(), id);
        assertEquals(2, done.getStatus());
        assertEquals(4f, done.getEvaluation_data().getWo_evaluation().getStar(), 0);
        // The stored description is the selected tags followed by a space and the comment.
        assertEquals("技术专业 修得很快", done.getEvaluation_data().getWo_evaluation().getDesc());
        // the records list (open orders) refreshes without it
        waitFor(20, new Callable<Boolean>() {
            public Boolean call() {
                return indexOf(f, id) < 0;
            }
        });
    }

    @Test
    public void ownerComplainsAboutTheProvider() throws Exception {
        String id = newOrder("u1", "101", "s12", "洗衣机漏水" + System.nanoTime());
        events.confirmEvent("u2", id);
        // Confirming, then finishing with no tags, "好" and 5 stars, puts the order in the finished
        // state before any UI is built.
        events.finishAndEvaluateEvent("u1", id, new ArrayList<String>(), "好", 5);
        TestSupport.login("13800000001");
        // a finished order in the owner's list of finished orders offers the complaint
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Event done = find(events.fetchEvents("u1", "101", 3, 1, 100).getEvent_List(), id);
        List<Event> one = new ArrayList<Event>();
        one.add(done);
        EventListAdapter adapter = new EventListAdapter(host, one, ImageLoader.getInstance(), 3, false);
        View row = adapter.getView(0, null, null);
        assertEquals("投诉服务者", text(row, R.id.rightTextView));
        EvaluateAndComplainActivity ev = evaluate(host, row, 2);
        findText(ev.findViewById(R.id.flow_layout), "乱收费").performClick();
        ((EditText) ev.findViewById(R.id.owner_text)).setText("多收了五十元");
        submit(ev, "投诉服务者成功");
        assertEquals("乱收费 多收了五十元",
                find(events.fetchEvents("u1", "101", 3, 1, 100).getEvent_List(), id).getWo_complainInfo());
    }

    /** An order in the given state with counterpart ta (owner lists); evaluated adds both evaluations. */
    static Event order(int status, BaseModel ta, boolean evaluated) {
        Event e = new Event();
        e.setOrder_id("o" + status);
        e.setStatus(status);
        e.setExtra_info(ta);
        EvaluationData data = new EvaluationData();
        if (evaluated) {
            EvaluationItem item = new EvaluationItem();
            item.setDesc("好");
            item.setStar(4);
            data.setWo_evaluation(item);
            data.setTa_evaluation(item);
        }
        e.setEvaluation_data(data);
        return e;
    }

    static BaseModel person(String mobile, float stars) {
        BaseModel p = new BaseModel();
        p.setNick_name("张师傅");
        p.setMobile(mobile);
        p.setRank_star(stars);
        return p;
    }

    static int visibility(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    @Test
    public void ownerRowsReusedFromOtherOrdersShowTheirOwnState() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<Event> rows = new ArrayList<Event>();
        rows.add(order(2, null, true));
        rows.add(order(1, person("13800000002", 1.7f), false));
        // An empty mobile and 0 stars, used to check that the previous row's phone and rating do
        // not carry over.
        rows.add(order(2, person("", 0), false));
        rows.add(order(0, null, false));
        // The flag is false here and true in the provider-rows test. Each later getView passes the
        // previous row as convertView, so the adapter must reset every field it set for an earlier
        // order.
        EventListAdapter adapter = new EventListAdapter(host, rows, ImageLoader.getInstance(), 1, false);
        // evaluated and without a counterpart: no buttons, no counterpart
        View row = adapter.getView(0, null, null);
        assertEquals(View.GONE, visibility(row, R.id.operationLinearLayout));
        assertEquals(View.GONE, visibility(row, R.id.TAINFO));

        // on-going: finish and cancel, the provider with 1.7 stars (one full, one half)
        row = adapter.getView(1, row, null);
        assertEquals(View.VISIBLE, visibility(row, R.id.operationLinearLayout));
        assertEquals(View.VISIBLE, visibility(row, R.id.TAINFO));
        // 1.7 stars gives two child views in ratingBarTA, and 0 stars gives none.
        assertEquals(2, ((ViewGroup) row.findViewById(R.id.ratingBarTA)).getChildCount());
        ImageView avatar = (ImageView) row.findViewById(R.id.TAIconImageView);
        // The drawable is set by hand so that the next bind has something it must clear.
        avatar.setImageResource(R.drawable.event_phone); // as if the provider's avatar had loaded

        // a provider without number, avatar or stars keeps none of the last one's
        row = adapter.getView(2, row, null);
        assertEquals(0, ((ViewGroup) row.findViewById(R.id.ratingBarTA)).getChildCount());
        // avatar still points at the view inside the reused row, so a null drawable shows that the
        // rebind cleared it.
        assertNull(avatar.getDrawable());
        row.findViewById(R.id.phoneImageView).performClick();
        // With an empty mobile, clicking the phone starts no activity at all.
        assertNull(shadowOf(host).getNextStartedActivity());

        // an open order can be cancelled
        row = adapter.getView(3, row, null);
        assertEquals(View.VISIBLE, visibility(row, R.id.leftOperateButton));
        assertEquals("取消服务单", text(row, R.id.leftTextView));
    }

    @Test
    public void providerRowsReusedFromOtherOrdersShowTheirOwnState() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<Event> rows = new ArrayList<Event>();
        rows.add(order(1, null, false));
        rows.add(order(2, null, true));
        rows.add(order(2, null, false));
        EventListAdapter adapter = new EventListAdapter(host, rows, ImageLoader.getInstance(), 3, true);
        // Provider adapter with list type 3. A status 1 row shows neither operation buttons nor an
        // evaluation area.
        View row = adapter.getView(0, null, null);
        assertEquals(View.GONE, visibility(row, R.id.operationLinearLayout));
        assertEquals(View.GONE, visibility(row, R.id.evaluation));

        // evaluated both ways: both evaluations show
        row = adapter.getView(1, row, null);
        assertEquals(View.VISIBLE, visibility(row, R.id.evaluation));
        assertEquals(View.VISIBLE, visibility(row, R.id.TAEvaluation));

        // not evaluated yet: the provider can evaluate the owner
        row = adapter.getView(2, row, null);
        assertEquals(View.VISIBLE, visibility(row, R.id.operationLinearLayout));
        assertEquals("评价业主", text(row, R.id.rightTextView));
    }
}
