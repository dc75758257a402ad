/*
 * Shows the customer book as a searchable list backed by the database and lets the user add, edit
 * and delete entries through dialogs. Every change goes through the same cycle: a dialog button
 * writes to the database, then refresh() reloads the current search results into the shared data
 * list. That reload also updates the adapter, the empty-state view and the total counter. The
 * adapter only reads data, and each row binds its own click handlers to the customer shown in it.
 * A row's chat button passes the stored phone to Links, which normalizes the number before opening
 * the chat.
 */
package com.microchip.socialhub;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/** Customer book: list + add/edit/delete + quick WhatsApp chat link. */
public class CustomersScreen {

    private final MainActivity act;
    private final ListView list;
    private final EditText search;
    private final TextView empty, count;

    /**
     * Snapshot the adapter reads. Only refresh() changes it, clearing and refilling it in place so
     * the adapter keeps the same list instance.
     */
    private final List<Db.Customer> data = new ArrayList<>();
    private final Adapter adapter;

    public CustomersScreen(MainActivity act, View root) {
        this.act = act;
        list = root.findViewById(R.id.list_customers);
        search = root.findViewById(R.id.search_customers);
        empty = root.findViewById(R.id.empty_customers);
        count = root.findViewById(R.id.customers_count);

        adapter = new Adapter();
        list.setAdapter(adapter);

        root.findViewById(R.id.btn_new_customer).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { showDialog(null); }
        });

        // Each edit of the search text runs a fresh database query through refresh(), with no
        // delay or batching.
        search.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int st, int c, int a) {}
            public void onTextChanged(CharSequence s, int st, int b, int c) {}
            public void afterTextChanged(Editable s) { refresh(); }
        });

        // The first load runs with an empty search field, so every customer is listed, sorted by
        // name.
        refresh();
    }

    /**
     * Reloads the list from the database with the current search text. Dialog save and delete
     * handlers call this after each write so the screen matches the table.
     */
    public void refresh() {
        data.clear();
        data.addAll(act.db.customers(search.getText().toString()));
        adapter.notifyDataSetChanged();
        empty.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
        // The total ignores the search filter. With 12 customers and a search matching 3, the list
        // shows 3 rows while the label still reads 12.
        int total = act.db.count("customers");
        count.setText(total + " عميل");
    }

    /* ---------- add / edit dialog ---------- */
    private void showDialog(final Db.Customer c) {
        // A null customer means add mode with blank fields. A non-null customer prefills both
        // fields, uses the edit title and adds a delete button.
        LinearLayout form = new LinearLayout(act);
        form.setOrientation(LinearLayout.VERTICAL);
        int pad = Ui.dp(act, 20);
        form.setPadding(pad, Ui.dp(act, 8), pad, 0);

        final EditText nameInput = new EditText(act);
        nameInput.setHint(R.string.customer_name_hint);
        nameInput.setTextSize(13);
        nameInput.setSingleLine(true);
        nameInput.setTypeface(Ui.regular(act));
        if (c != null) nameInput.setText(c.name);
        form.addView(nameInput);

        final EditText phoneInput = new EditText(act);
        phoneInput.setHint(R.string.customer_phone_hint);
        phoneInput.setTextSize(13);
        phoneInput.setSingleLine(true);
        // Only the keyboard type is set here, so the phone is stored exactly as typed; it is
        // converted to international form only when a chat is opened.
        phoneInput.setInputType(android.text.InputType.TYPE_CLASS_PHONE);
        phoneInput.setGravity(android.view.Gravity.START);
        phoneInput.setTypeface(Ui.regular(act));
        if (c != null) phoneInput.setText(c.phone);
        form.addView(phoneInput);

        AlertDialog.Builder b = new AlertDialog.Builder(act);
        b.setTitle(c == null ? R.string.customer_dialog : R.string.customer_dialog_edit);
        b.setView(form);
        b.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int w) {
                String name = nameInput.getText().toString().trim();
                String phone = phoneInput.getText().toString().trim();
                // Both fields must be non-blank after trimming. A value of only spaces counts as
                // empty and nothing is written.
                if (name.length() == 0 || phone.length() == 0) {
                    Toast.makeText(act, R.string.need_fields, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Edit mode updates by the id captured when the row was bound, so the change
                // targets that database row even if the list has been refreshed since.
                if (c == null) act.db.addCustomer(name, phone);
                else act.db.updateCustomer(c.id, name, phone);
                refresh();
            }
        });
        b.setNegativeButton(R.string.cancel, null);
        // Delete is offered only when editing, and it opens a second confirmation dialog rather
        // than deleting at once.
        if (c != null) {
            b.setNeutralButton(R.string.delete, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface d, int w) { confirmDelete(c); }
            });
        }
        b.show();
    }

    private void confirmDelete(final Db.Customer c) {
        new AlertDialog.Builder(act)
                .setMessage(R.string.confirm_delete)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int w) {
                        // Deletes by id and then reloads, which also lowers the total counter.
                        act.db.deleteCustomer(c.id);
                        refresh();
                    }
                })
                .setNegativeButton(R.string.no, null)
                .show();
    }

    /* ---------- adapter ---------- */
    private class Adapter extends BaseAdapter {
        public int getCount() { return data.size(); }
        public Object getItem(int i) { return data.get(i); }
        /**
         * Row ids are the database primary keys, not list positions.
         */
        public long getItemId(int i) { return data.get(i).id; }

        public View getView(int pos, View convert, ViewGroup parent) {
            // Reuses a recycled row view when the list supplies one and inflates a new one only
            // otherwise.
            if (convert == null) {
                convert = LayoutInflater.from(act).inflate(R.layout.item_customer, parent, false);
            }
            final Db.Customer c = data.get(pos);
            TextView name = convert.findViewById(R.id.cust_name);
            TextView phone = convert.findViewById(R.id.cust_phone);
            TextView avatar = convert.findViewById(R.id.cust_avatar);
            name.setText(c.name);
            phone.setText(c.phone);
            // The avatar is the first character of the name, or a fixed placeholder when the name
            // is empty, which avoids substring failing on a zero-length string.
            avatar.setText(c.name.length() > 0 ? c.name.substring(0, 1) : "؟");

            // WhatsApp quick-open button -> wa.me/<number>
            convert.findViewById(R.id.cust_wa).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) { Links.openWhatsapp(act, c.phone); }
            });

            // Tapping anywhere else on the row opens the edit dialog for that customer.
            convert.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) { showDialog(c); }
            });
            return convert;
        }
    }
}
