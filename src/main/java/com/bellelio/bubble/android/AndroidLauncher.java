/*
 * Configures the Android shell. It sets the developer and publisher ids before the base onCreate,
 * then initGame fills in the ad unit ids, store SKUs, orientation and store URL, copies them into
 * AppConfig, and builds the bridge and PopGame around it. Payment results come back through
 * paySuccssCallBack to the bridge.
 */
package com.bellelio.bubble.android;

import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;

import com.badlogic.gdx.activity.CooYoGameActivity;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.util.ApplicationInfoUtil;
import com.bellelio.bubble.PopGame;
import com.bellelio.center.AppConfig;

/** The launcher activity: the Android shell around PopGame. */
public class AndroidLauncher extends CooYoGameActivity {
	AndroidBridge bridge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// read by CooYoGameActivity.onCreate before initGame()
		dev = "jbp";
		pubsId = "pub-3940256099942544";
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initGame() {
		// AdMob's public test ad units
		admob_banner_id = "ca-app-pub-3940256099942544/6300978111";
		admob_inter_id = "ca-app-pub-3940256099942544/1033173712";
		admob_vedio_id = "ca-app-pub-3940256099942544/5224354917";
		admob_native_id = "ca-app-pub-3940256099942544/2247696110";
		SKUS = new String[]{"jbp_buyitem099", "jbp_buyitem199", "jbp_buyitem499", "jbp_buyitem999"};
		orientation = Configuration.ORIENTATION_PORTRAIT;
		// Built from dev, which onCreate has already set, so this is a store search for that
		// developer.
		moreUrl = "market://search?q=pub:" + dev;
		AppConfig.platform = ApplicationInfoUtil.getAppKey(this);
		// The device's ANDROID_ID is used as the device id.
		AppConfig.imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		AppConfig.orientation = orientation;
		AppConfig.moreGamesUrl = moreUrl;
		AppConfig.screenSuffix = "720x1280";
		config = new AndroidApplicationConfiguration();
		bridge = new AndroidBridge(this);
		// One bridge object serves as both the activity's ad adapter and the game's AdDelegate.
		adAdapter = bridge;
		game = new PopGame(bridge);
	}

	@Override
	public void paySuccssCallBack(String sku) {
		bridge.paid(sku);
	}

	@Override
	public void googlePlayGameCallBack() {
	}
}
