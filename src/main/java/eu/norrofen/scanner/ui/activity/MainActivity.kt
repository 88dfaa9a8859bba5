package eu.norrofen.scanner.ui.activity

import android.text.InputType

fun getInputType(type: String): Int {
  return when (type) {
    "date"    -> InputType.TYPE_CLASS_DATETIME
    "number"  -> InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_CLASS_NUMBER
    "email"   -> InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS or InputType.TYPE_CLASS_TEXT
    "phone"   -> InputType.TYPE_CLASS_PHONE
    "decimal" -> InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_CLASS_NUMBER
    else      -> InputType.TYPE_CLASS_TEXT
  }
}
