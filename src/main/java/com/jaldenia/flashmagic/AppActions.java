/*
 * Static helpers that an Activity calls to open outside destinations: a social page, a share
 * intent aimed at one messaging package, an about dialog, and store listings for this app and one
 * other package. Each method builds an ACTION_VIEW or ACTION_SEND intent and starts it from the
 * passed Activity, which also supplies the package manager, services and string resources. No
 * state is kept between calls. Most methods try a preferred route first and then a web URL or a
 * dialog when that route fails. Remaining exceptions are logged, not passed to the caller.
 */
package com.jaldenia.flashmagic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

public class AppActions {

    public static void openFacebookPage(Activity activity) {
        try {
            PackageManager packageManager = activity.getPackageManager();
            // Throws NameNotFoundException when the package is not installed, which jumps to the
            // web-URL fallback below. Flags 0 asks for no extra package details.
            PackageInfo packageInfo = packageManager.getPackageInfo("com.facebook.katana", 0);
            // Installed versions with a version code at or above this value get the facewebmodal
            // URI wrapping the web address. Lower versions get the page URI with a numeric id.
            if (packageInfo.versionCode >= 3002850)
            {
                Uri uri = Uri.parse("fb://facewebmodal/f?href=" + "https://www.facebook.com/examplepage");
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
            else
            {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/"+"000000000000000")));
            }
        }
        catch(PackageManager.NameNotFoundException e)
        {
            // Opens the same page through whatever handles https links. If nothing does, the
            // failure is only logged.
            try { activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplepage"))); }
            catch (ActivityNotFoundException exnf) { Log.e("exception", exnf+""); }
        }

        catch (SecurityException | NullPointerException e) { Log.e("exception", e+"");}
        catch (RuntimeException e) {Log.e("exception", e+"");}
        catch (Exception e) {Log.e("exception", e+"");}
    }

    public static void shareWithWhatsApp(Activity activity) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // Binding the intent to a single package means no chooser appears. If that package is
        // absent, startActivity throws ActivityNotFoundException, which shows the dialog below
        // instead.
        sendIntent.setPackage("com.whatsapp");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Cool Android app \"Flashlight Magic\" which instantly turns your device into a magical bright flashlight. Free plugins like Compass, Battery details, and Blinking lights make this flashlight one of the best for your device. Click here to try: https://play.google.com/store/apps/details?id=com.jaldenia.flashmagic");
        try {
            activity.startActivity(sendIntent);
        }
        catch(ActivityNotFoundException exnf)
        {
            LayoutInflater layoutInflater = activity.getLayoutInflater();
            // Inflated with a null parent because the dialog's setView supplies the container.
            View view = layoutInflater.inflate(R.layout.whatsapp_missing, null, false);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setIcon(R.drawable.ws);
            builder.setTitle(R.string.whatsapp_title);
            builder.setView(view);
            builder.create();
            builder.show();
        }

        catch (SecurityException | NullPointerException e) { Log.e("exception", e+"");}
        catch (RuntimeException e) {Log.e("exception", e+"");}
        catch (Exception e) {Log.e("exception", e+"");}
    }

    public static void showAboutDialog(Activity activity) {
        try {
            TelephonyManager manager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            String carrierName = manager.getNetworkOperatorName();
            // Manufacturer and carrier are upper-cased so both read uniformly in the device line
            // at the end of the message.
            String manufacturer = Build.MANUFACTURER.toUpperCase();
            carrierName = carrierName.toUpperCase();
            new AlertDialog.Builder(activity)
                    .setTitle("\t\t\t\t\t\t\t\t\t\t" + activity.getString(R.string.app_name))
                    .setMessage(activity.getString(R.string.magicalApp) + " 5.9.11 \n" + activity.getString(R.string.nameDev) + "\n\n" + "www.contact@mail.example\n" + activity.getString(R.string.copyRight) + "\n\n" + manufacturer + ", " + Build.MODEL + "\nOS: " + Build.VERSION.RELEASE + ", " + carrierName)
                    .setPositiveButton(activity.getString(R.string.btnKnowMore), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The positive button first tries to open the link, logging instead of
                            // crashing if no activity handles it. In either case it then cancels
                            // the dialog.
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://apps.example"));
                            try {
                                activity.startActivity(i);
                            } catch (ActivityNotFoundException exnf) {
                                Log.e("exception", exnf+"");
                            }
                            dialog.cancel();

                        }
                    })
                    .setNegativeButton(activity.getString(R.string.btnThanks), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    }).show();
        }
        catch (OutOfMemoryError | ActivityNotFoundException | NullPointerException | IllegalStateException | SecurityException e) { Log.e("exception", e+"");}
        catch (RuntimeException e) {Log.e("exception", e+"");}
        catch (Exception e) {Log.e("exception", e+"");}
        catch (Throwable e) { Log.e("exception", "" + e);e.printStackTrace(); }
    }


    public static void rateApp(Activity activity) {
        try
        {
            // The toast is shown before the launch, so it still appears if the store intent fails.
            Toast.makeText(activity, activity.getString(R.string.rate), Toast.LENGTH_SHORT).show();
            // A market: URI needs an installed store app. Without one, ActivityNotFoundException
            // switches to the http listing with the same package name, which comes from this app.
            Uri u = Uri.parse("market://details?id=" + activity.getPackageName());
            activity.startActivity(new Intent(Intent.ACTION_VIEW, u));
        }
        catch(ActivityNotFoundException exnf)
        {
            try { activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName()))); }
            catch (ActivityNotFoundException e) { Log.e("exception", e+""); }
        }

        catch (SecurityException | NullPointerException e) { Log.e("exception", e+"");}
        catch (RuntimeException e) {Log.e("exception", e+"");}
        catch (Exception e) {Log.e("exception", e+"");}
    }

    public static void openBatterySaverPro(Activity activity) {
        try
        {
            // The target is a fixed package id, not this app's own. It uses the same
            // market-then-web order as rateApp.
            String pkgName = "com.jaldenia.batterysaverpro";
            Uri uri = Uri.parse("market://details?id=" + pkgName);
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
        catch(ActivityNotFoundException exnf)
        {
            String pkg = "com.jaldenia.batterysaverpro";
            try { activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + pkg))); }
            catch (ActivityNotFoundException e) { Log.e("exception", e+""); }
        }

        catch (SecurityException | NullPointerException e) { Log.e("exception", e+"");}
        catch (RuntimeException e) {Log.e("exception", e+"");}
        catch (Exception e) {Log.e("exception", e+"");}
    }

}
