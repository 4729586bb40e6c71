/*
 * Has no fields; an instance carries nothing but its type.
 */
package com.ralratro.app.growthpie.event;

public class RefreshChatListEvent {
}
