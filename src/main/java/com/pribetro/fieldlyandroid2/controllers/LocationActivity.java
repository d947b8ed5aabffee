/*
 * Shows one named location: the name and coordinates from the intent appear as text, then as a
 * marker on a map once it loads, and the options menu offers directions through a Google Maps URL.
 * Coordinates count as present only when both latitude and longitude are non-zero; that test picks
 * the coordinate text, the menu resource and the destination of the combined navigate action.
 * onMapReady runs after onCreate's getMapAsync and uses the fields already read from the intent.
 */
package com.pribetro.fieldlyandroid2.controllers;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribetro.core.tracker.Event;
import com.pribetro.fieldlyandroid2.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Locale;

public class LocationActivity extends BaseActivity implements OnMapReadyCallback {
    @BindView(R.id.locationLatLonTextView) TextView mLocationLatLonTextView;
    @BindView(R.id.locationNameTextView) TextView mLocationNameTextView;

    private GoogleMap mMap;

    /**
     * A value of 0, the default when an extra is absent, is treated throughout as no coordinate.
     */
    private float mLon, mLat;
    private String mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        trackEvent(Event.WorkItemLocations.Enter.INSTANCE);

        setContentView(R.layout.activity_location);
        setActionBarTitle(getString(R.string.location_title));
        ButterKnife.bind(this);

        mLon = getIntent().getFloatExtra("com.pribetro.dev.locationLon", 0);
        mLat = getIntent().getFloatExtra("com.pribetro.dev.locationLat", 0);
        mTitle = getIntent().getStringExtra("com.pribetro.dev.locationName");

        mLocationNameTextView.setText(mTitle);

        // Both must be non-zero, so a point with exactly 0 on either axis, such as latitude 0,
        // shows (-).
        if (mLon != 0 && mLat != 0) {
            // Uses the default locale for on-screen text, and %f gives six decimals, e.g.
            // (46.050000, 14.500000).
            mLocationLatLonTextView.setText(String.format(Locale.getDefault(), "(%f, %f)", mLat, mLon));
        } else {
            mLocationLatLonTextView.setText("(-)");
        }

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    //region Menu

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The fuller menu is used only when both coordinates and a non-empty title exist;
        // otherwise the simple menu is inflated.
        if (mLat != 0 && mLon != 0 && !mTitle.isEmpty()) {
            getMenuInflater().inflate(R.menu.menu_location, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_location_simple, menu);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_navigate_to_address) {
            trackEvent(Event.WorkItemLocations.ShowDirections.INSTANCE);

            // Locale.US keeps the format fixed. The title goes into daddr URL-encoded.
            String googleNavigationUrl = String.format(Locale.US, "http://maps.google.com/maps?daddr=%s", Uri.encode(mTitle));
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(googleNavigationUrl));
            startActivity(intent);

            return true;
        } else if (item.getItemId() == R.id.action_navigate_to_coordinates) {
            trackEvent(Event.WorkItemLocations.ShowDirections.INSTANCE);

            // Locale.US keeps a dot as the decimal mark, so 46.05 and 14.5 become
            // daddr=46.050000,14.500000 and the comma stays the only separator.
            String googleNavigationUrl = String.format(Locale.US, "http://maps.google.com/maps?daddr=%f,%f", mLat, mLon);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(googleNavigationUrl));
            startActivity(intent);

            return true;
        } else if (item.getItemId() == R.id.action_location_navigate_to) {
            trackEvent(Event.WorkItemLocations.ShowDirections.INSTANCE);

            String googleNavigationUrl;

            // Coordinates win when both are non-zero; otherwise the URL-encoded title is the
            // destination.
            if (mLon != 0 && mLat != 0) {
                googleNavigationUrl = String.format(Locale.US, "http://maps.google.com/maps?daddr=%f,%f", mLat, mLon);
            } else {
                googleNavigationUrl = String.format(Locale.US, "http://maps.google.com/maps?daddr=%s", Uri.encode(mTitle));
            }

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(googleNavigationUrl));
            startActivity(intent);

            return true;
        }

        // Any other item, such as the home button, is left to the base class.
        return super.onOptionsItemSelected(item);
    }

    //endregion

    //region Map

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // When no coordinates were passed, both fields are 0 and the marker lands at 0,0.
        LatLng position = new LatLng(mLat, mLon);
        mMap.addMarker(new MarkerOptions().position(position).title(mTitle));
        // Centers the camera on the marker at zoom level 15 without animation.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15f));
    }

    //endregion

    @Override
    public void onBackPressed() {
        trackEvent(Event.WorkItemLocations.Leave.INSTANCE);

        super.onBackPressed();
    }
}
