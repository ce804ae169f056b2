package be.zaltator.login.userservices;

public final class R {
    private R() {}
}
