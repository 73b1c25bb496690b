/*
 * Filter screen that sums up the current country, solution and sector choices and leads to the
 * screen for each. It reads and writes static state in ProductsListFragment and Constant: the
 * selected solution and sector strings decide which labels show, and fetching the filter list
 * rebuilds ProductsListFragment's country, solution and sector lists before the sector screen
 * opens. Picker screens are added over this fragment on the back stack, while "view products" and
 * the first back key put a new product list in the container. onViewCreated must run init before
 * listeners and before the label code, since both use the fields it sets.
 */
package com.solrator.app.fosrocinternational;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.solrator.app.fosrocinternational.utils.Constant;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterFragment extends Fragment implements View.OnClickListener, View.OnKeyListener {

    private View v;
    private LinearLayout li_back, li_country, li_solution, li_sector;
    private Button btn_view_products;
    private TextView tv_clear;
    /**
     * Static, so these labels stay reachable outside this instance; they point at the views of the
     * latest onViewCreated.
     */
    public static TextView tv_selected_solution, tv_selected_sector;
    private ProgressDialog pd;
    private RecyclerView recyclerview;
    /**
     * Replaced with a new adapter each time the view is created.
     */
    public static FilterCountryRecyclerAdapter adapter;
    /**
     * Counts back presses already handled, so only the first one starts a navigation.
     */
    int backKeyCount = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_filter, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        v = view;
        // A view only receives key events while it is focusable and focused, so these steps let
        // onKey see the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);

        // init fills the view fields, and listeners and the code below use them, so it must run
        // first.
        init();
        listeners();


        recyclerview.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Chosen countries scroll sideways in one strip.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview.setLayoutManager(layoutManager);
        adapter = new FilterCountryRecyclerAdapter(getActivity(), this);

        recyclerview.setAdapter(adapter);


        // Uses add, not replace, so this screen stays under the country picker and comes back when
        // the picker is popped.
        recyclerview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CountryFilterFragment countryFilterFragment = new CountryFilterFragment();
                FragmentManager fragmentManager = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.container, countryFilterFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commitAllowingStateLoss();
            }
        });

        Log.e("Constant.clear: 1", Constant.clear_filter + "");
        Log.e("Constant.clear: 2", ProductsListFragment.selectedSolution + "");
        Log.e("Constant.clear: 3", ProductsListFragment.selectedSector + "");


        // The label shows only for a non-null, non-empty solution string; getFilterData can set it
        // to "", which hides it.
        if (ProductsListFragment.selectedSolution != null && !"".equalsIgnoreCase(ProductsListFragment.selectedSolution)) {
            Log.e("ttt: ", "1");
            tv_selected_solution.setVisibility(View.VISIBLE);
            tv_selected_solution.setText(ProductsListFragment.selectedSolution);
        } else {
            Log.e("ttt: ", "2");
            tv_selected_solution.setVisibility(View.GONE);
        }

        // Same rule for the sector label.
        if (ProductsListFragment.selectedSector != null && !"".equalsIgnoreCase(ProductsListFragment.selectedSector)) {
            tv_selected_sector.setVisibility(View.VISIBLE);
            tv_selected_sector.setText(ProductsListFragment.selectedSector);
        } else {
            tv_selected_sector.setVisibility(View.GONE);

        }

    }

    private void init() {
        recyclerview = v.findViewById(R.id.recyclerview);
        li_back = v.findViewById(R.id.li_back);
        tv_selected_solution = v.findViewById(R.id.tv_selected_solution);
        tv_selected_sector = v.findViewById(R.id.tv_selected_sector);
        tv_clear = v.findViewById(R.id.tv_clear);
        btn_view_products = v.findViewById(R.id.btn_view_products);
        li_country = v.findViewById(R.id.li_country);
        li_solution = v.findViewById(R.id.li_solution);
        li_sector = v.findViewById(R.id.li_sector);

    }

    private void listeners() {
        li_back.setOnClickListener(this);
        btn_view_products.setOnClickListener(this);
        li_country.setOnClickListener(this);
        li_solution.setOnClickListener(this);
        li_sector.setOnClickListener(this);
    }

    /**
     * The keyboard is hidden before any branch runs; the checks are separate ifs, but a click
     * comes from one view, so only one branch acts.
     */
    @Override
    public void onClick(View view) {
        Constant.hideKeyboard(getActivity());
        // replace takes this fragment out of the container, but addToBackStack lets back bring it
        // again.
        if (view == btn_view_products) {
            ProductsListFragment productsListFragment = new ProductsListFragment();
            FragmentManager fragmentManager = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container, productsListFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commitAllowingStateLoss();
        }
        if (view == li_back) {
            // Pops the top back stack entry at once rather than scheduling it.
            getFragmentManager().popBackStackImmediate();
        }
        // Same steps as ClickCountry, which the country strip's adapter calls.
        if (view == li_country) {
            CountryFilterFragment countryFilterFragment = new CountryFilterFragment();
            FragmentManager fragmentManager = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container, countryFilterFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commitAllowingStateLoss();
        }
        if (view == li_solution) {
            // filterSolutionHeading is filled by getFilterData; while it is empty the solution
            // screen is not opened and a toast is shown.
            if (ProductsListFragment.filterSolutionHeading.size() != 0) {
                SolutionFilterFragment solutionFilterFragment = new SolutionFilterFragment();
                FragmentManager fragmentManager = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.container, solutionFilterFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commitAllowingStateLoss();
            } else {
                Toast.makeText(getActivity(), "No data to show, Try again", Toast.LENGTH_SHORT).show();
            }
        }
        // Offline opens a retry dialog; online fetches fresh filter data, whose handler then opens
        // the sector screen.
        if (view == li_sector) {
            if (!Constant.isConnected(getActivity())) {
                showFilterAlertDialog();
            } else {
                getFilterData();
            }
        }
    }

    /**
     * Called by FilterCountryRecyclerAdapter when a selected-country row is tapped; it adds the
     * picker over this fragment on the back stack.
     */
    public void ClickCountry() {
        CountryFilterFragment countryFilterFragment = new CountryFilterFragment();
        FragmentManager fragmentManager = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.container, countryFilterFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Every back key event is consumed (true), both press and release, but backKeyCount lets only
     * the first one add a product list; other keys return false so normal handling goes on.
     */
    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        if (i == KeyEvent.KEYCODE_BACK) {
            if (backKeyCount == 0) {
                ProductsListFragment productsListFragment = new ProductsListFragment();
                FragmentManager fragmentManager = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.container, productsListFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commitAllowingStateLoss();
                backKeyCount++;
            }
            return true;
        }
        return false;
    }

    /**
     * Shows a loading dialog the user cannot cancel, sends a GET for the filter tree built from
     * the current Constant parameters, and on success rebuilds ProductsListFragment's lists and
     * selection strings, then opens the sector screen. The dialog is dismissed in both the
     * response and the error path.
     */
    private void getFilterData() {
        pd = new ProgressDialog(getActivity());
        pd.setMessage("loading...");
        pd.setCancelable(false);
        pd.show();
        // Concatenating a null String writes "null", so null parameters are first set to "" to
        // leave the query values empty.
        if (Constant.RegionsPara == null) {
            Constant.RegionsPara = "";
        }
        if (Constant.SectorsPara == null) {
            Constant.SectorsPara = "";
        }
        if (Constant.SolutionsPara == null) {
            Constant.SolutionsPara = "";
        }
        // With all three parameters empty this gives URL_FILTER_LIST +
        // "?SectorsPara=&SolutionsPara=&RegionsPara=".
        String URL = Constant.URL_FILTER_LIST + "?SectorsPara=" + Constant.SectorsPara + "&SolutionsPara=" + Constant.SolutionsPara + "&RegionsPara=" + Constant.RegionsPara;
        Log.e("responce+++", URL);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("responce+++1111", response);
                        pd.dismiss();
                        // The shared lists are cleared before parsing so repeated fetches do not
                        // add duplicates; they are cleared even when the response then fails to
                        // parse.
                        ProductsListFragment.filterCountry.clear();
                        ProductsListFragment.filterSolutionHeading.clear();
                        ProductsListFragment.filterSolutionList.clear();
                        ProductsListFragment.filterSectorHeadingList.clear();
                        try {

                            StringBuilder solutions = new StringBuilder();
                            StringBuilder sectors = new StringBuilder();

                            JSONObject jObj = new JSONObject(response);

                            // When success is false the lists stay empty and the selected strings
                            // keep their old values, yet the sector screen below still opens.
                            if (jObj.getBoolean("success")) {
                                JSONObject payloadObj = jObj.getJSONObject("payload");
                                JSONArray mainArray = payloadObj.getJSONArray("filters");

                                // filters: 0 = countries, 1 = solutions, 2 = sectors
                                JSONObject countryObj = mainArray.getJSONObject(0);
                                // Countries are flat: each tag becomes one FilterCommonModel in
                                // filterCountry.
                                JSONArray countryArray = countryObj.getJSONArray("tags");

                                for (int j = 0; j < countryArray.length(); j++) {

                                    JSONObject object = countryArray.getJSONObject(j);

                                    String id = object.getString("id");
                                    String name = object.getString("name");
                                    String totalProducts = object.getString("total");
                                    FilterCommonModel model = new FilterCommonModel();
                                    model.setId(id);
                                    model.setName(name);
                                    model.setTotal(totalProducts);

                                    ProductsListFragment.filterCountry.add(model);
                                }

                                // Each solution heading goes into filterSolutionHeading and its
                                // children into filterSolutionList at the same index, so slot i of
                                // both lists refers to the same heading.
                                JSONObject solutionObj = mainArray.getJSONObject(1);
                                JSONArray solutionArray = solutionObj.getJSONArray("tags");
                                for (int k = 0; k < solutionArray.length(); k++) {
                                    JSONObject object = solutionArray.getJSONObject(k);

                                    String id = object.getString("id");
                                    String name = object.getString("name");
                                    String totalProducts = object.getString("total");
                                    FilterCommonModel model = new FilterCommonModel();
                                    model.setId(id);
                                    model.setName(name);
                                    model.setTotal(totalProducts);
                                    ProductsListFragment.filterSolutionHeading.add(model);

                                    JSONArray solutionList = object.getJSONArray("children");
                                    ArrayList<FilterCommonModel> list = new ArrayList<>();

                                    for (int t = 0; t < solutionList.length(); t++) {
                                        JSONObject solutionObject = solutionList.getJSONObject(t);

                                        String idSolution = solutionObject.getString("id");
                                        String nameSolution = solutionObject.getString("name");
                                        String totalProductsSolution = solutionObject.getString("total");
                                        FilterCommonModel modelSolution = new FilterCommonModel();
                                        modelSolution.setId(idSolution);
                                        modelSolution.setName(nameSolution);
                                        modelSolution.setTotal(totalProductsSolution);


                                        list.add(modelSolution);
                                        // Names of child solutions whose id is in
                                        // Constant.SolutionList are collected, comma-separated, in
                                        // response order.
                                        if (Constant.SolutionList.contains(idSolution)) {
                                            solutions.append(nameSolution).append(",");
                                        }
                                    }
                                    ProductsListFragment.filterSolutionList.add(list);
                                }
                                String currentString = solutions.toString();
                                // Drops the trailing comma, e.g. "Grouts,Sealants," becomes
                                // "Grouts,Sealants"; with no match the string stays "".
                                if (currentString.endsWith(",")) {
                                    currentString = currentString.substring(0, currentString.length() - 1);
                                }
                                // Overwrites the shown solution text, which onViewCreated hides
                                // when it is "".
                                ProductsListFragment.selectedSolution = currentString;

                                // Sectors nest three levels deep: header, category and
                                // subcategory, each built into its own model type.
                                JSONObject sectorObj = mainArray.getJSONObject(2);
                                JSONArray sectorArray = sectorObj.getJSONArray("tags");

                                for (int c = 0; c < sectorArray.length(); c++) {

                                    JSONObject object = sectorArray.getJSONObject(c);

                                    String sectorID = object.getString("id");
                                    String sectorName = object.getString("name");
                                    String sectorTotal = object.getString("total");

                                    FilterSectorHeaderModel sectorHeaderModel = new FilterSectorHeaderModel();
                                    sectorHeaderModel.setId(sectorID);
                                    sectorHeaderModel.setName(sectorName);
                                    sectorHeaderModel.setTotal(sectorTotal);

                                    JSONArray childArray = object.getJSONArray("children");
                                    ArrayList<FilterSectorCategoryModel> categoryList = new ArrayList<>();

                                    for (int d = 0; d < childArray.length(); d++) {

                                        JSONObject mObject = childArray.getJSONObject(d);
                                        String categoryID = mObject.getString("id");
                                        String categoryName = mObject.getString("name");
                                        String categoryTotal = mObject.getString("total");

                                        FilterSectorCategoryModel sectorCategoryModel = new FilterSectorCategoryModel();
                                        sectorCategoryModel.setId(categoryID);
                                        sectorCategoryModel.setName(categoryName);
                                        sectorCategoryModel.setTotal(categoryTotal);

                                        // Both categories and subcategories are checked against
                                        // Constant.SectorList, so a matching category and its
                                        // matching child both add their names.
                                        if (Constant.SectorList.contains(categoryID)) {
                                            sectors.append(categoryName).append(",");
                                        }

                                        JSONArray subChildArray = mObject.getJSONArray("children");
                                        ArrayList<FilterSectorSubCategoryModel> subCategoryList = new ArrayList<>();

                                        for (int f = 0; f < subChildArray.length(); f++) {

                                            JSONObject smallObject = subChildArray.getJSONObject(f);
                                            String subCategoryID = smallObject.getString("id");
                                            String subCategoryName = smallObject.getString("name");
                                            String subCategoryTotal = smallObject.getString("total");

                                            FilterSectorSubCategoryModel subCategoryModel = new FilterSectorSubCategoryModel();
                                            subCategoryModel.setId(subCategoryID);
                                            subCategoryModel.setName(subCategoryName);
                                            subCategoryModel.setTotal(subCategoryTotal);

                                            subCategoryList.add(subCategoryModel);
                                            if (Constant.SectorList.contains(subCategoryID)) {
                                                sectors.append(subCategoryName).append(",");
                                            }
                                        }

                                        // Each category holds its subcategories and each header
                                        // its categories, so the whole tree is reached from
                                        // filterSectorHeadingList.
                                        sectorCategoryModel.setSubCategoryList(subCategoryList);
                                        categoryList.add(sectorCategoryModel);
                                    }
                                    sectorHeaderModel.setCategoryList(categoryList);
                                    ProductsListFragment.filterSectorHeadingList.add(sectorHeaderModel);
                                }

                                // Same trailing-comma trim as for solutions, reusing the variable.
                                currentString = sectors.toString();
                                if (currentString.endsWith(",")) {
                                    currentString = currentString.substring(0, currentString.length() - 1);
                                }
                                ProductsListFragment.selectedSector = currentString;
                            }

                            // Reached whenever parsing throws no JSONException, so the sector
                            // screen opens over this fragment.
                            SectorFilterFragment sectorFilterFragment = new SectorFilterFragment();
                            FragmentManager fragmentManager = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.add(R.id.container, sectorFilterFragment);
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commitAllowingStateLoss();

                        } catch (JSONException e) {
                            Snackbar.make(tv_clear, e.toString(), Snackbar.LENGTH_LONG).show();
                            Log.e("intent11", e.toString());

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The loading dialog is dismissed first so it cannot stay over an error.
                pd.dismiss();
                Log.e("intent22", error.toString());
                // Only a timeout with no response gets a dialog. HTTP errors and other failures
                // show the error, as a parse failure does.
                if (error.networkResponse == null) {
                    // An exact class comparison, so only a TimeoutError itself gets the dialog.
                    if (error.getClass().equals(TimeoutError.class)) {
                        Constant.showTimeoutDialog(getActivity());
                        return;
                    }
                }
                // Non-timeout failures show the error text in a snackbar placed on tv_clear's view
                // hierarchy.
                Snackbar.make(tv_clear, error.toString(), Snackbar.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Only an accept header is sent, asking for JSON.
                Map<String, String> params = new HashMap<>();
                params.put("accept", "application/json");
                return params;
            }
        };
        // A 5000 ms timeout and one retry; with multiplier 1.0, Volley adds the current timeout to
        // itself, so the retry waits 10000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        // The app shares one queue, whose threads start once.
        RequestQueue queue = Constant.getRequestQueue(getActivity());
        queue.add(stringRequest);
    }

    /**
     * Opens a dialog the user cannot cancel whose only button checks the connection again: still
     * offline shows a new dialog, connected starts getFilterData.
     */
    public void showFilterAlertDialog() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
        builder1.setCancelable(false);
        builder1.setTitle("No Internet Available");

        builder1.setPositiveButton(
                "Try again",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        if (!Constant.isConnected(getActivity())) {
                            showFilterAlertDialog();
                        } else {
                            getFilterData();

                        }
                    }
                });
        AlertDialog alert11 = builder1.create();
        alert11.show();
    }
}
