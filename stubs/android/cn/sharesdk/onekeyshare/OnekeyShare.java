// Stand-in for ShareSDK's one-key share panel (cn.sharesdk.onekeyshare.OnekeyShare): nothing can be
// shared here, so show() opens a dialog that lists what would be shared.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;

public class OnekeyShare {
	private String title;
	private final StringBuilder lines = new StringBuilder();

	/** No single sign-on to turn off here. */
	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		add("titleUrl", titleUrl);
	}

	public void setText(String text) {
		add("text", text);
	}

	public void setImagePath(String imagePath) {
		add("imagePath", imagePath);
	}

	public void setImageUrl(String imageUrl) {
		add("imageUrl", imageUrl);
	}

	public void setUrl(String url) {
		add("url", url);
	}

	public void setComment(String comment) {
		add("comment", comment);
	}

	public void setSite(String site) {
		add("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		add("siteUrl", siteUrl);
	}

	private void add(String name, String value) {
		lines.append(name).append(": ").append(value).append('\n');
	}

	public void show(Context context) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(lines.toString().trim())
				.setPositiveButton("关闭", null).show();
	}
}
