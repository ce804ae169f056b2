package be.zaltator.mobile.lib;

public final class R {
    private R() {}
}
