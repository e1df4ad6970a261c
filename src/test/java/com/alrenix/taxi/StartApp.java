/*
 * Runs the app under Robolectric from its launcher entry to its first real screen and reports what
 * a user would see there. The start method asks the package manager for this package's launcher
 * activity and builds it. It then advances the main looper by the splash timeout so the splash
 * starts its successor, and builds that successor by hand from the recorded intent. printTexts
 * walks a view tree depth-first and is used twice: once on the whole window and once on each
 * drawer child. The screenshot is drawn from the decor view only after the second idle.
 */
package com.alrenix.taxi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import taxiservice.TaxiServiceReplacement;

/**
 * The start command (README): starts the service replacement, launches the manifest's launcher
 * intent, lets the splash time pass and stops on MainActivity's first screen, printing its texts
 * and writing target/screenshots/start.png, then the drawer's items. Not a test: surefire runs it only when named.
 */
@RunWith( RobolectricTestRunner.class )
@GraphicsMode( GraphicsMode.Mode.NATIVE )
public class StartApp
{
 @Test
 public void start() throws Exception
 {
  // The service replacement has to be running before any activity is created, since the screens
  // started below may send requests to it.
  TaxiServiceReplacement.startDefault();

  Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
  // setPackage limits the query to this app's own launcher entries, and the first match is taken
  // as the splash.
  ResolveInfo splash = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
  Class<? extends Activity> splashClass = Class.forName(splash.activityInfo.name).asSubclass(Activity.class);
  Activity splashActivity = Robolectric.buildActivity(splashClass, launcher).setup().get();
  System.out.println("started " + splashClass.getSimpleName());

  // Under Robolectric's paused looper, delayed work runs only when time is advanced. Idling for
  // exactly the splash timeout lets the splash's delayed step start the next activity.
  shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(splashActivity.getResources().getInteger(R.integer.splash_timeout)));
  // Robolectric records started intents instead of launching them, so the next activity must be
  // built from this intent by hand.
  Intent next = shadowOf(splashActivity).getNextStartedActivity();
  Class<? extends Activity> mainClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
  Activity main = Robolectric.buildActivity(mainClass, next).setup().get();
  // The extra two seconds let work posted by the new screen, such as fragment transactions or
  // service replies, finish before its texts are read.
  shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
  System.out.println("then " + mainClass.getSimpleName() + ", showing:");

  View decor = main.getWindow().getDecorView();
  printTexts(decor);
  // The width and height come from the layout pass done in setup(), so the bitmap matches the
  // laid-out window.
  Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
  decor.draw(new Canvas(bitmap));
  File png = new File("target/screenshots/start.png");
  // mkdirs is called only for its effect; if the directory already exists it just returns false.
  png.getParentFile().mkdirs();
  try( OutputStream out = new FileOutputStream(png) )
  {
   bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
  }
  System.out.println("screen written to " + png.getAbsolutePath());

  // The drawer is closed (invisible) until the user swipes it in: its items are listed as they stand.
  System.out.println("the drawer lists:");
  // Child 1 of the drawer layout is taken as the drawer panel and child 0 as the content, so this
  // relies on that order in the layout.
  ViewGroup drawer = (ViewGroup) ((ViewGroup) main.findViewById(R.id.drawer_layout)).getChildAt(1);
  for( int i = 0; i < drawer.getChildCount(); i++ )
   printTexts(drawer.getChildAt(i));
 }

 private static void printTexts( View view )
 {
  // A view that is not VISIBLE ends the walk for its whole subtree, so none of its children are
  // printed.
  if( view.getVisibility() != View.VISIBLE )
   return;
  // Empty texts are skipped so that blank labels do not print empty lines.
  if( view instanceof TextView && ((TextView) view).getText().length() > 0 )
   System.out.println("  " + ((TextView) view).getText());
  if( view instanceof ViewGroup )
   for( int i = 0; i < ((ViewGroup) view).getChildCount(); i++ )
    printTexts(((ViewGroup) view).getChildAt(i));
 }
}
