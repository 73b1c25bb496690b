/*
 * Shows a grid of twelve problem labels with pictures and, for the tapped problem, fetches a
 * recommended product from a web service and shows its name, details and photo. When the view is
 * created, a list request fills list with each problem's mild and severe labels. Tapping a cell
 * sets PROBLEM, then either reveals the two severity labels or fetches the product at once with
 * the default severity. Tapping a severity sets SEVERITY and fetches the product for that pair.
 * The fetched product id and name are stored in shared Constant fields, and the datasheet, safety
 * sheet and quote buttons check those fields before opening their screens.
 */
package com.solrator.app.fosrocinternational;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.solrator.app.fosrocinternational.utils.Constant;
import com.solrator.app.fosrocinternational.utils.TouchImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click listener, so onClick tells its views apart by comparing references
 * with the fields filled by init.
 */
public class ToolsFragment extends Fragment implements View.OnClickListener {

    /**
     * Root view of the fragment. onViewCreated sets it again to the view it receives, and init
     * reads every child view from it.
     */
    private View v;
    private ImageView img_menu,img_back;
    /**
     * Grid of problem cells. The click listener highlights a cell by taking the child whose index
     * equals the adapter position.
     */
    private ExpandableHeightGridView gv;
    private ToolsGridAdapter adapter;
    private TextView tv_mild,tv_severe,tv_des,tv_pname;
    /**
     * Shown only when the tapped problem has both a mild and a severe label. It is hidden whenever
     * the product is fetched directly.
     */
    private LinearLayout li;
    private TextView tv_product_des;
    /**
     * Each request creates and shows a new dialog here, and that request's response or error
     * handler dismisses it. setCancelable(false) keeps the user from closing it before then.
     */
    private ProgressDialog pd;
    private TouchImageView img_product;
    /**
     * product and img are index-aligned: cell n shows product.get(n) with img.get(n), and the
     * click listener maps the same n to a PROBLEM key. Reordering one of the three means
     * reordering the others too.
     */
    private ArrayList<String> product;
    private ArrayList<Integer> img;
    private Button btn_datasheet,btn_safetysheet,btn_requestQuote;
    /**
     * Empty until a severity label is tapped, then "mild" or "sever". getProductData turns an
     * empty value into "mild" before it builds the request, and the field keeps "mild" afterwards.
     */
    private String SEVERITY="";
    /**
     * Key of the last tapped cell. It is compared exactly with each entry's problem in list and
     * sent as the Problem query parameter.
     */
    private String PROBLEM="";
    /**
     * One entry per problem, rebuilt from each getData response. It stays empty until the first
     * response arrives, so taps made before then take the direct-fetch branch of the click
     * listener.
     */
    private ArrayList<ToolsProblemsModel> list;

    /**
     * Inflates the layout without attaching it. The container only supplies layout parameters, and
     * the fragment manager adds the returned view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v= inflater.inflate(R.layout.fragment_tools,container,false);
        return v;
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        v=view;
        init();
        listeners();
        // list is created before getData sends its request, so the response's list.clear() and the
        // click listener's lookups have an object to work on.
        list=new ArrayList<>();
        product = new ArrayList<>();
        img = new ArrayList<>();
        // Display order of the cells. Index n here must match img index n and the PROBLEM key set
        // for position n in the click listener.
        product.add("HONEYCOMBING/PINHOLES");
        product.add("MECHANICAL DAMAGE/VOIDS");
        product.add("SHUTTER REMOVAL DAMAGE");
        product.add("RAIN DAMAGED SLAB");
        product.add("CURING & SHRINKAGE CRACKS");
        product.add("LIVE MOVEMENT & SETTLEMENT CRACKS");
        product.add("STATIC MOVEMENT & SETTLEMENT CRACKS");
        product.add("FILLING LIFTING EYES & SPACERS");
        product.add("LOW COVER/EXPOSED REBAR");
        product.add("DAMAGED ARISES & EDGES");
        product.add("GROUTING OF BASES");
        product.add("WET TO DRY CASTING");
        // Pictures in the same order as the labels above.
        img.add(R.drawable.t1);
        img.add(R.drawable.t2);
        img.add(R.drawable.t3);
        img.add(R.drawable.t4);
        img.add(R.drawable.t5);
        img.add(R.drawable.t6);
        img.add(R.drawable.t7);
        img.add(R.drawable.t8);
        img.add(R.drawable.t9);
        img.add(R.drawable.t10);
        img.add(R.drawable.t11);
        img.add(R.drawable.t12);

        // These static fields outlive this fragment. Clearing them makes the three buttons show
        // "No product found." until a product has loaded on this screen.
        Constant.selected_tools_product_id=null;
        Constant.selected_tools_product_name=null;
        gv.setExpanded(true);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                      @Override
                                      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                          // Asks the grid to rebind its cells before the
                                          // backgrounds below are painted straight onto the child
                                          // views.
                                          adapter.notifyDataSetChanged();
                                          // Each branch paints the tapped cell red and the other
                                          // eleven grey, then sets the key. getChildAt counts the
                                          // grid's current child views, so child n is cell n only
                                          // while all twelve cells are children of the grid.
                                          if (position == 0) {
                                              gv.getChildAt(0).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_red);
                                              gv.getChildAt(1).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(2).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(3).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(4).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(5).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(6).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(7).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(8).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(9).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(10).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(11).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              // Each key must equal the server's Problem value
                                              // exactly. The list lookup below uses case-sensitive
                                              // equals, and getProductData sends the key as it is.
                                              PROBLEM="Honey";
                                          }
                                          if (position == 1) {
                                              gv.getChildAt(0).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(1).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_red);
                                              gv.getChildAt(2).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(3).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(4).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(5).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(6).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(7).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(8).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(9).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(10).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(11).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              PROBLEM="Mechanical";
                                          }
                                          if (position == 2) {
                                              gv.getChildAt(0).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(1).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(2).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_red);
                                              gv.getChildAt(3).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(4).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(5).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(6).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(7).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(8).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(9).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(10).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(11).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              PROBLEM="Shutter";
                                          }
                                          if (position == 3) {
                                              gv.getChildAt(0).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(1).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(2).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(3).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_red);
                                              gv.getChildAt(4).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(5).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(6).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(7).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(8).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(9).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(10).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(11).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              PROBLEM="Rain";
                                          }
                                          if (position == 4) {
                                              gv.getChildAt(0).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(1).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(2).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(3).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(4).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_red);
                                              gv.getChildAt(5).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(6).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(7).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(8).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(9).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(10).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(11).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              PROBLEM="Curing";
                                          }
                                          if (position == 5) {
                                              gv.getChildAt(0).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(1).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(2).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(3).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(4).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(5).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_red);
                                              gv.getChildAt(6).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(7).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(8).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(9).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(10).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(11).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              // Keys are single words with no spaces, which lets
                                              // them go into the query string unchanged.
                                              PROBLEM="LiveMovements";
                                          }
                                          if (position == 6) {
                                              gv.getChildAt(0).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(1).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(2).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(3).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(4).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(5).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(6).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_red);
                                              gv.getChildAt(7).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(8).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(9).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(10).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(11).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              PROBLEM="StaticMovement";
                                          }
                                          if (position == 7) {
                                              gv.getChildAt(0).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(1).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(2).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(3).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(4).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(5).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(6).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(7).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_red);
                                              gv.getChildAt(8).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(9).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(10).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(11).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              PROBLEM="Filling";
                                          }
                                          if (position == 8) {
                                              gv.getChildAt(0).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(1).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(2).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(3).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(4).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(5).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(6).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(7).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(8).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_red);
                                              gv.getChildAt(9).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(10).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(11).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              PROBLEM="LowCover";
                                          }
                                          if (position == 9) {
                                              gv.getChildAt(0).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(1).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(2).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(3).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(4).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(5).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(6).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(7).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(8).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(9).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_red);
                                              gv.getChildAt(10).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(11).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              PROBLEM="DamagedArises";
                                          }
                                          if (position == 10) {
                                              gv.getChildAt(0).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(1).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(2).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(3).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(4).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(5).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(6).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(7).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(8).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(9).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(10).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_red);
                                              gv.getChildAt(11).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              PROBLEM="Grouting";
                                          }
                                          if (position == 11) {
                                              gv.getChildAt(0).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(1).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(2).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(3).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(4).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(5).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(6).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(7).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(8).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(9).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(10).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_grey);
                                              gv.getChildAt(11).findViewById(R.id.li).setBackgroundResource(R.drawable.background_outline_red);
                                              PROBLEM="WetToDry";
                                          }
                                          // A new problem starts with neither severity
                                          // highlighted. The SEVERITY text is reset only in the
                                          // branches that fetch directly; otherwise the next
                                          // severity tap overwrites it.
                                          tv_mild.setBackgroundResource(R.drawable.background_outline_white);
                                          tv_severe.setBackgroundResource(R.drawable.background_outline_white);

                                          // This test compares the position with the entry count,
                                          // not with the keys. For example, if list holds 10
                                          // entries, positions 10 and 11 fetch directly, while
                                          // positions 0 to 9 are searched by key. While list is
                                          // empty, every tap fetches directly.
                                          if (position > list.size() - 1) {
                                              // No severity choice is offered. The panel is hidden
                                              // and the placeholders are restored, and the empty
                                              // SEVERITY becomes "mild" inside getProductData.
                                              li.setVisibility(View.GONE);
                                              tv_mild.setText("");
                                              tv_severe.setText("");
                                              tv_des.setText("");
                                              tv_pname.setText("PRODUCT NAME");
                                              img_product.setImageResource(R.drawable.app_icon);
                                              SEVERITY="";
                                              getProductData();
                                          } else {
                                              // The whole list is scanned, and each entry whose
                                              // problem equals PROBLEM is acted on. getData merges
                                              // only adjacent rows with the same problem, so a key
                                              // can occur more than once, and the last match sets
                                              // what the screen shows. If nothing matches, li and
                                              // the texts keep their previous content and no
                                              // request is sent.
                                              for (int i = 0; i < list.size(); i++) {
                                                  if(PROBLEM.equals(list.get(i).getProblem())) {
                                                      Log.e("onItemClick: 1*", "" + list.get(i).getMild_label());
                                                      Log.e("onItemClick: 2*", "" + list.get(i).getSever_label());

                                                      // org.json's getString turns a JSON null into the
                                                      // text "null", so "null" and "" both count as a
                                                      // missing label. If either label is missing, the
                                                      // choice is skipped and the product is fetched at
                                                      // the default severity.
                                                      if (list.get(i).getMild_label().equalsIgnoreCase("null") || list.get(i).getMild_label().equalsIgnoreCase("") || list.get(i).getSever_label().equalsIgnoreCase("null") || list.get(i).getSever_label().equalsIgnoreCase("")) {
                                                          li.setVisibility(View.GONE);
                                                          tv_mild.setText("");
                                                          tv_severe.setText("");
                                                          tv_des.setText("");
                                                          tv_pname.setText("PRODUCT NAME");
                                                          img_product.setImageResource(R.drawable.app_icon);
                                                          SEVERITY="";
                                                          getProductData();
                                                          Log.e("onItemClick: ", "ff");
                                                      } else {
                                                          // Both labels are present, so the choice is shown
                                                          // and no request is sent yet. Tapping tv_mild or
                                                          // tv_severe later sets SEVERITY and calls checkData.
                                                          li.setVisibility(View.VISIBLE);
                                                          tv_mild.setText(list.get(i).getMild_label());
                                                          tv_severe.setText(list.get(i).getSever_label());
                                                          tv_des.setText("");
                                                          tv_pname.setText("PRODUCT NAME");
                                                          img_product.setImageResource(R.drawable.app_icon);
                                                          Log.e("onItemClick: ", "tt");
                                                      }
                                                  }
                                              }
                                          }
                                      }
                                  }
        );

        // The adapter gets the same two lists the click listener indexes, so grid positions and
        // keys stay aligned.
        adapter = new ToolsGridAdapter(getActivity(), product,img);

        gv.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // The problem list is requested after the views, listeners and list are ready.
        getData();
    }
    /**
     * Finds every view used by this fragment in v. It must run before listeners and before any
     * method that touches these fields. An id missing from the layout leaves the field null and
     * causes a NullPointerException later.
     */
    private void init() {
        gv=v.findViewById(R.id.gv);
        img_menu=v.findViewById(R.id.img_menu);
        img_back=v.findViewById(R.id.img_back);
        tv_mild=v.findViewById(R.id.tv_mild);
        tv_severe=v.findViewById(R.id.tv_severe);
        li=v.findViewById(R.id.li);
        tv_des=v.findViewById(R.id.tv_des);
        tv_pname=v.findViewById(R.id.tv_pname);
        tv_product_des=v.findViewById(R.id.tv_product_des);
        img_product=v.findViewById(R.id.img_product);
        btn_datasheet=v.findViewById(R.id.btn_datasheet);
        btn_safetysheet=v.findViewById(R.id.btn_safetysheet);
        btn_requestQuote=v.findViewById(R.id.btn_requestQuote);
    }
    /**
     * Registers this fragment for seven views. Views not listed here, such as li, tv_des and the
     * grid cells, never reach onClick.
     */
    private void listeners() {
        img_menu.setOnClickListener(this);
        img_back.setOnClickListener(this);
        tv_mild.setOnClickListener(this);
        tv_severe.setOnClickListener(this);
        btn_datasheet.setOnClickListener(this);
        btn_safetysheet.setOnClickListener(this);
        btn_requestQuote.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        Constant.hideKeyboard(getActivity());
        if (v == img_menu) {
            // Toggles the drawer held in MainActivity's static field, opening it when closed and
            // closing it when open.
            if (MainActivity.drawer.isDrawerOpen(Gravity.START)) {
                MainActivity.drawer.closeDrawer(Gravity.START);
            } else {
                MainActivity.drawer.openDrawer(Gravity.START);
            }
        }
        if(v==img_back){
            // Pops the back stack synchronously. If the stack is empty the call returns false and
            // nothing changes.
            getFragmentManager().popBackStackImmediate();
        }
        if(v==tv_mild){
            // This text is sent as the Severty query parameter, so it must stay exactly as the
            // server expects.
            SEVERITY="mild";
            tv_mild.setBackgroundResource(R.drawable.background_outline_red);
            tv_severe.setBackgroundResource(R.drawable.background_outline_white);
            // The severity is highlighted before the fetch, so the choice stays visible while the
            // dialog is shown.
            checkData();
        }
        if(v==tv_severe){
            SEVERITY="sever";
            tv_severe.setBackgroundResource(R.drawable.background_outline_red);
            tv_mild.setBackgroundResource(R.drawable.background_outline_white);
            checkData();
        }
        if(v == btn_datasheet){
            // The id is non-null and non-empty only after a product response with at least one
            // element. Every fetch clears it first, and a failed or empty fetch leaves it cleared.
            if (Constant.selected_tools_product_id != null && !"".equalsIgnoreCase(Constant.selected_tools_product_id)) {
                Fragment fragment = new ToolsProductDatasheetFragment();
                // requireNonNull throws if the fragment is no longer attached to an activity when
                // the button is tapped.
                FragmentTransaction transaction = Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container, fragment);
                // Adding the transaction to the back stack lets a later pop, such as the next
                // screen's back action, return to this fragment.
                transaction.addToBackStack(null);
                // commitAllowingStateLoss runs the commit even after the activity has saved its
                // state, instead of throwing. The transaction can then be lost if the activity is
                // restored.
                transaction.commitAllowingStateLoss();
            } else {
                Toast.makeText(getActivity(), "No product found.", Toast.LENGTH_SHORT).show();
            }
        }
        if(v == btn_safetysheet){
            if (Constant.selected_tools_product_id != null && !"".equalsIgnoreCase(Constant.selected_tools_product_id)) {
                // Same guard and transaction as the datasheet branch, with only the destination
                // screen different. The new fragment gets no arguments, and the selected product
                // is shared only through the Constant fields.
                Fragment fragment = new ToolsProductSaftysheetFragment();
                FragmentTransaction transaction = Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container, fragment);
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
            } else {
                Toast.makeText(getActivity(), "No product found.", Toast.LENGTH_SHORT).show();
            }
        }
        if(v == btn_requestQuote){
            if (Constant.selected_tools_product_id != null && !"".equalsIgnoreCase(Constant.selected_tools_product_id)) {
                // Same pattern again for the quote screen.
                Fragment fragment = new ToolsProductQuoteFragment();
                FragmentTransaction transaction = Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container, fragment);
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
            } else {
                Toast.makeText(getActivity(), "No product found.", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Fetches only when both PROBLEM and SEVERITY are non-null. Both callers set SEVERITY just
     * before calling.
     */
    private void checkData() {
        if(PROBLEM!=null && SEVERITY!=null){
            getProductData();
        }
    }
    /**
     * Shows a blocking dialog, defaults the severity, clears the previous selection, then sends a
     * GET for the PROBLEM and SEVERITY pair. The response fills the texts, the photo and the
     * shared Constant fields.
     */
    private void getProductData() {
        // A new dialog is made on each call and kept in pd so the response or error handler can
        // dismiss it.
        pd = new ProgressDialog(getActivity());
        pd.setMessage("loading...");
        pd.setCancelable(false);
        pd.show();
        Log.e("+111*", "" + PROBLEM);
        Log.e("+111*", "" + SEVERITY);
        // Problems fetched without a severity choice always use "mild". The field itself is
        // overwritten, so it reads "mild" afterwards.
        if(SEVERITY.isEmpty()){
            SEVERITY="mild";
        }

        // The previous selection is cleared, on screen too, before the request is sent. An empty
        // array, a parse error or a network failure therefore leaves no product id and no product
        // shown, and the datasheet, safety sheet and quote buttons show "No product found."
        // instead of opening a stale product.
        Constant.selected_tools_product_id=null;
        Constant.selected_tools_product_name=null;
        tv_des.setText("");
        tv_pname.setText("PRODUCT NAME");
        img_product.setImageResource(R.drawable.app_icon);

        // Worked case: a tap on position 3 with no choice gives PROBLEM "Rain" and SEVERITY ""
        // turned into "mild", so the URL is URL_TOOL_PRODUCT + "?Problem=Rain&Severty=mild". The
        // values are appended as they stand, with no URL encoding.
        String url = Constant.URL_TOOL_PRODUCT + "?Problem=" + PROBLEM + "&Severty=" + SEVERITY;
        Log.e("++", "" + url);
        // Volley delivers both listeners on the main thread, so they can update views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("responce+++111*", response);
                        // The dialog is dismissed before parsing, so it closes even when the body
                        // is not valid JSON.
                        pd.dismiss();
                        try {
                            // The body must be a JSON array, and only its first element is used.
                            // An empty array leaves the cleared state in place, and the buttons
                            // report "No product found."
                            JSONArray ja = new JSONArray(response);
                            if (ja.length() != 0) {
                                JSONObject j = ja.getJSONObject(0);
                                // getString throws JSONException when a key is missing. All five
                                // reads happen before any view or Constant field is written, so a
                                // missing key changes nothing but the image reset in the catch.
                                String productid = j.getString("ProductID");
                                String productnm = j.getString("ProductName");
                                String detailphoto = j.getString("DetailPhoto");
                                String desc = j.getString("Description");
                                String tools_details = j.getString("Tools_Details");

                                // Tools_Details is shown on screen. Description is only stored in
                                // Constant.
                                tv_des.setText(tools_details);
                                tv_pname.setText(productnm);

                                // Setting the id is what lets the datasheet, safety sheet and
                                // quote buttons open their screens.
                                Constant.selected_tools_product_id = productid;
                                Constant.selected_tools_product_name = productnm;
                                Constant.selected_tools_product_desc = desc;
                                // The photo path is trimmed of surrounding whitespace before it is
                                // appended to the fixed base address.
                                String img_product_url = "https://www.catalog.example/" + detailphoto.trim();

                                if (img_product_url != null) {
                                    // Glide loads the bitmap in the background and sets it when
                                    // ready. If the load fails, the placeholder icon set before
                                    // the request stays visible.
                                    Glide.with(getActivity()).asBitmap().load(img_product_url).into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                            img_product.setImageBitmap(bitmap);
                                        }
                                    });
                                }
                            }
                        } catch (JSONException e) {
                            // A parse failure leaves the placeholder icon and the cleared
                            // selection.
                            img_product.setImageResource(R.drawable.app_icon);
                            Log.e("intent11", e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only a timeout with no network response shows the timeout dialog. Other errors,
                // including HTTP error responses, are only logged. In all cases the selection
                // stays cleared.
                pd.dismiss();
                Log.e("intent22", error.toString());
                if(error.networkResponse==null){
                    // The check compares classes exactly, so only a TimeoutError itself matches,
                    // not a subclass.
                    if (error.getClass().equals(TimeoutError.class)) {
                        Constant.showTimeoutDialog(getActivity());
                    }
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("accept", "application/json");
                return headers;
            }
        };
        // Volley retry policy: the first attempt waits 5000 ms, and one retry is allowed with its
        // timeout grown by the multiplier, 5000 + 5000 × 1 = 10000 ms. Two failed attempts then
        // reach the error listener.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1));
        // The app shares one queue, whose threads start once.
        Constant.getRequestQueue(getActivity()).add(stringRequest);
    }
    /**
     * Loads every problem with its severity labels into list, which the grid's click listener
     * searches. It uses the same blocking dialog, header and retry pattern as getProductData.
     */
    private void getData(){
        pd = new ProgressDialog(getActivity());
        pd.setMessage("loading...");
        pd.setCancelable(false);
        pd.show();

        String url = Constant.URL_GET_TOOLS_LIST;
        Log.e("++", "" + url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("responce+++111*", response);
                        pd.dismiss();
                        // Clearing before parsing keeps repeat responses from adding duplicates.
                        // If parsing fails partway, the entries added before the failure remain.
                        list.clear();
                        try {
                            JSONArray ja=new JSONArray(response);
                            // Row-change tracker for the merge below. The first row is added
                            // unless its Problem equals this starting text.
                            String previous_problem="demo";
                            // Worked case: rows with Problem Rain, Rain, Curing, Rain give three
                            // entries, Rain, Curing and Rain. In each run of equal rows, only the
                            // first row supplies the labels and details.
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject j = ja.getJSONObject(i);

                                String problem = j.getString("Problem");
                                // The labels may be the text "null" when the server sends JSON
                                // null; the click listener treats that as a missing label.
                                String mild = j.getString("Mild_Label");
                                String severe = j.getString("Sever_Label");
                                String details = j.getString("Tools_Details");

                                // consecutive rows for the same problem are collapsed into one entry
                                if (!previous_problem.equals(problem)) {
                                    previous_problem = problem;

                                    ToolsProblemsModel m = new ToolsProblemsModel();
                                    m.setProblem(problem);
                                    m.setMild_label(mild);
                                    m.setSever_label(severe);
                                    m.setTools_details(details);
                                    list.add(m);
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed body leaves list partly filled or empty. Positions at or
                            // past its size then take the direct-fetch branch.
                            img_product.setImageResource(R.drawable.app_icon);
                            Log.e("intent11", e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure list is not touched, so on the first load it stays empty and every
                // tap fetches the product directly at "mild".
                pd.dismiss();
                Log.e("intent22", error.toString());
                if(error.networkResponse==null){
                    if (error.getClass().equals(TimeoutError.class)) {
                        Constant.showTimeoutDialog(getActivity());
                    }
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("accept", "application/json");
                return headers;
            }
        };
        // Same timing as the product request: 5000 ms, then one retry at 10000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1));
        // The request runs in the background on Constant's queue, and its listeners run later on
        // the main thread.
        Constant.getRequestQueue(getActivity()).add(stringRequest);
    }
}
