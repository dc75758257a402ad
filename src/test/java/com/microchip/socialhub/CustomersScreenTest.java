/*
 * Drives the customer screen of a freshly started MainActivity through Robolectric by clicking
 * buttons, rows and dialog buttons, then checks the views, toasts, started intents and the
 * database behind them. The helpers wrap the dialog flow in order: a click opens a dialog, idling
 * the main looper lets it show, the latest alert dialog is fetched, its EditText children are
 * filled by position, and a button is pressed followed by another idle so that list refreshes
 * finish before any assertion. The tests expect the book to be empty at start, as
 * startShowsEmptyBook asserts.
 */
package com.microchip.socialhub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomersScreenTest {

    /**
     * A new activity is built for every test by start().
     */
    private MainActivity act;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, so the layout and the
        // screen built in onCreate exist before any view lookup.
        act = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String text(int id) { return ((TextView) act.findViewById(id)).getText().toString(); }

    private AlertDialog dialog() {
        // Idling first runs posted work, so the dialog opened by the last click is the latest one
        // when it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private EditText field(AlertDialog d, int i) {
        // Assumes the dialog's custom view is a LinearLayout whose child i is the i-th EditText,
        // with name at 0 and phone at 1 as add uses; any other layout fails the casts.
        return (EditText) ((LinearLayout) shadowOf(d).getView()).getChildAt(i);
    }

    private void press(AlertDialog d, int which) {
        d.getButton(which).performClick();
        // Idling after the click lets dismissal, list refresh or a follow-up dialog happen before
        // the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Goes through the same path a user takes and does not check the outcome, so callers assert
     * whether the save happened.
     */
    private void add(String name, String phone) {
        act.findViewById(R.id.btn_new_customer).performClick();
        AlertDialog d = dialog();
        field(d, 0).setText(name);
        field(d, 1).setText(phone);
        press(d, AlertDialog.BUTTON_POSITIVE);
    }

    /**
     * Index counts the ListView's child views, that is laid-out rows, after idling so a pending
     * layout has filled them; it is null when fewer rows exist.
     */
    private View row(int i) {
        ListView list = act.findViewById(R.id.list_customers);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(i);
    }

    private String rowText(int i, int id) { return ((TextView) row(i).findViewById(id)).getText().toString(); }

    @Test
    public void startShowsEmptyBook() {
        assertEquals(0, act.db.count("customers"));
        assertEquals("0 عميل", text(R.id.customers_count));
        assertEquals(View.VISIBLE, act.findViewById(R.id.empty_customers).getVisibility());
    }

    /**
     * Zaki is added first yet Adel comes out at row 0, so rows are sorted by name, and the avatar
     * holds the name's first letter.
     */
    @Test
    public void listSortsByNameAndShowsRows() {
        add("Zaki", "0111");
        add("Adel", "0122");
        assertEquals("2 عميل", text(R.id.customers_count));
        assertEquals(View.GONE, act.findViewById(R.id.empty_customers).getVisibility());
        assertEquals("Adel", rowText(0, R.id.cust_name));
        assertEquals("0122", rowText(0, R.id.cust_phone));
        assertEquals("A", rowText(0, R.id.cust_avatar));
        assertEquals("Zaki", rowText(1, R.id.cust_name));
    }

    /**
     * "ak" matches only Zaki, and "01" matches phones 0100 and 0122 but not 0333, giving 2 rows,
     * while the count label still shows all 3 customers.
     */
    @Test
    public void searchNarrowsRowsButCountKeepsAll() {
        add("Adel", "0100");
        add("Zaki", "0122");
        add("Omar", "0333");
        EditText search = act.findViewById(R.id.search_customers);
        search.setText("ak");
        assertEquals(1, ((ListView) act.findViewById(R.id.list_customers)).getAdapter().getCount());
        assertEquals("Zaki", rowText(0, R.id.cust_name));
        search.setText("01");
        assertEquals(2, ((ListView) act.findViewById(R.id.list_customers)).getAdapter().getCount());
        assertEquals("3 عميل", text(R.id.customers_count));
    }

    /**
     * A name of only spaces is refused with the need_fields toast, so blanks are judged after
     * trimming; an empty phone is refused too, leaving the count at 1.
     */
    @Test
    public void addWritesOrRefusesBlankFields() {
        add("Adel", "0100");
        assertEquals("1 عميل", text(R.id.customers_count));
        assertEquals("0100", act.db.customers(null).get(0).phone);
        add("   ", "0122");
        assertEquals(act.getString(R.string.need_fields), ShadowToast.getTextOfLatestToast());
        add("Omar", "");
        assertEquals(1, act.db.count("customers"));
    }

    /**
     * Row 1 is Zaki after sorting; saving the edit dialog changes only that customer's phone, and
     * the row shows the new value.
     */
    @Test
    public void tapRowEditsThatCustomer() {
        add("Adel", "0100");
        add("Zaki", "0122");
        row(1).performClick();
        AlertDialog d = dialog();
        assertEquals(act.getString(R.string.customer_dialog_edit), shadowOf(d).getTitle().toString());
        assertEquals("Zaki", field(d, 0).getText().toString());
        assertEquals("0122", field(d, 1).getText().toString());
        field(d, 1).setText("0199");
        press(d, AlertDialog.BUTTON_POSITIVE);
        assertEquals("0199", act.db.customers("Zaki").get(0).phone);
        assertEquals("0100", act.db.customers("Adel").get(0).phone);
        assertEquals("0199", rowText(1, R.id.cust_phone));
    }

    /**
     * The neutral button opens a confirmation; its negative button keeps the customer, and its
     * positive button deletes it and brings back the empty state.
     */
    @Test
    public void deleteAsksFirst() {
        add("Adel", "0100");
        row(0).performClick();
        press(dialog(), AlertDialog.BUTTON_NEUTRAL);
        AlertDialog confirm = dialog();
        assertEquals(act.getString(R.string.confirm_delete), shadowOf(confirm).getMessage().toString());
        press(confirm, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, act.db.count("customers"));
        row(0).performClick();
        press(dialog(), AlertDialog.BUTTON_NEUTRAL);
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, act.db.count("customers"));
        assertEquals("0 عميل", text(R.id.customers_count));
        assertEquals(View.VISIBLE, act.findViewById(R.id.empty_customers).getVisibility());
    }

    @Test
    public void whatsappButtonOpensChatOrRefusesShortNumber() {
        // "010 1234 5678" gives 01012345678 without spaces, and the expected link replaces the
        // leading 0 with 20, giving 201012345678; "0123" is too short and gets the bad_number
        // toast with no activity started.
        add("Adel", "010 1234 5678");
        add("Badr", "0123");
        row(0).findViewById(R.id.cust_wa).performClick();
        Intent i = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://wa.me/201012345678", i.getDataString());
        row(1).findViewById(R.id.cust_wa).performClick();
        assertEquals(act.getString(R.string.bad_number), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(act).getNextStartedActivity());
    }
}
