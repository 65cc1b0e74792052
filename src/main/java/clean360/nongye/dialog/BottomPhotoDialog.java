/*
 * Dialog that, for the varieties layout, shows a wheel picker filled from a string array, with
 * cancel and confirm buttons wired to a caller's click listener. It also hides the soft keyboard
 * when a touch ends outside the focused EditText. The first constructor anchors the window to the
 * bottom of the screen with a window animation style and screen-based sizing; the second uses a
 * different style and skips that step. Any other layout is only inflated, so the wheel stays null.
 * The phone, code, button, back and title fields are filled only through their setters.
 */
package clean360.nongye.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import clean360.nongye.R;
import clean360.nongye.view.whleeview.WheelAdapter;
import clean360.nongye.view.whleeview.WheelView;

public class BottomPhotoDialog extends Dialog {

    /**
     * Kept so the input method service can be looked up when the keyboard is hidden.
     */
    private Context mContext;
    private int Tag = -1;
    private EditText edt_phone;
    private EditText edt_code;

    private Button btn_getcode;
    private Button btn_login;

    private LinearLayout lin_back;
    private TextView tv_main_title;
    private WheelView wheelView;

    public BottomPhotoDialog(Context context, int content, String[] infoArrays,
                             View.OnClickListener l, View.OnTouchListener t) {
        super(context, R.style.GrouppublishDialog);
        setContentView(content);
        mContext = context;
        // Only this layout has the cancel, confirm, layout and wheel views. The same listener l
        // handles both buttons, so it has to tell them apart by view id.
        if (content == R.layout.dialog_varieties) {
            findViewById(R.id.tv_cancel).setOnClickListener(l);
            findViewById(R.id.tv_confirm).setOnClickListener(l);
            findViewById(R.id.layout).setOnTouchListener(t);

            wheelView = ((WheelView) findViewById(R.id.focus_wheelViewhead));

            wheelView.setViewAdapter(new WheelAdapter(mContext, infoArrays));
            // The wheel starts on the first entry of infoArrays.
            wheelView.setCurrentItem(0);
        }
        setParams();
    }

    public BottomPhotoDialog(Context context, int content, String[] infoArrays,
                             View.OnClickListener l, View.OnTouchListener t, boolean showincenter) {
        super(context, R.style.Dialog);
        setContentView(content);
        mContext = context;
        if (content == R.layout.dialog_varieties) {
            findViewById(R.id.tv_cancel).setOnClickListener(l);
            findViewById(R.id.tv_confirm).setOnClickListener(l);
            findViewById(R.id.layout).setOnTouchListener(t);

            wheelView = ((WheelView) findViewById(R.id.focus_wheelViewhead));

            wheelView.setViewAdapter(new WheelAdapter(mContext, infoArrays));
            wheelView.setCurrentItem(0);
        }

    }

    /**
     * Returns null unless the varieties layout was used or a wheel was passed to the setter.
     */
    public WheelView getWheelView() {
        return wheelView;
    }

    public void setWheelView(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    private void setParams() {
        Window window = getWindow();
        WindowManager.LayoutParams lay = getWindow().getAttributes();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);

        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        Rect rect = new Rect();
        View view = getWindow().getDecorView();
        view.getWindowVisibleDisplayFrame(rect);
        // Height is the screen height minus half of the visible frame's top offset; for example,
        // 1920 px with a top of 72 px gives 1920 − 36 = 1884. Width is the full screen width.
        lay.height = (int) (dm.heightPixels - rect.top * 0.5);
        lay.width = dm.widthPixels;
    }

    /**
     * 拦截Edit的事件操作，点击输入框以外区域时隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the finger lift is checked. super is called afterward in every case, so the touch
        // still reaches the dialog's views.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) mContext
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     *
     * @param v     点击的view
     * @param event 事件
     * @return 是否隐藏键盘
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // When the focus is on anything other than an EditText, or on nothing, the keyboard is
        // left as it is.
        if (v != null && (v instanceof EditText)) {
            int[] l = { 0, 0 };
            // The view's position in the window is compared directly with the event's coordinates.
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();

            // The bounds are exclusive, so a touch exactly on an edge counts as outside. For
            // example, an EditText at (40,100) sized 200×50 keeps the keyboard for a touch at
            // (100,120) but hides it for (100,200) or (40,120).
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    public EditText getEdt_phone() {
        return edt_phone;
    }

    public void setEdt_phone(EditText edt_phone) {
        this.edt_phone = edt_phone;
    }

    public EditText getEdt_code() {
        return edt_code;
    }

    public void setEdt_code(EditText edt_code) {
        this.edt_code = edt_code;
    }

    public Button getBtn_getcode() {
        return btn_getcode;
    }

    public void setBtn_getcode(Button btn_getcode) {
        this.btn_getcode = btn_getcode;
    }

    public Button getBtn_login() {
        return btn_login;
    }

    public void setBtn_login(Button btn_login) {
        this.btn_login = btn_login;
    }

    public LinearLayout getLin_back() {
        return lin_back;
    }

    public void setLin_back(LinearLayout lin_back) {
        this.lin_back = lin_back;
    }

    public TextView getTv_main_title() {
        return tv_main_title;
    }

    public void setTv_main_title(TextView tv_main_title) {
        this.tv_main_title = tv_main_title;
    }

}
