/*
 * Contract for objects that can hand back an associated Document.
 */
package com.pribetro.fieldlyandroid2.interfaces;

import com.pribetro.fieldlyandroid2.models.Document;

public interface DocumentableInterface {
    Document getDocument();
}
