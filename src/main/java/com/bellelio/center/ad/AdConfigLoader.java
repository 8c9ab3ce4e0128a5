package com.bellelio.center.ad;

import com.badlogic.gdx.Preferences;
import com.bellelio.center.AppConfig;

/**
 * 配置信息加载
 */
final class AdConfigLoader extends java.lang.Thread {
    @Override
    public final void run() {
        String[] contents;
        Preferences pre;

        try {
            pre = AdManager.instance.preferences;
            String content = AdManager.httpGet("http://api.adhost.example/showad4.jsp?plat="
                    + AppConfig.platform
                    + "&imei="
                    + AppConfig.imei
                    + "&fx="
                    + AppConfig.orientation
                    + "&is_buy=false", "UTF-8");
            contents = AdManager.split(content, "****");

        } catch (Exception e){
            AdManager.logError("AdLoader-loadConifg", "", e);
            return;
        }

        try {
            String config = contents[4].replace("\r", "");
            String[] lines = AdManager.split(config, "\n");
            for(int i = 0;i < lines.length;i ++){
                String line = lines[i];
                String[] values = AdManager.split(line, ":");
                pre.putString(values[0], values[1]);

                AdManager.log("AdLoader - loadConifg - ", values[0] + " " + values[1]);
            }

            pre.flush();
        }catch (Exception e){
        }

        try {
            String[] ids = AdManager.parseFullAdIds(contents[0].replace("\r", ""), true);
            if (ids != null)
                AdManager.fullAdIds = ids;
        } catch (Exception e){}
        try {
            String[] ids = AdManager.parseIconAdIds(contents[1].replace("\r", ""), true);
            if (ids != null)
                AdManager.iconAdIds = ids;
        } catch (Exception e){}
        try {
            String[] ids = AdManager.parseBannerAdIds(contents[2].replace("\r", ""), true);
            if (ids != null)
                AdManager.bannerAdIds = ids;
        } catch (Exception e){}
        try {
            String[] ids = AdManager.parseNativeAdIds(contents[3].replace("\r", ""), true);
            if (ids != null)
                AdManager.nativeAdIds = ids;
        } catch (Exception e){}
    }
}
