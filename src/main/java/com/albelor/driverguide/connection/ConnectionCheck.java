/*
 * Static checks that the download flow runs before fetching anything: whether an active network is
 * connected, whether a URL answers HTTP 200, and whether a local path exists. Only isURLReachable
 * does network I/O, so Android requires it to run off the main thread; UrlReachableThread calls it
 * from a worker thread.
 */
package com.albelor.driverguide.connection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ConnectionCheck {

    public static boolean isConnectedToInternet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The check short-circuits, so a null active network returns false before isAvailable or
        // isConnected is called.
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Any failure returns false instead of throwing: no connection, a malformed URL, an I/O error
     * or a status other than 200.
     */
    public static boolean isURLReachable(Context context, String urlString) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            HttpURLConnection urlc = null;
            try {
                URL url = new URL(urlString);
                urlc = (HttpURLConnection) url.openConnection();
                urlc.setConnectTimeout(30 * 1000);          // 30 s.
                urlc.connect();
                // Only status 200 counts as reachable. A 204 or a redirect status returns false.
                if (urlc.getResponseCode() == 200)
                    return true;                //Successful response.
                else
                    return false;
            } catch (MalformedURLException e1) {
                return false;
            } catch (IOException e) {
                return false;
            } finally {
                // This runs on every exit from the try block, including the early returns, so the
                // connection is always released.
                if (urlc != null)
                    urlc.disconnect();
            }
        }
        return false;                               //Network Error
    }

    /**
     * File.exists is true for regular files as well as directories, so a file path also passes
     * this check.
     */
    public static boolean isFilePathExists(String destinationDirectory) {
        File destinationFile = new File(destinationDirectory);
        return destinationFile.exists();
    }


}
