/*
 * Drives each main-menu item through the shadow activity and checks the intent it starts or what
 * it does. It covers the about screen with its title and text, the share chooser carrying
 * shared_txt, and the contact mail. It also covers the three buttons of the review dialog and
 * Salir finishing the activity.
 */
package com.telnotia.cpaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class MenuTest extends AppTest {

	@Test
	public void aboutOpensFromTheMainMenu() {
		MainActivity activity = launch();
		shadowOf(activity).clickMenuItem(R.id.acerce_de);
		// Taking the intent also removes it, so each later check sees only what its own menu item
		// started.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(AceraDeActivity.class.getName(), started.getComponent().getClassName());
		// The about item must open a screen on top without finishing the main one.
		assertFalse(activity.isFinishing());

		AceraDeActivity about = Robolectric.buildActivity(AceraDeActivity.class, started).setup().get();
		assertEquals("ACERCA DE", about.getActionBar().getTitle());
		String text = ((TextView) about.findViewById(R.id.tv_about)).getText().toString();
		assertTrue(text, text.startsWith("CPA Codigos Postales AR es una aplicación"));
	}

	@Test
	public void menuActions() {
		MainActivity activity = launch();
		String shared = activity.getString(R.string.shared_txt);

		shadowOf(activity).clickMenuItem(R.id.compartir);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// A chooser carries the share intent it wraps in EXTRA_INTENT, and the text is read from
		// that inner intent.
		assertEquals(shared, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

		shadowOf(activity).clickMenuItem(R.id.contactar);
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("contacto@estudioejemplo.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		int[] buttons = { R.id.btncpayes, R.id.btncpacancel, R.id.btn_cancel };
		// Parallel to buttons: pressing button i must start action i, and null means the button
		// starts nothing.
		String[] actions = { Intent.ACTION_SEND, Intent.ACTION_VIEW, null };
		for (int i = 0; i < buttons.length; i++) {
			// The menu is clicked again on every round, because each button closes the dialog, as
			// the next asserts check.
			shadowOf(activity).clickMenuItem(R.id.dejar_opinion_en_google);
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			dialog.findViewById(buttons[i]).performClick();
			assertFalse(dialog.isShowing());
			Intent opened = shadowOf(activity).getNextStartedActivity();
			// A null intent is compared as a null action, so btn_cancel passes only when nothing
			// was started.
			assertEquals(actions[i], opened == null ? null : opened.getAction());
		}

		shadowOf(activity).clickMenuItem(R.id.salir);
		assertTrue(activity.isFinishing());
	}
}
