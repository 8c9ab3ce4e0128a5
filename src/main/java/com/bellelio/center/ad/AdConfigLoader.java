/*
 * Background thread that downloads the ad configuration for this platform, device and orientation
 * and spreads it into shared state. The response is split on "****" into sections. Section 4 holds
 * key:value lines that are stored in the game's Preferences. Sections 0 to 3 hold the full-screen,
 * icon, banner and native ad lists, which replace the matching AdManager static lists. Each step
 * has its own try block, so a bad section leaves the other sections and the lists already held in
 * place.
 */
package com.bellelio.center.ad;

import com.badlogic.gdx.Preferences;
import com.bellelio.center.AppConfig;

import java.net.URLEncoder;

/**
 * 配置信息加载
 */
final class AdConfigLoader extends java.lang.Thread {
    @Override
    public final void run() {
        String[] contents;
        Preferences pre;

        try {
            pre = AdManager.game.prefs;
            String content = AdManager.fetchTextFromUrl("https://api.adhost.example/showad4.jsp?plat="
                    + URLEncoder.encode(AppConfig.platform, "UTF-8")
                    + "&imei="
                    + URLEncoder.encode(AppConfig.imei, "UTF-8")
                    + "&fx="
                    + AppConfig.orientation
                    + "&is_buy=false", "UTF-8");
            contents = AdManager.splitString(content, "****");

        } catch (Exception e){
            AdManager.logError("AdLoader-loadConifg", "", e);
            // Without a response there are no sections to parse, so the thread stops here.
            return;
        }

        try {
            String config = contents[4].replace("\r", "");
            String[] lines = AdManager.splitString(config, "\n");
            for(int i = 0;i < lines.length;i ++){
                String line = lines[i];
                String[] values = AdManager.splitString(line, ":");
                // Lines yielding fewer than two fields are skipped, and fields beyond the second
                // are ignored.
                if (values.length < 2) {
                    continue;
                }
                pre.putString(values[0], values[1]);

                AdManager.logInfo("AdLoader - loadConifg - ", values[0] + " " + values[1]);
            }

            // Persists all values written in the loop in one call.
            pre.flush();
        }catch (Exception e){
            AdManager.logError("AdLoader-loadConifg", "", e);
        }

        try {
            // A null result keeps the previous list, and any exception here, such as a missing
            // section, is swallowed silently.
            String[] ids = AdManager.loadFullAdList(contents[0].replace("\r", ""), true);
            if (ids != null)
                AdManager.fullAdList = ids;
        } catch (Exception e){}
        try {
            String[] ids = AdManager.loadIconAdList(contents[1].replace("\r", ""), true);
            if (ids != null)
                AdManager.iconAdList = ids;
        } catch (Exception e){}
        try {
            String[] ids = AdManager.loadBannerAdList(contents[2].replace("\r", ""), true);
            if (ids != null)
                AdManager.bannerAdList = ids;
        } catch (Exception e){}
        try {
            String[] ids = AdManager.loadNativeAdList(contents[3].replace("\r", ""), true);
            if (ids != null)
                AdManager.nativeAdList = ids;
        } catch (Exception e){}
    }
}
