package com.rallevel.vxin.utils.widget.MyMultiAutoCompleteTextView;

import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

//make the class clickable, so that on the tap of 'x' on a chip the chip will be removed
class RemovableSpan extends ClickableSpan {
	
	final MyMultiAutoCompleteTextView view;
	
	private ImageSpan imageSpan;

	RemovableSpan(MyMultiAutoCompleteTextView view, ImageSpan imageSpan) {
		super();
		this.view = view;
		this.imageSpan = imageSpan;
	}      

	@Override
	public void onClick(View widget) {
		// Offsets come from chipText, the builder made by the last updateChips. The range is the
		// chip plus its separator.
		int start = view.chipText.getSpanStart(imageSpan);
		int end = view.chipText.getSpanEnd(imageSpan);
		view.chipText.replace(start, end, "");//把从start到end中间的文本换成空字符串 
		// Shows the builder without the chip; selectedMap is not changed here.
		view.setText(view.chipText);
	}      
}
