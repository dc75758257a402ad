package com.microchip.socialhub;

import android.app.Activity;
import android.os.Bundle;

/** Launcher: opens the database and shows the customer book. */
public class MainActivity extends Activity {

    public Db db;

    @Override
    protected void onCreate(Bundle saved) {
        super.onCreate(saved);
        db = new Db(this);
        setContentView(R.layout.activity_main);
        new CustomersScreen(this, findViewById(android.R.id.content));
    }
}
