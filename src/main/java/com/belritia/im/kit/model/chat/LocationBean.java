package com.belritia.im.kit.model.chat;

/**
 * The place a location message points at, as its JSON content carries it.
 */
public class LocationBean {
}
