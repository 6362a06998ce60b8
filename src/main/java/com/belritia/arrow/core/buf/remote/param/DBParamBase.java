package com.belritia.arrow.core.buf.remote.param;

/**
 * A database query the app side asks the service for through IArrowIMService.getDBMessage.
 */
public class DBParamBase {
}
