/*
 * Build-time switches. ENABLE_FEATURE true makes the login screen skip sign-in with a fixed
 * account; it stays false, so every user signs in.
 */
package app.main.core;

public class AppConfig {
    public static final boolean ENABLE_FEATURE = false;
}
