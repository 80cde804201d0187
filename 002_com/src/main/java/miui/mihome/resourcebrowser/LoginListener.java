package miui.mihome.resourcebrowser;

/** Told how LoginManager.login ended. */
public interface LoginListener {
    void loginSuccess();

    void loginFail(LoginManager.LoginError error);
}
