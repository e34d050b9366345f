/*
 * Stand-in for DataDroid 2.x (com.foxykeep.datadroid), which no package registry serves:
 * the error an Operation throws when the answer it got can't be used.
 */
package com.foxykeep.datadroid.exception;

public final class DataException extends Exception {

    private static final long serialVersionUID = 1L;
}
