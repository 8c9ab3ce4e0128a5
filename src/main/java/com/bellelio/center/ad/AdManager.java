/*
 * Maintains four static lists of promoted app packages (icon, full-screen, banner and native ads)
 * and the image file each one needs in a hidden folder under libGDX local storage. loadAdConfig
 * fills the lists from a bundled text file or from lists saved in Preferences as '#'-joined
 * <pack>:<version> lines, and copies bundled images. The load*AdList methods with loadFromNet set
 * download images on background threads when the listed version is higher than the stored one or
 * the file is missing. The pick methods then choose a package that is not installed and has an
 * image, and the loaders turn image files into TextureRegions kept in textureCache. game must be
 * set and loadAdConfig must run before any of these, since they read game.prefs and textureCache.
 * The other static methods are standalone helpers for strings, parsing, preconditions, MIME types,
 * tracing, XML, JSON, HTTP request lines and RxJava errors, while instances built from a Context
 * answer screen-size and action-bar queries.
 */
package com.bellelio.center.ad;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Trace;
import android.support.annotation.RestrictTo;
import android.support.v4.content.res.ConfigurationHelper;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.bellelio.center.AdItem;
import com.bellelio.center.AppConfig;
import com.bellelio.center.GameManager;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.MalformedJsonException;
import com.marblelab.jungle.bubble.pop.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.Request;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import rx.exceptions.CompositeException;
import rx.exceptions.OnCompletedFailedException;
import rx.exceptions.OnErrorFailedException;
import rx.exceptions.OnErrorNotImplementedException;
import rx.exceptions.OnErrorThrowable;

/**
 * An instance only wraps a Context for the screen and action-bar queries; every other member is
 * static and needs no instance.
 */
@RestrictTo
public class AdManager {

    /**
     * Set once by the private constructor and read only by the instance methods.
     */
    private Context context;

    /**
     * Icon-ad package names with their ':version' part removed, in the order of the stored list;
     * null until loadAdConfig sees a non-empty list, and null again if parsing that list fails.
     */
    public static String[] iconAdList;
    /**
     * Full-screen ad package names, filled the same way as iconAdList.
     */
    public static String[] fullAdList;

    /**
     * Banner ad package names; pickNextBannerAd chooses from this array.
     */
    public static String[] bannerAdList;
    /**
     * Native ad package names; pickNextNativeAd chooses from this array.
     */
    public static String[] nativeAdList;

    /**
     * Supplies prefs and adBridge to the loading, copying, download and pick methods, so it must
     * be assigned before any of them runs.
     */
    public static GameManager game;
    /**
     * Keyed by absolute file path for ad images and by asset path for loadTextureFromAsset, so
     * each image becomes a Texture only once. isAdFileCached treats a key here as proof that the
     * file exists. loadAdConfig replaces it with a new empty map on every call.
     */
    public static HashMap<String, TextureRegion> textureCache;

    /**
     * For example, pack "com.a.b" as a banner gives the local storage path, then the hidden
     * folder, then com_a_b_banner.jpg. Downloads and asset copies both write to this path.
     */
    public static String getAdFilePath(String pack, AdType type){
        String toRet = Gdx.files.getLocalStoragePath() + "/.cooyogamedata/";
        toRet = toRet.concat(getAdFileName(pack, type));
        return toRet;
    }

    /**
     * Returns an empty string for a null pack, so callers then get only the folder path. Dots
     * become underscores and the type picks the suffix: banner and native add _banner or _native
     * and .jpg, full adds _full_ plus AppConfig.screenSuffix and .jpg, and any other type, icon
     * included, becomes <pack>.png. For example, "com.a.b" as a full ad with suffix "x" gives
     * com_a_b_full_x.jpg.
     */
    public static String getAdFileName(String pack, AdType type){
        if(pack == null){
            return "";
        }
        if(type == AdType.bannerAd){
            return pack.replace(".", "_") + "_banner" + ".jpg";
        } else if(type == AdType.nativeAd){
            return pack.replace(".", "_") + "_native" + ".jpg";
        } else if(type == AdType.fullAd){
            return pack.replace(".", "_") + "_full" + "_" + AppConfig.screenSuffix + ".jpg";
        } else{
            return pack.replace(".", "_") + ".png";
        }
    }

    /**
     * True when the path is already a texture key. Otherwise true only when the file exists and is
     * non-empty, so a zero-byte file left by a failed write counts as missing. textureCache must
     * already exist.
     */
    public static boolean isAdFileCached(String pack, AdType type){
        String toCheckFilePath = getAdFilePath(pack, type);
        if(!textureCache.containsKey(toCheckFilePath)){
            File f = new File(toCheckFilePath);
            if(!f.exists() || f.length() <= 0) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Starts one thread per call. The thread fetches the image, writes the whole body and only
     * then stores ver under prefKey, so a version is recorded only for a fully written file. On
     * failure the stored version stays as it was, and the next network load tries again.
     */
    public static void downloadAdImage(final String pack, final String prefKey, final int ver, final AdType type) {
        final String toExportFilePath = getAdFilePath(pack, type);
        File toExportFile = new File(toExportFilePath);
        // The old file is deleted on the caller's thread before the download starts, so
        // isAdFileCached and the pick methods treat the ad as unavailable until the new file is
        // complete.
        if (toExportFile.exists()) {
            toExportFile.delete();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                String tempHttpUrl = "";
                try {
                    // The remote path is built from the same file name as the local copy, so the
                    // two names match.
                    tempHttpUrl = "http://api1.adhost.example/adpics/" + getAdFileName(pack, type);
                    // On iOS the request is switched to HTTPS and uses a separate image folder on
                    // the server.
                    if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                        tempHttpUrl = tempHttpUrl.replace("http://", "https://");
                        tempHttpUrl = tempHttpUrl.replace("adpics", "adiospics");
                    }
                    URL url = new URL(tempHttpUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(10 * 1000);
                    conn.setReadTimeout(10 * 1000);
                    int responseCode = conn.getResponseCode();
                    // Only a 200 response is saved. Any other code is just logged and leaves no
                    // file, because the file was already deleted.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = conn.getInputStream();
                        // getContentLength returns -1 when the server sends no length; the size
                        // check below then cannot match.
                        long contentLen = conn.getContentLength();
                        Preferences pref = game.prefs;
                        File toExportFile = new File(toExportFilePath);
                        // A file that already has exactly the advertised length is kept as it is,
                        // and in that case the version is not stored.
                        if (toExportFile.exists() && toExportFile.length() == contentLen) {
                            return;
                        }
                        File parentFile = toExportFile.getParentFile();
                        if (!parentFile.exists()) {
                            parentFile.mkdirs();
                        }
                        toExportFile.createNewFile();
                        FileOutputStream fileOut = new FileOutputStream(toExportFilePath);
                        try {
                            // The whole body is read into memory before anything is written, so a
                            // read error leaves only the empty file just created, which the catch
                            // below deletes.
                            byte[] dataRead = readStream(inputStream);
                            fileOut.write(dataRead);
                            fileOut.flush();
                            fileOut.close();
                            // The version is stored after flush and close, so the preference
                            // always refers to a complete file; the list loaders compare it with
                            // the listed version to decide whether to download again.
                            pref.putInteger(prefKey, ver);
                            pref.flush();
                            logInfo("AdImageLoader", "save okay " + toExportFilePath + " len:" + contentLen);
                        } catch (Exception e) {
                            try {
                                fileOut.close();
                            } catch (Exception ee) {
                            }
                            toExportFile.delete();
                            logError("AdImageLoader", "save fail " + toExportFilePath, e);
                        }
                    } else {
                        logInfo("AdImageLoader", "down fail " + tempHttpUrl + " " + responseCode);
                    }
                } catch (Exception e) {
                    // toExportFile here is the outer handle on the same path, so failures such as
                    // a bad URL or a timeout also remove anything that was written.
                    toExportFile.delete();
                    logError("AdImageLoader", "down fail " + tempHttpUrl + e.getMessage(), e);
                } finally {
                    try {
                        // getInputStream is called again only to close the stream; on an error
                        // response it can throw, and the empty catch absorbs that.
                        if (conn != null && conn.getInputStream() != null) {
                            conn.getInputStream().close();
                        }
                    } catch (Exception ee) {

                    }
                }
            }
        }).start();
    }

    /**
     * Copies the stream into a byte array in 1 KB chunks until read returns -1. The input stream
     * is left open for the caller.
     */
    private static byte[] readStream(InputStream inStream) throws Exception {
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = inStream.read(buffer)) != -1) {
            outSteam.write(buffer, 0, len);
        }
        outSteam.close();
        return outSteam.toByteArray();
    }

    /**
     * Resolves assetPath through GameManager.resolveFile and caches the region under the asset
     * path, so asset keys share the map with absolute ad paths. Returns null when the file is
     * missing or when any Throwable occurs, for example an image that cannot be decoded. Building
     * a Texture needs libGDX's OpenGL context, so call this from the render thread.
     */
    public static TextureRegion loadTextureFromAsset(String assetPath){
        TextureRegion ret = null;
        try {
            if(textureCache.containsKey(assetPath)){
                ret = textureCache.get(assetPath);
            } else if(!GameManager.resolveFile(assetPath).exists()){
                ret = null;
            } else {
                ret = new TextureRegion(new Texture(com.bellelio.center.GameManager.resolveFile(assetPath)));
                textureCache.put(assetPath, ret);
            }
        } catch (Throwable e) {
            logError("AdImageLoader", "getTextureFromAsset error " + assetPath, e);
            ret = null;
        }
        return ret;
    }

    /**
     * Loads the icon image (<pack>.png) and caches it under its absolute path. After that,
     * isAdFileCached reports it present without checking the disk. Returns null when the file is
     * absent or on error.
     */
    public static TextureRegion loadAdImageFromLocal(String pack) {
        TextureRegion ret = null;
        try {
            String fileName = getAdFilePath(pack, AdType.iconAd);
            if(textureCache.containsKey(fileName)){
                ret = textureCache.get(fileName);
            } else if(!Gdx.files.absolute(fileName).exists()){
                ret = null;
            } else {
                ret = new TextureRegion(new Texture(Gdx.files.absolute(fileName)));
                textureCache.put(fileName, ret);
            }
        } catch (Throwable e) {
            logError("AdImageLoader", "getAdImageFromLocal error " + pack, e);
            ret = null;
        }
        return ret;
    }

    /**
     * Follows the icon loader, but uses the screen-specific full-screen file name, so a change of
     * AppConfig.screenSuffix points to a different file and cache key.
     */
    public static TextureRegion loadFullAdImageFromLocal(String pack) {
        TextureRegion ret = null;
        try {
            String fileName = getAdFilePath(pack, AdType.fullAd);
            if(textureCache.containsKey(fileName)){
                ret = textureCache.get(fileName);
            } else if(!Gdx.files.absolute(fileName).exists()){
                ret = null;
            } else {
                ret = new TextureRegion(new Texture(Gdx.files.absolute(fileName)));
                textureCache.put(fileName, ret);
            }
        } catch (Throwable e) {
            logError("AdImageLoader", "getFullAdImageFromLocal error " + pack, e);
            ret = null;
        }
        return ret;
    }

    /**
     * Fills the cache folder from images bundled under adimages/ with the same file name. A pack
     * with no bundled image is skipped without a message, and errors are only logged.
     */
    public static void copyAdImageFromAssets(String pack, String key, int ver, AdType type) {
        Preferences pref = game.prefs;
        try {
            FileHandle sourceFile = GameManager.resolveFile("adimages/" + getAdFileName(pack, type));
            if (sourceFile.exists()) {
                File destFile = new File(getAdFilePath(pack, type));
                // A non-empty file counts as already in place, whether it came from an earlier
                // copy or a download. It is not overwritten, and its stored version is not
                // changed.
                if (destFile.exists() && destFile.length() != 0) {
                    logInfo("AdImageLoader", "copyed " + pack + " " + type);
                } else {
                    File parentFile = destFile.getParentFile();
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                    destFile.createNewFile();
                    sourceFile.copyTo(new FileHandle(destFile));
                    // Storing the list's version after the copy means a later network list with
                    // the same version finds the image current and does not download it.
                    pref.putInteger(key, ver);
                    pref.flush();
                }
            }
        } catch (Exception e) {
            logError("AdImageLoader", "copyAdImg error " + pack + " " + type, e);
        }
    }

    /**
     * Factory for an instance that answers screen and action-bar questions from the given Context.
     */
    public static AdManager create(Context context) {
        return new AdManager(context);
    }

    private AdManager(Context context) {
        this.context = context;
    }

    /**
     * Returns a class from 2 to 5 based on the configuration's dp sizes. Since w ≤ 600 is
     * required, the outer test reduces to smallest width ≤ 600 and w ≤ 600, otherwise 5. Inside,
     * the result is 4 unless w ≤ 480, or w < 500 with h ≤ 640; after that it is 3 for w ≥ 360 and
     * 2 below. For example, 411×731 dp gives 3, 320×533 gives 2, 490×700 gives 4 and 800×1280
     * gives 5.
     */
    public int getScreenSizeClass() {
        Resources resources = context.getResources();
        int w = ConfigurationHelper.getScreenWidthDp(resources);
        int h = ConfigurationHelper.getScreenHeightDp(resources);
        if (ConfigurationHelper.getSmallestScreenWidthDp(resources) <= 600 && w <= 600 && (w <= 960 || h <= 720) && (w <= 720 || h <= 960))
        {
            if (w < 500 && (w <= 640 || h <= 480) && (w <= 480 || h <= 640))
            {
                if (w >= 360)
                {
                    return 3;
                }
                else
                {
                    return 2;
                }
            }
            else
            {
                return 4;
            }
        }
        else
        {
            return 5;
        }
    }

    /**
     * True on KitKat and later whatever the hardware; on earlier versions only when the device has
     * no permanent menu key.
     */
    public boolean shouldShowOverflowMenu() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT || !ViewConfigurationCompat.hasPermanentMenuKey(ViewConfiguration.get(context));
    }

    /**
     * Integer division truncates, so a width of 1081 px gives 540.
     */
    public int getHalfScreenWidth() {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels / 2;
    }

    /**
     * Reads the resource flag for embedded action-bar tabs; its value can differ between
     * configurations, such as orientations.
     */
    public boolean isActionBarEmbedTabs() {
        return context.getResources().getBoolean(R.bool.abc_action_bar_embed_tabs);
    }

    /**
     * Reads the height from the ActionBar style resolved through actionBarStyle, with 0 when it is
     * unset. When tabs are not embedded, the height is capped at the stacked maximum: a 56 px
     * style with a 48 px cap gives 48. The TypedArray is recycled before returning, as Android
     * expects.
     */
    public int getActionBarHeight() {
        TypedArray typedArray = context.obtainStyledAttributes(null, R.styleable.ActionBar, R.attr.actionBarStyle, 0);
        int height = typedArray.getLayoutDimension(R.styleable.ActionBar_height, 0);
        Resources resources = context.getResources();
        if (!isActionBarEmbedTabs()) {
            height = Math.min(height, resources.getDimensionPixelSize(R.dimen.abc_action_bar_stacked_max_height));
        }
        typedArray.recycle();
        return height;
    }

    /**
     * Compares the app's declared targetSdkVersion from its application info with API 14; the
     * device's own version plays no part.
     */
    public boolean isTargetSdkBelow14() {
        return context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public int getActionBarTabMaxWidth() {
        return context.getResources().getDimensionPixelSize(R.dimen.abc_action_bar_stacked_tab_max_width);
    }

    /**
     * Performs a blocking GET and decodes the whole body with characterSet. On iOS, plain http is
     * upgraded to https. An empty result can mean an empty body, a non-200 code or an exception,
     * since all three return "". On Android this must run off the main thread.
     */
    public static String fetchTextFromUrl(final String url, final String characterSet) {
        String result = "";
        BufferedInputStream in = null;
        URL myURL = null;
        try {
            String requestUrl = url;
            if (Gdx.app.getType() == Application.ApplicationType.iOS && requestUrl != null && requestUrl.startsWith("http://")) {
                requestUrl = requestUrl.replace("http://", "https://");
            }
            myURL = new URL(requestUrl);
            // 获得连接
            HttpURLConnection conn = (HttpURLConnection)myURL.openConnection();
            // 设置连接超时为10秒
            conn.setConnectTimeout(10 * 1000);
            // 设置读取超时
            conn.setReadTimeout(10 * 1000);
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                in = new BufferedInputStream(conn.getInputStream());
                // Reads in 100 KB chunks into a growing buffer, so the whole response is held in
                // memory.
                byte[] buf = new byte[1024 * 100];
                int size = 0;
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // The loop ends only when read returns -1; reads that return zero bytes are
                // skipped.
                while(size != -1){
                    size = in.read(buf);
                    if(size > 0){
                        bytes.write(buf, 0, size);
                    }
                }
                // The full byte array is decoded once, so multi-byte characters split across
                // chunks still decode correctly. An unsupported charset name throws and leaves the
                // empty result.
                result = new String(bytes.toByteArray(), characterSet);
            }
            // The URL and status code are logged for non-200 responses as well.
            Gdx.app.log("HttpUtil - getXMLContent -", myURL.toString() + ":" + code);
        } catch (Exception e) {
            // String.valueOf keeps the log call from failing when the URL could not be built and
            // myURL is still null.
            Gdx.app.error("HttpUtil - getXMLContent -", String.valueOf(myURL), e);
        }finally{
            if(in != null){
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

    /**
     * Splits on a literal delimiter rather than a regex. Like String.split, it drops trailing
     * empty pieces but keeps leading and middle ones: "a::b::" with ":" gives ["a", "", "b"], and
     * "" gives an empty array. Returns null for a null string or an empty delimiter; a null
     * delimiter with a non-null string throws NullPointerException.
     */
    public static String[] splitString(final String s, final String delimiter){
        if(s == null || delimiter.length() == 0){
            return null;
        }
        ArrayList<String> toRet = new ArrayList<String>();
        int startIndex = 0;
        while (true){
            int foundIndex = s.indexOf(delimiter, startIndex);
            if(foundIndex < 0){
                // The remainder after the last delimiter is added first, then trailing empty
                // pieces, such as those from a final newline, are removed one by one.
                toRet.add(s.substring(startIndex));
                while (true){
                    if(toRet.size() > 0 && toRet.get(toRet.size() - 1).length() == 0){
                        toRet.remove(toRet.size() - 1);
                    }else{
                        break;
                    }
                }
                break;
            }
            toRet.add(s.substring(startIndex, foundIndex));
            startIndex = foundIndex + delimiter.length();
        }
        return toRet.toArray(new String[0]);
    }

    /**
     * Returns defaultValue for null or text that does not parse. For example, "12" gives 12, while
     * "1.5" and " 7" give the default, because Integer.parseInt does not trim.
     */
    public static int parseIntOrDefault(String value, int defaultValue) {
        int result = defaultValue;
        if (value != null) {
            try {
                result = Integer.parseInt(value);
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * Boolean.parseBoolean does not throw and returns true only for "true" in any case. A non-null
     * value therefore never yields the default: "yes" gives false even when defaultValue is true.
     */
    public static boolean parseBooleanOrDefault(String value, boolean defaultValue) {
        boolean result = defaultValue;
        if (value != null) {
            try {
                result = Boolean.parseBoolean(value);
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * Throws IllegalArgumentException without a message when the condition is false.
     */
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * String.valueOf turns a null errorMessage into the message "null" instead of failing.
     */
    public static void checkArgumentWithMessage(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    /**
     * Accepts indexes from 0 to size - 1 and returns the index unchanged: with size 3, 0 to 2 pass
     * and -1 or 3 throw; with size 0, every index throws.
     */
    public static int checkElementIndex(int index, int arg1, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException();
        }
        return index;
    }

    /**
     * Throws IllegalStateException without a message when the condition is false.
     */
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static void checkStateWithMessage(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(errorMessage));
        }
    }

    /**
     * Returns the reference so that it can be checked and assigned in one expression.
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /**
     * These three compare only the part before the first '/', with case counted: "audio/mp4" is
     * audio but "Audio/mp4" is not. A string without '/' throws IllegalArgumentException from
     * getTopLevelType.
     */
    public static boolean isAudioMimeType(String mimeType) {
        return getTopLevelType(mimeType).equals("audio");
    }

    public static boolean isVideoMimeType(String mimeType) {
        return getTopLevelType(mimeType).equals("video");
    }

    public static boolean isTextMimeType(String mimeType) {
        return getTopLevelType(mimeType).equals("text");
    }

    /**
     * For example, "video/avc" gives "video"; a null mimeType throws NullPointerException.
     */
    private static String getTopLevelType(String mimeType) {
        int endIndex = mimeType.indexOf('/');
        if (endIndex == -1) {
            throw new IllegalArgumentException("Invalid mime type: " + mimeType);
        }
        return mimeType.substring(0, endIndex);
    }

    /**
     * android.os.Trace exists from API 18 (JELLY_BEAN_MR2), so tracing is skipped on older
     * devices. Each begin must be paired with endTraceSection on the same thread.
     */
    public static void beginTraceSection(String sectionName) {
        if (Util.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Trace.beginSection(sectionName);
        }
    }

    public static void endTraceSection() {
        if (Util.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Trace.endSection();
        }
    }

    /**
     * True only when the parser is on a start tag whose name matches exactly; the name is read
     * only when the event is START_TAG.
     */
    public static boolean isStartTag(XmlPullParser parser, String tagName) throws XmlPullParserException {
        return parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals(tagName);
    }

    /**
     * Searches the current tag's attributes in order and returns the value of the first one with
     * this name, or null when there is none. Namespaces are ignored, since only the name is
     * compared.
     */
    public static String findAttributeValue(XmlPullParser parser, String name) {
        int attributeCount = parser.getAttributeCount();
        for (int index = 0; index < attributeCount; index++) {
            if (name.equals(parser.getAttributeName(index))) {
                return parser.getAttributeValue(index);
            }
        }
        return null;
    }

    /**
     * Reads one JSON value. The lenient flag shows where end of input occurred: if peek reaches
     * it, the document was empty and JsonNull is returned; if it comes after peek succeeded, the
     * value was cut off and JsonSyntaxException is thrown. Malformed text and bad numbers become
     * JsonSyntaxException, and other I/O errors become JsonIOException.
     */
    public static JsonElement parseJsonElement(JsonReader json) throws JsonParseException {
        boolean lenient = true;
        try {
            json.peek();
            lenient = false;
            return TypeAdapters.JSON_ELEMENT.read(json);
        } catch (EOFException e) {
            if (lenient) {
                return JsonNull.INSTANCE;
            }
            throw new JsonSyntaxException(e);
        } catch (MalformedJsonException e2) {
            throw new JsonSyntaxException(e2);
        } catch (IOException e3) {
            throw new JsonIOException(e3);
        } catch (NumberFormatException e4) {
            throw new JsonSyntaxException(e4);
        }
    }

    /**
     * Writes with the same Gson adapter that parseJsonElement reads with.
     */
    public static void writeJsonElement(JsonElement jsonElement, JsonWriter jsonWriter) throws IOException {
        TypeAdapters.JSON_ELEMENT.write(jsonWriter, jsonElement);
    }

    /**
     * Exact, case-sensitive match against the methods treated as carrying a body, so "post" in
     * lower case returns false.
     */
    public static boolean hasRequestBody(String method) {
        return method.equals("POST")
                || method.equals("PUT")
                || method.equals("PATCH")
                || method.equals("PROPPATCH") // WebDAV
                || method.equals("REPORT");   // CalDAV/CardDAV (defined in WebDAV versioning)
    }

    /**
     * Includes every method from hasRequestBody and also allows a body for OPTIONS, DELETE and the
     * listed WebDAV methods; GET and HEAD return false.
     */
    public static boolean permitsRequestBody(String method) {
        return hasRequestBody(method)
                || method.equals("OPTIONS")
                || method.equals("DELETE")
                || method.equals("PROPFIND") // (WebDAV) without body: request <allprop/>
                || method.equals("MKCOL") // (WebDAV) may contain a body, but behaviour is unspecified
                || method.equals("LOCK"); // (WebDAV) body: create lock, without body: refresh lock
    }

    /**
     * Only plain http through an HTTP proxy puts the absolute URL in the request line. Every other
     * case, https through a proxy included, uses the path and query. For example, path /a with
     * query b=1 gives "GET /a?b=1 HTTP/1.1" when sent directly, and the full URL in place of
     * /a?b=1 through an HTTP proxy.
     */
    public static String buildRequestLine(Request request, Proxy.Type proxyType) {
        StringBuilder sb = new StringBuilder();
        sb.append(request.method());
        sb.append(' ');
        if (!request.isHttps() && proxyType == Proxy.Type.HTTP) {
            sb.append(request.url());
        } else {
            sb.append(getRequestPath(request.url()));
        }
        sb.append(" HTTP/1.1");
        return sb.toString();
    }

    /**
     * Keeps the already-encoded path and query. The '?' is added only when encodedQuery is
     * non-null, so a present but empty query still gives a trailing '?'.
     */
    public static String getRequestPath(HttpUrl url) {
        String path = url.encodedPath();
        String query = url.encodedQuery();
        return query != null ? (path + '?' + query) : path;
    }

    /**
     * Does not return normally: runtime exceptions and errors are rethrown unchanged, and checked
     * throwables are wrapped in RuntimeException. The return type lets callers write throw
     * propagate(t) so the compiler sees that the branch ends.
     */
    public static RuntimeException propagate(Throwable t) {
        if (t instanceof RuntimeException)
            throw (RuntimeException)t;

        if (t instanceof Error)
            throw (Error)t;
        else
            throw new RuntimeException(t);
    }

    /**
     * Rethrows RxJava's callback-failure exceptions and JVM-level errors (VirtualMachineError,
     * ThreadDeath, LinkageError) so that they are not passed on as ordinary onError values. Any
     * other throwable returns normally for the caller to handle.
     */
    public static void throwIfFatal(Throwable t) {
        if (t instanceof OnErrorNotImplementedException) {
            throw (OnErrorNotImplementedException) t;
        } else if (t instanceof OnErrorFailedException) {
            throw (OnErrorFailedException) t;
        } else if (t instanceof OnCompletedFailedException) {
            throw (OnCompletedFailedException) t;
        } else if (t instanceof VirtualMachineError) {
            throw (VirtualMachineError) t;
        } else if (t instanceof ThreadDeath) {
            throw (ThreadDeath) t;
        } else if (t instanceof LinkageError) {
            throw (LinkageError) t;
        }
    }

    /**
     * Walks to the deepest cause and sets cause there with initCause. A chain more than 25 causes
     * deep is left unchanged. initCause throws if the cause of that throwable was already set, for
     * example through a constructor, and that failure is ignored, so the attach can fail without
     * notice.
     */
    public static void attachCause(Throwable throwable, Throwable cause) {
        int depth = 0;
        Set<Throwable> circularCheckSet = new HashSet<Throwable>();
        while (throwable.getCause() != null) {
            // chain too deep: leave it unchanged
            if (depth++ >= 25) {
                return;
            }
            throwable = throwable.getCause();
            // On a repeated cause the loop stops at a node that still has a cause, so initCause
            // then throws and the chain stays as it was.
            if (circularCheckSet.contains(throwable.getCause())) {
                break;
            } else {
                circularCheckSet.add(throwable.getCause());
            }
        }
        try {
            throwable.initCause(cause);
        } catch (Throwable ignore) {

        }
    }

    /**
     * Follows getCause until it is null, so a throwable without a cause returns itself. After 25
     * steps it stops and returns a new RuntimeException instead, which also ends the loop on a
     * cyclic chain.
     */
    public static Throwable getRootCause(Throwable tmp) {
        int depth = 0;
        while (tmp.getCause() != null) {
            if (depth++ >= 25) {
                tmp = new RuntimeException("Stack too deep to get final cause");
                break;
            }
            tmp = tmp.getCause();
        }
        return tmp;
    }

    /**
     * Does nothing for a null or empty list. A single throwable is rethrown unchanged when
     * unchecked and wrapped in RuntimeException otherwise; two or more are thrown together as a
     * CompositeException.
     */
    public static void throwCompositeIfNeeded(List<? extends Throwable> throwables){
        if(throwables != null && !throwables.isEmpty()){
            if(throwables.size() == 1){
                Throwable ex = throwables.get(0);
                if(ex instanceof RuntimeException){
                    throw (RuntimeException) ex;
                } else if(ex instanceof Error){
                    throw (Error) ex;
                } else {
                    throw new RuntimeException(ex);
                }
            }
            throw new CompositeException(throwables);
        }
    }

    /**
     * Fatal throwables are rethrown instead of reaching the observer. Otherwise OnErrorThrowable
     * attaches value to e as its last cause, so the subscriber can see which item failed.
     */
    public static void reportErrorWithValue(Throwable e, rx.Observer<?> child, Object value) {
        AdManager.throwIfFatal(e);
        child.onError(OnErrorThrowable.addValueAsLastCause(e, value));
    }

    /**
     * Same fatal check as reportErrorWithValue, but e is passed on without an attached value.
     */
    public static void reportError(Throwable e, rx.Observer<?> child) {
        AdManager.throwIfFatal(e);
        child.onError(e);
    }

    /**
     * Smallest power of two not below value. For 5, value - 1 = 4 has 29 leading zeros, 32 - 29 =
     * 3, and 1 << 3 = 8; 8 also gives 8. 1 gives 1, and 0 gives 1 as well, because Java masks a
     * shift by 32 to 0. The result is a positive power of two only for values up to 2^30.
     */
    public static int nextPowerOfTwo(int value) {
        return 1 << (32 - Integer.numberOfLeadingZeros(value - 1));
    }

    /**
     * Needs the stored showInGameIconAd string to be exactly "true", with a missing key counting
     * as "true", and the ad bridge to report isLoading().
     */
    public static boolean isInGameIconAdEnabled() {
        return "true".equals(game.prefs.getString("showInGameIconAd", "true"))
                && game.adBridge.isLoading();
    }

    /**
     * Empty on every platform except iOS; on iOS it reads <key>_iosappid and falls back to a fixed
     * default string when the key is unset.
     */
    public static String getIosAppId(String key) {
        String iosAppId = "";
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            iosAppId = game.prefs.getString(key + "_iosappid", "xxxxxxx");
        }
        return iosAppId;
    }

    public static void logInfo(String tag, String message){
        Gdx.app.log(tag, message);
    }

    public static void logError(String tag, String message, Throwable throwable){
        Gdx.app.error(tag, message, throwable);
    }

    /**
     * Returns right after start; the loading work is done by AdConfigLoader.
     */
    public static void startDownloadThread(){
        new AdConfigLoader().start();
    }

    /**
     * Reads the bundled adimages/adConfig.txt, whose sections appear in the order icon, full,
     * banner, native, and keeps each one, with carriage returns removed, as the built-in default
     * list. For each kind, a list saved under the *ListNew preference key wins over the default;
     * on iOS the default is empty, so only a saved list is used. Lists are loaded locally, which
     * means images are copied from assets and never downloaded here.
     */
    public static void loadAdConfig() {
        String[] ret = null;
        try {
            // The split uses the literal "****", not a regex, so the asterisks need no escaping.
            ret = splitString(GameManager.resolveFile("adimages/adConfig.txt").readString("UTF-8"), "****");
        } catch (Exception e) {
            logError("AdLoader-loadConfigFromTxt", "", e);
        }
        // Each section is read in its own try, so a file with fewer sections, or one that failed
        // to load, leaves only the missing kinds at their earlier AdValues values.
        try {
            AdValues.defaultIconAds = ret[0];
            AdValues.defaultIconAds = AdValues.defaultIconAds.replace("\r", "");
        } catch (Exception e) {

        }
        try {
            AdValues.defaultFullAds = ret[1];
            AdValues.defaultFullAds = AdValues.defaultFullAds.replace("\r", "");;
        } catch (Exception e) {

        }
        try {
            AdValues.defaultBannerAds = ret[2];
            AdValues.defaultBannerAds = AdValues.defaultBannerAds.replace("\r", "");;
        } catch (Exception e) {

        }
        try {
            AdValues.defaultNativeAds = ret[3];
            AdValues.defaultNativeAds = AdValues.defaultNativeAds.replace("\r", "");;
        } catch (Exception e) {

        }
        // A new map is created on every call, so textures cached before are no longer found
        // through it. The map must exist before any pick, load or cache check runs.
        textureCache = new HashMap<String, TextureRegion>();
        String newIconAdList = "";
        String defaultIconAdList = AdValues.defaultIconAds;
        Preferences pref = game.prefs;
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            defaultIconAdList = "";
        }
        newIconAdList = pref.getString("iconAdListNew", defaultIconAdList);
        // An empty list leaves iconAdList as it was instead of clearing it.
        if (newIconAdList != null && newIconAdList.length() > 0) {
            iconAdList = loadIconAdList(newIconAdList.replace("#", "\n"), false);
        }

        String newFullAdList = "";
        String defaultFullAdList = AdValues.defaultFullAds;
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            defaultFullAdList = "";
        }
        newFullAdList = pref.getString("fullAdListNew", defaultFullAdList);
        if(newFullAdList != null && newFullAdList.length() > 0) {
            fullAdList = loadFullAdList(newFullAdList.replace("#", "\n"), false);
        }

        String newBannerAdList = "";
        String defaultBannerAdList = AdValues.defaultBannerAds;
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            defaultBannerAdList = "";
        }
        newBannerAdList = pref.getString("bannerAdListNew", defaultBannerAdList);
        if (newBannerAdList != null && newBannerAdList.length() > 0) {
            bannerAdList = loadBannerAdList(newBannerAdList.replace("#", "\n"), false);
        }

        String newNativeAdList = "";
        String defaultNativeAdList = AdValues.defaultNativeAds;
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            defaultNativeAdList = "";
        }
        newNativeAdList = pref.getString("nativeAdListNew", defaultNativeAdList);
        if (newNativeAdList != null && newNativeAdList.length() > 0) {
            nativeAdList = loadNativeAdList(newNativeAdList.replace("#", "\n"), false);
        }
    }

    /**
     * Parses lines of the form <pack>:<version>, such as "com.a.b:3\ncom.c.d:1", and returns only
     * the package names. With loadFromNet, an image is downloaded when the listed version is
     * higher than the stored <pack>_iver or the file is missing: stored 2 with listed 3 downloads
     * again, while stored 3 with listed 3 and a cached file does not. Without it, images are
     * copied from assets. Any exception makes the whole result null, for example an empty middle
     * line or a line without ':'.
     */
    static String[] loadIconAdList(String ads, boolean loadFromNet) {
        String[] toRet = null;
        try {
            Preferences pref = game.prefs;
            // The list is saved before it is parsed, so even a list that fails to parse replaces
            // the stored one and is read again by the next loadAdConfig.
            pref.putString("iconAdListNew", ads.replace("\n", "#"));
            pref.flush();
            toRet = splitString(ads, "\n");
            int[] temp = new int[toRet.length];
            int[] temp2 = new int[toRet.length];
            for (int i = 0; i < toRet.length; i++) {
                String[] values = splitString(toRet[i], ":");
                toRet[i] = values[0];
                // temp holds the version stored when each image was last written; temp2 holds the
                // version this list asks for, with 0 when it does not parse. "pack:" throws on
                // values[1], because splitString drops the trailing empty piece.
                temp[i] = pref.getInteger(values[0] + "_iver", 0);
                temp2[i] = parseIntOrDefault(values[1], 0);
                logInfo("AdLoader - loadIconAd - " + ((loadFromNet) ? "Net":"Local"), "loadIconAd:" + values[0] + " " + values[1]);
            }
            if (loadFromNet) {
                for (int i = 0; i < toRet.length; i++) {
                    // Each download runs on its own thread, so this returns before the images
                    // arrive, and stored versions change only as each download finishes.
                    if (temp2[i] > temp[i] || !isAdFileCached(toRet[i], AdType.iconAd)) {
                        downloadAdImage(toRet[i], toRet[i] + "_iver", temp2[i], AdType.iconAd);
                    }
                }
            } else {
                for (int i = 0; i < toRet.length; i++) {
                    // Local loading passes the listed version, so a copied asset is recorded as
                    // current.
                    copyAdImageFromAssets(toRet[i], toRet[i] + "_iver", temp2[i], AdType.iconAd);
                }
            }
        } catch (Exception e) {
            logError("AdLoader-loadIconAd", "loadIconAd Fail", e);
            toRet = null;
        }
        return toRet;
    }

    /**
     * Uses the same parsing, saving and fetch rules as loadIconAdList, with fullAdListNew and the
     * <pack>_fver key. The file name includes AppConfig.screenSuffix, so a new suffix is seen as a
     * missing file and leads to a download even when the version is unchanged.
     */
    static String[] loadFullAdList(String ads, boolean loadFromNet) {
        String[] toRet = null;
        try {
            Preferences pref = game.prefs;
            pref.putString("fullAdListNew", ads.replace("\n", "#"));
            pref.flush();
			toRet = splitString(ads,"\n");
			int[] temp = new int[toRet.length];
			int[] temp2 = new int[toRet.length];
			for(int i = 0; i < toRet.length; i++){
				String[] values = splitString(toRet[i], ":");
				toRet[i] = values[0];
                temp[i] = pref.getInteger(values[0] + "_fver", 0);
                temp2[i] = parseIntOrDefault(values[1], 0);
                logInfo("AdLoader - loadFullAd - " + ((loadFromNet) ? "Net":"Local"), values[0] + " " + values[1]);
			}
            if(loadFromNet) {
                for (int i = 0; i < toRet.length; i++) {
                    if (temp2[i] > temp[i] || !isAdFileCached(toRet[i], AdType.fullAd)) {
                        downloadAdImage(toRet[i], toRet[i] + "_fver", temp2[i], AdType.fullAd);
                    }
                }
            } else {
                for (int i = 0; i < toRet.length; i++) {
                    copyAdImageFromAssets(toRet[i], toRet[i] + "_fver", temp2[i], AdType.fullAd);
                }
            }
        } catch (Exception e) {
            logError("AdLoader", "loadFullAd Fail", e);
            toRet = null;
        }
        return toRet;
    }

    /**
     * Uses the same parsing, saving and fetch rules as loadIconAdList, with bannerAdListNew, the
     * <pack>_bver version key and the _banner.jpg file.
     */
    static String[] loadBannerAdList(String ads, boolean loadFromNet) {
        String[] toRet = null;
        try {
            Preferences pref = game.prefs;
            pref.putString("bannerAdListNew", ads.replace("\n", "#"));
            pref.flush();
            toRet = splitString(ads, "\n");
            int[] temp = new int[toRet.length];
            int[] temp2 = new int[toRet.length];
            for (int i = 0; i < toRet.length; i++) {
                String[] values = splitString(toRet[i], ":");
                toRet[i] = values[0];
                temp[i] = pref.getInteger(values[0] + "_bver", 0);
                temp2[i] = parseIntOrDefault(values[1], 0);
                logInfo("AdLoader - loadBannerAd - " + ((loadFromNet) ? "Net":"Local"), values[0] + " " + values[1]);
            }
            if (loadFromNet) {
                for (int i = 0; i < toRet.length; i++) {
                    if (temp2[i] > temp[i] || !isAdFileCached(toRet[i], AdType.bannerAd)) {
                        downloadAdImage(toRet[i], toRet[i] + "_bver", temp2[i], AdType.bannerAd);
                    }
                }
            } else {
                for (int i = 0; i < toRet.length; i++) {
                    copyAdImageFromAssets(toRet[i], toRet[i] + "_bver", temp2[i], AdType.bannerAd);
                }
            }
        } catch (Exception e) {
            logError("AdLoader", "loadBannerAd Fail", e);
            toRet = null;
        }
        return toRet;
    }

    /**
     * Uses the same parsing, saving and fetch rules as loadIconAdList, with nativeAdListNew, the
     * <pack>_nver version key and the _native.jpg file.
     */
    static String[] loadNativeAdList(String ads, boolean loadFromNet) {
        String[] toRet = null;
        try {
            Preferences pref = game.prefs;
            pref.putString("nativeAdListNew", ads.replace("\n", "#"));
            pref.flush();
            toRet = splitString(ads, "\n");
            int[] temp = new int[toRet.length];
            int[] temp2 = new int[toRet.length];
            for (int i = 0; i < toRet.length; i++) {
                String[] values = splitString(toRet[i], ":");
                toRet[i] = values[0];
                temp[i] = pref.getInteger(values[0] + "_nver", 0);
                temp2[i] = parseIntOrDefault(values[1], 0);
                logInfo("AdLoader - loadNativeAd - " + ((loadFromNet) ? "Net":"Local"), values[0] + " " + values[1]);
            }
            if (loadFromNet) {
                for (int i = 0; i < toRet.length; i++) {
                    if (temp2[i] > temp[i] || !isAdFileCached(toRet[i], AdType.nativeAd)) {
                        downloadAdImage(toRet[i], toRet[i] + "_nver", temp2[i], AdType.nativeAd);
                    }
                }
            } else {
                for (int i = 0; i < toRet.length; i++) {
                    copyAdImageFromAssets(toRet[i], toRet[i] + "_nver", temp2[i], AdType.nativeAd);
                }
            }
        } catch (Exception e) {
            logError("AdLoader", "loadNativeAd Fail", e);
            toRet = null;
        }
        return toRet;
    }

    /**
     * Builds AdItem(index, showTimes) for each banner package that is not in the installed-apps
     * map and has an image on disk, sorts the items with ItemOrderComparator and takes the first.
     * With record set, the stored show count of that package rises by one; otherwise preferences
     * are left untouched. Returns "" when the list is null or empty or no package qualifies.
     */
    public static String pickNextBannerAd(GameManager game, boolean record) {
        Preferences pref = game.prefs;
        // A null map from the bridge counts as no installed apps. Only keys are checked, so an
        // entry counts as installed whatever its Boolean value.
        Map<String, Boolean> installedAds = game.adBridge.getInstalledApps();
        if(installedAds == null){
            installedAds = new HashMap<String, Boolean>();
        }
        String[] arr = bannerAdList;
        String toRet = "";
        Array<AdItem> toClickList = new Array<AdItem>();
        if (arr != null && arr.length > 0) {
            for (int i = 0; i < arr.length; i++) {
                int showTimes = pref.getInteger(arr[i] + "_showTimes_bannerad", 0);
                if (!installedAds.containsKey(arr[i]) && isAdFileCached(arr[i], AdType.bannerAd)) {
                    toClickList.add(new AdItem(i, showTimes));
                }
            }
            if (toClickList.size > 0) {
                toClickList.sort(new ItemOrderComparator());
                toRet = arr[toClickList.get(0).index];
                if(record) {
                    pref.putInteger(toRet + "_showTimes_bannerad", toClickList.get(0).showTimes + 1);
                    pref.flush();
                }
            }
        }
        return toRet;
    }

    /**
     * Selects in the same way as pickNextBannerAd, but over nativeAdList, native image files and
     * the _showTimes_nativead counters.
     */
    public static String pickNextNativeAd(GameManager game, boolean record) {
        Preferences pref = game.prefs;
        Map<String, Boolean> installedAds = game.adBridge.getInstalledApps();
        if(installedAds == null){
            installedAds = new HashMap<String, Boolean>();
        }
        String[] arr = nativeAdList;
        String toRet = "";
        Array<AdItem> toClickList = new Array<AdItem>();
        if (arr != null && arr.length > 0) {
            for (int i = 0; i < arr.length; i++) {
                int showTimes = pref.getInteger(arr[i] + "_showTimes_nativead", 0);
                if (!installedAds.containsKey(arr[i]) && isAdFileCached(arr[i], AdType.nativeAd)) {
                    toClickList.add(new AdItem(i, showTimes));
                }
            }
            if (toClickList.size > 0) {
                toClickList.sort(new ItemOrderComparator());
                toRet = arr[toClickList.get(0).index];
                if(record) {
                    pref.putInteger(toRet + "_showTimes_nativead", toClickList.get(0).showTimes + 1);
                    pref.flush();
                }
            }
        }
        return toRet;
    }

    /**
     * Selects in the same way as pickNextBannerAd, but over fullAdList and the _showTimes_fullad
     * counters. A package is eligible only if its image for the current screen suffix is present.
     */
    public static String pickNextFullAd(GameManager game, boolean record) {
		Preferences pref = game.prefs;
        Map<String, Boolean> installedAds = game.adBridge.getInstalledApps();
        if(installedAds == null){
            installedAds = new HashMap<String, Boolean>();
        }
		String[] arr = fullAdList;
        String toRet = "";
		Array<AdItem> toClickList = new Array<AdItem>();
		if(arr != null && arr.length > 0) {
			for (int i = 0; i < arr.length; i++) {
				int showTimes = pref.getInteger(arr[i] + "_showTimes_fullad", 0);
                if(!installedAds.containsKey(arr[i]) && isAdFileCached(arr[i], AdType.fullAd)) {
				    toClickList.add(new AdItem(i, showTimes));
                }
			}
			if (toClickList.size > 0) {
                toClickList.sort(new ItemOrderComparator());
                toRet = arr[toClickList.get(0).index];
                if(record) {
                    pref.putInteger(toRet + "_showTimes_fullad", toClickList.get(0).showTimes + 1);
                    pref.flush();
                }
			}
		}
        return toRet;
	}

	/**
	 * Maps each of the four listed ad types to the name sent with the report; a null type or any
	 * other value sends nothing.
	 */
	public static void reportClick(String id, AdType adType, String fromWhere){
        if (adType == AdType.iconAd){
            startClickReport(id, "iconAd", fromWhere);
        }
        if (adType == AdType.fullAd) {
            startClickReport(id, "fullAd", fromWhere);
        }
        if (adType == AdType.bannerAd) {
            startClickReport(id, "bannerAd", fromWhere);
        }
        if (adType == AdType.nativeAd) {
            startClickReport(id, "nativeAd", fromWhere);
        }
    }

    /**
     * A new AdClickReporter is created and started for every click; reports are not batched or
     * deduplicated.
     */
    private static void startClickReport(String id, String adType, String fromWhere){
        new AdClickReporter(id, adType, fromWhere).start();
    }
}
