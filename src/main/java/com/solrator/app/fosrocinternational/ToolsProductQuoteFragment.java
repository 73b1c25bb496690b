/*
 * Shows a quote request form for the tools product whose name, description and id are read from
 * Constant, checks the entries and posts them to the server. onViewCreated finds the views, wires
 * their clicks to onClick and fills the product header. onClick sends the country row to a picker
 * dialog, the menu icon to the drawer, the back icon to the back stack, and the submit button
 * through a chain of checks to submitQuote. The text in sp_country is the shared state: while it
 * reads United Kingdom the surname and postal code fields are shown and required. A successful
 * reply replaces this fragment with a thank-you screen.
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
import android.util.Patterns;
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

public class ToolsProductQuoteFragment extends Fragment implements View.OnClickListener {

    /**
     * Root view, set in onCreateView and again in onViewCreated; init looks up every widget inside
     * it, so it must be set before init runs.
     */
    private View v;
    private ImageView img_back;
    private TextView tv_product_name, tv_product_name2, tv_product_des;
    private EditText et_name;
    private EditText et_surname;
    private EditText et_email;
    private EditText et_phone;
    private EditText etPostalCode;
    private EditText et_organisation;
    private EditText et_message;
    private TextView sp_country;
    private Spinner sp_2;
    private Button btn_submit;
    private ImageView img_menu;
    private String emailPattern;
    /**
     * Progress dialog for the request in flight; each submitQuote creates a new one, and either
     * callback dismisses it.
     */
    private ProgressDialog pd;
    private LinearLayout li_sp;

    /**
     * Form values copied by submitQuote just before it builds the request; nothing else reads
     * them.
     */
    private String str_name, str_surname, str_email, str_phone, str_organisation, str_message, str_country, str_product_id;

    public ToolsProductQuoteFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_tools_product_quote, container, false);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        v = view;
        // init must come before listeners and the setText calls below, since they all use the
        // views it finds.
        init();
        listeners();
        tv_product_name.setText(Constant.selected_tools_product_name);
        tv_product_name2.setText(Constant.selected_tools_product_name);
        tv_product_des.setText(Constant.selected_tools_product_desc);
        // With the placeholder label just set, the check below is false, so the form opens in its
        // short layout: no postal code or surname field, and the hint Name. The submit checks
        // later reject this placeholder as an unchosen country.
        sp_country.setText("Select Country");
        if ("United Kingdom".equalsIgnoreCase(sp_country.getText().toString())) {
            etPostalCode.setVisibility(View.VISIBLE);
            et_surname.setVisibility(View.VISIBLE);
            et_name.setHint("First Name");
        } else {
            etPostalCode.setVisibility(View.GONE);
            et_surname.setVisibility(View.GONE);
            et_surname.setText("");
            et_name.setHint("Name");
        }
    }

    private void init() {
        emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
        img_menu = v.findViewById(R.id.img_menu);
        img_back = v.findViewById(R.id.img_back);
        li_sp = v.findViewById(R.id.li_sp);
        tv_product_name = v.findViewById(R.id.tv_product_name);
        tv_product_name2 = v.findViewById(R.id.tv_product_name2);
        tv_product_des = v.findViewById(R.id.tv_product_des);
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
    }

    private void listeners() {
        img_menu.setOnClickListener(this);
        img_back.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        li_sp.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Runs for every click, before the clicked view is matched.
        Constant.hideKeyboard(getActivity());

        // Each branch compares against a different view, so at most one of them runs per click.
        if (v == li_sp) {
            selectSpinnerData(Constant.allCountry);
        }

        if (v == img_menu) {
            // Toggles the navigation drawer through MainActivity's static drawer field.
            if (MainActivity.drawer.isDrawerOpen(GravityCompat.START)) {
                MainActivity.drawer.closeDrawer(GravityCompat.START);
            } else {
                MainActivity.drawer.openDrawer(GravityCompat.START);
            }
        }

        if (v == img_back) {
            // Pops the top back stack entry at once, with no queued transaction.
            getFragmentManager().popBackStackImmediate();
        }
        if (v == btn_submit) {
            // The checks run top to bottom and only the first failing one shows its Snackbar, so
            // each tap reports a single problem. For example, a blank name together with a bad
            // email reports only the name. The empty action listeners add nothing beyond the
            // labelled button.
            if (et_name.getText().toString().trim().length() == 0) {
                Snackbar.make(btn_submit, "Enter name", Snackbar.LENGTH_LONG).setAction("Name", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }).show();
            } else if ("United Kingdom".equalsIgnoreCase(sp_country.getText().toString()) && et_surname.getText().toString().trim().length() == 0) {
                // Reached only while the country reads United Kingdom, the same test that makes
                // the surname field visible.
                Snackbar.make(btn_submit, "Enter last name", Snackbar.LENGTH_LONG).setAction("Last name", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }).show();
            } else if (!Constant.isValidEmail(et_email.getText().toString().trim())) {
                Snackbar.make(btn_submit, "Invalid Email", Snackbar.LENGTH_LONG).setAction("Email", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }).show();
            } else if (!isValidMobile(et_phone.getText().toString().trim())) {
                // Phone validity comes from isValidMobile, so the trimmed text must match as a
                // whole.
                Snackbar.make(btn_submit, "Invalid phone number", Snackbar.LENGTH_LONG).setAction("Phone", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }).show();
            } else if ("United Kingdom".equalsIgnoreCase(sp_country.getText().toString()) && etPostalCode.getText().toString().trim().length() == 0) {
                Snackbar.make(btn_submit, "Enter postal code", Snackbar.LENGTH_LONG).setAction("Postal Code", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }).show();
            } else if ("Select Country".equalsIgnoreCase(sp_country.getText().toString().trim())) {
                // Rejects the placeholder label set in onViewCreated. The country is checked after
                // the contact fields, so a country that was never picked is reported only once
                // those fields pass.
                Snackbar.make(btn_submit, "Choose country", Snackbar.LENGTH_LONG).setAction("Country", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }).show();
            } else if (et_organisation.getText().toString().trim().length() == 0) {
                Snackbar.make(btn_submit, "Enter organisation", Snackbar.LENGTH_LONG).setAction("Organisation", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }).show();
            } else if (et_message.getText().toString().trim().length() == 0) {
                Snackbar.make(btn_submit, "Enter message", Snackbar.LENGTH_LONG).setAction("Message", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }).show();
            } else if (!Constant.isConnected(getActivity())) {
                // Connectivity is checked last, so a request is sent only when every field passed
                // and Constant reports a connection.
                Snackbar.make(btn_submit, "No Internet Connection Found", Snackbar.LENGTH_LONG).setAction("", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }).show();
            } else {
                submitQuote();
            }
        }
    }

    /**
     * The whole string must match Android's Patterns.PHONE, so an empty field fails, while digits
     * split by spaces, dots or dashes pass.
     */
    private boolean isValidMobile(String phone) {
        return Patterns.PHONE.matcher(phone).matches();
    }

    private void submitQuote() {
        // Not cancellable, so the form cannot be used again until one of the callbacks dismisses
        // it.
        pd = new ProgressDialog(getActivity());
        pd.setMessage("loading...");
        pd.setCancelable(false);
        pd.show();

        str_name = et_name.getText().toString().trim();
        // Empty for any country but the United Kingdom, because switching away clears the surname
        // and the postal code.
        str_surname = et_surname.getText().toString().trim();
        str_email = et_email.getText().toString().trim();
        str_phone = et_phone.getText().toString().trim();
        str_organisation = et_organisation.getText().toString().trim();
        str_message = et_message.getText().toString().trim();
        // Taken as shown, without trimming; the checks above have already ruled out the
        // placeholder label.
        str_country = sp_country.getText().toString();
        str_product_id = Constant.selected_tools_product_id;

        RequestModel requestModel = new RequestModel();
        requestModel.setName(str_name);
        requestModel.setLastName(str_surname);
        requestModel.setEmail(str_email);
        requestModel.setPhone(str_phone);
        // Read straight from its field. For countries other than the United Kingdom it is empty
        // once the picker has cleared it.
        requestModel.setPostalCode(etPostalCode.getText().toString());
        requestModel.setCountry(str_country);
        requestModel.setMessage(str_message);
        requestModel.setOrganization(str_organisation);
        requestModel.setProductId(str_product_id);

        // The call runs in the background, and Retrofit delivers both callbacks on the main
        // thread, which lets them update views directly.
        ApiClient.getClient().submitQuoteData(requestModel).enqueue(new Callback<RequestModel>() {
            @Override
            public void onResponse(Call<RequestModel> call, Response<RequestModel> response) {
                // Dismissed before any other step, so the dialog closes on every outcome, even
                // when the fragment is gone.
                pd.dismiss();
                // A fragment detached before the reply arrives shows nothing, and an error status
                // keeps the form.
                if (!isAdded()) {
                    return;
                }
                if (!response.isSuccessful()) {
                    Snackbar.make(btn_submit, "Quote not sent, try again", Snackbar.LENGTH_LONG).show();
                    return;
                }
                // Swaps the form for the thank-you screen in the activity's container and records
                // the change on the back stack, so Back returns to this form.
                ThanksFragment thanksFragment = new ThanksFragment();
                FragmentTransaction fragmentTransaction = Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.container, thanksFragment);
                fragmentTransaction.addToBackStack(null);
                // Commits even if the activity has already saved its state, where a plain commit
                // would throw.
                fragmentTransaction.commitAllowingStateLoss();
                Log.e("gson => ", new Gson().toJson(response.body()));
            }

            @Override
            public void onFailure(Call<RequestModel> call, Throwable t) {
                // The dialog closes with a message, and the form keeps its values.
                pd.dismiss();
                if (isAdded()) {
                    Snackbar.make(btn_submit, "Quote not sent, try again", Snackbar.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Shows the country list as a NumberPicker wheel in a custom dialog. On Done, it writes the
     * chosen name into sp_country and switches the form between its United Kingdom layout and its
     * short layout.
     */
    private void selectSpinnerData(ArrayList<String> allCountry) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        View dialog_view = getLayoutInflater().inflate(R.layout.dialog_spinner, null);
        final NumberPicker numberPicker = dialog_view.findViewById(R.id.number_picker);
        Button btn_done = dialog_view.findViewById(R.id.btn_done);
        Button btn_cancel = dialog_view.findViewById(R.id.btn_cancel);
        builder.setView(dialog_view);
        final Dialog choosedialog = builder.create();
        choosedialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        choosedialog.show();

        // The picker works on indexes: with 3 countries the range is 0 to 2, and the formatter
        // below turns each index back into a name. An empty list still gets the range 0 to 0,
        // which is shown as a blank entry.
        numberPicker.setMinValue(0);
        if (allCountry.size() > 0) {
            numberPicker.setMaxValue(allCountry.size() - 1);
        } else {
            numberPicker.setMaxValue(0);
        }

        numberPicker.setValue(0);
        // Stops the wheel from scrolling past the last country back to the first.
        numberPicker.setWrapSelectorWheel(false);
        // Drop the picker's input filters so the formatted country names are shown
        View childAt = numberPicker.getChildAt(0);
        if (childAt instanceof EditText) {
            ((EditText) childAt).setFilters(new InputFilter[]{});
        }
        numberPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                String tempStr = "";
                if (allCountry.size() > 0) {
                    tempStr = allCountry.get(value);
                }
                return tempStr;
            }
        });

        // Closes without touching the current country or any field.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosedialog.dismiss();
            }
        });
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so the dialog closes even if reading the selection fails.
                choosedialog.dismiss();
                try {
                    // With an empty list, get(0) throws IndexOutOfBoundsException, which the catch
                    // below logs, leaving the country label and fields as they were.
                    sp_country.setText(allCountry.get(numberPicker.getValue()));
                    if ("United Kingdom".equalsIgnoreCase(sp_country.getText().toString())) {
                        etPostalCode.setVisibility(View.VISIBLE);
                        et_surname.setVisibility(View.VISIBLE);
                        et_name.setHint("First Name");
                    } else {
                        // Any other country hides and empties the surname and postal code, so
                        // values typed for the United Kingdom are not sent with another country.
                        etPostalCode.setVisibility(View.GONE);
                        et_surname.setVisibility(View.GONE);
                        et_surname.setText("");
                        etPostalCode.setText("");
                        et_name.setHint("Name");
                    }
                } catch (IndexOutOfBoundsException ex) {
                    Log.e("Tag", "" + ex);
                } catch (Exception | Error ex) {
                    Log.e("Tag", "" + ex);
                }
            }
        });

    }
}
