package com.dalviria.iqqijni.thai.googleLicense;

/**
 * Stand-in for the store licence-check binding (SUPPORT_GOOGLE_LICENSE is off and the list of
 * checkers is empty): the type alone. No licence is ever granted through it.
 */
public interface IMEFramework_GoogleLicense {
}
