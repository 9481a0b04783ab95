/*
 * Builds a titleless Dialog from the custom_dialog layout. DialogBuilder collects the title, icon,
 * message, an optional extra view, up to two buttons and the cancel settings. create then inflates
 * a fresh layout and fills it from them. Parts left unset are hidden instead of shown empty, and
 * each button runs its listener before dismissing the dialog. Every create call makes a new
 * dialog, so one builder can produce several.
 */
package com.base.ib.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pelvolin.base.R;

/**
 * 通用对话框：标题、内容或自定义视图、确定与取消按钮；点按钮执行其监听并关闭对话框
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
        // requestWindowFeature only takes effect before content is set, which is why it runs here
        // and create calls setContentView afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class DialogBuilder {
        private final Context context;
        private String title;
        private String message;
        private View contentView;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        /**
         * -1 keeps the message gravity from the layout; any other value is applied to the message
         * view.
         */
        private int gravity = -1;
        /**
         * 0 means no icon, since a zero drawable resource leaves the title without a left
         * drawable.
         */
        private int icon;

        public DialogBuilder(Context context) {
            this.context = context;
        }

        public DialogBuilder setTitle(int resId) {
            return setTitle(context.getString(resId));
        }

        public DialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public DialogBuilder setIcon(int resId) {
            icon = resId;
            return this;
        }

        public DialogBuilder setMessage(int resId) {
            return setMessage(context.getString(resId));
        }

        public DialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public DialogBuilder setContentView(View view) {
            contentView = view;
            return this;
        }

        public DialogBuilder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getString(resId), listener);
        }

        public DialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public DialogBuilder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getString(resId), listener);
        }

        public DialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public DialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public DialogBuilder setCanceledOnTouchOutside(boolean cancel) {
            canceledOnTouchOutside = cancel;
            return this;
        }

        public DialogBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            View root = View.inflate(context, R.layout.custom_dialog, null);
            TextView titleView = (TextView) root.findViewById(R.id.title);
            titleView.setText(title);
            titleView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
            // The title row is hidden when the title is null or empty, so an icon set without a
            // title is not shown.
            root.findViewById(R.id.titleLy).setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            TextView messageView = (TextView) root.findViewById(R.id.message);
            messageView.setText(message);
            if (gravity != -1) {
                messageView.setGravity(gravity);
            }
            messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
            if (contentView != null) {
                // A view can have only one parent, so a view already placed, such as by an earlier
                // create from this builder, is detached first; otherwise addView would throw.
                if (contentView.getParent() != null) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                ((ViewGroup) root.findViewById(R.id.content)).addView(contentView);
            }
            bindButton(dialog, (Button) root.findViewById(R.id.positiveButton), positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, (Button) root.findViewById(R.id.negativeButton), negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            // The divider between the buttons appears only when both button texts are set.
            root.findViewById(R.id.btn_line).setVisibility(positiveText != null && negativeText != null ? View.VISIBLE : View.GONE);
            dialog.setContentView(root);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }

        private void bindButton(final CustomDialog dialog, Button button, String text,
                                final DialogInterface.OnClickListener listener, final int which) {
            // A null text hides the button, while an empty string still shows it with no label.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The listener gets this dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE;
                        // with a null listener the click only closes the dialog.
                        listener.onClick(dialog, which);
                    }
                    // Dismiss runs after the listener, so the listener still sees the dialog open.
                    dialog.dismiss();
                }
            });
        }
    }
}
