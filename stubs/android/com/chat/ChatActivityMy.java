// Stand-in for the Easemob chat screen (com.chat.ChatActivityMy): no chat can be held here, so it
// shows whom the chat is with, the "tagname" it is opened with.
package com.chat;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ChatActivityMy extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setId(android.R.id.text1);
		text.setPadding(32, 32, 32, 32);
		text.setTextSize(18);
		text.setText("在线客服：" + getIntent().getStringExtra("tagname"));
		setContentView(text);
	}
}
