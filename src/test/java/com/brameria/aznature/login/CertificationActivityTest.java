/*
 * Drives CertificationActivity, reached after registering or from the mine tab, through picking an
 * avatar and two ID-card pictures. pick answers the chain of requests the screen starts, first a
 * camera or gallery request and then a crop request. It checks that the cropped bitmap lands in
 * the tapped ImageView and that the camera's photo file is gone. Completing is checked on the
 * server account, in local settings and on screen. After registering, the screen also logs the new
 * account in.
 */
package com.brameria.aznature.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.brameria.aznature.R;
import com.brameria.aznature.application.AFactory;
import com.brameria.aznature.login.activity.CertificationActivity;
import com.brameria.aznature.login.activity.CertificationInstructionsActivity;
import com.brameria.aznature.login.activity.RegisterActivity;
import com.brameria.aznature.login.dao.UserInfoDao;
import com.brameria.aznature.main.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class CertificationActivityTest extends AccountTestBase {

	@Before
	public void sdCard() {
		// The camera path needs mounted storage; the last test unmounts it to see the refusal.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Registers the telephone (password abc123) and opens the certification screen it leads to. */
	private static CertificationActivity afterRegistering(String tel) {
		// Registers through the real screen with the code the server stored for the telephone and
		// no invitation code.
		RegisterActivity register = registerWithCode(tel);
		fill(register, smsCode(tel), "abc123", "abc123", "");
		return open(CertificationActivity.class, waitForStart(register, CertificationActivity.class));
	}

	/** Taps the picture and picks camera or gallery in the dialog; returns the request it starts. */
	private static Intent source(CertificationActivity cert, int pictureId, boolean camera) {
		tap(cert, pictureId);
		// Tapping the picture shows a dialog whose rows choose the camera or the gallery.
		tap(ShadowDialog.getLatestDialog().findViewById(camera ? R.id.ll_take_picture : R.id.ll_picture));
		// The request goes out through startActivityForResult and is answered later through
		// receiveResult.
		Intent source = shadowOf(cert).getNextStartedActivityForResult().intent;
		assertEquals(camera ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, source.getAction());
		return source;
	}

	/** Where the camera is asked to put its photo, which must be the app's own folder; puts one there. */
	private static File photo(CertificationActivity cert, Intent camera) {
		// The photo's path comes from the EXTRA_OUTPUT uri and must lie in
		// getExternalFilesDir(null).
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		assertEquals(cert.getExternalFilesDir(null), photo.getParentFile());
		try {
			// One byte is written so that a later check of exists() shows the screen deleted the
			// file.
			Files.write(photo.toPath(), new byte[] { 1 });
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return photo;
	}

	/** Picks a picture from the camera or gallery, answers both requests; the camera's photo is then gone. */
	private static void pick(CertificationActivity cert, int pictureId, boolean camera) {
		Intent source = source(cert, pictureId, camera);
		File photo = camera ? photo(cert, source) : null;
		// The camera's answer carries no data because the photo is in the file, while the
		// gallery's answer carries a content uri.
		shadowOf(cert).receiveResult(source, Activity.RESULT_OK,
				camera ? null : new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		// Either source leads to a crop request.
		IntentForResult crop = shadowOf(cert).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// A 40x30 bitmap is returned under "data", and assertSame checks that the ImageView shows
		// that very object.
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		shadowOf(cert).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
		assertSame(bitmap, ((BitmapDrawable) ((ImageView) cert.findViewById(pictureId)).getDrawable()).getBitmap());
		// For the gallery path there is no photo, so null passes.
		assertTrue(photo == null || !photo.exists());
	}

	private static void pickBothCards(CertificationActivity cert) {
		// The front of the card comes from the gallery and the back from the camera, so both paths
		// run.
		pick(cert, R.id.img_idcard_head, false);
		pick(cert, R.id.img_idcard_tail, true);
	}

	private static void assertCertified(CertificationActivity cert, String tel) {
		// Settings turn "y" only after the server confirms; the server must hold two ID-card
		// images.
		waitFor(() -> "y".equals(settings().getString("authStatus")));
		JSONObject account = serverAccount(tel);
		assertEquals("y", account.getString("authStatus"));
		assertEquals(2, account.getJSONArray("idCardImgs").size());
		// Once certified, the reminder shows and the complete button is hidden.
		assertEquals(View.VISIBLE, cert.findViewById(R.id.tv_complete_reminder).getVisibility());
		assertEquals(View.GONE, cert.findViewById(R.id.btn_complete).getVisibility());
	}

	@Test
	public void afterRegisteringUploadsTheAvatarAndIdCardsThenLogsIn() throws Exception {
		String tel = "13900000011";
		CertificationActivity cert = afterRegistering(tel);
		assertEquals(tel, text(cert, R.id.tv_tele_certification));

		pick(cert, R.id.img_head_certification, true);
		// The avatar uploads on its own; its path must match in settings, on the server and in
		// UserInfoDao.
		waitFor(() -> !settings().getString("indexImg").isEmpty());
		String path = settings().getString("indexImg");
		assertEquals(path, serverAccount(tel).getString("indexImg"));
		assertEquals(path, UserInfoDao.getInstance(cert).getUserInfo().indexImg);
		synchronized (server.state) {
			// The screen keeps the uploaded bytes as head_photo.jpg in its files dir, and they
			// must equal what the server received.
			assertArrayEquals(Files.readAllBytes(new File(cert.getFilesDir(), "head_photo.jpg").toPath()),
					server.state.uploads.get(path));
		}

		pickBothCards(cert);
		tap(cert, R.id.btn_complete);
		assertCertified(cert, tel);
		// After a first registration, completing certification also starts a login.
		assertEquals("正在登录，请稍候!", ShadowToast.getTextOfLatestToast());
		waitForLogin();
		assertEquals(serverAccount(tel).getString("accountId"), settings().getString("accountId"));
	}

	@Test
	public void fromTheMineTabCertifiesTheLoggedInAccountAndGoesHome() {
		// Tab 3 is the mine tab, where 未认证 marks an account that is not yet certified.
		MainActivity main = mainOnTab(loginAs("13800000002"), 3);
		assertEquals("未认证", text(main, R.id.tv_certification_mine));
		CertificationActivity cert = go(main, R.id.tv_certification_mine, CertificationActivity.class);
		// When the screen is reached from the mine tab, upload later is hidden.
		assertEquals(View.GONE, cert.findViewById(R.id.btn_upload_later).getVisibility());

		pickBothCards(cert);
		tap(cert, R.id.btn_complete);
		assertCertified(cert, "13800000002");
		started(cert, MainActivity.class);
		assertTrue(cert.isFinishing());
	}

	/** Upload later (or back: the same path) logs the new account in; then back (or upload later) goes home. */
	@Test
	public void uploadLaterLogsTheNewAccountInAndBackThenGoesHome() {
		String tel = "13900000012";
		CertificationActivity cert = afterRegistering(tel);
		tap(cert, R.id.btn_upload_later);
		assertEquals("正在登录，请稍候!", ShadowToast.getTextOfLatestToast());
		waitForLogin();
		assertEquals(serverAccount(tel).getString("accountId"), settings().getString("accountId"));
		assertEquals("n", settings().getString("authStatus"));
		// The login runs through the activity held in AFactory.loginActivity, which then starts
		// MainActivity.
		waitForStart(AFactory.loginActivity, MainActivity.class);

		// After that, back starts MainActivity and finishes the screen.
		tap(cert, R.id.ll_left_img);
		started(cert, MainActivity.class);
		assertTrue(cert.isFinishing());
	}

	@Test
	public void aCancelledCropLeavesNoPhotoBehind() {
		CertificationActivity cert = afterRegistering("13900000014");
		Intent camera = source(cert, R.id.img_idcard_head, true);
		File photo = photo(cert, camera);
		// The camera is answered with OK and the crop request it leads to is cancelled; the photo
		// must still be deleted.
		shadowOf(cert).receiveResult(camera, Activity.RESULT_OK, null);
		shadowOf(cert).receiveResult(shadowOf(cert).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertFalse(photo.exists());
	}

	@Test
	public void theTopBarOpensTheInstructions() {
		CertificationActivity cert = go(mainOnTab(loginAs("13800000002"), 3), R.id.tv_certification_mine,
				CertificationActivity.class);
		CertificationInstructionsActivity page = go(cert, R.id.ll_right_txt, CertificationInstructionsActivity.class);
		assertEquals("认证说明", text(page, R.id.txt_header_title));
	}

	@Test
	public void refusesToSubmitWithoutBothCardsOrToShootWithoutAStorageCard() {
		CertificationActivity cert = afterRegistering("13900000013");
		// With only one card picked, the server's authStatus stays "n".
		pick(cert, R.id.img_idcard_head, false);
		tap(cert, R.id.btn_complete);
		assertEquals("没有选取身份证图片", ShadowToast.getTextOfLatestToast());
		assertEquals("n", serverAccount("13900000013").getString("authStatus"));

		// With storage removed, the camera row still sends a capture request; answering it shows
		// the no-storage toast.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		tap(cert, R.id.img_idcard_tail);
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_take_picture));
		IntentForResult source = shadowOf(cert).getNextStartedActivityForResult();
		shadowOf(cert).receiveResult(source.intent, Activity.RESULT_OK, null);
		assertEquals("未找到存储卡，无法存储照片！", ShadowToast.getTextOfLatestToast());
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(cert).peekNextStartedActivity().getAction());
	}
}
