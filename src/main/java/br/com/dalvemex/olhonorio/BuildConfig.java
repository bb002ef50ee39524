package br.com.dalvemex.olhonorio;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
