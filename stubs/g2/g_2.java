// Stand-in for the material-style dialog library under its shortened names: g_2 is MessageDialog
// and a_2 its builder, each short member handing on to the full one.
package g2;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import dialog.MessageDialog;

public class g_2 extends MessageDialog {
    public final a_2 s_3;

    public g_2(a_2 builder) {
        super(builder);
        s_3 = builder;
    }

    /** Positive-button callback. */
    public interface b_2 extends DialogButtonListener {
        void b(g_2 dialog);

        @Override
        default void onClick(MessageDialog dialog) {
            b((g_2) dialog);
        }
    }

    /** Text-input callback. */
    public interface d_2 extends InputCallback {
        void a(CharSequence input);

        @Override
        default void onInput(CharSequence input) {
            a(input);
        }
    }

    public static class a_2 extends MessageDialogBuilder {
        public View p;
        public DialogInterface.OnCancelListener G;
        public b_2 v;
        public int O;

        public a_2(Context context) {
            super(context);
        }

        public a_2 m(int res) {
            title(res);
            return this;
        }

        public a_2 c(int res) {
            icon(res);
            return this;
        }

        public a_2 b(int layoutRes) {
            customView(layoutRes);
            p = customView;
            return this;
        }

        public a_2 d(CharSequence hint, CharSequence prefill, d_2 callback) {
            input(hint, prefill, callback);
            return this;
        }

        public a_2 k(int res) {
            positiveText(res);
            return this;
        }

        public a_2 h(int res) {
            negativeText(res);
            return this;
        }

        public a_2 j(int colorRes) {
            negativeColor(colorRes);
            return this;
        }

        public g_2 l() {
            g_2 dialog = build();
            dialog.show();
            return dialog;
        }

        @Override
        protected void prepare() {
            if (p != null) {
                customView = p;
            }
            if (G != null) {
                cancelListener = G;
            }
            if (v != null) {
                onPositive = v;
            }
            if (O != 0) {
                inputType = O;
            }
        }

        @Override
        protected g_2 build() {
            return new g_2(this);
        }
    }
}
