/*
 * Gives every notice one shared layout and one way to extend it. toDetailBytes serializes whatever
 * noticePairs returns, and fromBytes calls readNotice. A subclass overrides both hooks and calls
 * super first, so its fields land after the common six. Because both hooks are virtual, the base
 * serialize and parse paths pick up subclass fields without further overrides.
 */
package com.belritia.arrow.core.message.notify;

import com.belritia.arrow.core.message.base.AckResponse;
import com.belritia.arrow.core.message.base.ArrowRequest;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A notice one user's request makes for others: SourceId asked, about TargetId or GroupId. The server
 * gives each notice its RequestId (by which a repeated one is told apart) and time. The wire starts with
 * requestId, sourceId, targetId, groupId, dateTime, content; subclasses append their own fields.
 * Field names are lower-case because SendGroupCreaterUpdateRequest declares upper-case ones.
 */
public abstract class NotifyBaseRequest extends ArrowRequest {
	private long requestId;
	private long dateTime;
	private int sourceId;
	private int targetId;
	private int groupId;
	private String content;
	/**
	 * sourceName and sourceIcon are held in memory only. The base layout neither writes nor reads
	 * them.
	 */
	private String sourceName;
	private String sourceIcon;

	public NotifyBaseRequest(short command) {
		super(command);
	}

	public long getRequestId() {
		return requestId;
	}

	public void setRequestId(long requestId) {
		this.requestId = requestId;
	}

	public long getDateTime() {
		return dateTime;
	}

	public void setDateTime(long dateTime) {
		this.dateTime = dateTime;
	}

	public int getSourceId() {
		return sourceId;
	}

	public void setSourceId(int sourceId) {
		this.sourceId = sourceId;
	}

	public int getTargetId() {
		return targetId;
	}

	public void setTargetId(int targetId) {
		this.targetId = targetId;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public String getSourceIcon() {
		return sourceIcon;
	}

	public void setSourceIcon(String sourceIcon) {
		this.sourceIcon = sourceIcon;
	}

	/**
	 * Acknowledged with the RequestId under the next command.
	 */
	@Override
	public ArrowResponse createResponse() {
		// A request on command c is acknowledged under c + 1, cast back to short; for example, a
		// request on command 7 is acked on 8. Subclasses with their own response type override
		// this method.
		return new AckResponse((short) (getCommand() + 1), requestId);
	}

	@Override
	protected byte[] toDetailBytes() {
		return BytesUtils.value2ByteArray(noticePairs());
	}

	@Override
	public boolean fromBytes(byte[] data) {
		// If the base header check fails, this returns false before reading the body, and every
		// field keeps its previous value.
		if (!super.fromBytes(data)) return false;
		readNotice(data);
		return true;
	}

	protected List<BytePair> noticePairs() {
		// Builds a new mutable list on each call so overrides can append to it. The order here
		// must match the reads in readNotice exactly.
		List<BytePair> list = new ArrayList<BytePair>();
		list.add(new BytePair(long.class, requestId));
		list.add(new BytePair(int.class, sourceId));
		list.add(new BytePair(int.class, targetId));
		list.add(new BytePair(int.class, groupId));
		list.add(new BytePair(long.class, dateTime));
		list.add(new BytePair(String.class, content));
		return list;
	}

	/**
	 * Reads what noticePairs writes and returns the index where a subclass's fields start.
	 */
	protected BytesUtils.BytesIndexObject readNotice(byte[] data) {
		// Parsing starts at serverResponseOffset(), past the header. The same index object is
		// returned so a subclass continues where these six reads stopped.
		BytesUtils.BytesIndexObject idx = new BytesUtils.BytesIndexObject(serverResponseOffset());
		requestId = (Long) BytesUtils.byteArray2Value(Long.class, data, idx);
		sourceId = (Integer) BytesUtils.byteArray2Value(Integer.class, data, idx);
		targetId = (Integer) BytesUtils.byteArray2Value(Integer.class, data, idx);
		groupId = (Integer) BytesUtils.byteArray2Value(Integer.class, data, idx);
		dateTime = (Long) BytesUtils.byteArray2Value(Long.class, data, idx);
		content = (String) BytesUtils.byteArray2Value(String.class, data, idx);
		return idx;
	}
}
