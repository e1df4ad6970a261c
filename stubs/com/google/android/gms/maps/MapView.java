/*
 * Stand-in for Google Play services (a renderer): a view holding one GoogleMap. It draws each
 * marker as a dot with its title on a plain background (no tiles), keeps the camera across a
 * restart, pans when dragged and reports a tap as a map click.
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

    private final GoogleMap map = new GoogleMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float touchX, touchY;
    private boolean panned;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public GoogleMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        double[] camera = savedInstanceState == null ? null : savedInstanceState.getDoubleArray("MapView.camera");
        if (camera != null) {
            map.camera = new CameraPosition(new LatLng(camera[0], camera[1]), (float) camera[2]);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        LatLng target = map.camera.target;
        outState.putDoubleArray("MapView.camera", new double[] {target.latitude, target.longitude, map.camera.zoom});
    }

    public void onResume() {
        invalidate();
    }

    /** Nothing runs in the background, nothing is cached besides markers and camera. */
    public void onPause() {
    }

    public void onDestroy() {
        map.markers.clear();
    }

    public void onLowMemory() {
    }

    /** Size of a map tile in pixels (256 dp, as the real maps). */
    float tileSize() {
        return 256f * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(236, 232, 222));
        float density = getResources().getDisplayMetrics().density;
        paint.setTextSize(14 * density);
        double world = tileSize() * Math.pow(2, map.camera.zoom);
        double[] centre = GoogleMap.project(map.camera.target);
        for (Marker marker : map.markers) {
            double[] point = GoogleMap.project(marker.getPosition());
            float x = (float) ((point[0] - centre[0]) * world + getWidth() / 2.0);
            float y = (float) ((point[1] - centre[1]) * world + getHeight() / 2.0);
            paint.setColor(Color.rgb(219, 68, 55));
            canvas.drawCircle(x, y, 8 * density, paint);
            if (marker.getTitle() != null) {
                paint.setColor(Color.DKGRAY);
                canvas.drawText(marker.getTitle(), x + 12 * density, y + 5 * density, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchX = x;
                touchY = y;
                panned = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // within the touch slop a finger taps, beyond it pans
                if (panned || Math.hypot(x - touchX, y - touchY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    panned = true;
                    map.camera = new CameraPosition(pointAt(getWidth() / 2f + touchX - x, getHeight() / 2f + touchY - y),
                            map.camera.zoom);
                    touchX = x;
                    touchY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // the camera listener hears of a pan once, when the finger is lifted
                if (panned) {
                    map.cameraChanged();
                } else if (map.mapClickListener != null) {
                    map.mapClickListener.onMapClick(pointAt(x, y));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private LatLng pointAt(float viewX, float viewY) {
        double world = tileSize() * Math.pow(2, map.camera.zoom);
        double[] centre = GoogleMap.project(map.camera.target);
        return GoogleMap.unproject(centre[0] + (viewX - getWidth() / 2.0) / world, centre[1] + (viewY - getHeight() / 2.0) / world);
    }
}
