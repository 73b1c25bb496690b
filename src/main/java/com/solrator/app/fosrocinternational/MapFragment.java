/*
 * Shows the branch offices listed in SelectBranchLocationFragment.officeList on a Google map, with
 * a panel that gives one office's name, address, phone, email and picture. When the view is
 * created, the panel is filled from the first office and the map is requested. Later, onMapReady
 * adds one marker per office, centres on the first, and fills the panel from the office whose
 * coordinates match a tapped marker. The header buttons open or close MainActivity's static
 * drawer, go back, or open the submission form with comingFromMap set. onDestroy resets the map
 * flags that the form reads.
 */
package com.solrator.app.fosrocinternational;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.solrator.app.fosrocinternational.utils.Constant;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapFragment extends Fragment implements View.OnClickListener, OnMapReadyCallback {

    /**
     * Root of this fragment's layout; init finds every child view through it. Inside onClick, the
     * parameter v hides this field.
     */
    private View v;

    private GoogleMap mMap;

    private ImageView img_menu,img_back,img;

    private TextView tv_address,tv_ask_solrator,tv_name,tv_phone,tv_email;

    private LinearLayout  li_map_data;

    private ProgressDialog pd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_map, container, false);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        v = view;


        init();
        listeners();

        // The map is a child SupportMapFragment inside this layout, so it is found through the
        // child manager. getMapAsync calls onMapReady only after this method has returned, so
        // setData below runs first.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }

        // The guard is needed because setData reads index 0, and get(0) on an empty list throws
        // IndexOutOfBoundsException.
        if(!SelectBranchLocationFragment.officeList.isEmpty()){
            setData();
        }
    }

    /**
     * Fills the panel from the first office, which is also the one the camera is first centred on
     * in onMapReady.
     */
    private void setData() {
        tv_name.setText(SelectBranchLocationFragment.officeList.get(0).getName());
        tv_address.setText(SelectBranchLocationFragment.officeList.get(0).getAddress());
        tv_phone.setText(SelectBranchLocationFragment.officeList.get(0).getPhone());
        tv_email.setText(SelectBranchLocationFragment.officeList.get(0).getEmail());

        // The stored image value is trimmed and appended to a fixed base address. Glide loads the
        // result into img and shows app_icon if the load fails.
        String url = "https://www.chemco.example/" + SelectBranchLocationFragment.officeList.get(0).getImage().trim();

        if (url != null) {
            Glide.with(getActivity())
                    .load(url)
                    .error(R.drawable.app_icon)
                    .into(img);
        }
    }

    private void init() {
        img_menu = v.findViewById(R.id.img_menu);
        img_back = v.findViewById(R.id.img_back);
        img = v.findViewById(R.id.img);

        tv_name = v.findViewById(R.id.tv_name);
        tv_ask_solrator = v.findViewById(R.id.tv_ask_solrator);
        tv_address = v.findViewById(R.id.tv_address);
        tv_phone = v.findViewById(R.id.tv_phone);
        tv_email = v.findViewById(R.id.tv_email);
        li_map_data = v.findViewById(R.id.li_map_data);
    }

    private void listeners() {
        img_menu.setOnClickListener(this);
        img_back.setOnClickListener(this);
        tv_ask_solrator.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Hides the soft keyboard on any click, before deciding which control was tapped.
        Constant.hideKeyboard(getActivity());

        if(v == img_menu){
            // This uses MainActivity's static drawer, which is only non-null from
            // MainActivity.init until its onDestroy.
            if(MainActivity.drawer.isDrawerOpen(GravityCompat.START)){
                MainActivity.drawer.closeDrawer(GravityCompat.START);
            }else{
                MainActivity.drawer.openDrawer(GravityCompat.START);
            }
        }

        if(v == img_back){
            // popBackStackImmediate pops this screen at once instead of scheduling the pop.
            getFragmentManager().popBackStackImmediate();
        }

        if(v == tv_ask_solrator){
            // Set before the form is created so the flag is already true when the form starts; the
            // drawer's form row sets it to false instead.
            Constant.comingFromMap = true;
            AskSolratorSubmissionFormFragment askSolratorForm = new AskSolratorSubmissionFormFragment();
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, askSolratorForm);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        Log.e("33+",String.valueOf(SelectBranchLocationFragment.officeList.size()));

        // The panel is made visible once the map is ready, even when the list is empty and no
        // markers are added.
        li_map_data.setVisibility(View.VISIBLE);

        if(!SelectBranchLocationFragment.officeList.isEmpty()){

            Log.e("1111++",String.valueOf(SelectBranchLocationFragment.officeList.size()));

            for (int i = 0; i < SelectBranchLocationFragment.officeList.size(); i++) {
                // Lat and Long are text fields that are trimmed and parsed here; parseDouble
                // throws NumberFormatException on text that is not a number.
                LatLng latLng = new LatLng(Double.parseDouble(SelectBranchLocationFragment.officeList.get(i).getLat().trim()), Double.parseDouble(SelectBranchLocationFragment.officeList.get(i).getLong().trim()));
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(latLng);
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker));
                mMap.addMarker(markerOptions);
                if (i == 0) {
                    // Only the first office moves the camera, at zoom 18. With three offices,
                    // three markers are added and the camera shows office 0.
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));
                }
            }

            mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    LatLng position = marker.getPosition();
                    // show the office whose coordinates match the tapped marker
                    for(int i = 0 ; i < SelectBranchLocationFragment.officeList.size() ; i++){
                        // The marker's LatLng was built from these same parsed doubles, so an
                        // exact == match finds its office. If two offices share coordinates, the
                        // loop does not stop, and the last match is what the panel shows.
                        if(Double.parseDouble(SelectBranchLocationFragment.officeList.get(i).getLat().trim()) == position.latitude && Double.parseDouble(SelectBranchLocationFragment.officeList.get(i).getLong().trim()) == position.longitude){
                            tv_name.setText(SelectBranchLocationFragment.officeList.get(i).getName());
                            tv_address.setText(SelectBranchLocationFragment.officeList.get(i).getAddress());
                            tv_phone.setText(SelectBranchLocationFragment.officeList.get(i).getPhone());
                            tv_email.setText(SelectBranchLocationFragment.officeList.get(i).getEmail());

                            String url = "https://www.chemco.example/" + SelectBranchLocationFragment.officeList.get(i).getImage().trim();

                            if (url != null) {
                                Glide.with(getActivity())
                                        .load(url)
                                        .error(R.drawable.app_icon)
                                        .into(img);
                            }
                        }
                    }

                    // Returning true consumes the tap, so the map skips its default behaviour of
                    // moving the camera to the marker and opening an info window.
                    return true;
                }
            });

            mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(@NonNull LatLng latLng) {
                    // A tap on the map away from any marker sets the panel visible again.
                    li_map_data.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the flags so that the next time the form opens, it sees the defaults unless its
        // caller sets them again.
        Constant.comingFromMap = false;
        Constant.selected_country_name_from_map = "";
    }
}
