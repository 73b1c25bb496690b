/*
 * Tools menu screen. It fills a grid with five names and matching icons. A tapped position picks
 * the tool fragment, which replaces the activity's container and goes on the back stack. The
 * header's menu button toggles MainActivity's static drawer, and its back button pops the stack.
 * Both first hide the keyboard.
 */
package com.solrator.app.fosrocinternational;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.solrator.app.fosrocinternational.utils.Constant;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Tools menu: a grid of the five tools, each tile opening its screen.
 */
public class ToolsMainFragment extends Fragment implements View.OnClickListener {

    private View v;
    private ImageView img_menu, img_back;
    private ExpandableHeightGridView gv;

    public ToolsMainFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_tools_main, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        v = view;
        img_menu = v.findViewById(R.id.img_menu);
        img_back = v.findViewById(R.id.img_back);
        gv = v.findViewById(R.id.gv);
        img_menu.setOnClickListener(this);
        img_back.setOnClickListener(this);

        // Tile order is the order of the switch below.
        ArrayList<String> tools = new ArrayList<>(Arrays.asList("Concrete Repair Advisor", "Concrete Volume Calculator",
                "Dew Point Calculator", "Grout & Tile Adhesive Calculator", "Sealant Consumption Calculator"));
        // One icon per name, five entries, so the adapter gets lists of equal length.
        ArrayList<Integer> img = new ArrayList<>(Arrays.asList(R.drawable.app_icon, R.drawable.app_icon,
                R.drawable.app_icon, R.drawable.app_icon, R.drawable.app_icon));
        gv.setExpanded(true);
        gv.setAdapter(new ToolsGridAdapter(getActivity(), tools, img));
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Fragment fragment;
                // Position 4, and any position past it, falls to the default branch.
                switch (position) {
                    case 0:
                        fragment = new ToolsFragment();
                        break;
                    case 1:
                        fragment = new ToolsConcreteCalFragment();
                        break;
                    case 2:
                        fragment = new ToolsDewPointCalFragment();
                        break;
                    case 3:
                        fragment = new ToolsGroutCalFragment();
                        break;
                    default:
                        fragment = new ToolsSealantConsumptionFragment();
                }
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                // Adding the replacement to the back stack lets the system back key and img_back
                // return to this menu.
                transaction.replace(R.id.container, fragment);
                transaction.addToBackStack(null);
                // Unlike commit, this does not throw if the activity has already saved its state.
                // A transaction made then can be lost if that state is restored.
                transaction.commitAllowingStateLoss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Runs for every click, before the drawer is toggled or the stack is popped.
        Constant.hideKeyboard(getActivity());
        if (v == img_menu) {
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
