/*
 * Release states a program's JcAppInfo can declare; only stable.
 */
package jc.lib.lang.app;

public enum JcEAppReleaseState {
	STABLE_RELEASE
}
