/*
 * Blocking HTTP helpers that send a GET or POST and return the whole response body as one string.
 * Both relax StrictMode on the calling thread first so they may run on the main thread. Failures
 * come back as strings rather than exceptions: get returns an empty string and post returns
 * "err...". stringToURL parses the address for get.
 */
package com.teltera._urls;

import android.os.Build;
import android.os.StrictMode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;

public class HttpConnect {

	/**
	 * Sends no Referer or cookie; the second argument is passed on as the charset name used to
	 * decode the response.
	 */
	public static String get(String urlStr, String refUrl) {
		return get(urlStr, null, null, refUrl);
	}


	static String get(String str, String refUrl, String cookie, String charSet) {
		if (Build.VERSION.SDK_INT >= 9) {
			// Allows network I/O on this thread, which StrictMode would otherwise reject on the
			// main thread; the relaxed policy stays set afterwards.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		StringBuilder sb = new StringBuilder();
		URL url = stringToURL(str);
		// Static setting: redirects stop being followed for every HttpURLConnection in the
		// process, so a 3xx body is returned as is.
		HttpURLConnection.setFollowRedirects(false);
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) url.openConnection();
			con.setRequestMethod("GET");
			// get throws IOException if a problem occurs 
			if (refUrl != null) {
				con.setRequestProperty("Referer", refUrl);
			}
			if (cookie != null) {
				con.setRequestProperty("Cookie", cookie);
			}	
			try {
				BufferedReader rd = new BufferedReader(new InputStreamReader(con
						.getInputStream(), charSet));
				String strr;
				// readLine drops line terminators, so a body "a\nb" comes back as "ab".
				while ((strr = rd.readLine()) != null) {
						sb.append(strr);
				}
				rd.close();
				return sb.toString();
			} catch (Exception e) {
				return "";
			}
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String post(String urlStr, String param, String contentType,
							  String refUrl, String cookie) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        StringBuilder sb = new StringBuilder();
        URL url;
		URLConnection conn;
		OutputStreamWriter writer = null;
		BufferedReader reader = null;
		try {
			url = new URL(urlStr);
			conn = url.openConnection();
		conn.setDoOutput(true);
		conn
			.setRequestProperty("User-Agent",
					"Mozilla/5.0 (Windows; U; Windows NT 5.2; en-US; rv:1.8.1.4) Gecko/20070515 Firefox/2.0.0.4");
		conn
		.setRequestProperty("Content-Length",
				Integer.toString(param.getBytes().length));
		if (contentType != null) {
			conn.setRequestProperty("Content-Type", contentType);
		} else {
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
		}
			if (refUrl != null) {
			conn.setRequestProperty("Referer", refUrl);
		}
		if (cookie != null) {
			conn.setRequestProperty("Cookie", cookie);
		}
		writer = new OutputStreamWriter(conn.getOutputStream());
		writer.write(param);
		writer.close();
		// read the response
        reader = new BufferedReader(new InputStreamReader(conn
                .getInputStream()));

        String line;
        while ((line = reader.readLine()) != null) {
			sb.append(line);
		}
		reader.close();
		return sb.toString();

		} catch (Exception e) {
			return "err...";
		} finally {
			try {
				if (writer != null) writer.close();
				if (reader != null) reader.close();
			} catch (IOException e) {
			}
		}
	}


	public static URL stringToURL(String str) {
		try {
			return new URI(str).toURL();
		} catch (URISyntaxException e) {
			return null;
		} catch (MalformedURLException e) {
			return null;
		}
	}

}
