package com.dalviria.iqqijni.thai;

/**
 * The service's alarm receiver field (IMEService.mAR) is declared but never set or used, so the
 * type alone is declared here.
 */
public class AlarmReceiver {
}
