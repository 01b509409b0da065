package com.didi.one.login.view;

import android.content.Context;
import android.util.AttributeSet;

import com.didi.one.login.card.view.component.CardCaptchaImageView;

/**
 * The captcha image of the login screens: the card version's.
 */
public class CaptchaImageView extends CardCaptchaImageView {

    public CaptchaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
