/*
 * Holds either one id or a list of ids; count gives 1 or the list size.
 */
package com.pribetro.fieldlyandroid2.endpoints.responses.pribetro

sealed class ResponseId {
    abstract val count: Int

    data class Single(val id: Int) : ResponseId() {
        override val count: Int = 1
    }

    data class Multiple(val ids:List<Int>) : ResponseId() {
        override val count: Int = ids.size
    }
}
