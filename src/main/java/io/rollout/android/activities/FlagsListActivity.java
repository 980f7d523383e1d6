/*
 * Shows the flag list with a search box that re-filters the adapter on every keystroke, and offers
 * a menu action that clears all overrides.
 */
package io.rollout.android.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SearchView;

import io.rollout.android.R$id;
import io.rollout.android.R$layout;
import io.rollout.android.R$menu;
import io.rollout.android.Rox;
import io.rollout.client.Core;

public class FlagsListActivity extends Activity {
	private FlagsAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R$layout.flag_list_layout);
		
		SearchView searchIf = (SearchView) findViewById(R$id.searchView);
		searchIf.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override public boolean onQueryTextSubmit(String query) {
				// Returning false leaves the SearchView's default handling in place.
				return false; 
			}
			
			@Override
			public boolean onQueryTextChange(String newText) {
				adapter.filterAdapter(newText);
				return false;
			}
		});
		
		// The adapter is built from the core repository. Any exception is swallowed, leaving
		// adapter null and the list without an adapter.
		try {
			adapter = new FlagsAdapter(this, Core.getFeatureFlagsRepository());
			((ListView) findViewById(R$id.flagList)).setAdapter(adapter);
			((ListView) findViewById(R$id.flagList)).setItemsCanFocus(true);
		}
		catch (Exception e) {
			
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R$menu.rox_flag_activity_menu, menu);
		return true;
	}
	
	public void resetAll(MenuItem menu) {
		// Clears every override at once, then redraws the rows so the buttons show the original
		// values again.
		Rox.getOverrides().clearOverrides();
		adapter.notifyDataSetChanged();
	}
}
