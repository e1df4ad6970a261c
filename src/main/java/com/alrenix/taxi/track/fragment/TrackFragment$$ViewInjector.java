package com.alrenix.taxi.track.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alrenix.taxi.R;
import com.google.android.gms.maps.MapView;

/**
 * Binds layout views to TrackFragment's fields by id and wires the cab and flag buttons. Every view
 * listed is required, and ButterKnife fails the inject when one is missing from the layout.
 */
public class TrackFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TrackFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.processInfoTv, "field 'processInfoTv'");
    target.processInfoTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.taxiInfoTv, "field 'taxiInfoTv'");
    target.taxiInfoTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.mapView, "field 'mapView'");
    target.mapView = (MapView) view;
    view = finder.findRequiredView(source, R.id.cabBtn, "method 'onTaxiLocationClick'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onTaxiLocationClick();
      }
    });
    view = finder.findRequiredView(source, R.id.flagBtn, "method 'onDestinationLocationClick'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onDestinationLocationClick();
      }
    });
  }

  public static void reset(TrackFragment target) {
    target.processInfoTv = null;
    target.taxiInfoTv = null;
    target.mapView = null;
  }
}
