package com.belritia.im.kit.http;

import java.io.Serializable;

/**
 * Base of the results the server hands back (ClassRoomInfo); results travel whole in Intent extras.
 */
public class BaseResult implements Serializable {
}
