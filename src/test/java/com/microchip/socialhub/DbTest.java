/*
 * Checks Db through the db of a started MainActivity. It covers the eight seeded replies, reply
 * search, and add, update and delete surviving a close and reopen. It also covers the customer
 * filter and the per-table count; titles turns a reply list into its titles for compact
 * comparison.
 */
package com.microchip.socialhub;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DbTest {

    private MainActivity act;

    @Before
    public void start() {
        act = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static List<String> titles(List<Db.Reply> replies) {
        List<String> out = new ArrayList<String>();
        for (Db.Reply r : replies) out.add(r.title);
        return out;
    }

    @Test
    public void cannedReplies() {
        List<Db.Reply> all = act.db.replies(null);
        assertEquals(8, all.size());
        assertEquals("ترحيب", all.get(0).title);
        assertEquals("شكر", all.get(7).title);
        // "ميعاد" is in one title and in another reply's body only.
        assertEquals(List.of("المعاينة", "تأكيد ميعاد"), titles(act.db.replies(" ميعاد ")));

        // The new reply comes back last, at index 8, and an empty query returns the whole list
        // just as null does.
        long id = act.db.addReply("جديد", "نص");
        assertEquals("جديد", act.db.replies("").get(8).title);
        act.db.updateReply(all.get(1).id, "السعر 2", "نص آخر");
        assertEquals("السعر 2", act.db.replies(null).get(1).title);

        // Deleting the first seeded reply and the new one leaves 7, and the renamed reply moves to
        // index 0. Reading them through a new Db after close shows the changes were stored.
        act.db.deleteReply(all.get(0).id);
        act.db.deleteReply(id);
        act.db.close();
        Db reopened = new Db(act);
        assertEquals(7, reopened.replies(null).size());
        assertEquals("السعر 2", reopened.replies(null).get(0).title);
        reopened.close();
    }

    /**
     * The filter ignores surrounding spaces and letter case: "   " returns all three, " ADEL "
     * matches both adel and Adel, and "22" matches phone 0122. count takes a table name, and
     * replies still holds its 8 seeded rows.
     */
    @Test
    public void customerFilterAndCount() {
        act.db.addCustomer("Zaki", "0122");
        act.db.addCustomer("adel", "0100");
        act.db.addCustomer("Adel", "0133");
        assertEquals(3, act.db.customers("   ").size());
        assertEquals(2, act.db.customers(" ADEL ").size());
        assertEquals("Zaki", act.db.customers("22").get(0).name);
        assertEquals(3, act.db.count("customers"));
        assertEquals(8, act.db.count("replies"));
    }
}
