/*
 * Holds shared response key names, the service endpoint URLs and a helper that opens an email
 * composer. Each endpoint is made by appending a script name to the base url when the class loads,
 * so assigning a new value to url afterwards leaves the derived endpoints unchanged.
 */
package com.telnotia.cpaapp.service;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class Constants {

	public static final String message = "message";
	public static final String success = "success";

	public static String url = "http://www.lookup-host.example/ws2/";
	public static String MailSend = "http://www.mail-host.example/do/app_send.php";

	public static String GetAllProvincia = url + "get_all_province.php";

	public static String GetCity = url + "get_city.php";
	public static String GetCity_Tab2 = url + "get_city_tab2.php";

	public static String GetStreet_Tab2 = url + "get_street.php";
	public static String GetBlock_Tab2 = url + "cz_get_block.php";

	/**
	 * Builds a plain-text ACTION_SEND intent carrying the recipient array and subject, then asks
	 * the package manager which activities can handle it. When a match is found, the intent is
	 * pinned to that activity. With no match it is started unpinned, and the system resolves a
	 * handler itself.
	 */
	public static void shareToGMail(String[] toEmail, String subject, Activity activity) {
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, toEmail);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		emailIntent.setType("text/plain");

		PackageManager pm = activity.getPackageManager();

		// prefer the Gmail app when it is installed
		List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);
		ResolveInfo best = null;
		// The loop never breaks, so when several activities qualify, the last one in the query
		// result wins.
		for (final ResolveInfo info : matches) {
			if (info.activityInfo.packageName.endsWith(".gm")
					|| info.activityInfo.name.toLowerCase().contains("gmail"))
				best = info;
		}

		if (best != null)
			emailIntent.setClassName(best.activityInfo.packageName,
					best.activityInfo.name);
		activity.startActivity(emailIntent);
	}

}
