/*
 * Edits one text field of the profile for MineInfoActivity. The caller passes the field kind under
 * "str" ("username" or "nickname") and the current text under "bean". onCreate reads both before
 * initViews uses them for the title and the pre-filled EditText. Tapping Save returns the trimmed
 * text under "title" with result code 1 for a username or 2 for a nickname, then closes the
 * screen.
 */
package com.solritix.smartcar.service.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solritix.smartcar.R;
import com.solritix.smartcar.base.BaseActivity;

/**
 * 用于修改用户信息的界面
 */
public class ModefyInfoActivity extends BaseActivity implements View.OnClickListener{
	private EditText editView;
	private String originalValue,fieldType;
	private TextView rightTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modefy_info);
		originalValue = getIntent().getStringExtra("bean");
		fieldType = getIntent().getStringExtra("str");
		initViews();
	}
	/**
	 * 初始化控件
	 */
	private void initViews() {
		showBackButton();
		if (("username").equals(fieldType)) {
			setTitle(R.string.edit_user_name);
		} else if (("nickname").equals(fieldType)) {
			setTitle(R.string.edit_nick_name);
		}
		initRightButton();
		initEditText();
	}

	/**
	 * 初始化右侧文本
	 */
	private void initRightButton() {
		rightTextView = (TextView)findViewById(R.id.tv_right_text);
		rightTextView.setVisibility(View.VISIBLE);
		rightTextView.setText(R.string.save);
		rightTextView.setOnClickListener(this);
	}
	
	/**
	 * 初始化EditText，设置初始文本
	 */
	private void initEditText() {
		editView = (EditText)findViewById(R.id.edt_modefy_info);
		editView.setText(originalValue);
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tv_right_text:
			intent.putExtra("title", editView.getText().toString().trim());
			// For any other field kind no result is set, so the caller gets the default cancelled
			// result and changes nothing.
			if (("username").equals(fieldType)) {
				setResult(1, intent);
			}else if(("nickname").equals(fieldType)){
				setResult(2, intent);
			}
			finish();
			break;
		default:
			break;
		}
	}

}
