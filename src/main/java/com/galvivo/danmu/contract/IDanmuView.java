/*
 * Declares an empty view contract whose implementers take on no methods.
 */
package com.galvivo.danmu.contract;

public interface IDanmuView {
}
