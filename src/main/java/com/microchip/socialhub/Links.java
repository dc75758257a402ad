/*
 * Holds fixed account links and opens any link in whatever app handles it through a view intent.
 * Phone numbers typed in local form are reduced to digits and rewritten to the international digit
 * string used in chat links. openWhatsapp rejects results that are too short before calling
 * open().
 */
package com.microchip.socialhub;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Account links and a helper that opens a URL with a plain VIEW intent.
 * No package is forced, so the link still opens when the app isn't installed.
 */
public class Links {

    // Shop account
    public static final String IG = "https://instagram.com/exampleshop";
    public static final String FB = "https://www.facebook.com/exampleshop";
    public static final String TT_SHOP = "https://www.tiktok.com/@exampleshop";
    public static final String WA_SHOP = "https://wa.me/200000000001";

    // Personal account
    public static final String TT_PERSONAL = "https://www.tiktok.com/@exampleperson";
    public static final String WA_PERSONAL = "https://wa.me/200000000002";

    /**
     * NEW_TASK lets this start an activity from a non-activity context. When no app can handle the
     * link, a toast appears instead of a crash.
     */
    public static void open(Context ctx, String url) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(i);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(ctx, R.string.no_app, Toast.LENGTH_SHORT).show();
        }
    }

    /** Convert a local Egyptian number (e.g. 01000000000) to wa.me form (201000000000). */
    public static String waFromPhone(String raw) {
        // Keeps digits only, so "+20 100-000-0000" becomes "201000000000". A null input becomes an
        // empty string.
        String d = raw == null ? "" : raw.replaceAll("[^0-9]", "");
        if (d.startsWith("00")) d = d.substring(2);
        if (d.startsWith("20")) return d;
        // "01000000000" becomes "20" plus "1000000000", giving "201000000000". "0020…" was already
        // cut to "20…" above and returned unchanged.
        if (d.startsWith("0")) return "20" + d.substring(1);
        // bare 10-digit local number starting with 1 (01xxxxxxxxx minus the 0)
        if (d.length() == 10 && d.startsWith("1")) return "20" + d;
        return d; // already international, as typed
    }

    public static void openWhatsapp(Context ctx, String phone) {
        String num = waFromPhone(phone);
        // Anything under 8 digits is refused. A lone "0" becomes "20" after conversion, so it
        // shows the error toast.
        if (num.length() < 8) {
            Toast.makeText(ctx, R.string.bad_number, Toast.LENGTH_SHORT).show();
            return;
        }
        open(ctx, "https://wa.me/" + num);
    }
}
