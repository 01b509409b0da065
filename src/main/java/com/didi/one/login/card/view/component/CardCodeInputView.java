/*
 * Builds a four-character verification code from four one-character EditTexts. One shared text
 * watcher moves focus forward when a character is typed and back when one is deleted, then reports
 * the joined code through InputCompleteListener whenever all four boxes hold text. A shared key
 * listener steps back when delete is pressed in an empty box. A focus listener colors a box orange
 * when it is focused or filled, and gray otherwise. clear and setCode change all four boxes at
 * once, which runs the same watcher.
 */
package com.didi.one.login.card.view.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.didi.one.login.resources.AppResources;
import com.didi.one.login.phone.PhoneNumberValidator;
import com.didi.sdk.util.ThreadHelper;

public class CardCodeInputView extends LinearLayout {
    private EditText codeInput1;
    private EditText codeInput2;
    private EditText codeInput3;
    private EditText codeInput4;
    private InputCompleteListener inputCompleteListener;
    private ClearCodeListener clearCodeListener;

    public CardCodeInputView(Context context) {
        super(context);
        initViews();
    }

    public CardCodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        applyAttributes(context, attrs);
    }

    public CardCodeInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray attrsArray = context.obtainStyledAttributes(attrs, AppResources.StyleableRes.CodeInputView);
        // Applying TextView attributes
        int defaultInputType = 0x00001000;
        int inputType = attrsArray.getInt(AppResources.StyleableRes.CodeInputView_android_inputType,
                defaultInputType);
        codeInput1.setInputType(inputType);
        codeInput2.setInputType(inputType);
        codeInput3.setInputType(inputType);
        codeInput4.setInputType(inputType);

        attrsArray.recycle();
    }

    private boolean hasText(EditText editText) {
        return !TextUtils.isEmpty(editText.getText().toString());
    }

    private void initViews() {
        View rootView = LayoutInflater.from(getContext())
                .inflate(AppResources.LayoutRes.one_login_layout_v_card_code_input, this);
        codeInput1 = (EditText) rootView.findViewById(AppResources.IdRes.login_code_1);
        codeInput2 = (EditText) rootView.findViewById(AppResources.IdRes.login_code_2);
        codeInput3 = (EditText) rootView.findViewById(AppResources.IdRes.login_code_3);
        codeInput4 = (EditText) rootView.findViewById(AppResources.IdRes.login_code_4);

        FocusChangeListener focusListener = new FocusChangeListener();
        codeInput1.setOnFocusChangeListener(focusListener);
        codeInput2.setOnFocusChangeListener(focusListener);
        codeInput3.setOnFocusChangeListener(focusListener);
        codeInput4.setOnFocusChangeListener(focusListener);

        CodeTextWatcher watcher = new CodeTextWatcher();
        codeInput1.addTextChangedListener(watcher);
        codeInput2.addTextChangedListener(watcher);
        codeInput3.addTextChangedListener(watcher);
        codeInput4.addTextChangedListener(watcher);

        codeInput1.setOnKeyListener(keyListener);
        codeInput2.setOnKeyListener(keyListener);
        codeInput3.setOnKeyListener(keyListener);
        codeInput4.setOnKeyListener(keyListener);
    }


    /**
     * The first box has no previous box, so a delete there leaves focus where it is.
     */
    private void focusPrevious(EditText editor) {
        if (editor == codeInput4) {
            codeInput3.requestFocus();
        } else if (editor == codeInput3) {
            codeInput2.requestFocus();
        } else if (editor == codeInput2) {
            codeInput1.requestFocus();
        }
    }

    /**
     * Runs after every text change and on every focus gain, so the listener can hear the same
     * complete code more than once, for example after the fourth digit and again when a filled box
     * is tapped.
     */
    private void checkComplete() {
        if (hasText(codeInput1) && hasText(codeInput2) && hasText(codeInput3) && hasText(codeInput4)) {
            if (inputCompleteListener != null) {
                inputCompleteListener.onComplete(getCode());
            }
        }
    }

    /**
     * Backgrounds are reset after the texts are emptied so that colors set by the focus listener
     * during those setText calls do not remain. The result is the first box orange, the rest gray,
     * and focus on the first box.
     */
    public void clear() {
        codeInput1.setText("");
        codeInput2.setText("");
        codeInput3.setText("");
        codeInput4.setText("");
        codeInput1.setBackgroundResource(
                AppResources.DrawableRes.one_login_shape_card_btn_orange_box_nor);
        codeInput2.setBackgroundResource(
                AppResources.DrawableRes.one_login_shape_card_btn_gray_box_nor);
        codeInput3.setBackgroundResource(
                AppResources.DrawableRes.one_login_shape_card_btn_gray_box_nor);
        codeInput4.setBackgroundResource(
                AppResources.DrawableRes.one_login_shape_card_btn_gray_box_nor);

        codeInput1.requestFocus();
        if (clearCodeListener != null) {
            clearCodeListener.onClear();
        }
    }

    /**
     * Empty boxes add nothing, so before input is complete the result can be shorter than four
     * characters.
     */
    public String getCode() {
        return codeInput1.getText().toString() + codeInput2.getText().toString()
                + codeInput3.getText().toString() + codeInput4.getText().toString();
    }

    public void setClearCodeListener(ClearCodeListener clearCodeListener) {
        this.clearCodeListener = clearCodeListener;
    }

    /**
     * Any code that is not exactly four characters is ignored. Each setText below fires the shared
     * watcher, so checkComplete reports the code once the fourth box is filled.
     */
    public void setCode(String code) {
        Log.d("CodeInputView", "[setCode] " + code);
        if (!TextUtils.isEmpty(code) && code.length() == 4) {
            final char[] chars = code.toCharArray();
            ThreadHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    codeInput1.setText(String.valueOf(chars[0]));
                    codeInput2.setText(String.valueOf(chars[1]));
                    codeInput3.setText(String.valueOf(chars[2]));
                    codeInput4.setText(String.valueOf(chars[3]));
                }
            });

        }
    }

    /**
     * Positions 1 to 4 select a box, and any other value falls back to the first. The soft
     * keyboard is always requested through the first box, whatever position was chosen.
     */
    public void setFocus(int postion) {

        switch (postion) {
            case 1:
                codeInput1.requestFocus();
                break;
            case 2:
                codeInput2.requestFocus();
                break;
            case 3:
                codeInput3.requestFocus();
                break;
            case 4:
                codeInput4.requestFocus();
                break;
            default:
                codeInput1.requestFocus();
                break;
        }
        PhoneNumberValidator.showSoftInput(getContext(), codeInput1);
    }

    class CodeTextWatcher implements TextWatcher {
        /**
         * Written in onTextChanged and read in afterTextChanged. It is shared by all four boxes,
         * so it relies on those two calls coming in pairs for each edit.
         */
        boolean isInserting;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence ch, int start, int before, int count) {
            Log.d("CodeInputView", "onTextChanged: ch: " + ch + " start: " + start + " before: "
                    + before + " count: " + count);
            // before == 0 means no existing characters were replaced. Typing "5" into an empty box
            // gives before 0, count 1, so it counts as inserting. Deleting it gives before 1,
            // count 0, so it does not. Replacing a character gives before 1, count 1, which is
            // treated as a deletion.
            isInserting = (before == 0);
        }

        @Override
        public void afterTextChanged(Editable editable) {
            Log.d("CodeInputView", "afterTextChanged: " + editable.toString());
            // The watcher is not told which box changed, so the focused box is taken to be the one
            // just edited.
            boolean codeView1Focus = codeInput1.isFocused();
            boolean codeView2Focus = codeInput2.isFocused();
            boolean codeView3Focus = codeInput3.isFocused();
            boolean codeView4Focus = codeInput4.isFocused();
            // Deleting in the first box and typing in the last box leave focus in place, since
            // there is no box to move to.
            if (codeView1Focus) {
                if (isInserting) {
                    codeInput2.requestFocus();
                }
            } else if (codeView2Focus) {
                if (isInserting) {
                    codeInput3.requestFocus();
                } else {
                    codeInput1.requestFocus();
                }
            } else if (codeView3Focus) {
                if (isInserting) {
                    codeInput4.requestFocus();
                } else {
                    codeInput2.requestFocus();
                }
            } else if (codeView4Focus) {
                if (!isInserting) {
                    codeInput3.requestFocus();
                }
            }
            checkComplete();
        }
    }

    private OnKeyListener keyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            // Acts only on ACTION_DOWN, so one press moves focus at most once. It acts only when
            // the box is already empty, because deleting a character is handled by the watcher.
            // Returning false lets the EditText still process the key.
            if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                EditText currentEdittext = (EditText) view;
                if (TextUtils.isEmpty(currentEdittext.getText().toString())) {
                    focusPrevious(currentEdittext);
                }
            }
            return false;
        }
    };


    class FocusChangeListener implements OnFocusChangeListener {

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            Log.d("tom", "onFocusChange viewId: " + view.getId() + " focus: " + hasFocus);
            EditText editText = (EditText) view;
            if (hasFocus) {
                // 编辑框拿到焦点，改为橙色
                editText.setBackgroundResource(
                        AppResources.DrawableRes.one_login_shape_card_btn_orange_box_nor);
            } else if (!TextUtils.isEmpty(editText.getText())) {
                // 没拿到焦点，但是含有文字，也设置为橙色
                editText.setBackgroundResource(
                        AppResources.DrawableRes.one_login_shape_card_btn_orange_box_nor);

            } else {
                // 没拿到焦点，也不含有文字，设置为灰色
                editText.setBackgroundResource(
                        AppResources.DrawableRes.one_login_shape_card_btn_gray_box_nor);
            }

            // Gaining focus also rechecks completeness, so focusing any box while all four are
            // filled reports the code again.
            if (hasFocus) {
                checkComplete();
            }
        }
    }

    public interface InputCompleteListener {
        void onComplete(String code);
    }

    public interface ClearCodeListener {
        void onClear();
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }
}
