package com.belritia.im.kit.widget.chatinputview.support;

/**
 * A group member @-mentioned in the input.
 */
public class GroupMemberBean {
}
