package com.fenlania.eightbitninja;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
