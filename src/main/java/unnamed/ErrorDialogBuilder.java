/*
 * Wraps an AlertDialog.Builder. Each setter returns this so calls can chain, ending with show. The
 * OK button has a null listener, so pressing it only closes the dialog.
 */
package unnamed;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.fenvotix.factsbook.model.AppError;

/**
 * Shows an AppError in an alert dialog: its title, its message and an OK button.
 */
public class ErrorDialogBuilder {
    private final AlertDialog.Builder builder;

    private ErrorDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context).setPositiveButton(android.R.string.ok, null);
    }

    public static ErrorDialogBuilder create(Context context) {
        return new ErrorDialogBuilder(context);
    }

    public ErrorDialogBuilder setError(AppError error) {
        builder.setTitle(error.title).setMessage(error.message);
        return this;
    }

    public ErrorDialogBuilder setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    /**
     * Each call builds and shows a new dialog from the settings collected so far.
     */
    public void show() {
        builder.show();
    }
}
