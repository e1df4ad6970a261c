/*
 * Builds a Toast whose view is the library's own v_toast layout: the layout is inflated, its root
 * is tinted with the style's colour and its text view is filled. The three shorter overloads
 * resolve a string resource, default the duration to LENGTH_SHORT, or both, and then call the full
 * form. The toast is returned without being shown, so the caller must call show().
 */
package pl.fp.cmt.robosandwich;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A toast with the v_toast layout, its background coloured by a RoboSandwichStyle.
 */
public class RoboSandwich
{
 public static Toast makeText( Context context, CharSequence text, RoboSandwichStyle style, int duration )
 {
  // With a null root the layout is not attached anywhere; the toast becomes its parent through
  // setView.
  View view = LayoutInflater.from(context).inflate(R.layout.v_toast, null);
  view.findViewById(R.id.ll_toast_root).setBackgroundColor(context.getResources().getColor(style.getColorId()));
  ((TextView) view.findViewById(R.id.toast_tv)).setText(text);

  Toast toast = new Toast(context);
  toast.setView(view);
  toast.setDuration(duration);
  return toast;
 }

 public static Toast makeText( Context context, int resId, RoboSandwichStyle style, int duration )
 {
  // getText keeps any styling in the string resource, where getString would drop it.
  return makeText(context, context.getText(resId), style, duration);
 }

 public static Toast makeText( Context context, CharSequence text, RoboSandwichStyle style )
 {
  return makeText(context, text, style, Toast.LENGTH_SHORT);
 }

 public static Toast makeText( Context context, int resId, RoboSandwichStyle style )
 {
  return makeText(context, context.getText(resId), style, Toast.LENGTH_SHORT);
 }
}
