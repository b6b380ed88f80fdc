// Stand-in for AValidations' EditTextValidator (com.cndemoz.avalidations): keeps the button enabled
// only while every added field holds text.
package com.cndemoz.avalidations;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class EditTextValidator {

	private final List<ValidationModel> models = new ArrayList<ValidationModel>();

	private View button;

	private final TextWatcher watcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			updateButton();
		}
	};

	public EditTextValidator(Context context) {
	}

	public EditTextValidator setButton(View button) {
		this.button = button;
		return this;
	}

	public EditTextValidator add(ValidationModel model) {
		models.add(model);
		return this;
	}

	/** Starts watching the fields and sets the button's state now. */
	public EditTextValidator execute() {
		for (ValidationModel model : models) {
			model.editText.addTextChangedListener(watcher);
		}
		updateButton();
		return this;
	}

	private void updateButton() {
		boolean filled = true;
		for (ValidationModel model : models) {
			filled &= model.editText.getText().length() > 0;
		}
		button.setEnabled(filled);
	}
}
