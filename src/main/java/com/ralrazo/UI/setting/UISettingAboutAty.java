package com.ralrazo.UI.setting;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrazo.CommData.UpgradeInfo;
import com.ralrazo.UI.ActivityLauncher;
import com.ralrazo.UI.AppConfig;
import com.ralrazo.UI.R;
import com.ralrazo.UI.baidu.assistant.model.AssistantUpdateInfo;
import com.ralrazo.UIBase.UIBaseAty;
import com.ralrazo.scenelib.activity.web.WebViewActivityForJS;
import com.ralrazo.utils.IntentUtil;
import com.nd.calendar.common.AppConfig2;
import com.nd.calendar.common.PreferenceHelper;
import com.nd.calendar.net.util.ConnectionUtils;
import com.nd.calendar.util.BackgroundTask;
import com.nd.calendar.util.ConfigReader;
import com.nd.calendar.util.PackageUtil;

import java.io.File;

public class UISettingAboutAty extends UIBaseAty implements OnClickListener {
    /**
     * Shared id that ties showDialog and dismissDialog in CheckUpdateTask to the dialog built in
     * onCreateDialog.
     */
    private final static int PROGRESS_DIALOG_ID = 0;
    private Button backButton;
    private View logoView;
    private TextView updateButton;
    private TextView versionText;
    private TextView htmlText;
    private TextView weiboText;
    private TextView aboutText;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_about);
        backButton = (Button) findViewById(R.id.setting_about_back);
        backButton.setOnClickListener(this);
        logoView = findViewById(R.id.logId);
        logoView.setBackgroundResource(R.drawable.icon);
        versionText = (TextView) findViewById(R.id.verTextid);
        htmlText = (TextView) findViewById(R.id.htmlTextId);
        aboutText = (TextView) findViewById(R.id.aboutTextId);
        weiboText = (TextView) findViewById(R.id.htmlSinaId);
        versionText.setText("V " + PackageUtil.getVersionName(getApplicationContext()));
        aboutText.setText(R.string.about);
        aboutText.setMovementMethod(ScrollingMovementMethod.getInstance()); // 上下滚动调用
        htmlText.setText("");
        weiboText.setText(Html.fromHtml("新浪微博：<font color='#feb500'><u>http://e.weibo.com/examplecalendar</u></font>"));
        updateButton = (TextView) findViewById(R.id.updateId);
        updateButton.setOnClickListener(this);
        weiboText.setOnClickListener(this);
        TextView copyText = (TextView) findViewById(R.id.copyId);
        copyText.setOnClickListener(this);
        // LinkMovementMethod is what makes the ClickableSpans below respond to taps. The copyId
        // case in onClick does nothing for this reason.
        copyText.setMovementMethod(LinkMovementMethod.getInstance());
        String serviceAgreement = getResources().getString(R.string.service_agreement);
        String privacyAgreement = getResources().getString(R.string.privacy_agreement);
        String str = getResources().getString(R.string.copyright, serviceAgreement, privacyAgreement);
        int index = str.indexOf(serviceAgreement);
        int length = serviceAgreement.length();
        final SpannableString copywriterLicenseSpan = new SpannableString(str);
        copywriterLicenseSpan.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(UISettingAboutAty.this, WebViewActivityForJS.class);
                intent.putExtra("URL", "https://docs.example/static/app/terms_of_service.html");
                intent.putExtra("LOCAL_TITLE", true);
                intent.putExtra("TITLE", getResources().getString(R.string.service_agreement));
                intent.putExtra("FORCE_CLOSE", true);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                // Draws the link in the app's blue with no underline, instead of the default link
                // style.
                paint.setColor(getResources().getColor(R.color.main_backgroud_blue));
                paint.setUnderlineText(false);
            }
        }, index, index + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // index and length are reused for the second span, this time located by the privacy
        // agreement's position.
        index = str.indexOf(privacyAgreement);
        length = privacyAgreement.length();
        copywriterLicenseSpan.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(UISettingAboutAty.this, WebViewActivityForJS.class);
                intent.putExtra("URL", "https://docs.example/static/app/privacy_policy.html");
                intent.putExtra("LOCAL_TITLE", true);
                intent.putExtra("TITLE", getResources().getString(R.string.privacy_agreement));
                intent.putExtra("FORCE_CLOSE", true);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                paint.setColor(getResources().getColor(R.color.main_backgroud_blue));
                paint.setUnderlineText(false);
            }
        }, index, index + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        copyText.setText(copywriterLicenseSpan);
        findViewById(R.id.QQId).setOnClickListener(this);
        findViewById(R.id.consumer_hotline).setOnClickListener(this);
    }

    private class CheckUpdateTask extends BackgroundTask {
        /**
         * Both objects are filled by doInBackground on the worker side and read later by
         * onPostExecute.
         */
        private UpgradeInfo upgradeInfo = new UpgradeInfo();
        private AssistantUpdateInfo baiduAssistant = new AssistantUpdateInfo();

        @Override
        protected void onPreExecute() {
            showDialog(PROGRESS_DIALOG_ID);
        }

        @Override
        protected void onPostExecute(int result) {
            try {
                dismissDialog(PROGRESS_DIALOG_ID);
                // Only the -1 from an exception shows the failure toast. Both 0 (no newer version)
                // and 1 go on to the upgrade dialog calls.
                if (result < 0) {
                    Toast.makeText(getApplicationContext(), "检测版本失败，请稍后再试", Toast.LENGTH_LONG).show();
                    return;
                }
                // The assistant variant is used only when a download URL was loaded and the
                // upgrade type is 5; every other case gets the plain upgrade dialog.
                if(baiduAssistant.getDownloadUrl() != null && !TextUtils.isEmpty(baiduAssistant.getDownloadUrl())) {
                    if(upgradeInfo.iSmartUpdateType == 5) {
                        ActivityLauncher.showUpgradeDialogWithAssistant(UISettingAboutAty.this, upgradeInfo, true, false, false, baiduAssistant);
                    } else {
                        ActivityLauncher.showUpgradeDialog(UISettingAboutAty.this, upgradeInfo, true, false, false);
                    }
                } else {
                    ActivityLauncher.showUpgradeDialog(UISettingAboutAty.this, upgradeInfo, true, false, false);
                }
            } catch (Exception e) {
            }
        }

        @Override
        protected int doInBackground() {
            try {
                // Marks the check as user-started before checkUpgrade reads upgradeInfo.
                upgradeInfo.ismanual = 1;
                // Needs a successful check and a strictly newer remote version. With remote 100
                // and local 100 the result is 0, and the assistant info is not loaded.
                if (ActivityLauncher.checkUpgrade(UISettingAboutAty.this, upgradeInfo) && upgradeInfo.versionCode > AppConfig2.versionCode) {
                    ActivityLauncher.loadAssistantInfo(UISettingAboutAty.this, baiduAssistant);
                    return 1;
                }
            } catch (Exception e) {
                return -1;
            }
            return 0;
        }

        @Override
        protected void onCancelled(int result) {
        }

    }

    private void checkUpdate() {
        // Checks run in this order: no network, then the permanent disable, then the one-month
        // delay. Only the first one that matches shows its message.
        if (!ConnectionUtils.isNetworkAvailable(getBaseContext())) {
            ActivityLauncher.showNetworkUnavailable(this);
        } else if (AppConfig.GetInstance().DISABLE_UPDATE_FOREVER) {
            ActivityLauncher.showUpdateDisabled(this);
        } else if (AppConfig.GetInstance().DISABLE_UPDATE_ONE_MONTH) {
            // Holds a millisecond timestamp; the default of 0 means no delay was ever set.
            long time = PreferenceHelper.getInstance(this).getLong("is_delay_date", 0L);
            if (time >= 0) {
                // Integer division floors the result to whole days. A timestamp 10 days old gives
                // 10, which blocks the check; one 31 days old allows it. The default 0 gives the
                // days since the epoch, which is far above 30, so the check runs.
                long dayDiff = (System.currentTimeMillis() - time) / (1000 * 60 * 60 * 24);
                if (dayDiff < 30) {
                    ActivityLauncher.showUpdateDisabled(this);
                    return;
                }
            }
            new CheckUpdateTask().execute();
        } else {
            new CheckUpdateTask().execute();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        ProgressDialog dialog = null;
        switch (id) {
        case PROGRESS_DIALOG_ID:
            // Cancelable, so the user can dismiss the spinner while the task keeps running. The
            // task's dismissDialog call sits inside its try block.
            dialog = new ProgressDialog(this);
            dialog.setMessage("在检测版本，请耐心等待");
            dialog.setIndeterminate(true);
            dialog.setCancelable(true);
            break;
        }
        return dialog;
    }

    @Override
    public void onClick(View V) {
        // Every click runs inside this try, so exceptions such as ActivityNotFoundException from
        // startActivity are only logged.
        try {
        switch (V.getId()) {
        case R.id.setting_about_back:
            finish();
            break;
        case R.id.consumer_hotline:
            callHotline();
            break;
        case R.id.updateId:
            checkUpdate();
            break;
        case R.id.htmlSinaId:
            // Opens the fixed web address with ACTION_VIEW, normally in a browser.
            Intent it_sina = new Intent(Intent.ACTION_VIEW);
            it_sina.setData(Uri.parse("http://e.weibo.com/examplecalendar"));
            startActivity(it_sina);
            break;
        case R.id.copyId:
            break;
        case R.id.QQId:
            openQq();
            break;
        default:
            break;
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openQq() {
        // createIntent returns null when the link cannot be handled, and in that case a toast is
        // shown instead.
        Intent inQq = IntentUtil.createIntent(this,"mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3DYOUR_QQ_GROUP_KEY");
        if(inQq != null){
        	startActivity(inQq);
        }else{
        	Toast.makeText(getApplicationContext(), "您尚未安装QQ", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * 备份各类配置信息
     */
    public static void backupSharedPrefs(Context context) {
        try {
            // The cache directory's parent is the app's data directory, and shared_prefs is the
            // sibling folder that holds the preference XML files.
            File dataDir = context.getCacheDir().getParentFile();
            File sharedFile = new File(dataDir, "shared_prefs");

            String sdCardDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "91Calendar_Data" + File.separator;
            File dataFile = new File(sdCardDir);
            // Deletes any earlier backup first, so files that are no longer in shared_prefs do not
            // survive in the copy.
            if (dataFile.exists()) {
                ConfigReader.deleteDirectory(sdCardDir);
            }
            copyDirectory(sharedFile.getAbsolutePath(), sdCardDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recursively mirrors sourceDir into destinationDir. It creates the target, copies each plain
     * file by name with ConfigReader.copyFile, and recurses into each subdirectory.
     */
    public static void copyDirectory(String sourceDir, String destinationDir)
    {

        // 新建目标目录
        (new File(destinationDir)).mkdirs();
        // 获取源文件夹当前下的文件或目录
        File[] file = (new File(sourceDir)).listFiles();
        // listFiles returns null when sourceDir is not a readable directory, and this loop then
        // throws NullPointerException. backupSharedPrefs catches it and only logs it.
        for (int i = 0; i < file.length; i++) {
            if (file[i].isFile()) {
                // 源文件
                File sourceFile = file[i];
                // 目标文件
                String destinationFile = new File(destinationDir).getAbsolutePath() + File.separator + file[i].getName();
                ConfigReader.copyFile(sourceFile, destinationFile);
            }
            if (file[i].isDirectory()) {
                // 准备复制的源文件夹
                String dir1 = sourceDir + File.separator + file[i].getName();
                // 准备复制的目标文件夹
                String dir2 = destinationDir + File.separator + file[i].getName();
                copyDirectory(dir1, dir2);
            }
        }
    }

    @Override
    public void finish() {
        try {
            // Clearing the callback detaches the background drawable from the view. A null
            // background or any other failure is ignored so finish always reaches super.
            logoView.getBackground().setCallback(null);
        } catch (Exception e) {
        }
        super.finish();
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // Checking the repeat count makes a held Back key call finish only on its first event;
            // the key is still passed to super afterwards.
            if (0 == event.getRepeatCount()) {
                finish();
            }
            break;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * 呼叫客服 call customer service hot line
     */
    private void callHotline() {
        // ACTION_DIAL opens the dialer with the hotline number filled in but does not place the
        // call.
        Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.customer_hotline)));
        call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(call);
    }
    
}
