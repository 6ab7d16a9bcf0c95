/*
 * Static helpers for building image URLs, testing JSON text, hashing strings, checking for and
 * launching installed apps, opening links, and turning a list into Base64 text and back. The
 * methods keep no state and are independent, except that the Chrome opener falls back to the
 * chooser launcher.
 */
package com.lorleren.servicehall.tool;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.lorleren.servicehall.db.Constants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;

import org.json.JSONObject;

public class Utils {
    /**
     * 获取图片的全部地址
     * @param src
     * @return
     */
    public static String getImageUrl(String src) {
        String imgUrl = "";
        if (!TextUtils.isEmpty(src)) {
            if (src.startsWith("/")) {
                imgUrl = Constants.PICTURE_HOST_URL + src;
            } else {
                imgUrl = src;
            }
        } else {
            imgUrl = Constants.PICTURE_HOST_URL + (src == null ? "" : src);
        }
        return imgUrl;
    }
/**
 * 返回指定的字符串是否是Json字符串
 * */
public static boolean isJson(String jsonStr){
    if(!TextUtils.isEmpty(jsonStr)){
        try {
            // Parsed only to test the text; JSONObject accepts only an object, so array text such
            // as "[1]" returns false.
            JSONObject json=new JSONObject(jsonStr);
            return true;
        }catch (Exception ex){
            return false;
        }
    }
    return false;
}
    public static String md5(String string) {
        // Null or empty input returns null, while a failure inside the digest returns "".
        if (string == null || string.length() <= 0) {
            return null;
        }
        try{
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(string.getBytes(), 0, string.length());
            // BigInteger drops leading zeros, so %032x pads the hash back to 32 hex digits; signum
            // 1 keeps the value positive.
            String value = String.format("%032x", new BigInteger(1, digest.digest()));
            return value;
        }catch(Throwable ex){
            ex.printStackTrace();
            return "";
        }
    }


    /**
     * Description: 判断本地是否已经安装了某个App
     * @param context
     * @param packageName  包名
     * @return
     */
    public static boolean checkLocalAppExistOrNot(Context context, String packageName) {
        PackageInfo packageInfo = null;

        try {
            // A NameNotFoundException means the package is not installed and the result is false.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);

        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }
        return packageInfo != null;
    }


    /**
     * Description: 根据包名快速启动其他App
     * @param context
     * @param packageName  包名
     * @return
     */
    public static boolean startActivityByPackageName(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) return false;

            // Null when the package has no launcher activity; NEW_TASK is needed because context
            // may not be an Activity, and any throwable yields false.
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            if (intent == null) {
                return false;
            }else{
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    public static boolean openUrlWithChromeElseShowBrowserSelector(Context context, String strUri, int intentFlag, String chooserTitle) {
        // Blank or null URIs are rejected before any lookup.
        if (null == strUri || strUri.trim().length() <= 0) return false;
        try {
            try {
                final PackageManager packageManager = context.getPackageManager();
                // If Chrome has no launch intent or starting it throws, control falls through to
                // the chooser.
                Intent appIntent = packageManager.getLaunchIntentForPackage ("com.android.chrome");
                if (null != appIntent) {
                    appIntent.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
                    appIntent.setData(Uri.parse(strUri));
                    context.startActivity(appIntent);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return startActivityByUriWithChooser(context, strUri, intentFlag, chooserTitle);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean startActivityByUriWithChooser(Context context, String strUri, int intentFlag, String chooserTitle) {
        try {
            Intent intent = Intent.parseUri(strUri, intentFlag);
            if (intent == null) {
                return false;
            }else{
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The chooser itself is what gets started, so it also needs NEW_TASK.
                Intent chooser = Intent.createChooser(intent, chooserTitle);
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(chooser);
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    //序列化任务列表
    public static String SceneList2String(List taskList) throws IOException {
        // Uses Java serialization, so every element must be Serializable or writeObject throws
        // NotSerializableException.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(taskList);

        // Base64.DEFAULT inserts line breaks; String2SceneList decodes with the same flag.
        String s=new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
        oos.close();
        return s;
    }

    //反序列化任务列表
    public static List String2SceneList(String sceneListString) throws StreamCorruptedException, IOException, ClassNotFoundException{
        List taskList;
        // Reverses SceneList2String; a class missing at read time raises ClassNotFoundException,
        // and the cast to List is unchecked.
        byte[] mobileBytes = Base64.decode(sceneListString.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(mobileBytes);
        ObjectInputStream ois = new ObjectInputStream(bais);
        taskList = (List) ois.readObject();
        ois.close();
        return taskList;
    }

    /**
     * Returns false for every argument.
     */
    public static boolean tryToOpenGooglePlayToDownload(Context context, String packageName){
        return false;
    }
}
