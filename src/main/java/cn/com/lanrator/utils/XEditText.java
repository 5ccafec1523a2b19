/*
 * A TextWatcher installed in the constructor reformats after every user edit. beforeTextChanged
 * notes whether the edit deletes and whether it removed exactly one separator. format then strips
 * all separators, applies that removal, regroups the text and puts the cursor back by the same
 * character. The formatting flag keeps format's own replace from being handled again. Nothing
 * happens until both a pattern and a separator are set.
 */
package cn.com.lanrator.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 分组输入框: the text is cut into groups of the lengths given by setPattern, with the separator
 * between them. The separator is added as soon as a group is full and another group may follow;
 * deleting a separator deletes the character before it; text beyond the last group is dropped.
 */
public class XEditText extends EditText {
	private int[] pattern = new int[0];
	private String separator = "";
	private boolean formatting;
	private boolean deleting;
	/** index (without separators) of the character to remove when a separator was deleted, or -1 */
	private int removeIndex = -1;

	public XEditText(Context context) {
		this(context, null);
	}

	public XEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if (formatting) {
					return;
				}
				deleting = after < count;
				removeIndex = -1;
				if (separator.length() > 0 && after == 0 && count == separator.length()
						&& separator.equals(s.subSequence(start, start + count).toString())) {
					// For example, with separator " ", backspacing the space in "abc defg" removes
					// it at start 3. The stripped text before it is "abc", so removeIndex is 2,
					// the c. A separator at the very start gives -1, so nothing extra is removed.
					removeIndex = strip(s.subSequence(0, start).toString()).length() - 1;
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!formatting) {
					format(s);
				}
			}
		});
	}

	/** the lengths of the groups */
	public void setPattern(int[] pattern) {
		this.pattern = pattern;
	}

	public void setSeparator(String separator) {
		this.separator = separator;
	}

	private void format(Editable s) {
		if (pattern.length == 0 || separator.length() == 0) {
			return;
		}
		String text = s.toString();
		int cursor = Math.max(0, Math.min(getSelectionEnd(), text.length()));
		// characters (without separators) before the cursor
		int before = strip(text.substring(0, cursor)).length();
		StringBuilder plain = new StringBuilder(strip(text));
		if (removeIndex >= 0 && removeIndex < plain.length()) {
			plain.deleteCharAt(removeIndex);
			// The cursor goes where the removed character was. For "abc defg" the plain text
			// becomes "abdefg", and with pattern {3,4} the result is "abd efg" with the cursor at
			// 2, computed as 3-(3-2).
			before = removeIndex;
		}
		removeIndex = -1;

		StringBuilder result = new StringBuilder();
		int newCursor = 0;
		int pos = 0;
		for (int g = 0; g < pattern.length && pos < plain.length(); g++) {
			int end = Math.min(plain.length(), pos + pattern[g]);
			result.append(plain, pos, end);
			if (before >= pos && before <= end) {
				newCursor = result.length() - (end - before);
			}
			boolean full = pattern[g] > 0 && end - pos == pattern[g];
			pos = end;
			// Typing "abc" with pattern {3,4} gives "abc " with the cursor after the space. While
			// deleting, a full group at the end gets no separator, so backspacing does not bring
			// it back.
			if (full && g + 1 < pattern.length && (pos < plain.length() || !deleting)) {
				result.append(separator);
				if (before == pos) {
					newCursor = result.length();
				}
			}
		}
		String formatted = result.toString();
		if (!formatted.equals(text)) {
			formatting = true;
			// s.replace fires the watcher again, but with formatting set both callbacks return at
			// once.
			s.replace(0, s.length(), formatted);
			formatting = false;
			setSelection(Math.min(newCursor, s.length()));
		}
	}

	private String strip(String text) {
		// Every occurrence is removed, so a separator the user types mid-text is dropped before
		// regrouping.
		return text.replace(separator, "");
	}
}
