/*
 * Shows the selected product's name and short description from Constant and loads its image into a
 * zoomable TouchImageView with Glide, using a fixed base address plus Constant.product_image.
 * Clicks go through one handler: the menu icon toggles MainActivity's drawer, and back pops the
 * current back stack entry. Four cards each replace R.id.container with the description,
 * datasheet, safety sheet or quote fragment and add it to the back stack. init has to run before
 * listeners and before the text and image are set, because the view fields are null until it looks
 * them up.
 */
package com.solrator.app.fosrocinternational;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.solrator.app.fosrocinternational.utils.Constant;
import com.solrator.app.fosrocinternational.utils.TouchImageView;

import java.util.Objects;

/**
 * Registers itself on all six tappable views, so onClick matches the clicked view by reference.
 */
public class ProductDetailFragment extends Fragment implements View.OnClickListener {
    private View v;
    private ImageView img_menu, img_back;
    private TextView tv_product_name, tv_product_des;
    private TouchImageView img_main;
    private CardView card_description, card_datasheet, card_safetysheet, card_request_quote;
    private ProgressDialog pd;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return this.v = inflater.inflate(R.layout.fragment_product_detail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.v = view;
        init();
        listeners();
        tv_product_name.setText(Constant.product_name);
        tv_product_des.setText(Constant.product_short_description);

        String product_img = "https://www.productsite.example/" + Constant.product_image;
        if (product_img != null) {
            // Glide.with(getActivity()) ties the request to the activity's lifecycle. asBitmap
            // decodes the download to a Bitmap, which reaches onResourceReady asynchronously and
            // is then set on img_main.
            Glide.with(getActivity()).asBitmap().load(product_img).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    img_main.setImageBitmap(resource);
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        Constant.hideKeyboard(getActivity());
        // Each if checks one stored view by identity; they are distinct views, so at most one
        // branch acts per click.
        if (v == img_menu) {
            if (MainActivity.drawer.isDrawerOpen(GravityCompat.START))
                MainActivity.drawer.closeDrawer(GravityCompat.START);
            else
                MainActivity.drawer.openDrawer(GravityCompat.START);


        }
        if (v == img_back) {
            // Unlike the description screen, back here pops the top back stack entry at once
            // instead of pushing a new list fragment; getFragmentManager returns the manager this
            // fragment is attached to.
            getFragmentManager().popBackStackImmediate();
        }
        if (v == card_description) {
            // Each card builds a new fragment instance with no arguments; the description screen
            // reads the same Constant fields this one does.
            ProductDescriptionFragment myFragment = new ProductDescriptionFragment();
            FragmentTransaction transaction = Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, myFragment);
            transaction.addToBackStack(null);
            // commitAllowingStateLoss commits even after the activity has saved its state, so the
            // switch can be lost on restore rather than throwing; requireNonNull above throws if
            // the fragment has detached.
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
        img_main = v.findViewById(R.id.img_main);
        card_description = v.findViewById(R.id.card_description);
        card_datasheet = v.findViewById(R.id.card_datasheet);
        card_safetysheet = v.findViewById(R.id.card_safetysheet);
        card_request_quote = v.findViewById(R.id.card_request_quote);
    }

    private void listeners() {
        img_menu.setOnClickListener(this);
        img_back.setOnClickListener(this);
        card_description.setOnClickListener(this);
        card_datasheet.setOnClickListener(this);
        card_safetysheet.setOnClickListener(this);
        card_request_quote.setOnClickListener(this);
    }
}
