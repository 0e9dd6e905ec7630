// Stand-in for the material-style dialog library: a titled dialog with an icon, a message, a custom
// view or a text input, and positive/negative buttons, built on the platform AlertDialog.
package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class MessageDialog extends AlertDialog {
    protected final MessageDialogBuilder builder;
    private EditText input;

    public MessageDialog(MessageDialogBuilder builder) {
        super(builder.context);
        this.builder = builder;
        Context context = builder.context;
        if (builder.title != 0) {
            setTitle(builder.title);
        }
        if (builder.icon != 0) {
            setIcon(builder.icon);
        }
        if (builder.content != 0) {
            setMessage(context.getString(builder.content));
        }
        View view = builder.customView;
        if (builder.inputCallback != null) {
            input = new EditText(context);
            input.setHint(builder.inputHint);
            input.setText(builder.inputPrefill);
            if (builder.inputType != 0) {
                input.setInputType(builder.inputType);
            }
            view = input;
        }
        if (view != null) {
            setView(view);
        }
        if (builder.positiveText != 0) {
            setButton(BUTTON_POSITIVE, context.getString(builder.positiveText), (OnClickListener) null);
        }
        if (builder.negativeText != 0) {
            setButton(BUTTON_NEGATIVE, context.getString(builder.negativeText), (OnClickListener) null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The buttons exist once the dialog is created; their clicks are handled here, at once.
        setUpButton(getButton(BUTTON_POSITIVE), builder.positiveColor, true);
        setUpButton(getButton(BUTTON_NEGATIVE), builder.negativeColor, false);
    }

    private void setUpButton(Button button, int colorRes, boolean positive) {
        if (colorRes != 0) {
            button.setTextColor(getContext().getColor(colorRes));
        }
        button.setOnClickListener(v -> {
            if (positive && builder.onPositive != null) {
                builder.onPositive.onClick(this);
            }
            if (positive && input != null) {
                builder.inputCallback.onInput(input.getText());
            }
            dismiss();
        });
    }

    public View getCustomView() {
        return builder.customView;
    }

    @Override
    public void cancel() {
        if (isShowing() && builder.cancelListener != null) {
            builder.cancelListener.onCancel(this);
        }
        super.cancel();
    }

    public interface DialogButtonListener {
        void onClick(MessageDialog dialog);
    }

    public interface InputCallback {
        void onInput(CharSequence input);
    }

    public static class MessageDialogBuilder {
        protected final Context context;
        protected int title;
        protected int icon;
        protected int content;
        protected int positiveText;
        protected int positiveColor;
        protected int negativeText;
        protected int negativeColor;
        protected View customView;
        protected CharSequence inputHint;
        protected CharSequence inputPrefill;
        protected int inputType;
        protected InputCallback inputCallback;
        public DialogButtonListener onPositive;
        public OnCancelListener cancelListener;

        public MessageDialogBuilder(Context context) {
            this.context = context;
        }

        public MessageDialogBuilder title(int res) {
            title = res;
            return this;
        }

        public MessageDialogBuilder icon(int res) {
            icon = res;
            return this;
        }

        public MessageDialogBuilder content(int res) {
            content = res;
            return this;
        }

        public MessageDialogBuilder positiveText(int res) {
            positiveText = res;
            return this;
        }

        public MessageDialogBuilder positiveColor(int colorRes) {
            positiveColor = colorRes;
            return this;
        }

        public MessageDialogBuilder negativeText(int res) {
            negativeText = res;
            return this;
        }

        public MessageDialogBuilder negativeColor(int colorRes) {
            negativeColor = colorRes;
            return this;
        }

        public MessageDialogBuilder customView(int layoutRes) {
            customView = LayoutInflater.from(context).inflate(layoutRes, null);
            return this;
        }

        public MessageDialogBuilder inputType(int type) {
            inputType = type;
            return this;
        }

        public MessageDialogBuilder input(CharSequence hint, CharSequence prefill, InputCallback callback) {
            inputHint = hint;
            inputPrefill = prefill;
            inputCallback = callback;
            return this;
        }

        public MessageDialog show() {
            MessageDialog dialog = new MessageDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
