/*
 * Keeps the logged-in user's details and login/exit flags in the SharePreferenceUtil singleton.
 * Flags are stored as the strings "true" or "false". saveLoginUserInfo writes the user fields and
 * getUserInfo reads them back. quiteAccount clears them and opens LoginActivity.
 */
package clean360.nongye.util;

import android.content.Context;
import android.content.Intent;

import clean360.nongye.LoginActivity;
import clean360.nongye.entity.LoginUserEntity;

public class UserInfoUtil {

    public static LoginUserEntity getUserInfo(Context context) {

        // Each field falls back to "" or 0 when nothing was stored. fullName and username are
        // saved but not read back here.
        LoginUserEntity userInfoEntity = new LoginUserEntity();
        userInfoEntity.setKey(SharePreferenceUtil.getInstance().getString("key", ""));
        userInfoEntity.setUserPic(SharePreferenceUtil.getInstance().getString("userPic", ""));
        userInfoEntity.setPhone(SharePreferenceUtil.getInstance().getString("phone", ""));
        userInfoEntity.setEmail(SharePreferenceUtil.getInstance().getString("email", ""));
        userInfoEntity.setPassword(SharePreferenceUtil.getInstance().getString("password", ""));
        userInfoEntity.setUtype(SharePreferenceUtil.getInstance().getInt("utype", 0));
        try {
            // quiteAccount stores "id" as a string while this reads an int. Any exception is
            // caught, and the id is left as the entity had it.
            userInfoEntity.setId(SharePreferenceUtil.getInstance().getInt("id", 0));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return userInfoEntity;

    }

    /**
     * * 保存用户信息
     *
     * @param userInfoEntity * 用户实体类 *
     */
    public static void saveLoginUserInfo(Context context, LoginUserEntity userInfoEntity) {

        SharePreferenceUtil.getInstance().setString("email", userInfoEntity.getEmail());
        SharePreferenceUtil.getInstance().setString("fullName", userInfoEntity.getFullName());
        SharePreferenceUtil.getInstance().setString("key", userInfoEntity.getKey());
        SharePreferenceUtil.getInstance().setString("phone", userInfoEntity.getPhone());
        SharePreferenceUtil.getInstance().setString("username", userInfoEntity.getUsername());
        SharePreferenceUtil.getInstance().setString("userPic", userInfoEntity.getUserPic());
        SharePreferenceUtil.getInstance().setString("password", userInfoEntity.getPassword());
        SharePreferenceUtil.getInstance().setInt("utype", userInfoEntity.getUtype());
        // An id that StringUtils.isNumeric rejects is stored as 0.
        if (StringUtils.isNumeric(userInfoEntity.getId() + "")) {
            SharePreferenceUtil.getInstance().setInt("id", userInfoEntity.getId());
        } else {
            SharePreferenceUtil.getInstance().setInt("id", 0);
        }

    }

    public static void loginSuccess(Context context) {
        // isLogin reads this flag back; only the exact string "true" counts as logged in.
        SharePreferenceUtil.getInstance().setString("islogin", "true");
    }

    public static void quiteAccount(Context context) {
        // Logout clears the session key, password, messaging ids and user type, but leaves
        // "isexit" untouched, then starts LoginActivity from the given context.
        SharePreferenceUtil.getInstance().setString("islogin", "false");
        SharePreferenceUtil.getInstance().setString("key", "");
    	SharePreferenceUtil.getInstance().setString("rongyun_id", "");
        SharePreferenceUtil.getInstance().setString("rongyun_token", "");
        SharePreferenceUtil.getInstance().setString("id", "");
        SharePreferenceUtil.getInstance().setString("password", "");
        SharePreferenceUtil.getInstance().setInt("utype", 0);
        Intent loginOut = new Intent(context, LoginActivity.class);
        context.startActivity(loginOut);
    }

    /**
     * * 获取是否退出账号的状态 *
     */
    public static boolean getExitState(Context context) {
        String isExit = SharePreferenceUtil.getInstance().getString("isexit", "");
        // A missing key yields "", so anything but "true" returns false.
        if (isExit.equals("true")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * * 判断是否登陆 *
     */
    public static boolean isLogin(Context context) {
        // Same rule as getExitState: only the exact stored string "true" means logged in.
        String isLogin = SharePreferenceUtil.getInstance().getString("islogin", "");
        if (isLogin.equals("true")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * * 设置退出账号的状态 *
     */
    public static void setExitAccount(Context context, boolean bool) {
        // Writes the "isexit" flag that getExitState reads.
        if (bool) {
            SharePreferenceUtil.getInstance().setString("isexit", "true");
        } else {
            SharePreferenceUtil.getInstance().setString("isexit", "false");
        }

    }

}
