/*
 * Holds app-wide values and small helpers, all static. BASE_URL is resolved once when the class
 * loads, and every URL_ field is built from it at that moment. The public static lists and strings
 * carry selections between screens: one screen assigns them and a later one reads them, with no
 * locking, so the last writer wins. The helpers hide the keyboard, test connectivity, validate
 * email and number text, hand out one lazily built Volley queue, post a timeout dialog to the main
 * thread, choose a storage root by API level and group digits with commas.
 */
package com.solrator.app.fosrocinternational.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.solrator.app.fosrocinternational.CountryModel;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class Constant {

    private Context context;
    Constant(Context context) {
        this.context = context;
    }
    public static  String HomeClick;
    /**
     * Read from the backend.url system property when it is set, otherwise the default. The
     * trailing slash matters because each URL_ field appends a path with no leading slash. Setting
     * the property after class load changes nothing here.
     */
    public static final String BASE_URL = System.getProperty("backend.url", "https://mobile.app-backend.example/");
    public static final String IMAGE_BASE_URL = "https://www.app-backend.example/";

    /**
     * Keys are case-sensitive strings. KEY_PRODUCT_ID is "ProductId" while KEY_TOOLS_PRODUCT_ID is
     * "ProductID". KEY_PRODUCT_IMAGE and KEY_TOOLS_PRODUCT_IMAGE are both "DetailPhoto", so
     * editing one string leaves the other unchanged.
     */
    public static final String KEY_PRODUCT_ID = "ProductId";
    public static final String KEY_COUNTRY = "Country";
    public static final String KEY_NAME = "name";
    public static final String KEY_TOOLS_PRODUCT_NAME = "ProductName";
    public static final String KEY_TOOLS_PRODUCT_ID = "ProductID";
    public static final String KEY_TOOLS_PRODUCT_IMAGE = "DetailPhoto";
    public static final String KEY_TOOLS_PRODUCT_DESC = "Description";
    /**
     * "ID" here and "id" in KEY_ID_SMALL are distinct keys.
     */
    public static final String KEY_ID = "ID";
    public static final String KEY_ID_SMALL = "id";
    public static final String KEY_FILE = "File";
    public static final String KEY_CASE_TYPE = "CaseType";
    public static final String KEY_MESSAGE = "Message";
    public static final String KEY_REGION_ID = "RegionID";
    public static final String KEY_REGION_NAME = "RegionName";
    public static final String KEY_REGION_SLUG = "RegionSlug";
    public static final String KEY_REGION_COUNT = "RegionCount";
    public static final String KEY_PRODUCT_SHORT_DESCRIPTION = "Introduction";
    public static final String KEY_PRODUCT_ADVANTAGES ="Advantages";
    public static final String KEY_PRODUCT_MAIN_USES ="MainUses";
    public static final String KEY_PRODUCT_NAME = "Title";
    public static final String KEY_PRODUCT_IMAGE = "DetailPhoto";
    public static final String KEY_PIC = "Pic";
    public static final String KEY_VIDEOS = "Videos";
    public static final String KEY_IMAGES = "Images";
    public static final String KEY_HITCOUNTS = "HitCounts";
    public static final String KEY_COUNT = "total";
    public static final String KEY_SUCCESS = "success";
    public static final String KEY_DES = "Descr";
    public static final String KEY_PDF_SHARING = "PDFSharing";
    public static final String KEY_FILE_NAME = "Filename";
    public static final String KEY_IMAGE = "Image";
    public static final String KEY_FILTER_COUNT = "Count";
    public static final String KEY_FILTER_ID = "Id";
    /**
     * KEY_FILTER_NAME, KEY_NAME_COUNTRY, KEY_NAME_BROCHURE and KEY_OFFICE_NAME all equal "Name"
     * but are separate constants.
     */
    public static final String KEY_FILTER_NAME = "Name";
    public static final String KEY_NAME_COUNTRY = "Name";
    public static final String KEY_NAME_BROCHURE = "Name";
    public static final String KEY_ORGANIZATION = "Organization";
    public static final String KEY_PAYLOAD = "payload";


    public static final String KEY_OFFICE_ID = "Id";
    public static final String KEY_OFFICE_NAME = "Name";
    public static final String KEY_OFFICE_IMAGE = "OfficeImage";
    public static final String KEY_OFFICE_ADDRESS = "Address";
    public static final String KEY_OFFICE_PHONE = "Phone";
    public static final String KEY_OFFICE_FAX = "Fax";
    public static final String KEY_OFFICE_EMAIL = "Email";
    public static final String KEY_OFFICE_LAT = "Lat";
    public static final String KEY_OFFICE_LONG = "Lng";

    public static final String KEY_SUMMARY = "Summary";
    public static final String KEY_TITLE = "Title";
    public static final String KEY_IMAGE_SUBTITLE = "ImageSubscipt";
    public static final String KEY_FILENAME = "Filename";
    public static final String KEY_GROUP_NAME = "GroupName";
    public static final String KEY_VIEWCOUNTS = "ViewCounts";

    public static final String KEY_T_TOOLS_DETAILS = "Tools_Details";
    public static final String KEY_T_PROBLEM = "Problem";
    public static final String KEY_T_MILD_LABEL = "Mild_Label";
    public static final String KEY_T_SEVER_LABEL = "Sever_Label";

    public static final String KEY_SOLUTIONS_PARA = "SolutionsPara";
    public static final String KEY_SECTORS_PARA = "SectorsPara";
    public static final String KEY_ASK_SOLRATOR = "askSolrator";
    public static final String KEY_REGIONS_PARA = "RegionsPara";

    //  **********************ArrayLists************************
    public static ArrayList<String> SolutionList = new ArrayList<>();
    /**
     * These strings start as null, and readers must handle that until a screen assigns them.
     */
    public static String SolutionsPara;
    public static String BrochureSolutionsPara;
    public static String RegionsPara;
    /**
     * Each list is created once here and never reassigned in this class, so callers clear and fill
     * it in place, and every holder of the reference sees the changes.
     */
    public static ArrayList<String> SectorList = new ArrayList<>();
    public static ArrayList<String> BrochureSolutionList = new ArrayList<>();
    public static String SectorsPara;
    public static String BrochureSectorsPara;

    public static ArrayList<String> BrochureSectorList = new ArrayList<>();
    public static ArrayList<String> SelectedCountry = new ArrayList<>();
    public static ArrayList<CountryModel> country = new ArrayList<>();
    public static ArrayList<String> allCountry = new ArrayList<>();
    // ********************************************************
    public static String selected_case_id;
    public static String selected_tools_product_id;
    public static String selected_brochure_id;
    public static String selected_product_id;

    public static String product_name;
    public static String product_image;
    public static String product_short_description;
    public static String product_advantages;
    public static String product_main_uses;
    public static String selected_tools_product_name;
    public static String selected_tools_product_desc;
    /**
     * Starts as an empty string rather than null, unlike the neighbouring selection fields.
     */
    public static String selected_country_name_from_map= "";
    public static String selected_countryId_for_location;

    public static boolean comingFromMap = false;
    public static boolean clear_filter = false;

    // ---------------------------------	URLS	----------------------------------------------
    public static String URL_GROUT_REGIONS = BASE_URL + "api/Product/Grout_ProdRegions";
    /**
     * These are not final and are built once from BASE_URL at class load. The paths of
     * URL_PRODUCT_QUOTE and URL_ASK_SOLRATOR also appear in the Retrofit interface.
     */
    public static String URL_GROUT_PRODUCTS = BASE_URL + "api/Product/Grout_ProductList";
    public static String URL_REGISTER_DEVICE = BASE_URL + "api/WalkThrough/RegisterDevice";
    public static String URL_FILTER_COUNTRY = BASE_URL + "api/Filters/Regions";
    public static String URL_PRODUCT_LIST = BASE_URL + "api/Product/ProductFilteredList";
    public static String URL_FILTER_LIST  = BASE_URL + "api/Filters/ProductFilters";
    public static String URL_PRODUCT_DETAIL  = BASE_URL + "api/Product/ProductDetail";
    public static String URL_PRODUCT_DATASHEET_COUNTRIES  = BASE_URL + "api/Product/ProductDataSheetCountries";
    public static String URL_PRODUCT_SAFETYSHEET_COUNTRIES  = BASE_URL + "api/Product/ProductSafetySheetCountries";
    public static String URL_DATASHEET  = BASE_URL + "api/Product/DataSheet";
    public static String URL_SAFETYSHEET = BASE_URL + "api/Product/SafetySheet";
    public static String URL_PRODUCT_QUOTE = BASE_URL + "api/Product/ProductQuote";
    public static String URL_OFFICE_DETAIL = BASE_URL + "api/Offices/OfficeDetail";
    public static String URL_SOLVED_CASES_LIST = BASE_URL + "api/Cases/SolvedCasesList";
    public static String URL_SOLVED_CASES_DETAIL = BASE_URL + "api/Cases/SolvedCaseDetail";
    public static String URL_ASK_SOLRATOR = BASE_URL + "api/Cases/AskSolratorNEW";
    public static String URL_BROCHURE_LIST = BASE_URL + "api/Broucher/BroucherList";
    public static String URL_BROCHURE_DETAIL = BASE_URL + "api/Broucher/BroucherDetail";
    public static String URL_FILTER_LIST_BROCHURE = BASE_URL + "api/Broucher/BroucherFilter";
    public static String URL_TOOL_PRODUCT = BASE_URL+"api/Tools/ToolProduct";
    public static String URL_GET_TOOLS_LIST = BASE_URL+"api/Tools/get_ToolsList";

    /**
     * The context must be an Activity, because it is cast to one. With no focused view there is no
     * window token to pass, so the method returns without doing anything.
     */
    public static void hideKeyboard(Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = ((Activity) context).getCurrentFocus();

        if (view == null) return;

        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }

    /**
     * getActiveNetworkInfo returns null when there is no default network, which reads as not
     * connected. A network that exists but is not yet connected also gives false.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Null and empty text return false before the pattern runs. Otherwise the whole text must
     * match Patterns.EMAIL_ADDRESS, not just part of it.
     */
    public static boolean isValidEmail (CharSequence target) {
        return (!TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches());
    }

    /**
     * True when the field's text reads as a number. An empty field, or one holding only "." or
     * "-", does not.
     */
    public static boolean isNumber(String text) {
        // parseDouble also accepts forms such as "1e3", "NaN", "Infinity" and text with
        // surrounding spaces, so these count as numbers. A null argument throws
        // NullPointerException, which this catch does not handle.
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Shared by every caller of getRequestQueue. The null check and the assignment have no
     * locking, so a single queue results only when calls come from one thread.
     */
    private static RequestQueue requestQueue;

    /**
     * The one Volley queue of the app, on the application context, so that its worker threads are
     * started once and not again by every request.
     */
    public static RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            // Built from the application context, so the queue does not keep the caller's Activity
            // alive. Later calls return this same queue and do not use their argument.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public static void showTimeoutDialog(final Context context) {
        // Posting to the main looper lets callers on other threads show the dialog. The context
        // must be able to host a dialog window, which in practice means an Activity.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                // Not cancelable, so back presses and outside taps do nothing; only OK closes it.
                alert.setCancelable(false);
                alert.setTitle("Timeout Error");
                alert.setMessage("Please check your internet connection and try again.");
                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                alert.create().show();
            }
        });
    }

    public static File getRootPath(Context context) {
        // Above API 28 this returns the app-specific external directory, which getExternalFilesDir
        // may return as null when shared storage is unavailable. Up to API 28 it returns the
        // shared external storage root.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return context.getExternalFilesDir(null);
        } else {
            return Environment.getExternalStorageDirectory();
        }
    }
    
    public static String formatNumberInComma(int number) {
        // The separator follows the default locale. In an English locale, 1234567 becomes
        // "1,234,567", -1234 becomes "-1,234" and 0 becomes "0".
        return new DecimalFormat("#,###").format(number);
    }
}
