/*
 * One shared instance hands out ids from an AtomicLong, so concurrent callers in one process each
 * get a distinct value.
 */
package com.belritia.arrow.core.message.idcreator;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Makes local message and session ids: increasing, and starting from the clock so that ids made after
 * a restart stay above earlier ones.
 */
public class MessageIdCreator {
	private static final MessageIdCreator inst = new MessageIdCreator();
	/**
	 * The counter is seeded at milliseconds times 1000, so a clock reading of 5 ms seeds 5000 and
	 * the first id is 5001.
	 */
	private final AtomicLong last = new AtomicLong(System.currentTimeMillis() * 1000);

	public static MessageIdCreator instance() {
		return inst;
	}

	public long createId() {
		return last.incrementAndGet();
	}
}
