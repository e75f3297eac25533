/*
 * Checked exception that carries only a message and no cause.
 */
package com.galvivo.exception;

public class BaseException extends Exception {
    public BaseException(String message) {
        super(message);
    }
}
