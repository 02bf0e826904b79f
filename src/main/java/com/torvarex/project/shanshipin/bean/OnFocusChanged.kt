/*
 * Declares an empty class with no fields, so only its type carries meaning.
 */
package com.torvarex.project.shanshipin.bean

class OnFocusChanged
