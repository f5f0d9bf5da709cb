/*
 * Wraps one ShareSDK platform as a share target: it decides whether to authorize first, run an
 * optional availability check, or share at once, then builds share parameters from a ShareContent,
 * hands them to the platform and reports the outcome with a toast and a ShareCallback. The
 * platform has a single action listener, and each call to authorizeAndShare or doShare replaces
 * it, so a successful authorization hands over to doShare, which installs the share listener.
 * Listener results are passed through postToUi to the handler made in the constructor, so toasts
 * and callbacks run on the thread that built the channel. When useImageData is false, the bitmap
 * goes through a temporary file, which finishWithCallback deletes.
 */
package com.nd.android.snsshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.baidu91.account.login.AppKeys;
import com.ralrazo.analytics.Analytics;
import com.nd.calendar.util.ConfigReader;
import com.qq.e.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

public class ShareChannel {

	public String displayName;

	private Context context;

	public Handler callbackHandler;
	public String errorMessage;
	public AuthChecker authChecker;
	public int analyticsEvent = 0;
	/**
	 * Null when the constructor got no platform name, which hasPlatform reports; isAuthorized with
	 * needsAuth set, shareWithContent and doShare dereference it without a check.
	 */
	private Platform platform;
	public boolean needsAuth = false;
	public boolean isDirect = false;
	public boolean requiresLogin = false;
	/**
	 * When true, doShare calls the caller's callback as soon as platform.share returns, and the
	 * platform listener calls none.
	 */
	public boolean suppressCallback = false;

	public interface ImageProcessor {
		Bitmap process(Bitmap raw);
	}

	public interface ParamsBuilder {
		Platform.ShareParams build(ShareContent content);
	}

	/**
	 * True passes the bitmap to the platform in memory; false writes it to the file named by
	 * tempImageName and passes that path.
	 */
	public boolean useImageData = true;
	public String tempImageName = "sharetmpimage";
	public ParamsBuilder paramsBuilder = null;
	public ImageProcessor imageProcessor = null;
	public String failureText = "分享失败";
	public String successText = "分享成功";

	enum ShareContentType {
		TEXT_ONLY, IMAGE_ONLY, TEXT_AND_IMAGE
	}

	/**
	 * Returned as is by resolveContentType; a null value matches neither branch in the default
	 * builder, so the share type stays webpage.
	 */
	public ShareContentType contentType;
	public int channelId;
	public int iconRes;

	public ShareChannel(Context context, String displayName, String platformName, boolean needsAuth) {
		this.displayName = displayName;
		this.context = context;
		if (platformName != null) {
			this.platform = ShareSDK.getPlatform(platformName);
		}
		this.needsAuth = needsAuth;
		// Built without a Looper argument, so it binds to the Looper of the thread running the
		// constructor; every message posted must carry a ShareAction in obj.
		callbackHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				ShareAction action = (ShareAction) (msg.obj);
				action.run();
				return false;
			}
		});
	}

	public boolean isAuthorized() {
		if (needsAuth) {
			return platform.isAuthValid();
		}
		return true;
	}

	public boolean hasPlatform() {
		return platform != null;
	}

	public void saveImage(Bitmap bitmap) {
		ConfigReader.saveBitmap(context, bitmap, tempImageName);
	}

	public String getImagePath() {
		return ConfigReader.getBitmapPath(context, tempImageName);
	}

	public void deleteTempImage() {
		ConfigReader.deleteFile(getImagePath());
	}

	/**
	 * The checker is consulted only when set; with no checker every channel passes.
	 */
	public boolean passesChecker() {
		if (authChecker != null) {
			return (Boolean) authChecker.check(context);
		}
		return true;
	}

	public void showErrorToast() {
		Toast.makeText(context.getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
	}

	public void showFailureToast() {
		Toast.makeText(context.getApplicationContext(), failureText, Toast.LENGTH_SHORT).show();
	}

	public void showSuccessToast() {
		Toast.makeText(context.getApplicationContext(), successText, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Maps the content type to a share type: TEXT_ONLY gives SHARE_TEXT and drops the bitmap and
	 * icon URL, IMAGE_ONLY gives SHARE_IMAGE with the text blanked, and anything else gives
	 * SHARE_WEBPAGE. A null content gives empty params with no share type set.
	 */
	public ParamsBuilder createParamsBuilder() {
		return new ParamsBuilder() {
			@Override
			public Platform.ShareParams build(ShareContent content) {
				Platform.ShareParams sp = new Platform.ShareParams();
				if (content != null) {
					int shareType = cn.sharesdk.framework.Platform.SHARE_WEBPAGE;
					String text = content.text;
					Bitmap bitmap = content.bitmap;
					String url = content.iconUrl;

					ShareContentType type = resolveContentType(content);

					if (type == ShareContentType.TEXT_ONLY) {
						shareType = cn.sharesdk.framework.Platform.SHARE_TEXT;
						bitmap = null;
						url = null;
					} else if (type == ShareContentType.IMAGE_ONLY) {
						text = "";
						shareType = cn.sharesdk.framework.Platform.SHARE_IMAGE;
					}
					// The title URL is always set, but the plain URL only goes with an explicit
					// title; without one the title falls back to the app name plus a suffix.
					sp.setTitleUrl(content.url);
					if (content.title != null) {
						sp.setTitle(content.title);
						sp.setUrl(content.url);
					} else {
						sp.setTitle(context.getString(R.string.app_name) + "分享");
					}
					if (text != null) {
						sp.setText(text);
					}
					// A bitmap takes precedence over the icon URL, so the URL is used only when
					// there is no bitmap.
					if (bitmap != null) {
						if (imageProcessor != null) {
							bitmap = imageProcessor.process(bitmap);
						}
						if (useImageData) {
							sp.setImageData(bitmap);
						} else {
							saveImage(bitmap);
							String path = getImagePath();
							if (path != null) {
								sp.setImagePath(path);
							}
						}
					} else if (!TextUtils.isEmpty(url)) {
						sp.setImageUrl(url);
					}
					sp.setShareType(shareType);
				}
				return sp;
			}
		};
	}

	/**
	 * Ignores its argument and returns the fixed field; being public and non-final it can be
	 * overridden to choose a type per content.
	 */
	public ShareContentType resolveContentType(ShareContent content) {
		return contentType;
	}

	/**
	 * An empty userName is logged and nothing is sent; an empty path leaves req.path unset.
	 */
	public static void launchMiniProgram(Context context, String userName, String path) {
		if (TextUtils.isEmpty(userName)) {
			Log.e("xxx-mini", "小程序原始id不能为空");
			return;
		}
		WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
		req.userName = userName; // 填小程序原始id
		if (!TextUtils.isEmpty(path)) {
			req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
		}
		IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), AppKeys.appId);
		api.registerApp(AppKeys.appId);
		api.sendReq(req);
	}

	/**
	 * Deletes the temporary image file even when this share never saved one.
	 */
	public void finishWithCallback(ShareCallback callback) {
		deleteTempImage();
		if (callback != null) {
			callback.onDone();
		}
	}

	/**
	 * Three cases: an auth-requiring platform without valid auth is authorized and then shared; a
	 * channel without auth that fails the checker only shows errorMessage; all others share at
	 * once.
	 */
	public void shareWithContent(final ShareContent content, final ShareCallback callback) {
		if (needsAuth && !platform.isAuthValid()) {
			authorizeAndShare(content, callback);
		} else if (!needsAuth && !passesChecker()) {
			showErrorToast();
		} else {
			doShare(content, callback);
		}
	}

	public void doShare(final ShareContent content, final ShareCallback callback) {
		// With suppressCallback set this becomes null, so the listener does not call the callback
		// a second time after doShare has already called it.
		final ShareCallback resultCallback = suppressCallback ? null : callback;
		platform.setPlatformActionListener(new PlatformActionListener() {
			public void onError(Platform plat, int action, Throwable t) {
				t.printStackTrace();
				postToUi(new ShareAction() {
					@Override
					public void run() {
						showFailureToast();
						finishWithCallback(resultCallback);
					}
				});
			}

			public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
				postToUi(new ShareAction() {
					@Override
					public void run() {
						showSuccessToast();
						finishWithCallback(resultCallback);
					}
				});
			}

			public void onCancel(Platform platform, int action) {
				postToUi(new ShareAction() {
					@Override
					public void run() {
						finishWithCallback(resultCallback);
					}
				});
			}
		});

		ParamsBuilder builder = paramsBuilder != null ? paramsBuilder : createParamsBuilder();
		Platform.ShareParams sp = builder.build(content);
		platform.share(sp);
		// Sent once the share has been handed to the platform, before any result arrives and
		// whatever that result turns out to be.
		Analytics.submitEvent(context, analyticsEvent);
		if (suppressCallback && callback != null) {
			callback.onDone();
		}
	}

	/**
	 * Installs a listener for authorization only. On success with content, doShare is called
	 * straight from the listener thread, because doShare posts its own results to the UI; with
	 * null content the callback is only finished on the UI.
	 */
	private void authorizeAndShare(final ShareContent content, final ShareCallback callback) {
		platform.setPlatformActionListener(new PlatformActionListener() {
			public void onError(Platform plat, int action, Throwable t) {
				postToUi(new ShareAction() {
                    @Override
                    public void run() {
                        showFailureToast();
                        finishWithCallback(callback);
                    }
                });
			}

			public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
				if ((content == null)) {
					postToUi(new ShareAction() {
						@Override
						public void run() {
							finishWithCallback(callback);
						}
					});
					return;
				}
				doShare(content, callback);
			}

			public void onCancel(Platform platform, int action) {
				postToUi(new ShareAction() {
					@Override
					public void run() {
						finishWithCallback(callback);
					}
				});
			}
		});
		platform.authorize();
	}

	/**
	 * Passes null content, so a successful authorization only runs the callback and shares
	 * nothing.
	 */
	public void authorize(final ShareCallback callback) {
		authorizeAndShare(null, callback);
	}

	public interface ShareCallback {
		public void onDone();
	}

	public void postToUi(ShareAction action) {
		Message msg = new Message();
		msg.obj = action;
		callbackHandler.sendMessage(msg);
	}
}
