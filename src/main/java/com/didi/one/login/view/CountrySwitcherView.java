package com.didi.one.login.view;

import android.content.Context;
import android.util.AttributeSet;

import com.didi.one.login.card.view.component.CardCountrySwitcherView;

/**
 * The country switch of the login screens: the card version's.
 */
public class CountrySwitcherView extends CardCountrySwitcherView {

    public CountrySwitcherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
