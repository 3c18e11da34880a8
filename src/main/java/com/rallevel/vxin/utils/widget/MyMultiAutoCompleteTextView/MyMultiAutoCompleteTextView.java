package com.rallevel.vxin.utils.widget.MyMultiAutoCompleteTextView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.text.Annotation;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.systemsms.bean.SmsContent;
import com.rallevel.vxin.utils.MapUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Recipient field that turns separator-delimited entries into image chips. It is also its own
 * listener for suggestion clicks.
 */
public class MyMultiAutoCompleteTextView extends MultiAutoCompleteTextView implements AdapterView.OnItemClickListener{

	private ContactTokenizer tokenizer; 
	/**
	 * Text offset under the last touch-down. It is -1 until a touch lands, and also when no layout
	 * exists yet.
	 */
	private int touchOffset = -1;
	/**
	 * Separator that terminateToken appends when a suggestion is completed. It is updated to the
	 * last separator typed.
	 */
	char separator = ',';

	HashMap selectedMap;

	/** The text watcher to remove annotations. */
	private TextWatcher textWatcher;
	
	public MyMultiAutoCompleteTextView(Context context) {
		super(context);
		// The watcher must exist before init, because init registers it with
		// addTextChangedListener.
		textWatcher = new AnnotationWatcher(this);
		init(context);
	}
	
	public MyMultiAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textWatcher = new AnnotationWatcher(this);
		init(context);
	}
	
	public MyMultiAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle ) {
		super(context, attrs, defStyle);
		textWatcher = new AnnotationWatcher(this);
		init(context);
	}
	
	/**
	 * Maps a point in view coordinates to a character offset by removing padding and adding
	 * scroll. Returns -1 before the first layout.
	 */
	private int offsetForPoint(int x, int y) {
		// Calculate the vertical offset from the top of the
		// widget to the text, taking the current scroll
		// into account.
		int vOffset = y - getExtendedPaddingTop() + getScrollY();
		
		// Calculate the horizontal offset based similarly
		// to the vertical offset.
		int hOffset = x - getCompoundPaddingLeft() + getScrollX();
		
		// Get the Layout object returned by {@link #getLayout} to do
		// the rest of the calculations in the widget's coordinate space.
		Layout l = getLayout();
		if (l == null) return -1;
		
		// Now use the layout by calling an appropriate method to
		// do the calculations using the Layout class:
	
		// ask the Layout which line is under the vertical offset
		// position
		int line = l.getLineForVertical(vOffset);
				
		// ask the Layout for the offset of the character whose
		// bounds enclose the horizontal offset position, on the
		// line identified above
		int offset = l.getOffsetForHorizontal(line, hOffset);
		
		return offset;
	}
	
	private static String getAnnotationOrText(String name,
			Spanned text, int start, int end, Context context) {

		// Get the annotations within the specified range
		Annotation[] annotations = text.getSpans(start, end,
				Annotation.class);

		// Look for an annotation with the given key.
		String annotationValue = null;
		// findAnnotationValue returns "" when no key matches, so the isEmpty check falls back to
		// the plain text of the range.
		annotationValue = findAnnotationValue(annotations, name);

		// If no matching annotation is found, return a substring of
		// the underlying text. Otherwise, return the annotation.
		return TextUtils.isEmpty(annotationValue) ?
				TextUtils.substring(text, start, end) : annotationValue;
	}

	/**
	 * Returns the value of the first annotation whose key equals name, or "" when none does.
	 */
	private static String findAnnotationValue(Annotation[] annotations,
			String name) {
		for (int i = 0; i < annotations.length; i++) {
			if (annotations[i].getKey().equals(name)) {
				return annotations[i].getValue();
			}
		}
		return "";
	}

	private void init(Context context) {

		tokenizer = new ContactTokenizer(this, context,this);
		selectedMap = new HashMap();

		setTokenizer(tokenizer);
		setOnItemClickListener(this);
		addTextChangedListener(textWatcher);
		setOnFocusChangeListener (new FocusLossListener(this)); 
	}

	/**
	 * @return the text stored in the annotation, or the text if no annotation is found.
	 */
	static String getNumber(Spanned text, int start, int end, Context context) {
		String annotationValue =
				getAnnotationOrText("number", text, start, end, context);
		return annotationValue;
	}

	/**
	 * @return the index of the end of the annotation, or 0 if no annotation is found.
	 */
	static int getAnnotationEnd(Spanned text, int start, int end, Context context) {
		// Get the annotations covering the text specified.
		Annotation[] annotations = text.getSpans(start, end, Annotation.class);

		// By default return 0.
		int annotationEnd = 0;

		// Only the first annotation overlapping the range counts. Returning 0 means no annotation,
		// and callers then keep their own position.
		if (annotations.length > 0) {
			annotationEnd = text.getSpanEnd(annotations[0]);
		}
		return annotationEnd;
	}

	SpannableStringBuilder chipText;

	//update the chips in this view with a new line of chips (call it with the text has been set already)
	public void updateChips() {
		// Only text containing an ASCII or full-width comma or semicolon is rebuilt. Text without
		// a separator is left as typed.
		if (getText().toString().contains(",")||getText().toString().contains("，")
				||getText().toString().contains("；")||getText().toString().contains(";")) {
			chipText = new SpannableStringBuilder(getText().toString().trim());
			// Each separator is replaced by one ',' character, so offsets still line up with
			// chipText. split drops trailing empty strings, e.g. "a；b," gives ["a","b"].
			String[] chipTexts =  getText().toString().trim().replace(";", ",").replace("；", ",").replace("，", ",").split(",");
			// i is where the current token starts in chipText. Each chip covers its token plus the
			// following separator, e.g. "ab,cd," gives spans 0-3 and 3-6.
			int i = 0;
			for (String aChipTest : chipTexts) {
				LayoutInflater lf = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				TextView textView = (TextView) lf.inflate(R.layout.widget_multiauto_edittext, null); //the chip template
				textView.setText(aChipTest);
				textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sms_cancle, 0);        
				// UNSPECIFIED lets the chip template take the size of its own text. layout then
				// applies that size so it can be drawn off-screen.
				int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				textView.measure(spec, spec);
				textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
				Bitmap b = Bitmap.createBitmap(textView.getWidth(), textView.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas c = new Canvas(b);
				c.translate(-textView.getScrollX(), -textView.getScrollY());
				textView.draw(c);
				textView.setDrawingCacheEnabled(true);
				Bitmap cacheBmp = textView.getDrawingCache();
				// The copy keeps the chip image separate from the drawing cache, which is
				// destroyed on the next line.
				Bitmap viewBmp = cacheBmp.copy(Bitmap.Config.ARGB_8888, true);
				textView.destroyDrawingCache();  //destroy
				BitmapDrawable bitmapDrawable = new BitmapDrawable(null, viewBmp);     
				// ImageSpan takes the chip's size from these bounds.
				bitmapDrawable.setBounds(0, 0, bitmapDrawable.getIntrinsicWidth(), bitmapDrawable.getIntrinsicHeight());
				ImageSpan chip = new ImageSpan(bitmapDrawable);
				int chipEnd = Math.min(i+aChipTest.length()+1, chipText.length());
				chipText.setSpan(chip, i, chipEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// A clickable span over the same range makes the chip tappable. setMovementMethod
				// below is what sends taps to it.
				chipText.setSpan(new RemovableSpan(this, chip), i, chipEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				i = i+aChipTest.length()+1;
			}
			// The trailing space lies outside every span, so new typing does not join a chip.
			chipText.append (" "); //make it easy to keep writing
			this.setText(chipText);
			this.setMovementMethod(LinkMovementMethod.getInstance());
			setSelection(getText().length());  //keep the writing at the end
		}
	}

	//used to add a chip from a different dialog
	public void addContacts(HashMap contacts) {
		// A null map is ignored. Each key is appended with ',' so that updateChips turns it into a
		// chip.
		if (contacts!=null) {
			selectedMap.putAll(contacts);
			for (Object contact : contacts.keySet()) {
				String address = (String) contact;
				getText().append(address+",");       
			}
			updateChips();
		}
	}

	public HashMap getHashMapBySelected() {
		// Returns the live map that the view keeps changing, not a copy.
		return selectedMap;
	}

	public List getNumbers() {
		return tokenizer.parseNumbers();
	}

	public int getRecipientCount() {
		return tokenizer.parseNumbers().size();
	}

	/**
	 * When a suggestion is clicked, record it in the selected map
	 * and update the chips.
	 */
	@Override
	public void onItemClick(AdapterView adapterView, View view, int position, long id) {

		// The position indexes the adapter's filtered list. The address is used as the name and
		// the body as the number.
		String name = ((SmsContent) getAdapter().getItem(position)).getAddress();
		String number = ((SmsContent) getAdapter().getItem(position)).getBody();
		MapUtils.putIfValid(selectedMap, name, number);

		// Update the chips text now that a new number has been added
		updateChips();

	}

	// Remember the text offset under the finger on touch down
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int action = event.getAction();
		int x = (int) event.getX();
		int y = (int) event.getY();
		if (action==MotionEvent.ACTION_DOWN) {
			// Only ACTION_DOWN updates the offset; other actions keep the earlier value.
			this.touchOffset = offsetForPoint(x, y);
		}
		return super.onTouchEvent(event);
	}
}
