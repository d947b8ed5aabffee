/*
 * Lets a host ask a form fragment whether it holds unsaved edits.
 */
package com.pribetro.fieldlyandroid2.interfaces

interface FormFragmentInterface {

    fun hasFormChanged(): Boolean

}
