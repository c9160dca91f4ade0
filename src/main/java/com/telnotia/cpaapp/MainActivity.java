/*
 * Holds both search screens in one activity. On first start both fragments are added to the
 * content view and the second is hidden; the tabs then switch which one shows. On a recreation the
 * fragment manager has already restored them, so the array is refilled by their tags "0" and "1"
 * and no new fragments are added. The tabs are added only after screens is complete, because
 * adding the first tab selects it, which calls onTabSelected, and that reads screens.
 */
package com.telnotia.cpaapp;

import android.app.ActionBar;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The start: the two searches, Códigos Postales and CPA Calles, as action bar tabs. A tab only
 * hides the other search, since each one ends the app when its view is destroyed as it leaves.
 */
public class MainActivity extends FragmentActivity implements ActionBar.TabListener {

	/**
	 * A shared typeface that the result screens also use for their text.
	 */
	public static Typeface ty = Typeface.SANS_SERIF;

	/**
	 * New fragments made with every activity; after a recreation they are replaced by the restored
	 * ones and are never added.
	 */
	Fragment[] screens = { new CodigosPostalesFragment(), new CpaCallesFragment() };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AceraDeActivity.styleActionBar(this, "CPA");
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, screens[0], "0")
					.add(android.R.id.content, screens[1], "1").hide(screens[1]).commit();
		} else {
			// Made again, as on a rotation: the fragment manager has already restored both screens.
			for (int i = 0; i < screens.length; i++) {
				// "" + i gives "0" and "1", the same tags that the first start's add calls use.
				screens[i] = getSupportFragmentManager().findFragmentByTag("" + i);
			}
		}
		ActionBar actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		actionBar.addTab(actionBar.newTab().setText("Códigos Postales").setTabListener(this));
		actionBar.addTab(actionBar.newTab().setText("CPA Calles").setTabListener(this));
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, android.app.FragmentTransaction unused) {
		// 1 - position picks the other tab's screen: selecting position 1 shows screens[1] and
		// hides screens[0].
		getSupportFragmentManager().beginTransaction().show(screens[tab.getPosition()])
				.hide(screens[1 - tab.getPosition()]).commit();
	}

	/**
	 * Nothing to do here, because onTabSelected already hides the screen that is being left.
	 */
	@Override
	public void onTabUnselected(ActionBar.Tab tab, android.app.FragmentTransaction unused) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, android.app.FragmentTransaction unused) {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Falls back to the platform's handling when menuAction returns false.
		return AceraDeActivity.menuAction(this, item) || super.onOptionsItemSelected(item);
	}
}
