/*
 * Holds server addresses and client limits as static values that the rest of the app reads through
 * getters. initialize reads an optional dev.json asset, parses it with ConverterUtil into
 * DevConfig, and overwrites each server field the JSON sets. initialize must run before any code
 * reads these values, and the application's init calls it first for that reason.
 */
package com.solrovex.excluslive;

import android.content.Context;

import com.solrovex.excluslive.model.converter.ConverterUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Config {

    /**
     * Twitter API configuration
     */
    public static final String TWITTER_COMSUMER_KEY = "";
    public static final String TWITTER_COMSUMER_SECRET = "";

    public static final String BASE64_ENCODED_PUBLIC_KEY = "";

    /**
     * Server configuration
     */
    private static String API_SERVER = "http://server.example:8000/";
    private static String STREAM_SERVER = "http://server.example:8000/";
    private static String WEB_SERVER = "http://server.example:8000/";
    private static String API_VERSION = "";

    public static final int REQUEST_LIMIT_ITEMS = 20;

    /**
     * A null config leaves every default in place. A field that is absent from the JSON stays null
     * and is skipped, so a partial file overrides only the keys it names.
     */
    public static void initialize(Context context) {
       DevConfig config = ConverterUtil.fromJson(readDevConfig(context), DevConfig.class);
       if (config == null) return;
       if (config.apiServer != null) API_SERVER = config.apiServer;
       if (config.streamServer != null) STREAM_SERVER = config.streamServer;
       if (config.webServer != null) WEB_SERVER = config.webServer;
       if (config.apiVersion != null) API_VERSION = config.apiVersion;
    }

    /**
     * This is the target type for the parsed dev.json contents; initialize copies only its four
     * String fields.
     */
    private static class DevConfig {
        public boolean debug;
        public String apiServer;
        public String streamServer;
        public String webServer;
        public String apiVersion;
    }

    /**
     * Reads the whole dev.json asset into one string, joining lines with no separator between
     * them. Any failure to open or read the asset, including a missing file, returns null instead
     * of throwing. The nested finally blocks close the reader and then the stream, even when
     * reading fails.
     */
    private static String readDevConfig(Context context) {
        InputStream is;
        StringBuilder builder = new StringBuilder();
        try {
            is = context.getAssets().open("dev.json");
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String line;
                try {
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }
                } finally {
                    reader.close();
                }
            } finally {
                is.close();
            }
        } catch (Exception e) {
            return null;
        }

        return  builder.toString();
    }

    public static String getWebServer() {
        return WEB_SERVER;
    }

    public static String getApiServer() {
        return API_SERVER;
    }

    public static String getStreamServer() {
        return STREAM_SERVER;
    }

    public static String getApiVersion() {
        return API_VERSION;
    }
}
