/*
 * Builds a one-button guide dialog made of a title, a message and an image, all given as resource
 * ids. The Builder constructor reads the default display, creates the dialog and attaches the
 * inflated layout at 85% of the display width. The setters only store values, build copies them
 * into the views and wires the OK view, and show displays the dialog. So the setters must be
 * called before build and build before show, while setCancelable and setCanceledOnTouch act on the
 * dialog at once and can go anywhere.
 */
package com.dormetec.Dormetec.view.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.R;

public class GuideDialog extends Dialog {

    public GuideDialog(@NonNull Context context) {
        super(context);
    }

    public GuideDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected GuideDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {
        private Context context;
        private Display display;
        private GuideDialog dialog;
        private View layout;
        private View.OnClickListener listener;
        /**
         * These three fields are resource ids: a drawable for the image and strings for the title
         * and message.
         */
        private int bitmap;
        private int title;
        private int describe;

        public Builder(Context con) {
            context = con;
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            display = windowManager.getDefaultDisplay();
            /**
             * new dialog
             */
            dialog = new GuideDialog(con);
            /**
             * new layout
             */
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = inflater.inflate(R.layout0c.item_mix_record, null);
            // The width is fixed in pixels at creation, so a 1080 px wide display gives 918 px.
            // The height matches its parent.
            dialog.addContentView(layout, new ViewGroup.LayoutParams((int) (display.getWidth() * 0.85), ViewGroup.LayoutParams.MATCH_PARENT));
        }

        public Builder build() {
            TextView txt_title = (TextView) layout.findViewById(R.id.title);
            TextView txt_msg = (TextView) layout.findViewById(R.id09.txt_msg);
            ImageView imageView = (ImageView) layout.findViewById(R.id09.imageView);
            TextView txt_ok = (TextView) layout.findViewById(R.id09.txt_ok);
            LinearLayout ll = (LinearLayout) layout.findViewById(com.google.android.material.R.id.content);
            // These resource ids are read only here, so a setter called after build has no effect
            // on the views.
            txt_title.setText(ResourceUtils.getStringRes(title));
            txt_msg.setText(ResourceUtils.getStringRes(describe));
            imageView.setImageResource(bitmap);

            txt_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called without a null check, so setOnClickListener must be
                    // called before the OK view can be tapped. The dialog is dismissed after the
                    // listener returns.
                    listener.onClick(v);
                    dialog.dismiss();
                }
            });
            return this;
        }

        public Builder setBitmap(int bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public Builder setTitle(int title) {
            this.title = title;
            return this;
        }

        public Builder setDescribe(int describe) {
            this.describe = describe;
            return this;
        }

        public Builder setOnClickListener(View.OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setCancelable(boolean isCancel) {
            dialog.setCancelable(isCancel);
            return this;
        }

        public Builder setCanceledOnTouch(boolean isCanceledOnTouch) {
            dialog.setCanceledOnTouchOutside(isCanceledOnTouch);
            return this;
        }

        public void show() {
            dialog.show();
        }
    }
}
