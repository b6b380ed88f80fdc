/*
 * Shows and edits the signed-in user's profile: portrait, masked phone number, nickname, sex and
 * birthday, with links to the address and account screens. On each resume it paints the cached
 * portrait URL from settings, then re-queries the server and writes the reply back to UserInfoDao
 * and settings. Changing the portrait runs as a chain of activity results: the picker dialog
 * starts the camera or gallery, onActivityResult sends either image to the crop screen, and the
 * cropped bitmap is saved to a fixed file that uploaderHead streams to the server. Sex changes go
 * through a two-button dialog and are sent as the codes "1" or "2".
 */
package com.brameria.aznature.main.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.aznature.R;
import com.brameria.aznature.framework.activity.BaseActivity;
import com.brameria.aznature.framework.bean.SubBaseResponse;
import com.brameria.aznature.framework.network.HttpRequestAsyncTask;
import com.brameria.aznature.framework.network.Request;
import com.brameria.aznature.framework.network.RequestMaker;
import com.brameria.aznature.framework.uploadimage.FormFile;
import com.brameria.aznature.framework.uploadimage.UpLoadImageHelper;
import com.brameria.aznature.framework.uploadimage.UpLoadingImageResponse;
import com.brameria.aznature.login.bean.LoginResponse;
import com.brameria.aznature.login.bean.UserInfo;
import com.brameria.aznature.login.dao.UserInfoDao;
import com.brameria.aznature.util.CommonUtil;
import com.brameria.aznature.util.DateTimePickDialogUtil;
import com.brameria.aznature.util.DisplayUtil;
import com.brameria.aznature.util.SettingUtil;
import com.brameria.aznature.util.StringUtil;
import com.brameria.aznature.util.UniversalHelper;
import com.brameria.aznature.widget.CommonTopBar;
import com.brameria.aznature.widget.RoundImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PersonalInfoActivity extends BaseActivity{
	@ViewInject(R.id.mCommonTopBar_activity_personalinfo)
	private CommonTopBar mCommonTopBar;
	@ViewInject(R.id.head_portrait)
	private RelativeLayout rlHeadPortrait;
	@ViewInject(R.id.portrait_personalinfo)
	private RoundImageView imgPortrait;	//头像
	@ViewInject(R.id.name_personalinfo)
	private RelativeLayout namePersonal;
    @ViewInject(R.id.nickname_personalinfo)
    private RelativeLayout rlnicknamePersonal; 	//昵称
	@ViewInject(R.id.tv_name_personalinfo)
	private TextView tvNamePersonal;
    @ViewInject(R.id.tv_nickname_personalinfo)
    private TextView tvnickname;	//昵称
	@ViewInject(R.id.sex_personalinfo)
	private RelativeLayout sexPersonal;
	@ViewInject(R.id.tv_sex_personalinfo)
	private TextView tvSex;
	@ViewInject(R.id.birthday_personalinfo)
	private RelativeLayout birthdayPersonal;
	@ViewInject(R.id.textview_birthday_personalinfo)
	private TextView tvBirthday;
	@ViewInject(R.id.address_personalinfo)
	private RelativeLayout addressManage;
	@ViewInject(R.id.account_security_personalinfo)
	private RelativeLayout accountPersonal;
	private UserInfo userInfo;
	private SettingUtil settingUtil;
	
	/* 头像文件 */
	private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
    /**
     * File the camera wrote to, set only when a camera result arrives; the crop branch deletes it
     * after starting the upload.
     */
    private File tempFile;
    private Bitmap bitmap;
    /**
     * Path on external storage that saveBitmapFile writes and uploaderHead reads; it is null until
     * the first save.
     */
    private File mCurrentPhotoFile;
    /**
     * Request codes that onActivityResult uses to tell the camera, gallery and crop results apart.
     */
    private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
	/**
	 * Picker dialog kept across taps so takePhotoDialog can show it again; onClickEvent dismisses
	 * it before launching the camera or gallery.
	 */
	Dialog dialog;
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_personal_info);
		// Injection must follow setContentView, since the @ViewInject fields are looked up in the
		// inflated layout and every later hook uses them.
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// Each row routes its click to onClickEvent, which switches on the view id.
		rlHeadPortrait.setOnClickListener(this);
		namePersonal.setOnClickListener(this);
		rlnicknamePersonal.setOnClickListener(this);
		sexPersonal.setOnClickListener(this);
		birthdayPersonal.setOnClickListener(this);
		addressManage.setOnClickListener(this);
		accountPersonal.setOnClickListener(this);
		// settingUtil is used by onResume and the network callbacks to read and store cached
		// profile fields.
		settingUtil = SettingUtil.getInstance(getApplicationContext());
	}

	@Override
	public void initView() {
		mCommonTopBar.setTitle("我的信息");
		mCommonTopBar.setRightVisibility(false, false);
	}

	@Override
	public void dealLogicAfterInitView() {
	}


	@Override
	protected void onResume() {
		super.onResume();
		// The cached URL shows the portrait at once; a successful upload rewrites the same key, so
		// a new portrait persists when this screen is reopened.
		String iconUrl=settingUtil.getString("indexImg");
		UniversalHelper.loadImage(iconUrl, R.drawable.head_defaule, R.drawable.head_defaule, imgPortrait);
		// Querying on every resume also refreshes fields edited on screens opened from here, such
		// as the nickname.
		queryUserInfo(true);
	}
	/**
	 * 显示特定位数电话号码
	 */
	private String getTele(String tele){
		if(StringUtil.isNotEmpty(tele)){
			// Keeps the first three and last four characters of an 11-character number:
			// 12345678901 becomes 123****8901. Empty input returns null, which the caller passes
			// straight to setText.
			return tele.substring(0, 3) + "****" + tele.substring(7, 11);
		}else{
			return null;
		}
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.head_portrait:
			takePhotoDialog(this,"上传头像");
			break;
		case R.id.nickname_personalinfo:{
			Bundle args = new Bundle();
			args.putString("nickname", tvnickname.getText().toString());
			// The current nickname is passed under the key "nickname" so the edit screen can
			// prefill it.
			CommonUtil.skip(PersonalInfoActivity.this, UpdateNicknameActivity.class,args);
			break;
		}
		case R.id.sex_personalinfo:
			showDialogSex();
			break;
		case R.id.birthday_personalinfo:{
			// The picker starts at the shown birthday, or at today in the same yyyy年MM月dd日 pattern
			// when nothing is shown yet.
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy年MM月dd日");    
			String currentDate = sDateFormat.format(new Date()); 
			String shownBirthday = tvBirthday.getText().toString();
			DateTimePickDialogUtil dateTimePickDialog;
			if("".equals(shownBirthday)||shownBirthday==null){
				dateTimePickDialog = new DateTimePickDialogUtil (
						PersonalInfoActivity.this,currentDate);
			}else{
				dateTimePickDialog = new DateTimePickDialogUtil (
						PersonalInfoActivity.this,shownBirthday);
			}
			dateTimePickDialog.dateTimePickDialog(tvBirthday,PersonalInfoActivity.this);
			break;
		}
		case R.id.address_personalinfo:
			CommonUtil.skip(PersonalInfoActivity.this, AddressActivity.class);
			break;
		case R.id.account_security_personalinfo:
			CommonUtil.skip(PersonalInfoActivity.this, AccountSecurityActivity.class);
			break;
			// These two ids belong to the picker dialog's rows, wired up in takePhotoDialog; the
			// dialog is dismissed before the external activity starts.
			case R.id.ll_take_picture:
				dialog.dismiss();
				camera();
				break;
			case R.id.ll_picture:
				dialog.dismiss();
				gallery();
				break;
		default:
			
			break;
		}
	}



	public void takePhotoDialog(Activity activity,String title) {
		// An existing dialog that is hidden is simply shown again with its listeners intact;
		// otherwise a new one is built and replaces the field.
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		} else {
			dialog = new Dialog(activity, R.style.Theme_dialog);
			dialog.setContentView(R.layout.take_photo_or_pic_dialog);
			TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title_dialog);
			tvTitle.setText(title);
			dialog.findViewById(R.id.ll_take_picture).setOnClickListener(this);// 拍照
			dialog.findViewById(R.id.ll_picture).setOnClickListener(this);// 照片
			Window window = dialog.getWindow();
			window.setGravity(Gravity.CENTER);
			WindowManager.LayoutParams attributesParams = window.getAttributes();
			// Full screen width and centred, with the shared dialog animation; showDialogSex sizes
			// its dialog the same way.
			attributesParams.width = DisplayUtil.getScreenWidth(activity);
			window.setAttributes(attributesParams);
			// 设置dialog动画
			window.setWindowAnimations(R.style.centerdialogstyle);
			dialog.show();
		}
	}

	// 相册
	public void gallery() {
		// ACTION_PICK returns the chosen image's Uri in the result Intent, which onActivityResult
		// passes to crop.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");//相片类型 
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}	
	// 照相
	public void camera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With storage mounted, the photo goes to temp_photo.jpg in the storage root, the path
		// onActivityResult rebuilds; without it, no output path is given and onActivityResult
		// shows a toast instead of cropping.
		if (hasSdcard()) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
		}
		startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
	}


    public void updateBirthday(String birthday){
    	// Sends the birthday for the stored accountId. Only failures are reported: the server
    	// message when result is false, or a generic server error when the reply is null.
    	Request request = RequestMaker.getInstance().updateBirthdayRequest(UserInfoDao.getInstance(getApplicationContext()).getUserInfo().accountId,birthday);
    	getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<SubBaseResponse>() {

			@Override
			public void onComplete(SubBaseResponse result, String resultString) {
				if(result != null){
					if(!result.result){
						showToast(result.message);
					}
				}else{
					showToast(getString(R.string.server_error));
				}
			}
		});
    }
    
    
    /**
     * 剪裁图片方法实现
     */
    private void crop(Uri uri) {
        // Hands the image to the system crop activity with a 1:1 frame and 250x250 output. With
        // return-data, the bitmap comes back in the result Intent's "data" extra rather than in a
        // file, and the PHOTO_REQUEST_CUT branch reads it from there.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);// 输出图片大小
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }
    
    private boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }
    
    
    private void showDialogSex(){
		// A new local dialog is built on every call, separate from the picker dialog field.
		final Dialog dialog = new Dialog(this, R.style.Theme_dialog);
		dialog.setContentView(R.layout.general_dialog);
		final TextView title = (TextView) dialog.findViewById(R.id.tv_title);
		final TextView left = (TextView) dialog
				.findViewById(R.id.tv_left);
		final TextView right = (TextView) dialog
				.findViewById(R.id.tv_right);
		title.setText("性别");
		left.setText("男士");
		right.setText("女士");
		
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The label is set at once; the next queryUserInfo on resume replaces it with the
				// server's value.
				tvSex.setText("男");
				// Code "1" means men and "2" means women, matching getSex, which turns the codes
				// back into labels.
				updateSex("1");
			}
		});
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				tvSex.setText("女");
				updateSex("2");
			}
		});
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams attributesParams = window.getAttributes();
		attributesParams.width = DisplayUtil.getScreenWidth(this);
		window.setAttributes(attributesParams);
		window.setWindowAnimations(R.style.centerdialogstyle);
		dialog.show();
	}
    
    private void updateSex(String sex){
    	// Reply handling is the same as in updateBirthday.
    	Request request = RequestMaker.getInstance().updateSexRequest(UserInfoDao.getInstance(getApplicationContext()).getUserInfo().accountId,sex);
    	getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<SubBaseResponse>() {

			@Override
			public void onComplete(SubBaseResponse result, String resultString) {
				if(result != null){
					if(!result.result){
						showToast(result.message);
					}
				}else{
					showToast(getString(R.string.server_error));
				}
			}
		});
    }
    
    public void queryUserInfo(boolean isShowProgress){
		// The callback dismisses the progress dialog on every outcome, even when none was shown.
		if(isShowProgress){
			showProgressDialog();
		}
    	Request request = RequestMaker.getInstance().queryUserInfoRequest(UserInfoDao.getInstance(getApplicationContext()).getUserInfo().accountId);
    	getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<LoginResponse>() {

			@Override
			public void onComplete(LoginResponse result, String resultString) {
				dismissProgressDialog();
				if(result != null){
					if(result.result){
						// The reply object refreshes the labels, then overwrites the local user
						// record and the settings keys, such as nickName and authStatus, that
						// other screens read.
						tvNamePersonal.setText(getTele(result.object.telephone));
						tvnickname.setText(result.object.nickName);	//昵称
						tvSex.setText(getSex(result.object.sex));//性别
						tvBirthday.setText(result.object.birthday);
						//更新本地相应的数据
						UserInfoDao.getInstance(getApplicationContext()).updateUserInfo(result.object);
						settingUtil.putString("telephone", result.object.telephone);
						settingUtil.putString("nickName", result.object.nickName);
						settingUtil.putString("authStatus", result.object.authStatus);
						settingUtil.putString("cardGoodsCount", result.object.cardGoodsCount);
						settingUtil.putString("accountType", result.object.accountType);
					}else{
						showToast(result.message);
					}
				}else{
					showToast(getString(R.string.server_error));
				}
			}
		});
    }
    
    private String getSex(String sex){
    	// Unknown or missing codes give an empty label rather than null.
    	if("1".equals(sex)){
    		return "男";
    	}else if("2".equals(sex)){
    		return "女";
    	}else{
    		return "";
    	}
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery result goes to crop whenever a data Intent is present; a null Intent is
        // skipped without cropping.
        if (requestCode == PHOTO_REQUEST_GALLERY) {
            if (data != null) {
                Uri uri = data.getData();
                crop(uri);
            }
        } else if (requestCode == PHOTO_REQUEST_CAMERA && resultCode == RESULT_OK) {
            if (hasSdcard()) {
                tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
                crop(Uri.fromFile(tempFile));
            } else {
                Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == PHOTO_REQUEST_CUT) {// 从剪切图片返回的数据
            // Order matters: the bitmap is saved to mCurrentPhotoFile before uploaderHead opens
            // that file. Any exception in this block is caught and printed, which ends the chain.
            try {
            	bitmap = data.getParcelableExtra("data");
                imgPortrait.setImageBitmap(bitmap);
                saveBitmapFile(bitmap);
                uploaderHead();
                tempFile.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Overwrites the same file name in the aznature folder on each save, at JPEG quality 100.
     */
    public void saveBitmapFile(Bitmap bitmap) {
        // The aznature folder is created if absent; mCurrentPhotoFile is assigned even if the
        // write then fails.
        mCurrentPhotoFile = new File(Environment.getExternalStorageDirectory() + "/aznature",PHOTO_FILE_NAME);
        mCurrentPhotoFile.getParentFile().mkdirs();
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(mCurrentPhotoFile));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void uploaderHead() {
        try {
            // A null file means no save has happened, so the no-image toast is shown instead of
            // uploading.
            if (mCurrentPhotoFile != null) {
                FileInputStream isHead = new FileInputStream(mCurrentPhotoFile);
                // The stream is sent as the form field "file" named temp_photo.jpg, for the stored
                // accountId.
                FormFile formFile = new FormFile("file", isHead, PHOTO_FILE_NAME);
                Request request = RequestMaker.getInstance().getUpHeadRequest(UserInfoDao.getInstance(this).getUserInfo().accountId);
                UpLoadImageHelper.getInstance(getApplicationContext()).upLoadingImage(request, formFile, new UpLoadImageHelper.OnUploadImageCompleteListener() {
                    @Override
                    public void onUploadImageSuccess(UpLoadingImageResponse response) {
                    	 // On success, the returned URL is shown and stored both in the user
                    	 // record and in the "indexImg" setting that onResume loads. A failed
                    	 // upload does nothing, leaving the locally cropped bitmap on screen.
                    	 UniversalHelper.loadImage(response.object.urlPath, R.drawable.head_defaule, R.drawable.head_defaule, imgPortrait);
						UserInfo userInfo = UserInfoDao.getInstance(getApplicationContext()).getUserInfo();
						userInfo.indexImg = response.object.urlPath;
						UserInfoDao.getInstance(getApplicationContext()).updateUserInfo(userInfo);
						settingUtil.putString("indexImg", response.object.urlPath);
                    }
                    @Override
                    public void onUploadImageFailed() {
                    }
                });
            } else {
                showToast("没有选取图片!");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
    
}
