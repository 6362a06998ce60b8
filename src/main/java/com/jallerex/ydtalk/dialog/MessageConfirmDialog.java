/*
 * Shows a centered confirm dialog with a message, two labeled buttons and a close icon, using the
 * CustomDialog style and a transparent window background. The constructor calls init, which finds
 * the views and attaches their click handlers, so the text and listener setters can be called in
 * any order before or after show. Each button dismisses the dialog first and then calls its
 * listener if one is set. The close icon only dismisses and calls neither listener.
 */
package com.jallerex.ydtalk.dialog;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.belritia.ydtalk.R;

public class MessageConfirmDialog extends AppCompatDialog {
    private TextView message=null;
    private TextView leftTv=null;
    private TextView rigthTv=null;
    private ImageView close;

    private onLeftButtonListener leftButtonListener=null;
    private onRightButtonListener rightButtonListener=null;

    public MessageConfirmDialog(Context context) {
        super(context,R.style.CustomDialog);
        init();
    }

    private void init(){
        setContentView(R.layout.zd_dialog_message_confirm);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        // Clearing the window background leaves only the layout's own drawing visible around the
        // content, instead of the theme's default dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(false);
        close = findViewById(R.id.close);
        message = (TextView) findViewById(R.id.dialog_msg_tv);
        leftTv = (TextView) findViewById(R.id.dialog_left_tv);
        rigthTv = (TextView) findViewById(R.id.dialog_right_tv);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        leftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so a listener that opens
                // another dialog or reacts to the choice sees this one already dismissed.
                dismiss();
                if(leftButtonListener!=null){
                    leftButtonListener.leftButtonListener();
                }
            }
        });
        rigthTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(rightButtonListener!=null){
                    rightButtonListener.rightButtonListener();
                }
            }
        });
    }

    public void closeDialog() {
        dismiss();
    }

    public void setMessage(CharSequence message) {
        this.message.setText(message);
    }

    public void setMessage(int resId) {
        // The resource id is resolved through the dialog's context, and an id that does not exist
        // throws Resources.NotFoundException.
        message.setText(getContext().getString(resId));
    }

    public void setLeftMsg(CharSequence confirm){
        leftTv.setText(confirm);
    }

    public void setRightMsg(CharSequence confirm){
        rigthTv.setText(confirm);
    }

    /**
     * Passing null clears the listener, and the left button then only closes the dialog.
     */
    public void setOnLeftButtonListener(onLeftButtonListener  leftButtonListener){
        this.leftButtonListener=leftButtonListener;
    }

    public void setOnRightButtonListener(onRightButtonListener rightButtonListener){
        this.rightButtonListener=rightButtonListener;
    }

    public interface onRightButtonListener{
        void rightButtonListener();
    }

    public interface onLeftButtonListener{
        void leftButtonListener();
    }
}
