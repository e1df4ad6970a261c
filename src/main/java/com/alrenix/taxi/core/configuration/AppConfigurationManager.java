/*
 * Derives UI options from app resources. Simplified mode applies only when the mandatory-field
 * array holds exactly the FROM field. That mode controls the visibility of the simplified menu
 * item and the booking switch, and picks the default booking mode. isAccountEnabled checks whether
 * the payment list names the account option. The enable methods only ever make a view visible and
 * never hide it, so each view's initial visibility is the default.
 */
package com.alrenix.taxi.core.configuration;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alrenix.taxi.R;
import com.alrenix.taxi.booking.dialog.enums.SearchField;
import com.alrenix.taxi.core.socialmedia.FacebookHelper;
import com.alrenix.taxi.preferences.BookingMode;

import java.util.Arrays;
import java.util.List;

public class AppConfigurationManager
{
 public static void configureSimplifyMenuItem( Context context, View view )
 {
  view.setVisibility(shouldDisplaySimplifiedView(context) ? View.VISIBLE : View.GONE);
 }

 public static void configureBookingSwitch( Context context, View booking_switch_frame_rl )
 {
  booking_switch_frame_rl.setVisibility(shouldDisplaySimplifiedView(context) ? View.VISIBLE : View.GONE);
 }

 public static BookingMode getDefaultBookingMode( Context context )
 {
  return shouldDisplaySimplifiedView(context) ? BookingMode.SIMPLIFIED : BookingMode.DETAILED;
 }

 private static boolean shouldDisplaySimplifiedView( Context context )
 {
  List<String> mandatoryFields = Arrays.asList(context.getResources().getStringArray(R.array.mandatory_fields));
  // Example: ["from"] or ["FROM"] gives true, while ["from","to"], ["to"] or an empty array gives
  // false.
  return mandatoryFields.size() == 1 && mandatoryFields.get(0).equalsIgnoreCase(SearchField.FROM.name());
 }

 public static boolean isAccountEnabled( Context context )
 {
  String[] possiblePayments = context.getResources().getStringArray(R.array.possible_payments);
  String account = context.getResources().getString(R.string.account);
  boolean enabled = false;
  for( String paymentName : possiblePayments )
  {
   // Case-insensitive match against the account string; an empty payment list leaves the result
   // false.
   if( paymentName.equalsIgnoreCase(account) )
   {
    enabled = true;
    break;
   }
  }
  return enabled;
 }

 public static void enableFaq( Context context, View view )
 {
  String FAQAddress = context.getString(R.string.FAQ_address);
  // An empty FAQ address leaves the view's visibility unchanged.
  if( !TextUtils.isEmpty(FAQAddress) )
  {
   view.setVisibility(View.VISIBLE);
  }
 }

 public static void enableFacebook( Context context, View view )
 {
  if( FacebookHelper.isFbEnabled() )
  {
   view.setVisibility(View.VISIBLE);
  }
 }

 public static void enableTwitter( Context context, View view )
 {
  String twitter_key = context.getString(R.string.twitter_key);
  if (!TextUtils.isEmpty(twitter_key))
  {
   view.setVisibility(View.VISIBLE);
  }
 }

 public static void enableShareByMail( Context context, View view )
 {
  // The flag comes from a boolean resource rather than a string, so a false value leaves the view
  // as it was.
  boolean by_mail = context.getResources().getBoolean(R.bool.share_by_mail);
  if( by_mail )
  {
   view.setVisibility(View.VISIBLE);
  }
 }
}
