/*
 * Stand-in for Stripe's card entry widget: one field for the card number.
 */
package com.stripe.android.view;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.stripe.android.model.Card;

public class CardMultilineWidget extends EditText {

    public CardMultilineWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    /**
     * Null while no number is typed.
     */
    public Card getCard() {
        return TextUtils.isEmpty(getText()) ? null : new Card();
    }
}
