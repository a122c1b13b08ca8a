/*
 * Runs the launch screen of a keyboard app. It fetches ad settings from a server, prepares one
 * interstitial ad, and sends the user either to the system keyboard settings or to MainActivity.
 * onCreate checks connectivity and, when online, starts the fads task. That task posts the package
 * name, stores the returned keys and options in static fields, and builds a Facebook or AdMob
 * interstitial whose listener keeps the static ads flag in step with load results. onResume sets
 * enabledState once the system lists this package among the enabled input methods, and the Start
 * button uses that state to pick a path. Both tap paths share the static counter and increment, so
 * an interstitial is due only on every counter-th press, and they wait in one-second steps while
 * an ad is still loading.
 */
package com.gardelix.s11.keyboard.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.gardelix.s11.keyboard.R;
import com.gardelix.s11.keyboard.utils.SessionManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Splesh_screen extends AppCompatActivity {
    /**
     * Facebook interstitial built by fads.onPostExecute when adtype is "facebook". It stays null
     * until then, and the tap handlers treat null as no ad and go straight on.
     */
    public static com.facebook.ads.InterstitialAd interstitialAd;
    /**
     * Number of presses per ad, read from the server's "counter" field. An ad is due when
     * increment equals it. With a counter of 3, the first two presses only raise increment and the
     * third may show the ad. In this class increment starts at 1 and only grows or resets to 1, so
     * a counter below 1 never matches.
     */
    public static int counter;
    RelativeLayout start;
    Boolean isChoosed = false;
    KProgressHUD hud;
    /**
     * Position within the ad cycle, shared by loadads and loadadsrequest, so presses on either
     * path count toward the same cycle. It is reset to 1 only when an ad is actually shown.
     */
    public static  int increment = 1;
    /**
     * AdMob interstitial, built by fads.onPostExecute when adtype is "admob", and null until then.
     */
    public static InterstitialAd ginterstitialAd;
    /**
     * True after the current interstitial reported a successful load, and false after it reported
     * an error. The tap handlers skip ads while it is false, and keep polling while it is true but
     * the ad is not yet loaded.
     */
    public static boolean ads = false;
    /**
     * This field and the ones after it up to tc are filled from the server's JSON reply in
     * doInBackground. A reply that lacks a key stops the filling at that key, and the fields after
     * it keep their earlier values.
     */
    public static String banner_key;
    public static String interstitial_key;
    public static String native_key;
    public static String fb_banner;
    public static String fb_interstitial;
    public static String fb_native;
    public static String image;
    public static String redirect_url;
    /**
     * Ad network to use, either "facebook" or "admob" after the normalising in doInBackground.
     * With any other value onPostExecute builds no interstitial, so ads stays false.
     */
    public static String adtype;
    /**
     * Privacy policy address from the server reply. The privacy link does nothing while this is
     * null or empty.
     */
    public static String tc;
    // The ad settings server. A setting, so that runs and tests can point it at the stand-in.
    public static String config_url = "https://ads-config.example/addmob_admin/api.php";
    TextView privacy_policy;

    /**
     * Result of the most recent Checkinternet test.
     */
    public static boolean connected = false;
    private final String TAG = Splesh_screen.class.getSimpleName();
    private NativeAdLayout nativeAdLayout;
    private NativeAd nativeAd;
    private AdLoader adLoader;
    private UnifiedNativeAd gnativeAd;
    LinearLayout adView;
    SessionManager sessionManager;
    /**
     * If this is 1 when an interstitial is closed, it is reset to 0 and the Exit screen opens.
     * onCreate clears it.
     */
    public static int exit_count;
    /**
     * Starts true and is set false when the settings request or the parsing of its reply fails.
     * This class never sets it back to true, and while it is false onPostExecute builds no ad.
     */
    public static boolean ads_bool= true;
    /**
     * Becomes 1 once onResume sees this keyboard among the enabled input methods, and it decides
     * what the Start button does. Only onCreate sets it back to 0.
     */
    int enabledState=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splesh_screen);
        enabledState=0;
        exit_count =0;
        start=findViewById(R.id.start);
        privacy_policy=findViewById(R.id.privacy_policy);
        // One non-cancellable spinner used for both the settings request and the ad waits. Each
        // path that leaves this screen dismisses it first.
        hud=new KProgressHUD(Splesh_screen.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        // Runs the connectivity check and, when online, the ad settings request in the background.
        Checkinternet();
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hud.show();
                // If the keyboard is already enabled, go on to the app. Otherwise send the user to
                // the system input method settings first.
                if(enabledState==1){

                    loadads();
                }else {

                    enableInputMethod();
                }


            }
        });

        privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tc comes from the server reply, so it is null when the request failed or has not
                // finished yet.
                if(tc!=null&&!tc.equals("")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tc));
                    startActivity(intent);
                }

            }
        });


    }


    /**
     * Path for a keyboard that is not yet enabled. loadadsrequest always ends at the system input
     * method settings, with or without an ad in front.
     */
    private void enableInputMethod() {
        hud.show();
        loadadsrequest();

    }

    /**
     * Sends the user to the system input method settings and shows an interstitial first when one
     * is due and loaded. When the user comes back, onResume re-checks the enabled keyboards.
     */
    private void loadadsrequest() {

        // No ad has loaded, or the last load failed, so go straight to settings.
        if(!ads){
            if(hud.isShowing()){
                hud.dismiss();
            }

            startActivityForResult(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS), 0);

        }
        else {

            // An ad is due on this press. For example, with counter 2 and increment 2 this is the
            // second press since the last ad.
            if(counter==increment) {
                if (adtype.equals("facebook")) {

                    if (interstitialAd == null) {
                        if(hud.isShowing()){
                            hud.dismiss();
                        }

                        startActivityForResult(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS), 0);

                    } else {

                        // Settings is started before show, so the ad opens over it and closing the
                        // ad leaves the user in settings. Resetting increment to 1 starts the next
                        // cycle.
                        if (interstitialAd.isAdLoaded()) {

                            increment = 1;
                            if(hud.isShowing()){
                                hud.dismiss();
                            }
                            startActivityForResult(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS), 0);

                            interstitialAd.show();

                        } else {

                            // ads still being true while the ad is not loaded means a reload is in
                            // flight, such as the one started after the previous ad closed. Poll
                            // again in one second until the ad loads or its listener sets ads to
                            // false, and keep the spinner up in the meantime.
                            if (ads) {

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {


                                        loadadsrequest();

                                    }
                                }, 1000);


                            } else {
                                if(hud.isShowing()){
                                    hud.dismiss();
                                }

                                startActivityForResult(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS), 0);


                            }


                        }
                    }
                } else {
                    // Same steps as the Facebook branch, using the AdMob interstitial and its
                    // isLoaded check.
                    if (adtype.equals("admob")) {
                        if (ginterstitialAd == null) {
                            if(hud.isShowing())
                            {
                                hud.dismiss();
                            }
                            startActivityForResult(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS), 0);

                        } else {

                            if (ginterstitialAd.isLoaded()) {
                                increment = 1;
                                if(hud.isShowing()){
                                    hud.dismiss();
                                }

                                startActivityForResult(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS), 0);

                                ginterstitialAd.show();

                            } else {

                                if (ads) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {


                                            loadadsrequest();

                                        }
                                    }, 1000);


                                } else {
                                    if(hud.isShowing()){
                                        hud.dismiss();
                                    }

                                    startActivityForResult(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS), 0);

                                }
                            }


                        }
                    }
                }

            }

            else{
                // This press is not the ad press, so count it and go to settings without an ad.
                // With counter 3, increment goes from 1 to 2 to 3 over two presses, and the third
                // press is the ad press.
                increment = increment + 1;
                if(hud.isShowing()){
                    hud.dismiss();
                }
                startActivityForResult(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS), 0);

            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        final List<InputMethodInfo> inputMethodList = imm.getEnabledInputMethodList();
        // Matches the package name anywhere in the list's string form, so any enabled input method
        // whose description contains this package counts as enabled.
        final boolean isEnabled = inputMethodList.toString().contains(getPackageName());
        if(isEnabled){
            enabledState=1;

        }else {
            // Shown on every resume while the keyboard is not enabled, including the first launch.
            Toast.makeText(getApplicationContext(),"Please press the Start Button,And Then Enable App KeyBoad",Toast.LENGTH_LONG).show();

        }

    }
    /**
     * Same decision as loadadsrequest, but it leads to MainActivity and leaves this screen in the
     * back stack.
     */
    private void loadads() {
        if(!ads){
            if(hud.isShowing()){
                hud.dismiss();
            }

            startActivity(new Intent(Splesh_screen.this,MainActivity.class));



        }
        else {
            // Uses the same counter and increment as loadadsrequest, so presses on either path
            // advance one shared cycle.
            if(counter==increment){
                if(adtype.equals("facebook")){
                    if(interstitialAd==null) {
                        if(hud.isShowing()){
                            hud.dismiss();
                        }

                        startActivity(new Intent(Splesh_screen.this,MainActivity.class));




                    }
                    else {
                        // MainActivity is started first and the interstitial is shown after it, so
                        // closing the ad reveals MainActivity.
                        if(interstitialAd.isAdLoaded()){
                            increment=1;
                            if(hud.isShowing()){
                                hud.dismiss();
                            }
                            startActivity(new Intent(Splesh_screen.this,MainActivity.class));



                            interstitialAd.show();
                        }
                        else {

                            // A reload is still pending, so try loadads again in one second until
                            // the ad loads or its listener turns ads off.
                            if(ads){
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {


                                        loadads();

                                    }
                                },1000);



                            } else {
                                if(hud.isShowing()){
                                    hud.dismiss();
                                }
                                startActivity(new Intent(Splesh_screen.this,MainActivity.class));

                            }



                        }
                    }
                }
                else {
                    if(adtype.equals("admob")){
                        if(ginterstitialAd==null)
                        {
                            if(hud.isShowing())
                            {
                                hud.dismiss();
                            }
                            startActivity(new Intent(Splesh_screen.this,MainActivity.class));
                        }
                        else {
                            if(ginterstitialAd.isLoaded()){
                                increment=1;
                                if(hud.isShowing()){
                                    hud.dismiss();
                                }
                                startActivity(new Intent(Splesh_screen.this,MainActivity.class));


                                ginterstitialAd.show();
                            }
                            else {
                                if(ads){
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {


                                            loadads();

                                        }
                                    },1000);



                                } else {
                                    if(hud.isShowing()){
                                        hud.dismiss();
                                    }
                                    startActivity(new Intent(Splesh_screen.this,MainActivity.class));

                                }
                            }


                        }
                    }
                }
            }
            else {
                if(hud.isShowing()){
                    hud.dismiss();
                }
                // Counts this press toward the next ad and opens MainActivity without one.
                increment = increment + 1;
                startActivity(new Intent(Splesh_screen.this,MainActivity.class));

            }


        }




    }
    /**
     * Works like loadads but has no counter: an ad is shown whenever one is loaded, and this
     * screen is finished so Back does not return to it.
     */
    private void checkads()
    {
        if(!ads){
            if(hud.isShowing()){
                hud.dismiss();
            }

            startActivity(new Intent(Splesh_screen.this,MainActivity.class));
            finish();


        }
        else {

            if(adtype.equals("facebook")){
                if(interstitialAd==null) {
                    if(hud.isShowing()){
                        hud.dismiss();
                    }

                    startActivity(new Intent(Splesh_screen.this,MainActivity.class));

                    finish();

                }
                else {
                    if(interstitialAd.isAdLoaded()){
                        if(hud.isShowing()){
                            hud.dismiss();
                        }
                        startActivity(new Intent(Splesh_screen.this,MainActivity.class));

                        finish();

                        interstitialAd.show();
                    }
                    else {

                        // Polls every second through checkads while a load is pending, and stops
                        // once the listener sets ads to false.
                        if(ads){
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {


                                    checkads();

                                }
                            },1000);



                        } else {
                            if(hud.isShowing()){
                                hud.dismiss();
                            }
                            startActivity(new Intent(Splesh_screen.this,MainActivity.class));

                            finish();

                        }



                    }
                }
            }
            else {

                if(adtype.equals("admob")){
                    if(ginterstitialAd==null)
                    {
                        if(hud.isShowing())
                        {
                            hud.dismiss();
                        }
                        startActivity(new Intent(Splesh_screen.this,MainActivity.class));

                        finish();
                    }
                    else {
                        if(ginterstitialAd.isLoaded()){
                            if(hud.isShowing()){
                                hud.dismiss();
                            }
                            startActivity(new Intent(Splesh_screen.this,MainActivity.class));



                            ginterstitialAd.show();

                            finish();

                        }
                        else {
                            if(ads){
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {


                                        checkads();

                                    }
                                },1000);



                            } else {
                                if(hud.isShowing()){
                                    hud.dismiss();
                                }
                                startActivity(new Intent(Splesh_screen.this,MainActivity.class));

                                finish();

                            }
                        }


                    }
                }
            }


        }

    }

    /**
     * Decides the online state from the per-type NetworkInfo queries, then either starts fads or
     * blocks the screen with a dialog.
     */
    public void Checkinternet() {

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);


        // Only the mobile and Wi-Fi types are asked. A connection of any other kind counts as
        // offline here. A Wi-Fi-only device has no mobile type.
        if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED || connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
            connected = true;
        } else {
            connected = false;
        }

        // Each successful check starts a new fads task, which refills the static settings and
        // builds a fresh interstitial.
        if(connected){

            new fads().execute();




        } else {
            // The dialog cannot be cancelled, so the user has to go through Try Again to leave it.
            AlertDialog alertDialog = new AlertDialog.Builder(Splesh_screen.this).create();
            alertDialog.setTitle("Alert");
            alertDialog.setCancelable(false);
            alertDialog.setMessage("Please Check Your Internet Connection");
            // Try Again repeats the whole check, so the dialog comes back until a connection is
            // seen.
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Try Again",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Checkinternet();


                        }


                    });

            alertDialog.show();

        }











    }

    /**
     * Fetches the ad settings off the main thread, then builds the chosen interstitial in
     * onPostExecute on the main thread. The outcome is passed through the static fields and
     * ads_bool, not through the result.
     */
    public class fads extends AsyncTask<String,String,String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog stays up while the request runs. onPostExecute dismisses it.
            hud.show();




        }

        @Override
        public String doInBackground(String... strings){

            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpEntity httpEntity;

            // Sends a form-encoded POST whose only field is package_name, set to this app's
            // package.
            HttpPost post = new HttpPost(config_url);

            List<NameValuePair> nameValuePair = new ArrayList<>(1);
            nameValuePair.add(new BasicNameValuePair("package_name",getApplicationContext().getPackageName()));
            try {
                post.setEntity(new UrlEncodedFormEntity(nameValuePair));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            HttpResponse httpResponse = null;
            try {
                // On a network failure ads_bool is turned off, httpResponse stays null, and the
                // parsing below is skipped.
                httpResponse = httpClient.execute(post);
            } catch (IOException e) {
                ads_bool=false;
                e.printStackTrace();
            }
            if (httpResponse!=null)
            {
                httpEntity = httpResponse.getEntity();
                String html = null;
                try {
                    // The body has to be a JSON object that holds every key read below. getString
                    // and getInt throw on a missing key, and getInt also throws on a non-numeric
                    // counter; both cases go to the JSONException branch.
                    html = EntityUtils.toString(httpEntity).trim();
                    JSONObject jObject = new JSONObject(html);
                    banner_key =jObject.getString("banner_key");
                    interstitial_key=jObject.getString("interstitial_key");
                    native_key=jObject.getString("native_key");
                    fb_banner=jObject.getString("fb_banner");
                    fb_interstitial=jObject.getString("fb_interstitial");
                    fb_native=jObject.getString("fb_native");
                    counter=jObject.getInt("counter");
                    image=jObject.getString("image");
                    redirect_url=jObject.getString("redirect_url");
                    adtype=jObject.getString("adtype");
                    tc=jObject.getString("tc");
                    // An empty adtype falls back to "facebook", and the spelling "ad mob" is
                    // folded into "admob", so later code only compares against those two strings.
                    if (adtype.equals("")){
                        adtype="facebook";
                    }
                    if (adtype.equals("ad mob"))
                    {
                        adtype="admob";
                    }



                } catch (IOException e) {
                    ads_bool=false;
                    e.printStackTrace();
                } catch (JSONException e) {
                    ads_bool=false;
                    e.printStackTrace();
                }

            }
            // The return value is always null and onPostExecute does not rely on it.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Every branch here dismisses the spinner. The adtype checks only matter for choosing
            // which ad is built below.
            if(!ads_bool){
                if(hud.isShowing()){
                    hud.dismiss();
                }

            }
            else {
                if(adtype.equals("facebook"))
                {
                    if(hud.isShowing()){
                        hud.dismiss();
                    }
                }
                else {

                    if(adtype.equals("admob")){
                        if(hud.isShowing()){
                            hud.dismiss();
                        }
                    }
                    else if(hud.isShowing()){
                        hud.dismiss();
                    }
                }


                // Builds the interstitial and starts its first load. ads becomes true only when
                // the listener reports success.
                if(adtype.equals("facebook")){
                    interstitialAd = new com.facebook.ads.InterstitialAd(Splesh_screen.this, fb_interstitial);
                    interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {

                            // exit_count being 1 sends the user to the Exit screen once this ad
                            // closes, and clearing it stops the next close from doing the same.
                            if(exit_count==1){
                                exit_count=0;
                                startActivity(new Intent(Splesh_screen.this, Exit.class));
                            }

                            // The next ad is loaded after each close, so this one object is
                            // reused. isAdLoaded stays false until that load ends, and that is the
                            // window in which the tap handlers poll.
                            interstitialAd.loadAd();


                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Any load error turns ads off, so pending polls stop and later
                            // presses go straight on without an ad.
                            ads=false;

                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            ads=true;

                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    });
                    interstitialAd.loadAd();
                }
                else if(adtype.equals("admob")){
                    // The unit id from interstitial_key is set before the first loadAd, as the
                    // AdMob interstitial requires.
                    ginterstitialAd=new InterstitialAd(Splesh_screen.this);
                    ginterstitialAd.setAdUnitId(interstitial_key);
                    ginterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            ads=true;

                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            // A failed load turns ads off, which ends any one-second polling in
                            // the tap handlers.
                            ads=false;

                        }

                        @Override
                        public void onAdOpened() {

                        }

                        @Override
                        public void onAdClosed() {

                            if(exit_count==1){
                                exit_count=0;
                                startActivity(new Intent(Splesh_screen.this, Exit.class));
                            }
                            // Same as the Facebook close handler: after the optional Exit screen,
                            // the next ad is requested so one is ready for the next press.
                            ginterstitialAd.loadAd(new AdRequest.Builder().build());


                        }

                        @Override
                        public void onAdLeftApplication() {

                        }

                        @Override
                        public void onAdClicked() {

                        }
                    });
                    ginterstitialAd.loadAd(new AdRequest.Builder().build());


                }
            }
        }
    }
}
