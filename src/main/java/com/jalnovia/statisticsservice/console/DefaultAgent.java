/*
 * Concrete, empty subclass so AIClickAgent can hold a ClickAgentBase instance.
 */
package com.jalnovia.statisticsservice.console;

public final class DefaultAgent extends ClickAgentBase {
}
