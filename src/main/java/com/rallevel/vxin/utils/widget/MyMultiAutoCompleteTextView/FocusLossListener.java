/*
 * When the field loses focus, an unfinished entry is closed by appending a comma, unless the text
 * already ends in a separator or space, and then the chips are rebuilt. updateChips does nothing
 * without a separator, so typing "Alice" and leaving gives "Alice," and one chip.
 */
package com.rallevel.vxin.utils.widget.MyMultiAutoCompleteTextView;

import android.view.View;

//when losing focus from the view make sure the chips are updated
class FocusLossListener implements View.OnFocusChangeListener {

	MyMultiAutoCompleteTextView view;


	public FocusLossListener(MyMultiAutoCompleteTextView view){
		this.view = view;
	}


	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus==false) {
			String originalText = view.getText().toString();
			if (originalText.length() > 0) {
				char endDigit = originalText.charAt(originalText.length() -1);
				if (endDigit != ',' &&endDigit != ';'&&endDigit != '；'&&endDigit != '，'&& endDigit != ' ') {
					view.getText().append(",");
				}
			}

			this.view.updateChips();
		} 
	}

}
