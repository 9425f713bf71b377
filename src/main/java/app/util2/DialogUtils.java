/*
 * Builds a progress dialog from the ProgressHUD style and layout that a touch outside does not
 * close, with a message line that is shown or hidden.
 */
package app.util2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixvetix.weather.R;

public class DialogUtils {
    public static Dialog createDialog(Context context) {
        // Passes showMessage false with an empty message, so the text view is hidden.
        return createDialogWithMessage(context, false, "");
    }

    public static Dialog createDialogWithMessage(Context context, boolean showMessage, String message) {
        Dialog dialog = new Dialog(context, R.style.ProgressHUD);
        dialog.setContentView(R.layout.layout_progresshud);
        dialog.setCanceledOnTouchOutside(false);

        // Requires layout_progresshud to contain a view with id message, or tv is null and the
        // calls below throw.
        TextView tv = dialog.findViewById(R.id.message);

        if (showMessage) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(message);
        } else
            tv.setVisibility(View.GONE);

        // Makes the window background transparent behind the layout.
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        return dialog;
    }
}
