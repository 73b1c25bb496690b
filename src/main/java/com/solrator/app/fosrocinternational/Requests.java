/*
 * Runs the app's two network jobs: a GET whose body goes to a caller's listener, and a PDF
 * download that is then shown in a viewer app. get checks connectivity first and offers a retry
 * dialog when offline. Otherwise it shows a blocking progress dialog and queues a Volley request
 * on the queue from Constant. openPdf streams the file on an AsyncTask worker, then builds a
 * FileProvider URI and starts a viewer on the main thread.
 */
package com.solrator.app.fosrocinternational;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.solrator.app.fosrocinternational.utils.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * The GET and the PDF download shared by the home, sheet and brochure detail screens.
 */
public class Requests {

    /**
     * GETs url with the "loading..." dialog and hands the body to listener. Offline, it shows the
     * "No Internet Available" dialog, whose "Try again" calls this again.
     */
    public static void get(final Activity activity, final String url, final Response.Listener<String> listener) {
        // Offline, nothing is queued. Each "Try again" runs the check again, so the dialog keeps
        // coming back until a connection exists.
        if (!Constant.isConnected(activity)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setCancelable(false);
            builder.setTitle("No Internet Available");
            builder.setPositiveButton("Try again", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Dismissing first means a still-offline retry replaces the dialog instead of
                    // stacking a second one on it.
                    dialog.dismiss();
                    get(activity, url, listener);
                }
            });
            builder.create().show();
            return;
        }
        // The dialog cannot be cancelled, so the screen stays blocked until one of the two
        // callbacks below dismisses it.
        final ProgressDialog pd = new ProgressDialog(activity);
        pd.setMessage("loading...");
        pd.setCancelable(false);
        pd.show();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("responce+++", response);
                        pd.dismiss();
                        // The dialog is closed before the caller runs, so a caller that starts
                        // another get (as the sheet screen does) shows a fresh dialog.
                        listener.onResponse(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                Log.e("intent22", error.toString());
                // Only a timeout without a server reply gets a message. Any other error, such as
                // an HTTP error status, just closes the dialog, and the caller's listener is never
                // called.
                if (error.networkResponse == null && error.getClass().equals(TimeoutError.class)) {
                    Constant.showTimeoutDialog(activity);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                // Callers parse the body as a JSON array, so JSON is requested.
                headers.put("accept", "application/json");
                return headers;
            }
        };
        // Volley's retry policy: the first attempt waits 5000 ms, and there is one retry. With
        // multiplier 1 the timeout grows by itself, so the retry waits 10000 ms before a
        // TimeoutError arrives.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        Constant.getRequestQueue(activity).add(stringRequest);
    }

    /**
     * Downloads the PDF at url into the "solrator" folder under Constant.getRootPath, replacing an
     * earlier copy of the same name, and opens it with a viewer, as the dew point chart is.
     */
    public static void openPdf(final Activity activity, final String url) {
        final ProgressDialog pd = new ProgressDialog(activity);
        pd.setMessage("loading...");
        pd.setCancelable(false);
        pd.show();
        new AsyncTask<Void, Void, File>() {
            @Override
            protected File doInBackground(Void... voids) {
                try {
                    File folder = new File(Constant.getRootPath(activity), "solrator");
                    folder.mkdirs();
                    // The local name is the text after the last '/': ".../docs/sheet.pdf" is saved
                    // as "sheet.pdf".
                    File file = new File(folder, url.substring(url.lastIndexOf('/') + 1));
                    try (InputStream is = new URL(url).openStream();
                         FileOutputStream fos = new FileOutputStream(file)) {
                        byte[] buffer = new byte[1024];
                        int len;
                        // read returns -1 at end of stream. Writing only len bytes keeps a short
                        // final chunk from adding stale buffer bytes.
                        while ((len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                    }
                    return file;
                } catch (Exception e) {
                    Log.e("Download Task", "Download Error Exception " + e.getMessage());
                    return null;
                }
            }

            @Override
            protected void onPostExecute(File file) {
                pd.dismiss();
                // A failed download opens nothing.
                if (file != null) {
                    try {
                        // The authority is the package name plus ".provider". getUriForFile throws
                        // if no provider with that authority covers the folder.
                        Uri path = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(path, "application/pdf");
                        // The viewer app gets read access to this content URI only through this
                        // flag.
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // With no app able to show a PDF this throws, and the catch below only
                        // logs it.
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        Log.e("Download Task", "" + e.getMessage());
                    }
                }
            }
        }.execute();
    }
}
