/*
 * Shows two push switches, fortune and yiji, and keeps each in step with a server-side push
 * setting. Flipping a switch first checks the network, then sends a PushControlRequest that
 * carries both settings at once. Only a successful reply writes that switch's preference; a
 * failure or missing network flips the switch back. onStart reloads the user's profile and redraws
 * both switches from the stored preferences, and the fortune switch needs a profile before it can
 * be turned on.
 */
package com.peltaren.calendar.UI.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrazo.CommData.fortune.PeopleInfo;
import com.ralrazo.Control.AdControl;
import com.ralrazo.UI.R;
import com.ralrazo.UI.fortune.UIPersonalInfoAty;
import com.peltaren.calendar.UI.huangli.HuangliActivity;
import com.ralrazo.UIBase.UIBaseAty;
import com.ralrazo.almanac.item.header.FortuneRequestFactory;
import com.ralrazo.almanac.item.header.PushParams;
import com.ralrazo.request.PushControlRequest.PushControlRequest;
import com.ralrazo.request.PushControlRequest.PushControlResult;
import com.ralrazo.sync.AccountManager;
import com.peltaren.calendar.UI.huangli.view.toggleButton.ToggleButton;
import com.peltaren.calendar.util.EncodingHelper;
import com.nd.calendar.common.PreferenceHelper;
import com.nd.calendar.net.util.ConnectionUtils;

/**
 * 推送设置
 */
public class PushSettingActivity extends UIBaseAty {

    /**
     * Created lazily by getPushRequest and reused for every request.
     */
    private PushControlRequest pushRequest;

    @BindView(R.id.setting_fortune_switch)
    ToggleButton fortuneSwitch;
    @BindView(R.id.setting_yiji_switch)
    ToggleButton settingYijiSwitch;
    /**
     * Reloaded on each onStart. Null means the current user has no profile, which makes turning
     * fortune on open the profile screen instead.
     */
    private PeopleInfo peopleInfo;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PushSettingActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_setting);
        ButterKnife.bind(this);
        settingYijiSwitch.setOnToggleChanged(new ToggleButton.ToggleListener() {
            @Override
            public void onToggle(final boolean b) {
                if (!ConnectionUtils.isNetworkConnected(PushSettingActivity.this)) {
                    Toast.makeText(PushSettingActivity.this, R.string.no_net_error_tip, Toast.LENGTH_SHORT).show();
                    // The switch has already moved, so it is put back to the state it had before
                    // the tap.
                    if (b) {
                        settingYijiSwitch.setToggleOff(true);
                    } else {
                        settingYijiSwitch.setToggleOn(true);
                    }
                    return;
                }
                setYijiPush(b);
            }
        });
        fortuneSwitch.setOnToggleChanged(new ToggleButton.ToggleListener() {
            @Override
            public void onToggle(boolean b) {
                if (!ConnectionUtils.isNetworkConnected(PushSettingActivity.this)) {
                    Toast.makeText(PushSettingActivity.this, R.string.no_net_error_tip, Toast.LENGTH_SHORT).show();
                    if (b) {
                        fortuneSwitch.setToggleOff(true);
                    } else {
                        fortuneSwitch.setToggleOn(true);
                    }
                } else {
                    // With no profile, turning fortune on opens the personal info screen instead
                    // of sending a request. The switch stays on until onStart redraws it from the
                    // stored preference when the user returns.
                    if ((b) && (peopleInfo == null)) {
                        HuangliActivity.setFromPushSetting(true);
                        Intent intent = new Intent(PushSettingActivity.this, UIPersonalInfoAty.class);
                        startActivity(intent);
                    }else{
                        if(b){
                            setFortunePushOn();
                        }else {
                            setFortunePushOff();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        refreshSwitches();
    }

    private void setYijiPush(final boolean b) {
        showProgress(getString(R.string.wait_a_moment));
        PushParams base = null;
        boolean hasinfo = false;
        // Profile parameters are sent only when a profile exists and buildBaseParams returns
        // non-null; hasinfo tells the request whether they are present.
        if (peopleInfo != null) {
            base = FortuneRequestFactory.buildBaseParams(peopleInfo);
            if (base != null) {
                hasinfo = true;
            }
        }
        getPushRequest().requestBackground(FortuneRequestFactory.toPushControlParams(base, hasinfo, b), new PushControlRequest.PushControlOnResponseListener() {
            @Override
            public void onRequestSuccess(PushControlResult pushControlResult) {
                hideProgress();
                // The preference is written only on success, so it reflects what the server
                // accepted.
                PreferenceHelper.getInstance(PushSettingActivity.this)
                        .putBoolean("YijiPushSwitch", b);
            }

            @Override
            public void onRequestFail(PushControlResult pushControlResult) {
                hideProgress();
                Toast.makeText(PushSettingActivity.this,
                        R.string.push_setting_open_faild, Toast.LENGTH_SHORT).show();
                if (b) {
                    settingYijiSwitch.setToggleOff(true);
                } else {
                    settingYijiSwitch.setToggleOn(true);
                }
            }
        });
    }

    private void setFortunePushOn() {
        showProgress(getString(R.string.wait_a_moment));
        PushParams base = FortuneRequestFactory.buildBaseParams(peopleInfo);
        // The request also resends the current yiji setting, defaulting to true as refreshSwitches
        // does, so turning fortune on leaves yiji unchanged.
        boolean status = PreferenceHelper.getInstance(this)
                .getBoolean("YijiPushSwitch", true);
        PushControlRequest request = getPushRequest();

        request.requestBackground(FortuneRequestFactory.toPushControlParams(base, true, status),
                new PushControlRequest.PushControlOnResponseListener() {

                    @Override
                    public void onRequestSuccess(PushControlResult pushControlResult) {
                        hideProgress();

                        PreferenceHelper.getInstance(PushSettingActivity.this)
                                .putBoolean("FortunePushSwitch", true);
                    }

                    @Override
                    public void onRequestFail(PushControlResult pushControlResult) {
                        hideProgress();
                        Toast.makeText(PushSettingActivity.this,
                                R.string.push_setting_open_faild, Toast.LENGTH_SHORT).show();
                        fortuneSwitch.setToggleOff(true);
                    }
                });
    }

    private void setFortunePushOff() {
        showProgress(getString(R.string.wait_a_moment));
        boolean yijiStatus = PreferenceHelper.getInstance(this)
                .getBoolean("YijiPushSwitch", true);
        PushControlRequest request = getPushRequest();

        // No profile parameters go with fortune off, while the stored yiji setting travels along
        // unchanged.
        request.requestBackground(FortuneRequestFactory.toPushControlParams(null, false, yijiStatus),
                new PushControlRequest.PushControlOnResponseListener() {

                    @Override
                    public void onRequestSuccess(PushControlResult pushControlResult) {
                        hideProgress();
                        PreferenceHelper.getInstance(PushSettingActivity.this)
                                .putBoolean("FortunePushSwitch", false);
                    }

                    @Override
                    public void onRequestFail(PushControlResult pushControlResult) {
                        hideProgress();
                        Toast.makeText(PushSettingActivity.this,
                                R.string.push_setting_close_faild, Toast.LENGTH_SHORT).show();
                        fortuneSwitch.setToggleOn(true);
                    }
                });
    }

    private void refreshSwitches() {

        AdControl control = AdControl.getInstance(this);
        peopleInfo = control.getPeopleInfoManager().getPeopleInfo(AccountManager.getUserId());

        // Fortune shows as on only when a profile exists and the stored flag is true. For example,
        // a true flag with no profile for the current user shows as off.
        if (isFortunePushEnabled()) {
            fortuneSwitch.setToggleOn();
        } else {
            fortuneSwitch.setToggleOff();
        }

        boolean yijiOn = PreferenceHelper.getInstance(this)
                .getBoolean("YijiPushSwitch", true);
        if (yijiOn) {
            settingYijiSwitch.setToggleOn();
        } else {
            settingYijiSwitch.setToggleOff();
        }
    }

    private boolean isFortunePushEnabled() {
        return (peopleInfo != null) &&
                PreferenceHelper.getInstance(this).getBoolean("FortunePushSwitch", false);
    }

    @OnClick(R.id.btn_back)
    void onBack() {
        finish();
    }

    private PushControlRequest getPushRequest() {
        if (pushRequest == null) {
            pushRequest = new PushControlRequest();
            // The URL is built once from the encoded info, and later calls reuse the same request
            // object.
            pushRequest.createUrl(EncodingHelper.encodeInfo(this));
        }
        return pushRequest;
    }

}
