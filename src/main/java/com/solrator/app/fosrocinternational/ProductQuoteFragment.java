/*
 * Collects a quote request for the selected product and posts it through ApiClient; the product's
 * name, description and ID come from static fields on Constant. The country shown starts as the
 * first entry of Constant.SelectedCountry and can be changed through a NumberPicker dialog.
 * Choosing the United Kingdom reveals the surname and postal code fields and makes them required.
 * Submitting checks the fields one by one and stops at the first problem with a Snackbar. It then
 * shows a blocking progress dialog while the request runs and moves to ThanksFragment on a
 * successful reply. Other clicks toggle MainActivity's drawer or swap in other product fragments
 * on the back stack.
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
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.solrator.app.fosrocinternational.retrofit.ApiClient;
import com.solrator.app.fosrocinternational.utils.Constant;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One click handler serves all seven views registered in listeners and tells them apart by
 * reference.
 */
public class ProductQuoteFragment extends Fragment implements View.OnClickListener {
    private View v;
    /**
     * Snapshots of the trimmed form text, taken in submitQuote just before the request is built.
     */
    private String str_name, str_surname, str_email, str_phone, str_organisation, str_message, str_country, str_product_id;
    private ImageView img_menu, img_back;
    /**
     * sp_country is a TextView, not a Spinner: it shows the picked country name, and both the
     * United Kingdom checks and the request read its text.
     */
    private TextView tv_product_name, tv_product_des, tv_product_name2, sp_country;
    private EditText et_name, et_email, et_phone, etPostalCode, et_surname, et_organisation, et_message;
    private Spinner sp_2;
    private CardView card_description, card_safetysheet, card_datasheet;
    private Button btn_submit;
    private ProgressDialog pd;
    private LinearLayout li_sp;
    private String emailPattern;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return this.v = inflater.inflate(R.layout.fragment_product_quote, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.v = view;
        init();
        listeners();
        tv_product_name.setText(Constant.product_name);
        tv_product_des.setText(Constant.product_short_description);
        tv_product_name2.setText(Constant.product_name);

        // Precondition: Constant.SelectedCountry must hold at least one entry, or get(0) throws
        // IndexOutOfBoundsException out of onViewCreated.
        sp_country.setText(Constant.SelectedCountry.get(0));

        // The United Kingdom fields (first name, surname, postal code) follow the default country
        // here, and the country picked later in the picker.
        if ("United Kingdom".equalsIgnoreCase(sp_country.getText().toString())) {
            etPostalCode.setVisibility(View.VISIBLE);
            et_surname.setVisibility(View.VISIBLE);
            et_name.setHint("First Name");
        } else {
            etPostalCode.setVisibility(View.GONE);
            et_surname.setVisibility(View.GONE);
            // Clearing the hidden surname keeps an old value out of the request, since submitQuote
            // reads et_surname whether or not it is visible.
            et_surname.setText("");
            et_name.setHint("Name");
        }
    }

    @Override
    public void onClick(final View v) {
        Constant.hideKeyboard(getActivity());

        // Tapping the country row opens the picker over the same list the default country came
        // from.
        if (v == li_sp) {
            selectSpinnerData(Constant.SelectedCountry);
        }
        if (v == img_menu) {
            if (MainActivity.drawer.isDrawerOpen(GravityCompat.START))
                MainActivity.drawer.closeDrawer(GravityCompat.START);
            else
                MainActivity.drawer.openDrawer(GravityCompat.START);


        }
        // Back pushes a new list fragment onto the back stack rather than popping the current
        // entry.
        if (v == img_back) {

            ProductsListFragment myFragment = new ProductsListFragment();
            FragmentTransaction transaction = Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, myFragment);
            transaction.addToBackStack(null);
            // commitAllowingStateLoss lets this run after the activity has saved its state,
            // accepting that the change may be dropped on restore; requireNonNull throws if the
            // fragment is detached.
            transaction.commitAllowingStateLoss();
        }
        if (v == card_description) {
            ProductDescriptionFragment myFragment = new ProductDescriptionFragment();
            FragmentTransaction transaction = Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, myFragment);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
        if (v == card_datasheet) {
            ProductDatasheetFragment myFragment = new ProductDatasheetFragment();
            FragmentTransaction transaction = Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, myFragment);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
        if (v == card_safetysheet) {
            ProductSaftysheetFragment myFragment = new ProductSaftysheetFragment();
            FragmentTransaction transaction = Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, myFragment);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
        if (v == btn_submit) {
            // Checks run in a fixed order and stop at the first failure, so only one Snackbar
            // shows per press: name, UK surname, email present, email format via
            // Constant.isValidEmail, phone, UK postal code, country, organisation, message, then
            // connectivity. Example: a non-UK form with a name but an empty email shows Enter
            // email and never reaches the phone check.
            if (et_name.getText().toString().trim().length() == 0) {
                Snackbar.make(btn_submit, "Enter name", Snackbar.LENGTH_LONG)
                        .setAction("Name", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        }).show();

            } else if ("United Kingdom".equalsIgnoreCase(sp_country.getText().toString()) && et_surname.getText().toString().trim().length() == 0) {
                Snackbar.make(btn_submit, "Enter last name", Snackbar.LENGTH_LONG)
                        .setAction("Last name", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        }).show();

            } else if (et_email.getText().toString().trim().length() == 0) {
                Snackbar.make(btn_submit, "Enter email", Snackbar.LENGTH_LONG)
                        .setAction("Email", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        }).show();

            } else if (!Constant.isValidEmail(et_email.getText().toString().trim())) {
                Snackbar.make(btn_submit, "Enter Valid Email", Snackbar.LENGTH_LONG)
                        .setAction("Email", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        }).show();

            } else if (et_phone.getText().toString().trim().length() == 0) {
                Snackbar.make(btn_submit, "Enter phone", Snackbar.LENGTH_LONG)
                        .setAction("Phone", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        }).show();

            } else if ("United Kingdom".equalsIgnoreCase(sp_country.getText().toString()) && etPostalCode.getText().toString().trim().length() == 0) {
                Snackbar.make(btn_submit, "Enter postal code", Snackbar.LENGTH_LONG)
                        .setAction("Postal Code", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        }).show();

            } else if (sp_country.getText().toString().trim().length() == 0) {
                Snackbar.make(btn_submit, "Choose country", Snackbar.LENGTH_LONG)
                        .setAction("Country", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        }).show();

            } else if (et_organisation.getText().toString().trim().length() == 0) {
                Snackbar.make(btn_submit, "Enter organisation", Snackbar.LENGTH_LONG)
                        .setAction("Organisation", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        }).show();

            } else if (et_message.getText().toString().trim().length() == 0) {
                Snackbar.make(btn_submit, "Enter message", Snackbar.LENGTH_LONG)
                        .setAction("Message", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        }).show();

            } else if (!Constant.isConnected(getActivity())) {
                Snackbar.make(btn_submit, "No Internet Connection Found", Snackbar.LENGTH_LONG)
                        .setAction("", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        }).show();
            } else {
                // Reached only when every check above has passed.
                submitQuote();

            }

        }
    }

    private void init() {
        li_sp = v.findViewById(R.id.li_sp);
        emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
        img_menu = v.findViewById(R.id.img_menu);
        img_back = v.findViewById(R.id.img_back);
        tv_product_name = v.findViewById(R.id.tv_product_name);
        tv_product_des = v.findViewById(R.id.tv_product_des);
        tv_product_name2 = v.findViewById(R.id.tv_product_name2);
        et_name = v.findViewById(R.id.et_name);
        et_email = v.findViewById(R.id.et_email);
        et_phone = v.findViewById(R.id.et_phone);
        etPostalCode = v.findViewById(R.id.etPostalCode);
        et_surname = v.findViewById(R.id.et_surname);
        et_organisation = v.findViewById(R.id.et_organisation);
        et_message = v.findViewById(R.id.et_message);
        sp_country = v.findViewById(R.id.sp_country);
        sp_2 = v.findViewById(R.id.sp_2);
        btn_submit = v.findViewById(R.id.btn_submit);
        card_description = v.findViewById(R.id.card_description);
        card_safetysheet = v.findViewById(R.id.card_safetysheet);
        card_datasheet = v.findViewById(R.id.card_datasheet);
    }

    private void listeners() {
        img_menu.setOnClickListener(this);
        img_back.setOnClickListener(this);
        card_description.setOnClickListener(this);
        card_safetysheet.setOnClickListener(this);
        card_datasheet.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        li_sp.setOnClickListener(this);
    }

    private void submitQuote() {
        // A non-cancelable dialog means the user cannot dismiss it and tap submit again while the
        // request runs; both callbacks dismiss it.
        pd = new ProgressDialog(getActivity());
        pd.setMessage("loading...");
        pd.setCancelable(false);
        pd.show();
        str_name = et_name.getText().toString().trim();
        str_surname = et_surname.getText().toString().trim();
        str_email = et_email.getText().toString().trim();
        str_phone = et_phone.getText().toString().trim();
        str_organisation = et_organisation.getText().toString().trim();
        str_message = et_message.getText().toString().trim();
        // The country text is sent untrimmed, exactly as shown, and the postal code below is also
        // sent without trimming.
        str_country = sp_country.getText().toString();
        // The product ID is read from Constant at submit time, not from this form.
        str_product_id = Constant.selected_product_id;

        RequestModel item = new RequestModel();
        item.setName(str_name);
        // For a country other than the United Kingdom this is an empty string, because both
        // country toggles clear et_surname.
        item.setLastName(str_surname);
        item.setEmail(str_email);
        item.setPhone(str_phone);
        item.setPostalCode(etPostalCode.getText().toString());
        item.setCountry(str_country);
        item.setMessage(str_message);
        item.setOrganization(str_organisation);
        item.setProductId(str_product_id);

        // enqueue sends the request off the main thread, and Retrofit on Android delivers both
        // callbacks on the main thread, so they can touch views directly once isAdded confirms the
        // fragment is still attached.
        ApiClient.getClient().submitQuoteData(item).enqueue(new Callback<RequestModel>() {
            @Override
            public void onResponse(Call<RequestModel> call, Response<RequestModel> response) {
                // Retrofit calls this for every HTTP response, including error status codes, which
                // keep the form. A fragment detached before the reply came shows nothing.
                pd.dismiss();
                if (!isAdded()) {
                    return;
                }
                if (!response.isSuccessful()) {
                    Snackbar.make(btn_submit, "Quote not sent, try again", Snackbar.LENGTH_LONG).show();
                    return;
                }
                // Success replaces the form with the thanks screen and adds it to the back stack,
                // so back returns to the quote screen.
                ThanksFragment myFragment = new ThanksFragment();
                FragmentTransaction transaction = Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container, myFragment);
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
                // The reply body is logged as JSON after the navigation is committed; a null body
                // is written by Gson as null.
                Log.e("gson => ", new Gson().toJson(response.body()));
            }

            @Override
            public void onFailure(Call<RequestModel> call, Throwable t) {
                // A network or conversion failure closes the dialog and says so, and the form
                // keeps its contents.
                pd.dismiss();
                if (isAdded()) {
                    Snackbar.make(btn_submit, "Quote not sent, try again", Snackbar.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Builds a custom dialog around a NumberPicker whose positions 0 to size-1 index
     * selectedCountry, with a Formatter that turns each index into its country name; Done copies
     * the picked name into sp_country and reapplies the United Kingdom toggle. Example: with India
     * and United Kingdom the range is 0 to 1, and picking 1 shows the surname and postal code
     * fields.
     */
    private void selectSpinnerData(final ArrayList<String> selectedCountry) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        LayoutInflater layoutInflater = getLayoutInflater();

        // Inflated with a null parent because the dialog hosts the view, not a view group.
        final View view = layoutInflater.inflate(R.layout.dialog_spinner, null);
        final NumberPicker numberPicker = view.findViewById(R.id.number_picker);

        final Button btn_cancel = view.findViewById(R.id.btn_cancel);
        final Button done_action = view.findViewById(R.id.btn_done);
        builder.setView(view);
        final Dialog choosedialog = builder.create();

        // The window background is made transparent so only the inflated layout's own drawing
        // shows.
        choosedialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        choosedialog.show();
        numberPicker.setMinValue(0);
        // An empty list still gets a 0 to 0 range so the picker has one slot; the formatter shows
        // it blank, and Done then fails on get(0).
        if (selectedCountry.size() > 0) {
            numberPicker.setMaxValue(selectedCountry.size() - 1);
        } else {
            numberPicker.setMaxValue(0);
        }
        // Each time the dialog opens it starts at the first entry, not at the country currently
        // shown.
        numberPicker.setValue(0);
        numberPicker.setWrapSelectorWheel(false);
        // Drop the picker's input filters so the formatted country names show in full
        View child = numberPicker.getChildAt(0);
        // The first child is taken as the picker's internal text field; the instanceof check skips
        // the change if it is some other view.
        if (child != null && child instanceof EditText) {
            ((EditText) child).setFilters(new InputFilter[]{});

        }
        numberPicker.setFormatter(new NumberPicker.Formatter()

        {
            @Override
            public String format(int value) {
                // Guards the empty case, where value 0 would make get throw while the picker draws
                // its labels.
                if (selectedCountry.size() > 0) {
                    return selectedCountry.get(value);
                } else {
                    return "";
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                choosedialog.dismiss();
            }
        });
        done_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the selection is applied, so it closes even if reading
                // the value fails below.
                choosedialog.dismiss();

                try {
                    sp_country.setText(selectedCountry.get(numberPicker.getValue()));
                    // The same toggle as in onViewCreated. Leaving the United Kingdom clears its
                    // fields, so they are not sent for another country.
                    if ("United Kingdom".equalsIgnoreCase(sp_country.getText().toString())) {
                        etPostalCode.setVisibility(View.VISIBLE);
                        et_surname.setVisibility(View.VISIBLE);
                        et_name.setHint("First Name");
                    } else {
                        etPostalCode.setVisibility(View.GONE);
                        et_surname.setVisibility(View.GONE);
                        et_surname.setText("");
                        etPostalCode.setText("");
                        et_name.setHint("Name");
                    }

                } catch (IndexOutOfBoundsException e) {
                    Log.e("Tag", "" + e);
                } catch (Exception | Error e) {
                    Log.e("Tag", "" + e);
                }

            }
        });
    }
}
