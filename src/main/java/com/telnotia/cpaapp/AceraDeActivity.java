/*
 * Shows the about screen and holds the options-menu actions that other screens share. onCreate
 * styles the action bar, forces the overflow button, applies the shared typeface from
 * MainActivity.ty and fills a fixed HTML text. Menu taps go to onOptionsItemSelected, which sends
 * each one first to the static menuAction and falls back to the superclass only when menuAction
 * returns false. styleActionBar and menuAction take the calling Activity as a parameter, so any
 * screen can use them without inheriting from this class.
 */
package com.telnotia.cpaapp;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.TextView;

import com.telnotia.core.Core_class;
import com.telnotia.cpaapp.service.Constants;

import java.lang.reflect.Field;

public class AceraDeActivity extends Activity {

	

	TextView tv,txt_ll1,txt_ll2,aceratxt1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_acera_de);
		styleActionBar(this, "ACERCA DE");
		
		// Runs before the menu is built, so the overflow button shows even on a device with a
		// hardware menu key.
		getOverflowMenu();
		
		txt_ll1=(TextView)findViewById(R.id.txt_ll1);
		txt_ll2=(TextView)findViewById(R.id.txt_ll2);
		aceratxt1=(TextView)findViewById(R.id.aceratxt1);
		// The typeface comes from a static field of MainActivity that every screen shares, so it
		// is whatever MainActivity left in it.
		txt_ll1.setTypeface(MainActivity.ty);
		txt_ll2.setTypeface(MainActivity.ty);
		aceratxt1.setTypeface(MainActivity.ty);
	
		
		
		// Get tracker.
		((Core_class) getApplication()).getTracker(
				Core_class.TrackerName.APP_TRACKER);
		
		tv=(TextView)findViewById(R.id.tv_about);
		
		tv.setTypeface(MainActivity.ty);
		tv.setText(Html.fromHtml("<body style'text-align:justify;color:gray;background-color:black;'>"
				+ "<p>CPA Codigos Postales AR es una aplicaci\u00f3n <br/> desarrollada <br/>por Estudio Ejemplo, Rosario, Argentina.</br></br></p>"
				+ "<p>La informaci\u00f3n provista por esta" +
				" aplicaci\u00f3n es<br/> obtenida a trav\u00e9s de un Web Service propiedad" +
				"<br/> de Estudio Ejemplo.<br/><br/></p>"
				+ "<p>Todos los derechos reservados.<br/> " +
				"Prohibida su comercializaci\u00f3n.<br/> Rosario, Argentina.<br/><br/></p>" +
				"<a href='info@estudioejemplo.example'>info@estudioejemplo.example</a>"
				+ "</body>"
					
					));
		
		
		
	}

	@Override
	protected void onStart() {
	
		super.onStart();
	
	}
	
	/**
	 * The app's blue action bar with its logo, title and Up, on every screen.
	 */
	static void styleActionBar(Activity activity, String title) {
		ActionBar actionBar = activity.getActionBar();
		// A press on Up reaches menuAction as android.R.id.home, which finishes the activity.
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#3571b1")));
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(title);
		// The logo replaces the launcher icon in the home area, which setDisplayShowHomeEnabled
		// above keeps visible.
		actionBar.setLogo(R.drawable.top_icon_image);
	}

	public void init(){
		
	
		
	}
	/**
	 * Uses reflection to set the private static sHasPermanentMenuKey field of ViewConfiguration to
	 * false, so the framework acts as if the device had no menu key and shows the overflow button.
	 * Because the field is static, the config argument is ignored and the change holds for the
	 * whole process. getDeclaredField throws, rather than returning null, when the field is
	 * absent, so a missing field lands in the catch, which only prints; the screen still works
	 * without the overflow button.
	 */
	private void getOverflowMenu() {

		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
	
		return super.onPrepareOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Because of the short-circuit, the superclass runs only for ids that menuAction does not
		// handle.
		return menuAction(this, item) || super.onOptionsItemSelected(item);
	}

	/**
	 * The options menu's actions, the same on MainActivity; false for an id that is not one of them.
	 */
	static boolean menuAction(final Activity activity, MenuItem item) {

		// Handle item selection
		boolean res = true;
		int id = item.getItemId();
		// Opening About from About itself starts a new copy and finishes the current one, so the
		// back stack keeps a single About screen.
		if (id == R.id.acerce_de) {
			Intent aceraintent=new Intent(activity, AceraDeActivity.class);
			activity.startActivity(aceraintent);
			if (activity instanceof AceraDeActivity) {
				activity.finish();
			}
			
		} else if (id == R.id.dejar_opinion_en_google) {
			// Inflated with no parent, so the root's layout params are dropped and the dialog
			// sizes the view itself.
			LayoutInflater layoutInflaterAndroid = (LayoutInflater) activity.getApplicationContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View dialogView =layoutInflaterAndroid.inflate(R.layout.activity_dejargoogle, null);
			Button btnyes=(Button)dialogView.findViewById(R.id.btncpayes);
			Button btncancel=(Button)dialogView.findViewById(R.id.btncpacancel);
			Button btnclose=(Button)dialogView.findViewById(R.id.btn_cancel);
			
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
			alertDialogBuilder.setView(dialogView);
			// Not cancelable, so Back and touches outside do nothing; only the three buttons close
			// it.
			alertDialogBuilder.setCancelable(false);
			
			
			
			final AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
			// The listeners are added after show and close over the final alertDialog, so each
			// button can dismiss it.
			btnyes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
					Constants.shareToGMail(new String[]{"contacto@estudioejemplo.example"},"Contacto desde CPA App",activity);
					
				}
			});
			btncancel.setOnClickListener(new View.OnClickListener() {
				@Override 
				public void onClick(View v) {
					alertDialog.dismiss();
					// The same shared_txt resource is opened as a URI here and sent as plain share
					// text under compartir.
					Uri uri = Uri.parse(activity.getResources().getString(R.string.shared_txt));
					  Intent i = new Intent(Intent.ACTION_VIEW, uri);
					  activity.startActivity(i);
					
					
				}
			});
			btnclose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
				}
			});
			
			
			
		}
		
		else if(id == R.id.compartir){
			Intent sharingIntent = new Intent(
					android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					"Posted From Call Note");
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, activity.getResources().getString(
					R.string.shared_txt));
			// createChooser asks the system to list the apps that accept text/plain, with the
			// compartir string as the title.
			activity.startActivity(Intent.createChooser(sharingIntent, activity.getResources().getString(
					R.string.compartir)));

		}
		
		else if(id == R.id.salir){
			// finish closes only the calling activity; other activities in the task stay.
			activity.finish();
		}
		
		else if(id == R.id.contactar){
              Constants.shareToGMail(new String[]{"contacto@estudioejemplo.example"},"Contacto desde CPA App",activity);
		}
		
		
		
		 else if (id == android.R.id.home) {
			 // res is already true at this point; the assignment repeats it.
			 activity.finish();
		     res = true;
		     
		 }
		
		else{
			// False lets onOptionsItemSelected pass the item on to the superclass.
			res = false;
		}
		
		
		return res;
	}

	

	
}
