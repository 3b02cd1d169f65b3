/*
 * Plain data holder for one user as the user-info and customer-service requests return it:
 * identity, avatar, display name, type, designer flag, shop count, group and level. There is no
 * logic: each getter returns its field and each setter replaces it.
 */
package com.rendanex.sy.beans;

/**
 * A user as User/UserManager/getUserInfo and the customer-service lists return it.
 */
public class UserInfoBean {
    private String userId;
    private String avatarUrl;
    private String nickName;
    /**
     * The numeric user type as received. Nothing in this class maps it to named roles.
     */
    private int userType;
    private boolean shopDesigner;
    /**
     * A long, so it holds counts beyond the int range. It defaults to 0 when not set.
     */
    private long countShop;
    private String groupName;
    private int levelId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public boolean isShopDesigner() {
        return shopDesigner;
    }

    public void setShopDesigner(boolean shopDesigner) {
        this.shopDesigner = shopDesigner;
    }

    public long getCountShop() {
        return countShop;
    }

    public void setCountShop(long countShop) {
        this.countShop = countShop;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getLevelId() {
        return levelId;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }
}
