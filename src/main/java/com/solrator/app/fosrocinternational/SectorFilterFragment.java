/*
 * Builds a three-level, tickable list of sectors, their categories and their subcategories from
 * the shared ProductsListFragment.filterSectorHeadingList. The ids of ticked categories and
 * subcategories are kept in the shared Constant.SectorList. onViewCreated finds the views, wires
 * the clicks and draws the list, then labels the toggle by whether any id is already ticked. Each
 * tick image toggles one id in that list, while the toggle label either fills the list with every
 * id or empties it, then redraws. Back and "view products" both join the ids into
 * Constant.SectorsPara. Back also writes the ticked names into FilterFragment's summary text and
 * pops this fragment, while "view products" opens a new ProductsListFragment.
 */
package com.solrator.app.fosrocinternational;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.solrator.app.fosrocinternational.utils.Constant;

import java.util.List;
import java.util.Objects;

public class SectorFilterFragment extends Fragment implements View.OnClickListener {

    private LinearLayout li, li_back, li_listview;
    private TextView tv_clear;
    private Button btn_view_products;
    private RecyclerView recyclerview;
    private SectorFilterRecyclerAdapter adapter;
    private List<SectionHeader> sections;
    private View v;
    boolean isSecondViewClick = false;
    boolean isThirdViewClick = false;

    public SectorFilterFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_sector_filter, container, false);
        return (v);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        v = view;
        // The order matters: init must find the views before listeners attaches to them and before
        // setSectorData adds rows to li_listview.
        init();
        listeners();
        setSectorData();

        // The label doubles as the toggle's state. With nothing ticked it reads "All", offering to
        // tick everything; otherwise it reads "Clear", offering to untick everything. onClick
        // reads this text back to decide what to do.
        if (Constant.SectorList.size() == 0){
            tv_clear.setText("All");
        }else {
            tv_clear.setText("Clear");
        }

    }


    /**
     * Only the list container and the two buttons are looked up here; the rows themselves are
     * built later in setSectorData.
     */
    private void init() {
        li = v.findViewById(R.id.li);
        li_listview = v.findViewById(R.id.li_listview);
        li_back = v.findViewById(R.id.li_back);
        tv_clear = v.findViewById(R.id.tv_clear);
        btn_view_products = v.findViewById(R.id.btn_view_products);
    }


    private void listeners() {
        li_back.setOnClickListener(this);
        tv_clear.setOnClickListener(this);
        btn_view_products.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every click first hides the soft keyboard, whichever view was tapped.
        Constant.hideKeyboard(getActivity());

        // Back saves the current selection without opening a new list: ids go to
        // Constant.SectorsPara, names go to the filter screen, and then this fragment is popped.
        if (v == li_back) {

            StringBuilder builder = new StringBuilder();
            // Joins the ids with commas and drops the trailing one, so ["12","40"] gives "12,40".
            // An empty list gives "", and SectorsPara becomes empty.
            for (int i = 0; i < Constant.SectorList.size(); i++) {
                builder.append(Constant.SectorList.get(i)).append(",");
            }
            String sectorIds = builder.toString();
            if (sectorIds.endsWith(",")) {
                sectorIds = sectorIds.substring(0, sectorIds.length() - 1);
            }
            Constant.SectorsPara = sectorIds;

            StringBuilder builder1 = new StringBuilder();
            // Walks the tree in its own order, not the order in which items were ticked. It takes
            // the name of each category or subcategory whose id is in SectorList, so the summary
            // lists names in the order the tree shows them.
            for (int i = 0; i < ProductsListFragment.filterSectorHeadingList.size(); i++) {
                for (int j = 0; j < ProductsListFragment.filterSectorHeadingList.get(i).getCategoryList().size(); j++) {
                    String CatId = ProductsListFragment.filterSectorHeadingList.get(i).getCategoryList().get(j).getId();

                    if (Constant.SectorList.contains(CatId)) {
                        builder1.append(ProductsListFragment.filterSectorHeadingList.get(i).getCategoryList().get(j).getName()).append(",");
                    }

                    for (int k = 0; k < ProductsListFragment.filterSectorHeadingList.get(i).getCategoryList().get(j).getSubCategoryList().size(); k++) {
                        String SubCatId = ProductsListFragment.filterSectorHeadingList.get(i).getCategoryList().get(j).getSubCategoryList().get(k).getId();

                        if (Constant.SectorList.contains(SubCatId)) {
                            builder1.append(ProductsListFragment.filterSectorHeadingList.get(i).getCategoryList().get(j).getSubCategoryList().get(k).getName()).append(",");
                        }
                    }
                }
            }
            String sectorNames = builder1.toString();
            if (sectorNames.endsWith(",")) {
                sectorNames = sectorNames.substring(0, sectorNames.length() - 1);
            }

            // An empty summary hides the selected-sector text on the filter screen instead of
            // showing a blank line.
            if (sectorNames != null && !"".equalsIgnoreCase(sectorNames)) {
                Log.e("ttt: ", "1");
                FilterFragment.tv_selected_sector.setVisibility(View.VISIBLE);
                FilterFragment.tv_selected_sector.setText(sectorNames);
            } else {
                Log.e("ttt: ", "2");
                FilterFragment.tv_selected_sector.setVisibility(View.GONE);
            }

            // popBackStackImmediate runs the pop at once, so this fragment is removed before
            // onClick returns.
            getFragmentManager().popBackStackImmediate();
        }

        if (v == tv_clear) {


            // "All" means nothing was ticked. The list is cleared first so no id is added twice,
            // then every category id and each of its subcategory ids is added, and the label flips
            // to "Clear".
            if ("All".equalsIgnoreCase(tv_clear.getText().toString())) {

                Constant.SectorList.clear();

                for (int i = 0; i < ProductsListFragment.filterSectorHeadingList.size(); i++) {
                    for (int j = 0; j < ProductsListFragment.filterSectorHeadingList.get(i).getCategoryList().size(); j++) {
                        String CatId = ProductsListFragment.filterSectorHeadingList.get(i).getCategoryList().get(j).getId();
                        Constant.SectorList.add(CatId);
                        for (int k = 0; k < ProductsListFragment.filterSectorHeadingList.get(i).getCategoryList().get(j).getSubCategoryList().size(); k++) {
                            String SubCatId = ProductsListFragment.filterSectorHeadingList.get(i).getCategoryList().get(j).getSubCategoryList().get(k).getId();
                            Constant.SectorList.add(SubCatId);
                        }
                    }
                }
                Log.e("refreshView:*** ", Constant.SectorList.toString());

                tv_clear.setText("Clear");
            } else {
                // Any other label text unticks everything and offers "All" next.
                Constant.SectorList.clear();
                tv_clear.setText("All");
            }


            // The rows cache their tick state in image tags, so after the list changes they are
            // torn down and rebuilt from SectorList.
            refreshView();


        }


        // Uses the same comma join as back, then replaces the container with a fresh
        // ProductsListFragment on the back stack. commitAllowingStateLoss still commits if the
        // activity's state was already saved.
        if (v == btn_view_products) {

            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < Constant.SectorList.size(); i++) {
                builder.append(Constant.SectorList.get(i)).append(",");
            }
            String sectorIds = builder.toString();
            if (sectorIds.endsWith(",")) {
                sectorIds = sectorIds.substring(0, sectorIds.length() - 1);
            }
            Constant.SectorsPara = sectorIds;


            ProductsListFragment productsListFragment = new ProductsListFragment();
            FragmentManager fragmentManager = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container, productsListFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commitAllowingStateLoss();
        }

    }


    /**
     * removeAllViews must come first, because setSectorData only appends; without it each refresh
     * would add a second copy of every row.
     */
    private void refreshView() {
        Log.e("refreshView: ", "yes");
        li_listview.removeAllViews();
        setSectorData();
    }

    /**
     * Builds one header row per heading, one tickable row per category inside it, and one tickable
     * row per subcategory nested in its category row. Every tick image starts from whether its id
     * is in SectorList.
     */
    private void setSectorData() {

        //add view dynamically
        for (int x = 0; x < ProductsListFragment.filterSectorHeadingList.size(); x++) {
            LayoutInflater inflater_first = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View view_first_child = inflater_first.inflate(R.layout.item_sector_filter_row_first, null);
            TextView tv_header = view_first_child.findViewById(R.id.tv_header);
            final LinearLayout li_scroll_first = view_first_child.findViewById(R.id.li_scroll_first);
            li_scroll_first.setVisibility(View.VISIBLE);

            // finalX, finalY and finalZ copy the loop indices so the touch listeners can capture
            // them. The listeners use them to look the id up again in filterSectorHeadingList at
            // touch time.
            final int finalX = x;

            tv_header.setText(ProductsListFragment.filterSectorHeadingList.get(x).getName());

            for (int y = 0; y < ProductsListFragment.filterSectorHeadingList.get(x).getCategoryList().size(); y++) {
                final int finalY = y;

                LayoutInflater inflater_second = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                View view_second_child = inflater_second.inflate(R.layout.item_sector_filter_row_second, null);
                TextView tv_child2 = view_second_child.findViewById(R.id.tv_child2);
                final ImageView img_tick2 = view_second_child.findViewById(R.id.img_tick2);
                final LinearLayout li_scroll2 = view_second_child.findViewById(R.id.li_scroll2);
                li_scroll2.setVisibility(View.VISIBLE);
                Log.e("refreshView:1* ", "yes");

                // The tag mirrors the drawable, so the touch listener can read the current state
                // from getTag without comparing images.
                if (Constant.SectorList.contains(ProductsListFragment.filterSectorHeadingList.get(x).getCategoryList().get(y).getId())){
                    Log.e("refreshView:2* ", "yes");

                    img_tick2.setImageResource(R.drawable.tick);
                    img_tick2.setTag("tick");
                }else {
                    img_tick2.setImageResource(R.drawable.untick);
                    img_tick2.setTag("untick");
                }

                img_tick2.setOnTouchListener(new View.OnTouchListener() {
                    @SuppressLint("ClickableViewAccessibility")
                    public boolean onTouch(View v, MotionEvent event) {
                        // A tap toggles once, as the finger lifts; the rest of the gesture is
                        // taken, and a scroll that starts here cancels it.
                        if (event.getAction() != MotionEvent.ACTION_UP) {
                            return true;
                        }
                        // Flips the image, the tag and SectorList together. Unticking removes the
                        // first occurrence of this category's id; ticking appends it.
                        if ("tick".equalsIgnoreCase(String.valueOf(img_tick2.getTag()))) {
                            img_tick2.setImageResource(R.drawable.untick);
                            img_tick2.setTag("untick");
                            Constant.SectorList.remove(Constant.SectorList.indexOf(ProductsListFragment.filterSectorHeadingList.get(finalX).getCategoryList().get(finalY).getId()));

                        } else {
                            img_tick2.setImageResource(R.drawable.tick);
                            img_tick2.setTag("tick");
                            Constant.SectorList.add(ProductsListFragment.filterSectorHeadingList.get(finalX).getCategoryList().get(finalY).getId());
                        }
                        // Returning false leaves the lifting event unconsumed.
                        return false;
                    }
                });

                // The label shows the name, two spaces, then the total in brackets, so a category
                // named A with total 14 reads "A  (14)".
                tv_child2.setText(ProductsListFragment.filterSectorHeadingList.get(x).getCategoryList().get(y).getName() + "  (" + ProductsListFragment.filterSectorHeadingList.get(x).getCategoryList().get(y).getTotal() + ")");

                //third
                for (int z = 0; z < ProductsListFragment.filterSectorHeadingList.get(x).getCategoryList().get(y).getSubCategoryList().size(); z++) {
                    final int finalZ = z;

                    LayoutInflater inflater_third = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                    View view_third_child = inflater_third.inflate(R.layout.item_sector_filter_row_third, null);
                    TextView tv_child3 = view_third_child.findViewById(R.id.tv_child3);
                    final ImageView img_tick3 = view_third_child.findViewById(R.id.img_tick3);

                    // Subcategory rows follow the same tag and SectorList rules as categories,
                    // keyed by the subcategory's own id.
                    if (Constant.SectorList.contains(ProductsListFragment.filterSectorHeadingList.get(x).getCategoryList().get(y).getSubCategoryList().get(z).getId())){
                        img_tick3.setImageResource(R.drawable.tick);
                        img_tick3.setTag("tick");
                    }else {
                        img_tick3.setImageResource(R.drawable.untick);
                        img_tick3.setTag("untick");
                    }

                    img_tick3.setOnTouchListener(new View.OnTouchListener() {
                        @SuppressLint("ClickableViewAccessibility")
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() != MotionEvent.ACTION_UP) {
                                return true;
                            }
                            if ("tick".equalsIgnoreCase(String.valueOf(img_tick3.getTag()))) {
                                img_tick3.setImageResource(R.drawable.untick);
                                img_tick3.setTag("untick");

                                // Unticking a subcategory leaves its parent category's id in
                                // SectorList, and ticking one does not tick the parent; the two
                                // levels are tracked independently.
                                Constant.SectorList.remove(Constant.SectorList.indexOf(ProductsListFragment.filterSectorHeadingList.get(finalX).getCategoryList().get(finalY).getSubCategoryList().get(finalZ).getId()));
                            } else {
                                img_tick3.setImageResource(R.drawable.tick);
                                img_tick3.setTag("tick");

                                Constant.SectorList.add(ProductsListFragment.filterSectorHeadingList.get(finalX).getCategoryList().get(finalY).getSubCategoryList().get(finalZ).getId());
                            }
                            return false;
                        }
                    });

                    tv_child3.setText(ProductsListFragment.filterSectorHeadingList.get(x).getCategoryList().get(y).getSubCategoryList().get(z).getName() + "  (" + ProductsListFragment.filterSectorHeadingList.get(x).getCategoryList().get(y).getSubCategoryList().get(z).getTotal() + ")");

                    // Subcategory rows go into the category row's li_scroll2, category rows into
                    // the header's li_scroll_first, and headers into li_listview, which gives the
                    // three-level nesting.
                    li_scroll2.addView(view_third_child);
                }

                li_scroll_first.addView(view_second_child);
            }

            li_listview.addView(view_first_child);
        }
    }

}
