/*
 * Holds the web service endpoint URLs and helpers for network checks, URL text escaping and HTTP
 * calls through CustomHttpClient. One instance is created lazily by getInstance and reused. Each
 * request method logs the URL and calls CustomHttpClient. Three of the four then trim the reply,
 * drop its first and last characters and remove every backslash, turning a quoted, escaped string
 * into plain content. Failures come back as fixed strings or null, not as exceptions.
 */
package com.vallevan.vishal.weathersecure.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.ProtocolException;

public class AppManager {
	/**
	 * Must stay above the fields that use it: instance initializers run in textual order, so
	 * moving it below them would build those URLs from null.
	 */
	private String URL_BASE_PATH = "http://pricing.example/PricingService.svc/";

	/**
	 * Each endpoint is the base path plus an operation name, fixed once when the single instance
	 * is built.
	 */
	public String login = URL_BASE_PATH+"Login_App";
	public String register = URL_BASE_PATH+"Register_App";
	public String state = URL_BASE_PATH+"getYieldState";
	public String season = URL_BASE_PATH+"getYieldSesn";
	public String cluster = URL_BASE_PATH+"getYieldCluster";
	public String district = URL_BASE_PATH+"getYieldDistrict";
	public String survey_district = URL_BASE_PATH+"getSurveyDistrict";
	public String get_payoff = URL_BASE_PATH+"getYield_Payoff";
	public String create_portfolio = URL_BASE_PATH+"create_YieldPortfolio";
	public String get_portfolio = URL_BASE_PATH+"get_APPClientPortfolio";
	public String get_version = URL_BASE_PATH+"App_Version";
	public String get_famerList = URL_BASE_PATH+"getLandrecord";
	public String get_pmfby = URL_BASE_PATH+"getPMFBYInfo";
	public String save_Intimation_form = URL_BASE_PATH+"Save_intimationFormData";
	public String status_Intimation_form = URL_BASE_PATH+"FarmerServeyorStatus";
	public String get_exisiting_payoff = URL_BASE_PATH+"getAPP_ExistingPortfolioPayOff";

	/**
	 * These service URLs point at a second host and are written out in full rather than built from
	 * URL_BASE_PATH.
	 */
	public String uploadImageURL = "http://pd.example/PDService.svc/uploadBase64Image";
	public String createNewLogURL = "http://pd.example/PDService.svc/logRequest";

	public String getAllUnResolveURL = "http://pd.example/PDService.svc/getAllUnresolved";
	public String searchHistoryURL = "http://pd.example/PDService.svc/Search";
	public String uploadAudioURL = "http://pd.example/PDService.svc/UploadFile";
	public String addnewUserURL = "http://pd.example/PDService.svc/";

	private static AppManager appManager;

	private AppManager() {
	}

	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	public static AppManager getInstance() {
		if (appManager == null) {
			appManager = new AppManager();
		}
		return appManager;
	}

	public static boolean isOnline(Context context) {
		boolean isOnline = false;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// getActiveNetworkInfo returns null when no network is active. The call on it then
			// throws, the catch takes over and the result is false.
			NetworkInfo networkInfo = connectivityManager
					.getActiveNetworkInfo();
			if (networkInfo.isConnected()) {
				isOnline = true;
			} else {
				isOnline = false;
			}
		} catch (Exception e) {
			isOnline = false;
		}
		return isOnline;

	}

	/**
	 * Only spaces are encoded, e.g. "North Goa" becomes "North%20Goa"; other characters pass
	 * through unchanged. Null returns null.
	 */
	public String removeSpaceForUrl(String str) {
		if (str == null)
			return str;
		str = str.replace(" ", "%20");
		Log.d("after replacing space", str);
		return str;
	}
	/**
	 * Inverse of removeSpaceForUrl for the %20 sequence only; null returns null.
	 */
	public String placeSpaceIntoString(String str) {
		if (str == null)
			return str;
		str = str.replace("%20", " ");
		Log.d("after replacing space", str);
		return str;
	}

	/**
	 * Swaps every "/" for "~", e.g. "A/B" becomes "A~B". Unlike the two methods above, it has no
	 * null check.
	 */
	public String removeShaleshFromVariety(String str) {

		str = str.replace("/", "~");
		return str;
	}

	/**
	 * Returns null if the client returns null, the unwrapped body on success, or "Could Not
	 * Connect Server" on any exception.
	 */
	public String httpRequestGetMethod(String URL) {
		Log.d("complete url", URL);
		String result = null;
		try {
			result = CustomHttpClient.executeHttpGet(URL);
			System.out.println("response" + result);

			if (result == null)
				return result;

			if (result.isEmpty() == false) {
				result = result.trim();
				// Example: a reply of "[{\"id\":1}]" wrapped in quotes loses the two quotes, then
				// its backslashes, leaving [{"id":1}]. A one-character reply makes substring(1, 0)
				// throw, and the catch turns that into the error string.
				result = result.substring(1, result.length() - 1);
				result = result.replace("\\", "");
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
			System.out.println("" + e.getMessage());
			result = "Could Not Connect Server";
		} catch (ProtocolException e) {
			e.printStackTrace();
			System.out.println("" + e.getMessage());
			result = "Could Not Connect Server";
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println("" + e.getMessage());
			result = "Could Not Connect Server";
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("" + e.getMessage());
			result = "Could Not Connect Server";
		}
		return result;
	}

	public String httpRequestPutMethod(String URL, String sdetails) {
		Log.d("complete url", URL);
		String result;
		try {
			result = CustomHttpClient.executeHttpPut(URL, sdetails);
			System.out.println("before trim response " + result);
			// Checked before unwrapping: any reply containing Error1 becomes exactly "Error1". A
			// null reply makes contains throw, which returns the connection error string.
			if (result.contains("Error1")) {
				return "Error1";
			}
			if (result.isEmpty() == false) {
				result = result.trim();
				result = result.substring(1, result.length() - 1);
				result = result.replace("\\", "");
			}
			return result;
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return "Could Not Connect Server";
		} catch (ProtocolException e) {
			e.printStackTrace();
			System.out.println("Request processing error Try again!");
			return "Could Not Connect Server";
		} catch (IOException e) {
			e.printStackTrace();
			return "Could Not Connect Server";

		} catch (Exception e) {
			e.printStackTrace();
			return "Could Not Connect Server";
		}
	}
	/**
	 * Same as httpRequestPutMethod(String, String), but keeps the first and last characters and
	 * only trims and removes backslashes.
	 */
	public String httpRequestPutMethodReport(String URL, String sdetails) {
		Log.d("complete url", URL);
		String result;
		try {
			result = CustomHttpClient.executeHttpPut(URL, sdetails);
			System.out.println("before trim response " + result);
			if (result.contains("Error1")) {
				return "Error1";
			}
			if (result.isEmpty() == false) {
				result = result.trim();
				result = result.replace("\\", "");
			}
			return result;
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return "Could Not Connect Server";
		} catch (ProtocolException e) {
			e.printStackTrace();
			System.out.println("Request processing error Try again!");
			return "Could Not Connect Server";
		} catch (IOException e) {
			e.printStackTrace();
			return "Could Not Connect Server";

		} catch (Exception e) {
			e.printStackTrace();
			return "Could Not Connect Server";
		}
	}

	/**
	 * Unlike the other request methods, checked exceptions fall through to return null, and only
	 * other exceptions give "NoResponse".
	 */
	public String httpRequestPutMethod(String URL) {
		Log.d("complete url", URL);
		String result =null;
		try {
			result = CustomHttpClient.executeHttpPut(URL);
			System.out.println("response " + result);
			if (result == null)
				return result;
			if (result.isEmpty() == false) {
				result = result.trim();
				result = result.substring(1, result.length() - 1);
				result = result.replace("\\", "");
			}

			return result;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (ProtocolException e) {
			e.printStackTrace();
			System.out.println("Request processing error Try again!");
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			return "NoResponse";
		}
		return null;
	}
}
