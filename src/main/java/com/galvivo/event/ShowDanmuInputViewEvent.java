/*
 * Has no fields, so posting the event is the whole signal.
 */
package com.galvivo.event;

public class ShowDanmuInputViewEvent {
}
