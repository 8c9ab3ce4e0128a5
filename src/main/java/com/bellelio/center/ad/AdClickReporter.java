/*
 * Background thread that reports one ad click. It URL-encodes the platform, device id, ad id, ad
 * type and position into a query string and sends it through AdManager.fetchTextFromUrl. The
 * response is ignored.
 */
package com.bellelio.center.ad;

import com.badlogic.gdx.Gdx;
import com.bellelio.center.AppConfig;

import java.net.URLEncoder;

final class AdClickReporter extends Thread {
    private String adId;
    private String adType;
    private String position;

    AdClickReporter(String adId, String adType, String position) {
        super();
        this.adId = adId;
        this.adType = adType;
        this.position = position;
    }

    @Override
    public final void run() {
        try {
            // URLEncoder.encode throws on a null field, so every value passed to the constructor
            // must be non-null or nothing is sent.
            AdManager.fetchTextFromUrl("https://api.adhost.example/adclick.jsp?plat="
                            + URLEncoder.encode(AppConfig.platform, "UTF-8")
                            + "&imei="
                            + URLEncoder.encode(AppConfig.imei, "UTF-8")
                            + "&ad="
                            + URLEncoder.encode(this.adId, "UTF-8")
                            + "&adType="
                            + URLEncoder.encode(this.adType, "UTF-8")
                            + "&pos="
                            + URLEncoder.encode(this.position, "UTF-8"),
                    "UTF-8");
        } catch (Exception e) {
            // Any failure is only logged; the click is not retried.
            Gdx.app.log("", e.getMessage());
        }
    }
}
