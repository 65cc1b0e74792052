/*
 * Builds each request URL from a string resource through UrlUtil and hands it, with a parameter
 * map, to HarNet.getBin, which reports back through the given OnGetBinListener. Most methods take
 * parallel key and value arrays that UrlUtil folds into the URL, so their parameter map stays
 * empty. The phone login and the named image upload are the only ones that put values in the map.
 * Methods differ mainly in the resource used and whether a system loading indicator or none is
 * requested. beanToMap stands apart: it turns an object's public fields into a map, leaving out
 * empty values.
 */
package clean360.nongye.net;

import android.app.Activity;
import android.text.TextUtils;

import clean360.nongye.R;
import clean360.nongye.util.SharePreferenceUtil;
import clean360.nongye.util.UrlUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HRApi {
    /**
     * Reads every public field of the bean by reflection and keeps only those with a non-empty
     * value. Null values, empty lists, Long or Double zero and empty strings are dropped. For
     * example, a BaseResponseModel with message "" and status 0 gives an empty map, and with
     * status 3 gives {"status": 3}. Any failure, including a null bean, prints the stack trace and
     * returns null rather than a partial map.
     */
    public static <T> Map<String, Object> beanToMap(T bean) {

        Map<String, Object> responseMap = null;

        try {
            Class<? extends Object> bean_class = bean.getClass();
            // getFields returns public fields only, inherited ones included, so private or
            // protected fields never reach the map.
            Field[] fields = bean_class.getFields();

            responseMap = new HashMap<String, Object>();
            for (Field field : fields) {
                Object temp = field.get(bean);
                Class<?> fieldType = field.getType();
                if (temp != null) {
                    // The check is on the declared type, so only fields declared exactly as List
                    // are tested for emptiness.
                    if (fieldType == List.class) {
                        ArrayList<T> list = (ArrayList<T>) temp;
                        if (list.size() == 0) continue;
                    } else if (temp.getClass() == Long.class) {
                        Long tempL = (Long) temp;
                        if (tempL == 0) continue;
                    } else if (temp.getClass() == Double.class) {
                        Double tempD = (Double) temp;
                        if (tempD == 0) continue;
                    } else if (temp.getClass() == String.class) {
                        String tempS = (String) temp;
                        if (TextUtils.isEmpty(tempS)) continue;
                    }

                    responseMap.put(field.getName(), temp);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            responseMap = null;
        }
        return responseMap;

    }

    /**
     * Sends the phone and password as body parameters rather than in the URL, with the system
     * loading indicator.
     */
    public static void login(Activity activity, String phone, String pass, OnGetBinListener onGetBinListener) {
        String url = UrlUtil.getServiceUrl(activity, R.string.login_url);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);
        params.put("pass", pass);
        HarNet.getBin(activity, null, params, url, HarNet.LoadingType.SYSTEMLOADING, 0, onGetBinListener);

    }

    /**
     * Same login endpoint, but the credentials go into the URL through the key and value arrays,
     * and the body map is empty.
     */
    public static void login(Activity activity, String[] key, String[] value, OnGetBinListener onGetBinListener) {
        String url = UrlUtil.getServiceUrl(activity, R.string.login_url, key, value);
        Map<String, Object> params = new HashMap<String, Object>();
        HarNet.getBin(activity, null, params, url, HarNet.LoadingType.SYSTEMLOADING, 0, onGetBinListener);

    }

    public static void security(Activity activity, String[] key, String[] value, OnGetBinListener onGetBinListener) {
        // The user type defaults to 0 when nothing is stored, so only a stored value of 1 picks
        // the user record URL. Every other value, absent included, uses the worker security URL.
        int utype = SharePreferenceUtil.getInstance(activity).getInt(
                "utype", 0);
        String url = "";
        if (1 == utype) {
            url = UrlUtil.getServiceUrl(activity, R.string.user_record_url, key, value);
        } else {

            url = UrlUtil.getServiceUrl(activity, R.string.get_worker_security, key, value);
        }
        Map<String, Object> params = new HashMap<String, Object>();
        // Loads without an indicator, so nothing on screen shows the request is running.
        HarNet.getBin(activity, null, params, url, HarNet.LoadingType.NOLOADING, 0, onGetBinListener);

    }

    /**
     * Dynamic content is fetched silently, with no loading indicator.
     */
    public static void dynamic(Activity activity, String[] key, String[] value, OnGetBinListener onGetBinListener) {
        String url = UrlUtil.getServiceUrl(activity, R.string.dynamic_ul, key, value);
        Map<String, Object> params = new HashMap<String, Object>();
        HarNet.getBin(activity, null, params, url, HarNet.LoadingType.NOLOADING, 0, onGetBinListener);

    }

    public static void securityDetial(Activity activity, String[] key, String[] value, OnGetBinListener onGetBinListener) {
        String url = UrlUtil.getServiceUrl(activity, R.string.security_detail_url, key, value);
        Map<String, Object> params = new HashMap<String, Object>();
        HarNet.getBin(activity, null, params, url, HarNet.LoadingType.SYSTEMLOADING, 0, onGetBinListener);

    }

    public static void uploadImage(Activity activity, String[] key, String[] value, OnGetBinListener onGetBinListener) {
        String url = UrlUtil.getServiceUrl(activity, R.string.single_photo_up_url, key, value);
        Map<String, Object> params = new HashMap<String, Object>();
        HarNet.getBin(activity, null, params, url, HarNet.LoadingType.SYSTEMLOADING, 0, onGetBinListener);

    }

    /**
     * Sends the image name and image data as body parameters, while the stored key goes in the
     * URL.
     */
    public static void uploadImage(Activity activity, String imageName, String strImage, OnGetBinListener onGetBinListener) {
        String url = UrlUtil.getServiceUrl(activity, R.string.single_photo_up_url);
        String key = SharePreferenceUtil.getInstance(activity).getString(
                "key", "");
        // No separator is added before "key=", so the resource URL has to end with one for the
        // query to be well formed. When no key is stored, the URL ends in a bare "key=".
        url = url + "key=" + key;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("imageName", imageName);
        params.put("strImage", strImage);
        HarNet.getBin(activity, null, params, url, HarNet.LoadingType.SYSTEMLOADING, 0, onGetBinListener);

    }

    /**
     * Loaded without an indicator, like the banner and dynamic calls.
     */
    public static void getAllIndustry(Activity activity, String[] key, String[] value, OnGetBinListener onGetBinListener) {
        String url = UrlUtil.getServiceUrl(activity, R.string.getall_industry_url, key, value);
        Map<String, Object> params = new HashMap<String, Object>();
        HarNet.getBin(activity, null, params, url, HarNet.LoadingType.NOLOADING, 0, onGetBinListener);

    }

    /**
     * Adding, modifying and accepting an application all use the system loading indicator and send
     * their data only through the URL arrays.
     */
    public static void addApply(Activity activity, String[] key, String[] value, OnGetBinListener onGetBinListener) {
        String url = UrlUtil.getServiceUrl(activity, R.string.add_security, key, value);
        Map<String, Object> params = new HashMap<String, Object>();
        HarNet.getBin(activity, null, params, url, HarNet.LoadingType.SYSTEMLOADING, 0, onGetBinListener);

    }

    public static void modifyApply(Activity activity, String[] key, String[] value, OnGetBinListener onGetBinListener) {
        String url = UrlUtil.getServiceUrl(activity, R.string.modify_security, key, value);
        Map<String, Object> params = new HashMap<String, Object>();
        HarNet.getBin(activity, null, params, url, HarNet.LoadingType.SYSTEMLOADING, 0, onGetBinListener);

    }

    public static void aboutUs(Activity activity, String[] key, String[] value, OnGetBinListener onGetBinListener) {
        String url = UrlUtil.getServiceUrl(activity, R.string.about_us_url, key, value);
        Map<String, Object> params = new HashMap<String, Object>();
        HarNet.getBin(activity, null, params, url, HarNet.LoadingType.SYSTEMLOADING, 0, onGetBinListener);
    }

    public static void contactUs(Activity activity, String[] key, String[] value, OnGetBinListener onGetBinListener) {
        String url = UrlUtil.getServiceUrl(activity, R.string.contact_us_url, key, value);
        Map<String, Object> params = new HashMap<String, Object>();
        HarNet.getBin(activity, null, params, url, HarNet.LoadingType.SYSTEMLOADING, 0, onGetBinListener);
    }

    /**
     * Banner data is fetched without a loading indicator.
     */
    public static void getBanner(Activity activity, String[] key, String[] value, OnGetBinListener onGetBinListener) {
        String url = UrlUtil.getServiceUrl(activity, R.string.get_banner_url, key, value);
        Map<String, Object> params = new HashMap<String, Object>();
        HarNet.getBin(activity, null, params, url, HarNet.LoadingType.NOLOADING, 0, onGetBinListener);
    }
    public static void acceptApply(Activity activity, String[] key, String[] value, OnGetBinListener onGetBinListener) {
        String url = UrlUtil.getServiceUrl(activity, R.string.acceptApply, key, value);
        Map<String, Object> params = new HashMap<String, Object>();
        HarNet.getBin(activity, null, params, url, HarNet.LoadingType.SYSTEMLOADING, 0, onGetBinListener);
    }
}
