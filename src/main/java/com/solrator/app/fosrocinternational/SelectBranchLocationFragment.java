/*
 * Shows the countries in Constant.country as a grid and, when one is tapped, loads that country's
 * offices and opens MapFragment. A tap stores the country's region id and name in Constant. It
 * then either shows a no-internet dialog that retries until the device is connected, or calls
 * getLatLong. getLatLong sends a Volley GET with that id, parses the JSON array into the static
 * officeList and only then navigates. The toolbar's menu button toggles MainActivity's drawer, and
 * the back button pops this fragment.
 */
package com.solrator.app.fosrocinternational;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectBranchLocationFragment extends Fragment implements View.OnClickListener {

    private ImageView img_menu, img_back;
    private View v;
    private Button btn_submit;
    private ExpandableHeightGridView gv;
    private SelectLocationGridAdapter adapter;
    private ProgressDialog pd;
    /**
     * Static, so the parsed offices outlive this fragment instance and can be read from other
     * classes without a reference to it. Each onViewCreated replaces it with a new empty list.
     */
    public static ArrayList<OfficeModel> officeList;

    public SelectBranchLocationFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_select_location, container, false);

        return (v);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        v = view;
        init();
        listeners();

        // Created before any tap can start a request, since the response handler clears and fills
        // this list.
        officeList = new ArrayList<>();

        gv.setExpanded(true);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> a, View v, int position,
                                    long id) {

                String text = a.getItemAtPosition(position).toString();

                // Marks the tapped cell with the red outline background.
                LinearLayout li_selected =  v.findViewById(R.id.li_selected);
                li_selected.setBackgroundResource(R.drawable.background_outline_red);

                // position indexes Constant.country directly. This lines up because the adapter
                // below is built from that same list, so tapping the third cell uses
                // Constant.country.get(2).
                Constant.selected_countryId_for_location = Constant.country.get(position).getRegionID();

                Constant.selected_country_name_from_map = Constant.country.get(position).getRegionName();
                // The id and name are stored before the connectivity check, so a later retry from
                // the dialog and getLatLong both read the same country.
                if (!Constant.isConnected(getActivity())) {
                    showAlertDialog();
                } else {
                    getLatLong();
                }

            }
        });


        adapter = new SelectLocationGridAdapter( getActivity(), Constant.country,"SelectBranchLocationFragment");
        gv.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    private void init() {
        gv = v.findViewById(R.id.gv);
        img_menu = v.findViewById(R.id.img_menu);
        img_back = v.findViewById(R.id.img_back);
        btn_submit = v.findViewById(R.id.btn_submit);
        // The submit button is hidden, so the map opens from a grid tap through getLatLong; its
        // click handler stays wired.
        btn_submit.setVisibility(View.GONE);
    }

    private void listeners() {
        img_menu.setOnClickListener(this);
        img_back.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Constant.hideKeyboard(getActivity());

        if (v == img_menu) {
            // Toggles the shared drawer on the start edge: it closes the drawer if open and opens
            // it otherwise.
            if (MainActivity.drawer.isDrawerOpen(Gravity.START))
                MainActivity.drawer.closeDrawer(Gravity.START);
            else
                MainActivity.drawer.openDrawer(Gravity.START);
        }

        if (v == img_back) {
            getFragmentManager().popBackStackImmediate();
        }

        if (v == btn_submit) {

            MapFragment mapFragment = new MapFragment();
            FragmentManager fragmentManager = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container, mapFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    private void getLatLong() {
        // A new non-cancelable progress dialog is made for each request. Both the success and the
        // error listener dismiss it, so the screen stays blocked until Volley answers one way or
        // the other.
        pd = new ProgressDialog(getActivity());
        pd.setMessage("loading...");
        pd.setCancelable(false);
        pd.show();

        // The country id is appended as the only query parameter, so an id of 7 gives
        // URL_OFFICE_DETAIL + "?CountryId=7".
        String url = Constant.URL_OFFICE_DETAIL + "?CountryId=" + Constant.selected_countryId_for_location;

        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("responce+++", response);
                        pd.dismiss();
                        try {

                            // The response must be a JSON array, and each object must have every
                            // key read below. A missing key throws, stops the loop, skips the
                            // navigation and says so; the next country's load starts afresh.
                            officeList.clear();
                            JSONArray offices = new JSONArray(response);
                            for (int i = 0; i < offices.length(); i++) {
                                JSONObject office = offices.getJSONObject(i);
                                String Id = office.getString("Id");
                                String Name = office.getString("Name");
                                String Email = office.getString("Email");
                                String Phone = office.getString("Phone");
                                String Fax = office.getString("Fax");
                                String Address = office.getString("Address");
                                String Lat = office.getString("Lat");
                                String Long = office.getString("Lng");
                                String OfficeImage = office.getString("OfficeImage");

                                OfficeModel model = new OfficeModel();
                                model.setId(Id);
                                model.setName(Name);
                                model.setEmail(Email);
                                model.setPhone(Phone);
                                model.setFax(Fax);
                                model.setAddress(Address);
                                model.setLat(Lat);
                                model.setLong(Long);
                                model.setImage(OfficeImage);
                                officeList.add(model);

                            }

                            // Navigation happens only after the whole array has parsed, so
                            // MapFragment is opened once officeList is filled.
                            MapFragment mapFragment = new MapFragment();
                            FragmentManager fragmentManager = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.container, mapFragment);
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commitAllowingStateLoss();

                        } catch (JSONException e) {
                            Log.e("intent11", e.toString());
                            Toast.makeText(getActivity(), "No data to show, Try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                Log.e("intent22", error.toString());
                // Only a timeout with no HTTP response shows a dialog. Other failures, including
                // error replies from the server, are only logged and leave the user on the grid.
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
                // Sends an accept header asking for JSON; no other headers are added.
                Map<String, String> params = new HashMap<>();
                params.put("accept", "application/json");
                return params;
            }
        };

        // Each attempt waits 5000 ms. Volley's default retry count and backoff multiplier decide
        // how many more attempts follow and how the timeout grows.
        int socketTimeout = 5000;//5 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        // The app shares one queue, whose threads start once.
        RequestQueue queue = Constant.getRequestQueue(getActivity());
        queue.add(request);

    }

    /**
     * The dialog cannot be cancelled and has only a "Try again" button. It reappears on each tap
     * until isConnected reports a connection, and then getLatLong runs for the stored country.
     */
    public void showAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setCancelable(false);
        builder.setTitle("No Internet Available");

        builder.setPositiveButton("Try again", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                if (!Constant.isConnected(getActivity())) {
                    showAlertDialog();
                } else {
                    getLatLong();
                }
            }
        });
        builder.create().show();
    }
}
