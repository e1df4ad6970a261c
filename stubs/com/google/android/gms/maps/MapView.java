/*
 * Stand-in for Google Play services (a renderer): a view holding one GoogleMap. It draws plain
 * shapes on a plain background - a grid, each marker as a dot with its title - keeps the camera
 * across onSaveInstanceState/onCreate, pans the camera when dragged and reports a tap as a map
 * click. No tiles are loaded.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class MapView extends FrameLayout {

    private static final String KEY_LATITUDE = "MapView.camera.latitude";
    private static final String KEY_LONGITUDE = "MapView.camera.longitude";
    private static final String KEY_ZOOM = "MapView.camera.zoom";
    private static final int[] MARKER_COLOURS = {Color.rgb(219, 68, 55), Color.rgb(66, 133, 244),
            Color.rgb(15, 157, 88), Color.rgb(244, 160, 0)};

    private final GoogleMap map = new GoogleMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastTouchX;
    private float lastTouchY;
    private boolean panned;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        setClickable(true);
    }

    public GoogleMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_ZOOM)) {
            map.setCamera(CameraPosition.fromLatLngZoom(new LatLng(savedInstanceState.getDouble(KEY_LATITUDE),
                    savedInstanceState.getDouble(KEY_LONGITUDE)), savedInstanceState.getFloat(KEY_ZOOM)), true);
        }
    }

    public void onResume() {
        invalidate();
    }

    public void onPause() {
        // nothing runs in the background
    }

    public void onDestroy() {
        map.clear();
    }

    public void onLowMemory() {
        // nothing is cached besides the markers and the camera
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = map.getCameraPosition();
        outState.putDouble(KEY_LATITUDE, camera.target.latitude);
        outState.putDouble(KEY_LONGITUDE, camera.target.longitude);
        outState.putFloat(KEY_ZOOM, camera.zoom);
    }

    /** Size of a map tile in pixels (256 dp, as the real maps). */
    float tileSize() {
        return 256f * getResources().getDisplayMetrics().density;
    }

    private double worldSize() {
        return tileSize() * Math.pow(2, map.getCameraPosition().zoom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(236, 232, 222));
        CameraPosition camera = map.getCameraPosition();
        double world = worldSize();
        double originX = GoogleMap.mercatorX(camera.target.longitude) * world - getWidth() / 2.0;
        double originY = GoogleMap.mercatorY(camera.target.latitude) * world - getHeight() / 2.0;

        // a plain grid, one line per tile
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(Color.rgb(210, 205, 192));
        float tile = tileSize();
        for (float x = (float) (-originX % tile); x < getWidth(); x += tile) {
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
        for (float y = (float) (-originY % tile); y < getHeight(); y += tile) {
            canvas.drawLine(0, y, getWidth(), y, paint);
        }

        float density = getResources().getDisplayMetrics().density;
        paint.setTextSize(14 * density);
        int index = 0;
        for (Marker marker : map.markers()) {
            LatLng position = marker.getPosition();
            float x = (float) (GoogleMap.mercatorX(position.longitude) * world - originX);
            float y = (float) (GoogleMap.mercatorY(position.latitude) * world - originY);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(MARKER_COLOURS[index++ % MARKER_COLOURS.length]);
            canvas.drawCircle(x, y, 8 * density, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * density);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(x, y, 8 * density, paint);
            if (marker.getTitle() != null) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.DKGRAY);
                canvas.drawText(marker.getTitle(), x + 12 * density, y + 5 * density, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                panned = false;
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // a tap (the finger stayed within the touch slop) is a click on the point under it
                if (!panned) {
                    float slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    if (Math.hypot(event.getX() - lastTouchX, event.getY() - lastTouchY) <= slop) {
                        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                            map.onMapClick(pointAt(event.getX(), event.getY()));
                            performClick();
                        }
                        return true;
                    }
                    panned = true;
                }
                CameraPosition camera = map.getCameraPosition();
                double world = worldSize();
                double x = GoogleMap.mercatorX(camera.target.longitude) - (event.getX() - lastTouchX) / world;
                double y = GoogleMap.mercatorY(camera.target.latitude) - (event.getY() - lastTouchY) / world;
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                // the listener hears of the pan once, when the finger is lifted
                boolean finished = event.getActionMasked() == MotionEvent.ACTION_UP;
                map.setCamera(CameraPosition.fromLatLngZoom(new LatLng(GoogleMap.latitudeOf(Math.max(0, Math.min(1, y))),
                        GoogleMap.longitudeOf(x)), camera.zoom), finished);
                if (finished) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** The map point under a view point. */
    LatLng pointAt(float viewX, float viewY) {
        CameraPosition camera = map.getCameraPosition();
        double world = worldSize();
        double x = GoogleMap.mercatorX(camera.target.longitude) + (viewX - getWidth() / 2.0) / world;
        double y = GoogleMap.mercatorY(camera.target.latitude) + (viewY - getHeight() / 2.0) / world;
        return new LatLng(GoogleMap.latitudeOf(Math.max(0, Math.min(1, y))), GoogleMap.longitudeOf(x));
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
