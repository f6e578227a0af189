/*
 * Shows ConstantData.values as a plain list and returns the tapped row to the caller.
 */
package com.elrivia.cheernow.fastcharger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elrivia.cheernow.fastcharger.data.ConstantData;

public class Stand_By_Time extends Activity {

	Intent intdata;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_standby_time_list);
		intdata = getIntent();
		ListView lst = findViewById(R.id.lstdata);
		lst.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				android.R.id.text1, ConstantData.values));
		lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The zero-based row index travels back as the intent's flags, so 0 means the
				// first entry of ConstantData.values; leaving by back sets no result here.
				intdata.setFlags(position);
				setResult(RESULT_OK, intdata);
				finish();
			}
		});
	}
}
