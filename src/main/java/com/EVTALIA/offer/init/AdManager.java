/*
 * Stores the app and user ids in a config file, then starts two background tasks. The tasks use
 * URLs built from a decoded base host plus decoded paths. One task fetches ad configuration and
 * the other fetches offer settings. Callers only construct the manager and call init.
 */
package com.EVTALIA.offer.init;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.EVTALIA.offer.util.AppUtil;
import com.EVTALIA.offer.util.ConfigFile;
import com.EVTALIA.offer.util.StringCodec;

public class AdManager {

    /**
     * Decoded once when the class loads and shared by every instance.
     */
    private static String baseUrl = StringCodec.decode(AppUtil.HOST, "com.EVTALIA");
    private Context context;
    private String appId, userId, userInfoPath;

    public AdManager(Context context, String id, String uid) {
        super();
        this.context = context;
        appId = id;
        userId = uid;
    }

    private void saveUserInfo(String id, String uid) {
        // Assigned only here, so the field stays null until init runs.
        userInfoPath = context.getFilesDir().getPath() + "UserInfo";
        ConfigFile.save(userInfoPath, "appid", id, null);
        ConfigFile.save(userInfoPath, "uid", uid, null);
    }

    public void init() {
        saveUserInfo(appId, userId);
        AdConfigTask adConfigTask = new AdConfigTask(context, appId, userId);
        String adUrl = baseUrl + StringCodec.decode(AppUtil.CONFIG_PATH, "c.php");
        // From API 11, plain execute runs AsyncTasks one after another on a single thread. The
        // thread pool executor lets the two requests run concurrently instead.
        if (Build.VERSION.SDK_INT >= 11)
            adConfigTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, adUrl);
        else
            adConfigTask.execute(adUrl);
        // Starts without waiting for the config task, so the code keeps no order between the two
        // requests.
        OfferSetTask setTask = new OfferSetTask(context, appId);
        String setUrl = baseUrl + StringCodec.decode(AppUtil.OFFER_SET_PATH, "offerset_ver2.php");
        if (Build.VERSION.SDK_INT >= 11)
            setTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, setUrl);
        else
            setTask.execute(setUrl);

    }

}
