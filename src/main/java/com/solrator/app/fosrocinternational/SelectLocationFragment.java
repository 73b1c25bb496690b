/*
 * Shows the regions from Constant.country as a grid of tiles and passes the chosen region IDs on
 * to ProductsListFragment through the shared Constant.RegionsPara string. Tapping a tile toggles
 * its outline and its grid position in the static selectedList. It then sets RegionsPara to that
 * tile's region alone and opens the product list at once. The submit button instead joins the
 * region IDs of every selected position with commas. The menu icon toggles MainActivity.drawer,
 * and the back icon replaces the screen with HomeFragment. Each navigation is added to the back
 * stack.
 */
package com.solrator.app.fosrocinternational;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.solrator.app.fosrocinternational.utils.Constant;

import java.util.ArrayList;
import java.util.Objects;

public class SelectLocationFragment extends Fragment implements View.OnClickListener {


    private View v;
    private Button btn_submit;
    private ImageView img_menu, img_back;
    private ProgressDialog pd;
    private ExpandableHeightGridView gv;
    private SelectLocationGridAdapter adapter;
    /**
     * Holds grid positions, which are indexes into Constant.country, not region IDs. It is static
     * and public, and is replaced with an empty list every time the view is built.
     */
    public static ArrayList<Integer> selectedList;

    public SelectLocationFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_select_location, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // init() reads its widgets from this field, so the field must be set before init() runs;
        // listeners() in turn needs the widgets that init() found.
        this.v = v;
        Constant.clear_filter = true;
        //find by Id
        init();

        //click listeners
        listeners();

        // A fresh list drops selections from any earlier visit; it must exist before the first
        // tile click or submit reads it.
        selectedList = new ArrayList<>();

        gv.setExpanded(true);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // A selected tile gets a white outline and is removed; an unselected one gets a
                // red outline and is added. Removal goes through indexOf because passing the int
                // position straight to remove would be taken as a list index, not a value.
                if (selectedList.contains(position)) {
                    LinearLayout li_selected = view.findViewById(R.id.li_selected);
                    li_selected.setBackgroundResource(R.drawable.background_outline_white);
                    selectedList.remove(selectedList.indexOf(position));
                } else {
                    LinearLayout li_selected = view.findViewById(R.id.li_selected);
                    li_selected.setBackgroundResource(R.drawable.background_outline_red);
                    selectedList.add(position);
                }

                // Only the tapped tile's region ID is used here, whatever else is selected;
                // tapping position 2 whose region ID is 7 gives "7".
                Constant.RegionsPara = String.valueOf(Constant.country.get(position).getRegionID());

                ProductsListFragment nextFrag = new ProductsListFragment();
                // requireNonNull throws if the fragment is no longer attached to an activity;
                // commitAllowingStateLoss lets the commit run even after state has been saved.
                FragmentTransaction ft1 = Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction();
                ft1.replace(R.id.container, nextFrag);
                ft1.addToBackStack(null);
                ft1.commitAllowingStateLoss();
            }
        });

        // The adapter is given Constant.country itself, so positions in selectedList index the
        // same list, and the "SelectLocationFragment" tag makes tiles show their product counts.
        adapter = new SelectLocationGridAdapter(getActivity(), Constant.country, "SelectLocationFragment");
        gv.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    //find by Id
    private void init() {
        gv = v.findViewById(R.id.gv);
        img_menu = v.findViewById(R.id.img_menu);
        img_back = v.findViewById(R.id.img_back);
        btn_submit = v.findViewById(R.id.btn_submit);
    }

    //click listeners
    private void listeners() {
        img_menu.setOnClickListener(this);
        img_back.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden for every click; the three checks below are separate ifs, but
        // only one can match the clicked view.
        Constant.hideKeyboard(getActivity());
        if (v == img_menu) {
            // Opens or closes the drawer on the start edge depending on its current state.
            if (MainActivity.drawer.isDrawerOpen(GravityCompat.START)) {
                MainActivity.drawer.closeDrawer(GravityCompat.START);
            } else {
                MainActivity.drawer.openDrawer(GravityCompat.START);
            }
        }

        if (v == img_back) {
            HomeFragment nextFrag = new HomeFragment();
            FragmentTransaction ft1 = Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction();
            ft1.replace(R.id.container, nextFrag);
            ft1.addToBackStack(null);
            ft1.commitAllowingStateLoss();
        }

        if (v == btn_submit) {

            // With nothing selected, only a toast is shown and no navigation happens.
            if (selectedList.size() != 0) {

                StringBuilder sb = new StringBuilder();
                // IDs follow selection order: positions [3, 0] with region IDs 12 and 5 build
                // "12,5," and then become "12,5".
                for (int i = 0; i < selectedList.size(); i++) {
                    sb.append(String.valueOf(Constant.country.get(selectedList.get(i)).getRegionID()));
                    sb.append(",");

                }

                String wholeData = sb.toString();
                if (wholeData.endsWith(",")) {
                    wholeData = wholeData.substring(0, wholeData.length() - 1);
                }

                Constant.RegionsPara = wholeData;

                ProductsListFragment nextFrag = new ProductsListFragment();
                FragmentTransaction ft1 = Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction();
                ft1.replace(R.id.container, nextFrag);
                ft1.addToBackStack(null);
                ft1.commitAllowingStateLoss();
            } else {
                Toast.makeText(getActivity(), "Please select any country", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
