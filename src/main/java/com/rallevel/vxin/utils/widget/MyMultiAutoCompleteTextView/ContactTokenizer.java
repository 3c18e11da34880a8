package com.rallevel.vxin.utils.widget.MyMultiAutoCompleteTextView;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.MultiAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

// 切割联系人，根据 , ; ， ； 分割
public class ContactTokenizer implements MultiAutoCompleteTextView.Tokenizer {

	final MyMultiAutoCompleteTextView view;
	
	private final MultiAutoCompleteTextView textView;
	private final Context context;


	public ContactTokenizer(MyMultiAutoCompleteTextView view, Context context, MultiAutoCompleteTextView textView ) {
		this.view = view;
		this.textView = textView;
		this.context = context;
	}

	/**
	 * @return a list of the phone numbers in the MultiAutoCompleteTextView.
	 */
	public List parseNumbers() {
		Spanned text = textView.getText();
		int length = text.length();
		List list = new ArrayList();

		int start = 0;
		// The loop runs up to length inclusive, so a final token without a trailing separator is
		// still collected.
		for (int i = start; i < length + 1; i++) {
			//如果当前下标的字符是分隔符或已到结尾，那么把前面的号码取出来放到list里面去
			if (i == length ||
					(text.charAt(i) == ',' || text.charAt(i) == ';' || text.charAt(i) == '；' || text.charAt(i) == '，')) {
				// An empty token, such as two separators in a row, adds nothing.
				if (i > start) {
					String name = MyMultiAutoCompleteTextView.getNumber(text, start, i, context);
					list.add(name);

					// First check if there are any annotations covering the string being displayed
					// to the user.
					int end = MyMultiAutoCompleteTextView.getAnnotationEnd(text, start, i, context);
					// If an annotation extends past the separator, scanning resumes after its end,
					// so separators inside it do not split the token.
					start = end > i? end : i;  
				} else {
					start = i;
				}

				// Skip the separator and any following spaces
				start++;
				while (start < length && text.charAt(start) == ' ') {
					start++;//如果字符是空格，就跳过继续遍历
				}
				// continue scanning from the start of the next token
				i = start - 1;
			}
		}
		return list;
	}

	/**
	 * Returns the index of the first separator at or after cursor,
	 * or the text length if there is none.
	 */
	public int findTokenEnd(CharSequence text, int cursor) {
		// Example: "ab,cd" with cursor 0 returns 2.
		int i = cursor;
		int len = text.length();
		while (i < len) {

			if (text.charAt(i) == ',' || text.charAt(i) == ';' || text.charAt(i) == '，' || text.charAt(i) == '；') {
				return i;
			}
			i++;
		}

		return len;
	}


	/**
	 * Returns the start of the token ending at cursor, skipping
	 * leading spaces.
	 */
	public int findTokenStart(CharSequence text, int cursor) {
		int i = cursor;

		// Walks back to just after the previous separator, then skips leading spaces without
		// passing the cursor. Example: "a, bc" with cursor 5 returns 3.
		while (i > 0 && text.charAt(i - 1) != ',' && text.charAt(i - 1) != ';'&& text.charAt(i - 1) != '，'&& text.charAt(i - 1) != '；') {
			i--;
		}
		while (i < cursor && text.charAt(i) == ' ') {
			i++;
		}
		return i;
	}

	public CharSequence terminateToken(CharSequence text) {
		int i = text.length();

		// Trailing spaces are ignored when looking for an existing separator, but they stay in the
		// returned text.
		while (i > 0 && text.charAt(i - 1) == ' ') {
			i--;
		}


		if (i > 0 && (text.charAt(i - 1) == ',' || text.charAt(i - 1) == ';' || text.charAt(i - 1) == '；' || text.charAt(i - 1) == '，')) {
			return text;
		} else {

			// Uses the separator the user last typed, which is ',' by default.
			String separatorString = new StringBuilder().append(view.separator).toString();
			if (text instanceof Spanned) {
				SpannableString sp = new SpannableString(text + separatorString);
				// Copying the spans keeps the completion's annotations once the separator is
				// appended.
				TextUtils.copySpansFrom((Spanned) text, 0, text.length(), Object.class, sp, 0);
				return sp;
			} else {
				return text + separatorString;
			}
		}
	}  
}
