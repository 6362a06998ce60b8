/*
 * Converts a server-pushed notice between its fields and the wire bytes. toDetailBytes lists the
 * six fields as typed pairs, and fromBytes reads them back in the same order, starting at the
 * offset just past the base header. Subclasses choose the command. The acknowledgement is built
 * from whatever MessageId the last fromBytes set.
 */
package com.belritia.arrow.core.message.base;

import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A custom notice the server pushes to one user (TargetId) or to a group (GroupId). MessageId is the
 * server's id for it, by which a repeated push is told apart. Wire order: MessageId, SourceId, TargetId,
 * GroupId, DateTime, NoticeContent. The answer carries the MessageId under the next command.
 */
public abstract class CustomPushBaseRequest extends ArrowRequest {
	private long MessageId;
	private int SourceId;
	private int TargetId;
	private int GroupId;
	private long DateTime;
	private String NoticeContent;

	public CustomPushBaseRequest(short command) {
		super(command);
	}

	public long getMessageId() {
		return MessageId;
	}

	public void setMessageId(long messageId) {
		MessageId = messageId;
	}

	public int getSourceId() {
		return SourceId;
	}

	public void setSourceId(int sourceId) {
		SourceId = sourceId;
	}

	public int getTargetId() {
		return TargetId;
	}

	public void setTargetId(int targetId) {
		TargetId = targetId;
	}

	public int getGroupId() {
		return GroupId;
	}

	public void setDateTime(long dateTime) {
		DateTime = dateTime;
	}

	public String getNoticeContent() {
		return NoticeContent;
	}

	public void setNoticeContent(String noticeContent) {
		NoticeContent = noticeContent;
	}

	@Override
	public ArrowResponse createResponse() {
		// The ack command is this command plus one, narrowed back to short, so a push under
		// command 300 is answered under 301; it carries MessageId so the server can match the
		// answer to the push.
		return new AckResponse((short) (getCommand() + 1), MessageId);
	}

	@Override
	protected byte[] toDetailBytes() {
		List<BytePair> list = new ArrayList<BytePair>();
		// The pair types must match the reads in fromBytes one for one, long with Long and int
		// with Integer; reordering either side shifts every later field.
		list.add(new BytePair(long.class, MessageId));
		list.add(new BytePair(int.class, SourceId));
		list.add(new BytePair(int.class, TargetId));
		list.add(new BytePair(int.class, GroupId));
		list.add(new BytePair(long.class, DateTime));
		list.add(new BytePair(String.class, NoticeContent));
		return BytesUtils.value2ByteArray(list);
	}

	@Override
	public boolean fromBytes(byte[] data) {
		// When the base parse fails, the fields keep their previous values and false is returned.
		if (!super.fromBytes(data)) return false;
		BytesUtils.BytesIndexObject idx = new BytesUtils.BytesIndexObject(serverResponseOffset());
		MessageId = (Long) BytesUtils.byteArray2Value(Long.class, data, idx);
		SourceId = (Integer) BytesUtils.byteArray2Value(Integer.class, data, idx);
		TargetId = (Integer) BytesUtils.byteArray2Value(Integer.class, data, idx);
		GroupId = (Integer) BytesUtils.byteArray2Value(Integer.class, data, idx);
		DateTime = (Long) BytesUtils.byteArray2Value(Long.class, data, idx);
		NoticeContent = (String) BytesUtils.byteArray2Value(String.class, data, idx);
		return true;
	}
}
