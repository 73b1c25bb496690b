/*
 * Shows the selected product's name, short description, main uses and advantages, all read from
 * static fields on Constant. The two HTML fields are rendered with HtmlTextView, and any failure
 * there is only logged. One click handler serves every tappable view: the menu icon toggles the
 * drawer held by MainActivity, and the back icon and three cards each swap a new fragment into
 * R.id.container and add it to the back stack. init must run before listeners and before any text
 * is set, because the view fields stay null until it looks them up.
 */
package com.solrator.app.fosrocinternational;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.solrator.app.fosrocinternational.utils.Constant;

import java.util.Objects;

import org.sufficientlysecure.htmltextview.HtmlResImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * Registers itself as the click listener for all five tappable views, so onClick tells them apart
 * by comparing references.
 */
public class ProductDescriptionFragment extends Fragment implements View.OnClickListener {
    private View v;
    private ImageView img_menu, img_back;
    private TextView tv_product_name, tv_product_des;
    private HtmlTextView tv_des1, tv_des2;
    private CardView card_datasheet, card_safetysheet, card_request_quote;
    private ProgressDialog pd;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Keeps the inflated root in v; onViewCreated sets it again to the same view before init
        // reads from it.
        return this.v = inflater.inflate(R.layout.fragment_product_description, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.v = view;
        init();
        listeners();
        tv_product_name.setText(Constant.product_name);
        tv_product_des.setText(Constant.product_short_description);

        try {
            // Name and short description are already set above, so they still show if HTML
            // rendering throws; if the first setHtml throws, the second is skipped and the
            // exception is only logged.
            tv_des1.setHtml(Constant.product_main_uses,
                    new HtmlResImageGetter(tv_des1));
            tv_des2.setHtml(Constant.product_advantages,
                    new HtmlResImageGetter(tv_des2));
        } catch (Exception e) {
            Log.e("error", "" + e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        Constant.hideKeyboard(getActivity());
        // Each if compares the clicked view with one stored view by identity; the stored views are
        // distinct, so at most one branch acts per click.
        if (v == img_menu) {
            if (MainActivity.drawer.isDrawerOpen(GravityCompat.START))
                MainActivity.drawer.closeDrawer(GravityCompat.START);
            else
                MainActivity.drawer.openDrawer(GravityCompat.START);


        }
        if (v == img_back) {

            // Back pushes a fresh list fragment instead of popping, so each press adds one more
            // entry to the back stack.
            ProductsListFragment myFragment = new ProductsListFragment();
            FragmentTransaction transaction = Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, myFragment);
            transaction.addToBackStack(null);
            // commitAllowingStateLoss lets the commit go through even after the activity has saved
            // its state, at the price that the change can be lost if that state is restored;
            // Objects.requireNonNull above throws if the fragment is no longer attached.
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
        if (v == card_request_quote) {
            ProductQuoteFragment myFragment = new ProductQuoteFragment();
            FragmentTransaction transaction = Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, myFragment);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
    }

    private void init() {
        img_menu = v.findViewById(R.id.img_menu);
        img_back = v.findViewById(R.id.img_back);
        tv_product_name = v.findViewById(R.id.tv_product_name);
        tv_product_des = v.findViewById(R.id.tv_product_des);
        tv_des1 = v.findViewById(R.id.tv_des1);
        tv_des2 = v.findViewById(R.id.tv_des2);
        card_datasheet = v.findViewById(R.id.card_datasheet);
        card_safetysheet = v.findViewById(R.id.card_safetysheet);
        card_request_quote = v.findViewById(R.id.card_request_quote);
    }

    private void listeners() {
        img_menu.setOnClickListener(this);
        img_back.setOnClickListener(this);
        card_datasheet.setOnClickListener(this);
        card_safetysheet.setOnClickListener(this);
        card_request_quote.setOnClickListener(this);
    }
}
