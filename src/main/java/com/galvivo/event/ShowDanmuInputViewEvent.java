package com.galvivo.event;

// 打开弹幕输入框
public class ShowDanmuInputViewEvent {
}
