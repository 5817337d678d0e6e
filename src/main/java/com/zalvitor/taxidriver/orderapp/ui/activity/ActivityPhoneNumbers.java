/*
 * Lets the user pick one entry from a searchable list passed in the "list" extra and reports the
 * choice as the activity's result code. Each change of the SearchView text is handed to the
 * adapter's filter. A row click ends the screen with that row's id.
 */
package com.zalvitor.taxidriver.orderapp.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import com.zalvitor.taxidriver.moje.orderapp.R;
import com.zalvitor.taxidriver.orderapp.utils.ErrorLogger;
import com.zalvitor.taxidriver.orderapp.view.adapter.PhoneNumbersAdapter;

import java.util.ArrayList;

public class ActivityPhoneNumbers extends SimpleActivity implements AdapterView.OnItemClickListener, SearchView.OnQueryTextListener {
    private PhoneNumbersAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_phone_numbers);

        ListView listView = findViewById(R.id.list);
        SearchView search = (SearchView) findViewById(R.id.search);
        search.setIconified(false);
        search.setOnQueryTextListener(this);
        listView.requestFocus();

        // A null or empty list is only logged; setup continues and the adapter is built with it
        // anyway.
        ArrayList list = (ArrayList) getIntent().getSerializableExtra("list");
        if (list == null || list.size() == 0) {
            ErrorLogger.getInstance().log("list null=" + (list == null));
        }
        listView.setAdapter(adapter = new PhoneNumbersAdapter(this, list));

        listView.setOnItemClickListener(this);

        // RESULT_OK stays the result if the user leaves without choosing; onItemClick replaces it.
        setResult(RESULT_OK);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The row id, cast to int, becomes the result code itself; no result Intent is set.
        setResult((int) l);
        finish();
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        adapter.getFilter().filter(newText);
        return true;
    }
}
