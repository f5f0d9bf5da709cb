/*
 * Works out which runtime permissions are missing, then either reports success at once, asks for
 * them through AndPermission, or shows a dialog whose confirm button opens the app's system
 * settings page, and initialises configuration and analytics along the way. The one shared
 * instance holds the flags autoConfirm, initialized and permissionMode, while longer-lived state
 * sits in PrefsUtil keys: requestSuccessKey short-circuits later requests, and
 * PERMISSION_REQUEST_IN_SETTING, set after a fast denial, sends later requests straight to
 * settings. getMissingPermissions feeds needsRequest, and dialog text is built by buildMessageText
 * and then styled by styleMessage.
 */
package com.ralrazo.helper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import com.ralrazo.UI.AppConfig;
import com.ralrazo.analytics.Analytics;
import com.jalveDex.commonDialog.AlertDialog2;
import com.nd.calendar.common.AppConfig2;
import com.nd.calendar.util.ChannelHelper;
import com.nd.rj.common.util.DeviceUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 权限检查、申请及权限提示弹窗的管理类
 */

public class PermissionManager {
    public static String showInCityKey = "PERMISSION_SHOW_IN_CITY_ACTIVITY";
    public static String stateKey = "PERMISSION_STATE_KEY";
    public static String requestSuccessKey = "PERMISSION_REQUEST_SUCCESS";
    public static String requestFirstKey = "PERMISSION_REQUEST_FIRST";

    public static String noticeText = "缓存天气信息，存储语音播报、语音闹钟语音数字。\n\n";

    // 为true时不显示设置弹窗，直接执行“前往开启”
    public boolean autoConfirm = false;
    /**
     * Set only when initPermissions finds nothing missing or finds phone state (unless exempt) and
     * storage granted; once true, initPermissions stops rechecking.
     */
    private boolean initialized = false;
    /**
     * Read only by needsRequest; at its default of 0, any missing permission needs a request.
     */
    private int permissionMode;

    private PermissionManager() {
    }

    /**
     * The instance is created when SingletonHolder is first loaded, so every caller shares the
     * same flags.
     */
    public static PermissionManager getInstance(){
        return PermissionManager.SingletonHolder.instance;
    }

    /**
     * 初始化的时候，应该判断当前是否已经拥有了权限。如果拥有了权限，应该对相应的信息进行初始化
     */
    @SuppressLint("MissingPermission")
    public void initPermissions(Context context) {
        if (!initialized) {
            String[] permissions = getMissingPermissions(context);

            List<String> initPermissions = new ArrayList<>();
            if (!DeviceUtil.isPhoneStateExempt()) {
                initPermissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            initPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            // A missing location permission alone does not block initialisation; only phone state
            // (when not exempt) and storage must be present.
            if (permissions.length == 0 || AndPermission.hasPermissions(context, initPermissions.toArray(new String[0]))) {
                initSdk(context);
                initialized = true;
            }

        }
        // When an earlier flow stored success but the check above failed, the SDK is still
        // initialised, and because initialized stays false this repeats on each call.
        if (!initialized && PrefsUtil.getBoolean(PermissionManager.requestSuccessKey, false)) {
            initSdk(context);
        }
    }

    /**
     * loadCuid and initConfig run before Analytics.init; clientId is then set from branchChannel
     * for branch builds, otherwise from the URL-encoded value of Analytics.getCUID.
     */
    public void initSdk(Context context) {
        AppConfig2.loadCuid(context);
        AppConfig2.initConfig(context);
        Analytics.init(context);

        if (AppConfig.isPackageBranchVer(context)) {
            AppConfig2.clientId = AppConfig2.branchChannel;
        } else {
            AppConfig2.clientId = URLEncoder.encode(Analytics.getCUID(context));
        }
    }

    public void requestPermissions(final Context context, final PermissionListener listener) {
        initPermissions(context);
        // Marks that a request was attempted, before any outcome is known.
        PrefsUtil.putBoolean(requestFirstKey, true);
        // A stored success skips every check; the SDK is still initialised and the listener told
        // it is granted.
        if (PrefsUtil.getBoolean(requestSuccessKey, false)) {
            initSdk(context);
            listener.onGranted();
        } else {
            //1. 首先确定应该申请的权限列表
            String[] permissions = getMissingPermissions(context);
            //2. 如果当前已经有所必须权限，则直接进入下一步
            if (!needsRequest(permissions)) {
                PrefsUtil.putBoolean(requestSuccessKey, true);
                initSdk(context);
                listener.onGranted();
            } else {
                //小米渠道不走系统申请，直接显示权限提示弹窗
                if (isXiaomi()) {
                    initSdk(context);
                    showPermissionDialog(context, null, listener);
                } else {
                    // Both callbacks initialise the SDK and call onGranted, so the caller
                    // continues either way; only a grant reruns initPermissions first so
                    // initialized can become true.
                    AndPermission.with(context).runtime().permission(permissions).onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            //申请权限成功后再进行初始化
                            initPermissions(context);
                            initSdk(context);
                            listener.onGranted();
                        }
                    }).onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            initSdk(context);
                            listener.onGranted();
                        }
                    }).start();
                }

                // showPermissionDialog has already read autoConfirm by this point, so a set flag
                // applies to one dialog only.
                autoConfirm = false;
            }
        }
    }

    public void checkAndRequestPermissions(final Context context, final PermissionListener listener) {
        // The very first call only sets this flag and returns without calling the listener; the
        // check runs from the second call on.
        if (!PrefsUtil.getBoolean("isNeedShowNormalPermission", false)){
            PrefsUtil.putBoolean("isNeedShowNormalPermission",true);
            return;
        }
        if (PrefsUtil.getBoolean(requestSuccessKey, false)) {
            listener.onGranted();
        } else {
            String[] permissions = getMissingPermissions(context);
            if (!needsRequest(permissions)) {
                PrefsUtil.putBoolean(requestSuccessKey, true);
                listener.onGranted();
            } else {
                final long currentTimeMillis = System.currentTimeMillis();
                // The runtime request is tried only for the isHuawei() channel, when no fast
                // denial was stored and no permission is marked always denied; otherwise the
                // settings dialog is shown.
                if (isHuawei() && !PrefsUtil.getBoolean("PERMISSION_REQUEST_IN_SETTING",false)&&
                        !AndPermission.hasAlwaysDeniedPermission(context,permissions)) {

                    AndPermission.with(context).runtime().permission(permissions).onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            initPermissions(context);
                            listener.onGranted();
                        }
                    }).rationale(new Rationale<List<String>>() {
                        @Override
                        public void showRationale(Context rationaleContext, List<String> permissions, RequestExecutor e) {
                            showRationaleDialog(context,permissions, e, listener);
                        }
                    }).onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                          // Denial still reports onGranted; a denial within 800 ms of the request
                          // start is stored so later checks take the dialog path.
                          listener.onGranted();
                          if (System.currentTimeMillis() - currentTimeMillis <800){
                              PrefsUtil.putBoolean("PERMISSION_REQUEST_IN_SETTING",true);
                          }
                        }
                    }).start();
                }else {
                    showPermissionDialog(context, null, listener);
                }
            }
        }
    }

    /**
     * permissionMode为1时，只有缺少电话或存储权限才需要申请
     */
    private boolean needsRequest(String[] permissions) {
        // Nothing missing means no request, whatever the mode.
        if (permissions.length == 0) {
            return false;
        }

        // Example: in mode 1, {ACCESS_FINE_LOCATION} alone returns false, while
        // {ACCESS_FINE_LOCATION, WRITE_EXTERNAL_STORAGE} returns true.
        if (permissionMode == 1){
            for (String permission : permissions) {
                if (permission.equals(Manifest.permission.READ_PHONE_STATE)
                        || permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * 这个函数只是需要列出来所有的权限列表。并不涉及到单权限申请拒绝情况下的兼容
     * @param context
     * @return
     */
    @SuppressLint("MissingPermission")
    public String[] getMissingPermissions(Context context) {
        // Results keep the order phone state, location, storage; an empty array means none of the
        // three is missing.
        ArrayList<String> missingPermission = new ArrayList<>();

        // Phone state counts as missing when not exempt and not granted; otherwise reading the
        // device id is tried, and an exception there also marks it missing unless the device is
        // exempt.
        if (!DeviceUtil.isPhoneStateExempt()
                && !AndPermission.hasPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
            missingPermission.add(Manifest.permission.READ_PHONE_STATE);
        } else {
            // 尝试读取设备号，失败时视为缺少电话权限
            try {
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                tm.getDeviceId();
            } catch (Exception e) {
                if (!DeviceUtil.isPhoneStateExempt()) {
                    missingPermission.add(Manifest.permission.READ_PHONE_STATE);
                }
            }
        }

        if (!AndPermission.hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            missingPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (!AndPermission.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            missingPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        return missingPermission.toArray(new String[0]);
    }

    public void showRationaleDialog(final Context context, List<String> permission, final RequestExecutor executor,final PermissionListener listener) {
        // For a non-Activity context nothing is shown, and neither the executor nor the listener
        // is called.
        if (context instanceof Activity) {
            // Stores 1 under stateKey each time the rationale dialog is about to appear.
            PrefsUtil.putInt(stateKey, 1);
            AlertDialog2 dialog = new AlertDialog2(context).build();
            dialog.setTitle("权限提醒").setMessage(buildDefaultMessage(context)).setMessageGravityLeft().
                    setPositiveButton(createConfirmButtonText(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // execute() resumes the pending AndPermission request and cancel()
                            // abandons it; the listener, if any, is told after either.
                            executor.execute();
                            if (listener != null){
                                listener.onConfirm();
                            }
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            executor.cancel();
                            if (listener != null){
                                listener.onCancel();
                            }
                        }
                    });
            dialog.show();
        }
    }

    /**
     * callback and listener may each be null; both buttons call whichever are present, and the
     * confirm button opens the app's settings page before notifying them.
     */
    private void showPermissionDialog(Context context, final Callback callback,final PermissionListener listener) {
        View.OnClickListener positiveListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAppSettings(view.getContext());
                if (callback != null) {
                    callback.onResult();
                }
                if (listener != null){
                    listener.onConfirm();
                }
            }
        };

        AlertDialog2 dialog = new AlertDialog2(context).build();
        dialog.setTitle("权限提醒").setMessage(buildDefaultMessage(context)).setMessageGravityLeft().
                setPositiveButton(createConfirmButtonText(),
                        positiveListener).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭权限弹窗时，回调逻辑
                if (listener != null){
                    listener.onCancel();
                }
                if (callback != null) {
                    callback.onResult();
                }
            }
        });

        // With autoConfirm set, the dialog is built but never shown, and the confirm handler runs
        // directly with the positive button as its view, whose context then opens settings.
        if (!autoConfirm) {
            dialog.show();
        } else {
            positiveListener.onClick(dialog.getPositiveButton());
        }
    }

    public void openAppSettings(Context context) {
        Intent localIntent = new Intent();
        // NEW_TASK lets the settings page start from a context that is not an Activity.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(localIntent);
    }

    public void showPhoneStateDialog(final Context context) {
        AlertDialog2 dialog = new AlertDialog2(context).build();
        ArrayList<String> list = new ArrayList<>();
        list.add(Manifest.permission.READ_PHONE_STATE);
        dialog.setTitle("权限提醒").setMessage(buildMessage(context, list)).setMessageGravityLeft().
                setPositiveButton(createConfirmButtonText(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String[] permissions = new String[1];
                        permissions[0] = Manifest.permission.READ_PHONE_STATE;
                        requestPermissionsOrOpenSettings(permissions, v.getContext());
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
        dialog.show();
    }

    public void showStorageDialog(final Context context) {
        AlertDialog2 dialog = new AlertDialog2(context).build();
        ArrayList<String> list = new ArrayList<>();
        list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dialog.setTitle("权限提醒").setMessage(buildMessage(context, list)).setMessageGravityLeft().
                setPositiveButton(createConfirmButtonText(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String[] permissions = new String[1];
                        permissions[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                        requestPermissionsOrOpenSettings(permissions, v.getContext());
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
        dialog.show();
    }

    /**
     * 华为渠道先走系统授权流程，若在800毫秒内被拒绝，再跳转系统设置。
     * @param permissions
     * @param context
     */
    private void requestPermissionsOrOpenSettings(String[] permissions, final Context context) {
        final long startTime = System.currentTimeMillis();
        // Same channel and stored-flag gate as checkAndRequestPermissions; a grant does nothing
        // more, and a denial opens settings only when it arrives within 800 ms, also setting the
        // flag so the next call goes straight to settings.
        if (isHuawei() &&  !PrefsUtil.getBoolean("PERMISSION_REQUEST_IN_SETTING",false)&&
                !AndPermission.hasAlwaysDeniedPermission(context,permissions)) {
            AndPermission.with(context).runtime().permission(permissions)
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            if (System.currentTimeMillis() - startTime < 800){
                                PrefsUtil.putBoolean("PERMISSION_REQUEST_IN_SETTING",true);
                                PermissionManager.getInstance().openAppSettings(context);
                            }
                        }
                    }).start();
        } else {
            PermissionManager.getInstance().openAppSettings(context);
        }
    }

    private boolean isXiaomi() {
        // The channel is lowercased before comparison, so any letter case matches.
        String channel = ChannelHelper.getChannel().toLowerCase();
        return !TextUtils.isEmpty(channel) && channel.equals("xiaomi");
    }

    private boolean isHuawei() {
        String channel = ChannelHelper.getChannel().toLowerCase();
        return !TextUtils.isEmpty(channel) && channel.equals("huawei");
    }

    private SpannableString buildDefaultMessage(Context context){
        ArrayList<String> list = new ArrayList<>();
        if (!DeviceUtil.isPhoneStateExempt()) {
            list.add(Manifest.permission.READ_PHONE_STATE);
        }
        // Phone state is left out when exempt, and buildMessageText further drops each entry
        // already granted.
        list.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return buildMessage(context, list);
    }

    private SpannableString buildMessage(Context context, ArrayList<String> permissions) {
        String message = buildMessageText(context, permissions);
        return styleMessage(message);
    }

    private String buildMessageText(Context context, ArrayList<String> permissions) {
        // A null or empty list yields an empty string, which styleMessage passes through with no
        // spans.
        if (permissions == null || permissions.size() == 0) {
            return "";
        }

        // Each permission title starts with '\0' and ends with '：' then a newline; styleMessage
        // finds titles and descriptions by these two markers.
        String message = getAppName(context) + "需要以下权限才能正常使用\n\n";
        for (String permission : permissions) {
            if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                if (!DeviceUtil.isPhoneStateExempt() && !AndPermission.hasPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
                    message = message + "\0手机电话权限：" + "\n";
                    message = message + "检验IMEI码，保证账号安全。" + "\n\n";
                }

            } else if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
                if (!AndPermission.hasPermissions(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    message = message + "\0GPS 权限：\n";
                    message = message + "根据地理信息获取当前位置的天气信息和短时降雨预测。\n\n";
                }
            } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                if (!AndPermission.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    message = message + "\0存储权限：\n";
                    message = message + noticeText;
                }
            }
        }
        // Drops the final character: a message ending in '\n\n' keeps one newline, and with every
        // listed permission granted only the header remains, losing one of its two trailing
        // newlines.
        return message.substring(0, message.length() - 1);
    }

    private SpannableString styleMessage(String message) {
        SpannableString spannableString = new SpannableString(message);
        int titleEndIndex = message.indexOf('\n');

        // The header line, holding the app name, is drawn at 18 dip.
        if (titleEndIndex != -1) {
            spannableString.setSpan(new AbsoluteSizeSpan(18, true), 0, titleEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // 以'\0'开头的权限标题行加粗放大
        int titleStartIndex = 0;
        while (true) {
            titleStartIndex = message.indexOf('\0', titleStartIndex);
            if (titleStartIndex == -1) {
                break;
            }

            // The span runs from '\0' up to but not including the newline, and the search resumes
            // at that newline.
            int end = message.indexOf('\n', titleStartIndex);
            if (end == -1) {
                break;
            }

            spannableString.setSpan(new StyleSpan(Typeface.BOLD), titleStartIndex, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(20, true), titleStartIndex, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleStartIndex = end;
        }

        // 标题“：”之后的下一行为说明文字
        int contentEndIndex = 0;
        while (true) {
            // Each '：' ends a title, and +2 skips the '：' and its newline so the span starts on
            // the description line; in a message beginning "\0存储权限：\n", '：' is at 5 and the span
            // starts at 7, ending at the next '\n'.
            int contentStartIndex = message.indexOf('：', contentEndIndex);
            if (contentStartIndex == -1) {
                break;
            }

            contentStartIndex += 2;
            contentEndIndex = message.indexOf('\n', contentStartIndex);
            // A description with no later newline gets no span; the trim in buildMessageText
            // leaves one newline after the last description, so it is still styled.
            if (contentEndIndex == -1) {
                break;
            }

            spannableString.setSpan(new AbsoluteSizeSpan(18, true), contentStartIndex, contentEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public String getAppName(Context context) {
        // Fallback label kept when the package manager lookup or the String cast throws.
        String result = "黄历天气";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            result = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (Exception exception) {
        }
        return result;
    }

    private SpannableString createConfirmButtonText() {
        String txt = "前往开启";
        SpannableString spannableString = new SpannableString(txt);
        // The whole label gets one opaque foreground colour.
        spannableString.setSpan(new ForegroundColorSpan(0xffd9b300), 0, txt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }



    public static class SingletonHolder {
        private static PermissionManager instance = new PermissionManager();
    }

    /**
     * onGranted comes from the stored-success and runtime-request paths, whether permissions were
     * granted or denied; onCancel and onConfirm come only from the dialogs' button handlers.
     */
    public interface PermissionListener {
        void onGranted();
        /**
         * 用于记录Option  - Cancel 按钮
         */
        void onCancel();
        /**
         * 用于记录Option  -  Confirm 按钮
         */
        void onConfirm();
    }

    /**
     * Called after either button in showPermissionDialog; both calls in this class pass null.
     */
    public interface Callback {
        void onResult();
    }
}
