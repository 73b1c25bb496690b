/*
 * Computes a concrete volume in cubic metres for one of four shapes chosen on screen: Square,
 * Tube, Curb and Hole. Tapping a shape image swaps the highlighted drawables, sets the four
 * boolean flags and the type string together, and shows the matching input panel. The calculate
 * button checks the current shape's fields in order, then passes the raw strings to one of three
 * calculate methods. Each of those converts the values to metres by the unit text in sp_unit,
 * applies the formula, rounds to two places and writes the result label. Units are picked from a
 * wheel dialog built over allUnits; init must run before listeners, since listeners wires the
 * views init finds.
 */
package com.solrator.app.fosrocinternational;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.solrator.app.fosrocinternational.utils.Constant;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

/**
 * Serves as its own click listener, so one onClick tells every tapped view apart by identity.
 */
public class ToolsConcreteCalFragment extends Fragment implements View.OnClickListener{

    private ImageView img_menu, img_back, img1, img2, img3, img4;
    /**
     * sp_unit is a TextView holding the chosen unit name, which onClick and each calculate method
     * read back as text; tv_show_volume receives the result.
     */
    private TextView sp_unit,tv_show_volume;
    private LinearLayout li1, li2, li3, li_sp;
    /**
     * Square and Curb use length, width and depth; Tube uses inner, outer and height; Hole uses
     * diameter and heightt.
     */
    private EditText et_length, et_width, et_depth, et_inner_dia, et_outer_dia, et_height, et_diameter, et_heightt;
    private Button btn_calculate;
    private View v;
    /**
     * Holds Square, Tube, Curb or Hole, compared case-insensitively by onClick and
     * calculateVolume.
     */
    public String type;
    /**
     * Exactly one of these is true from onViewCreated on, matching type; a shape branch in onClick
     * acts only while its own flag is false.
     */
    private boolean type1=false, type2=false, type3=false, type4=false;
    /**
     * List order gives the picker index, and entry 0, Metres, is shown at start. The calculate
     * methods match these same names, so an entry spelled differently would convert to 0.
     */
    public ArrayList<String> allUnits;
    /**
     * Short symbol for the chosen unit, set alongside sp_unit by onViewCreated and the picker's
     * Done button; the volume label itself always reads m³.
     */
    public String displayUnit="";

    public ToolsConcreteCalFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_tools_concrete_cal, container, false);
        // The view is also kept in v, which init reads.
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both init and listeners rely on v being this inflated view, and listeners needs the
        // fields init fills, so the order of these calls matters.
        v = view;
        init();
        listeners();

        //setting drawable on starting()
        img1.setImageResource(R.drawable.tcc_1s);
        img2.setImageResource(R.drawable.tcc_2);
        img3.setImageResource(R.drawable.tcc_3);
        img4.setImageResource(R.drawable.tcc_4);
        // Same start state as tapping img1: Square chosen, with the length, width and depth panel
        // visible.
        type1=true;
        type2=false;
        type3=false;
        type4=false;
        type="Square";
        li1.setVisibility(View.VISIBLE);
        li2.setVisibility(View.GONE);
        li3.setVisibility(View.GONE);

        allUnits = new ArrayList<>();
        allUnits.add("Metres");
        allUnits.add("Feet");
        allUnits.add("Inches");
        allUnits.add("Milimeter");
        allUnits.add("Centimetres");

        sp_unit.setText(allUnits.get(0));

        String unit = allUnits.get(0);

        // Maps the unit name to its symbol; a name outside the five leaves displayUnit as it was.
        if("Feet".equalsIgnoreCase(unit)){
            displayUnit = "ft";
        }
        else if("Inches".equalsIgnoreCase(unit)){
            displayUnit = "in";
        }
        else if("Milimeter".equalsIgnoreCase(unit)){
            displayUnit = "mm";
        }
        else if("Metres".equalsIgnoreCase(unit)){
            displayUnit = "m";
        }
        else if("Centimetres".equalsIgnoreCase(unit)){
            displayUnit = "cm";
        }


    }

    /**
     * Looks every view up in v, so it must run after onCreateView has stored the inflated layout.
     */
    private void init() {
        img_menu = v.findViewById(R.id.img_menu);
        img_back = v.findViewById(R.id.img_back);
        img1 = v.findViewById(R.id.img1);
        img2 = v.findViewById(R.id.img2);
        img3 = v.findViewById(R.id.img3);
        img4 = v.findViewById(R.id.img4);
        sp_unit = v.findViewById(R.id.sp_unit);
        li_sp = v.findViewById(R.id.li_sp);
        et_length = v.findViewById(R.id.et_length);
        et_width = v.findViewById(R.id.et_width);
        et_depth = v.findViewById(R.id.et_depth);
        li1 = v.findViewById(R.id.li1);
        li2 = v.findViewById(R.id.li2);
        li3 = v.findViewById(R.id.li3);
        et_inner_dia = v.findViewById(R.id.et_inner_dia);
        et_outer_dia = v.findViewById(R.id.et_outer_dia);
        et_height = v.findViewById(R.id.et_height);
        et_diameter = v.findViewById(R.id.et_diameter);
        et_heightt = v.findViewById(R.id.et_heightt);
        btn_calculate = v.findViewById(R.id.btn_calculate);
        tv_show_volume = v.findViewById(R.id.tv_show_volume);
    }


    /**
     * Routes every tap on these views to this fragment's onClick.
     */
    private void listeners() {
        img_menu.setOnClickListener(this);
        img_back.setOnClickListener(this);
        li_sp.setOnClickListener(this);
        li1.setOnClickListener(this);
        li2.setOnClickListener(this);
        li3.setOnClickListener(this);
        img1.setOnClickListener(this);
        img2.setOnClickListener(this);
        img3.setOnClickListener(this);
        img4.setOnClickListener(this);
        btn_calculate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Runs on every tap before dispatch, so an open soft keyboard closes even when the tap
        // does nothing else.
        Constant.hideKeyboard(getActivity());
        // Toggles the drawer held in MainActivity's static field, opening it from the start edge
        // when it is closed.
        if (v == img_menu) {
            if (MainActivity.drawer.isDrawerOpen(GravityCompat.START)) {
                MainActivity.drawer.closeDrawer(GravityCompat.START);
            } else {
                MainActivity.drawer.openDrawer(GravityCompat.START);
            }
        }

        // Pops the fragment back stack at once rather than queueing the pop.
        if (v==img_back){
            getFragmentManager().popBackStackImmediate();
        }
        if(v == li_sp){
            selectSpinnerData(allUnits);
        }
        // Tapping the shape already chosen changes nothing. The drawable ending in s goes on the
        // chosen image and the plain drawables on the other three.
        if(v==img1){
            if(type1==false){
                img1.setImageResource(R.drawable.tcc_1s);
                img2.setImageResource(R.drawable.tcc_2);
                img3.setImageResource(R.drawable.tcc_3);
                img4.setImageResource(R.drawable.tcc_4);
                type1=true;
                type2=false;
                type3=false;
                type4=false;
                type="Square";
                li1.setVisibility(View.VISIBLE);
                li2.setVisibility(View.GONE);
                li3.setVisibility(View.GONE);
            }
        }
        if(v==img2){
            if(type2==false){
                img1.setImageResource(R.drawable.tcc_1);
                img2.setImageResource(R.drawable.tcc_2s);
                img3.setImageResource(R.drawable.tcc_3);
                img4.setImageResource(R.drawable.tcc_4);
                type1=false;
                type2=true;
                type3=false;
                type4=false;
                type="Tube";
                li1.setVisibility(View.GONE);
                li2.setVisibility(View.VISIBLE);
                li3.setVisibility(View.GONE);
            }
        }
        // Curb shows the same li1 panel as Square, so the two share the length, width and depth
        // fields and whatever was typed in them.
        if(v==img3){
            if(type3==false){
                img1.setImageResource(R.drawable.tcc_1);
                img2.setImageResource(R.drawable.tcc_2);
                img3.setImageResource(R.drawable.tcc_3s);
                img4.setImageResource(R.drawable.tcc_4);
                type1=false;
                type2=false;
                type3=true;
                type4=false;
                type="Curb";
                li1.setVisibility(View.VISIBLE);
                li2.setVisibility(View.GONE);
                li3.setVisibility(View.GONE);
            }
        }
        // Hole is the only shape that shows li3, which holds et_diameter and et_heightt.
        if(v==img4){
            if(type4==false){
                img1.setImageResource(R.drawable.tcc_1);
                img2.setImageResource(R.drawable.tcc_2);
                img3.setImageResource(R.drawable.tcc_3);
                img4.setImageResource(R.drawable.tcc_4s);
                type1=false;
                type2=false;
                type3=false;
                type4=true;
                type="Hole";
                li1.setVisibility(View.GONE);
                li2.setVisibility(View.GONE);
                li3.setVisibility(View.VISIBLE);
            }

        }
        if(v == btn_calculate){
            String unit = sp_unit.getText().toString();
            Log.e( "onClick: ", unit );
            // A type is set from onViewCreated on, so the Please select any type toast only shows
            // if all four flags are false.
            if(type1==true||type2==true||type3==true||type4==true){
                // A blank label, or one reading Select Unit in any letter case, stops the
                // calculation with a toast.
                if(unit.isEmpty() || "Select Unit".equalsIgnoreCase(unit)){
                    Toast.makeText(getActivity(), "Please select any unit", Toast.LENGTH_SHORT).show();
                }
                else{
                    // Each shape checks its fields in a fixed order and reports only the first
                    // one without a number, such as an empty one or a lone ".". Curb reads the
                    // same length, width and depth fields as Square.
                    if("Square".equalsIgnoreCase(type)){
                        String len = et_length.getText().toString();
                        if(Constant.isNumber(len)){
                            String width = et_width.getText().toString();
                            if(Constant.isNumber(width)){
                                String depth = et_depth.getText().toString();
                                if(Constant.isNumber(depth)){
                                    calculateVolume(et_length.getText().toString(),et_width.getText().toString(),et_depth.getText().toString());
                                }
                                else{
                                    Toast.makeText(getActivity(), "Please select depth", Toast.LENGTH_SHORT).show();
                                }
                            }
                            else{
                                Toast.makeText(getActivity(), "Please select width", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else{
                            Toast.makeText(getActivity(), "Please select length", Toast.LENGTH_SHORT).show();
                        }

                    }
                    else if("Tube".equalsIgnoreCase(type)) {
                        // Tube checks inner, then outer, then their order and height last, so a
                        // bad height is reported only once the diameters pass.
                        String inner = et_inner_dia.getText().toString();
                        if(Constant.isNumber(inner)){
                            String outer = et_outer_dia.getText().toString();
                            if(Constant.isNumber(outer)){
                                // Inner must be strictly below outer. Double.compare(2.0, 2.0) is
                                // 0, so equal diameters are refused, as is an inner of 3 with an
                                // outer of 2.
                                if(Double.compare(Double.parseDouble(et_inner_dia.getText().toString()),Double.parseDouble(et_outer_dia.getText().toString()))<0){
                                    String height = et_height.getText().toString();
                                    if(Constant.isNumber(height)){
                                        calculateTubeVolume(et_inner_dia.getText().toString(),et_outer_dia.getText().toString(),et_height.getText().toString());
                                    }
                                    else{
                                        Toast.makeText(getActivity(), "Please select height", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                else{
                                    Toast.makeText(getActivity(), "The inner diameter must be less than the outer diameter.", Toast.LENGTH_SHORT).show();
                                }

                            }
                            else{
                                Toast.makeText(getActivity(), "Please select outer diameter", Toast.LENGTH_SHORT).show();
                            }                        }
                        else{
                            Toast.makeText(getActivity(), "Please select inner diameter", Toast.LENGTH_SHORT).show();
                        }


                    }
                    else if("Curb".equalsIgnoreCase(type)) {
                        String l = et_length.getText().toString();
                        if(Constant.isNumber(l)){
                            String w = et_width.getText().toString();
                            if(Constant.isNumber(w)){
                                double length = Double.parseDouble(et_length.getText().toString());
                                double width = Double.parseDouble(et_width.getText().toString());

                                // Curb also needs length strictly greater than width: 5 by 2
                                // passes, while 2 by 2 or 2 by 5 shows the toast. Depth is checked
                                // only after this.
                                if(length>width){
                                    String dept = et_depth.getText().toString();
                                    if(Constant.isNumber(dept)){
                                        calculateVolume(et_length.getText().toString(),et_width.getText().toString(),et_depth.getText().toString());
                                    }
                                    else{
                                        Toast.makeText(getActivity(), "Please select depth", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                else{
                                    Toast.makeText(getActivity(), "The total length must be more than the width.", Toast.LENGTH_SHORT).show();
                                }
                            }
                            else{
                                Toast.makeText(getActivity(), "Please select width", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else{
                            Toast.makeText(getActivity(), "Please select length", Toast.LENGTH_SHORT).show();
                        }
                    }

                    else if("Hole".equalsIgnoreCase(type)) {
                        // Hole reads et_heightt, a separate field from the Tube panel's et_height.
                        String diameter = et_diameter.getText().toString();
                        if(Constant.isNumber(diameter)){
                            String height = et_heightt.getText().toString();
                            if(Constant.isNumber(height)){
                                calculateHoleVolume(et_diameter.getText().toString(),et_heightt.getText().toString());
                            }
                            else{
                                Toast.makeText(getActivity(), "Please select height", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else{
                            Toast.makeText(getActivity(), "Please select diameter", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }
            else{
                Toast.makeText(getActivity(), "Please select any type", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Takes length, width and depth as text that onClick has already checked, multiplies each by
     * the metre factor for the unit in sp_unit and shows l*w*d rounded to two places. For example,
     * 10, 10 and 0.5 in Feet become 3.048, 3.048 and 0.1524 m, which gives 1.4158 and the label
     * VOLUME: 1.42 m³.
     */
    private void calculateVolume(String s, String s1, String s2) {
        double l = 0.0, w = 0.0, d = 0.0;
        // A unit text matching none of the five names leaves l, w and d at 0.0, so the label shows
        // 0.0.
        String unit = sp_unit.getText().toString().trim();
        String s3 = null;
        if("Feet".equalsIgnoreCase(unit)){
            l = Double.parseDouble(s)*0.3048;
            w = Double.parseDouble(s1)*0.3048;
            d = Double.parseDouble(s2)*0.3048;
        }
        else if("Inches".equalsIgnoreCase(unit)){
            l = Double.parseDouble(s)*0.0254;
            w = Double.parseDouble(s1)*0.0254;
            d = Double.parseDouble(s2)*0.0254;
        }
        else if("Milimeter".equalsIgnoreCase(unit)){
            l = Double.parseDouble(s)*0.001;
            w = Double.parseDouble(s1)*0.001;
            d = Double.parseDouble(s2)*0.001;
        }
        else if("Metres".equalsIgnoreCase(unit)){
            l = Double.parseDouble(s)*1;
            w = Double.parseDouble(s1)*1;
            d = Double.parseDouble(s2)*1;
        }
        else if("Centimetres".equalsIgnoreCase(unit)){
            l = Double.parseDouble(s)*0.01;
            w = Double.parseDouble(s1)*0.01;
            d = Double.parseDouble(s2)*0.01;
        }

        // Only Square and Curb reach this method from onClick, and both use the plain product.
        if("Square".equalsIgnoreCase(type)){
            double vol = l*w*d;
            s3 = String.valueOf(round(vol,2));
        }
        else if("Curb".equalsIgnoreCase(type)){
            double vol = l*w*d;
            s3 = String.valueOf(round(vol,2));
        }
        // String.valueOf on the rounded double keeps a trailing .0, so 3 cubic metres shows as
        // 3.0.
        tv_show_volume.setText("VOLUME: "+s3+" m\u00B3");
    }

    /**
     * Treats the strings as inner diameter, outer diameter and height. It converts all three with
     * the same unit factors as calculateVolume and shows the ring area times the height.
     */
    private void calculateTubeVolume(String s, String s1, String s2) {
        double id = 0.0, od = 0.0, h = 0.0;
        String unit = sp_unit.getText().toString().trim();
        String s3 = null;
        if("Feet".equalsIgnoreCase(unit)){
            id = Double.parseDouble(s)*0.3048;
            od = Double.parseDouble(s1)*0.3048;
            h = Double.parseDouble(s2)*0.3048;
        }
        else if("Inches".equalsIgnoreCase(unit)){
            id = Double.parseDouble(s)*0.0254;
            od = Double.parseDouble(s1)*0.0254;
            h = Double.parseDouble(s2)*0.0254;
        }
        else if("Milimeter".equalsIgnoreCase(unit)){
            id = Double.parseDouble(s)*0.001;
            od = Double.parseDouble(s1)*0.001;
            h = Double.parseDouble(s2)*0.001;
        }
        else if("Metres".equalsIgnoreCase(unit)){
            id = Double.parseDouble(s)*1;
            od = Double.parseDouble(s1)*1;
            h = Double.parseDouble(s2)*1;
        }
        else if("Centimetres".equalsIgnoreCase(unit)){
            id = Double.parseDouble(s)*0.01;
            od = Double.parseDouble(s1)*0.01;
            h = Double.parseDouble(s2)*0.01;

        }

        // π/4·(od²−id²)·h with π taken as 3.14159: an od of 2, id of 1 and h of 1 m give
        // 3.14159·3/4 = 2.3561925, shown as 2.36. Because onClick requires id < od, the difference
        // is positive when both are non-negative.
        double vol = h*3.14159*(od*od-id*id)/4;

        s3 = String.valueOf(round(vol,2));

        tv_show_volume.setText("VOLUME: "+s3+" m\u00B3");
    }
    /**
     * Converts diameter and height to metres with the shared unit factors and shows a cylinder
     * volume.
     */
    private void calculateHoleVolume(String s, String s1) {
        double dia = 0.0, h = 0.0;
        String unit = sp_unit.getText().toString().trim();
        String s2 = null;
        if("Feet".equalsIgnoreCase(unit)){
            h = Double.parseDouble(s1)*0.3048;
            dia = Double.parseDouble(s)*0.3048;
        }
        else if("Inches".equalsIgnoreCase(unit)){
            h = Double.parseDouble(s1)*0.0254;
            dia = Double.parseDouble(s)*0.0254;
        }
        else if("Milimeter".equalsIgnoreCase(unit)){
            h = Double.parseDouble(s1)*0.001;
            dia = Double.parseDouble(s)*0.001;
        }
        else if("Metres".equalsIgnoreCase(unit)){
            h = Double.parseDouble(s1)*1;
            dia = Double.parseDouble(s)*1;
        }
        else if("Centimetres".equalsIgnoreCase(unit)){
            h = Double.parseDouble(s1)*0.01;
            dia = Double.parseDouble(s)*0.01;
        }

        // Evaluates left to right as ((dia/2)·dia)/2·π·h, which equals π·r²·h. A dia of 1 m and h
        // of 2 m give 0.25·3.14159·2 = 1.570795, shown as 1.57.
        double vol = dia/2*dia/2*3.14159*h;
        s2 = String.valueOf(round(vol,2));

        tv_show_volume.setText("VOLUME: "+s2+" m\u00B3");
    }

    /**
     * Opens a wheel dialog whose positions 0 to size-1 index allUnits. Done copies the chosen name
     * into sp_unit and updates displayUnit; Cancel, back or a tap outside closes it with no
     * change.
     */
    private void selectSpinnerData(final ArrayList<String> allUnits) {
        AlertDialog.Builder alBuilder = new AlertDialog.Builder(getActivity());
        alBuilder.setCancelable(true);
        View view = this.getLayoutInflater().inflate(R.layout.dialog_spinner, null);
        final NumberPicker numberPicker = view.findViewById(R.id.number_picker);
        Button brn_cancel = view.findViewById(R.id.btn_cancel);
        Button brn_done = view.findViewById(R.id.btn_done);
        alBuilder.setView(view);
        final Dialog choosedialog = alBuilder.create();
        // Clears the window background so only the inflated layout's own background shows.
        choosedialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        choosedialog.show();

        // The range is set before the value because NumberPicker clamps setValue to its min and
        // max.
        numberPicker.setMinValue(0);

        if (allUnits.size() > 0) {
            numberPicker.setMaxValue(allUnits.size() - 1);
        } else {
            // Empty list: keep a single selectable position
            numberPicker.setMaxValue(0);
        }
        numberPicker.setValue(0);
        numberPicker.setWrapSelectorWheel(false);
        // If the picker's first child is its text field, its input filters are replaced with none.
        View pickerInput = numberPicker.getChildAt(0);
        if (pickerInput instanceof EditText) {
            ((EditText) pickerInput).setFilters(new InputFilter[0]);
        }
        // Shows the unit name for each index instead of the number, so the wheel reads Metres,
        // Feet and so on.
        numberPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int index) {
                if (allUnits.size() > 0) {
                    return allUnits.get(index);
                } else {
                    // Empty list: show an empty label
                    return "";
                }
            }
        });
        brn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosedialog.dismiss();
            }
        });
        brn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosedialog.dismiss();
                try {
                    // With an empty list the value is 0, and allUnits.get(0) throws
                    // IndexOutOfBoundsException. It is caught and logged, so sp_unit and
                    // displayUnit stay unchanged.
                    sp_unit.setText(allUnits.get(numberPicker.getValue()));

                    String unit = allUnits.get(numberPicker.getValue());

                    if("Feet".equalsIgnoreCase(unit)){
                        displayUnit = "ft";
                    }
                    else if("Inches".equalsIgnoreCase(unit)){
                        displayUnit = "in";
                    }
                    else if("Milimeter".equalsIgnoreCase(unit)){
                        displayUnit = "mm";
                    }
                    else if("Metres".equalsIgnoreCase(unit)){
                        displayUnit = "m";
                    }
                    else if("Centimetres".equalsIgnoreCase(unit)){
                        displayUnit = "cm";
                    }

                } catch (IndexOutOfBoundsException ex) {
                    Log.e("Tag", "" + ex);
                } catch (Exception | Error e) {
                    Log.e("Tag", "" + e);
                }

            }
        });
    }
    /**
     * Rounds half up at the given decimal place through BigDecimal.valueOf, which starts from the
     * shortest decimal text of the double, so 2.345 becomes 2.35 as its text suggests. A negative
     * places throws IllegalArgumentException, and NaN or an infinity makes BigDecimal.valueOf
     * throw NumberFormatException.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        BigDecimal bd = BigDecimal.valueOf(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }
}
