/*
 * Shows the country list from Constant.country as a selectable list. The chosen countries are
 * stored as index positions in SelectLocationFragment.selectedList. The header toggle either
 * selects every country or cuts the selection back to its first entry, and each toggle rebuilds
 * the adapter. The view-products button turns the chosen indices into a comma-joined RegionID
 * string in Constant.RegionsPara, then swaps in ProductsListFragment. Back tells FilterFragment's
 * adapter to redraw before popping.
 */
package com.solrator.app.fosrocinternational;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrator.app.fosrocinternational.utils.Constant;

import java.util.Objects;

public class CountryFilterFragment extends Fragment implements View.OnClickListener {


    private View rootView;
    private LinearLayout li_back;
    private TextView tv_clear;
    private Button btn_view_products;
    private RecyclerView recyclerview;
    private CountryFilterRecyclerAdapter adapter;

    public CountryFilterFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_country_filter, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        // initialize the elements
        init();
        listeners();

        recyclerview.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(llm);
        adapter = new CountryFilterRecyclerAdapter(getActivity());
        recyclerview.setAdapter(adapter);

        // The label shows "Clear" only when the number selected equals the number of countries,
        // and "All" otherwise.
        if (SelectLocationFragment.selectedList.size() == Constant.country.size()){
            tv_clear.setText("Clear");
        }else {
            tv_clear.setText("All");
        }

    }

    private void init() {
        li_back = rootView.findViewById(R.id.li_back);
        tv_clear = rootView.findViewById(R.id.tv_clear);
        btn_view_products = rootView.findViewById(R.id.btn_view_products);
        recyclerview = rootView.findViewById(R.id.recyclerview);
    }

    private void listeners() {
        li_back.setOnClickListener(this);
        tv_clear.setOnClickListener(this);
        btn_view_products.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Constant.hideKeyboard(getActivity());
        if (v == li_back) {
            // Refreshes the static adapter of the earlier filter screen so it shows the current
            // selection once it is visible again.
            FilterFragment.adapter.notifyDataSetChanged();
            getFragmentManager().popBackStackImmediate();
        }
        if (v == tv_clear) {
            // "All" fills selectedList with every index from 0 to n-1, so four countries give [0,
            // 1, 2, 3].
            if ("All".equalsIgnoreCase(tv_clear.getText().toString())){
                SelectLocationFragment.selectedList.clear();
                for (int i=0; i<Constant.country.size(); i++){
                    SelectLocationFragment.selectedList.add(i);
                }
                tv_clear.setText("Clear");
            }else {
                // "Clear" keeps only the first stored index. get(0) throws
                // IndexOutOfBoundsException if the list is empty.
                int selectedLocation = SelectLocationFragment.selectedList.get(0);
                SelectLocationFragment.selectedList.clear();
                SelectLocationFragment.selectedList.add(selectedLocation);
                tv_clear.setText("All");
            }
            // A new adapter is set in place of a change notification, so every row is bound again
            // from selectedList.
            adapter = new CountryFilterRecyclerAdapter(getActivity());
            recyclerview.setAdapter(adapter);
        }
        if (v == btn_view_products){

            StringBuilder idList = new StringBuilder();
            // Each stored index looks up a country and adds its RegionID. Selected indices [0, 2]
            // with RegionIDs 5 and 9 give "5,9" once the trailing comma is removed.
            for (int i=0; i<SelectLocationFragment.selectedList.size(); i++){
                idList.append(Constant.country.get(SelectLocationFragment.selectedList.get(i)).getRegionID());
                idList.append(",");
            }
            String list = idList.toString();
            Constant.RegionsPara = list.endsWith(",") ? list.substring(0, list.length() - 1) : list;

            Fragment fragment = new ProductsListFragment();
            FragmentTransaction ft = Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction();
            // replace removes this screen's view, and addToBackStack lets back bring it back.
            ft.replace(R.id.container, fragment);
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();
        }
    }

}
