package com.belritia.arrow.core;

import com.belritia.arrow.core.message.info.group.SendGetGroupInfoResponse;
import com.belritia.arrow.core.message.info.group.SendGroupCreaterUpdateRequest;
import com.belritia.arrow.core.message.notify.group.AddGroupMemberRequest;
import com.belritia.arrow.core.message.notify.group.AllowOrDisallowInvitedToGroupRequest;
import com.belritia.arrow.core.message.notify.group.AllowOrDisallowInvitedToGroupResponse;
import com.belritia.arrow.core.message.notify.group.AllowOrDisallowUserAddedToGroupRequest;
import com.belritia.arrow.core.message.notify.group.AllowOrDisallowUserAddedToGroupResponse;
import com.belritia.arrow.core.message.notify.group.DeleteGroupMemberRequest;
import com.belritia.arrow.core.message.notify.group.DeleteGroupRequest;

/**
 * 群相关的消息回调监听
 */
public interface ArrowIMGroupListener
{
     /**
     * 添加群成员通知
     *
     * @param addGroupMemberRequest
     */
     void onAddGroupMembersRequest(AddGroupMemberRequest addGroupMemberRequest);

     /**
     * 删除群成员
     * 
     * @param deleteGroupMemberRequest
     */
     void onDeleteGroupMemberRequest(DeleteGroupMemberRequest deleteGroupMemberRequest);
    
     /**
     * 解散群组通知
     * 
     * @param deleteGroupRequest
     */
     void onDeleteGroupRequest(DeleteGroupRequest deleteGroupRequest);
     
     /**
     * 群主变更消息通知
     * @param groupCreaterUpdateRequest
     */
     void onGroupCreaterUpdateRequest(SendGroupCreaterUpdateRequest groupCreaterUpdateRequest);

     /**
     * 获取群信息的响应
     */
     void onGetGroupInfoResponse(SendGetGroupInfoResponse sendGetGroupInfoResponse);

     /**
     * 允许或者拒绝加群请求
     */
     void onAllowOrDisallowInvitedToGroupRequest(AllowOrDisallowInvitedToGroupRequest request);
    
     /**
     * 允许或者拒绝加群请求的发送响应
     */
     void onAllowOrDisallowInvitedToGroupResponse(AllowOrDisallowInvitedToGroupResponse response);

     /**
     * 允许或者拒绝加群请求的通知
     */
     void onAllowOrDisallowUserAddedToGroupRequest(AllowOrDisallowUserAddedToGroupRequest request);
    
     /**
     * 允许或者拒绝加群请求的发送响应
     */
     void onAllowOrDisallowUserAddedToGroupResponse(AllowOrDisallowUserAddedToGroupResponse response);
}
