/*
 * Untyped payload wrapper whose readers must cast data to the type they expect.
 */
package com.galvivo.module.home;

public class HomePageData {
    public Object data;
}
