/*
 * Holds a login token and its expiry time as a plain bean. Both values are nullable, are set
 * through the two-argument constructor or the setters, and are read back unchanged.
 */
package la.xinghui.repository.entity;

/**
 * 账户信息表
 * 
 */
public class AccountInfo {
    /**
     * 登录token
     */
    private String accessToken;
    /**
     * 过期时间
     */
    private Long  expireTime;
    public AccountInfo() {
        super();
    }
    public String getAccessToken() {
        return accessToken;
    }
    public Long getExpireTime() {
        return expireTime;
    }
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
    public void setExpireTime(Long expireTime) {
        this.expireTime = expireTime;
    }
    
    public AccountInfo(String accessToken, Long expireTime) {
        this.accessToken = accessToken;
        this.expireTime = expireTime;
    }

}
