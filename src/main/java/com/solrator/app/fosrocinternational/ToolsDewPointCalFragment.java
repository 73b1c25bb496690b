/*
 * Dew point calculator screen: the user enters an air temperature and a relative humidity, and
 * each edit of either field either recomputes the dew point and a safe temperature or resets both
 * results to 0. The unit toggle, kept in checkTemp as "F" or "C", converts the entered temperature
 * to the other scale and switches every degree label, and calculation reads checkTemp on each call
 * to know which scale its input and output use. A button runs DownloadingFinalTask, which fetches
 * a chart file over HTTP on a background thread into a folder under Constant.getRootPath and then
 * hands it to a viewer app. Views are looked up once in init and reached afterwards through the
 * fragment's fields.
 */
package com.solrator.app.fosrocinternational;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.solrator.app.fosrocinternational.utils.Constant;

import eu.sergehelfrich.ersa.Dew;
import eu.sergehelfrich.ersa.Scale;
import eu.sergehelfrich.ersa.Temperature;
import eu.sergehelfrich.ersa.solver.SolverException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ToolsDewPointCalFragment extends Fragment implements View.OnClickListener {
    private ImageView img_menu, img_back;
    private TextView tv_fahrenheit, tv_celsius;
    private EditText et_temp, et_humid;
    private TextView tv_dew, tv_safe;
    private View v;
    private TextView tv_temp_degree, tv_dew_degree, tv_safe_degree;
    /**
     * Set to "F" in onViewCreated before any listener is attached; the tv_fahrenheit and
     * tv_celsius taps change it only when it holds the other letter.
     */
    private String checkTemp;
    private Button btn_download_dew_chart;

    /**
     * Created in each DownloadingFinalTask.onPreExecute and dismissed in its onPostExecute, so a
     * newer task replaces the reference held here.
     */
    private ProgressDialog progressDialog;
    /**
     * Both are filled in onViewCreated, then read on the background thread and again in
     * onPostExecute to rebuild the same file path.
     */
    private String downloadUrl = "";
    private String downloadFileName = "";
    private static final String TAG = "Download Task";
    int loadCount = 0;

    /**
     * Request code shared by checkPermissions and onRequestPermissionsResult; results carrying any
     * other code are ignored.
     */
    public static final int MULTIPLE_PERMISSIONS = 10;
    /**
     * Both storage permissions are checked together, and any not yet granted are requested in one
     * call.
     */
    String[] permissions = new String[]{
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE};


    public ToolsDewPointCalFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only inflates here; views are looked up in onViewCreated, once the hierarchy exists.
        v = inflater.inflate(R.layout.fragment_tools_dewpoint_cal, container, false);


        return v;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init reads views through the field v, so v must be set before init runs, and init must
        // run before listeners, which attach to the views init finds.
        this.v = view;

        init();
        listeners();

        // The system property "dewpoint.chart.url" overrides the chart address; without it the
        // built-in address is used.
        downloadUrl = System.getProperty("dewpoint.chart.url", "https://brochures.example/assets/brochureFiles/dewpoint.pdf");
        Log.e("onViewCreated: ", "https://brochures.example/assets/brochureFiles/dewpoint.pdf");
        // Keeps everything from the last '/' on, slash included: an address ending in
        // "/files/chart.pdf" gives "/chart.pdf", which is later joined to the folder path.
        downloadFileName = downloadUrl.substring(downloadUrl.lastIndexOf('/'), downloadUrl.length());//Create file name by picking download file name from URL
        Log.e(TAG, downloadFileName);

        //to change background color in between Temp_C and Temp_F
        tv_fahrenheit.setBackgroundResource(R.drawable.background_shift_left_red);
        tv_celsius.setBackgroundResource(R.drawable.background_shift_right_white);
        tv_temp_degree.setText("\u00b0F");
        tv_dew_degree.setText("\u00b0F");
        tv_safe_degree.setText("\u00b0F");
        // Fahrenheit is the starting unit, matching the tab backgrounds and degree labels set just
        // above.
        checkTemp = "F";


        //to check texts in EditText changes or not to calculate
        et_temp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Values still being typed ("", "-", "12.") show 0 instead of being parsed.
                String temp = et_temp.getText().toString();
                String humid = et_humid.getText().toString();
                if (!temp.isEmpty() && !humid.isEmpty() && !temp.endsWith(".") && !humid.endsWith(".") && !temp.equals("-") && !humid.equals("-")) {
                    calculation(temp, humid);
                } else {
                    tv_dew.setText("0");
                    tv_safe.setText("0");
                }
            }
        });

        //to check texts in EditText humidity changes or not to calculate
        et_humid.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = et_temp.getText().toString();
                String humid = et_humid.getText().toString();

                // Same guard as the temperature watcher, so editing either field recalculates from
                // the current text of both.
                if (!temp.isEmpty() && !humid.isEmpty() && !temp.endsWith(".") && !humid.endsWith(".") && !temp.equals("-") && !humid.equals("-")) {
                    calculation(temp, humid);
                } else {
                    tv_dew.setText("0");
                    tv_safe.setText("0");
                }
            }
        });

    }

    private void init() {
        img_menu = v.findViewById(R.id.img_menu);
        img_back = v.findViewById(R.id.img_back);
        tv_fahrenheit = v.findViewById(R.id.tv_fahrenheit);
        tv_celsius = v.findViewById(R.id.tv_celsius);
        et_temp = v.findViewById(R.id.et_temp);
        et_humid = v.findViewById(R.id.et_humid);
        tv_dew = v.findViewById(R.id.et_dew);
        tv_safe = v.findViewById(R.id.et_safe);
        tv_temp_degree = v.findViewById(R.id.tv_temp_degree);
        tv_dew_degree = v.findViewById(R.id.tv_dew_degree);
        tv_safe_degree = v.findViewById(R.id.tv_safe_degree);
        btn_download_dew_chart = v.findViewById(R.id.btn_download_dew_chart);

    }

    /**
     * The fragment itself handles every click and tells the views apart in onClick by reference.
     */
    private void listeners() {
        img_menu.setOnClickListener(this);
        img_back.setOnClickListener(this);
        tv_fahrenheit.setOnClickListener(this);
        tv_celsius.setOnClickListener(this);
        btn_download_dew_chart.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Runs for every click before the view-specific branches; each branch is a separate if,
        // and a clicked view matches at most one of them.
        Constant.hideKeyboard(getActivity());

        if (v == img_menu) {
            // The menu icon toggles MainActivity.drawer at its start edge.
            if (MainActivity.drawer.isDrawerOpen(GravityCompat.START)) {
                MainActivity.drawer.closeDrawer(GravityCompat.START);
            } else {
                MainActivity.drawer.openDrawer(GravityCompat.START);
            }
        }

        if (v == img_back) {
            // Pops the top back stack entry at once instead of scheduling the pop.
            getFragmentManager().popBackStackImmediate();
        }
        if (v == tv_fahrenheit) {
            // Acts only when switching from Celsius; tapping the unit already selected does
            // nothing.
            if (checkTemp.equals("C")) {
                //to change background color in between Temp_C and Temp_F
                tv_fahrenheit.setBackgroundResource(R.drawable.background_shift_left_red);
                tv_celsius.setBackgroundResource(R.drawable.background_shift_right_white);

                tv_temp_degree.setText("\u00b0F");
                tv_dew_degree.setText("\u00b0F");
                tv_safe_degree.setText("\u00b0F");
                // checkTemp changes before et_temp is rewritten below, because setText fires the
                // temperature TextWatcher, which then recalculates in the new scale.
                checkTemp = "F";

                //get text from edittext to convert or calculate
                if (Constant.isNumber(et_temp.getText().toString())) {
                    // Converts in float, then rounds to one place: 10 °C gives (10 * 9 / 5) + 32 =
                    // 50.0, so the field shows "50.0".
                    String temp = String.valueOf(round(Double.parseDouble(convertCelciusToFahrenheit(et_temp.getText().toString())), 1));
                    String hum = et_humid.getText().toString();

                    if (!temp.isEmpty() && !temp.endsWith(".") && !temp.equals("-")) {
                        // A result that rounds to zero is written as "0": for example 0 °C would
                        // not, but -17.8 °C gives about -0.04, which rounds to 0.0.
                        if ("0.0".equals(temp)) {
                            et_temp.setText("0");
                        } else {
                            et_temp.setText(temp);
                        }
                    }

                    // This explicit recalculation runs only when the dew result view holds
                    // non-blank text, and it passes the humidity through Constant.isNumber first.
                    if (tv_dew.getText().toString().trim().length() > 0) {
                        Log.e("onClick: ", "iiiii+");
                        Log.e("onClick: ", "" + temp);
                        Log.e("onClick: ", "" + hum);
                        // A humidity without a number (empty, or a lone ".") is passed as "0",
                        // which makes calculation show 0 for both results.
                        calculation(temp, Constant.isNumber(hum) ? hum : "0");
                    }
                } else {
                    tv_dew.setText("0");
                    tv_safe.setText("0");
                }
            }
        }
        if (v == tv_celsius) {
            if (checkTemp.equals("F")) {
                //to change background color in between Temp_C and Temp_F
                tv_fahrenheit.setBackgroundResource(R.drawable.background_shift_left_white);
                tv_celsius.setBackgroundResource(R.drawable.background_shift_right_red);

                tv_temp_degree.setText("\u00b0C");
                tv_dew_degree.setText("\u00b0C");
                tv_safe_degree.setText("\u00b0C");

                // Set before et_temp is rewritten, for the same TextWatcher reason as in the
                // Fahrenheit branch.
                checkTemp = "C";
                //get text from edittext to convert or calculate
                if (Constant.isNumber(et_temp.getText().toString())) {
                    // Mirror of the Fahrenheit branch: 50 °F gives (50 - 32) * 5 / 9 = 10.0, and
                    // 32 °F gives 0.0, which is written as "0".
                    String temp = String.valueOf(round(Double.parseDouble(convertFahrenheitToCelcius(et_temp.getText().toString())), 1));
                    String hum = et_humid.getText().toString();
                    if (!temp.isEmpty() && !temp.endsWith(".") && !temp.equals("-")) {
                        if ("0.0".equals(temp)) {
                            et_temp.setText("0");
                        } else {
                            et_temp.setText(temp);
                        }
                    }
                    if (tv_dew.getText().toString().trim().length() > 0) {
                        calculation(temp, Constant.isNumber(hum) ? hum : "0");
                    }
                } else {
                    tv_dew.setText("0");
                    tv_safe.setText("0");
                }
            }
        }
        if (v == btn_download_dew_chart) {
            // A new AsyncTask is created per tap, because an AsyncTask instance can be executed
            // only once.
            new DownloadingFinalTask().execute();
        }


    }

    /**
     * Returns true only when every entry of permissions is already granted; otherwise it requests
     * just the missing ones with MULTIPLE_PERMISSIONS and returns false, leaving the follow-up to
     * onRequestPermissionsResult.
     */
    private boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            result = ContextCompat.checkSelfPermission(getActivity(), p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(getActivity(), listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MULTIPLE_PERMISSIONS: {

                // Only the first result is checked: when it is granted the download starts
                // straight away, and an empty result array, which the platform delivers when the
                // request is cancelled, is just logged.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("my:3 ", "permissions granted");
                    new DownloadingFinalTask().execute();
                    // permissions granted.
                } else {
                    Log.e("my:4 ", "permissions list of don't granted permission");
                }
                return;
            }
        }
    }


    //calculate dewpoint and safe
    private void calculation(String atemp, String humid) {

        // Double.parseDouble throws NumberFormatException on text that is not a number, so callers
        // filter partial input before calling.
        double temperature = Double.parseDouble(atemp);
        double humidity = Double.parseDouble(humid);

        // Create a Dew object for calculation and get the dew point
        Temperature tin;
        Temperature tout;
        // Input and output Temperature objects share the selected scale, so the result comes back
        // in the unit the user sees.
        if ("C".equalsIgnoreCase(checkTemp)) {
            tin = new Temperature(temperature, Scale.CELSIUS);
            tout = new Temperature(Scale.CELSIUS);
        } else {
            tin = new Temperature(temperature, Scale.FAHRENHEIT);
            tout = new Temperature(Scale.FAHRENHEIT);
        }
        Dew ersaDew = new Dew();

        double dewPointTemperature;

        // The dew point is computed from the temperature in Kelvin
        // and read back in the selected scale
        try {
            // A SolverException is only printed, and tout is read below either way.
            tout.setKelvin(
                    ersaDew.dewPoint(humidity, tin.getKelvin()));
        } catch (SolverException e) {
            e.printStackTrace();
        }

        dewPointTemperature = tout.getTemperature();
        Log.e("dewPointC: ", String.valueOf(dewPointTemperature));

        // Compute the Safe Temperature based on the selected units
        double safeTemperature;
        // For example, a dew point of 12.345 is shown as 12.3, while the safe value below is built
        // from the unrounded dew point.
        String dew = String.valueOf(round(dewPointTemperature, 1));
        tv_dew.setText(dew);

        if ("C".equalsIgnoreCase(checkTemp)) {

            // 3 °C and 5.4 °F are the same temperature difference (3 × 1.8), so the margin above
            // the dew point matches in both units: a dew point of 10.0 °C gives 13.0, and 50.0 °F
            // gives 55.4.
            safeTemperature = dewPointTemperature + 3.0;
            String safeT = String.valueOf(round(safeTemperature, 1));
            tv_safe.setText(safeT);
            Log.e("safe: ", safeT);
        } else {
            safeTemperature = dewPointTemperature + 5.4;
            String safeT = String.valueOf(round(safeTemperature, 1));
            tv_safe.setText(safeT);
            Log.e("safe: ", safeT);
        }

        //check humidity is zero and apply 0 instead of calculation value
        if ("0".equalsIgnoreCase(humid)) {
            tv_dew.setText("0");
            tv_safe.setText("0");
        }

        Log.e("tv_dew: ", dew);
    }

    //return value rounding to the given decimal places
    public static double round(double value, int places) {
        // Negative place counts are rejected with IllegalArgumentException.
        if (places < 0) throw new IllegalArgumentException();

        // BigDecimal.valueOf goes through Double.toString, so 21.15 is rounded as the decimal
        // 21.15, and HALF_UP gives 21.2.
        BigDecimal bd = BigDecimal.valueOf(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    //convert Fahrenheit to celsius
    private String convertFahrenheitToCelcius(String fahrenheit) {
        float f = Float.parseFloat(fahrenheit);
        // The multiplication happens before the division: 212 gives 180 * 5 / 9 = 100.0.
        float cel = (f - 32) * 5 / 9;
        return String.valueOf(cel);
    }

    //convert celsius to Fahrenheit
    private String convertCelciusToFahrenheit(String celsius) {
        float c = Float.parseFloat(celsius);
        // 100 gives 100 * 9 / 5 + 32 = 212.0; the caller rounds the float result to one place.
        float fah = (c * 9 / 5) + 32;
        return String.valueOf(fah);
    }

    /**
     * Downloads downloadUrl into the "solrator" folder under Constant.getRootPath, replacing any
     * earlier copy, then opens it with a viewer.
     */
    private class DownloadingFinalTask extends AsyncTask<Void, Void, Void> {

        /**
         * outputFile stays null until doInBackground reaches the file step and is reset to null on
         * any exception, so onPostExecute opens a viewer only after a download that finished
         * without throwing.
         */
        File chartFolder = null;
        File outputFile = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so it stays up until onPostExecute dismisses it on the main thread.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                progressDialog.dismiss();
                if (outputFile != null) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        File pdfFile = new File(Constant.getRootPath(getActivity()) + "/solrator/" + downloadFileName);

                        Uri path = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", pdfFile);
                        Intent objIntent = new Intent(Intent.ACTION_VIEW);
                        objIntent.setData(path);
                        objIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(objIntent);
                    } else {
                        // Older versions pass the file URI directly with the PDF type and let the
                        // user pick a viewer from a chooser started in a new task.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(new File(Constant.getRootPath(getActivity()) + "/solrator/" + downloadFileName)), "application/pdf");
                        Intent chooser = Intent.createChooser(intent, "Open File");
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(chooser);
                    }


                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, e.getMessage());
            }
            super.onPostExecute(result);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                URL url = new URL(downloadUrl);
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("GET");
                c.connect();
                // A status other than 200 is only logged, and the code carries on to the file
                // step.
                if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Log.e(TAG, "Server returned HTTP " + c.getResponseCode()
                            + " " + c.getResponseMessage());
                }

                // mkdir creates only the last folder, so the root path itself must already exist.
                chartFolder = new File(Constant.getRootPath(getActivity()) + "/solrator");
                if (!chartFolder.exists()) {
                    chartFolder.mkdir();
                    Log.e(TAG, "Directory Created.");
                }

                outputFile = new File(chartFolder, downloadFileName);
                if (!outputFile.exists()) {
                    outputFile.createNewFile();
                    Log.e(TAG, "File Created");
                }

                // FileOutputStream truncates an existing file, so a new download replaces the old
                // one completely. Both streams close, and the connection is let go, even when the
                // copy fails.
                try (FileOutputStream fos = new FileOutputStream(outputFile);
                     InputStream is = c.getInputStream()) {
                    // Copies 1 KB at a time; read returns -1 at the end of the stream, and len1
                    // limits each write to the bytes actually read.
                    byte[] buffer = new byte[1024];
                    int len1 = 0;
                    while ((len1 = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len1);
                    }
                } finally {
                    c.disconnect();
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Clearing outputFile tells onPostExecute not to open anything.
                outputFile = null;
                Log.e(TAG, "Download Error Exception " + e.getMessage());
            }
            return null;
        }
    }

}
