package com.galvivo.event;

/**
 * 签到成功
 */
public class SignEvent {
}
