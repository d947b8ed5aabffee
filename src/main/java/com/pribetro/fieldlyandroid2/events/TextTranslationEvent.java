/*
 * Holds one translation string, set only by the public constructor and read back through
 * getTranslation.
 */
package com.pribetro.fieldlyandroid2.events;

public class TextTranslationEvent {
    private String mTranslationResult;

    private TextTranslationEvent() {}

    public TextTranslationEvent(String translation) {
        mTranslationResult = translation;
    }

    public String getTranslation() {
        return mTranslationResult;
    }
}
