/*
 * Confirmation screen with two controls. One toggles MainActivity's shared drawer. The other
 * reaches into the activity's layout and clicks the drawer's first row, so going Home uses that
 * row's own handler.
 */
package com.solrator.app.fosrocinternational;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

/**
 * Shown after a quote or a question was sent; its button goes Home as drawer item 0 does.
 */
public class ThanksFragment extends Fragment implements View.OnClickListener {

    private ImageView img_menu;
    private Button btn_home;

    public ThanksFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_thanks, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        img_menu = view.findViewById(R.id.img_menu);
        btn_home = view.findViewById(R.id.btn_home);
        img_menu.setOnClickListener(this);
        btn_home.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == img_menu) {
            if (MainActivity.drawer.isDrawerOpen(GravityCompat.START)) {
                MainActivity.drawer.closeDrawer(GravityCompat.START);
            } else {
                MainActivity.drawer.openDrawer(GravityCompat.START);
            }
        }
        if (v == btn_home) {
            // The row must be in the activity's view hierarchy. Whatever listener the activity put
            // on it does the navigation.
            getActivity().findViewById(R.id.li_item0).performClick();
        }
    }
}
