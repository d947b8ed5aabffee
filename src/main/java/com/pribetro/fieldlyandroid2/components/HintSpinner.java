package com.pribetro.fieldlyandroid2.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * The spinner of FormSpinnerField: a spinner that keeps a hint, shown as its prompt.
 */
public class HintSpinner extends AppCompatSpinner {

    private CharSequence hint;

    public HintSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CharSequence getHint() {
        return hint;
    }

    public void setHint(CharSequence hint) {
        this.hint = hint;
        setPrompt(hint);
    }
}
