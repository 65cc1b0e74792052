/*
 * Holds app-wide constants: a test switch, the web API base address and every request endpoint
 * built from it, paging, timing and picture limits, HTTP method codes, and tab indexes. It also
 * loads the token and SK values from shared preferences.
 */
package clean360.nongye.constant;

import clean360.nongye.app.MyApplication;
import clean360.nongye.util.SharePreferenceUtil;

public class Constant {
	/**
	 * 测试开关，正式版为false
	 */
	public final static boolean isTest=false;
	public final static String URL="http://api.example/nbwebapi/sys/webapi/";

	
	public final static int BITMAP=4;
	public final static int PAGE_SIZE=10;
	public final static int CODETIME=60;
	/**
	 * Integer codes for the HTTP methods, 0 through 3 in the order GET, POST, PUT, DELETE.
	 */
	public final static int GET=0;
	public final static int POST=1;
	public final static int PUT=2;
	public final static int DELETE=3;
	
	public final static String APPID="ny";
	/**
	 * Read once, when this class is first initialized, which requires the MyApplication instance
	 * to exist by then. A value saved to preferences later is seen here only if this non-final
	 * field is also reassigned.
	 */
	public static String TOKEN=SharePreferenceUtil.getInstance(MyApplication.getIntence().getApplicationContext()).getString(SharePreferenceConstant.TOKEN,"");
	public static String SK=SharePreferenceUtil.getInstance(MyApplication.getIntence().getApplicationContext()).getString(SharePreferenceConstant.SK,"");
	public static String Version="1.0.0";
	public static  int PIC_MAX_NUM=4;
	public static  int PIC_MAX_NUM_NEW=4;
	public final static int INDEX_1=0;
	public final static int INDEX_2=1;
	public final static int INDEX_3=2;

	/**
	 * Each endpoint is URL plus a path, so changing URL moves all of them. Those ending in a
	 * question mark take their query parameters appended directly after it.
	 */
	public final static String COMMON_ABOUT_US=URL+"common/aboutMe.do";
	public final static String COMMON_CONTACT_US=URL+"common/contactMe.do";
	public final static String COMMON_getAllIndustry=URL+"common/getAllIndustry.do?";
	public final static String COMMON_UPLOAD=URL+"common/upload.do?";
	public final static String COMMON_UPLOAD_FILE_OLD=URL+"common/uploadImages.do";
	public final static String COMMON_uploadSingleFile=URL+"common/uploadSingleFile.do?";

	
	public final static String LOGIN_LOGIN=URL+"user/login.do?";
	public final static String LOGIN_GET_CODE=URL+"user/getModifySmsCode.do?";
	public final static String LOGIN_GET_REGISTER_CODE=URL+"user/getRegisterSmsCode.do?";
	public final static String LOGIN_REGISTER=URL+"user/register.do?";
	public final static String LOGIN_MODIFY_PASSWORD=URL+"user/modifyPassBySmsCode.do?";
	public final static String FUNCATION_getApplyByUser=URL+"nbapply/getApplyByUser.do?";
	public final static String FUNCATION_getApplyByPage=URL+"nbapply/getApplyByPage.do?";
	public final static String FUNCATION_getApplyById=URL+"nbapply/getApplyById.do?";
	public final static String FUNCATION_create=URL+"nbapply/create.do?";
	public final static String FUNCATION_update=URL+"nbapply/update.do?";
	public final static String FUNCATION_delete=URL+"nbapply/delete.do?";

	public final static String FUNCATION_NEWS=URL+"news/getNewsByPage.do?";
	public final static String FUNCATION_NEWS_DETAIL=URL+"news/getNewsById.do?";

	public final static String FUNCATION_GETALL_ADVERT=URL+"advert/getAllAdvert.do?";
	public final static String FUNCATION_ADVERT_DETAIL=URL+"advert/getAdvertById.do?";


}
