/*
 * Keeps the app's data in one on-device SQLite database with a table of canned replies and a table
 * of customers. The helper creates both tables the first time the database is opened and fills the
 * replies table with default entries. The read methods turn an optional search string into a LIKE
 * filter over two text columns and copy the cursor rows into small value objects. Each cursor is
 * closed before the list is returned. The write methods take plain values, and updates and deletes
 * match rows by id.
 */
package com.microchip.socialhub;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Local SQLite storage.
 * Two tables: canned replies (with Arabic defaults) and a customer/contact book.
 * No internet needed - everything lives on the device.
 */
public class Db extends SQLiteOpenHelper {

    private static final String NAME = "microchip_social.db";
    private static final int VERSION = 1;

    public Db(Context ctx) {
        super(ctx, NAME, null, VERSION);
    }

    /**
     * The framework calls this only when the database file does not exist yet. Defaults are seeded
     * here, so replies the user deletes are not restored on later launches.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE replies (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "title TEXT NOT NULL, body TEXT NOT NULL, pos INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE customers (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "name TEXT NOT NULL, phone TEXT NOT NULL, created_at INTEGER)");
        seed(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
    }

    /* ---------- seed default Arabic canned replies ---------- */
    private void seed(SQLiteDatabase db) {
        // Each row is a title and body pair. The loop gives positions 0 to 7 in array order, which
        // fixes the display order of the defaults.
        String[][] defaults = new String[][] {
            {"ترحيب", "أهلاً بيك في سيكيورلاين للأنظمة الأمنية، تحت أمرك في أي استفسار عن الكاميرات أو الإنذار."},
            {"السعر", "الأسعار بتختلف حسب المساحة وعدد الكاميرات. ابعتلي مساحة المكان وعدد النقط المطلوبة وأنا أرد عليك بتفصيل واضح."},
            {"المعاينة", "ابعتلي العنوان بالتفصيل وأقرب وقت يناسبك، وأنا أظبط ميعاد المعاينة وأأكدلك قبلها."},
            {"الأنواع", "عندنا كاميرات داخلية وخارجية وأنظمة إنذار. قولي المكان ونوع الاستخدام وأنا أرشحلك الأنسب."},
            {"تأكيد ميعاد", "تمام، الميعاد اتأكد. الفني هيكون عندك في الوقت المتفق عليه، ولو حصل أي تغيير هبلغك على طول."},
            {"متابعة عميل", "أهلاً، عايز أطمن حضرتك على النظام بعد التركيب، في أي حاجة محتاجة ضبط؟"},
            {"اعتذار تأخير", "أسف على التأخير يا فندم، الفني في الطريق وهيكون عندك في أقرب وقت. شكراً لتفهمك."},
            {"شكر", "شكراً لثقتك في سيكيورلاين. تحت أمرك في أي وقت."},
        };
        for (int i = 0; i < defaults.length; i++) {
            ContentValues cv = new ContentValues();
            cv.put("title", defaults[i][0]);
            cv.put("body", defaults[i][1]);
            cv.put("pos", i);
            db.insert("replies", null, cv);
        }
    }

    /* ---------- replies ---------- */
    public static class Reply {
        public long id; public String title; public String body;
        Reply(long id, String t, String b) { this.id = id; title = t; body = b; }
    }

    /**
     * A null or blank filter returns every reply. Otherwise input such as "abc" becomes "%abc%"
     * and matches that text anywhere in the title or the body.
     */
    public List<Reply> replies(String filter) {
        List<Reply> out = new ArrayList<Reply>();
        String where = null; String[] args = null;
        if (filter != null && filter.trim().length() > 0) {
            where = "title LIKE ? OR body LIKE ?";
            String q = "%" + filter.trim() + "%";
            args = new String[] { q, q };
        }
        // Sorting by pos first keeps the seeded replies in their set order, and id breaks ties
        // among rows with the same pos.
        Cursor c = getReadableDatabase().query("replies", new String[] { "id", "title", "body" },
                where, args, null, null, "pos ASC, id ASC");
        while (c.moveToNext()) out.add(new Reply(c.getLong(0), c.getString(1), c.getString(2)));
        c.close();
        return out;
    }

    public long addReply(String title, String body) {
        ContentValues cv = new ContentValues();
        // A pos of 99 is above every seeded position (0 to 7), so new replies list after the
        // defaults and in insertion order among themselves. insert returns the new row id, or -1
        // on failure.
        cv.put("title", title); cv.put("body", body); cv.put("pos", 99);
        return getWritableDatabase().insert("replies", null, cv);
    }

    public void updateReply(long id, String title, String body) {
        ContentValues cv = new ContentValues();
        cv.put("title", title); cv.put("body", body);
        // Only title and body are changed, so an edited reply keeps its original position.
        getWritableDatabase().update("replies", cv, "id=?", new String[] { String.valueOf(id) });
    }

    public void deleteReply(long id) {
        getWritableDatabase().delete("replies", "id=?", new String[] { String.valueOf(id) });
    }

    /* ---------- customers ---------- */
    public static class Customer {
        public long id; public String name; public String phone;
        Customer(long id, String n, String p) { this.id = id; name = n; phone = p; }
    }

    /**
     * Uses the same blank or null filter rule as replies(), applied to the name and phone columns,
     * with results sorted alphabetically by name.
     */
    public List<Customer> customers(String filter) {
        List<Customer> out = new ArrayList<Customer>();
        String where = null; String[] args = null;
        if (filter != null && filter.trim().length() > 0) {
            where = "name LIKE ? OR phone LIKE ?";
            String q = "%" + filter.trim() + "%";
            args = new String[] { q, q };
        }
        Cursor c = getReadableDatabase().query("customers", new String[] { "id", "name", "phone" },
                where, args, null, null, "name ASC");
        while (c.moveToNext()) out.add(new Customer(c.getLong(0), c.getString(1), c.getString(2)));
        c.close();
        return out;
    }

    public long addCustomer(String name, String phone) {
        ContentValues cv = new ContentValues();
        cv.put("name", name); cv.put("phone", phone);
        // Creation time in milliseconds since the epoch. No query here reads it back.
        cv.put("created_at", System.currentTimeMillis());
        return getWritableDatabase().insert("customers", null, cv);
    }

    public void updateCustomer(long id, String name, String phone) {
        ContentValues cv = new ContentValues();
        cv.put("name", name); cv.put("phone", phone);
        getWritableDatabase().update("customers", cv, "id=?", new String[] { String.valueOf(id) });
    }

    public void deleteCustomer(long id) {
        getWritableDatabase().delete("customers", "id=?", new String[] { String.valueOf(id) });
    }

    public int count(String table) {
        // The table name is put directly into the SQL text, so the callers pass a fixed table
        // name.
        Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + table, null);
        // Returns 0 if the cursor has no row.
        int n = c.moveToFirst() ? c.getInt(0) : 0;
        c.close();
        return n;
    }
}
