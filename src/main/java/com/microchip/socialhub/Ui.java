package com.microchip.socialhub;

import android.content.Context;
import android.graphics.Typeface;

/** Small view helpers shared by the screens. */
public class Ui {

    /** Converts density-independent pixels to pixels for this display. */
    public static int dp(Context ctx, int dp) {
        return Math.round(dp * ctx.getResources().getDisplayMetrics().density);
    }

    /** The regular text face; no font file ships, so it is the system one. */
    public static Typeface regular(Context ctx) {
        return Typeface.DEFAULT;
    }
}
