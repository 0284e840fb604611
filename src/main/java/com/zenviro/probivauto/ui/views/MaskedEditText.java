package com.zenviro.probivauto.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.zenviro.probivauto.R;

/**
 * EditText that formats input against a mask: '9' digit, 'A' letter, '*' letter or digit, '?' any
 * char, '\\' makes the next mask char literal.
 */
public class MaskedEditText extends AppCompatEditText {

    private static final char ESCAPE_CHAR = '\\';
    private static final char NUMBER_MASK = '9';
    private static final char ALPHA_MASK = 'A';
    private static final char ALPHANUMERIC_MASK = '*';
    private static final char CHARACTER_MASK = '?';
    private String mask;
    private String placeholder;

    public MaskedEditText(Context context) {
        this(context, "");
    }

    public MaskedEditText(Context context, String mask) {
        this(context, mask, ' ');
    }

    public MaskedEditText(Context context, String mask, char placeHolder) {
        this(context, null, mask, placeHolder);
    }

    public MaskedEditText(Context context, AttributeSet attrs) {
        this(context, attrs, "");
    }

    public MaskedEditText(Context context, AttributeSet attrs, String mask) {
        // The mask given in code wins over the XML attribute, which is used only when it is empty.
        this(context, attrs, mask, ' ');
    }

    public MaskedEditText(Context context, AttributeSet attrs, String maskString, char placeholderChar) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MaskedEditText);

        int attrCount = ta.getIndexCount();

        for (int i = 0; i < attrCount; ++i) {

            switch (ta.getIndex(i)) {
                // The XML value is used only when no value was given in code.
                case R.styleable.MaskedEditText_mask:

                    if (maskString.length() <= 0) {
                        maskString = ta.getString(R.styleable.MaskedEditText_mask);
                    }
                    break;
                case R.styleable.MaskedEditText_placeholder:
                    if (ta.getString(R.styleable.MaskedEditText_placeholder).length() > 0) {

                        if (placeholderChar == ' ') {
                            placeholderChar = ta.getString(R.styleable.MaskedEditText_placeholder).charAt(0);
                        }
                    }
                    break;
            }
        }

        ta.recycle();

        this.mask = maskString;
        this.placeholder = String.valueOf(placeholderChar);

        MaskTextWatcher watcher = new MaskTextWatcher();
        addTextChangedListener(watcher);
        setOnFocusChangeListener(watcher);

        if (maskString != null && maskString.length() > 0) {
            // Setting the text again fires the watcher so the initial text is formatted.
            setText(getText());
        }
    }

    /**
     * @return 占位符
     */
    public char getPlaceholder() {
        // Only the first character is kept, because the placeholder is stored as a one-char
        // string.
        return this.placeholder.charAt(0);
    }

    /**
     * @param character 占位符
     */
    public void setPlaceholder(char character) {
        this.placeholder = String.valueOf(character);
        Editable currentText = this.getText();
        this.setText(currentText);
    }

    /**
     * @param removeMask 如果需要，用于获取文本删除掩码文本
     * @return 可编辑
     */
    public Editable getText(boolean removeMask) {
        if (!removeMask) {
            return getText();
        }

        // strip the mask from a copy so the field's own text is left untouched
        Editable text = new SpannableStringBuilder(getText());
        stripMaskChars(text);
        return text;
    }

    /**
     * 用占位符填充掩码。只需删除输入的所有字符
     * 屏蔽并遍历屏蔽以插入适当的占位符并使用正确的文本
     * 每个适当类型的遮罩位置的输入
     *
     * @param text 可编辑的视图文本
     */
    private void formatMask(Editable text) {
        // the filters are saved, removed while formatting, and set again afterwards
        InputFilter[] filters = text.getFilters();
        // remove all filters
        text.setFilters(new InputFilter[]{});

        // An empty field without focus shows the hint string instead of placeholders.
        if (text.length() == 0 && !isFocused()) {
            setHint(R.string.input);
            return;
        }

        Object select = new Object();
        // selectionStart will be wrong after edits, so guarantee its accuracy by creating a span
        // that changes as edits happen
        text.setSpan(select, Selection.getSelectionStart(text), Selection.getSelectionEnd(text), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // used to track positions in the editable as we strip off characters and insert placeholders
        int editableIndex = 0;
        // keep track of the number of un-stripped normal characters
        int numberCharacters = 0;
        // set after an escape character, so the next mask character is inserted as a literal
        boolean literalFound = false;

        // Example: mask "(999)" with input "12" becomes "(12_)" if '_' is the placeholder, and
        // numberCharacters ends at 5.
        for (int maskIndex = 0; maskIndex < mask.length(); ++maskIndex) {

            if (!literalFound && isMaskChar(mask.charAt(maskIndex))) {
                // no more characters in the editable, so add the included placeholder and mark this span as a placeholder
                if (editableIndex >= text.length()) {
                    text.insert(editableIndex, placeholder);
                    MaskedEditText.PlaceholderSpan placeholderSpan = new MaskedEditText.PlaceholderSpan();
                    text.setSpan(placeholderSpan, editableIndex, editableIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    editableIndex++;
                } else if (!matchMask(mask.charAt(maskIndex), text.charAt(editableIndex))) {
                    // mismatch between mask position and editable position, so delete this character
                    text.delete(editableIndex, editableIndex + 1);
                    // Stays on the same mask position so the next input char is tried against it.
                    maskIndex--;
                    // Cancels the increment below, because a deleted char takes no slot.
                    numberCharacters--;
                } else {
                    editableIndex++;
                }

                numberCharacters++;
            } else if (!literalFound && mask.charAt(maskIndex) == ESCAPE_CHAR) {
                // found an escape character, do nothing zero width, and will be noticed next cycle when we get the literal
                literalFound = true;
            } else {
                // insert literal character, marking this position as a literal
                text.insert(editableIndex, String.valueOf(mask.charAt(maskIndex)));
                MaskedEditText.LiteralSpan literalSpan = new MaskedEditText.LiteralSpan();
                text.setSpan(literalSpan, editableIndex, editableIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                editableIndex++;
                numberCharacters++;
                literalFound = false;
            }
        }

        // delete the characters exceeding the placeholder's length. this happens when the user deletes
        // a character, then tries a new character. instead of moving down and replacing the placeholder,
        // the new character is added to the end of the string and we strip the original off to the right
        while (text.length() > numberCharacters) {
            // Trims anything beyond the mask length, numberCharacters.
            text.delete(text.length() - 1, text.length());
        }

        Selection.setSelection(text, text.getSpanStart(select), text.getSpanEnd(select));
        text.removeSpan(select);
        // Filters go back only here; the early return above leaves them cleared.
        text.setFilters(filters);
    }

    /**
     * 从此编辑单元格中删除所有占位符和文字跨度
     *
     * @param text 文本
     */
    private void stripMaskChars(Editable text) {
        // Spans are collected before deleting, so each deletion uses the current position of its
        // span.
        MaskedEditText.PlaceholderSpan[] placeholders = text.getSpans(0, text.length(), MaskedEditText.PlaceholderSpan.class);
        MaskedEditText.LiteralSpan[] literals = text.getSpans(0, text.length(), MaskedEditText.LiteralSpan.class);

        for (MaskedEditText.PlaceholderSpan span : placeholders) {
            text.delete(text.getSpanStart(span), text.getSpanEnd(span));
        }

        for (MaskedEditText.LiteralSpan span : literals) {
            text.delete(text.getSpanStart(span), text.getSpanEnd(span));
        }
    }

    private boolean matchMask(char maskChar, char editableChar) {
        boolean result = (maskChar == NUMBER_MASK && Character.isDigit(editableChar))
                || (maskChar == ALPHA_MASK && Character.isLetter(editableChar));
        result = result || (maskChar == ALPHANUMERIC_MASK && (Character.isDigit(editableChar) || Character.isLetter(editableChar)));
        result = result || maskChar == CHARACTER_MASK;
        return result;
    }

    private boolean isMaskChar(char character) {
        return character == ALPHANUMERIC_MASK || character == NUMBER_MASK || character == CHARACTER_MASK || character == ALPHA_MASK;
    }

    /**
     * 一个虚拟类，用于标记字符串中的占位符
     */
    private static class PlaceholderSpan {
    }

    /**
     * 一个虚拟类，用于标记绑定在此字符串之前的文字
     */
    private static class LiteralSpan {
    }

    /**
     * 侦听文本更改和焦点更改以设置字段格式。
     */
    private class MaskTextWatcher implements TextWatcher, OnFocusChangeListener {
        private boolean updating = false;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            /* not needed */
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            /* not needed */
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The flag stops the watcher from reentering when formatMask edits the text.
            if (updating || mask.length() == 0) {
                return;
            }

            updating = true;
            stripMaskChars(s);
            formatMask(s);
            updating = false;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            updating = true;
            formatMask(getText(false));
            updating = false;
        }
    }
}
