/*
 * Lets the user pick an avatar and the front and back of an ID card, from the camera or the
 * gallery, then crops and uploads them. Tapping an image sets tag and opens that image's chooser
 * dialog, and the dialog's rows start the camera or gallery with a request code. onActivityResult
 * sends each result on to a crop, then shows the cropped bitmap and saves it to internal storage.
 * The avatar uploads as soon as its crop returns; both ID-card files wait for the complete button
 * and are sent together.
 */
package com.brameria.aznature.login.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.aznature.R;
import com.brameria.aznature.application.AFactory;
import com.brameria.aznature.framework.activity.BaseActivity;
import com.brameria.aznature.framework.network.Request;
import com.brameria.aznature.framework.network.RequestMaker;
import com.brameria.aznature.framework.uploadimage.FormFile;
import com.brameria.aznature.framework.uploadimage.PublishResponse;
import com.brameria.aznature.framework.uploadimage.UpLoadImageHelper;
import com.brameria.aznature.framework.uploadimage.UpLoadingImageResponse;
import com.brameria.aznature.login.bean.UserInfo;
import com.brameria.aznature.login.dao.UserInfoDao;
import com.brameria.aznature.main.activity.MainActivity;
import com.brameria.aznature.util.CommonUtil;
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
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 资质认证页面（身份证照片拍摄页面）
 */
public class CertificationActivity extends BaseActivity implements CommonTopBar.OnClickRightTxtListener,
		CommonTopBar.OnClickLeftImageListener {

	/**
	 * Each image has three request codes (camera, gallery, crop), so onActivityResult knows both
	 * the image and the step from the code alone.
	 */
	private static final int HEAD_REQUEST_CAMERA = 101;
	private static final int HEAD_REQUEST_GALLERY = 102;
	private static final int HEAD_REQUEST_CUT = 103;

	private static final int IDCARDHEAD_REQUEST_CAMERA = 104;
	private static final int IDCARDHEAD_REQUEST_GALLERY = 105;
	private static final int IDCARDHEAD_REQUEST_CUT = 106;

	private static final int IDCARDTAIL_REQUEST_CAMERA = 107;
	private static final int IDCARDTAIL_REQUEST_GALLERY = 108;
	private static final int IDCARDTAIL_REQUEST_CUT = 109;

	private static final String HEAD_NAME = "head_photo.jpg";
	private static final String IDCARD_HEAD_NAME = "idcardHead.jpg";
	private static final String IDCARD_TAIL_NAME = "idcardTail.jpg";
	/**
	 * Set to 1 (avatar), 2 (ID front) or 3 (ID back) when an image is tapped; the shared dialog
	 * rows use it to pick which dialog to dismiss and which request code to send.
	 */
	private int tag;

	@ViewInject(R.id.img_head_certification)
	private RoundImageView headCertification;

	@ViewInject(R.id.img_idcard_head)
	private ImageView idcardHead;

	@ViewInject(R.id.img_idcard_tail)
	private ImageView idcardTail;

	@ViewInject(R.id.btn_complete)
	private Button btnComplete;

	@ViewInject(R.id.btn_upload_later)
	private Button btnUploadLater;

	@ViewInject(R.id.mCommonTopBar_certification)
	private CommonTopBar mCommonTopBar;

	@ViewInject(R.id.tv_complete_reminder)
	private TextView completeReminder;

	@ViewInject(R.id.tv_tele_certification)
	private TextView tvUserName;

	/**
	 * Each dialog is built once and then reused; see headDialog for when it is rebuilt.
	 */
	private Dialog dialogHead;

	private Dialog dialogIdcardHead;

	private Dialog dialogIdcardTail;

	/**
	 * Camera output in the external files dir; it is deleted once its crop result arrives, and the
	 * crop result is saved elsewhere.
	 */
	private File headTempFile;

	/**
	 * Shared by all three crop results; it holds the latest cropped bitmap only.
	 */
	private Bitmap bitmap;

	private File idCardHeadTempFile;

	private File idCardTailTempFile;

	/**
	 * Cropped images saved by saveBitmapFile in the internal files dir; null until a crop succeeds
	 * or if saving fails, and the upload methods check for that null.
	 */
	private File head;

	private File idCardHeadFile;

	private File idCardTailFile;

	private String userName;

	private String password;

	/**
	 * When it equals "home", a logged-in back press opens MainActivity before finishing.
	 */
	private String backTag;

	private SettingUtil settingUtil;

	private String isFirst;

	private String isConfirmOrder;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_certification);
		ViewUtils.inject(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// authStatus becomes "y" after a successful ID-card upload, and that hides both action
		// buttons in favour of the reminder text.
		if ("y".equals(settingUtil.getString("authStatus"))) {
			completeReminder.setVisibility(View.VISIBLE);
			btnComplete.setVisibility(View.GONE);
			btnUploadLater.setVisibility(View.GONE);
		} else {
			completeReminder.setVisibility(View.GONE);
			btnComplete.setVisibility(View.VISIBLE);
			btnUploadLater.setVisibility(View.VISIBLE);
		}
		// This runs after the authStatus check, so when isFirst is "first" the upload-later button
		// is shown even on an already certified account.
		if ("first".equals(isFirst)) {
			btnUploadLater.setVisibility(View.VISIBLE);
		} else {
			btnUploadLater.setVisibility(View.GONE);
		}

	}

	@Override
	public void dealLogicBeforeInitView() {
		mCommonTopBar.setTitle("资质认证");
		mCommonTopBar.setRightVisibility(false, true);
		mCommonTopBar.setRightText("认证说明");
		mCommonTopBar.setOnClickRightTxtListener(this);
		mCommonTopBar.setOnClickLeftImageListener(this);
		headCertification.setOnClickListener(this);
		idcardHead.setOnClickListener(this);
		idcardTail.setOnClickListener(this);
		btnComplete.setOnClickListener(this);
		btnUploadLater.setOnClickListener(this);
		// initView, onResume and the upload callbacks all dereference settingUtil, so it has to be
		// assigned before they run.
		settingUtil = SettingUtil.getInstance(this);

	}

	@Override
	public void initView() {
		// 获取登录界面传来的用户名和密码，未登录时用于自动登录
		Intent intent = getIntent();
		// Extra keys as the sender writes them; userName and password are kept for the later login
		// calls.
		userName = intent.getStringExtra("usename");
		password = intent.getStringExtra("userPasw");
		backTag = intent.getStringExtra("back_tag");
		isFirst = intent.getStringExtra("isFirst");
		isConfirmOrder = intent.getStringExtra("isConfirmOrder");

		// 用户名非空时才显示
		if (StringUtil.isNotEmpty(userName)) {
			tvUserName.setText(userName);
		}
		// 从本地缓存加载头像
		UniversalHelper.loadImage(settingUtil.getString("indexImg"), headCertification);
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		// 点击头像，进入上传头像的dialog，tag用来区分三个地方照相的机制
		case R.id.img_head_certification:
			tag = 1;
			headDialog();
			break;
		// 点击正面照，进入上传正面照的dialog
		case R.id.img_idcard_head:
			tag = 2;
			idcardHeadDialog();
			break;
		// 点击反面照，进入上传反面照的dialog
		case R.id.img_idcard_tail:
			tag = 3;
			idcardTailDialog();
			break;
		// 上传身份证正反面照片
		case R.id.btn_complete:
			uploaderIdcard();

			break;
		// 稍后上传：已登录则跳转至主页面，未登录则先登录
		case R.id.btn_upload_later:
			if (settingUtil.getLoginState()) {
				CommonUtil.skip(CertificationActivity.this, MainActivity.class);
				finish();
			} else {
				showToast("正在登录，请稍候!");
				AFactory.loginActivity.login(userName, password);
			}
			break;
		// All three dialogs inflate the same layout, so their rows share these IDs and only tag
		// tells them apart; for example, tag 3 with ll_picture opens the gallery with
		// IDCARDTAIL_REQUEST_GALLERY.
		case R.id.ll_take_picture:
			switch (tag) {
			case 1:
				dialogHead.dismiss();
				camera(HEAD_REQUEST_CAMERA);
				break;
			case 2:
				dialogIdcardHead.dismiss();
				camera(IDCARDHEAD_REQUEST_CAMERA);
				break;
			case 3:
				dialogIdcardTail.dismiss();
				camera(IDCARDTAIL_REQUEST_CAMERA);
				break;

			default:
				break;
			}
			break;
		case R.id.ll_picture:
			switch (tag) {
			case 1:
				dialogHead.dismiss();
				gallery(HEAD_REQUEST_GALLERY);
				break;
			case 2:
				dialogIdcardHead.dismiss();
				gallery(IDCARDHEAD_REQUEST_GALLERY);
				break;
			case 3:
				dialogIdcardTail.dismiss();
				gallery(IDCARDTAIL_REQUEST_GALLERY);
				break;

			default:
				break;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 上传头像dialog，选择拍照或相册
	 */
	public void headDialog() {

		// A dialog that exists and is hidden is shown again; one that is null or already showing
		// is replaced by a newly built dialog.
		if (dialogHead != null && !dialogHead.isShowing()) {
			dialogHead.show();
		} else {
			dialogHead = new Dialog(this, R.style.Theme_dialog);
			dialogHead.setContentView(R.layout.take_photo_or_pic_dialog);
			TextView tvTitle = (TextView) dialogHead.findViewById(R.id.tv_title_dialog);
			tvTitle.setText("上传头像");
			dialogHead.findViewById(R.id.ll_take_picture).setOnClickListener(this);
			dialogHead.findViewById(R.id.ll_picture).setOnClickListener(this);
			Window window = dialogHead.getWindow();
			window.setGravity(Gravity.CENTER);
			WindowManager.LayoutParams lp = window.getAttributes();
			// Stretches the dialog to the full screen width.
			lp.width = DisplayUtil.getScreenWidth(this);
			window.setAttributes(lp);
			window.setWindowAnimations(R.style.centerdialogstyle);
			dialogHead.show();
		}
	}

	/**
	 * 上传身份证正面照dialog，选择拍照或相册
	 */
	public void idcardHeadDialog() {

		if (dialogIdcardHead != null && !dialogIdcardHead.isShowing()) {
			dialogIdcardHead.show();
		} else {
			dialogIdcardHead = new Dialog(this, R.style.Theme_dialog);
			dialogIdcardHead.setContentView(R.layout.take_photo_or_pic_dialog);
			TextView tvTitle = (TextView) dialogIdcardHead.findViewById(R.id.tv_title_dialog);
			tvTitle.setText("上传身份证正面");
			dialogIdcardHead.findViewById(R.id.ll_take_picture).setOnClickListener(this);
			dialogIdcardHead.findViewById(R.id.ll_picture).setOnClickListener(this);
			Window window = dialogIdcardHead.getWindow();
			window.setGravity(Gravity.CENTER);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = DisplayUtil.getScreenWidth(this);
			window.setAttributes(lp);
			window.setWindowAnimations(R.style.centerdialogstyle);
			dialogIdcardHead.show();
		}
	}

	/**
	 * 上传身份证反面照dialog，选择拍照或相册
	 */
	public void idcardTailDialog() {

		if (dialogIdcardTail != null && !dialogIdcardTail.isShowing()) {
			dialogIdcardTail.show();
		} else {
			dialogIdcardTail = new Dialog(this, R.style.Theme_dialog);
			dialogIdcardTail.setContentView(R.layout.take_photo_or_pic_dialog);
			TextView tvTitle = (TextView) dialogIdcardTail.findViewById(R.id.tv_title_dialog);
			tvTitle.setText("上传身份证反面");
			dialogIdcardTail.findViewById(R.id.ll_take_picture).setOnClickListener(this);
			dialogIdcardTail.findViewById(R.id.ll_picture).setOnClickListener(this);
			Window window = dialogIdcardTail.getWindow();
			window.setGravity(Gravity.CENTER);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = DisplayUtil.getScreenWidth(this);
			window.setAttributes(lp);
			window.setWindowAnimations(R.style.centerdialogstyle);
			dialogIdcardTail.show();
		}
	}

	/**
	 * 打开系统相册
	 */
	public void gallery(int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 点击相机，进入相机拍摄
	 */
	public void camera(int requestCode) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断存储卡是否可以用，可用进行存储
		if (hasSdcard()) {
			switch (requestCode) {
			case HEAD_REQUEST_CAMERA:
				// The camera writes the photo to this fixed file, which is why the camera result
				// cases rebuild the same path instead of reading the result intent.
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(getExternalFilesDir(null), HEAD_NAME)));

				break;
			case IDCARDHEAD_REQUEST_CAMERA:
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(getExternalFilesDir(null), IDCARD_HEAD_NAME)));

				break;
			case IDCARDTAIL_REQUEST_CAMERA:
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(getExternalFilesDir(null), IDCARD_TAIL_NAME)));
			default:
				break;
			}

		}
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 裁剪图片the method to cut pic
	 */
	private void crop(Uri uri, int requestCode, int xProportion, int yProportion, int outX, int outY) {
		// Starts the system crop activity. Avatars use 1:1 at 250x250 and ID cards use 4:3 at
		// 400x300. The result returns under the given crop request code.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// 裁剪框的比例
		intent.putExtra("aspectX", xProportion);
		intent.putExtra("aspectY", yProportion);
		// 裁剪后输出图片的尺寸大小
		intent.putExtra("outputX", outX);
		intent.putExtra("outputY", outY);
		intent.putExtra("outputFormat", "JPEG");// 图片格式
		intent.putExtra("noFaceDetection", true);// 取消人脸识别
		// Asks for the cropped bitmap inside the result intent's "data" extra, which the crop
		// cases read.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 检测sd卡是否可用
	 */
	private boolean hasSdcard() {
		// True only when external storage is mounted read-write.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onClickRightTxt() {
		CommonUtil.skip(CertificationActivity.this, CertificationInstructionsActivity.class);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// A cancelled or failed capture stops here, so no crop starts and no temp file is
		// recorded.
		case HEAD_REQUEST_CAMERA:
			if (resultCode != RESULT_OK) {
				break;
			}
			if (hasSdcard()) {
				headTempFile = new File(getExternalFilesDir(null), HEAD_NAME);
				crop(Uri.fromFile(headTempFile), HEAD_REQUEST_CUT, 1, 1, 250, 250);

			} else {
				showToast("未找到存储卡，无法存储照片！");
			}
			break;
		case HEAD_REQUEST_GALLERY:
			// A gallery pick passes its content URI straight to the crop; no temp file is
			// involved, so the crop case finds headTempFile as the camera path last left it.
			if (data != null) {
				Uri uri = data.getData();
				crop(uri, HEAD_REQUEST_CUT, 1, 1, 250, 250);
			}
			break;
		// resultCode is not checked here; if the crop returns no data, the exception is caught and
		// printed and the shown image stays the same.
		case HEAD_REQUEST_CUT:
			try {

				bitmap = data.getParcelableExtra("data");
				headCertification.setImageBitmap(bitmap);
				head = saveBitmapFile(bitmap, HEAD_NAME);
				// The avatar uploads right away, unlike the ID-card images.
				uploaderHead();

			} catch (Exception e) {
				e.printStackTrace();

			} finally {
				// The camera's photo goes whether the crop worked, failed or was cancelled.
				if (headTempFile != null) {
					headTempFile.delete();
				}
			}
			break;

		case IDCARDHEAD_REQUEST_CAMERA:
			if (resultCode != RESULT_OK) {
				break;
			}
			if (hasSdcard()) {
				idCardHeadTempFile = new File(getExternalFilesDir(null), IDCARD_HEAD_NAME);
				crop(Uri.fromFile(idCardHeadTempFile), IDCARDHEAD_REQUEST_CUT, 4, 3, 400, 300);

			} else {
				showToast("未找到存储卡，无法存储照片！");
			}
			break;
		case IDCARDHEAD_REQUEST_GALLERY:
			if (data != null) {
				Uri uri = data.getData();
				crop(uri, IDCARDHEAD_REQUEST_CUT, 4, 3, 400, 300);
			}
			break;
		// Only displays and saves the front image; uploaderIdcard sends it later.
		case IDCARDHEAD_REQUEST_CUT:
			try {

				bitmap = data.getParcelableExtra("data");
				idcardHead.setImageBitmap(bitmap);
				idCardHeadFile = saveBitmapFile(bitmap, IDCARD_HEAD_NAME);

			} catch (Exception e) {
				e.printStackTrace();

			} finally {
				if (idCardHeadTempFile != null) {
					idCardHeadTempFile.delete();
				}
			}
			break;

		case IDCARDTAIL_REQUEST_CAMERA:
			if (resultCode != RESULT_OK) {
				break;
			}
			if (hasSdcard()) {
				idCardTailTempFile = new File(getExternalFilesDir(null), IDCARD_TAIL_NAME);
				crop(Uri.fromFile(idCardTailTempFile), IDCARDTAIL_REQUEST_CUT, 4, 3, 400, 300);

			} else {
				showToast("未找到存储卡，无法存储照片！");
			}
			break;
		case IDCARDTAIL_REQUEST_GALLERY:
			if (data != null) {
				Uri uri = data.getData();
				crop(uri, IDCARDTAIL_REQUEST_CUT, 4, 3, 400, 300);
			}
			break;
		case IDCARDTAIL_REQUEST_CUT:
			try {

				bitmap = data.getParcelableExtra("data");
				idcardTail.setImageBitmap(bitmap);
				idCardTailFile = saveBitmapFile(bitmap, IDCARD_TAIL_NAME);

			} catch (Exception e) {
				e.printStackTrace();

			} finally {
				if (idCardTailTempFile != null) {
					idCardTailTempFile.delete();
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Writes the bitmap as a JPEG into the app's internal files dir under fileName, replacing any
	 * earlier file of that name. It returns null if writing fails, and the upload methods check
	 * for that null.
	 */
	public File saveBitmapFile(Bitmap bitmap, String fileName) {

		File file = new File(getFilesDir(), fileName);
		BufferedOutputStream bos;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(file));
			// Quality 100 means the least lossy JPEG output.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();

		} catch (IOException e) {
			e.printStackTrace();
			file = null;
		}
		return file;
	}

	public void uploaderIdcard() {
		try {
			// Both sides must have been cropped and saved; with only one, a toast shows and
			// nothing is sent.
			if (idCardHeadFile != null && idCardTailFile != null) {
				FileInputStream isIdCardHead = new FileInputStream(idCardHeadFile);
				FileInputStream isIdCardTail = new FileInputStream(idCardTailFile);
				List<InputStream> inputStreams = new ArrayList<InputStream>();
				inputStreams.add(isIdCardHead);
				// Front goes first and back second in the multipart list.
				inputStreams.add(isIdCardTail);
				// Both streams go out under the form field "files" with one file name.
				FormFile formFile = new FormFile("files", inputStreams, "idcard.png");
				showProgressDialog();
				Request request = RequestMaker.getInstance().getUpIdcardRequest(settingUtil.getString("accountId"));
				UpLoadImageHelper.getInstance(getApplicationContext()).upLoadingImageArray(request, formFile,
						new UpLoadImageHelper.OnUploadImageArrayCompleteListener() {

							@Override
							public void onUploadImageArraySuccess(PublishResponse response) {
								dismissProgressDialog();
								// 上传成功后显示资质已认证
								completeReminder.setVisibility(View.VISIBLE);
								btnComplete.setVisibility(View.GONE);
								btnUploadLater.setVisibility(View.GONE);
								// Persisting "y" here is what makes onResume keep the buttons
								// hidden on later visits.
								settingUtil.putString("authStatus", "y");
								// 已登录则结束页面或跳转主页面，未登录则重新登录

								if (settingUtil.getLoginState()) {
									// An "isConfirmOrder" extra of "confirmOrder" just closes the
									// screen; otherwise MainActivity opens first.
									if ("confirmOrder".equals(isConfirmOrder)) {
										finish();
									} else {
										CommonUtil.skip(CertificationActivity.this, MainActivity.class);
										finish();
									}
								} else {
									showToast("正在登录，请稍候!");
									AFactory.loginActivity.login(userName, password);
								}

							}

							@Override
							public void onUploadImageArrayFailed() {
								dismissProgressDialog();
								showToast("上传失败!");

							}

						});
			} else {
				showToast("没有选取身份证图片");
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void uploaderHead() {
		try {
			if (head != null) {
				FileInputStream isHead = new FileInputStream(head);
				FormFile formFile = new FormFile("file", isHead, "head_photo.jpg");

				Request request = RequestMaker.getInstance()
						.getUpHeadRequest(UserInfoDao.getInstance(this).getUserInfo().accountId);
				UpLoadImageHelper.getInstance(getApplicationContext()).upLoadingImage(request, formFile,
						new UpLoadImageHelper.OnUploadImageCompleteListener() {

							@Override
							public void onUploadImageSuccess(UpLoadingImageResponse response) {
								// The server URL replaces the local bitmap and is stored both in
								// UserInfo and in the "indexImg" setting, which initView loads on
								// the next visit.
								UniversalHelper.loadImage(response.object.urlPath, R.drawable.head_defaule,
										R.drawable.head_defaule, headCertification);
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

	@Override
	public void onClickLeftImage() {
		// Logged in, back just finishes (after opening MainActivity if backTag is "home"). Not
		// logged in, it starts a login with the extras from the intent.
		if (settingUtil.getLoginState()) {
			if ("home".equals(backTag)) {
				CommonUtil.skip(CertificationActivity.this, MainActivity.class);
			}
			finish();
		} else {
			showToast("正在登录，请稍候!");
			AFactory.loginActivity.login(userName, password);
		}

	}

}
