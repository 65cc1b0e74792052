/*
 * Builds and shows custom Android dialogs from inflated layouts. There are two kinds: a message
 * dialog with a title, content and either a left/right button pair or one confirm button, and a
 * bottom-anchored sheet of stacked buttons. Every public show method first stores the caller's
 * callback in a field, then hands off to one of three private builders. Each builder inflates a
 * layout, applies the shared background drawable and gives every visible button a new
 * MyOnClickListener. The single instance keeps the Context from the latest getInstance call and
 * the latest Dialog, so getInstance should run before each show.
 */
package clean360.nongye.cache.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import clean360.nongye.R;

public class DialogUtil {

    private static DialogUtil dialogUtil = null;
    private static Context context;
    /**
     * Background for all three layouts; because the instance is shared, a value set through
     * setBackgroundResource stays in effect for every later dialog until changed again.
     */
    private int drawbleId = R.drawable.bg_dialog;

    /**
     * Lazily creates the one shared instance, but overwrites the static context on every call, so
     * each dialog is built with whatever Context was passed most recently.
     */
    public static DialogUtil getInstance(Context con) {
        if (dialogUtil == null) {
            dialogUtil = new DialogUtil();
        }
        context = con;
        return dialogUtil;
    }


    public void showDialogPhoto(DialogButtomCallBack dialogButtonCallBack) {
        this.buttomCallBack = dialogButtonCallBack;
        showButtomDialog("拍照", "从手机相册选择", "取消");
    }

    /**
     * Uses the two-button layout, whose builder has no centre branch, so the empty centre text
     * passed here is never read; top maps to onTopButtonClick and bottom to onButtomClick.
     */
    public void showDialogDeletePhoto(DialogButtomCallBack dialogButtonCallBack) {
        this.buttomCallBack = dialogButtonCallBack;
        showTwoButtomDialog("删除", "", "取消");
    }

    /**
     * Passes an empty confirm text so the single confirm button stays hidden and only the
     * left/right pair is wired to this callback.
     */
    public void showDialog(String title, String content, String leftButtonText, String rigthButtonText, DialogButtonCallBack dialogButtonCallBack) {
        this.dialogButtonCallBack = dialogButtonCallBack;
        showDialog(title, content, leftButtonText, rigthButtonText, "");
    }

    public void showDialog(String title, String content, String buttomText, DialogCallBack dialogCallBack) {
        this.dialogCallBack = dialogCallBack;
        showDialog(title, content, null, null, buttomText);
    }

    public void showDialogTitle(String title, String leftButtonText, String rigthButtonText, DialogButtonCallBack dialogButtonCallBack) {
        this.dialogButtonCallBack = dialogButtonCallBack;
        showDialog(title, null, leftButtonText, rigthButtonText, "");
    }

    public void showDialogTitle(String title, String buttomText, DialogCallBack dialogCallBack) {
        this.dialogCallBack = dialogCallBack;
        showDialog(title, null, null, null, buttomText);
    }

    public void showDialogContent(String content, String leftButtonText, String rigthButtonText, DialogButtonCallBack dialogButtonCallBack) {
        this.dialogButtonCallBack = dialogButtonCallBack;
        showDialog(null, content, leftButtonText, rigthButtonText, "");
    }

    public void showDialogContent(String content, String buttomText, DialogCallBack dialogCallBack) {
        this.dialogCallBack = dialogCallBack;
        showDialog(null, content, null, null, buttomText);
    }

    /**
     * Passes null button texts and an empty confirm text, so no click listener is attached and no
     * callback field is changed.
     */
    public void showDialogContent(String content) {
        showDialog(null, content, null, null, "");
    }

    public void setBackgroundResource(int drawbleId) {
        this.drawbleId = drawbleId;
    }

    /**
     * Only the most recently built dialog is kept, and the click listener dismisses whatever this
     * field holds at click time.
     */
    private Dialog dialog;

    /**
     * buttomText must not be null because it is compared with equals; callers use "" to mean no
     * confirm button. Example: showDialogContent("msg", "OK", cb) hides the title (content given,
     * title null), shows the content, skips the pair (both texts null) and shows the OK button.
     */
    private void showDialog(String title, String content, String leftButtonText, String rigthButtonText, String buttomText) {
        dialog = new Dialog(context, R.style.GrouppublishDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog, null);
        LinearLayout layout_bg = (LinearLayout) view.findViewById(R.id.bg);
        layout_bg.setBackgroundResource(drawbleId);
        TextView text_title = (TextView) view.findViewById(R.id.text_title);
        if (title != null) {
            text_title.setText(title);
            text_title.setVisibility(View.VISIBLE);
        }
        if (content != null) {
            TextView text_content = (TextView) view.findViewById(R.id.text_content);
            text_content.setText(content);
            text_content.setVisibility(View.VISIBLE);
            // With content present but no title, the title view is hidden explicitly so only the
            // message shows.
            if (title == null) {
                text_title.setVisibility(View.GONE);
            }
        } else {
            view.findViewById(R.id.text_content).setVisibility(View.GONE);
        }


        // The pair is shown only when both texts are non-null; if either is null neither button is
        // set up.
        if (leftButtonText != null && rigthButtonText != null) {
            ((TextView) view.findViewById(R.id.view)).setVisibility(View.VISIBLE);
            ((LinearLayout) view.findViewById(R.id.ll_buttom)).setVisibility(View.VISIBLE);
            TextView text_left = (TextView) view.findViewById(R.id.text_left);
            text_left.setText(leftButtonText);
            text_left.setOnClickListener(new MyOnClickListener());
            TextView text_rigth = (TextView) view.findViewById(R.id.text_rigth);
            text_rigth.setText(rigthButtonText);
            text_rigth.setOnClickListener(new MyOnClickListener());
        }
        // The pair row is hidden here, so when a confirm text is given it wins even if left/right
        // texts were also set.
        if (!buttomText.equals("")) {
            ((TextView) view.findViewById(R.id.view)).setVisibility(View.VISIBLE);
            ((LinearLayout) view.findViewById(R.id.ll_button_sure)).setVisibility(View.VISIBLE);
            view.findViewById(R.id.ll_buttom).setVisibility(View.GONE);
            TextView text_buttom_sure = (TextView) view.findViewById(R.id.text_buttom_sure);
            text_buttom_sure.setText(buttomText);
            text_buttom_sure.setVisibility(View.VISIBLE);
            text_buttom_sure.setOnClickListener(new MyOnClickListener());
        }

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Each case dismisses the dialog before invoking the callback, and the callback fields are
     * read at click time. The call therefore goes to whichever callback a show method stored last,
     * and the callback may open a new dialog without the old one still showing.
     */
    public class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.text_left:
                    dialog.dismiss();
                    dialogButtonCallBack.onLeftButtonClick();
                    break;
                case R.id.text_rigth:
                    dialog.dismiss();
                    dialogButtonCallBack.onRigthButtonClick();
                    break;
                case R.id.text_buttom_sure:
                    dialog.dismiss();
                    dialogCallBack.onButtomClick();
                    break;

                case R.id.dialog_top:
                    dialog.dismiss();
                    buttomCallBack.onTopButtonClick();
                    break;
                case R.id.dialog_center:
                    dialog.dismiss();
                    buttomCallBack.onCenterButtonClick();
                    break;
                case R.id.dialog_buttom:
                    dialog.dismiss();
                    buttomCallBack.onButtomClick();
                    break;
            }
        }
    }

    /**
     * Set by the left/right show methods and used for the text_left and text_rigth clicks.
     */
    DialogButtonCallBack dialogButtonCallBack;

    public interface DialogButtonCallBack {
        public void onLeftButtonClick();

        public void onRigthButtonClick();
    }

    /**
     * Set by the single-confirm show methods and used for the text_buttom_sure click.
     */
    DialogCallBack dialogCallBack;

    public interface DialogCallBack {
        public void onButtomClick();
    }

    /**
     * Set by the bottom-sheet show methods and used for the dialog_top, dialog_center and
     * dialog_buttom clicks.
     */
    DialogButtomCallBack buttomCallBack;

    public interface DialogButtomCallBack {

        public void onTopButtonClick();

        public void onCenterButtonClick();

        public void onCenter2ButtomClick();

        public void onButtomClick();
    }

    /**
     * The centre label is null, so the centre button is left as the layout defines it and gets no
     * listener.
     */
    public void showDialogButton(String topButton, String buttomButton, DialogButtomCallBack dialogButtonCallBack) {
        this.buttomCallBack = dialogButtonCallBack;
        showButtomDialog(topButton, null, buttomButton);
    }

    public void showDialogButton(String topButton, String centerButton, String buttomButton, DialogButtomCallBack dialogButtonCallBack) {
        this.buttomCallBack = dialogButtonCallBack;
        showButtomDialog(topButton, centerButton, buttomButton);
    }

    /**
     * Each non-null label makes its Button visible and attaches a listener, and a null label
     * leaves that Button untouched.
     */
    private void showButtomDialog(String topButton, String centerButton, String buttomButton) {
        dialog = new Dialog(context, R.style.GrouppublishDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_button, null);
        LinearLayout layout_bg = (LinearLayout) view.findViewById(R.id.dialog_bg);
        layout_bg.setBackgroundResource(drawbleId);

        Button text_title = (Button) view.findViewById(R.id.dialog_top);
        if (topButton != null) {
            text_title.setText(topButton);
            text_title.setVisibility(View.VISIBLE);
            text_title.setOnClickListener(new MyOnClickListener());
        }
        if (centerButton != null) {
            Button text_content = (Button) view.findViewById(R.id.dialog_center);
            text_content.setText(centerButton);
            text_content.setVisibility(View.VISIBLE);
            text_content.setOnClickListener(new MyOnClickListener());
        }
        if (buttomButton != null) {
            Button text_buttom_sure = (Button) view.findViewById(R.id.dialog_buttom);
            text_buttom_sure.setText(buttomButton);
            text_buttom_sure.setVisibility(View.VISIBLE);
            text_buttom_sure.setOnClickListener(new MyOnClickListener());
        }
        // 设置显示对话框

        dialog.setContentView(view);
        // The window is taken after setContentView and styled before show, so the sheet opens
        // anchored to the bottom edge with the custom animation.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.mystyle); // 添加动画

        dialog.show();
    }

    /**
     * Same bottom-sheet flow as showButtomDialog, but on the two-button layout with only top and
     * bottom buttons.
     */
    private void showTwoButtomDialog(String topButton, String centerButton, String buttomButton) {
        dialog = new Dialog(context, R.style.GrouppublishDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_two_button, null);
        LinearLayout layout_bg = (LinearLayout) view.findViewById(R.id.dialog_bg);
        layout_bg.setBackgroundResource(drawbleId);

        Button text_title = (Button) view.findViewById(R.id.dialog_top);
        if (topButton != null) {
            text_title.setText(topButton);
            text_title.setVisibility(View.VISIBLE);
            text_title.setOnClickListener(new MyOnClickListener());
        }
        if (buttomButton != null) {
            Button text_buttom_sure = (Button) view.findViewById(R.id.dialog_buttom);
            text_buttom_sure.setText(buttomButton);
            text_buttom_sure.setVisibility(View.VISIBLE);
            text_buttom_sure.setOnClickListener(new MyOnClickListener());
        }
        // 设置显示对话框

        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.mystyle); // 添加动画
        dialog.show();
    }

}
