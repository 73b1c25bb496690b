/*
 * Detail screen whose title comes from BrochureListFragment's static Title when the view is built.
 * Its download button hands the static PdfFile to Requests.openPdf. The menu button toggles the
 * activity's shared drawer, and back pops the back stack.
 */
package com.solrator.app.fosrocinternational;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

/**
 * Shows the brochure BrochureListFragment loaded last (Title) and downloads and opens its PdfFile.
 * It is added over the list, so its layout is opaque and takes the touches.
 */
public class BrochureDetailFragment extends Fragment implements View.OnClickListener {

    private ImageView img_menu, img_back;
    private TextView tv_title;
    private Button btn_download;

    public BrochureDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_brochure_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        img_menu = view.findViewById(R.id.img_menu);
        img_back = view.findViewById(R.id.img_back);
        tv_title = view.findViewById(R.id.tv_title);
        btn_download = view.findViewById(R.id.btn_download);
        img_menu.setOnClickListener(this);
        img_back.setOnClickListener(this);
        btn_download.setOnClickListener(this);
        // Title is read once here, so a later change is not shown until the view is recreated.
        tv_title.setText(BrochureListFragment.Title);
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
        if (v == img_back) {
            // This pops the back stack synchronously, uncovering the list this screen was added
            // over.
            getFragmentManager().popBackStackImmediate();
        }
        if (v == btn_download) {
            // PdfFile is read at tap time, so this opens whatever BrochureListFragment holds at
            // that moment.
            Requests.openPdf(getActivity(), BrochureListFragment.PdfFile);
        }
    }
}
