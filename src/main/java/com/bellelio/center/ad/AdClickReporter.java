package com.bellelio.center.ad;

import com.badlogic.gdx.Gdx;
import com.bellelio.center.AppConfig;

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
            AdManager.fetchTextFromUrl("http://api.adhost.example/adclick.jsp?plat="
                            + AppConfig.platform
                            + "&imei="
                            + AppConfig.imei
                            + "&ad="
                            + this.adId
                            + "&adType="
                            + this.adType
                            + "&pos="
                            + this.position,
                    "UTF-8");
        } catch (Exception e) {
            Gdx.app.log("", e.getMessage());
        }
    }
}
