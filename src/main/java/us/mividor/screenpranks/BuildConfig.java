package us.mividor.screenpranks;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
