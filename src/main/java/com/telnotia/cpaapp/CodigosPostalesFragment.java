/*
 * Lets the user pick a province and a city, then opens CodigoPostaleActivity with that city's
 * postal code and coordinates. Building the view starts ServerProcess, which posts through
 * Common.post_ and then fills the province spinner from Common.responseData. Choosing a province
 * starts Async_Ciudad, which sends the province name, encrypted and hex-encoded. It fills
 * arrCiudad with the names for the suggestion list and arrcityparser with the full rows. The
 * search button goes ahead only after a suggestion has been tapped, then looks the text up in
 * arrcityparser. Row 0 of the spinner is a prompt, so each check treats position 0 as no choice.
 */
package com.telnotia.cpaapp;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.telnotia.cpaapp.service.Common;
import com.telnotia.cpaapp.service.ConnectionDetector;
import com.telnotia.cpaapp.service.Constants;
import com.telnotia.cpaapp.service.JSON_Parser;
import com.telnotia.cpaapp.service.MCrypt;
import com.telnotia.dialog.ProgressDialogs;
import com.telnotia.parser.CityParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CodigosPostalesFragment extends Fragment {

	Spinner spnProvincia;
	AutoCompleteTextView autotxtview;
	/**
	 * One progress dialog is shared by both tasks; each shows it before its work and hides it
	 * afterwards.
	 */
	ProgressDialogs progreessDialogs = new ProgressDialogs();
	HttpClient httpclient;
	HttpPost httppost;
	HttpResponse response;
	ArrayList<String> arrProvincia;
	ArrayAdapter<String> adapter_provincia;
	StringBuffer buffer;
	JSON_Parser jparser = new JSON_Parser();
	ArrayList<CityParser> result;
	ArrayList<String> arrCiudad;
	ArrayAdapter<String> adapter_ciudad;
	List<NameValuePair> nameValuePairs;
	ArrayList<CityParser> arrcityparser;
	ArrayList<String> arrlistciudad;
	/**
	 * Set true only when a suggestion is tapped, and cleared on every province selection; the
	 * search button needs it.
	 */
	boolean autotxtselect = false;
	/**
	 * Filled from the matching CityParser row when searching, then passed on as intent extras.
	 */
	String strcodigopostal = "",strlatitude="",strlongitude="",strProvincia = "";
	TextView txtprovincia,txtCiudad;
/**
 * Encrypts the province name before Async_Ciudad sends it.
 */
MCrypt mcrypt=new MCrypt();
	

	/**
	 * Fragments need a public no-argument constructor so the system can create them again.
	 */
	public CodigosPostalesFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_codigos_pastales,
				container, false);
		Button btnBuscar = (Button) rootView.findViewById(R.id.btnBuscar);
		autotxtview = (AutoCompleteTextView) rootView
				.findViewById(R.id.autotxtCiudad);
		spnProvincia = (Spinner) rootView.findViewById(R.id.spnProvincia);
		
		txtprovincia=(TextView)rootView.findViewById(R.id.txtprovincia);
		txtCiudad=(TextView)rootView.findViewById(R.id.txtCiudad);
		
		AdView adView = (AdView) rootView.findViewById(R.id.ad_lay);
		AdRequest request = new AdRequest.Builder().build();

		// Start loading the ad in the background.
		adView.loadAd(request);
		autotxtview.setTypeface(MainActivity.ty);
		btnBuscar.setTypeface(MainActivity.ty);
		txtprovincia.setTypeface(MainActivity.ty);
		txtCiudad.setTypeface(MainActivity.ty);
		
		// Adds the spinner listeners before any province list exists; the selection handler runs
		// once the adapter arrives.
		spinnerHandle();
		autotxtview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						autotxtselect = true;
						hideKeybord();

					}
				});
		btnBuscar.setOnClickListener(new View.OnClickListener() {

			@Override
			

				public void onClick(View v) {
						
						arrlistciudad=new ArrayList<String>();
						
						if (checkInternetOn()) {
							
							// Position 0 is the prompt that parseResponse adds first, so only a
							// real province passes.
							if (spnProvincia.getSelectedItemPosition() > 0) {
								// The text can change after a suggestion is tapped; if it then
								// matches no row, the loop finds nothing and no screen opens.
								if (autotxtselect&& !autotxtview.getText().toString().equals(null)) {
									
									Log.i("-size-", "size=" +arrcityparser.size());
									// Each row whose city equals the text exactly starts the
									// activity, so two cities with the same name in one province
									// open two screens.
									for (int i = 0; i < arrcityparser.size(); i++) {
										if (autotxtview
												.getText()
												.toString()
												.equals(arrcityparser.get(i)
														.getCiudad())) {
											
											strcodigopostal = arrcityparser.get(i).getCodigopostal();
											strProvincia = arrcityparser.get(i).getProvinvia();
											
											strlatitude = arrcityparser.get(i).getLatitude();
											
											strlongitude = arrcityparser.get(i).getLongitude();

											
										
											

											// Inside the loop the list holds at least one row, so
											// this is the branch taken.
											if (!(arrcityparser.size() < 1)) {
												
												LayoutInflater layoutInflaterAndroid = (LayoutInflater) getActivity()
														.getSystemService(
																Context.LAYOUT_INFLATER_SERVICE);
												View dialogView = layoutInflaterAndroid
														.inflate(R.layout.activity_codigoconfirmdialog,
																null);
												
												TextView txtdiaProvincia = (TextView)dialogView.findViewById(R.id.txtmsgprovincia);
												TextView txtdiaCiudad = (TextView)dialogView.findViewById(R.id.txtmsgciudad);
												
												txtdiaProvincia.setText("Provincia : "+spnProvincia.getSelectedItem().toString());
												txtdiaCiudad.setText("Ciudad : "+autotxtview.getText().toString());
												
												AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
												alertDialogBuilder.setView(dialogView);
												alertDialogBuilder.setCancelable(false);

												
												// These extras travel under exactly these keys,
												// provinvia spelled as written, so a reader has to
												// use the same names.
												Intent intent=new Intent(getActivity(),CodigoPostaleActivity.class);
												intent.putExtra("provinvia", strProvincia);
												intent.putExtra("ciudad", autotxtview.getText().toString());
												intent.putExtra("codigopostal", strcodigopostal);
												intent.putExtra("latitude", strlatitude);
												intent.putExtra("longitude", strlongitude);
												startActivity(intent);

												

											} 

											else {
												Intent intent=new Intent(getActivity(),CodigoPostaleActivity.class);
												intent.putExtra("provinvia", strProvincia);
												intent.putExtra("ciudad", autotxtview.getText().toString());
												intent.putExtra("codigopostal", strcodigopostal);
												intent.putExtra("latitude", strlatitude);
												intent.putExtra("longitude", strlongitude);
												startActivity(intent);
											}

										}

									
									}

								} else {

									// Reached when no suggestion was tapped since the last
									// province change.
									Toast.makeText(
											getActivity(),
											"Fill all Fields",
											Toast.LENGTH_LONG).show();
								}

							} else {

								Toast.makeText(
										getActivity(),
										"Fill all Fields",
										Toast.LENGTH_LONG).show();
							}

						}

					}
				

			});

		// The provinces load each time the view is made: at the start, and again after a rotation.
		if (new ConnectionDetector(getActivity()).isInternetOn()) {
			new ServerProcess().execute();
		} else {
			// Without a connection the spinner keeps no adapter, so no province can be chosen
			// until the view is made again.
			Toast.makeText(getActivity(), getResources().getString(R.string.nointernet), Toast.LENGTH_LONG).show();
		}
		return rootView;
	}

private void spinnerHandle()
{
		

	spnProvincia.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		@Override
		@TargetApi(Build.VERSION_CODES.GINGERBREAD)
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			hideKeybord();
			// Clears the text, the pick and the suggestions on every selection, so the previous
			// province's cities are not offered while the new list loads.
			autotxtview.setText("");
			autotxtselect = false;
			autotxtview.setAdapter(null);
			// Position 0 is the prompt: the field is still cleared, but no city list is fetched.
			if (position > 0) {
				
				if (checkInternetOn()) {
					autotxtview.setText("");
					autotxtview.setAdapter(null);
					// The task reads the spinner's current item in the background, then fills the
					// suggestion list.
					new Async_Ciudad().execute();
				} else {
					Toast.makeText(
							getActivity(),getResources().getString(R.string.nointernet),
							Toast.LENGTH_LONG).show();
				}

			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	});
	spnProvincia.setOnTouchListener(new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			hideKeybord();
			// Returning false leaves the touch to the spinner, so it still opens.
			return false;
		}
	});
	
}
	/**
	 * Only logs the message; the spinner is filled in ServerProcess.onPostExecute, not here. A
	 * what of 1 or 2 adds a second log line; other values log only the first one.
	 */
	static Handler callBackHandler = new Handler() {
		public void handleMessage(Message msg) {
			Log.i("-Test Response-", "Message: " + Common.responseData);

			if (msg.what == 1) {
				Log.i("-Test Response1-", "Message: " + msg);

			} else if (msg.what == 2) {
				Log.i("-Test Response2-", "Message: " + msg);
			}

		}

	};

	/**
	 * Posts to GetAllProvincia with no parameters. An IOException only prints, and parseResponse
	 * then works on whatever Common.responseData holds.
	 */
	private void parseRequest() {
		String serverUrl = Constants.GetAllProvincia;
		Map<String, String> params = new HashMap<String, String>();

		try {
			Common.post_(serverUrl, params, callBackHandler);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	public void parseResponse() {
		Log.i("-Test Response-", "Message: " + Common.responseData);

		arrProvincia = new ArrayList<String>();
		// Because the prompt takes index 0, a province's spinner position is its JSON index plus
		// one; for example, the first province sits at position 1.
		arrProvincia.add("Seleccionar Provincia");
		try {

			 JSONObject jobj = new JSONObject(Common.responseData);
			 // success must read as "1" (getString also turns a number 1 into "1"); any other
			 // value shows the not-found toast and leaves the spinner unchanged.
			 boolean success = jobj.getString("success").equals("1");

			 if(success)
			 {
				 JSONArray jarray = jobj.getJSONArray("province");
				 for (int i = 0; i < jarray.length(); i++) {
		               JSONObject jobj2 = jarray.getJSONObject(i);
		               arrProvincia.add(jobj2.getString("provincia"));
		               Log.i("-provincia-", "" + jobj2.getString("id") + " provincia="
		               + jobj2.getString("provincia"));
		             }
				 adapter_provincia = new ArrayAdapter<String>(getActivity(), R.layout.spinneritem,R.id.txtspinitem, arrProvincia);
				 spnProvincia.setAdapter(adapter_provincia);
				 
			 }
			 else
			 {
				 Log.i("status", "Not Success");
				 Toast.makeText(getActivity(), "Sorry! Results Not Found", Toast.LENGTH_LONG).show();
			 }
		 } catch (Exception e) {
			 // Bad JSON or a missing key stops the loop before setAdapter, so the spinner keeps
			 // its previous adapter, or none.
			 e.printStackTrace();
	 	}

	}

class ServerProcess extends AsyncTask<String, String, String> {
		
	protected void onPreExecute() {
		super.onPreExecute();
		progreessDialogs.showProgressDialog(getActivity(), "Loading",
				"Please Wait..");
	}

	protected String doInBackground(String... params) {

		parseRequest();
		return null;
	}

	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// The screen may have been made again meanwhile, as on a rotation: this fragment is gone.
		if (getActivity() == null) {
			return;
		}
		try {

			// Any failure while parsing is swallowed, so the progress dialog below is still
			// hidden.
			parseResponse();

		} catch (Exception e) {
			

		}

		
		progreessDialogs.hideProgressDialog();

	}

}

class Async_Ciudad extends AsyncTask<String, String, String> {
	JSONObject json;

	protected void onPreExecute() {
		super.onPreExecute();
		progreessDialogs.showProgressDialog(getActivity(), "Loading",
				"Please Wait..");
	}

	@Override
	protected String doInBackground(String... params) {

		String urlHead = Constants.GetCity;
		// Fresh lists on each run, so results from an earlier province are never mixed in.
		arrCiudad = new ArrayList<String>();
		arrcityparser = new ArrayList<CityParser>();
		try {
			List<NameValuePair> params1 = new ArrayList<NameValuePair>();
			// The selected province name goes through MCrypt, then bytesToHex, and is sent as the
			// state parameter.
			params1.add(new BasicNameValuePair("state",MCrypt.bytesToHex(mcrypt.encrypt(spnProvincia.getSelectedItem().toString()))));

			json = jparser.makeHttpRequest(urlHead, "GET", params1);
			boolean success = json.getString("success").equals("1");

			if (success) {
				
				JSONArray jarray = json.getJSONArray("city");
				for (int i = 0; i < jarray.length(); i++) {
					
					JSONObject jobj = jarray.getJSONObject(i);
					String cityname=jobj.getString("ciudad");
					// Only the first character is upper-cased; for example, rosario becomes
					// Rosario, and the suggestion and the row both use that form. An empty name
					// throws at charAt(0), and because the catch sits outside the loop, the lists
					// keep only the rows read so far.
					String firstCap=Character.toUpperCase(cityname.charAt(0)) + cityname.substring(1);
					arrCiudad.add(firstCap);
					arrcityparser.add(new CityParser(jobj.getString("id"),
							jobj.getString("codigopostal"), firstCap,
							 jobj.getString("provincia"),
							jobj.getString("latitud"), jobj.getString("longitud"),""));
				}
			} else {
				Log.i("status", "Not Success");
				Toast.makeText(getActivity(), "Sorry! Results Not Found",
						Toast.LENGTH_LONG).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (getActivity() == null) {
			return;
		}
		try {
			// json stays null when the request threw before it was assigned, so this shows the
			// toast instead of failing.
			if (json == null || !json.getString("success").equals("1")) {
				Toast.makeText(getActivity(), "Sorry! Results Not Found",
						Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// arrCiudad may be empty or partly filled; the adapter offers whatever it holds.
		adapter_ciudad = new ArrayAdapter<String>(getActivity(),
				R.layout.support_simple_spinner_dropdown_item, arrCiudad);
		autotxtview.setAdapter(adapter_ciudad);
		// Suggestions appear after the first typed character.
		autotxtview.setThreshold(1);

		progreessDialogs.hideProgressDialog();
		
	}

	

}

/**
 * True only when an active network exists and reports itself connected; any exception counts as
 * offline.
 */
public final boolean checkInternetOn() {
	ConnectivityManager connMgr = (ConnectivityManager) getActivity()
			.getSystemService(Context.CONNECTIVITY_SERVICE);
	try {
		NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
		if (activeInfo != null && activeInfo.isConnected()) {
			return true;
		} else {
			return false;
		}
	} catch (Exception e) {

	}
	return false;
}

public void hideKeybord() {
	InputMethodManager imm = (InputMethodManager) getActivity()
			.getSystemService(Activity.INPUT_METHOD_SERVICE);
	// Uses the window token of the fragment's root view, so it only works while that view exists.
	imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
}

@Override
public void onDestroyView() {
	super.onDestroyView();
	// Kills the whole app process when the app's screen is leaving for good, not when it is only
	// made again, as on a rotation.
	int pid = android.os.Process.myPid();
	if (getActivity().isFinishing()) {
		android.os.Process.killProcess(pid);
	}
}

}
