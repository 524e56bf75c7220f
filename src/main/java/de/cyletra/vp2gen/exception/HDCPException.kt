package de.cyletra.vp2gen.exception

/**
 * HDCP exception
 *
 */
class HDCPException : RuntimeException()
