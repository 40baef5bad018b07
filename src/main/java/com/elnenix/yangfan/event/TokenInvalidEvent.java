/*
 * Marker class with no fields, so an instance carries nothing but its type.
 */
package com.elnenix.yangfan.event;

public class TokenInvalidEvent {

    public TokenInvalidEvent() {
    }
}
