/*
 * Builds a four-box verification code input: one EditText from the inflated layout takes the
 * actual typing, while four TextViews mirror its characters, one per box. Each edit to the
 * EditText clears every box and refills it from the current text. Once the text length equals the
 * box count, the registered CheckCodeListener receives the whole code. Tapping the container
 * focuses the EditText and raises the soft keyboard. Box watchers switch a box's background
 * between focused and normal drawables depending on whether it holds one character.
 */
package com.veltato.shopping.widget.customview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltato.shopping.R;

import java.util.ArrayList;

public class VerficationView extends LinearLayout {

    private LinearLayout codeContainer;
    private EditText codeEdit;
    private TextView codeOne, codeTwo, codeThree, codeFour;
    /**
     * Ordered box list: index i shows character i of the input, so the order set in initView
     * decides the display order.
     */
    private ArrayList<TextView> codeViews = new ArrayList<>();
    private CheckCodeListener checkCodeListener;

    /**
     * Reacts only to taps on the container itself, which it checks by comparing view ids.
     */
    private View.OnClickListener containerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == codeContainer.getId()) {
                showKeyboard();
            }
        }
    };

    public VerficationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public VerficationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VerficationView(Context context) {
        super(context);
        initView();

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Each constructor calls this after the field initializers have run, so inputWatcher is
     * already assigned when it is attached.
     */
    private void initView() {
        inflate(getContext(), R.layout.check_code_layout, this);
        codeContainer = (LinearLayout) findViewById(R.id.checkcode_linear);
        codeEdit = (EditText) findViewById(R.id.checkcode_edit);
        codeOne = (TextView) findViewById(R.id.codeOne);
        codeTwo = (TextView) findViewById(R.id.codeTow);
        codeThree = (TextView) findViewById(R.id.codeThree);
        codeFour = (TextView) findViewById(R.id.codeFour);
        // Clearing first keeps the list at exactly four entries even if this runs again.
        codeViews.clear();
        codeViews.add(codeOne);
        codeViews.add(codeTwo);
        codeViews.add(codeThree);
        codeViews.add(codeFour);
        codeContainer.setOnClickListener(containerClickListener);
        codeEdit.addTextChangedListener(inputWatcher);
        // Only the second to fourth boxes get a background watcher here.
        codeTwo.addTextChangedListener(new CodeBoxWatcher(codeTwo));
        codeThree.addTextChangedListener(new CodeBoxWatcher(codeThree));
        codeFour.addTextChangedListener(new CodeBoxWatcher(codeFour));
    }

    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Clears all boxes before refilling them, so a deletion leaves no stale characters;
            // for input "12" the boxes end as "1", "2", "", "".
            for (int j = 0; j < codeViews.size(); j++) {
                codeViews.get(j).setText("");
            }

            // Characters beyond the fourth are not shown: with "12345" only "1234" appears in the
            // boxes.
            for (int it = 0; it < charSequence.length() && it < codeViews.size(); it++) {
                codeViews.get(it).setText(charSequence.charAt(it) + "");
            }
            // Fires only when the length is exactly four, so "1234" notifies with "1234" while
            // five characters do not; it fires again each time the text returns to four
            // characters.
            if (codeViews.size() > 0 && charSequence.length() == codeViews.size()) {
                if (checkCodeListener != null) {
                    checkCodeListener.checkCodeFinish(charSequence.toString());
                }
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };


    /**
     * Emptying the EditText also triggers inputWatcher, which clears the boxes again and does not
     * notify, since a length of 0 differs from four.
     */
    public void clearCode() {
        for (TextView textView : codeViews) {
            textView.setText("");
        }
        codeEdit.setText("");
    }

    public String getText() {
        return codeEdit.getText().toString();
    }

    public EditText getEditText() {
        return codeEdit;
    }

    public void setCheckCodeListener(CheckCodeListener listener) {
        checkCodeListener = listener;
    }

    // focus the input field and show the soft keyboard
    public void showKeyboard() {
        codeEdit.setFocusable(true);
        codeEdit.setFocusableInTouchMode(true);
        codeEdit.requestFocus();

        // Focus is requested first because the soft keyboard is shown for the view that holds
        // focus.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(codeEdit, 0);
    }

    public interface CheckCodeListener {
        public void checkCodeFinish(String code);

    }

    public class CodeBoxWatcher implements TextWatcher {
        public TextView codeView;

        public CodeBoxWatcher(TextView codeView) {
            this.codeView = codeView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Exactly one character gives the box the focused background; the empty text set when
            // inputWatcher clears the boxes restores the normal background.
            if (s.length() == 1) {
                codeView.setBackgroundResource(R.drawable.verification_edit_bg_focus);
            } else {
                codeView.setBackgroundResource(R.drawable.verification_edit_bg_normal);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
