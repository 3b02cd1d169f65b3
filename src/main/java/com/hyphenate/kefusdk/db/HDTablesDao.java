/*
 * Holds the table and column name constants that DBOpenHelper joins into its CREATE and DROP
 * statements, one nested abstract class per table. Code that builds queries and code that builds
 * the schema therefore share the same strings. Nothing is stored or read here. Renaming a constant
 * renames the column only in newly created databases, so it needs the version raise in
 * DBOpenHelper.
 */
package com.hyphenate.kefusdk.db;

import android.provider.BaseColumns;

public class HDTablesDao {
    public HDTablesDao() {
    }

    /**
     * Names for the phrase table, which holds a tree in one table: parentid is an INTEGER column
     * next to the leaf and children BIT flags.
     */
    public static abstract class PhraseTable {
        public static final String TABLE_NAME = "phrase";

        public static final String COLUMN_NAME_ID         = "id";
        public static final String COLUMN_NAME_TENANTID   = "tenantid";
        public static final String COLUMN_NAME_PARENTID   = "parentid";
        public static final String COLUMN_NAME_AGENTUSERID = "agentuserid";

        //0：树节点，1：叶子节点
        public static final String COLUMN_NAME_LEAF = "leaf";
        //0：false，1：true
        public static final String COLUMN_NAME_DELETED = "deleted";
        public static final String COLUMN_NAME_PHRASE = "phrase";
        public static final String COLUMN_NAME_BRIEF = "brief";
        /**
         * Stored as INTEGER, so ORDER BY seq sorts numerically, e.g. 2 before 10.
         */
        public static final String COLUMN_NAME_SEQ = "seq";
        public static final String COLUMN_NAME_CREATEDATETIME = "createDateTime";
        public static final String COLUMN_NAME_LASTUPDATETIME = "lastUpdateTime";
        /**
         * The Java name says has-children, but the column string is children. Queries must use the
         * constant, not the word hasChildren, which only the category tree table uses.
         */
        public static final String COLUMN_NAME_HAS_CHILDREN = "children";
    }

    /**
     * Names for the options table. The createDateTime and lastUpdateDateTime strings are reused in
     * other tables, but here both are declared INTEGER.
     */
    public static abstract class EMOptions {
        public static final String TABLE_NAME = "options";
        public static final String COLUMN_NAME_ID = "id";
        public static final String COLUMN_NAME_TENANTID = "tenantId";
        public static final String COLUMN_NAME_OPTIONNAME = "optionName";
        public static final String COLUMN_NAME_OPTIONVALUE = "optionValue";
        public static final String COLUMN_NAME_CREATEDATETIME = "createDateTime";
        public static final String COLUMN_NAME_LASTUPDATEDATETIME = "lastUpdateDateTime";
    }

    /**
     * Names for the category tree table. The schema types id as TEXT but parentId as INTEGER.
     */
    public static abstract class EMCategoryTreeTable {
        public static final String TABLE_NAME = "category_tree";
        public static final String COLUMN_NAME_ID = "id";
        public static final String COLUMN_NAME_TENANTID = "tenantId";
        public static final String COLUMN_NAME_COLOR = "color";
        public static final String COLUMN_NAME_CREATEDATETIME = "createDateTime";
        public static final String COLUMN_NAME_DELETED = "deleted";
        public static final String COLUMN_NAME_HAS_CHILDREN = "hasChildren";
        public static final String COLUMN_NAME_DESCRIPTION = "description";
        /**
         * This constant is called LASTUPDATETIME, yet its column string is lastUpdateDateTime,
         * which matches the options table rather than the phrase table's lastUpdateTime.
         */
        public static final String COLUMN_NAME_LASTUPDATETIME = "lastUpdateDateTime";
        public static final String COLUMN_NAME_NAME = "name";
        public static final String COLUMN_NAME_ROOT_NAME = "rootName";
        public static final String COLUMN_NAME_PARENTID = "parentId";
    }

    /**
     * Implementing BaseColumns adds the _ID and _COUNT constants. The schema declares its own text
     * id column and no _id, so those inherited names match no column in this table or in the other
     * BaseColumns tables below.
     */
    public static abstract class EMUserCustomInfo implements BaseColumns {
        public static final String TABLE_NAME = "usercustominfo";
        /**
         * 用户id
         */
        public static final String COLUMN_NAME_ID = "id";
        /**
         * 用户会话分类是否更新 0:未更新 1:更新
         */
        public static final String COLUMN_NAME_CATEGORY_ISUPDATE = "category_isupdate";
        /**
         * 用户会话分类是否隐藏 0:未隐藏 1:隐藏
         */
        public static final String COLUMN_NAME_CATEGORY_HIDDEN = "category_hidden";
    }

    /**
     * Session categories are keyed by an INTEGER id, which SQLite treats as an alias of the rowid.
     */
    public static abstract class EMSessionCategoryTable implements BaseColumns {
        public static final String TABLE_NAME = "sessioncategory";
        public static final String COLUMN_NAME_SERVICESESSION_CATEGORYID = "id";
        public static final String COLUMN_NAME_NAME = "name";
        public static final String COLUMN_NAME_TENANTID = "tenantId";

    }

    /**
     * categoryid is a plain INTEGER column with no FOREIGN KEY constraint, so nothing in the
     * schema stops a sub-category from naming a missing category.
     */
    public static abstract class EMSessionCategorySubTable implements BaseColumns {
        public static final String TABLE_NAME = "sessioncategorysub";
        public static final String COLUMN_NAME_SERVICESESSION_SUBCATEGORYID = "id";
        public static final String COLUMN_NAME_SERVICESESSION_CATEGORYID = "categoryid";
        public static final String COLUMN_NAME_NAME = "name";
        public static final String COLUMN_NAME_TENANTID = "tenantId";
    }

    /**
     * Both timestamp and lastSeqId are TEXT columns, so comparing them in SQL orders them as
     * strings, e.g. '9' sorts after '10'.
     */
    public static abstract class EMLastSessionTable implements BaseColumns {
        public static final String TABLE_NAME = "lastsession";
        public static final String COLUMN_NAME_SESSION_ID = "id";
        public static final String COLUMN_NAME_START_SESSION_TIMESTAMP = "timestamp";
        public static final String COLUMN_NAME_LAST_SEQ_ID = "lastSeqId";
    }

    /**
     * The message table is keyed by a TEXT id. timestamp and createtime are TEXT as well, so SQL
     * ordering by them is by string unless the values share a fixed width.
     */
    public static abstract class MessagesTable implements BaseColumns {
        public static final String TABLE_NAME = "msg";
        public static final String COLUMN_NAME_ID = "id";
        public static final String COLUMN_NAME_TOUSER = "touser";
        public static final String COLUMN_NAME_ACTIVE = "active";
        public static final String COLUMN_NAME_BODY = "body";
        public static final String COLUMN_NAME_EXT = "ext";
        public static final String COLUMN_NAME_CONTENTTYPE = "contenttype";
        public static final String COLUMN_NAME_CREATEDATETIME = "createtime";
        public static final String COLUMN_NAME_FROMUSER = "fromuser";
        public static final String COLUMN_NAME_FROMUSER_USERTYPE = "fromusertype";

        public static final String COLUMN_NAME_GROUPID = "groupid";
        public static final String COLUMN_NAME_GROUPSEQID = "groupseqid";
        public static final String COLUMN_NAME_PARTICIPANT = "participant";
        public static final String COLUMN_NAME_MESSAGE_TYPE = "messagetype";
        public static final String COLUMN_NAME_SESSION_SERVICEID = "sserviceid";
        public static final String COLUMN_NAME_SESSION_SERVICESEQID = "sserviceseqid";
        public static final String COLUMN_NAME_TENANTID = "tenantid";
        public static final String COLUMN_NAME_TIMESTAMP = "timestamp";
        public static final String COLUMN_NAME_ISSERVERMSG = "servermsg";
        public static final String COLUMN_NAME_STATUS = "status";
        /**
         * direct, islistener, servermsg and agentchat are INTEGER columns defaulting to 0, so a
         * row inserted without them reads back 0.
         */
        public static final String COLUMN_NAME_DIRECT = "direct";
        //扩展字段,定义是否listener消息,0表示不是listener，1表示是listener
        public static final String COLUMN_NAME_ISLISTENER = "islistener";
        public static final String COLUMN_NAME_ISAGENTCHAT = "agentchat";


    }

    /**
     * One session row per userId, the table's primary key. unReadMessageCount holds the number,
     * while hasUnReadMessage holds a text flag.
     */
    public static abstract class EMSessionTable implements BaseColumns {
        public static final String TABLE_NAME = "session";
        public static final String COLUMN_NAME_USERID = "userId";
        public static final String COLUMN_NAME_ACTIVE = "active";
        public static final String COLUMN_NAME_CHATGROUPID = "chatGroupId";
        //true,false
        public static final String COLUMN_NAME_HASUNREADMESSAGE= "hasUnReadMessage";
        public static final String COLUMN_NAME_ORIGINTYPE = "originType";
        public static final String COLUMN_NAME_NICENAME = "nicename";
        public static final String COLUMN_NAME_CREATEDATETIME = "createDateTime";
        public static final String COLUMN_NAME_LASTMSG_BODY = "lastMsgBody";
        public static final String COLUMN_NAME_LASTMESSAGEID = "lastChatMessageId";
        public static final String COLUMN_NAME_SERVICESESSIONID = "serviceSessionId";
        public static final String COLUMN_NAME_UNREADMESSAGE_COUNT = "unReadMessageCount";

    }

    /**
     * The user table is keyed by a TEXT id. agentNumber is its only INTEGER column, and
     * maxServiceSessionCount is stored as TEXT.
     */
    public static abstract class EMUserTable implements BaseColumns {
        public static final String TABLE_NAME = "user";
        public static final String COLUMN_NAME_ID = "id";
        public static final String COLUMN_NAME_ACTIVE = "active";
        public static final String COLUMN_NAME_MOBILEPHONE = "mobilePhone";
        public static final String COLUMN_NAME_NICENAME = "niceName";
        public static final String COLUMN_NAME_ONLINESTATE = "onlineState";
        public static final String COLUMN_NAME_TENANTID = "tenantId";
        public static final String COLUMN_NAME_USERTYPE = "usertype";
        public static final String COLUMN_NAME_TRUENAME = "trueName";
        public static final String COLUMN_NAME_PASSWORD = "password";
        public static final String COLUMN_NAME_ROLES = "roles";
        public static final String COLUMN_NAME_STATUS = "status";
        public static final String COLUMN_NAME_MAXSERVICE_SESSIONCOUNT = "maxServiceSessionCount";
        public static final String COLUMN_NAME_AGENT_NUMBER = "agentNumber";
        public static final String COLUMN_NAME_WELCOME_MESSAGE = "welcomeMessage";
        public static final String COLUMN_NAME_CURRENT_ONLINESTATE = "currentOnLineState";
        public static final String COLUMN_NAME_INSTANCEID = "instanceId";
        public static final String COLUMN_NAME_USERNAME = "userName";
    }
}
