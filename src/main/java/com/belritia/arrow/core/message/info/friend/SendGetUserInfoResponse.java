/*
 * Converts between a list of UserDbInfo beans and the wire body after the response header. Each
 * user takes three values, so the body is one count plus three values per user, and reading
 * rebuilds fresh beans in list order.
 */
package com.belritia.arrow.core.message.info.friend;

import com.belritia.arrow.core.buf.db.bean.friend.UserDbInfo;
import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The users a SendGetUserInfoRequest asked for: a count, then each user's id, name and icon.
 */
public class SendGetUserInfoResponse extends ArrowResponse {
	private List<UserDbInfo> Users = new ArrayList<UserDbInfo>();

	public SendGetUserInfoResponse() {
		super(CommandDefine.GET_USER_INFO_RESPONSE);
	}

	public List<UserDbInfo> getUsers() {
		return Users;
	}

	@Override
	protected byte[] toDetailBytes() {
		List<BytePair> list = new ArrayList<BytePair>();
		list.add(new BytePair(int.class, Users.size()));
		for (UserDbInfo user : Users) {
			list.add(new BytePair(int.class, user.getUserId()));
			list.add(new BytePair(String.class, user.getUserName()));
			list.add(new BytePair(String.class, user.getUserIcon()));
		}
		return BytesUtils.value2ByteArray(list);
	}

	@Override
	public boolean fromBytes(byte[] data) {
		if (!super.fromBytes(data)) return false;
		BytesUtils.BytesIndexObject idx = new BytesUtils.BytesIndexObject(serverResponseOffset());
		// The list is replaced rather than appended to, so parsing the same object twice leaves
		// only the latest users.
		Users = new ArrayList<UserDbInfo>();
		// The count is read once to start the loop; a count of 0 or below reads nothing and leaves
		// the list empty, while 2 reads two id, name and icon triples.
		for (int i = (Integer) BytesUtils.byteArray2Value(Integer.class, data, idx); i > 0; i--) {
			UserDbInfo user = new UserDbInfo();
			user.setUserId((Integer) BytesUtils.byteArray2Value(Integer.class, data, idx));
			user.setUserName((String) BytesUtils.byteArray2Value(String.class, data, idx));
			user.setUserIcon((String) BytesUtils.byteArray2Value(String.class, data, idx));
			Users.add(user);
		}
		return true;
	}
}
