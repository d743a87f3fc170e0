package net.renmefen.fibaapp;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
