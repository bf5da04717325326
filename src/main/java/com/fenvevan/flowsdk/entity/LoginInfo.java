package com.fenvevan.flowsdk.entity;

/**
 * What a game hands to LoginManager.login: the type ("device", "w"), the saved token and whether
 * to log in with it, and the WeChat code that the login fills in.
 */
public class LoginInfo {

    private String loginType;
    private String token;
    private String code;
    private boolean tokenLogin;

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isTokenLogin() {
        return tokenLogin;
    }

    public void setTokenLogin(boolean tokenLogin) {
        this.tokenLogin = tokenLogin;
    }
}
