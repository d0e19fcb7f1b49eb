/*
 * Lists the names in the R.array.city string array in a ListView made in code, with no layout
 * file, and hands the tapped name back to whichever screen started this one for a result.
 */
package com.sollevik.dxjjsp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sollevik.dxjjsp.R;

/**
 * Lists the cities. A tap returns result code 2 with the extra "city".
 */
public class CityListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String[] cities = getResources().getStringArray(R.array.city);
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cities));
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Uses result code 2 rather than RESULT_OK; position indexes the same array the
				// adapter shows, so row 1 returns the second name.
				setResult(2, new Intent().putExtra("city", cities[position]));
				finish();
			}
		});
		setContentView(list);
	}
}
