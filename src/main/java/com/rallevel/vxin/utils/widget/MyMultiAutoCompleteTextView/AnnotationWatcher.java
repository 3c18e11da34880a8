/*
 * Keeps annotation spans and recipient state in step with edits in MyMultiAutoCompleteTextView.
 * Before each change it captures the Annotation spans over the range about to change. After the
 * change it removes them, so an old number annotation does not outlive its edited text. On
 * insertion, a typed separator triggers a chip rebuild, and when exactly one suggestion is listed,
 * that suggestion is recorded in the view's selectedMap.
 */
package com.rallevel.vxin.utils.widget.MyMultiAutoCompleteTextView;

import android.text.Annotation;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;

import com.rallevel.vxin.systemsms.bean.SmsContent;
import com.rallevel.vxin.utils.MapUtils;

//检测注释
class AnnotationWatcher implements TextWatcher {

	MyMultiAutoCompleteTextView view;
	public AnnotationWatcher(MyMultiAutoCompleteTextView view){
		this.view = view;
	}

	private Annotation[] spans;

	// 文本变动后，删除变动范围内原有的注释
	public void afterTextChanged(Editable s) {
		if (spans!=null) {
			for (Annotation span : spans) {
				s.removeSpan(span);				}
		}
		spans=null;
	}

	// 文本变化之前，记下将被修改范围内的注释
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		spans = ((Spanned) s).getSpans(start, (start + count), Annotation.class);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		if (count >= 1) {
			char lastdigit = s.charAt(start);
			if (lastdigit == ','||lastdigit == ';'||lastdigit=='，'||lastdigit=='；') {
				this.view.updateChips();
				// The typed separator is kept so that ContactTokenizer.terminateToken appends the
				// same character, for example '；', after a completed entry.
				this.view.separator = lastdigit;
			}
			//仅有一个联系人的时候，搜索，单击选中
			if (this.view.getAdapter()!=null&&this.view.getAdapter().getCount()==1) {
				String name = ((SmsContent) view.getAdapter().getItem(0)).getAddress();
				String number = ((SmsContent) view.getAdapter().getItem(0)).getBody();
				MapUtils.putIfValid(this.view.selectedMap, name, number);
			}
		}
	}
}
