// Stand-in for SourcePoint's cmplibrary (not served): a native message; the stand-in never sends one.
package com.sourcepoint.cmplibrary.core.nativemessage

/**
 * Empty here, unlike the library's class, which carries a message's content.
 */
class MessageStructure
