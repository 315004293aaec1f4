package com.dalviria.iqqijni.thai.EZLink;

/**
 * Stand-in for the EZLink remote-link service (FOR_EZLINK_SERVICE is off): the type alone, as
 * IMEService only declares a field of it.
 */
public class EZLinkService {
}
