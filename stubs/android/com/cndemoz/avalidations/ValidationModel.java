// Stand-in for AValidations' ValidationModel (com.cndemoz.avalidations): one field watched by an
// EditTextValidator.
package com.cndemoz.avalidations;

import android.widget.EditText;

public class ValidationModel {

	final EditText editText;

	/** The app always passes null as the validator, so a field only has to be filled. */
	public ValidationModel(EditText editText, Object validator) {
		this.editText = editText;
	}
}
