/*
 * Stand-in for DataDroid 2.x (com.foxykeep.datadroid), which no package registry serves:
 * the error an Operation throws for a failure of its own kind.
 */
package com.foxykeep.datadroid.exception;

public final class CustomRequestException extends Exception {

    private static final long serialVersionUID = 1L;
}
