/*
 * Carries a single MessageType through the event bus; SetCityHandler posts UPDATE_CITYDATA after
 * it saves a new city.
 */
package com.didichuxing.drivercommunity.eventbus;

public class MessageEvent extends BaseEvent {

    private MessageType type;

    public MessageEvent(MessageType type) {
        this.type = type;
    }

    public MessageType getType() {
        return type;
    }

    public enum MessageType {
        UPDATE_USER_CONFIG(0), BIRTHDAY(1), UPDATE_APP_CONFIG(2), 
        UPDATE_LOCATION(3), UPDATE_CITYDATA(4);

        /**
         * Fixed integer code for each type, 0 to 4 in declaration order.
         */
        public final int value;

        MessageType(int theValue) {
            value = theValue;
        }
    }
}
