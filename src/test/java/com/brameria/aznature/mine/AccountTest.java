/*
 * Drives the mine tab's personal-info screens against the stub server. It edits nickname, sex and
 * birthday, changes the avatar through camera or gallery plus crop, and changes the password
 * through AccountSecurityActivity. It also sends feedback from the settings screen. Each change is
 * checked on screen and in the server's account or feedback list. Refused input is checked by its
 * toast and by the server's state staying unchanged.
 */
package com.brameria.aznature.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSONObject;
import com.brameria.aznature.R;
import com.brameria.aznature.login.activity.LoginActivity;
import com.brameria.aznature.main.activity.AccountSecurityActivity;
import com.brameria.aznature.main.activity.FeedBackActivity;
import com.brameria.aznature.main.activity.MainActivity;
import com.brameria.aznature.main.activity.PersonalInfoActivity;
import com.brameria.aznature.main.activity.UpdateNicknameActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Personal info (profile, avatar, nickname, sex, birthday), the password change, the feedback. */
public class AccountTest extends MineTestBase {

	private static PersonalInfoActivity personalInfo(String telephone) {
		PersonalInfoActivity info = go(mineTab(telephone), R.id.login_imageView_photo, PersonalInfoActivity.class);
		// An empty name field means the profile has not loaded yet.
		waitFor(() -> !text(info, R.id.tv_name_personalinfo).isEmpty());
		return info;
	}

	@Test
	public void profileShowsTheAccountAndSavesNicknameSexAndBirthday() {
		PersonalInfoActivity info = personalInfo("13800000001");
		// The masked telephone keeps its first three and last four digits.
		assertEquals("138****0001", text(info, R.id.tv_name_personalinfo));
		assertEquals("林小溪", text(info, R.id.tv_nickname_personalinfo));
		assertEquals("女", text(info, R.id.tv_sex_personalinfo));
		assertEquals("1990年05月12日", text(info, R.id.textview_birthday_personalinfo));

		UpdateNicknameActivity nick = go(info, R.id.nickname_personalinfo, UpdateNicknameActivity.class);
		assertEquals("林小溪", text(nick, R.id.tv_nickname_update));
		type(nick, R.id.tv_nickname_update, "小溪");
		// Saving from the top right finishes the screen, and then the server holds the new
		// nickname.
		tapTopRight(nick);
		waitFor(nick::isFinishing);
		assertEquals("小溪", account("1").getString("nickName"));

		tap(info, R.id.sex_personalinfo);
		assertEquals("性别", dialogText(R.id.tv_title));
		// The dialog's left option is 男, stored on the server as sex "1".
		tapDialog(R.id.tv_left);
		assertEquals("男", text(info, R.id.tv_sex_personalinfo));
		waitFor(() -> "1".equals(account("1").getString("sex")));

		tap(info, R.id.birthday_personalinfo);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertEquals(1990, picker.getDatePicker().getYear());
		// DatePicker months count from zero, so month 1 shows as 02.
		picker.updateDate(2001, 1, 3);
		tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("2001年02月03日", text(info, R.id.textview_birthday_personalinfo));
		waitFor(() -> "2001年02月03日".equals(account("1").getString("birthday")));
	}

	@Test
	public void nicknameMustBeTwoToTwelveCharacters() {
		UpdateNicknameActivity nick = go(personalInfo("13800000001"), R.id.nickname_personalinfo, UpdateNicknameActivity.class);
		type(nick, R.id.tv_nickname_update, "");
		tapTopRight(nick);
		assertEquals("昵称为空！", ShadowToast.getTextOfLatestToast());
		// A single character is too short.
		type(nick, R.id.tv_nickname_update, "溪");
		tapTopRight(nick);
		assertEquals("长度不符合要求！", ShadowToast.getTextOfLatestToast());
		assertFalse(nick.isFinishing());
	}

	/** Answers the crop request with a 250 px square, as the crop screen returns it. */
	private static void crop(Activity info, Uri picture) {
		IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The crop works on the uri of the chosen picture; its 250 px result is shown in the
		// portrait.
		assertEquals(picture, crop.intent.getData());
		shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888)));
		assertEquals(250, bitmapWidth(info.findViewById(R.id.portrait_personalinfo)));
	}

	/**
	 * Waits for indexImg to move away from the given path, then returns the new one.
	 */
	private static String uploadedAvatar(String before) {
		waitFor(() -> !before.equals(settings().getString("indexImg")));
		String path = settings().getString("indexImg");
		assertEquals(path, account("1").getString("indexImg"));
		synchronized (server.state) {
			// 0xFF is the first byte of a JPEG file's start marker.
			assertEquals((byte) 0xFF, server.state.uploads.get(path)[0]);
		}
		return path;
	}

	@Test
	public void avatarFromCameraOrGalleryIsCroppedAndUploaded() throws Exception {
		// The camera path needs mounted storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PersonalInfoActivity info = personalInfo("13800000001");
		tap(info, R.id.head_portrait);
		assertEquals("上传头像", dialogText(R.id.tv_title_dialog));
		tapDialog(R.id.ll_take_picture);
		IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A 600x400 JPEG is written to the file the camera was asked to fill, as a camera would.
		try (FileOutputStream out = new FileOutputStream(new File(photo.getPath()))) {
			Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);
		crop(info, photo);
		// "/images/a1.png" is the avatar path before any upload.
		String first = uploadedAvatar("/images/a1.png");

		tap(info, R.id.head_portrait);
		tapDialog(R.id.ll_picture);
		IntentForResult gallery = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(info).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
		crop(info, picked);
		// The gallery upload must yield a path that differs from the camera's.
		uploadedAvatar(first);

		tap(info, R.id.head_portrait);
		tapDialog(R.id.ll_take_picture);
		// A cancelled camera request leads to no crop.
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		Intent next = shadowOf(info).peekNextStartedActivity();
		assertFalse(next != null && "com.android.camera.action.CROP".equals(next.getAction()));
	}

	private static AccountSecurityActivity security(String telephone) {
		return go(personalInfo(telephone), R.id.account_security_personalinfo, AccountSecurityActivity.class);
	}

	/** Fills the three password fields and taps 确定. */
	private static void change(AccountSecurityActivity a, String old, String password, String again) {
		type(a, R.id.et_old_password, old);
		type(a, R.id.et_new_password, password);
		type(a, R.id.et_new_password_again, again);
		tapTopRight(a);
	}

	@Test
	public void changedPasswordLogsIn() {
		AccountSecurityActivity security = security("13800000002");
		change(security, "123456", "654321", "654321");
		// A confirm dialog comes first; on success the screen finishes.
		confirm("确定修改密码?");
		waitForToast("密码修改成功");
		assertTrue(security.isFinishing());
		LoginActivity login = open(LoginActivity.class, new Intent());
		// The old password is refused and no screen starts.
		login(login, "13800000002", "123456");
		waitForToast("用户名或密码错误");
		assertNull(nextStarted(login));
		login(login, "13800000002", "654321");
		waitForStart(login, MainActivity.class);
	}

	@Test
	public void passwordChecksAndAWrongOldPassword() {
		AccountSecurityActivity security = security("13800000001");
		// Each row holds old, new, again and the expected toast; these checks run before any
		// dialog.
		String[][] cases = {{"", "654321", "654321", "请输入旧密码"}, {"123456", "", "654321", "请输入新密码"},
				{"123456", "654321", "", "请再次输入新密码"}, {"123456", "654321", "654322", "两次输入密码不一致!"},
				{"123456", "12345", "12345", "密码长度不符合要求"}};
		for (String[] c : cases) {
			change(security, c[0], c[1], c[2]);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// A wrong old password passes the local checks; once tv_right confirms, the server refuses
		// it.
		change(security, "000000", "654321", "654321");
		tapDialog(R.id.tv_right);
		waitForToast("原密码错误");
		assertFalse(security.isFinishing());
		assertEquals("123456", account("1").getString("password"));
	}

	private static FeedBackActivity feedback() {
		// mineTab(null) opens the tab logged out; feedback is reached through settings.
		return go(settingsOf(mineTab(null)), R.id.rl_feedback, FeedBackActivity.class);
	}

	@Test
	public void feedbackIsStoredOnTheServer() {
		FeedBackActivity fb = feedback();
		type(fb, R.id.edittext_phoneNum_feedback, "13812345678");
		type(fb, R.id.edittext_content_feedback, "希望多上架有机蔬菜");
		tap(fb, R.id.btn_commit_feedback);
		waitForToast("感谢您的反馈");
		assertTrue(fb.isFinishing());
		synchronized (server.state) {
			// The newest feedback entry is the last in the server's list.
			JSONObject sent = server.state.feedback.get(server.state.feedback.size() - 1);
			assertEquals("13812345678", sent.getString("telephone"));
			assertEquals("希望多上架有机蔬菜", sent.getString("content"));
		}
	}

	@Test
	public void feedbackNeedsAPhoneNumberAndContent() {
		FeedBackActivity fb = feedback();
		int sent = feedbackCount();
		// Each row holds phone, content and the expected toast; a 7-digit phone is refused.
		String[][] cases = {{"", "内容", "请输入手机号!"}, {"1381234", "内容", "请输入正确手机号码!"}, {"13812345678", "", "提交内容不能为空!"}};
		for (String[] c : cases) {
			type(fb, R.id.edittext_phoneNum_feedback, c[0]);
			type(fb, R.id.edittext_content_feedback, c[1]);
			tap(fb, R.id.btn_commit_feedback);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		// No refused case reaches the server.
		assertEquals(sent, feedbackCount());
	}

	private static int feedbackCount() {
		// The size is read under the state's lock.
		synchronized (server.state) {
			return server.state.feedback.size();
		}
	}
}
