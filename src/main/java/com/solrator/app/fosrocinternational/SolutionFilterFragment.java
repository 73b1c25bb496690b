/*
 * Lets the user pick solution filters from a sectioned list built from
 * ProductsListFragment.filterSolutionHeading and filterSolutionList. These are parallel lists:
 * heading i owns child list i. The checked IDs live in the shared Constant.SolutionList, which the
 * adapter toggles row by row and the tv_clear label fills or empties all at once. Going back joins
 * the IDs into Constant.SolutionsPara, shows the selected names in FilterFragment's static label
 * and pops the back stack. View products joins the IDs the same way and opens a new
 * ProductsListFragment.
 */
package com.solrator.app.fosrocinternational;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrator.app.fosrocinternational.utils.Constant;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SolutionFilterFragment extends Fragment implements View.OnClickListener {


    private View v;
    private RecyclerView recyclerview;
    private SolutionFilterRecyclerAdapter adapter;
    private List<SectionHeader> sections;
    private TextView tv_clear;
    private Button btn_view_products;
    private LinearLayout li_back;

    public SolutionFilterFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_solution_filter, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        this.v = v;

        //find by Id
        init();

        //click listeners
        listeners();


        // The RecyclerView's own size does not change with the adapter's contents.
        recyclerview.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(llm);

        sections = new ArrayList<>();

        // filterSolutionList needs at least as many entries as there are headings, because index i
        // reads both lists.
        for (int i = 0; i < ProductsListFragment.filterSolutionHeading.size(); i++) {

            List<Child> child = new ArrayList<>();
            for (int j = 0; j < ProductsListFragment.filterSolutionList.get(i).size(); j++) {
                // A solution named "Waterproofing" with a total of 8 is labelled "Waterproofing
                // (8)", with two spaces before the bracket.
                String name = ProductsListFragment.filterSolutionList.get(i).get(j).getName() + "  (" + ProductsListFragment.filterSolutionList.get(i).get(j).getTotal() + ")";
                child.add(new Child(name));
            }
            // The section gets its child labels, the heading's name and its index i.
            sections.add(new SectionHeader(child, ProductsListFragment.filterSolutionHeading.get(i).getName(), i));
        }

        adapter = new SolutionFilterRecyclerAdapter(getActivity(), sections);
        recyclerview.setAdapter(adapter);

        // The label names the action a tap will take: "All" when nothing is selected, "Clear" when
        // something is.
        if (Constant.SolutionList.size() == 0) {
            tv_clear.setText("All");
        } else {
            tv_clear.setText("Clear");
        }

    }

    //find by Id
    private void init() {
        li_back = v.findViewById(R.id.li_back);
        tv_clear = v.findViewById(R.id.tv_clear);
        btn_view_products = v.findViewById(R.id.btn_view_products);
        recyclerview = v.findViewById(R.id.recyclerview);
    }

    //click listeners
    private void listeners() {
        li_back.setOnClickListener(this);
        tv_clear.setOnClickListener(this);
        btn_view_products.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Constant.hideKeyboard(getActivity());
        if (v == li_back) {

            // IDs are joined in SolutionList order, so ["4", "9"] becomes "4,9"; an empty list
            // gives an empty string.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < Constant.SolutionList.size(); i++) {
                sb.append(Constant.SolutionList.get(i));
                sb.append(",");
            }

            String wholeData = sb.toString();
            if (wholeData.endsWith(",")) {
                wholeData = wholeData.substring(0, wholeData.length() - 1);
            }

            Constant.SolutionsPara = wholeData;

            StringBuilder sb1 = new StringBuilder();
            // Names are collected in the order of the filter lists, not the order of selection,
            // and only for IDs found in the current lists.
            for (int i = 0; i < ProductsListFragment.filterSolutionHeading.size(); i++) {
                for (int j = 0; j < ProductsListFragment.filterSolutionList.get(i).size(); j++) {
                    String strid = ProductsListFragment.filterSolutionList.get(i).get(j).getId();
                    if (Constant.SolutionList.contains(strid)) {
                        sb1.append(ProductsListFragment.filterSolutionList.get(i).get(j).getName());
                        sb1.append(",");
                    }
                }
            }

            String solutionNames = sb1.toString();
            if (solutionNames.endsWith(",")) {
                solutionNames = solutionNames.substring(0, solutionNames.length() - 1);
            }

            // A non-empty result is shown in FilterFragment's label; an empty one hides the label.
            if (solutionNames != null && !"".equalsIgnoreCase(solutionNames)) {
                Log.e("ttt: ", "1");
                // The label is a static field on FilterFragment, so it must already point to a
                // live view when back is tapped.
                FilterFragment.tv_selected_solution.setVisibility(View.VISIBLE);
                FilterFragment.tv_selected_solution.setText(solutionNames);

            } else {
                Log.e("ttt: ", "2");
                FilterFragment.tv_selected_solution.setVisibility(View.GONE);
            }
            // The back stack is popped synchronously, after the shared label and SolutionsPara
            // have been updated.
            getFragmentManager().popBackStackImmediate();
        }

        if (v == tv_clear) {
            // The choice follows the label's text. "All" first clears the list, so IDs are not
            // added twice, then adds every ID from every section; otherwise the list is just
            // emptied.
            if ("All".equalsIgnoreCase(tv_clear.getText().toString())) {
                Constant.SolutionList.clear();
                for (int i = 0; i < ProductsListFragment.filterSolutionHeading.size(); i++) {
                    for (int j = 0; j < ProductsListFragment.filterSolutionList.get(i).size(); j++) {
                        String strid = ProductsListFragment.filterSolutionList.get(i).get(j).getId();

                        Constant.SolutionList.add(strid);
                    }
                }
                tv_clear.setText("Clear");
            } else {
                Constant.SolutionList.clear();
                tv_clear.setText("All");
            }
            // A new adapter makes every row bind again, so each tick is read afresh from
            // SolutionList.
            adapter = new SolutionFilterRecyclerAdapter(getActivity(), sections);
            recyclerview.setAdapter(adapter);
        }

        // Unlike back, this leaves FilterFragment's label as it is and pushes a new
        // ProductsListFragment onto the back stack.
        if (v == btn_view_products) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < Constant.SolutionList.size(); i++) {
                sb.append(Constant.SolutionList.get(i));
                sb.append(",");
            }

            String wholeData = sb.toString();
            if (wholeData.endsWith(",")) {
                wholeData = wholeData.substring(0, wholeData.length() - 1);
            }

            Constant.SolutionsPara = wholeData;

            ProductsListFragment nextFrag = new ProductsListFragment();
            FragmentTransaction ft1 = Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction();
            ft1.replace(R.id.container, nextFrag);
            ft1.addToBackStack(null);
            ft1.commitAllowingStateLoss();
        }
    }
}
