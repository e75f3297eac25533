/*
 * Empty container for the nested CateBean type; neither class declares any members.
 */
package com.galvivo.net.data;

public class ConfigCateList {

    public static class CateBean {
    }
}
