// Stand-in for AutofitEdittext (AutoResizeEditText): a plain AppCompatEditText (the text keeps its
// size instead of shrinking to fit).
package com.victorminerva.widget.edittext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class AutofitEdittext extends AppCompatEditText {
    public AutofitEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
