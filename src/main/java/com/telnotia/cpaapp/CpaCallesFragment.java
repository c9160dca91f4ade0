/*
 * Walks the user from province to city to street to altura (height) and opens CodigoCPAActivity
 * with the codpostal and coordinates the server returns. Choosing a province runs Async_Ciudad,
 * which fills the city suggestions. Picking a city runs Async_Street with that city's codloc,
 * which fills the street suggestions. The search button matches the typed city and street against
 * the loaded lists and runs Async_Button with the street's codcalle and the altura. Each step
 * needs the one before it. Every change higher up clears the fields below it, and the shared lists
 * keep a blank entry at index 0 so that paired lists line up by index.
 */
package com.telnotia.cpaapp;

import android.annotation.TargetApi;
import android.app.Activity;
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
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.telnotia.cpaapp.service.Common;
import com.telnotia.cpaapp.service.Constants;
import com.telnotia.cpaapp.service.JSON_Parser;
import com.telnotia.cpaapp.service.MCrypt;
import com.telnotia.dialog.ProgressDialogs;
import com.telnotia.parser.StreetParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CpaCallesFragment extends Fragment {

	/**
	 * One progress dialog is shared by all three tasks: Async_Ciudad and Async_Street show it
	 * before their request, and each task hides it in onPostExecute.
	 */
	ProgressDialogs	progreessDialogs = new ProgressDialogs();
	JSON_Parser	jparser	= new JSON_Parser();
	MCrypt		mcrypt	= new MCrypt();

	/**
	 * Province codes from the codprov resource array. Async_Ciudad reads this list at the spinner
	 * position, so its order must follow the spinner's entries.
	 */
	List<String>				arr_direct;
	AutoCompleteTextView			autoCiudadCpa, autoCallesCpa;
	EditText						AlturaCpa;
	ArrayAdapter<String>			adapter_ciudadCpa, adapter_callesCpa, adapter_alturaCpa;
	/**
	 * Parallel to arrCiudadParser: index i in both lists is the same city, with an empty
	 * placeholder at index 0.
	 */
	ArrayList<String>				arrCiudadCpa	= new ArrayList<String>();
	/**
	 * Parallel to arrCallesParser with the same layout: a placeholder at 0, then one entry per
	 * street returned by the server.
	 */
	ArrayList<String>				arrCallesCpa	= new ArrayList<String>();
	/**
	 * Filled by Async_Ciudad with a blank record at 0, then one record per city carrying only
	 * localidad and codloc. It is null until the first province loads.
	 */
	ArrayList<StreetParser>			arrCiudadParser;
	/**
	 * Street records whose codcalle the search button sends. It is null until a street request
	 * succeeds.
	 */
	ArrayList<StreetParser>			arrCallesParser;
	Button						btnBuscar;
	Spinner						spnProvinciCpa;
	TextView						txtprovincia, txtCiudad, txtCalles, txtAltura;
	String							codpostal;

	public CpaCallesFragment() {
		// Empty constructor required for fragment subclasses
	}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_cpa_calles, container, false);

		btnBuscar = (Button) rootView.findViewById(R.id.btnBuscar);

		spnProvinciCpa = (Spinner) rootView.findViewById(R.id.spnProvinciaCpa);

		autoCiudadCpa = (AutoCompleteTextView) rootView.findViewById(R.id.autotxtCiudadCpa);
		autoCallesCpa = (AutoCompleteTextView) rootView.findViewById(R.id.autotxtCallesCpa);
		AlturaCpa = (EditText) rootView.findViewById(R.id.autotxtAlturaCpa);

		txtprovincia = (TextView) rootView.findViewById(R.id.txtprovincia);
		txtCiudad = (TextView) rootView.findViewById(R.id.txtCiudad);
		txtCalles = (TextView) rootView.findViewById(R.id.txtCalles);
		txtAltura = (TextView) rootView.findViewById(R.id.txtAltura);

		AdView adView = (AdView) rootView.findViewById(R.id.ad_lay);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		btnBuscar.setTypeface(MainActivity.ty);
		autoCiudadCpa.setTypeface(MainActivity.ty);
		autoCallesCpa.setTypeface(MainActivity.ty);
		AlturaCpa.setTypeface(MainActivity.ty);

		txtprovincia.setTypeface(MainActivity.ty);
		txtCiudad.setTypeface(MainActivity.ty);
		txtCalles.setTypeface(MainActivity.ty);
		txtAltura.setTypeface(MainActivity.ty);

		// Spinner positions index straight into this list, so entry 0 matches the prompt position,
		// which never triggers a request.
		arr_direct = Arrays.asList(getActivity().getResources().getStringArray(R.array.codprov));

		// Province listeners must be in place before the view is returned, so the first selection
		// already loads cities.
		spinnerHandle();

		btnBuscar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick (View v) {
				// With no network, a click does nothing and shows no message.
				if(checkInternetOn()) {

					// A search starts only when the typed city equals a loaded city exactly and
					// the typed street equals a loaded street name exactly. For example, the city
					// matches at i=3 and the street at j=5, so sid is record 5's codcalle. Text
					// that is not in the lists does nothing.
					for (int i = 0; i < arrCiudadCpa.size(); i++) {
						if(autoCiudadCpa.getText().toString().equals(arrCiudadCpa.get(i))) {

							for (int j = 0; j < arrCallesCpa.size(); j++) {
								if(autoCallesCpa.getText().toString().equals(arrCallesParser.get(j).getNombrecalle())) {

									String sid = arrCallesParser.get(j).getCodcalle();
									// ishaveSpecial returns true for input to reject. "1234"
									// therefore starts the task, while "12-3" or blank text shows
									// the toast.
									if(!ishaveSpecial(AlturaCpa.getText().toString())) {
										new Async_Button(arrCiudadCpa.get(i), autoCallesCpa.getText().toString(), sid, AlturaCpa.getText().toString()).execute();
									}
									else {
										Toast.makeText(getActivity(), "Altura inválida: 10 digitos máximo", Toast.LENGTH_LONG).show();
									}
								}
							}
						}

					}
				}
			}
		});

		autoCiudadCpa.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick (AdapterView<?> av, View view, int index, long id) {
				// Choosing a city drops the street list and the altura, so no street from the
				// previous city can be searched.
				autoCallesCpa.setText("");
				autoCallesCpa.setAdapter(null);
				AlturaCpa.setText("");
				String ciudadItem = (String) av.getItemAtPosition(index);
				Log.i("-ciudadItem-", ciudadItem);
				if(!autoCiudadCpa.getText().toString().equals(null)) {
					for (int i = 0; i < arrCiudadCpa.size(); i++) {
						// The match runs on arrCiudadParser to reach codloc, relying on the same
						// index as arrCiudadCpa.
						if(ciudadItem.equals(arrCiudadParser.get(i).getLocalidad())) {

							if(checkInternetOn()) {
								// The city's codloc is the key the street request is built from.
								new Async_Street(arrCiudadParser.get(i).getCodloc()).execute();
							}
							else {
								autoCallesCpa.setText("");
								autoCallesCpa.setAdapter(null);
								AlturaCpa.setText("");
								Toast.makeText(getActivity(), getResources().getString(R.string.nointernet), Toast.LENGTH_LONG).show();
							}
							hideKeybord();
						}
					}
				}
				else {
					Toast.makeText(getActivity(), "Fill all Fields", Toast.LENGTH_LONG).show();
				}
			}
		});

		autoCallesCpa.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick (AdapterView<?> av, View view, int index, long id) {
				// Changing the street only clears the altura. The codcalle is looked up later,
				// when the button is clicked.
				AlturaCpa.setText("");
				String callesItem = (String) av.getItemAtPosition(index);
				Log.i("-ciudadItem-", callesItem);
				if(!autoCallesCpa.getText().toString().equals(null)) {
					for (int i = 0; i < arrCallesCpa.size(); i++) {
						if(callesItem.equals(arrCallesCpa.get(i))) {

							// Nothing is fetched when online. Only the offline case reacts, with a
							// message.
							if(checkInternetOn()) {

							}
							else {
								AlturaCpa.setText("");
								Toast.makeText(getActivity(), getResources().getString(R.string.nointernet), Toast.LENGTH_LONG).show();
							}
							hideKeybord();
						}
					}
				}
				else {
					Toast.makeText(getActivity(), "Fill all Fields", Toast.LENGTH_LONG).show();
				}
			}
		});

		return rootView;
	}

// ******************** Spinner Handle **************************

	private void spinnerHandle () {

		spnProvinciCpa.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {



			@TargetApi(Build.VERSION_CODES.GINGERBREAD)
			public void onItemSelected (AdapterView<?> parent, View view, int position, long id) {
				// Any new province clears the city, street and altura along with their suggestion
				// lists, so the lower fields never hold values from another province.
				hideKeybord();
				autoCiudadCpa.setText("");
				autoCiudadCpa.setAdapter(null);
				autoCallesCpa.setText("");
				autoCallesCpa.setAdapter(null);
				AlturaCpa.setText("");
				// Position 0 is the prompt entry and loads nothing.
				if(position > 0) {
					if(checkInternetOn()) {

						new Async_Ciudad(position).execute();
					}
					else {
						autoCiudadCpa.setText("");
						autoCiudadCpa.setAdapter(null);
						autoCallesCpa.setText("");
						autoCallesCpa.setAdapter(null);
						AlturaCpa.setText("");
					}

				}
				else {
					autoCiudadCpa.setAdapter(null);
					autoCallesCpa.setAdapter(null);
				}
			}

			public void onNothingSelected (AdapterView<?> parent) {

			}
		});

		spnProvinciCpa.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch (View v, MotionEvent event) {
				hideKeybord();
				// Returning false leaves the touch unconsumed, so the spinner still opens after
				// the keyboard is hidden.
				return false;
			}
		});
	}

// ************************** Pattern ************************
	public boolean ishaveSpecial (String s) {
		// Returns true to reject s in three cases: its trimmed length is over 10, it is blank, or
		// it holds any character outside A–Z, a–z and 0–9. The pattern runs on the untrimmed
		// string, so " 12" is rejected because of the space.
		boolean flag = true;
		if(s.trim().length() > 10) {
			flag = true;
		}
		else {

			if(s != null && !s.trim().isEmpty()) {

				Pattern p = Pattern.compile("[^A-Za-z0-9]");
				Matcher m = p.matcher(s);
				flag = m.find();
			}
			else {
				System.out.println("Incorrect format of string");
			}
		}
		return flag;
	}

//**************************** Internet connection checking ***********************************************

	public final boolean checkInternetOn () {
		// Any exception while reading the network state counts as offline.
		ConnectivityManager connMgr = (ConnectivityManager) getActivity().getSystemService(Activity.CONNECTIVITY_SERVICE);
		try {
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
			return (networkInfo != null && networkInfo.isConnected());
		}
		catch (Exception ex) {
		}
		return false;
	}

//***************************** Hide KeyBorad ****************************************************************

	public void hideKeybord () {
		// Needs the fragment attached and its view created, because both the activity and the
		// view's window token are read here.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
	}

//******************************* Handler and AsyncTask ********************************************************

	static Handler	callBackHandler	= new Handler() {

								@Override
								public void handleMessage (Message msg) {
									Log.i("-Test Response-", "Message: " + Common.responseData);

									if(msg.what == 1) {
										Log.i("-Test Response1-", "Message: " + msg);
									}
									else if(msg.what == 2) {
										Log.i("-Test Response2-", "Message: " + msg);
									}
								}
							};

	/**
	 * Sends the street code and altura, then on success opens CodigoCPAActivity with the entered
	 * values plus codpostal, latitud and longitud.
	 */
	class Async_Button extends AsyncTask<String, String, String> {

		String	codpostal, autoCiudadCpa_, autoCallesCpa_, AlturaCpa_, lati, longi, sid;
		JSON_Parser	json	= new JSON_Parser();
		JSONObject	json_obj;

		public Async_Button(String autoCiudadCpa_, String autoCallesCpa_, String sid, String AlturaCpa_) {
			this.autoCiudadCpa_ = autoCiudadCpa_;
			this.autoCallesCpa_ = autoCallesCpa_;
			this.AlturaCpa_ = AlturaCpa_;
			this.sid = sid;
		}

		@Override
		protected void onPreExecute () {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground (String... params) {
			try {
				List<NameValuePair> params1 = new ArrayList<NameValuePair>();

				// Each value is encrypted by MCrypt and hex-encoded before it goes out as a GET
				// parameter.
				params1.add(new BasicNameValuePair("street", MCrypt.bytesToHex(mcrypt.encrypt(sid))));
				params1.add(new BasicNameValuePair("block", MCrypt.bytesToHex(mcrypt.encrypt(AlturaCpa_))));

				json_obj = jparser.makeHttpRequest(Constants.GetBlock_Tab2, "GET", params1);
				if(json_obj.getString("success").equals("1")) {
					JSONArray jarray = json_obj.getJSONArray("block");
					// When the block array has several entries, each one overwrites the fields, so
					// the last entry's values are the ones passed on.
					for (int i = 0; i < jarray.length(); i++) {
						JSONObject jobj2 = jarray.getJSONObject(i);
						codpostal = jobj2.getString("codpostal");
						lati = jobj2.getString("latitud");
						longi = jobj2.getString("longitud");
					}

				}
				else {
					Log.i("status", "Not Success");
					Toast.makeText(getActivity(), "No se ha encontrado la altura", Toast.LENGTH_LONG).show();
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute (String result) {
			super.onPostExecute(result);
			// The screen may have been made again meanwhile, as on a rotation: this fragment is gone.
			if(getActivity() == null) {
				return;
			}

			try {
				// json_obj stays null when the request threw before it was assigned. That case,
				// like any other non-"1" status, ends in the not-found toast.
				if(json_obj != null && json_obj.getString("success").equals("1")) {
					// If the spinner is back on its prompt entry, nothing opens and no message
					// appears.
					if(spnProvinciCpa.getSelectedItemPosition() > 0) {
						progreessDialogs.showProgressDialog(getActivity(), "Loading", "Please Wait..");
						Intent i1 = new Intent(getActivity(), CodigoCPAActivity.class);
						i1.putExtra("provincia", spnProvinciCpa.getSelectedItem().toString());
						i1.putExtra("ciudad", autoCiudadCpa_);
						i1.putExtra("calles", autoCallesCpa_);
						i1.putExtra("altura", AlturaCpa_);
						i1.putExtra("codigocpa", codpostal);
						i1.putExtra("lati", lati);
						i1.putExtra("longi", longi);
						startActivity(i1);
						// The dialog is hidden right after startActivity returns, not when the new
						// screen finishes loading.
						progreessDialogs.hideProgressDialog();
					}
				}
				else {
					progreessDialogs.hideProgressDialog();
					Toast.makeText(getActivity(), "No se ha encontrado la altura", Toast.LENGTH_LONG).show();
				}
			}
			catch (JSONException e1) {
				e1.printStackTrace();
			}

		}

	}

	/**
	 * Loads the cities of the province at the given spinner position into the two parallel city
	 * lists.
	 */
	class Async_Ciudad extends AsyncTask<String, String, String> {

		JSONObject	json;
		int		position;

		public Async_Ciudad(int position) {
			this.position = position;
		}

		@Override
		protected void onPreExecute () {
			super.onPreExecute();
			progreessDialogs.showProgressDialog(getActivity(), "Loading", "Please Wait..");
		}

		@Override
		protected String doInBackground (String... params) {

			// Both lists are replaced, not cleared, so an adapter built from the old list keeps
			// its own data until onPostExecute sets a new one.
			arrCiudadCpa = new ArrayList<String>();
			arrCiudadParser = new ArrayList<StreetParser>();
			arrCiudadParser.add(new StreetParser("", "", "", "", ""));
			arrCiudadCpa.add("");
			try {
				List<NameValuePair> params1 = new ArrayList<NameValuePair>();
				params1.add(new BasicNameValuePair("state", MCrypt.bytesToHex(mcrypt.encrypt(arr_direct.get(position)))));

				json = jparser.makeHttpRequest(Constants.GetCity_Tab2, "GET", params1);
				Log.i("-jsonSuccess-", "" + json.getString("success").equals("1"));
				Log.i("-City-", "" + json.getString("city"));

				if(json.getString("success").equals("1")) {

					JSONArray jarray = json.getJSONArray("city");

					for (int i2 = 0; i2 < jarray.length(); i2++) {
						JSONObject jobj2 = jarray.getJSONObject(i2);
						arrCiudadCpa.add(jobj2.getString("localidad"));

						// Only localidad and codloc are filled in. The other StreetParser fields
						// stay empty for city records.
						arrCiudadParser.add(new StreetParser("", jobj2.getString("localidad"), "", "", jobj2.getString("codloc")));
					}

				}
				else {
					Log.i("-status-", "Not Success");
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute (String result) {
			super.onPostExecute(result);
			if(getActivity() == null) {
				return;
			}

			try {
				// The adapter below is set even on failure, leaving only the blank placeholder as
				// a suggestion.
				if(json != null && json.getString("success").equals("1")) {

				}
				else {
					Toast.makeText(getActivity(), "Sorry! Results Not Found", Toast.LENGTH_LONG).show();
				}
			}
			catch (JSONException e1) {
				e1.printStackTrace();
			}

			adapter_ciudadCpa = new ArrayAdapter<String>(getActivity(), R.layout.support_simple_spinner_dropdown_item, arrCiudadCpa);
			autoCiudadCpa.setAdapter(adapter_ciudadCpa);
			// With a threshold of 1, suggestions appear after one typed character.
			autoCiudadCpa.setThreshold(1);
			progreessDialogs.hideProgressDialog();
		}

	}

	/**
	 * Loads the streets of one city, keyed by its codloc, into the street suggestions.
	 */
	class Async_Street extends AsyncTask<String, String, String> {

		JSONObject	json;
		String		cityid;

		public Async_Street(String cityid) {
			this.cityid = cityid;
		}

		@Override
		protected void onPreExecute () {
			super.onPreExecute();
			progreessDialogs.showProgressDialog(getActivity(), "Loading", "Please Wait..");
		}

		@Override
		protected String doInBackground (String... params) {
			// arrCallesCpa is reset on every call. arrCallesParser is replaced only when the server
			// reports success.
			arrCallesCpa = new ArrayList<String>();
			try {

				List<NameValuePair> params1 = new ArrayList<NameValuePair>();
				params1.add(new BasicNameValuePair("city", MCrypt.bytesToHex(mcrypt.encrypt(cityid))));

				json = jparser.makeHttpRequest(Constants.GetStreet_Tab2, "GET", params1);
				Log.i("-jsonSuccess-", "" + json.getString("success").equals("1"));
				Log.i("-jsonSuccess-", "" + json.getString("street"));

				if(json.getString("success").equals("1")) {

					arrCallesParser = new ArrayList<StreetParser>();
					arrCallesParser.add(new StreetParser("", "", "", "", ""));
					// The placeholder is added only on success, so a failed request leaves
					// arrCallesCpa empty.
					arrCallesCpa.add("");

					JSONArray jarray = json.getJSONArray("street");

					for (int j = 0; j < jarray.length(); j++) {
						JSONObject jobj2 = jarray.getJSONObject(j);
						String streetname = jobj2.getString("nombrecalle");
						arrCallesCpa.add(streetname);

						// Every field of the street record comes from the response, including the
						// codcalle that the search button later sends.
						arrCallesParser.add(new StreetParser(jobj2.getString("cd"), jobj2.getString("localidad"), jobj2.getString("nombrecalle"), jobj2.getString("codcalle"), jobj2.getString("codloc")));
					}

				}
				else {
					Log.i("-status-", "Not Success");
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute (String result) {
			super.onPostExecute(result);
			if(getActivity() == null) {
				return;
			}

			try {
				// If json is still null, the resulting exception is caught below, so the adapter
				// is set in every case.
				if(json.getString("success").equals("1")) {

				}
				else {
					Toast.makeText(getActivity(), "Sorry! Results Not Found", Toast.LENGTH_LONG).show();
				}
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			// Built from whatever arrCallesCpa holds. After a failure that is an empty list, which
			// clears the street suggestions.
			adapter_callesCpa = new ArrayAdapter<String>(getActivity(), R.layout.support_simple_spinner_dropdown_item, arrCallesCpa);

			autoCallesCpa.setAdapter(adapter_callesCpa);
			autoCallesCpa.setThreshold(1);
			progreessDialogs.hideProgressDialog();

		}

	}

	@Override
	public void onDestroyView () {
		super.onDestroyView();
		// Ends the whole app process when the app's screen is leaving for good, not on a rotation.
		if(getActivity().isFinishing()) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}
