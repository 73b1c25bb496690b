/*
 * Hosts a navigation drawer and one fragment container, and swaps the container's screen when a
 * drawer row is tapped. Rows 0 to 6 replace the container's fragment and push the change onto the
 * back stack. Before the swap, some rows write shared flags in Constant, which the next screen can
 * read. Row 7 opens a web link in another app. The back button first closes the drawer, then pops
 * screens, and ends the app once only the first home screen is left. The drawer and the
 * FragmentManager are also kept in static fields so fragments can reach them; onDestroy clears
 * both.
 */
package com.solrator.app.fosrocinternational;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrator.app.fosrocinternational.utils.Constant;
import com.google.android.material.navigation.NavigationView;

/**
 * Serves as the single click listener for the close icon and all eight drawer rows; onClick tells
 * them apart by comparing references.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    NavigationView navigationView;
    Toolbar toolbar;
    /**
     * Static so fragments such as MapFragment can open and close the drawer through
     * MainActivity.drawer. It holds this activity's views, so onDestroy lets it go.
     */
    public static DrawerLayout drawer;
    private ImageView img_cross;


    /**
     * One view per drawer row, looked up in init; listeners then calls setOnClickListener on each,
     * so init has to run first or these are still null.
     */
    LinearLayout li_item0,li_item1,li_item2,li_item3,li_item4,li_item5,li_item6,li_item7;

    FragmentManager manager;
    FragmentTransaction transaction;
    /**
     * Holds the same manager as the field above, but statically, so it points at the live
     * activity's manager from init until onDestroy.
     */
    static FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Order matters here: listeners registers handlers on the views that init has just looked
        // up.
        init();
        listeners();

        // The first HomeFragment goes on the back stack, so the count is at least 1 from here on;
        // onBackPressed relies on this. A recreated activity (after rotation, say) gets its
        // screens and back stack back from the saved state instead.
        if (savedInstanceState == null) {
            HomeFragment fragment = new HomeFragment();
            FragmentTransaction transactions = getSupportFragmentManager().beginTransaction();
            transactions.replace(R.id.container, fragment);
            transactions.addToBackStack(null);
            // commitAllowingStateLoss does not throw if the activity's state has already been
            // saved; in that case the transaction can be lost when the activity is restored.
            transactions.commitAllowingStateLoss();
        }

    }

    private void init() {
        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);

        manager = getSupportFragmentManager();
        fragmentManager = getSupportFragmentManager();

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState makes the toggle's indicator match whether the drawer is open at this moment.
        toggle.syncState();

        img_cross = findViewById(R.id.img_cross);

        li_item0 = findViewById(R.id.li_item0);
        li_item1 = findViewById(R.id.li_item1);
        li_item2 = findViewById(R.id.li_item2);
        li_item3 = findViewById(R.id.li_item3);
        li_item4 = findViewById(R.id.li_item4);
        li_item5 = findViewById(R.id.li_item5);
        li_item6 = findViewById(R.id.li_item6);
        li_item7 = findViewById(R.id.li_item7);
    }

    private void listeners() {

        img_cross.setOnClickListener(this);

        li_item0.setOnClickListener(this);
        li_item1.setOnClickListener(this);
        li_item2.setOnClickListener(this);
        li_item3.setOnClickListener(this);
        li_item4.setOnClickListener(this);
        li_item5.setOnClickListener(this);
        li_item6.setOnClickListener(this);
        li_item7.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // Each check is a separate if, but v is the single view that was clicked, so only that
        // view's branch runs.
        if(v == img_cross){
            drawer.closeDrawer(GravityCompat.START);
        }

        if(v == li_item0){
            drawer.closeDrawer(GravityCompat.START);
            HomeFragment fragment = new HomeFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, fragment);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }

        if(v == li_item1){
            drawer.closeDrawer(GravityCompat.START);
            // Rows 1 and 3 open the same SelectLocationFragment and differ only in the value
            // stored in Constant.HomeClick, "product" here and "quote" there.
            Constant.HomeClick = "product";
            // Rows 1 to 6 all set clear_filter to true before switching; row 0, which goes home,
            // and row 7, which opens a link, leave it alone.
            Constant.clear_filter= true;
            SelectLocationFragment fragment = new SelectLocationFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, fragment);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }

        if(v == li_item2){
            drawer.closeDrawer(GravityCompat.START);
            Constant.HomeClick = "brochure";
            Constant.clear_filter= true;
            BrochureListFragment fragment= new BrochureListFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, fragment);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }

        if(v == li_item3){
            drawer.closeDrawer(GravityCompat.START);
            Constant.HomeClick = "quote";
            Constant.clear_filter=true;
            SelectLocationFragment fragment = new SelectLocationFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, fragment);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
        if(v == li_item4) {
            drawer.closeDrawer(GravityCompat.START);
            Constant.clear_filter=true;
            ToolsMainFragment fragment = new ToolsMainFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, fragment);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }

        if(v == li_item5) {

            drawer.closeDrawer(GravityCompat.START);
            Constant.clear_filter=true;
            // Resets the two map flags the same way MapFragment.onDestroy does, so a form opened
            // from the drawer is not marked as opened from the map, where comingFromMap is set to
            // true.
            Constant.comingFromMap = false;
            Constant.selected_country_name_from_map = "";
            AskSolratorSubmissionFormFragment fragment = new AskSolratorSubmissionFormFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, fragment);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }

        if(v == li_item6) {

            drawer.closeDrawer(GravityCompat.START);
            Constant.clear_filter=true;
            SelectBranchLocationFragment fragment = new SelectBranchLocationFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, fragment);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }

        if(v == li_item7) {

                drawer.closeDrawer(GravityCompat.START);
                // This leaves the app for whatever handles the web link; no transaction is made,
                // so the back stack stays as it is.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://chemco.example/" )));
        }
    }
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            // finishAffinity finishes this activity along with the activities below it in the task
            // that share its affinity.
            finishAffinity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A recreated activity sets both again in its onCreate, which runs after this one.
        drawer = null;
        fragmentManager = null;
    }
}
