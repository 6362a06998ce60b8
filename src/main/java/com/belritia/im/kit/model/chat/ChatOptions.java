package com.belritia.im.kit.model.chat;

/**
 * Display options a chat screen hands to its rows; the rows here take none of their own.
 */
public class ChatOptions {
}
