/*
 * Runs a tile grout and tile adhesive calculator screen. When the view is created it loads the
 * list of regions from a server. Picking a country then loads that region's products into the
 * shared products list, and the product chooser shows them grouped under category headers. After a
 * product is picked, the calculate button checks that the needed inputs are numbers. It then works
 * out the volume in litres, adds the chosen waste factor, and shows the number of packs and the
 * weight. The text of the picker TextViews doubles as selection state, so a country must be picked
 * before a product, and a product before calculating.
 */
package com.solrator.app.fosrocinternational;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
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

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every clickable view in the layout reports to the single onClick below, which tells them apart
 * by reference.
 */
public class ToolsGroutCalFragment extends Fragment implements View.OnClickListener {

    private View v;
    private ImageView img_menu, img_back;
    private TextView sp_country, sp_product, sp_unit, sp_waste, sp_adhesive_waste;
    private LinearLayout li_sp_country, li_sp_product, li_sp_unit, li_sp_waste, li_sp_adhesive_waste;
    private Button btn_calculate;
    /**
     * Filled with fixed labels in onViewCreated; the waste labels are the only strings calculate
     * and calculateAdhesive turn into a factor.
     */
    public ArrayList<String> allUnits, allWastePercent;
    private EditText et_app_area, et_length, et_width, et_thickness, et_grout_width, et_adhesive_thickness;
    private TextView tv_show_number, tv_show_volume, tv_show_weight;
    private ProgressDialog pd;
    /**
     * Replaced whenever a country is chosen, and kept in the order the server sent, which is the
     * order the category headers follow.
     */
    public ArrayList<GroutProductModel> products = new ArrayList<>();
    public ArrayList<String> productsNames = new ArrayList<>();
    private LinearLayout li1, li2, li3;
    /**
     * Holds only the product chooser, so clickedProduct can close it when the adapter reports a
     * tap.
     */
    public Dialog choosedialog;
    /**
     * Set only by clickedProduct; onClick reads it to pick the adhesive or the grout calculation.
     */
    private String productCategory;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_tools_grout_cal, container, false);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init looks views up through this field, so it must be assigned before init runs.
        v = view;

        init();
        listeners();

        allUnits = new ArrayList<>();
        allUnits.add("cm");
        allUnits.add("m");
        allUnits.add("mm");

        allWastePercent = new ArrayList<>();
        allWastePercent.add("5%");
        allWastePercent.add("10%");
        allWastePercent.add("15%");

        // Each default is the first entry of its list, so units start at cm and both waste pickers
        // start at 5%.
        sp_unit.setText(allUnits.get(0));
        sp_waste.setText(allWastePercent.get(0));
        sp_adhesive_waste.setText(allWastePercent.get(0));

        // onClick compares against this exact placeholder (case ignored) to decide whether a
        // country has been chosen yet.
        sp_country.setText("Select Country");
        getCountryData();
    }

    private void init() {
        img_menu = v.findViewById(R.id.img_menu);
        img_back = v.findViewById(R.id.img_back);
        li1 = v.findViewById(R.id.li1);
        li2 = v.findViewById(R.id.li2);
        li3 = v.findViewById(R.id.li3);
        sp_country = v.findViewById(R.id.sp_country);
        li_sp_country = v.findViewById(R.id.li_sp_country);
        sp_product = v.findViewById(R.id.sp_product);
        li_sp_product = v.findViewById(R.id.li_sp_product);
        sp_unit = v.findViewById(R.id.sp_unit);
        li_sp_unit = v.findViewById(R.id.li_sp_unit);
        sp_waste = v.findViewById(R.id.sp_waste);
        li_sp_waste = v.findViewById(R.id.li_sp_waste);
        sp_adhesive_waste = v.findViewById(R.id.sp_adhesive_waste);
        li_sp_adhesive_waste = v.findViewById(R.id.li_sp_adhesive_waste);
        et_app_area = v.findViewById(R.id.et_app_area);
        et_length = v.findViewById(R.id.et_length);
        et_width = v.findViewById(R.id.et_width);
        et_thickness = v.findViewById(R.id.et_thickness);
        et_grout_width = v.findViewById(R.id.et_grout_width);
        et_adhesive_thickness = v.findViewById(R.id.et_adhesive_thickness);
        btn_calculate = v.findViewById(R.id.btn_calculate);
        tv_show_number = v.findViewById(R.id.tv_show_number);
        tv_show_volume = v.findViewById(R.id.tv_show_volume);
        tv_show_weight = v.findViewById(R.id.tv_show_weight);
    }

    private void listeners() {
        img_menu.setOnClickListener(this);
        img_back.setOnClickListener(this);
        li_sp_country.setOnClickListener(this);
        li_sp_product.setOnClickListener(this);
        li_sp_unit.setOnClickListener(this);
        li_sp_waste.setOnClickListener(this);
        li_sp_adhesive_waste.setOnClickListener(this);
        btn_calculate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // The keyboard is hidden on every click, including clicks that only open a picker.
        Constant.hideKeyboard(getActivity());

        // These are independent ifs rather than else-ifs, but a view matches at most one branch
        // because each compares against a different field.
        if (v == img_menu) {
            // The drawer is reached through a static field on MainActivity, so that activity must
            // have set it before this fragment gets a click.
            if (MainActivity.drawer.isDrawerOpen(Gravity.START)) {
                MainActivity.drawer.closeDrawer(Gravity.START);
            } else {
                MainActivity.drawer.openDrawer(Gravity.START);
            }
        }

        if (v == img_back) {
            getFragmentManager().popBackStackImmediate();
        }

        if (v == li_sp_country) {
            // Until the region request answers, allCountriesNames is empty and the picker shows
            // one blank entry.
            selectSpinnerData(allCountriesNames, 1);
        }

        if (v == li_sp_product) {

            // The product list only exists after a country is chosen, so the placeholder text is
            // used as the guard.
            if ("Select Country".equalsIgnoreCase(sp_country.getText().toString())) {
                Toast.makeText(getActivity(), "Please select country first", Toast.LENGTH_SHORT).show();
            } else {
                selectProductSpinnerData(products);
            }
        }

        if (v == li_sp_unit) {
            selectSpinnerData(allUnits, 3);
        }

        if (v == li_sp_waste) {
            selectSpinnerData(allWastePercent, 4);
        }

        if (v == li_sp_adhesive_waste) {
            selectSpinnerData(allWastePercent, 5);
        }

        if (v == btn_calculate) {

            // Calculation needs a chosen product, detected by the product text no longer being the
            // placeholder.
            if (!"Select Product".equalsIgnoreCase(sp_product.getText().toString())) {

                // Adhesive products need only the area and the adhesive thickness. Every other
                // category, including a null productCategory, takes the grout path.
                if ("Tile Adhesive".equalsIgnoreCase(productCategory)) {

                    if (Constant.isNumber(et_app_area.getText().toString())) {
                        if (Constant.isNumber(et_adhesive_thickness.getText().toString())) {
                            calculateGroutAdhesive(sp_product.getText().toString(), et_app_area.getText().toString(), et_adhesive_thickness.getText().toString());
                        } else {
                            Toast.makeText(getActivity(), "Please select tile adhesive thickness", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Please select application area", Toast.LENGTH_SHORT).show();
                    }


                } else {

                    // Inputs are checked in screen order, and only the first one that is not a
                    // number is reported.
                    if (Constant.isNumber(et_app_area.getText().toString())) {
                        if (Constant.isNumber(et_length.getText().toString())) {
                            if (Constant.isNumber(et_width.getText().toString())) {
                                if (Constant.isNumber(et_thickness.getText().toString())) {
                                    if (Constant.isNumber(et_grout_width.getText().toString())) {
                                        calculateGrout(sp_product.getText().toString(), et_app_area.getText().toString(), et_length.getText().toString()
                                                , et_width.getText().toString(), et_thickness.getText().toString(), et_grout_width.getText().toString());
                                    } else {
                                        Toast.makeText(getActivity(), "Please select grout width", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(getActivity(), "Please select tile thickness", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getActivity(), "Please select tile width", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), "Please select tile length", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Please select application area", Toast.LENGTH_SHORT).show();
                    }

                }
            } else {
                Toast.makeText(getActivity(), "Please select product", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Looks up the product's constant and value by title, then parses all four strings and passes
     * them to calculateAdhesive.
     */
    private void calculateGroutAdhesive(String productTitle, String app_area, String thickness) {

        String product_constant = null, product_value = null;

        // The loop does not stop at a match, so if titles repeat (ignoring case), the last
        // matching product supplies the numbers.
        for (int z = 0; z < products.size(); z++) {
            if (productTitle.equalsIgnoreCase(products.get(z).getTitle())) {
                product_constant = products.get(z).getConstant();
                product_value = products.get(z).getValue();
            }
        }

        // Both strings come from the server JSON and are parsed here, at calculate time rather
        // than at load time.
        double productsConstant = Double.parseDouble(product_constant);
        double productValue = Double.parseDouble(product_value);
        double applicationArea = Double.parseDouble(app_area);
        double tileAdhesiveThickness = Double.parseDouble(thickness);

        calculateAdhesive(productsConstant, productValue, applicationArea, tileAdhesiveThickness);
    }

    /**
     * Same product lookup as calculateGroutAdhesive, but it also converts the tile length and
     * width to metres according to the chosen unit.
     */
    private void calculateGrout(String productTitle, String app_area, String length, String width, String thickness, String grout) {

        String product_constant = null, product_value = null;

        for (int z = 0; z < products.size(); z++) {
            if (productTitle.equalsIgnoreCase(products.get(z).getTitle())) {
                product_constant = products.get(z).getConstant();
                product_value = products.get(z).getValue();
            }
        }

        double productsConstant = Double.parseDouble(product_constant);
        double productValue = Double.parseDouble(product_value);
        double applicationArea = Double.parseDouble(app_area);

        double tileLength = 0, tileWidth = 0;
        // Holds one of the allUnits labels, so one of the three branches below applies.
        String unit = sp_unit.getText().toString().trim();

        // For example, 30 with unit cm becomes 0.3 m, and 300 with unit mm also becomes 0.3 m.
        if ("mm".equalsIgnoreCase(unit)) {
            tileLength = Double.parseDouble(length) * 0.001;
            tileWidth = Double.parseDouble(width) * 0.001;
        } else if ("cm".equalsIgnoreCase(unit)) {
            tileLength = Double.parseDouble(length) * 0.01;
            tileWidth = Double.parseDouble(width) * 0.01;
        } else if ("m".equalsIgnoreCase(unit)) {
            tileLength = Double.parseDouble(length) * 1;
            tileWidth = Double.parseDouble(width) * 1;
        }

        // Tile thickness and grout width are not scaled by the unit. calculate always divides them
        // by 1000, so they are read as millimetres.
        double tileThickness = Double.parseDouble(thickness);
        double groutWidth = Double.parseDouble(grout);

        // The unit picker affects only tile length and width, and calculate expects both already
        // in metres.
        calculate(productsConstant, productValue, applicationArea, tileLength, tileWidth, tileThickness, groutWidth);

    }

    /**
     * field selects the title and the target: 1 country, 2 product, 3 unit, 4 waste, 5 adhesive
     * waste.
     */
    private void selectSpinnerData(ArrayList<String> list, int field) {

        // Builds a one-column NumberPicker dialog over a string list; the field code sets the
        // title and which TextView the Done button writes to.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setCancelable(true);

        View dialogView = getLayoutInflater().inflate(R.layout.dialog_spinner, null);
        NumberPicker picker = dialogView.findViewById(R.id.number_picker);
        Button btn_cancel = dialogView.findViewById(R.id.btn_cancel);
        Button btn_done = dialogView.findViewById(R.id.btn_done);
        TextView tvTitle = dialogView.findViewById(R.id.tvTitle);

        if (field == 1) {
            tvTitle.setText("Select Country");
        } else if (field == 2) {
            tvTitle.setText("Select Product");
        } else if (field == 3) {
            tvTitle.setText("Select Unit");
        } else if (field == 4) {
            tvTitle.setText("Select Waste");
        } else if (field == 5) {
            tvTitle.setText("Select Waste");
        }

        dialogBuilder.setView(dialogView);
        // This local dialog shadows the choosedialog field, so the field keeps only the product
        // chooser.
        Dialog choosedialog = dialogBuilder.create();
        choosedialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        choosedialog.show();
        //Number Picker
        picker.setMinValue(0);

        // With an empty list the range is 0..0 and the formatter shows an empty string for that
        // single slot.
        if (list.size() > 0) {
            picker.setMaxValue(list.size() - 1);
        } else {
            picker.setMaxValue(0);
        }

        // The picker always opens on the first entry, whatever is currently shown in the target
        // TextView.
        picker.setValue(0);
        picker.setWrapSelectorWheel(false);

        // The first child is cleared of input filters only if it is an EditText; otherwise it is
        // left alone.
        View child = picker.getChildAt(0);

        if (child != null) {
            if (child instanceof EditText) {
                ((EditText) child).setFilters(new InputFilter[]{});
            }
        }
        // The picker works on indexes 0..size-1, and this maps each index to its label. For
        // example, index 2 of allUnits shows mm.
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {

                if (list.size() > 0) {
                    return list.get(value);
                }
                return "";
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosedialog.dismiss();
            }
        });

        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the selection is applied, so a failure below
                // still closes it.
                choosedialog.dismiss();

                try {
                    if (field == 1) {
                        sp_country.setText(list.get(picker.getValue()));
                        // The new country's products replace the list, so a product picked
                        // before is picked again from it.
                        sp_product.setText("Select Product");
                        // allCountries and allCountriesNames are filled in the same loop, so the
                        // picker index addresses the matching region ID.
                        getGroutProductsFromSelectedCountry(allCountries.get(picker.getValue()).getRegionID());
                    } else if (field == 2) {
                        sp_product.setText(list.get(picker.getValue()));
                    } else if (field == 3) {
                        sp_unit.setText(list.get(picker.getValue()));
                    } else if (field == 4) {
                        sp_waste.setText(list.get(picker.getValue()));
                    } else if (field == 5) {
                        sp_adhesive_waste.setText(list.get(picker.getValue()));
                    }
                } catch (IndexOutOfBoundsException ie) {
                    Log.e("Tag", "" + ie);
                } catch (Exception e) {
                    Log.e("Tag", "" + e);
                } catch (Error error) {
                    Log.e("Tag", "" + error);
                }

            }
        });
    }

    /**
     * Rounds half up to the given number of decimal places and rejects a negative count.
     */
    public static double round(double value, int places) {
        if (places < 0) {
            throw new IllegalArgumentException();
        }
        // valueOf starts from the double's shortest decimal string, so round(2.345, 2) gives 2.35,
        // not a value skewed by binary representation.
        BigDecimal bd = BigDecimal.valueOf(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    /**
     * Filled in parallel with allCountriesNames by getCountryData, so both share the same indexes.
     */
    public ArrayList<CountryModel> allCountries = new ArrayList<>();
    public ArrayList<String> allCountriesNames = new ArrayList<>();

    /**
     * Posts an empty form to the regions URL and rebuilds the country lists from a JSON array of
     * objects with ID and Name.
     */
    private void getCountryData() {
        pd = new ProgressDialog(getActivity());
        pd.setMessage("loading...");
        pd.setCancelable(false);
        // The dialog cannot be cancelled, so the screen is blocked until the response or error
        // listener dismisses it.
        pd.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.URL_GROUT_REGIONS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("responce+++", response);
                pd.dismiss();

                // Both lists are cleared first, so a reload replaces the data rather than
                // appending to it.
                allCountries.clear();
                allCountriesNames.clear();
                try {
                    // If an element is malformed, the JSONException stops the loop, and the
                    // entries parsed before it stay in the lists.
                    JSONArray regionArray = new JSONArray(response);
                    for (int k = 0; k < regionArray.length(); k++) {
                        JSONObject obj_region = regionArray.getJSONObject(k);
                        String ID = obj_region.getString("ID");
                        String Name = obj_region.getString("Name");

                        CountryModel model = new CountryModel();
                        model.setRegionID(ID);
                        model.setRegionName(Name);

                        allCountries.add(model);
                        allCountriesNames.add(Name);

                    }

                } catch (JSONException e) {
                    Log.e("intent11", e.toString());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                Log.e("intent22", error.toString());

                // The timeout dialog appears only when there is no network response and the
                // error's class is exactly TimeoutError. Other failures are only logged.
                if ((error.networkResponse == null) && (error.getClass().equals(TimeoutError.class))) {
                    Constant.showTimeoutDialog(getActivity());
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("accept", "application/json");
                return params;
            }

            // The region request sends no form fields.
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> map = new HashMap<String, String>();

                Log.e("map1", String.valueOf(map));

                return map;
            }
        };
        // Waits 5000 ms per attempt, retries once, and keeps the timeout unchanged between
        // attempts (multiplier 1.0).
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));


        // The app shares one queue, whose threads start once.
        RequestQueue requestQueue = Constant.getRequestQueue(getActivity());
        // The same shared queue also carries the product request.
        requestQueue.add(stringRequest);

    }

    /**
     * Posts the region ID as RegionsPara and replaces products and productsNames with the returned
     * array.
     */
    private void getGroutProductsFromSelectedCountry(final String regionID) {
        pd = new ProgressDialog(getActivity());
        pd.setMessage("loading...");
        pd.setCancelable(false);
        pd.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.URL_GROUT_PRODUCTS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("responce+++", response);
                pd.dismiss();

                // The old region's products are dropped before parsing, even if the new response
                // then fails to parse.
                products.clear();
                productsNames.clear();
                try {
                    JSONArray productArray = new JSONArray(response);
                    for (int k = 0; k < productArray.length(); k++) {
                        JSONObject obj_product = productArray.getJSONObject(k);
                        String Product_ID = obj_product.getString("Product_ID");
                        String ProductTitle = obj_product.getString("ProductTitle");
                        String Category = obj_product.getString("Category");
                        String Product_Value = obj_product.getString("Product_Value");
                        String Product_Constant = obj_product.getString("Product_Constant");

                        // All five fields are read as strings; the value and constant are parsed
                        // later, in calculateGrout or calculateGroutAdhesive.
                        GroutProductModel model = new GroutProductModel(Product_ID, ProductTitle, Category, Product_Value, Product_Constant);
                        products.add(model);
                        productsNames.add(ProductTitle);

                    }

                } catch (JSONException e) {
                    Log.e("intent11", e.toString());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                Log.e("intent22", error.toString());

                if ((error.networkResponse == null) && (error.getClass().equals(TimeoutError.class))) {
                    Constant.showTimeoutDialog(getActivity());
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("accept", "application/json");
                return params;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                // regionID is captured from the country picker, where it was looked up by the
                // picker index in allCountries.
                map.put("RegionsPara", regionID);

                Log.e("map1", String.valueOf(map));

                return map;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));


        RequestQueue requestQueue = Constant.getRequestQueue(getActivity());
        requestQueue.add(stringRequest);

    }

    /**
     * Shows products in a RecyclerView dialog; the adapter gets this fragment and passes a tap
     * back through clickedProduct.
     */
    private void selectProductSpinnerData(final ArrayList<GroutProductModel> list) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setCancelable(true);

        View dialogView = getLayoutInflater().inflate(R.layout.dialog_spinner_recyclerview, null);
        //Recyclerview
        RecyclerView recyclerView = dialogView.findViewById(R.id.recyclerview);
        // The adapter receives a new list with header items inserted, while products itself is
        // left unchanged.
        recyclerView.setAdapter(new GroutProductsRecyclerAdapter(getActivity(), updateRecyclerViewList(list), ToolsGroutCalFragment.this));

        dialogBuilder.setView(dialogView);
        // Kept in the field, because clickedProduct has to dismiss this same dialog.
        choosedialog = dialogBuilder.create();
        choosedialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        choosedialog.show();

    }

    // Inserts a header item (title = category) before each run of products in the same category
    private ArrayList<GroutProductModel> updateRecyclerViewList(ArrayList<GroutProductModel> list) {
        ArrayList<GroutProductModel> recyclerViewList = new ArrayList<>();
        // The sentinel makes the first product always differ (unless its category is literally
        // "temp"), so the list starts with a header.
        String prevItem = "temp";
        for (GroutProductModel model : list) {

            // Only neighbouring products are grouped. If a category shows up again after another
            // one, it gets a second header.
            if (!prevItem.equalsIgnoreCase(model.getCategory())) {
                prevItem = model.getCategory();

                // A header is a model whose title is the category name and whose ID, category,
                // value and constant are all null.
                GroutProductModel categoryItem = new GroutProductModel(null, model.getCategory(), null, null, null);

                recyclerViewList.add(categoryItem);
            }

            recyclerViewList.add(model);

        }

        return recyclerViewList;
    }

    /**
     * Called by the adapter when a product is tapped. It records the choice, clears old results
     * and inputs, and shows the input group for the product's category.
     */
    public void clickedProduct(GroutProductModel model) {
        choosedialog.dismiss();
        sp_product.setText(model.getTitle());

        // The result labels go back to their bare prefixes, so figures from the previous product
        // are not left on screen.
        tv_show_number.setText("Number of packs: ");
        tv_show_volume.setText("Volume required: ");
        tv_show_weight.setText("Weight required: ");

        et_app_area.setText("");
        et_length.setText("");
        et_width.setText("");
        et_thickness.setText("");
        et_grout_width.setText("");
        et_adhesive_thickness.setText("");

        // This is the only place productCategory is set, and onClick uses the same "Tile Adhesive"
        // test to choose the calculation.
        productCategory = model.getCategory();
        if ("Tile Adhesive".equalsIgnoreCase(model.getCategory())) {
            li1.setVisibility(View.GONE);
            li2.setVisibility(View.GONE);
            li3.setVisibility(View.VISIBLE);
        } else {
            li1.setVisibility(View.VISIBLE);
            li2.setVisibility(View.VISIBLE);
            li3.setVisibility(View.GONE);
        }
    }

    /**
     * Treats the area as square metres and the thickness as millimetres, and reports litres, packs
     * and kilograms.
     */
    private void calculateAdhesive(double productsConstant, double productValue, double applicationArea, double tileAdhesiveThickness) {

        // Square metres times millimetres times 0.001 gives cubic metres, and times 1000 gives
        // litres. For example, 10 and 3 give about 30 litres.
        double volumeRequired = applicationArea * tileAdhesiveThickness * 0.001 * 1000d;

        //------Waste----
        double waste = 0;
        String spAdhesiveWaste = sp_adhesive_waste.getText().toString().trim();
        // The label comes from allWastePercent, so the factor is 1.05, 1.1 or 1.15.
        if ("5%".equalsIgnoreCase(spAdhesiveWaste)) {
            waste = 1.05d;
        } else if ("10%".equalsIgnoreCase(spAdhesiveWaste)) {
            waste = 1.1d;
        } else if ("15%".equalsIgnoreCase(spAdhesiveWaste)) {
            waste = 1.15d;
        }

        //------Waste----

        int numberOfPacks = (int) Math.ceil((volumeRequired / productValue) * waste);
        // Each figure is rounded up separately. With about 30 litres, 5% waste, a value of 20 and
        // a constant of 25, this gives 2 packs, 32 litres and 50 Kg.
        int volumeOfGrout = (int) Math.ceil(volumeRequired * waste);
        // Weight comes from the rounded-up pack count, not from the volume, so it always covers
        // whole packs.
        int weightOfGrout = (int) Math.ceil(numberOfPacks * productsConstant);

        Log.e("1", numberOfPacks + "");
        Log.e("2", volumeOfGrout + "");
        Log.e("3", weightOfGrout + "");


        tv_show_number.setText(boldAndRedText("Number of packs: ", Constant.formatNumberInComma(numberOfPacks)));
        tv_show_volume.setText(boldAndRedText("Volume required: ", Constant.formatNumberInComma(volumeOfGrout) + " litre"));
        tv_show_weight.setText(boldAndRedText("Weight required: ", Constant.formatNumberInComma(weightOfGrout) + " Kg"));

    }

    /**
     * Models each tile plus half its joints as a cell, counts the cells in the area, and
     * multiplies by the joint volume per cell. The result is in litres.
     */
    public void calculate(double productsConstant, double productValue, double applicationArea, double tileLength,
                          double tileWidth, double tileThickness, double groutWidth) {

        // The grout width is taken as millimetres and converted to metres, then added to both tile
        // sides.
        double groutWidthInM = groutWidth / 1000d;
        double tileWInM = tileWidth + groutWidthInM;
        double tileLInM = tileLength + groutWidthInM;

        // For example, a 0.3 m by 0.3 m tile with a 3 mm joint gives a 0.303 m by 0.303 m cell of
        // 0.091809 square metres.
        double Sggw = tileWInM * tileLInM;
        // Number of cells in the area: 10 square metres divided by 0.091809 is about 108.92.
        double SgTotal = applicationArea / Sggw;
        double t = tileThickness / 1000d;
        // Each cell's joint area (0.091809 - 0.09 = 0.001809) times the 10 mm depth (0.01 m),
        // times 108.92 cells, times 1000, gives about 1.97 litres.
        double volumeRequired = SgTotal * ((Sggw - (tileLength * tileWidth)) * t) * 1000d;


        //------Waste----
        double waste = 0;

        // The label comes from allWastePercent, so the factor is 1.05, 1.1 or 1.15.
        String spWaste = sp_waste.getText().toString().trim();

        if ("5%".equalsIgnoreCase(spWaste)) {
            waste = 1.05d;
        } else if ("10%".equalsIgnoreCase(spWaste)) {
            waste = 1.1d;
        } else if ("15%".equalsIgnoreCase(spWaste)) {
            waste = 1.15d;
        }

        //------Waste----


        int numberOfPacks = (int) Math.ceil((volumeRequired / productValue) * waste);
        // Continuing the example with 5% waste, a value of 5 and a constant of 5: 0.41 becomes 1
        // pack, 2.07 becomes 3 litres, and the weight is 5 Kg.
        int volumeOfGrout = (int) Math.ceil(volumeRequired * waste);
        int weightOfGrout = (int) Math.ceil(numberOfPacks * productsConstant);


        Log.e("1", numberOfPacks + "");
        Log.e("2", volumeOfGrout + "");
        Log.e("3", weightOfGrout + "");


        // Results go through boldAndRedText and Constant.formatNumberInComma; the litre and Kg
        // suffixes are added after formatting.
        tv_show_number.setText(boldAndRedText("Number of packs: ", Constant.formatNumberInComma(numberOfPacks)));
        tv_show_volume.setText(boldAndRedText("Volume required: ", Constant.formatNumberInComma(volumeOfGrout) + " litre"));
        tv_show_weight.setText(boldAndRedText("Weight required: ", Constant.formatNumberInComma(weightOfGrout) + " Kg"));

    }

    /**
     * Builds the label as plain text followed by the value in bold red, parsed from an HTML string
     * by Html.fromHtml.
     */
    public Spanned boldAndRedText(String key, String value) {
        return Html.fromHtml(key + "<b><font color='#ea181b'>" + value + "</b>");
    }
}
