/*
 * Computes sealant consumption from four numeric fields and shows a horizontal list of recommended
 * items. onCreateView inflates the layout. onViewCreated then binds the views, wires the two
 * header buttons, fills the list from three parallel arrays and attaches one TextWatcher to each
 * field. Every watcher reads all four fields and calls calculation only when each is non-empty and
 * none ends with a dot, so editing any field recomputes with the current values of the other
 * three. calculation parses the fields and writes a cross-section figure to tv_b1 and a length
 * figure to tv_b2; both keep their last values while the guard fails.
 */
package com.solrator.app.fosrocinternational;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrator.app.fosrocinternational.utils.Constant;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

public class ToolsSealantConsumptionFragment extends Fragment implements View.OnClickListener {
    /**
     * Root view. onViewCreated assigns it again before init runs, and init finds every widget
     * through it.
     */
    private View v;
    private RecyclerView recyclerview;
    private ImageView img_menu, img_back;
    private EditText et_width, et_depth, et_length, et_volume;
    private TextView tv_b1, tv_b2;

    /**
     * image, heading and des are read in parallel: index i of each forms one list item. The loop
     * runs to image.length, so the other two arrays need at least that many entries.
     */
    private int[] image = {R.drawable.top_background,R.drawable.top_background};
    private String[] heading = {"Thioflex 600","Nitoseal MS300"};
    private String [] des = {"Lorem ipsum dolor sit amet, consectetuer adipiscing elit. Lorem ipsum dolo sit amet, consectetuer adipiscing elit.","Lorem ipsum dolor sit amet, consectetuer adipiscing elit. Lorem ipsum dolo sit amet, consectetuer adipiscing elit."};

    private ArrayList<RecommendedModel> list;
    private RecommendedRecyclerAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        v = inflater.inflate(R.layout.fragment_tools_sealant, container,false);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        v = view;
        // init must run before listeners and before the watchers below, since they dereference the
        // fields it assigns.
        init();
        listeners();

        list = new ArrayList<>();
        for (int i=0; i<image.length; i++) {
            RecommendedModel model = new RecommendedModel();
            model.setImg(image[i]);
            model.setHeading(heading[i]);
            model.setDescription(des[i]);
            list.add(model);
        }
        recyclerview.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview.setLayoutManager(layoutManager);
        // Passes this fragment as the click listener. onClick reacts only to img_menu and
        // img_back, so any other view it is set on does nothing there.
        adapter = new RecommendedRecyclerAdapter(getActivity(), list, this);
        recyclerview.setAdapter(adapter);

        et_width.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String width = et_width.getText().toString();
                String depth = et_depth.getText().toString();
                String length = et_length.getText().toString();
                String volume = et_volume.getText().toString();
                // Typing "12." fails the dot check and leaves the results as they were; "12.5"
                // passes and recomputes. The other three watchers use the same guard.
                if (!(width.isEmpty()|| depth.isEmpty()|| length.isEmpty()|| volume.isEmpty())
                        && !(width.endsWith(".")|| depth.endsWith(".")|| length.endsWith(".")||  volume.endsWith("."))){
                    calculation(width, depth, length, volume);
                }
            }
        });
        et_depth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String width = et_width.getText().toString();
                String depth = et_depth.getText().toString();
                String length = et_length.getText().toString();
                String volume = et_volume.getText().toString();
                if (!(width.isEmpty()|| depth.isEmpty()|| length.isEmpty()|| volume.isEmpty())
                        && !(width.endsWith(".")|| depth.endsWith(".")|| length.endsWith(".")||  volume.endsWith("."))){
                    calculation(width, depth, length, volume);
                }
            }
        });
        et_length.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String width = et_width.getText().toString();
                String depth = et_depth.getText().toString();
                String length = et_length.getText().toString();
                String volume = et_volume.getText().toString();
                if (!(width.isEmpty()|| depth.isEmpty()|| length.isEmpty()|| volume.isEmpty())
                        && !(width.endsWith(".")|| depth.endsWith(".")|| length.endsWith(".")||  volume.endsWith("."))){
                    calculation(width, depth, length, volume);
                }
            }
        });
        et_volume.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String width = et_width.getText().toString();
                String depth = et_depth.getText().toString();
                String length = et_length.getText().toString();
                String volume = et_volume.getText().toString();
                if (!(width.isEmpty()|| depth.isEmpty()|| length.isEmpty()|| volume.isEmpty())
                        && !(width.endsWith(".")|| depth.endsWith(".")|| length.endsWith(".")||  volume.endsWith("."))){
                    calculation(width, depth, length, volume);
                }
            }
        });

    }
    private void init() {
        recyclerview = v.findViewById(R.id.recyclerview);
        img_menu = v.findViewById(R.id.img_menu);
        img_back = v.findViewById(R.id.img_back);

        et_width = v.findViewById(R.id.et_width);
        et_depth = v.findViewById(R.id.et_depth);
        et_length = v.findViewById(R.id.et_length);
        et_volume = v.findViewById(R.id.et_volume);
        tv_b1 = v.findViewById(R.id.tv_b1);
        tv_b2 = v.findViewById(R.id.tv_b2);
    }

    private void listeners() {
        img_menu.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Runs on every click, before the button is identified. getActivity() must return an
        // attached Activity because hideKeyboard casts it.
        Constant.hideKeyboard(getActivity());
        if(view==img_menu) {
            // Toggles the drawer held in the static MainActivity.drawer, which must already be set
            // when this fragment is shown.
            if (MainActivity.drawer.isDrawerOpen(GravityCompat.START)) {
                MainActivity.drawer.closeDrawer(GravityCompat.START);
            } else {
                MainActivity.drawer.openDrawer(GravityCompat.START);
            }
        }
        if(view==img_back) {
            // Pops the top back-stack entry at once. With an empty back stack the call returns
            // false and the screen stays.
            getFragmentManager().popBackStackImmediate();
        }
    }

    private void calculation(String width, String depth, String length, String volume) {
        double jointWidth = Double.parseDouble(width);
        double jointDepth = Double.parseDouble(depth);
        double jointLength = Double.parseDouble(length);
        double packVolume = Double.parseDouble(volume);
        // Width times depth. Example: width 20, depth 10, length 50 and volume 0.4 give mm2 = 200,
        // m2 = "0.2", l = 0.4/200 = 0.002 and length_m = round(50/(0.002*1000), 2) = 25.0. So
        // tv_b1 shows 0.2 and tv_b2 shows 25.0.
        double mm2 = jointWidth*jointDepth;

        // Uses double division, so 200 gives "0.2". A non-finite result is spelled "Infinity" or
        // "NaN". That happens only when a field holds text such as "Infinity", which parseDouble
        // accepts.
        String m2 = String.valueOf(mm2/1000);
        // If volume is 0, l is 0 and jointLength/(l*1000) is infinite or NaN, and round() turns
        // that into 0, so tv_b2 shows "0.0". If width or depth is 0 and volume is not, l is
        // infinite and the quotient is 0.
        double l = packVolume/mm2;
        String length_m = String.valueOf(round(jointLength/(l*1000), 2));

        // Replaces the non-finite spellings with "0" before display.
        if ("Infinity".equals(m2) || "NaN".equals(m2)) {
            m2 = "0";
        }
        tv_b1.setText(m2);
        if ("Infinity".equals(length_m) || "NaN".equals(length_m)) {
            length_m = "0";
        }
        Log.e( "calculation: ", length_m );
        // Compares the raw text, so only the exact entry "0" takes this branch. "0.0" or "00"
        // reach the else branch with length_m already "0.0".
        if (volume.equals("0")){
            tv_b2.setText("0.0");
        } else {
            tv_b2.setText(length_m);
        }
    }

    /**
     * Rounds half up through BigDecimal.valueOf, which starts from Double.toString's shortest
     * decimal. So 2.675 becomes 2.68, not the 2.67 its exact binary value would give. A negative
     * places, a NaN or an infinity lands in the catch and yields 0.
     */
    public static double round(double value, int places) {
        try {
            if (places < 0) throw new IllegalArgumentException();

            BigDecimal bd = BigDecimal.valueOf(value);
            bd = bd.setScale(places, RoundingMode.HALF_UP);
            return bd.doubleValue();
        } catch (Exception e) {
            return 0;
        }
    }

}
