/*
 * Robolectric tests of choosing a community and managing the user's addresses. They cover keyword
 * search with highlighted matches, the map list ordered by distance, the building, unit and room
 * registration walk, owner verification with two uploaded pictures, switching the current address
 * from home, and setting the default address. setUp takes the user and personal biz components
 * from the shared manager and turns GPS on before each test; noFix clears any location fix
 * afterwards. Several tests seed addresses directly through PersonalBiz and log in again before
 * building the screens. They then check both what the screens show and the spaces stored on the
 * server.
 */
package com.brarivia;

import static com.brarivia.TestSupport.rows;
import static com.brarivia.TestSupport.text;
import static com.brarivia.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brarivia.adapter.CommunityListAdapter;
import com.brarivia.biz.PersonalBiz;
import com.brarivia.biz.UserBiz;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.personal.PersonnalSpace;
import com.brarivia.owner.MainActivity;
import com.brarivia.owner.R;
import com.brarivia.owner.imageselect.SelectPicActivity;
import com.brarivia.view.business.ChooseCommunityActivity;
import com.brarivia.view.business.ChooseCommunityMapActivity;
import com.brarivia.view.business.RegistrationAddressActivity;
import com.brarivia.view.business.RegistrationAreaActivity;
import com.brarivia.view.center.AddressAdminiActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Community and address: keyword and map search, the register walk, owner verification, the address switch. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    UserBiz userBiz;
    PersonalBiz personalBiz;

    @Before
    public void setUp() {
        // Both biz objects come from the manager's shared components and are used to seed and
        // check data outside the screens.
        userBiz = (UserBiz) CsqManger.getInstance().getComponent(CsqManger.Type.USERBIZ);
        personalBiz = (PersonalBiz) CsqManger.getInstance().getComponent(CsqManger.Type.PERSONALSPACEBIZ);
        // GPS is enabled before every test; only the map test also sets a fix.
        TestSupport.gpsOn();
    }

    @After
    public void noFix() {
        TestSupport.noFix();
    }

    @Test
    public void keywordSearchListsMarkedMatchesAndRefusesBlank() throws Exception {
        TestSupport.login("13700000101");
        final ChooseCommunityActivity a = Robolectric.buildActivity(ChooseCommunityActivity.class).setup().get();
        final AutoCompleteTextView input = (AutoCompleteTextView) a.findViewById(R.id.actv_community_search);

        // typing searches once the text stops changing; names or addresses match
        input.setText("湖");
        // Advances the main looper 600 ms, past the pause after typing, before the test waits for
        // the search result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(() -> input.getAdapter() instanceof CommunityListAdapter);
        final CommunityListAdapter adapter = (CommunityListAdapter) input.getAdapter();
        // Three seeded communities match the keyword.
        assertEquals(3, adapter.getCount());
        Spanned name = (Spanned) ((TextView) adapter.getView(0, null, null).findViewById(R.id.tvName)).getText();
        assertEquals("西湖花园", name.toString());
        // One colored span marks the matched keyword in the first name.
        assertEquals(1, name.getSpans(0, name.length(), ForegroundColorSpan.class).length);
        assertTrue(input.isPopupShowing());

        // typing on narrows the shown list by name before the next search
        input.setText("翠");
        // The same adapter instance shrinks, so that instance is polled instead of being fetched
        // again.
        waitFor(() -> adapter.getCount() == 1);
        assertEquals("翠苑小区", text(adapter.getView(0, null, null), R.id.tvName));

        // picking it goes on to the address, back to main since the user had no community
        input.setListSelection(0);
        // performCompletion takes the selected popup row, as a tap on it would.
        input.performCompletion();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(RegistrationAddressActivity.class.getName(), next.getComponent().getClassName());
        // The chosen community is passed on as a serialized PersonnalSpace under the
        // selected-space key.
        assertEquals("102", ((PersonnalSpace) next.getSerializableExtra("com.brarivia.key4selected_space")).getCommunity_id());
        assertTrue(next.getBooleanExtra("BACK_TO_MAIN", false));

        // an empty keyword starts nothing; a blank one is refused by the server with its message
        ShadowToast.reset();
        // Toasts were reset just before this, so a null latest toast after the click shows that
        // the empty keyword sent nothing.
        input.setText("");
        a.findViewById(R.id.searchIBtn).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(ShadowToast.getLatestToast());
        // Two spaces are not empty text, so this keyword is sent, and the server answers with its
        // own message.
        input.setText("  ");
        a.findViewById(R.id.searchIBtn).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("请输入小区名称", ShadowToast.getTextOfLatestToast());

        // the login link does not send a logged-in user on to main
        a.findViewById(R.id.rl_login).performClick();
        // The default of true makes the assert fail if the extra is missing, not only if it is
        // true.
        assertFalse(shadowOf(a).getNextStartedActivity().getBooleanExtra("TO_MAIN_IF_IS_LOGIN", true));
    }

    @Test
    public void mapListsTheNearestCommunitiesLettered() throws Exception {
        TestSupport.login("13700000102");
        // The fix is set before the map screen is built, and the list is measured from it.
        TestSupport.fix("30.2741", "120.1551");
        final ChooseCommunityMapActivity a = Robolectric.buildActivity(ChooseCommunityMapActivity.class).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.dataListView);
        // The results come from the server, so the test waits for both the list to become visible
        // and its adapter to be set.
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null);
        ListAdapter adapter = list.getAdapter();
        // within 5 km, nearest first: 城北公寓 and 滨江嘉苑 are farther
        assertEquals(2, adapter.getCount());
        View first = adapter.getView(0, null, list), second = adapter.getView(1, null, list);
        // Rows are tagged with letters in list order, starting at A.
        assertEquals("A", text(first, R.id.tvTag));
        assertEquals("西湖花园", text(first, R.id.tvName));
        assertEquals("B", text(second, R.id.tvTag));
        assertEquals("翠苑小区", text(second, R.id.tvName));

        // Position 1 picks the second community; the map screen passes it on and then finishes.
        list.performItemClick(second, 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("102", ((PersonnalSpace) next.getSerializableExtra("com.brarivia.key4selected_space")).getCommunity_id());
        assertTrue(a.isFinishing());
    }

    @Test
    public void registerWalksTheLevelsAndReturnsToMain() throws Exception {
        TestSupport.login("13700000103");
        PersonnalSpace community = new PersonnalSpace();
        community.setCommunity_id("101");
        community.setCommunity_name("西湖花园");
        community.setIs_standard_community(1);
        // The community is passed in the intent under the selected-space key, along with
        // IS_FROM_CHOOSE_COMMUNITY.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegistrationAddressActivity.class)
                .putExtra("com.brarivia.key4selected_space", community).putExtra("IS_FROM_CHOOSE_COMMUNITY", true);
        final RegistrationAddressActivity a = Robolectric.buildActivity(RegistrationAddressActivity.class, intent).setup().get();
        final LinearLayout levels = (LinearLayout) a.findViewById(R.id.selectedContainerLinearLayout);
        final View submit = a.findViewById(R.id.submitButton);

        // building, unit and room: each level is picked on the wheel (its first choice)
        String[] picked = { "1幢", "1单元", "101室" };
        // Each pass waits for the next level's row, opens its wheel dialog and confirms; submit
        // stays disabled until all three levels are picked.
        for (int i = 0; i < picked.length; i++) {
            final int count = i + 1;
            waitFor(() -> levels.getChildCount() == count);
            assertFalse(submit.isEnabled());
            levels.getChildAt(i).performClick();
            Dialog wheel = ShadowDialog.getLatestDialog();
            wheel.findViewById(R.id.dialog_button_ok).performClick();
            assertEquals(picked[i], ((TextView) levels.getChildAt(i)).getText().toString());
        }
        waitFor(() -> submit.isEnabled());
        assertEquals(3, levels.getChildCount());

        // Submitting stores the space, sets the user's community and returns to main.
        submit.performClick();
        waitFor(() -> a.isFinishing());
        Intent main = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("西湖花园", userBiz.getCurrentUser().getCommunity_name());
        // Checked on the current user and also on the user read back by id.
        assertEquals("101", userBiz.getUserById(userBiz.getCurrentUserId()).getCommunity_id());
        List<PersonnalSpace> spaces = personalBiz.fetchSpaces(userBiz.getCurrentUserId(), "101");
        assertEquals(1, spaces.size());
        // The stored space name joins the three picked levels.
        assertEquals("1幢1单元101室", spaces.get(0).getSpace_name());
    }

    /**
     * Writes a four-byte temp file with a .png suffix and returns its absolute path for use as a
     * picked picture.
     */
    static String picture(String name) throws Exception {
        File f = File.createTempFile(name, ".png");
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G' });
        out.close();
        return f.getAbsolutePath();
    }

    /**
     * Builds the result intent a picture pick returns: the chosen paths in the dataList extra.
     */
    static Intent picked(String path) {
        ArrayList<String> list = new ArrayList<String>();
        list.add(path);
        return new Intent().putStringArrayListExtra("dataList", list);
    }

    @Test
    public void verificationUploadsBothPicturesAndIsPending() throws Exception {
        TestSupport.login("13700000104");
        String uid = userBiz.getCurrentUserId();
        // The space is created directly, so the screen only needs the community id and the space
        // id.
        String spaceId = personalBiz.sendSpace(uid, "103", 2, "3号楼2单元501").getSpace_id();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegistrationAreaActivity.class)
                .putExtra("com.brarivia.key4community_id", "103").putExtra("com.brarivia.key4space_id", spaceId);
        final RegistrationAreaActivity a = Robolectric.buildActivity(RegistrationAreaActivity.class, intent).setup().get();

        a.findViewById(R.id.idCardImageView).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(SelectPicActivity.class.getName(), pick.getComponent().getClassName());
        // Each proof picker allows only one picture.
        assertEquals(1, pick.getIntExtra("SEL_CAPACITY", 0));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, picked(picture("idcard")));

        // without the other proof nothing is sent
        a.findViewById(R.id.commitTextView).performClick();
        ShadowLooper.idleMainLooper();
        // The screen stays open, which shows that a single picture isn't enough to submit.
        assertFalse(a.isFinishing());

        a.findViewById(R.id.otherInfoImageView).performClick();
        pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, picked(picture("deed")));
        a.findViewById(R.id.commitTextView).performClick();
        // With both pictures the upload goes to the server, and the test waits for the screen to
        // finish.
        waitFor(() -> a.isFinishing());

        for (PersonnalSpace s : personalBiz.fetchSpaces(uid, "103")) {
            // Status 3 on each of this user's spaces in the community is what this test treats as
            // pending.
            assertEquals(3, s.getAddress_valid_status());
        }
    }

    @Test
    public void pickingTheOtherAddressRetitlesHome() throws Exception {
        // login returns the user, whose id is used to seed two addresses.
        String uid = TestSupport.login("13700000105").getUser_id();
        personalBiz.sendSpace(uid, "101", 1, "r101-2-1-301");
        personalBiz.sendSpace(uid, "102", 1, "r102-1-1-201");
        // Logging in again after seeding, so main starts with both addresses in place.
        TestSupport.login("13700000105");
        ShadowDialog.reset();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Home's title is the current community's name.
        assertEquals("西湖花园", main.getTitle().toString());

        main.findViewById(R.id.rightView).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // The right title button opens the address list with type 1.
        assertEquals(1, open.getIntExtra("type", 0));
        final AddressAdminiActivity a = Robolectric.buildActivity(AddressAdminiActivity.class, open).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.contentListView);
        // rows can be null until the list has loaded, so it is checked before getCount.
        waitFor(() -> rows(list) != null && rows(list).getCount() == 2);
        // the default first; the other one switches
        View other = rows(list).getView(1, null, list);
        // The stored name r102-1-1-201 is shown as building, unit and room.
        assertEquals("1幢1单元201室", text(other, R.id.address_personnal));
        // The tap closes the list at once, but main's title updates later, so it is polled.
        other.performClick();
        assertTrue(a.isFinishing());
        waitFor(() -> "翠苑小区".equals(main.getTitle().toString()));
        assertEquals("102", userBiz.getCurrentCommunityId());
    }

    @Test
    public void myAddressesSetTheDefaultAndOfferVerification() throws Exception {
        String uid = TestSupport.login("13700000106").getUser_id();
        String first = personalBiz.sendSpace(uid, "101", 1, "r101-1-1-102").getSpace_id();
        String other = personalBiz.sendSpace(uid, "102", 1, "r102-1-1-201").getSpace_id();
        TestSupport.login("13700000106");
        final AddressAdminiActivity a = Robolectric.buildActivity(AddressAdminiActivity.class).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.contentListView);
        waitFor(() -> rows(list) != null && rows(list).getCount() == 2);
        assertEquals("西湖花园", text(rows(list).getView(0, null, list), R.id.address_personnal));

        // a tap on the other address makes it the default and moves it first
        ShadowToast.reset();
        // The tap goes to the row's address view, not to the row itself.
        rows(list).getView(1, null, list).findViewById(R.id.address).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("默认地址设置成功", ShadowToast.getTextOfLatestToast());
        // After the switch, the new default is the adapter's first item.
        assertEquals(other, ((PersonnalSpace) rows(list).getItem(0)).getSpace_id());
        for (PersonnalSpace s : personalBiz.fetchSpaces(uid, "")) {
            // Stored spaces hold 1 for the default and 2 for every other space.
            assertEquals(other.equals(s.getSpace_id()) ? 1 : 2, s.getIs_default_space());
        }

        // an unverified address goes to verification; adding one opens the chooser
        rows(list).getView(0, null, list).findViewById(R.id.operateRealativeLayout).performClick();
        // The operate area of the unverified address opens verification for that space's id.
        Intent verify = shadowOf(a).getNextStartedActivity();
        assertEquals(RegistrationAreaActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals(other, verify.getStringExtra("com.brarivia.key4space_id"));
        a.findViewById(R.id.add_address).performClick();
        assertEquals(ChooseCommunityActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // the default is set for the user given, even after another user's addresses were listed
        personalBiz.fetchSpaces("u1", "");
        // setDefaultAddress reports success as true; afterwards only the first address has the
        // default flag 1.
        assertTrue(personalBiz.setDefaultAddress(uid, first));
        for (PersonnalSpace s : personalBiz.fetchSpaces(uid, "")) {
            assertEquals(first.equals(s.getSpace_id()) ? 1 : 2, s.getIs_default_space());
        }
    }
}
