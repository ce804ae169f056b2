// Stand-in for SourcePoint's cmplibrary (not served): message options and the action type.
package com.sourcepoint.cmplibrary.model

interface ConsentAction

/**
 * Only DUTCH here; the library's enum lists many languages.
 */
enum class MessageLanguage { DUTCH }

enum class PMTab { DEFAULT }
