/*
 * Declares four info message kinds with no fields or methods attached.
 */
package ch.quaberen.mobile.android.sdk.infomessage;

public enum InfoMessageType {
    NONE, ONCE, ALWAYS, BLOCKED
}
