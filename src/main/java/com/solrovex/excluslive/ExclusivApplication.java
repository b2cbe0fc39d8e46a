/*
 * Application entry point that starts the third-party SDKs, then loads configuration and builds
 * the app's layers in order: database, preferences, storage, network, repositories and services.
 * It also keeps a static instance that static helpers use to launch the auth, maintenance and
 * cashout screens from code that has no activity. An atomic flag keeps only one maintenance screen
 * open at a time.
 */
package com.solrovex.excluslive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.stetho.Stetho;
import com.solrovex.core.BaseApplication;
import com.solrovex.excluslive.activity.auth.AuthActivity;
import com.solrovex.excluslive.activity.maintenance.MaintenanceActivity;
import com.solrovex.excluslive.model.DaoMaster;
import com.solrovex.excluslive.respository.RepositoryFactory;
import com.solrovex.excluslive.respository.local.StorageFactory;
import com.solrovex.excluslive.respository.retrofit.RetrofitFactory;
import com.solrovex.excluslive.service.ServiceFactory;
import com.solrovex.excluslive.util.AppPreferences;
import com.solrovex.excluslive.util.Constant;
import com.solrovex.excluslive.util.ExclusivOpenHelper;
import com.squareup.leakcanary.RefWatcher;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;

import io.fabric.sdk.android.Fabric;

import org.greenrobot.greendao.database.Database;

import java.util.concurrent.atomic.AtomicBoolean;

public class ExclusivApplication extends BaseApplication {
    public static final boolean ENCRYPTED = false;

    private DaoMaster daoMaster;
    private static ExclusivApplication instance;
    private RefWatcher refWatcher;
    /**
     * Set when a maintenance screen is launched and cleared by onMaintenanceClosed. Because
     * getAndSet checks and sets in one step, two concurrent callers cannot both get past the
     * check.
     */
    private final AtomicBoolean maintenanceShown = new AtomicBoolean();

    /**
     * The cast assumes the context's application object is this class; for any other application
     * class it throws ClassCastException.
     */
    public static RefWatcher getRefWatcher(Context context) {
        ExclusivApplication application = (ExclusivApplication) context.getApplicationContext();
        return application.refWatcher;
    }

    public static ExclusivApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        initExternalLibs();

        // Assigned after the SDKs start but before init, so getInstance returns null until this
        // line has run.
        instance = this;

        init();

    }

    private void initExternalLibs() {
        // Set up Twitter
        TwitterAuthConfig authConfig = new TwitterAuthConfig(Config.TWITTER_COMSUMER_KEY,
                Config.TWITTER_COMSUMER_SECRET);
        Twitter.initialize(new TwitterConfig.Builder(this)
                .logger(new DefaultLogger(Log.DEBUG))
                .twitterAuthConfig(authConfig)
                .debug(true)
                .build());

        Fabric.with(this, new Crashlytics());

        Fresco.initialize(this);

        FacebookSdk.sdkInitialize(getApplicationContext());

        Stetho.initializeWithDefaults(this);
    }

    /**
     * Config.initialize runs first so that any later step reading Config sees the values from
     * dev.json. initGreenDao must come before StorageFactory.init, because daoMaster is null until
     * it runs.
     */
    private void init() {
        Config.initialize(this);
        initGreenDao();

        AppPreferences.getInstance().init(getApplicationContext());

        StorageFactory.getInstance().init(daoMaster);

        RetrofitFactory.getInstance().init();

        RepositoryFactory.getInstance().init();

        ServiceFactory.getInstance().init();
    }

    private void initGreenDao() {
        // Opens, creating if needed, a writable greenDAO database named notes-db, and wraps it in
        // the DaoMaster that is handed to storage.
        ExclusivOpenHelper helper = new ExclusivOpenHelper(this, "notes-db");
        Database db = helper.getWritableDb();
        daoMaster = new DaoMaster(db);
    }

    public DaoMaster getDaoMaster() {
        return daoMaster;
    }

    /**
     * Starts the activity from the application context, which is not an activity, so
     * FLAG_ACTIVITY_NEW_TASK is required for startActivity to work.
     */
    public static void startAuthActivity() {
        Context context = ExclusivApplication.getInstance();
        context.startActivity(new Intent(context, AuthActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void startMaintenanceActivity(String message, int status) {
        // One maintenance screen at a time: the requests that get 503 meanwhile open no other.
        if (getInstance().maintenanceShown.getAndSet(true)) {
            return;
        }
        // The message and status are passed to the screen as the "message" and "id" extras.
        // onMaintenanceClosed must be called when the screen goes away; otherwise every later call
        // returns without showing anything.
        Context context = ExclusivApplication.getInstance();
        Intent intent = new Intent(context, MaintenanceActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("message", message);
        intent.putExtra("id", status);

        context.startActivity(intent);
    }

    public static void onMaintenanceClosed() {
        getInstance().maintenanceShown.set(false);
    }

    /**
     * Formats the current auth token into Constant.CASHOUT_URL and opens the resulting link
     * through ACTION_VIEW. Any exception, such as having no app that can handle the link, is
     * printed and swallowed.
     */
    public static void showCashoutActivity(Activity activity) {
        try {
            String token = ServiceFactory.getInstance().getAuthService().getCurrentToken();

            String url = String.format(Constant.CASHOUT_URL, token);

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
