package be.zaltator.player.core;

public final class R {
    private R() {}
}
