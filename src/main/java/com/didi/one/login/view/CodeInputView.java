package com.didi.one.login.view;

import android.content.Context;
import android.util.AttributeSet;

import com.didi.one.login.card.view.component.CardCodeInputView;

/**
 * The code input of the login screens: the card version's four boxes.
 */
public class CodeInputView extends CardCodeInputView {

    public CodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clearInput() {
        clear();
    }

    public interface CompleteListener extends InputCompleteListener {
    }
}
