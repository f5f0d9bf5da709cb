/*
 * Bottom popup that lists the share channels supplied by ChannelProvider and starts a share when
 * one is tapped. Each channel view carries its ShareChannel as a tag and gets one of three
 * listeners, chosen from the channel's isDirect and needsAuth flags. When sourceUrl is set, a tap
 * first fetches share info from the server through ensureShareInfo and requestShareInfo, which
 * replaces content before the channel's action runs; without a source URL the action runs at once.
 * A pick-contact path hands the window to HiddenActivity through WindowHolder and dials the number
 * the user picks. Showing plays an entry animation on bottom_root, and dismissing waits for the
 * exit animation to end.
 */
package com.nd.android.snsshare;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrazo.UI.R;
import com.ralrazo.request.WebShareInfoRequest.WebShareInfoRequest;
import com.ralrazo.request.WebShareInfoRequest.WebShareInfoRequestParams;
import com.ralrazo.request.WebShareInfoRequest.WebShareInfoResult;
import com.ralrazo.sync.WindowHolder;
import com.jalveDex.commonDialog.ActionSheetDialog;
import com.jalveDex.commonDialog.ActionSheetDialog.OnSheetItemClickListener;
import com.jalveDex.commonDialog.ActionSheetDialog.SheetItemColor;
import com.nd.calendar.net.util.ConnectionUtils;

import java.util.ArrayList;
import java.util.List;

public class SharePopupWindow extends PopupWindow {

	public String sourceUrl;
	public View.OnClickListener cancelListener;

	private int shareId;
	/**
	 * Filled by HiddenActivity.onActivityResult, then read by showPhoneChooser and
	 * phoneDialogListener.
	 */
	List<String> phoneNumbers = new ArrayList<String>();

	public ShareContent content = null;

	public boolean showAllChannels = false;

	Context context;
	/**
	 * Created on the thread that builds the window and used only to delay dismiss until the exit
	 * animation ends.
	 */
	public Handler handler = new Handler();

	public SharePopupWindow(Context context, View view, ShareContent content, boolean showAllChannels) {
		super(view, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, true);
		this.content = content;
		this.showAllChannels = showAllChannels;
		LayoutInflater inflater = LayoutInflater.from(context);
		// Runs before this.context is assigned, so populateChannels works only from its parameter;
		// the click listeners read the field later, when a view is tapped.
		populateChannels(inflater, context);

		this.context = context;
		// A tap on the backdrop view counts as a cancel, exactly like the cancel button.
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismissWithAnimation();
				ShareTracker.trackCancel(context, shareId);
			}
		});

		View cancelButton = view.findViewById(R.id.btn_cancel);

		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cancelListener != null) {
					cancelListener.onClick(v);
				}
				ShareTracker.trackCancel(context, shareId);
				dismissWithAnimation();
			}
		});

		View pickButton = view.findViewById(R.id.pickContactArea);
		pickButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pickContact(v.getContext());
			}
		});
	}

	public static SharePopupWindow showForContent(View view, ShareContent content) {
		if (view == null || content == null) {
			return null;
		}
		if (view.getContext() instanceof Activity && ((Activity) view.getContext()).isFinishing()) {
			return null;
		}
		// All channels are offered only when the content carries a non-empty URL.
		return createWindow(view, null, content, content != null && !TextUtils.isEmpty(content.url));
	}

	public static SharePopupWindow showForUrl(View view, String sourceUrl) {
		if (sourceUrl == null || view == null) {
			return null;
		}
		return createWindow(view, sourceUrl, null, true);
	}

	public static SharePopupWindow showWithContent(View view, final String sourceUrl, ShareContent content) {
		return createWindow(view, sourceUrl, content, true);
	}

	public static SharePopupWindow createWindow(View view, final String sourceUrl, ShareContent content, boolean showAllChannels) {
		Context context = view.getContext();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popleft = inflater.inflate(R.layout.share_popup_window, null, false);
		// Content is attached after construction; populateChannels depends only on
		// showAllChannels, so the channel list comes out the same.
		final SharePopupWindow pwleft = new SharePopupWindow(context, popleft, null, showAllChannels);
		pwleft.sourceUrl = sourceUrl;
		pwleft.content = content;
		pwleft.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.calendardatectrl));
		pwleft.setFocusable(true);
		// Calls the override below, so the entry animation starts here as well.
		pwleft.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		return pwleft;
	}

	public void setCancelListener(OnClickListener listener) {
		this.cancelListener = listener;
	}

	/**
	 * Puts a spacer before each channel view and one after the last, so N channels give N+1
	 * spacers; for 3 channels the row reads spacer, channel, spacer, channel, spacer, channel,
	 * spacer.
	 */
	public void populateChannels(LayoutInflater inflater, Context context) {
		ArrayList<ShareChannel> channels = ChannelProvider.getChannels(context, showAllChannels);
		LinearLayout channelsLayout = (LinearLayout) getContentView().findViewById(R.id.layout_shareChannels);
		for (ShareChannel channel : channels) {
			View channelView = createChannelView(inflater, channelsLayout, channel.iconRes, channel.displayName);
			channelView.setTag(channel);
			// isDirect is checked before needsAuth, so a direct channel never goes through the
			// authorization listener.
			if (channel.isDirect) {
				channelView.setOnClickListener(directShareListener);
			} else if (channel.needsAuth) {
				channelView.setOnClickListener(authShareListener);
			} else {
				channelView.setOnClickListener(availabilityShareListener);
			}
			addSpacer(channelsLayout);
			channelsLayout.addView(channelView);
		}
		addSpacer(channelsLayout);
	}

	private void addSpacer(LinearLayout layout) {
		Space spacer = new Space(layout.getContext());
		// Zero width with weight 1 makes every spacer take an equal share of the leftover width,
		// which spreads the channel views evenly.
		spacer.setLayoutParams(new LinearLayout.LayoutParams(0, 1, 1));
		layout.addView(spacer);
	}

	public View createChannelView(LayoutInflater inflater, ViewGroup parent, int iconId, String value) {
		View channelView = inflater.inflate(R.layout.sharechannelitem, parent, false);
		ImageView imageView = (ImageView) channelView.findViewById(R.id.imageView1);

		// An icon id of 0 leaves the image the layout inflated with.
		if (iconId != 0) {
			imageView.setImageDrawable(getContentView().getResources().getDrawable(iconId));
		}

		TextView textView = (TextView) channelView.findViewById(R.id.textView1);
		textView.setText(value);
		return channelView;
	}

	/**
	 * Skips the network check and shares with a null callback, dismissing the popup as soon as the
	 * share has been started.
	 */
	public View.OnClickListener directShareListener = new OnClickListener() {
		public void onClick(View v) {
			final ShareChannel channel = (ShareChannel) v.getTag();
			ensureShareInfo(channel.channelId, new ShareAction() {
				@Override
				public void run() {
					channel.shareWithContent(content, null);
					dismissWithAnimation();
				}
			});
		}
	};

	public BitmapProvider bitmapProvider = null;

	/**
	 * Checks the network first. An unauthorized channel is authorized, and auth is checked again
	 * in onDone because onDone also runs after a cancel or an error.
	 */
	public View.OnClickListener authShareListener = new OnClickListener() {
		public void onClick(final View v) {
			if (!ConnectionUtils.isNetworkAvailable(context)) {
				showNetworkError();
				return;
			}
			final ShareChannel channel = (ShareChannel) v.getTag();
			if (!channel.isAuthorized()) {
				channel.authorize(new ShareChannel.ShareCallback() {
					@Override
					public void onDone() {
						if (channel.isAuthorized()) {
							shareWithChannel(context, channel);
						}
					}
				});
			} else {
				shareWithChannel(context, channel);
			}
		}
	};

	/**
	 * Checks the network, then the channel's availability checker, before fetching share info and
	 * sharing directly without the editor.
	 */
	public View.OnClickListener availabilityShareListener = new OnClickListener() {
		public void onClick(final View v) {
			if (!ConnectionUtils.isNetworkAvailable(context)) {
				showNetworkError();
			} else {
				final ShareChannel channel = (ShareChannel) v.getTag();
				if (!channel.passesChecker()) {
					channel.showErrorToast();
				} else {
					ensureShareInfo(channel.channelId, new ShareAction() {
						@Override
						public void run() {
							channel.shareWithContent(content, null);
							dismissWithAnimation();
						}
					});
				}
			}
		}
	};

	private void showNetworkError() {
		Toast.makeText(context, "分享失败，请检查网络连接", Toast.LENGTH_LONG).show();
	}

	/**
	 * Needs a provider, some content and a non-empty sourceUrl, so a bitmap is attached only to
	 * content fetched from the server.
	 */
	private boolean canShareImage() {
		return bitmapProvider != null && content != null && !hasNoSourceUrl();
	}

	/**
	 * shareImage is true only for SinaWeibo when there is no source URL. The bitmap is taken once
	 * the share info is ready, then the editor opens through shareToChannel.
	 */
	private void shareWithChannel(final Context context, final ShareChannel channel) {
		ensureShareInfo(channel.channelId, new ShareAction() {
            @Override
            public void run() {
                boolean shareImage = false;
                if (channel.channelId == ShareChannelCatalog.ShareChannelId.SinaWeibo.id && hasNoSourceUrl()) {
                    shareImage = true;
                }
                if (canShareImage()) {
                    content.bitmap = bitmapProvider.getBitmap();
                }
                shareToChannel(context, channel, shareImage);
            }
		});
	}

	private interface ResultCallback {
		public void onResult(boolean success, ShareContent content);
	}

	private ProgressDialog progressDialog = null;

	/**
	 * Builds a new dialog on every call and overwrites the reference, so dismissProgress only
	 * reaches the latest one.
	 */
	private void showProgress() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("正在提交分享");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	private void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Sends the channel id as the app type and the source URL Base64-encoded from its
	 * default-charset bytes. A response missing any level down to result shows the retry toast and
	 * reports failure with null content.
	 */
	public void requestShareInfo(int channelId, final ResultCallback callback) {
		if (!ConnectionUtils.isNetworkAvailable(context)) {
			showNetworkError();
		} else {
			showProgress();
			WebShareInfoRequest request = new WebShareInfoRequest();
			WebShareInfoRequestParams param = new WebShareInfoRequestParams();
			param.setAppType(String.valueOf(channelId));
			param.setSourceUrl(org.apache.commons.codec.binary.Base64.encodeBase64String(sourceUrl.getBytes()));
			request.requestBackground(param, new WebShareInfoRequest.WebShareInfoOnResponseListener() {
				private void showRetryToast() {
					Toast.makeText(context, "分享失败，重新发送试试", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onRequestSuccess(WebShareInfoResult result) {
					dismissProgress();

					ShareContent shareContent = null;

					if (result == null || result.response == null || result.response.result == null) {
						showRetryToast();
					} else {
						shareContent = new ShareContent();
						shareContent.title = result.response.result.title;
						shareContent.iconUrl = result.response.result.icon;
						shareContent.text = result.response.result.text;
						shareContent.url = result.response.result.url;
					}
					if (callback != null) {
						callback.onResult(shareContent != null, shareContent);
					}
				}

				@Override
				public void onRequestFail(WebShareInfoResult result) {
					showRetryToast();
					dismissProgress();
					if (callback != null) {
						callback.onResult(false, null);
					}
				}
			});
		}
	}

	/**
	 * Starts the exit animation, then dismisses after its duration so the slide-out stays visible.
	 */
	public void dismissWithAnimation() {
		Animation exitAnimation = animateOut();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		}, exitAnimation.getDuration());
	}

	public void shareToChannel(Context context, final ShareChannel channel, boolean shareImage) {
		SNSEditWeiBo.launch(context, content, channel, shareImage, false);
		dismissWithAnimation();
	}

	private boolean hasNoSourceUrl() {
		return TextUtils.isEmpty(sourceUrl);
	}

	// Runs the action directly when there is no source URL, otherwise after the share info has been fetched
	private void ensureShareInfo(final int channelId, final ShareAction action) {
		if (action == null) {
			return;
		}
		// Tracking happens before any network request, so a tap is counted even if fetching the
		// share info later fails.
		prepareChannel(channelId);
		if (hasNoSourceUrl()) {
			action.run();
		} else {
			requestShareInfo(channelId, new ResultCallback() {
				@Override
				public void onResult(boolean success, ShareContent content) {
					// On failure the action never runs and the popup stays open for another try.
					if (success) {
						SharePopupWindow.this.content = content;
						action.run();
					}
				}
			});
		}
	}

	public void pickContact(Context context) {
		HiddenActivity.start(context, this);
	}

	/**
	 * Adds the numbers in list order; phoneDialogListener maps the reported index back with which
	 * - 1.
	 */
	public void showPhoneChooser() {
		String[] l = new String[phoneNumbers.size()];
		l = phoneNumbers.toArray(l);
		ActionSheetDialog dialog = new ActionSheetDialog(context).build();
		dialog.setTitle("选择号码");
		int length = l == null ? 0 : l.length;
		String phone = "";
		for (int i = 0; i < length; i++) {
			phone = l[i];
			dialog.addSheetItem(phone, SheetItemColor.Gray, phoneDialogListener);
		}
		dialog.show();
	}

	/**
	 * An Activity that can call startActivityForResult on the popup's behalf; it gets its window
	 * from WindowHolder in onCreate and uses request code 1.
	 */
	public static class HiddenActivity extends Activity {

		public SharePopupWindow popupWindow = null;

		public static void start(Context context, SharePopupWindow popupWindow) {
			Intent intent = new Intent(context, HiddenActivity.class);
			WindowHolder.launch(context, intent, popupWindow);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			popupWindow = (SharePopupWindow) WindowHolder.takeWindow(this);
			try {
				startActivityForResult(
						new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 1
				);
			} catch (Exception e) {
				// If no contact picker can be started, it shows a toast and closes at once.
				Toast.makeText(this, "无法打开通信录", Toast.LENGTH_SHORT).show();
				finish();
			}
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
			super.onActivityResult(requestCode, resultCode, intent);
			try {
				switch (requestCode) {
				case 1:
					if (resultCode == Activity.RESULT_OK) {
						ContentResolver contentResolver = this.getContentResolver();
						Uri uri = intent.getData();
						// Reads the picked contact's id from the first row, then queries every
						// phone number stored under that id.
						Cursor cursor = this.managedQuery(uri, null, null, null, null);
						cursor.moveToFirst();
						String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
						Cursor phoneCursor = contentResolver.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = ?", new String[] { id }, null);
						popupWindow.phoneNumbers.clear();
						while (phoneCursor.moveToNext()) {
							String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(Phone.NUMBER));
							popupWindow.phoneNumbers.add(phoneNumber);
						}
						phoneCursor.close();
						// More than one number opens the chooser, exactly one dials at once and
						// dismisses the popup, and none shows a no-number toast.
						if (popupWindow.phoneNumbers.size() > 1) {
							popupWindow.showPhoneChooser();
						} else if (popupWindow.phoneNumbers.size() == 1) {
							try {
								startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + popupWindow.phoneNumbers.get(0))));
								popupWindow.dismissWithAnimation();
							} catch (Exception e) {
							}
						} else if (popupWindow.phoneNumbers.size() <= 0) {
							Toast.makeText(this, R.string.family_tel_no_num, Toast.LENGTH_LONG).show();
						}
					}
					break;
				}
				// Closes the hidden activity after any result, whether or not a contact was
				// picked.
				finish();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	/**
	 * Acts only when the chooser had more than one number; an empty entry shows the no-number
	 * toast instead of dialing.
	 */
	private OnSheetItemClickListener phoneDialogListener = new OnSheetItemClickListener() {
		@Override
		public void onClick(int which) {
			try {
				// The chooser is only shown for more than one number; which is 1-based.
				if (phoneNumbers.size() > 1) {
					String phoneNumber = phoneNumbers.get(which - 1);
					if (phoneNumber.equals("")) {
						Toast.makeText(context, R.string.family_tel_no_num, Toast.LENGTH_LONG).show();
						return;
					}
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
					context.startActivity(intent);
					dismissWithAnimation();
				}
			} catch (Exception ex) {
			}
			dismissProgress();
		}
	};

	/**
	 * Both show overrides start the entry animation right after the window is shown.
	 */
	@Override
	public void showAsDropDown(View anchor) {
		super.showAsDropDown(anchor);
		animateIn();
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		animateIn();
	}

	private Animation animateOut() {
		View view = getContentView().findViewById(R.id.bottom_root);
		Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.pop_win_out_down);
		view.startAnimation(animation);
		return animation;
	}

	private Animation animateIn() {
		View view = getContentView().findViewById(R.id.bottom_root);
		Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.pop_win_in_up);
		view.startAnimation(animation);
		return animation;
	}

	public void setShareId(int id) {
		this.shareId = id;
	}

	/**
	 * Only the Wechat, WechatMoments, QQ and SinaWeibo ids are tracked; any other id records
	 * nothing.
	 */
	private void prepareChannel(int channelId) {
		if (ShareChannelCatalog.ShareChannelId.Wechat.id == channelId) {
			ShareTracker.trackWechat(context, shareId);
		} else if (ShareChannelCatalog.ShareChannelId.WechatMoments.id == channelId) {
			ShareTracker.trackWechatMoments(context, shareId);
		} else if (ShareChannelCatalog.ShareChannelId.QQ.id == channelId) {
			ShareTracker.trackQQ(context, shareId);
		} else if (ShareChannelCatalog.ShareChannelId.SinaWeibo.id == channelId) {
			ShareTracker.trackSinaWeibo(context, shareId);
		}
	}

	/**
	 * Supplies the bitmap shareWithChannel attaches once fetched share info is ready.
	 */
	public interface BitmapProvider {
		Bitmap getBitmap();
	}
}
