/*
 * Counts down and turns the remaining time into display text, handing it to a subclass through
 * onTickCallBackTo. On each tick the remaining milliseconds are split into zero-padded parts. The
 * text is built in the format named by strShow. Two one-shot thresholds are then checked. At 120 s
 * or less the color flag is raised, and at 60 s or less the base class tick interval is cut to 500
 * ms by reflection. Neither flag is ever reset, so each switch fires once per instance and stays
 * on.
 */
package clean360.nongye.util;

import android.os.CountDownTimer;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * <p>计时器 </p> <p/>
 */
public abstract class CustomCountDownTimer extends CountDownTimer {

    /**
     * CallBack回调的速度
     */
    private static final long CALLBACK_SPEED = 500;
    /**
     * 剩余多少秒，递变颜色
     */
    private static final long TIME_FLASH = 120 * 1000;
    /**
     * 剩余多少秒，递变CallBack回调频次
     */
    private static final long TIME_CHANGE_SPEED = 60 * 1000;

    /**
     * Picks the text format: "秒", "ms" or "hm". Any other value leaves the text null, and a null
     * value throws on the first tick.
     */
    private String strShow;

    private boolean changeColor = false;

    private boolean hasChangedColor = false;

    private boolean hasChangedSpeed = false;

    /**
     * 倒计时构造函数
     *
     * @param totalTime 总时间
     * @param interval  时间间隔
     */
    public CustomCountDownTimer(long totalTime, long interval, String strShow) {
        super(totalTime, interval);
        this.strShow = strShow;
    }

    @Override
    public void onTick(long millisUntilFinished) {

        String time = null;
        // Whole hours, e.g. 3,725,000 ms gives 1.
        long l_hours = millisUntilFinished / (1000 * 60 * 60);
        // Minutes within the hour: 3,725,000 / 60,000 = 62, and 62 % 60 = 2, giving "02".
        long l_minutes = (millisUntilFinished / (60 * 1000)) % 60;
        String hours, minutes;
        if (l_minutes < 10) {
            minutes = "0" + l_minutes;
        } else {
            minutes = String.valueOf(l_minutes);
        }

        // 总分钟数（不按小时取余）
        l_minutes = millisUntilFinished / (60 * 1000);
        // Here "hours" holds total minutes, e.g. "62" for 3,725,000 ms. The "ms" format and the
        // callback's minute argument both use it.
        if (l_minutes < 10) {
            hours = "0" + l_minutes;
        } else {
            hours = String.valueOf(l_minutes);
        }

        // Seconds within the minute: 3725 % 60 = 5, giving "05".
        long l_seconds = (millisUntilFinished / 1000) % 60;
        String seconds;
        if (l_seconds < 10) {
            seconds = "0" + l_seconds;
        } else {
            seconds = String.valueOf(l_seconds);
        }

        if (strShow.equals("秒")) {
            time = seconds + "秒";
        } else if (strShow.equals("ms")) {
            time = "<html>剩余 <font size=\"3\" color=\"#F65C00\">" + hours + "</font> 分 " +
                    "<font size=\"3\" color=\"#F65C00\">" + seconds + "</font> 秒</html>";
        } else if (strShow.equals("hm")) {
            time = "<html>剩余 <font size=\"3\" color=\"#F65C00\">" + l_hours + "</font> 小时 " +
                    "<font size=\"3\" color=\"#F65C00\">" + minutes + "</font> 分</html>";
        }

        // hasChangedColor makes this fire once; changeColor then stays true on every later tick.
        if (millisUntilFinished <= TIME_FLASH && hasChangedColor == false) {
            changeColor = true;
            hasChangedColor = true;
        }
        if (hasChangedSpeed == false && millisUntilFinished <= TIME_CHANGE_SPEED) {
            // Only the first tick at or under 60 s calls this; later ticks skip it because of
            // hasChangedSpeed.
            changeCountdownInterval(CALLBACK_SPEED);
            hasChangedSpeed = true;
        }

        onTickCallBackTo(time, hours, seconds, changeColor, strShow);
    }

    /**
     * 反射修改CallBack回调频次
     *
     * @param time CallBack回调频次时长
     */
    private void changeCountdownInterval(long time) {
        // Any reflection failure is only logged, and the timer keeps its original interval.
        try {
            // mCountdownInterval是CountDownTimer类的成员变量
            Field field = Class.forName("android.os.CountDownTimer").getDeclaredField("mCountdownInterval");
            field.setAccessible(true);
            field.set(this, time);
        } catch (Exception e) {
            Log.e("Ye", "反射类android.os.CountDownTimer失败： " + e);
        }
    }

    /**
     * 剩余minute分钟，second秒（转成String类型之后的值）
     *
     * @param time        按showType格式化后的显示文本
     * @param changeColor true：时间太短，需要变色
     * @param showType    "秒"、"ms" 或 "hm"
     */
    public abstract void onTickCallBackTo(String time, String minute, String second, boolean changeColor, String showType);
}
