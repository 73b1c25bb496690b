/*
 * Start screen that wires six tiles and the menu button, then requests the region list through
 * Requests.get each time its view is created. The answer fills two shared lists in Constant:
 * CountryModel objects in country and their names in allCountry, kept at the same indexes. Other
 * screens, such as the ask form's country picker, read these lists, so they stay as they were
 * until an answer arrives.
 */
package com.solrator.app.fosrocinternational;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.solrator.app.fosrocinternational.utils.Constant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Start screen. Its tiles do what drawer items 1-6 do, by clicking those items. It loads the
 * regions into Constant.country and Constant.allCountry, which the other screens read.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

    private View v;
    private ImageView img_menu;
    private LinearLayout li_products, li_brochures, li_quote, li_tools, li_ask, li_branches;

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_home, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        v = view;
        img_menu = v.findViewById(R.id.img_menu);
        li_products = v.findViewById(R.id.li_products);
        li_brochures = v.findViewById(R.id.li_brochures);
        li_quote = v.findViewById(R.id.li_quote);
        li_tools = v.findViewById(R.id.li_tools);
        li_ask = v.findViewById(R.id.li_ask);
        li_branches = v.findViewById(R.id.li_branches);

        img_menu.setOnClickListener(this);
        li_products.setOnClickListener(this);
        li_brochures.setOnClickListener(this);
        li_quote.setOnClickListener(this);
        li_tools.setOnClickListener(this);
        li_ask.setOnClickListener(this);
        li_branches.setOnClickListener(this);

        // This runs on every view creation, so coming back to this screen from the back stack
        // fetches the regions again.
        getRegions();
    }

    @Override
    public void onClick(View v) {
        if (v == img_menu) {
            if (MainActivity.drawer.isDrawerOpen(GravityCompat.START)) {
                MainActivity.drawer.closeDrawer(GravityCompat.START);
            } else {
                MainActivity.drawer.openDrawer(GravityCompat.START);
            }
        }
        if (v == li_products) {
            // performClick runs the drawer item's own listener, so each tile and its drawer entry
            // share one navigation path. The view is looked up in the activity, not in this
            // fragment's view.
            getActivity().findViewById(R.id.li_item1).performClick();
        }
        if (v == li_brochures) {
            getActivity().findViewById(R.id.li_item2).performClick();
        }
        if (v == li_quote) {
            getActivity().findViewById(R.id.li_item3).performClick();
        }
        if (v == li_tools) {
            getActivity().findViewById(R.id.li_item4).performClick();
        }
        if (v == li_ask) {
            getActivity().findViewById(R.id.li_item5).performClick();
        }
        if (v == li_branches) {
            getActivity().findViewById(R.id.li_item6).performClick();
        }
    }

    /**
     * Both lists are cleared first, so they hold exactly the regions of the last answer, in its
     * order.
     */
    private void getRegions() {
        Requests.get(getActivity(), Constant.URL_FILTER_COUNTRY, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The lists are cleared only when an answer arrives, so a failed or slow request
                // leaves the previous regions in place.
                Constant.country.clear();
                Constant.allCountry.clear();
                // A JSONException ends the loop. Regions parsed before the bad item stay, the rest
                // are dropped, and the error is only logged.
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        CountryModel model = new CountryModel();
                        // getString throws if a key is missing, which stops parsing at that region
                        // as described above.
                        model.setRegionID(jsonObject.getString(Constant.KEY_REGION_ID));
                        model.setRegionName(jsonObject.getString(Constant.KEY_REGION_NAME));
                        model.setRegionSlug(jsonObject.getString(Constant.KEY_REGION_SLUG));
                        model.setFilename(jsonObject.getString(Constant.KEY_FILE_NAME));
                        model.setRegionCount(jsonObject.getString(Constant.KEY_REGION_COUNT));
                        Constant.country.add(model);
                        // The name is added at the same index as its model, so the third region is
                        // at index 2 in both lists.
                        Constant.allCountry.add(model.getRegionName());
                    }
                } catch (JSONException e) {
                    Log.e("intent11", e.toString());
                }
            }
        });
    }
}
