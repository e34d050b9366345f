/*
 * Holds one shared AlarmReceiverManager, created when this class first loads.
 */
package com.jalnovia.statisticsservice.console;

final class ReceiverManagerHolder {
	static final AlarmReceiverManager instance;
	static {
		instance = new AlarmReceiverManager();
	}
}
