/*
 * An activity where the user enters and saves their own profile for fortune readings: name, sex,
 * compound-surname flag, marital status, occupation, birth date and birth hour. On create it wires
 * the views and loads the stored profile for the current account's uid, or starts a blank one
 * dated today. Each picker edits values held in the activity's fields while a dimming background
 * view is shown, and every popup's dismiss listener hides that view again. Finish validates and
 * formats the name, copies the fields into the PeopleInfo and saves it, clearing fortune caches
 * when something changed. It then asks the server to turn fortune push on before running the next
 * action and closing. Delete removes the record and turns push off in the same way.
 */
package com.ralrazo.UI.fortune;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu91.account.login.model.UserInfo;
import com.ralrazo.CommData.DateInfo;
import com.ralrazo.CommData.fortune.PeopleInfo;
import com.ralrazo.CommData.UserActionNew;
import com.ralrazo.Control.LoginControl;
import com.ralrazo.Ctrl.DatePickerPopup;
import com.ralrazo.UI.R;
import com.peltaren.calendar.UI.huangli.HuangliActivity;
import com.ralrazo.UIBase.UIBaseAty;
import com.ralrazo.Widget.WidgetServiceManager;
import com.ralrazo.almanac.item.header.PushParams;
import com.ralrazo.almanac.item.header.FortuneRequestFactory;
import com.ralrazo.analytics.Analytics;
import com.ralrazo.request.PushControlRequest.PushControlRequest;
import com.ralrazo.request.PushControlRequest.PushControlRequest.PushControlOnResponseListener;
import com.ralrazo.request.PushControlRequest.PushControlResult;
import com.ralrazo.request.TodayFortuneInfoRequest.TodayFortuneInfoRequest;
import com.ralrazo.sync.AccountManager;
import com.peltaren.calendar.UI.almanac.FortuneDetailActivity;
import com.peltaren.calendar.util.EncodingHelper;
import com.jalveDex.commonDialog.AlertDialog2;
import com.nd.calendar.common.PreferenceHelper;
import com.nd.calendar.module.PeopleInfoManager;
import com.nd.calendar.net.util.ConnectionUtils;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import thirdParty.WheelView.WheelArrayAdapter;
import thirdParty.WheelView.WheelView;

public class UIPersonalInfoAty extends UIBaseAty implements OnClickListener, LoginControl.OnLoginListener {

	/**
	 * Pass nextAction 1 to have FortuneDetailActivity opened after a successful save or delete;
	 * any other value just closes the screen. Android requires FLAG_ACTIVITY_NEW_TASK when
	 * starting an activity from a context that is not an Activity.
	 */
	public static Intent createIntent(Context context, int nextAction) {
		Intent intent = new Intent(context, UIPersonalInfoAty.class);
		intent.putExtra("NEXT_ACTION", nextAction);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}
	
	// PeopleInfo表示自己的信息
	private PeopleInfo peopleInfo;
	private PeopleInfoManager peopleInfoManager;

	/**
	 * When true, the surname is the first two characters of the name; otherwise it is the first
	 * one.
	 */
	private boolean isCompoundSurname = false;
	private boolean isMale = true;
	/**
	 * maritalStatus and occupationIndex are used directly as indexes into PeopleInfo.MARITAL_ARRAY
	 * and PeopleInfo.OCCUPATION_ARRAY.
	 */
	private int maritalStatus = 0;
	private int occupationIndex = 0;

	/**
	 * Stays null for an existing profile until the user picks a date, and saveProfile then keeps
	 * the stored date.
	 */
	private DateInfo selectedDate = null;
	private String[] hourLabels = null;
	/**
	 * An index into hourLabels; -1 means no hour is chosen, and saveProfile refuses to save in
	 * that state.
	 */
	private int hourIndex = -1;

	private PushControlRequest pushControlRequest;
	private Runnable finishAction;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fortune_personal_info);
		initViews();

		// onCreate runs on the UI thread, so runOnUiThread runs loadInitialData right away, after
		// initViews has looked up the views it writes to.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadInitialData();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();

		setAnalyticsPage("PersonalInfo");
	}
	
	private TextView sexText;
	private TextView birthdayText;
	private TextView hourText;
	private TextView hyphenText;
	private EditText nameEdit;
	// 删除信息
	private View deleteLayout;
	// 同步信息
	private Button syncButton;
	View backgroundView;
	private View backButton;
	private View finishButton;
	/**
	 * Must run before loadInitialData, because loadPeopleInfo writes into every view looked up
	 * here.
	 */
	final void initViews() {
		nameEdit = (EditText) findViewById(R.id.personal_name_edit);
		sexText = (TextView) findViewById(R.id.personal_sex_state);
		birthdayText = (TextView) findViewById(R.id.personal_birthday_state);
		hourText = (TextView) findViewById(R.id.personal_bhour_state);
		hyphenText = (TextView) findViewById(R.id.personal_hyphenated_state);
		deleteLayout = findViewById(R.id.ly_delete);
		syncButton = (Button) findViewById(R.id.btn_sync);
		backgroundView = findViewById(R.id.fpi_background);
		backButton = findViewById(R.id.btn_back);
		finishButton = findViewById(R.id.btn_finish);

		finishButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		findViewById(R.id.personal_sex_ll).setOnClickListener(this);
		findViewById(R.id.personal_marital).setOnClickListener(this);
		findViewById(R.id.personal_occupation).setOnClickListener(this);
		findViewById(R.id.personal_hyphenated_ll).setOnClickListener(this);
		findViewById(R.id.personal_birthday_ll).setOnClickListener(this);
		findViewById(R.id.personal_birthday_hour_ll).setOnClickListener(this);
		syncButton.setOnClickListener(this);
		deleteLayout.setOnClickListener(this);

		// nameWatcher is a field initializer, so it already exists when onCreate calls this.
		nameEdit.addTextChangedListener(nameWatcher);
	}

	/**
	 * 防止姓名中输入的是回车换行符
	 * */
	private TextWatcher nameWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String str = s.toString();
			if (str.indexOf("\n") >= 0) {
				String name = str.replace("\n", "");
				nameEdit.setText(name);
				nameEdit.setSelection(name.length());
			}

		}
	};

	/**
	 * 基本信息初始化
	 * */
	final void loadInitialData() {
		// getHourLabel, showHourPicker and saveProfile all index into these labels, so they are
		// loaded before the profile.
		hourLabels = getResources().getStringArray(R.array.fortune_time);

		peopleInfoManager = calendarContext.getPeopleInfoManager();
		loadPeopleInfo();
	}

	/**
	 * 加载数据库中的个人信息
	 * */
	private void loadPeopleInfo() {
		long uid = getCurrentUid();
		UserInfo userInfo = AccountManager.getUserInfo();
		if (0 < uid && userInfo != null && !TextUtils.isEmpty(userInfo.sessionId)) {
		}

		if (AccountManager.isLoggedIn()) {
			syncButton.setText("同步更新");
		} else {
			syncButton.setText("登录");
		}

		// uid is -1 when no account is logged in, because getCurrentUid maps 0 to -1.
		peopleInfo = peopleInfoManager.getPeopleInfo(uid);
		if (peopleInfo != null) {
			if (!TextUtils.isEmpty(peopleInfo.sPersonName)) {
				// Stored names carry a "-" between surname and given name, which formatName
				// inserts. It is stripped here for editing, so "欧阳-修" shows as "欧阳修".
				String strName = peopleInfo.sPersonName.replace("-", "");
				nameEdit.setText(strName);
			}
			String strTime = String.format("%d-%02d-%02d", peopleInfo.iYear, peopleInfo.iMonth, peopleInfo.iDay);
			birthdayText.setText(strTime);
			if (!TextUtils.isEmpty(peopleInfo.sSex)) {
				sexText.setText(peopleInfo.sSex);
				// Any stored value other than "男" counts as female.
				isMale = peopleInfo.sSex.equals("男");
			}

			occupationIndex = peopleInfo.occupation;
			maritalStatus = peopleInfo.marital;
			
			// getHourLabel also sets hourIndex as a side effect when a label matches the stored
			// hour.
			hourText.setText(getHourLabel());
			updateCompoundSurname();
			hyphenText.setText(isCompoundSurname ? "是" : "否");
			deleteLayout.setVisibility(View.VISIBLE);

			updateMaritalAndOccupation();
		} else {
			// 第一次进行填写个人信息时，该部分执行
			peopleInfo = new PeopleInfo();
			setSelectedDate(new DateInfo(new Date(System.currentTimeMillis())));
			hourIndex = 0;
			hourText.setText(hourLabels[hourIndex]);
			deleteLayout.setVisibility(View.GONE);
		}
	}

	OptionPopupWindow optionPopup;
	String[] sexOptions = new String[] { "男", "女" };
	String[] yesNoOptions = new String[] { "是", "否" };
	/**
	 * The picker the shared option popup is serving: 0 sex, 1 compound surname, 2 marital status,
	 * 3 occupation. onClick sets it before setOptions, and the finish listener reads it.
	 */
	int pickerType = 0;

	/**
	 * The popup is created once and reused for all four pickers. Its single finish listener
	 * decides what to update from the pickerType value at click time.
	 */
	void ensureOptionPopup() {
		if (optionPopup == null) {
			optionPopup = new OptionPopupWindow(getWindow().getDecorView().getContext());
			optionPopup.setOnDismissListener(dismissListener);
			optionPopup.setFinishListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The sex and yes/no pickers have only two options, so any change means the
					// other option was picked, and the flag is toggled instead of read from the
					// index. For example, with isMale true the wheel starts at 0; picking index 1
					// makes isMale false.
					if (optionPopup.hasSelectionChanged()) {
						switch (pickerType) {
						case 0:
							// 设置性别
							isMale = !isMale;
							sexText.setText(getSexText());
							break;
						case 1:
							// 设置姓名复姓
							if (validateNameLength()) {
								isCompoundSurname = !isCompoundSurname;
								hyphenText.setText(isCompoundSurname ? "是" : "否");
							}
							break;
						case 2:
							// 设置婚姻状况
							maritalStatus = optionPopup.getSelectedIndex();
							updateMaritalAndOccupation();
							break;
						case 3:
							// 设置工作情况
							occupationIndex = optionPopup.getSelectedIndex();
							updateMaritalAndOccupation();
							break;
						}
					}

					// Dismissal triggers dismissListener, which hides the dimming background.
					optionPopup.dismiss();
				}
			});
		}
	}

	
	/**
	 * Both indexes must lie within their arrays, including values loaded from a stored profile.
	 */
	private void updateMaritalAndOccupation() {
		((TextView)findViewById(R.id.personal_marital_state))
			.setText(PeopleInfo.MARITAL_ARRAY[maritalStatus]);
		((TextView)findViewById(R.id.personal_occupation_state))
			.setText(PeopleInfo.OCCUPATION_ARRAY[occupationIndex]);
	}
	
	/**
	 * Expects ensureOptionPopup and setOptions to have been called for the current pickerType.
	 */
	void showOptionPopup() {
		hideFocus();
		backgroundView.setVisibility(View.VISIBLE);
		optionPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Shared by the option, date and hour popups, so closing any of them removes the dimming
	 * background.
	 */
	private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {

		@Override
		public void onDismiss() {
			backgroundView.setVisibility(View.GONE);
		}
	};

	@Override
	public void onClick(View source) {
		switch (source.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_finish:
			// 保存信息
			Analytics.submitEventForNew(this, UserActionNew.ALMANAC_FORTUNE_PERSON_ATY_COMMIT);
			submitAndExit();
			break;
		case R.id.btn_sync:
			onSyncLogin();
			break;
		case R.id.personal_birthday_hour_ll:
			showHourPicker();
			break;
		case R.id.personal_birthday_ll:
			showBirthdayPicker();
			break;
		case R.id.personal_hyphenated_ll:
			pickerType = 1;
			ensureOptionPopup();
			optionPopup.setOptions(yesNoOptions, isCompoundSurname ? 0 : 1);
			showOptionPopup();
			break;
		case R.id.personal_sex_ll:
			pickerType = 0;
			ensureOptionPopup();
			optionPopup.setOptions(sexOptions, isMale ? 0 : 1);
			showOptionPopup();
			break;
		case R.id.personal_marital:
			pickerType = 2;
			ensureOptionPopup();
			optionPopup.setOptions(PeopleInfo.MARITAL_ARRAY, maritalStatus);
			showOptionPopup();
			break;
		case R.id.personal_occupation:
			pickerType = 3;
			ensureOptionPopup();
			optionPopup.setOptions(PeopleInfo.OCCUPATION_ARRAY, occupationIndex);
			showOptionPopup();
			break;
		case R.id.ly_delete:
			onDeleteClicked();
			break;
		case R.id.fpi_background:
			if (optionPopup != null) {
				optionPopup.dismiss();
			}
			break;
		}
	}

	/** 验证切换复姓/单姓后的姓名长度 **/
	Boolean validateNameLength() {
		Boolean result = true;
		Boolean name = !isCompoundSurname;
		int length = 0;
		String origin = nameEdit.getText().toString();
		if(origin != null){
			length = origin.trim().length();
		}
		if (!name && (length > 4 || length < 2)) {
			Toast.makeText(UIPersonalInfoAty.this, R.string.error_wrong_name_2, Toast.LENGTH_SHORT).show();
			result = false;
		} else if (name && (length > 5 || length < 3)) {
			Toast.makeText(UIPersonalInfoAty.this, R.string.error_wrong_name_3, Toast.LENGTH_SHORT).show();
			result = false;
		}
		return result;
	}

	/**
	 * Returns the name with "-" between surname and given name, or null after showing a toast.
	 * Length must be 2 to 4 for a single surname or 3 to 5 for a compound one, and every character
	 * must be a CJK ideograph. For example, "欧阳修" with a compound surname becomes "欧阳-修", and "张三"
	 * with a single one becomes "张-三".
	 */
	String formatName(String origin) {
		if (origin == null || origin.isEmpty()) {
			Toast.makeText(UIPersonalInfoAty.this, R.string.error_wrong_name, 0).show();
			return null;
		}

		int len = origin.length();
		Boolean name = !isCompoundSurname;

		if (name && (len > 4 || len < 2)) {
			Toast.makeText(UIPersonalInfoAty.this, R.string.error_wrong_name_2, 0).show();
			return null;
		} else if (!name && (len > 5 || len < 3)) {
			Toast.makeText(UIPersonalInfoAty.this, R.string.error_wrong_name_3, 0).show();
			return null;
		}
		if (null == origin || len < 2) {
			Toast.makeText(UIPersonalInfoAty.this, R.string.error_wrong_name_lengh_10, 0).show();
			return null;
		}

		if (len == 2 && isCompoundSurname) {
			Toast.makeText(UIPersonalInfoAty.this, R.string.error_wrong_name_lengh_fuxing, 0).show();
			return null;
		}

		// 判断是否全部为汉字
		String sRegex = "[\\u4e00-\\u9fa5]";
		// Each find matches a single character, and the pattern has no groups, so the inner loop
		// adds exactly one per match. "张三a" gives a count of 2 against a length of 3 and is
		// rejected.
		Pattern mPattern = Pattern.compile(sRegex);
		int mCount = 0;
		Matcher m = mPattern.matcher(origin);
		while (m.find()) {
			for (int i = 0; i <= m.groupCount(); i++) {
				mCount++;
			}
		}
		if (mCount != origin.length()) {
			Toast.makeText(UIPersonalInfoAty.this, R.string.error_wrong_name_character_11, 0).show();
			return null;
		}
		if (len > 4) {
			// 最多5个字
			if (isCompoundSurname) {
				origin = origin.substring(0, 5);
				if (len > 5) {
					Toast.makeText(UIPersonalInfoAty.this, R.string.hint_maxlengh5, 0).show();
				}
			} else {
				origin = origin.substring(0, 4);
				if (len > 4) {
					Toast.makeText(UIPersonalInfoAty.this, R.string.hint_maxlengh4, 0).show();
				}
			}
		}

		// 姓与名之间用“-”分隔
		if(isCompoundSurname){
			// This separator is what updateCompoundSurname and loadPeopleInfo later split on or
			// strip.
			origin = origin.substring(0, 2) + "-" + origin.substring(2);
		}else {
			origin = origin.substring(0, 1) + "-" + origin.substring(1);
		}
		return origin;
	}

	final void updateCompoundSurname() {
		// Reads the stored name: the part before "-" decides the flag, so "欧阳-修" gives "欧阳",
		// length 2, which sets it to true.
		isCompoundSurname = peopleInfo.sPersonName.split("-")[0].length() > 1;
	}

	/**
	 * The parsing expects each label to start with non-digits followed by two HH:MM times, so that
	 * split parts 1 and 3 are the start and end hours. A stored hour matching either one selects
	 * that label. If none matches, the first label is returned but hourIndex keeps its previous
	 * value, which is -1 on first load.
	 */
	final String getHourLabel() {
		String dynamicHour = hourLabels[0];
		for (int i = 0; i < hourLabels.length; ++i) {
			String[] hourparts = hourLabels[i].split("\\D+");
			if (peopleInfo.iHour == Integer.parseInt(hourparts[1])
					|| peopleInfo.iHour == Integer.parseInt(hourparts[3])) {
				hourIndex = i;
				dynamicHour = hourLabels[i];
				break;
			}
		}
		return dynamicHour;
	}

	final boolean isBirthdayValid() {
		return peopleInfo.iYear > 0 && peopleInfo.iMonth > 0
				&& peopleInfo.iDay > 0;
	}

	final String getSexText() {
		return isMale ? "男" : "女";
	}

	final void setSelectedDate(DateInfo date) {
		selectedDate = date;
		String birthday = String.format("%d-%02d-%02d", date.year, date.month,
				date.day);
		birthdayText.setText(birthday);
	}

	/**
	 * 保存用户信息
	 * */
	final boolean saveProfile() {
		boolean changed = false;
		String name = nameEdit.getText().toString();
		if (name != null) {
			name = name.trim();
		}
		// formatName returns null on invalid input and has already shown a toast, so the method
		// returns false below without saving.
		name = formatName(name);
		
		// 用户修改姓名，则清缓存数据
		if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(peopleInfo.sPersonName)){
			if(!name.equals(peopleInfo.sPersonName)){
				FortuneRequestFactory.clearCache(new TodayFortuneInfoRequest(), peopleInfo);
			}
		}
		
		if (TextUtils.isEmpty(name))
			return changed;
		peopleInfo.sPersonName = name;

		if (selectedDate != null) {
			if (peopleInfo.iYear != selectedDate.year
					|| peopleInfo.iMonth != selectedDate.month
					|| peopleInfo.iDay != selectedDate.day) {
				peopleInfo.iYear = selectedDate.year;
				peopleInfo.iMonth = selectedDate.month;
				peopleInfo.iDay = selectedDate.day;
				changed = true;
			}
		} 
		// Blocks saving when no valid birth date is set or no hour has been picked.
		if (!isBirthdayValid() || hourIndex < 0) {
			Toast.makeText(UIPersonalInfoAty.this, R.string.error_empty_birthday_12, 0).show();
			return false;
		}

		// The first character of the label is stored as sLlHour, and the first two digits of the
		// second space-separated token as the hour. For a label shaped "X 23:00-01:00", that gives
		// "X" and 23.
		String tem = hourLabels[hourIndex];
		String[] times = tem.split(" ");
		String shichen = tem.substring(0, 1);// 取第一个字符
		tem = times[1];
		int hour = Integer.parseInt(tem.substring(0, 2));
		if (!shichen.equals(peopleInfo.sLlHour) || peopleInfo.iHour != hour) {
			peopleInfo.sLlHour = shichen;
			peopleInfo.iHour = hour;
			changed = true;
		}

		String sex = getSexText();
		if (!sex.equals(peopleInfo.sSex)) {
			peopleInfo.sSex = sex;
			changed = true;
		}

		if (peopleInfo.marital != maritalStatus) {
			peopleInfo.marital = maritalStatus;
			changed = true;
		}

		if (peopleInfo.occupation != occupationIndex) {
			peopleInfo.occupation = occupationIndex;
			changed = true;
		}

		Log.d("personal", "changed = " + changed);
		// The profile is tied to the current account, or to -1 when logged out.
		peopleInfo.lUid = getCurrentUid();
		// Both the save and the switch to this profile as current must succeed, or the screen
		// stays open.
		if (peopleInfoManager.savePeopleInfo(peopleInfo)) {
			if (peopleInfoManager.setCurrentPeople(peopleInfo.sGuid)) {
				if (changed) {
					peopleInfoManager.clearFortuneCache();
					// 清空运程的缓存
					FortuneRequestFactory.clearCache(new TodayFortuneInfoRequest(),
							peopleInfo);

					HuangliActivity.setNeedRefresh(true);
				}
				return true;
			}
		}

		return false;
	}

	private long getCurrentUid() {
		long uid = AccountManager.getCurrentUid();
		return 0 == uid ? -1 : uid;
	}

	private void onDeleteClicked() {
		showDeleteConfirm();
		Analytics.submitEventForNew(UIPersonalInfoAty.this, UserActionNew.ALMANAC_FORTUNE_PERSON_ATY_CLEAR);
	}

	private void showDeleteConfirm() {
		AlertDialog2 confirmDialog = new AlertDialog2(this).build();
		confirmDialog.setTitle(R.string.delete_text).setMessage(
				"确定要删除个人信息吗？");
		confirmDialog.setPositiveButton(R.string.yes, new OnClickListener() {
			@Override
			public void onClick(View v) {
				deletePeopleInfo();
			}
		}).setNegativeButton(R.string.no, null);

		confirmDialog.show();
	}

	/**
	 * peopleInfo is cleared after deletion; closing push does not need it, since it sends no
	 * profile data.
	 */
	private void deletePeopleInfo() {
		peopleInfoManager.deletePeopleInfo(peopleInfo);
		peopleInfo = null;

		HuangliActivity.setNeedRefresh(true);
		WidgetServiceManager.refreshWidgets(getApplicationContext());

		closeFortunePush(getFinishAction());
	}

	private void onSyncLogin() {
		AccountManager.login(this, this);
	}

	/**
	 * When saving fails, the screen stays open with the toast that explains why.
	 */
	private void submitAndExit() {
		// 提交用户输出的信息
		if (saveProfile()) {
			WidgetServiceManager.refreshWidgets(getApplicationContext());
			openFortunePush(getFinishAction());
		}
	}

	/**
	 * Built once and shared by the save and delete paths: it runs the requested next action, then
	 * closes the activity.
	 */
	private Runnable getFinishAction() {
		if (finishAction == null) {
			finishAction = new Runnable() {
				@Override
				public void run() {
					runNextAction();
					finish();
				}
			};
		}

		return finishAction;
	}

	private void runNextAction() {
		Intent inent = getIntent();
		// A missing intent or extra counts as 0, which means no next action.
		int nextAction = inent != null ? inent.getIntExtra("NEXT_ACTION", 0) : 0;
		if (1 == nextAction) {
			FortuneDetailActivity.start(this);
		}
	}

	/**
	 * 通知后台开启运势推送，完成后执行 action
	 * */
	private void openFortunePush(final Runnable action) {
		// Without a network the action runs at once. Otherwise a waiting dialog is shown, and
		// success or failure both dismiss it and run the action. Only success records
		// FortunePushSwitch as on. YijiPushSwitch defaults to true when unset.
		if (!ConnectionUtils.isNetworkAvailable(this)) {
			action.run();
		} else {
			showWaitingDialog(getString(R.string.wait_a_moment));
			PushParams pushData = FortuneRequestFactory.buildBaseParams(peopleInfo);
			boolean globalPushSwitch = PreferenceHelper.getInstance(this).getBoolean("YijiPushSwitch",
					true);
			getPushControlRequest().requestBackground(
					FortuneRequestFactory.toPushControlParams(pushData, true,
							globalPushSwitch),
					new PushControlOnResponseListener() {
						@Override
						public void onRequestSuccess(PushControlResult response) {
							PreferenceHelper
									.getInstance(getApplicationContext())
									.setBoolean("FortunePushSwitch", true);
							dismissWaitingDialog();
							action.run();
						}

						@Override
						public void onRequestFail(PushControlResult response) {
							dismissWaitingDialog();
							action.run();
						}
					});
		}
	}

	/**
	 * Same flow as openFortunePush, but it sends no profile parameters and, on success, records
	 * FortunePushSwitch as off.
	 */
	private void closeFortunePush(final Runnable action) {
		if (!ConnectionUtils.isNetworkAvailable(this)) {
			action.run();
		} else {
			showWaitingDialog(getString(R.string.wait_a_moment));

			boolean globalPushSwitch = PreferenceHelper.getInstance(this).getBoolean("YijiPushSwitch",
					true);
			getPushControlRequest().requestBackground(
					FortuneRequestFactory.toPushControlParams(null, false,
							globalPushSwitch),
					new PushControlOnResponseListener() {
						@Override
						public void onRequestSuccess(PushControlResult response) {
							PreferenceHelper
									.getInstance(getApplicationContext())
									.setBoolean("FortunePushSwitch", false);
							dismissWaitingDialog();
							action.run();
						}

						@Override
						public void onRequestFail(PushControlResult response) {
							dismissWaitingDialog();
							action.run();
						}
					});
		}
	}

	/**
	 * Created on first use, with its URL built once and reused for later requests.
	 */
	private PushControlRequest getPushControlRequest() {
		if (pushControlRequest == null) {
			pushControlRequest = new PushControlRequest();
			pushControlRequest.createUrl(EncodingHelper.encodeInfo(this));
		}

		return pushControlRequest;
	}

	@Override
	public void onLoginSuccess() {
		// 用户登录成功后重新加载个人信息
		loadPeopleInfo();
	}

	@Override
	public void onLoginFailed() {
	}

	/**
	 * The date popup is built on first use. It starts at the date picked earlier, else the stored
	 * birthday, else whatever date the popup already holds.
	 */
	private void showBirthdayPicker() {
		hideFocus();

		backgroundView.setVisibility(View.VISIBLE);
		if (dateWheelPopup == null) {
			dateWheelPopup = DatePickerPopup.create(this, R.layout.datectrl);
			Button button = (Button) dateWheelPopup.getContentView()
					.findViewById(R.id.setdateId);
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dateWheelPopup.dismiss();
					DateInfo date = dateWheelPopup.getDate();
					if (date != null) {
						setSelectedDate(date);
					}
				}
			});
			dateWheelPopup.setOnDismissListener(dismissListener);
		}
		if (selectedDate != null) {
			dateWheelPopup.setDate(selectedDate);
		} else if (peopleInfo != null && isBirthdayValid()) {
			DateInfo date = new DateInfo(peopleInfo.iYear, peopleInfo.iMonth,
					peopleInfo.iDay);
			dateWheelPopup.setDate(date);
		} else {
			dateWheelPopup.setDate(dateWheelPopup.getDate());
		}
		dateWheelPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private DatePickerPopup dateWheelPopup;

	private PopupWindow hourWheelPopup;
	/**
	 * The hour popup is built on first use from hourLabels. OK and cancel share one listener, and
	 * only OK updates hourIndex and the label.
	 */
	private void showHourPicker() {
		hideFocus();

		backgroundView.setVisibility(View.VISIBLE);
		if (hourWheelPopup == null) {
			View rootView = LayoutInflater.from(this).inflate(R.layout.yujiselect, null, false);
			hourWheelPopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			hourWheelPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendardatectrl));
			hourWheelPopup.setFocusable(true);
			hourWheelPopup.setAnimationStyle(R.style.PopupAnimation);

			hourWheel = (WheelView) rootView.findViewById(R.id.dateYearId);

			WheelArrayAdapter<String> wheelAdapter = new WheelArrayAdapter<String>(this, hourLabels);
			wheelAdapter.setTextColor(0xFF000000);
			hourWheel.setViewAdapter(wheelAdapter);
			hourWheel.setCyclic(false);
			hourWheel.setVisibleItems(8);
			hourWheel.set_res_id_bg(R.drawable.white);
			hourWheel.setShadowsScale(0.2f);

			OnClickListener clickListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					hourWheelPopup.dismiss();
					if (v.getId() == R.id.buttonok) {
						hourIndex = hourWheel.getCurrentItem();
						hourText.setText(hourLabels[hourIndex]);
					}
				}
			};

			rootView.findViewById(R.id.buttonok).setOnClickListener(clickListener);
			rootView.findViewById(R.id.buttonca).setOnClickListener(clickListener);
			hourWheelPopup.setOnDismissListener(dismissListener);
		}
		if (this.peopleInfo != null) {
			// Posting defers the selection until the wheel's message queue runs it. An unset
			// hourIndex of -1 is shown as the first label.
			hourWheel.post(new Runnable() {
				@Override
				public void run() {
					int index = hourIndex;
					if (index < 0) {
						index = 0;
					}
					hourWheel.setCurrentItem(index);
				}
			});
		}
		hourWheelPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private WheelView hourWheel;
}
