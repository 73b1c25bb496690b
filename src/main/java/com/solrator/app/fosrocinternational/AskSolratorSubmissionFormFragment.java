/*
 * Collects contact fields, validates them on submit and posts them with Retrofit; a successful
 * answer replaces the container with ThanksFragment. The country field is a TextView rather than
 * an input. It is filled either from the map globals in Constant or from a NumberPicker dialog
 * over Constant.allCountry, the list HomeFragment loads. One onClick serves the menu, back, picker
 * row and submit views. The progress dialog in pd is created by submitAsk and dismissed by
 * whichever Retrofit callback runs.
 */
package com.solrator.app.fosrocinternational;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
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

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.solrator.app.fosrocinternational.retrofit.ApiClient;
import com.solrator.app.fosrocinternational.utils.Constant;
import com.google.android.material.snackbar.Snackbar;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Ask form: checks the fields in a fixed order, posts an AskModel and then shows the thanks
 * screen. Opened from the map, it starts with the map's country.
 */
public class AskSolratorSubmissionFormFragment extends Fragment implements View.OnClickListener {

    private View v;
    private ImageView img_menu, img_back;
    private EditText et_name, et_email, et_phone, et_organisation, et_message;
    private TextView sp_country;
    private LinearLayout li_sp;
    private Button btn_submit;
    /**
     * This is replaced on every submit, and both callbacks dismiss the instance this field holds
     * when they run.
     */
    private ProgressDialog pd;

    public AskSolratorSubmissionFormFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_ask_solrator_form, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view passed in is the one onCreateView returned, so v keeps pointing at this
        // fragment's root.
        v = view;
        img_menu = v.findViewById(R.id.img_menu);
        img_back = v.findViewById(R.id.img_back);
        et_name = v.findViewById(R.id.et_name);
        et_email = v.findViewById(R.id.et_email);
        et_phone = v.findViewById(R.id.et_phone);
        et_organisation = v.findViewById(R.id.et_organisation);
        et_message = v.findViewById(R.id.et_message);
        sp_country = v.findViewById(R.id.sp_country);
        li_sp = v.findViewById(R.id.li_sp);
        btn_submit = v.findViewById(R.id.btn_submit);
        img_menu.setOnClickListener(this);
        img_back.setOnClickListener(this);
        li_sp.setOnClickListener(this);
        btn_submit.setOnClickListener(this);

        // "Select Country" is the placeholder the country check below looks for.
        if (Constant.comingFromMap && !"".equals(Constant.selected_country_name_from_map)) {
            // This is used only when the user came from the map and a name was stored. An empty
            // stored name falls back to the placeholder.
            sp_country.setText(Constant.selected_country_name_from_map);
        } else {
            sp_country.setText("Select Country");
        }
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden on every click, even on clicks that match none of the branches
        // below.
        Constant.hideKeyboard(getActivity());
        // These are separate ifs rather than else-ifs, but a clicked view can match at most one of
        // them.
        if (v == li_sp) {
            selectSpinnerData();
        }
        if (v == img_menu) {
            // The drawer is the static one on MainActivity, so this toggles the activity's drawer
            // from inside the fragment.
            if (MainActivity.drawer.isDrawerOpen(GravityCompat.START)) {
                MainActivity.drawer.closeDrawer(GravityCompat.START);
            } else {
                MainActivity.drawer.openDrawer(GravityCompat.START);
            }
        }
        if (v == img_back) {
            getFragmentManager().popBackStackImmediate();
        }
        if (v == btn_submit) {
            // Only the first failing check is reported.
            if (et_name.getText().toString().trim().length() == 0) {
                showMessage("Enter name");
            } else if (et_email.getText().toString().trim().length() == 0) {
                showMessage("Enter email");
            } else if (!Constant.isValidEmail(et_email.getText().toString().trim())) {
                showMessage("Enter Valid Email");
            } else if (et_phone.getText().toString().trim().length() == 0) {
                showMessage("Enter phone");
            } else if ("Select Country".equalsIgnoreCase(sp_country.getText().toString().trim())) {
                showMessage("Choose country");
            } else if (et_organisation.getText().toString().trim().length() == 0) {
                showMessage("Enter organisation");
            } else if (et_message.getText().toString().trim().length() == 0) {
                showMessage("Enter message");
            } else if (!Constant.isConnected(getActivity())) {
                showMessage("No Internet Connection Found");
            } else {
                submitAsk();
            }
        }
    }

    private void showMessage(String message) {
        Snackbar.make(btn_submit, message, Snackbar.LENGTH_LONG).show();
    }

    private void submitAsk() {
        // The dialog is not cancelable, so submit cannot be tapped again until a callback
        // dismisses it.
        pd = new ProgressDialog(getActivity());
        pd.setMessage("loading...");
        pd.setCancelable(false);
        pd.show();

        AskModel item = new AskModel();
        item.setName(et_name.getText().toString().trim());
        item.setEmail(et_email.getText().toString().trim());
        item.setPhone(et_phone.getText().toString().trim());
        // Unlike the typed fields, the country text is sent untrimmed, exactly as the map or the
        // picker set it.
        item.setCountry(sp_country.getText().toString());
        item.setOrganization(et_organisation.getText().toString().trim());
        item.setMessage(et_message.getText().toString().trim());
        item.setCaseType(Constant.KEY_ASK_SOLRATOR);

        // Retrofit runs the call off the main thread and delivers onResponse or onFailure back on
        // it, where views can be touched.
        ApiClient.getClient().submitAskSolratorData(item).enqueue(new Callback<AskModel>() {
            @Override
            public void onResponse(Call<AskModel> call, Response<AskModel> response) {
                // As in the quote forms, an error status keeps the form, and a fragment detached
                // before the answer shows nothing.
                pd.dismiss();
                if (!isAdded()) {
                    return;
                }
                if (!response.isSuccessful()) {
                    showMessage("Not sent, try again");
                    return;
                }
                ThanksFragment thanksFragment = new ThanksFragment();
                // The isAdded check above means an activity is attached here, so requireNonNull
                // does not throw.
                FragmentTransaction transaction = Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container, thanksFragment);
                // Adding to the back stack means Back from the thanks screen returns to this form
                // with its values.
                transaction.addToBackStack(null);
                // The replace still goes through if the activity state was already saved when the
                // answer arrived, at the cost that it may be lost on restore.
                transaction.commitAllowingStateLoss();
            }

            @Override
            public void onFailure(Call<AskModel> call, Throwable t) {
                // The form keeps its values.
                pd.dismiss();
                if (isAdded()) {
                    showMessage("Not sent, try again");
                }
            }
        });
    }

    /**
     * Lists Constant.allCountry in a NumberPicker dialog; Done copies the chosen name into
     * sp_country.
     */
    private void selectSpinnerData() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        View dialog_view = getLayoutInflater().inflate(R.layout.dialog_spinner, null);
        final NumberPicker numberPicker = dialog_view.findViewById(R.id.number_picker);
        Button btn_done = dialog_view.findViewById(R.id.btn_done);
        Button btn_cancel = dialog_view.findViewById(R.id.btn_cancel);
        builder.setView(dialog_view);
        final Dialog choosedialog = builder.create();
        // A transparent window background lets the dialog layout's own shape show instead of the
        // default frame.
        choosedialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        choosedialog.show();

        numberPicker.setMinValue(0);
        // Picker values are indexes into allCountry. With 5 countries the range is 0..4. With
        // none, Math.max keeps the maximum at 0 so it never falls below the minimum.
        numberPicker.setMaxValue(Math.max(Constant.allCountry.size() - 1, 0));
        numberPicker.setValue(0);
        // Scrolling stops at the first and last country instead of wrapping around.
        numberPicker.setWrapSelectorWheel(false);
        // Drop the picker's input filters so the formatted country names show in full
        View child = numberPicker.getChildAt(0);
        if (child instanceof EditText) {
            ((EditText) child).setFilters(new InputFilter[]{});
        }
        // The formatter turns an index into its name, so value 2 shows allCountry.get(2).
        numberPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // With an empty list the single index 0 shows as blank instead of throwing.
                return Constant.allCountry.size() > 0 ? Constant.allCountry.get(value) : "";
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosedialog.dismiss();
            }
        });
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosedialog.dismiss();
                // With an empty list the country text stays unchanged.
                if (Constant.allCountry.size() > 0) {
                    // getValue returns the index the wheel stopped on, which is used directly as
                    // the position in allCountry.
                    sp_country.setText(Constant.allCountry.get(numberPicker.getValue()));
                }
            }
        });
    }
}
