/*
 * Starts the app's shared services when Android creates the Application. It publishes itself as a
 * static singleton and opens the database, storing the helper, connection and sessions in
 * DatabaseManager's static fields. It then picks a brand flavor, installs CrashHandler as the
 * default uncaught-exception handler and configures Bugly crash reporting. Last, it initialises
 * the native SDK wrapper with the flavor's parameters. The order matters because later steps read
 * what earlier ones set, and memory-pressure callbacks are forwarded to Glide.
 */
package com.dallatia.camviewplus.tv;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.os.Bundle;

import app.screen.adapt.config.ScreenAdaptConfig;

import com.blankj.utilcode.util.ProcessUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.dallatia.camviewplus.common.log.Logger;
import com.dallatia.camviewplus.common.prefs.SharedPrefs;
import com.dallatia.camviewplus.db.DaoSession;
import com.dallatia.camviewplus.db.DatabaseHelper;
import com.dallatia.camviewplus.db.DatabaseManager;
import com.dallatia.camviewplus.tv.util.LaunchHelper;
import com.dallatia.camviewplus.tv.util.CrashHandler;
import com.dallatia.camviewplus.tv.util.flavor.FlavorCamViewTv;
import com.dallatia.camviewplus.tv.util.flavor.FlavorDefault;
import com.dallatia.camviewplus.tv.util.flavor.FlavorHolder;
import com.dallatia.camviewplus.tv.util.flavor.FlavorVendorOneTv;
import com.dallatia.camviewplus.tv.util.flavor.FlavorVendorTwoTv;
import com.dallatia.sdkwrapper.functions.JniHandler;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DallaTiaApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Filled in onCreate, so getInstance returns null to any caller that runs before onCreate has
     * started.
     */
    private static DallaTiaApplication instance;
    public List<Activity> activities = new ArrayList();

    public static DallaTiaApplication getInstance() {
        return instance;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else because the DatabaseHelper constructor just below receives
        // this field rather than this.
        instance = this;
        ScreenAdaptConfig.designHeight = 540;
        // Each DatabaseManager field is built from the one set just before it: the helper, then
        // its writable database with write-ahead logging on, then a DaoSession over that database,
        // then a session from newSession(). Reordering these steps would hand null to the next
        // one.
        DatabaseManager.helper = new DatabaseHelper(instance, "appdata.db");
        DatabaseManager.database = DatabaseManager.helper.getWritableDatabase();
        DatabaseManager.database.enableWriteAheadLogging();
        DatabaseManager.daoSession = new DaoSession(DatabaseManager.database);
        DatabaseManager.session = DatabaseManager.daoSession.newSession();
        Utils.init(this);

        // 根据包名选择对应的品牌配置
        if (FlavorHolder.currentFlavor == null) {
            // Runs only when no flavor has been set yet; a flavor names not listed fall to
            // FlavorDefault. In every path currentFlavor ends non-null, which the SDK init at the
            // end of onCreate needs when it calls getSdkInitParams().
            switch ("com.dallatia.camviewplus.tv") {
                case "com.dallatia.camviewplus.tv":
                    FlavorHolder.currentFlavor = new FlavorCamViewTv();
                    break;
                case "com.client.vendorone.tv":
                    FlavorHolder.currentFlavor = new FlavorVendorOneTv();
                    break;
                case "com.vendortwo.client.tv":
                    FlavorHolder.currentFlavor = new FlavorVendorTwoTv();
                    break;
                default:
                    FlavorHolder.currentFlavor = new FlavorDefault();
                    break;
            }
        }

        LaunchHelper.init(this);
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.context = this;
        // The previous default handler is read before CrashHandler replaces it; swapping these two
        // lines would store CrashHandler as its own defaultHandler.
        crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        initCrashLib();
        // 注册Activity的生命周期
        registerActivityLifecycleCallbacks(this);
        JniHandler.rs_sdk_wrapper_init(FlavorHolder.currentFlavor.getSdkInitParams());
    }


    /**
     * Builds a Bugly strategy with a channel and a crash callback, then initialises reporting. It
     * attaches process and content-provider details as user data and finally applies the device
     * flag, log cache and the on/off switch read from SharedPrefs.
     */
    private void initCrashLib() {
        Logger.i("DallaTiaApplication", "initCrashLib");

        final Context context = this;
        // 获取当前进程名
        String processName = ProcessUtils.getCurrentProcessName();
        // 获取进程号
        int pid = android.os.Process.myPid();
        // 获取当前用户的id
        int uid = android.os.Process.myUid();
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setAppChannel("RXCamViewTV_release");

        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {

            // Maps the numeric crash type to a label for the log, so 4 gives "ANR" and 3 gives
            // "Unknown Crash". It relaunches the app only for type 2 and returns null for every
            // type. It is synchronized on the callback, so overlapping calls run one at a time.
            @Override
            public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType,
                                                                       String errorMessage, String errorStack) {
                String crashTypeName;
                switch (crashType) {
                    case 0:
                        crashTypeName = "Java Crash";
                        break;
                    case 1:
                        crashTypeName = "Java Caught Exception";
                        break;
                    case 2:
                        crashTypeName = "Native Crash";
                        break;
                    case 4:
                        crashTypeName = "ANR";
                        break;
                    case 7:
                        crashTypeName = "Block";
                        break;
                    default:
                        crashTypeName = "Unknown Crash";
                }
                Logger.d("DallaTiaApplication", "onCrashHandleStart, crashType: " + crashTypeName + "\nonCrashHandleStart: errorMessage: " + errorMessage + "\nerrorStack: " + errorStack);

                // Runs for every crash type and ahead of the relaunch branch, so the message above
                // is flushed before any relaunch starts.
                Logger.flush();

                // 只处理JNI Crash
                if (crashType == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putString("launch_info", "launch app by dev and launch on " + DallaTiaApplication.class.getName());
                    LaunchHelper.launchApp(DallaTiaApplication.this, bundle);
                }
                return null;
            }
        });
        // @param isDebug 是否是使用SDK的调试模式，true为使用调试模式，false为使用发布模式 如果使用调试模式，则控制台会打印错误信息
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy);

        // 自定义内容
        CrashReport.putUserData(context, "errorMessage", "process name:" + processName + ", process id:" + pid + ", uid:" + uid);

        // Each provider name is followed by three spaces, so providers A and B give "A   B   ". An
        // empty list gives an empty string, and only a null result gives "can not find providers".
        StringBuilder providerInfo = new StringBuilder();
        List<ProviderInfo> providers = this.getPackageManager().queryContentProviders(this.getPackageName(), android.os.Process.myUid(), 0);
        if (providers != null) {
            for (ProviderInfo provider : providers) {
                providerInfo.append(provider.name).append("   ");
            }
        } else {
            providerInfo = new StringBuilder("can not find providers");
        }

        CrashReport.putUserData(context, "providerInfo", providerInfo.toString());

        // 设置为非开发设备
        CrashReport.setIsDevelopmentDevice(context, false);
        // 启动缓存大小为30k
        BuglyLog.setCache(30 * 1024);

        // Passes the stored "enableBugly" preference; when it was never written, the default false
        // is passed.
        CrashReport.enableBugly(SharedPrefs.getBoolean(context, "enableBugly", false));
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.d("DallaTiaApplication", "onLowMemory");
        // Lets Glide release its memory caches when the system reports low memory.
        Glide.get(this).onLowMemory();
    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Logger.d("DallaTiaApplication", "onTrimMemory, level: " + level);

        // Hands the same trim level to Glide so its caches shrink to match the pressure reported.
        Glide.get(this).onTrimMemory(level);
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
