/*
 * Base activity for a libGDX game that adds ads, in-app billing, a GDPR consent check, a rating
 * prompt and Play Games services around a game supplied by a subclass. In onCreate the subclass's
 * initGame must fill config, game and adAdapter; the activity then builds the game view, the four
 * ad controllers and the IabHelper. On billing setup it queries inventory. Each owned or newly
 * bought SKU is checked against a remote server on a background thread; a matching reply grants it
 * through PurchaseSuccess and then consumes it. isRate and isBuyer are kept in SharedPreferences
 * so they persist between launches, and the subclass is told about purchases and Play Games
 * sign-in through two abstract callbacks.
 */
package com.badlogic.gdx.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.ad.AdAdapter;
import com.badlogic.gdx.ad.BannerAdController;
import com.badlogic.gdx.ad.InterstitialAdsController;
import com.badlogic.gdx.ad.NativeAdController;
import com.badlogic.gdx.ad.RewardedVideoAdController;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.gdpr.GDPR;
import com.badlogic.gdx.gdpr.GDPRConsentState;
import com.badlogic.gdx.gdpr.GDPRDefinitions;
import com.badlogic.gdx.gdpr.GDPRSetup;
import com.badlogic.gdx.gdpr.helper.GDPRPreperationData;
import com.badlogic.gdx.gpgame.BaseGameUtils;
import com.badlogic.gdx.inapp.IabBroadcastReceiver;
import com.badlogic.gdx.inapp.IabHelper;
import com.badlogic.gdx.inapp.IabResult;
import com.badlogic.gdx.inapp.Inventory;
import com.badlogic.gdx.inapp.Purchase;
import com.badlogic.gdx.util.ApplicationInfoUtil;
import com.badlogic.gdx.utils.StreamUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class CooYoGameActivity extends AndroidApplication implements GDPR.IGDPRCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	protected AndroidApplicationConfiguration config; 
	protected ApplicationListener game;
	/**
	 * Product ids checked after every inventory query and purchase; the default two empty entries
	 * are meant to be replaced by the subclass.
	 */
	protected String[] SKUS = {"",""};
	/**
	 * Read by onConfigurationChanged to lock the screen; only ORIENTATION_LANDSCAPE gives
	 * landscape, any other value gives portrait.
	 */
	protected int orientation = Configuration.ORIENTATION_PORTRAIT;
	protected String moreUrl = "";
	
	private GoogleApiClient mGoogleApiClient;
	private NativeAdController nativeAdController;
	private BannerAdController bannerAdController; 
	private InterstitialAdsController interstitialAdsController;
	private RewardedVideoAdController rewardedVideoAdController; 
	protected AdAdapter adAdapter = null;

	/**
	 * Name of the SharedPreferences file; it is read after initGame runs, so a subclass may change
	 * it there.
	 */
	protected String settingFileName = "setting";
	private boolean isBuyer = false;
	private boolean isRate = false;
	private SharedPreferences prefs;

    public static final int RC_REQUEST = 10001;

    public static String admob_inter_id = "";
	public static String admob_vedio_id = "";
	public static String admob_native_id = "";
	public static String admob_banner_id = "";
	public static String google_apps_public_key = "";
	private static String TAG = CooYoGameActivity.class.getName();

	/**
	 * dev and pubsId are read in onCreate before initGame runs, so they must already hold their
	 * values when the activity is created.
	 */
	public static String dev = "";
	public static String pubsId = "";
	private GDPRSetup mSetup;

    public IabHelper mHelper;
	private IabBroadcastReceiver mBroadcastReceiver;

	/**
	 * Forwards the frame time to the banner controller; it is only valid after onCreate has built
	 * the controllers.
	 */
	public void update(float delta) {
    	bannerAdController.update(delta);
    }

	@Override
	public void onConsentInfoUpdate(GDPRConsentState gdprConsentState, boolean isNewState) {

	}

	@Override
	public void onConsentNeedsToBeRequested(GDPRPreperationData preperationData) {

		// Shows the consent dialog with the same setup that was passed to checkIfNeedsToBeShown,
		// at the location the check produced.
		GDPR.getInstance().showDialog(this, mSetup, preperationData.getLocation());
	}

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A launcher intent reaching an activity that is not its task's root means the app is
		// already running, so this duplicate closes before any setup and the running instance is
		// kept.
		if (!isTaskRoot()) {
			final Intent intent = getIntent();
			final String intentAction = intent.getAction();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && !TextUtils.isEmpty(intentAction) && intentAction.equals(Intent.ACTION_MAIN)) {
				finish();
				return;
			}
		}

		GDPR.getInstance().init(this);
		GDPR.getInstance().initLogger(new GDPR.ILogger() {
			@Override
			public void debug(String tag, String log) {
				Log.d(String.format("GDPRDemo [%s]", tag), log);
			}

			@Override
			public void error(String tag, String log, Throwable cause) {

				Log.e(String.format("GDPRDemo [%s]", tag), log, cause);
			}
		});

		// Consent is asked for the three listed ad networks with no "no consent" option, and the
		// request location is checked with fallbacks and timeouts of 5.
		mSetup = new GDPRSetup(GDPRDefinitions.ADMOB, GDPRDefinitions.UNITY, GDPRDefinitions.VUNGLE)
				.withPrivacyPolicy("http://api1.game-backend.example/privacypolicy/"+dev+"privacypolicy.html")
				.withAllowNoConsent(false)
				.withLoadAdMobNetworks(pubsId)

                .withCheckRequestLocation(true)
                .withCheckRequestLocationFallbacks(true, true)
                .withCheckRequestLocationTimeouts(5, 5);
		GDPR.getInstance().checkIfNeedsToBeShown(this, mSetup);

		// initGame has to set config, game and adAdapter, because the view and ad controllers
		// built below read them.
		initGame();
		
		prefs = getSharedPreferences(settingFileName ,MODE_PRIVATE);
		// Both flags default to false on a first launch, when the preferences file has no entries
		// yet.
		isRate = prefs.getBoolean("isRate", false);
		isBuyer = prefs.getBoolean("isBuyer", false);
        RelativeLayout rootLayout = new RelativeLayout(this);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		BaseActivity.initContent(this);
        View gameView = initializeForView(game,config);
        rootLayout.addView(gameView);
        
        interstitialAdsController = new InterstitialAdsController(this,adAdapter);
        rewardedVideoAdController = new RewardedVideoAdController(this,adAdapter);
        nativeAdController = new NativeAdController(this,rootLayout,adAdapter);
        // Native and banner controllers get rootLayout so they can place their views over the game
        // view.
        bannerAdController = new BannerAdController(CooYoGameActivity.this,rootLayout,adAdapter);
        
        setContentView(rootLayout);
        // Native and banner ads start hidden; the game shows them later through showNativeAdView
        // and showBannerAdView.
        nativeAdController.hideNativeAdView();
        bannerAdController.hideBannerAdView();
        
        setNoDecorView();

		try {
            String google_apps_public_key = CooYoGameActivity.google_apps_public_key;
	        Log.d(TAG, "Creating IAB helper.");
	        mHelper = new IabHelper(CooYoGameActivity.this, google_apps_public_key);

	        mHelper.enableDebugLogging(true);
	    	        
            Log.d(TAG, "Starting setup.");
            // Setup finishes asynchronously; only a successful result registers the
            // purchase-update receiver and runs the first inventory query.
            mHelper.startSetup(result -> {
                Log.d(TAG, "Setup finished.");

                if (!result.isSuccess()) {
                    complain("Problem setting up in-app billing: " + result);
                } else if (mHelper != null) {

                    // Each purchases-updated broadcast queries the inventory again so that
                    // purchases made outside the app are handled too.
                    mBroadcastReceiver = new IabBroadcastReceiver(() -> {
                        try {
                            mHelper.queryInventoryAsync(mGotInventoryListener);
                        } catch (Exception e) {
                            complain("Error querying inventory. Another async operation in progress.");
                        }
                    });

                    IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                    registerReceiver(mBroadcastReceiver, broadcastFilter);

                    Log.d(TAG, "Setup successful. Querying inventory.");
                    try {
                        mHelper.queryInventoryAsync(mGotInventoryListener);
                    } catch (Exception e) {
                        complain("Error querying inventory. Another async operation in progress.");
                    }
                }
		    });
		}
        catch(Exception e)
        {
        	Log.e(TAG, "IabHelper Init error ",e);
        }
	};
	
	public void setNoDecorView()
	{
        // Below KitKat immersive sticky mode does not exist, so only navigation and status bar
        // hiding are set; the else branch covers every other version.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            // The flags are cleared by the system when the user touches the screen, which is why
            // onResume calls this again.
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

	public abstract void initGame();
	public abstract void paySuccssCallBack(String sku);
    
	public boolean isFullAdLoaded(){
	    return interstitialAdsController.isLoadedAd();
	}
	
	public void showFullAd(){
		interstitialAdsController.loadAd();
	}

	public boolean isVideoAdLoaded(){
		return rewardedVideoAdController.isLoaded();
	}

	public void showVideoAd(){
		rewardedVideoAdController.showRewardedVideoAd();
	}

	public boolean isNativeAdLoaded(){
	    return true;
	}

	public void loadAd(){
		runOnUiThread(() -> {

            // Buyers are skipped for interstitial and native ads, but rewarded video is requested
            // for everyone.
            if(!interstitialAdsController.isLoadedAd() && !isBuyer) {
                interstitialAdsController.requestNewInterstitial();
            }
            if(!rewardedVideoAdController.isLoaded()) {
                rewardedVideoAdController.requestNewRewardedVideoAd();
            }
            if(!nativeAdController.isLoaded() && !isBuyer) {
                nativeAdController.requestNewNativeAd();
            }
        });
	}

	/**
	 * Stores isRate before opening the store so that openSystemRateDialog no longer prompts
	 * afterwards.
	 */
	public void openRate(){
		SharedPreferences.Editor editor = prefs.edit();
		isRate = true;
		editor.putBoolean("isRate", true);
		editor.apply();
		openStore(getPackageName());
	}
	
	public void openSystemRateDialog(){
		// Only prompts while the user has not rated; Cancel leaves isRate false, so the dialog can
		// show again on the next call.
		if(isRate == false) {
			runOnUiThread(() -> {
                Dialog dialog = new AlertDialog.Builder(CooYoGameActivity.this)
                        .setPositiveButton("Rate Me", (d, id) -> {
                            SharedPreferences.Editor editor = prefs.edit();
                            isRate = true;
                            editor.putBoolean("isRate", true);
                            editor.apply();
                            openStore(getPackageName());
                        })
                        .setNeutralButton("Cancel", (d, which) -> {

                        })
                        .create();

                // show can throw when the activity is already finishing; the error is dropped and
                // nothing else changes.
                try {
                    dialog.show();
                } catch (Exception e) {

                }
            });
		}
	}

	public boolean isBuyer(){
	    return isBuyer;
	}

	public boolean isRate(){
	    return isRate;
	}
	
	/**
	 * Returns false when there is no connectivity service, no active network, or the lookup
	 * throws.
	 */
	public boolean isNetworkAvailable() {
	    try{
	        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
	        if(cm != null && cm.getActiveNetworkInfo() != null){
	            return cm.getActiveNetworkInfo().isAvailable();
	        }
	    }catch(Exception e){

        }
	    return false;
	}
	
	@Override 
	public void onConfigurationChanged(Configuration config) { 
		  super.onConfigurationChanged(config); 
		  // Each configuration change locks the activity again to the orientation chosen in the
		  // orientation field.
		  if(this.orientation == Configuration.ORIENTATION_LANDSCAPE){
			  this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		  }else{
			  this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		  }
	} 	

    public void openStore(final String appPackageName){
        runOnUiThread(() -> {
            try {
                // The market scheme with the Play Store package set opens the app page in the
                // store; when no such app can handle it, the exception is only printed.
                Uri uri = Uri.parse("market://details?id=" + appPackageName);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.setPackage("com.android.vending");
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(goToMarket);
            } catch (Exception e) {
               e.printStackTrace();
            }
        });
    }
    
    public void openStoreDeveloper(){
        runOnUiThread(() -> {
            try {
                // moreUrl is parsed as it is; with the default empty string the intent has nothing
                // to open and the error is printed.
                Uri uri = Uri.parse(moreUrl);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.setPackage("com.android.vending");
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(goToMarket);
            } catch (Exception e) {
               e.printStackTrace();
            }
        });
    }

    private static final int RC_SIGN_IN = 9001;
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // With no billing helper every result is dropped, and the sign-in result and super call
        // below are skipped as well.
        if (mHelper == null) return;
        
        // The billing helper sees the result first; only results it does not claim go on to the
        // sign-in handling and the base class.
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {

            if (requestCode == RC_SIGN_IN) {
                Log.d(TAG, "onActivityResult with requestCode == RC_SIGN_IN, responseCode="
                        + resultCode + ", intent=" + data);
                // Clearing both flags lets a later failure start a new resolution; RESULT_OK means
                // the user resolved it, so connecting again should succeed.
                mSignInClicked = false;
                mResolvingConnectionFailure = false;
                if (resultCode == RESULT_OK) {
                    mGoogleApiClient.connect();
                }
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
        else {
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }
    
    
    
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
    	// Exceptions from starting an activity, such as when no app handles the intent, are logged
    	// with the request code and not thrown.
    	try {
    		super.startActivityForResult(intent, requestCode);
    	} catch (Exception ex) {
    		Log.e(TAG, "startActivityForResult " + requestCode + " failed", ex);
    	}
    }
    
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");

            // The helper is nulled in onDestroy, so a query finishing after that returns here.
            if (mHelper == null) return;

            if (result.isFailure()) {
                complain("Failed to query inventory: " + result);
                return;
            }

            for (int i=0;i<SKUS.length;i++) {
            	
	            Purchase PlayPurchase = inventory.getPurchase(SKUS[i]);
	            // Only purchases whose state is 0 are sent on to the server check; SKUs not owned
	            // give null and are skipped.
	            if (PlayPurchase != null && PlayPurchase.getPurchaseState() == 0 ) {
	            	
	            	verifyDeveloperPayload(PlayPurchase);
	            	
	            }
            }
            Log.d(TAG, "Initial inventory query finished; enabling main UI.");
		}
    };
    
    void complain(String message) {
        Log.e(TAG, "**** Penguin Run: " + message);
    }
    
    /**
     * Runs when the purchase flow started by buyItem finishes; a success passes on to
     * verifyDeveloperPayload, which starts the server check.
     */
    public IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = (result, purchase) -> {
        Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

        if (mHelper == null) return;

        if (result.isFailure()) {
            complain("Error purchasing: " + result);
            return;
        }
        if(!verifyDeveloperPayload(purchase)) {
            complain("Error purchasing. Authenticity verification failed.");
            return;
        }

        Log.d(TAG, "Purchase successful.");
    };
    
    public void buyItem(String sku) {
    	try {
    		// Exceptions, such as a null helper when setup failed or another flow already running,
    		// are dropped, so nothing is reported back to the game.
    		mHelper.launchPurchaseFlow(this, sku, RC_REQUEST,  
                    mPurchaseFinishedListener);
    	} catch (Exception ex) {
    	}
    }
    
    /**
     * Runs on the UI thread once the server grants a purchase: it marks and stores buyer status,
     * informs the subclass and hides the banner and native ads.
     */
    private void PurchaseSuccess(Purchase purchase){
		System.out.println("PurchaseSuccess");
		isBuyer = true;
		prefs.edit().putBoolean("isBuyer", true).apply();
        paySuccssCallBack(purchase.getSku());
    	showMsgToast("Payment is processed success!");
    	bannerAdController.hideBannerAdView();
    	nativeAdController.hideNativeAdView();
    }
    
    private void consumeItem(final Purchase purchase){
    	// One consume call is posted for each SKUS entry equal to the purchase's SKU.
    	for (int i=0;i<SKUS.length;i++) {
            if (purchase.getSku().equals(SKUS[i]) ) {
                Log.d(TAG,"Purchase success " + SKUS[i]);
                runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
		                	mHelper.consumeAsync(purchase,mConsumeFinishedListener);
		                } catch (Exception ex) {
		                    ex.printStackTrace();
		                }
					}
                });
            }
        }
	}
    
    /**
     * Consumption result is only logged; the purchase was already granted by PurchaseSuccess
     * before consumption.
     */
    public IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            if (mHelper == null) return;

            if (result.isSuccess()) {
                Log.d(TAG, "Consumption successful. Provisioning.");
            } else {
                Log.d(TAG, "Error while consuming: " + result);
            }
            Log.d(TAG, "End consumption flow.");
        }
    };
    

    /**
     * Returns true at once; the real result comes later from a background thread that asks the
     * server about this SKU and purchase token.
     */
    boolean verifyDeveloperPayload(Purchase p) {
        
        String sku = p.getSku();
        String orderId = p.getToken();
        
        String plat = ApplicationInfoUtil.getAppKey(this);
        
        String url = "http://api1.game-backend.example/checkiap.jsp?" + "dev=" + dev + "&sku=" + sku + "&token=" + orderId + "&plat=" + plat; 
        new Thread(){
        	public void run(){  
        		String result = requestHttp(url);
        		// An empty reply (network failure or non-200 status) shows the toast and returns
        		// without consuming, so the purchase stays owned and the next inventory query
        		// checks it again.
        		if(result.length()!=0 && !result.equals("")){
        			// the purchase is granted only when the server answers "loveyou"
        			if(result.equals("loveyou"))
        			runOnUiThread(new Runnable(){
        				public void run(){        					
        					PurchaseSuccess(p);
        				}
        			});
        		}  else {
                    showMsgToast("Network error,the payment will be processed by next time when you open this game!");
                    return;
                }

                // Any non-empty reply reaches consumption, whether or not it granted the purchase;
                // consumption is posted to the UI thread.
                consumeItem(p);
        	}
        }.start();
        
        return true;
    }
    
    public void showMsgToast(final String text){
    	runOnUiThread(() -> Toast.makeText(CooYoGameActivity.this, text,Toast.LENGTH_LONG).show());
    }
    
    /**
     * Blocking GET with 5-second connect and read timeouts; it must run off the UI thread, as
     * verifyDeveloperPayload does.
     */
    private String requestHttp(String str){
  	   String jsonStr = "";
  	   int temp = -1;
  	   InputStream in = null;
  	   String debugMsg = "buy ";
  	   try{
  		   
  		   URL url = new URL(str);  
  		   
  		   HttpURLConnection conn = (HttpURLConnection) url.openConnection();        

  		   conn.setConnectTimeout(5000);  
  		   
  		   conn.setReadTimeout(5000);
  		   
  		   temp = conn.getResponseCode();
  		   
  		   // Only a 200 response has its body read; any other status returns the empty string,
  		   // e.g. 404 returns "" and reports "buy 404,".
  		   if (temp==200){
  			   in = conn.getInputStream();  
  			   jsonStr = StreamUtils.copyStreamToString(in,conn.getContentLength());
  		   }
  		   debugMsg = "buy " + temp + "," + jsonStr;
  	   
  	   } catch(Exception ex){
  		   debugMsg = "buy exception " + temp + "," + jsonStr;
  	   } finally {
  		 // The status and body, or the exception marker, are reported on every call, whether it
  		 // succeeded or failed.
  		 debugToServer(debugMsg);
  	     StreamUtils.closeQuietly(in);
  	   }
  	   return jsonStr;
   }

    private void debugToServer(String msg){
	   // Sent through Gdx.net as a fire-and-forget GET; the listener ignores the response, failure
	   // and cancellation.
	   String url = "http://api1.game-backend.example/debugtoserver.jsp?" + "plat=" + ApplicationInfoUtil.getAppKey(this) + "&msg=" + msg;
   	   Net.HttpRequest httpRequest = new Net.HttpRequest();
   	   httpRequest.setUrl(url);
   	   httpRequest.setMethod("GET");
   	   httpRequest.setTimeOut(5000);
   	   Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener(){
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {

			}
			@Override
			public void failed(Throwable t) {

			}
			@Override
			public void cancelled() {

			}
   	   });
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // Built once: a client that is already signed in stays connected across stops.
            if (mGoogleApiClient == null) {
                mGoogleApiClient = new GoogleApiClient.Builder(this)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                        .build();
            }
        } catch (Exception ex) {
        }
    }
    
    @Override
    protected void onPause(){   
        super.onPause();
        // Pausing is wrapped in a try because the controllers are still null when onCreate
        // finished early for a duplicate launch.
        try {
            MobclickAgent.onPause(this); 
            interstitialAdsController.pause();
            bannerAdController.pause();
            nativeAdController.pause();
            rewardedVideoAdController.pause();
        }
        catch(Exception ex){
        }
    }
    
    @Override
    protected synchronized void onResume(){      
        super.onResume();
        try {
            // Immersive mode is set again because the system clears it while the activity is in
            // the background.
            setNoDecorView();
            MobclickAgent.onResume(this);
            interstitialAdsController.resume();
            bannerAdController.resume();
            nativeAdController.resume();
            rewardedVideoAdController.resume();
        }
        catch(Exception ex){
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mHelper != null) {
            try {
                mHelper.dispose();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Nulling the helper makes the billing listeners above return early if they fire after
        // destruction.
        mHelper = null;

        try {
            interstitialAdsController.destroy();
            bannerAdController.destroy();
            nativeAdController.destroy();
            rewardedVideoAdController.destroy();
        }
        catch(Exception ex){
        }
        
        // Ends the whole process after cleanup, so no static state or background thread lasts past
        // this activity.
        System.exit(0);
    }
    
    public void showNativeAdView(){
    	 nativeAdController.showNativeAdView();
    }
    
    public void hideNativeAdView(){
     	 nativeAdController.hideNativeAdView();
    }

    public void showBannerAdView(){
	   	bannerAdController.showBannerAdView();
    }
     
    public void hideBannerAdView(){
    	bannerAdController.hideBannerAdView();
    }
    
    public Map<String, Boolean> getInstalledApps(){
    	List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);
    	Map<String, Boolean> installed = new HashMap<String, Boolean>();
    	for(int i = 0; i < packages.size(); i++) {
    		PackageInfo p = packages.get(i);
    		
    		// Only apps without the system flag are included, each mapped to true, keyed by
    		// package name.
    		if ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
    			installed.put(p.packageName, true);
    		}

    	}
		return installed;
    } 
    
	private boolean mResolvingConnectionFailure = false;
    private boolean mSignInClicked = false;
    /**
     * Starts true so that the first connection failure launches the sign-in resolution on its own;
     * it is cleared after that.
     */
    private boolean mAutoStartSignInFlow = true;
    
    public void initAchievementAPIClient() {
    	// Connects only when the client was built in onStart and is not connected yet; the result
    	// arrives in onConnected or onConnectionFailed.
    	if (mGoogleApiClient != null && ! mGoogleApiClient.isConnected()) {
    		mGoogleApiClient.connect();
    	}
    }
    
    public boolean isAchievementAPIClientEnable() {
    	if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
    		return true;
    	}
    	return false;
    }
    
    public void showLeaderBoardDialog() {
    	// When not connected this only starts connecting, so the caller must call again after
    	// googlePlayGameCallBack to open the screen.
    	if (mGoogleApiClient.isConnected()) {
    		startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient), 123456);
    		
    	}
    	else {
    		mGoogleApiClient.connect();
    	}
    	
    }
    
    public void showAchievementDialog() {
    	if (mGoogleApiClient.isConnected()) {
    		startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient), 1234567);
    		
    	}
    	else {
    		mGoogleApiClient.connect();
    	}
    }
    
    public void leaderboardSubmit(String idNo, int value) {
    	if (mGoogleApiClient.isConnected()) {
    		// Only positive scores are submitted; zero and negative values are silently dropped.
    		if (value > 0) {
    			System.out.println("leaderboardSubmit:" + idNo + "," + value);
    			Games.Leaderboards.submitScore(mGoogleApiClient, idNo, value);
    		}
    	}
    }
    
    public void achievementUnlock(String idNo) {
    	if (mGoogleApiClient.isConnected()) {
			System.out.println("achievementUnlock:" + idNo);
    		Games.Achievements.unlock(mGoogleApiClient, idNo);
    	}
    }
    
    public void achievementSetValue(String idNo, int value, int max) {    	
    	if (mGoogleApiClient.isConnected()) {
    		// Steps are clamped to 0..max, e.g. 12 with max 10 sends 10 and -3 sends 0; when max
    		// is below zero, the second clamp wins and max is sent.
    		if (value < 0) {
    			value = 0;
    		}
    		if (value > max) {
    			value = max;
    		}
    		
			System.out.println("achievementSetValue:" + idNo + "," + value + "," + max);
			Games.Achievements.setSteps(mGoogleApiClient, idNo, value);

    		
    	}
    }
	
    public int achievementGetValue(final String idNo) {
    	
    	return 0;
    }
    
	@Override
	public void onConnected(Bundle connectionHint) {
        Log.d(TAG, "onConnected() called. Sign in successful!");

        // The subclass is informed through googlePlayGameCallBack only when the client still
        // reports itself connected.
        if (mGoogleApiClient.isConnected()) {
        	googlePlayGameCallBack();
        }
    }
	
    @Override
    public void onConnectionSuspended(int cause) {
        Log.d(TAG, "onConnectionSuspended() called. Trying to reconnect.");
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.d(TAG, "onConnectionFailed() called, result: " + result);

        // While a resolution is running, further failures are ignored until onActivityResult
        // clears the flag for RC_SIGN_IN.
        if (mResolvingConnectionFailure) {
            Log.d(TAG, "onConnectionFailed() ignoring connection failure; already resolving.");
            return;
        }

        if (mSignInClicked || mAutoStartSignInFlow) {
            mAutoStartSignInFlow = false;
            mSignInClicked = false;
            // The helper's return value records whether a resolution was started, and so whether
            // later failures are ignored.
            mResolvingConnectionFailure = BaseGameUtils.resolveConnectionFailure(this,
                    mGoogleApiClient, result, RC_SIGN_IN, "Other error");
        }
    }
    
    public abstract void googlePlayGameCallBack();
}
