/*
 * Loads a list of brochures from a server and shows them in a three-column grid split into
 * sections, with three tabs that choose the search type sent to the server. onViewCreated builds
 * the views and starts getProductData, or shows the offline dialog, whose retry keeps checking
 * until a load can start. Each successful response rebuilds brochure, sections, mAdapter and the
 * sectioned adapter. Typed text is passed to mAdapter.filter, and refresh redraws the grid for a
 * given subset. ClickBrochure fetches one brochure's details into the public static ID, Title and
 * PdfFile fields and then adds BrochureDetailFragment on top of this screen.
 */
package com.solrator.app.fosrocinternational;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.solrator.app.fosrocinternational.utils.Constant;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles taps on the header icons and tabs itself, and listens for keys on the root view so the
 * hardware back key goes through img_back.
 */
public class BrochureListFragment extends Fragment implements View.OnClickListener, View.OnKeyListener {

    private View rootView;
    private ImageView img_menu, img_back;
    private EditText et_search;
    private RecyclerView mRecyclerView;
    private SimpleAdapter mAdapter;
    private ProgressDialog pd;
    private LinearLayout li_all, li_application, li_sector, li_line_all, li_line_app, li_line_sector, li_yes_data;
    private TextView tv_no_data;
    /**
     * Section headers as (start position in the item list, title) pairs, handed to
     * SectionedGridRecyclerViewAdapter; cleared and rebuilt by every load and every refresh.
     */
    private List<SectionedGridRecyclerViewAdapter.Section> sections;
    /**
     * Search type appended to the list URL as p_SearchType: "ALL", "SOLUTIONS" or "SECTORS".
     * Anything but ALL also makes each run of equal group names its own section.
     */
    private String search;
    /**
     * Size of the last load that returned at least one item. It stays 0 until such a load, so the
     * search box cannot reach mAdapter before an adapter has been built, and an empty load leaves
     * it unchanged.
     */
    int productCount = 0;
    /**
     * Public statics shared with other screens. allBrochures is replaced on each non-empty load,
     * and brochure is the list the current grid adapter is built from.
     */
    public static ArrayList<ProductModel> allBrochures, brochure;
    public static ArrayList<FilterCommonModel> filterSolutionHeading1, filterSectorHeading1;
    public static ArrayList<ArrayList<FilterCommonModel>> filterSolutionList, filterSectorList;
    /**
     * ID, Title and PdfFile are set by getProductDetail just before BrochureDetailFragment is
     * added. selectedSolution1 and selectedSector1 hold comma-joined filter names.
     */
    public static String ID, Title, PdfFile, selectedSolution1, selectedSector1;

    public BrochureListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_brochure_list, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The root view must be focusable in touch mode and hold focus, or onKey never receives
        // the back key.
        rootView = view;
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);
        // initialize listeners & widgets
        init();
        listeners();

        // These lists are created before the first request goes out, because its response calls
        // clear() and add() on brochure and sections.
        filterSolutionHeading1 = new ArrayList<>();
        filterSolutionList = new ArrayList<>();
        filterSectorHeading1 = new ArrayList<>();
        filterSectorList = new ArrayList<>();
        brochure = new ArrayList<>();
        mRecyclerView = rootView.findViewById(R.id.gv);
        mRecyclerView.setHasFixedSize(true);
        // Three items per row; section headers are placed by the sectioned adapter set after each
        // load.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        sections = new ArrayList<>();
        // The All tab is the starting tab, so the first load asks for the ungrouped list.
        search = "ALL";

        if (!Constant.isConnected(getActivity())) {
            showAlertDialog();
        } else {
            getProductData();
        }

        // Filtering runs after every edit, including the setText("") done when a tab is tapped.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // mAdapter is assigned only inside a non-empty load, which is also where
                // productCount becomes positive, so this check keeps filter from being called on
                // null.
                if (productCount > 0) {
                    // The query is lowercased with the device locale before it is passed on.
                    String text = et_search.getText().toString().toLowerCase(Locale.getDefault());
                    mAdapter.filter(text);
                }
            }
        });

    }

    private void init() {
        img_menu = rootView.findViewById(R.id.img_menu);
        img_back = rootView.findViewById(R.id.img_back);
        et_search = rootView.findViewById(R.id.et_search);

        tv_no_data = rootView.findViewById(R.id.tv_no_data);
        li_yes_data = rootView.findViewById(R.id.li_yes_data);

        li_all = rootView.findViewById(R.id.li_all);
        li_application = rootView.findViewById(R.id.li_application);
        li_sector = rootView.findViewById(R.id.li_sector);

        li_line_all = rootView.findViewById(R.id.li_line_all);
        li_line_app = rootView.findViewById(R.id.li_line_app);
        li_line_sector = rootView.findViewById(R.id.li_line_sector);
    }

    private void listeners() {
        img_menu.setOnClickListener(this);
        img_back.setOnClickListener(this);
        li_all.setOnClickListener(this);
        li_application.setOnClickListener(this);
        li_sector.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Constant.hideKeyboard(getActivity());
        // Runs for every click, so tapping the menu or back icon also colours the All underline
        // with the accent colour. The tab branches below then set all three underlines again.
        li_line_all.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));

        if (v == li_all) {
            li_line_all.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
            li_line_app.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorGrey));
            li_line_sector.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorGrey));
            // Clearing the box fires afterTextChanged with empty text, which filters the old
            // adapter before the new request starts.
            et_search.setText("");
            search = "ALL";

            if (!Constant.isConnected(getActivity())) {
                showAlertDialog();
            } else {
                getProductData();
            }

        }
        if (v == li_application) {
            li_line_all.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorGrey));
            li_line_app.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
            li_line_sector.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorGrey));
            et_search.setText("");
            search = "SOLUTIONS";
            if (!Constant.isConnected(getActivity())) {
                showAlertDialog();
            } else {
                getProductData();
            }

        }

        if (v == li_sector) {
            li_line_all.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorGrey));
            li_line_app.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorGrey));
            li_line_sector.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
            et_search.setText("");
            search = "SECTORS";
            if (!Constant.isConnected(getActivity())) {
                showAlertDialog();
            } else {
                getProductData();
            }
        }

        if (v == img_menu) {
            // The drawer is a static field on MainActivity; the menu icon toggles it open or
            // closed from either side of its state.
            if (MainActivity.drawer.isDrawerOpen(Gravity.START)) {
                MainActivity.drawer.closeDrawer(Gravity.START);
            } else {
                MainActivity.drawer.openDrawer(Gravity.START);
            }
        }

        if (v == img_back) {
            // Pops this screen at once; onKey routes the hardware back key here as well.
            getFragmentManager().popBackStackImmediate();
        }
    }

    /**
     * Counts back presses handled by onKey.
     */
    int backKeyCount = 0;

    /**
     * Consumes every back-key event, both down and up. Only the first one triggers img_back,
     * because backKeyCount is never reset in this class.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backKeyCount == 0) {
                img_back.callOnClick();
                backKeyCount++;
            }
            return true;
        }
        return false;
    }

    /**
     * Shows a non-cancelable progress dialog and fetches the list for the current search type. A
     * successful parse rebuilds brochure, sections and both adapters from scratch. Each call
     * creates its own dialog and uses the app's one request queue.
     */
    private void getProductData() {
        // A new dialog is created and stored in pd on each call, and both callbacks dismiss pd.
        pd = new ProgressDialog(getActivity());
        pd.setMessage("loading...");
        pd.setCancelable(false);
        pd.show();

        // For example, the Sectors tab sends the list URL with "?p_SearchType=SECTORS" added.
        String url = Constant.URL_BROCHURE_LIST + "?p_SearchType=" + search;
        Log.e("++", "" + url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("responce+++111*", response);
                        pd.dismiss();
                        // Both lists are emptied before parsing. If the JSON then fails, they stay
                        // empty while the grid keeps its previous adapter.
                        brochure.clear();
                        sections.clear();
                        try {

                            JSONArray jsonArray = new JSONArray(response);
                            // Starting sentinel, so the first item opens a new section unless its
                            // group name is exactly "abc".
                            String groupName = "abc";
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // getString throws JSONException when a key is missing, which
                                // stops the whole parse at that item.
                                String ID = jsonObject.getString("ID");
                                String Title = jsonObject.getString("Name");
                                String Filename = jsonObject.getString("Image");
                                String GroupName = jsonObject.getString("GroupName");
                                ProductModel model = new ProductModel();

                                model.setID(ID.trim());
                                model.setTitle(Title.trim());
                                model.setFilename(Filename.trim());
                                model.setGroupName(GroupName.trim());

                                brochure.add(model);

                                // Only non-ALL searches get one section per run of equal trimmed
                                // group names, starting at that item's index. Groups A, A, B give
                                // sections (0, "A") and (2, "B"). A group that comes back later in
                                // the list opens a second section.
                                if (!"ALL".equalsIgnoreCase(search)) {
                                    if (!groupName.equals(GroupName.trim())) {

                                        sections.add(new SectionedGridRecyclerViewAdapter.Section(brochure.size() - 1, GroupName.trim()));
                                        groupName = GroupName.trim();
                                    }
                                }

                            }
                            if (brochure.size() > 0) {
                                // allBrochures is a separate list holding the same model objects,
                                // so later clear() calls on brochure do not empty it.
                                allBrochures = new ArrayList<>();
                                allBrochures.addAll(brochure);

                                li_yes_data.setVisibility(View.VISIBLE);
                                tv_no_data.setVisibility(View.GONE);

                                // In ALL mode there is one untitled section at position 0 covering
                                // every item.
                                if ("ALL".equalsIgnoreCase(search))
                                    sections.add(new SectionedGridRecyclerViewAdapter.Section(0, ""));

                                //Add your adapter to the sectionAdapter
                                mAdapter = new SimpleAdapter(getActivity(), brochure, BrochureListFragment.this);
                                // Sized array so toArray fills it in place rather than allocating
                                // another.
                                SectionedGridRecyclerViewAdapter.Section[] dummy = new SectionedGridRecyclerViewAdapter.Section[sections.size()];
                                SectionedGridRecyclerViewAdapter mSectionedAdapter = new
                                        SectionedGridRecyclerViewAdapter(getActivity(), R.layout.section, R.id.section_text, mRecyclerView, mAdapter);
                                mSectionedAdapter.setSections(sections.toArray(dummy));
                                mRecyclerView.setAdapter(mSectionedAdapter);

                            } else {
                                li_yes_data.setVisibility(View.GONE);
                                tv_no_data.setVisibility(View.VISIBLE);
                            }

                            // Only a non-empty result updates the count, so after an empty load
                            // the search box still filters the adapter from the last non-empty
                            // load.
                            if (brochure.size() > 0) {
                                productCount = brochure.size();
                            }
                        } catch (JSONException e) {
                            // JSON errors are shown in a Snackbar anchored on the back icon.
                            Snackbar.make(img_back, e.toString(), Snackbar.LENGTH_LONG).show();
                            Log.e("intent11", e.toString());
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                Log.e("intent22", error.toString());

                // Only a timeout that got no network response opens the timeout dialog. Other
                // failures, such as HTTP errors, are only logged and leave the current grid as it
                // is.
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        Constant.showTimeoutDialog(getActivity());
                    }
                }
            }
        }) {
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();

                // Asks the server for JSON, which onResponse parses as a top-level array.
                headers.put("accept", "application/json");
                return headers;
            }
        };

        int socketTimeout = 5000;//5 seconds
        // Volley's DefaultRetryPolicy with 5000 ms, one retry and multiplier 1.0 allows two
        // attempts. The retry waits 10000 ms, because the timeout grows by timeout × multiplier.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        stringRequest.setRetryPolicy(policy);

        RequestQueue requestQueue = Constant.getRequestQueue(getActivity());
        requestQueue.add(stringRequest);
    }

    /**
     * Non-cancelable dialog with a single button. Try again checks the connection again and either
     * opens a fresh dialog or starts getProductData, so the user cannot leave it while offline.
     */
    public void showAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setTitle("No Internet Available");
        builder.setPositiveButton("Try again", new DialogInterface.OnClickListener() {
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
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Fills the static solution and sector filter lists. Each heading list gets one blank model,
     * and each list-of-lists gets exactly one inner list holding every entry. Names whose Id is in
     * Constant.BrochureSolutionList or BrochureSectorList are joined, e.g. "Concrete,Roofing".
     */
    private void getFilterData() {
        pd = new ProgressDialog(getActivity());
        pd.setMessage("loading...");
        pd.setCancelable(false);
        pd.show();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, Constant.URL_FILTER_LIST_BROCHURE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("responce+++1111", response);
                        pd.dismiss();
                        // All four filter lists are emptied first, so a parse error leaves them
                        // empty or only partly filled.
                        filterSolutionHeading1.clear();
                        filterSolutionList.clear();
                        filterSectorHeading1.clear();
                        filterSectorList.clear();
                        try {
                            StringBuilder idList = new StringBuilder();
                            StringBuilder idList1 = new StringBuilder();
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray Solutions = jsonObject.getJSONArray("Solutions");
                            // Blank Id, Name and Total make up the single heading entry.
                            FilterCommonModel model1 = new FilterCommonModel();
                            model1.setId("");
                            model1.setName("");
                            model1.setTotal("");
                            filterSolutionHeading1.add(model1);
                            ArrayList<FilterCommonModel> List = new ArrayList<>();
                            for (int i = 0; i < Solutions.length(); i++) {
                                JSONObject object = Solutions.getJSONObject(i);
                                String Id = object.getString("Id");
                                String Name = object.getString("Name");
                                String Count = object.getString("Count");

                                FilterCommonModel model = new FilterCommonModel();
                                model.setId(Id);
                                model.setName(Name);
                                model.setTotal(Count);

                                List.add(model);

                                // Only entries whose Id is found in Constant.BrochureSolutionList
                                // add their Name to the joined selection string.
                                if (Constant.BrochureSolutionList.contains(Id)) {
                                    idList.append(Name);
                                    idList.append(",");
                                }
                            }
                            filterSolutionList.add(List);
                            String list = idList.toString();
                            // Strips the one trailing comma. If no Id matches, the result is an
                            // empty string.
                            selectedSolution1 = list.endsWith(",") ? list.substring(0, list.length() - 1) : list;

                            ///////   SECTORS  //////////////
                            JSONArray Sectors = jsonObject.getJSONArray("Sectors");
                            FilterCommonModel model2 = new FilterCommonModel();
                            model2.setId("");
                            model2.setName("");
                            model2.setTotal("");
                            filterSectorHeading1.add(model2);
                            ArrayList<FilterCommonModel> List1 = new ArrayList<>();
                            for (int i = 0; i < Sectors.length(); i++) {
                                JSONObject object = Sectors.getJSONObject(i);
                                String Id = object.getString("Id");
                                String Name = object.getString("Name");
                                String Count = object.getString("Count");

                                FilterCommonModel model = new FilterCommonModel();
                                model.setId(Id);
                                model.setName(Name);
                                model.setTotal(Count);

                                List1.add(model);

                                if (Constant.BrochureSectorList.contains(Id)) {
                                    idList1.append(Name);
                                    idList1.append(",");
                                }
                            }
                            filterSectorList.add(List1);
                            String list1 = idList1.toString();
                            selectedSector1 = list1.endsWith(",") ? list1.substring(0, list1.length() - 1) : list1;


                        } catch (JSONException e) {
                            // Parse errors are shown in a Snackbar anchored on the menu icon.
                            Snackbar.make(img_menu, e.toString(), Snackbar.LENGTH_LONG).show();
                            Log.e("intent11", e.toString());
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                Log.e("intent22", error.toString());

                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        Constant.showTimeoutDialog(getActivity());
                    }
                }
            }
        }) {
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();

                headers.put("accept", "application/json");
                return headers;
            }
        };

        int socketTimeout = 5000;//5 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        stringRequest.setRetryPolicy(policy);

        RequestQueue requestQueue = Constant.getRequestQueue(getActivity());
        requestQueue.add(stringRequest);
    }

    /**
     * Fetches the brochure whose id is in Constant.selected_brochure_id, stores the first result
     * in the static ID, Title and PdfFile fields, then opens BrochureDetailFragment.
     */
    private void getProductDetail() {
        pd = new ProgressDialog(getActivity());
        pd.setMessage("loading...");
        pd.setCancelable(false);
        pd.show();

        // For example, an id of "12" gives the detail URL with "?BrochureID=12" added.
        String url = Constant.URL_BROCHURE_DETAIL + "?BrochureID=" + Constant.selected_brochure_id;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("responce+++", response);
                        pd.dismiss();
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            // Only the first array element is read. An empty array throws
                            // JSONException here, so nothing is opened.
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            ID = jsonObject.getString("ID");
                            Title = jsonObject.getString("Name");
                            PdfFile = jsonObject.getString("File");

                            Fragment fragment = new BrochureDetailFragment();
                            FragmentTransaction ft = Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction();
                            // add instead of replace keeps this list fragment under the detail
                            // screen, and the transaction is pushed onto the back stack.
                            ft.add(R.id.container, fragment);
                            ft.addToBackStack(null);
                            ft.commitAllowingStateLoss();

                        } catch (JSONException e) {
                            // A parse failure is only logged; the user sees just the progress
                            // dialog closing.
                            Log.e("intent11", e.toString());
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                Log.e("intent22", error.toString());

                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        Constant.showTimeoutDialog(getActivity());
                    }
                }
            }
        }) {
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();

                headers.put("accept", "application/json");
                return headers;
            }
        };

        int socketTimeout = 5000;//5 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        stringRequest.setRetryPolicy(policy);

        RequestQueue requestQueue = Constant.getRequestQueue(getActivity());
        requestQueue.add(stringRequest);
    }


    /////////////// onclick inflate
    public void ClickBrochure(String id) {
        // getProductDetail reads the id from Constant, so it has to be stored before the call.
        Constant.selected_brochure_id = id;
        getProductDetail();
    }

    /**
     * Rebuilds the sections and grid for the given subset using the same grouping rules as the
     * load. brochure, allBrochures and productCount are left untouched.
     */
    public void refresh(ArrayList<ProductModel> modelList) {

        // A fresh list is built, so brochure and allBrochures keep the full load while the grid
        // shows only this subset.
        ArrayList<ProductModel> brochure1 = new ArrayList<>();
        sections.clear();
        String groupName = "abc";
        for (int i = 0; i < modelList.size(); i++) {
            brochure1.add(modelList.get(i));

            if (!"ALL".equalsIgnoreCase(search)) {
                // Group names are compared as stored, and they were trimmed when loaded.
                // Non-adjacent items with the same group each start their own section, just as in
                // the load.
                if (!groupName.equals(modelList.get(i).getGroupName())) {

                    sections.add(new SectionedGridRecyclerViewAdapter.Section(brochure1.size() - 1, modelList.get(i).getGroupName()));
                    groupName = modelList.get(i).getGroupName();
                }
            }
        }

        if ("ALL".equalsIgnoreCase(search))
            sections.add(new SectionedGridRecyclerViewAdapter.Section(0, ""));

        //Add your adapter to the sectionAdapter
        mAdapter = new SimpleAdapter(getActivity(), brochure1, BrochureListFragment.this);
        SectionedGridRecyclerViewAdapter.Section[] dummy = new SectionedGridRecyclerViewAdapter.Section[sections.size()];
        SectionedGridRecyclerViewAdapter mSectionedAdapter = new
                SectionedGridRecyclerViewAdapter(getActivity(), R.layout.section, R.id.section_text, mRecyclerView, mAdapter);
        mSectionedAdapter.setSections(sections.toArray(dummy));
        mRecyclerView.setAdapter(mSectionedAdapter);
    }
}
