/*
 * Shows a searchable grid of products fetched from a product-list endpoint, and from it opens a
 * product's detail or quote screen or a filter screen. When the view is created it checks
 * connectivity, then requests the product list using the region, sector and solution parameters
 * kept in Constant. Tapping a grid item fetches that product's detail into Constant fields before
 * adding the next fragment. The filter button fetches the filter tree, flattens it into the static
 * lists of this class and the selected-name strings, then adds FilterFragment.
 * Constant.clear_filter links these steps: the back button and back key set it, the next product
 * request drops the sector and solution parameters, and the next filter request clears the stored
 * selections and resets it to false. Every request shows a non-cancelable progress dialog that its
 * listeners dismiss.
 */
package com.solrator.app.fosrocinternational;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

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
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks and the back key through the two interfaces, so onClick and onKey check
 * the incoming view or key code rather than each view having a separate listener.
 */
public class ProductsListFragment extends Fragment implements View.OnClickListener,View.OnKeyListener {
    /**
     * Root view, set in both onCreateView and onViewCreated; init reads it to find the child
     * views, so init must run after it is set.
     */
    private View v;
    private ImageView img_menu, img_back;
    private LinearLayout li_filter;
    private ExpandableHeightGridView gv;
    private CardView card_product;
    private EditText et_search;
    private TextView tv_no_data;
    /**
     * Backing list for the grid; item clicks read IDs from it by position, and each product
     * response clears and refills it.
     */
    private ArrayList<ProductModel> product;
    private ProductsListGridAdapter adapter;
    private Context mContext;
    private ProgressDialog pd;
    /**
     * Gate for the search watcher: it stays 0 until a response yields at least one product, and a
     * later empty response does not lower it again.
     */
    int productCount=0;
    /**
     * Counts back-key events handled by onKey; after the first, further back events are consumed
     * without navigating.
     */
    int backKeyCount=0;
    /**
     * Comma-joined names of the selected sectors, built by getFilterData; set to null when a
     * filter clear is pending.
     */
    public static String selectedSector;
    /**
     * Static filter data that getFilterData fills before FilterFragment is added; being static, it
     * outlives this instance and other classes can reach it. filterSolutionList holds one child
     * list per entry of filterSolutionHeading, in the same order.
     */
    public static ArrayList<FilterCommonModel> filterCountry,filterSolutionHeading;
    public static ArrayList<ArrayList<FilterCommonModel>> filterSolutionList;
    public static ArrayList<FilterSectorHeaderModel> filterSectorHeadingList;
    /**
     * Comma-joined names of the selected solutions, built and cleared the same way as
     * selectedSector.
     */
    public static String selectedSolution;

    public ProductsListFragment() {
        // Required empty public constructor
    }

    /**
     * Keeps the inflated layout in v as well as returning it.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return v = inflater.inflate(R.layout.fragment_products_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        v = view;
        // The root view must be focusable and focused for its OnKeyListener to receive the back
        // key; without these two calls onKey would not fire.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);
        // init must come before listeners, which attaches click handlers to the views that init
        // looks up.
        init();
        listeners();
        // The static filter lists are replaced with empty ones on every view creation, so data
        // from an earlier filter request does not carry over.
        filterCountry = new ArrayList<>();
        filterSolutionHeading = new ArrayList<>();
        filterSolutionList = new ArrayList<>();
        filterSectorHeadingList = new ArrayList<>();
        // The product list must exist before getProductData is called, because its response clears
        // and fills it.
        product = new ArrayList<>();
        gv.setExpanded(true);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the tapped product's ID in Constant, where getProductDetail reads it to
                // build its URL.
                Constant.selected_product_id = product.get(position).getID();
                Log.e("onItemClick: ", String.valueOf(position));
                Log.e("onItemClick: ", String.valueOf(Constant.selected_product_id));
                getProductDetail();
            }
        });

        // Without a connection no request is sent; the dialog keeps offering a retry until
        // Constant.isConnected reports a connection.
        if (!Constant.isConnected(getActivity())) {

            showAlertDialog();

        } else {
            getProductData();
        }
        et_search.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {
                Log.e("afterTextChanged: ", String.valueOf(productCount));
                // The adapter only exists once products have been loaded
                if(productCount>0){
                    // Lowercased with the default locale before it is passed to the adapter's
                    // filter.
                    String text = et_search.getText().toString().toLowerCase(Locale.getDefault());
                    adapter.filter(text);
                }

            }
        });
    }

    /**
     * Looks up the child views of v; must run after v is assigned and before listeners.
     */
    private void init() {
        gv = v.findViewById(R.id.gv);
        img_menu = v.findViewById(R.id.img_menu);
        img_back = v.findViewById(R.id.img_back);
        li_filter = v.findViewById(R.id.li_filter);
        et_search = v.findViewById(R.id.et_search);
        tv_no_data = v.findViewById(R.id.tv_no_data);
        card_product = v.findViewById(R.id.card_product);
    }

    private void listeners() {
        img_menu.setOnClickListener(this);
        img_back.setOnClickListener(this);
        li_filter.setOnClickListener(this);
    }

    /**
     * Hides the keyboard for every click, then acts on whichever of the three registered views was
     * tapped; the checks are separate ifs, but only one can match a given view.
     */
    @Override
    public void onClick(View v) {
        Constant.hideKeyboard(getActivity());
        if (v == img_menu) {
            if (MainActivity.drawer.isDrawerOpen(Gravity.START)) {
                MainActivity.drawer.closeDrawer(Gravity.START);
            } else {
                MainActivity.drawer.openDrawer(Gravity.START);
            }
        }

        if (v == img_back) {

            // Marks the filter selections for clearing: the next getProductData drops the sector
            // and solution parameters, and the next getFilterData sets the selections to null and
            // resets the flag.
            Constant.clear_filter=true;

            Fragment fragobj = new SelectLocationFragment();
            FragmentManager fm = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // replace takes this fragment out of the container, and addToBackStack lets a back
            // press restore it; commitAllowingStateLoss lets the commit go through even after the
            // activity's state has been saved.
            ft.replace(R.id.container, fragobj);
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();
        }

        if (v == li_filter) {
            // Same connectivity gate as on start, but its dialog's retry calls getFilterData
            // instead.
            if (!Constant.isConnected(getActivity())) {

                showFilterAlertDialog();

            } else {
                getFilterData();
            }

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Requests the product list filtered by the Constant parameters and rebuilds the grid from the
     * response, keeping the progress dialog in pd so both listeners can dismiss it.
     */
    private void getProductData() {

        pd = new ProgressDialog(getActivity());
        pd.setMessage("loading...");
        pd.setCancelable(false);
        pd.show();

        Log.e("+111*", String.valueOf(Constant.RegionsPara));
        Log.e("+112*", String.valueOf(Constant.SectorsPara));
        Log.e("+113*", String.valueOf(Constant.SolutionsPara));

        // Null parameters become empty strings because Java string concatenation would otherwise
        // write the word null into the URL; a null RegionsPara would give RegionsPara=null. These
        // writes stay in Constant after this call.
        if (Constant.RegionsPara == null) {
            Constant.RegionsPara = "";
        }

        if (Constant.SectorsPara == null) {
            Constant.SectorsPara = "";
        }
        if (Constant.SolutionsPara == null) {
            Constant.SolutionsPara = "";
        }
        Log.e("responce+++1",Constant.clear_filter+"  0");
        // A pending clear blanks only the sector and solution parameters and keeps the region; the
        // flag itself is reset by getFilterData, not here.
        if(Constant.clear_filter){
            Constant.SectorsPara = "";
            Constant.SolutionsPara = "";

        }

        // With all three parameters empty the query reads
        // SectorsPara=&SolutionsPara=&RegionsPara=&perPage=1000&page=1, asking for a single page
        // of up to 1000 items.
        String REQUEST_URL = Constant.URL_PRODUCT_LIST + "?SectorsPara="
                + Constant.SectorsPara + "&SolutionsPara="
                + Constant.SolutionsPara + "&RegionsPara="
                + Constant.RegionsPara + "&perPage=1000&page=1";

        Log.e("responce+++", REQUEST_URL);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, REQUEST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("responce+++111*", response);
                pd.dismiss();
                // Clearing first makes each response replace the list rather than extend it.
                product.clear();
                try {

                    // The response must be a top-level JSON array, and each element needs ID,
                    // Title, Summary and Filename; a missing key makes getString throw, the catch
                    // shows the error, and products parsed so far stay in the list without a new
                    // adapter being bound.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String  ID = jsonObject.getString("ID");
                        String Title = jsonObject.getString("Title");
                        String Summary = jsonObject.getString("Summary");
                        String Filename = jsonObject.getString("Filename");

                        ProductModel productModel = new ProductModel();
                        productModel.setID(ID);
                        productModel.setTitle(Title);
                        productModel.setSummary(Summary);
                        productModel.setFilename(Filename);

                        product.add(productModel);
                    }

                    if (product.size() > 0) {
                        card_product.setVisibility(View.VISIBLE);
                        tv_no_data.setVisibility(View.GONE);
                        // A new adapter is built for each non-empty response and bound to the
                        // grid.
                        adapter = new ProductsListGridAdapter(getActivity(), product);
                        gv.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        card_product.setVisibility(View.GONE);
                        tv_no_data.setVisibility(View.VISIBLE);
                    }

                    // Only a non-empty result updates the count, so the search watcher stays
                    // disabled until products have been shown at least once.
                    if(product.size()>0) {
                        productCount =  product.size();
                    }


                } catch (JSONException e) {
                    // Parse failures are shown to the user in a snackbar anchored on the back
                    // button.
                    Snackbar.make(img_back, e.toString(), Snackbar.LENGTH_LONG).show();
                    Log.e("intent11", e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                Log.e("intent22", error.toString());
                // Only a timeout with no response opens a dialog. Every other error is shown in a
                // snackbar, as a parse failure is.
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        // Show timeout error message
                        Constant.showTimeoutDialog(getActivity());
                        return;
                    }
                }
                Snackbar.make(img_back, error.toString(), Snackbar.LENGTH_LONG).show();

            }
        }) {
            // Sends an accept header asking for JSON; no other headers are added.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("accept", "application/json");
                return headers;
            }
        };
        // 5000 ms initial timeout, one retry and backoff multiplier 1: Volley adds timeout times
        // multiplier on a retry, so the second attempt waits 10000 ms, about 15 s in total before
        // the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1f));
        // The request goes through the queue returned by Constant.getRequestQueue, shared by all
        // three requests in this class.
        RequestQueue requestQueue = Constant.getRequestQueue(getActivity());
        requestQueue.add(stringRequest);
    }

    /**
     * Shows a non-cancelable dialog whose Try again button checks connectivity again and either
     * loads products or shows a fresh copy of this dialog, repeating until a connection is found.
     */
    public void showAlertDialog() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        mBuilder.setCancelable(false);
        mBuilder.setTitle("No Internet Available");
        mBuilder.setPositiveButton("Try again", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (!Constant.isConnected(getActivity())) {

                    showAlertDialog();

                } else {
                 getProductData();
                }
            }
        });
        AlertDialog mDialog = mBuilder.create();
        mDialog.show();
    }

    /**
     * Fetches the detail of Constant.selected_product_id, copies its fields into Constant, and
     * then adds the detail or quote fragment according to Constant.HomeClick.
     */
    private void getProductDetail() {

        pd = new ProgressDialog(getActivity());
        pd.setMessage("loading...");
        pd.setCancelable(false);
        pd.show();

        String REQUEST_URL = Constant.URL_PRODUCT_DETAIL + "?ProductId="
                + Constant.selected_product_id;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, REQUEST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("responce+++", response);
                pd.dismiss();
                try {

                    JSONArray jsonArray = new JSONArray(response);
                    // Only the first element is read. An empty array throws JSONException, which
                    // is shown in a snackbar, and nothing opens.
                    for (int i = 0; i < 1; i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // Each of these keys is required; a missing one throws before any fragment
                        // is added, though fields read before it stay written in Constant.
                        Constant.product_name = jsonObject.getString("Title");
                        Constant.product_short_description = jsonObject.getString("Introduction");
                        Constant.product_image = jsonObject.getString("DetailPhoto");
                        Constant.product_advantages = jsonObject.getString("Advantages");
                        Constant.product_main_uses = jsonObject.getString("MainUses");

                        // Rebuilt from scratch each time: each index in
                        // SelectLocationFragment.selectedList picks an entry of Constant.country,
                        // and its region name is appended in the same order, so indices 2 and 0
                        // give the name of country[2] then country[0].
                        Constant.SelectedCountry.clear();
                        for (int j = 0; j < SelectLocationFragment.selectedList.size(); j++) {
                            Constant.SelectedCountry.add(Constant.country.get(SelectLocationFragment.selectedList.get(j)).getRegionName());
                        }

                        // Constant.HomeClick picks the target, compared without case: product
                        // opens ProductDetailFragment, quote opens ProductQuoteFragment, and any
                        // other value opens nothing.
                        if ("product".equalsIgnoreCase(Constant.HomeClick)) {
                            Fragment fragobj = new ProductDetailFragment();
                            FragmentManager fm = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
                            FragmentTransaction ft = fm.beginTransaction();
                            // add, not replace, keeps this list fragment in the container
                            // underneath the new one.
                            ft.add(R.id.container, fragobj);
                            ft.addToBackStack(null);
                            ft.commitAllowingStateLoss();
                        } else if ("quote".equalsIgnoreCase(Constant.HomeClick)) {
                            Fragment fragobj = new ProductQuoteFragment();
                            FragmentManager fm = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
                            FragmentTransaction ft = fm.beginTransaction();
                            ft.add(R.id.container, fragobj);
                            ft.addToBackStack(null);
                            ft.commitAllowingStateLoss();
                        }

                    }
                } catch (JSONException e) {
                    Snackbar.make(img_back, e.toString(), Snackbar.LENGTH_LONG).show();
                    Log.e("intent11", e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                // Only a timeout without a response is reported, by dialog; any other error just
                // dismisses the progress dialog.
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        // Show timeout error message
                        Constant.showTimeoutDialog(getActivity());
                    }
                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("accept", "application/json");
                return headers;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1f));
        RequestQueue requestQueue = Constant.getRequestQueue(getActivity());
        requestQueue.add(stringRequest);
    }

    /**
     * Fetches the filter tree for the current parameters, flattens it into the static lists and
     * selected-name strings, then adds FilterFragment. Unlike getProductData, it sends the sector
     * and solution parameters even when a clear is pending.
     */
    private void getFilterData() {

        pd = new ProgressDialog(getActivity());
        pd.setMessage("loading...");
        pd.setCancelable(false);
        pd.show();

        if (Constant.RegionsPara == null) {
            Constant.RegionsPara = "";
        }

        if (Constant.SectorsPara == null) {
            Constant.SectorsPara = "";
        }

        if (Constant.SolutionsPara == null) {
            Constant.SolutionsPara = "";
        }

        // Same query as the product list, without the paging parameters.
        String REQUEST_URL = Constant.URL_FILTER_LIST + "?SectorsPara="
                + Constant.SectorsPara + "&SolutionsPara="
                + Constant.SolutionsPara + "&RegionsPara="
                + Constant.RegionsPara;

        Log.e("responce+++", REQUEST_URL);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, REQUEST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("responce+++1111", response);
                pd.dismiss();
                // All four lists are emptied before parsing, so a failed parse leaves them empty
                // or partly filled.
                filterCountry.clear();
                filterSolutionHeading.clear();
                filterSolutionList.clear();
                filterSectorHeadingList.clear();
                try {


                    StringBuilder SolutionBuilder = new StringBuilder();
                    StringBuilder SectorBuilder = new StringBuilder();
                    final JSONObject Jobject = new JSONObject(response);
                    // When success is false the lists stay empty, selectedSolution and
                    // selectedSector keep their previous values, and FilterFragment is still added
                    // below.
                    boolean success = Jobject.getBoolean("success");
                    if (success) {
                        // Filters are read by position: index 0 fills filterCountry, index 1 the
                        // solution headings with their children, and index 2 the sector tree;
                        // fewer than three entries throws JSONException.
                        JSONArray payload = Jobject.getJSONObject("payload").getJSONArray("filters");

                        JSONArray array1 = payload.getJSONObject(0).getJSONArray("tags");
                        for (int i = 0; i < array1.length(); i++) {
                            JSONObject jsonObject = array1.getJSONObject(i);
                            String id = jsonObject.getString("id");
                            String name = jsonObject.getString("name");
                            String total = jsonObject.getString("total");

                            FilterCommonModel filterCommomModel = new FilterCommonModel();

                            filterCommomModel.setId(id);
                            filterCommomModel.setName(name);
                            filterCommomModel.setTotal(total);

                            filterCountry.add(filterCommomModel);
                        }

                        JSONArray array2 = payload.getJSONObject(1).getJSONArray("tags");
                        for (int i = 0; i < array2.length(); i++) {
                            JSONObject jsonObject = array2.getJSONObject(i);
                            String id = jsonObject.getString("id");
                            String name = jsonObject.getString("name");
                            String total = jsonObject.getString("total");

                            FilterCommonModel filterCommomModel = new FilterCommonModel();
                            filterCommomModel.setId(id);
                            filterCommomModel.setName(name);
                            filterCommomModel.setTotal(total);
                            filterSolutionHeading.add(filterCommomModel);

                            // Each heading must have a children array; its entries become one
                            // inner list, added to filterSolutionList right after the heading went
                            // into filterSolutionHeading, so both lists share indices.
                            JSONArray array3 = jsonObject.getJSONArray("children");
                            ArrayList<FilterCommonModel> filterSolutionListHead = new ArrayList<>();
                            for (int j = 0; j < array3.length(); j++) {
                                JSONObject jsonObject1 = array3.getJSONObject(j);
                                String id1 = jsonObject1.getString("id");
                                String name1 = jsonObject1.getString("name");
                                String total1 = jsonObject1.getString("total");

                                FilterCommonModel filterCommonModel = new FilterCommonModel();
                                filterCommonModel.setId(id1);
                                filterCommonModel.setName(name1);
                                filterCommonModel.setTotal(total1);

                                filterSolutionListHead.add(filterCommonModel);

                                // Child ids found in Constant.SolutionList have their names
                                // collected, each followed by a comma.
                                if (Constant.SolutionList.contains(id1)) {
                                    SolutionBuilder.append(name1)
                                            .append(",");
                                }

                            }
                            filterSolutionList.add(filterSolutionListHead);
                        }


                        String selectedSolution_str = SolutionBuilder.toString();
                        // The trailing comma is cut off, so names A and B build A,B, which becomes
                        // A,B; with no match the result is the empty string, not null.
                        if (selectedSolution_str.endsWith(",")) {
                            selectedSolution = selectedSolution_str.substring(0, selectedSolution_str.length() - 1);
                        } else {
                            selectedSolution = selectedSolution_str;
                        }


                        JSONArray array4 = payload.getJSONObject(2).getJSONArray("tags");
                        for (int i = 0; i < array4.length(); i++) {
                            JSONObject jsonObject = array4.getJSONObject(i);
                            String id = jsonObject.getString("id");
                            String name = jsonObject.getString("name");
                            String total = jsonObject.getString("total");

                            FilterSectorHeaderModel filterSectorHeaderModel = new FilterSectorHeaderModel();
                            filterSectorHeaderModel.setId(id);
                            filterSectorHeaderModel.setName(name);
                            filterSectorHeaderModel.setTotal(total);

                            // Sectors have three levels, header, category and subcategory, each
                            // with id, name and total; category and subcategory ids are both
                            // checked against Constant.SectorList, and names are collected in the
                            // order the tree is walked.
                            JSONArray jsonArray1 = jsonObject.getJSONArray("children");
                            ArrayList<FilterSectorCategoryModel> filterSectorCategoryList = new ArrayList<>();
                            for (int j = 0; j < jsonArray1.length(); j++) {
                                JSONObject childObject = jsonArray1.getJSONObject(j);
                                String categoryId = childObject.getString("id");
                                String categoryName = childObject.getString("name");
                                String categoryTotal = childObject.getString("total");

                                FilterSectorCategoryModel filterSectorCategoryModel = new FilterSectorCategoryModel();
                                filterSectorCategoryModel.setId(categoryId);
                                filterSectorCategoryModel.setName(categoryName);
                                filterSectorCategoryModel.setTotal(categoryTotal);

                                if (Constant.SectorList.contains(categoryId)) {
                                    SectorBuilder.append(categoryName).append(",");
                                }

                                JSONArray subJsonArray = childObject.getJSONArray("children");
                                ArrayList<FilterSectorSubCategoryModel> filterSectorSubCategoryList = new ArrayList<>();
                                for (int k = 0; k < subJsonArray.length(); k++) {
                                    JSONObject subChildObject = subJsonArray.getJSONObject(k);
                                    String subCategoryId = subChildObject.getString("id");
                                    String subCategoryName = subChildObject.getString("name");
                                    String subCategoryTotal = subChildObject.getString("total");

                                    FilterSectorSubCategoryModel filterSectorSubCategoryModel = new FilterSectorSubCategoryModel();
                                    filterSectorSubCategoryModel.setId(subCategoryId);
                                    filterSectorSubCategoryModel.setName(subCategoryName);
                                    filterSectorSubCategoryModel.setTotal(subCategoryTotal);
                                    filterSectorSubCategoryList.add(filterSectorSubCategoryModel);
                                    if (Constant.SectorList.contains(subCategoryId)) {
                                        SectorBuilder.append(subCategoryName).append(",");
                                    }

                                }

                                filterSectorCategoryModel.setSubCategoryList(filterSectorSubCategoryList);
                                filterSectorCategoryList.add(filterSectorCategoryModel);
                            }

                            filterSectorHeaderModel.setCategoryList(filterSectorCategoryList);
                            filterSectorHeadingList.add(filterSectorHeaderModel);
                        }

                        // Same trailing-comma trim as for solutions, giving an empty string when
                        // nothing matched.
                        String SectorBuilder_str = SectorBuilder.toString();
                        if (SectorBuilder_str.endsWith(",")) {
                            selectedSector = SectorBuilder_str.substring(0, SectorBuilder_str.length() - 1);
                        } else {
                            selectedSector = SectorBuilder_str;
                        }

                    }

                    Log.e("Constant.clear: 1", Constant.clear_filter+"");
                    Log.e("Constant.clear: 2", selectedSolution+"");
                    Log.e("Constant.clear: 3", selectedSector+"");
                    // A pending clear overrides what was just built: the selections become null,
                    // both id lists are emptied and the flag is reset, so the filter screen opens
                    // with nothing selected while the freshly parsed lists remain.
                    if(Constant.clear_filter){
                        selectedSolution = null;
                        selectedSector = null;
                        Constant.SolutionList.clear();
                        Constant.SectorList.clear();
                        Constant.clear_filter = false;
                    }
                    Log.e("Constant.clear: 1", Constant.clear_filter+"");
                    Log.e("Constant.clear: 2", selectedSolution+"");
                    Log.e("Constant.clear: 3", selectedSector+"");
                    Fragment fragobj = new FilterFragment();
                    FragmentManager fm = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    // The filter screen is added above this fragment and put on the back stack.
                    ft.add(R.id.container, fragobj);
                    ft.addToBackStack(null);
                    ft.commitAllowingStateLoss();

                } catch (JSONException e) {
                    // Parse errors are shown in a snackbar anchored on the filter button, and no
                    // filter screen opens.
                    Snackbar.make(li_filter, e.toString(), Snackbar.LENGTH_LONG).show();
                    Log.e("intent11", e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                Log.e("intent22", error.toString());
                // As with the detail request, only a timeout without a response produces a
                // message.
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        // Show timeout error message
                        Constant.showTimeoutDialog(getActivity());
                    }
                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("accept", "application/json");
                return headers;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1f));
        RequestQueue requestQueue = Constant.getRequestQueue(getActivity());
        requestQueue.add(stringRequest);
    }

    /**
     * Same retry loop as showAlertDialog, but once a connection is found it calls getFilterData.
     */
    public void showFilterAlertDialog() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        mBuilder.setCancelable(false);
        mBuilder.setTitle("No Internet Available");
        mBuilder.setPositiveButton("Try again", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (!Constant.isConnected(getActivity())) {

                    showFilterAlertDialog();

                } else {
                    getFilterData();
                }
            }
        });
        AlertDialog mDialog = mBuilder.create();
        mDialog.show();
    }

    /**
     * Returning true for every back key event consumes it, so the activity's own back handling
     * does not run while this view has focus; other keys return false and pass on.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        if(keyCode == KeyEvent.KEYCODE_BACK)
        {

            // Navigate back to location selection only once
            if (backKeyCount == 0) {

            // Same steps as the back button in onClick, including setting clear_filter.
            Constant.clear_filter=true;
            Fragment fragobj = new SelectLocationFragment();
            FragmentManager fm = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.container, fragobj);
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();
                // Both the press and the release of one tap report KEYCODE_BACK; raising the count
                // keeps the release and any later back events from adding another transaction.
                backKeyCount++;
            }

            return true;
        }
        return false;
    }
}
