/*
 * Shows a form for creating, editing, viewing or accepting an application, with text fields, an
 * industry picker and two image grids (records and certificates). initData picks a mode in
 * editAble from the SecurityEntity in the intent and the stored utype, and setEditable applies
 * that mode to the fields and buttons. Both adapters read editAble too. The full record and the
 * industry list come from HRApi calls. Chosen or captured images come back through
 * onActivityResult, are uploaded, and are appended to whichever list mChoiceTye names before the
 * grid refreshes. btn_sure either validates and creates or modifies the application, chosen by
 * applyId, or accepts it when it carries the accept label.
 */
package clean360.nongye;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import clean360.nongye.base.BaseTempleActivity;
import clean360.nongye.cache.util.DialogUtil;
import clean360.nongye.constant.Constant;
import clean360.nongye.constant.SystemPrint;
import clean360.nongye.dialog.BottomPhotoDialog;
import clean360.nongye.entity.FileEntity;
import clean360.nongye.entity.FileNewEntity;
import clean360.nongye.entity.IndustryTypeEntity;
import clean360.nongye.entity.SecurityDetailEntity;
import clean360.nongye.entity.base.SecurityEntity;
import clean360.nongye.net.HRApi;
import clean360.nongye.net.OnGetBinListener;
import clean360.nongye.network.UploadFileIml;
import clean360.nongye.util.BitmaptTools;
import clean360.nongye.util.HttpService;
import clean360.nongye.util.SharePreferenceUtil;
import clean360.nongye.util.StringUtils;
import clean360.nongye.util.ToastUtils;
import clean360.nongye.util.UserInfoUtil;
import clean360.nongye.util.Util;
import clean360.nongye.view.MyGridView;
import clean360.nongye.view.whleeview.WheelView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is also passed to BottomPhotoDialog as a listener, so its onClick and onTouch
 * receive the dialog's events (tv_cancel, tv_confirm and touches) as well as the form's own
 * clicks.
 */
public class AddSecurityActivity extends BaseTempleActivity implements View.OnTouchListener {
	
	/**
	 * Zero means there is no stored application yet, so allpyData creates one; any other value
	 * comes from mSecurityInfo.getId() and leads to a modify call and to the accept and detail
	 * requests.
	 */
	private int applyId=0;
	
	private MyGridView mgv_form, mgv_certificates;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private SecurityEntity mSecurityInfo;
	/**
	 * Holds 0 for the record grid and 1 for the certificate grid. The add and delete handlers set
	 * it before they open a dialog. Whatever value it holds when an upload callback or handler
	 * case 4 runs decides which list and adapter are updated.
	 */
	private int mChoiceTye;// 选中上传图片的类型
	private LayoutInflater inflater;
	/**
	 * The adapters start out sharing this list object, so additions here appear after a notify.
	 * reinitView replaces the reference and calls changeData so that the adapter follows the new
	 * list.
	 */
	private List<FileEntity> recordImgList = new ArrayList<FileEntity>();
	private List<FileEntity> certifiImagList = new ArrayList<FileEntity>();
	private GridAdapter adapter;
	private CertifGridAdapter adapterNew;
	 /**
	  * photo() tells the camera to write here under the external storage root, and the
	  * TAKE_PICTURE branch reads the same path back, because the result intent carries no file.
	  */
	 String PHOTO_FILE_NAME = "temp_photo.jpg";
	    
	    private Button btn_sure;
		private RelativeLayout rl_industry_type;
		private EditText edt_commpany,edt_ban_limit,edt_introduce,edt_manage,edt_usage;
		private TextView tv_type,tv_type_rrow;

	private Dialog industryDialog;
	private WheelView  wv_industry;//选择行业
	private List<IndustryTypeEntity> industryTypeEntityList = new ArrayList<IndustryTypeEntity>();//行业信息列表
	/**
	 * industryTypeInfo and industryCode are parallel arrays filled by initIndustryInfo. The wheel
	 * index picked in the dialog is used as the index into both of them.
	 */
	private String[] industryTypeInfo ={};//行业类别

	private String[] industryCode ={};//行业编码
	private String industryType="";//保存行业类别 
	private String industryTypeCode="";//保存行业编码
	/**
	 * Besides choosing the field states in setEditable, this value controls the adapters: only
	 * modes 2 and 4 show the add tile and attach tap listeners to images.
	 */
	private int editAble=4;//0表示可编辑，1表示详情，2重新申请，3确认申请中4新申请,
	/**
	 * Any value other than 1, including the default 0 when nothing is stored, takes the
	 * institution branch in initData and forces mode 3.
	 */
	private int utype;//1企业，2机构
	private SecurityDetailEntity securityDetailEntity;
    /**
     * Path of the image that was picked or captured last. uploadImage copies it onto the first
     * returned FileEntity so the grid decodes the local file instead of downloading the URL, and
     * then clears it.
     */
    private String localImageFile="";
    
    

	/**
	 * Request codes used to send gallery and camera results to the matching branch of
	 * onActivityResult.
	 */
	private static final int PHOTO_PIC = 11;// 获取手机相册图片
	private static final int TAKE_PICTURE = 15;// 获取拍照的照片
	
	@Override
	public void setContentView() {
		setContentView(R.layout.layout_add_security);

	}

	/**
	 * 初始化View
	 */
	@Override
	public void initView() {
		// top_back, top_title, bt_right and bt_right_text are not declared here; they are
		// inherited from BaseTempleActivity and set up by initTitleView.
		edt_commpany=(EditText) findViewById(R.id.edt_commpany);
		edt_ban_limit=(EditText) findViewById(R.id.edt_ban_limit);
		edt_introduce=(EditText) findViewById(R.id.edt_introduce);
		tv_type=(TextView) findViewById(R.id.tv_type);
		edt_manage=(EditText) findViewById(R.id.edt_manage);
		edt_usage=(EditText) findViewById(R.id.edt_usage);
		btn_sure=(Button) findViewById(R.id.btn_sure);
		mgv_form = (MyGridView) findViewById(R.id.mgv_form);
		mgv_certificates = (MyGridView) findViewById(R.id.mgv_certificates);
		rl_industry_type=(RelativeLayout) findViewById(R.id.rl_industry_type);
		tv_type_rrow=(TextView) findViewById(R.id.tv_type_rrow);
		
		// Both adapters inflate their cells through this inflater, so it must exist before a grid
		// is drawn.
		inflater = LayoutInflater.from(context);
		initTitleView();
		top_back.setVisibility(View.VISIBLE);
		initImageLoad();
		btn_sure.setOnClickListener(this);
		rl_industry_type.setOnClickListener(this);
		// The adapters are created here. setEditable and the upload callbacks call methods on
		// adapter and adapterNew, so this must run before them.
		initFormBitmaps();
		initCertifeBitmaps();
		// Taps on grid cells are handled by the listeners that getView attaches to each ImageView,
		// not at the item level.
		mgv_form.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});

	}

	private void initImageLoad() {
		// news_default is used as the placeholder while loading, for an empty URI and on failure.
		// Images are cached on disc and downsampled by powers of two.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.news_default)
				.showStubImage(R.drawable.news_default)
				.showImageForEmptyUri(R.drawable.news_default)
				.showImageOnFail(R.drawable.news_default).cacheOnDisc()
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));

	}

	private void initFormBitmaps() {
	    adapter = new GridAdapter(recordImgList);
		mgv_form.setAdapter(adapter);
	}

	private void initCertifeBitmaps() {
		adapterNew = new CertifGridAdapter(certifiImagList);
		mgv_certificates.setAdapter(adapterNew);
	}

	@Override
	public void initData() {
		// Example: an enterprise user (utype 1) opening an item with bizStatus 0 gets editAble 0,
		// the pending title and the submit label. setEditable then makes the form read-only with
		// an Edit button. The same item opened by an institution becomes mode 3 with the accept
		// label.
		if (getIntent() != null) {
			mSecurityInfo = (SecurityEntity) getIntent().getSerializableExtra(
					"security");
			// Read before the null check so that the utype branch below sees it in every path.
			utype=SharePreferenceUtil.getInstance(this).getInt("utype", 0);
			if (mSecurityInfo != null) {//已受理列表或者未受理列表状态标题不同
				editAble=mSecurityInfo.getBizStatus();
				applyId=mSecurityInfo.getId();
				if (1==editAble) {
					top_title.setText("已受理");
					bt_right.setVisibility(View.GONE);
				}else {
					top_title.setText("未受理");
					if (1==utype) {//企业
						   btn_sure.setText("提交");
					}else{//机构
						 btn_sure.setText("确认受理");
					}
				}
				// Only starts the request; the fields are filled later in reinitView when the
				// response arrives.
				initSecurityData();
			}else{
				top_title.setText("新申请");
				btn_sure.setText("确认申请");
			}
		}else{
			top_title.setText("新申请");
			btn_sure.setText("确认申请");
			
		}
		
		// Runs after the title is chosen, so for institution users mode 3 replaces any bizStatus
		// copied into editAble above.
		if (1==utype) {//1企业，2机构
			if (mSecurityInfo!=null) {
				bt_right.setVisibility(View.VISIBLE);
			}
		  }else{//机构
			  editAble=3;
			  bt_right.setVisibility(View.GONE);
		   }
		
		// setEditable copies the stored industry code before getAllIndustry's callback runs, and
		// initIndustryInfo keeps a code that is not empty, so the stored choice is not replaced by
		// the first list entry.
		setEditable();
		getAllIndustry();
	}
	
	//设置是否可以编辑
	private void setEditable(){
		// Mode 1 (accepted) makes every field read-only and hides the submit button. Removing the
		// row listener stops the industry dialog from opening.
		if (editAble==1) {//已受理详情，可返回
			 edt_commpany.setEnabled(false);
			 edt_ban_limit.setEnabled(false);
			 edt_introduce.setEnabled(false);
			 edt_manage.setEnabled(false);
			 edt_usage.setEnabled(false);
			 btn_sure.setVisibility(View.GONE);
			 rl_industry_type.setOnClickListener(null);
			 tv_type_rrow.setVisibility(View.GONE);
			 if (mSecurityInfo!=null) {
				 industryType=mSecurityInfo.getIndustryName();
				 industryTypeCode=mSecurityInfo.getIndustry();
				 tv_type.setText(mSecurityInfo.getIndustryName());
			 }
		} else if (editAble==2) {//未受理修改
			edt_commpany.setEnabled(true);
			 edt_ban_limit.setEnabled(true);
			 edt_introduce.setEnabled(true);
			 edt_manage.setEnabled(true);
			 edt_usage.setEnabled(true);
			 rl_industry_type.setOnClickListener(this);
			 tv_type_rrow.setVisibility(View.VISIBLE);
			 btn_sure.setVisibility(View.VISIBLE);
			 // The grid cell count depends on editAble, so both grids are refreshed to add the add
			 // tile when entering edit mode.
			 adapter.notifyDataSetChanged();
			 adapterNew.notifyDataSetChanged();
		}else if (editAble==3) {//未受理确认受理
			edt_commpany.setEnabled(false);
			 edt_ban_limit.setEnabled(false);
			 edt_introduce.setEnabled(false);
			 edt_manage.setEnabled(false);
			 edt_usage.setEnabled(false);
			 rl_industry_type.setOnClickListener(null);
			 tv_type_rrow.setVisibility(View.GONE);
			 if (mSecurityInfo!=null) {
				 // In mode 3 an accepted item hides the button. Otherwise it shows the accept
				 // label, which onClick compares against to call acceptApply instead of
				 // submitting.
				 if (mSecurityInfo.getBizStatus()==1) {
					 btn_sure.setVisibility(View.GONE);
				 }else{
					 btn_sure.setVisibility(View.VISIBLE);
					 btn_sure.setText("确认受理");
				 }
				 industryType=mSecurityInfo.getIndustryName();
				 industryTypeCode=mSecurityInfo.getIndustry();
				 tv_type.setText(mSecurityInfo.getIndustryName()); 
			 }
		}else{//查看已有申请，可点编辑
			// This branch covers modes 0 and 4. For a new application (no mSecurityInfo) nothing
			// is changed here. For an existing one the form is read-only and bt_right offers Edit,
			// which onClick turns into mode 2.
			if (mSecurityInfo!=null) {
				 bt_right.setVisibility(View.VISIBLE);
				 bt_right_text.setText("编辑");
				 bt_right.setOnClickListener(this);
				 edt_commpany.setEnabled(false);
				 edt_ban_limit.setEnabled(false);
				 edt_introduce.setEnabled(false);
				 edt_manage.setEnabled(false);
				 edt_usage.setEnabled(false);
				 btn_sure.setVisibility(View.GONE);
				 rl_industry_type.setOnClickListener(null);
				 tv_type_rrow.setVisibility(View.GONE);
				 industryType=mSecurityInfo.getIndustryName();
				 industryTypeCode=mSecurityInfo.getIndustry();
				 tv_type.setText(mSecurityInfo.getIndustryName());
			}
		}
	}
	

	
	private void initSecurityData() {
		// Posts the stored key and applyId. Only status "0" is handled: its data object is parsed
		// by Gson and shown. Other statuses are ignored and parse errors are only printed.
		String key = SharePreferenceUtil.getInstance(this).getString("key", "");
		String[] keys = {"key","applyId"};
		String[] values = {key,applyId+""};
		HRApi.securityDetial(this, keys, values, new OnGetBinListener() {
			
			@Override
			public void onGetFinish(String bt) {
				try {
					SystemPrint.println("接口返回", bt);
					JSONObject resultObject = new JSONObject(bt);
					String status = resultObject.getString("status");
					if ("0".equals(status)) {
						JSONObject data=resultObject.getJSONObject("data");
						Gson gson=new Gson();
						 securityDetailEntity=gson.fromJson(data.toString(), SecurityDetailEntity.class);
						 reinitView();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onGetBinError(String msg) {
				ToastUtils.getInstance(AddSecurityActivity.this).show(msg);
			}

			@Override
			public void onGet(int percent) {
					
			}
		});
	}
	
	/**
	 * Uploads through HttpService.execute and adds every returned file to the list chosen by
	 * mChoiceTye. The size limit is checked once before addAll, so a whole batch is added whenever
	 * the list is still below it.
	 */
	public void uploadImageNew(String  filepath){
		   String key = SharePreferenceUtil.getInstance(this).getString("key", "");
			String actionUrl="http://app.example/nbwebapi/sys/webapi/common/upload.do?" +"key="+key;
				HttpService.getInstance().execute(5,filepath,actionUrl,new UploadFileIml() {
				@Override
				public void uploadSuccessfully(String result) {
					dimissDialog();
					  try {
						  dimissDialog();
							SystemPrint.println("接口返回", result);
							JSONObject resultObject = new JSONObject(result);
							String status = resultObject.getString("status");
							if ("0".equals(status)) {
								JSONArray data=resultObject.getJSONArray("data");
								ToastUtils.getInstance(AddSecurityActivity.this).show("上传成功");
								Gson gson=new Gson();
								// The TypeToken carries the generic List<FileEntity> type so Gson
								// builds FileEntity elements rather than maps.
								ArrayList<FileEntity>	mFiles = gson.fromJson(data.toString(), new TypeToken<List<FileEntity>>(){}.getType()); 
								if (mChoiceTye==0) {
									 if (recordImgList.size() < Constant.PIC_MAX_NUM) {
										 recordImgList.addAll(mFiles);
									}
									adapter.changeData(recordImgList);
								} else if (mChoiceTye==1) {
									 if (certifiImagList.size() < Constant.PIC_MAX_NUM_NEW) {
										 certifiImagList.addAll(mFiles);
									}
									adapterNew.changeData(certifiImagList);
								}
								
							}else if ("1".equals(status)) {
								// Status "1" carries a server message in "detail", which is shown
								// as is.
								ToastUtils.getInstance(AddSecurityActivity.this).show(resultObject.getString("detail"));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
				}

				@Override
				public void uploadFailure(String result) {
					dimissDialog();
					ToastUtils.getInstance(AddSecurityActivity.this).show("上传失败");
				}

				@Override
				public void startUpload() {
					
				}
			});
	}

	private void uploadImage(File file) {
		// A missing file only shows a toast and sends nothing. Otherwise a wait dialog is shown
		// and every callback path dismisses it.
		if (file.exists()) {
			// The key here comes from UserInfoUtil, while the other requests read it from
			// SharePreferenceUtil.
			String keyStr = UserInfoUtil.getUserInfo(AddSecurityActivity.this).getKey();
			String actionUrl = "http://app.example/nbwebapi/sys/webapi/common/uploadImages.do?key=" + keyStr;
			showDialog("");//提醒用户循环等待
			HttpService.uploadFile(actionUrl, file, new UploadFileIml() {

				@Override
				public void uploadSuccessfully(String result) {
					try {
						dimissDialog();
						SystemPrint.println("接口返回", result);
						JSONObject resultObject = new JSONObject(result);
						String status = resultObject.getString("status");
						if ("0".equals(status)) {
							JSONArray data = resultObject.getJSONArray("data");
							ToastUtils.getInstance(AddSecurityActivity.this)
									.show("上传成功");
							Gson gson =new Gson();
							ArrayList<FileEntity> mFiles = gson.fromJson(data.toString(),
							new TypeToken<List<FileEntity>>() {}.getType());
							// Only the first returned entity gets the local path, since one file
							// is sent per call. An empty or null result skips this step.
							if (mFiles!=null&& mFiles.size()>0) {
								FileEntity newFile=mFiles.get(0);
								newFile.setFileLocal(localImageFile);
								mFiles.set(0,newFile);
								// Cleared so that a later upload without a new pick cannot attach
								// this stale path.
								localImageFile="";
							}
							if (mChoiceTye == 0) {
								recordImgList.addAll(mFiles);
								 
							} else if (mChoiceTye == 1) {//营业上传
								certifiImagList.addAll(mFiles);
							}
							
							// The grid refresh goes through the handler's case 4 instead of
							// touching the adapter directly in this callback.
							Message message=new Message();
							message.what=4;//刷新图片列表
							handler.sendMessage(message);
							
						} else if ("1".equals(status)) {
							ToastUtils.getInstance(AddSecurityActivity.this)
									.show(resultObject.getString("detail"));
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void uploadFailure(String result) {
					dimissDialog();
					ToastUtils.getInstance(AddSecurityActivity.this).show("上传失败");
				}

				@Override
				public void startUpload() {

				}
			});
		} else {
			Toast.makeText(AddSecurityActivity.this, "图片不存在", Toast.LENGTH_SHORT)
					.show();
		}
	}
	   private Message msg=new Message();
	    /**
	     * Created with the no-argument constructor, so it is bound to the looper of the thread
	     * that builds the activity, which is the main thread. Case 1 shows the wait dialog, case 4
	     * refreshes the grid named by mChoiceTye, and other codes are ignored.
	     */
	    private  Handler handler =new Handler(){
	    	public void handleMessage(android.os.Message msg) {
	    		super.handleMessage(msg);
	    		msg.getData();
	    		switch (msg.what) {
				case 1:
					showDialog("");
					break;
				case 4://图片加载
					if (mChoiceTye==0) {
						 adapter.changeData(recordImgList);
					}else if (mChoiceTye==1) {
			    		   adapterNew.changeData(certifiImagList);
					}
					break;
	    		default:
	    			break;
	    		}

	    	}
	    };
	
	/*
	 * 相册选图或拍照返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The gallery branch does not check resultCode. A null data intent, a URI without an
		// authority or a null cursor leaves pathImage empty or breaks out, so nothing is uploaded.
		switch (requestCode) {
		case PHOTO_PIC:// 相册选取图片
			String pathImage = "";
			if (data != null) {
				Uri uri = data.getData();
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					Cursor cursor = getContentResolver().query(uri,
							new String[] { MediaColumns.DATA }, null, null, null);
					if (null == cursor) {
						break;
					}
				
					cursor.moveToFirst();
					// MediaColumns.DATA holds the file path for media URIs, and uploadImage needs
					// a real File.
					pathImage = cursor.getString(cursor
							.getColumnIndex(MediaColumns.DATA));
					cursor.close();
				}
			}

			if (!StringUtils.StringIsEmpty(pathImage)) {
				 localImageFile = pathImage;
				File imageFile = new File(localImageFile);
				uploadImage(imageFile);
			}
			break;
		case TAKE_PICTURE:// 调用相机拍照
				// Only RESULT_OK uploads the captured file. The two mChoiceTye branches do the
				// same work, and any other value uploads nothing.
				File tempFile = new File(
				Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
			   if (mChoiceTye==0) {
				      if (resultCode == RESULT_OK) {
				    	    localImageFile =tempFile.getAbsolutePath();
						    uploadImage(tempFile);
						}
			   }else if (mChoiceTye==1) {
				      if (resultCode == RESULT_OK) {
				    	     localImageFile =tempFile.getAbsolutePath();
							uploadImage(tempFile);
						}
				}
			break;
		}
	}
	

	
	/**
	 * 获取所有行业信息
	 */
	private void getAllIndustry(){
		// On success the raw JSON array is stored under "getAllIndustry" and the arrays are
		// rebuilt. On error the cached copy is parsed instead. If nothing is cached, parsing the
		// empty string throws, the exception is caught, the arrays stay empty, and tapping the
		// industry row only shows a toast.
		String key = SharePreferenceUtil.getInstance(this).getString("key", "");
		String[] keys = {"key"};
		String[] values = {key};
		HRApi.getAllIndustry(this, keys, values, new OnGetBinListener() {
			
			@Override
			public void onGetFinish(String bt) {
				try {
					SystemPrint.println("行业类别", bt);
					JSONObject resultObject = new JSONObject(bt);
					String status = resultObject.getString("status");
					if ("0".equals(status)) {
						JSONArray datas=resultObject.getJSONArray("data");
						if (datas.length() > 0) {
							Gson gson=new Gson();
						   industryTypeEntityList=gson.fromJson(datas.toString(), new TypeToken<List<IndustryTypeEntity>>(){}.getType());
							if (industryTypeEntityList.size() > 0) {
								SharePreferenceUtil.getInstance(AddSecurityActivity.this).setString("getAllIndustry", datas.toString());//保存数据
								 initIndustryInfo();
							}	
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		
			
			@Override
			public void onGetBinError(String msg) {
				ToastUtils.getInstance(AddSecurityActivity.this).show(msg);
				try {
					String industryTypeStr = SharePreferenceUtil.getInstance(AddSecurityActivity.this).getString("getAllIndustry", "");
					JSONArray datas = new JSONArray(industryTypeStr);
					Gson gson=new Gson();
					industryTypeEntityList=gson.fromJson(datas.toString(), new TypeToken<List<IndustryTypeEntity>>(){}.getType());
					if (industryTypeEntityList.size() > 0) {
						initIndustryInfo();
					}
				
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onGet(int percent) {
				
			}
		});
		
		
		
	}
	
	private void  initIndustryInfo(){
		// Example: entries A (code a) and B (code b) give industryTypeInfo {A, B} and industryCode
		// {a, b}. An empty industryTypeCode becomes a with name A, but tv_type is not set here, so
		// allpyData still requires the user to pick an industry through the dialog.
		if (industryTypeEntityList.size()>0) {
			if (TextUtils.isEmpty(industryTypeCode)) {//已有行业（详情或已选）时保留
			 industryTypeCode=industryTypeEntityList.get(0).getCode();
			 industryType=industryTypeEntityList.get(0).getName();
			}
			 industryTypeInfo=new String[industryTypeEntityList.size()];
			 industryCode=new String[industryTypeEntityList.size()];
			for (int i = 0; i < industryTypeEntityList.size(); i++) {
				industryTypeInfo[i]=industryTypeEntityList.get(i).getName();
				industryCode[i]=industryTypeEntityList.get(i).getCode();
			}
		}
	}
	
	private void reinitView(){
	    // Overwrites the industry chosen earlier with the stored one and fills every field from
	    // the detail response. The title is set again from the detail's own bizStatus.
	    if (securityDetailEntity!=null) {
	    	industryTypeCode=securityDetailEntity.getIndustry();
			industryType=securityDetailEntity.getIndustryName();
	    	edt_commpany.setText(securityDetailEntity.getCompanyName());
	    	// The quota is parsed by Util.parseInt and integer-divided by 10000, so 150000 shows
	    	// as 15 and 155000 also shows as 15. Submission sends the edit text unchanged.
	    	edt_ban_limit.setText(Util.parseInt(securityDetailEntity.getQuota(),0)/10000+"");
	    	edt_introduce.setText(securityDetailEntity.getIntroduce());
	    	edt_manage.setText(securityDetailEntity.getManagement());
	    	edt_usage.setText(securityDetailEntity.getLoan());
	    	tv_type.setText(industryType);
	    	
	    	if (1==securityDetailEntity.getBizStatus()) {
				top_title.setText("已受理");
				bt_right.setVisibility(View.GONE);
			}else{
				top_title.setText("未受理");
			}
	    	
	    	// The lists are replaced only when the response has entries. After that, allpyData and
	    	// the upload callbacks work on the new objects because they read the fields.
	    	if (securityDetailEntity.getRecords()!=null&&securityDetailEntity.getRecords().size()>0) {
				   recordImgList=securityDetailEntity.getRecords();
				   adapter.changeData(recordImgList);
			   }
	    	
	    	if (securityDetailEntity.getCertificates()!=null&&securityDetailEntity.getCertificates().size()>0) {
				   certifiImagList=securityDetailEntity.getCertificates();
				   adapterNew.changeData(certifiImagList);
				}
	    	
		}
	}
	
	/**
	 * Removes in place every later entry whose fileUrl equals an earlier one. Decrementing j
	 * re-checks the index that the removal shifted. Example: [u1, u2, u1, u1] becomes [u1, u2].
	 * The same list object it received is returned.
	 */
	public ArrayList<FileEntity> removeSameList(ArrayList<FileEntity> mFiles){
		 ArrayList<FileEntity>	myFilelist=new ArrayList<FileEntity>();
		if (mFiles.size()>0) {
			for (int i = 0; i < mFiles.size(); i++) {
				for (int j = i + 1; j < mFiles.size(); j++) {//移除重复元素
					if (mFiles.get(i).getFileUrl().equals(mFiles.get(j).getFileUrl())) {
						mFiles.remove(j);
						j--;
					}
				}
			}
		}
		myFilelist=mFiles;
		return myFilelist;
	}
	
	
	
	/**
	 * 弹出底部框
	 * 
	 */
	private void showIndustryDialog() {
		// A new dialog is built on every open, filled with the industry names. Its WheelView is
		// kept so that tv_confirm can read the selected index.
		industryDialog = new BottomPhotoDialog(this, R.layout.dialog_varieties,
				industryTypeInfo, this, this);
		 wv_industry=((BottomPhotoDialog) industryDialog).getWheelView();
		industryDialog.show();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Returning false lets the touch continue to normal handling after the dialog is
		// dismissed.
		if (industryDialog != null && industryDialog.isShowing()) {

			industryDialog.dismiss();
		}

		return false;
	}
	
	

	public class GridAdapter extends BaseAdapter {
		
		/**
		 * Backs the record grid. It starts out sharing recordImgList, and the reference is
		 * replaced by changeData.
		 */
		private List<FileEntity> recorImagList = new ArrayList<FileEntity>();

		public GridAdapter(List<FileEntity> mFileList) {
			recorImagList = mFileList;

		}

		@Override
		public int getCount() {
			 // In modes 2 and 4 one extra cell holds the add tile while the list is below
			 // PIC_MAX_NUM. With 2 images and room for more this returns 3; at the limit it
			 // returns the list size. Other modes show only the images.
			 int count = 1;
			if (editAble==2||editAble==4) {//可编辑，多出添加按钮
				 if (recorImagList.size() >= Constant.PIC_MAX_NUM) {
	                   count=recorImagList.size(); 
				}else{
					count = recorImagList == null ? 1 : recorImagList.size() + 1;
				}
			}else {
				 count=recorImagList.size(); 
			}
			
			return count;
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			// Every call inflates a fresh cell; the convertView argument is not reused.
			View itemview = inflater.inflate(R.layout.adapter_image_item, null);
			ImageView image = (ImageView) itemview.findViewById(R.id.iv_item);
			if (editAble==2||editAble==4) {//可编辑

			
			  if (recorImagList.size() < Constant.PIC_MAX_NUM) {
				// The cell just past the last image is the add tile. Its listener type 1 opens the
				// photo source dialog.
				if (position == recorImagList.size()) {
					image.setImageResource(R.drawable.img_add);
					image.setOnClickListener(new MyOnClickListener(1, position));

				} else {
					// An image with a local path is decoded from disk by BitmaptTools; otherwise
					// ImageLoader fetches its URL using the shared options.
					if (TextUtils.isEmpty(recorImagList.get(position).getFileLocal())) {
						loadImage(R.drawable.news_default, recorImagList.get(position).getFileUrl(), imageLoader, image, options);
					} else {
						image.setImageBitmap(BitmaptTools.compressImageFromFile(recorImagList.get(position).getFileLocal()));
					}
					
					// Tapping an existing image (type 2) asks for confirmation before deleting it
					// at this position.
					image.setOnClickListener(new MyOnClickListener(2, position));
				}
			} else {
				if (TextUtils.isEmpty(recorImagList.get(position).getFileLocal())) {
					loadImage(R.drawable.news_default, recorImagList.get(position).getFileUrl(), imageLoader, image, options);
				} else {
					image.setImageBitmap(BitmaptTools.compressImageFromFile(recorImagList.get(position).getFileLocal()));
				}
				image.setOnClickListener(new MyOnClickListener(2, position));
			}
			}else {
				  // Read-only modes always load from the URL and attach no tap listener.
				  loadImage(R.drawable.news_default, recorImagList.get(position).getFileUrl(), imageLoader, image, options);
			}

			return itemview;
		}
		
		public void changeData(List<FileEntity> mFileList) {
			
			// Needed whenever the list object is replaced, because the adapter keeps its own
			// reference.
			recorImagList = mFileList;
			notifyDataSetChanged();


		}


		public class ViewHolder {

			public ImageView image;
		}

		public class MyOnClickListener implements View.OnClickListener {
			/**
			 * The position is captured when the cell is bound. After a deletion the grid is
			 * rebound, so the captured positions match the current list again.
			 */
			private int mPostion;
			private int mType;

			public MyOnClickListener(int type, int postion) {
				this.mType = type;
				this.mPostion = postion;

			}

			@Override
			public void onClick(View v) {
				// Mode 1 ignores taps. getView attaches these listeners only in modes 2 and 4.
				if (editAble!=1) {//详情状态不可以操作
				if (mType ==1) {
					addPhoto();

				} else if (mType == 2) {
					deletePhoto(mPostion);

				}
			  }
			}

			/**
			 * 删除照片
			 */
			public void deletePhoto(int postion) {
				// Sets the target grid before the dialog opens. The removal itself happens in
				// MyDialogDeletePhotoListener.onTopButtonClick.
				mChoiceTye = 0;
				if (recorImagList.size() > 0) {
					DialogUtil.getInstance(AddSecurityActivity.this)
							.showDialogDeletePhoto(new MyDialogDeletePhotoListener(postion,0));
				}
			}


			/**
			 * 添加图片
			 */
			private void addPhoto() {
				// Clears any earlier local path, then opens the camera or gallery dialog only
				// while the list is below PIC_MAX_NUM.
				mChoiceTye =0;
				localImageFile="";
				if (recorImagList.size() < Constant.PIC_MAX_NUM) {
					DialogUtil.getInstance(AddSecurityActivity.this)
							.showDialogPhoto(new MyDialogPhotoListener());
				} else {
					ToastUtils.shows("最多只能上传四张照片");
				}
			}

		}
	}
	
			
	   //营业上传
		public class CertifGridAdapter extends BaseAdapter {
			
			/**
			 * Backs the certificate grid with the same cell, add-tile and tap logic as
			 * GridAdapter, working on certifiImagList.
			 */
			private List<FileEntity> certifiList = new ArrayList<FileEntity>();
		    

			public CertifGridAdapter(List<FileEntity> mFileList) {
				certifiList = mFileList;

			}

			@Override
			public int getCount() {
				 int count = 1;
				if (editAble==2||editAble==4) {//可编辑，多出添加按钮
					 if (certifiList.size() >= Constant.PIC_MAX_NUM) {
		                   count=certifiList.size(); 
					}else{
						count = certifiList == null ? 1 : certifiList.size() + 1;
					}
				}else {
					 count=certifiList.size(); 
				}
				
				return count;
			}

			@Override
			public Object getItem(int position) {

				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View view, ViewGroup viewGroup) {
				View itemview = inflater.inflate(R.layout.adapter_image_item, null);
				ImageView image = (ImageView) itemview.findViewById(R.id.iv_item);
				if (editAble==2||editAble==4) {//可编辑

				
				  if (certifiList.size() < Constant.PIC_MAX_NUM_NEW) {
					if (position == certifiList.size()) {
						image.setImageResource(R.drawable.img_add);
						image.setOnClickListener(new MyCeritfyOnClickListener(1, position));

					} else {
						if (TextUtils.isEmpty(certifiList.get(position).getFileLocal())) {
							loadImage(R.drawable.news_default, certifiList.get(position).getFileUrl(), imageLoader, image, options);
						} else {
							image.setImageBitmap(BitmaptTools.compressImageFromFile(certifiList.get(position).getFileLocal()));
						}
						image.setOnClickListener(new MyCeritfyOnClickListener(2, position));
					}
				} else {
					if (TextUtils.isEmpty(certifiList.get(position).getFileLocal())) {
						 loadImage(R.drawable.news_default, certifiList.get(position).getFileUrl(), imageLoader, image, options);
					} else {
						image.setImageBitmap(BitmaptTools.compressImageFromFile(certifiList.get(position).getFileLocal()));
					}
					image.setOnClickListener(new MyCeritfyOnClickListener(2, position));
				}
				}else {
				       loadImage(R.drawable.news_default, certifiList.get(position).getFileUrl(), imageLoader, image, options);
				}

				return itemview;
			}
			
			private void changeData(List<FileEntity> mFileList) {
				
				certifiList = mFileList;
				notifyDataSetChanged();


			}

			/**
			 * 删除照片
			 */
			public void deleteCertifyPhoto(int postion) {
				// Marks the certificate grid as the target and passes type 1, so the confirm
				// callback removes from certifiImagList.
				mChoiceTye = 1;
				if (certifiList.size() > 0) {
					DialogUtil.getInstance(AddSecurityActivity.this)
							.showDialogDeletePhoto(new MyDialogDeletePhotoListener(postion,1));
				}
			}

			/**
			 * 添加图片
			 */
			private void addCertifyPhoto() {
				// Marks the certificate grid so that the later upload lands in certifiImagList.
				mChoiceTye = 1;
				if (certifiList.size() < Constant.PIC_MAX_NUM) {
					DialogUtil.getInstance(AddSecurityActivity.this)
							.showDialogPhoto(new MyDialogPhotoListener());
				} else {
					ToastUtils.shows("最多只能上传四张照片");
				}
			}


			public class ViewHolder {

				public ImageView image;
			}

			public class MyCeritfyOnClickListener implements View.OnClickListener {
				private int mPostion;
				private int mType;

				public MyCeritfyOnClickListener(int type, int postion) {
					this.mType = type;
					this.mPostion = postion;

				}

				@Override
				public void onClick(View v) {
					// Same rule as the record grid: type 1 adds and type 2 deletes, and mode 1
					// ignores taps.
					if (editAble!=1) {//详情状态不可以操作
					if (mType ==1) {
						addCertifyPhoto();
					} else if (mType == 2) {
						deleteCertifyPhoto(mPostion);
					}
				}
				}

			}
		}
		
	
	
	@Override
	public void initListener() {

	}

	@Override
	public void initIntent() {

	}

	class MyDialogDeletePhotoListener implements DialogUtil.DialogButtomCallBack {
		/**
		 * mType selects the list here, not mChoiceTye. -1 is only the initial value; the
		 * constructor always sets both fields.
		 */
		private int mPostion=-1;
		private int mType=-1;

		public MyDialogDeletePhotoListener(int postion,int type) {
			this.mPostion = postion;
			this.mType=type;

		}

		@Override
		public void onTopButtonClick() {
			// Example: removing position 1 from [a, b, c] leaves [a, c]. changeData rebinds the
			// grid so that c now carries position 1.
			if (mType==0){
				if (recordImgList.size() > 0) {
				recordImgList.remove(mPostion);
				}
				adapter.changeData(recordImgList);
		  }else if (mType==1) {
			  if (certifiImagList.size() > 0) {
				  certifiImagList.remove(mPostion);
					}
					adapterNew.changeData(certifiImagList);
		  }
			
		}

		@Override
		public void onButtomClick() {

		}

		@Override
		public void onCenterButtonClick() {

		}
		@Override
		public void onCenter2ButtomClick() {

		}
	}

	class MyDialogPhotoListener implements DialogUtil.DialogButtomCallBack {

		@Override
		public void onTopButtonClick() {
			// The top button starts the camera and the center button opens the gallery. Both
			// results return through onActivityResult.
			photo();// 拍照

		}

		@Override
		public void onButtomClick() {

		}

		@Override
		public void onCenterButtonClick() {
			 Intent intent = new Intent(Intent.ACTION_PICK, null);
			    intent.setType("image/*");
			    startActivityForResult(intent, PHOTO_PIC);

		}

		@Override
	    public void onCenter2ButtomClick() {

		}
	}
	
	   //拍照上传
	    public void photo(){
	        // The camera is started only when external storage is mounted. EXTRA_OUTPUT makes it
	        // write the full image to the temp file instead of returning a thumbnail.
	        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
	            Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
	                    .getExternalStorageDirectory(), PHOTO_FILE_NAME)));
	            startActivityForResult(intent,TAKE_PICTURE);
	        }else{
	            Toast.makeText(AddSecurityActivity.this, "没有储存卡", Toast.LENGTH_LONG).show();
	        }
	    }


	@Override
	public void onClick(View v) {
		// The base class handles the click first, then the ids this screen owns are dispatched.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.bt_right:
			// bt_right toggles by its label: the first press switches to mode 2 and shows Save,
			// and the next press validates and submits.
			if (bt_right_text.getText().toString().trim().equals("保存")) {
				allpyData();
			}else {//编辑
				editAble=2;
				setEditable();
				bt_right_text.setText("保存");
			}
			break;
		// tv_cancel and tv_confirm belong to the industry dialog, which sends its clicks to this
		// activity.
		case R.id.tv_cancel:
			  if (industryDialog!=null) {
				  industryDialog.cancel();
			  }
			break;
		case R.id.tv_confirm:
			 if (industryDialog!=null) {
				 if (industryTypeInfo!=null&&industryTypeInfo.length>0) {
					     // The wheel index selects the same position in both parallel arrays,
					     // keeping the displayed name and the submitted code matched.
					     industryType=industryTypeInfo[wv_industry.getCurrentItem()];
					     industryTypeCode=industryCode[wv_industry.getCurrentItem()];
					     tv_type.setText(industryType);
				}
				  industryDialog.cancel();
			  }
			break;
			
		case R.id.rl_industry_type:
			if (industryTypeInfo.length>0) {
				showIndustryDialog();
			}else{
				ToastUtils.shows("没有可以行业类别");
			}
			
	        break;
			
		case R.id.btn_sure:
			// The label set in initData or setEditable decides the action: the accept label calls
			// acceptApply, and any other label validates and submits.
			if ("确认受理".equals(btn_sure.getText().toString().trim())) {
                  acceptApply();
			}else{//确认申请
				allpyData();
			}
			
			break;

		}
	}
	
	/**
	 * 接受申请
	 */
	public void acceptApply(){
		// Posts the key and applyId. On status "0" it sets the stored security_reflash flag to 1
		// and closes; status "1" shows the server's detail.
		String key = SharePreferenceUtil.getInstance(this).getString("key", "");
		String[] keys = {"key","applyId"};
		String[] values = {key,applyId+""};
		HRApi.acceptApply(this, keys, values, new OnGetBinListener() {
			
			@Override
			public void onGetFinish(String bt) {
				try {
					SystemPrint.println("确认申请", bt);
					JSONObject resultObject = new JSONObject(bt);
					String status = resultObject.getString("status");
					if ("0".equals(status)) {
						SharePreferenceUtil.getInstance(AddSecurityActivity.this).setInt("security_reflash", 1);//更新列表
						AddSecurityActivity.this.finish();
					}else if ("1".equals(status)) {
						ToastUtils.getInstance(AddSecurityActivity.this).show(resultObject.getString("detail"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onGetBinError(String msg) {
				ToastUtils.getInstance(AddSecurityActivity.this).show(msg);
			}

			@Override
			public void onGet(int percent) {

			}
		});
	}
	
	/**
	 * 检查页面数据后提交申请
	 */
	public void allpyData(){
		// Checks run in order and stop at the first empty item with a toast. The industry is
		// checked through tv_type's text rather than industryTypeCode. Both image lists must hold
		// at least one entry.
		if (TextUtils.isEmpty(edt_commpany.getText().toString().trim())) {
			ToastUtils.getInstance(AddSecurityActivity.this).show("公司名称不能为空");
		}else if (TextUtils.isEmpty(tv_type.getText().toString().trim())) {
			ToastUtils.getInstance(AddSecurityActivity.this).show("所属行业不能为空");
		}else if (TextUtils.isEmpty(edt_ban_limit.getText().toString().trim())) {
			ToastUtils.getInstance(AddSecurityActivity.this).show("贷款额度不能为空");
		}else if (TextUtils.isEmpty(edt_introduce.getText().toString().trim())) {
			ToastUtils.getInstance(AddSecurityActivity.this).show("公司简介不能为空");
		}else if (TextUtils.isEmpty(edt_manage.getText().toString().trim())) {
			ToastUtils.getInstance(AddSecurityActivity.this).show("公司近2年经营状况不能为空");
		}else if (TextUtils.isEmpty(edt_usage.getText().toString().trim())) {
			ToastUtils.getInstance(AddSecurityActivity.this).show("借款用途不能为空");
		}else if (recordImgList.size()==0) {
			ToastUtils.getInstance(AddSecurityActivity.this).show("财务报表不能为空");
		}else if (certifiImagList.size()==0) {
			ToastUtils.getInstance(AddSecurityActivity.this).show("企业证件不能为空");
		}else{
			// A zero applyId means this is a new application.
			if (applyId==0) {
				createApplyData();
			}else{
				moidfyApplyData();
			}
			
		}
	}
	
	/**
	 * 创建申请
	 */
	private void createApplyData() {
		// keys and values are parallel arrays, so each value must stay at the same index as its
		// key. bizStatus and status are always sent as "0".
		String key = SharePreferenceUtil.getInstance(this).getString("key", "");
		String companyName=edt_commpany.getText().toString().trim();
		String industry=industryTypeCode;
		String quota=edt_ban_limit.getText().toString().trim();
		String introduce=edt_introduce.getText().toString().trim();
		String management=edt_manage.getText().toString().trim();
		String loan=edt_usage.getText().toString().trim();
		// The file lists are converted first so that only the id, URL and name of each file reach
		// the JSON.
		String records=new Gson().toJson(getNewFileList(recordImgList));
		String certificates=new Gson().toJson(getNewFileList(certifiImagList));
		
		String[] keys = {"companyName","industry","quota","introduce","management","loan","bizStatus","status","records","certificates","key"};
		String[] values = {companyName,industry,quota,introduce,management,loan,"0","0",records,certificates,key};
		HRApi.addApply(this, keys, values, new OnGetBinListener() {
			@Override
			public void onGetFinish(String bt) {
				try {
					SystemPrint.println("创建申请", bt);
					JSONObject resultObject = new JSONObject(bt);
					String status = resultObject.getString("status");
					if ("0".equals(status)) {
						SharePreferenceUtil.getInstance(AddSecurityActivity.this).setInt("security_reflash", 1);//更新列表
						AddSecurityActivity.this.finish();
					}else if ("1".equals(status)) {
						ToastUtils.getInstance(AddSecurityActivity.this).show(resultObject.getString("detail"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onGetBinError(String msg) {
				ToastUtils.getInstance(AddSecurityActivity.this).show(msg);
			}

			@Override
			public void onGet(int percent) {
					
			}
		});
	}
	
	private List<FileNewEntity> getNewFileList(List<FileEntity> oldFileList){
		 // Copies fileId, fileUrl and fileName into new FileNewEntity objects, leaving out
		 // fileLocal. An empty list yields an empty result, which serialises as [].
		 ArrayList<FileNewEntity> files =new ArrayList<FileNewEntity>();
		 for (int i = 0; i < oldFileList.size(); i++) {
			 FileNewEntity fileNew=new FileNewEntity();
			  fileNew.setFileId(oldFileList.get(i).getFileId());
			  fileNew.setFileUrl(oldFileList.get(i).getFileUrl());
			  fileNew.setFileName(oldFileList.get(i).getFileName());
			  files.add(fileNew);
		}
		 return files;
	}
	
	/**
	 * 修改申请
	 */
	private void moidfyApplyData() {
		String key = SharePreferenceUtil.getInstance(this).getString("key", "");
		String companyName=edt_commpany.getText().toString().trim();
		String industry=industryTypeCode;
		String quota=edt_ban_limit.getText().toString().trim();
		String introduce=edt_introduce.getText().toString().trim();
		String management=edt_manage.getText().toString().trim();
		String loan=edt_usage.getText().toString().trim();
		String records=new Gson().toJson(getNewFileList(recordImgList));
		String certificates=new Gson().toJson(getNewFileList(certifiImagList));
		// Same payload as createApplyData with the application id added at the front of both
		// arrays.
		String[] keys = {"id","companyName","industry","quota","introduce","management","loan","bizStatus","status","records","certificates","key"};
		String[] values = {applyId+"",companyName,industry,quota,introduce,management,loan,"0","0",records,certificates,key};
		HRApi.modifyApply(this, keys, values, new OnGetBinListener() {
			@Override
			public void onGetFinish(String bt) {
				try {
					SystemPrint.println("修改申请", bt);
					JSONObject resultObject = new JSONObject(bt);
					String status = resultObject.getString("status");
					// As with creation, success sets security_reflash to 1 and finishes the
					// activity.
					if ("0".equals(status)) {
						SharePreferenceUtil.getInstance(AddSecurityActivity.this).setInt("security_reflash", 1);//更新列表
						AddSecurityActivity.this.finish();
					}else if ("1".equals(status)) {
						ToastUtils.getInstance(AddSecurityActivity.this).show(resultObject.getString("detail"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onGetBinError(String msg) {
				ToastUtils.getInstance(AddSecurityActivity.this).show(msg);
			}

			@Override
			public void onGet(int percent) {
					
			}
		});
	}
}
