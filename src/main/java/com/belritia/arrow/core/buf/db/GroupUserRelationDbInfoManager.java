/*
 * Reads and writes rows that tie a member to a group, and every query and delete filters on
 * currentUserId, the user whose stored copy the rows belong to. Each method fetches the relation
 * DAO through getDao, which goes through the shared DatabaseHelper, then builds an ORMLite where
 * clause and runs it. A SQLException is printed and turned into a plain result, such as a count of
 * 0, an empty list or null depending on the method, instead of being thrown. updateGroupRole,
 * upDateRelation and deleteGroupUserRelation check their ids and throw DBParamException before
 * touching the database. The synchronized methods lock the single instance, so they run one at a
 * time with each other but not with the unsynchronized ones.
 */
package com.belritia.arrow.core.buf.db;

import android.content.Context;

import com.belritia.arrow.core.DBParamException;
import com.belritia.arrow.core.buf.db.bean.GroupUserRelationDbInfo;
import com.belritia.arrow.core.message.info.group.SendGroupCreaterUpdateRequest;
import com.belritia.arrow.im.common.log.ArrowImLog;
import com.belritia.arrow.utils.StringUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 群和用户的关系
 */
public class GroupUserRelationDbInfoManager {

    /**
     * Used as the tag prefix in this class's log lines.
     */
    private String clazzName = getClass().getSimpleName();
    private static GroupUserRelationDbInfoManager inst = new GroupUserRelationDbInfoManager();

    private GroupUserRelationDbInfoManager() {

    }

    public static GroupUserRelationDbInfoManager instance() {
        return inst;
    }

    /**
     * 查询群成员关系
     *
     * @param mContext
     * @param currentUserId
     * @return
     */
    public List<GroupUserRelationDbInfo> loadGroupMemberRelationList(Context mContext, int currentUserId) {
        // Returns every relation row the current user has stored, across all groups; if the query
        // fails it returns an empty list rather than null.
        List<GroupUserRelationDbInfo> groupRelaList = null;
        Dao<GroupUserRelationDbInfo, Integer> dao = getDao(mContext);
        QueryBuilder<GroupUserRelationDbInfo, Integer> builder = dao.queryBuilder();
        Where<GroupUserRelationDbInfo, Integer> where = builder.where();
        try {
            where.eq("currentUserId", currentUserId);
            groupRelaList = dao.query(builder.prepare());
        } catch (SQLException e) {
            groupRelaList = new ArrayList<GroupUserRelationDbInfo>();
            e.printStackTrace();
        }
        return groupRelaList;

    }

    /**
     * 更新群role
     *
     * @param mContext
     * @return
     */
    public synchronized int updateGroupRole(Context mContext, SendGroupCreaterUpdateRequest request, int currentUserId) throws DBParamException {
        // Only the request and its groupId are checked; currentUserId is used as given.
        if (request == null)
            throw new DBParamException("GroupUserRelationDbInfo == null");
        if (request.getGroupId() <= 0)
            throw new DBParamException("groupId <= 0");

        int count = 0;

        Dao<GroupUserRelationDbInfo, Integer> dao = getDao(mContext);
        QueryBuilder<GroupUserRelationDbInfo, Integer> builder = dao.queryBuilder();
        Where<GroupUserRelationDbInfo, Integer> where = builder.where();
        // Loads every row of the group for this user, not only the two members whose roles change.
        try {
            where.eq("groupId", request.getGroupId());
            where.and();
            where.eq("currentUserId", currentUserId);
            List<GroupUserRelationDbInfo> groupRealtions = dao.query(builder.prepare());

            if (groupRealtions != null && groupRealtions.size() > 0) {
                for (GroupUserRelationDbInfo dbRelation : groupRealtions) {
                    // The request's userId is the outgoing owner and is reset to role 0, while
                    // nextManagerId is the incoming one and is set to role 2. Rows matching
                    // neither keep their role but are still written back, so a group with 5 stored
                    // rows makes 5 update calls and count sums their results.
                    if (dbRelation.getUserId() == request.getUserId()) {//原群主
                        dbRelation.setRole(0);
                    } else if (dbRelation.getUserId() == request.getNextManagerId()) {//新群主
                        dbRelation.setRole(2);
                    }
                    int code = dao.update(dbRelation);
                    count += code;
                }

            }
        } catch (SQLException e) {
            // Rows updated before the failing one stay updated, and the count reached so far is
            // returned.
            e.printStackTrace();
        }
        return count;
    }


    /**
     * 更新群角色信息
     *
     * @param mContext
     * @param relationDbInfo
     * @return
     */
    public synchronized int upDateRelation(Context mContext, GroupUserRelationDbInfo relationDbInfo) throws DBParamException {
        // All three ids must be positive because together they pick the single row this method
        // reads or inserts.
        if (relationDbInfo == null)
            throw new DBParamException("GroupUserRelationDbInfo == null");
        if (relationDbInfo.getCurrentUserId() <= 0)
            throw new DBParamException("currentUserId <= 0");
        if (relationDbInfo.getUserId() <= 0)
            throw new DBParamException("userId <= 0");
        if (relationDbInfo.getGroupId() <= 0)
            throw new DBParamException("groupId <= 0");

        int count = 0;

        Dao<GroupUserRelationDbInfo, Integer> dao = getDao(mContext);
        QueryBuilder<GroupUserRelationDbInfo, Integer> builder = dao.queryBuilder();
        Where<GroupUserRelationDbInfo, Integer> where = builder.where();
        try {
            where.eq("groupId", relationDbInfo.getGroupId());
            where.and();
            where.eq("currentUserId", relationDbInfo.getCurrentUserId());
            where.and();
            where.eq("userId", relationDbInfo.getUserId());
            GroupUserRelationDbInfo dbRelation = dao.queryForFirst(builder.prepare());
            // A stored row is merged: the join time is replaced only when the new one is positive,
            // and the remark name only when non-empty, while the role is always overwritten. For
            // example, an incoming role of 1 with join time 0 and an empty remark keeps the stored
            // time and remark and sets the role to 1.
            if (dbRelation != null) {

                dbRelation.setGroupId(relationDbInfo.getGroupId());
                if (relationDbInfo.getJoinGroupTime() > 0)
                    dbRelation.setJoinGroupTime(relationDbInfo.getJoinGroupTime());
                if (!StringUtil.isEmpty(relationDbInfo.getRemarkName()))
                    dbRelation.setRemarkName(relationDbInfo.getRemarkName());
                dbRelation.setRole(relationDbInfo.getRole());
                int code = dao.update(dbRelation);

                count += code;
                ArrowImLog.i(clazzName + " upDateRelation", "修改群关系 返回值-->> " + count);
            } else {
                // When no stored row matches, the passed object is inserted and count becomes the
                // number of rows created.
                int code = dao.create(relationDbInfo);
                count += code;
                ArrowImLog.i(clazzName + " upDateRelation", "创建群关系 返回值-->> " + count);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * 获取数据库群成员
     *
     * @param context
     * @param currentUserId
     * @param groupId
     * @return
     */
    public List<Integer> LoadGroupMemberUserIdList(Context context, int currentUserId, int groupId) {
        // Starts empty and is always the value returned, so callers get an empty list, never null,
        // when the group has no stored members or the query fails.
        List<Integer> userIds = new ArrayList<>();

        Dao<GroupUserRelationDbInfo, Integer> dao = getDao(context);
        QueryBuilder<GroupUserRelationDbInfo, Integer> builder = dao.queryBuilder();
        Where<GroupUserRelationDbInfo, Integer> where = builder.where();
        try {
            where.eq("currentUserId", currentUserId);
            where.and();
            where.eq("groupId", groupId);

            List<GroupUserRelationDbInfo> dbInfoList = dao.query(builder.prepare());
            if (dbInfoList.size() > 0) {
                for (GroupUserRelationDbInfo dbInfo : dbInfoList) {
                    userIds.add(dbInfo.getUserId());
                }
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return userIds;
    }

    /**
     * 查询指定群列表中的群成员关系
     *
     * @param currentUserId
     * @param groupIdList
     * @return
     */
    public synchronized List<GroupUserRelationDbInfo> loadMemberRelationsOfGroups(Context mContext, int currentUserId, List<Integer> groupIdList) {
        // Stays null when the query throws, unlike loadGroupMemberRelationList, which falls back
        // to an empty list.
        List<GroupUserRelationDbInfo> groupRelaList = null;

        Dao<GroupUserRelationDbInfo, Integer> dao = getDao(mContext);
        QueryBuilder<GroupUserRelationDbInfo, Integer> builder = dao.queryBuilder();
        Where<GroupUserRelationDbInfo, Integer> where = builder.where();
        try {
            where.eq("currentUserId", currentUserId);
            where.and();
            where.in("groupId", groupIdList);

            groupRelaList = dao.query(builder.prepare());
            ArrowImLog.i(clazzName + " loadGroupList", "查询指定用户所在的群列表 返回值-->> " + groupRelaList);
        } catch (SQLException e) {

            e.printStackTrace();
        }
        return groupRelaList;
    }

    /**
     * 查询群的管理员id列表
     *
     * @param context
     * @param currentUserId
     * @param groupId
     * @return
     */
    public List<Integer> loadDBGroupManagerIds(Context context, int currentUserId, int groupId) {
        // Null means there is no result: groupId is not positive, no relation rows were found, or
        // the query failed. An empty list means the group has rows but none with a positive role.
        List<Integer> userIds = null;
        if (groupId <= 0) {
            userIds = null;
        } else {
            List<Integer> groupIdList = new ArrayList<>();
            groupIdList.add(groupId);
            List<GroupUserRelationDbInfo> groupRelaList = loadMemberRelationsOfGroups(context, currentUserId, groupIdList);
            userIds = new ArrayList<>();
            if (groupRelaList != null && groupRelaList.size() > 0) {
                for (GroupUserRelationDbInfo relationDbInfo : groupRelaList) {
                    // Any positive role counts as a manager, including role 2 set by
                    // updateGroupRole. For example, rows for users 5, 6 and 7 with roles 0, 2 and
                    // 1 give [6, 7].
                    if (relationDbInfo.getRole() > 0)
                        userIds.add(relationDbInfo.getUserId());
                }
            } else
                userIds = null;
        }
        return userIds;
    }

    /**
     * 删除群成员关系
     *
     * @return
     */

    public int deleteGroupUserRelation(Context context, int currentUserId, int groupId) throws DBParamException {

        if (currentUserId <= 0)
            throw new DBParamException("currentUserId <= 0");
        if (groupId <= 0)
            throw new DBParamException("groupId <= 0");
        int count = 0;
        Dao<GroupUserRelationDbInfo, Integer> dao = getDao(context);
        DeleteBuilder<GroupUserRelationDbInfo, Integer> builder = dao.deleteBuilder();
        Where<GroupUserRelationDbInfo, Integer> where = builder.where();
        // Removes every member row of the group stored for this user; count is the number deleted,
        // or 0 if the delete throws.
        try {
            where.eq("currentUserId", currentUserId);
            where.and();
            where.eq("groupId", groupId);
            count = dao.delete(builder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        ArrowImLog.i(clazzName + " deleteGroup", "返回值-->> " + count);

        return count;
    }

    /**
     * 删除群成员列表的关系
     *
     * @return
     */

    public int deleteGroupMemberRelation(Context context, int currentUserId, int groupId, List<Integer> userId) {

        // There are no id checks here, unlike deleteGroupUserRelation, and only the listed user
        // ids in the group are removed. For example, [3, 4] deletes at most the rows of those two
        // members.
        int count = 0;
        Dao<GroupUserRelationDbInfo, Integer> dao = getDao(context);
        DeleteBuilder<GroupUserRelationDbInfo, Integer> builder = dao.deleteBuilder();
        Where<GroupUserRelationDbInfo, Integer> where = builder.where();
        try {
            where.eq("currentUserId", currentUserId);
            where.and();
            where.eq("groupId", groupId);
            where.and();
            where.in("userId", userId);
            count = dao.delete(builder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        ArrowImLog.i(clazzName + " deleteGroup", "返回值-->> " + count);

        return count;
    }

    public synchronized boolean isMember(Context context, int currentUserId, int groupId, int userId) {

        // existCount returns 0 on a database error, so an error reads as not a member. Java locks
        // are reentrant, so holding the instance lock while calling the synchronized existCount
        // does not block.
        return existCount(context, currentUserId, groupId, userId) > 0;
    }

    public synchronized long existCount(Context context, int currentUserId, int groupId, int userId) {

        long count = 0;

        Dao<GroupUserRelationDbInfo, Integer> dao = getDao(context);
        QueryBuilder<GroupUserRelationDbInfo, Integer> builder = dao.queryBuilder();
        // setCountOf makes the query a SELECT COUNT, so countOf returns how many rows match
        // instead of loading them.
        builder.setCountOf(true);
        Where<GroupUserRelationDbInfo, Integer> where = builder.where();
        try {
            where.eq("currentUserId", currentUserId);
            where.and();
            where.eq("groupId", groupId);
            where.and();
            where.eq("userId", userId);

            count = dao.countOf(builder.prepare());
            ArrowImLog.i(clazzName + " existCount", "返回值-->> " + count);
        } catch (SQLException e) {

            e.printStackTrace();
        }
        return count;
    }

    /**
     * Goes through DatabaseHelper.getHelper, so the first call opens the database for whichever
     * user is configured at that moment. On SQLException it prints the trace and returns null.
     */
    private Dao<GroupUserRelationDbInfo, Integer> getDao(Context mContext) {
        Dao<GroupUserRelationDbInfo, Integer> dao = null;
        try {
            dao = DatabaseHelper.getHelper(mContext).getRelationDao();
        } catch (SQLException e) {

            e.printStackTrace();
        }
        return dao;
    }
}
