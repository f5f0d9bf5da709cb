/*
 * Static helpers that open settings and login screens, show short toasts, find the current city
 * and run the upgrade check. checkNewVersion fetches the newest version info from the upgrade
 * endpoint and fills an UpgradeInfo. All the showUpdateDialog and showUpgradeDialog overloads lead
 * to showUpgrade, which compares versionCode with the installed one and offers a download, a store
 * page or an assistant link. startSafely wraps the settings launches so that a missing screen is
 * only logged.
 */
package com.ralrazo.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.dragon.mobomarket.download.core.DownloadInitializer;
import com.nd.calendar.common.AppConfig2;
import com.nd.calendar.data.CityWeatherStore;
import com.ralrazo.CommData.CityWeatherInfo;
import com.ralrazo.CommData.UpgradeInfo;
import com.ralrazo.UI.baidu.assistant.model.AssistantUpdateInfo;
import com.ralrazo.request.JsonRequest.JsonRequest;
import com.ralrazo.request.JsonRequest.JsonResult;
import com.ralrazo.request.RequestConst;
import com.ralrazo.sync.AccountManager;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * 打开系统设置、登录、升级提示等界面操作。
 * 检查升级时向升级服务器询问最新版本，它比本机的版本高时才弹出升级对话框。
 */
public class ActivityLauncher {
    /**
     * Created once when the class loads, so every call during one process run returns the same id
     * and a new run gets a new one.
     */
    private static final String PV_ID = UUID.randomUUID().toString();

    public static void showNetworkSetting(Activity activity) {
        openNetworkSetting(activity);
    }

    public static void openNetworkSetting(Activity activity) {
        startSafely(activity, new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    public static void showGpsSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Starting an activity from a Context that is not an Activity needs NEW_TASK; an Activity
        // keeps the new screen in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startSafely(context, intent);
    }

    public static void showLogin(Activity activity) {
        // The cast picks the LoginCallback overload when passing null.
        AccountManager.login(activity, (AccountManager.LoginCallback) null);
    }

    public static void showNetworkUnavailable(Activity activity) {
        Toast.makeText(activity, R.string.please_connect_network, Toast.LENGTH_SHORT).show();
    }

    public static void showUpdateDisabled(Activity activity) {
        Toast.makeText(activity, R.string.update_disabled, Toast.LENGTH_SHORT).show();
    }

    /** 当前城市的编号：定位的城市优先，否则第一个保存的城市，没有时为 "" */
    public static String getCurrentCity(Context context) {
        List<CityWeatherInfo> cities = new ArrayList<CityWeatherInfo>();
        new CityWeatherStore(context).loadCityList(context, cities);
        // A GPS-located city wins wherever it sits. For example, saved cities [A, B(gps)] give B
        // and [A, B] give A, while an empty list or a null first code gives "".
        for (CityWeatherInfo city : cities) {
            if (city.getFromGps() == CityWeatherInfo.FROM_GPS) {
                return city.getCityCode();
            }
        }
        return cities.isEmpty() || cities.get(0).getCityCode() == null ? "" : cities.get(0).getCityCode();
    }

    /** 本次运行的页面访问编号 */
    public static String getPvId(Context context) {
        // The context is not used; the id is the same for every caller.
        return PV_ID;
    }

    public static boolean isImageFile(File file) {
        // Lower-casing with Locale.US makes "PHOTO.JPG" match ".jpg" under any default locale;
        // directories fail the isFile check whatever their name.
        String name = file.getName().toLowerCase(Locale.US);
        return file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                || name.endsWith(".gif") || name.endsWith(".webp") || name.endsWith(".bmp"));
    }

    /** 是否可以检查更新（没有永久关闭更新） */
    public static boolean canUpdate(Activity activity) {
        // Only the forever flag is consulted here; the activity argument is not used.
        return !AppConfig.GetInstance().DISABLE_UPDATE_FOREVER;
    }

    /** 升级服务器的地址（经请求层发出，api.host 设置时指向它） */
    private static final String UPGRADE_URL = RequestConst.URL_HOST + "/api/upgrade";

    /** 向升级服务器询问最新版本（在工作线程调用），填入 info；有更新的版本时为 true */
    public static boolean checkNewVersion(Activity activity, UpgradeInfo info) {
        JsonRequest request = new JsonRequest();
        request.createUrl(UPGRADE_URL);
        JsonResult result = request.request();
        // 连不上或答复读不懂时抛出，手动检查据此提示失败
        if (!result.isConnectSuccess() || result.response == null) {
            // A failed connection or unreadable reply throws instead of returning false, so
            // callers must catch the exception to tell a failed check from "no update".
            throw new IllegalStateException("upgrade check failed: " + result.msg);
        }
        // When the request is not a success, json is null and info keeps whatever it already held,
        // so the result then depends on the versionCode passed in.
        JSONObject json = result.isRequestSuccess() && result.response != null ? result.response.result : null;
        if (json != null) {
            // The opt getters turn missing keys into 0 or "" instead of throwing, so a partial
            // reply still fills every field.
            info.versionCode = json.optInt("versionCode");
            info.pulishId = json.optInt("pulishId");
            info.pulishInfo = json.optString("pulishInfo");
            info.iSmartUpdateType = json.optInt("iSmartUpdateType");
            info.downloadUrl = json.optString("downloadUrl");
        }
        return isNewer(info);
    }

    public static boolean checkUpgrade(Activity activity, UpgradeInfo info) {
        // Same as checkNewVersion under another name.
        return checkNewVersion(activity, info);
    }

    /** 应用市场助手的升级信息：没有助手，info 不变 */
    public static void checkAssistantVersion(Activity activity, AssistantUpdateInfo info) {
    }

    public static void loadAssistantInfo(Activity activity, AssistantUpdateInfo info) {
    }

    /** 强制升级：服务器没有要求强制升级的版本 */
    public static void forceUpdate(Activity activity) {
    }

    /**
     * In all these overloads, notify and force are accepted but not passed on; only manual and the
     * assistant info reach showUpgrade.
     */
    public static void showUpdateDialog(Activity activity, UpgradeInfo info, boolean manual, boolean notify) {
        showUpgrade(activity, info, manual, null);
    }

    public static void showUpdateDialog(Activity activity, UpgradeInfo info, boolean manual, boolean notify,
                                        Boolean force) {
        showUpgrade(activity, info, manual, null);
    }

    public static void showUpdateDialog(Activity activity, UpgradeInfo info, boolean manual, boolean notify,
                                        Boolean force, AssistantUpdateInfo assistant) {
        showUpgrade(activity, info, manual, assistant);
    }

    public static void showUpgradeDialog(Activity activity, UpgradeInfo info, boolean manual, boolean notify,
                                         boolean force) {
        showUpgrade(activity, info, manual, null);
    }

    public static void showUpgradeDialogWithAssistant(Activity activity, UpgradeInfo info, boolean manual,
                                                      boolean notify, boolean force, AssistantUpdateInfo assistant) {
        showUpgrade(activity, info, manual, assistant);
    }

    private static boolean isNewer(UpgradeInfo info) {
        // Example: installed 120 and server 121 counts as newer; an equal or lower code does not,
        // and neither does a null info.
        return info != null && info.versionCode > AppConfig2.versionCode;
    }

    /**
     * info 给出更高的版本时弹出升级对话框，否则手动检查时提示已是最新版本。
     */
    private static void showUpgrade(final Activity activity, final UpgradeInfo info, boolean manual,
                                    final AssistantUpdateInfo assistant) {
        // Skips the dialog or toast when the activity is gone or finishing, since its window can
        // no longer host them.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (!isNewer(info)) {
            // Automatic checks stay silent when nothing is newer; only a check the user started
            // gets the "latest version" toast.
            if (manual) {
                Toast.makeText(activity, R.string.update_latest, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.update_found)
                .setMessage(info.pulishInfo)
                .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The in-app download is used only when no assistant link is present and
                        // the server gave a download URL.
                        if ((assistant == null || TextUtils.isEmpty(assistant.getUpdateUrl())) && !TextUtils.isEmpty(info.downloadUrl)) {
                            DownloadInitializer.startDownload(info.downloadUrl, activity, true);
                            return;
                        }
                        String url = assistant != null && !TextUtils.isEmpty(assistant.getUpdateUrl())
                                ? assistant.getUpdateUrl() : "market://details?id=" + activity.getPackageName();
                        startSafely(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                })
                .setNegativeButton(R.string.update_later, null)
                .show();
    }

    private static void startSafely(Context context, Intent intent) {
        try {
            // Catches, among others, the error thrown when no activity handles the Intent, so a
            // missing settings screen does not crash the app.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
