/*
 * Tests Links in two ways. open should start a VIEW intent for a link or show a toast when no app
 * can take it. waFromPhone should turn differently written phone numbers into digits with a
 * country code.
 */
package com.microchip.socialhub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LinksTest {

    @Test
    public void openStartsViewIntentOrShowsNoApp() {
        MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
        Links.open(act, Links.IG);
        Intent i = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(Uri.parse(Links.IG), i.getData());
        // The NEW_TASK bit is checked through a mask, so other flags may be set; a null package
        // leaves the choice of handler to the system.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertNull(i.getPackage());

        // With this set, Robolectric refuses intents no activity matches, so the second open takes
        // the no-app path.
        shadowOf(act.getApplication()).checkActivities(true);
        Links.open(act, Links.WA_SHOP);
        assertEquals(act.getString(R.string.no_app), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void waFromPhoneBranches() {
        // The leading 00, the plus sign and the spaces or dashes are dropped. A local 0 prefix
        // becomes 20, a bare ten-digit number gets 20 in front, another country code such as 966
        // is kept, and null yields "".
        assertEquals("201000000000", Links.waFromPhone("00 20 100 000 0000"));
        assertEquals("201000000000", Links.waFromPhone("+20 100-000-0000"));
        assertEquals("201000000000", Links.waFromPhone("01000000000"));
        assertEquals("201000000000", Links.waFromPhone("1000000000"));
        assertEquals("966500000000", Links.waFromPhone("+966500000000"));
        assertEquals("", Links.waFromPhone(null));
    }
}
