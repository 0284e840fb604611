/*
 * Builds and immediately shows a toast-like AlertDialog from the toast_alert_dialog layout. The
 * dialog sits at the bottom center with a transparent window background and no dimming; its title
 * and description views are filled in, and its close and outside views dismiss it. The three
 * overloads differ only in whether the title and description come from string resource ids or
 * plain strings. The first overload inflates the view itself, while the other two pass the layout
 * id to the builder. Each returns a dialog that is already showing, so callers must not call show
 * again.
 */
package com.zenviro.probivauto.ui.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenviro.probivauto.R;

public class ToastDialog {
    public static AlertDialog getInstance(Context context, int title, int description) {
        LayoutInflater layoutInflaterAndroid = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's layout parameters have nothing to resolve
        // against; the annotation silences the lint warning about this.
        @SuppressLint("InflateParams") View dialogView = layoutInflaterAndroid.inflate(R.layout.toast_alert_dialog, null);
        // show() must come before the window tweaks and findViewById calls below, because the
        // dialog's content view is only installed when it is created on show; looked up earlier,
        // the views would be null.
        AlertDialog toastDialog = new AlertDialog.Builder(context)
                .setView(dialogView)
                .show();
        WindowManager.LayoutParams wlp = toastDialog.getWindow().getAttributes();
        wlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        toastDialog.getWindow().setAttributes(wlp);
        // A transparent window background leaves only the layout's own drawing visible, instead of
        // the default dialog frame.
        toastDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Clearing the dim flag keeps the screen behind fully visible, as with a real toast.
        toastDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((TextView)toastDialog.findViewById(R.id.toast_title)).setText(title);
        ((TextView)toastDialog.findViewById(R.id.toast_description)).setText(description);
        toastDialog.findViewById(R.id.close_toast).setOnClickListener(v -> toastDialog.dismiss());
        // Clicks on both the close button and the layout's outside area dismiss the dialog.
        toastDialog.findViewById(R.id.toast_outside).setOnClickListener(v -> toastDialog.dismiss());
        return toastDialog;
    }

    /**
     * Same as the first overload, but the description is a literal string and the builder inflates
     * the layout from its id.
     */
    public static AlertDialog getInstance(Context context, int title, String description) {
        AlertDialog toastDialog = new AlertDialog.Builder(context)
                .setView(R.layout.toast_alert_dialog)
                .show();
        WindowManager.LayoutParams wlp = toastDialog.getWindow().getAttributes();
        wlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        toastDialog.getWindow().setAttributes(wlp);
        toastDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        toastDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((TextView)toastDialog.findViewById(R.id.toast_title)).setText(title);
        ((TextView)toastDialog.findViewById(R.id.toast_description)).setText(description);
        toastDialog.findViewById(R.id.close_toast).setOnClickListener(view -> toastDialog.dismiss());
        toastDialog.findViewById(R.id.toast_outside).setOnClickListener(view -> toastDialog.dismiss());
        return toastDialog;
    }

    /**
     * Both texts are plain strings; the feedback screen uses this overload for its warnings and
     * its thank-you.
     */
    public static AlertDialog getInstance(Context context, String title, String description) {
        AlertDialog toastDialog = new AlertDialog.Builder(context)
                .setView(R.layout.toast_alert_dialog)
                .show();
        WindowManager.LayoutParams wlp = toastDialog.getWindow().getAttributes();
        wlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        toastDialog.getWindow().setAttributes(wlp);
        toastDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        toastDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((TextView)toastDialog.findViewById(R.id.toast_title)).setText(title);
        ((TextView)toastDialog.findViewById(R.id.toast_description)).setText(description);
        toastDialog.findViewById(R.id.close_toast).setOnClickListener(view -> toastDialog.dismiss());
        toastDialog.findViewById(R.id.toast_outside).setOnClickListener(view -> toastDialog.dismiss());
        return toastDialog;
    }
}
