// Stands for androidx.appcompat.app.AlertDialog and its Builder under the short names the app calls; the real classes do the work.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

public class e_2 {
    public final AlertDialog dialog;

    e_2(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    /** getButton */
    public Button n(int which) {
        return dialog.getButton(which);
    }

    public static class a {
        private final AlertDialog.Builder builder;

        public a(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        /** setTitle */
        public a n(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        /** setMessage */
        public a g(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        /** setNeutralButton */
        public a h(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNeutralButton(text, listener);
            return this;
        }

        /** setPositiveButton */
        public a l(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        /** setNegativeButton */
        public a i(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        /** setOnDismissListener */
        public a j(DialogInterface.OnDismissListener listener) {
            builder.setOnDismissListener(listener);
            return this;
        }

        /** create */
        public e_2 a() {
            return new e_2(builder.create());
        }
    }
}
