/*
 * containErrorMsg ignores whitespace and case: "Time Out" matches "timeout error"; a null receiver
 * gives false.
 */
package com.dalrivel.bladeinspectionapp.utils

import java.util.Locale

fun String?.removeWhiteSpaces(): String? = this?.filterNot { it.isWhitespace() }

fun String?.containErrorMsg(errorMsgPart: String): Boolean {
    val errorPart = errorMsgPart.removeWhiteSpaces()?.lowercase(Locale.ROOT) ?: return false
    return this.removeWhiteSpaces()?.lowercase(Locale.ROOT)?.contains(errorPart) ?: false
}
