/*
 * Shows which countries offer a product's sheet and opens the one picked. On view creation it
 * reads the product from Constant, GETs the country list and fills the ListView from the countries
 * field. The list is rebuilt on each response and indexed by tapped row position. A tap calls
 * getSheet, which makes a second GET for the PDF link and passes it to Requests.openPdf. The two
 * flags fixed by the subclass constructor choose the URLs, titles and messages throughout.
 */
package com.solrator.app.fosrocinternational;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.solrator.app.fosrocinternational.utils.Constant;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Data or safety sheet of a product: lists the countries that have the sheet, and a tap on one
 * downloads and opens that country's PDF. Subclasses only say which sheet and which product.
 */
public abstract class SheetFragment extends Fragment implements View.OnClickListener {

    private final boolean safety, tools;
    private View v;
    private ImageView img_menu, img_back;
    private TextView tv_title, tv_product_name, tv_message;
    private ListView lv;
    private String productId;
    /**
     * The ListView's adapter wraps this same list, so a row position is also an index into it.
     */
    private ArrayList<String> countries = new ArrayList<>();

    /**
     * safety picks the safety sheet instead of the data sheet; tools picks the tools product
     * (Constant.selected_tools_product_id) instead of Constant.selected_product_id.
     */
    SheetFragment(boolean safety, boolean tools) {
        this.safety = safety;
        this.tools = tools;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_sheet, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        v = view;
        img_menu = v.findViewById(R.id.img_menu);
        img_back = v.findViewById(R.id.img_back);
        tv_title = v.findViewById(R.id.tv_title);
        tv_product_name = v.findViewById(R.id.tv_product_name);
        tv_message = v.findViewById(R.id.tv_message);
        lv = v.findViewById(R.id.lv);
        img_menu.setOnClickListener(this);
        img_back.setOnClickListener(this);

        tv_title.setText(safety ? "Safety Sheet" : "Data Sheet");
        // Constant is read when the view is created, so the product must be chosen before this
        // fragment is shown.
        tv_product_name.setText(tools ? Constant.selected_tools_product_name : Constant.product_name);
        productId = tools ? Constant.selected_tools_product_id : Constant.selected_product_id;
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                getSheet(countries.get(position));
            }
        });

        String url = safety ? Constant.URL_PRODUCT_SAFETYSHEET_COUNTRIES : Constant.URL_PRODUCT_DATASHEET_COUNTRIES;
        // The response listener runs on the main thread after the loading dialog closes. An
        // offline retry repeats the same URL.
        Requests.get(getActivity(), url + "?ProductId=" + productId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Cleared first, so a new response does not add to an earlier list.
                countries.clear();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        countries.add(jsonArray.getJSONObject(i).getString(Constant.KEY_NAME_COUNTRY));
                    }
                } catch (JSONException e) {
                    // Entries parsed before a malformed element are kept. If none were parsed, the
                    // "no sheet" message below shows.
                    Log.e("intent11", e.toString());
                }
                if (countries.isEmpty()) {
                    tv_message.setText(safety ? "No safety sheet available for this product." : "No data sheet available for this product.");
                } else {
                    tv_message.setText("Select a country to download the sheet.");
                }
                // Set in both cases. An empty list gives an empty ListView under the message.
                lv.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, countries));
            }
        });
    }

    /**
     * Asks for the sheet's PDF link in the given country, then downloads and opens it.
     */
    private void getSheet(String country) {
        // Example: ProductId 12 and country "United Kingdom" give
        // "?ProductId=12&Country=United+Kingdom", since URLEncoder turns a space into '+'.
        String url = (safety ? Constant.URL_SAFETYSHEET : Constant.URL_DATASHEET) + "?ProductId=" + productId + "&Country=";
        try {
            url += URLEncoder.encode(country, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e("Tag", "" + e);
        }
        Requests.get(getActivity(), url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Only the first element's file link is used. An empty array throws here, is
                    // logged, and nothing opens.
                    Requests.openPdf(getActivity(), new JSONArray(response).getJSONObject(0).getString(Constant.KEY_FILE));
                } catch (JSONException e) {
                    Log.e("intent11", e.toString());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == img_menu) {
            // The drawer is a static field of MainActivity, so every screen toggles the same one.
            if (MainActivity.drawer.isDrawerOpen(GravityCompat.START)) {
                MainActivity.drawer.closeDrawer(GravityCompat.START);
            } else {
                MainActivity.drawer.openDrawer(GravityCompat.START);
            }
        }
        if (v == img_back) {
            getFragmentManager().popBackStackImmediate();
        }
    }
}
