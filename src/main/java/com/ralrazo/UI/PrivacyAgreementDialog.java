/*
 * Shows the privacy agreement in an AlertDialog whose message contains two tappable phrases, each
 * opening a web page in WebViewActivityForJS with a local title. The confirm button runs the
 * caller's listener, and the close icon dismisses the dialog and then runs the optional close
 * listener. The refuse button only dismisses. After show(), the dialog window is sized to 80% of
 * the display height and 90% of its width, and the custom view is set as its content.
 */
package com.ralrazo.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrazo.scenelib.activity.web.WebViewActivityForJS;

public class PrivacyAgreementDialog {

    /**
     * Same dialog with no close callback.
     */
    public static void showPrivacyAgreement(final Activity activity, View.OnClickListener confirmClickListener) {
        showPrivacyAgreement(activity, confirmClickListener, null);
    }

    public static void showPrivacyAgreement(final Activity activity, View.OnClickListener confirmClickListener, View.OnClickListener closeClickListener) {
        View v = LayoutInflater.from(activity).inflate(
                R.layout.dialog_privacy_agreement, null);
        final TextView tvMessage = (TextView) v.findViewById(R.id.message);
        tvMessage.setMovementMethod(LinkMovementMethod.getInstance());//设置超链接可点击
        final String msg1 = activity.getResources().getString(R.string.privacy_agreement_message2_1);
        final String msg2 = activity.getResources().getString(R.string.privacy_agreement_message2_2);
        // Both phrases are formatted into the full message and then located with indexOf, so msg1
        // and msg2 must appear verbatim in the formatted result.
        String msg = activity.getResources().getString(R.string.privacy_agreement_message1, msg1, msg2);

        // Only the first occurrence is linked, e.g. if msg1 starts at index 12 and has 6
        // characters, the span covers 12 up to 18.
        final int start = msg.indexOf(msg1);
        final int end = start + msg1.length();
        final SpannableString str = new SpannableString(msg);

        str.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(activity, WebViewActivityForJS.class);
                // These extras are read by WebViewActivityForJS: the page address, a flag to use
                // the supplied title, the title string itself, and FORCE_CLOSE.
                intent.putExtra("URL", "https://app.example/static/terms_of_service.html");
                intent.putExtra("LOCAL_TITLE", true);
                intent.putExtra("TITLE",
                        activity.getResources().getString(R.string.service_agreement));
                intent.putExtra("FORCE_CLOSE", true);
                activity.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                //设置链接文字颜色
                ds.setColor(activity.getResources().getColor(R.color.main_orange));
                //设置没有下划线
                ds.setUnderlineText(false);
            }

        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The second phrase is located the same way and gets its own span, so the two links can
        // open different pages.
        final int start1 = msg.indexOf(msg2);
        final int end1 = start1 + msg2.length();
        str.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(activity, WebViewActivityForJS.class);
                intent.putExtra("URL", "https://app.example/static/privacy_policy.html");
                intent.putExtra("LOCAL_TITLE", true);
                intent.putExtra("TITLE",
                        activity.getResources().getString(R.string.privacy_agreement));
                intent.putExtra("FORCE_CLOSE", true);
                activity.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                //设置链接文字颜色
                ds.setColor(activity.getResources().getColor(R.color.main_orange));
                //设置没有下划线
                ds.setUnderlineText(false);
            }

        }, start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvMessage.setText(str);
        Button btnConfirm = (Button) v.findViewById(R.id.confirm);
        btnConfirm.setOnClickListener(confirmClickListener);

        // Created before the close handler so that handler can capture it and dismiss it.
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        ImageView btnClose = (ImageView) v.findViewById(R.id.close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (closeClickListener != null)
                    closeClickListener.onClick(view);
            }
        });
        // The window size and content view are applied after show(), once the dialog's window is
        // set up; setContentView then replaces the default AlertDialog content with the inflated
        // view.
        dialog.show();
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Sizes come from the display, e.g. a 1920x1080 display gives a dialog 1536px tall and
        // 972px wide.
        lp.height = (int) (display.getHeight() * 0.8);
        lp.width = (int) (display.getWidth() * 0.9);
        dialog.getWindow().setAttributes(lp);
        dialog.setContentView(v);

        Button btnRefuse = (Button) v.findViewById(R.id.refuse);
        // Refuse only dismisses; unlike the close icon, it runs no caller callback.
        btnRefuse.setOnClickListener(view -> dialog.dismiss());
    }
}
